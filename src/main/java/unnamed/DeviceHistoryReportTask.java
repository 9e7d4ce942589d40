/*
 * doInBackground first rejects empty ids. It then checks the device against the given list before
 * any cloud call. Next it copies the bundle key by key into a JSON body, adding deviceId and
 * serviceId last. The cloud's answer string is passed to the callback unparsed through
 * onPostExecute.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;

/**
 * Reads the reported history of one service of a device from the data report service, for a
 * client that may see the device. The bundle holds the query keys (pageNo, pageSize, startTime,
 * endTime, character, ...); the result is the service's JSON.
 */
public class DeviceHistoryReportTask extends BaseTask<String> {
    public String deviceId;
    public List<HiLinkDeviceEntity> devices;
    public String serviceId;
    public Bundle query;
    public BaseCallback<String> callback;

    public DeviceHistoryReportTask(String deviceId, List<HiLinkDeviceEntity> devices, String serviceId, Bundle query,
        BaseCallback<String> callback) {
        this.deviceId = deviceId;
        this.devices = devices;
        this.serviceId = serviceId;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(serviceId)) {
            return new SyncResult<>(-4, "invalid parameter");
        }
        // Visibility rests only on the passed list: a null or empty list, or one without this id,
        // gives -4 "device not found".
        if (!isVisible()) {
            return new SyncResult<>(-4, "device not found");
        }
        JSONObject body = new JSONObject();
        if (query != null) {
            for (String key : query.keySet()) {
                // Values go in as the bundle holds them; a null query leaves a body with only the
                // two ids.
                body.put(key, query.get(key));
            }
        }
        // Written after the bundle entries, so these two override same-named keys in it; for
        // example, a bundle deviceId "a" with the field "b" sends "b".
        body.put("deviceId", deviceId);
        body.put("serviceId", serviceId);
        SyncResult<String> result = CloudApi.getDataReportDetails(body.toJSONString());
        if (!result.isSuccess()) {
            // A failed call keeps the cloud's code and message without data.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        // The result is the raw JSON string from the cloud, not parsed here.
        return new SyncResult<>(0, "success", result.getData());
    }

    private boolean isVisible() {
        if (devices == null) {
            return false;
        }
        for (HiLinkDeviceEntity device : devices) {
            if (device != null && TextUtils.equals(device.getDeviceId(), deviceId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPostExecute(SyncResult<String> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
