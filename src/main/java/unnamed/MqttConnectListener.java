/*
 * Handles the outcome of an MQTT connect made for a PahoMqttClient. Failures go to the client's
 * static handler. Success logs, subscribes to the client's topic passing 2, broadcasts a connected
 * intent and clears lastConnectTime.
 */
package unnamed;

import android.content.Intent;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MqttConnectListener implements IMqttActionListener {

    public final PahoMqttClient api;

    public MqttConnectListener(PahoMqttClient api) {
        this.api = api;
    }

    @Override
    public void onFailure(IMqttToken token, Throwable e) {
        PahoMqttClient.handleConnectFailureFor( api, token, e );
    }

    @Override
    public void onSuccess(IMqttToken token) {
        Log.info(true,"PahoMqttApi", new Object[]{"mqtt connect success."});
        api.subscribe(PahoMqttClient.getTopic(api), 2);
        Intent intent = new Intent("LOGIN/TOPIC/CONNECTED");
        api.dispatchIntent(intent);
        api.lastConnectTime = 0L;
    }

}
