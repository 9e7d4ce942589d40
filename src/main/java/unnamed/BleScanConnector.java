/*
 * Scans for one BLE device by MAC address and then opens a GATT connection to it over the LE
 * transport, optionally bonding first. connect starts a scan filtered to that address and arms an
 * 8.5 s timeout (message 1013) on a main-looper Handler. Whichever comes first then calls
 * connectDevice: BleScanCallback seeing the target, or the timeout firing, which connects without
 * bonding. The methods share gatt, scanCallback, targetMac and bondRequired, and most of them
 * synchronize on the connector. Failures before a connection exists are reported as
 * onInitBle(false) on the BleCallback.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class BleScanConnector {
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTED = 0;
    public static final String TAG = "g2b";
    public static final int SCAN_TIMEOUT_MS = 8500;
    public static final int MTU_SIZE = 500;

    public BluetoothGatt gatt;

    public AdapterProvider adapterProvider;

    public BleCallback callback;

    public Context context;

    public BleScanCallback scanCallback;

    public boolean bondRequired = false;

    public String targetMac;

    public Handler handler;
    public final BluetoothGattCallback gattCallback;

    /**
     * If callback is null the constructor returns early, so context, callback and adapterProvider
     * stay null while the handler and GATT callback are already built.
     */
    public BleScanConnector(@NonNull Context context, BleCallback callback, AdapterProvider provider) {
        super();
        this.handler = new Handler(Looper.getMainLooper(), new HandlerCallback(this));
        this.gattCallback = new SpeakerGattCallback(this);
        if(callback == null) {
            Log.error(true, "g2b", new Object[]{"mContext is null or callback is null"});
            return;
        }

        this.context = context;
        this.callback = callback;
        this.adapterProvider = provider;
    }

    /**
     * These static helpers give the nested callbacks access to the connector; HandlerCallback
     * calls onScanTimeout when message 1013 arrives.
     */
    public static void onScanTimeout(BleScanConnector connector) {
        connector.handleScanTimeout();
    }

    public static AdapterProvider getAdapterProvider(BleScanConnector connector) {
        return connector.adapterProvider;
    }

    public static BleCallback getCallback(BleScanConnector connector) {
        return connector.callback;
    }

    public static void stopScanFor(BleScanConnector connector) {
        connector.stopScan();
    }

    public static String getTag() {
        return "g2b";
    }

    /**
     * Reuses the existing BluetoothGatt instead of building a new one, so it only works after
     * connectDevice and before destroy, which nulls gatt.
     */
    public synchronized void reconnect() {
        BluetoothGatt bluetoothGatt = this.gatt;
        if(bluetoothGatt == null) {
            Log.error(true, "g2b", new Object[]{"reconnect -> onInitBle false (mBluetoothGatt == null)"});
            BleCallback callback = this.callback;
            if(callback != null) {
                callback.onInitBle(false);
                return;
            }

            return;
        }
        else {
            bluetoothGatt.connect();
        }
    }

    /**
     * Calls createBond only when the state is 10 (BluetoothDevice.BOND_NONE), so a device that is
     * already bonding or bonded is left alone. The address is recorded with BleBondHelper before
     * bonding starts.
     */
    public final void bondDevice(BluetoothDevice device) {
        Object[] logArgs = new Object[]{"current device bond state : ", null};
        int bondState = device.getBondState();
        logArgs[1] = Integer.valueOf(bondState);
        Log.info(true, "g2b", logArgs);
        if(bondState == 10) {
            Log.info(true, "g2b", new Object[]{"to bond device"});
            BleBondHelper.recordBondingDevice(device.getAddress());
            device.createBond();
        }
    }

    public synchronized void setNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        Log.info(true, "g2b", new Object[]{"setCharacteristicNotification"});
        BluetoothGatt bluetoothGatt = this.gatt;
        if(bluetoothGatt == null) {
            Log.error(true, "g2b", new Object[]{"setCharacteristicNotification mBluetoothGatt is null"});
            return;
        }
        else {
            bluetoothGatt.setCharacteristicNotification(characteristic, enable);
        }
    }

    /**
     * Three checks each report onInitBle(false) and return: an empty MAC, a null adapter, and a
     * null LE scanner. Otherwise the method starts a scan whose result or timeout leads to
     * connectDevice.
     */
    public synchronized void connect(String mac, boolean bond) {
        if(TextUtils.isEmpty(mac)) {
            Log.error(true, "g2b", new Object[]{"connect mac is null"});
            if(this.callback != null) {
                this.callback.onInitBle(false);
            }

            return;
        }

        Log.info(true, "g2b", new Object[]{"connect"});
        BluetoothAdapter mBluetoothAdapter = this.adapterProvider.getBluetoothAdapter();
        if(mBluetoothAdapter == null) {
            Log.error(true, "g2b", new Object[]{"connect bluetoothAdapter is null"});
            if(this.callback != null) {
                this.callback.onInitBle(false);
            }

            return;
        }

        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if(scanner == null) {
            Log.error(true, "g2b", new Object[]{"connect scanner is null"});
            if(this.callback != null) {
                this.callback.onInitBle(false);
            }

            return;
        }
        else {
            this.targetMac = mac;
            Log.info(true, "g2b", new Object[]{"start find device[", CommonLibUtil
                    .fuzzyHalfData(mac), "]"});
            this.bondRequired = bond;
            // stopScan reads this.scanCallback, so it must run before the field is replaced, or
            // the previous scan could no longer be stopped.
            this.stopScan();
            this.scanCallback = new BleScanCallback(mac, bond);
            ArrayList<ScanFilter> filters = new ArrayList<>(1);
            ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
            filterBuilder.setDeviceAddress(mac);
            filters.add(filterBuilder.build());
            // Clearing any pending timeout before posting a new one leaves at most one message
            // 1013 queued per connect call.
            this.handler.removeMessages(1013);
            this.handler.sendEmptyMessageDelayed(1013, 8500L);
            scanner.startScan(filters, this.buildScanSettings(), this.scanCallback);
        }
    }

    /**
     * Stops the scan and the timeout first, so no late scan result or timeout can start a new
     * connection after the disconnect.
     */
    public synchronized void disconnect() {
        Log.info(true, "g2b", new Object[]{"disconnect"});
        this.stopScan();
        this.handler.removeMessages(1013);
        BluetoothGatt bluetoothGatt = this.gatt;
        if(bluetoothGatt == null) {
            Log.error(true, "g2b", new Object[]{"disconnect mBluetoothGatt is null"});
            return;
        }
        else {
            bluetoothGatt.disconnect();
            this.removeBond();
        }
    }

    /**
     * Cancelling the timeout here stops a pending message 1013 from calling connectDevice a second
     * time after a scan match.
     */
    public synchronized void connectDevice(String mac, boolean bond) {
        this.handler.removeMessages(1013);
        Log.info(true, "g2b", new Object[]{"Do connect is bond: ", Boolean.valueOf(bond)});
        if(TextUtils.isEmpty(mac)) {
            Log.warn(true, "g2b", new Object[]{"Do connect, mac is empty."});
            return;
        }

        BluetoothAdapter mBluetoothAdapter = this.adapterProvider.getBluetoothAdapter();
        if(mBluetoothAdapter == null) {
            Log.warn(true, "g2b", new Object[]{"Do connect, bluetoothAdapter is null."});
            return;
        }

        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
        if(device == null) {
            Log.warn(true, "g2b", new Object[]{"Bluetooth device is null."});
            return;
        }

        if(bond) {
            this.bondDevice(device);
        }

        Log.info(true, "g2b", new Object[]{"Ble connect with transport ble."});
        // The previous GATT client is closed before it is replaced, so the old handle is released
        // rather than left open behind the new one.
        if(this.gatt != null) {
            this.gatt.close();
        }
        // autoConnect is false, so this is a direct connection attempt; transport 2 is
        // BluetoothDevice.TRANSPORT_LE.
        this.gatt = device.connectGatt(this.context, false, this.gattCallback, 2);
    }

    public synchronized void discoverServices() {
        Log.info(true, "g2b", new Object[]{"discoverService"});
        if(this.gatt == null) {
            Log.error(true, "g2b", new Object[]{"discoverService -> onInitBle false (mBluetoothGatt == null)"});
            this.callback.onInitBle(false);
            return;
        }
        else {
            this.gatt.discoverServices();
        }
    }

    /**
     * The outcome of the 500-byte MTU request arrives asynchronously on gattCallback, not as a
     * return value here.
     */
    @TargetApi(value = 21) public synchronized void requestMtu() {
        Log.info(true, "g2b", new Object[]{"setMtu scene 1"});
        if(this.gatt == null) {
            Log.error(true, "g2b", new Object[]{"setMtu -> onInitBle false (mBluetoothGatt == null)"});
            if(this.callback != null) {
                this.callback.onInitBle(false);
            }

            return;
        }
        else {
            this.gatt.requestMtu(500);
        }
    }

    /**
     * The cache refresh runs before close because it is invoked on the still-open gatt. Nulling
     * gatt afterwards makes reconnect, discoverServices and requestMtu report failure.
     */
    public synchronized void destroy() {
        Log.info(true, "g2b", new Object[]{"destroy"});
        this.refreshDeviceCache();
        if(this.gatt != null) {
            this.gatt.close();
            this.gatt = null;
        }
    }

    public synchronized BluetoothGatt getGatt() {
        return this.gatt;
    }

    /**
     * Reads the MAC before stopScan, then connects directly even though the device was not seen.
     * bond is forced to false, so connect(mac, true) that times out after 8500 ms ends in
     * connectDevice(mac, false).
     */
    public final synchronized void handleScanTimeout() {
        String targetMac = "";
        if(this.scanCallback != null) {
            targetMac = this.scanCallback.getTargetMac();
        }

        this.stopScan();
        if(TextUtils.isEmpty(targetMac)) {
            Log.warn(true, "g2b", new Object[]{"handleScanOverTime, mac is empty"});
            return;
        }
        else {
            Log.info(true, "g2b", new Object[]{"handleScanOverTime， do connect"});
            this.connectDevice(targetMac, false);
        }
    }

    /**
     * Marking the callback as found before stopping the scan makes any result delivered after this
     * point ignored by onScanResult.
     */
    public final synchronized void stopScan() {
        BluetoothAdapter mBluetoothAdapter = this.adapterProvider.getBluetoothAdapter();
        if(mBluetoothAdapter == null) {
            Log.error(true, "g2b", new Object[]{"stop scanner failed, adapter is null"});
            return;
        }

        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if(scanner == null) {
            Log.error(true, "g2b", new Object[]{"stop scanner failed, scanner is null"});
            return;
        }

        if(this.scanCallback == null) {
            Log.error(true, "g2b", new Object[]{"stop scanner failed, mBleConnectScanCallback is null"});
            return;
        }
        else {
            Log.info(true, "g2b", new Object[]{"stop scanner"});
            this.scanCallback.setFound(true);
            scanner.stopScan(this.scanCallback);
        }
    }

    /**
     * Report delay 0 delivers each result immediately; scan mode 1 is
     * ScanSettings.SCAN_MODE_BALANCED.
     */
    public final ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setReportDelay(0L);
        builder.setScanMode(1);
        return builder.build();
    }

    /**
     * Calls BluetoothGatt's non-public refresh method through reflection and only logs its Boolean
     * result. Reflection failures are caught and logged, so destroy still goes on to close the
     * connection.
     */
    public final synchronized void refreshDeviceCache() {
        try {
            Method method = BluetoothGatt.class.getMethod("refresh", new Class[0]);
            if(this.gatt != null) {
                Object result = method.invoke(this.gatt, new Object[0]);
                if((result instanceof Boolean)) {
                    boolean recache = ((Boolean)result).booleanValue();
                    Log.info(true, "g2b", new Object[]{"refreshDeviceCache " + recache});
                }
            }
        }
        catch(NoSuchMethodException | SecurityException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            Log.error(true, "g2b", new Object[]{"refreshDeviceCache error "});
        }
    }

    /**
     * Acts only when the last connect asked for bonding and the device is in state 12
     * (BluetoothDevice.BOND_BONDED). removeBond is reached by reflection because it is not part of
     * the public API.
     */
    public final void removeBond() {
        if(this.bondRequired && !TextUtils.isEmpty(this.targetMac)) {
            BluetoothAdapter mBluetoothAdapter = this.adapterProvider.getBluetoothAdapter();
            if(mBluetoothAdapter == null) {
                Log.warn(true, "g2b", new Object[]{"remove bond, bluetoothAdapter is null"});
                return;
            }

            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(this.targetMac);
            if(device == null) {
                Log.warn(true, "g2b", new Object[]{"remove bond, bluetooth deivce is null"});
                return;
            }

            Object[] logArgs = new Object[]{"remove bond current state: ", null};
            int bondState = device.getBondState();
            logArgs[1] = Integer.valueOf(bondState);
            Log.info(true, "g2b", logArgs);
            if(bondState != 12) {
                return;
            }

            try {
                Class.forName("android.bluetooth.BluetoothDevice")
                        .getMethod("removeBond")
                        .invoke(device);
            }
            catch(IllegalAccessException | InvocationTargetException |
                    NoSuchMethodException | ClassNotFoundException e) {
                Log.error(true, "g2b", new Object[]{"remove bond exception."});
            }
        }
    }

    /**
     * Runs the scan timeout (message 1013) on the main looper.
     */
    public static class HandlerCallback implements Handler.Callback {
        public final BleScanConnector connector;

        public HandlerCallback(BleScanConnector connector) {
            this.connector = connector;
        }

        @Override
        public boolean handleMessage(android.os.Message msg) {
            if (msg != null && msg.what == 1013) {
                BleScanConnector.onScanTimeout(connector);
            }
            // Returning true marks every message as handled, including any whose what is not 1013.
            return true;
        }
    }

    /**
     * Holds the MAC and bond flag of one connect call; found keeps a burst of matching results
     * from connecting more than once.
     */
    public class BleScanCallback extends ScanCallback {
        public String targetMac;
        public boolean bond;
        public boolean found;

        public BleScanCallback(String targetMac, boolean bond) {
            super();
            this.found = false;
            this.targetMac = targetMac;
            this.bond = bond;
        }

        public String getTargetMac() {
            return this.targetMac;
        }

        public void setFound(boolean result) {
            this.found = result;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if(result == null) {
                Log.warn(true, BleScanConnector.getTag(), new Object[]{"scan result is null"});
                return;
            }

            BluetoothDevice device = result.getDevice();
            if(device == null) {
                Log.warn(true, BleScanConnector.getTag(), new Object[]{"scan device is null"});
                return;
            }

            Object[] logArgs = new Object[7];
            logArgs[0] = "onScanResult mac[";
            String mac = device.getAddress();
            logArgs[1] = CommonLibUtil.fuzzyHalfData(mac);
            logArgs[2] = "]targetMac[";
            logArgs[3] = CommonLibUtil.fuzzyHalfData(this.targetMac);
            logArgs[4] = "][";
            logArgs[5] = Boolean.valueOf(this.found);
            logArgs[6] = "]";
            Log.info(true, BleScanConnector.getTag(), logArgs);
            // found is set before stopScan and connectDevice, so a second matching result arriving
            // meanwhile fails this check.
            if(CommonUtils.macEquals(device.getAddress(), this.targetMac) && !this.found) {
                Log.info(true, "g2b", new Object[]{"find device, connect it"});
                this.found = true;
                BleScanConnector.this.stopScan();
                BleScanConnector.this.connectDevice(this.targetMac, this.bond);
            }
        }
    }
}
