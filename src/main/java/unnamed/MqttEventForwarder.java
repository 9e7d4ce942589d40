/*
 * Receives platform events and fans them out to callbacks registered in the MqttManager. Each
 * non-empty event first goes to the manager's login handling. If no subscribers remain, the MQTT
 * connection is dropped and nothing is forwarded. Otherwise the event goes to the manager's
 * emptyCallback, then each subscriber key listed for that event name is looked up and its callback
 * receives the result.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.EventCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.List;

public class MqttEventForwarder implements EventCallback<Object> {
    public final MqttManager manager;

    public MqttEventForwarder(MqttManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(String event, String guid, Object object) {
        // Logging happens before the emptiness check, so null and empty event names are logged
        // too.
        if (!TextUtils.equals(event, "deviceDataChanged")) {
            Log.info(true, "MqttManager", "Event:", event);
        }
        // A null or empty event stops here, before login handling and subscriber checks.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        manager.handleLoginEvent(event);
        // Checked after handleLoginEvent, so login handling still runs when the connection is then
        // dropped.
        if (manager.hasNoSubscribers()) {
            Log.info(true, "MqttManager", " not exist register, disconnect mqtt");
            manager.disconnectMqtt();
            return;
        }
        // Forward to the manager's own callback
        manager.emptyCallback.onResult(event, guid, object);
        // Notify callbacks by event
        List<String> subscribers = manager.serviceSubscribers.get(event);
        if (subscribers != null && !subscribers.isEmpty()) {
            for (String subscriberKey : subscribers) {
                MqttManager.CallbackEntry entry = manager.callbacks.get(subscriberKey);
                // Keys with no entry or a null callback are skipped, and the rest of the list is
                // still processed.
                if (entry == null || entry.callback == null) {
                    continue;
                }
                if (entry.keepAlive) {
                    // Flagged entries are notified on the main thread
                    ThreadPoolUtil.executeInMainThread(() -> this.manager.sendResultTo(entry.callback, event, guid, subscriberKey));
                } else {
                    // Runs on the calling thread, so a slow callback delays the subscribers after
                    // it.
                    manager.sendResultTo(entry.callback, event, guid, subscriberKey);
                }
            }
        }
    }
}
