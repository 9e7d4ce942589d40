/*
 * Drives adding a device that has no router: the phone joins the device's own Wi-Fi network, sets
 * up a secure channel with it, reads its details, registers it, then joins the device's second
 * network to finish setup and restore the user's Wi-Fi. Every step runs as a message on one
 * private handler thread, and each step posts the next message, carrying the device address in obj
 * and a retry count or error code in arg1. Shared fields tie the steps together: addDeviceInfo and
 * addCallback come from startAddDevice, deviceNoRouterInfo from the parsed device reply, and
 * preSsid and preNetworkId from the network in use before the switch. A 120000 ms timeout starts
 * with the flow, and any step that ends the flow clears all pending messages through cancelAll.
 * Most failures after registration go through restoreAndDelete, which restores the network and
 * then retries deleting the device up to five times.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterResult;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;
import com.huawei.iotplatform.appcommon.homebase.coap.common.SecuritySessionManager;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapLocalDeviceDiscoverModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapQueryDeviceModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapReportSetupResultResponseEntity;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSessionInterfaceEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSessionResponseEntityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * startAddDevice must run first, because it sets the callback and device info that most later
 * steps read, and it queues the first message. stopAddDevice ends a run early.
 */
public class DeviceNoRouterManager {

    /**
     * Message ids for MessageHandler. Most are posted and handled; MSG_RESTORE_AND_FAIL,
     * MSG_PARSE_FAIL and MSG_QUIT are only passed as the next-step id into restorePreNetwork and
     * processAfterRestorePreNetwork, and if one were posted it would reach the default branch of
     * dispatchExtraMessage and only be logged.
     */
    public static final int MSG_CREATE_SESSION = 8;
    // Declared but not handled by this class.
    public static final int MSG_RESERVED = 9;
    public static final int MSG_UPDATE_AUTH_CODE = 10;
    public static final int MSG_DELETE_DEVICE = 11;
    public static final int MSG_ADD_FAILURE = 12;
    public static final int MSG_REGISTER_SUCCESS = 13;
    public static final int MSG_ADD_TIMEOUT = 14;
    public static final int MSG_RESTORE_AND_FAIL = 15;
    public static final int MSG_PARSE_FAIL = 16;
    public static final int MSG_QUIT = 17;
    public static final int MSG_CONNECT_FAILURE = 18;
    public static final int MSG_CONNECT_FAILURE_WPA = 19;
    /**
     * Delays used when a step re-queues itself: 1000 ms before register, auth-code, verify-code
     * and activation retries, 300 ms between discovery attempts, and 100 ms between session
     * attempts.
     */
    public static final int DELAY_LONG_MILLIS = 1000;
    public static final int DELAY_MEDIUM_MILLIS = 300;
    public static final int DELAY_SHORT_MILLIS = 100;
    /**
     * Starting retry counts. Each handler decrements the count in arg1 and gives up once it
     * reaches zero or less, so a count of 5 allows five attempts.
     */
    public static final int RETRY_COUNT_DEFAULT = 5;
    public static final int RETRY_COUNT_VERIFY_CODE = 3;
    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int RETRY_COUNT_DEVICE_DISCOVERY = 10;
    public static final int RETRY_COUNT_CREATE_SESSION = 3;
    public static final int DEVICE_INFO_REQUEST_CODE = 20;
    /**
     * Posted as MSG_ADD_TIMEOUT when the add starts; cancelAll on success or on any reported
     * failure removes it before it fires.
     */
    public static final int ADD_DEVICE_TIMEOUT_MILLIS = 120000;
    public static final String NO_ROUTER_DEVICE_INFO = "noRouterDeviceInfo";
    /**
     * A gateway equal to this value, or an empty one, means the current Wi-Fi link has no usable
     * address yet, so the phone must still connect.
     */
    public static final String NO_IP_ADDRESS = "0.0.0.0";
    public static final String TAG;
    /**
     * preNetworkId holds this value until loadPreNetworkInfo finds that the phone is on Wi-Fi.
     */
    public static final int NO_NETWORK_ID = -1;
    /**
     * The pre-network ids 1 to 19 and the higher ids 81, 82 and 113 are all distinct, so each
     * switch case in MessageHandler matches only one message.
     */
    public static final int MSG_START_CONNECT_DEVICE = 1;
    public static final int MSG_START_SPEKE = 2;
    public static final int MSG_QUERY_DEVICE_INFO = 3;
    public static final int MSG_RESTORE_AFTER_QUERY = 4;
    public static final int MSG_DEVICE_REGISTER = 5;
    public static final int MSG_GET_VERIFY_CODE = 81;
    public static final int MSG_AGENT_DEVICE_ACTIVE = 82;
    public static final int MSG_DEVICE_DISCOVERY = 6;
    public static final int MSG_CONNECT_WPA_WIFI = 7;
    public static final int MSG_RECONNECT_DEVICE_WIFI = 113;

    static {
        TAG = "hqa";
    }

    /**
     * Network the phone used before joining the device. It is cleared by startAddDevice, filled by
     * loadPreNetworkInfo, and read by restorePreNetwork to decide whether to reconnect.
     */
    public int preNetworkId;
    public String preSsid;

    /**
     * Sends the discovery, session, setup-report and device-info requests to the device address.
     */
    public CoapClient coapClient = new CoapClient();

    /**
     * Holds the verify code and psk. This class only reads it, in buildVerifyCodeParams and
     * buildDeviceSetupParams, and never assigns it.
     */
    public GetVerifyCodeEntity verifyCodeEntity;

    /**
     * Created lazily by ensureConnectHandler on the message thread's looper and used for the Wi-Fi
     * joins before Android Q. stopAddDevice releases it.
     */
    public WifiConnector connectHandler;

    /**
     * Set by parseDeviceInfoResponse once the device reply parses. It supplies the device id, the
     * second network's credentials, the local auth data and the device details used for
     * registration.
     */
    public NoRouterDeviceInfo deviceNoRouterInfo;

    /**
     * Created only once per manager, by the first connectDeviceWifi call, and never reset. That
     * first call decides which result method the callback uses, and later joins on Android Q or
     * later reuse it.
     */
    public WifiUtils.WifiNetworkCallback wifiNetworkCallback;

    /**
     * Tells onConnectDeviceWifiNewVersion whether a successful join should start device discovery
     * (true) or secure-channel setup (false). It is set before each Android Q join.
     */
    public boolean isWpaWifi = false;

    public AddCallback addCallback;

    /**
     * Negotiates the secure channel with the device and later decrypts the device-info reply in
     * decryptResponseBody.
     */
    public SpekeDataCipher spekeNegotiator = new SpekeDataCipher();

    public AddDeviceInfo addDeviceInfo;

    /**
     * Built during field initialization, when messageHandler is still null, so
     * createMessageHandler always creates the thread here.
     */
    public MessageHandler messageHandler = createMessageHandler();

    /**
     * Performs the verify-code request for new-version products in handleGetDeviceVerifyCode.
     */
    public OnlineChecker verifyCodeManager = new OnlineChecker();

    /**
     * Reset at the start of each connect attempt and set just before the success callback.
     * stopAddDevice reads it to decide whether to delete a registered device or just quit.
     */
    public boolean isAddSuccess;

    /**
     * Runs every step of the flow on the looper of the handler thread made in
     * createMessageHandler, so the steps never run at the same time.
     */
    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        /**
         * Splits the ids over three switches. The result ids go to dispatchResultMessage, and any
         * id not matched here goes to dispatchExtraMessage, which logs unknown ids.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                Log.warn(true, TAG, "handleMessage msg is null");
                return;
            }

            // arg1 carries a retry count for most ids, an error code for the failure ids, and obj
            // carries the device address or device id.
            int what = msg.what;
            switch (what) {
                case MSG_START_CONNECT_DEVICE:
                    startConnectDevice();
                    break;
                case MSG_START_SPEKE:
                    handleStartSpeke(msg.obj);
                    break;
                case MSG_QUERY_DEVICE_INFO:
                    handleQueryDeviceInfo(msg.obj);
                    break;
                case MSG_RESTORE_AFTER_QUERY:
                    restoreNetworkAfterQuery();
                    break;
                case MSG_DEVICE_REGISTER:
                    retryDeviceRegister(msg.arg1);
                    break;
                case MSG_DEVICE_DISCOVERY:
                    handleDeviceDiscovery(msg.obj, msg.arg1);
                    break;
                case MSG_CONNECT_WPA_WIFI:
                    handleConnectWpaWifi();
                    break;
                case MSG_CREATE_SESSION:
                    handleCreateSession(msg.obj, msg.arg1);
                    break;
                case MSG_UPDATE_AUTH_CODE:
                    handleUpdateAuthCode(msg.arg1);
                    break;
                case MSG_DELETE_DEVICE:
                    handleDeleteDevice(msg.arg1);
                    break;
                case MSG_ADD_FAILURE:
                case MSG_REGISTER_SUCCESS:
                case MSG_ADD_TIMEOUT:
                    dispatchResultMessage(msg);
                    break;
                // Both connect-failure ids pass their own id along, so handleDeviceConnectCancel
                // can map it to error 310 or 312.
                case MSG_CONNECT_FAILURE:
                case MSG_CONNECT_FAILURE_WPA:
                    handleDeviceConnectCancel(what, msg.arg1);
                    break;
                default:
                    dispatchExtraMessage(msg);
                    break;
            }
        }

        /**
         * Handles the three ids that end the flow or report its result. Only handleMessage sends
         * ids here, so the default branch is reached only if that mapping changes.
         */
        public final void dispatchResultMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_FAILURE:
                    handleDeviceAddFail(msg.arg1);
                    break;
                case MSG_REGISTER_SUCCESS:
                    handleRegisterSuccess(msg.obj);
                    break;
                case MSG_ADD_TIMEOUT:
                    handleAddTimeout();
                    break;
                default:
                    Log.warn(true, TAG, "handleMessage msg.what is ", msg.what);
                    break;
            }
        }

        /**
         * Handles the reconnect, verify-code and agent-activation steps; any other id, including
         * ones posted by mistake, is logged and dropped.
         */
        public final void dispatchExtraMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT_DEVICE_WIFI:
                    handleReconnectDeviceWifi();
                    break;
                case MSG_GET_VERIFY_CODE:
                    handleGetDeviceVerifyCode(msg.arg1);
                    break;
                case MSG_AGENT_DEVICE_ACTIVE:
                    handleAgentDeviceActive(msg.arg1);
                    break;
                default:
                    Log.warn(true, TAG, "handleMessage msg.what is ", msg.what);
                    break;
            }
        }
    }

    /**
     * Makes the handler lazily on a new handler thread; later calls return the same instance.
     */
    public final MessageHandler createMessageHandler() {
        if (messageHandler == null) {
            HandlerThread handlerThread = HandlerThreads.startHandlerThread("DeviceNoRouterSpekeManager");
            messageHandler = new MessageHandler(handlerThread.getLooper());
        }
        return messageHandler;
    }

    /**
     * Called on the caller's thread; the real work starts on the message thread. A null callback
     * means nothing can be reported, so it returns silently, while a null device info is reported
     * at once as failure 1003.
     */
    public void startAddDevice(AddDeviceInfo addDeviceInfo, AddCallback callback) {
        Log.info(true, TAG, "startAddDevice in");
        if (callback == null) {
            Log.warn(true, TAG, "startAddDevice callback is null");
            return;
        }

        if (addDeviceInfo == null) {
            callback.onFailure(1003);
            Log.warn(true, TAG, "startAddDevice addDeviceInfo is null");
            return;
        }

        this.addCallback = callback;
        this.addDeviceInfo = addDeviceInfo;
        // Clears the previous network record so restorePreNetwork does not reconnect to a network
        // from an earlier run unless loadPreNetworkInfo finds a new one.
        preSsid = null;
        preNetworkId = NO_NETWORK_ID;
        sendStateMessage(MSG_START_CONNECT_DEVICE);
        // Arms the overall timeout: if no result clears it within 120000 ms, handleAddTimeout
        // reports failure 1000.
        sendDelayedMessage(MSG_ADD_TIMEOUT, ADD_DEVICE_TIMEOUT_MILLIS, 0);
    }

    /**
     * First step: joins the device's open network, or reuses the current link, then posts
     * MSG_START_SPEKE with the device address.
     */
    public final void startConnectDevice() {
        isAddSuccess = false;
        String deviceSsid = getTargetSsid();
        if (TextUtils.isEmpty(deviceSsid)) {
            Log.warn(true, TAG, "handleStartConnectDevice device info is invalid");
            return;
        }

        // Must run before joining the device network, since afterwards the current SSID would be
        // the device's own.
        loadPreNetworkInfo();

        // If the phone already sits on the target network with a real gateway, the gateway address
        // is used as the device address and the Wi-Fi join is skipped.
        if (isTargetSsid(deviceSsid)) {
            String deviceGateway = WifiUtils.getGatewayAddress(BaseDeviceEnvironment.getAppContext());
            if (!TextUtils.isEmpty(deviceGateway) && !NO_IP_ADDRESS.equals(deviceGateway)) {
                Log.info(true, TAG, "already connect target ssid");
                sendObjectMessage(MSG_START_SPEKE, deviceGateway);
                return;
            }
        }

        String targetPassword = getTargetPassword();

        // From Android Q on, the join goes through the shared network callback; isWpaWifi false
        // makes its success start secure-channel setup.
        if (BaseDeviceEnvironment.isAndroidQOrLater()) {
            isWpaWifi = false;
            connectDeviceWifi(deviceSsid, targetPassword, Boolean.FALSE);
            return;
        }

        // Before Android Q, WifiConnector joins the network and reports to onConnectDeviceWifi.
        startConnectWifiWithCallback(deviceSsid, targetPassword,
                (errorCode, ssid, deviceAddress) -> onConnectDeviceWifi(errorCode, ssid, deviceAddress));
    }

    /**
     * True for products that DeviceScanHelper.isAgentActive accepts. Such products get a verify
     * code instead of one-key register, use GCM for the setup report, finish without the cloud
     * auth-code upload, and take their second-network SSID from getTargetSsid.
     */
    public final boolean isNewVersionProduct() {
        return addDeviceInfo != null
                && DeviceScanHelper.isAgentActive(addDeviceInfo.getProductId());
    }

    /**
     * For products DeviceScanHelper marks special, restorePreNetwork skips network restore
     * whenever it is asked to reconnect.
     */
    public final boolean isSpecialProduct() {
        return addDeviceInfo != null
                && DeviceScanHelper.isSpecialProductId(addDeviceInfo.getProductId());
    }

    /**
     * Result of the pre-Q join to the device's open network: a zero code with an address moves on
     * to secure-channel setup; otherwise failure 1001 is reported through sendFailureMessage.
     */
    public final void onConnectDeviceWifi(int errorCode, String ssid, String deviceAddress) {
        if (errorCode == ERROR_CODE_SUCCESS && !TextUtils.isEmpty(deviceAddress)) {
            Log.info(true, TAG, "handleStartConnectDevice success");
            sendObjectMessage(MSG_START_SPEKE, deviceAddress);
            return;
        }
        Log.warn(true, TAG, "handleStartConnectDevice connect wifi fail");
        sendFailureMessage(1001);
    }

    /**
     * Result of an Android Q or later join through the shared callback. The same callback serves
     * the first join and the WPA join, so isWpaWifi picks the next step.
     */
    public final void onConnectDeviceWifiNewVersion(int errorCode, String ssid, String deviceAddress) {
        if (errorCode == ERROR_CODE_SUCCESS && !TextUtils.isEmpty(deviceAddress)) {
            Log.info(true, TAG, "connectDeviceWifiNewVersion success. isContainArg", isWpaWifi);
            if (isWpaWifi) {
                startQueryDeviceInfo(deviceAddress);
            } else {
                sendObjectMessage(MSG_START_SPEKE, deviceAddress);
            }
            return;
        }
        Log.warn(true, TAG, "handleStartConnectDevice connect wifi fail");
        // A failed WPA join follows a successful register, so it restores the network and deletes
        // the device. Otherwise 310 is reported through handleDeviceConnectCancel.
        if (isWpaWifi) {
            restoreAndDelete();
            return;
        }
        sendImmediateMessage(isWpaWifi ? MSG_CONNECT_FAILURE_WPA : MSG_CONNECT_FAILURE, errorCode);
    }

    /**
     * Result of the pre-Q join to the device's WPA network after registration: success starts
     * discovery at the device address, and failure restores the network and deletes the device.
     */
    public final void onConnectDeviceWpaWifi(int errorCode, String ssid, String deviceAddress) {
        if (errorCode == ERROR_CODE_SUCCESS && !TextUtils.isEmpty(deviceAddress)) {
            Log.info(true, TAG, "handleConnectDeviceWpaWifi success");
            startQueryDeviceInfo(deviceAddress);
            return;
        }
        Log.warn(true, TAG, "handleConnectDeviceWpaWifi fail");
        restoreAndDelete();
    }

    /**
     * obj must be the device address string. A missing addDeviceInfo drops the step with only a
     * log, leaving the timeout to end the flow.
     */
    public final void handleStartSpeke(Object object) {
        if (!(object instanceof String)) {
            Log.warn(true, TAG, "handleStartSpeke object is invalid");
            return;
        }

        AddDeviceInfo deviceInfo = this.addDeviceInfo;
        if (deviceInfo == null) {
            Log.warn(true, TAG, "handleStartSpeke device info is invalid");
            return;
        }

        startSpeke((String) object, deviceInfo.getDevicePin());
    }

    /**
     * Mode 0 and a fresh UUID request id go to the negotiator, and SpekeNegotiateCallback gets
     * this manager and the address for the next step.
     */
    public final void startSpeke(String deviceAddress, String devicePin) {
        Log.info(true, TAG, "startSpeke in");
        NetworkEndpoint networkEndpoint = new NetworkEndpoint();
        networkEndpoint.ipAddress = deviceAddress;
        networkEndpoint.devicePin = devicePin;
        // Each negotiation gets a new request id. deviceAddress is also handed to the callback.
        networkEndpoint.requestId = UUID.randomUUID().toString();
        networkEndpoint.mode = 0;
        spekeNegotiator.start(networkEndpoint, new SpekeNegotiateCallback(this, deviceAddress));
    }

    /**
     * Handles MSG_QUERY_DEVICE_INFO; obj must be the device address string.
     */
    public final void handleQueryDeviceInfo(Object object) {
        if (!(object instanceof String)) {
            Log.warn(true, TAG, "handleQueryDeviceInfo object is invalid");
            return;
        }

        queryDeviceInfo((String) object);
    }

    /**
     * Starts discovery 300 ms later with 10 tries. For example, if every try fails, the device is
     * tried ten times with eleven 300 ms waits (3300 ms) before restoreAndDelete.
     */
    public final void startQueryDeviceInfo(String deviceAddress) {
        sendDelayedObjectMessage(MSG_DEVICE_DISCOVERY,
                DELAY_MEDIUM_MILLIS, deviceAddress, RETRY_COUNT_DEVICE_DISCOVERY);
    }

    /**
     * Reports status 226 to the callback, then asks the device for /localSetup/deviceInfo with
     * request code 20; QueryDeviceInfoCallback handles the reply.
     */
    public final void queryDeviceInfo(String deviceAddress) {
        Log.info(true, TAG, "queryDeviceInfo in.");
        updateDeviceAddStatus(226);
        coapClient.queryResource(deviceAddress, "", "/localSetup/deviceInfo", DEVICE_INFO_REQUEST_CODE,
                new QueryDeviceInfoCallback(this));
    }

    /**
     * Reports status 227, then leaves the device network without the special-product shortcut
     * (isConnect false) and continues with registration.
     */
    public final void restoreNetworkAfterQuery() {
        updateDeviceAddStatus(227);
        restorePreNetwork(getTargetSsid(), MSG_DEVICE_REGISTER, false);
    }

    /**
     * Handles MSG_CREATE_SESSION; a non-string obj cannot be sent to, so the device is deleted
     * instead.
     */
    public final void handleCreateSession(Object object, int retryCount) {
        if (!(object instanceof String)) {
            Log.warn(true, TAG, "handleCreateSession object is invalid");
            restoreAndDelete();
            return;
        }

        startCreateSession((String) object, retryCount);
    }

    /**
     * Each try builds a new session model with a fresh nonce and seq; once the count reaches zero
     * or less, the network is restored and the device deleted.
     */
    public final void startCreateSession(String deviceAddress, int retryCount) {
        Log.info(true, TAG, "startCreateSession in ", retryCount);
        if (retryCount <= 0) {
            Log.warn(true, TAG, "startCreateSession fail");
            restoreAndDelete();
            return;
        }
        CoapSessionInterfaceEntityModel entityModel = buildSessionModel(deviceAddress);
        coapClient.createSession(deviceAddress, entityModel,
                result -> onCreateSessionResult(deviceAddress, retryCount, entityModel, result));
    }

    /**
     * A session reply with a non-zero code retries at once with retry - 1. Any other reply type,
     * or a null model, re-queues with a 100 ms delay. For example, with 3 tries and three non-zero
     * replies, counts 3, 2 and 1 are tried, then 0 triggers restoreAndDelete.
     */
    public final void onCreateSessionResult(String deviceAddress, int retry,
                                            CoapSessionInterfaceEntityModel entityModel, BaseEntityModel result) {
        if (result instanceof CoapSessionResponseEntityModel) {
            CoapSessionResponseEntityModel successResponse =
                    (CoapSessionResponseEntityModel) result;
            int errorCode = successResponse.getErrcode();
            Log.info(true, TAG, "startCreateSession errorCode is ", errorCode);
            if (errorCode != ERROR_CODE_SUCCESS) {
                startCreateSession(deviceAddress, retry - 1);
                return;
            }
            // serialNumber1 sent in the request is paired with serialNumber2, seq and session id
            // from the reply to build the setup-report parameters.
            if (entityModel != null) {
                SessionSequenced setupResultParams = buildSetupResultParams(
                        successResponse, entityModel.getSerialNumber1());
                startReportSetupResult(deviceAddress, setupResultParams);
                Log.info(true, TAG, "startCreateSession: response success ");
                return;
            }
        }
        sendDelayedObjectMessage(MSG_CREATE_SESSION,
                DELAY_SHORT_MILLIS, deviceAddress, retry - 1);
    }

    /**
     * Needs a device id from the parsed device info; without one it cannot report and deletes
     * instead.
     */
    public final void startReportSetupResult(String deviceAddress, SessionSequenced setupResultParams) {
        Log.info(true, TAG, "startReportSetupResult in");
        String deviceId = getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "startReportSetupResult deviceId is invalid");
            restoreAndDelete();
            return;
        }
        ReportSetupParams requestParam;
        // New-version products send the full SecureRequestParams with cloud and Wi-Fi settings,
        // while others send a bare ReportSetupParams holding only the status and device id.
        if (isNewVersionProduct()) {
            requestParam = buildDeviceSetupParams();
        } else {
            requestParam = new ReportSetupParams();
        }
        requestParam.setStatus(ERROR_CODE_SUCCESS);
        requestParam.setDeviceId(deviceId);
        // isNewVersionProduct is evaluated again here, so the parameter type and the cipher mode
        // always agree within one call.
        SecuritySessionManager.SecurityType securityType = isNewVersionProduct()
                ? SecuritySessionManager.SecurityType.TYPE_GCM :
                SecuritySessionManager.SecurityType.TYPE_CBC;
        Log.info(true, TAG, "startReportSetupResult SecurityType=", securityType);
        coapClient.reportSetupResult(deviceAddress, requestParam, setupResultParams, securityType,
                result -> onReportSetupResult(deviceId, result));
    }

    /**
     * Only a setup-result reply with code 0 counts as success; a null reply or any other type is
     * treated as failure and leads to restoreAndDelete.
     */
    public final void onReportSetupResult(String deviceId, BaseEntityModel result) {
        if (result instanceof CoapReportSetupResultResponseEntity) {
            int errorCode = ((CoapReportSetupResultResponseEntity) result).getErrorCode();
            Log.info(true, TAG, "startReportSetupResult: response , errorCode is ", errorCode);
            if (errorCode == ERROR_CODE_SUCCESS) {
                Log.info(true, TAG, "startReportSetupResult success");
                onSetupSuccess(deviceId);
                return;
            }
        }
        Log.warn(true, TAG, "startReportSetupResult fail");
        restoreAndDelete();
    }

    /**
     * Leaves the device's network and then continues with MSG_UPDATE_AUTH_CODE; deviceId is not
     * used here because later steps read it through getDeviceId.
     */
    public final void onSetupSuccess(String deviceId) {
        restoreNetworkAndNext(getDeviceNoRouterWifiSsid(), MSG_UPDATE_AUTH_CODE);
    }

    /**
     * Asks the cloud for the asset of type noRouterDeviceInfo stored under this device id;
     * QueryNoRouterCallback handles the answer.
     */
    public final void queryNoRouterInfo(String deviceId) {
        ApiClient.getAssetsFromCloud(NO_ROUTER_DEVICE_INFO, deviceId,
                new QueryNoRouterCallback(this, deviceId));
    }

    /**
     * Handles MSG_DEVICE_DISCOVERY; arg1 is the number of tries left.
     */
    public final void handleDeviceDiscovery(Object object, int retryTime) {
        if (!(object instanceof String)) {
            Log.warn(true, TAG, "handleDeviceDiscovery object is invalid");
            restoreAndDelete();
            return;
        }

        startDeviceDiscovery((String) object, retryTime);
    }

    /**
     * A count of zero or less ends discovery by restoring the network and deleting the device.
     */
    public final void startDeviceDiscovery(String deviceAddress, int count) {
        Log.info(true, TAG, "startDeviceDiscovery in ", count);
        if (count <= 0) {
            restoreAndDelete();
            return;
        }
        coapClient.discoverDevice(deviceAddress, result -> onDeviceDiscoveryResult(deviceAddress, count, result));
    }

    /**
     * A missing reply, a different type or a non-zero code all count as a failed try and re-queue
     * with count - 1 after 300 ms.
     */
    public final void onDeviceDiscoveryResult(String deviceAddress, int count, BaseEntityModel result) {
        if (!(result instanceof CoapLocalDeviceDiscoverModel)
                || ((CoapLocalDeviceDiscoverModel) result).getErrorCode()
                != ERROR_CODE_SUCCESS) {
            sendDelayedObjectMessage(MSG_DEVICE_DISCOVERY,
                    DELAY_MEDIUM_MILLIS, deviceAddress, count - 1);
            return;
        }
        Log.info(true, TAG, "startDeviceDiscovery success");
        // Discovery success starts session creation 100 ms later with a fresh budget of 3 tries.
        sendDelayedObjectMessage(MSG_CREATE_SESSION,
                DELAY_SHORT_MILLIS, deviceAddress, RETRY_COUNT_CREATE_SESSION);
    }

    /**
     * Uploads the auth-code data to the cloud for older products. When the tries run out or no
     * device id exists, deletion starts with five tries.
     */
    public final void handleUpdateAuthCode(int retry) {
        Log.info(true, TAG, "handleUpdateAuthCodeToCloud, retryCount ", retry);
        if (retry <= 0) {
            sendImmediateMessage(MSG_DELETE_DEVICE, RETRY_COUNT_DEFAULT);
            return;
        }
        String deviceId = getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "handleUpdateAuthCodeToCloud fail, deviceId is invalid");
            sendImmediateMessage(MSG_DELETE_DEVICE, RETRY_COUNT_DEFAULT);
            return;
        }

        // buildNoRouterDeviceInfoJson can return "", which is then uploaded as the value.
        updateAuthCodeToCloud(deviceId, buildNoRouterDeviceInfoJson(), retry);
    }

    /**
     * Stores one entry of type noRouterDeviceInfo, keyed by device id, with the JSON as value;
     * UpdateAuthCodeCallback receives the retry count for further attempts.
     */
    public final void updateAuthCodeToCloud(String deviceId, String noRouterDeviceInfoJson, int retry) {
        KeyValueEntry keyValueEntry = new KeyValueEntry();
        keyValueEntry.type = NO_ROUTER_DEVICE_INFO;
        keyValueEntry.key = deviceId;
        keyValueEntry.value = noRouterDeviceInfoJson;
        ArrayList<KeyValueEntry> keyValueArray = new ArrayList<>();
        keyValueArray.add(keyValueEntry);
        ApiClient.updateToCloud(keyValueArray,
                new UpdateAuthCodeCallback(this, deviceId, retry));
    }

    /**
     * Each delete attempt goes through ApiClient.queryNfcStatus with the current home id and
     * device id, and NoRouterDeleteDeviceCallback gets the retry count. When the tries run out,
     * failure 1000 is reported.
     */
    public final void handleDeleteDevice(int retry) {
        if (retry <= 0) {
            Log.info(true, TAG, "handleDeleteDevice fail ");
            sendFailureMessage(1000);
            return;
        }
        String deviceId = getDeviceId();
        ApiClient.queryNfcStatus(BaseDeviceEnvironment.getHomeId(), deviceId,
                new NoRouterDeleteDeviceCallback(this, retry));
    }

    /**
     * Final failure report for MSG_ADD_FAILURE; arg1 carries the error code.
     */
    public final void handleDeviceAddFail(int errorCode) {
        if (addCallback == null) {
            Log.warn(true, TAG, "handleDeviceAddFail mCallback is invalid");
            return;
        }
        Log.warn(true, TAG, "handleDeviceAddFail errorCode ", errorCode);
        addCallback.onFailure(errorCode);
    }

    /**
     * Reports straight to the callback after cancelAll, so no other pending message,
     * MSG_ADD_TIMEOUT included, fires afterwards.
     */
    public final void handleDeviceConnectCancel(int msgId, int errCode) {
        Log.info(true, TAG, "handleDeviceConnectCancel, errCode = ", errCode);
        AddCallback callback = this.addCallback;
        if (callback == null) {
            Log.warn(true, TAG, "handleDeviceConnectCancel mCallback is invalid");
            return;
        }
        // Ids other than the two connect failures log and return without cancelling anything or
        // calling the callback.
        int errorCode;
        switch (msgId) {
            case MSG_CONNECT_FAILURE:
                errorCode = 310;
                break;
            case MSG_CONNECT_FAILURE_WPA:
                errorCode = 312;
                break;
            default:
                Log.info(true, TAG, "invalid msg id");
                return;
        }
        // Clearing first removes the pending timeout, so a second failure cannot follow this one.
        cancelAll();
        callback.onFailure(errorCode);
    }

    /**
     * Rejoins the device's network to restart discovery. A missing SSID skips straight to device
     * deletion.
     */
    public final void handleReconnectDeviceWifi() {
        Log.info(true, TAG, "handleReconnectDeviceWifi in");
        String deviceSsid = getTargetSsid();
        if (TextUtils.isEmpty(deviceSsid)) {
            Log.warn(true, TAG, "handleReconnectDeviceWifi ssid fail");
            sendImmediateMessage(MSG_DELETE_DEVICE, RETRY_COUNT_DEFAULT);
            return;
        }

        // A real gateway on the target network is taken as the device address, so discovery starts
        // without rejoining.
        if (isTargetSsid(deviceSsid)) {
            String deviceGateway = WifiUtils.getGatewayAddress(BaseDeviceEnvironment.getAppContext());
            if (!TextUtils.isEmpty(deviceGateway) && !NO_IP_ADDRESS.equals(deviceGateway)) {
                Log.info(true, TAG, "already connect target ssid");
                startQueryDeviceInfo(deviceGateway);
                return;
            }
        }

        String targetPassword = getTargetPassword();

        if (BaseDeviceEnvironment.isAndroidQOrLater()) {
            // isWpaWifi is set so that a reused callback queries the device info. If the network
            // callback is created by this call, TRUE routes its result to onCreateAgentDeviceNetwork.
            isWpaWifi = true;
            connectDeviceWifi(deviceSsid, targetPassword, Boolean.TRUE);
            return;
        }

        // Before Android Q, WifiConnector joins the network and its result goes to
        // onReconnectDeviceWifi.
        startConnectWifiWithCallback(deviceSsid, targetPassword,
                (errorCode, ssid, deviceAddress) -> onReconnectDeviceWifi(errorCode, ssid, deviceAddress));
    }

    /**
     * Success starts discovery at the reported address; any error or empty address restores the
     * network and deletes the device.
     */
    public final void onReconnectDeviceWifi(int errorCode, String ssid, String deviceAddress) {
        Log.info(true, TAG, "handleReconnectDeviceWifi errCode=", errorCode);
        if (errorCode == ERROR_CODE_SUCCESS && !TextUtils.isEmpty(deviceAddress)) {
            Log.info(true, TAG, "handleReconnectDeviceWifi success");
            startQueryDeviceInfo(deviceAddress);
            return;
        }
        Log.warn(true, TAG, "handleReconnectDeviceWifi fail");
        restoreAndDelete();
    }

    /**
     * One-key register for older products; arg1 counts the tries left. Failure 1000 is reported
     * once the count reaches zero or less.
     */
    public final void handleOneKeyRegister(int retry) {
        Log.info(true, TAG, "handleDeviceOneKeyRegister in retryCount is ", retry);
        if (retry <= 0) {
            Log.warn(true, TAG, "handleDeviceOneKeyRegister fail");
            sendFailureMessage(1000);
            return;
        }

        // Registration needs the device details parsed from the device reply; without them nothing
        // further is queued here.
        BleDeviceInfo deviceNoRouterDeviceInfo = getDeviceNoRouterDeviceInfo();
        if (deviceNoRouterDeviceInfo == null) {
            Log.warn(true, TAG, "handleDeviceOneKeyRegister deviceInfo is null");
            return;
        }

        // Builds the register request from the parsed device details, with the current home id and
        // the device type fixed to wifiDevice.
        DeviceAddBleEntity bleDeviceInfoEntity = new DeviceAddBleEntity();

        bleDeviceInfoEntity.setHomeId(CloudEnvUtil.getCurrentHomeId());
        bleDeviceInfoEntity.setMac(deviceNoRouterDeviceInfo.getMac());
        bleDeviceInfoEntity.setSn(deviceNoRouterDeviceInfo.getSn());
        bleDeviceInfoEntity.setDeviceType("wifiDevice");
        bleDeviceInfoEntity.setProductId(deviceNoRouterDeviceInfo.getProductId());
        bleDeviceInfoEntity.setFirmwareVersion(deviceNoRouterDeviceInfo.getFirmwareVersion());
        bleDeviceInfoEntity.setHardwareVersion(deviceNoRouterDeviceInfo.getHardwareVersion());
        bleDeviceInfoEntity.setProtocolType(deviceNoRouterDeviceInfo.getProtocolType());
        DeviceAddImpl.getInstance().connectBle(bleDeviceInfoEntity,
                (int resultCode, String resultInfo, Object response) ->
                        handleOneKeyRegisterResult(retry, resultCode, resultInfo,
                                response));
    }

    /**
     * Codes 15069 and 15070 abort at once with 1023 and no retry. Other non-zero codes, non-string
     * replies or unparsable JSON retry after 1000 ms with retry - 1. A parsed id is saved and the
     * WPA join is queued.
     */
    public final void handleOneKeyRegisterResult(int retry, int resultCode, String resultInfo,
                                                 Object response) {
        if (resultCode == 15069 || resultCode == 15070) {
            Log.warn(true, TAG, "oneKeyRegisterDevice forbidden");
            abortAddDevice();
        } else if (resultCode != ERROR_CODE_SUCCESS || !(response instanceof String)) {
            Log.info(true, TAG, "handleDeviceOneKeyRegister fail errCode ", resultCode, " msg ", resultInfo);
            sendStepMessage(retry - 1);
        } else {
            DeviceIdBean bean = JsonUtil.parseObject((String) response, DeviceIdBean.class);
            if (bean != null) {
                String deviceId = bean.getDevId();
                Log.info(true, TAG, "handleDeviceOneKeyRegister oneKeyRegisterDevice success deviceId ",
                        CommonLibUtil.fuzzyData(deviceId));
                // Saving must happen before the WPA join, since later steps read the id through
                // getDeviceId.
                saveRegisterResult(deviceId);
                sendStateMessage(MSG_CONNECT_WPA_WIFI);
            } else {
                Log.info(true, TAG, "handleDeviceOneKeyRegister fail errCode ", resultCode, " msg ", resultInfo);
                sendStepMessage(retry - 1);
            }
        }
    }

    /**
     * Register step after leaving the device network; new-version products start a verify-code
     * request with a budget of 3, ignoring the passed count.
     */
    public final void retryDeviceRegister(int retry) {
        if (isNewVersionProduct()) {
            handleGetDeviceVerifyCode(RETRY_COUNT_VERIFY_CODE);
        } else {
            handleOneKeyRegister(retry);
        }
    }

    /**
     * obj is the device id. The reserved info holds the local-auth JSON, which is "" when any part
     * of it is missing.
     */
    public final void handleRegisterSuccess(Object object) {
        if (!(object instanceof String)) {
            Log.warn(true, TAG, "handleRegisterSuccess msg object is invalid");
            return;
        }

        String deviceId = (String) object;
        DeviceRegisterResult deviceRegisterResult = new DeviceRegisterResult();
        deviceRegisterResult.setDeviceId(deviceId);
        deviceRegisterResult.setReservedInfo(buildNoRouterDeviceInfoJson());

        if (addCallback != null) {
            Log.info(true, TAG, "handleRegisterSuccess.");
            // Set before the callback, so a stopAddDevice call made from inside onSuccess already
            // sees success and does not delete the device.
            isAddSuccess = true;
            addCallback.onSuccess(deviceRegisterResult);
            // Removes the pending timeout and any other queued step once success is reported.
            cancelAll();
        } else {
            Log.warn(true, TAG, "handleRegisterSuccess mCallback is invalid");
        }
    }

    /**
     * Reached only if nothing cancelled the 120000 ms message; failure 1000 is reported through
     * the normal failure path.
     */
    public final void handleAddTimeout() {
        Log.info(true, TAG, "handleDeviceAddTimeout in");
        sendFailureMessage(1000);
    }

    /**
     * Joins the device's second, password-protected network using the credentials from the parsed
     * device info. Missing credentials go straight to device deletion.
     */
    public final void handleConnectWpaWifi() {
        Log.info(true, TAG, "handleConnectDeviceWpaWifi in");
        NoRouterDeviceInfo.WifiInfo2 wifiInfo = getNoRouterWifiInfo();
        if (wifiInfo == null) {
            Log.warn(true, TAG, "handleConnectDeviceWpaWifi deviceInfo wifiInfo fail");
            sendImmediateMessage(MSG_DELETE_DEVICE, RETRY_COUNT_DEFAULT);
            return;
        }

        // On Android Q and later, isWpaWifi true makes the shared callback start discovery on
        // success; FALSE only matters if the callback does not exist yet.
        if (BaseDeviceEnvironment.isAndroidQOrLater()) {
            isWpaWifi = true;
            connectDeviceWifi(wifiInfo.getSsid(), wifiInfo.getPassword(), Boolean.FALSE);
            return;
        }
        startConnectWifiWithCallback(wifiInfo.getSsid(), wifiInfo.getPassword(),
                (errorCode, ssid, deviceAddress) -> onConnectDeviceWpaWifi(errorCode, ssid, deviceAddress));
    }

    /**
     * isRetry is read only when the shared callback is first created: TRUE routes results to
     * onCreateAgentDeviceNetwork, FALSE to onConnectDeviceWifiNewVersion. Later calls reuse the
     * callback and only start a new join.
     */
    public final void connectDeviceWifi(String ssid, String password, Boolean isRetry) {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (wifiNetworkCallback == null) {
            BaseCallback<String> callback = isRetry.booleanValue()
                    ? createReconnectCallback() : createConnectCallback();
            wifiNetworkCallback = new WifiUtils.WifiNetworkCallback(
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE), callback);
        }
        WifiUtils.connectOpenWifiAp(context, ssid, password,
                60000, wifiNetworkCallback);
    }

    /**
     * Result path used when the shared network callback was first created by
     * handleReconnectDeviceWifi.
     */
    public final BaseCallback<String> createReconnectCallback() {
        return (errorCode, ssid, deviceAddress) -> onCreateAgentDeviceNetwork(errorCode, ssid, deviceAddress);
    }

    /**
     * Result path used when the shared network callback was first created by startConnectDevice or
     * handleConnectWpaWifi.
     */
    public final BaseCallback<String> createConnectCallback() {
        return (errorCode, ssid, deviceAddress) -> onConnectDeviceWifiNewVersion(errorCode, ssid, deviceAddress);
    }

    /**
     * A successful join starts discovery at the reported address; any failure restores the network
     * and deletes the device.
     */
    public final void onCreateAgentDeviceNetwork(int errorCode, String ssid, String deviceAddress) {
        if (errorCode == ERROR_CODE_SUCCESS && !TextUtils.isEmpty(deviceAddress)) {
            Log.info(true, TAG, "createAgentDeviceNetworkCallback success. AgentDevice");
            startQueryDeviceInfo(deviceAddress);
            return;
        }
        Log.info(true, TAG, "createAgentDeviceNetworkCallback fail. AgentDevice");
        restoreAndDelete();
    }

    /**
     * Activation request for new-version products; RetryAgentActiveTask gets the retry count for
     * further attempts, and failure 1000 is reported once it reaches zero or less.
     */
    public final void handleAgentDeviceActive(int retry) {
        Log.info(true, TAG, "handleAgentDeviceActive in retryCount is ", retry);
        if (retry <= 0) {
            Log.warn(true, TAG, "handleAgentDeviceActive fail");
            sendFailureMessage(1000);
            return;
        }
        ApiClient.agentDeviceActive(buildVerifyCodeParams(),
                new RetryAgentActiveTask(this, retry));
    }

    /**
     * Ends an add early, from any thread. It stops negotiation and Wi-Fi joins, then restores the
     * network and either deletes the registered device or clears all messages.
     */
    public void stopAddDevice() {
        Log.info(true, TAG, "stopAddDevice in");
        String deviceOpenSsid = getDeviceOpenSsid();
        // The device's second-network SSID takes priority over its open SSID whenever it is known,
        // since that is the network the phone may now be on.
        if (!TextUtils.isEmpty(getDeviceNoRouterWifiSsid())) {
            deviceOpenSsid = getDeviceNoRouterWifiSsid();
        }
        Log.info(true, TAG, "stopAddDevice current ssid : ",
                CommonLibUtil.fuzzyData(deviceOpenSsid));

        if (spekeNegotiator != null) {
            spekeNegotiator.stop();
        }

        if (connectHandler != null) {
            connectHandler.release();
        }

        Log.info(true, TAG, "mIsAddSuccess = ", isAddSuccess);
        int nextMessageId;
        // Deletion is chosen only when the add has not succeeded and a device id exists; otherwise
        // MSG_QUIT makes processAfterRestorePreNetwork clear all messages.
        if (!isAddSuccess && !TextUtils.isEmpty(getDeviceId()) && messageHandler != null) {
            Log.info(true, TAG, "stopAddDevice and delete device, deviceId = "
                    , CommonLibUtil.fuzzyData(getDeviceId()));
            nextMessageId = MSG_DELETE_DEVICE;
        } else {
            Log.info(true, TAG, "stopAddDevice and quit directly");
            nextMessageId = MSG_QUIT;
        }
        // Uses isConnect true, so for special products the network is left as is and only the next
        // step runs.
        restoreNetworkAndNext(deviceOpenSsid, nextMessageId);
    }

    /**
     * Reconnects to a saved network by network id alone; no password is set on the request.
     */
    public final void startConnectPreWifi(String ssid, int networkId, BaseCallback<String> callback) {
        WifiConnector.ConnectSsidRequest request = new WifiConnector.ConnectSsidRequest();
        request.ssid = ssid;
        request.networkId = networkId;
        request.callback = callback;
        startConnectSsidByNetworkId(request);
    }

    /**
     * Success and failure are only logged, and the flow continues either way, since the user's old
     * network is not needed for the next step.
     */
    public final void onConnectPreWifiResult(int nextState, int errorCode, String ssid, String ipAddress) {
        if (errorCode == ERROR_CODE_SUCCESS && !TextUtils.isEmpty(ipAddress)) {
            Log.info(true, TAG, "handleConnectPreWifi success ", CommonLibUtil.fuzzyData(preSsid));
        } else {
            Log.info(true, TAG, "handleConnectPreWifi fail ", CommonLibUtil.fuzzyData(preSsid));
        }
        processAfterRestorePreNetwork(nextState);
    }

    /**
     * Uses the stored preSsid and preNetworkId; nextState is the message id to continue with once
     * the join finishes.
     */
    public final void handleConnectPreWifi(int messageId) {
        Log.info(true, TAG, "handleConnectPreWifi ", CommonLibUtil.fuzzyData(preSsid));
        startConnectPreWifi(preSsid, preNetworkId, (errorCode, ssid, ipAddress) ->
                onConnectPreWifiResult(messageId, errorCode, ssid, ipAddress));
    }

    /**
     * Only records the current network when the phone is on Wi-Fi; on mobile data the cleared
     * values from startAddDevice remain.
     */
    public final void loadPreNetworkInfo() {
        if (WifiUtils.getNetworkType(BaseDeviceEnvironment.getAppContext()) == ConnectivityManager.TYPE_WIFI) {
            preSsid = CloudEnvUtil.unquoteValue(
                    WifiUtils.getWifiSsid(BaseDeviceEnvironment.appContext), "");
            preNetworkId = WifiUtils.getWifiNetworkId(BaseDeviceEnvironment.appContext);
        }
    }

    /**
     * Unregisters the shared network callback and clears the process network binding, so traffic
     * goes back to the default network. The callback field itself stays set for reuse.
     */
    public final void unbindNetworkCallback() {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (wifiNetworkCallback == null || context == null) {
            return;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }

        cm.unregisterNetworkCallback(wifiNetworkCallback);
        cm.bindProcessToNetwork(null);
    }

    /**
     * Stores the registered id on both the parsed device info and addDeviceInfo; if the parsed
     * info is missing, neither is updated.
     */
    public final void saveRegisterResult(String deviceId) {
        NoRouterDeviceInfo deviceInfo = this.deviceNoRouterInfo;
        if (deviceInfo == null) {
            Log.warn(true, TAG, "saveRegisterResult deviceInfo fail");
            return;
        }
        deviceInfo.setDeviceId(deviceId);
        AddDeviceInfo addInfo = this.addDeviceInfo;
        if (addInfo == null) {
            Log.warn(true, TAG, "saveRegisterResult mAddDeviceInfo fail");
            return;
        }
        addInfo.setDeviceId(deviceId);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message and runnable on this handler,
     * including the timeout and any retry.
     */
    public final void cancelAll() {
        Handler handler = this.messageHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The second argument goes into arg1 and is used as a retry count or error code, not as a
     * delay; the message is queued without delay.
     */
    public final void sendImmediateMessage(int messageId, int delayTime) {
        // Each send helper first removes queued messages of the same id, so a re-post replaces any
        // earlier pending copy of that step.
        removePendingMessages(messageId);
        Message message = Message.obtain();
        message.what = messageId;
        message.arg1 = delayTime;
        messageHandler.sendMessage(message);
    }

    /**
     * Queues with the given delay in ms and puts the third argument in arg1; sendMessageDelayed
     * returns false when the looper is quitting, and that is only logged.
     */
    public final void sendDelayedMessage(int messageId, long time, int delayTime) {
        removePendingMessages(messageId);
        boolean isSendSuccess;
        Message message = Message.obtain();
        message.what = messageId;
        message.arg1 = delayTime;
        isSendSuccess = messageHandler.sendMessageDelayed(message, time);
        Log.info(true, TAG, "sendMessageDelayedWithObject messageType is ", messageId,
                " isSendSuccess is ", isSendSuccess, " delayMillis is ", time);
    }

    /**
     * Queues obj and arg1 together, used for steps that need the device address plus a retry
     * count.
     */
    public final void sendDelayedObjectMessage(int messageId, long time, Object object, int retry) {
        removePendingMessages(messageId);
        boolean isSendSuccess;
        Message message = Message.obtain();
        message.what = messageId;
        message.obj = object;
        message.arg1 = retry;
        isSendSuccess = messageHandler.sendMessageDelayed(message, time);
        Log.info(true, TAG, "sendMessageDelayedWithObjectAndArg messageType is ",
                messageId, " isSendSuccess is ", isSendSuccess, " delayMillis is ", time);
    }

    /**
     * Safe to call before the handler exists; with no handler nothing is removed.
     */
    public final void removePendingMessages(int messageType) {
        Handler handler = this.messageHandler;
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(messageType)) {
            this.messageHandler.removeMessages(messageType);
        }
    }

    /**
     * Queues obj at once with arg1 left at 0.
     */
    public final void sendObjectMessage(int messageId, Object object) {
        removePendingMessages(messageId);
        Message message = Message.obtain();
        message.what = messageId;
        message.obj = object;
        messageHandler.sendMessage(message);
    }

    /**
     * Queues a message with no payload at once; used for steps that read everything from fields.
     */
    public final void sendStateMessage(int messageId) {
        removePendingMessages(messageId);
        this.messageHandler.sendEmptyMessage(messageId);
    }

    /**
     * Queues the register step after 1000 ms with the given number of tries left.
     */
    public final void sendStepMessage(int times) {
        sendDelayedMessage(MSG_DEVICE_REGISTER, DELAY_LONG_MILLIS, times);
    }

    /**
     * Queues the verify-code step after 1000 ms with the given tries; handleGetDeviceVerifyCode
     * reports failure when that count is zero or less.
     */
    public final void retryGetDeviceVerifyCode(int times) {
        sendDelayedMessage(MSG_GET_VERIFY_CODE, DELAY_LONG_MILLIS, times);
    }

    /**
     * Queues the activation step after 1000 ms with the given tries; handleAgentDeviceActive
     * reports failure when that count is zero or less.
     */
    public final void retryAgentDeviceActive(int times) {
        sendDelayedMessage(MSG_AGENT_DEVICE_ACTIVE, DELAY_LONG_MILLIS, times);
    }

    /**
     * Clears all pending steps first, so no retry or timeout runs after the failure, then queues
     * MSG_ADD_FAILURE with the code in arg1.
     */
    public final void sendFailureMessage(int errorCode) {
        cancelAll();
        sendImmediateMessage(MSG_ADD_FAILURE, errorCode);
    }

    /**
     * Combines the local auth code, the client nonce from the request, and the device's session
     * reply into the data used to secure the setup report.
     */
    public final SessionSequenced buildSetupResultParams(CoapSessionResponseEntityModel successResponse,
                                                         String serialNumber1) {
        SessionSequenced data = new SessionSequenced(0);
        data.authCode = getLocalAuthCode();
        data.serialNumber1 = serialNumber1;
        data.serialNumber2 = successResponse.getSerialNumber2();
        data.seq = successResponse.getSeq();
        data.sessionId = successResponse.getSessionId();
        // intSeq holds the same reply seq as seq, narrowed to an int.
        data.intSeq = (int) successResponse.getSeq();
        return data;
    }

    /**
     * Each optional value is set only when present, so missing data leaves the matching field at
     * its default.
     */
    public final SecureRequestParams buildDeviceSetupParams() {
        SecureRequestParams param = new SecureRequestParams();

        if (deviceNoRouterInfo != null && !TextUtils.isEmpty(deviceNoRouterInfo.getRegisterCode())) {
            param.registerCode = deviceNoRouterInfo.getRegisterCode();
        }

        if (verifyCodeEntity != null) {
            param.psk = verifyCodeEntity.getPsk();
        }

        fillWifiCredentials(param);
        fillDeviceConfig(param);
        param.wifiBgnSwitch = DeviceScanHelper.getWifiBgnSwitch(addDeviceInfo);
        return param;
    }

    /**
     * Empty or null credentials and passwords are skipped rather than set.
     */
    public final void fillWifiCredentials(SecureRequestParams param) {
        String credential = CloudEnvUtil.getCredential();
        if (!TextUtils.isEmpty(credential)) {
            param.setCredential(credential);
        }

        String password = CloudEnvUtil.getCredentialPassword();
        if (!TextUtils.isEmpty(password)) {
            param.setCredentialPassword(password);
        }
    }

    /**
     * Host info is read by the keys "0", "1" and "2" for access path, trigger server and event
     * path; a missing key passes null to the setter.
     */
    public final void fillDeviceConfig(SecureRequestParams param) {
        HashMap<String, String> hostInfo = CloudEnvUtil.getHostInfoMap();
        String accessPath = hostInfo.get("0");
        String triggerServerIP = hostInfo.get("1");
        String eventPath = hostInfo.get("2");

        param.setAccessPath(accessPath);
        param.setTriggerServerIp(triggerServerIP);
        param.setEventPath(eventPath);

        // The cloud config gets its country code filled in before its fields are copied into the
        // request.
        NetInfoSnapshot cloudConfig = CloudEnvUtil.createCloudConfig();
        CloudEnvUtil.fillCountryCode(cloudConfig);
        param.setCloudUrl(cloudConfig.getCloudUrl());
        param.setCloudPort(cloudConfig.getCloudPort());
        param.setRegion(cloudConfig.getRegion());
        param.setCountryCode(cloudConfig.getCountryCode());
        param.setLanguage(cloudConfig.getLanguage());
    }

    /**
     * serialNumber1 is a fresh nonce in hex, and seq a random value from 0 to 32766, since
     * nextInt's bound is exclusive.
     */
    public final CoapSessionInterfaceEntityModel buildSessionModel(String deviceAddress) {
        String serialNumber1 = CommonLibUtil.parseByteToHexString(CryptoUtil.generateNonce());
        int seq = CloudEnvUtil.getSecureRandom().nextInt(32767);

        CoapSessionInterfaceEntityModel entityModel = new CoapSessionInterfaceEntityModel();
        entityModel.setType(1);
        entityModel.setModeSupport(3);
        entityModel.setSerialNumber1(serialNumber1);
        entityModel.setSeq(seq);
        return entityModel;
    }

    /**
     * verifyCode stays unset when no verify-code entity exists; deviceInfo is null when the device
     * reply has not been parsed.
     */
    public final ActiveParams buildVerifyCodeParams() {
        ActiveParams params = new ActiveParams(0);
        if (verifyCodeEntity != null) {
            params.verifyCode = verifyCodeEntity.getVerifyCode();
        }
        params.deviceInfo = getDeviceNoRouterDeviceInfo();
        return params;
    }

    /**
     * Joins an SSID with a password through WifiConnector, which is used before Android Q.
     */
    public final void startConnectWifiWithCallback(String ssid, String password,
                                                   BaseCallback<String> callback) {
        WifiConnector.ConnectSsidRequest request = new WifiConnector.ConnectSsidRequest();
        request.ssid = ssid;
        request.password = password;
        request.callback = callback;
        startConnectSsid(request);
    }

    /**
     * Both start methods need the handler, because the connector is built on its looper.
     */
    public final void startConnectSsid(WifiConnector.ConnectSsidRequest wifiRequest) {
        if (messageHandler == null) {
            Log.warn(true, TAG, "startConnectSsid mHandler is invalid");
            return;
        }

        ensureConnectHandler();
        connectHandler.startConnectSsid(wifiRequest);
    }

    public final void startConnectSsidByNetworkId(WifiConnector.ConnectSsidRequest wifiRequest) {
        if (messageHandler == null) {
            Log.warn(true, TAG, "startConnectSsidByNetworkId mHandler is invalid");
            return;
        }

        ensureConnectHandler();
        connectHandler.startConnectSsidByNetworkId(wifiRequest);
    }

    /**
     * The connector is built once and then reused for every join in this manager.
     */
    public final void ensureConnectHandler() {
        if (connectHandler == null) {
            connectHandler = new WifiConnector(messageHandler.getLooper());
        }
    }

    /**
     * Forwards progress codes such as 226 and 227 to the caller; nothing is reported without a
     * callback.
     */
    public final void updateDeviceAddStatus(int parserErrcode) {
        if (addCallback == null) {
            Log.warn(true, TAG, "updateDeviceAddStatus mCallback is null");
            return;
        }
        Log.info(true, TAG, "updateDeviceAddStatus status ", parserErrcode);
        addCallback.onStatusChanged(parserErrcode);
    }

    /**
     * Before Android Q, disables the current network and then removes the saved entry for ssid, so
     * the phone does not rejoin the device.
     */
    public final void disableDeviceWifiNetwork(String ssid) {
        WifiUtils.disableCurrentWifiNetwork(BaseDeviceEnvironment.getAppContext(), null);
        Log.info(true, TAG, "disableDeviceWifiNetwork ssid ", CommonLibUtil.fuzzyData(ssid));
        WifiUtils.removeWifiNetwork(BaseDeviceEnvironment.appContext, ssid);
    }

    /**
     * Ends the flow with 1023; clearing first removes the timeout so it does not report a second
     * failure.
     */
    public final void abortAddDevice() {
        if (addCallback != null) {
            cancelAll();
            addCallback.onFailure(1023);
        }
    }

    /**
     * Restores the network with isConnect true, so special products skip the restore and go
     * straight to the next step.
     */
    public final void restoreNetworkAndNext(String ssid, int messageType) {
        restorePreNetwork(ssid, messageType, true);
    }

    /**
     * Common failure path once a device may already be registered: leave the device's second
     * network, then delete with five tries.
     */
    public final void restoreAndDelete() {
        restoreNetworkAndNext(getDeviceNoRouterWifiSsid(), MSG_DELETE_DEVICE);
    }

    /**
     * Decides how to leave the device network, then always calls processAfterRestorePreNetwork,
     * directly or after the reconnect result.
     */
    public final void restorePreNetwork(String ssid, int messageId, boolean isConnect) {
        Log.info(true, TAG, "restorePreNetwork in ssid ", CommonLibUtil.fuzzyData(ssid),
                " nextState ", messageId);
        // With isConnect set, special products keep their current network and only the next step
        // runs.
        if (isConnect && isSpecialProduct()) {
            processAfterRestorePreNetwork(messageId);
            return;
        }

        // For example, with preSsid "Home" and ssid "DevAP" before Android Q, DevAP is disabled
        // and removed, Home is rejoined by network id, and the next step runs after that join
        // finishes.
        if (!TextUtils.equals(ssid, preSsid)) {
            // On Android Q and later the device network came from the shared callback, so
            // unbinding it is enough and no saved network is reconnected.
            if (BaseDeviceEnvironment.isAndroidQOrLater()) {
                unbindNetworkCallback();
                processAfterRestorePreNetwork(messageId);
                return;
            }
            disableDeviceWifiNetwork(ssid);
            // With no recorded previous network, nothing is rejoined and the next step runs at
            // once.
            if (!TextUtils.isEmpty(preSsid)) {
                Log.info(true, TAG, "restorePreNetwork old over wifi ",
                        CommonLibUtil.fuzzyData(preSsid));
                handleConnectPreWifi(messageId);
                return;
            }
        } else {
            Log.info(true, TAG, "restorePreNetwork disable and connect same ssid:",
                    CommonLibUtil.fuzzyData(preSsid));
        }
        // Reached when the SSIDs match or no previous network exists; in both cases nothing is
        // reconnected first.
        processAfterRestorePreNetwork(messageId);
    }

    /**
     * Maps the id chosen before the restore to the next action; unlisted ids such as
     * MSG_PARSE_FAIL fall to the default branch and queue nothing.
     */
    public final void processAfterRestorePreNetwork(int messageId) {
        Log.info(true, TAG, "processAfterRestorePreNetwork nextState ", messageId);
        switch (messageId) {
            case MSG_DEVICE_REGISTER:
                sendStepMessage(RETRY_COUNT_DEFAULT);
                break;
            // Restore-then-fail reports 1003 through the normal failure path.
            case MSG_RESTORE_AND_FAIL:
                sendFailureMessage(1003);
                break;
            // Quitting only clears pending messages; no result is reported to the callback.
            case MSG_QUIT:
                cancelAll();
                break;
            // New-version products report success with the device id at once; others first upload
            // the auth code, starting after 1000 ms with five tries.
            case MSG_UPDATE_AUTH_CODE:
                if (isNewVersionProduct()) {
                    sendObjectMessage(MSG_REGISTER_SUCCESS, getDeviceId());
                } else {
                    sendDelayedMessage(MSG_UPDATE_AUTH_CODE, DELAY_LONG_MILLIS, RETRY_COUNT_DEFAULT);
                }
                break;
            case MSG_DELETE_DEVICE:
                sendImmediateMessage(MSG_DELETE_DEVICE, RETRY_COUNT_DEFAULT);
                break;
            default:
                break;
        }
    }

    /**
     * Verify-code step for new-version products; VerifyCodeCallback gets the retry count, and
     * failure 1000 is reported once it reaches zero or less.
     */
    public final void handleGetDeviceVerifyCode(int retry) {
        Log.info(true, TAG, "handleGetDeviceVerifyCode in retryCount is ", retry);
        if (retry <= 0) {
            Log.warn(true, TAG, "handleGetDeviceVerifyCode fail");
            sendFailureMessage(1000);
            return;
        }
        verifyCodeManager.requestVerifyCode(BaseDeviceEnvironment.getHomeId(),
                new VerifyCodeCallback(this, retry));
    }

    /**
     * Credentials of the device's second network, or null when the device reply has not been
     * parsed.
     */
    public final NoRouterDeviceInfo.WifiInfo2 getNoRouterWifiInfo() {
        NoRouterDeviceInfo deviceInfo = this.deviceNoRouterInfo;
        if (deviceInfo == null) {
            Log.warn(true, TAG, "getDeviceNoRouterWifiInfo deviceInfo fail");
            return null;
        }

        return deviceInfo.getWifiInfo();
    }

    /**
     * Device details used for registration and activation, or null when the device reply has not
     * been parsed.
     */
    public final BleDeviceInfo getDeviceNoRouterDeviceInfo() {
        NoRouterDeviceInfo deviceInfo = this.deviceNoRouterInfo;
        if (deviceInfo == null) {
            Log.warn(true, TAG, "getDeviceNoRouterDeviceInfo deviceInfo fail");
            return null;
        }

        return deviceInfo.getDeviceInfo();
    }

    /**
     * Returns "" rather than null at each missing level, so the setup report always gets a string.
     */
    public final String getLocalAuthCode() {
        NoRouterDeviceInfo deviceInfo = this.deviceNoRouterInfo;
        if (deviceInfo == null) {
            Log.info(true, TAG, "getLocalAuthCode: mDeviceNoRouterInfo is null");
            return "";
        }

        NoRouterDeviceInfo.LocalAuthInfo localAuthInfo =
                deviceInfo.getLocalAuthInfo();
        if (localAuthInfo == null) {
            Log.info(true, TAG, "getLocalAuthCode: localAuthInfo is null");
            return "";
        }

        String localAuthCode = localAuthInfo.getLocalAuthCode();
        if (TextUtils.isEmpty(localAuthCode)) {
            Log.info(true, TAG, "getLocalAuthCode: localAuthCode is null");
            return "";
        }

        return localAuthCode;
    }

    /**
     * Builds the local-auth JSON stored in the cloud and passed back in the success result. It
     * returns "" unless the device info, local auth info and Wi-Fi info are all present.
     */
    public final String buildNoRouterDeviceInfoJson() {
        NoRouterDeviceInfo deviceInfo = this.deviceNoRouterInfo;
        if (deviceInfo == null) {
            Log.warn(true, TAG, "getNoRouterDeviceInfoStringObject mDeviceNoRouterInfo is null");
            return "";
        }

        NoRouterDeviceInfo.LocalAuthInfo localAuthInfo =
                deviceInfo.getLocalAuthInfo();
        if (localAuthInfo == null) {
            Log.warn(true, TAG, "getNoRouterDeviceInfoStringObject localAuthInfo is null");
            return "";
        }

        NoRouterDeviceInfo.WifiInfo2 wifiInfo = this.deviceNoRouterInfo.getWifiInfo();
        if (wifiInfo == null) {
            Log.warn(true, TAG, "getNoRouterDeviceInfoStringObject wifiInfo is null");
            return "";
        }

        // The timeout is fixed at 0, and the device network SSID and password are stored next to
        // the auth code.
        LocalAuthConfig localAuthConfig = new LocalAuthConfig(0);
        localAuthConfig.localAuthCodeId = localAuthInfo.getLocalAuthCodeId();
        localAuthConfig.localAuthCode = localAuthInfo.getLocalAuthCode();
        localAuthConfig.timeout = 0;
        localAuthConfig.deviceApSsid = wifiInfo.getSsid();
        localAuthConfig.deviceApPassword = wifiInfo.getPassword();
        Log.info(true, TAG,
                "getNoRouterDeviceInfoStringObject success ssid ",
                CommonLibUtil.fuzzyData(wifiInfo.getSsid()));
        return JSON.toJSONString(localAuthConfig);
    }

    /**
     * Returns "" when the device reply has not been parsed, but may return null when the parsed
     * info has no id; callers check with TextUtils.isEmpty.
     */
    public final String getDeviceId() {
        NoRouterDeviceInfo deviceInfo = this.deviceNoRouterInfo;
        if (deviceInfo == null) {
            Log.info(true, TAG, "getDeviceNoRouterInfoDeviceId mDeviceNoRouterInfo is null");
            return "";
        }
        String deviceId = deviceInfo.getDeviceId();
        Log.info(true, TAG, "getDeviceNoRouterInfoDeviceId deviceId ", CommonLibUtil.fuzzyData(deviceId));
        return deviceId;
    }

    /**
     * The SSID passed in by the caller, or "" without add info.
     */
    public final String getDeviceOpenSsid() {
        AddDeviceInfo deviceInfo = this.addDeviceInfo;
        if (deviceInfo == null) {
            Log.warn(true, TAG, "getDeviceOpenSsid mAddDeviceInfo is null.");
            return "";
        }
        return deviceInfo.getSsid();
    }

    /**
     * SSID the phone may be on after setup: for new-version products the target SSID, for others
     * the second network from the device reply, or "" when unknown.
     */
    public final String getDeviceNoRouterWifiSsid() {
        if (isNewVersionProduct()) {
            return getTargetSsid();
        }
        NoRouterDeviceInfo.WifiInfo2 wifiInfo = getNoRouterWifiInfo();
        if (wifiInfo == null) {
            Log.warn(true, TAG, "getDeviceNoRouterWifiInfoSsid deviceInfo wifiInfo fail");
            return "";
        }
        return wifiInfo.getSsid();
    }

    /**
     * Uses the SSID from the Wi-Fi info in addDeviceInfo when it is non-empty, and otherwise the
     * device's open SSID.
     */
    public final String getTargetSsid() {
        String targetSsid;
        targetSsid = addDeviceInfo != null && addDeviceInfo.getWifiInfo() != null
                && !TextUtils.isEmpty(addDeviceInfo.getWifiInfo().getWifiSsid())
                ? addDeviceInfo.getWifiInfo().getWifiSsid() : getDeviceOpenSsid();
        return targetSsid;
    }

    /**
     * The password is taken only when the same Wi-Fi info supplies a non-empty SSID, so an
     * open-SSID target gets "".
     */
    public final String getTargetPassword() {
        String targetPassword;
        targetPassword = addDeviceInfo != null && addDeviceInfo.getWifiInfo() != null && !TextUtils.isEmpty(
                addDeviceInfo.getWifiInfo().getWifiSsid()) ? addDeviceInfo.getWifiInfo().getWifiPassword() : "";
        // A null password from the Wi-Fi info is turned into "" here.
        if (TextUtils.isEmpty(targetPassword)) {
            targetPassword = "";
        }
        return targetPassword;
    }

    /**
     * Compares the wanted SSID with the current Wi-Fi SSID after CloudEnvUtil.unquoteValue
     * normalizes it, so a quoted SSID from the system still matches.
     */
    public final boolean isTargetSsid(String deviceSsid) {
        return TextUtils.equals(deviceSsid, CloudEnvUtil.unquoteValue(
                WifiUtils.getWifiSsid(BaseDeviceEnvironment.getAppContext()), ""));
    }

    /**
     * Parses the decrypted device reply. A reply that does not parse, or that lacks device
     * details, reports failure 1002 and then leaves the device network.
     */
    public final void parseDeviceInfoResponse(String responeInfo) {
        NoRouterDeviceInfo deviceInfo = JsonUtil.parseObject(
                responeInfo, NoRouterDeviceInfo.class);
        if (deviceInfo == null) {
            Log.warn(true, TAG, "parseDeviceInfoResponse deviceNoRouterInfo fail");
            // The failure is queued before the restore starts; the restore's next id
            // MSG_PARSE_FAIL queues nothing more.
            sendFailureMessage(1002);
            restoreNetworkAndNext(getTargetSsid(), MSG_PARSE_FAIL);
            return;
        }
        if (deviceInfo.getDeviceInfo() == null) {
            Log.warn(true, TAG, "parseDeviceInfoResponse deviceInfo fail");
            sendFailureMessage(1002);
            restoreNetworkAndNext(getTargetSsid(), MSG_PARSE_FAIL);
            return;
        }

        Log.info(true, TAG, "queryDeviceInfo success.");
        // The parsed info is stored before the restore step is queued, since registration and
        // later steps read it from this field.
        deviceNoRouterInfo = deviceInfo;
        sendStateMessage(MSG_RESTORE_AFTER_QUERY);
    }

    /**
     * Turns the device-info reply into plain text: the body is Base64 decoded, decrypted with the
     * negotiated session, then read as UTF-8. Any failing step returns "".
     */
    public final String decryptResponseBody(BaseEntityModel responseBodyBaseEntity) {
        if (spekeNegotiator == null) {
            Log.warn(true, TAG, "decryptResponse mSpekeNegotiate null");
            return "";
        }

        if (!(responseBodyBaseEntity instanceof CoapQueryDeviceModel)) {
            Log.warn(true, TAG, "decryptResponse response invalid");
            return "";
        }

        String responseBodyInfo = ((CoapQueryDeviceModel) responseBodyBaseEntity).getResponseBody();
        if (TextUtils.isEmpty(responseBodyInfo)) {
            Log.warn(true, TAG, "decryptResponse responseBody invalid");
            return "";
        }

        // Base64.DEFAULT accepts standard Base64 with line breaks.
        byte[] responseBody = Base64.decode(responseBodyInfo, Base64.DEFAULT);
        if (responseBody == null) {
            Log.warn(true, TAG, "decryptResponse response decode fail");
            return "";
        }

        // An empty result means decryption failed, so the reply is rejected.
        byte[] decipherBody = spekeNegotiator.decryptData(responseBody);
        if (decipherBody.length == 0) {
            Log.warn(true, TAG, "decryptResponse decryptData fail");
            return "";
        }

        String dataStr = CommonLibUtil.getStrFromByte(decipherBody, "UTF-8");
        // The decrypted buffer is passed to CommonLibUtil.fillByte only after the string has been
        // built from it.
        CommonLibUtil.fillByte(decipherBody);
        return dataStr;
    }
}
