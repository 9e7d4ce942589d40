/*
 * Runs a Bluetooth LE scan, filters and deduplicates each advertisement, and sends it to one of
 * four resolvers, passing any devices found to a discovery listener. Before a scan starts,
 * refreshScanLists rebuilds macList from stored devices and has every resolver merge its known
 * devices into deviceInfoList. Scan callbacks post their work to a handler on one lazily created
 * HandlerThread shared by all instances, where the payload is parsed and a resolver chosen. The
 * stopped flag, set by stopScanBleDevices, halts dispatch both before and after a result is
 * resolved. scannedMacs outlives single scans and skips addresses whose payload has already
 * parsed.
 */
package unnamed;

import androidx.annotation.RequiresApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.ScanResultParser;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BleDeviceScanner {

    public static final String TAG = BleDeviceScanner.class.getSimpleName().concat("-da-reg-ble");

    public static final int ZERO_VALUE = 0;

    /**
     * Volatile so the unlocked first check in getScanLooper sees a thread that another caller has
     * fully published.
     */
    public static volatile HandlerThread scanThread;

    public static final Object LOCK = new Object();

    public final List<String> macList = new ArrayList<>();

    public final List<AddDeviceInfo> deviceInfoList = new ArrayList<>();

    public final BleScanCallback scanCallback = new BleScanCallback();

    /**
     * Built when the instance is created, so the first scanner starts the shared thread, and later
     * ones post to that same looper.
     */
    public final Handler handler = new Handler(getScanLooper(), null);

    public DeviceDiscoveryListener deviceCallback;

    public final DeviceScanResolver hiLinkStrategy = new BleTouchScanProcessor();

    public final DeviceScanResolver meshStrategy = new BleNearbyDiscoveryProcessor();

    public final DeviceScanResolver otherStrategy = new BleDiscoveryProcessor();

    public final DeviceScanResolver bleOnlyStrategy = new BleManufactureDiscoverer();

    /**
     * A null or empty filter lets every address through. stop() resets it to null.
     */
    public List<String> macFilter;

    /**
     * Used as a set, with each key equal to its value. Entries are added only in processScanResult
     * and nothing here removes them, so an address stays skipped for the life of this scanner.
     */
    public final Map<String, String> scannedMacs = new ConcurrentHashMap<>();

    /**
     * A report delay of zero delivers each result to onScanResult one at a time rather than in
     * batches.
     */
    public final ScanSettings createScanSettings(int reportDelay) {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setReportDelay(reportDelay);
        builder.setScanMode(2);
        return builder.build();
    }

    public void setMacFilter(List<String> list) {
        macFilter = list;
    }

    public static Looper getScanLooper() {
        // Double-checked locking: the inner check stops two racing callers from each starting a
        // thread.
        if (scanThread == null) {
            synchronized (LOCK) {
                if (scanThread == null) {
                    scanThread = new BleScanThread("BleScanHandlerThread");
                    scanThread.start();
                }
            }
        }
        return scanThread.getLooper();
    }

    @RequiresApi(api = 21)
    public void startScanBleDevices(final DeviceDiscoveryListener deviceDiscoveryListener) {
        if (deviceDiscoveryListener == null) {
            Log.warn(true, TAG, ("scanDeviceCallback is null"));
            return;
        }
        Log.info(true, TAG, "startScanBleDevices-----begin");
        BluetoothAdapter adapter = BleBondHelper.getBluetoothAdapter(BaseDeviceEnvironment.getContext());
        if (adapter == null) {
            Log.warn(true, TAG, "bleAdapter is null");
            return;
        }
        // The listener is set and stopped is cleared before the scan starts, so the first results
        // of the new scan are not dropped.
        deviceCallback = deviceDiscoveryListener;
        scanCallback.stopped = false;
        try {
            // Refreshed before startScan so that speaker detection and the resolvers see the
            // current stored devices.
            refreshScanLists();
            BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
            if (leScanner != null) {
                // A null filter list asks the platform for all advertisements; filtering by
                // address happens in onScanResult.
                leScanner.startScan(null, createScanSettings(ZERO_VALUE), scanCallback);
            }
        }
        catch (IllegalStateException unused) {
            Log.error(true, TAG, "startScanBleDevices error: IllegalStateException");
        }
    }

    /**
     * macList is rebuilt first because every resolver reads it. deviceInfoList is cleared so each
     * refresh starts empty, then the resolvers add to it in a fixed order: mesh, HiLink, other,
     * BLE-only.
     */
    public final void refreshScanLists() {
        refreshMacList();
        deviceInfoList.clear();
        meshStrategy.mergeDevices(macList, deviceInfoList);
        hiLinkStrategy.mergeDevices(macList, deviceInfoList);
        otherStrategy.mergeDevices(macList, deviceInfoList);
        bleOnlyStrategy.mergeDevices(macList, deviceInfoList);
    }

    @RequiresApi(api = 21)
    public void stopScanBleDevices() {
        Log.info(true, TAG, "stopScanBleDevices-----begin");
        // The flag is set before stopScan, so results already queued on the handler return early
        // instead of reaching the listener.
        scanCallback.stop();
        BluetoothAdapter adapter = BleBondHelper.getBluetoothAdapter(BaseDeviceEnvironment.getContext());
        if (adapter == null) {
            Log.warn(true, TAG, "stopScanBleDevices adapter null");
            return;
        }
        try {
            BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
            if (leScanner != null) {
                leScanner.stopScan(scanCallback);
            }
        }
        catch (IllegalStateException unused) {
            Log.error(true, TAG, "stopScanBleDevices error: IllegalStateException");
        }
    }

    public final void refreshMacList() {
        macList.clear();
        List<HiLinkDeviceEntity> list = DeviceScanHelper.loadAllDevices();
        collectBleMacs(list, macList);
    }

    /**
     * A HashSet removes duplicates: two entities reporting the same MAC give one entry. A null
     * list leaves macs unchanged, and after a ClassCastException whatever was collected before it
     * is still added.
     */
    public final void collectBleMacs(List<HiLinkDeviceEntity> deviceEntityList, List<String> macs) {
        Set<String> set = new HashSet<>();
        try {
            if (deviceEntityList == null) {
                Log.warn(true, TAG, "setBleDeviceMacAddressList deviceEntityList is null");
                return;
            }
            collectMacsFromEntities(deviceEntityList, set);
        }
        catch (ClassCastException unused) {
            Log.error(true, TAG, "setBleDeviceMacAddressList occur exception");
        }
        macs.addAll(set);
    }

    public final void collectMacsFromEntities(List<HiLinkDeviceEntity> list, Set<String> set) {
        for (HiLinkDeviceEntity deviceEntity : list) {
            if (deviceEntity == null) {
                Log.warn(true, TAG, "setBleDeviceMacAddressList deviceEntity is null");
                continue;
            }
            DeviceInfoEntity deviceInfo = deviceEntity.getDeviceInfo();
            if (deviceInfo == null) {
                Log.warn(true, TAG, "setBleDeviceMacAddressList deviceInfoEntity is null");
                continue;
            }
            // Only entities whose protocol type equals "4" contribute addresses.
            if (!TextUtils.equals(deviceInfo.getProtType(), "4")) {
                continue;
            }
            // Compatible products add only their MAC, and only when it differs from the device id.
            // All other entities add both their serial number and their MAC.
            if (BluetoothDeviceHelper.getInstance().isCompatibleProductId(deviceEntity.getProdId())) {
                String mac = deviceInfo.getMac();
                if (!TextUtils.equals(mac, deviceEntity.getDeviceId())) {
                    Log.info(true, TAG, "setBleDeviceMacAddressList: ", CommonLibUtil.fuzzyData(mac));
                    set.add(mac);
                }
            }
            else {
                set.add(deviceInfo.getSn());
                set.add(deviceInfo.getMac());
            }
        }
    }

    @RequiresApi(api = 21)
    public class BleScanCallback extends ScanCallback {
        /**
         * Written by stop() and startScanBleDevices, and read on the handler thread before and after
         * a result is resolved.
         */
        public volatile boolean stopped = false;

        public void stop() {
            stopped = true;
            macFilter = null;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            String mac = extractMac(result);
            // With a non-empty filter, any address not in the list is dropped before any work is
            // posted.
            if (macFilter != null && !macFilter.isEmpty() && !macFilter.contains(mac)) {
                Log.info(true, TAG, "onScanResult, mac not match");
                return;
            }
            // Addresses whose payload has already parsed are ignored, so each such device is
            // resolved at most once.
            if (scannedMacs.containsKey(mac)) {
                return;
            }
            Log.info(true, TAG, "onScanResult, mac: ", FuzzLogUtil.fuzzyMac(mac));
            // Parsing and resolving run on the scan handler thread, not in the scan callback
            // itself.
            handler.post(() -> dispatchScanResult(result));
        }

        public final void dispatchScanResult(ScanResult result) {
            processScanResult(result);
        }

        public final void processScanResult(ScanResult result) {
            // A stop that happens after the post but before this runs discards the result.
            if (result == null || stopped) {
                return;
            }
            String mac = extractMac(result);
            BleSpecData tlvService = ScanResultParser.of(result).parse();
            // The address is marked only when the payload parses. Results without spec data are
            // resolved again on every advertisement.
            if (tlvService != null) {
                scannedMacs.put(mac, mac);
            }

            DeviceScanResolver scanStrategy;
            // Speaker devices always go to the BLE-only resolver with no spec data. Otherwise,
            // special business goes to HiLink, supported business to mesh, and anything else,
            // including unparsed payloads, to the other resolver. For example, data that is not
            // special but is supported selects meshStrategy.
            if (DeviceScanHelper.isSpeakerBleDevice(result, macList)) {
                scanStrategy = bleOnlyStrategy;
                tlvService = null;
            }
            else {
                scanStrategy = tlvService != null && tlvService.isSpecialBusiness()
                        ? hiLinkStrategy
                        : tlvService != null && tlvService.isSupportedBusiness()
                                ? meshStrategy
                                : otherStrategy;
            }

            List<AddDeviceInfo> discoveredDevices = scanStrategy.resolveScanResult(result, tlvService);
            // Checked again because stop may be called while the resolver is running, and no
            // devices should be reported after that.
            if (stopped) {
                return;
            }
            if (discoveredDevices != null && !discoveredDevices.isEmpty()) {
                deviceCallback.onDeviceDiscovered(discoveredDevices);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> list) {
            super.onBatchScanResults(list);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }

        /**
         * Returns an empty string instead of null when the result or its device is missing, so the
         * filter and map lookups never receive null.
         */
        public final String extractMac(ScanResult result) {
            if (result == null) {
                Log.warn(true, TAG, "processScanResult is null");
                return "";
            }
            BluetoothDevice scannedDevice = result.getDevice();
            if (scannedDevice == null) {
                Log.warn(true, TAG, "processScanResult scannedDevice is null");
                return "";
            }
            return scannedDevice.getAddress();
        }
    }

    /**
     * Logs when the looper loop starts and ends; super.run() blocks until the looper quits.
     */
    public static class BleScanThread extends HandlerThread {
        public BleScanThread(String threadName) {
            super(threadName);
        }

        @Override
        public void run() {
            Log.info(true, TAG, "BleScanHandlerThread in");
            super.run();
            Log.info(true, TAG, "BleScanHandlerThread out");
        }
    }
}
