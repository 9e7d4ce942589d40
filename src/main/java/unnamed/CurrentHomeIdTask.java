/*
 * Fetches a config value from the cloud in the background and hands the code, message and data to
 * an optional callback once onPostExecute receives the result.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Reads the auto-upgrade config from the cloud (DeviceMgrOpenApi.getAutoUpgradeConfig).
 */
public class CurrentHomeIdTask extends BaseTask {
    public static final String TAG = "CurrentHomeIdTask";

    public BaseCallback<String> callback;

    public CurrentHomeIdTask(BaseCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        SyncResult<String> result = CloudApi.getAutoUpgrade();
        if (!result.isSuccess()) {
            // On failure the cloud's code and message pass through with no data attached.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        // Success is reported with code 0 and the cloud data unchanged.
        return new SyncResult<>(0, "get auto upgrade success", result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        SyncResult<String> syncResult = (SyncResult<String>) result;
        // Nothing is reported without a callback or when the result is null.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
