/*
 * Declares a callback that receives a device, its info and a response body.
 */
package unnamed;

import com.huawei.wearengine.device.Device;

public interface DeviceCallback {
    void onDeviceResult(Device device, DeviceInfo12 deviceInfo, String responseBody);
}
