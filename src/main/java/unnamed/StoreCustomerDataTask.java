/*
 * Background task that sends a user id and token to the cloud customer-data update call and
 * reports the outcome through the callback given at construction; onPostExecute feeds
 * doInBackground's result to notifyResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class StoreCustomerDataTask extends BaseTask {
    public static final String TAG = "cha";
    public BaseCallback<Object> callback;
    public String userId;
    public String token;

    public StoreCustomerDataTask(String userId, String token, BaseCallback<Object> callback) {
        this.callback = callback;
        this.userId = userId;
        this.token = token;
    }

    public void notifyResult(SyncResult<Object> result) {
        BaseCallback<Object> baseCallback = this.callback;
        if (baseCallback != null && result != null) {
            baseCallback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<Object> doInBackground() {
        // The user id must be non-empty, but the token only needs to be non-null, so an empty
        // token still reaches the request.
        if (TextUtils.isEmpty(this.userId) || this.token == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        }
        SyncResult response = CloudApi.updateCustomerData(this.token, this.userId);
        if (!response.isSuccess()) {
            return new SyncResult<>(response.getCode(), response.getMsg());
        }
        // On success the result carries code 0 and no data, unlike failures, which keep the
        // upstream code and message.
        return SyncResultFactory.logAndCreate(true, TAG, new Object[]{"doInBackground success"}, 0, "StoreCustomerDataTask success");
    }

    @Override
    public void onPostExecute(Object result) {
        notifyResult((SyncResult) result);
    }
}
