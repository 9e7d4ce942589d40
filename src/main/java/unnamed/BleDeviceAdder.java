/*
 * Adds one BLE device through a single main-thread Handler. onConfigure or showDeviceInfo checks
 * the input and opens the link. BleListener posts MSG_BLE_CONNECTED, the device version is queried
 * and passed on as message 1004, and later steps build a GCM session, send the encrypted Wi-Fi
 * config and poll the cloud until the device reports itself active. The caller learns results only
 * through addCallback, as status, failure or success codes that reuse the MSG_ constants. Timeouts
 * are delayed messages that end paths remove, and most end paths call resetConnection, which drops
 * the callback, the negotiator and the device address unless quick-link mode is on.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.deviceadd.BleAdvDeviceInfoEntity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceOnlyConfigEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterResult;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetDeviceActiveStatusEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleCommandSender;
import com.huawei.iotplatform.appcommon.homebase.ble.advble.AdvBleEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.common.SecuritySessionManager;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceLocalControlDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Base class for adding a BLE device: it connects, negotiates a session, sends the network config
 * and queries the cloud until the device is online. Subclasses supply startRegister and
 * notifyStep.
 */
public abstract class BleDeviceAdder implements DeviceAddFlow.ConfigStep, DeviceAddFlow.DeviceAddView {
    /**
     * STEP_ values are stored in connectState: isSessionReady compares against STEP_CONFIG, and
     * handleAuthCodeResult sets STEP_DONE on success.
     */
    public static final int STEP_AUTH = 1;

    public static final int STEP_CONFIG = 2;

    public static final int STEP_DONE = 3;

    public static final String PROTOCOL_A05 = "A05";

    public static final String PROTOCOL_A06 = "A06";

    /**
     * getSpekeProtocolType compares the device's protocol version with this value: versions above
     * 2 select protocol type 1, and every other version selects type 0.
     */
    public static final int VERSION_TWO = 2;

    /**
     * Result codes passed to BaseCallback.onResult and compared with device reply error codes; 0
     * means success throughout this class.
     */
    public static final int RESULT_FAILURE = -1;

    public static final int RESULT_OK = 0;

    public static final int RETRY_COUNT = 3;

    /**
     * handleRegisterFailure retries the register-info query while the failure count is at most
     * this value, so the fourth failure ends the add.
     */
    public static final int RETRY_LIMIT = 3;

    /**
     * Delay of MSG_CONNECT_TIMEOUT, armed in connectDevice and removed when BleListener receives a
     * connect result or handleConnectFailed runs.
     */
    public static final int CONNECT_TIMEOUT_MS = 35000;

    /**
     * Interval between cloud online checks: startOnlineQuery re-posts MSG_ONLINE_QUERY with this
     * delay, so checks repeat about every 5 s until that message is removed.
     */
    public static final int ONLINE_CHECK_DELAY_MS = 5000;

    public static final int SHORT_DELAY_MS = 1000;

    public static final String LOG_TAG_SUFFIX = "-da-reg-advBle";

    /**
     * Built from BleDeviceAdder.class, not getClass(), so every subclass logs under the same tag,
     * e.g. "BleDeviceAdder-da-reg-advBle".
     */
    public static final String LOG_TAG = BleDeviceAdder.class.getSimpleName() + LOG_TAG_SUFFIX;

    public static String getTag() {
        return LOG_TAG;
    }

    /**
     * Escaped because String.split takes a regular expression, and a bare "|" is an empty
     * alternation that would split between every character.
     */
    public static final String PIPE_REGEX = "\\|";

    /**
     * JSON keys of device payloads: "errcode" is read from config replies, "status" from netCfg
     * reports, and "vendor" is read from custom data and written into quick-link commands.
     */
    public static final String ERRCODE_KEY = "errcode";

    public static final String STATUS_KEY = "status";

    public static final String VENDOR_KEY = "vendor";

    public static final String VERSION_KEY = "ver";

    /**
     * The MSG_ codes are both Handler "what" values and status or failure codes handed to
     * AddCallback, so one value can mean two things; MSG_BLE_CONNECTED, for example, is posted on
     * a connect and is also the failure code for a connect timeout.
     */
    public static final int MSG_ADD_TOTAL_TIMEOUT = 1099;

    public static final int MSG_BLE_CONNECTED = 1001;

    public static final int MSG_CONNECT_FAILED = 1002;

    public static final int MSG_CONNECT_TIMEOUT = 1003;

    public static final int MSG_DISCONNECTED = 1004;

    public static final int MSG_ADD_CANCELLED = 1023;

    public static final int MSG_CONFIG_SUCCESS = 1010;

    public static final int MSG_CONFIG_FAILED = 1011;

    public static final int MSG_REGISTER_INFO_FAILED = 1012;

    public static final int MSG_REQUEST_AUTH_CODE = 1013;

    public static final int MSG_SEND_AUTH_CODE = 1014;

    public static final int MSG_LOAD_LOCAL_CONTROL = 1015;

    public static final int MSG_SESSION_READY = 1016;

    public static final int MSG_AUTH_CODE_DONE = 1017;

    public static final int MSG_CONNECTING = 1018;

    public static final int MSG_SPEKE_ERROR = 1019;

    public static final int MSG_DEVICE_DATA = 1020;

    public static final int MSG_DATA_ARG = 1021;

    public static final int MSG_ADD_TIMEOUT = 1006;

    public static final int MSG_PARAM_ERROR = 1005;

    public static final int MSG_CONNECTED_CALLBACK = 1007;

    public static final int MSG_DEVICE_ONLINE = 1008;

    public static final int MSG_ONLINE_QUERY = 1009;

    public static final int MSG_ONLINE_CHECK = 1024;

    public static final int MSG_RESULT_READY = 1025;

    public static final int MSG_RESERVED_1026 = 1026;

    /**
     * Delay after which configNetworkDevice and activeDevice post MSG_CONFIG_SUCCESS.
     * handleSessionMessage turns that message into an MSG_ADD_TIMEOUT failure unless pending
     * messages are cleared first.
     */
    public static final int RESPONSE_TIMEOUT_MS = 15000;

    /**
     * Budget for one whole add, armed as MSG_ADD_TOTAL_TIMEOUT by onConfigure and showDevice.
     */
    public static final int NET_CONFIG_TIMEOUT_MS = 60000;

    public static final int MSG_RESERVED_1022 = 1022;

    public static final int MSG_REPORT = 1027;

    public static final int MSG_SESSION_REQUEST = 1028;

    public static final int MSG_CONFIG_SENT = 1029;

    /**
     * Sends every BLE command of this class, each addressed by deviceMac.
     */
    public AdvBleCommandSender bleClient = new AdvBleCommandSender();

    public MainHelpEntity mainHelpEntity;

    public BleDeviceEventListener bleListener;

    public Byte pairType;

    /**
     * Current SPEKE negotiator. startSpekeNegotiate stops and replaces it, and resetConnection
     * drops it. The empty type-1 packets sent before config and activation are encrypted with it.
     */
    public SpekeDataCipher spekeNegotiator;

    public BaseCallback<String> authCodeCallback;

    /**
     * Holds a STEP_ value, or -1 for none. In this class only handleAuthCodeResult (STEP_DONE) and
     * resetState (-1) write it.
     */
    public int connectState = -1;

    /**
     * Set when the device sends netCfg status "350" and cleared by resetConnection. While it is
     * set, BleListener ignores close notices, and handleOnlineMessage finishes the add at once
     * without the auth-code round.
     */
    public boolean ignoreDisconnect = false;

    /**
     * Bound to the main looper, so posted steps run one at a time on the main thread.
     * removeCallbacksAndMessages(null) on it cancels every pending timeout and online check at
     * once.
     */
    public Handler handler =
            new Handler(Looper.getMainLooper(), new MessageDispatcher(this));

    public AddDeviceManager.DeviceRegisterCallback2 connectListener = new BleVerifyCodeCallback(this);

    /**
     * Failure count for handleRegisterFailure.
     */
    public int registerRetryCount = 0;

    public AddDeviceManager bleConnectManager;

    /**
     * SSID and Wi-Fi password (wifiEntry) for the config payloads; buildOnlyConfigJson and
     * createBaseRequestBuilder read them, and showLoading resets both to empty strings.
     */
    public String wifiSsid;

    public String wifiEntry;

    /**
     * Home id used by the register query and the online checks. onConfigure and showDevice refuse
     * an empty one with failure code 301.
     */
    public String homeId;

    /**
     * Receives every status, failure and success of the current add. resetConnection sets it to
     * null, so the null checks below make events that arrive after a finished add into no-ops.
     */
    public AddCallback addCallback;

    public AddDeviceInfo addDeviceInfo;

    public SecuritySessionManager sessionManager;

    public DeviceBindEntity deviceBindEntity;

    public boolean bleConnected = false;

    /**
     * Set by showDeviceInfo and cleared by exitQuickLink. While it is true, resetConnection does
     * nothing, so the link, negotiator and callback survive between quick-link commands.
     */
    public boolean quickLinkMode = false;

    public BleAdvDeviceInfoEntity advBleInfo;

    public OnlineChecker onlineChecker;

    /**
     * Built by parseSessionResponse from the request and the device reply; setSessionHmac and
     * sendReleaseCommands send its HMAC key to the device.
     */
    public BleSessionEntity sessionInfo;

    public String ownerKey;

    /**
     * Created lazily by getSequenceNumber, so sequence numbers keep rising across every session
     * this instance opens.
     */
    public MessageIdGenerator seqGenerator;

    /**
     * Address of the target device. It is set only in connectDevice after the input checks and set
     * to null by resetConnection.
     */
    public String deviceMac;

    public BleDeviceAdder(Context context, DeviceBindEntity deviceBindEntity) {
        // Runs init, so the connect manager and the online checker exist before any add method is
        // called.
        init(context, deviceBindEntity);
    }

    /**
     * Being final, it cannot be overridden, so the constructor never runs subclass code before
     * subclass fields are set.
     */
    public final void init(Context context, DeviceBindEntity deviceBindEntity) {
        bleConnectManager = AddDeviceManager.createAddDeviceManager(context);
        onlineChecker = new OnlineChecker();
        this.deviceBindEntity = deviceBindEntity;
    }

    /**
     * Fallback for message codes that no routing branch takes; it only logs the code.
     */
    public void handleUnhandledMessage(Message msg) {
        Log.info(true, LOG_TAG, "no need to handle. msg=", msg.what);
    }

    public abstract void startRegister();

    /**
     * Handles "customData" reports. The payload must be a JSON object with a "vendor" string:
     * {"vendor":"abc"} passes "abc" to the handleBleDeviceReport hook and then to authCodeCallback
     * with RESULT_OK. Empty, unparsable or vendor-less input returns before either call.
     */
    public final void processControlState(String socModelData) {
        Log.info(true, LOG_TAG, "controlStateProcess in");

        if (TextUtils.isEmpty(socModelData))
        {
            Log.warn(true, LOG_TAG, "controlStateProcess inputs is null");
            return;
        }

        JSONObject json = JsonUtil.parseObject(socModelData);
        if(json == null){
            Log.warn(true, "controlStateProcess parse data error.");
            return;
        }

        String vendorData = json.getString(VENDOR_KEY);

        if (vendorData == null) {
            return;
        }

        Log.info(true, LOG_TAG,
                "get control state vendor data: ", CommonLibUtil.fuzzyHalfData(vendorData));
        handleBleDeviceReport(vendorData);
        if(authCodeCallback == null) {
            Log.warn(true, LOG_TAG, "get notify callback is null.");
            return;
        }
        authCodeCallback.onResult(RESULT_OK, "control state.", vendorData);
    }

    /**
     * Handles "customSecData". Only in quick-link mode, with a listener registered through
     * showError, is the non-empty "vendor" string forwarded to that listener as a characteristic
     * change with an empty service name; in every other case the data is dropped.
     */
    public void processCustomSecData(String customSecData) {
        Log.info(true, LOG_TAG, "processCustomSecData");
        if (quickLinkMode && bleListener != null) {
            JSONObject json = JsonUtil.parseObject(customSecData);
            if (json == null) {
                Log.warn(true, LOG_TAG, "processCustomSecData jsonObject null");
                return;
            }
            String vendorData = json.getString(VENDOR_KEY);
            if (TextUtils.isEmpty(vendorData)) {
                Log.warn(true, LOG_TAG, "processCustomSecData vendar null");
                return;
            }
            bleListener.onCharacteristicChanged(RESULT_OK, "", vendorData);
        }
    }

    /**
     * Maps the "status" field of a "netCfg" report to callback actions. {"status":"101"} reports
     * failure code 1014 (MSG_SEND_AUTH_CODE) and resets the link, while {"status":"350"} only sets
     * ignoreDisconnect. A report is dropped when no callback is set, so reports that arrive after
     * resetConnection have no effect.
     */
    public void processNetConfigStatus(String socModelData) {
        JSONObject jsonObject = JsonUtil.parseObject(socModelData);
        if (jsonObject == null) {
            Log.warn(true, LOG_TAG, "netConfigStatusProcess json error");
            return;
        }

        if (addCallback == null) {
            Log.warn(true, LOG_TAG, "netConfigStatusProcess callback is null");
            return;
        }
        String status = jsonObject.getString(STATUS_KEY);
        Log.info(true, LOG_TAG, "netConfigStatusProcess, status: ", status);

        if (TextUtils.isEmpty(status)) {
            Log.warn(true, LOG_TAG, "netConfigStatusProcess status is null");
            return;
        }

        // "101" and "102" end the add, so they reset the link after reporting; "104" and "200"
        // only report progress and keep the link open; an unknown status is only logged.
        switch (status) {
            case "100":
                onNetConfigStarted();
                return;
            case "101":
                addCallback.onFailure(MSG_SEND_AUTH_CODE);
                resetConnection();
                return;
            case "102":
                addCallback.onFailure(MSG_LOAD_LOCAL_CONTROL);
                resetConnection();
                return;
            case "104":
                addCallback.onStatusChanged(MSG_REGISTER_INFO_FAILED);
                return;
            case "200":
                addCallback.onStatusChanged(MSG_SESSION_READY);
                return;
            // After this status BleListener.onDeviceReady no longer reports a close as a failure,
            // and handleOnlineMessage completes the add without fetching the auth code.
            case "350":
                ignoreDisconnect = true;
                return;
            default:
                Log.info(true, LOG_TAG, "netConfigStatusProcess unknown status ", status);
                return;
        }
    }

    /**
     * Routes a decrypted device notification by service name. An empty service is dropped, and
     * names other than the three cases below are ignored.
     */
    private void dispatchDeviceData(int result, String service, String dataInfo) {
        if (TextUtils.isEmpty(service)) {
            Log.warn(true, LOG_TAG, "onDeviceDataProcess service: ", service);
            return;
        }

        Log.info(true, LOG_TAG, "device data rev, service: ", service);

        switch (service) {
            case "netCfg":
                processNetConfigStatus(dataInfo);
                break;
            case "customData":
                processControlState(dataInfo);
                break;
            case "customSecData":
                processCustomSecData(dataInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Empty hooks for MSG_DEVICE_DATA, MSG_SPEKE_ERROR and MSG_DATA_ARG; a subclass overrides them
     * to act on these messages.
     */
    public void onDeviceDataPush(Object data) {
    }

    public void onSpekeErrorResult(Object errorCode) {
    }

    public void handleDataArgChange(Integer errorCode){

    }

    /**
     * Routes the three hook messages: msg.arg1 carries the integer for MSG_DATA_ARG, and msg.obj
     * carries the payload for the other two.
     */
    void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_DATA_ARG:
                handleDataArgChange(msg.arg1);
                break;
            case MSG_DEVICE_DATA:
                onDeviceDataPush(msg.obj);
                break;
            case MSG_SPEKE_ERROR:
                onSpekeErrorResult(msg.obj);
                break;
            default:
                break;
        }
    }

    public abstract void notifyStep(int code);

    @Override
    public void showLoading() {
        wifiSsid = "";
        wifiEntry = "";
        homeId = "";
        addCallback = null;

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showError(BleDeviceEventListener bleEventListener) {
        bleListener = bleEventListener;
    }

    /**
     * Cancels all pending work, then releases the link. Outside quick-link mode this also clears
     * addCallback, so no further results are reported.
     */
    @Override
    public void onReady() {
        handler.removeCallbacksAndMessages(null);
        resetConnection();
    }

    @Override
    public void exitQuickLink() {
        quickLinkMode = false;
        resetConnection();
    }

    /**
     * Sends an empty type-1 packet encrypted with the negotiator, then the config JSON through
     * DeviceAuthApi, and arms the 15 s MSG_CONFIG_SUCCESS message, which ends the add with
     * MSG_ADD_TIMEOUT if no path clears pending messages first. deviceInfo is dereferenced for the
     * log, so it must be non-null.
     */
    public void configNetworkDevice(AddDeviceInfo deviceInfo, String verifyData) {
        Log.info(true, LOG_TAG, "configNetworkDevice device ", deviceInfo.getProductId());
        bleClient.sendEncryptedData(deviceMac, (byte) 1, "", spekeNegotiator);
        sendAuthCodeAsync(verifyData);
        handler.sendEmptyMessageDelayed(MSG_CONFIG_SUCCESS, RESPONSE_TIMEOUT_MS);
    }

    /**
     * Same sequence as configNetworkDevice, but it sends activation data. A null device info or
     * empty data only logs; nothing is sent and the callback hears nothing.
     */
    public void activeDevice(AddDeviceInfo deviceInfo, String activeData) {
        if (deviceInfo != null && !TextUtils.isEmpty(activeData)) {
            Log.info(true, LOG_TAG, "activeDevice ", deviceInfo.getProductId());
            bleClient.sendEncryptedData(deviceMac, (byte) 1, "", spekeNegotiator);
            sendActiveCode(activeData);
            handler.sendEmptyMessageDelayed(MSG_CONFIG_SUCCESS, RESPONSE_TIMEOUT_MS);
            return;
        }
        Log.warn(true, LOG_TAG, "deviceInfo or data is null");
    }

    /**
     * The send result goes to SendCodeCallback, which holds this adder so it can continue the
     * flow.
     */
    private void sendAuthCodeAsync(String encodeData) {
        DeviceAuthApi.sendConfigMsg(deviceMac,
                encodeData, spekeNegotiator, new SendCodeCallback(this));
    }

    /**
     * Sends encodeData with pairType over the SPEKE channel. Through MSG_SEND_AUTH_CODE,
     * requestSendAuthCode passes the device id here as encodeData.
     */
    public void sendAuthCode(String encodeData) {
        Log.info(true, LOG_TAG, "sendAuthCode");
        DeviceAuthApi.sendAuthCode(deviceMac, encodeData, pairType, spekeNegotiator,
                new SendAuthCodeCallback(this));
    }

    /**
     * Asks the cloud for the device's auth code by device id; addDeviceInfo must already be set,
     * as onConfigure and showDeviceInfo do.
     */
    public void fetchDeviceAuthCode() {
        Log.info(true, LOG_TAG, "getDeviceAuthCode.");
        DeviceAuthApi.fetchDeviceAuthCode(addDeviceInfo.getDeviceId(),
                new FetchAuthCallback(this));
    }

    /**
     * Posting instead of calling makes sendAuthCode run on the main thread after the messages
     * already queued. The device id goes in msg.obj, which handleAuthFlowMessage requires to be a
     * String.
     */
    public void requestSendAuthCode() {
        Message msg = handler.obtainMessage(MSG_SEND_AUTH_CODE);
        msg.obj = addDeviceInfo.getDeviceId();
        handler.sendMessage(msg);
    }

    /**
     * The device accepted activation, so the cloud polling loop starts.
     */
    public void onSendActiveDeviceMsgSuccess() {
        Log.info(true, LOG_TAG, "sendActiveDeviceMsg success.");
        startOnlineQuery();
    }

    /**
     * Reached on netCfg status "100". addCallback is used without a check because
     * processNetConfigStatus has already returned when it is null.
     */
    public void onNetConfigStarted() {
        addCallback.onStatusChanged(MSG_REQUEST_AUTH_CODE);
    }

    /**
     * Uses a fresh AdvBleCommandSender for the version query. The version is converted with a
     * default of 0 before it is posted as arg1; a failed query posts MSG_CONNECT_FAILED.
     */
    public void requestAuthCode() {
        new AdvBleCommandSender().queryDeviceVersion(deviceMac, (code, msg, version) -> {
            // The version goes to notifyStep through message 1004, which picks the SPEKE protocol.
            if (code == RESULT_OK) {
                sendWithArg1(MSG_DISCONNECTED, CompatUtil.getInteger(version, 0));
            } else {
                handler.sendEmptyMessage(MSG_CONNECT_FAILED);
            }
        });
    }

    /**
     * Hook that processControlState calls with the vendor data before authCodeCallback; here it
     * only logs.
     */
    public void handleBleDeviceReport(String vendorData) {
        Log.info(true, LOG_TAG, "handleBleDeviceReport");
    }

    /**
     * Starts the BLE connection. A missing MAC or an invalid PIN reports MSG_PARAM_ERROR without
     * connecting. Otherwise the 35 s connect timer is armed before the connect call, so a link
     * that never answers still ends the add.
     */
    private void connectDevice(AddDeviceInfo deviceInfo, AddCallback callback) {
        if (TextUtils.isEmpty(deviceInfo.getMac())) {
            Log.warn(true, LOG_TAG, "connect device fail, invalid mac parameter.");
            callback.onFailure(MSG_PARAM_ERROR);
            return;
        }

        // Accepted when BluetoothDeviceHelper reports the product as open-register or a PIN is
        // given; an ordinary product with an empty PIN fails here with MSG_PARAM_ERROR.
        boolean isPinVaild = BluetoothDeviceHelper.getInstance().isHiLinkBleOpenRegisterDevice(deviceInfo.getProductId()) ||
                !TextUtils.isEmpty(deviceInfo.getDevicePin());

        if (isPinVaild) {
            deviceMac = deviceInfo.getMac();
            handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, CONNECT_TIMEOUT_MS);
            // When DeviceTypeUtil.needSkipUnbind holds (it is told whether the source type is
            // "sle_device"), the device is never asked to unbind.
            boolean isTVDevice = DeviceTypeUtil.needSkipUnbind(
                    deviceInfo.getDeviceTypeId(), deviceInfo.getProductId(),
                    TextUtils.equals(deviceInfo.getSourceType(), "sle_device"));
            if (isTVDevice) {
                deviceBindEntity.setIsNeedUnbind(false);
            }
            boolean isNeedBond = deviceBindEntity.isNeedBond();
            Log.info(true, LOG_TAG, "connect device, mac: ",
                    CommonLibUtil.fuzzyHalfData(deviceMac), " isNeedBond: ",
                    isNeedBond,
                    " isNeedUnbind: ", deviceBindEntity.isNeedUnbind());
            callback.onStatusChanged(MSG_CONNECTING);

            BleListener listener = newBleListener();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBond", isNeedBond);
            // Source type "sle_device" selects the "sle" protocol; any other value, including
            // null, selects "ble".
            bundle.putString("connectProtocolType",
                    "sle_device".equals(deviceInfo.getSourceType()) ? "sle" : "ble");
            bundle.putString("productId", deviceInfo.getProductId());
            // With bonding, the bundle also carries the unbind flag and goes through sendBundle;
            // without bonding, sendBundleData is used and no unbind flag is set.
            if (isNeedBond) {
                bundle.putBoolean("isUnBond", deviceBindEntity.isNeedUnbind());
                bleClient.sendBundle(deviceMac, bundle,
                        listener);
            } else {
                bleClient.sendBundleData(deviceMac, bundle, listener);
            }
            // The return skips the shared failure report below, which only the invalid-PIN branch
            // reaches.
            return;
        } else {
            Log.warn(true, LOG_TAG, "connect device fail, invalid pin parameter.");
        }
        callback.onFailure(MSG_PARAM_ERROR);
    }

    /**
     * The device reply must echo the request uuid and carry a non-empty serial number (sn2) and
     * session id. Any miss returns false, and parseSessionResponse then posts MSG_CONNECT_FAILED.
     */
    public final boolean checkSessionResponse(SessionInfo request, AuthCodeModel rsp) {
        if (!TextUtils.equals(request.getUuid(), rsp.getUuid())) {
            Log.warn(true, LOG_TAG, "check session rsp fail, error uuid.");
            return false;
        }

        if (TextUtils.isEmpty(rsp.getSerialNumber())) {
            Log.warn(true, LOG_TAG, "check session rsp fail, error sn2.");
            return false;
        }

        if (TextUtils.isEmpty(rsp.getSessionId())) {
            Log.warn(true, LOG_TAG, "check session rsp fail, error sessionId.");
            return false;
        }
        return true;
    }

    private void sendActiveCode(String deviceAuthInfo) {
        DeviceAuthApi.sendActiveDeviceMsg(deviceMac,
                deviceAuthInfo, spekeNegotiator, new ActiveCodeCallback(this));
    }

    /**
     * Reports a quick-link command reply to its caller. Error code 0 passes the response body with
     * RESULT_OK, code 5 passes "5" with RESULT_FAILURE, and a reply of the wrong type fails with
     * an empty string.
     */
    private void notifyControlResult(BaseCallback<String> callback, BaseEntityModel model) {
        if (!(model instanceof AdvBleEntityModel)) {
            Log.warn(true, LOG_TAG, "send control info fail, get rsp error.");
            callback.onResult(RESULT_FAILURE, "get rsp error", "");
            return;
        }
        AdvBleEntityModel rspEntity = (AdvBleEntityModel) model;
        int errorCode = rspEntity.getErrorCode();
        Log.info(true, LOG_TAG, "send control msg code: ", errorCode);
        if (errorCode == RESULT_OK) {
            callback.onResult(RESULT_OK, "onSuccess", rspEntity.getResponseBody());
        } else {
            callback.onResult(RESULT_FAILURE, "onFailure", String.valueOf(errorCode));
        }
    }

    /**
     * Each call returns a new listener whose linkState starts at STATE_IDLE, so each connection
     * attempt tracks its own link state.
     */
    public final BleListener newBleListener() {
        return new BleListener();
    }

    /**
     * Decrypts the reply to the encrypted config with the session manager, keyed by product id,
     * and lets handleConfigResult judge the decrypted JSON. A reply of the wrong type, or no
     * session, posts MSG_CONNECT_FAILED.
     */
    private void handleNetConfigResponse(BaseEntityModel response) {
        if (!(response instanceof AdvBleEntityModel)) {
            Log.warn(true, LOG_TAG, "sendNetConfigData, get rsp error.");
            handler.sendEmptyMessage(MSG_CONNECT_FAILED);
            return;
        }
        if (sessionManager == null) {
            Log.warn(true, LOG_TAG, "get session manager fail.");
            handler.sendEmptyMessage(MSG_CONNECT_FAILED);
            return;
        }
        AdvBleEntityModel advResponse = (AdvBleEntityModel) response;
        String dataInfo = sessionManager.decryptDataByGcm(advResponse.getPayload(),
                addDeviceInfo.getProductId());
        handleConfigResult(advResponse.getErrorCode(), advResponse.getService(), dataInfo);
    }

    /**
     * Receives link events for one connection attempt and turns them into handler messages or
     * direct calls on the enclosing adder.
     */
    public class BleListener implements BleDeviceEventListener {

        public static final int STATE_IDLE = 0;

        public static final int STATE_CONNECTING = 1;

        public static final int STATE_CONNECTED = 2;

        public int linkState = STATE_IDLE;

        /**
         * Treated as a link-close notice. It ends the add only when the link was connected and
         * ignoreDisconnect is false, and it falls back to STATE_IDLE first, so a repeated notice
         * is not reported twice.
         */
        @Override
        public void onDeviceReady() {
            Log.info(true, LOG_TAG, "onNotifyCloseConnect state: ", linkState,
                    " ,isNeedIgnore: ", ignoreDisconnect);
            if (linkState == STATE_CONNECTED && !ignoreDisconnect) {
                linkState = STATE_IDLE;
                onDeviceDisconnect();
            }
        }

        @Override
        public void onCharacteristicChanged(int result, String service, String payload) {
            Log.info(true, LOG_TAG, "ble notify data code: ", result,
                    " service: ", service);
            dispatchDeviceData(result, service, payload);
        }

        /**
         * Encrypted notifications need the session that parseSessionResponse creates; before it
         * exists, or with a null payload, they are dropped. Decryption is keyed by the product id
         * of addDeviceInfo.
         */
        @Override
        public void onDataChanged(int result, String service, byte[] payload) {
            if (payload == null) {
                Log.warn(true, LOG_TAG, "onCharacteristicReport payload is null.");
                return;
            }
            if (sessionManager == null) {
                Log.warn(true, LOG_TAG, "onCharacteristicReport session manager is null.");
                return;
            }
            String dataInfo = sessionManager.decryptDataByGcm(payload,
                    addDeviceInfo.getProductId());
            Log.info(true, LOG_TAG, "ble notify payload code: ", result,
                    " service: ", service, " data: ", CommonLibUtil.fuzzyData(dataInfo));
            dispatchDeviceData(result, service, dataInfo);
        }

        /**
         * Either result removes the 35 s connect timer. Success notifies the callback and posts
         * MSG_BLE_CONNECTED, so the version query runs on the main thread. Failure reports
         * MSG_DISCONNECTED, cancels the total timeout and resets.
         */
        @Override
        public void onConnectStatus(boolean connectResult) {
            Log.info(true, LOG_TAG, "Ble connect result: ", connectResult);
            handler.removeMessages(MSG_CONNECT_TIMEOUT);
            if (connectResult) {
                linkState = STATE_CONNECTED;
                if (addCallback != null) {
                    addCallback.onStatusChanged(MSG_CONNECTED_CALLBACK);
                }
                handler.sendEmptyMessage(MSG_BLE_CONNECTED);
            } else {
                if (addCallback != null) {
                    addCallback.onFailure(MSG_DISCONNECTED);
                }
                handler.removeMessages(MSG_ADD_TOTAL_TIMEOUT);
                resetConnection();
            }
        }
    }

    /**
     * Posts a message that carries one integer; requestAuthCode uses it to pass on the device
     * version as arg1.
     */
    private void sendWithArg1(int what, int arg1) {
        if (handler == null) {
            Log.warn(true, LOG_TAG, "sendWithArg1 msg ", what, " arg1: ", arg1);
            return;
        }
        Message msg = handler.obtainMessage(what);
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    /**
     * Auth-code steps. MSG_REQUEST_AUTH_CODE fetches the code from the cloud, and
     * MSG_SEND_AUTH_CODE forwards msg.obj only when it is a String. MSG_CONNECTING and
     * MSG_AUTH_CODE_DONE finish the add as a failure (-1) or a success (0).
     */
    public final void handleAuthFlowMessage(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_AUTH_CODE:
                fetchDeviceAuthCode();
                break;
            case MSG_SEND_AUTH_CODE:
                if (msg.obj instanceof String) {
                    String deviceId = (String) msg.obj;
                    sendAuthCode(deviceId);
                }
                break;
            case MSG_CONNECTING:
                handleAuthCodeResult(-1);
                break;
            case MSG_AUTH_CODE_DONE:
                handleAuthCodeResult(0);
                break;
            default:
                break;
        }
    }

    /**
     * Session and config steps. MSG_CONFIG_SUCCESS is the expired 15 s response timer here, so it
     * reports a timeout, not a success.
     */
    public final void handleSessionMessage(Message msg) {
        switch (msg.what) {
            case MSG_SESSION_READY:
                sendOnlyConfig();
                break;
            case MSG_LOAD_LOCAL_CONTROL:
                // msg.obj must be a String key of the local control table. When no row is stored,
                // only a warning is logged: no session is created and the callback hears nothing
                // from this step.
                DeviceLocalControlTable table = null;
                if (msg.obj instanceof String) {
                    table = DeviceLocalControlDbManager.getDeviceLocalControlTable((String) msg.obj);
                }
                if (table != null) {
                    createSession(table.getAuthCode());
                } else {
                    Log.warn(true, LOG_TAG, "getAuthCode error");
                }
                break;
            case MSG_REGISTER_INFO_FAILED:
                handleRegisterFailure();
                break;
            case MSG_CONFIG_SUCCESS:
                notifyAddTimeout();
                break;
            case MSG_CONFIG_FAILED:
                handleConnectFailed();
                break;
            case MSG_DEVICE_ONLINE:
                handleOnlineMessage();
                break;
            case MSG_CONNECTED_CALLBACK:
                handleRegisterInfoSuccess(msg.obj);
                break;
            case MSG_ONLINE_QUERY:
                startOnlineQuery();
                break;

            default:
                break;
        }
    }

    /**
     * Connect outcomes; MSG_BLE_CONNECTED records the link and starts the version query.
     */
    void handleBleConnectMessage(Message msg) {
        switch (msg.what) {
            case MSG_BLE_CONNECTED:
                bleConnected = true;
                requestAuthCode();
                break;
            case MSG_CONNECT_FAILED:
                handleConnectFailed();
                break;
            case MSG_CONNECT_TIMEOUT:
                handleBleConnectTimeout();
                break;
            default:
                break;
        }
    }

    /**
     * SPEKE outcomes. MSG_ADD_TIMEOUT carries the error code in arg1. MSG_PARAM_ERROR means
     * negotiation finished: in quick-link mode it sends an empty encrypted packet and reports
     * success with a null result, and otherwise it continues with startRegister.
     */
    public final void handleBleResultMessage(Message msg) {
        switch (msg.what) {
            case MSG_ADD_TIMEOUT:
                handleSpekeFailure(msg.arg1);
                break;
            case MSG_PARAM_ERROR:
                if (quickLinkMode) {
                    bleClient.sendEncryptedData(deviceMac, (byte) 1, "", spekeNegotiator);
                    addCallback.onSuccess(null);
                    Log.info(true, LOG_TAG, "quickLink speke success");
                } else {
                    startRegister();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call advances the shared generator.
     */
    public final int getSequenceNumber() {
        if (seqGenerator == null) {
            seqGenerator = new MessageIdGenerator();
        }
        return seqGenerator.next();
    }

    /**
     * The reply must echo the random UUID. The user id hash is set only when a user id exists, and
     * sn1 is a fresh nonce in hex.
     */
    public final SessionInfo buildSessionRequest() {
        SessionInfo request = new SessionInfo(0);
        request.seq = getSequenceNumber();
        request.uuid = UUID.randomUUID().toString();
        String userId = BaseDeviceEnvironment.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            request.userIdHash = CommonLibUtil.sha(userId);
        }
        request.sn1 = CommonLibUtil.parseByteToHexString(CryptoUtil.generateNonce());
        return request;
    }

    /**
     * The lambda captures the request, so the reply can be checked against its uuid and merged
     * with it.
     */
    public void createSession(String authCode) {
        Log.info(true, LOG_TAG, "create session");
        SessionInfo request = buildSessionRequest();
        bleClient.createSession(deviceMac, request,
                response -> handleSessionResponse(request, authCode, response));
    }

    /**
     * Only an AdvBleEntityModel with error code 0 goes on to parseSessionResponse; any other reply
     * posts MSG_CONNECT_FAILED.
     */
    public final void handleSessionResponse(SessionInfo request,
            String authCode, BaseEntityModel response) {
        if (!(response instanceof AdvBleEntityModel)) {
            Log.warn(true, LOG_TAG, "query device info fail, get rsp error.");
            handler.sendEmptyMessage(MSG_CONNECT_FAILED);
            return;
        }
        AdvBleEntityModel advResponse = (AdvBleEntityModel) response;
        Log.info(true, LOG_TAG, "get session rsp code: ", advResponse.getErrorCode());
        if (advResponse.getErrorCode() == RESULT_OK) {
            parseSessionResponse(request, authCode, advResponse.getResponseBody());
        } else {
            handler.sendEmptyMessage(MSG_CONNECT_FAILED);
        }
    }

    /**
     * Merges both sides into the session: seq, uuid, sn1 and the user hash from the request;
     * device seq, sn2 and the session id from the reply; plus the stored auth code. Empty,
     * unparsable or mismatched replies post MSG_CONNECT_FAILED.
     */
    public final void parseSessionResponse(SessionInfo request,
            String authCode, String rspData) {
        if (TextUtils.isEmpty(rspData)) {
            Log.warn(true, LOG_TAG, "get session rsp data is error.");
            handler.sendEmptyMessage(MSG_CONNECT_FAILED);
            return;
        }
        AuthCodeModel rsp = JsonUtil.parseObject(rspData, AuthCodeModel.class);
        if (rsp == null) {
            Log.warn(true, LOG_TAG, "parse session rsp data json error.");
            handler.sendEmptyMessage(MSG_CONNECT_FAILED);
            return;
        }
        if (!checkSessionResponse(request, rsp)) {
            handler.sendEmptyMessage(MSG_CONNECT_FAILED);
            return;
        }

        sessionInfo = new BleSessionEntity();
        sessionInfo.setSeq(request.getSeq());
        sessionInfo.setUuid(request.getUuid());
        sessionInfo.setDeviceSeq(rsp.getSeq());
        sessionInfo.setSn1(request.getSn1());
        sessionInfo.setSn2(rsp.getSerialNumber());

        sessionInfo.setSessionId(rsp.getSessionId());
        sessionInfo.setUserIdHash(request.getUserIdHash());
        sessionInfo.setAuthCode(authCode);

        // The manager must exist before MSG_SESSION_READY is handled, because sendOnlyConfig uses
        // it without a null check.
        sessionManager = new SecuritySessionManager(sessionInfo,
                SecuritySessionManager.SecurityType.TYPE_GCM);
        handler.sendEmptyMessage(MSG_SESSION_READY);
    }

    /**
     * Cancels the connect timer, the total timeout and online polling before reporting, so none of
     * them raises a second failure later. With no callback set, it stops after the cancellations
     * and the link is not reset.
     */
    private void handleConnectFailed() {
        Log.warn(true, LOG_TAG, "connect ble device fail.");
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        handler.removeMessages(MSG_ADD_TOTAL_TIMEOUT);
        handler.removeMessages(MSG_ONLINE_QUERY);
        if (addCallback == null) {
            return;
        }
        addCallback.onFailure(MSG_CONNECT_FAILED);
        resetConnection();
    }

    /**
     * Ends the add after the auth-code round, clearing every pending message first so no timer
     * fires afterwards. On success, connectState becomes STEP_DONE and the result carries the
     * device id, or "" when addDeviceInfo is null, plus the advertisement info.
     */
    public void handleAuthCodeResult(int code) {
        Log.info(true, LOG_TAG, "send authcode finish, code: ", code);
        if (addCallback == null) {
            Log.warn(true, LOG_TAG, "mAddDeviceCallback is null");
            return;
        }
        handler.removeCallbacksAndMessages(null);

        if (code == RESULT_OK) {
            Log.info(true, LOG_TAG, "deviceAddSuccess");
            connectState = STEP_DONE;
            DeviceRegisterResult registerResult = new DeviceRegisterResult();
            registerResult.setDeviceId(
                    addDeviceInfo == null ? "" : addDeviceInfo.getDeviceId());
            registerResult.setBleAdvDeviceInfoEntity(advBleInfo);
            addCallback.onSuccess(registerResult);
        } else {
            addCallback.onStatusChanged(MSG_CONFIG_FAILED);
            // Called directly, because outside quick-link mode resetConnection below clears
            // addCallback before a posted message could be handled.
            handleConnectFailed();
        }
        // Runs on both outcomes, before the final reset.
        if (needsDeviceInfoReport()) {
            new DeviceReporter().report(advBleInfo.getVendor().getDeviceInfo());
        }
        resetConnection();
    }

    /**
     * Only a GetVerifyCodeEntity goes on: it stores the cloud device id and sends the verify
     * config built from it. Any other result is ignored.
     */
    public void handleRegisterInfoSuccess(Object result) {
        Log.info(true, LOG_TAG, "handGetRegisterInfoSuccess");
        if (result instanceof GetVerifyCodeEntity) {
            GetVerifyCodeEntity verifyCodeEntity = (GetVerifyCodeEntity) result;
            addDeviceInfo.setDeviceId(verifyCodeEntity.getDeviceId());
            String configJson = JSON.toJSONString(buildVerifyBuilder(verifyCodeEntity));
            configNetworkDevice(addDeviceInfo, configJson);
        }
    }

    /**
     * True only when the advertisement info exists, transport is 1, and its vendor and device info
     * are present; transport 1 with a null vendor logs and returns false.
     */
    public final boolean needsDeviceInfoReport() {
        if (advBleInfo == null) {
            return false;
        }
        if (deviceBindEntity != null && deviceBindEntity.getTransport() == 1) {
            if (advBleInfo.getVendor() == null || advBleInfo.getVendor().getDeviceInfo() == null) {
                Log.warn(true, LOG_TAG, "device info vendor is null or the inside info is null.");
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops polling first, so a check queued after the one that found the device online does not
     * run.
     */
    private void handleOnlineMessage() {
        Log.info(true, LOG_TAG, "handleAddDeviceOnlineMsg mIsNeedIgnoreDisconnect: ",
                ignoreDisconnect);

        handler.removeMessages(MSG_ONLINE_QUERY);
        if(ignoreDisconnect){
            onDeviceAddSuccess();
        }else{
            requestAuthCodeFetch();
        }
    }

    /**
     * Maps the SPEKE error to a failure code: 16390 gives MSG_SPEKE_ERROR (1019), and any other
     * code, such as 0, gives MSG_CONNECT_TIMEOUT (1003).
     */
    private void handleSpekeFailure(int errorCode) {
        Log.info(true, LOG_TAG, "speke fail process, errorCode: ", errorCode);
        if(addCallback == null){
            Log.warn(true, LOG_TAG, "connect callback is null.");
            return;
        }
        int failureCode = MSG_CONNECT_TIMEOUT;
        if (errorCode == 16390) {
            failureCode = MSG_SPEKE_ERROR;
        }

        addCallback.onFailure(failureCode);
        resetConnection();
    }

    /**
     * Trace: counts 1, 2 and 3 query again; count 4 exceeds RETRY_LIMIT, so the add ends with
     * failure MSG_AUTH_CODE_DONE and a reset.
     */
    private void handleRegisterFailure() {
        registerRetryCount++;
        Log.info(true, LOG_TAG, "handleGetRegisterInfoFailureMsg count:", registerRetryCount);
        if(registerRetryCount > RETRY_LIMIT){
            if(addCallback != null) {
                addCallback.onFailure(MSG_AUTH_CODE_DONE);
            }
            resetConnection();
        }else{
            requestDeviceRegisterInfo();
        }
    }

    /**
     * Used when the cloud refuses the device during polling. It makes the same three cancellations
     * as handleConnectFailed, then reports MSG_ADD_CANCELLED.
     */
    void handleAddCancelled() {
        handler.removeMessages(MSG_CONNECT_TIMEOUT);
        handler.removeMessages(MSG_ADD_TOTAL_TIMEOUT);
        handler.removeMessages(MSG_ONLINE_QUERY);
        if(addCallback != null) {
            addCallback.onFailure(MSG_ADD_CANCELLED);
        }
        resetConnection();
    }

    private void notifyAddTimeout() {
        if(addCallback == null){
            return;
        }
        addCallback.onFailure(MSG_ADD_TIMEOUT);
        resetConnection();
    }

    /**
     * Whole-add timeout: clears every pending message, tells the connect manager the BLE work is
     * done, reports MSG_ADD_TIMEOUT and resets.
     */
    void handleAddTimeout() {
        Log.info(true, LOG_TAG, "add device time out");
        handler.removeCallbacksAndMessages(null);

        if (bleConnectManager != null) {
            bleConnectManager.onBleDone();
        }
        if(addCallback != null) {
            addCallback.onFailure(MSG_ADD_TIMEOUT);
        }
        resetConnection();
    }

    /**
     * The connect timer expired; the failure is reported with code MSG_BLE_CONNECTED.
     */
    private void handleBleConnectTimeout() {
        if(addCallback == null){
            return;
        }
        addCallback.onFailure(MSG_BLE_CONNECTED);
        resetConnection();
    }

    /**
     * Reports status 226, then starts the register query chain.
     */
    private void requestDeviceRegisterInfo() {
        Log.info(true, LOG_TAG, "getDeviceRegisterInfo enter");
        if (addCallback != null) {
            addCallback.onStatusChanged(226);
        }
        requestDeviceVendor();
    }

    /**
     * Step before the register query; adders of third-party devices fetch the vendor data first.
     */
    public void requestDeviceVendor() {
        startRegisterInfoQuery();
    }

    /**
     * The result goes to connectListener; with no connect manager, nothing is sent.
     */
    public void startRegisterInfoQuery() {
        if (bleConnectManager != null) {
            bleConnectManager.registerDevice(homeId, addDeviceInfo, connectListener);
        }
    }

    /**
     * Sends the session HMAC key before the encrypted config; sessionManager must be non-null by
     * this point.
     */
    public void sendOnlyConfig() {
        String onlyConfigJson = buildOnlyConfigJson();
        setSessionHmac();
        sendOnlyConfigData(sessionManager.encryptDataByGcm(onlyConfigJson,
                addDeviceInfo.getProductId()));
    }

    /**
     * The device reply goes to handleNetConfigResponse.
     */
    public final void sendOnlyConfigData(byte[] sessionEncryptedData) {
        Log.info(true, LOG_TAG, "send only config data");

        bleClient.sendNetConfigData(deviceMac, sessionEncryptedData,
                response -> handleNetConfigResponse(response));
    }

    /**
     * True only while connectState equals STEP_CONFIG.
     */
    public boolean isSessionReady() {
        return connectState == STEP_CONFIG;
    }

    public BleSessionEntity getSessionInfo() {
        return sessionInfo;
    }

    /**
     * Serializes only the SSID and password; after showLoading both are empty strings.
     */
    public final String buildOnlyConfigJson() {
        DeviceOnlyConfigEntity onlyConfigEntity = new DeviceOnlyConfigEntity();
        onlyConfigEntity.setWifiSsid(wifiSsid);
        onlyConfigEntity.setWifiEntry(wifiEntry);
        return JSON.toJSONString(onlyConfigEntity);
    }

    /**
     * Sends an empty type-1 packet, then a raw type-3 packet with the session HMAC key when a
     * session exists. resetConnection calls it while deviceMac is still set.
     */
    public void sendReleaseCommands() {
        bleClient.sendData(deviceMac, (byte) 1, "");

        if (sessionInfo != null) {
            bleClient.sendRaw(deviceMac, (byte) 3,
                    sessionInfo.getHmacKey());
        }
    }

    /**
     * Posting lets the current message finish first; handleAuthFlowMessage then calls
     * fetchDeviceAuthCode.
     */
    public void requestAuthCodeFetch() {
        handler.sendEmptyMessage(MSG_REQUEST_AUTH_CODE);
    }

    /**
     * Runs one check now and queues MSG_ONLINE_QUERY, which calls this again after 5 s. The loop
     * runs until handleOnlineMessage, handleConnectFailed, handleAddCancelled or a clear-all
     * removes that message.
     */
    public void startOnlineQuery() {
        onlineChecker.checkOnline(homeId,
                addDeviceInfo.getDeviceId(), new OnlineStatusCallback());
        handler.sendEmptyMessageDelayed(MSG_ONLINE_QUERY, ONLINE_CHECK_DELAY_MS);
    }

    /**
     * Handles the cloud reply to one check. A failed call or a device not yet active only returns,
     * and the next scheduled check tries again.
     */
    public class OnlineStatusCallback implements BaseCallback<Object> {

        @Override
        public void onResult(int errorCode, String errorMessage, Object result) {
            if (errorCode != RESULT_OK) {
                Log.warn(true, LOG_TAG, "queryDeviceOnline failed, errorCode: ", errorCode);
                return;
            }
            if (!(result instanceof GetDeviceActiveStatusEntity)) {
                Log.warn(true, LOG_TAG, "queryDeviceOnline deviceEntity is error");
                return;
            }
            GetDeviceActiveStatusEntity deviceEntity = (GetDeviceActiveStatusEntity) result;
            Log.info(true, LOG_TAG, "queryDeviceOnline mAddDeviceInfo device id: ",
                    CommonLibUtil.fuzzyHalfData(addDeviceInfo.getDeviceId()),
                    " verify code device id: ",
                    CommonLibUtil.fuzzyHalfData(deviceEntity.getVerifyCodeDeviceId()),
                    " old device id: ",
                    CommonLibUtil.fuzzyHalfData(deviceEntity.getDeviceId()));

            // If our id is X and the cloud returns verify-code id X with device id Y,
            // addDeviceInfo switches to Y for the later steps.
            if(!TextUtils.isEmpty(deviceEntity.getDeviceId()) &&
                TextUtils.equals(addDeviceInfo.getDeviceId(), deviceEntity.getVerifyCodeDeviceId())){
                Log.warn(true, LOG_TAG, "queryDeviceOnline use old device id");
                addDeviceInfo.setDeviceId(deviceEntity.getDeviceId());
            }
            // Either cloud error code stops the add as cancelled, which also ends polling.
            if (deviceEntity.getErrCode() == 15069 ||
                deviceEntity.getErrCode() == 15070) {
                Log.warn(true, LOG_TAG, "queryDeviceOnline forbidden");
                handleAddCancelled();
                return;
            }
            if (deviceEntity.isActivated()) {
                handler.sendEmptyMessage(MSG_DEVICE_ONLINE);
                Log.info(true, LOG_TAG, "queryDeviceOnline register device success");
            } else {
                Log.warn(true, LOG_TAG, "queryDeviceOnline register device fail");
            }
        }
    }

    /**
     * Success needs a parsable payload with errcode 0: {"errcode":0} reports MSG_CONFIG_SUCCESS.
     * {"errcode":1} or an unparsable payload reports MSG_CONFIG_FAILED and posts the same code,
     * which leads to handleConnectFailed.
     */
    public void handleConfigResult(int result, String service, String payload) {
        Log.info(true, LOG_TAG, "send config msg finish, code: ", result, " service: ", service,
                " data: ", CommonLibUtil.fuzzyHalfData(payload));
        if (addCallback == null) {
            Log.warn(true, LOG_TAG, "sendOnlyConfigResult callback is null");
            return;
        }
        JSONObject payJson = JsonUtil.parseObject(payload);
        if (payJson != null && JsonUtil.getIntDefaultMin(payJson, ERRCODE_KEY) == RESULT_OK) {
            addCallback.onStatusChanged(MSG_CONFIG_SUCCESS);
        } else {
            addCallback.onStatusChanged(MSG_CONFIG_FAILED);
            handler.sendEmptyMessage(MSG_CONFIG_FAILED);
        }
    }

    /**
     * Releases the link and forgets the add. In quick-link mode it returns at once and keeps
     * everything.
     */
    public void resetConnection() {
        Log.info(true, LOG_TAG, "disconnect ble ");
        if (quickLinkMode) {
            Log.info(true, LOG_TAG, "disconnect quickLink quit");
            return;
        }
        spekeNegotiator = null;
        addCallback = null;
        ignoreDisconnect = false;
        // The release steps need the address, so they run before deviceMac is cleared; a second
        // call finds it null and sends nothing.
        if (!TextUtils.isEmpty(deviceMac)) {
            bleClient.releaseSession(deviceMac);
            sendReleaseCommands();
        }
        deviceMac = null;
    }

    /**
     * Resets only connectState; the link and callback are untouched.
     */
    public void resetState() {
        connectState = -1;
    }

    /**
     * Success path used when ignoreDisconnect is set. The result carries only the device id,
     * without advertisement info, and it is reported before messages are cleared and the link is
     * reset.
     */
    public void onDeviceAddSuccess() {
        Log.info(true, LOG_TAG, "deviceAddSuccess");
        if (addCallback == null) {
            Log.warn(true, LOG_TAG, "mAddDeviceCallback is null");
            return;
        }
        DeviceRegisterResult registerResult = new DeviceRegisterResult();
        registerResult.setDeviceId(addDeviceInfo == null ? "" : addDeviceInfo.getDeviceId());

        addCallback.onSuccess(registerResult);
        handler.removeCallbacksAndMessages(null);
        resetConnection();
    }

    /**
     * Called by BleListener on a close. It reports MSG_DISCONNECTED, cancels the total timeout and
     * resets.
     */
    public void onDeviceDisconnect() {
        Log.info(true, LOG_TAG, "onDeviceDisconnect");
        if (addCallback != null) {
            addCallback.onFailure(MSG_DISCONNECTED);
        }
        handler.removeMessages(MSG_ADD_TOTAL_TIMEOUT);
        resetConnection();
    }

    /**
     * Host-map keys "0", "1" and "2" supply the app name, primary URL and standby URL, and a
     * missing key yields null. The device PIN, SSID and password are copied from this adder's
     * state.
     */
    public final DeviceConfigNetworkTask.DeviceConfigEntity2 createBaseRequestBuilder() {
        DeviceConfigNetworkTask.DeviceConfigEntity2 requestEntity = new DeviceConfigNetworkTask.DeviceConfigEntity2();

        HashMap<String, String> serverUrls = CloudEnvUtil.getHostInfoMap();

        String appName = serverUrls.get("0");
        String urlOne = serverUrls.get("1");
        String urlTwo = serverUrls.get("2");

        requestEntity.cloudPrimaryUrlKey = urlOne;
        requestEntity.cloudStandbyUrlKey = urlTwo;
        requestEntity.appName = appName;
        // The device PIN travels as the config's token, which the SPEKE bind reads.
        requestEntity.token = addDeviceInfo.getDevicePin();
        requestEntity.ssid = wifiSsid;
        requestEntity.password = wifiEntry;
        return requestEntity;
    }

    /**
     * Stops any running negotiator, so only one negotiation is live. The MAC serves as both
     * address and target id, and the result goes to BleAddSpekeResultHandler.
     */
    public void startSpekeNegotiate(AddDeviceInfo addDeviceInfo, int protocolType) {
        String deviceAddress = addDeviceInfo.getMac();
        String pin = addDeviceInfo.getDevicePin();
        Log.info(true, LOG_TAG, "startSpekeNegotiate address: ",
                CommonLibUtil.fuzzyHalfData(deviceAddress), " pin: ", CommonLibUtil.fuzzyData(pin));
        BleSpekeRequest requestInfo = new BleSpekeRequest();
        requestInfo.address = deviceAddress;
        requestInfo.devicePin = pin;
        requestInfo.targetDeviceId = deviceAddress;
        requestInfo.protocolType = protocolType;
        if (spekeNegotiator != null) {
            spekeNegotiator.stop();
        }
        spekeNegotiator = new SpekeDataCipher();
        spekeNegotiator.start(requestInfo, new BleAddSpekeResultHandler(this));
    }

    /**
     * Activation config: device id, secret, and ownerKey as the PSK. A null activeMsg leaves those
     * unset, but the common cloud parameters are still applied.
     */
    public DeviceConfigNetworkTask.DeviceConfigEntity2 buildConfigBuilder(AgentActiveResult activeMsg) {
        DeviceConfigNetworkTask.DeviceConfigEntity2 requestEntity = createBaseRequestBuilder();
        if (activeMsg != null) {
            requestEntity.setDevId(activeMsg.getDeviceId());
            requestEntity.setSecret(activeMsg.getSecret());
            requestEntity.setPsk(ownerKey);
        }
        applyCommonParams(requestEntity);
        return requestEntity;
    }

    /**
     * Verify config: device id, verify code and PSK from the cloud query. A null query leaves them
     * unset, but the common cloud parameters are still applied.
     */
    public DeviceConfigNetworkTask.DeviceConfigEntity2 buildVerifyBuilder(GetVerifyCodeEntity queryMsg) {
        DeviceConfigNetworkTask.DeviceConfigEntity2 requestEntity = createBaseRequestBuilder();
        if (queryMsg != null) {
            requestEntity.setDevId(queryMsg.getDeviceId());
            requestEntity.setCode(queryMsg.getVerifyCode());
            requestEntity.setPsk(queryMsg.getPsk());
        }
        applyCommonParams(requestEntity);
        return requestEntity;
    }

    /**
     * Fills the request from a fresh cloud config after its country code has been set.
     */
    private void applyCommonParams(DeviceConfigNetworkTask.DeviceConfigEntity2 requestEntity) {
        NetInfoSnapshot cloudConfig = CloudEnvUtil.createCloudConfig();
        CloudEnvUtil.fillCountryCode(cloudConfig);
        requestEntity.setAppName(cloudConfig.getAppName());
        requestEntity.setServiceName(cloudConfig.getServiceName());
        requestEntity.setCloudPrimaryUrlKey(cloudConfig.getCloudPrimaryUrl());
        requestEntity.setCloudStandbyUrlKey(cloudConfig.getCloudStandbyUrl());
        requestEntity.setCountryCode(cloudConfig.getCountryCode());
    }

    /**
     * Returns null when no session exists or the data is empty. The second argument is passed to
     * the session manager as given, though other calls in this class pass the product id in that
     * place.
     */
    public String decryptSessionData(byte[] sessionEncryptedData, String devicePin) {
        if (sessionManager == null) {
            Log.warn(true, LOG_TAG, "decryptSessionDataByGcm manager null");
            return null;
        }
        if (sessionEncryptedData == null || sessionEncryptedData.length == 0) {
            Log.warn(true, LOG_TAG, "decryptSessionDataByGcm data null");
            return null;
        }
        return sessionManager.decryptDataByGcm(sessionEncryptedData, devicePin);
    }

    /**
     * Returns null when no session exists or the message is empty; otherwise returns the GCM
     * output keyed by productId.
     */
    public byte[] encryptSessionData(String message, String productId) {
        if (sessionManager == null) {
            Log.warn(true, LOG_TAG, "encryptSessionDataByGcm manager null");
            return null;
        }
        if (TextUtils.isEmpty(message)) {
            Log.warn(true, LOG_TAG, "encryptSessionDataByGcm data null");
            return null;
        }
        return sessionManager.encryptDataByGcm(message, productId);
    }

    /**
     * Needs the address, the session and its manager; without any of them it only logs.
     * Locale.ENGLISH keeps the uppercase key independent of the device locale.
     */
    public void setSessionHmac() {
        if (TextUtils.isEmpty(deviceMac) || sessionInfo == null || sessionManager == null) {
            Log.warn(true, LOG_TAG, "setSessionHmacManager params null");
            return;
        }
        bleClient.sendCommand(deviceMac, (byte) 3,
                sessionInfo.getHmacKey().toUpperCase(Locale.ENGLISH), sessionManager);
    }

    /**
     * Example: "hiLinkBleConfig|wifiOther" splits into two entries, retainAll keeps
     * "hiLinkBleConfig", and the result is true. An empty string splits into one empty entry,
     * nothing is retained, and the result is false.
     */
    public boolean checkNetConfigSupported(MainHelpEntity mainHelpEntity) {
        if (mainHelpEntity == null) {
            Log.warn(true, LOG_TAG, "get main help entity is null");
            return false;
        }
        String netConfigTypes = mainHelpEntity.getNetConfigType();
        Log.info(true, LOG_TAG, "netConfigType = ", netConfigTypes);
        if (netConfigTypes == null) {
            Log.warn(true, LOG_TAG, "netConfigType is invalid");
            return false;
        }
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
        // retainAll would throw when it must remove entries.
        List<String> netConfigList = new ArrayList<>(
                Arrays.asList(netConfigTypes.split(PIPE_REGEX)));
        netConfigList.retainAll(getNetConfigTypes());
        return !netConfigList.isEmpty();
    }

    /**
     * Config types this adder accepts; a subclass can override the list to change what
     * checkNetConfigSupported allows.
     */
    public List<String> getNetConfigTypes() {
        return Arrays.asList("hiLinkBleConfig",
                "hiLinkBleRegister",
                "directActivateCloud",
                "hiLinkBleOpenRegister",
                "bleAgentActive",
                "bleStdAgentActive",
                "thirdCloudBleConfig");
    }

    /**
     * Quick-link connect. It sets no total timeout and no Wi-Fi data, and it turns on
     * quickLinkMode before connecting, so later resets keep the link and callback.
     */
    @Override
    public void showDeviceInfo(AddDeviceInfo deviceInfo, AddCallback callback) {
        Log.info(true, LOG_TAG, "connectQuickLink in");
        if (callback == null) {
            Log.warn(true, LOG_TAG, "connectQuickLink callback is null.");
            return;
        }
        if (deviceInfo == null) {
            Log.warn(true, LOG_TAG, "connectQuickLink parameter error.");
            callback.onFailure(MSG_PARAM_ERROR);
            return;
        }

        mainHelpEntity = MainHelpStore.getInstance().get(deviceInfo.getProductId());
        if (!checkNetConfigSupported(mainHelpEntity)) {
            callback.onFailure(MSG_PARAM_ERROR);
            return;
        }
        quickLinkMode = true;
        addDeviceInfo = deviceInfo;
        addCallback = callback;
        connectDevice(deviceInfo, callback);
    }

    @Override
    public void showDevice(String familyId, String ssid, String pwd, AddCallback callback) {
        Log.info(true, LOG_TAG, "startQuickRegister in");
        if (callback == null) {
            Log.warn(true, LOG_TAG, "startQuickRegister callback is null.");
            return;
        }

        if (TextUtils.isEmpty(familyId)) {
            Log.warn(true, LOG_TAG, "startQuickRegister homeId is empty");
            callback.onFailure(301);
            return;
        }
        handler.removeMessages(MSG_ADD_TOTAL_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_ADD_TOTAL_TIMEOUT, NET_CONFIG_TIMEOUT_MS);

        wifiSsid = ssid;
        wifiEntry = pwd;
        homeId = familyId;
        addCallback = callback;
        startRegister();
    }

    @Override
    public void onConfigure(
            String familyId, String ssid, String pwd, AddDeviceInfo deviceInfo, AddCallback callback) {
        Log.info(true, LOG_TAG, "startDeviceNetworkConfig in");
        if (callback == null) {
            Log.warn(true, LOG_TAG, "startAddBleDevice callback is null.");
            return;
        } else if (deviceInfo == null) {
            Log.warn(true, LOG_TAG, "startAddBleDevice parameter error.");
            callback.onFailure(MSG_PARAM_ERROR);
            return;
        } else if (TextUtils.isEmpty(familyId)) {
            Log.warn(true, LOG_TAG, "startAddBleDevice homeId is empty");
            callback.onFailure(301);
            return;
        }

        mainHelpEntity = MainHelpStore.getInstance().get(deviceInfo.getProductId());
        if (!checkNetConfigSupported(mainHelpEntity)) {
            callback.onFailure(MSG_PARAM_ERROR);
            return;
        }
        // Removing the timer first keeps a single pending total timeout when this is called again.
        handler.removeMessages(MSG_ADD_TOTAL_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_ADD_TOTAL_TIMEOUT, NET_CONFIG_TIMEOUT_MS);

        wifiSsid = ssid;
        wifiEntry = pwd;
        homeId = familyId;
        addDeviceInfo = deviceInfo;
        addCallback = callback;

        connectDevice(deviceInfo, callback);
    }

    /**
     * Version 3 gives 1; versions 2, 1 and 0 give 0.
     */
    public int getSpekeProtocolType(int protocolVersion) {
        Log.info(true, LOG_TAG, "getSpekeProtocolType version code: ", protocolVersion);
        if (protocolVersion > VERSION_TWO) {
            return 1;
        }
        return 0;
    }

    /**
     * Drops the listener that showError registered, so processCustomSecData stops forwarding.
     */
    @Override
    public void hideLoading() {
        bleListener = null;
    }

    @Override
    public void showStart(Bundle bundle, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, LOG_TAG, "sendQuickLinkCommand callback is null.");
            return;
        }
        if (bundle == null) {
            callback.onResult(RESULT_FAILURE, "sendQuickLinkCommand data null", "");
            return;
        }
        String customData = bundle.getString("customData");
        if (TextUtils.isEmpty(customData)) {
            callback.onResult(RESULT_FAILURE, "customData null", "");
            return;
        }
        JSONObject commandJson = new JSONObject();
        commandJson.put(VENDOR_KEY, JsonUtil.parseObject(customData));
        Log.info(true, LOG_TAG, "sendQuickCommand");
        bleClient.sendCustomData(deviceMac,
                commandJson.toJSONString(), response -> notifyControlResult(callback, response));
    }

    /**
     * Empty here; a subclass overrides it to send control data.
     */
    public void sendControlInfo(String data, BaseCallback<String> callback) {
    }

}
