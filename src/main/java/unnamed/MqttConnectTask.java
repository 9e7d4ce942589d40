package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;

/**
 * 建立 mqtt 连接的任务
 */
public class MqttConnectTask implements Runnable {
    public final MqttManager mqttClient;

    public MqttConnectTask(MqttManager mqttClient) {
        this.mqttClient = mqttClient;
    }

    @Override
    public void run() {
        Log.info(true, "MqttManager", " Runnable connect mqtt");
        DeviceMgrOpenApi.connect(null);
    }
}
