/*
 * Passes the response body of a SPEKE CoAP reply to the negotiation callback. Any other model
 * type, including null, is logged as invalid and dropped, and the callback is not notified.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSpekeEntityModel;

public class SpekeResponseCallback implements EntityModelCallback {
    public final DeviceConfigNetworkTask.NegotiateCallback callback;

    public SpekeResponseCallback(DeviceConfigNetworkTask.NegotiateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(BaseEntityModel entityModel) {
        if (!(entityModel instanceof CoapSpekeEntityModel)) {
            Log.error(true, DeviceConfigNetworkTask.getTag(), "toPeerData rsp is invalid");
            return;
        }

        callback.processSpekeResponse(((CoapSpekeEntityModel) entityModel).getResponseBody());
    }
}
