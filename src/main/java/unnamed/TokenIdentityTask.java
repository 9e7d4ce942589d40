/*
 * Fetches the signature for identityId from CloudApi in the background. onPostExecute then hands
 * the result's code, message and data to the callback when both are present.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Gets from the cloud the signed token that identifies a client package.
 */
public class TokenIdentityTask extends BaseTask<String> {
    public String identityId;
    public BaseCallback<String> callback;

    public TokenIdentityTask(String identityId, BaseCallback<String> callback) {
        this.identityId = identityId;
        this.callback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        SyncResult<String> result = CloudApi.getSignature(identityId);
        if (!result.isSuccess()) {
            // On failure, the cloud's code and message are kept and the data becomes an empty
            // string, so this branch never gives null data.
            return new SyncResult<>(result.getCode(), result.getMsg(), "");
        }
        return new SyncResult<>(0, "success", result.getData());
    }

    @Override
    public void onPostExecute(SyncResult<String> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
