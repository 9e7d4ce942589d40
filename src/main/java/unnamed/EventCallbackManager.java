/*
 * Sends events to a decision service and relays each result to the caller's callback, with an
 * optional timeout. sendEvent builds a flat parameter map and passes executeEvent to the service's
 * dispatch, which supplies the connection. executeEvent wraps the caller's callback in a
 * forwarding callback. When the timeout is positive, it records the caller's callback in
 * pendingCalls and posts a timeout task on the main-looper handler, using the wrapper as the
 * token. A result removes the pending entry and cancels that task; a timeout removes the entry and
 * calls onTimeout instead.
 */
package unnamed;

import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.ArrayMap;

import com.huawei.decision.DecisionServiceConnection;
import com.huawei.decision.DecisionServiceImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件回调管理类
 */
public class EventCallbackManager {
    public static final String LOG_TAG = "DeprecatedClient";
    public static final String KEY_ID = "id";
    public static final String KEY_CATEGORY = "category";
    /**
     * Holds only callbacks that have a positive timeout, keyed by the callback's toString, so a
     * second send with the same key is rejected while the first is in flight.
     */
    public ConcurrentHashMap<String, ChainedCallback> pendingCalls = new ConcurrentHashMap<>();
    /**
     * Runs timeout tasks on the context's main looper; each task uses its wrapper callback as the
     * token so it can be cancelled.
     */
    public Handler mainHandler;
    public final DecisionServiceImpl decisionManager;

    public EventCallbackManager(DecisionServiceImpl decisionManager) {
        this.decisionManager = decisionManager;
        mainHandler = new Handler(decisionManager.getContext().getMainLooper());
    }

    /**
     * 发送事件的入口函数
     * @param category 事件分类
     * @param eventId 事件id
     * @param params 事件参数
     * @param callback 结果回调接口
     * @param timeout 超时
     * @return 发送成功与否
     */
    public boolean sendEvent(final String category, String eventId, final Map<String, Object> params, final ChainedCallback callback, long timeout) {
        // Built before dispatch, so the lambda captures a finished map rather than the caller's
        // params.
        final ArrayMap<String, Object> paramMap = buildParams(category, eventId, params);
        return decisionManager.dispatch((DecisionServiceConnection connection) -> EventCallbackManager.this.executeEvent(category, paramMap, callback, timeout, connection), callback);
    }

    public final void scheduleTimeout(long timeout, String key, ChainedCallback callback) {
        mainHandler.postAtTime(() -> invokeRemoveCallback(EventCallbackManager.this, callback, key), callback,
                SystemClock.uptimeMillis() + timeout);
    }

    /**
     * Undoes the registration made in executeEvent; does nothing when tracked is false, because
     * nothing was registered.
     */
    private void cancelPending(boolean tracked, String key, ChainedCallback realCallback) {
        if (tracked) {
            mainHandler.removeCallbacksAndMessages(realCallback);
            pendingCalls.remove(key);
        }
    }

    /**
     * Caller params are copied first, so "id" and "category" always override keys of the same
     * name. For example, category "a" and id "a" give only id "a", while a null id with category
     * "a" gives id "" and category "a".
     */
    public static ArrayMap<String, Object> buildParams(String category, String id, Map<String, Object> params) {
        ArrayMap<String, Object> result = new ArrayMap<>();
        if (params != null) {
            result.putAll(params);
        }
        result.put(KEY_ID, id != null ? id : "");
        if (category != null && !category.equals(id)) {
            result.put(KEY_CATEGORY, category);
        }
        return result;
    }

    public final ChainedCallback createCallback(final String callbackKey) {
        return new ChainedCallback() {
            /**
             * 回调结果到上层
             * @param result 结果
             * @throws RemoteException 异常
             */
            @Override
            public void onResult(Map result) throws RemoteException {
                // Here this is the wrapper, the same token scheduleTimeout posted with, so this
                // cancels the pending timeout.
                mainHandler.removeCallbacksAndMessages(this);
                if (callbackKey != null) {
                    pendingCalls.remove(callbackKey);
                }
                // Forwarding goes through next, which setNext links to the caller's callback;
                // clearNext on timeout is called before onTimeout.
                if (next != null) {
                    next.onResult(result);
                }
            }
        };
    }

    public final boolean executeEvent(String category,
                                      ArrayMap<String, Object> params, ChainedCallback callback,
                                      long timeout, DecisionServiceConnection connection) {
        String callbackKey = callback != null ? callback.toString() : null;
        // Only tracked callbacks are in the map, so a duplicate is detected only when the earlier
        // send had a positive timeout.
        if (callbackKey != null && pendingCalls.get(callbackKey) != null) {
            AwLog.error(LOG_TAG, "The same event in calllist " + category);
            return false;
        } else {
            ChainedCallback realCallback = createCallback(callbackKey);
            realCallback.setNext(callback);
            // Registration happens before the remote call so a result that arrives quickly still
            // finds the entry to remove.
            if (callback != null && timeout > 0) {
                pendingCalls.put(callbackKey, callback);
                scheduleTimeout(timeout, callbackKey, realCallback);
            }

            DecisionServiceApi api = connection.getApi();
            if (api == null) {
                // There is no API to call, so the entry and timeout just registered are undone and
                // the caller sees false.
                cancelPending(callback != null && timeout > 0, callbackKey, realCallback);
                return false;
            } else {
                try {
                    api.executeEvent(params, realCallback);
                    return true;
                } catch (Exception e) {
                    AwLog.error(LOG_TAG, "Exception in execute event");
                    cancelPending(callback != null && timeout > 0, callbackKey, realCallback);
                    return false;
                }
            }
        }
    }

    /**
     * Runs on the main thread when the timeout expires. If a result already removed the key,
     * remove returns null and onTimeout is skipped.
     */
    public static void invokeRemoveCallback(EventCallbackManager manager, ChainedCallback callback, String key) {
        callback.clearNext();
        ResultCodeListener listener = manager.pendingCalls.remove(key);
        if (listener != null) {
            listener.onTimeout();
        }
    }

    public static Boolean invokeExecute(EventCallbackManager manager, String category,
                                        ArrayMap<String, Object> params, ChainedCallback callback,
                                        long timeout, DecisionServiceConnection conn) {
        return manager.executeEvent(category, params, callback, timeout, conn);
    }

    public static ConcurrentHashMap getPendingCalls(EventCallbackManager manager) {
        return manager.pendingCalls;
    }
}
