/*
 * Drives a ring light accessory from the phone. switchRingLight hands the on/off request to a
 * worker thread, which calls the wireless-charging helper and posts success or failure back to the
 * caller on the main thread. startBleScan starts a Bluetooth LE scan whose results pass through
 * onDeviceFound and isTargetDevice; a device whose name matches reports its address to the stored
 * callback and stops the scan. A RingLightHandler on the main looper delivers MSG_SCAN_TIMEOUT
 * after 20 seconds, which stops the scan and reports failure. The scan callback and the timeout
 * share the single callback field, so only the most recent startBleScan caller is notified.
 */
package com.huawei.hilink.framework.template.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hilink.framework.fa.utils.BluetoothApiUtil;
import com.huawei.hilink.framework.iotplatform.hms.StaticHandler;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.Arrays;
import java.util.List;

import unnamed.DeviceEnvironment;
import unnamed.WirelessChargeHelper;

/**
 * 铃灯的管理类
 */
public class RingLightManager {
    public static final String LOG_TAG = RingLightManager.class.getSimpleName();

    /**
     * Shared instance returned by getInstance; the constructor is public, so other instances, each
     * with its own handler and callback, can still be made.
     */
    public static final RingLightManager INSTANCE = new RingLightManager();

    public static final String RING_LIGHT_CASE = "RingLightCase";
    /**
     * Product ID accepted as a one-step USB device without a config lookup, and matched as a
     * substring of the third dash-separated segment of scanned device names.
     */
    public static final String RING_FLASH_SHELL_PROD_ID = "21Z6";
    /**
     * Scan timeout of 20 000 ms, the delay after which MSG_SCAN_TIMEOUT is delivered to handler.
     */
    public static final int SCAN_TIMEOUT_MS = 20 * 1000;
    /**
     * Message code for the scan timeout; startBleScan removes any pending one before sending a new
     * one, so at most one is queued.
     */
    public static final int MSG_SCAN_TIMEOUT = 9;

    /**
     * 直接按USB一步设备处理的产品ID
     */
    public static final List<String> ONE_STEP_PROD_IDS = Arrays.asList(RING_FLASH_SHELL_PROD_ID);


    /**
     * Receiver of scan outcomes, overwritten by each startBleScan: code 0 with the device address
     * on a match, -1 with an empty string on failure or timeout.
     */
    public BaseCallback<String> callback;
    /**
     * Bound to the main looper in the constructor, so the timeout is handled on the main thread.
     */
    public RingLightHandler handler;

    /**
     * The same instance is passed to startScan and stopScan; the scanner identifies which scan to
     * stop by this callback object.
     */
    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            onDeviceFound(result);
        }
    };

    public RingLightManager() {
        handler = new RingLightHandler(this, Looper.getMainLooper());
    }

    public static RingLightManager getInstance() {
        return INSTANCE;
    }

    /**
     * 开启铃灯
     *
     * @param context 上下文
     * @param isOpen 是否开启铃灯
     * @param responseCallback 回调
     */
    public void switchRingLight(Context context, final boolean isOpen, final ResponseCallback responseCallback) {
        // Without a callback there is nowhere to report, so the request is dropped after logging.
        if (responseCallback == null) {
            Log.warn(true, LOG_TAG, "switchRingLight, responseCallback is null");
            return;
        }
        if (context == null) {
            responseCallback.onRequestFailure(-1, new Object());
            return;
        }
        // The switch runs off the calling thread; its result comes back through
        // switchRingLightSync's post to the main thread.
        ThreadPoolUtil.execute(() -> switchRingLightSync(context, isOpen, responseCallback));
    }

    /**
     * 切换铃灯开关，并在主线程回调结果
     *
     * @param context 上下文
     * @param isOpen 是否是打开铃灯
     */
    public static void switchRingLightSync(Context context, boolean isOpen, final ResponseCallback callback) {
        // Light state is passed as 1 for on and 0 for off.
        boolean isSuccess = WirelessChargeHelper.switchLightStrap(context, isOpen ? 1 : 0);
        Log.info(true, LOG_TAG, "switchRingLight isOpen : ", isOpen, " isSuccess : ", isSuccess);
        // isSuccess is captured by the lambda, and the callback is invoked on the main thread.
        ThreadPoolUtil.executeInMainThread(() -> notifyResponse(isSuccess, callback));
    }

    /**
     * 判断是否是USB一步设备
     *
     * @param prodId 设备id
     * @return true：是USB一步设备，false：不是USB一步设备
     */
    public boolean isUsbOneStepDevice(String prodId) {
        // Lookup order: an empty ID gives false, then the built-in list is checked, then the
        // device's main-help config, whose Bluetooth name pattern must contain RingLightCase; any
        // missing step gives false.
        if (TextUtils.isEmpty(prodId)) {
            return false;
        }
        if (ONE_STEP_PROD_IDS.contains(prodId)) {
            return true;
        }
        MainHelpEntity mMainHelpEntity = DeviceConfigApi.getDeviceMainHelp(prodId);
        if (mMainHelpEntity == null) {
            return false;
        }
        MainHelpEntity.BtDevInfo btDevInfo = mMainHelpEntity.getBtDevInfo();
        if (btDevInfo == null) {
            return false;
        }
        String oneStep = btDevInfo.getBtDevNameReg();
        if (TextUtils.isEmpty(oneStep)) {
            return false;
        }
        // Substring match: a pattern containing RingLightCase anywhere returns true.
        return oneStep.contains(RING_LIGHT_CASE);
    }

    /**
     * 开启蓝牙扫描搜索
     *
     * @param callback 回调
     */
    public void startBleScan(BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, LOG_TAG, "startBleScan, callback is null");
            return;
        }
        // Stored before the scanner check so the failure reported below and any later result go to
        // this callback.
        this.callback = callback;
        BluetoothLeScanner bluetoothLeScanner = getBleScanner();
        if (bluetoothLeScanner == null) {
            Log.warn(true, LOG_TAG, "startBleScan, bluetoothLeScanner is null");
            callback.onResult(-1, "startBleScan, bluetoothLeScanner is null", "");
            return;
        }
        Log.info(true, LOG_TAG, "startBleScan");
        bluetoothLeScanner.startScan(scanCallback);
        // Clearing an earlier timeout before scheduling a new one keeps a repeated start from
        // firing two timeouts.
        handler.removeMessages(MSG_SCAN_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, SCAN_TIMEOUT_MS);
    }

    /**
     * 检查蓝牙是否开启
     *
     * @return true:已开启，false:未开启
     */
    public boolean isBluetoothEnable() {
        // Takes the adapter from BluetoothApiUtil, while the scan path gets it from
        // BluetoothManager via getBluetoothAdapter.
        BluetoothAdapter bluetoothAdapter = BluetoothApiUtil.getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            Log.warn(true, LOG_TAG, "fail to get BluetoothAdapter");
            return false;
        }
        boolean isEnable = bluetoothAdapter.isEnabled();
        Log.info(true, LOG_TAG, "the ble state is ", isEnable);
        return isEnable;
    }

    /**
     * 开启蓝牙
     */
    public void setBleEnable() {
        BluetoothAdapter bluetoothAdapter = BluetoothApiUtil.getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            Log.warn(true, LOG_TAG, "fail to get BluetoothAdapter");
            return;
        }
        // enable() reports whether the enable request was started, not the final adapter state.
        boolean isEnabled = bluetoothAdapter.enable();
        Log.info(true, LOG_TAG, "the ble state is ", isEnabled);
    }

    /**
     * Returns null when the system service or adapter is unavailable; getBluetoothLeScanner itself
     * returns null while Bluetooth is off.
     */
    public final BluetoothLeScanner getBleScanner() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            Log.warn(true, LOG_TAG, "startBleScan, bluetoothAdapter is null");
            return null;
        }
        return bluetoothAdapter.getBluetoothLeScanner();
    }

    /**
     * Results without a device or name are skipped. On a match the callback gets code 0 and the
     * device address, the pending timeout is removed so it cannot report failure afterwards, and
     * then the scan stops.
     */
    public final void onDeviceFound(ScanResult result) {
        if (result == null) {
            return;
        }
        BluetoothDevice device = result.getDevice();
        if (device == null) {
            Log.warn(true, LOG_TAG, "bluetoothDevice is null");
            return;
        }
        String deviceName = device.getName();
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        if (!isTargetDevice(deviceName)) {
            return;
        }
        Log.info(true, LOG_TAG, "find target device");
        if (callback != null) {
            callback.onResult(0, "find target device", device.getAddress());
        }
        handler.removeMessages(MSG_SCAN_TIMEOUT);
        stopBleScan();
    }

    // 设备名按"-"分段：第三段含产品ID，或第二段为RingLightCase，即为目标设备
    public final boolean isTargetDevice(String deviceName) {
        // For "A-RingLightCase-X" the third segment X lacks the product ID, so the second segment
        // decides and matches; "A-B" has only two segments and is rejected.
        String[] splitData = deviceName.split("-");
        if (splitData == null || splitData.length <= 2) {
            return false;
        }
        final String prodId = splitData[2];
        // contains, not equals: the third segment may hold extra characters around the product ID.
        if (!TextUtils.isEmpty(prodId) && prodId.contains(RING_FLASH_SHELL_PROD_ID)) {
            return true;
        }
        return TextUtils.equals(splitData[1], RING_LIGHT_CASE);
    }

    /**
     * Runs on the main thread from handler; the scan is stopped first, then -1 is reported to the
     * stored callback.
     */
    public final void onScanTimeout() {
        Log.info(true, LOG_TAG, "startBleScan, time out");
        stopBleScan();
        if (callback != null) {
            callback.onResult(-1, "startBleScan, timeOut", "");
        }
    }

    /**
     * Fetches the scanner again rather than keeping the one used to start; if it is null, nothing
     * is stopped.
     */
    public final void stopBleScan() {
        BluetoothLeScanner bluetoothLeScanner = getBleScanner();
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.stopScan(scanCallback);
        }
    }

    /**
     * Uses the application context from DeviceEnvironment, so no caller context is needed; the
     * instanceof check also yields null when the service is absent.
     */
    public final BluetoothAdapter getBluetoothAdapter() {
        BluetoothManager bluetoothManager = null;
        Object serviceObject =
            DeviceEnvironment.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (serviceObject instanceof BluetoothManager) {
            bluetoothManager = (BluetoothManager) serviceObject;
        }
        if (bluetoothManager == null) {
            Log.warn(true, LOG_TAG, "getBluetoothAdapter, bluetoothManager is null");
            return null;
        }
        return bluetoothManager.getAdapter();
    }

    /**
     * Maps the boolean to code 0 on success or -1 on failure, each with an empty placeholder
     * object; callback must not be null.
     */
    public static void notifyResponse(boolean isSuccess, ResponseCallback callback) {
        if (isSuccess) {
            callback.onRequestSuccess(0, new Object());
        } else {
            callback.onRequestFailure(-1, new Object());
        }
    }

    /**
     * Static bridge so the handler can call into the manager instance it holds.
     */
    public static void handleScanTimeout(RingLightManager manager) {
        manager.onScanTimeout();
    }

    /**
     * StaticHandler passes the held manager into handleMessage along with each message.
     */
    public static class RingLightHandler extends StaticHandler<RingLightManager> {
        public RingLightHandler(RingLightManager manager, Looper looper) {
            super(manager, looper);
        }

        @Override
        public void handleMessage(RingLightManager instance, Message msg) {
            // A null message or manager is ignored, and only MSG_SCAN_TIMEOUT is acted on.
            if (msg == null || instance == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SCAN_TIMEOUT:
                    handleScanTimeout(instance);
                    break;
                default:
                    break;
            }
        }
    }
}
