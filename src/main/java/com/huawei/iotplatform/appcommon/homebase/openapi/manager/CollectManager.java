/*
 * Forwards analytics events to one EventCollector held by a process-wide singleton, which init
 * sets or replaces. Each method fetches the collector, logs a warning and drops the event if none
 * is set, and otherwise passes its arguments through. Arguments a method does not take are sent as
 * empty strings. Events sent before init are discarded, not queued. report is the only path that
 * also validates its input before forwarding.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.manager;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.event.EventCollector;

import java.util.LinkedHashMap;
import java.util.Map;

public class CollectManager {
    public static final String logTag = "CollectManager";
    public static final CollectManager instance = new CollectManager();

    /**
     * Stays null until init is called; passing null to init turns every method back into a logged
     * no-op.
     */
    public EventCollector collector = null;

    public static CollectManager getInstance() {
        return instance;
    }

    public void init(EventCollector dataCollector) {
        collector = dataCollector;
    }

    public final EventCollector getCollector() {
        return collector;
    }

    /**
     * The single name goes in the subtype position, with an empty key and empty event value.
     */
    public void event(String methodName, Map<String, Object> data) {
        EventCollector collector1 = getCollector();
        if (collector1 == null) {
            Log.warn(true, logTag, new Object[]{"event, no collector"});
            return;
        }
        collector1.event("", methodName, "", data);
    }

    public void event(String keyName, String subType, Map<String, Object> data) {
        EventCollector collector1 = getCollector();
        if (collector1 == null) {
            Log.warn(true, logTag, new Object[]{"event, no collector"});
            return;
        }
        collector1.event(keyName, subType, "", data);
    }

    public void event(String keyName, String subType, String eventValue, Map<String, Object> data) {
        EventCollector collector1 = getCollector();
        if (collector1 == null) {
            Log.warn(true, logTag, new Object[]{"event, no collector"});
            return;
        }
        collector1.event(keyName, subType, eventValue, data);
    }

    public void report(int eventID, String key, LinkedHashMap<String, String> data) {
        EventCollector collector1 = getCollector();
        if (collector1 == null) {
            Log.warn(true, logTag, new Object[]{"report, no collector"});
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so an eventID of 0 with key "a" passes,
        // while -1 or a null key is dropped with a warning.
        if (eventID < 0 || TextUtils.isEmpty(key)) {
            Log.warn(true, logTag, new Object[]{"report, type or biKey is invalid"});
            return;
        }
        collector1.report(eventID, key, data);
    }

    public void hiEvent(int eventID, Map<String, Object> data) {
        EventCollector collector1 = getCollector();
        if (collector1 == null) {
            Log.warn(true, logTag, new Object[]{"hiEvent, no collector"});
            return;
        }
        // The first argument is always sent empty; callers cannot supply it through this method.
        collector1.hiEvent("", eventID, data);
    }
}
