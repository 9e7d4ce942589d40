/*
 * Declares what a device-adding component offers: starting and stopping discovery, scanning with a
 * discovery listener, BLE connection and configuration, binding, cancelling and unbinding by
 * product id or bind entity, device list and status queries, a debug switch and release. Every
 * method returns void, so results come back only through the listener, bind session or
 * BaseCallback passed in. Methods that take only a product id, or nothing, give the caller no
 * result channel.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceScanEntity;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;

public interface DeviceAddOperations {
    void addDevice(String deviceId, String deviceName, AddDeviceInfo addDeviceInfo, String productId, SubsystemProfileSource listener);

    void bindDevice(String productId, AddDeviceInfo addDeviceInfo, SubsystemListener listener);

    void bindDeviceEntity(DeviceBindEntity bindDeviceEntity, AddDeviceInfo addDeviceInfo,
                          DeviceBindSession subsystemDeviceBindSession);

    void cancelBinding(String productId);

    void configureBle(AddDeviceInfo addDeviceInfo, BleConfigInfo bleConfigInfo, SubsystemListener listener);

    void connectBle(DeviceAddBleEntity deviceAddBleEntity, BaseCallback<Object> callback);

    void getDeviceList(BaseCallback<String> callback);

    void queryDevice(BleCommand bleCommand, BaseCallback<String> callback);

    void queryDeviceStatus(AddDeviceInfo addDeviceInfo, BaseCallback<String> callback);

    void release();

    void scanDevices(DeviceScanEntity deviceScanEntity, ClientInfoEntity clientInfoEntity, DeviceDiscoveryListener deviceDiscoveryListener);

    void setDebugMode(boolean debugMode);

    void startDiscovery();

    void stopDiscovery();

    void unbindDevice(String productid);
}
