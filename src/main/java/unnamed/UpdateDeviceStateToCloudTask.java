/*
 * Reports a device's state to the cloud in a background task and passes the outcome to a callback.
 * doInBackground checks the inputs, calls CloudApi.reportDeviceData and maps its result to a
 * SyncResult; onPostExecute hands that SyncResult to notifyResult, which forwards its code,
 * message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class UpdateDeviceStateToCloudTask extends BaseTask {

    public static final String TAG = "hha";
    public String deviceId;
    public String deviceMac;
    public DeviceStateEntity deviceState;
    public BaseCallback<Object> callback;

    public UpdateDeviceStateToCloudTask(String devId, String mac, DeviceStateEntity deviceState, BaseCallback<Object> callback) {
        this.deviceId = devId;
        this.deviceMac = mac;
        this.deviceState = deviceState;
        this.callback = callback;
    }
    @Override
    public SyncResult<Object> doInBackground() {
        // A missing id, MAC or state yields code -1 without any network call.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceMac) || this.deviceState == null) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"invalid parameter"}, -1, "invalid parameter data");
        } else {
            SyncResult<String> reportResult = CloudApi.reportDeviceData(deviceId, deviceMac, this.deviceState);
            if (reportResult == null) {
                // A null report result becomes code -1 with an empty message.
                return new SyncResult(-1, "");
            }
            if (reportResult.isSuccess()) {
                Log.info(true, TAG, new Object[]{"UpdateDeviceStateToCloudTask success"});
                // Success is normalised to code 0, keeping the message and data.
                return new SyncResult(0, reportResult.getMsg(), reportResult.getData());
            } else {
                // A failure keeps the cloud's code and message but drops any data.
                return new SyncResult(reportResult.getCode(), reportResult.getMsg());
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        this.notifyResult((SyncResult)result);
    }

    public void notifyResult(SyncResult<Object> result) {
        // Nothing is reported when either the callback or the result is null.
        if (this.callback != null && result != null) {
            this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
