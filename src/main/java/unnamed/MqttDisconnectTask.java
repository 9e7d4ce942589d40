/*
 * Runnable that, when run, logs a disconnect message under the MqttManager tag and then calls
 * DeviceMgrOpenApi.disconnect on whichever thread executes it.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;

/**
 * 断开 mqtt 连接的任务
 */
public class MqttDisconnectTask implements Runnable {
    public final MqttManager mqttClient;

    public MqttDisconnectTask(MqttManager mqttClient) {
        this.mqttClient = mqttClient;
    }

    @Override
    public void run() {
        Log.info(true, "MqttManager", " Runnable disconnect mqtt");
        DeviceMgrOpenApi.disconnect();
    }
}
