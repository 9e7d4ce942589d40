/*
 * Coordinates several discovery methods (repeated CoAP rounds, BLE, USB, SLE and a speaker host
 * query) by posting timed messages to one handler on a looper thread shared by all instances.
 * Public entry points store the listener and queue messages; ScanHandler dispatches them on that
 * thread to the start, stop and timeout methods, which call the individual scanners.
 * pendingScanCount tracks the round chain and each BLE and SLE request, and only the end that
 * leaves it at zero or below reports onDeviceDiscoveryFinished. stopScan clears queued work, the
 * count and both callbacks, while the speaker query re-posts itself with a bundle holding its
 * state until a final flag.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeBundle;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Device Scanner
 */
public class DeviceScanner implements DeviceScanOperations {
    public static final String LOG_TAG = DeviceScanner.class.getSimpleName() + "-da-scan";

    /**
     * Message codes dispatched by ScanHandler.processMessage; each entry point queues one or more
     * of them on timerHandler.
     */
    public static final int MSG_SCAN_ROUND = 1000;

    public static final int MSG_BLE_SCAN = 1001;

    public static final int MSG_BLE_STOP = 1002;

    public static final int MSG_BLE_TIMEOUT = 1003;

    public static final int MSG_USB_SCAN = 1004;

    public static final int MSG_SLE_SCAN = 1005;

    public static final int MSG_SLE_STOP = 1006;

    public static final int MSG_SLE_TIMEOUT = 1007;

    public static final int MSG_SPEAKER_HOST = 1008;

    public static final int DEFAULT_SCAN_ROUNDS = 5;

    public static final int BROADCAST_SCAN_DELAY = 2000;

    public static final int SLE_SCAN_DELAY = 2000;

    public static final int COAP_SCAN_DELAY = 2000;

    public static final int BLE_SCAN_DELAY = 2000;

    /**
     * Delay before an SLE scan starts, against 2000 ms for BLE; starts and timeouts are both
     * measured from the request.
     */
    public static final int SLE_START_DELAY = 200;

    public static final int SCAN_FLAG_NONE = 0;

    public static final String HOME_VISION_TYPE = "4";

    /**
     * Shared by every DeviceScanner and created on first use; volatile lets the unlocked null
     * check in obtainScanLooper see a thread started by another caller.
     */
    public static volatile HandlerThread scanThread = null;

    public static final Object threadLock = new Object();

    public Context context;

    /**
     * The round chain and each BLE or SLE request add one; each end subtracts one, so whichever
     * counted scan ends last reports finish.
     */
    public AtomicInteger pendingScanCount = new AtomicInteger(0);

    public ScanHandler timerHandler;

    public DeviceDiscoveryListener discoveryListener;

    public volatile BaseCallback<String> speakerCallback;

    public ClientInfoEntity clientInfo;

    /**
     * Bit set read by performScanRound; the default 5 is 4 | 1, enabling both the CoAP scans and
     * the report of stored devices.
     */
    public int scanType = 5;

    public int scanRounds = DEFAULT_SCAN_ROUNDS;

    /**
     * Milliseconds between rounds; scanWifiAp keeps the previous value when delayTime is
     * SCAN_FLAG_NONE.
     */
    public int scanInterval = COAP_SCAN_DELAY;

    public volatile String sessionId = "";

    public ProductScanHelper deviceStore;

    public CoapClient coapScanner;

    public BleDeviceScanner bleDeviceManager;

    public UsbDeviceRegistrar usbDeviceManager;

    public SleScanner sleScanner;

    public DeviceScanner(Context context, ClientInfoEntity clientInfoEntity) {
        deviceStore = ProductScanHelper.getInstance();
        coapScanner = new CoapClient();
        this.context = context;
        this.clientInfo = clientInfoEntity;
        timerHandler = new ScanHandler(this, obtainScanLooper());
        bleDeviceManager = new BleDeviceScanner();
        usbDeviceManager = new UsbDeviceRegistrar();
    }

    /**
     * The second null check inside the lock stops two callers from both creating a thread;
     * getLooper on a started HandlerThread waits until its looper exists.
     */
    public static Looper obtainScanLooper() {
        if (scanThread == null) {
            synchronized (threadLock) {
                if (scanThread == null) {
                    scanThread = new ScanHandlerThread("ScanHandlerThread");
                    scanThread.start();
                }
            }
        }

        return scanThread.getLooper();
    }

    @Override
    public void scanWifiAp(int roundCount, int delayTime, int scanType,
                           DeviceDiscoveryListener listener) {
        Log.info(true, LOG_TAG, "scanDeviceWifiAp in ", roundCount, ", ", delayTime, ", ",
            scanType);
        if (listener == null) {
            Log.warn(true, LOG_TAG, "scanDeviceWifiAp baseCallback is null");
            return;
        }
        discoveryListener = listener;
        this.scanType = scanType;
        scanRounds = DEFAULT_SCAN_ROUNDS;
        // Example: scanWifiAp(0, 0, 5, l) gives five rounds at the current interval; scanWifiAp(3,
        // 1000, 4, l) gives three CoAP-only rounds 1000 ms apart.
        if (roundCount != SCAN_FLAG_NONE) {
            scanRounds = roundCount;
        }
        if (delayTime != SCAN_FLAG_NONE) {
            scanInterval = delayTime;
        }
        // A chain still queued already holds its pending count, so only a new chain adds one.
        if (timerHandler == null || !timerHandler.hasMessages(MSG_SCAN_ROUND)) {
            pendingScanCount.incrementAndGet();
        }
        if (timerHandler != null) {
            // Removing before sending restarts the chain at once without leaving two round chains
            // queued.
            timerHandler.removeMessages(MSG_SCAN_ROUND);
            timerHandler.sendEmptyMessage(MSG_SCAN_ROUND);
        }
    }

    /**
     * Both delays count from this call, so with scanDuration 10000 the BLE scan starts at 2 s and
     * is stopped at 10 s, about 8 s of scanning.
     */
    @Override
    public void scanBle(DeviceDiscoveryListener listener, int scanDuration) {
        if (listener == null) {
            return;
        }

        if (timerHandler == null) {
            return;
        }

        Log.info(true, LOG_TAG, "scanBleDevice: ", scanDuration);
        discoveryListener = listener;
        timerHandler.sendEmptyMessageDelayed(MSG_BLE_SCAN, BLE_SCAN_DELAY);
        timerHandler.sendEmptyMessageDelayed(MSG_BLE_TIMEOUT, scanDuration);
        pendingScanCount.incrementAndGet();
    }

    /**
     * The USB scan starts 2000 ms later; scanDuration only goes to the log and pendingScanCount is
     * not raised, so USB plays no part in deciding when discovery is reported finished.
     */
    public void scanUsb(DeviceDiscoveryListener listener, int scanDuration) {
        if (listener == null) {
            return;
        }

        if (timerHandler == null) {
            return;
        }

        Log.info(true, LOG_TAG, "scanUsbDevice: ", scanDuration);
        discoveryListener = listener;
        timerHandler.sendEmptyMessageDelayed(MSG_USB_SCAN, SLE_SCAN_DELAY);
    }

    @Override
    public void scanSle(DeviceDiscoveryListener listener, int scanDuration) {
        if (listener == null) {
            return;
        }
        if (timerHandler == null) {
            return;
        }
        Log.info(true, LOG_TAG, "Scan sle device: ", scanDuration);
        discoveryListener = listener;
        timerHandler.sendEmptyMessageDelayed(MSG_SLE_SCAN, SLE_START_DELAY);
        timerHandler.sendEmptyMessageDelayed(MSG_SLE_TIMEOUT, scanDuration);
        pendingScanCount.incrementAndGet();
    }

    /**
     * Drops the listener so nothing more is reported, closes a running speaker query with code 0
     * "finish", and zeroes rounds and the pending count. The BLE and SLE cancel calls remove their
     * timeouts, so neither reports finish, and queue stop messages so the scanners stop on the
     * scan thread.
     */
    @Override
    public void stopScan() {
        if (timerHandler != null) {
            Log.info(true, LOG_TAG, "stopScan");
            timerHandler.removeMessages(MSG_SCAN_ROUND);
            timerHandler.removeMessages(MSG_BLE_SCAN);
            timerHandler.removeMessages(MSG_USB_SCAN);
            timerHandler.removeMessages(MSG_SPEAKER_HOST);
        }

        discoveryListener = null;

        if (speakerCallback != null) {
            Log.info(true, "stop scan speaker host, sessionId: " + CommonLibUtil
                .fuzzyData(sessionId));
            speakerCallback.onResult(0, "finish", null);
            speakerCallback = null;
        }

        scanRounds = 0;
        pendingScanCount.set(0);

        cancelBleScan();
        cancelSleScan();
    }

    public void setDeviceFilter(List<String> macFilters) {
        if (bleDeviceManager != null) {
            bleDeviceManager.setMacFilter(macFilters);
        }
    }

    /**
     * Only stores the callback and posts the first step; a second call replaces the stored
     * callback, which then also receives results of any chain still running.
     */
    @Override
    public void scanSpeakerHost(Bundle bundle, BaseCallback<String> callback) {
        if (callback == null || bundle == null) {
            Log.warn(true, LOG_TAG, "invalid params");
            return;
        }

        if (timerHandler == null) {
            Log.warn(true, LOG_TAG, "Thread is null");
            callback.onResult(-1, "Thread is null", null);
            return;
        }

        Log.info(true, LOG_TAG, "scan speaker host start");
        speakerCallback = callback;
        Message msg = Message.obtain();
        msg.what = MSG_SPEAKER_HOST;
        msg.setData(bundle);
        timerHandler.sendMessage(msg);
    }

    /**
     * Runs on the scan thread and routes each message code to the scanner passed in; a null
     * scanner or message is ignored.
     */
    public static class ScanHandler extends WeakRefHandler<DeviceScanner> {
        public ScanHandler(DeviceScanner hostInstane, Looper looper) {
            super(hostInstane, looper);
        }

        public final void handleScanDevice(DeviceScanner deviceScanner) {
            Log.info(true, LOG_TAG, "start scan device...");
            deviceScanner.performScanRound();
            deviceScanner.checkScanStatus();
        }

        /**
         * Example: with a round chain and a BLE scan running the count is 2, so this timeout
         * leaves 1 and reports nothing.
         */
        public final void handleScanBleTimeout(DeviceScanner deviceScanner) {
            deviceScanner.stopScanBleDevices();
            if (deviceScanner.pendingScanCount.decrementAndGet() > 0) {
                Log.info(true, LOG_TAG, "handleScanBleTimeout discovery not finish");
                return;
            }
            Log.info(true, LOG_TAG, "handleScanBleTimeout scan ble finish");
            if (deviceScanner.discoveryListener != null) {
                deviceScanner.discoveryListener.onDeviceDiscoveryFinished();
            }
        }

        public final void handleScanSleTimeout(DeviceScanner deviceScanner) {
            deviceScanner.stopSleScan();
            if (deviceScanner.pendingScanCount.decrementAndGet() > 0) {
                Log.info(true, LOG_TAG, "handleSleScanTimeout discovery not finish");
                return;
            }
            Log.info(true, LOG_TAG, "handleSleScanTimeout scan sle finish");
            if (deviceScanner.discoveryListener != null) {
                deviceScanner.discoveryListener.onDeviceDiscoveryFinished();
            }
        }

        @Override
        public void processMessage(DeviceScanner deviceScanner, Message msg) {
            if (deviceScanner == null || msg == null) {
                return;
            }
            Log.info(true, LOG_TAG, "TimerHandler msg ", msg.what);

            switch (msg.what) {
                case MSG_SCAN_ROUND:
                    handleScanDevice(deviceScanner);
                    break;
                case MSG_BLE_SCAN:
                    deviceScanner.startScanBleDevices();
                    break;
                case MSG_BLE_STOP:
                    deviceScanner.stopScanBleDevices();
                    break;
                case MSG_BLE_TIMEOUT:
                    handleScanBleTimeout(deviceScanner);
                    break;
                case MSG_USB_SCAN:
                    deviceScanner.startScanUsbDevices();
                    break;
                case MSG_SLE_SCAN:
                    deviceScanner.startSleScan();
                    break;
                case MSG_SLE_STOP:
                    deviceScanner.stopSleScan();
                    break;
                case MSG_SLE_TIMEOUT:
                    handleScanSleTimeout(deviceScanner);
                    break;
                case MSG_SPEAKER_HOST:
                    // The callback is read when the message is handled, so once stopScan has
                    // cleared it, handleSpeakerHostScan drops the step.
                    deviceScanner.handleSpeakerHostScan(msg.getData(),
                        deviceScanner.getSpeakerCallback());
                    break;
                default:
                    break;
            }
        }
    }

    public static class ScanHandlerThread extends HandlerThread {
        public ScanHandlerThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            Log.info(true, LOG_TAG, "ScanHandlerThread in");
            super.run();
            Log.info(true, LOG_TAG, "ScanHandlerThread out");
        }
    }

    /**
     * Removing the timeout as well as the start keeps a cancelled BLE scan out of
     * handleScanBleTimeout, so it neither lowers the count nor reports finish.
     */
    public void cancelBleScan() {
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_BLE_SCAN);
            timerHandler.removeMessages(MSG_BLE_TIMEOUT);
            timerHandler.sendEmptyMessage(MSG_BLE_STOP);
        }
    }

    public void stopScanBleDevices() {
        Log.info(true, LOG_TAG, "stopScanBleDevices-----begin");
        // When Bluetooth or location is off, this returns without stopping anything, and the retry
        // queued by the check is removed again.
        if (rescheduleBleIfUnavailable()) {
            if (timerHandler != null) {
                timerHandler.removeMessages(MSG_BLE_SCAN);
            }
            return;
        }
        if (bleDeviceManager == null) {
            Log.info(true, LOG_TAG, "stopScanBleDevices sAddBleDeviceManager is null");
            return;
        }
        bleDeviceManager.stopScanBleDevices();
    }

    public final void performScanRound() {
        // bit 4: CoAP and broadcast scans; bit 1: report the stored devices
        if ((scanType & 4) != 0) {
            // Four CoAP requests per round, each with a new callback object bound to this scanner.
            startScanDeviceCoap();
            startScanHomeCenterCoap();
            startScanBroadCastCoap();
            startScanHomeCenterBroadCast();
        }

        if ((scanType & 1) != 0) {
            List<AddDeviceInfo> devicesList = deviceStore.getScanDeviceInfos();
            if (!devicesList.isEmpty() && discoveryListener != null) {
                discoveryListener.onDeviceDiscovered(devicesList);
            }
        }
    }

    /**
     * Pre-decrement: with scanRounds 5, rounds run at 0 to 4 intervals and the fifth call takes
     * the else branch, so exactly scanRounds rounds run; zero or negative ends after one. Each
     * continuing round also queues a USB scan.
     */
    public final void checkScanStatus() {
        /**
         * 判断扫描轮次，轮次用完则停止扫描，并上报结果
         */
        if (timerHandler != null && --scanRounds > 0) {
            timerHandler.sendEmptyMessageDelayed(MSG_SCAN_ROUND, scanInterval);
            timerHandler.sendEmptyMessageDelayed(MSG_USB_SCAN, scanInterval);
        } else {
            Log.info(true, LOG_TAG, "checkScanStatus scan finished");
            if (pendingScanCount.decrementAndGet() > 0) {
                Log.info(true, LOG_TAG, "checkScanStatus discovery not finish");
                return;
            }
            if (discoveryListener != null) {
                discoveryListener.onDeviceDiscoveryFinished();
            }
        }
    }

    public final void notifySingleDevice(AddDeviceInfo info) {
        List<AddDeviceInfo> infoList = new ArrayList<>(1);
        infoList.add(info);
        if (discoveryListener != null) {
            discoveryListener.onDeviceDiscovered(infoList);
        }
    }

    public final void startScanDeviceCoap() {
        Log.info(true, LOG_TAG, "startScanDeviceCoap");
        coapScanner.scanDevice(new CoapScanCallback(this));
    }

    public final void startScanHomeCenterCoap() {
        Log.info(true, LOG_TAG, "startScanHomeCenterCoap");
        coapScanner.scanHomeCenter(new HomeCenterScanCallback(this));
    }

    public final void startScanBroadCastCoap() {
        Log.info(true, LOG_TAG, "startScanBroadCastCoap");
        // 5683 is the standard CoAP port; the home center broadcast uses 5685 with its own
        // callback type.
        coapScanner.scanBroadcast(5683, new CoapBroadcastScanCallback(this));
    }

    public final void startScanHomeCenterBroadCast() {
        Log.info(true, LOG_TAG, "startScanHomeCenterBroadCast");
        coapScanner.scanBroadcast(5685, new HomeCenterScanCallback(this));
    }

    /**
     * When Bluetooth or location is off, a retry is already queued 2000 ms later, so the start
     * repeats until both are on or the timeout or cancelBleScan removes it; with no adapter no
     * retry is queued.
     */
    public void startScanBleDevices() {
        Log.info(true, LOG_TAG, "startScanBleDevices-----begin");
        if (rescheduleBleIfUnavailable()) {
            return;
        }
        if (bleDeviceManager == null) {
            Log.info(true, LOG_TAG, "startScanBleDevices sAddBleDeviceManager is null");
            return;
        }
        bleDeviceManager.startScanBleDevices(discoveryListener);
    }

    /**
     * Returns false when Bluetooth is on and either location is on or the device type equals
     * HOME_VISION_TYPE, which skips the location check. Otherwise returns true, and with an
     * adapter it also replaces any queued MSG_BLE_SCAN with one 2000 ms later, so only one retry
     * is pending.
     */
    public final boolean rescheduleBleIfUnavailable() {
        BluetoothAdapter btAdapter = BleBondHelper.getBluetoothAdapter(
            BaseDeviceEnvironment.getAppContext());
        if (btAdapter == null) {
            return true;
        }

        boolean bluetoothEnable = btAdapter.isEnabled();

        boolean isHomeVision = HOME_VISION_TYPE.equals(DevicePushHelper.getDeviceType());
        boolean isLocationEnable = isLocationEnabled(context);
        Log.info(true, LOG_TAG, "isBluetoothEnabled: ", bluetoothEnable, ", isHomeVision: ",
            isHomeVision, ", isLocationEnable: ", isLocationEnable);
        if (bluetoothEnable && (isLocationEnable || isHomeVision)) {
            return false;
        } else {
            Log.info(true, LOG_TAG, "scanBleDevices-----rescan");
            if (timerHandler != null) {
                timerHandler.removeMessages(MSG_BLE_SCAN);
                timerHandler.sendEmptyMessageDelayed(MSG_BLE_SCAN, BLE_SCAN_DELAY);
            }
            return true;
        }
    }

    /**
     * A null context counts as off, but a missing or unexpected location service counts as on;
     * otherwise one enabled provider, network or GPS, is enough.
     */
    public static boolean isLocationEnabled(Context context) {
        Log.info(true, LOG_TAG, "isLocationEnable----in");
        if (context == null) {
            return false;
        }
        Object locationManager = context.getSystemService(Context.LOCATION_SERVICE);
        LocationManager locationManagerService = null;
        if (locationManager instanceof LocationManager) {
            locationManagerService = (LocationManager) locationManager;
        }
        if (locationManagerService == null) {
            return true;
        }
        boolean isNetworkProviderEnabled = locationManagerService.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER);
        boolean isGpsProviderEnabled = locationManagerService.isProviderEnabled(
            LocationManager.GPS_PROVIDER);
        // Either gps is open or network is open, Location services are considered
        // to be turned on
        if (!isNetworkProviderEnabled && !isGpsProviderEnabled) {
            // Location services are turned off
            return false;
        }
        // Location services are turned on
        return true;
    }

    public final void startScanUsbDevices() {
        Log.info(true, LOG_TAG, "startScanUsbDevices in");

        if (usbDeviceManager == null) {
            Log.warn(true, LOG_TAG, "startScanUsbDevices mAddUsbDeviceManager is null");
            return;
        }

        usbDeviceManager.startScanUsbDevices(discoveryListener);
    }

    /**
     * Created on first use on the scan thread and kept for later scans.
     */
    public final void startSleScan() {
        if (sleScanner == null) {
            sleScanner = new SleScanner();
        }

        sleScanner.startScan(discoveryListener);
    }

    public final void stopSleScan() {
        if (sleScanner != null) {
            Log.info(true, LOG_TAG, "Stop scan sle device.");
            sleScanner.stopScan();
        }
    }

    public void cancelSleScan() {
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_SLE_SCAN);
            timerHandler.removeMessages(MSG_SLE_TIMEOUT);
            timerHandler.sendEmptyMessage(MSG_SLE_STOP);
        }
    }

    /**
     * The bundle's "flag" drives a loop of delayed steps: 0 is the first, which checks the counts
     * and records the session; 1 a later step; 2 the last, which reports "finish", clears the
     * callback and releases the session. Other steps send one speaker request and re-post with
     * scan_times lowered by one.
     */
    public final void handleSpeakerHostScan(Bundle bundle, BaseCallback<String> callback) {
        if (timerHandler == null || callback == null || bundle == null) {
            Log.warn(true, LOG_TAG, "scan already stop, ignore request");
            return;
        }

        SafeBundle data = new SafeBundle(bundle);
        int flag = data.getInt("flag", 0);
        if (flag == 2) {
            Log.info(true, LOG_TAG, "on scan finish, sessionId: "
                + CommonLibUtil.fuzzyData(sessionId));
            callback.onResult(0, "finish", null);
            speakerCallback = null;
            ScanSessionManager.getInstance().releaseSession(sessionId);
            return;
        }

        // Example with defaults 2 and 1000: requests go out with times 2, 1 and 0 at 0 s, 1 s and
        // 2 s; the times 0 step sets flag 2 and waits 3000 ms, so finish comes at 5 s.
        int times = data.getInt("scan_times", 2);
        int interval = data.getInt("scan_interval", 1000);
        if (flag == 0) {
            // Checked only on the first step; later steps carry values this method wrote.
            if (hasNegativeParam(times, interval)) {
                Log.warn(true, LOG_TAG, "wrong params");
                callback.onResult(-1, "wrong params", null);
                return;
            }

            sessionId = data.getString("session", "");
            data.putInt("flag", 1);
        }

        Log.info(true, LOG_TAG, "scan speaker host, sessionId: ",
            CommonLibUtil.fuzzyData(sessionId), ", scanTimes: ", times, ", interval: ", interval);

        if (times == 0) {
            data.putInt("flag", 2);
            interval = 3000;
        }

        data.putInt("scan_times", times - 1);

        // Results go through notifySpeakerResult, which reads the callback field when each result
        // arrives, so results after stopScan or a finish are dropped.
        coapScanner.sendSpeakerRequest(bundle,
            (code, message, hostInfo) -> notifySpeakerResult(code, message, hostInfo));

        Message msg = Message.obtain();
        msg.what = MSG_SPEAKER_HOST;
        msg.setData(data.getBundle());
        timerHandler.sendMessageDelayed(msg, interval);
    }

    public final void notifySpeakerResult(int code, String message, String hostInfo) {
        if (speakerCallback != null) {
            speakerCallback.onResult(code, message, hostInfo);
        }
    }

    /**
     * True when either argument is negative; zero is accepted.
     */
    public final boolean hasNegativeParam(int waitTime, int loopCount) {
        if (waitTime < 0 || loopCount < 0) {
            return true;
        }
        return false;
    }

    public ClientInfoEntity getClientInfo() {
        return clientInfo;
    }

    public BaseCallback<String> getSpeakerCallback() {
        return speakerCallback;
    }
}
