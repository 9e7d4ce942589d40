/*
 * Fetches guide domains from the cloud in doInBackground and, on success, stores them in the
 * DomainConfig singleton. onPostExecute hands the outcome to an optional callback. Failures come
 * back as a SyncResult carrying the error code and message, and DomainConfig is left as it was.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import androidx.annotation.Nullable;

public class DomainTask extends BaseTask {
    public static final String TAG = "jjb";

    public BaseCallback<Object> callback;

    public DomainTask(@Nullable BaseCallback<Object> callback) {
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        SyncResult syncResult = CloudApiRequests.fetchGuideDomains();
        // A missing response becomes code -1 with the message "result is null".
        if (syncResult == null) {
            return SyncResultFactory.logAndCreate(true,
                    TAG, new Object[]{"GetDomainTask result null"}, -1, "result is null");
        }

        if (!syncResult.isSuccess()) {
            Log.info(true, TAG,
                    "GetDomainTask fail ", syncResult.getCode(), ", ", syncResult.getMsg());
            // The failed result's code and message are copied without its data.
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg());
        }

        // The data is cast to a JSON string, parsed with DomainTypeReference and merged into
        // DomainConfig before success is reported. The returned result keeps the raw string as its
        // data.
        DomainConfig.getInstance().addDomains(JsonUtil.parseObject((String) syncResult.getData(), new DomainTypeReference(this)));
        Log.info(true, TAG, "getDomainFromCloud success");

        return new SyncResult<>(0, "getDomainFromCloud success", syncResult.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((SyncResult<Object>) result);
    }

    public void deliverResult(SyncResult<Object> syncResult) {
        // Nothing is delivered when no callback was given or the result is null.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
