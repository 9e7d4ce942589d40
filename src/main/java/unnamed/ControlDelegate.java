package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.util.Map;

/**
 * Sends a command to a device (a property of a service, with its values) through the host, for the
 * device-add flows that have no channel of their own (set with DeviceAddApi.setControlDelegate).
 */
public interface ControlDelegate {
    void sendDeviceCommand(int devOSType, String devID, String propKey, Map propMap, BaseCallback callback);
}
