/*
 * Wraps a BLE spec record flagged as special business in a touch protocol object, runs a touch
 * protocol decoder on it, and returns that object.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleTouchProtocol;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.TouchProtocolDecoder;

/**
 * Implement the BleSpecDataProcessor interface for processing the Touch protocol.
 **/

public class BleTouchProtocolProcessor implements BleSpecDataProcessor {
    public BleTouchProtocolProcessor() {}

    @Override
    public BleSpecData processSpecData(BleSpecData specData) {
        // Null input and records not flagged as special business both yield null, so callers must
        // handle a null result.
        if (specData == null || !specData.isSpecialBusiness()) {
            return null;
        }
        BleTouchProtocol bleTouchPro = new BleTouchProtocol(specData);
        TouchProtocolDecoder protocolDecoder = new TouchProtocolDecoder(bleTouchPro);
        protocolDecoder.execute();

        return bleTouchPro;
    }

    public BleTouchProtocolProcessor(int i) {}
}
