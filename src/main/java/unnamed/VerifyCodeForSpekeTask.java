package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the cloud for a device verify code used by a SPEKE negotiation through a gateway.
 */
public class VerifyCodeForSpekeTask extends BaseTask<Object> {
    public String gatewayId;
    public String uniqueId;
    public String prodId;
    public BaseCallback<Object> callback;

    public VerifyCodeForSpekeTask(String gatewayId, String uniqueId, String prodId, BaseCallback<Object> callback) {
        this.gatewayId = gatewayId;
        this.uniqueId = uniqueId;
        this.prodId = prodId;
        this.callback = callback;
    }

    @Override
    public SyncResult<Object> doInBackground() {
        Map<String, Object> body = new HashMap<>(2);
        body.put("sn", uniqueId);
        body.put("prodId", prodId);
        SyncResult<String> result = CloudApiRequests.verifyDeviceCode(gatewayId, body);
        if (result == null) {
            return new SyncResult<>(-1, "result is null");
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
