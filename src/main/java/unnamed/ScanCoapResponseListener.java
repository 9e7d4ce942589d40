/*
 * Receives a CoAP scan response, logs it and passes it to the owning scanner's handleCoapResponse
 * together with the scanner's networkSsid and bssid, which are read when the response arrives.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

public class ScanCoapResponseListener implements EntityModelCallback
{
    public final WifiDeviceScanner owner;

    public ScanCoapResponseListener(WifiDeviceScanner aScanner) {
        this.owner = aScanner;
    }

    @Override
    public void onResponse(BaseEntityModel model) {
        Log.info(true, WifiDeviceScanner.getLogTag(), new Object[]{"startScanDeviceCoap: onResponse"});
        this.owner.handleCoapResponse(model, this.owner.networkSsid, this.owner.bssid);
    }
}
