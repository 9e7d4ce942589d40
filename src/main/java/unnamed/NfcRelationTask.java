/*
 * Runs one request that sets an NFC relation through NfcCloudApi and reports the outcome to a
 * callback. setNfcRelation turns every outcome into a SyncResult, and notifyResult forwards its
 * code, message and data to the callback's onResult.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class NfcRelationTask extends BaseTask {
    public static final String TAG = NfcRelationTask.class.getSimpleName();

    public BaseCallback<Object> callback;

    public NfcRelationEntity request;

    public NfcRelationTask(NfcRelationEntity request, BaseCallback<Object> callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        return setNfcRelation();
    }

    @Override
    public void onPostExecute(Object syncResult) {
        notifyResult((SyncResult) syncResult);
    }

    private SyncResult<Object> setNfcRelation() {
        Log.info(true, TAG, "setNfcRelationWithThirdDevId Task requestOpenApi");
        // An empty or null access token stops the task before any cloud call, producing code -1
        // from WarningSyncResultFactory.
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken())) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"setNfcRelationWithThirdDevId Task at is invalid"}, -1, "at is invalid");
        }
        SyncResult syncResult = NfcCloudApi.setNfcStrategy(this.request);
        // A null response becomes code -1, while a failed one keeps the service's code, message
        // and data.
        if (syncResult == null) {
            return new SyncResult<>(-1, "result is null");
        }
        if (!syncResult.isSuccess()) {
            Log.warn(true, TAG, "setNfcRelationWithThirdDevId Task requestOpenApi fail:", Integer.valueOf(syncResult.getCode()), ", ", syncResult.getMsg());
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
        // Success is reported with code 0 and the service's data, replacing its message.
        return new SyncResult<>(0, "setNfcRelationWithThirdDevId Task success", syncResult.getData());
    }

    public void notifyResult(SyncResult<Object> syncResult) {
        // Nothing is delivered when either the result or the callback is null.
        if (syncResult != null && this.callback != null) {
            this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }
}
