/*
 * Runs Wi-Fi Aware (NAN) sessions with nearby devices, from scanning and key exchange through
 * identify, network configuration, control, heartbeat and disconnect. A scan arms the link,
 * incoming key messages create a DeviceSession indexed by the SHA of its secret, and a confirmed
 * device gets a random UUID that callers use for every later request. Outgoing payloads are JSON,
 * encrypted per session with a fresh nonce, split into fragments and sent over the shared link.
 * Incoming fragments are reassembled, decrypted and dispatched by type. One handler thread runs
 * the ack-timeout sweep, heartbeats and the scan, network-config and re-attach timers against
 * static maps shared by all callers.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.android.net.wifi.WifiManagerEx;
import com.huawei.android.os.BuildEx;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RefSystemProperties;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConfigEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceScanEntity;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.WifiApInfo;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages Wi-Fi Aware (NAN) ultra-short-distance device sessions.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class NanSessionManager implements ControlCommandSender {
    /**
     * Also names the HandlerThread started in the constructor, so timer work shows up under this
     * name.
     */
    public static final String TAG = "cra";
    /**
     * Guards only requestCallbacks, which is a plain HashMap and is touched from the handler
     * thread and from senders.
     */
    public static final Object REQUEST_LOCK = new Object();
    /**
     * Guards creation of the singleton and the hand-off in sendMessage.
     */
    public static final Object INSTANCE_LOCK = new Object();
    /**
     * Guards reads and writes of currentState.
     */
    public static final Object STATE_LOCK = new Object();
    /**
     * Handler message codes dispatched by NanHandler; MSG_CHECK_ACK re-posts itself every
     * PROCESS_DELAY_MS for as long as the handler lives.
     */
    public static final int MSG_CHECK_ACK = 1;
    public static final int MSG_HEARTBEAT = 3;
    public static final int MSG_SCAN_TIMEOUT = 4;
    public static final int MSG_NET_CONFIG_TIMEOUT = 5;
    public static final int MSG_NAN_DISCONNECT_DELAY = 6;
    /**
     * Wait in milliseconds before re-initialising the link when a scan starts while it is still
     * attached, giving the disconnect of the old caller's session time to go out first.
     */
    public static final int ATTACH_DELAY_MS = 200;

    /**
     * Message type codes sent as PluginMessage.type; on receipt only "1", "6" and "9" are
     * dispatched, and only "1" is accepted in TLV form.
     */
    public static final String MSG_TYPE_KEY = "1";
    public static final String MSG_TYPE_IDENTIFY = "2";
    public static final String MSG_TYPE_NET_CONFIG = "3";
    public static final String MSG_TYPE_CONTROL = "5";
    public static final String MSG_TYPE_SERVICE_STATUS = "6";
    public static final String MSG_TYPE_CANCEL = "7";
    public static final String MSG_TYPE_HEARTBEAT = "8";
    public static final String MSG_TYPE_ACK = "9";
    public static final String MSG_TYPE_DISCONNECT = "10";

    /**
     * Action strings placed in the JSON bodies of identify, heartbeat, cancel and disconnect
     * messages.
     */
    public static final String ACTION_IDENTIFY = "IDENTIFY";
    public static final String ACTION_HEARTBEAT = "HEARTBEAT";
    public static final String ACTION_CANCEL = "CANCEL";
    public static final String ACTION_DISCONNECT = "DISCONNECT";

    public static final int HEARTBEAT_INTERVAL_MS = 10 * 1000;
    /**
     * Five missed intervals: a session whose last heartbeat time is 50,000 ms or more in the past
     * is dropped on the next heartbeat tick.
     */
    public static final int HEARTBEAT_TIMEOUT_MS = 5 * HEARTBEAT_INTERVAL_MS;
    /**
     * The sweep runs every PROCESS_DELAY_MS, so an unanswered request fails between 3,500 and
     * about 4,500 ms after it was recorded.
     */
    public static final int ACK_TIMEOUT_MS = 3500;
    public static final int PROCESS_DELAY_MS = 1000;

    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * MAX_MESSAGE_LENGTH caps the whole serialised PluginMessage, while MAX_FRAGMENT_LENGTH caps
     * only the encrypted content of one fragment, leaving room for the JSON wrapper, type and iv.
     */
    public static final int MAX_MESSAGE_LENGTH = 250;
    public static final int MAX_FRAGMENT_LENGTH = 145;
    /**
     * A 12-byte nonce encodes to 16 Base64 characters, which become the iv of every fragment of
     * one message.
     */
    public static final int NONCE_LENGTH = 12;
    public static final int DEVICE_SERVICE_MAX = 25;
    public static final int ZERO_VALUE = 0;
    public static final byte BYTE_FLAG_TRUE = 1;
    public static final byte BYTE_FLAG_FALSE = 0;
    public static final int INVALID_VALUE = -1;
    public static final int INVALID_ID = -1;

    /**
     * Bounds in seconds for the network-config timeout; values outside 1..90 are rejected before
     * anything is sent.
     */
    public static final int MIN_TIMEOUT_SEC = 1;
    public static final int MAX_TIMEOUT_SEC = 90;

    /**
     * Upper bound in seconds for both scan time and lock timeout in startScanDevice; zero is
     * accepted.
     */
    public static final int MAX_SCAN_TIME_SEC = 100;
    public static final int DEFAULT_STATUS_CODE = 0;

    public static final int MIN_RETRY_COUNT = 1;
    public static final int DEFAULT_RETRY_COUNT = 2;
    /**
     * Retry counts handed to each CommandSendThread kind.
     */
    public static final int IDENTIFY_RETRY_COUNT = 10;
    public static final int NET_INFO_RETRY_COUNT = 5;
    public static final int CANCEL_RETRY_COUNT = 3;
    public static final int DISCONNECT_RETRY_COUNT = 3;
    public static final int CONTROL_RETRY_COUNT = 3;
    public static final int HEARTBEAT_RETRY_COUNT = 2;

    /**
     * Sentinel UUID meaning "no device was found"; checkExistedSessions and disconnectDevice treat
     * it specially instead of looking it up.
     */
    public static final String NAN_DEVICE_NOT_FOUND_ID = "NAN_DEVICE_NOT_FOUND";
    /**
     * Only service reports with this service id are examined by parseVendorData.
     */
    public static final String RAW_DATA_CHANNEL = "rawDataChannel";

    /**
     * Keys inside a raw-data report: "c" carries service data for serviceDataCallback, "n" carries
     * the device's network-config response.
     */
    public static final String JSON_KEY_SERVICE_DATA = "c";
    public static final String JSON_KEY_NET_CONFIG = "n";
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final int STATUS_FOUR = 4;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile NanSessionManager instance;
    /**
     * Stays null unless getInstance's device and SDK check passes; then initNan fails with -1 and
     * sendWifiAwareMessage only logs.
     */
    public static WifiAwareLink wifiAwareInterface;
    /**
     * Gates session creation in handleKeyEntity; set true by startScanDevice and false by
     * stopSanDevice or the scan timeout.
     */
    public static boolean IS_SEND_IDENTIFY_READY;

    /**
     * NAN peer id to SHA of the session secret; used for every incoming message, since peers
     * identify themselves only by peer id.
     */
    public static Map<String, String> peerIdToKeySha = new ConcurrentHashMap<>();
    /**
     * Caller-facing UUID to SHA of the session secret; filled only in onDeviceDiscovered, and its
     * size decides whether a scan found anything.
     */
    public static Map<String, String> uuidToKeySha = new ConcurrentHashMap<>();
    /**
     * Owns the sessions, keyed by SHA of the secret, so a second key message with the same secret
     * is ignored.
     */
    public static Map<String, DeviceSession> keyShaToSession = new ConcurrentHashMap<>();
    /**
     * Pending ack callbacks keyed by peerId_msgId; a null value marks a request whose ack already
     * arrived. Guarded by REQUEST_LOCK.
     */
    public static Map<String, RequestCallbackEntry> requestCallbacks = new HashMap<>();
    /**
     * Calling package to the UUID of the session discovered for it, used to release or disconnect
     * a caller's device by package name.
     */
    public static Map<String, String> packageToSessionId = new ConcurrentHashMap<>();

    public WifiStateReceiver wifiStateReceiver;
    /**
     * True right after registering the receiver, so the sticky network-state broadcast delivered
     * at registration is swallowed rather than read as a real change.
     */
    public boolean ignoreNextWifiState;

    /**
     * Runs on handlerThread; every timer and periodic task of this manager is posted here.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Lock timeout in seconds from the scan request; copied into each new session and sent to the
     * device inside the identify message.
     */
    public int scanTimeout;
    /**
     * Only IDLE or BUSY are ever stored, because setCurrentState maps REGISTER_SUCCEED to IDLE.
     */
    public NanState currentState = NanState.IDLE;
    /**
     * Package of the current scan caller; the empty string means no caller, and
     * releaseLocalResource resets it to that.
     */
    public String callPackageName = "";
    /**
     * A value of 1 with a registered serviceDataCallback makes updateDeviceServiceData forward the
     * raw content instead of acking itself.
     */
    public int callbackType = 0;

    /**
     * One in-flight sender per command kind; starting a new one of a kind first stops the previous
     * one of that kind.
     */
    public CommandSendThread identifyThread = null;
    public CommandSendThread netInfoThread = null;
    public CommandSendThread cancelThread = null;
    public CommandSendThread disconnectThread = null;
    public CommandSendThread controlThread = null;

    /**
     * Callbacks are single slots: a new registration replaces the old, and the one-shot ones are
     * nulled after firing.
     */
    public DeviceDiscoveryListener scanCallback;
    public BaseCallback<String> serviceDataCallback;
    public BaseCallback<String> netConfigCallback;
    public BaseCallback<String> disconnectCallback;

    /**
     * Handed to initWifiAware as the receive callback whenever the link is initialised.
     */
    public WifiAwareCallback nanCallback = new ByteReceiveListener(this);

    /**
     * Starts the handler thread and the self-renewing ack-timeout sweep; the first sweep runs one
     * second after construction.
     */
    public NanSessionManager() {
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new NanHandler(handlerThread.getLooper(), this);
        handler.sendEmptyMessageDelayed(MSG_CHECK_ACK, PROCESS_DELAY_MS);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static bridge to findVersionByte for code that holds a manager and a TLV list.
     */
    public static int getVersionFromTlvs(NanSessionManager manager, List<TlvEntry> tlvEntries) {
        return manager.findVersionByte(tlvEntries);
    }

    /**
     * Returns the shared instance.
     *
     * @return NanSessionManager
     */
    public static NanSessionManager getInstance() {
        // Double-checked locking: the unsynchronised read skips the lock once the instance exists,
        // and the second check stops two threads creating two managers.
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new NanSessionManager();
                    // The link is attached only on a vendor device whose SDK level is at least 25,
                    // the same threshold isEmuiSupportNan applies.
                    if (BaseDeviceEnvironment.isHuaweiDevice() && BuildEx.VERSION.EMUI_SDK_INT >= 25) {
                        wifiAwareInterface = NanDiscoveryManager.getInstance();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * register NanControlCallback
     *
     * @param uuid         uuid
     * @param callbackType callbackType
     * @param bean         bean ControlServiceEntity JSON
     */
    public void registerNanControlCallback(String uuid, int callbackType, BaseCallback<String> bean) {
        // The uuid is not used; the callback and type are stored globally, so the last
        // registration wins for all sessions.
        Log.info(true, TAG, "registerNanControlCallback in");
        if (bean == null) {
            Log.warn(true, TAG, "registerNanControlCallback callback is null");
            return;
        }
        this.callbackType = callbackType;
        this.serviceDataCallback = bean;
    }

    /**
     * send running control message
     *
     * @param uuid     uuid
     * @param bean     bean
     * @param callback callback
     */
    @Override
    public void sendControlCommand(String uuid, ControlCommand bean, EntityModelCallback callback) {
        // Validates in order callback, uuid, command, session and peer id; every failure after the
        // callback check answers with errorCode -1 through notifyControlFailure, and a null
        // callback just returns.
        if (callback == null) {
            Log.warn(true, TAG, "sendControlCommandMessage callback is null");
            return;
        }

        if (TextUtils.isEmpty(uuid)) {
            notifyControlFailure(callback);
            Log.warn(true, TAG, "sendControlCommandMessage uuid is empty");
            return;
        }
        if (bean == null) {
            notifyControlFailure(callback);
            Log.warn(true, TAG, "sendControlCommandMessage controlEntity is null");
            return;
        }

        // Resolves uuid to keySha to session; an unknown uuid, including one whose session was
        // dropped by the heartbeat, ends here.
        DeviceSession session = getSessionByUuid(uuid);
        if (session == null) {
            notifyControlFailure(callback);
            Log.warn(true, TAG, "sendControlCommandMessage session is null");
            return;
        }
        String peerId = session.getPeerId();
        Log.info(true, TAG, "sendControlCommandMessage peerId ", peerId);
        if (TextUtils.isEmpty(peerId)) {
            notifyControlFailure(callback);
            Log.warn(true, TAG, "sendControlCommandMessage peerId is empty");
            return;
        }
        sendControlCommandMessage(session, bean, callback, uuid);
    }

    /**
     * Builds an empty BaseEntityModel whose error code is -1; used for both validation failures
     * and ack timeouts.
     */
    public final void notifyControlFailure(EntityModelCallback callback) {
        BaseEntityModel baseEntityModel = new BaseEntityModel();
        baseEntityModel.setErrorCode(-1);
        callback.onResponse(baseEntityModel);
    }

    /**
     * send cancel command to the discovered device
     *
     * @param uuid uuid
     */
    public void cancelDiscovery(String uuid) {
        // Cancel is allowed only while BUSY, the state onDeviceDiscovered sets; the state is reset
        // to IDLE before the cancel message goes out.
        Log.info(true, TAG, "sendCancelToDevice in");
        NanState state = getCurrentState();
        if (state != NanState.BUSY) {
            Log.warn(true, TAG, "onDeviceDiscovered currentState is not excepted ", state);
            return;
        }
        setCurrentState(NanState.IDLE);
        sendNetworkConfigCancel(uuid);
    }

    /**
     * register disconnect callback
     *
     * @param uuid uuid
     * @param bean bean
     */
    public void registerDisconnectCallback(String uuid, BaseCallback<String> bean) {
        // Stored globally; notifyDisconnectCallback fires it once with code 0 and clears it.
        Log.info(true, TAG, "registerDisconnectCallback in");
        if (bean == null) {
            Log.warn(true, TAG, "registerDisconnectCallback callback is null");
            return;
        }
        this.disconnectCallback = bean;
    }

    /**
     * send network config
     *
     * @param entity   entity
     * @param callback callback
     */
    public void sendNetworkConfig(DeviceConfigEntity entity, BaseCallback<String> callback) {
        // netConfigCallback is replaced before validation, so on any failure the caller gets -1
        // directly and the handlers that later read the field see this new callback.
        if (callback == null) {
            Log.warn(true, TAG, "sendNetworkConfig configCallback is null");
            return;
        }
        this.netConfigCallback = callback;

        if (entity == null) {
            callback.onResult(-1, "", "");
            Log.warn(true, TAG, "sendNetworkConfig entity is null");
            return;
        }

        if (TextUtils.isEmpty(entity.getSessionId())) {
            callback.onResult(-1, "", "");
            Log.warn(true, TAG, "sendNetworkConfig sessionId is null");
            return;
        }

        int timeout = entity.getTimeout();
        // Example: a timeout of 30 passes and later arms MSG_NET_CONFIG_TIMEOUT for 30,000 ms; 0
        // or 91 is rejected with -1.
        if (timeout < MIN_TIMEOUT_SEC || timeout > MAX_TIMEOUT_SEC) {
            callback.onResult(-1, "", "");
            Log.warn(true, TAG, "sendNetworkConfig timeout is invalid ", timeout);
            return;
        }

        DeviceConfigEntity.NetConfigInfo netConfigInfo = entity.getNetworkConfig();
        if (netConfigInfo == null) {
            callback.onResult(-1, "", "");
            Log.warn(true, TAG, "sendNetworkConfig netConfigInfo is null");
            return;
        }

        DeviceSession session = getSessionByUuid(entity.getSessionId());
        if (session == null) {
            Log.warn(true, TAG, "sendNetworkConfig session is null");
            callback.onResult(-1, "", "");
            return;
        }

        // The session id doubles as the message id, tying the device's reply and ack key to this
        // session.
        int msgId = session.getSessionId();
        NetConfigMessage netConfigRequest = new NetConfigMessage(0);
        netConfigRequest.ssid = netConfigInfo.getSsid();
        netConfigRequest.password = netConfigInfo.getPassword();
        netConfigRequest.random = netConfigInfo.getRandom();
        netConfigRequest.vendorData = entity.getVendorData();
        netConfigRequest.msgId = msgId;

        // Fills psk, channel, bssid and auth only when a matching access point is found; otherwise
        // the request goes out with just ssid, password, random and vendor data.
        setQuickConnectInfo(netConfigInfo, netConfigRequest);

        // No uuid is passed, so the built holder's deviceName is null for this path.
        DeviceInfoHolder message = buildMessage(MSG_TYPE_NET_CONFIG, msgId, null, session,
                JSON.toJSONString(netConfigRequest));
        sendNetworkConfigMessage(message, timeout);
    }

    /**
     * send network config with verify code
     *
     * @param bean           bean
     * @param verifyCodeBean verifyCodeBean
     * @param callback       callback
     */
    public void sendNetworkConfigWithVerifyCode(DeviceConfigEntity bean,
                                                GetVerifyCodeEntity verifyCodeBean, BaseCallback<String> callback) {
        // Same checks as sendNetworkConfig but with extra messages in the failure result; here
        // netConfigCallback is set only after uuid and timeout pass.
        if (callback == null) {
            Log.warn(true, TAG, "sendNetworkConfig configCallback is null");
            return;
        }

        if (verifyCodeBean == null) {
            Log.warn(true, TAG, "sendNetworkConfig getVerifyCodeEntity is null");
            callback.onResult(-1, "", "");
            return;
        }

        if (bean == null) {
            callback.onResult(-1, "", "");
            Log.warn(true, TAG, "sendNetworkConfig entity is null");
            return;
        }

        String uuid = bean.getSessionId();
        if (TextUtils.isEmpty(uuid)) {
            callback.onResult(-1, "sessionId is null", "");
            Log.warn(true, TAG, "sendNetworkConfig sessionId is null");
            return;
        }

        int timeout = bean.getTimeout();
        if (timeout < MIN_TIMEOUT_SEC || timeout > MAX_TIMEOUT_SEC) {
            callback.onResult(-1, "timeout is invalid", "");
            Log.warn(true, TAG, "sendNetworkConfig timeout is invalid ", timeout);
            return;
        }
        this.netConfigCallback = callback;

        DeviceConfigEntity.NetConfigInfo netConfigInfo = bean.getNetworkConfig();
        if (netConfigInfo == null) {
            callback.onResult(-1, "", "");
            Log.warn(true, TAG, "sendNetworkConfig netConfigInfo is null");
            return;
        }

        DeviceSession session = getSessionByUuid(uuid);
        if (session == null) {
            callback.onResult(-1, "", "");
            Log.warn(true, TAG, "sendNetworkConfig session is null");
            return;
        }

        // Builds the richer request carrying device id, verify code, psk and cloud settings
        // instead of a plain NetConfigMessage.
        DeviceInfoHolder message = buildNetConfigMessage(verifyCodeBean, uuid, bean, session);
        sendNetworkConfigMessage(message, timeout);
    }

    /**
     * Reads the SDK version string and accepts 25 or higher; an empty or non-numeric value counts
     * as unsupported rather than throwing.
     */
    public final Boolean isEmuiSupportNan() {
        String emuiVersion = RefSystemProperties.getSdkVersion();
        Log.info(true, TAG, "get Emui version, current Sdk Version is ", emuiVersion);
        if (TextUtils.isEmpty(emuiVersion)) {
            Log.warn(true, TAG, "current emui version is null.");
            return false;
        }
        try {
            int sdkVersion = Integer.parseInt(emuiVersion);
            return sdkVersion >= 25;
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "get sdk version NumberFormatException");
            return false;
        }
    }

    /**
     * get support status of nan
     *
     * @return nan device state
     */
    public int getNanSupportStatus() {
        // Returns 0 when supported and INVALID_VALUE (-1) otherwise, including when the SDK is too
        // old or the query returns nothing.
        if (Boolean.FALSE.equals(isEmuiSupportNan())) {
            return INVALID_VALUE;
        }
        boolean isNanSupport = false;
        byte[] retData400 = WifiManagerEx.getWifiAwareInfo(BaseDeviceEnvironment.getAppContext(), 2, null);
        if (retData400 != null && retData400.length != 0) {
            // Only the first byte of the answer matters; exactly 1 means supported.
            isNanSupport = retData400[0] == 1;
            Log.info(true, TAG, "isPhoneSupportNan: ", isNanSupport);
        }
        return isNanSupport ? 0 : INVALID_VALUE;
    }

    /**
     * Validates input, then either reports an existing session or starts a fresh scan. A fresh
     * scan first checks Wi-Fi P2P asynchronously and only then initialises NAN, while the identify
     * gate opens at once. Failures use -4 for bad input.
     */
    public void startScanDevice(String callPackageName, DeviceScanEntity entity,
                                DeviceDiscoveryListener listener) {
        if (listener == null) {
            Log.warn(true, TAG, " startScanDevice callback is null");
            return;
        }

        if (entity == null) {
            Log.warn(true, TAG, " startScanDevice entity is null");
            listener.onFailure(-4);
            return;
        }

        if (callPackageName == null) {
            Log.warn(true, TAG, " startScanDevice packageName is null");
            listener.onFailure(-4);
            return;
        }

        int scanTime = entity.getScanTime();
        // Both bounds are in seconds: 0..100 passes, so 100 is allowed but 101 or -1 fails with
        // -4.
        if (scanTime < ZERO_VALUE || scanTime > MAX_SCAN_TIME_SEC) {
            Log.warn(true, TAG, "startScanDevice scan time is invalid:", scanTime);
            listener.onFailure(-4);
            return;
        }

        int lockMillis = entity.getTimeout();
        if (lockMillis < ZERO_VALUE || lockMillis > MAX_SCAN_TIME_SEC) {
            Log.warn(true, TAG, "startScanDevice timeout is invalid:", lockMillis);
            listener.onFailure(-4);
            return;
        }

        // A non-empty session id skips scanning entirely and answers from the existing sessions.
        String sessionId = entity.getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            checkExistedSessions(sessionId, listener);
            return;
        }

        Log.info(true, TAG, "startScanDevice scanTime ", scanTime, " LockTimeout ", lockMillis,
                " packageName ", callPackageName);

        // A repeated request of source type 1 from the package already scanning is dropped
        // silently; the listener gets no callback.
        if (entity.getSourceType() == 1 && !TextUtils.isEmpty(this.callPackageName)
                && TextUtils.equals(this.callPackageName, callPackageName)) {
            Log.warn(true, TAG, "from nfc onehop discard packageName ", callPackageName);
            return;
        }

        DeviceConnectReporter.getInstance().setConfigType("nan");
        // The lock timeout, not the scan time, is what new sessions and identify messages carry.
        scanTimeout = lockMillis;
        // scanTime goes on to initNan, where it becomes the scan timeout in seconds.
        checkIfWifiP2pConnected(scanTime, callPackageName, listener);
        Log.info(true, TAG, "startScanDevice set isSendIdentify true.");
        // Set before the asynchronous P2P check completes, so key messages arriving meanwhile can
        // already create sessions.
        setIsSendIdentify(true);
    }

    /**
     * stop scan devices
     */
    public void stopSanDevice() {
        // Only closes the identify gate; sessions, timers and the link are left as they are.
        Log.info(true, TAG, "stopSanDevice set isSendIdentifyReady false.");
        setIsSendIdentify(false);
    }

    public final void checkIfWifiP2pConnected(int scanTime, String packageName,
                                              DeviceDiscoveryListener listener) {
        Log.info(true, TAG, "checkIfWifiP2pConnected");
        // The P2P info arrives on the handler thread's looper, so handleP2pInfo and initNan run
        // there.
        WifiUtils.requestWifiP2pConnectionInfo(BaseDeviceEnvironment.getAppContext(),
                handlerThread.getLooper(), info -> handleP2pInfo(listener, scanTime, packageName, info));
    }

    public final void handleP2pInfo(DeviceDiscoveryListener listener, int scanTime, String packageName,
                                    WifiP2pInfo info) {
        if (info != null) {
            InetAddress groupOwnerAddress = info.groupOwnerAddress;
            boolean isValidAddress = groupOwnerAddress != null && !TextUtils.isEmpty(groupOwnerAddress.toString());
            Log.info(true, TAG, " WifiP2p info groupFormed ", info.groupFormed, " isValidAddress ",
                    isValidAddress);
            // A formed group or a non-empty group-owner address means P2P is in use, and the scan
            // fails with -1 instead of starting NAN; missing info is treated as "not connected".
            if (info.groupFormed || isValidAddress) {
                Log.warn(true, TAG, "p2p connected, can not init nan.");
                listener.onFailure(-1);
                return;
            }
        } else {
            Log.warn(true, TAG, "WifiP2p info is null");
        }

        initNan(scanTime, packageName, listener);
    }

    /**
     * Normalises a null intent or empty action to "", so the receiver's switch never sees null.
     */
    public final String getIntentAction(Intent intent) {
        if (intent == null) {
            Log.warn(true, TAG, "getIntentAction intent is null");
            return "";
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            Log.warn(true, TAG, "getIntentAction action is empty");
            return "";
        }
        Log.info(true, TAG, "getIntentAction action = ", action);
        return action;
    }

    /**
     * The parameter holds seconds despite its name. An attached link is reset by releasing the
     * previous caller's sessions and re-initialising after ATTACH_DELAY_MS; a detached one is
     * cleared locally and initialised at once.
     */
    public final void initNan(int lockMillis, String packageName,
                              DeviceDiscoveryListener callback) {
        WifiAwareLink wifiAwareInterface = NanSessionManager.wifiAwareInterface;
        if (wifiAwareInterface == null) {
            Log.warn(true, TAG, "initNan sWifiAwareInterface is null");
            callback.onFailure(-1);
            return;
        }

        if (wifiAwareInterface.isNanAttached()) {
            // Uses the previous caller's package, since the field is overwritten with the new one
            // only at the end of this method.
            releaseAllByPackage(this.callPackageName);
            if (handler != null) {
                Log.info(true, TAG, "startScanDevice already, attached delay 200ms.");
                // Removing first keeps at most one pending re-init when scans start in quick
                // succession.
                handler.removeMessages(MSG_NAN_DISCONNECT_DELAY);
                handler.sendEmptyMessageDelayed(MSG_NAN_DISCONNECT_DELAY, ATTACH_DELAY_MS);
            }
        } else {
            // Clears stale sessions and timers before attaching, so no state from an earlier scan
            // survives.
            releaseLocalResource();
            Log.info(true, TAG, "startScanDevice initNan at once.");
            NanSessionManager.wifiAwareInterface.initWifiAware(nanCallback);
        }

        // A scan time of 0 arms no timeout; otherwise, for example, 20 seconds posts
        // MSG_SCAN_TIMEOUT after 20,000 ms.
        if (handler != null && lockMillis != 0) {
            handler.removeMessages(MSG_SCAN_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, lockMillis * 1000);
        }
        // Assigned after the release calls, because releaseLocalResource resets callPackageName to
        // "".
        scanCallback = callback;
        this.callPackageName = packageName;
    }

    /**
     * Reacts only to network-state changes; any other action falls through the switch unhandled.
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = getIntentAction(intent);
            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    handleNetworkStateChanged(intent);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Unregisters any earlier receiver first, so at most one is registered at a time.
     */
    public final void registerWifiStateReceiver() {
        unregisterWifiStateReceiver();
        wifiStateReceiver = new WifiStateReceiver();
        IntentFilter filter = IntentFilterFactory.create(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context != null) {
            Log.info(true, TAG, "registerWifiStateChangeReceiver.");
            context.registerReceiver(wifiStateReceiver, filter);
        }
        // NETWORK_STATE_CHANGED_ACTION is sticky, so registering replays the last state right
        // away; this flag makes that first delivery ignored.
        ignoreNextWifiState = true;
    }

    /**
     * Only a Wi-Fi state of DISCONNECTED tears things down; other states and a missing NetworkInfo
     * extra are ignored.
     */
    public final void handleNetworkStateChanged(Intent intent) {
        if (ignoreNextWifiState) {
            ignoreNextWifiState = false;
            Log.info(true, TAG, "handleNetworkStateChangedAction wifi last message");
            return;
        }

        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            Parcelable parcelable = safeIntent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (parcelable instanceof NetworkInfo) {
                NetworkInfo info = (NetworkInfo) parcelable;
                if (info.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                    Log.info(true, TAG, "handleNetworkStateChangedAction wifi disconnected");
                    // The disconnect callback fires before releaseAll, which also unregisters this
                    // receiver.
                    notifyDisconnectCallback();
                    releaseAll();
                }
            }
        }
    }

    /**
     * Always clears the ignore flag, even when no receiver was registered.
     */
    public final void unregisterWifiStateReceiver() {
        if (wifiStateReceiver != null) {
            Context context = BaseDeviceEnvironment.getAppContext();
            if (context != null) {
                Log.info(true, TAG, "unRegisterWifiStateChangeReceiver.");
                context.unregisterReceiver(wifiStateReceiver);
            }
            wifiStateReceiver = null;
        }
        ignoreNextWifiState = false;
    }

    /**
     * Clears local state first, then asks the link to drop every peer.
     */
    public final void releaseAll() {
        Log.info(true, TAG, "releaseAll in");
        releaseLocalResource();
        WifiAwareLink wifiAwareInterface = NanSessionManager.wifiAwareInterface;
        if (wifiAwareInterface != null) {
            wifiAwareInterface.disconnectAll();
        }
    }

    public final boolean isSendIdentifyReady() {
        return IS_SEND_IDENTIFY_READY;
    }

    /**
     * NO_WRAP keeps the output on one line with no line breaks, since it is embedded in JSON and
     * counted against message length limits.
     */
    public final String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Stops identify and any earlier network-config sender, arms the timeout, then starts a sender
     * with NET_INFO_RETRY_COUNT retries. The result arrives either as an "n" report, which cancels
     * the timeout, or as the timeout firing.
     */
    public final void sendNetworkConfigMessage(DeviceInfoHolder message, int timeout) {
        Log.info(true, TAG, "sendNetworkConfig peerId ", message.getSerialNumber());
        stopIdentifyThread();
        stopNetworkInfoThread();

        if (handler != null) {
            handler.removeMessages(MSG_NET_CONFIG_TIMEOUT);
            // Seconds to milliseconds: a timeout of 45 gives 45,000 ms.
            handler.sendEmptyMessageDelayed(MSG_NET_CONFIG_TIMEOUT, timeout * MILLIS_PER_SECOND);
        }

        netInfoThread = new CommandSendThread(message, new NetworkConfigCallback(this));
        netInfoThread.setResultListener(new DisconnectResultListener(this));
        netInfoThread.setRetryCount(NET_INFO_RETRY_COUNT);
        netInfoThread.start();
    }

    /**
     * Builds the verify-code variant of the network-config request and encrypts it for the
     * session.
     */
    public final DeviceInfoHolder buildNetConfigMessage(GetVerifyCodeEntity getVerifyCodeEntity,
                                                        String uuid, DeviceConfigEntity netConfigEntity,
                                                        DeviceSession session) {
        int msgId = session.getSessionId();
        QuickConnectRequest quickConnectRequest = new QuickConnectRequest(0);
        if (!TextUtils.isEmpty(netConfigEntity.getDeviceUrl())) {
            // A device URL in the request replaces the stored IoT host before the host is read
            // back below.
            CloudEnvUtil.setIotHost(netConfigEntity.getDeviceUrl());
        }
        // Takes the host stored under key "0" of the host map.
        quickConnectRequest.deviceUrl = CloudEnvUtil.getHostInfoMap().get("0");
        quickConnectRequest.msgId = msgId;
        quickConnectRequest.deviceId = getVerifyCodeEntity.getDeviceId();
        quickConnectRequest.verifyCode = getVerifyCodeEntity.getVerifyCode();
        quickConnectRequest.psk = getVerifyCodeEntity.getPsk();
        quickConnectRequest.ssid = netConfigEntity.getNetworkConfig().getSsid();
        quickConnectRequest.password = netConfigEntity.getNetworkConfig().getPassword();

        // Cloud settings are copied only when a config object is returned; the country code is
        // filled in first.
        NetInfoSnapshot cloudConfig = CloudEnvUtil.createCloudConfig();
        CloudEnvUtil.fillCountryCode(cloudConfig);
        if (cloudConfig != null) {
            quickConnectRequest.appName = cloudConfig.getAppName();
            quickConnectRequest.serviceName = cloudConfig.getServiceName();
            quickConnectRequest.cloudPrimaryUrlKey = cloudConfig.getCloudPrimaryUrlKey();
            quickConnectRequest.cloudStandbyUrlKey = cloudConfig.getCloudStandbyUrlKey();
            quickConnectRequest.countryCode = cloudConfig.getCountryCode();
        }

        // Adds psk, bssid, auth and channel only when a matching access point is found.
        setQuickConnectInfoRequest(netConfigEntity.getNetworkConfig(), quickConnectRequest);
        return buildMessage(MSG_TYPE_NET_CONFIG, msgId, uuid, session,
                JSON.toJSONString(quickConnectRequest));
    }

    /**
     * Stamps the send start time, tags the command with the session id as msgId and wraps the
     * caller's callback so the ack path can complete it.
     */
    public final void sendControlCommandMessage(DeviceSession session, ControlCommand bean,
                                                EntityModelCallback callback, String uuid) {
        DeviceConnectReporter.getInstance().setSendControlStartTime(System.currentTimeMillis());
        int msgId = session.getSessionId();
        bean.setMsgId(msgId);

        // Wrapping with msgId lets the reply be matched to this command.
        ControlCommandCallback myCallback = new ControlCommandCallback(this, msgId, callback);
        DeviceInfoHolder message = buildMessage(MSG_TYPE_CONTROL, msgId, uuid, session,
                JSON.toJSONString(bean));
        sendControlMessage(message, myCallback);
    }

    /**
     * Silently does nothing when uuid, session or peer id is missing; no callback is involved.
     */
    public final void sendNetworkConfigCancel(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Log.warn(true, TAG, "sendCancelNetworkConfig uuid is empty");
            return;
        }

        DeviceSession session = getSessionByUuid(uuid);
        if (session == null) {
            Log.warn(true, TAG, "sendCancelNetworkConfig session is null");
            return;
        }

        String peerId = session.getPeerId();
        if (TextUtils.isEmpty(peerId)) {
            Log.warn(true, TAG, "sendCancelNetworkConfig peerId is empty");
            return;
        }

        Log.info(true, TAG, "sendCancelNetworkConfig peerId ", peerId);
        int msgId = session.getSessionId();
        ActionMessage actionMessage = new ActionMessage(0);
        actionMessage.action = ACTION_CANCEL;
        actionMessage.msgId = msgId;
        String message = JSON.toJSONString(actionMessage);
        // The identify sender is stopped before cancel goes out, so identify retries do not
        // overlap the cancel.
        stopIdentifyThread();
        sendCancelCommand(buildMessage(MSG_TYPE_CANCEL, msgId, uuid, session, message));
    }

    /**
     * Cancel is sent with no ack callback, so no request entry is recorded; the outcome reaches
     * NetConfigResultListener.
     */
    public final void sendCancelCommand(DeviceInfoHolder message) {
        stopSendCancelThread();
        cancelThread = new CommandSendThread(message, null);
        cancelThread.setRetryCount(CANCEL_RETRY_COUNT);
        cancelThread.setResultListener(new NetConfigResultListener(this));
        cancelThread.start();
    }

    /**
     * Removes the peer-id and session entries but leaves uuidToKeySha alone; handleHeartbeat
     * removes that entry through its iterator.
     */
    public final void deleteUltraShortDistanceSession(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Log.warn(true, TAG, "deleteUltraShortDistanceSession uuid is empty");
            return;
        }

        String keySha = uuidToKeySha.get(uuid);
        if (TextUtils.isEmpty(keySha)) {
            Log.warn(true, TAG, "deleteUltraShortDistanceSession keySha is empty uuid ",
                    CommonLibUtil.fuzzyData(uuid));
            return;
        }

        Log.info(true, TAG, "deleteUltraShortDistanceSession uuid ", CommonLibUtil.fuzzyData(uuid));
        DeviceSession session = keyShaToSession.get(keySha);
        if (session == null) {
            Log.warn(true, TAG, "deleteUltraShortDistanceSession session is null keySha ",
                    CommonLibUtil.fuzzyData(keySha));
            return;
        }

        String peerId = session.getPeerId();
        if (TextUtils.isEmpty(peerId)) {
            Log.warn(true, TAG, "deleteUltraShortDistanceSession peerId is empty");
            return;
        }
        peerIdToKeySha.remove(peerId);
        keyShaToSession.remove(keySha);
    }

    /**
     * Two lookups: uuid to keySha, then keySha to session; a missing link at either step gives
     * null.
     */
    public final DeviceSession getSessionByUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Log.warn(true, TAG, "uuid is empty");
            return null;
        }

        String keySha = uuidToKeySha.get(uuid);
        if (TextUtils.isEmpty(keySha)) {
            Log.warn(true, TAG, "keySha is empty uuid ", CommonLibUtil.fuzzyData(uuid));
            return null;
        }

        DeviceSession session = keyShaToSession.get(keySha);
        if (session == null) {
            Log.warn(true, TAG, "getUltraShortDistanceSessionByUuid session is null keySha ",
                    CommonLibUtil.fuzzyData(keySha));
            return null;
        }
        return session;
    }

    /**
     * Same two-step lookup keyed by peer id, as used for every message received from the link.
     */
    public final DeviceSession getSessionByPeerId(String peerId) {
        if (TextUtils.isEmpty(peerId)) {
            Log.warn(true, TAG, "getUltraShortDistanceSessionByPeerId peerId is empty");
            return null;
        }

        String keySha = peerIdToKeySha.get(peerId);
        if (TextUtils.isEmpty(keySha)) {
            Log.warn(true, TAG, "getUltraShortDistanceSessionByPeerId keySha is empty when peerId ",
                    peerId);
            return null;
        }

        DeviceSession session = keyShaToSession.get(keySha);
        if (session == null) {
            Log.warn(true, TAG, "getUltraShortDistanceSessionByPeerId session is null keySha ",
                    CommonLibUtil.fuzzyData(keySha));
            return null;
        }
        return session;
    }

    public final void stopSendCancelThread() {
        if (cancelThread != null) {
            Log.info(true, TAG, "stopSendCancelThread");
            cancelThread.stop();
        }
    }

    /**
     * Looks up the access point that matches the requested network; with no match, the bean is
     * left unchanged.
     */
    public final void setQuickConnectInfo(DeviceConfigEntity.NetConfigInfo netConfigInfo,
                                          WifiConfigBean ssidInfo) {
        WifiApInfo matchWifiApInfo = WifiUtils.findMatchingWifiAp(netConfigInfo);
        if (matchWifiApInfo == null) {
            Log.warn(true, TAG, "setQuicklyConnectInfo NetworkConfigRequest wifiApInfo is null");
            return;
        }
        byte[] wifiPskKey = WifiUtils.generatePskKey(netConfigInfo.getPassword(),
                netConfigInfo.getSsid());
        // The PSK is stored only when key derivation returns a non-empty array.
        if (wifiPskKey != null && wifiPskKey.length > 0) {
            ssidInfo.setWifipsk(encodeBase64(wifiPskKey));
        }
        ssidInfo.setChannel(matchWifiApInfo.getChannel());
        ssidInfo.setBssid(CloudEnvUtil.normalizeMac(matchWifiApInfo.getBssid()));
        ssidInfo.setAuth(WifiUtils.getSecurityTypeFromCapabilities(matchWifiApInfo.getSecurityType()));
    }

    /**
     * Same as setQuickConnectInfo but for QuickConnectRequest, with an extra null guard on both
     * inputs.
     */
    public final void setQuickConnectInfoRequest(DeviceConfigEntity.NetConfigInfo netConfigInfo,
                                                 QuickConnectRequest ssidInfo) {
        if (netConfigInfo == null || ssidInfo == null) {
            Log.warn(true, TAG, "setQuicklyConnectInfo input is null");
            return;
        }

        WifiApInfo matchWifiApInfo = WifiUtils.findMatchingWifiAp(netConfigInfo);
        if (matchWifiApInfo == null) {
            Log.warn(true, TAG, "setQuicklyConnectInfo wifiApInfo is null");
            return;
        }

        byte[] wifiPskKey = WifiUtils.generatePskKey(netConfigInfo.getPassword(),
                netConfigInfo.getSsid());
        if (wifiPskKey != null && wifiPskKey.length > 0) {
            ssidInfo.setWifiPsk(encodeBase64(wifiPskKey));
        }
        ssidInfo.setBssid(CloudEnvUtil.normalizeMac(matchWifiApInfo.getBssid()));
        ssidInfo.setAuth(WifiUtils.getSecurityTypeFromCapabilities(matchWifiApInfo.getSecurityType()));
        ssidInfo.setChannel(matchWifiApInfo.getChannel());
    }

    public final void stopIdentifyThread() {
        if (identifyThread != null) {
            Log.info(true, TAG, "stopSendIdentifyThread");
            identifyThread.stop();
        }
    }

    /**
     * One-shot: the callback is cleared after firing with code 0, so several sessions timing out
     * in one heartbeat tick report only once.
     */
    public final void notifyDisconnectCallback() {
        if (disconnectCallback != null) {
            disconnectCallback.onResult(0, "", "");
            Log.info(true, TAG, "mOnDisconnectCallback");
            disconnectCallback = null;
        }
    }

    public final void stopNetworkInfoThread() {
        if (netInfoThread != null) {
            Log.info(true, TAG, "stopSendNetworkInfoThread in");
            netInfoThread.stop();
        }
    }

    /**
     * Returns the first byte of the first type-0 entry with a non-empty value, or -1 when there is
     * none.
     */
    public final int findVersionByte(List<TlvEntry> tlvEntries) {
        for (TlvEntry entry : tlvEntries) {
            if (entry == null) {
                continue;
            }
            byte[] value = entry.getValue();
            if (value == null) {
                Log.warn(true, TAG, "value is invalid ");
                continue;
            }
            if (value.length <= 0) {
                Log.warn(true, TAG, "value length is ", value.length);
                continue;
            }
            if (entry.getType() == 0) {
                // The byte is sign-extended: 0x05 gives 5, but 0x80 gives -128 and 0xFF gives -1,
                // the same as "not found".
                return value[0];
            }
        }
        return -1;
    }

    /**
     * Replaces any earlier disconnect sender and passes the caller's callback to the result
     * listener rather than as an ack callback.
     */
    public final void sendDisconnectCommand(DeviceInfoHolder message, BaseCallback<String> bean) {
        Log.info(true, TAG, "sendDisconnectCommand peerId ", message.getSerialNumber());
        stopDisconnectThread();
        disconnectThread = new CommandSendThread(message, null);
        disconnectThread.setRetryCount(DISCONNECT_RETRY_COUNT);
        disconnectThread.setResultListener(new DisconnectCommandListener(this, bean));
        disconnectThread.start();
    }

    /**
     * Stamps the session's heartbeat time with the current time; the put back under the same key
     * stores the same object again.
     */
    public final void updateSessionHeartbeatTime(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Log.warn(true, TAG, "updateSessionHeartbeatTime uuid is empty");
            return;
        }
        String keySha = uuidToKeySha.get(uuid);
        if (TextUtils.isEmpty(keySha)) {
            Log.warn(true, TAG, "updateSessionHeartbeatTime keySha is empty uuid ",
                    CommonLibUtil.fuzzyData(uuid));
            return;
        }

        DeviceSession session = keyShaToSession.get(keySha);
        if (session == null) {
            Log.warn(true, TAG, "updateSessionHeartbeatTime session is null keySha ",
                    CommonLibUtil.fuzzyData(keySha));
            return;
        }

        session.setHeartbeatTime(System.currentTimeMillis());
        keyShaToSession.put(keySha, session);
        Log.info(true, TAG, "updateSessionHeartbeatTime uuid ", CommonLibUtil.fuzzyData(uuid));
    }

    /**
     * Answers 0 for an unknown uuid, so handleHeartbeat sees a huge age and drops that entry.
     */
    public final long getHeartbeatTime(String uuid) {
        String keySha = uuidToKeySha.get(uuid);
        if (TextUtils.isEmpty(keySha)) {
            Log.warn(true, TAG, "getHeartbeatTime keySha is empty uuid ",
                    CommonLibUtil.fuzzyData(uuid));
            return 0;
        }

        DeviceSession session = keyShaToSession.get(keySha);
        if (session == null) {
            Log.warn(true, TAG, "getHeartbeatTime session is null",
                    CommonLibUtil.fuzzyData(keySha));
            return 0;
        }
        return session.getHeartbeatTime();
    }

    /**
     * The heartbeat listener is the ack callback, so a missing ack is caught by the 3,500 ms sweep
     * like any other request.
     */
    public final void sendHeartbeatMessage(String uuid) {
        HeartbeatMessage heartbeatMessage = new HeartbeatMessage(0);
        heartbeatMessage.type = ACTION_HEARTBEAT;
        DeviceSession session = getSessionByUuid(uuid);
        if (session == null) {
            Log.warn(true, TAG, "sendHeartbeatMessage session is null");
            return;
        }
        int msgId = session.getSessionId();
        heartbeatMessage.msgId = msgId;
        HeartbeatResultListener listener = new HeartbeatResultListener(this, msgId, uuid);
        sendPacketMessage(buildMessage(MSG_TYPE_HEARTBEAT, msgId, uuid, session,
                        JSON.toJSONString(heartbeatMessage)), listener);
    }

    public final void stopDisconnectThread() {
        if (disconnectThread != null) {
            Log.info(true, TAG, "stopSendDisconnectThread");
            disconnectThread.stop();
        }
    }

    public final void stopControlThread() {
        if (controlThread != null) {
            Log.info(true, TAG, "stopSendControlThread in");
            controlThread.stop();
        }
    }

    /**
     * Holder fields are reused as they stand: productId takes the message type, serialNumber the
     * peer id, state the msgId, deviceName the uuid, and typeName the encrypted payload.
     * subProductId takes the Base64 nonce.
     */
    public final DeviceInfoHolder buildMessage(String productId, int msgId, String deviceName,
                                               DeviceSession session, String typeName) {
        DeviceInfoHolder holder = new DeviceInfoHolder(0);
        byte[] adBytes = generateNonce();
        String subProductId = encodeBase64(adBytes);
        // Each message gets its own nonce, passed to the session's encrypt and also sent as the iv
        // the receiver keys reassembly on.
        holder.typeName = session.encrypt(typeName, subProductId);
        holder.serialNumber = session.getPeerId();
        holder.state = msgId;
        holder.deviceName = deviceName;
        holder.subProductId = subProductId;
        holder.productId = productId;
        return holder;
    }

    /**
     * Draws NONCE_LENGTH random bytes from the shared SecureRandom.
     */
    public final byte[] generateNonce() {
        SecureRandom random = CloudEnvUtil.getSecureRandom();
        byte[] nonceBytes = new byte[NONCE_LENGTH];
        random.nextBytes(nonceBytes);
        return nonceBytes;
    }

    /**
     * Routes through the singleton under INSTANCE_LOCK; with no instance yet the message is only
     * logged.
     */
    public final void sendMessage(DeviceInfoHolder holder, AckCallback callback) {
        synchronized (INSTANCE_LOCK) {
            if (instance != null) {
                instance.sendPacketMessage(holder, callback);
            } else {
                Log.warn(true, TAG, "sendMessage sInstance is null ");
            }
        }
    }

    public final void clearRequestCallbackEntities() {
        Log.info(true, TAG, "clearRequestCallbackEntity in");
        synchronized (REQUEST_LOCK) {
            if (requestCallbacks != null) {
                requestCallbacks.clear();
            }
        }
    }

    /**
     * Leaves a null value under the key instead of deleting it. The sweep skips null entries, and
     * recordRequestCallback does not replace one, so that key records no new callback until the
     * map is cleared.
     */
    public final RequestCallbackEntry removeRequestCallback(String requestKey) {
        RequestCallbackEntry entry = null;
        synchronized (REQUEST_LOCK) {
            if (requestCallbacks != null) {
                entry = requestCallbacks.get(requestKey);
                requestCallbacks.put(requestKey, null);
            }
        }
        return entry;
    }

    /**
     * REGISTER_SUCCEED is stored as IDLE, so getCurrentState never returns it.
     */
    public final void setCurrentState(NanState state) {
        synchronized (STATE_LOCK) {
            Log.info(true, TAG, "old mCurrentState is ", currentState, " new mCurrentState is ",
                    state);
            currentState = state == NanState.REGISTER_SUCCEED ? NanState.IDLE : state;
        }
    }

    public final NanState getCurrentState() {
        synchronized (STATE_LOCK) {
            return currentState;
        }
    }

    /**
     * A package with a known session gets a proper disconnect whose result goes to
     * ReleaseResultListener; without one everything is released at once.
     */
    public void releaseAllByPackage(String packageName) {
        Log.info(true, TAG, "releaseAll packageName ", packageName);
        if (packageName == null) {
            Log.warn(true, TAG, "releaseAll in packageName is null");
            return;
        }
        String sessionId = packageToSessionId.get(packageName);
        if (TextUtils.isEmpty(sessionId)) {
            Log.info(true, TAG, "releaseAll in sessionId is null");
            releaseAll();
            return;
        }
        disconnectDevice(sessionId, packageName, new ReleaseResultListener(this));
    }

    /**
     * disconnectDevice
     *
     * @param uuid uuid
     * @param packageName packageName
     * @param callback callback
     */
    public void disconnectDevice(String uuid, String packageName, BaseCallback<String> callback) {
        // The sentinel NAN_DEVICE_NOT_FOUND_ID from the current caller's package is resolved to
        // that package's session. If it has none, everything is released and the callback is not
        // called.
        if (callback == null) {
            Log.warn(true, TAG, "sendDisconnectCommand callback is null");
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            Log.warn(true, TAG, "sendDisconnectCommand uuid is empty");
            callback.onResult(-1, "", "");
            return;
        }

        Log.info(true, TAG, "sendDisconnectCommand uuid ", CommonLibUtil.fuzzyData(uuid),
                "callPackageName ", this.callPackageName);
        if (TextUtils.equals(NAN_DEVICE_NOT_FOUND_ID, uuid) && !TextUtils.isEmpty(callPackageName)
                && TextUtils.equals(packageName, callPackageName)) {
            uuid = packageToSessionId.get(packageName);
            if (TextUtils.isEmpty(uuid)) {
                Log.info(true, TAG, "sendDisconnectCommand releaseAll in sessionId is null");
                releaseAll();
                return;
            }
            Log.info(true, TAG, "sendDisconnectCommand sessionId ", CommonLibUtil.fuzzyData(uuid));
        }

        // The sentinel from another package is not resolved, so its lookup fails and the callback
        // gets -1.
        DeviceSession session = getSessionByUuid(uuid);
        if (session == null) {
            Log.warn(true, TAG, "sendDisconnectCommand session is null");
            callback.onResult(-1, "", "");
            return;
        }
        String peerId = session.getPeerId();
        if (TextUtils.isEmpty(peerId)) {
            Log.warn(true, TAG, "sendDisconnectCommand peerId is empty");
            callback.onResult(-1, "", "");
            return;
        }

        int msgId = session.getSessionId();
        ActionMessage data = new ActionMessage(0);
        data.action = ACTION_DISCONNECT;
        data.msgId = msgId;
        String message = JSON.toJSONString(data);
        // The uuid goes into the holder so the sender and its listener can tell which session is
        // being closed.
        sendDisconnectCommand(buildMessage(MSG_TYPE_DISCONNECT, msgId, uuid, session, message),
                callback);
    }

    /**
     * Only one control command is in flight: a new one stops the previous sender before starting
     * with CONTROL_RETRY_COUNT retries.
     */
    public final void sendControlMessage(DeviceInfoHolder message, AckCallback callback) {
        stopControlThread();
        controlThread = new CommandSendThread(message, callback);
        controlThread.setResultListener(new ControlResultListener(this));
        controlThread.setRetryCount(CONTROL_RETRY_COUNT);
        controlThread.start();
    }

    /**
     * Removes the scan timeout as well as heartbeats, so releasing also cancels a pending
     * scan-finished report.
     */
    public final void removeHeartbeatMessages() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(MSG_SCAN_TIMEOUT);
        handler.removeMessages(MSG_HEARTBEAT);
    }

    /**
     * Clears the three session maps together; packageToSessionId is cleared by
     * releaseLocalResource.
     */
    public final void clearAllMaps() {
        if (peerIdToKeySha != null) {
            peerIdToKeySha.clear();
        }
        if (keyShaToSession != null) {
            keyShaToSession.clear();
        }
        if (uuidToKeySha != null) {
            uuidToKeySha.clear();
        }
    }

    /**
     * Stops all senders except the disconnect one, forgets all sessions, pending acks and timers,
     * resets the caller and unregisters the Wi-Fi receiver. The link itself stays attached.
     */
    public final void releaseLocalResource() {
        Log.info(true, TAG, "releaseLocalResource in");
        stopSendCancelThread();
        stopIdentifyThread();
        stopNetworkInfoThread();
        stopControlThread();
        clearAllMaps();
        clearRequestCallbackEntities();
        removeHeartbeatMessages();
        packageToSessionId.clear();
        callPackageName = "";
        unregisterWifiStateReceiver();
    }

    /**
     * Runs ATTACH_DELAY_MS after initNan found the link attached, re-initialising it with the
     * receive callback.
     */
    public final void handleNanDisconnectTimeout() {
        if (wifiAwareInterface != null) {
            Log.info(true, TAG, "handleNanDisconnectDelayTimeout init nan");
            wifiAwareInterface.initWifiAware(nanCallback);
        }
    }

    /**
     * Example: peer "p1" and msgId 7 give "p1_7"; the ack path rebuilds the same key from the
     * ack's msgId.
     */
    public final String buildRequestKey(String peerId, int msgId) {
        return peerId + "_" + msgId;
    }

    /**
     * Service data and acks arrive already decrypted; key messages are passed through as received.
     */
    public final void dispatchReceivedMsg(String peerId, String msgType, EncryptionPayload entity) {
        Log.info(true, TAG, "dispatchReceivedMsg msgType is ", msgType);
        switch (msgType) {
            case MSG_TYPE_KEY:
                parseReceivedKey(peerId, entity);
                break;
            case MSG_TYPE_SERVICE_STATUS:
                updateDeviceServiceData(peerId, entity);
                break;
            case MSG_TYPE_ACK:
                parseMessageAckResponse(peerId, entity, msgType);
                break;
            default:
                break;
        }
    }

    public final void dispatchReceivedTlvMsg(String peerId, String msgType, List<TlvEntry> tlvEntries) {
        Log.info(true, TAG, "dispatchReceivedTlvMsg msgType is ", msgType);
        switch (msgType) {
            case MSG_TYPE_KEY:
                parseReceivedTlvKey(peerId, tlvEntries);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a ProductInfo from TLV entries and then runs the same handling as a JSON key message.
     */
    public final void parseReceivedTlvKey(String peerId, List<TlvEntry> tlvEntries) {
        Log.info(true, TAG, "parseReceivedTlvKey in");
        if (tlvEntries == null) {
            Log.warn(true, TAG, "parseReceivedTlvKey tlvs is null");
            return;
        }
        if (TextUtils.isEmpty(peerId)) {
            Log.warn(true, TAG, "parseReceivedTlvKey peerId is empty");
            return;
        }

        ProductInfo keyEntity = new ProductInfo();
        parseTlvKeyEntity(tlvEntries, keyEntity);
        handleKeyEntity(peerId, keyEntity);
    }

    /**
     * Null entries and entries with a null value are skipped; unknown types are only logged, so
     * entry order does not matter and a repeated type lets the later entry win.
     */
    public final void parseTlvKeyEntity(List<TlvEntry> tlvEntries, ProductInfo keyEntity) {
        for (TlvEntry tlv : tlvEntries) {
            if (tlv == null) {
                Log.warn(true, TAG, "parseTlvUltraShortDistanceKeyEntity tlv is invalid ");
                continue;
            }
            if (tlv.getValue() == null) {
                Log.warn(true, TAG, "parseTlvUltraShortDistanceKeyEntity value is invalid ");
                continue;
            }

            Log.info(true, TAG, "parseTlvUltraShortDistanceKeyEntity type ", tlv.getType(), " length ",
                    tlv.getLength());

            // TLV types: 1 product id, 2 key, 3 version
            switch (tlv.getType()) {
                case 1:
                    if (tlv.getLength() > 0) {
                        keyEntity.setProdId(CommonLibUtil.getStrFromByte(tlv.getValue(), "UTF-8"));
                    }
                    break;
                case 2:
                    if (tlv.getLength() > 0) {
                        keyEntity.setSecret(encodeBase64(tlv.getValue()));
                    }
                    break;
                case 3:
                    // A version must be exactly 4 bytes; any other length leaves the entity's
                    // version unset.
                    if (tlv.getLength() != 4) {
                        Log.warn(true, TAG, "parseTlvUltraShortDistanceKeyEntity version length is invalided",
                                tlv.getLength());
                        break;
                    }
                    keyEntity.setVersion(CommonLibUtil.byteArrayToInt(tlv.getValue()));
                    break;
                default:
                    Log.warn(true, TAG, "parseTlvUltraShortDistanceKeyEntity unknown type");
                    break;
            }
        }
    }

    /**
     * Order matters: reassembly must finish before decryption, because only the complete
     * ciphertext can be decrypted. Key messages skip decryption because no session exists yet.
     */
    public final void parseReceivedMessage(String peerId, PluginMessage pluginMessage) {
        if (TextUtils.isEmpty(peerId)) {
            Log.warn(true, TAG, "parseReceivedMessage peerId is empty");
            return;
        }

        String msgType = pluginMessage.getType();
        if (TextUtils.isEmpty(msgType)) {
            Log.warn(true, TAG, "parseReceivedMessage msgType is empty");
            return;
        }

        JSONObject payload = pluginMessage.getPayload();
        if (payload == null) {
            Log.warn(true, TAG, "parseReceivedMessage payload is empty");
            return;
        }

        EncryptionPayload contentMsgEntity = null;
        try {
            contentMsgEntity = payload.toJavaObject(EncryptionPayload.class);
        } catch (JSONException exception) {
            Log.error(true, TAG, "parseReceivedMessage contentMsgEntity json exception");
        }
        if (contentMsgEntity == null) {
            Log.warn(true, TAG, "parseReceivedMessage contentMsgEntity is null");
            return;
        }

        // A fragment that leaves the message incomplete ends processing here; the last fragment
        // continues with the full content.
        boolean isComplete = reassemblePacket(contentMsgEntity, msgType);
        if (!isComplete) {
            Log.info(true, TAG, "parseReceivedMessage wait remain packet return");
            return;
        }

        // Messages from a peer with no session are dropped, since the peer id cannot be mapped to
        // a secret.
        if (!TextUtils.equals(msgType, MSG_TYPE_KEY)) {
            DeviceSession session = getSessionByPeerId(peerId);
            if (session == null) {
                Log.warn(true, TAG, "parseReceivedMessage peerId session is null when peerId ",
                        peerId);
                return;
            }

            String msg = session.decrypt(contentMsgEntity.getContent(),
                    contentMsgEntity.getIv());
            contentMsgEntity.setContent(msg);
        }

        dispatchReceivedMsg(peerId, msgType, contentMsgEntity);
    }

    /**
     * Returns true to continue, false to wait or drop. A payload without a total or iv passes
     * straight through; otherwise its bytes go into an assembler keyed by iv.
     */
    public final boolean reassemblePacket(EncryptionPayload contentMsgEntity, String msgType) {
        if (contentMsgEntity.getTotal() > 0 && !TextUtils.isEmpty(contentMsgEntity.getIv())) {
            byte[] packet = CommonLibUtil.getBytes(contentMsgEntity.getContent(), "UTF-8");
            int offset = contentMsgEntity.getOffset();
            // Rejects fragments that would overrun the total: with total 300 and a 10-byte packet,
            // offset 290 fits and offset 291 is rejected.
            if (packet == null || offset < 0 || offset > contentMsgEntity.getTotal() - packet.length) {
                Log.warn(true, TAG, "reassemblePacket packet range is invalid, total ",
                        contentMsgEntity.getTotal(), ", offset ", offset);
                return false;
            }
            String packetKey = contentMsgEntity.getIv();
            // All fragments of one message share the sender's nonce as iv, so the iv alone groups
            // them.
            PacketAssembler assembler = PacketCache.getInstance().get(packetKey);
            if (assembler == null) {
                assembler = new PacketAssembler(contentMsgEntity.getTotal());
                PacketCache.getInstance().put(packetKey, assembler);
            }

            Log.info(true, TAG, "total ", contentMsgEntity.getTotal(), ", offset ",
                    contentMsgEntity.getOffset());

            assembler.addPacket(packet, offset);
            boolean isComplete = assembler.isComplete();
            // The cache entry is removed once complete, so a later message reusing the iv starts a
            // fresh assembler.
            if (isComplete) {
                PacketCache.getInstance().remove(packetKey);
                byte[] data = assembler.getData();
                contentMsgEntity.setContent(CommonLibUtil.getStrFromByte(data, "UTF-8"));
                Log.info(true, TAG, "packet is ok ");
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Only acks with an iv and content are considered; a parsed ack completes the callback
     * recorded under peerId_msgId, if any.
     */
    public final void parseMessageAckResponse(String peerId, EncryptionPayload data, String msgType) {
        if (TextUtils.isEmpty(data.getIv())) {
            Log.warn(true, TAG, "parseMessageAckResponse iv is empty");
            return;
        }

        String message = data.getContent();
        if (TextUtils.isEmpty(message)) {
            Log.warn(true, TAG, "parseMessageAckResponse content is empty");
            return;
        }

        AckMessage ackMsgEntity = JsonUtil.parseObject(message, AckMessage.class);
        if (ackMsgEntity == null) {
            Log.warn(true, TAG, "parseMessageAckResponse ackMsgEntity is null");
            return;
        }

        String requestKey = buildRequestKey(peerId, ackMsgEntity.getMsgId());
        AckCallback callback = null;
        // Marks the request as answered, so the timeout sweep will not also fail it.
        RequestCallbackEntry requestCallbackEntry = removeRequestCallback(requestKey);
        if (requestCallbackEntry != null) {
            callback = requestCallbackEntry.getCallback();
        }
        Log.info(true, TAG, "parseMessageAckResponse msgType ", msgType);

        if (callback != null) {
            Log.info(true, TAG, "receive ack callback is ", requestKey, ", msgType ", msgType);
            callback.onAckReceived(ackMsgEntity.getAckType(), ackMsgEntity);
        }
    }

    /**
     * Identify retries up to IDENTIFY_RETRY_COUNT; IdentifyCallback gets the keySha so the reply
     * can be tied back to this session.
     */
    public final void sendIdentifyToDevice(String peerId, String keySha) {
        Log.info(true, TAG, "NetConfigTime# wifi aware sendIdentifyToDevice");
        DeviceSession session = getSessionByPeerId(peerId);
        if (session == null) {
            Log.warn(true, TAG, "sendIdentifyToDevice session is null when peerId ", peerId);
            return;
        }
        int msgId = session.getSessionId();
        JsonMessage jsonMessage = new JsonMessage(0);
        jsonMessage.msgId = msgId;
        jsonMessage.identify = ACTION_IDENTIFY;
        jsonMessage.timeout = session.getTimeout();
        stopIdentifyThread();
        DeviceInfoHolder message = buildMessage(MSG_TYPE_IDENTIFY, msgId, null, session,
                JSON.toJSONString(jsonMessage));
        // Any earlier identify sender was stopped just above, so only the newest peer is being
        // identified.
        identifyThread = new CommandSendThread(message, new IdentifyCallback(this, keySha));
        identifyThread.setResultListener(new IdentifyResultListener(this));
        identifyThread.setRetryCount(IDENTIFY_RETRY_COUNT);
        identifyThread.start();
    }

    /**
     * Static and shared by every caller of this manager.
     */
    public final void setIsSendIdentify(boolean isReady) {
        Log.info(true, TAG, "setIsSendIdentify old isSendIdentifyReady ", IS_SEND_IDENTIFY_READY,
                "  set isSendIdentifyReady ", isReady);
        IS_SEND_IDENTIFY_READY = isReady;
    }

    /**
     * Reports the end of discovery once and closes the identify gate; if no device got a UUID in
     * that time, the link and all state are released.
     */
    public final void handleScanDeviceTimeout() {
        if (scanCallback != null) {
            Log.info(true, TAG, "handleScanDeviceTimeout onDeviceDiscoveryFinished.");
            scanCallback.onDeviceDiscoveryFinished();
            scanCallback = null;
        }
        setIsSendIdentify(false);

        int size = uuidToKeySha.size();
        Log.info(true, TAG, "handleScanDeviceTimeout, sUuidKeySha size ", size);
        if (size == 0) {
            Log.info(true, TAG, "no device was found in scan time");
            releaseAll();
        }

    }

    /**
     * Fires -1 once and clears the callback, so a late "n" response finds nothing to answer.
     */
    public final void handleNetConfigTimeout() {
        if (netConfigCallback != null) {
            Log.info(true, TAG, "handleNetConfigTimeout in.");
            DeviceConnectReporter.getInstance().reportDeviceStatus();
            netConfigCallback.onResult(-1, "", "");
            netConfigCallback = null;
        }
    }

    /**
     * Cancels the pending timeout before reporting success, so the caller receives exactly one
     * result.
     */
    public final void handleDeviceConfigResponse(String message) {
        if (netConfigCallback != null) {
            if (handler != null) {
                handler.removeMessages(MSG_NET_CONFIG_TIMEOUT);
            }
            DeviceConnectReporter.getInstance().reportDeviceStatus();
            netConfigCallback.onResult(0, "", message);
            netConfigCallback = null;
            Log.warn(true, TAG, "mDeviceConfigCallback success");
        }
    }

    /**
     * Every HEARTBEAT_INTERVAL_MS, live sessions are pinged and stale ones dropped. The method
     * re-posts itself, but an empty map returns before re-posting, which ends the cycle until
     * onDeviceDiscovered starts it again.
     */
    public final void handleHeartbeat() {
        if (uuidToKeySha.isEmpty()) {
            return;
        }
        Log.info(true, TAG, "handleHeartbeat before sUuidKeySha size ", uuidToKeySha.size());
        long currentTime = System.currentTimeMillis();
        Iterator<Map.Entry<String, String>> iterator = uuidToKeySha.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String uuid = entry.getKey();
            if (TextUtils.isEmpty(uuid)) {
                Log.warn(true, TAG, "handleHeartbeat uuid is empty");
                continue;
            }
            long heartbeatTime = getHeartbeatTime(uuid);
            long timeDiff = currentTime - heartbeatTime;
            // Example: a heartbeat time 30,000 ms old is pinged, 50,000 ms old is dropped, and a
            // missing time of 0 is always dropped.
            if (timeDiff < HEARTBEAT_TIMEOUT_MS) {
                sendHeartbeatMessage(uuid);
            } else {
                notifyDisconnectCallback();
                deleteUltraShortDistanceSession(uuid);
                // Removal goes through the iterator, which ConcurrentHashMap allows while
                // iterating.
                iterator.remove();
                Log.info(true, TAG, "handleHeartbeat sUuidSessions size", uuidToKeySha.size());
                // Dropping the last session releases everything, which also clears the maps the
                // loop is iterating.
                if (uuidToKeySha.isEmpty()) {
                    releaseAll();
                }
                Log.info(true, TAG, "heartbeat diffTime ", timeDiff);
            }
        }
        Log.info(true, TAG, "handleHeartbeat after sUuidSessions size ", uuidToKeySha.size());
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_INTERVAL_MS);
        }
    }

    /**
     * A device that answered identify gets a fresh random UUID, becomes the current caller's
     * session and is reported to the scan listener. The state moves to BUSY, the Wi-Fi receiver is
     * armed and the heartbeat starts if not already running.
     */
    public final void onDeviceDiscovered(AckMessage ackMessage, String keySha) {
        if (ackMessage == null) {
            Log.warn(true, TAG, "onDeviceDiscovered ackMsgEntity invalid");
            return;
        }
        // BUSY is set before the session check, so it holds even when the session has since
        // disappeared.
        setCurrentState(NanState.BUSY);
        DeviceSession session = keyShaToSession.get(keySha);
        if (session == null) {
            Log.warn(true, TAG, "onDeviceDiscovered session not exist keySha ",
                    CommonLibUtil.fuzzyData(keySha));
            return;
        }
        // The caller sees only this UUID, never the NAN peer id or key hash.
        String uuid = UUID.randomUUID().toString();
        uuidToKeySha.put(uuid, keySha);
        Log.info(true, TAG, "session uuid ", CommonLibUtil.fuzzyData(uuid), " keySha",
                CommonLibUtil.fuzzyData(keySha));
        session.setVersion(ackMessage.getVersion());
        session.setDeviceType(ackMessage.getDeviceType());
        keyShaToSession.put(keySha, session);
        if (!TextUtils.isEmpty(callPackageName)) {
            Log.info(true, TAG, "Add session to packageName: ", callPackageName);
            // With several discoveries for one package, the last UUID wins.
            packageToSessionId.put(callPackageName, uuid);
        }
        registerWifiStateReceiver();
        AddDeviceInfo addDeviceInfo = buildAddDeviceInfo(session, uuid);
        if (scanCallback != null) {
            ArrayList<AddDeviceInfo> devices = new ArrayList<>();
            devices.add(addDeviceInfo);
            // Finding a device cancels the scan timeout, so the listener does not also receive
            // discovery-finished.
            if (handler != null && handler.hasMessages(MSG_SCAN_TIMEOUT)) {
                handler.removeMessages(MSG_SCAN_TIMEOUT);
            }
            scanCallback.onDeviceDiscovered(devices);
        } else {
            Log.warn(true, TAG, "mScanDeviceCallback is null");
        }
        if (handler != null) {
            if (!handler.hasMessages(MSG_HEARTBEAT)) {
                Log.info(true, TAG, "start heart beat");
                handler.sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_INTERVAL_MS);
            } else {
                Log.info(true, TAG, "heart beat is already exist");
            }
        }
    }

    /**
     * The UUID is exposed as the peer id, and the device id is derived from the session's MAC.
     */
    public final AddDeviceInfo buildAddDeviceInfo(DeviceSession session, String uuid) {
        AddDeviceInfo addDeviceInfo = new AddDeviceInfo();
        addDeviceInfo.setProductId(session.getProductId());
        addDeviceInfo.setSourceType("wifi_aware");
        addDeviceInfo.setPeerId(uuid);
        String deviceId = DeviceScanHelper.getLocalCardNanDeviceId(session.getMac());
        addDeviceInfo.setDeviceId(deviceId);
        addDeviceInfo.setDeviceSn(session.getDeviceSn());
        addDeviceInfo.setMac(session.getMac());
        return addDeviceInfo;
    }

    /**
     * Answers from existing sessions without scanning; the sentinel or an unknown id reports
     * discovery finished with no device.
     */
    public final void checkExistedSessions(String sessionId, DeviceDiscoveryListener callback) {
        if (callback == null) {
            Log.warn(true, TAG, "checkExistedSessions callback is null");
            return;
        }

        Log.info(true, TAG, "checkExistedSessions sessionId ", CommonLibUtil.fuzzyData(sessionId));
        if (TextUtils.equals(sessionId, NAN_DEVICE_NOT_FOUND_ID)) {
            Log.info(true, TAG, "not found nan device when nfc");
            callback.onDeviceDiscoveryFinished();
            return;
        }

        DeviceSession session = getSessionByUuid(sessionId);
        if (session == null) {
            Log.warn(true, TAG, "checkExistedSessions session is null");
            callback.onDeviceDiscoveryFinished();
            return;
        }

        AddDeviceInfo newDevice = buildAddDeviceInfo(session, sessionId);
        ArrayList<AddDeviceInfo> devices = new ArrayList<>();
        devices.add(newDevice);
        callback.onDeviceDiscovered(devices);
    }

    /**
     * Fails and removes entries older than ACK_TIMEOUT_MS, then re-posts itself, keeping a
     * one-second sweep running for the life of the handler.
     */
    public final void checkRequestAckTimeout() {
        long now = System.currentTimeMillis();
        synchronized (REQUEST_LOCK) {
            for (Iterator<Map.Entry<String, RequestCallbackEntry>> iterator = requestCallbacks
                    .entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = iterator.next();
                if (entry == null || entry.getKey() == null) {
                    Log.warn(true, TAG, "checkRequestAckTimeout entry is invalid.");
                    continue;
                }

                // Null values mark acks already received; they are kept, not removed.
                if (entry.getValue() == null) {
                    continue;
                }
                // Example: an entry recorded at t = 0 is still kept at t = 3,000 and is failed at
                // the first sweep at or after t = 3,500.
                if (now - ((RequestCallbackEntry) entry.getValue()).getTimestamp() >= ACK_TIMEOUT_MS) {
                    Log.info(true, TAG, "checkRequestAckTimeout ", entry.getKey());
                    if (((RequestCallbackEntry) entry.getValue()).getCallback() != null) {
                        notifyControlFailure(((RequestCallbackEntry) entry.getValue()).getCallback());
                        Log.info(true, TAG, "checkRequestAckTimeout callback ");
                    }
                    iterator.remove();
                }
            }
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_CHECK_ACK, PROCESS_DELAY_MS);
        }
    }

    /**
     * Records the ack callback first, so an ack cannot arrive before its entry exists, then sends
     * the content whole or in pieces of at most MAX_FRAGMENT_LENGTH characters.
     */
    public final void sendPacketMessage(DeviceInfoHolder message, AckCallback callback) {
        String peerId = message.getSerialNumber();
        if (TextUtils.isEmpty(peerId)) {
            Log.warn(true, TAG, "sendMessage peerId is empty");
            return;
        }

        int msgId = message.getState();
        String messageType = message.getProductId();
        String content = message.getTypeName();
        String subProductId = message.getSubProductId();
        int contentLength = content.length();
        recordRequestCallback(callback, peerId, msgId, messageType);
        if (contentLength > MAX_FRAGMENT_LENGTH) { // 超过最大长度进行分包
            int offset = 0;
            // Example with 300 characters: pieces [0,145), [145,290) and [290,300) go out with
            // offsets 0, 145 and 290, each with total 300 and the same iv.
            for (int start = 0, end = MAX_FRAGMENT_LENGTH; start < contentLength;
                 end = (end + MAX_FRAGMENT_LENGTH <= contentLength
                         ? end + MAX_FRAGMENT_LENGTH : contentLength)) {
                String item = content.substring(start, end);
                EncryptionPayload fragment = new EncryptionPayload();
                fragment.iv = subProductId;
                fragment.content = item;
                fragment.total = contentLength;
                fragment.offset = offset;
                sendFragment(peerId, messageType, fragment);
                offset += end - start;
                start = end;
            }
        } else {
            // A short message is still sent with total and offset, so the receiver handles it
            // through the same reassembly path.
            EncryptionPayload body = new EncryptionPayload();
            body.iv = subProductId;
            body.content = content;
            body.total = contentLength;
            body.offset = 0;
            sendFragment(peerId, messageType, body);
        }
    }

    /**
     * A null callback means nothing is tracked, as for acks themselves.
     */
    public final void recordRequestCallback(AckCallback callback, String peerId, int msgId,
                                            String messageType) {
        if (callback == null) {
            Log.warn(true, TAG, "send request callback no need callback messageType ", messageType);
            return;
        }
        String requestKey = buildRequestKey(peerId, msgId);
        Log.info(true, TAG, "send request callback is ", requestKey, " messageType ", messageType);
        synchronized (REQUEST_LOCK) {
            // A new entry replaces a live one, restarting its timeout; an answered key, marked by
            // a null value, is left as it is.
            if (!requestCallbacks.containsKey(requestKey) || requestCallbacks.get(requestKey) != null) {
                requestCallbacks.put(requestKey, new RequestCallbackEntry(callback));
            }
        }
    }

    /**
     * Key messages are not encrypted, so the content is parsed straight into a ProductInfo.
     */
    public final void parseReceivedKey(String peerId, EncryptionPayload data) {
        Log.info(true, TAG, "parseReceivedKey in");
        String message = data.getContent();
        if (TextUtils.isEmpty(message)) {
            Log.warn(true, TAG, "parseReceivedKey content is empty");
            return;
        }

        if (TextUtils.isEmpty(peerId)) {
            Log.warn(true, TAG, "parseReceivedKey peerId is empty");
            return;
        }
        ProductInfo keyEntity = JsonUtil.parseObject(message, ProductInfo.class);
        if (keyEntity == null) {
            Log.warn(true, TAG, "parseReceivedKey keyEntity is null");
            return;
        }
        handleKeyEntity(peerId, keyEntity);
    }

    /**
     * A device is accepted only when its version is not Integer.MAX_VALUE and getHighByte of the
     * version is 0. Otherwise discovery ends and everything is released. Accepted keys create a
     * session only while the identify gate is open.
     */
    public final void handleKeyEntity(String peerId, ProductInfo keyEntity) {
        byte highNibbleShort = CloudEnvUtil.getHighByte(keyEntity.getVersion());
        Log.info(true, TAG, "keyEntity Version ", keyEntity.getVersion());
        boolean isSupportNan = (keyEntity.getVersion() != Integer.MAX_VALUE
                && (int) highNibbleShort == 0);

        if (!isSupportNan) {
            Log.info(true, TAG, "nanCapability is not support ", highNibbleShort);
            if (scanCallback != null) {
                scanCallback.onDeviceDiscoveryFinished();
            }
            releaseAll();
        } else {
            // Sessions are keyed by the hash of the secret, so a repeated key message from the
            // same device is ignored.
            String keySha = CommonLibUtil.sha(keyEntity.getSecret());
            DeviceSession session = keyShaToSession.get(keySha);
            if (session != null) {
                Log.warn(true, TAG, "ultraShortDistanceSession already exist ",
                        CommonLibUtil.fuzzyData(keySha));
                return;
            }
            Log.info(true, TAG, "NetConfigTime# wifi aware receive prodId and key");
            Log.info(true, TAG, "sIsSendIdentifyReady:", IS_SEND_IDENTIFY_READY);
            if (isSendIdentifyReady()) {
                session = new DeviceSession();
                session.peerId = peerId;
                session.secret = keyEntity.getSecret();
                session.prodId = keyEntity.getProdId();
                session.createTime = System.currentTimeMillis();
                // Example: a scan with timeout 60 gives the session timeout 60, which the identify
                // message carries to the device.
                session.timeout = scanTimeout;
                keyShaToSession.put(keySha, session);
                peerIdToKeySha.put(peerId, keySha);
                sendIdentifyToDevice(peerId, keySha);
            } else {
                Log.warn(true, TAG, "sIsSendIdentifyReady is false can not send identify.");
            }
        }
    }

    /**
     * Parses a service-status report, rejects invalid or repeated msgIds, feeds each report to
     * parseVendorData, then either forwards the raw content or acks it with type 0.
     */
    public final void updateDeviceServiceData(String peerId, EncryptionPayload bean) {
        ControlServiceEntity controlService = JsonUtil.parseObject(bean.getContent(),
                ControlServiceEntity.class);
        if (controlService == null) {
            Log.warn(true, TAG, "updateDeviceServiceData controlServiceEntity is null");
            return;
        }

        Log.info(true, TAG, "updateDataInfo message is ", peerId, "_", controlService.getMsgId());
        DeviceSession session = getSessionByPeerId(peerId);
        if (session == null) {
            Log.warn(true, TAG, "updateDeviceServiceData session is null when peerId ", peerId);
            return;
        }

        // Also records the msgId, so the same report arriving again is acked but not processed
        // twice.
        if (!checkMessageValid(controlService, session)) {
            return;
        }

        List<ServiceReport> serviceStatusEntities = controlService.getServiceReports();
        if (serviceStatusEntities == null || serviceStatusEntities.isEmpty()) {
            Log.warn(true, TAG, "updateDeviceServiceData serviceStatusEntities is null ");
            return;
        }

        for (ServiceReport report : serviceStatusEntities) {
            if (report == null) {
                Log.warn(true, TAG, "serviceStatusEntity is null");
                continue;
            }
            parseVendorData(report);
        }

        // In callback mode 1 no ack is sent here.
        if (callbackType == 1 && serviceDataCallback != null) {
            serviceDataCallback.onResult(0, "", bean.getContent());
        } else {
            sendAck(peerId, controlService.getMsgId(), 0);
        }
    }

    /**
     * Reads the "c" key before "n", so a report carrying both is treated only as service data.
     */
    public final void parseVendorData(ServiceReport bean) {
        if (TextUtils.equals(RAW_DATA_CHANNEL, bean.getServiceId())) {
            JSONObject jsonObject = JsonUtil.parseObject(bean.getData());
            if (jsonObject == null) {
                Log.warn(true, TAG, "parseVendorData jsonObject is null");
                return;
            }
            if (jsonObject.containsKey(JSON_KEY_SERVICE_DATA)) {
                Log.info(true, TAG, "parseVendorData receive updateDeviceServiceData message");
                String msg = jsonObject.get(JSON_KEY_SERVICE_DATA).toString();
                if (serviceDataCallback != null) {
                    serviceDataCallback.onResult(0, "", msg);
                    Log.warn(true, TAG, "parseVendorData updateDeviceServiceData success");
                }
            } else if (jsonObject.containsKey(JSON_KEY_NET_CONFIG)) {
                Log.info(true, TAG, "parseVendorData device config response");
                String msg = jsonObject.get(JSON_KEY_NET_CONFIG).toString();
                handleDeviceConfigResponse(msg);
            }
        }
    }

    /**
     * Three outcomes: an invalid msgId is dropped silently, a repeat is acked and dropped, and
     * anything else is recorded and accepted.
     */
    public final boolean checkMessageValid(ControlServiceEntity controlService, DeviceSession session) {
        String peerId = session.getPeerId();
        if (!session.isValidMsgId(controlService.getMsgId())) {
            Log.warn(true, TAG, "inValid massage ", peerId, "_", controlService.getMsgId());
            return false;
        }

        if (session.isRepeatMsg(controlService.getMsgId())) {
            Log.warn(true, TAG, "repeat massage ", peerId, "_", controlService.getMsgId());
            sendAck(peerId, controlService.getMsgId(), 0);
            return false;
        }

        session.recordMsgId(controlService.getMsgId());
        return true;
    }

    /**
     * Acks are encrypted like any message and sent with no callback, so nothing waits on them.
     */
    public final void sendAck(String peerId, int msgId, int ackType) {
        AckMessage ackMessage = new AckMessage();
        ackMessage.msgId = msgId;
        ackMessage.ackType = ackType;
        DeviceSession session = getSessionByPeerId(peerId);
        if (session == null) {
            Log.warn(true, TAG, "sendAck session is null when peerId ", peerId);
            return;
        }
        sendPacketMessage(buildMessage(MSG_TYPE_ACK, msgId, null, session,
                        JSON.toJSONString(ackMessage)), null);
    }

    /**
     * Wraps one fragment in a PluginMessage and sends it as JSON with link message type 0.
     */
    public final void sendFragment(String peerId, String messageType, EncryptionPayload content) {
        PluginMessage message = new PluginMessage();
        message.type = messageType;
        message.payload = JsonUtil.parseObject(JSON.toJSONString(content));
        sendWifiAwareMessage(peerId, (byte) 0, JSON.toJSONString(message));
    }

    /**
     * Messages over 250 characters are dropped with a warning, so fragment size plus the JSON
     * wrapper must stay within that.
     */
    public final void sendWifiAwareMessage(String peerId, byte msgType, String message) {
        if (TextUtils.isEmpty(message)) {
            Log.warn(true, TAG, "message is empty");
            return;
        }

        if (message.length() > MAX_MESSAGE_LENGTH) {
            Log.warn(true, TAG, "message is too long", message.length());
            return;
        }

        byte[] messageBytes = CommonLibUtil.getBytes(message, "UTF-8");
        WifiAwareLink wifiAwareInterface = NanSessionManager.wifiAwareInterface;
        if (wifiAwareInterface != null) {
            wifiAwareInterface.sendMessage(peerId, msgType, messageBytes);
        } else {
            Log.warn(true, TAG, "sWifiAwareInterface is null");
        }
    }

    /**
     * Scan-session state; REGISTER_SUCCEED is never stored, since setCurrentState turns it into
     * IDLE.
     */
    public enum NanState {
        IDLE,
        BUSY,
        REGISTER_SUCCEED
    }

    /**
     * Dispatches the timer codes to the manager on the handler thread, holding the manager only
     * weakly.
     */
    public static class NanHandler extends Handler {
        public WeakReference<NanSessionManager> outerRef;

        public NanHandler(Looper looper, NanSessionManager manager) {
            super(looper);
            outerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after the manager is collected are ignored, which also ends the
            // self-renewing sweep.
            if (msg == null || outerRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case MSG_CHECK_ACK:
                    outerRef.get().checkRequestAckTimeout();
                    break;
                case MSG_HEARTBEAT:
                    outerRef.get().handleHeartbeat();
                    break;
                case MSG_SCAN_TIMEOUT:
                    outerRef.get().handleScanDeviceTimeout();
                    break;
                case MSG_NET_CONFIG_TIMEOUT:
                    outerRef.get().handleNetConfigTimeout();
                    break;
                case MSG_NAN_DISCONNECT_DELAY:
                    outerRef.get().handleNanDisconnectTimeout();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pairs an ack callback with its send time, so the sweep can age it against ACK_TIMEOUT_MS.
     */
    public static class RequestCallbackEntry {
        public AckCallback callback;
        public long timestamp;

        public RequestCallbackEntry(AckCallback callback) {
            this.callback = callback;
            timestamp = System.currentTimeMillis();
        }

        public long getTimestamp() {
            return timestamp;
        }

        public AckCallback getCallback() {
            return callback;
        }
    }
}
