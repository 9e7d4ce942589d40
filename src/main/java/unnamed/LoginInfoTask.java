package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Background task that fetches the user's account bind info for one third party from the cloud,
 * then reports it to the callback.
 */
public class LoginInfoTask extends BaseTask {
    public static final String TAG = "LoginInfoTask";

    public String thirdPartyId;

    public BaseCallback<Object> callback;

    public LoginInfoTask(String thirdPartyId, BaseCallback<Object> callback) {
        this.thirdPartyId = thirdPartyId;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((SyncResult) result);
    }

    public void deliverResult(SyncResult<Object> syncResult) {
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        SyncResult account = CloudApi.getThirdPartyAccount(thirdPartyId);
        // A null response becomes code -1 with an empty message; success is reported as code 0.
        if (account == null) {
            return new SyncResult<>(-1, "");
        }
        if (!account.isSuccess()) {
            return new SyncResult<>(account.getCode(), account.getMsg());
        }
        Log.info(true, TAG, "GetThirdAccountBindInfo success");
        return new SyncResult<>(0, account.getMsg(), account.getData());
    }
}
