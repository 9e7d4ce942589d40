/*
 * A background task that looks up a third-party access address for a vendor key and reports the
 * result to a callback. doInBackground builds a SyncResult through fetchVendorData, and
 * onPostExecute passes that result to notifyResult, which forwards its code, message and data. An
 * empty key or a null response becomes a code -1 result built by WarningSyncResultFactory.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class GetVendorDataTask extends BaseTask {
    public static final String TAG = "d1c";

    public String vendorKey;

    public BaseCallback<Object> callback;

    public GetVendorDataTask(String vendorKey, BaseCallback<Object> callbackObj) {
        this.vendorKey = vendorKey;
        this.callback = callbackObj;
    }

    private SyncResult<Object> fetchVendorData() {
        // An empty or null key fails with code -1 before any request is made.
        if (TextUtils.isEmpty(vendorKey)) {
            return WarningSyncResultFactory.createResult(true, TAG,
                new Object[] {"get vendor failed: invalid parameter"},
                -1, "invalid parameter data");
        }
        SyncResult result = CloudApiRequests.getThirdPartyAccessAddress(vendorKey);
        if (result == null) {
            return WarningSyncResultFactory.createResult(true, TAG,
                new Object[] {"get vendor failed: result is null"}, -1,
                "result is null");
        }
        // A failed response keeps its own code and message, but its data is not passed on.
        if (!result.isSuccess()) {
            return new SyncResult<Object>(result.getCode(), result.getMsg());
        }

        // Code 0 marks success, and the response data is carried through.
        return new SyncResult<Object>(0, "GetVendorDataTask success", result.getData());
    }

    @Override
    public SyncResult<Object> doInBackground() {
        return fetchVendorData();
    }

    @Override
    public void onPostExecute(Object result) {
        notifyResult((SyncResult<Object>) result);
    }

    public void notifyResult(SyncResult<Object> result) {
        // When the callback or the result is null, nothing is reported.
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
