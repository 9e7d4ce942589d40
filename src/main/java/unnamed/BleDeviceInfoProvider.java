/*
 * Exposes one getter that hands back the BLE device-add info object.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.deviceadd.device.AddBleDeviceInfo;

public interface BleDeviceInfoProvider {
    AddBleDeviceInfo getDeviceInfo();
}
