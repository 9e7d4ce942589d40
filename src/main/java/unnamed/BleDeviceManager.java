/*
 * Drives a BLE device-onboarding session on Android: it scans for devices, connects to one, checks
 * its protocol version and starts a key negotiation, then sends Wi-Fi configuration and custom
 * vendor messages and relays the device's notifications back through callbacks. Steps and timeouts
 * are posted as MSG_ codes to a main-looper Handler built with DeviceConnectMessageHandler, and
 * the static access* methods let that handler and the listener classes call back into this
 * instance. A connect runs connectDevice, then ConnectListener.onConnectStatus posting
 * MSG_QUERY_VERSION, then connectBle's version query, whose result onDeviceVersion turns into
 * MSG_START_SPEKE or MSG_CONNECT_FAIL, then startSpekeNegotiate. configNetworkDevice and sendMsg
 * only send once spekeManager exists. The four callbacks share the static LOCK, and each handle*
 * failure method reports through its stored callback before disconnectBle clears them.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConfigEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConnectEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceScanEntity;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleScanResultEntity;
import com.huawei.iotplatform.appcommon.deviceadd.device.WifiApInfo;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleCommandSender;

public class BleDeviceManager {
    /**
     * Upper bound in seconds for configNetworkDevice's timeout; with MIN_CONFIG_TIMEOUT it gives
     * the accepted range 1 to 90, which the check there writes as literals.
     */
    public static final int MAX_CONFIG_TIMEOUT = 90;
    public static final int DEFAULT_OFFSET = 0;
    public static final int SOURCE_OFFSET = 0;
    public static final int BLOCK_LENGTH = 32;
    public static final int TARGET_OFFSET = 0;
    public static final int KEY_LENGTH = 32;
    public static final int DEVICE_VERSION_ONE = 1;
    public static final int DEVICE_VERSION_NONE = 0;
    public static final int DEVICE_VERSION_TWO = 2;
    /**
     * MSG_SCAN_TIMEOUT equals 1000, so the literal 1000 passed to removeMessages and
     * sendEmptyMessageDelayed in the scan methods is this message code, not a millisecond count.
     */
    public static final int MSG_SCAN_TIMEOUT = 1000;
    public static final int MSG_SPEKE_SUCCESS = 1001;
    public static final int MSG_SPEKE_FAIL = 1002;
    public static final int MSG_START_SPEKE = 1003;
    public static final int MSG_QUERY_VERSION = 1004;
    public static final int MSG_CONNECT_TIMEOUT = 1005;
    public static final int MSG_CONNECT_FAIL = 1006;
    public static final int MSG_CONFIG_TIMEOUT = 1007;
    public static final String VENDOR_KEY = "vendor";
    public static final String TAG = "yna";
    public static final String ERROR_CODE_KEY = "errcode";
    /**
     * Delay for MSG_CONNECT_TIMEOUT; connectDevice posts the same 35000 ms as a literal.
     */
    public static final int CONNECT_TIMEOUT_MS = 35000;
    public static final int DEFAULT_TIMEOUT_MS = 20000;
    public static final int SHORT_TIMEOUT_MS = 8000;
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MIN_CONFIG_TIMEOUT = 1;
    // Guards the registered callbacks.
    public static final Object LOCK = new Object();
    /**
     * Single command sender for all BLE traffic of this manager: version query, bond bundle,
     * session release, config data and vendor data all go through it, addressed by deviceMac.
     */
    public AdvBleCommandSender bleClient = new AdvBleCommandSender();
    /**
     * Active scan callback, or null when no scan runs; scanBleDevices reuses it instead of
     * starting a second scan, and stopScanDevices nulls it.
     */
    public BleScanCallback scanner;
    /**
     * Bound to the main looper, so timeouts and connect steps posted here run on the UI thread;
     * removing a message code cancels the matching pending timeout.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), new DeviceConnectMessageHandler(this));
    /**
     * MAC of the device in session; the empty string means no session, and resetConnection uses
     * that to skip the release step.
     */
    public String deviceMac = "";
    public BaseCallback<String> connectCallback;
    public BaseCallback<String> configCallback;
    public BaseCallback<String> notifyCallback;
    public BaseCallback<String> disconnectCallback;
    /**
     * Created by startSpekeNegotiate; sendMsg and sendConfigMsg refuse to send while it is null.
     */
    public SpekeDataCipher spekeManager;

    public static String getTag() {
        return TAG;
    }

    /**
     * A null result yields an entity with no session id, and a missing device or scan record
     * yields one with only the session id and no BLE info, so callers always get an object to
     * serialise.
     */
    public BleScanResultEntity toScanResultEntity(ScanResult scanResult, String sessionId) {
        BleScanResultEntity entity = new BleScanResultEntity();
        if (scanResult == null) {
            return entity;
        }
        entity.setSessionId(sessionId);
        BluetoothDevice device = scanResult.getDevice();
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (device == null || scanRecord == null) {
            return entity;
        }
        BleScanResultEntity.BleInfo bleInfo = new BleScanResultEntity.BleInfo();
        bleInfo.setDeviceMac(device.getAddress());
        bleInfo.setDeviceName(scanRecord.getDeviceName());
        entity.setBleInfo(bleInfo);
        return entity;
    }

    /**
     * Precondition: getNetworkConfig is non-null, which configNetworkDevice checks before calling.
     * The psk, bssid, auth and channel fields are filled only when WifiUtils finds a matching
     * access point; otherwise the JSON carries just ssid, password, random and vendor data.
     */
    public final String buildConfigRequest(DeviceConfigEntity deviceConfigEntity) {
        WifiConfigBean wifiConfigBean = new WifiConfigBean(0);
        DeviceConfigEntity.NetConfigInfo netConfig = deviceConfigEntity.getNetworkConfig();
        wifiConfigBean.ssid = netConfig.getSsid();
        wifiConfigBean.password = netConfig.getPassword();
        wifiConfigBean.random = netConfig.getRandom();
        wifiConfigBean.vendorData = deviceConfigEntity.getVendorData();
        WifiApInfo wifiAp = WifiUtils.findMatchingWifiAp(netConfig);
        if (wifiAp != null) {
            byte[] pskKey = WifiUtils.generatePskKey(netConfig.getPassword(), netConfig.getSsid());
            if (pskKey != null && pskKey.length > 0) {
                // Flag 2 is Base64.NO_WRAP, so the key is encoded on one line with no trailing
                // newline inside the JSON.
                wifiConfigBean.psk = Base64.encodeToString(pskKey, 2);
            }
            wifiConfigBean.bssid = CloudEnvUtil.normalizeMac(wifiAp.getBssid());
            wifiConfigBean.auth = WifiUtils.getSecurityTypeFromCapabilities(wifiAp.getSecurityType());
            wifiConfigBean.channel = wifiAp.getChannel();
        }
        Log.info(true, TAG, new Object[]{"create config request finish."});
        return JsonUtil.toJsonString(wifiConfigBean);
    }

    /**
     * Only the error paths answer here: an unparsable body or a missing errcode gives -1 with "rsp
     * is null", and a non-zero errcode gives -1 with "rsp is error"; errcode 0 produces no
     * callback from this method.
     */
    public final void onConfigMsgFinish(int code, String serviceId, String data, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[]{"send config msg finish, code: ", Integer.valueOf(code), " service: ", serviceId, " data: ", CommonLibUtil.fuzzyHalfData(data)});
        JSONObject parseObject = JsonUtil.parseObject(data);
        if (parseObject == null || JsonUtil.getInteger(parseObject, ERROR_CODE_KEY) == null) {
            baseCallback.onResult(-1, "config msg rsp is null", "");
            return;
        }
        int errorCode = JsonUtil.getInteger(parseObject, ERROR_CODE_KEY).intValue();
        if (errorCode != 0) {
            Log.warn(true, TAG, new Object[]{"send config msg rsp is error, code: ", Integer.valueOf(errorCode)});
            baseCallback.onResult(-1, "config msg rsp is error", "");
        }
    }

    /**
     * Wraps outgoing custom data under the vendor key, the same key processControlState reads from
     * incoming data; for example "abc" becomes {"vendor":"abc"}.
     */
    public final String buildVendorJson(String data) {
        JSONObject json = new JSONObject();
        json.put(VENDOR_KEY, data);
        return json.toString();
    }

    /**
     * Cancels the connect and config timeouts first so none fires after teardown, then drops all
     * four callbacks under LOCK. Callers that report an outcome must invoke the callback before
     * this, since afterwards the fields are null. The session is released and a byte-1 command
     * with empty data sent only when a MAC is stored; clearing deviceMac makes a second call skip
     * this step.
     */
    public final void resetConnection() {
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        handler.removeMessages(MSG_CONFIG_TIMEOUT);
        synchronized (LOCK) {
            this.notifyCallback = null;
            this.connectCallback = null;
            this.disconnectCallback = null;
            this.configCallback = null;
        }
        if (!TextUtils.isEmpty(this.deviceMac)) {
            bleClient.releaseSession(this.deviceMac);
            bleClient.sendData(this.deviceMac, (byte) 1, "");
            this.deviceMac = "";
        }
    }

    /**
     * Common teardown for the failure and disconnect paths: connection state first, then any
     * running scan.
     */
    public void disconnectBle() {
        Log.info(true, TAG, new Object[]{"disconnect ble "});
        resetConnection();
        stopScanDevices();
    }

    /**
     * Passes this manager and the entity to DeviceVersionCallback with an empty extra argument;
     * onDeviceVersion expects code 0 and JSON with an integer ver field.
     */
    public final void connectBle(DeviceConnectEntity deviceConnectEntity) {
        this.bleClient.queryDeviceVersionRaw(deviceConnectEntity.getTargetDevice(), "", new DeviceVersionCallback(this, deviceConnectEntity));
    }

    public final void setDisconnectCallback(BaseCallback<String> baseCallback) {
        synchronized (LOCK) {
            this.disconnectCallback = baseCallback;
        }
    }

    /**
     * Reports before disconnectBle because resetConnection nulls connectCallback; reading it under
     * LOCK keeps it from being cleared or swapped between the null check and the call.
     */
    public final void handleConnectTimeout() {
        synchronized (LOCK) {
            if (this.connectCallback != null) {
                this.connectCallback.onResult(-1, "connect timeout", "");
            }
        }
        disconnectBle();
    }

    /**
     * A non-zero code, empty data, unparsable JSON, a missing ver field or any ver other than 2
     * all end in MSG_CONNECT_FAIL; for example {"ver":1} logs the unsupported version and falls
     * through to the fail message.
     */
    public final void onDeviceVersion(int code, String data, DeviceConnectEntity deviceConnectEntity) {
        Log.info(true, TAG, new Object[]{"get device version: ", data, " code: ", Integer.valueOf(code)});
        if (code != 0 || TextUtils.isEmpty(data)) {
            Log.warn(true, TAG, new Object[]{"query device version fail"});
        } else {
            JSONObject parseObject = JsonUtil.parseObject(data);
            if (parseObject == null || JsonUtil.getInteger(parseObject, "ver") == null) {
                Log.warn(true, TAG, new Object[]{"query device version and parse data fail."});
            } else {
                // The default 0 cannot apply to a missing field here, since the check above
                // already required an integer ver.
                int version = JsonUtil.getInt(parseObject, "ver", 0);
                // Only protocol version 2 continues with the key negotiation.
                if (version == 2) {
                    // The entity rides in message.obj because startSpekeNegotiate reads the target
                    // MAC and PIN from it.
                    Message message = this.handler.obtainMessage(MSG_START_SPEKE);
                    message.obj = deviceConnectEntity;
                    this.handler.sendMessage(message);
                    return;
                }
                Log.warn(true, TAG, new Object[]{"current service not support the device with version: ", Integer.valueOf(version)});
            }
        }
        this.handler.sendEmptyMessage(MSG_CONNECT_FAIL);
    }

    /**
     * The sessionId is only logged; the data goes to the stored deviceMac. Without a spekeManager
     * the pending config timeout is removed, so it cannot report a second failure after this one.
     */
    public final void sendConfigMsg(String sessionId, String configRequest, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[]{"send config msg, sessionId: ", CommonLibUtil.fuzzyHalfData(sessionId)});
        if (this.spekeManager == null) {
            Log.warn(true, TAG, new Object[]{"get speke manager fail."});
            this.handler.removeMessages(MSG_CONFIG_TIMEOUT);
            baseCallback.onResult(-1, "inner error..", "");
            return;
        }
        this.bleClient.sendNetConfigDataRaw(this.deviceMac, configRequest, new ConfigMsgResponseHandler(this, baseCallback));
    }

    /**
     * Checks run in order: null callback (logged only, nothing to answer), empty sessionId or null
     * data (-4), no spekeManager (-1). An empty but non-null data string passes and is sent as
     * {"vendor":""}.
     */
    public void sendMsg(String sessionId, String data, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[]{"sendMsg, sessionId: ", CommonLibUtil.fuzzyHalfData(sessionId), " data: ", CommonLibUtil.fuzzyHalfData(data)});
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[]{"sendMsg fail, callback is null."});
        } else if (TextUtils.isEmpty(sessionId) || data == null) {
            Log.warn(true, TAG, new Object[]{"sendMsg fail, invalid parameter"});
            baseCallback.onResult(-4, "invalid parameter", "");
        } else if (this.spekeManager == null) {
            Log.info(true, TAG, new Object[]{"get speke manager fail."});
            baseCallback.onResult(-1, "connect state error", "");
        } else {
            String vendorJson = buildVendorJson(data);
            this.bleClient.sendCustomData(this.deviceMac, vendorJson, new BleControlResponseHandler(this, baseCallback));
        }
    }

    /**
     * Entry of the connect flow. Target MAC, session id and PIN must all be non-empty, since later
     * steps address the device by MAC and negotiate with the PIN. The connect timeout is armed
     * before the bond bundle is sent, so it covers the whole chain of steps that follow.
     */
    public void connectDevice(DeviceConnectEntity deviceConnectEntity, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[]{"connect device fail, callback is null."});
        } else if (deviceConnectEntity == null || TextUtils.isEmpty(deviceConnectEntity.getTargetDevice()) || TextUtils.isEmpty(deviceConnectEntity.getSessionId()) || TextUtils.isEmpty(deviceConnectEntity.getDevicePin())) {
            Log.warn(true, TAG, new Object[]{"connect device fail, invalid parameter."});
            baseCallback.onResult(-4, "invalid parameter", "");
        } else {
            // Stored before anything is sent, so resetConnection can release this session even if
            // the connect fails or times out.
            this.deviceMac = deviceConnectEntity.getTargetDevice();
            setConnectCallback(baseCallback);
            Log.info(true, TAG, new Object[]{"connect device, mac: ", CommonLibUtil.fuzzyHalfData(this.deviceMac), " isNeedBond: ", Boolean.valueOf(deviceConnectEntity.getIsNeedBond())});
            // 35000 ms is the value of CONNECT_TIMEOUT_MS.
            this.handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 35000L);
            ConnectListener connectListener = new ConnectListener(deviceConnectEntity, baseCallback);
            Bundle bundle = new Bundle();
            // The bond choice travels under the isBond key; the ConnectListener created above
            // receives the connection outcome and later notifications for this device.
            bundle.putBoolean("isBond", deviceConnectEntity.getIsNeedBond());
            this.bleClient.sendBundleData(this.deviceMac, bundle, connectListener);
        }
    }

    /**
     * Only data that parses as JSON with a vendor string is forwarded; everything else is logged
     * and dropped. The notify callback gets code 0 and the vendor payload, read under LOCK because
     * resetConnection clears it under the same lock.
     */
    public final void processControlState(String data, DeviceConnectEntity deviceConnectEntity) {
        Log.info(true, TAG, new Object[]{"controlStateProcess in"});
        if (TextUtils.isEmpty(data) || deviceConnectEntity == null) {
            Log.warn(true, TAG, new Object[]{"controlStateProcess inputs is null"});
            return;
        }
        JSONObject parseObject = JsonUtil.parseObject(data);
        if (parseObject == null) {
            Log.warn(true, TAG, new Object[]{"controlStateProcess parse data error."});
            return;
        }
        String vendorData = parseObject.getString(VENDOR_KEY);
        if (vendorData != null) {
            Log.info(true, TAG, new Object[]{"get control state vendor data: ", CommonLibUtil.fuzzyHalfData(vendorData)});
            synchronized (LOCK) {
                if (this.notifyCallback == null) {
                    Log.warn(true, TAG, new Object[]{"get notify callback is null."});
                } else {
                    this.notifyCallback.onResult(0, "control state.", vendorData);
                }
            }
        }
    }

    /**
     * Serialises each result through toScanResultEntity and reports it with code 0; the callback
     * comes from scanBleDevices, which returns early on null.
     */
    public final void handleScanResult(ScanResult result, String sessionId, BaseCallback<String> callback) {
        Log.info(true, TAG, new Object[]{"scanResult"});
        callback.onResult(0, "scan result", JsonUtil.toJsonString(toScanResultEntity(result, sessionId)));
    }

    public final void startBleConnect(DeviceConnectEntity deviceConnectEntity) {
        connectBle(deviceConnectEntity);
    }

    /**
     * Called from ConnectListener.onDeviceReady once the link had come up; reports code 0 to the
     * disconnect callback before disconnectBle clears it.
     */
    public final void onDeviceDisconnect(String sessionId) {
        Log.info(true, TAG, new Object[]{"onDeviceDisconnect sessionId: ", CommonLibUtil.fuzzyHalfData(sessionId)});
        synchronized (LOCK) {
            if (this.disconnectCallback != null) {
                this.disconnectCallback.onResult(0, "device ble disconnect.", "");
            }
        }
        disconnectBle();
    }

    public final void setNotifyCallback(BaseCallback<String> baseCallback) {
        synchronized (LOCK) {
            this.notifyCallback = baseCallback;
        }
    }

    /**
     * Does nothing without an active scan. 1000 here is MSG_SCAN_TIMEOUT, removed so a pending
     * scan timeout does not fire after the stop.
     */
    public void stopScanDevices() {
        Log.info(true, TAG, new Object[]{"stopScanDevices"});
        BleScanCallback bleScanCallback = this.scanner;
        if (bleScanCallback == null) {
            return;
        }
        ScanManager.stopScan(bleScanCallback);
        this.handler.removeMessages(1000);
        this.scanner = null;
    }

    /**
     * The session id must be non-empty but is not stored; a later call replaces the notify
     * callback that processControlState answers.
     */
    public void registerMsgReceiver(String sessionId, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[]{"registerMsgReceive sessionId: ", CommonLibUtil.fuzzyHalfData(sessionId)});
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[]{"registerMsgReceive fail, callback is null."});
        } else if (TextUtils.isEmpty(sessionId)) {
            Log.warn(true, TAG, new Object[]{"registerMsgReceive fail, invalid parameter"});
            baseCallback.onResult(-4, "invalid parameter", "");
        } else {
            setNotifyCallback(baseCallback);
        }
    }

    public void onSessionEnd(String str) {
    }

    public void queryDeviceInfo() {
        Log.info(true, TAG, new Object[]{"query deviceInfo"});
    }

    /**
     * Same checks as registerMsgReceiver; the stored callback is answered by onDeviceDisconnect.
     */
    public void registerDisconnectCallback(String sessionId, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[]{"registerDisconnectCallback sessionId: ", CommonLibUtil.fuzzyHalfData(sessionId)});
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[]{"registerDisconnectCallback fail, callback is null."});
        } else if (TextUtils.isEmpty(sessionId)) {
            Log.warn(true, TAG, new Object[]{"registerDisconnectCallback fail, invalid parameter"});
            baseCallback.onResult(-4, "invalid parameter", "");
        } else {
            setDisconnectCallback(baseCallback);
        }
    }

    /**
     * A null callback returns silently; a null entity or negative scan time gives -4. Scan time is
     * in seconds and 0 means no timeout: 10 posts MSG_SCAN_TIMEOUT after 10 * 1000 = 10000 ms,
     * after removing any earlier one so only the latest deadline stands.
     */
    public void scanBleDevices(DeviceScanEntity deviceScanEntity, String sessionId, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        if (deviceScanEntity == null) {
            Log.warn(true, TAG, new Object[]{"scan ble device fail, entity is null"});
            baseCallback.onResult(-4, "invalid parameter", "");
        } else if (deviceScanEntity.getScanTime() < 0) {
            baseCallback.onResult(-4, "invalid parameter", "");
        } else {
            if (deviceScanEntity.getScanTime() != 0) {
                this.handler.removeMessages(1000);
                this.handler.sendEmptyMessageDelayed(1000, deviceScanEntity.getScanTime() * 1000);
            }
            // While a scan runs, a repeat call only redirects its results to the new callback and
            // answers "scanning"; the scan is not restarted, though a non-zero scan time has
            // already reset the timeout above.
            BleScanCallback bleScanCallback = this.scanner;
            if (bleScanCallback != null) {
                bleScanCallback.setCallback(baseCallback);
                baseCallback.onResult(0, "scanning", "");
                return;
            }
            // The session id is fixed here, so later calls that reuse this scanner keep reporting
            // the first session id.
            this.scanner = new BleScanCallback(sessionId, baseCallback);
            ScanManager.startScan(this.scanner);
        }
    }

    /**
     * Validation order: a null callback is only logged; a missing entity or network config, or a
     * timeout outside 1 to 90 seconds, gives -4. A timeout of 30 arms MSG_CONFIG_TIMEOUT after
     * 30000 ms before the request is sent, unless a send failure or teardown removes it first.
     */
    public void configNetworkDevice(DeviceConfigEntity deviceConfigEntity, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[]{"configNetworkDevice"});
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[]{"send config info fail, config callback is null."});
            return;
        }
        if (deviceConfigEntity == null || deviceConfigEntity.getNetworkConfig() == null) {
            Log.warn(true, TAG, new Object[]{"send config info fail, config info is null."});
            baseCallback.onResult(-4, "Invalid params.", "");
            return;
        }
        int timeout = deviceConfigEntity.getTimeout();
        if (timeout < 1 || timeout > 90) {
            Log.warn(true, TAG, new Object[]{"configNetwork timeout is invalid ", Integer.valueOf(timeout)});
            baseCallback.onResult(-4, "Invalid params.", "");
            return;
        }
        Log.info(true, TAG, new Object[]{"config device session: ", CommonLibUtil.fuzzyHalfData(deviceConfigEntity.getSessionId())});
        // configCallback is the one handleConfigTimeout answers; sendConfigMsg and
        // onConfigMsgFinish report to the passed callback, which is the same object here.
        this.configCallback = baseCallback;
        String configRequest = buildConfigRequest(deviceConfigEntity);
        Log.info(true, TAG, new Object[]{"start config timeout:", Integer.valueOf(timeout)});
        this.handler.sendEmptyMessageDelayed(MSG_CONFIG_TIMEOUT, timeout * 1000);
        sendConfigMsg(deviceConfigEntity.getSessionId(), configRequest, baseCallback);
    }

    /**
     * Adapts Android scan callbacks to a BaseCallback: each non-null result is forwarded as JSON
     * and a scan failure as -1 with the error code as the data string. scanBleDevices can swap the
     * callback while the scan runs.
     */
    public class BleScanCallback extends ScanCallback {
        public BaseCallback<String> callback;
        public String sessionId;

        public BleScanCallback(String sessionId, BaseCallback<String> baseCallback) {
            this.sessionId = sessionId;
            this.callback = baseCallback;
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.warn(true, BleDeviceManager.getTag(), new Object[]{"ble scan failed errorCode: ", Integer.valueOf(errorCode)});
            BaseCallback<String> baseCallback = this.callback;
            if (baseCallback != null) {
                baseCallback.onResult(-1, "scan failed", String.valueOf(errorCode));
            }
        }

        public void setCallback(BaseCallback<String> baseCallback) {
            this.callback = baseCallback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult scanResult) {
            super.onScanResult(callbackType, scanResult);
            if (scanResult == null) {
                Log.warn(true, BleDeviceManager.getTag(), new Object[]{"scan result is null."});
                return;
            }
            BleDeviceManager.accessHandleScanResult(BleDeviceManager.this, scanResult, this.sessionId, this.callback);
        }
    }

    /**
     * Listener for the bond bundle sent by connectDevice. state goes from 0 to 2 on a successful
     * connect and back to 0 when onDeviceReady handles the close, so each connect is torn down
     * through onDeviceDisconnect at most once.
     */
    public class ConnectListener implements BleDeviceEventListener {
        public static final int STATE_INIT = 0;
        public static final int STATE_CONNECTING = 1;
        public static final int STATE_CONNECTED = 2;
        public BaseCallback<String> callback;
        public DeviceConnectEntity entity;
        public int state = 0;

        @Override
        public void onDataChanged(int code, String serviceId, byte[] data) {
        }

        @Override
        public void onDescriptorWrite(String deviceId, int status) {
        }

        public ConnectListener(DeviceConnectEntity deviceConnectEntity, BaseCallback<String> baseCallback) {
            this.entity = deviceConnectEntity;
            this.callback = baseCallback;
        }

        /**
         * Each notification goes to onDeviceDataProcess, which routes it by service id, together
         * with the entity of this connect.
         */
        @Override
        public void onCharacteristicChanged(int code, String serviceId, String data) {
            Log.info(true, BleDeviceManager.getTag(), new Object[]{"ble notify data code: ", Integer.valueOf(code), " service: ", serviceId, " data: ", CommonLibUtil.fuzzyData(data)});
            BleDeviceManager.this.onDeviceDataProcess(code, serviceId, data, this.entity);
        }

        /**
         * On success the next step is posted to the handler as MSG_QUERY_VERSION with the entity,
         * not called directly. On failure the connect timeout is cancelled and the caller told,
         * and disconnectBle runs even when callback is null.
         */
        @Override
        public void onConnectStatus(boolean success) {
            Log.info(true, BleDeviceManager.getTag(), new Object[]{"Ble init result: ", Boolean.valueOf(success)});
            if (success) {
                this.state = 2;
                Message message = BleDeviceManager.this.handler.obtainMessage(MSG_QUERY_VERSION);
                message.obj = this.entity;
                BleDeviceManager.this.handler.sendMessage(message);
                return;
            }
            if (this.callback != null) {
                BleDeviceManager.this.handler.removeMessages(MSG_CONNECT_TIMEOUT);
                this.callback.onResult(-1, "ble init fail.", "");
            }
            BleDeviceManager.this.disconnectBle();
        }

        /**
         * Acts only when the link had reached state 2; setting state to 0 before
         * onDeviceDisconnect makes a repeated call a no-op.
         */
        @Override
        public void onDeviceReady() {
            Log.info(true, BleDeviceManager.getTag(), new Object[]{"onReceiveNotifyCloseConnect current state: ", Integer.valueOf(this.state)});
            if (this.state == 2 && this.entity != null) {
                this.state = 0;
                BleDeviceManager.this.onDeviceDisconnect(this.entity.getSessionId());
            }
        }
    }

    // Entry points used by the handler and callback classes.
    public static void accessHandleConnectFail(BleDeviceManager bleDeviceManager) {
        bleDeviceManager.handleConnectFail();
    }

    public static void accessStartSpekeNegotiate(BleDeviceManager bleDeviceManager, DeviceConnectEntity deviceConnectEntity) {
        bleDeviceManager.startSpekeNegotiate(deviceConnectEntity);
    }

    public static void accessHandleConfigTimeout(BleDeviceManager bleDeviceManager) {
        bleDeviceManager.handleConfigTimeout();
    }

    public static void accessHandleConnectTimeout(BleDeviceManager bleDeviceManager) {
        bleDeviceManager.handleConnectTimeout();
    }

    public static void accessHandleSpekeFail(BleDeviceManager bleDeviceManager, int errorCode) {
        bleDeviceManager.handleSpekeFail(errorCode);
    }

    public static void accessOnDeviceVersion(BleDeviceManager bleDeviceManager, int code, String data, DeviceConnectEntity deviceConnectEntity) {
        bleDeviceManager.onDeviceVersion(code, data, deviceConnectEntity);
    }

    public static void accessOnConfigMsgFinish(BleDeviceManager bleDeviceManager, int code, String serviceId, String data, BaseCallback baseCallback) {
        bleDeviceManager.onConfigMsgFinish(code, serviceId, data, baseCallback);
    }

    public static void accessOnDeviceDataProcess(BleDeviceManager bleDeviceManager, int code, String serviceId, String data, DeviceConnectEntity deviceConnectEntity) {
        bleDeviceManager.onDeviceDataProcess(code, serviceId, data, deviceConnectEntity);
    }

    public static void accessHandleScanResult(BleDeviceManager bleDeviceManager, ScanResult scanResult, String sessionId, BaseCallback baseCallback) {
        bleDeviceManager.handleScanResult(scanResult, sessionId, baseCallback);
    }

    public static void accessStartBleConnect(BleDeviceManager bleDeviceManager, DeviceConnectEntity deviceConnectEntity) {
        bleDeviceManager.startBleConnect(deviceConnectEntity);
    }

    public static void accessOnDeviceDisconnect(BleDeviceManager bleDeviceManager, String sessionId) {
        bleDeviceManager.onDeviceDisconnect(sessionId);
    }

    /**
     * Same order as the other failure handlers: report under LOCK, then disconnectBle, which also
     * removes MSG_CONFIG_TIMEOUT and clears configCallback.
     */
    public final void handleConfigTimeout() {
        synchronized (LOCK) {
            if (this.configCallback != null) {
                this.configCallback.onResult(-1, "config timeout", "");
            }
        }
        disconnectBle();
    }

    /**
     * The negotiation error code reaches the connect callback as the data string, for example 5
     * becomes "5", after the connect timeout is cancelled so no second report follows.
     */
    public final void handleSpekeFail(int errorCode) {
        Log.info(true, TAG, new Object[]{"speke fail process, errorCode: ", Integer.valueOf(errorCode)});
        this.handler.removeMessages(MSG_CONNECT_TIMEOUT);
        synchronized (LOCK) {
            if (this.connectCallback != null) {
                this.connectCallback.onResult(-1, "connect fail...", String.valueOf(errorCode));
            }
        }
        disconnectBle();
    }

    public void onSpekeSuccess() {
        Log.info(true, TAG, new Object[]{"speke success"});
    }

    /**
     * The request addresses the device by its MAC in both targetDeviceId and address, with mode 0.
     * Any earlier cipher is stopped before it is replaced, so each manager holds one negotiation
     * at a time; its result goes to SpekeResultHandler.
     */
    public final void startSpekeNegotiate(DeviceConnectEntity deviceConnectEntity) {
        String targetDevice = deviceConnectEntity.getTargetDevice();
        String devicePin = deviceConnectEntity.getDevicePin();
        Log.info(true, TAG, new Object[]{"startSpekeNegotiate address: ", CommonLibUtil.fuzzyHalfData(targetDevice), " pin: ", CommonLibUtil.fuzzyData(devicePin)});
        BleSpekeRequest spekeRequest = new BleSpekeRequest();
        spekeRequest.targetDeviceId = targetDevice;
        spekeRequest.devicePin = devicePin;
        spekeRequest.address = targetDevice;
        spekeRequest.mode = 0;
        if (this.spekeManager != null) {
            this.spekeManager.stop();
        }
        this.spekeManager = new SpekeDataCipher();
        this.spekeManager.start(spekeRequest, new SpekeResultHandler(this));
    }

    /**
     * Cancels the connect timeout before reporting, so handleConnectTimeout cannot add a second
     * failure report, then tears the session down.
     */
    public final void handleConnectFail() {
        Log.warn(true, TAG, new Object[]{"connect ble device fail."});
        this.handler.removeMessages(MSG_CONNECT_TIMEOUT);
        synchronized (LOCK) {
            if (this.connectCallback != null) {
                this.connectCallback.onResult(-1, "connect fail", "");
            }
        }
        disconnectBle();
    }

    /**
     * Receives netCfg notifications and only logs their payload.
     */
    public void netConfigStatusProcess(String data, DeviceConnectEntity deviceConnectEntity) {
        Log.info(true, TAG, new Object[]{"netConfigStatusProcess, data: ", data});
    }

    public final void setConnectCallback(BaseCallback<String> baseCallback) {
        synchronized (LOCK) {
            this.connectCallback = baseCallback;
        }
    }

    /**
     * An empty service id is dropped. customData carries vendor messages to the notify callback
     * through processControlState, netCfg goes to netConfigStatusProcess, and any other service id
     * is ignored.
     */
    public final void onDeviceDataProcess(int code, String serviceId, String data, DeviceConnectEntity entity) {
        if (TextUtils.isEmpty(serviceId)) {
            Log.warn(true, TAG, new Object[]{"onDeviceDataProcess service: ", serviceId});
            return;
        }
        Log.info(true, TAG, new Object[]{"device data rev, service: ", serviceId});
        switch (serviceId) {
            case "customData":
                processControlState(data, entity);
                break;
            case "netCfg":
                netConfigStatusProcess(data, entity);
                break;
            default:
                break;
        }
    }
}
