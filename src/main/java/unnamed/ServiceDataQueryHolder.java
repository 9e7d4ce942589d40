package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ServiceDataEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the current data of one service of a device from the cloud: a GET command through the
 * cloud control channels, whose response ServiceDataCallback turns into a ServiceDataEntity.
 */
public class ServiceDataQueryHolder {
    public static final Companion Companion = new Companion();

    /**
     * Control type that limits the choice to the MQTT or HTTPS channel.
     */
    public static final int CLOUD_CONTROL_TYPE = 3;

    private static final ServiceDataQueryHolder INSTANCE = new ServiceDataQueryHolder();

    /**
     * Gives the shared holder.
     */
    public static final class Companion {
        public ServiceDataQueryHolder getInstance() {
            return INSTANCE;
        }
    }

    public void queryServiceData(String serviceName, String configName, String deviceId, String data,
        BaseCallback<List<ServiceDataEntity>> callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(serviceName)) {
            callback.onResult(-4, "invalid parameter", null);
            return;
        }
        Map<String, Object> characteristics = new HashMap<>();
        Map<String, Object> dataMap = JsonUtil.fromJsonObject(data);
        if (dataMap != null) {
            characteristics.putAll(dataMap);
        }
        if (!TextUtils.isEmpty(configName)) {
            characteristics.put("configName", configName);
        }
        characteristics.put("method", "GET");
        DeviceControlImpl.getInstance().sendDeviceControlCommand(CLOUD_CONTROL_TYPE, deviceId, serviceName,
            characteristics, new ServiceDataCallback(this, deviceId, callback));
    }
}
