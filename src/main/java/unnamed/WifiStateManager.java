/*
 * A single shared instance keeps the listener list. register and unregister are synchronized, but
 * the receiver walks the copy-on-write list without a lock, so a listener added or removed during
 * a broadcast does not disturb that pass. Whether the receiver gets registered depends on an
 * application context being available at that call.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the phone's Wi-Fi state and connection broadcasts to the listeners registered here, as
 * events named by the broadcast action with the intent as data. The receiver is registered with
 * the first listener and removed with the last.
 */
public final class WifiStateManager {
    private static final String TAG = "WifiStateManager";

    private static final WifiStateManager INSTANCE = new WifiStateManager();

    private final List<PriorityTask> listeners = new CopyOnWriteArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Every listener gets the same payload, and the intent's action string is the event
            // name.
            TaskPayload payload = new TaskPayload(intent.getAction(), intent);
            for (PriorityTask listener : listeners) {
                listener.execute(payload);
            }
        }
    };

    private boolean isReceiverRegistered;

    private WifiStateManager() {
    }

    public static WifiStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(PriorityTask listener) {
        // A null or already registered listener is ignored, so each listener gets each broadcast
        // once.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        Context context = BaseDeviceEnvironment.getAppContext();
        // If no application context exists when the first listener arrives, the listener is still
        // stored, and the receiver is registered by the next register call that finds a context.
        if (!isReceiverRegistered && context != null) {
            IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(receiver, filter);
            isReceiverRegistered = true;
        }
    }

    public synchronized void unregisterListener(PriorityTask listener) {
        listeners.remove(listener);
        Context context = BaseDeviceEnvironment.getAppContext();
        if (listeners.isEmpty() && isReceiverRegistered && context != null) {
            // An IllegalArgumentException for a receiver the system doesn't hold is only logged.
            // The flag is cleared either way, so the next listener registers the receiver again.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Log.warn(true, TAG, "unregisterReceiver not registered");
            }
            isReceiverRegistered = false;
        }
    }
}
