package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.List;

/**
 * Adds the user's assets to the cloud and hands the cloud's answer to the callback.
 */
public class PostAssetsTask extends BaseTask {
    public static final String TAG = "PostAssetsTask";

    public List<KeyValueEntry> updateList;

    public BaseCallback<Object> callback;

    public PostAssetsTask(List<KeyValueEntry> updateList, BaseCallback<Object> callback) {
        this.updateList = updateList;
        this.callback = callback;
    }

    /**
     * An empty access token fails with -1 before any request is made, and so does a missing
     * response. A failed response keeps the server code and message but drops its data.
     */
    @Override
    public SyncResult<Object> doInBackground() {
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken())) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"at is invalid."}, -1, "at is invalid");
        }
        SyncResult<String> result = CloudApiRequests.uploadAssets(updateList);
        if (result == null) {
            return new SyncResult<>(-1, "result is null");
        }
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        return new SyncResult<>(0, "postAssetsToCloud success", result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        SyncResult syncResult = (SyncResult) result;
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
