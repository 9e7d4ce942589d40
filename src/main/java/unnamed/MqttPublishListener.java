/*
 * Reacts to an MQTT publish outcome through Paho's action-listener interface: success does
 * nothing, and failure writes one fixed error line without the token or exception details.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MqttPublishListener implements IMqttActionListener {
    public final PahoMqttClient client;

    public MqttPublishListener(PahoMqttClient pahoMqttClient) {
        this.client = pahoMqttClient;
    }

    @Override // org.eclipse.paho.client.mqttv3.IMqttActionListener
    public void onSuccess(IMqttToken iMqttToken) {
    }

    @Override // org.eclipse.paho.client.mqttv3.IMqttActionListener
    public void onFailure(IMqttToken iMqttToken, Throwable th) {
        Log.error(true, "PahoMqttApi", "mqtt publish message fail");
    }
}
