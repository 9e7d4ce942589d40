/*
 * Tracks connected audio devices in a concurrent map keyed by their identify string, and reports
 * additions and removals to one listener. loadDeviceList walks the bonded devices and calls
 * addDevice for each connected one whose model id is supported. addDevice looks up the model id,
 * falls back to querying the device through the handler, and then either fills in and keeps the
 * entry or drops it. removeDevice releases and disposes an entry before removing it. One shared
 * instance comes from getInstance.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hiaudiodevicekit.audiobluetooth.channel.iconnect.IConnectManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectedAudioDeviceManager {

    public ConcurrentHashMap<String, ChannelDataHandler> devices = new ConcurrentHashMap<>();
    /**
     * Replaced only by loadDeviceList; while null, adds and removes raise no callbacks.
     */
    public DeviceListener2 listener;
    public DeviceHandler handler;
    /**
     * Set by addDevice, which then spins until another thread clears it, since the loop body never
     * does; volatile lets the loop see that write.
     */
    public volatile boolean waitingForModelId;
    public volatile String modelId;

    public ConnectedAudioDeviceManager() {
    }

    /**
     * Holder is initialised on the first call, and Java class initialisation builds INSTANCE
     * exactly once.
     */
    public static ConnectedAudioDeviceManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Gives null both for an invalid identify and for one that is not tracked.
     */
    public ChannelDataHandler getDevice(String identify) {
        if (!DeviceAddressUtils.isValid(identify)) {
            return null;
        }
        return devices.get(identify);
    }

    public void loadDeviceList(DeviceListener2 listener) {
        // Returns before the listener is stored, so a call made while the helper is busy registers
        // nothing.
        if (!BluetoothHelper.getInstance().isIdle()) {
            AudioLogger.warn("DeviceManager", "BluetoothManager off");
            return;
        }
        if (listener != this.listener) {
            this.listener = listener;
        }
        List<BluetoothDevice> bondedDeviceList = BondedDeviceHelper
                .getInstance().getBondedDevices();
        for (BluetoothDevice bluetoothDevice : bondedDeviceList) {
            if (bluetoothDevice == null) {
                continue;
            }

            if (BluetoothHelper.getInstance().isConnected(bluetoothDevice.getAddress())) {
                String modelId = IConnectManager.getInstance().getModelId(bluetoothDevice
                        .getAddress());
                if (ModelIdUtils.isSupportedModel(modelId)) {
                    addDevice(bluetoothDevice.getAddress());
                }
            }
        }
        AudioLogger.info("DeviceManager", "Load Device list done");
    }

    /**
     * Returns true for a duplicate or a newly kept supported device, and false for an invalid or
     * unsupported one.
     */
    public boolean addDevice(String identify) {
        ChannelDataHandler connection = new ChannelDataHandler(identify);
        if (!DeviceAddressUtils.isValid(identify)) {
            return false;
        }
        // putIfAbsent returns the existing entry, so a repeat add returns early with no init and
        // no listener callback.
        if (devices.putIfAbsent(identify, connection) != null) {
            AudioLogger.info("DeviceManager", "Device already added.");
            return true;
        }

        devices.put(identify, connection);
        connection.init();
        String modelId = IConnectManager.getInstance().getModelId(identify);
        AudioLogger.info("DeviceManager", new StringBuilder().append("modelId: ").append(modelId).toString());

        // The device query runs only when handler is set; otherwise an empty id goes straight to
        // the support check.
        if (TextUtils.isEmpty(modelId) && handler != null) {
            AudioLogger.info("DeviceManager", "IConnect went wrong, getting modelID from device.");
            this.modelId = null;
            waitingForModelId = true;
            AudioDeviceInfoHelper.queryDeviceInfo(identify, handler, 1, 2, 1000L);
            // Busy-waits until the flag is cleared once the model id has arrived
            while (waitingForModelId) {
                // Each pass that finds the id sends message 2 again, until the flag is cleared.
                if (!TextUtils.isEmpty(this.modelId)) {
                    modelId = this.modelId;
                    handler.sendEmptyMessage(2);
                }
            }

            AudioLogger.info("DeviceManager",
                    new StringBuilder().append("Current device's modelID(from device): ").append(modelId).toString());
        }

        if (ModelIdUtils.isSupportedModel(modelId)) {
            connection.sessionId = modelId;
            connection.deviceName = BluetoothHelper.getInstance()
                    .getRemoteDevice(identify).getName();
            connection.deviceType = ModelIdUtils.getDeviceType(modelId);
            connection.deviceCategory = ModelIdUtils.getDeviceCategory(modelId);
            connection.init();
            devices.put(identify, connection);

            if (listener != null) {
                listener.onDeviceAdded(connection);
            }
            return true;
        }
        // The entry put earlier is removed and the new handler is released, so an unsupported
        // device leaves nothing behind.
        AudioLogger.info("DeviceManager", "Not AudioSDK supported device");
        devices.remove(identify);
        connection.release();
        return false;
    }

    public boolean removeDevice(String identify) {
        if (!DeviceAddressUtils.isValid(identify)) {
            return false;
        }
        // Any valid identify returns true and notifies the listener, even when nothing was
        // tracked.
        ChannelDataHandler connection = devices.get(identify);
        if (connection != null) {
            connection.release();
            connection.dispose();
        }
        devices.remove(identify);
        if (listener != null) {
            listener.onDeviceRemoved(identify);
        }
        return true;
    }

    public class DeviceHandler extends Handler {
    }

    public static class Holder {

        public static final ConnectedAudioDeviceManager INSTANCE = new ConnectedAudioDeviceManager();
    }

    public interface DeviceListener2 {

        void onDeviceAdded(ChannelDataHandler connection);

        void onDeviceRemoved(String identify);
    }
}
