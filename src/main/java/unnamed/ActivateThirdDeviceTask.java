package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Activates a third-party device in the cloud. ApiClient hands on the home id, the third party's
 * id, the third party's device id and the verify code, in that order.
 */
public class ActivateThirdDeviceTask extends BaseTask<Object> {
    public String homeId;
    public String thirdPartyId;
    public String thirdPartyDevId;
    public String verifyCode;
    public BaseCallback<Object> callback;

    public ActivateThirdDeviceTask(String homeId, String thirdPartyId, String thirdPartyDevId, String verifyCode,
        BaseCallback<Object> callback) {
        this.homeId = homeId;
        this.thirdPartyId = thirdPartyId;
        this.thirdPartyDevId = thirdPartyDevId;
        this.verifyCode = verifyCode;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        SyncResult<String> result = CloudApiRequests.activateThirdPartyDevice(homeId, thirdPartyId, thirdPartyDevId, verifyCode);
        if (result == null) {
            return new SyncResult<>(-1, "invalid parameter");
        }
        if (!result.isSuccess()) {
            return new SyncResult<>(result.getCode(), result.getMsg());
        }
        return new SyncResult<>(0, "success", result.getData());
    }

    @Override
    public void onPostExecute(SyncResult<Object> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
