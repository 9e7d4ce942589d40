package unnamed;

import com.huawei.wearengine.device.Device;

/**
 * Defines a device message listener.
 */
public interface DeviceMessageListener {
    /**
     * onDeviceMessage callback
     *
     * @param device remote device
     * @param p2pMessage device message info
     * @param message message
     */
    void onDeviceMessage(Device device, DeviceMessage p2pMessage, String message);
}
