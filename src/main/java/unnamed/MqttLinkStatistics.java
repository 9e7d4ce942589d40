/*
 * Reports MQTT link events to CollectManager under one event id, each as a map with the event type
 * and, when given, an error code and a disconnect duration in seconds. Abnormal disconnects use
 * the two static fields as shared state. recordAbnormalDisconnect stores the time and code, and
 * reportAbnormalDisconnectEnd reads them to send the duration. resetAbnormalState and
 * reportDisconnectStart clear them, so the end call reports only after a record call.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.CollectManager;

import java.util.HashMap;

/**
 * Reports MQTT link events and abnormal disconnect durations.
 */
public class MqttLinkStatistics {
    public static final String TAG = "woa";
    public static final String EVENT_ID = "980000006";

    public static final String KEY_EVENT_TYPE = "eventtype";
    public static final String KEY_ERROR_CODE = "errorcode";
    public static final String KEY_DISCONNECT_TIME = "disconnecttime";

    public static final int TYPE_CONNECT = 0;
    public static final int TYPE_LINK_ERROR = 1;
    public static final int TYPE_DISCONNECT = 2;
    public static final int TYPE_ABNORMAL_DISCONNECT = 3;

    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * Zero means no abnormal disconnect is pending.
     */
    public static long disconnectTimestamp = 0;
    public static int errorCode = -1;

    public static void reportConnect() {
        reportEventType(TYPE_CONNECT);
    }

    public static void reportLinkError(int code) {
        reportEvent(TYPE_LINK_ERROR, code);
    }

    public static void reportEvent(int type, int code) {
        sendEvent(type, code, Long.MAX_VALUE);
    }

    public static void sendEvent(int type, int code, long duration) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_EVENT_TYPE, type);
        // Integer.MAX_VALUE and Long.MAX_VALUE act as markers for an absent code or duration; they
        // are left out of the map but still appear in the log line.
        if (code != Integer.MAX_VALUE) {
            map.put(KEY_ERROR_CODE, code);
        }
        if (duration != Long.MAX_VALUE) {
            map.put(KEY_DISCONNECT_TIME, duration);
        }
        Log.warn(true, TAG, new Object[] {"collectMqttLink: ", type, ", ", code, ", ", duration});
        CollectManager.getInstance().event(EVENT_ID, map);
    }

    public static void reportDisconnectStart() {
        reportEventType(TYPE_DISCONNECT);
        resetAbnormalState();
    }

    public static void recordAbnormalDisconnect(int code) {
        disconnectTimestamp = System.currentTimeMillis();
        errorCode = code;
        reportEvent(TYPE_ABNORMAL_DISCONNECT, code);
    }

    public static void reportAbnormalDisconnectEnd() {
        long duration = getAbnormalDisconnectDuration();
        // Durations under one second truncate to zero and are not sent, and the state is then
        // kept, so a later call can still report. For example, a disconnect recorded at 10000 ms
        // and checked at 10999 ms gives 999 / 1000 = 0.
        if (duration <= 0) {
            Log.warn(true, TAG, new Object[] {"onMqttDisconnectAbnormal, no duration"});
            return;
        }
        sendEvent(TYPE_ABNORMAL_DISCONNECT, errorCode, duration);
        resetAbnormalState();
    }

    public static void reportEventType(int type) {
        sendEvent(type, Integer.MAX_VALUE, Long.MAX_VALUE);
    }

    public static long getAbnormalDisconnectDuration() {
        if (disconnectTimestamp <= 0) {
            Log.warn(true, TAG, new Object[] {"getAbnormalDisconnectDuration, no abnormal"});
            return 0;
        }
        long now = System.currentTimeMillis();
        if (now <= disconnectTimestamp) {
            Log.warn(true, TAG, new Object[] {"getAbnormalDisconnectDuration, no duration"});
            return 0;
        }
        return (now - disconnectTimestamp) / MILLIS_PER_SECOND;
    }

    public static void resetAbnormalState() {
        disconnectTimestamp = 0;
        errorCode = -1;
    }
}
