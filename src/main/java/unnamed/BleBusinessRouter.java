/*
 * Routes BLE spec data to a handler: processSpecData rejects null or unsupported input and wraps
 * the input in a BleExtendedSpecData. selectHandler picks a handler from bits 1 to 7 of the
 * wrapper's extended business byte, and processSpecData runs that handler and returns the wrapper.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;

public class BleBusinessRouter implements BleSpecDataProcessor {
    public static final int BUSINESS_MASK = 127;
    public static final int TYPE_CONTROL = 3;
    public static final int TYPE_SCENE = 6;
    public static final String TAG = "e6a";

    @Override // unnamed.BleSpecDataProcessor
    public BleSpecData processSpecData(BleSpecData bleSpecData) {
        // A null return means nothing was routed and no handler ran.
        if (bleSpecData == null || !bleSpecData.isSupportedBusiness()) {
            return null;
        }
        BleExtendedSpecData bleExtendedSpecData = new BleExtendedSpecData(bleSpecData, 0);
        BleDataHandler selectHandler = selectHandler(bleExtendedSpecData);
        if (selectHandler != null) {
            selectHandler.execute();
        }
        return bleExtendedSpecData;
    }

    public final BleDataHandler selectHandler(BleExtendedSpecData bleExtendedSpecData) {
        // Drops bit 0 and keeps the next seven bits, so a byte of 0x06 gives 3 (control) and 0x0C
        // gives 6 (scene).
        int businessEx = (bleExtendedSpecData.getBusinessEx() >> 1) & 127;
        if (businessEx != 3) {
            if (businessEx != 6) {
                Log.warn(true, TAG, "businessEx = ", Byte.valueOf(bleExtendedSpecData.getBusinessEx()));
                // Any other code is logged and falls back to filling device info.
                return new DeviceInfoFiller(bleExtendedSpecData);
            }
            return new SceneBusinessHandler(bleExtendedSpecData, 0);
        }
        return new ControlBusinessHandler(bleExtendedSpecData, 0);
    }
}
