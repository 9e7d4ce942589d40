package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Receives the daily alarm that MqttDispatcher arms and asks it to rebuild the MQTT connection.
 */
public class RebuildReceiver extends BroadcastReceiver {
    private final MqttDispatcher dispatcher;

    public RebuildReceiver(MqttDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !MqttDispatcher.getRebuildAction().equals(intent.getAction())) {
            return;
        }
        Log.info(true, MqttDispatcher.getTag(), "receive rebuild alarm");
        MqttDispatcher.onRebuildAlarm(dispatcher);
    }
}
