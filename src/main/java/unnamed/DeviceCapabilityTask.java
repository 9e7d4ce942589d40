/*
 * Deletes a member from a home through the cloud. doInBackground checks the two ids, calls
 * CloudApi.deleteMember and wraps the outcome in a SyncResult. onPostExecute then hands that
 * result's code, message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Deletes a member from a home (DeviceMgrOpenApi.deleteMember).
 */
public class DeviceCapabilityTask extends BaseTask {
    public static final String TAG = "DeviceCapabilityTask";

    public String homeId;

    public String memberId;

    public BaseCallback<Object> callback;

    public DeviceCapabilityTask(String homeId, String memberId, BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.memberId = memberId;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(memberId)) {
            // An empty or null homeId or memberId stops the task before any cloud call and returns
            // code -1.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"}, -1,
                "invalid parameter data");
        }
        SyncResult<String> result = CloudApi.deleteMember(homeId, memberId);
        if (!result.isSuccess()) {
            // A failed call keeps the cloud's code and message but drops its data.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        return new SyncResult<>(0, "delete member success", result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        // The Object is cast back to the SyncResult that doInBackground builds; a null result
        // reaches no callback.
        SyncResult<Object> syncResult = (SyncResult<Object>) result;
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
