/*
 * Keeps per-trace results of executed actions in memory and persists them to SharedPreferences as
 * one JSON string. The results are nested as trace id → action id → an entry holding the
 * encrypted, JSON-serialised return value under "return" and the action code under "errorCode".
 * putResult only changes the in-memory map, so save must be called to persist it; the constructor
 * restores the persisted map once through load. Every access to the map synchronises on the map
 * itself, and both encryption and decryption use the root key from RootKeyManager.
 */
package com.huawei.wisefunction.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wisefunction.secret.RootKeyManager;
import com.huawei.wisefunction.util.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存action value的缓存类
 */
public class ActionTraceCache {
    /**
     * Guarded by its own monitor; every reader and writer in this class locks on it.
     */
    private final Map<String, Map<String, Map<String, Object>>> traces;

    /**
     * Field initialisers run before the constructor body, so prefs is already set when load reads
     * it.
     */
    private SharedPreferences prefs = AndroidUtil.getSharedPreferences2("$fgc_action_traces");

    private ActionTraceCache() {
        traces = new HashMap<>();
        load();
    }

    /**
     * Receives the decrypted return value and the stored action code from readResult.
     */
    public interface ResultCallback2 {
        void onResult(Object value, int actionCode);
    }

    /**
     * 持有单例对象的类
     */
    private static final class TraceCacheHolder {
        private static final ActionTraceCache INSTANCE = new ActionTraceCache();

        private static ActionTraceCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取实例对象
     *
     * @return 返回此类的实例
     */
    public static ActionTraceCache getInstance() {
        return TraceCacheHolder.getInstance();
    }

    /**
     * 执行结果保存为字符串
     */
    public void save() {
        synchronized (traces) {
            prefs.edit().putString("traces", JSON.toJSONString(traces)).apply();
        }
    }

    /**
     * 读取执行结果
     *
     * @param traceId 执行的trace id
     * @param actionId 执行结果对应的action id
     * @param resultCallback 执行结果的回调
     * @throws IllegalStateException Return
     *                               1.empty string;
     *                               2.no trace for this traceId;
     *                               3.no value for this actionId;
     *                               4.action return value is not string
     */
    public void readResult(String traceId, String actionId, ResultCallback2 resultCallback)
            throws IllegalStateException {
        // The checks run in order, so the first missing piece decides the message: empty action
        // id, unknown trace, unknown action, non-Integer code, then non-String return.
        if (TextUtils.isEmpty(actionId)) {
            throw new IllegalStateException("illegal action id");
        }

        synchronized (traces) {
            Map<String, Map<String, Object>> actions = traces.get(traceId);
            if (actions == null) {
                throw new IllegalStateException("no trace");
            }

            Map<String, Object> action = actions.get(actionId);
            if (action == null) {
                throw new IllegalStateException("no value for this action id");
            }

            Object errorCode = action.get("errorCode");
            if (!(errorCode instanceof Integer)) {
                throw new IllegalStateException("no action code");
            }

            Object result = action.get("return");
            if (!(result instanceof String)) {
                throw new IllegalStateException("illegal action return");
            }

            String rootKey = RootKeyManager.RootKeyManagerHolder.getInstance().getRootKey();
            // The callback runs while the map's monitor is held, so other threads' reads and
            // writes wait until it returns.
            resultCallback.onResult(JSON.parse(AesGcm.decrypt((String) result, rootKey)), (int) errorCode);
        }
    }

    /**
     * 执行结果放入到缓存中
     *
     * @param traceId 执行的trace id
     * @param actionId 执行结果对应的action id
     * @param result 执行结果
     * @param actionCode 放入的action code
     */
    public void putResult(String traceId, String actionId, Object result, int actionCode) {
        if (TextUtils.isEmpty(actionId)) {
            return;
        }

        synchronized (traces) {
            // Missing trace and action maps are created on demand; a repeated put for the same ids
            // overwrites the earlier return value and code.
            Map<String, Map<String, Object>> actions = traces.computeIfAbsent(traceId, k -> new HashMap<>());

            Map<String, Object> action = actions.computeIfAbsent(actionId, k -> new HashMap<>());

            String key = RootKeyManager.RootKeyManagerHolder.getInstance().getRootKey();

            /*
             * 值保存为string
             * 生成方式——先序列化为json字符串然后使用密钥加密成密文
             */
            action.put("return", AesGcm.encrypt(JSON.toJSONString(result), key));
            action.put("errorCode", actionCode);
        }
    }

    /**
     *  删除trace
     * @param traceId trace id
     */
    public void removeTrace(String traceId) {
        synchronized (traces) {
            traces.remove(traceId);
        }
    }

    private void load() {
        // A missing preference value defaults to "{}", which gives an empty map.
        Map shared = JSON.parseObject(prefs.getString("traces", "{}"), Map.class);
        if (shared == null) {
            return;
        }

        shared.forEach((k, v) -> {
            // Entries of the wrong shape are skipped at each nesting level rather than failing the
            // whole load; values inside an action entry are copied as parsed.
            if (!(k instanceof String) || !(v instanceof Map)) {
                return;
            }

            Map<String, Map<String, Object>> actions = new HashMap<>();
            ((Map<?, ?>) v).forEach((key, value) -> {
                if (!(key instanceof String) || !(value instanceof Map)) {
                    return;
                }

                Map<String, Object> items = new HashMap<>();
                ((Map<?, ?>) value).forEach((itemKey, item) -> {
                    if (!(itemKey instanceof String)) {
                        return;
                    }
                    items.put((String) itemKey, item);
                });
                actions.put((String) key, items);
            });
            traces.put((String) k, actions);
        });
    }
}
