/*
 * Keeps one GATT link at a time. bondAndConnect and connectFromExtras resolve the MAC to a device,
 * store it in address, and reach connectDevice, which opens the GATT with gattCallback and creates
 * a BleSendTask on it. When a bond is needed, a bond-state receiver waits for the device to end in
 * bonded or none before connecting. Most methods synchronize on the connector, so gatt, sendTask,
 * address and bondReceiver are replaced under one lock. disconnect releases the send task and
 * drops the link, while destroy refreshes and closes the GATT object.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * Drives the GATT link of one BLE device for AdvBleManager, the GATT counterpart of
 * SlePairConnector: bonding when asked, connecting, descriptor and MTU setup, and the packet
 * sending through a BleSendTask. The connect bundle may carry "connectPriority" (0 to 2) and
 * "is2MPhy".
 */
public class BleConnector {
    public static final String TAG = "b4b";
    public static final String CONNECT_PRIORITY_KEY = "connectPriority";
    public static final String PHY_2M_KEY = "is2MPhy";
    /**
     * The standard Client Characteristic Configuration descriptor, whose value turns notifications
     * or indications on or off at the device.
     */
    public static final UUID CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int NOTIFY_TYPE_INDICATE = 2;
    public static final int NOTIFY_TYPE_NOTIFY = 3;

    public final Context context;
    public final BleGattCallback gattCallback;
    public final boolean use2MPhy;
    public BluetoothGatt gatt;
    public BleSendTask sendTask;
    public String address;
    public BroadcastReceiver bondReceiver;

    /**
     * When the bundle has no priority key, -1 is passed to the GATT callback. With no bundle at
     * all, no priority is set and 2M PHY stays off.
     */
    public BleConnector(Context context, BleGattListener listener, Bundle extras) {
        this.context = context;
        this.gattCallback = new BleGattCallback(listener);
        if (extras != null) {
            gattCallback.setConnectionPriority(extras.getInt(CONNECT_PRIORITY_KEY, -1));
        }
        this.use2MPhy = extras != null && extras.getBoolean(PHY_2M_KEY, false);
    }

    /**
     * Bonds first when the device is not bonded yet; the connect follows once the bond is made.
     */
    public synchronized void bondAndConnect(String mac) {
        // An invalid MAC or a missing adapter gives null, and the method then returns without
        // changing address and without any callback.
        BluetoothDevice device = getRemoteDevice(mac);
        if (device == null) {
            return;
        }
        // Stored before bonding so that onBondStateChanged can match broadcasts to this device.
        address = mac;
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            connectDevice(device);
            return;
        }
        // Registered before createBond so that no state change is missed.
        registerBondReceiver();
        // When the bond cannot even start, no broadcast will come, so the connect happens right
        // away.
        if (!device.createBond()) {
            Log.warn(true, TAG, "createBond failed, connect directly");
            unregisterBondReceiver();
            connectDevice(device);
        }
    }

    /**
     * Connects without bonding; the connect options come from the bundle given at construction.
     */
    public synchronized void connectFromExtras(String mac) {
        BluetoothDevice device = getRemoteDevice(mac);
        if (device == null) {
            return;
        }
        address = mac;
        connectDevice(device);
    }

    public final BluetoothDevice getRemoteDevice(String mac) {
        // TextUtils.isEmpty also covers null. checkBluetoothAddress accepts only upper-case hex in
        // the "AA:BB:CC:DD:EE:FF" form.
        if (TextUtils.isEmpty(mac) || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            Log.warn(true, TAG, "invalid mac");
            return null;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Log.warn(true, TAG, "bluetooth adapter is null");
            return null;
        }
        return adapter.getRemoteDevice(mac);
    }

    public final synchronized void connectDevice(BluetoothDevice device) {
        Log.info(true, TAG, "connect ", FuzzLogUtil.fuzzyMac(device.getAddress()), " 2M phy ", use2MPhy);
        if (use2MPhy) {
            // autoConnect false makes this a direct connect attempt. The mask asks for the LE 2M
            // PHY as the preferred PHY.
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE,
                BluetoothDevice.PHY_LE_2M_MASK);
        } else {
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        }
        if (gatt == null) {
            Log.warn(true, TAG, "connectGatt returned null");
            return;
        }
        // A new send task is made for each new GATT object, so packets always go to the current
        // link.
        sendTask = new BleSendTask(gatt);
    }

    public synchronized BluetoothGatt getGatt() {
        return gatt;
    }

    public synchronized void discoverServices() {
        if (gatt == null) {
            Log.warn(true, TAG, "discoverServices gatt is null");
            return;
        }
        // Only starts discovery. The result arrives asynchronously through gattCallback.
        gatt.discoverServices();
    }

    public synchronized void requestMtu(int mtu) {
        if (gatt == null) {
            Log.warn(true, TAG, "requestMtu gatt is null");
            return;
        }
        // The negotiated MTU arrives later through gattCallback.
        gatt.requestMtu(mtu);
    }

    /**
     * Enables indications (type 2) or notifications (type 3), any other type disables them.
     *
     * @return true when the descriptor write was started, so a descriptor callback will follow
     */
    public synchronized boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, int type) {
        if (gatt == null || characteristic == null) {
            Log.warn(true, TAG, "setCharacteristicNotification gatt or characteristic is null");
            return false;
        }
        // For example, type 3 gives enable true and the notification value, while type 0 gives
        // enable false and the disable value.
        boolean enable = type == NOTIFY_TYPE_INDICATE || type == NOTIFY_TYPE_NOTIFY;
        // This only changes local delivery. The descriptor write below is what tells the device.
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_DESCRIPTOR);
        // A characteristic without the configuration descriptor cannot be switched at the device,
        // so the result is false.
        if (descriptor == null) {
            return false;
        }
        if (type == NOTIFY_TYPE_INDICATE) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        } else if (type == NOTIFY_TYPE_NOTIFY) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        return gatt.writeDescriptor(descriptor);
    }

    public synchronized boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null) {
            Log.warn(true, TAG, "writeCharacteristic gatt or characteristic is null");
            return false;
        }
        // Sends the value already set on the characteristic. True only means the write was queued.
        return gatt.writeCharacteristic(characteristic);
    }

    public void sendCharacteristics(List<AdvSender.Packet<BluetoothGattCharacteristic>> packets) {
        // The method is not synchronized, so it copies to a local. A concurrent disconnect that
        // clears sendTask then cannot null it between the check and the call.
        BleSendTask task = sendTask;
        if (task == null) {
            Log.warn(true, TAG, "send task is null");
            return;
        }
        task.sendAll(packets);
    }

    /**
     * Disconnects the link; with unbond, the bond made for the device is removed too.
     */
    public synchronized void disconnect(String mac, boolean unbond) {
        // Removed first so that a late bond broadcast cannot start a new connect after this
        // disconnect.
        unregisterBondReceiver();
        if (sendTask != null) {
            sendTask.release();
            sendTask = null;
        }
        if (gatt != null) {
            // The GATT object is kept open for reuse or for destroy, which closes it.
            gatt.disconnect();
        }
        if (!unbond) {
            return;
        }
        // An empty or null mac falls back to the address of the last connect.
        BluetoothDevice device = getRemoteDevice(TextUtils.isEmpty(mac) ? address : mac);
        if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED) {
            // removeBond is not public API, so it is reached by reflection, and only for a device
            // that is still bonded.
            invokeHidden(device, "removeBond");
        }
    }

    public synchronized void destroy() {
        if (gatt != null) {
            // refresh, reached by reflection, clears the cached services of the device before the
            // object is closed.
            invokeHidden(gatt, "refresh");
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Looks up a public no-argument method by name. A lookup or call failure is only logged, and a
     * successful call logs its return value.
     */
    public static void invokeHidden(Object target, String name) {
        try {
            Method method = target.getClass().getMethod(name);
            Log.info(true, TAG, name, " result ", method.invoke(target));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.warn(true, TAG, name, " failed");
        }
    }

    public final void registerBondReceiver() {
        if (context == null) {
            return;
        }
        // Keeps at most one receiver registered, so each bond change triggers at most one connect.
        unregisterBondReceiver();
        bondReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                onBondStateChanged(intent);
            }
        };
        context.registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    public final synchronized void unregisterBondReceiver() {
        if (context == null || bondReceiver == null) {
            return;
        }
        context.unregisterReceiver(bondReceiver);
        bondReceiver = null;
    }

    public final synchronized void onBondStateChanged(Intent intent) {
        if (intent == null) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Broadcasts for other devices are ignored, and the receiver stays registered.
        if (device == null || !TextUtils.equals(device.getAddress(), address)) {
            return;
        }
        // A missing state extra reads as BOND_NONE, and so it also leads to a connect.
        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        Log.info(true, TAG, "bond state ", state);
        // BOND_BONDING is an intermediate state, so the receiver keeps waiting for the final one.
        if (state == BluetoothDevice.BOND_BONDED || state == BluetoothDevice.BOND_NONE) {
            // A failed bond still tries the plain connect; the connection result tells the caller.
            unregisterBondReceiver();
            connectDevice(device);
        }
    }
}
