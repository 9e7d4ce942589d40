/*
 * Sends the four fields of a new cared person to the cloud as one parameter map and, on success,
 * parses the returned JSON into a CloudCaredPersonEntity for the callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a cared person to a health service in the cloud and returns the stored record.
 */
public class DeviceSettingTask extends BaseTask<CloudCaredPersonEntity> {
    public String serviceId;
    public String beCaredName;
    public int iconNo;
    public String deviceId;
    public BaseCallback<CloudCaredPersonEntity> callback;

    public DeviceSettingTask(String serviceId, String beCaredName, int iconNo, String deviceId,
        BaseCallback<CloudCaredPersonEntity> callback) {
        this.serviceId = serviceId;
        this.beCaredName = beCaredName;
        this.iconNo = iconNo;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public SyncResult<CloudCaredPersonEntity> doInBackground() {
        // Capacity 4 fits the four entries. The name and icon keys come from HealthServiceManager
        // constants, and iconNo is stored as a boxed Integer.
        Map<String, Object> params = new HashMap<>(4);
        params.put("serviceId", serviceId);
        params.put(HealthServiceManager.BE_CARED_NAME, beCaredName);
        params.put(HealthServiceManager.ICON_NO, iconNo);
        params.put("deviceId", deviceId);
        SyncResult<String> result = CloudApi.addCareRecipient(params);
        if (!result.isSuccess()) {
            // On failure the cloud's code and message are kept and no data is set.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        // Success always reports code 0, whatever the parse of the reply data gives.
        return new SyncResult<>(0, "success", JsonUtil.parseObject(result.getData(), CloudCaredPersonEntity.class));
    }

    @Override
    public void onPostExecute(SyncResult<CloudCaredPersonEntity> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
