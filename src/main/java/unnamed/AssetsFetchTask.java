/*
 * Fetches assets from the cloud and hands the outcome to a callback. doInBackground produces a
 * SyncResult through fetchAssets, and onPostExecute passes it on to notifyResult. notifyResult
 * forwards the code, message and data to mCallback. The asset key and service id given to the
 * constructor are passed unchanged to CloudApiRequests.getAssetsFromCloud.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class AssetsFetchTask extends BaseTask {
    public static final String TAG;
    public String mAssetKey;
    public BaseCallback<Object> mCallback;
    public String mServiceId;

    static {
        TAG = "i0c";
    }

    public AssetsFetchTask(String assetKey, String serviceId, BaseCallback<Object> callback) {
        this.mAssetKey = assetKey;
        this.mServiceId = serviceId;
        this.mCallback = callback;
    }

    /**
     * Returns code -1 when the access token is empty or the cloud call returns null. On a failed
     * call it returns the cloud's own code and message, and on success it returns code 0 with the
     * cloud data.
     */
    private SyncResult<Object> fetchAssets() {
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken())) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"at is invalid"}, -1, "at is invalid");
        }
        SyncResult assetsFromCloud = CloudApiRequests.getAssetsFromCloud(this.mAssetKey, this.mServiceId);
        if (assetsFromCloud == null) {
            return new SyncResult<>(-1, "result is null");
        }
        if (!assetsFromCloud.isSuccess()) {
            return new SyncResult<>(assetsFromCloud.getCode(), assetsFromCloud.getMsg());
        }
        return new SyncResult<>(0, "getAssetsFromCloud success", assetsFromCloud.getData());
    }

    public void notifyResult(SyncResult<Object> syncResult) {
        BaseCallback<Object> callback = this.mCallback;
        // If either the callback or the result is null, the result is dropped without notice.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        return fetchAssets();
    }

    @Override
    public void onPostExecute(Object result) {
        // result is the SyncResult from doInBackground; any other type throws ClassCastException.
        notifyResult((SyncResult) result);
    }
}
