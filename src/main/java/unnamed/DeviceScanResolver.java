/*
 * Declares how scan input, either a BLE ScanResult with its BleSpecData or a SleScanDeviceInfo,
 * becomes AddDeviceInfo lists, plus mergeDevices over ids and devices.
 */
package unnamed;

import android.bluetooth.le.ScanResult;

import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;

import java.util.List;

public interface DeviceScanResolver {
    List<AddDeviceInfo> resolveScanResult(ScanResult scanResult, BleSpecData bleSpecData);

    List<AddDeviceInfo> resolveDevices(SleScanDeviceInfo sleScanDeviceInfo);

    void mergeDevices(List<String> ids, List<AddDeviceInfo> devices);
}
