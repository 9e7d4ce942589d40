/*
 * Chooses which device-info type to build for a BLE scan result from the help entity and the spec
 * data. One shared instance is returned by getInstance.
 */
package unnamed;

import android.bluetooth.le.ScanResult;

import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

public class BleDeviceFactory {
    public static final BleDeviceFactory INSTANCE = new BleDeviceFactory(0);

    public BleDeviceFactory() {
    }

    public static BleDeviceFactory getInstance() {
        return INSTANCE;
    }

    public BleDeviceInfoProvider createDevice(ScanResult scanResult, MainHelpEntity helpEntity,
                                              BleSpecData specData) {
        // With no help entity, no device is built and callers get null.
        if (helpEntity == null) {
            return null;
        }
        // Special-business spec data is tested first, so it wins over supported-business; null
        // spec data falls through to the nearby-device type.
        if (specData != null && specData.isSpecialBusiness()) {
            return new BleTouchDevice(scanResult, helpEntity, specData, 0);
        }
        if (specData != null && specData.isSupportedBusiness()) {
            return new BleScanDeviceInfo(scanResult, helpEntity, specData, 0);
        }
        return new NearbyBleDeviceInfo(scanResult, helpEntity, specData, 0);
    }

    public BleDeviceFactory(int flag) {
    }
}
