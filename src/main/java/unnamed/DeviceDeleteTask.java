/*
 * Removes a device from a home through ServerPaths.deleteDevice on a background thread, and
 * onPostExecute passes the code, message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Deletes a device from a home in the cloud.
 */
public class DeviceDeleteTask extends BaseTask<Object> {
    public String homeId;
    public String deviceId;
    public BaseCallback<Object> callback;

    public DeviceDeleteTask(String homeId, String deviceId, BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // Empty ids are rejected with -1 before any request is sent.
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(deviceId)) {
            return new SyncResult<>(-1, "invalid parameter");
        }
        SyncResult<String> result = ServerPaths.deleteDevice(homeId, deviceId, "");
        // A null result also maps to -1, so only the message separates it from bad input.
        if (result == null) {
            return new SyncResult<>(-1, "result is null");
        }
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        // On success the server's data string is passed on as the result data without being
        // parsed.
        return new SyncResult<>(0, "delete device success", result.getData());
    }

    @Override
    public void onPostExecute(SyncResult<Object> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
