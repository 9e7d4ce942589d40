/*
 * Forwards device queries and commands to the HiPlayDeviceManager instance held in its
 * InstanceHolder, and keeps no state of its own. Callers normally reach one shared facade through
 * getInstance. init passes a Context and an init-state callback to the manager, while
 * registerCallback and addListener attach config and battery/noise listeners. Query methods
 * deliver their answers through a SuccessFailureCallback instead of returning them.
 */
package unnamed;

import android.content.Context;

import com.huawei.hiaudiodevicekit.audiobluetooth.protocol.mbb.bean.BatteryPercent;
import com.huawei.hiaudiodevicekit.hiplay.IInitStateCallback;

import java.util.Map;

public class DeviceServiceFacade {
    /**
     * Holder class, so INSTANCE is built only when getInstance first reads it; the JVM's class
     * initialisation makes that creation lazy and thread-safe.
     */
    public static class Singleton {

        public static final DeviceServiceFacade INSTANCE = new DeviceServiceFacade(0);
    }

    public DeviceServiceFacade() {
    }

    public static DeviceServiceFacade getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * The returned boolean is whatever the manager's connectDevice reports for this id.
     */
    public boolean isDeviceConnected(String deviceId) {
        return HiPlayDeviceManager.InstanceHolder.INSTANCE.connectDevice(deviceId);
    }

    public Map<String, ConfigValue> getAllDevices() {
        return HiPlayDeviceManager.InstanceHolder.INSTANCE.getDevices();
    }

    public void queryBatteryPercent(String deviceId, SuccessFailureCallback<BatteryPercent> callback) {
        HiPlayDeviceManager.InstanceHolder.INSTANCE.queryBattery(deviceId,  callback);
    }

    /**
     * The status value is the manager's channel count for the device.
     */
    public int getDeviceStatus(String deviceId) {
        return HiPlayDeviceManager.InstanceHolder.INSTANCE.getChannelCount(deviceId);
    }

    public void queryIntValue(String deviceId, SuccessFailureCallback<Integer> callback) {
        HiPlayDeviceManager.InstanceHolder.INSTANCE.queryNoiseControl(deviceId, callback);
    }

    public String getDeviceName(String deviceId) {
        return HiPlayDeviceManager.InstanceHolder.INSTANCE.getProtocolName(deviceId);
    }

    /**
     * Delegates to the manager's loadDevices.
     */
    public void release() {
        HiPlayDeviceManager.InstanceHolder.INSTANCE.loadDevices();
    }

    public void init(Context context, IInitStateCallback callback) {
        HiPlayDeviceManager.InstanceHolder.INSTANCE.init(context, callback);
    }

    public void registerCallback( ConfigChangeListener listener) {
        HiPlayDeviceManager.InstanceHolder.INSTANCE.setCallback(listener);
    }

    public boolean addListener(String deviceId, BatteryNoiseListener listener) {
        return HiPlayDeviceManager.InstanceHolder.INSTANCE.registerListener(deviceId, listener);
    }

    /**
     * Returns the boolean result of the manager's disconnectDevice for this id.
     */
    public boolean isDeviceReady(String deviceId) {
        return HiPlayDeviceManager.InstanceHolder.INSTANCE.disconnectDevice(deviceId);
    }

    public void setLevel(String deviceId, int level, SuccessFailureCallback<Integer> callback) {
        HiPlayDeviceManager.InstanceHolder.INSTANCE.setChannel(deviceId, level, callback);
    }

    /**
     * The level arrives through the callback, obtained via the manager's switchChannel.
     */
    public void queryLevel(String deviceId, SuccessFailureCallback<Integer> callback) {
        HiPlayDeviceManager.InstanceHolder.INSTANCE.switchChannel(deviceId, callback);
    }

    public DeviceServiceFacade(int i) {
    }
}
