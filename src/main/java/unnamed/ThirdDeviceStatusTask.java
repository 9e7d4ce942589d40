/*
 * Provides the cloud call for the CloudCallbackTask it extends; the callback is handed to that
 * superclass.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;

/**
 * Queries the cloud for the activation result of a third-party device.
 */
public class ThirdDeviceStatusTask extends CloudCallbackTask {
    public String thirdPartyId;
    public String status;
    public String clientType;
    public String appId;

    public ThirdDeviceStatusTask(String thirdPartyId, String status, String clientType, String appId,
        BaseCallback<Object> callback) {
        super(callback);
        this.thirdPartyId = thirdPartyId;
        this.status = status;
        this.clientType = clientType;
        this.appId = appId;
    }

    @Override
    public SyncResult<String> request() {
        // The fields are passed to getThirdPartyActivateResult in the order appId, thirdPartyId,
        // clientType, status. ThirdDeviceActiveResultTask fills the same four slots with homeId,
        // thirdPartyId, thirdDeviceId and randomKey.
        return CloudApiRequests.getThirdPartyActivateResult(appId, thirdPartyId, clientType, status);
    }
}
