/*
 * Handles the outcome of an MQTT disconnect request for its owning client. On success it logs,
 * broadcasts a disconnect intent carrying reason 99 and notifies the callback with code 0. On
 * failure it logs and reports -1.
 */
package unnamed;

import android.content.Intent;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class DisconnectListener implements IMqttActionListener {

    public final PahoMqttClient owner;
    public final OperationResultCallback callback;

    public DisconnectListener(PahoMqttClient mqttClient, OperationResultCallback callback) {
        this.owner = mqttClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(IMqttToken token) {
        Log.info(true, "PahoMqttApi", new Object[]{"mqtt disconnect success"});
        Intent intent = new Intent("LOGIN/TOPIC/PAHO_DISCONNECT");
        intent.putExtra("mqtt_disconnect_reason", 99);
        PahoMqttClient.sendDisconnectBroadcast(owner, intent);
        owner.notifyResult(callback, 0, "mqtt disconnect success");
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        Log.error(true, "PahoMqttApi", new Object[]{"mqtt disconnect fail"});
        // Unlike success, this sends no broadcast and reports through the client's static helper
        // rather than notifyResult.
        PahoMqttClient.reportResult(owner, callback, -1, "mqtt disconnect fail");
    }

}
