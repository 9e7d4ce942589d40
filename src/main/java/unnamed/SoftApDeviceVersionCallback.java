/*
 * Handles the reply to a device-version query during soft-AP setup. It logs the response body when
 * the reply is a CoapQueryDeviceModel, then starts SPEKE negotiation for the stored device id
 * whatever came back.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapQueryDeviceModel;

public class SoftApDeviceVersionCallback implements EntityModelCallback
{
    public final SoftApConnector.AuthCallback listener;
    public final String deviceId;
    
    public SoftApDeviceVersionCallback(final SoftApConnector.AuthCallback listener, final String s) {
        this.listener = listener;
        this.deviceId = s;
    }
    
    @Override
    public void onResponse(final BaseEntityModel baseEntityModel) {
        // The empty default keeps the log line valid when the model is null or of another type;
        // negotiation still proceeds in both cases.
        String responseBody = "";
        if (baseEntityModel instanceof CoapQueryDeviceModel) {
            responseBody = ((CoapQueryDeviceModel)baseEntityModel).getResponseBody();
        }
        Log.info(true, SoftApConnector.getTag(), new Object[] { "getDeviceVersion:", responseBody });
        this.listener.startSpekeNegotiation(this.deviceId);
    }
}
