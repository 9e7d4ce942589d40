/*
 * The cloud request for this task sends the serial number and product id to verifyDeviceCode under
 * gatewayId. The callback goes to CloudCallbackTask, which delivers the result.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the cloud for a device verify code used by a SPEKE negotiation through a gateway.
 */
public class VerifyCodeForSpekeTask extends CloudCallbackTask {
    public String gatewayId;
    public String uniqueId;
    public String prodId;

    public VerifyCodeForSpekeTask(String gatewayId, String uniqueId, String prodId, BaseCallback<Object> callback) {
        super(callback);
        this.gatewayId = gatewayId;
        this.uniqueId = uniqueId;
        this.prodId = prodId;
    }

    @Override
    public SyncResult<String> request() {
        // A capacity of 2 fits the two entries; uniqueId is sent under the key sn.
        Map<String, Object> body = new HashMap<>(2);
        body.put("sn", uniqueId);
        body.put("prodId", prodId);
        return CloudApiRequests.verifyDeviceCode(gatewayId, body);
    }

    @Override
    public String getNullResultMsg() {
        // Message used when the request yields no result.
        return "result is null";
    }
}
