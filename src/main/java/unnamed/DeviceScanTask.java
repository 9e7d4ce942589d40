/*
 * Builds a subscribe or unsubscribe request for one package over a list of devices, and returns
 * that package's attach profile for those devices as JSON text. doInBackground checks the inputs,
 * builds the body, picks the cloud call by type and, on success, reads the profile from
 * DeviceQueryManager. onPostExecute passes code, message and data to the callback.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Attaches (type 1) or detaches (type 2) a client package to devices: asks the cloud to subscribe
 * or unsubscribe the package to them. The cloud confirms over MQTT, which updates the stored attach
 * states; the result here is the package's attach profile of the devices.
 */
public class DeviceScanTask extends BaseTask<String> {
    public static final int TYPE_ATTACH = 1;
    public static final int TYPE_DETACH = 2;

    public List<String> deviceIds;
    public String packageName;
    public int type;
    public BaseCallback<String> callback;

    public DeviceScanTask(List<String> deviceIds, String packageName, int type, BaseCallback<String> callback) {
        this.deviceIds = deviceIds;
        this.packageName = packageName;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        // A null or empty id list, or any type other than 1 or 2, gives code -4 with empty data,
        // and no cloud call is made.
        if (deviceIds == null || deviceIds.isEmpty() || (type != TYPE_ATTACH && type != TYPE_DETACH)) {
            return new SyncResult<>(-4, "parameter invalid", "");
        }
        List<JSONObject> items = new ArrayList<>();
        for (String deviceId : deviceIds) {
            JSONObject item = new JSONObject();
            item.put("deviceId", deviceId);
            items.add(item);
        }
        // Example body for package p and ids a and b:
        // {"domain":"p","items":[{"deviceId":"a"},{"deviceId":"b"}]}.
        JSONObject body = new JSONObject();
        body.put("domain", packageName);
        body.put("items", items);
        String homeId = BaseDeviceEnvironment.getHomeId();
        SyncResult<String> result = type == TYPE_ATTACH
            ? CloudApi.subscribeThirdPartyDevices(homeId, body)
            : CloudApi.unsubscribeThirdPartyDevices(homeId, body);
        // On failure the cloud's code and message are kept, but the data becomes "" rather than
        // the cloud's reply body.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg(), "");
        }
        return new SyncResult<>(0, "success",
            DeviceQueryManager.getInstance().getAttachProfileJson(packageName, deviceIds));
    }

    @Override
    public void onPostExecute(SyncResult<String> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
