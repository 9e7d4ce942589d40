/*
 * Sets a device's NFC status through a cloud call run as a background task, and reports the
 * outcome to an optional callback. doInBackground turns the call into a SyncResult. onPostExecute
 * forwards that result's code, message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class SetNfcStatusTask extends BaseTask<Object> {
    public static final String TAG = "p2c";
    public BaseCallback<Object> callback;
    public String deviceId;
    public String status;

    public SetNfcStatusTask(String deviceId, String status, BaseCallback<Object> callback) {
        this.deviceId = deviceId;
        this.status = status;
        this.callback = callback;
    }

    private SyncResult<Object> requestSetNfcStatus() {
        Log.info(true, TAG, "SetNfcStatusTask requestOpenApi");
        // Without an access token the cloud call is skipped, and a result with code -1 is returned
        // instead.
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getAccessToken())) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"SetNfcStatusTask at is invalid"}, -1, "at is invalid");
        }
        SyncResult nfcStatus = NfcCloudApi.setNfcStatus(this.deviceId, this.status);
        // A null reply becomes a code -1 result, so notifyResult still has something to forward.
        if (nfcStatus == null) {
            return new SyncResult<>(-1, "result is null");
        }
        if (!nfcStatus.isSuccess()) {
            Log.warn(true, TAG, "SetNfcStatusTask requestOpenApi fail:", Integer.valueOf(nfcStatus.getCode()), ", ", nfcStatus.getMsg());
            // Keeps the server's own code, message and data, so the callback sees the failure as
            // reported.
            return new SyncResult<>(nfcStatus.getCode(), nfcStatus.getMsg(), nfcStatus.getData());
        }
        // Success is reported with code 0 and the server's data, with a fixed message replacing
        // the server's.
        return new SyncResult<>(0, "set nfc status success", nfcStatus.getData());
    }

    @Override
    public SyncResult<Object> doInBackground() {
        return requestSetNfcStatus();
    }

    @Override
    public void onPostExecute(SyncResult<Object> syncResult) {
        notifyResult(syncResult);
    }

    public void notifyResult(SyncResult<Object> syncResult) {
        // With no callback or no result, nothing is reported.
        if (this.callback == null || syncResult == null) {
            return;
        }
        this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
    }
}
