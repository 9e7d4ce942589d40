/*
 * Checks three IDs, sends one cloud delete on a path built from them, and wraps the outcome in a
 * SyncResult. onPostExecute casts its argument to SyncResult and passes that result's code,
 * message and data to the optional callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Removes one device from a room of a home in the cloud.
 */
public class DeleteDeviceTask extends BaseTask {
    public static final String TAG = "DeleteDeviceTask";

    public String homeId;

    public String roomId;

    public String deviceId;

    public BaseCallback<Object> callback;

    public DeleteDeviceTask(String homeId, String roomId, String deviceId, BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.roomId = roomId;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // If any of the three IDs is empty, this returns code -1 without sending a network
        // request.
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(deviceId)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"}, -1,
                "invalid parameter data");
        }
        // substring(1) drops the first character of USER_APP_HOMES_URL. Then homeId, "/rooms/",
        // roomId, "/devices/" and deviceId are appended in that order.
        SyncResult<String> result = CloudApi.deleteItem(CloudApi.USER_APP_HOMES_URL.substring(1) + homeId
            + "/rooms/" + roomId + "/devices/" + deviceId);
        // A failed delete keeps the cloud's code and message but drops its data. Success is
        // reported as code 0 with the response data.
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        return new SyncResult<>(0, "delete device success", result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        SyncResult<Object> syncResult = (SyncResult<Object>) result;
        // With no callback or a null result, nothing is reported.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
