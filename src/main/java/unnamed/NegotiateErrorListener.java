package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Hears the end of the soft AP SPEKE negotiation: on success the device's vendor data is queried
 * over the new session, on failure the connector is told with an empty vendor result.
 */
public class NegotiateErrorListener implements IndexListener<Object> {
    private final SoftApConnector.SpekeNegotiator negotiator;

    private final String ipAddress;

    public NegotiateErrorListener(SoftApConnector.SpekeNegotiator negotiator, String ipAddress) {
        this.negotiator = negotiator;
        this.ipAddress = ipAddress;
    }

    @Override
    public void onIndexChanged(int index, Object val) {
        Log.info(true, SoftApConnector.getTag(), "speke negotiate success");
        negotiator.queryVendor(ipAddress);
    }

    @Override
    public void onIndexRemoved(int index) {
        Log.warn(true, SoftApConnector.getTag(), "speke negotiate fail: ", index);
        negotiator.connector.onVendorResponse("");
    }
}
