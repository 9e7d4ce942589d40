package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;

/**
 * Activates a third-party device in the cloud. ApiClient hands on the home id, the third party's
 * id, the third party's device id and the verify code, in that order.
 */
public class ActivateThirdDeviceTask extends CloudCallbackTask {
    public String homeId;
    public String thirdPartyId;
    public String thirdPartyDevId;
    public String verifyCode;

    public ActivateThirdDeviceTask(String homeId, String thirdPartyId, String thirdPartyDevId, String verifyCode,
        BaseCallback<Object> callback) {
        super(callback);
        this.homeId = homeId;
        this.thirdPartyId = thirdPartyId;
        this.thirdPartyDevId = thirdPartyDevId;
        this.verifyCode = verifyCode;
    }

    @Override
    public SyncResult<String> request() {
        return CloudApiRequests.activateThirdPartyDevice(homeId, thirdPartyId, thirdPartyDevId, verifyCode);
    }
}
