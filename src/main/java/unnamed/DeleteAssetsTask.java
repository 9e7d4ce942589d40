/*
 * Deletes one asset of a home through a cloud request and hands the outcome to a callback.
 * doInBackground returns the SyncResult built by deleteAssetsFromCloud, and onPostExecute passes
 * it to notifyResult, which unpacks code, message and data into the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class DeleteAssetsTask extends BaseTask {
    public static final String TAG = "eva";
    public String assetId;
    public BaseCallback<Object> callback;
    public String homeId;

    public DeleteAssetsTask(String homeId, String assetId, BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.assetId = assetId;
        this.callback = callback;
    }

    /**
     * A null callback or a null result means nothing is reported.
     */
    public void notifyResult(SyncResult<Object> syncResult) {
        if (this.callback != null && syncResult != null) {
            this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    private SyncResult<Object> deleteAssetsFromCloud() {
        // With a null or empty access token no request is sent and a warning result with code -1
        // is returned.
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken())) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"at is invalid."}, -1, "at is invalid");
        }
        SyncResult<String> deleteAssets = CloudApiRequests.deleteAssets(this.homeId, this.assetId);
        // A null response becomes code -1. A failed one keeps the server code and message but
        // drops the data. A success is returned as code 0 with the response data.
        if (deleteAssets == null) {
            return new SyncResult<>(-1, "result is null");
        }
        if (!deleteAssets.isSuccess()) {
            return new SyncResult<>(deleteAssets.getCode(), deleteAssets.getMsg());
        }
        return new SyncResult<>(0, "deleteAssetsFromCloud success", deleteAssets.getData());
    }

    @Override
    public SyncResult<Object> doInBackground() {
        return deleteAssetsFromCloud();
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast is unchecked: a non-SyncResult object throws ClassCastException, while null
        // reaches notifyResult and is ignored.
        notifyResult((SyncResult) result);
    }
}
