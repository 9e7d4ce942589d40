package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSpekeEntityModel;

public class SpekeResponseCallback implements EntityModelCallback {
    public final SpekeNegotiator.NegotiateCallback callback;

    public SpekeResponseCallback(SpekeNegotiator.NegotiateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(BaseEntityModel entityModel) {
        // Responses of any other type, null included, are logged and dropped, and the negotiate
        // callback is never invoked for them.
        if (!(entityModel instanceof CoapSpekeEntityModel)) {
            Log.error(true, SpekeNegotiator.getTag(), "toPeerData rsp is invalid");
            return;
        }

        callback.processSpekeResponse(((CoapSpekeEntityModel) entityModel).getResponseBody());
    }
}
