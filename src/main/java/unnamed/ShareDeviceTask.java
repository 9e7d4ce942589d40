/*
 * Runs the share off the calling thread. doInBackground checks the inputs, calls
 * CloudApi.shareHome and wraps the outcome in a SyncResult. onPostExecute then hands the code,
 * message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ShareInfoEntity;

/**
 * Shares a home (type 0) or its devices (any other type) with members in the cloud.
 */
public class ShareDeviceTask extends BaseTask<Object> {
    public String homeId;
    public ShareInfoEntity shareInfo;
    /**
     * Passed to CloudApi.shareHome unchanged; its value is not checked here.
     */
    public int shareType;
    public BaseCallback<Object> callback;

    public ShareDeviceTask(String homeId, ShareInfoEntity shareInfo, int shareType, BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.shareInfo = shareInfo;
        this.shareType = shareType;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // A null or empty homeId, or a null shareInfo, fails with -1 before any network call.
        if (TextUtils.isEmpty(homeId) || shareInfo == null) {
            return new SyncResult<>(-1, "invalid parameter data");
        }
        SyncResult<String> result = CloudApi.shareHome(homeId, shareType, shareInfo);
        if (!result.isSuccess()) {
            // The cloud's error code and message pass through unchanged, and its data is dropped.
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        return new SyncResult<>(0, "ShareDeviceTask success", result.getData());
    }

    @Override
    public void onPostExecute(SyncResult<Object> result) {
        // With no callback the result is discarded, and nothing is reported.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
