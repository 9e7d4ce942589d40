/*
 * Asks the cloud to reset the data of one service and reports the outcome to a callback.
 * doInBackground builds a SyncResult, and onPostExecute casts its argument back and passes it to
 * deliverResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class ResetServiceDataTask extends BaseTask {
    public static final String TAG = "p1c";
    public BaseCallback<String> callback;
    public String serviceId;

    public ResetServiceDataTask(String serviceId, BaseCallback<String> callback) {
        this.serviceId = serviceId;
        this.callback = callback;
    }

    public void deliverResult(SyncResult<String> syncResult) {
        // Nothing is delivered when either the callback or the result is null.
        if (!(this.callback == null || syncResult == null)) {
            this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    @Override
    public SyncResult<String> doInBackground() {
        if (TextUtils.isEmpty(this.serviceId)) {
            // A null or empty serviceId returns -1 without calling the cloud.
            return new SyncResult<>(-1, "serviceId invalid");
        }
        SyncResult resetService = CloudApi.resetService(this.serviceId);
        Log.info(true, TAG, new Object[]{resetService.getMsg()});
        if (resetService.isSuccess()) {
            Log.info(true, TAG, new Object[]{"resetServiceData success"});
            // On success the code is set to 0 and the reply's data is kept; a failure keeps the
            // cloud's code and message but carries no data.
            return new SyncResult<>(0, resetService.getMsg(), (String) resetService.getData());
        }
        return new SyncResult<>(resetService.getCode(), resetService.getMsg());
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((SyncResult) result);
    }
}
