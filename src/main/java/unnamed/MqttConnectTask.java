/*
 * Runs an MQTT connect on a pool thread. Built with only a manager, it calls the open API connect.
 * Built with a channel, it runs MqttChannel.connect behind a shared flag and passes the
 * two-argument result on to the three-argument callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 建立 mqtt 连接的任务
 */
public class MqttConnectTask implements Runnable {
    /**
     * Set while a channel connect runs, so only one runs at a time.
     */
    private static final AtomicBoolean CONNECTING = new AtomicBoolean(false);

    public final MqttManager mqttClient;

    public MqttChannel channel;

    public BaseCallback<Object> callback;

    public MqttConnectTask(MqttManager mqttClient) {
        this.mqttClient = mqttClient;
    }

    public MqttConnectTask(MqttChannel channel, BaseCallback<Object> callback) {
        this.mqttClient = null;
        this.channel = channel;
        this.callback = callback;
    }

    public static boolean isConnecting() {
        return CONNECTING.get();
    }

    public void executeParallel() {
        ThreadPoolUtil.execute(this);
    }

    @Override
    public void run() {
        // channel is null only when the manager constructor was used.
        if (channel == null) {
            Log.info(true, "MqttManager", " Runnable connect mqtt");
            DeviceMgrOpenApi.connect(null);
            return;
        }
        // A second channel task that starts while one is running gets -1 "mqtt is connecting" at
        // once instead of starting another connect.
        if (!CONNECTING.compareAndSet(false, true)) {
            if (callback != null) {
                callback.onResult(-1, "mqtt is connecting", null);
            }
            return;
        }
        try {
            channel.connect((code, msg) -> {
                if (callback != null) {
                    callback.onResult(code, msg, null);
                }
            });
        } finally {
            // The flag clears even if connect throws. Because connect only starts the link, the
            // flag covers starting the connect, not the link coming up.
            CONNECTING.set(false);
        }
    }
}
