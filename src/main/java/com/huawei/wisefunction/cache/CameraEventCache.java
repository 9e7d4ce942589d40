/*
 * Keeps camera event records and per-scenario camera client names in one SharedPreferences store,
 * and mirrors them into three global system settings that hold the notifier package, service and
 * client list. Each event-name key holds a set of JSON records tagged with a scenarioCardId, and
 * the clientName key holds a JSON object mapping scenario id to client name. Removing a scenario
 * rewrites the open and close event sets, clears the notifier settings once neither set has
 * records left, and republishes the client list. Methods that rewrite the preferences synchronize
 * on the single instance, directly or through putClientName, so their read-modify-write steps do
 * not interleave.
 */
package com.huawei.wisefunction.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智引擎中相机事件信息的备份类
 *
 */
public class CameraEventCache {
    /**
     * Only this name and the close event name are scanned by removeScenario. Records stored by
     * addEvent under other names are left untouched by it.
     */
    private static final String CAMERA_OPEN_EVENT = "CameraOpenEvent";

    private static final String CAMERA_CLOSE_EVENT = "CameraCloseEvent";

    private static final String CAMERA_NOTIFIER_SERVICE = "camera.notifier.service";

    private static final String CAMERA_NOTIFIER_PACKAGE = "camera.notifier.package";

    private static final String CAMERA_NOTIFIER_CLIENT_NAME = "camera.notifier.client.name";

    /**
     * Preference key for the scenario-to-client-name JSON object, kept apart from the event-name
     * keys that hold string sets.
     */
    private static final String CLIENT_NAME_KEY = "clientName";

    private final SharedPreferences prefs;

    private CameraEventCache() {
        prefs = AndroidUtil.getSharedPreferences2("$fgc_event_intent");
    }

    /**
     * The holder class is initialized on the first getInstance call, so the preferences are opened
     * lazily and only once.
     */
    private static class EventCacheHolder {
        private static final CameraEventCache INSTANCE = new CameraEventCache();
    }

    /**
     * 获取实例对象
     *
     * @return 返回此类的实例
     */
    public static CameraEventCache getInstance() {
        return EventCacheHolder.INSTANCE;
    }

    /**
     * 保存场景对应的相机客户端名称
     *
     * @param scenarioId 场景id
     * @param clientName 客户端
     */
    public synchronized void putClientName(String scenarioId, String clientName) {
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_Event", "illegal scenarioId");
            return;
        }

        JSONObject cacheClientName;
        // The stored map is read, updated and written back whole. A value that fails to parse
        // aborts the call before anything is saved or published.
        String json = prefs.getString(CLIENT_NAME_KEY, "{}");
        try {
            cacheClientName = new JSONObject(json == null ? "{}" : json);
        } catch (JSONException e) {
            Logger.error("FGC_Event", "JSONException");
            return;
        }
        try {
            // A null name is stored as empty, and the loop below then deletes empty entries, so
            // passing empty or null removes the scenario's entry.
            cacheClientName.put(scenarioId, clientName == null ? "" : clientName);
        } catch (JSONException e) {
            Logger.error("FGC_Event", "JSONException");
            return;
        }
        // Builds the published list as each non-empty name followed by a comma, in key iteration
        // order. For example, {s1: a, s2: b} gives a,b, and a name shared by two scenarios appears
        // twice.
        StringBuilder newClientName = new StringBuilder(120);
        for (Iterator<String> iterator = cacheClientName.keys(); iterator.hasNext();) {
            String next = iterator.next();
            String value;
            try {
                value = cacheClientName.getString(next);
            } catch (JSONException e) {
                Logger.error("FGC_Event", "JSONException");
                // Removing through the keys iterator drops the entry from the JSON object that is
                // saved below.
                iterator.remove();
                continue;
            }
            if (!TextUtils.isEmpty(value)) {
                newClientName.append(value).append(",");
            } else {
                iterator.remove();
            }
        }
        // The map is saved before the global setting is written, so a failed settings write still
        // leaves the preferences updated.
        prefs.edit().putString(CLIENT_NAME_KEY, cacheClientName.toString()).apply();
        setNotifierClientName(newClientName.toString());
    }

    /**
     * 添加相机事件
     *
     * @param eventName 事件名称
     * @param eventInfo 事件的详细信息
     * @return true or false
     */
    public synchronized boolean addEvent(String eventName, String eventInfo) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventInfo)) {
            Logger.error("FGC_Event", "illegal param");
            return false;
        }

        // The set returned by SharedPreferences must not be modified, so it is copied before the
        // record is added. A duplicate record is absorbed by the set.
        Set<String> events = prefs.getStringSet(eventName, new HashSet<>());
        events = events == null ? new HashSet<>() : new HashSet<>(events);
        events.add(eventInfo);
        prefs.edit().putStringSet(eventName, events).apply();
        return true;
    }

    /**
     * 设置相机通知的包名和服务
     *
     * @param service 服务名称
     * @return true or false
     */
    public boolean setNotifierService(String service) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Event", "illegal context");
            return false;
        }

        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The single & evaluates both writes even if the first fails, and the result is true
            // only if both succeed.
            return Settings.Global.putString(contentResolver, CAMERA_NOTIFIER_PACKAGE, context.getPackageName())
                    & Settings.Global.putString(contentResolver, CAMERA_NOTIFIER_SERVICE, service);
        } catch (SecurityException e) {
            Logger.error("FGC_Event", "SecurityException");
            return false;
        }
    }

    /**
     * 相机事件缓存的重置
     */
    public synchronized void reset() {
        // Clears the published client list and the notifier settings, then wipes every stored
        // event set and the client map.
        setNotifierClientName("");
        clearNotifier();
        prefs.edit().clear().apply();
    }

    /**
     * 获取相机事件
     *
     * @param eventName 事件名称
     * @return Set<String>
     */
    public synchronized Set<String> getEvents(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            Logger.error("FGC_Event", "illegal event");
            return new HashSet<>();
        }
        // This set comes straight from SharedPreferences, so callers must copy it before changing
        // it.
        return prefs.getStringSet(eventName, new HashSet<>());
    }

    /**
     * 从缓存中删除相机事件
     *
     * @param eventName 事件名称
     * @param scenarioId 场景id
     * @return true or false
     */
    public synchronized boolean removeEvent(String eventName, String scenarioId) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_Event", "illegal param");
            return false;
        }

        Set<String> events = prefs.getStringSet(eventName, null);
        if (events == null || events.isEmpty()) {
            // A missing or empty set is treated as a state error rather than returning false.
            throw new IllegalStateException("no event for " + eventName);
        }

        // 复制后再修改, 不能改动SharedPreferences返回的集合
        events = new HashSet<>(events);
        removeScenarioEvents(events, scenarioId);
        // The reduced set is saved before the emptiness check, so when the last record goes the
        // empty set is persisted and the exception still follows. For example, with a single
        // record whose scenarioCardId is s1, removeEvent(name, "s1") saves an empty set and then
        // throws.
        prefs.edit().putStringSet(eventName, events).apply();
        if (events.isEmpty()) {
            throw new IllegalStateException("no event for " + eventName);
        }
        return true;
    }

    /**
     * 判断缓存的客户端名称中是否包含该场景
     *
     * @param clientName 客户端
     * @return boolean
     */
    public boolean containsClientName(String clientName) {
        String json = prefs.getString(CLIENT_NAME_KEY, "{}");
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // Looks the client name up among the stored names, one per scenario id.
            JSONObject cacheClientName = new JSONObject(json);
            for (Iterator<String> iterator = cacheClientName.keys(); iterator.hasNext();) {
                // Matches by exact equality against every stored value, so a null argument never
                // matches.
                if (cacheClientName.optString(iterator.next()).equals(clientName)) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            Logger.error("FGC_Event", "JSONException");
            return false;
        }
    }

    /**
     * 清除相机通知的包名和服务
     *
     * @return true or false
     */
    public synchronized boolean clearNotifier() {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Event", "illegal context");
            return false;
        }

        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Writes empty strings rather than deleting the keys, and both writes run because of
            // the single &.
            return Settings.Global.putString(contentResolver, CAMERA_NOTIFIER_PACKAGE, "")
                    & Settings.Global.putString(contentResolver, CAMERA_NOTIFIER_SERVICE, "");
        } catch (SecurityException e) {
            Logger.error("FGC_Event", "SecurityException");
            return false;
        }
    }

    /**
     * 从所有的相机事件中删除场景事件, 无法解析的事件也一并删除
     *
     * @param events 全部事件
     * @param scenarioId 场景id
     */
    private static void removeScenarioEvents(Set<String> events, String scenarioId) {
        for (Iterator<String> iterator = events.iterator(); iterator.hasNext(); ) {
            String eventStr = iterator.next();
            // The message is switched once parsing succeeds, so the log shows whether the record
            // was not JSON or had no scenarioCardId.
            String errorMessage = "decode json#JSONException";
            String cardId;
            try {
                JSONObject jsonObject = new JSONObject(eventStr);
                errorMessage = "get scenario id#JSONException";
                cardId = jsonObject.getString("scenarioCardId");
            } catch (JSONException e) {
                Logger.error("FGC_Event", errorMessage);
                // Unreadable records are removed as well, so every call also purges corrupt
                // entries from the set it is given.
                iterator.remove();
                continue;
            }
            if (scenarioId.equals(cardId)) {
                iterator.remove();
            }
        }
    }

    /**
     * 清除场景对应的客户端名称
     *
     * @param scenarioId 场景id
     */
    public void clearClientName(String scenarioId) {
        // An empty name makes putClientName delete this scenario's entry and republish the
        // remaining names.
        putClientName(scenarioId, "");
    }

    /**
     * 从缓存中删除场景的相机事件
     *
     * @param scenarioId 场景id
     */
    public synchronized void removeScenario(String scenarioId) {
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_Event", "illegal scenario Id");
            return;
        }

        AppendInfoLogger.appendEncodedAndLogInfo(
                scenarioId, new StringBuilder("remove intent.sid" + "#"), "FGC_Event");

        // Each set is copied because SharedPreferences sets must not be changed in place. A
        // missing set becomes empty and is written back as an empty set.
        Set<String> openEvents = prefs.getStringSet(CAMERA_OPEN_EVENT, null);
        openEvents = openEvents == null ? new HashSet<>() : new HashSet<>(openEvents);
        if (!openEvents.isEmpty()) {
            removeScenarioEvents(openEvents, scenarioId);
        }

        Set<String> closeEvents = prefs.getStringSet(CAMERA_CLOSE_EVENT, null);
        closeEvents = closeEvents == null ? new HashSet<>() : new HashSet<>(closeEvents);
        if (!closeEvents.isEmpty()) {
            removeScenarioEvents(closeEvents, scenarioId);
        }

        prefs.edit()
                .putStringSet(CAMERA_OPEN_EVENT, openEvents)
                .putStringSet(CAMERA_CLOSE_EVENT, closeEvents)
                .apply();

        // The notifier is cleared only when neither event kind has records left, while the client
        // name is cleared in either case.
        if (openEvents.isEmpty() && closeEvents.isEmpty()) {
            clearNotifier();
        }

        clearClientName(scenarioId);
    }

    /**
     * Publishes the comma-joined list built by putClientName, or an empty string from reset.
     */
    private boolean setNotifierClientName(String clientName) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Event", "illegal context");
            return false;
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Logger.info("FGC_Event", "input client name" + "#" + clientName);
            return Settings.Global.putString(contentResolver, CAMERA_NOTIFIER_CLIENT_NAME, clientName);
        } catch (SecurityException e) {
            Logger.error("FGC_Event", "SecurityException");
            return false;
        }
    }
}
