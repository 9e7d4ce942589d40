/*
 * Listener for an MQTT subscribe action that ignores success and logs a fixed error when the
 * subscription fails.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MqttSubscribeListener implements IMqttActionListener {
    public final PahoMqttClient pahoMqttClient;
    
    public MqttSubscribeListener(PahoMqttClient pahoMqttClient) {
        this.pahoMqttClient = pahoMqttClient;
    }
    
    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        
    }
    
    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        // Neither the token nor the throwable reaches the log; only this message is written.
        Log.error(true, "PahoMqttApi", "mqtt subscribe fail");
    }
}
