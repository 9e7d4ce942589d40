/*
 * Runs a device logout as a background task. doInBackground calls CloudApi.logout and turns its
 * outcome into a SyncResult<Object>. onPostExecute then hands that result's code, message and data
 * to the stored callback.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.device.LogoutDeviceInfoEntity;

/**
 * Asynchronous request processing
 */
public class LogoutTask extends BaseTask {
    public static final String TAG = "pga";

    public BaseCallback<Object> callback;

    public LogoutDeviceInfoEntity logoutInfo;

    public LogoutTask(LogoutDeviceInfoEntity logoutInfo, BaseCallback<Object> callback) {
        this.logoutInfo = logoutInfo;
        this.callback = callback;
    }
    public void notifyResult(SyncResult<Object> result) {
        // Does nothing when no callback was given or the result is null.
        if (null != callback && null != result) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
    @Override
    public SyncResult<Object> doInBackground() {
        if (logoutInfo == null) {
            // Missing logout info fails with code -1 without calling logout.
            return WarningSyncResultFactory.createResult(true, TAG, new Object[] {"invalid parameter"}, -1,
                    "invalid parameter data");
        }
        SyncResult<String> syncResult = CloudApi.logout(logoutInfo);
        if (!syncResult.isSuccess()) {
            // A failure keeps the logout's code and message; success below is code 0.
            return new SyncResult<Object>(syncResult.getCode(), syncResult.getMsg());
        }

        return new SyncResult<Object>(0, " LogoutTask success");
    }
    @Override
    public void onPostExecute(Object result) {
        this.notifyResult((SyncResult) result);
    }
}
