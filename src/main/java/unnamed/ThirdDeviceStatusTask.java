package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

/**
 * Queries the cloud for the activation result of a third-party device.
 */
public class ThirdDeviceStatusTask extends BaseTask<Object> {
    public String thirdPartyId;
    public String status;
    public String clientType;
    public String appId;
    public BaseCallback<Object> callback;

    public ThirdDeviceStatusTask(String thirdPartyId, String status, String clientType, String appId,
        BaseCallback<Object> callback) {
        this.thirdPartyId = thirdPartyId;
        this.status = status;
        this.clientType = clientType;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        SyncResult<String> result = CloudApiRequests.getThirdPartyActivateResult(appId, thirdPartyId, clientType, status);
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
