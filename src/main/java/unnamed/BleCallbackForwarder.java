/*
 * Relays BLE events for one device to a single callback through the commander, tagging each event
 * with a numeric code and an event name. Characteristic writes, reads and service discovery pass
 * their data as strings. Changed characteristic bytes are decrypted first, and connection and MTU
 * updates are packed into JSON objects. The commander, callback, service id and MAC address are
 * fixed at construction and shared by every event.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.HashMap;

/**
 * BLE data callback forward class
 */
public class BleCallbackForwarder implements BleDataListener {
    public final BleDeviceCommander manager;
    public final BaseCallback callback;
    /**
     * Service id and MAC address are only read by the two characteristic-changed paths, which use
     * them to decrypt or route device data.
     */
    public final String serviceId;
    public final String macAddress;

    public BleCallbackForwarder(BleDeviceCommander bleDeviceCommander, BaseCallback callback, String serviceId, String macAddress) {
        this.manager = bleDeviceCommander;
        this.callback = callback;
        this.serviceId = serviceId;
        this.macAddress = macAddress;
    }

    @Override
    public void onCharacteristicWrite(String data) {
        this.manager.invokeCallback(this.callback, 648014, "onCharacteristicWrite", data);
    }

    @Override
    public void onCharacteristicRead(String data) {
        this.manager.invokeCallback(this.callback, 648015, "onCharacteristicRead", data);
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // Raw bytes are decrypted through the commander using this forwarder's service id and MAC
        // before the result reaches the callback.
        this.manager.invokeCallback(this.callback, 648016, "onCharacteristicChanged", this.manager.decryptDeviceData(this.serviceId, this.macAddress, data));
    }

    @Override
    public void onCharacteristicData(String data) {
        // Unlike the other events, this one goes to notifyCharacteristicChanged with all stored
        // context instead of to invokeCallback.
        this.manager.notifyCharacteristicChanged(data, this.serviceId, this.macAddress, this.callback);
    }

    @Override
    public void onConnectionStateChange(String mac, int status, int newState) {
        HashMap hashMap = new HashMap();
        hashMap.put("mac", this.macAddress);
        hashMap.put("status", Integer.valueOf(status));
        hashMap.put("newStatus", Integer.valueOf(newState));
        // The map is serialized to a JSON string, so the callback receives an object with keys
        // mac, status and newStatus.
        this.manager.invokeCallback(this.callback, 648011, "onConnectionStateChange", JsonUtil.toJsonString(hashMap));
    }

    @Override
    public void onServicesDiscovered(int status) {
        // The status integer is sent as its decimal string, for example 0 becomes "0".
        this.manager.invokeCallback(this.callback, 648013, "onServicesDiscovered", String.valueOf(status));
    }

    @Override
    public void onMtuChanged(int mtu, int status) {
        HashMap hashMap = new HashMap();
        hashMap.put("mtu", Integer.valueOf(mtu));
        hashMap.put("status", Integer.valueOf(status));
        this.manager.invokeCallback(this.callback, 648012, "onMtuChanged", JsonUtil.toJsonString(hashMap));
    }
}
