/*
 * Drives registration of a speaker over BLE by turning device state-code strings into timer
 * changes, status reports and a final success or failure on the listener. onStateCode keeps the
 * first three digits of a code. Listed codes update a chain of timeout messages on a private
 * handler thread, and any other code fails the run. A fired timeout message is mapped by
 * handleTimeoutMsg to an error code and takes the same failure path. Failed secure connects start
 * a rescan that repeats up to five times, eight seconds apart. Stopping empties the handler queue
 * and posts MSG_CLEAR, which drops the listener so later events go nowhere; subclasses supply
 * sendData.
 */
package unnamed;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterResult;
import com.huawei.iotplatform.appcommon.deviceadd.ble.api.BleConfigApi;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * 音箱BLE注册
 */
public abstract class SpeakerBleRegister {
    public static final String TAG = SpeakerBleRegister.class.getSimpleName();

    public static final long STOP_DELAY_MS = 500L;

    public static final long RETRY_DELAY_MS = 5000L;

    /**
     * Only MSG_CLEAR, MSG_SPEAKER_ID, MSG_DATA and MSG_RECONNECT have their own branch in
     * RegisterHandler; every other what, including MSG_STATE_CHANGE and MSG_ERROR, goes to
     * handleTimeoutMsg, which ignores values it does not map.
     */
    public static final int MSG_CLEAR = 0;

    public static final int MSG_SPEAKER_ID = 1;

    public static final int MSG_DATA = 2;

    public static final int MSG_STATE_CHANGE = 3;

    public static final int MSG_ERROR = 4;

    public static final int MSG_RECONNECT = 5;

    public static final int WAIT_TIMEOUT = 20000;

    public static final int MAX_SCAN_RETRY = 3;

    public static final long SCAN_INTERVAL_MS = 1000L;

    public static final int SCAN_TIMEOUT = 40000;

    public static final int CONNECT_TIMEOUT = 52000;

    public static final int BLE_CONNECT_TIMEOUT = 52000;

    public static final int CONFIG_TIMEOUT = 70000;

    public static final int DEVICE_ADD_TIMEOUT = 65000;

    public static final int NETWORK_CONFIG_TIMEOUT = 93000;

    public static final int PAIR_TIMEOUT = 190000;

    public static final int RESULT_WAIT_TIMEOUT = 15000;

    public static final int STATE_INIT = 0;

    public static final int STATE_NONE = 0;

    public static final int STATE_SCANNING = 1;

    public static final int STATE_FAILED = 4;

    public static final int MAX_SecureRetries = 2;

    public static final long RECONNECT_DELAY_MS = 8000L;

    public static final int MAX_SCAN_COUNT = 2;

    public static final int MAX_PAYLOAD_LENGTH = 16;

    /**
     * Matches digits, a '/' or '-', digits, '|' or 'E' characters, a '/' or '#', then any text,
     * e.g. "12-3#ok"; parseStateCode rejects strings of this shape.
     */
    public static final String STATE_CODE_REGEX = "[0-9]*[/-][0-9|E]*[/#]([\\s\\S]*)";

    public static final Pattern STATE_CODE_PATTERN = Pattern.compile(STATE_CODE_REGEX);

    public AddDeviceInfo deviceInfo;

    public BleConfigInfo configInfo;

    public int mode;

    public SubsystemListener callback;

    public RegisterHandler handler;

    public BleDevice device;

    public int retryCount;

    /**
     * True only when init found a non-empty URL in the config info; reportLocationInfo does
     * nothing while it is false.
     */
    public boolean needReport;

    /**
     * Holds STATE_SCANNING during reconnects, STATE_FAILED when reconnecting is refused, and 2
     * after a successful secure connect; shouldReconnect accepts 1 or 3.
     */
    public int state = STATE_INIT;

    public static String getTag()
    {
        return TAG;
    }

    /**
     * Returns the first three characters when they parse as an int and the string is not of the
     * STATE_CODE_PATTERN shape, else an empty string: "1035x" gives "103", "12" is too short,
     * "12-3#ok" matches the pattern, and "ab1" fails parsing.
     */
    public static String parseStateCode(String stateCode) {
        if (TextUtils.isEmpty(stateCode)) {
            return "";
        }

        if (stateCode.length() < 3) {
            return "";
        }

        if (STATE_CODE_PATTERN.matcher(stateCode).matches()) {
            return "";
        }

        try {
            Integer.parseInt(stateCode.substring(0, 3));
            return stateCode.substring(0, 3);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "parseStateCode failed ,this not right status code");
            return "";
        }
    }

    /**
     * These codes count as known progress points; handleSpecialStateCode changes timers for some
     * of them and only reports the others.
     */
    public static boolean isTerminalStateCode(String stateCode) {
        if (TextUtils.isEmpty(stateCode)) {
            return false;
        }

        switch (stateCode) {
            case "100":
            case "103":
            case "104":
            case "105":
            case "106":
            case "200":
            case "300":
            case "500":
                return true;

            default:
                return false;
        }
    }

    public boolean connecting = false;

    /**
     * handler is still null here, so every instance starts its own handler thread named after TAG
     * and initializes BleConfigApi with the app context.
     */
    public SpeakerBleRegister(int mode) {
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread(TAG);
            handlerThread.start();
            handler = new RegisterHandler(this, handlerThread.getLooper());
            BleConfigApi.init(BaseDeviceEnvironment.getAppContext());
        }

        this.mode = mode;
    }

    public SpeakerBleRegister() {
        this(0);
    }

    public abstract void sendData(String data);

    public void startDeviceAdd(AddDeviceInfo addDeviceInfo, BaseCallback<String> callback) { }

    public void startSecureConnect(SecureConnectParam secureConnectParam, BaseCallback<String> callback) { }

    public void queryDeviceStatus(String iotDeviceId, BaseCallback<String> callback) { }

    public DeviceRegisterResult buildRegisterResult(AddDeviceInfo deviceInfo) {
        DeviceRegisterResult result = new DeviceRegisterResult();
        String deviceId = "";
        if (deviceInfo != null) {
            deviceId = deviceInfo.getDeviceId();
        }

        result.setDeviceId(deviceId);
        return result;
    }

    public boolean autoReconnect = true;

    public ScanRegisterCallback scanCallback;

    /**
     * Runs on the handler thread for MSG_CLEAR; with callback null, status, data, success and
     * failure reports all become no-ops.
     */
    public void resetState() {
        configInfo = null;
        callback = null;
    }

    /**
     * Counts reconnect attempts across setSecureConnectMode and onReconnectTimeout;
     * shouldReconnect is the only place it grows.
     */
    public AtomicInteger reconnectCount = new AtomicInteger();

    /**
     * If any argument is null the call is ignored and earlier values stay.
     */
    public void init(AddDeviceInfo deviceInfo, BleConfigInfo configInfo, SubsystemListener callback) {
        if (deviceInfo == null || configInfo == null || callback == null) {
            Log.warn(true, TAG, "inputs is null.");
            return;
        }

        this.deviceInfo = deviceInfo;
        this.configInfo = configInfo;
        this.needReport = !TextUtils.isEmpty(configInfo.getBaiduUrl());
        this.callback = callback;
    }

    /**
     * Removing first keeps one pending message per what, so a second call restarts that timer
     * instead of adding another.
     */
    public void sendDelayedMessage(int what, int delay) {
        if (handler != null) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * A non-empty speakerStatus skips the lookup and goes straight to the location report;
     * otherwise the speaker ID is queried and the answer is passed to retrySpeakerDeviceId.
     */
    public void checkSpeakerDeviceId(String iotDeviceId, String speakerStatus) {
        if (TextUtils.isEmpty(iotDeviceId)) {
            Log.warn(true, TAG, "iot deviceId is empty");
            return;
        }

        if (!TextUtils.isEmpty(speakerStatus)) {
            reportLocationInfo();
            return;
        }

        BleConfigApi.getSpeakerDeviceId(iotDeviceId, speakerDeviceId -> retrySpeakerDeviceId(iotDeviceId, speakerDeviceId));
    }

    /**
     * On failure the run either reconnects, if shouldReconnect allows it, or becomes STATE_FAILED;
     * success sets state 2.
     */
    public void setSecureConnectMode(boolean isSuccess) {
        if (!isSuccess) {
            if (shouldReconnect()) {
                reconnect();
                return;
            }

            state = STATE_FAILED;
            return;
        }

        state = 2;
    }

    public void onSecureConnectResult(int resultCode) {
        Log.info(true, TAG, "onSecureConnectProcess resultCode is ", Integer.valueOf(resultCode));
    }

    public void onDataProcess(byte[] values) {
        if (values == null || values.length <= 0) {
            return;
        }

        Log.info(true, TAG, "onDataProcess values length: ", Integer.valueOf(values.length));
        // Flag 0 is Base64.DEFAULT, whose output includes line breaks, so the listener gets a
        // newline-terminated string.
        String data = Base64.encodeToString(values, 0);
        notifyData(data);
    }

    /**
     * Data reaches the listener only when it also implements SubsystemDataListener; otherwise it
     * is dropped.
     */
    public final void notifyData(String data) {
        if (callback instanceof SubsystemDataListener) {
            Log.info(true, TAG, "onData callback");
            ((SubsystemDataListener) callback).onData(data);
        }
    }

    public void removeMessages(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * Each code replaces the timer of the previous stage: "103" cancels 1009 and arms 1006 for 70
     * s, "100" swaps that for 1007 at 93 s, "105" rearms 1007 for 190 s, "200" swaps 1007 for 1008
     * at 65 s, and "300" cancels 1008.
     */
    public void handleSpecialStateCode(String stateCode) {
        if (TextUtils.isEmpty(stateCode)) {
            return;
        }

        // 1006-1010 are timeout messages, see handleTimeoutMsg
        switch (stateCode) {
            case "100":
                removeMessages(1006);
                sendDelayedMessage(1007, NETWORK_CONFIG_TIMEOUT);
                break;

            case "103":
                removeMessages(1009);
                sendDelayedMessage(1006, CONFIG_TIMEOUT);
                break;

            case "105":
                sendDelayedMessage(1007, PAIR_TIMEOUT);
                break;

            case "200":
                removeMessages(1007);
                sendDelayedMessage(1008, DEVICE_ADD_TIMEOUT);
                break;

            case "300":
                removeMessages(1008);
                break;

            default:
                break;
        }

        // Every code reaching here is reported, including "104", "106" and "500", which change no
        // timer.
        try {
            if (callback != null) {
                callback.onStatusChanged(Integer.parseInt(stateCode));
            }
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "parse number format exception.");
        }

        // "300" ends the chain: the device is added, so the registration succeeded.
        if ("300".equals(stateCode)) {
            notifyRegisterSuccess();
        }
    }

    public void handleErrorStateCode(String stateCode) {
        if (TextUtils.isEmpty(stateCode)) {
            return;
        }

        Log.warn(true, TAG, "handle device error state code: ", stateCode);
        handleConfigFail(stateCode);
    }

    public void handleConfigFail(String resultCode) {
        Log.warn(true, TAG, "handleConfigFail code: ", resultCode);
        // Both calls share the try, so a code that fails to parse reaches neither onStatusChanged
        // nor onFailure, yet the run is still stopped.
        try {
            if (callback != null) {
                callback.onStatusChanged(Integer.parseInt(resultCode));
                callback.onFailure(resultCode);
            }
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "parse result code cause exception");
        }

        stopSpeakerRegister();
    }

    /**
     * For example, "200xyz" is cut to "200" and handled as a progress code, "4011" becomes "401"
     * and is treated as an error, and an empty or unparseable string is ignored.
     */
    public void onStateCode(String stateCode) {
        if (TextUtils.isEmpty(stateCode)) {
            return;
        }

        String parsedState = parseStateCode(stateCode);
        Log.info(true, TAG, "stateCode ", parsedState);
        if (TextUtils.isEmpty(parsedState)) {
            return;
        }

        if (isTerminalStateCode(parsedState)) {
            handleSpecialStateCode(parsedState);
            return;
        }

        handleErrorStateCode(parsedState);
    }

    /**
     * Needs both deviceInfo and callback; after reporting, it stops the run, which posts MSG_CLEAR
     * after STOP_DELAY_MS.
     */
    public void notifyRegisterSuccess() {
        if (deviceInfo == null) {
            return;
        }

        if (callback != null) {
            DeviceRegisterResult result = buildRegisterResult(deviceInfo);
            callback.onSuccess(result);
            stopSpeakerRegister();
        }
    }

    /**
     * Messages are handled on the register's own handler thread, so the resets, data sends,
     * timeouts and reconnects they start run there in queue order.
     */
    public static class RegisterHandler extends WeakRefHandler<SpeakerBleRegister> {
        public RegisterHandler(SpeakerBleRegister register, Looper looper) {
            super(register, looper);
        }

        @Override
        public void processMessage(SpeakerBleRegister register, Message msg) {
            if ((register == null) || (msg == null)) {
                Log.warn(true, SpeakerBleRegister.getTag(), "object or msg is null");
                return;
            }

            Object data;
            switch (msg.what) {
                case SpeakerBleRegister.MSG_CLEAR:
                    register.resetState();
                    break;

                case SpeakerBleRegister.MSG_SPEAKER_ID:
                    data = msg.obj;
                    if ((data instanceof String)) {
                        register.checkSpeakerDeviceId((String)data, null);
                    }
                    break;

                case SpeakerBleRegister.MSG_DATA:
                    // Any rescan is stopped before data goes to the device.
                    SpeakerBleRegister.stopRescanOf(register);
                    data = msg.obj;
                    if ((data instanceof String)) {
                        register.sendData((String)data);
                    }
                    break;

                case SpeakerBleRegister.MSG_RECONNECT:
                    SpeakerBleRegister.reconnectOf(register);
                    break;

                default:
                    SpeakerBleRegister.timeoutOf(register, msg.what);
                    break;
            }
        }
    }

    /**
     * Stops after STOP_DELAY_MS, leaving a pending speaker-ID retry in place.
     */
    public void stopSpeakerRegister() {
        stopSpeakerRegisterDelayed(STOP_DELAY_MS);
    }

    /**
     * Unlike the delayed stop, this drops every pending message, even a speaker-ID retry, and
     * queues MSG_CLEAR at once.
     */
    public void stopDeviceRegisterDirectly() {
        Log.info(true, TAG, "stopDeviceRegisterDirectly");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            if (scanCallback != null) {
                stopRescan();
            }
            handler.sendEmptyMessage(MSG_CLEAR);
        }
    }

    private void reportLocationInfo() {
        if (!needReport) {
            Log.info(true, TAG, "not to report.");
            return;
        }

        BleConfigApi.reportLocationInfoToCloud(new LocationReportCallback(this));
    }

    public void stopSpeakerRegisterDelayed(long delay) {
        Log.info(true, TAG, "stopSpeakerBleDeviceRegister, delay = ", Long.valueOf(delay));
        if (handler != null) {
            // While a speaker-ID retry is pending, the queue and any scan are left alone so the
            // retry and location report can still run; MSG_CLEAR still follows after the delay.
            if (!handler.hasMessages(MSG_SPEAKER_ID)) {
                handler.removeCallbacksAndMessages(null);
                if (scanCallback != null) {
                    stopRescan();
                }
            }
            handler.sendEmptyMessageDelayed(MSG_CLEAR, delay);
        }
    }

    public static void stopRescanOf(SpeakerBleRegister register) {
        register.stopRescan();
    }

    public final void stopRescan() {
        Log.info(true, TAG, "stop re-scan.");
        ScanManager.stopScan(this.scanCallback);
    }

    public static void timeoutOf(SpeakerBleRegister register, int what) {
        register.handleTimeoutMsg(what);
    }

    public static void reconnectOf(SpeakerBleRegister register) {
        register.onReconnectTimeout();
    }

    /**
     * Maps timeout messages to error codes, e.g. 1007 to "117", then fails the run like a device
     * error; an unmapped value leaves errCode empty and handleErrorStateCode returns at once.
     */
    public final void handleTimeoutMsg(int msg) {
        Log.info(true, TAG, "handle timeout msg: ", Integer.valueOf(msg));
        String errCode = "";
        switch (msg) {
            case 1014:
                errCode = "304";
                break;

            case 1015:
                errCode = "811";
                break;

            case 1006:
                errCode = "116";
                break;

            case 1007:
                errCode = "117";
                break;

            case 1008:
                errCode = "118";
                break;

            case 1009:
                errCode = "808";
                break;

            case 1010:
                errCode = "812";
                break;
        }

        handleErrorStateCode(errCode);
    }

    /**
     * state becomes STATE_SCANNING even when no device is known; with a device, a scan starts with
     * a callback holding its address, and MSG_RECONNECT is armed for RECONNECT_DELAY_MS.
     */
    public void reconnect() {
        Log.info(true, TAG, "device disconnected, reconnect count: ", Integer.valueOf(reconnectCount.get()));
        state = STATE_SCANNING;
        if (device == null) {
            return;
        }

        Log.info(true, TAG, "device disconnected, scan before reconnect.");
        scanCallback = new ScanRegisterCallback(device.getAddress());
        ScanManager.startScan(scanCallback);
        if (handler != null) {
            handler.removeMessages(MSG_RECONNECT);
            handler.sendEmptyMessageDelayed(MSG_RECONNECT, RECONNECT_DELAY_MS);
        }
    }

    /**
     * True only in state 1 or 3, and only then is the counter incremented; the first five such
     * calls pass and the sixth fails, since counts 1 to 5 are at most 5 and count 6 is not.
     */
    public final boolean shouldReconnect() {
        return (state == 3 || state == STATE_SCANNING) && reconnectCount.incrementAndGet() <= 5;
    }

    /**
     * When MSG_RECONNECT fires, the scan stops and, if state is still 1 or 3 and the count allows,
     * reconnect runs again.
     */
    private void onReconnectTimeout() {
        stopRescan();
        if (shouldReconnect()) {
            reconnect();
        }
    }

    /**
     * Trace: with empty results, retryCount goes from 0 to 4 while five lookups are queued 5 s
     * apart; the sixth empty result finds 5, queues nothing and resets the count to 0. A non-empty
     * ID reports the location and also resets the count.
     */
    public final void retrySpeakerDeviceId(String iotDeviceId, String speakerDeviceId) {
        if (!TextUtils.isEmpty(speakerDeviceId)) {
            reportLocationInfo();
        } else {
            Log.info(true, TAG, "getSpeakerDeviceId retry count:", Integer.valueOf(retryCount));
            if (retryCount <= 4) {
                Message message = Message.obtain();
                message.what = MSG_SPEAKER_ID;
                message.obj = iotDeviceId;
                handler.sendMessageDelayed(message, RETRY_DELAY_MS);
                retryCount++;
                return;
            }
        }

        retryCount = 0;
    }

    /**
     * Scan callback tied to one device address for reconnects; discovered speakers are passed to a
     * RescanDiscoveryListener built around this callback.
     */
    public class ScanRegisterCallback  extends ScanCallback {

        public String address;

        public boolean scanning = false;

        /**
         * Kept for the callback's lifetime and passed to DeviceScanHelper on every result.
         */
        public List<MainHelpEntity> scanResults = new ArrayList<>();

        public DeviceDiscoveryListener scanDelegate = new RescanDiscoveryListener(this);

        public ScanRegisterCallback(String address) {
            this.address = address;
        }

        public SpeakerBleRegister getRegister() {
            return SpeakerBleRegister.this;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result)
        {
            super.onScanResult(callbackType, result);
            // Results that DeviceScanHelper does not recognize as a speaker are skipped.
            if (!DeviceScanHelper.isSpeakerBleDevice(result, null)) {
                return;
            }
            List<AddDeviceInfo> list = DeviceScanHelper.buildScanDeviceList(result, this.scanResults);
            scanDelegate.onDeviceDiscovered(list);
        }
    }
}
