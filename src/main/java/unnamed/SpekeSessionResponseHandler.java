/*
 * Handles the reply to a speke session request, filtering out anything that is not a speke model
 * before the callback sees it.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSpekeEntityModel;

/**
 * Passes the raw response body of a speke entity model to NegotiationResponseCallback.onResult.
 */
public class SpekeSessionResponseHandler implements EntityModelCallback {

    public final SpekeSession owner;
    public final NegotiationResponseCallback callback;

    public SpekeSessionResponseHandler(SpekeSession owner,
                                 NegotiationResponseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(BaseEntityModel responseModel) {
        // Null also fails this check, so a missing reply is logged as invalid and dropped.
        if (!(responseModel instanceof CoapSpekeEntityModel)) {
            Log.warn(true, SpekeSession.getTag(),
                    "toPeerData response is invalid.");
            return;
        }
        NegotiationResponseCallback responseCallback = callback;
        // With no callback the reply is dropped without a log entry.
        if (responseCallback == null) {
            return;
        }
        byte[] data = ((CoapSpekeEntityModel) responseModel).getResponseBody();
        responseCallback.onResult(data);
    }
}
