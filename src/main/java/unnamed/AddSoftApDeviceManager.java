/*
 * Runs one soft-AP device setup as a state machine. The state lives in workflow and moves forward
 * through DeviceMessageHandler messages on the main looper. The steps are: fetch register data
 * from the cloud, join the device's own access point, push network and register data to it, return
 * the phone to its earlier Wi-Fi, and poll the cloud until the device appears. onConfigure starts
 * a run. Stage handlers such as handleStartSendMsgToDevice and handleStartReconnectWifi check
 * workflow first, so a late message for an earlier stage does nothing. Delayed messages bound
 * every stage. releaseAll ends a run by setting workflow to 999, after which the handler drops
 * every message.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterResult;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.logic.SoftApRegisterInfo;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDiscoverSoftApDeviceEntityModel;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The static fields DEVICE_SSID, DEVICE_MAC, IS_CONNECTED and IS_PACKET_RECEIVED are shared by
 * every instance in the process. The rest of the state belongs to one manager and one run.
 */
public class AddSoftApDeviceManager implements DeviceAddFlow.ConfigStep {

    /**
     * Used twice: as the overall limit for the PIN flow in sendAddDeviceTimeoutMsg, and as the
     * timeout handed to WifiUtils.connectOpenWifiAp on the new Wi-Fi API path.
     */
    public static final int CONNECT_TIMEOUT_MS = 60_000;

    /**
     * Delay after which MSG_CONNECT_TIMER cancels the CoAP discovery that
     * discoverSoftApDeviceConnectWifiStatus started.
     */
    public static final int DISCOVER_DELAY_MS = 15_000;

    /**
     * handleGetRegisterInfoFailure gives up once the failure count exceeds this. The register
     * request therefore runs at most four times: the first try plus three retries.
     */
    public static final int MAX_REGISTER_RETRY_COUNT = 3;

    /**
     * Starting value of deviceInfoRetryLimit, which is the number of one-second ticks before the
     * first cloud poll.
     */
    public static final int MAX_POLL_COUNT = 5;

    public static final int NETWORK_STATE_NONE = 0;

    public static final int NETWORK_ID_INVALID = -1;

    /**
     * Destination handed to the config task while the phone sits on the device AP, so the data
     * reaches the device without knowing its address.
     */
    public static final String BROADCAST_ADDRESS = "255.255.255.255";

    public static final int WORKFLOW_SOFTAP = 1;

    public static final int PIN_TYPE_NONE = 0;

    public static final int REGISTER_INFO_NONE = 0;

    public static final String OAUTH_FAILURE_DESC = "device oauth failure";

    public static final String CONFIG_SUCCESS_DESC = "network config success";

    /**
     * Message codes for workHandler, routed by dispatchByWhat. Codes are compared by value only,
     * so two constants with the same number are the same message.
     */
    public static final int MSG_REGISTER_INFO_SUCCESS = 0;

    public static final int MSG_REGISTER_INFO_FAILURE = 1;

    public static final int MSG_WIFI_CHANGE = 2;

    public static final int MSG_CONNECT_AP_FAILURE = 4;

    public static final int MSG_SEND_TO_DEVICE_SUCCESS = 5;

    public static final int MSG_SEND_FAILURE = 6;

    public static final int MSG_DEVICE_ADDED = 9;

    public static final int MSG_ADD_TIMEOUT = 10;

    public static final int MSG_BIND_FAILED = 12;

    public static final int MSG_NETWORK_TIMEOUT = 14;

    public static final int MSG_RECONNECT_TIMEOUT = 11;

    public static final int MSG_PRE_WIFI_TIMEOUT = 13;

    public static final int MSG_START_REGISTER_INFO = 100;

    public static final int MSG_START_SEND_DATA = 102;

    public static final int MSG_SEND_SUCCESS = 103;

    public static final int MSG_START_RECONNECT_WIFI = 104;

    /**
     * MSG_CONNECT_DEVICE_TIMER, MSG_CHECK_DEVICE_TIMER, MSG_CONNECT_DEVICE_TIMEOUT and
     * MSG_DEVICE_AP_TIMEOUT all equal 1000. Removing any one of them therefore cancels the pending
     * connect-device poll posted by handleStartSendMsgToDevice and handleConnectDeviceTimer.
     */
    public static final int MSG_CONNECT_DEVICE_TIMER = 1000;

    public static final int MSG_CHECK_DEVICE_TIMER = 1000;

    public static final int MSG_DEVICE_AP_TIMER = 1001;

    public static final int MSG_ONLINE_INFO_TIMER = 1011;

    public static final int MSG_ONLINE_ADD_TIMER = 15;

    public static final int MSG_DISCOVER_TIMER = 1003;

    public static final int MSG_CONNECT_TIMER = 1004;

    public static final int MSG_DISCOVER_WIFI_TIMER = 1002;

    public static final int MSG_CONNECT_DEVICE_TIMEOUT = 1000;

    public static final int MSG_DEVICE_AP_TIMEOUT = 1000;

    public static final int MSG_SEND_TIMEOUT = 5000;

    /**
     * Threshold in oauthSoftApDeviceFail. For a device without a PIN, a failure reported with this
     * much time or less left is sent down the whole-timeout path instead of failing at once.
     */
    public static final int DISCOVER_TIMEOUT_MS = 10_000;

    public static final int DISCOVER_SHORT_MS = 2000;

    /**
     * Delay of MSG_RECONNECT_TIMEOUT. If it fires while still in workflow 2,
     * handleDeviceConnectNetworkTimeout moves on as though the data had been delivered.
     */
    public static final int WHOLE_TIMEOUT_MS = 40_000;

    /**
     * Delay of the MSG_SEND_FAILURE posted by scheduleConnectTimeout and
     * handleConnectDeviceApFailure. That message carries no Integer, so handleSendFailureMsg takes
     * its generic branch.
     */
    public static final int WHOLE_TIMEOUT_LONG_MS = 70_000;

    /**
     * Overall limit chosen by sendAddDeviceTimeoutMsg when the device needs no PIN.
     */
    public static final int LONG_TIMEOUT_MS = 150_000;

    /**
     * Serves as both the wait before MSG_CONNECT_AP_FAILURE when no network id is known and the
     * period of the connect-device poll after its first one-second tick.
     */
    public static final int SHORT_TIMEOUT_MS = 5000;

    public static final String LOG_TAG = AddSoftApDeviceManager.class.getSimpleName().concat("-da-reg-softap");

    /**
     * Guards timeoutRemainingMs between sendAddDeviceTimeoutMsg and oauthSoftApDeviceFail. The
     * whole failure decision in oauthSoftApDeviceFail runs while holding it.
     */
    public static final Object LOCK = new Object();

    /**
     * Static and written by startAddSoftApDevice, so a second run in the same process replaces the
     * values the first run compares the current connection against.
     */
    public static String DEVICE_SSID = null;

    public static String DEVICE_MAC = null;

    /**
     * Set true by checkConnectDeviceWifi once the active network is the device AP, and cleared at
     * the start of each send phase. It decides whether a connect failure is final and which
     * failure code oauthSoftApDeviceFail reports.
     */
    public static boolean IS_CONNECTED = false;

    /**
     * Set by the scan callback when the device reports a received packet. It selects code 307 in
     * oauthSoftApDeviceFail.
     */
    public static boolean IS_PACKET_RECEIVED = false;

    public AddCallback callback;

    /**
     * Created on first use by assembleRegisterInfo and reused on later calls. releaseAll clears
     * its sensitive fields but keeps the object.
     */
    public DeviceConfigNetworkTask.DeviceConfigEntity2 registerInfoBuilder;

    public WifiUtils.WifiNetworkCallback networkCallbackHelper;

    public ConnectivityManager connectivityManager;

    public AddDeviceInfo addDeviceInfo;

    public String wifiPassword;

    public String deviceKey;

    public String homeId;

    /**
     * Bound to the main looper, so every step it dispatches runs on the main thread.
     */
    public DeviceMessageHandler workHandler;

    public WifiManager wifiManager;

    public AddDeviceManager registerManager;

    /**
     * Set only for no-router or agent-active products, which skip the soft-AP steps. releaseAll
     * stops it.
     */
    public DeviceNoRouterManager noRouterDeviceAdder;

    public AddCallback scanCallback;

    /**
     * The running config task that pushes data to the device. stopDeviceApConnection stops and
     * clears it, and startDeviceApConnection stops any earlier task before creating a new one.
     */
    public ConfigNetworkTaskListener deviceApConnector;

    public OnlineChecker deviceInfoFetcher;

    /**
     * Overall limit chosen in sendAddDeviceTimeoutMsg. Together with startTimeMs it gives the time
     * left in oauthSoftApDeviceFail.
     */
    public int timeoutMs;

    public long timeoutRemainingMs;

    public long startTimeMs;

    public ReportHelper reportHelper;

    /**
     * Cloud entity of the added device. handleAddDeviceSuccess reports its software and firmware
     * versions.
     */
    public HiLinkDeviceEntity addedDeviceEntity;

    /**
     * Raw register data. It is sent as is to a LocalConfigNetworkTask, or parsed into
     * registerInfoBuilder when a PIN is used.
     */
    public String registerInfo = "";

    /**
     * Network id of the device AP, where -1 means not yet known. requestNetworkConnect sets it to
     * 0, which steers scheduleConnectTimeout to its long timers.
     */
    public int networkId = -1;

    /**
     * Cached network id for the trip back to home Wi-Fi, filled by resolvePreWifiNetworkId so the
     * lookup runs once.
     */
    public int preWifiNetworkId = -1;

    /**
     * Stage of the run: -1 created, 0 fetching register data, 2 working over the device AP, 3
     * returning to home Wi-Fi, 4 polling the cloud, 100 added, 999 released.
     */
    public volatile int workflow = -1;

    /**
     * Counts one-second cloud-check ticks since the last poll, compared against
     * deviceInfoRetryLimit in handleCheckAddDeviceSuccessFromCloud.
     */
    public int deviceInfoRetryCount = 0;

    /**
     * Ticks left in the reconnect countdown. startReconnectCountdown resets it to 15 and
     * cancelReconnectCountdown to 0.
     */
    public int reconnectRetryCount = 15;

    /**
     * Keeps the config task to a single start per send phase, even though the connect-device poll
     * repeats every five seconds.
     */
    public boolean connectDeviceApStarted = false;

    public int registerInfoFailCount = 0;

    public volatile boolean receiverRegistered = false;

    /**
     * 0 means no PIN. Any other value selects the PIN path, the shorter overall timeout and the
     * structured register data.
     */
    public int pinType = 0;

    /**
     * True for no-Wi-Fi products. The home network name is then sent to the device as an empty
     * string, and the device AP is removed when the phone leaves it.
     */
    public boolean skipCredential = false;

    /**
     * Set when WifiHelper does not recognise the security of the given network name.
     * resolvePreWifiNetworkId then looks the network up with an empty password.
     */
    public boolean isSsidMismatched = false;

    /**
     * Once true, both CoAP match handlers ignore further matches. Nothing in this class sets it
     * back to false.
     */
    public boolean deviceIdMatched = false;

    public boolean isReconnectCountdownRunning = false;

    /**
     * Limits discoverSoftApDeviceConnectWifiStatus to one start per manager, since nothing here
     * clears it.
     */
    public volatile boolean isDiscoverRunning = false;

    /**
     * Network id the phone was on when the manager was built, captured by initData and preferred
     * as the network to return to.
     */
    public int preWifiNetworkIdOld = -1;

    /**
     * Ticks between cloud polls. It drops by one after each poll and never goes below 1.
     */
    public volatile int deviceInfoRetryLimit = MAX_POLL_COUNT;

    /**
     * Set by createManagerSkipAp. It makes startAddSoftApDevice resume at the send stage with
     * cached register data.
     */
    public boolean skipConnectAp = false;

    /**
     * Matches any network with Wi-Fi transport, so networkCallback hears about every Wi-Fi change
     * while registered.
     */
    public NetworkRequest networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();

    /**
     * A field initialiser, so it already exists when the constructor body calls initData, which
     * registers it with WifiStateManager.
     */
    public PriorityTask wifiStateListener = new WifiStateTask(this, 1);

    public AddDeviceManager.DeviceRegisterCallback2 deviceRegisterCallback = new SoftApVerifyCodeCallback(this);

    public Context context;

    /**
     * Assigned after initData. Only later steps use it, never construction itself.
     */
    public final CoapDiscoverClient coapClient;

    public ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Ends any run in progress through releaseAll, which cancels timers and unregisters every
     * callback.
     */
    @Override
    public void onReady() {
        releaseAll();
    }

    /**
     * initData runs first and creates workHandler, so the handler exists before anything can post
     * to it. coapClient and networkCallback come after, which works because only later steps such
     * as startAddSoftApDevice use them.
     */
    public AddSoftApDeviceManager(@NonNull Context context) {
        this.context = context;
        initData(context);

        coapClient = new CoapDiscoverClient();
        networkCallback = new NetworkStateCallback(this);
    }

    /**
     * 创建AddSoftApDeviceManager类的实例
     *
     * @param context context
     * @return AddSoftApDeviceManager instance
     */
    public static AddSoftApDeviceManager createManager(Context context) {
        // A null context yields null instead of a manager, so callers must check the result.
        if (context == null) {
            Log.warn(true, LOG_TAG, "createManager context is null");
            return null;
        }
        Log.info(true, LOG_TAG, "createManager by ", context.getClass().getName());
        return new AddSoftApDeviceManager(context);
    }

    public static DeviceMessageHandler getWorkflowHandler(AddSoftApDeviceManager addSoftApDeviceManager) {
        return addSoftApDeviceManager.workHandler;
    }

    public static AddCallback getCallback(AddSoftApDeviceManager addSoftApDeviceManager) {
        return addSoftApDeviceManager.callback;
    }

    /**
     * 创建AddSoftApDeviceManager类的实例
     *
     * @param context    上下文信息
     * @param isNeedSkip isNeedSkip
     * @return AddSoftApDeviceManager的实例
     */
    public static AddSoftApDeviceManager createManagerSkipAp(Context context, boolean isNeedSkip) {
        AddSoftApDeviceManager instance = createManager(context);
        // Passes on the null result of createManager for a null context.
        if (instance == null) {
            return null;
        }
        // Read by startAddSoftApDevice to skip the register fetch and the device AP connection.
        instance.skipConnectAp = isNeedSkip;
        return instance;
    }

    /**
     * Fills registerInfoBuilder from the JSON register data. Blank or malformed data leaves the
     * cloud fields untouched, but the network, credential and pairing fields below are still set.
     * Requires addDeviceInfo to be non-null; its only caller, startDeviceApConnection, checks
     * that.
     */
    private void assembleRegisterInfo(String data) {
        SoftApRegisterInfo tempSoftApRegisterInfo = null;
        if (!TextUtils.isEmpty(data)) {
            Log.info(true, LOG_TAG, "assembleRegisterInfoVerOne registerMessage is not null");
            // A parse failure is only logged. tempSoftApRegisterInfo then stays null and the
            // parsed-field block is skipped.
            try {
                tempSoftApRegisterInfo = JsonUtil.parseObject(data, SoftApRegisterInfo.class);
            } catch (JSONException e) {
                Log.error(true, LOG_TAG, "assembleRegisterInfoVerOne json parse exception.");
            }
        }

        if (registerInfoBuilder == null) {
            registerInfoBuilder = new DeviceConfigNetworkTask.DeviceConfigEntity2();
        }

        if (tempSoftApRegisterInfo != null) {
            registerInfoBuilder.setCode(tempSoftApRegisterInfo.getVerifyCode());
            registerInfoBuilder.setPsk(tempSoftApRegisterInfo.getPsk());
            registerInfoBuilder.setDevId(tempSoftApRegisterInfo.getDeviceId());
            registerInfoBuilder.setCloudUrl(tempSoftApRegisterInfo.getCloudUrl());

            String cloudPrimaryUrl = tempSoftApRegisterInfo.getCloudPrimaryUrl();
            // Primary and standby URLs are overwritten only when present, so a value from an
            // earlier call survives data that omits them.
            if (!TextUtils.isEmpty(cloudPrimaryUrl)) {
                registerInfoBuilder.setCloudPrimaryUrl(cloudPrimaryUrl);
                Log.info(true, LOG_TAG, "cloudPrimaryUrl is ", CommonLibUtil.fuzzyData(cloudPrimaryUrl));
            }

            String cloudStandbyUrl = tempSoftApRegisterInfo.getCloudStandbyUrl();
            if (!TextUtils.isEmpty(cloudStandbyUrl)) {
                registerInfoBuilder.setCloudStandbyUrl(cloudStandbyUrl);
                Log.info(true, LOG_TAG, "cloudStandbyUrl is ", CommonLibUtil.fuzzyData(cloudStandbyUrl));
            }

            fillCloudUrlsInfo(tempSoftApRegisterInfo);
            registerInfoBuilder.setWifiBgnSwitch(DeviceScanHelper.getWifiBgnSwitch(addDeviceInfo));
            Log.info(true, LOG_TAG, "assembleRegisterInfoVerOne softApRegisterInfo is not null");
        }

        // The time zone is set only when DeviceAddConfig returns a non-empty value, so an empty
        // value keeps the previous one.
        fillRegisterInfoNetwork();
        // deviceKey holds the home Wi-Fi password and wifiPassword its SSID (see
        // resolvePreWifiNetworkId).
        registerInfoBuilder.setPassword(deviceKey);
        registerInfoBuilder.setSsid(getCredentialForDevice(wifiPassword));
        // The PIN type selects the SPEKE type, and the PIN itself is the token the bind uses.
        registerInfoBuilder.setPairingType(pinType);
        registerInfoBuilder.setToken(addDeviceInfo.getDevicePin());
        // Band type is 1 only when the product id found for the device SSID equals "2". Any other
        // id, including a missing one, gives 0.
        registerInfoBuilder.setBandType(
                TextUtils.equals(ProductScanHelper.getInstance().getSoftApProductId(addDeviceInfo.getSsid()), "2") ? 1 : 0);
    }

    public static Context getContext(AddSoftApDeviceManager addSoftApDeviceManager) {
        return addSoftApDeviceManager.context;
    }

    public static AddDeviceInfo getAddDeviceInfo(AddSoftApDeviceManager addSoftApDeviceManager) {
        return addSoftApDeviceManager.addDeviceInfo;
    }

    private void requestReconnectCountdown() {
        startReconnectCountdown();
    }

    public static String getTag() {
        return LOG_TAG;
    }

    public static String setRegisterInfo(AddSoftApDeviceManager addSoftApDeviceManager, String registerInfo) {
        addSoftApDeviceManager.registerInfo = registerInfo;
        return registerInfo;
    }

    /**
     * Sends discovery replies to onDiscoverSoftApDevice. It runs when MSG_DISCOVER_TIMER is
     * handled.
     */
    private void registerCoapDiscoverListener() {
        coapClient.addDiscoverListener((BaseEntityModel baseEntityModel) -> onDiscoverSoftApDevice(baseEntityModel));
    }

    /**
     * Picks the entry stage by posting the message that starts it. Any other number,
     * WORKFLOW_SOFTAP included, posts nothing, and the run then waits for the overall timeout.
     */
    private void startAddDeviceWorkflow(int workflowNum) {
        Log.info(true, LOG_TAG, "startAddDeviceWorkflow enter, workflow:", workflowNum, " mWorkflow:", workflow);

        switch (workflowNum) {
            case 0:
                workflow = -1;
                workHandler.sendEmptyMessage(MSG_START_REGISTER_INFO);
                break;

            case 2:
                // Set to 0 so that handleStartSendMsgToDevice accepts its message and moves to 2.
                // MSG_DISCOVER_WIFI_TIMER is queued behind it and starts cloud polling in
                // parallel, which handleCheckAddDeviceSuccessFromCloud allows in workflow 0 or 2.
                workflow = 0;
                workHandler.sendEmptyMessage(MSG_START_SEND_DATA);
                workHandler.sendEmptyMessage(MSG_DISCOVER_WIFI_TIMER);
                break;

            case 3:
                // Jumps straight to the return-to-Wi-Fi stage, because handleStartReconnectWifi
                // acts only when workflow is 2.
                workflow = 2;
                workHandler.sendEmptyMessage(MSG_SEND_SUCCESS);
                break;

            default:
                break;
        }

        Log.info(true, LOG_TAG, "startAddDeviceWorkflow exit, workflow:", workflowNum, " mWorkflow:", workflow);
    }

    /**
     * Handled as MSG_CONNECT_TIMER DISCOVER_DELAY_MS after discovery starts, closing the discovery
     * window and cancelling every CoAP request.
     */
    private void cancelDiscoverTimer() {
        if (workHandler != null) {
            workHandler.removeMessages(MSG_DISCOVER_TIMER);
        }
        coapClient.cancelAll();
    }

    public static void onWifiChangeStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.handleWifiChangeEvent();
    }

    /**
     * Starts the once-a-second reconnect countdown unless one is already running. Each tick is an
     * MSG_ONLINE_INFO_TIMER handled by handleReconnectTick.
     */
    private void startReconnectCountdown() {
        if (isReconnectCountdownRunning) {
            return;
        }
        isReconnectCountdownRunning = true;

        if (workHandler != null) {
            // Removing before posting keeps a single tick chain, even if a tick was still queued.
            workHandler.removeMessages(MSG_ONLINE_INFO_TIMER);
            reconnectRetryCount = 15;
            workHandler.sendEmptyMessage(MSG_ONLINE_INFO_TIMER);
        }
    }

    public static void dispatchGetRegisterMsg(AddSoftApDeviceManager addSoftApDeviceManager,
            AddSoftApDeviceManager addSoftApDeviceManager2, Message message) {
        addSoftApDeviceManager.dispatchGetRegisterInfo(addSoftApDeviceManager2, message);
    }

    public static void notifyDeviceAddTimeout(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.notifyAddDeviceCallback();
    }

    public static void handleSendFailureMsgStatic(AddSoftApDeviceManager addSoftApDeviceManager, Message message) {
        addSoftApDeviceManager.handleSendFailureMsg(message);
    }

    /**
     * Stops the countdown and zeroes the count, so a tick already taken off the queue does nothing
     * more.
     */
    private void cancelReconnectCountdown() {
        if (isReconnectCountdownRunning) {
            isReconnectCountdownRunning = false;

            if (workHandler != null) {
                workHandler.removeMessages(MSG_ONLINE_INFO_TIMER);
            }
            reconnectRetryCount = 0;
        }
    }

    public static void dispatchBindEvent(AddSoftApDeviceManager addSoftApDeviceManager, TaskPayload taskPayload) {
        addSoftApDeviceManager.handleDeviceAddEvent(taskPayload);
    }

    public static void handleStartReconnectWifiStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.handleStartReconnectWifi();
    }

    /**
     * Only ever sets IS_CONNECTED to true. A disconnect is just logged; handleStartSendMsgToDevice
     * is what clears the flag.
     */
    public static void checkConnectDeviceWifi(@NonNull NetworkInfo networkInfo, @NonNull Context context) {
        if (networkInfo.isConnected()) {
            Object systemService = context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if ((systemService instanceof WifiManager) && DeviceAddConfig.isConnectedToWifi((WifiManager) systemService, DEVICE_SSID,
                    DEVICE_MAC)) {
                IS_CONNECTED = true;
            }
        } else {
            Log.warn(true, LOG_TAG, "checkConnectDeviceWifi wifi is disconnected");
        }
    }

    /**
     * Looks only at the active network. When there is none, it logs and leaves IS_CONNECTED as it
     * was.
     */
    public static void handleConnectivityAction(Context context) {
        if (context == null) {
            Log.warn(true, LOG_TAG, "handleConnectivityAction context is null");
            return;
        }
        Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (systemService instanceof ConnectivityManager) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) systemService).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                checkConnectDeviceWifi(activeNetworkInfo, context);
            } else {
                Log.warn(true, LOG_TAG, "handleConnectivityAction networkInfo is null");
            }
        }
    }

    /**
     * receiverRegistered ensures the connectivity callback is registered once per run.
     * unregisterNetworkChangeReceiver clears the flag again.
     */
    private void registerNetworkChangeReceiver() {
        if (receiverRegistered) {
            Log.info(true, LOG_TAG, "registerNetworkChangeBroadcastReceiver receiver already registered");
        } else {
            registerConnectivityCallback();

            IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            receiverRegistered = true;
        }
    }

    /**
     * Accepts the failure in workflow 3 or 4, and also in 2 when a PIN is used. Anything else is
     * ignored and the run continues, for example a device without a PIN still in workflow 2.
     */
    private void handleSendFailureMsg(Message message) {
        Log.info(true, LOG_TAG, "handleSendMsgToDeviceFailureMsg mWorkflow: ", workflow, "sIsConnected: ", IS_CONNECTED);
        boolean isWorkFlow = workflow == 3 || workflow == 4;
        boolean isNeedPin = hasPinType();
        if (isNeedPin) {
            isWorkFlow = isWorkFlow || workflow == 2;
        }
        // Only failures from the config task carry an Integer reason. The delayed MSG_SEND_FAILURE
        // from scheduleConnectTimeout has no object and falls through to the generic failure
        // below.
        if (isWorkFlow && isNeedPin && (message.obj instanceof Integer)) {
            handleSendFailureVerOne((Integer) message.obj);
            return;
        }

        if (isWorkFlow) {
            Log.info(true, LOG_TAG, "handleSendMsgToDeviceFailureMsg is right workflow");
            // Stops cloud polling and the overall timer before reporting, so neither fires after
            // this failure.
            workHandler.removeMessages(MSG_DISCOVER_WIFI_TIMER);
            workHandler.removeMessages(MSG_ADD_TIMEOUT);
            stopDeviceApConnection();
            oauthSoftApDeviceFail(303);
        }
    }

    public static void startReconnectCountdownStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.startReconnectCountdown();
    }

    private void unregisterNetworkChangeReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterConnectivityCallback();
        } else {
            Log.warn(true, LOG_TAG, "unregisterNetworkChangeBroadcastReceiver receiver not register, cann't unregister");
        }
    }

    public static void handleReconnectTickStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.handleReconnectTick();
    }

    /**
     * The manager is kept in a field so unregisterConnectivityCallback can remove the same
     * callback. A SecurityException only skips registration; the run goes on without network
     * callbacks.
     */
    private void registerConnectivityCallback() {
        Context currentContext = context;
        if (currentContext == null) {
            Log.warn(true, LOG_TAG, "registerConnectivityActionSystemBroadcast mContext is null");
            return;
        }
        Object systemService = currentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (systemService instanceof ConnectivityManager) {
            connectivityManager = (ConnectivityManager) systemService;
        }
        ConnectivityManager manager = connectivityManager;
        if (manager != null) {
            try {
                manager.registerNetworkCallback(networkRequest, networkCallback);
            } catch (SecurityException e) {
                Log.error(LOG_TAG, "registerConnectivityActionSystemBroadcast cause SecurityException.");
            }
        }
    }

    /**
     * Matches a CoAP reply to the device being added by comparing the SHA digest of its device id.
     * The first match reports status 207 and stops discovery, the countdown and all CoAP requests.
     */
    private void onCoapModel(BaseEntityModel baseEntityModel) {
        if (!(baseEntityModel instanceof CoapDiscoverSoftApDeviceEntityModel)) {
            Log.warn(true, LOG_TAG, "dealWithScanSoftApDevice response is invalid");
            return;
        }
        String receivedDeviceId = ((CoapDiscoverSoftApDeviceEntityModel) baseEntityModel).getSha256DeviceId();
        if (addDeviceInfo == null) {
            Log.warn(true, LOG_TAG, "addDeviceInfo is null");
            return;
        }
        if (TextUtils.equals(receivedDeviceId, CommonLibUtil.sha(addDeviceInfo.getDeviceId())) && !deviceIdMatched) {
            if (callback != null) {
                callback.onStatusChanged(207);
            }
            deviceIdMatched = true;
            resetPendingWork();
        }
    }

    public static void registerCoapDiscoverStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.registerCoapDiscoverListener();
    }

    /**
     * Clearing the field turns a second call into a no-op.
     */
    private void unregisterConnectivityCallback() {
        ConnectivityManager manager = connectivityManager;
        if (manager != null) {
            manager.unregisterNetworkCallback(networkCallback);
            connectivityManager = null;
        }
    }

    public static boolean setPacketReceived(boolean received) {
        IS_PACKET_RECEIVED = received;
        return received;
    }

    public static void cancelDiscoverTimerStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.cancelDiscoverTimer();
    }

    /**
     * sendAddDeviceTimeoutMsg
     */
    private void sendAddDeviceTimeoutMsg() {
        // For example, a PIN device gets 60 000 ms and any other device 150 000 ms. startTimeMs
        // records the start so oauthSoftApDeviceFail can work out the time left.
        timeoutMs = hasPinType() ? CONNECT_TIMEOUT_MS : LONG_TIMEOUT_MS;
        synchronized (LOCK) {
            timeoutRemainingMs = timeoutMs;
        }
        Log.info(true, LOG_TAG, "sendAddDeviceTimeoutMsg left time = ", timeoutMs);

        // Removing first keeps exactly one overall timer pending, even when a run restarts.
        workHandler.removeMessages(MSG_ADD_TIMEOUT);
        workHandler.sendEmptyMessageDelayed(MSG_ADD_TIMEOUT, timeoutMs);
        startTimeMs = System.currentTimeMillis();
    }

    public static void handleOnlineDeviceInfoStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.handleStartGetOnlineDeviceInfo();
    }

    /**
     * Reports status 226 and asks the cloud for register data through registerManager. The answer
     * comes back through deviceRegisterCallback. With a null registerManager no request is made.
     */
    private void getDeviceRegisterInfo() {
        Log.info(true, LOG_TAG, "getDeviceRegisterInfo enter");
        if (callback != null) {
            callback.onStatusChanged(226);
        }

        if (registerManager != null) {
            registerManager.registerDevice(homeId, addDeviceInfo, deviceRegisterCallback);
        }
    }

    public static void checkAddDeviceSuccessStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.handleCheckAddDeviceSuccessFromCloud();
    }

    /**
     * Legacy connect path. It looks up the saved open network for DEVICE_SSID once, caches it in
     * networkId, and connects on a worker thread whose result is only logged.
     * handleConnectDeviceTimer judges progress by polling the current connection.
     */
    private void startConnectDeviceAp() {
        Log.info(true, LOG_TAG, "startConnectDeviceAp enter");
        if (wifiManager == null) {
            Log.warn(true, LOG_TAG, "startConnectDeviceAp mWifiManager is null");
            return;
        }

        if (networkId < 0) {
            networkId = WifiHelper.getOpenNetworkId(wifiManager, DEVICE_SSID, false);
        }
        if (networkId < 0) {
            Log.warn(true, LOG_TAG, "startConnectDeviceAp ", networkId);
            return;
        }

        ThreadTaskExecutor.getInstance().execute(() -> logConnectDeviceApResult());
    }

    public static void handleAddDeviceSuccessStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.handleAddDeviceSuccess2();
    }

    /**
     * Same lookup and caching as startConnectDeviceAp, but it reconnects by id. The connect-device
     * poll calls it while the phone is not yet on the device AP.
     */
    private void reconnectDeviceAp() {
        Log.info(true, LOG_TAG, "reconnectDeviceAp enter, network id: ", networkId);
        if (wifiManager == null) {
            Log.warn(true, LOG_TAG, "reconnectDeviceAp mWifiManager is null");
            return;
        }

        if (networkId < 0) {
            networkId = WifiHelper.getOpenNetworkId(wifiManager, DEVICE_SSID, false);
        }

        if (networkId < 0) {
            Log.warn(true, LOG_TAG, "reconnectDeviceAp network id: ", networkId);
            return;
        }

        ThreadTaskExecutor.getInstance().execute(() -> logReconnectDeviceApResult());
    }

    public static int getWorkflow(AddSoftApDeviceManager addSoftApDeviceManager) {
        return addSoftApDeviceManager.workflow;
    }

    public static void handleGetRegisterInfoFailureStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.handleGetRegisterInfoFailure();
    }

    /**
     * Adds a listener that feeds replies to handleCoapModel. It is called on every countdown tick,
     * so each tick adds another listener.
     */
    private void registerCoapListener() {
        coapClient.addListener((BaseEntityModel baseEntityModel) -> handleCoapModel(baseEntityModel));
    }

    /**
     * Legacy return path to home Wi-Fi. It records the registration start time before resolving
     * the network id, then connects on a worker thread.
     */
    private void startConnectPreWifiAp() {
        Log.info(true, LOG_TAG, "startConnectPreWifiAp enter");
        ConfigTimingReporter.getInstance().setRegStartMillis(System.currentTimeMillis());
        int prevNetworkId = resolvePreWifiNetworkId();
        if (prevNetworkId < 0) {
            Log.warn(true, LOG_TAG, "startConnectPreWifiAp network id: ", prevNetworkId);
            return;
        }

        ThreadTaskExecutor.getInstance().execute(() -> logPreWifiConnectResult(prevNetworkId));
    }

    private void oauthSoftApDeviceFail(int errorCode) {
        synchronized (LOCK) {
            Log.info(true, LOG_TAG, "oauthSoftApDeviceFail enter");
            // Example: without a PIN, with timeoutMs at 150 000 and 145 000 ms elapsed, 5 000 ms
            // are left. That is not above DISCOVER_TIMEOUT_MS, so MSG_ADD_TIMEOUT is posted now
            // and the run ends as a whole timeout with 304. With 30 000 ms elapsed, 120 000 ms are
            // left and the failure is reported now.
            timeoutRemainingMs = timeoutMs - (System.currentTimeMillis() - startTimeMs);
            Log.info(true, LOG_TAG, "oauthSoftApDeviceFail left time = ", timeoutRemainingMs);
            // 剩余时间不足时不立即失败，交由整体超时处理
            if (hasPinType() || timeoutRemainingMs > DISCOVER_TIMEOUT_MS) {
                // The callback gets errorCode first, then a second code for how far the device
                // got: 307 if it reported a packet, else 308 if the phone joined its AP, else 309.
                if (callback != null) {
                    callback.onFailure(errorCode);
                }
                if (reportHelper != null) {
                    reportHelper.reportFailure(OAUTH_FAILURE_DESC, String.valueOf(4));
                }
                if (callback != null) {
                    callback.onFailure(IS_PACKET_RECEIVED ? Integer.valueOf(307)
                            : IS_CONNECTED ? Integer.valueOf(308) : Integer.valueOf(309));
                }
                StatisticsReporter.reportObjects(false, LOG_TAG, "errcd=a0001000001", "| connected to network failed");
                // releaseAll sets workflow to 999, so any handler message still pending is
                // dropped.
                releaseAll();
                return;
            }
            // Replacing the delayed overall timer with an immediate one ends the run through
            // handleAddDeviceWholeTimeout.
            workHandler.removeMessages(MSG_ADD_TIMEOUT);
            workHandler.sendEmptyMessage(MSG_ADD_TIMEOUT);
        }
    }

    public static void handleConnectDeviceApFailureStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.handleConnectDeviceApFailure();
    }

    public static void handleDeviceBindFailedStatic(AddSoftApDeviceManager addSoftApDeviceManager, Message message) {
        addSoftApDeviceManager.handleDeviceBindFailedMsg(message);
    }

    public static void dispatchSendMsg(AddSoftApDeviceManager addSoftApDeviceManager, AddSoftApDeviceManager addSoftApDeviceManager2, Message message) {
        addSoftApDeviceManager.dispatchSendMsgMessage(addSoftApDeviceManager2, message);
    }

    public static void handleDeviceConnectNetworkTimeoutStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.handleDeviceConnectNetworkTimeout();
    }

    public static void dispatchBindFailedEvent(AddSoftApDeviceManager addSoftApDeviceManager, TaskPayload taskPayload) {
        addSoftApDeviceManager.handleDeviceBindFailedEvent(taskPayload);
    }

    public static void handleConnectivityActionStatic(Context context) {
        handleConnectivityAction(context);
    }

    public static void releaseOnTimeoutStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.releaseOnTimeout();
    }

    /**
     * Fires WHOLE_TIMEOUT_MS after scheduleConnectTimeout. If still in workflow 2, it treats the
     * data as delivered, moves on to the return-to-Wi-Fi stage and stops the config task.
     */
    public final void handleDeviceConnectNetworkTimeout() {
        Log.info(true, LOG_TAG, "handleDeviceConnectNetworkTimeoutMsg mWorkflow: ", workflow);
        if (workflow == 2) {
            workHandler.sendEmptyMessage(MSG_SEND_SUCCESS);
            stopDeviceApConnection();
        }
    }

    /**
     * Returns the network id to go back to, or -1 when there is none. The result is cached in
     * preWifiNetworkId, so later calls skip the lookup.
     */
    public final int resolvePreWifiNetworkId() {
        if (wifiManager == null) {
            Log.warn(true, LOG_TAG, "reconnectPreWifiAp mWifiManager is null");
            return NETWORK_ID_INVALID;
        }

        String password = deviceKey;
        // For no-Wi-Fi products, an empty network name means there is nothing to return to. The
        // phone leaves the device AP and forgets it, and -1 stops the caller from reconnecting.
        if (skipCredential) {
            if (TextUtils.isEmpty(wifiPassword)) {
                Log.info(true, LOG_TAG, "disconnect current device ssid.");
                WifiUtils.disableCurrentWifiNetwork(context, null);
                WifiHelper.removeNetworkBySsid(wifiManager, DEVICE_SSID);
                return NETWORK_ID_INVALID;
            } else {
                if (isSsidMismatched) {
                    password = "";
                } else {
                    // 移除当前连接的设备热点，并恢复上一次的Wi-Fi连接
                    WifiHelper.removeNetworkBySsid(wifiManager, DEVICE_SSID);
                    // Prefers the network the phone was on when the manager was built. If that was
                    // unknown, any cached id is kept.
                    int oldNetworkId = preWifiNetworkIdOld;
                    preWifiNetworkId = oldNetworkId < 0 ? preWifiNetworkId : oldNetworkId;
                }
            }
        }

        if (preWifiNetworkId < 0) {
            // Looks up only while the id is still unknown. The lookup also gets the device SSID
            // and the original id.
            preWifiNetworkId = WifiHelper.getNetworkId2(wifiManager, wifiPassword, password, DEVICE_SSID, preWifiNetworkIdOld);
        }

        return preWifiNetworkId;
    }

    public static void handleAddDeviceWholeTimeoutStatic(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.handleAddDeviceWholeTimeout();
    }

    /**
     * Calling it again is harmless, because the second call finds the field null.
     */
    private void stopDeviceApConnection() {
        Log.info(true, LOG_TAG, "stopDeviceApConnection enter");
        if (deviceApConnector != null) {
            deviceApConnector.stop();
            deviceApConnector = null;
        }
    }

    /**
     * With a known device id, the cloud is asked about that device. Without one, the home's device
     * list is fetched and matched by product id and SN suffix.
     */
    private void pollDeviceInfo() {
        if (this.addDeviceInfo == null || TextUtils.isEmpty(this.addDeviceInfo.getDeviceId())) {
            getHomeHilinkDevices();
        } else {
            queryDeviceInfoFromCloud();
        }
    }

    /**
     * Starts the task that delivers network and register data over the device AP to
     * broadcastAddress. The outcome comes back through scanCallback as handler messages.
     */
    private void startDeviceApConnection(String broadcastAddress) {
        Log.info(true, LOG_TAG, "startDeviceApConnection enter");
        if (addDeviceInfo == null) {
            Log.warn(true, LOG_TAG, "startDeviceApConnection device info is null");
            return;
        }
        CommonLibUtil.fuzzyHalfData(wifiPassword);
        CommonLibUtil.fuzzyHalfData(registerInfo);
        // The fields get the values assigned below: ssid gets wifiPassword, or an empty string for
        // no-Wi-Fi products, and deviceMac gets deviceKey.
        MulticastInfo multicastInfo = new MulticastInfo(0);
        multicastInfo.ssid = getCredentialForDevice(wifiPassword);
        multicastInfo.deviceMac = deviceKey;
        multicastInfo.deviceSn = addDeviceInfo.getDeviceSn();
        multicastInfo.encryptMode = addDeviceInfo.getEncryptMode();
        multicastInfo.deviceSsid = addDeviceInfo.getSsid();
        // Stops any earlier task first, so only one runs at a time.
        stopDeviceApConnection();
        // A PIN device gets the structured builder filled from the register data. Other devices
        // get the raw registerInfo string.
        if (hasPinType()) {
            assembleRegisterInfo(registerInfo);
            deviceApConnector =
                    new DeviceConfigNetworkTask(registerInfoBuilder, addDeviceInfo.getMac(), multicastInfo, broadcastAddress, scanCallback);
        } else {
            deviceApConnector = new LocalConfigNetworkTask(addDeviceInfo.getMac(), multicastInfo, broadcastAddress, registerInfo, scanCallback);
        }
        deviceApConnector.start(context);
    }

    /**
     * Requires addDeviceInfo and its device id; pollDeviceInfo calls this only when both are
     * present. CloudDeviceQueryCallback handles the answer.
     */
    public final void queryDeviceInfoFromCloud() {
        CloudDeviceQueryCallback onlineCallback = new CloudDeviceQueryCallback(this);
        deviceInfoFetcher.checkOnline(homeId, addDeviceInfo.getDeviceId(), onlineCallback);
    }

    /**
     * Cancels every stage timer and reports 1023 before releasing. Requires callback to be set,
     * since onFailure is called on it directly.
     */
    private void abortAddDevice() {
        workHandler.removeMessages(MSG_CONNECT_DEVICE_TIMER);
        resetPendingWork();
        workHandler.removeMessages(MSG_DISCOVER_WIFI_TIMER);
        workHandler.removeMessages(MSG_SEND_FAILURE);
        workHandler.removeMessages(MSG_ADD_TIMEOUT);
        workHandler.removeMessages(MSG_CONNECT_AP_FAILURE);
        callback.onFailure(1023);
        releaseAll();
    }

    /**
     * Cancels the discovery machinery: the three discovery timers, every CoAP request and the
     * reconnect countdown. Stage timers such as MSG_ADD_TIMEOUT stay pending.
     */
    private void resetPendingWork() {
        if (workHandler != null) {
            workHandler.removeMessages(MSG_DEVICE_AP_TIMER);
            workHandler.removeMessages(MSG_DISCOVER_TIMER);
            workHandler.removeMessages(MSG_CONNECT_TIMER);
        }
        coapClient.cancelAll();
        cancelReconnectCountdown();
    }

    /**
     * When Wi-Fi is connected it logs the current and device SSIDs. It changes no state.
     */
    public final void handleWifiChangeEvent() {
        if (!WifiUtils.isWifiConnected(context)) {
            Log.warn(true, LOG_TAG, "handleWifiChangeEventMsg network is not connected");
            return;
        }
        String ssid = DeviceAddConfig.unquoteValue(WifiUtils.getWifiSsid(context), "");
        Log.info(true, LOG_TAG, "handleWifiChangeEventMsg mWorkflow: ", workflow, "currentConnectedSsid:", CommonLibUtil.fuzzyData(ssid), "sDeviceSsid: ",
                CommonLibUtil.fuzzyData(DEVICE_SSID));
    }

    /**
     * Releases first, so the 310 failure reaches the callback after every timer is gone. It is
     * reached when the new-API connect reports -1.
     */
    public final void releaseOnTimeout() {
        releaseAll();
        if (callback != null) {
            callback.onFailure(310);
        }
    }

    /**
     * Reports code 311 through onSuccess, not onFailure. It is posted when the new-API connect
     * reports 0.
     */
    public final void notifyAddDeviceCallback() {
        if (callback != null) {
            callback.onSuccess(Integer.valueOf(311));
        }
    }

    /**
     * Ends the run with code 304. It leaves the device AP only when the phone is still on it or on
     * no Wi-Fi at all, so a phone already on another network is not moved.
     */
    public final void softApDeviceNetworkConfigTimeout() {
        StatisticsReporter.reportObjects(false, LOG_TAG, "errcd=a0001000005", "|register device to network timeout");

        boolean isNetworkConnected = WifiUtils.isWifiConnected(context);
        Log.info(true, LOG_TAG, "softApDeviceNetworkConfigTimeout isNetworkConnected = ", isNetworkConnected);
        if (isNetworkConnected) {
            String currentConnectedSsid = DeviceAddConfig.unquoteValue(WifiUtils.getWifiSsid(context), "");
            Log.info(true, LOG_TAG, "softApDeviceNetworkConfigTimeout currentConnectedSsid = ", CommonLibUtil.fuzzyData(currentConnectedSsid),
                    " sDeviceSsid = ", CommonLibUtil.fuzzyData(DEVICE_SSID));
            // 此处如果网络已切换，无需调用resetWifiConnection
            if (TextUtils.equals(currentConnectedSsid, DEVICE_SSID)) {
                resetWifiConnection();
            }
        } else {
            resetWifiConnection();
        }

        if (callback != null) {
            callback.onFailure(304);
        }
        releaseAll();
    }

    public final void dispatchGetRegisterInfo(AddSoftApDeviceManager addSoftApDeviceManager, Message message) {
        if (addSoftApDeviceManager == null || message == null) {
            return;
        }

        switch (message.what) {
            case MSG_START_REGISTER_INFO:
                addSoftApDeviceManager.handleStartGetRegisterInfo();
                break;

            case MSG_REGISTER_INFO_SUCCESS:
                addSoftApDeviceManager.handleGetRegisterInfoSuccess();
                break;

            default:
                break;
        }
    }

    /**
     * Requires registerInfoBuilder to exist; assembleRegisterInfo creates it before calling this.
     */
    public final void fillRegisterInfoNetwork() {
        String timeZoneId = DeviceAddConfig.getTimeZoneId();
        if (!TextUtils.isEmpty(timeZoneId)) {
            registerInfoBuilder.setTimeZoneId(timeZoneId);
        }
        String timeZoneDisplay = DeviceAddConfig.getGmtOffset();
        if (!TextUtils.isEmpty(timeZoneDisplay)) {
            registerInfoBuilder.setTimeZoneDisplay(timeZoneDisplay);
        }
    }

    /**
     * Releases before reporting, so the callback runs with every timer gone. The result carries
     * addDeviceInfo's device id, which a cloud match may have replaced, or an empty string.
     */
    public final void handleAddDeviceSuccess() {
        if (addedDeviceEntity != null && addedDeviceEntity.getDeviceInfo() != null) {
            ConfigTimingReporter.getInstance().setDevSwVersion(addedDeviceEntity.getDeviceInfo().getSoftwareVersion());
            ConfigTimingReporter.getInstance().setDevFwVersion(addedDeviceEntity.getDeviceInfo().getFirmwareVersion());
        }

        StatisticsReporter.reportObjects(false, LOG_TAG, "errcd=a0001000000", "|ADD device success");

        releaseAll();

        if (callback != null) {
            DeviceRegisterResult result = new DeviceRegisterResult();
            result.setDeviceId(addDeviceInfo != null ? addDeviceInfo.getDeviceId() : "");
            callback.onSuccess(result);
        }
    }

    /**
     * Accepts only a HiLinkDeviceEntity under entity_key whose device id equals the one being
     * added. Its result code is passed on as the MSG_BIND_FAILED object.
     */
    public final void handleDeviceBindFailedEvent(TaskPayload taskPayload) {
        SafeIntent safeIntent = getEventIntent(taskPayload);
        if (safeIntent == null) {
            Log.warn(true, LOG_TAG, "handleDeviceBindFailedEvent safeIntent is null");
            return;
        }

        Log.info(true, LOG_TAG, "handleDeviceBindFailedEvent mWorkflow: ", workflow);
        Serializable serializableEntity = safeIntent.getSerializableExtra("entity_key");
        if (!(serializableEntity instanceof HiLinkDeviceEntity)) {
            Log.warn(true, LOG_TAG, "handleDeviceBindFailedEvent serializableEntity is no HiLinkDeviceEntity");
            return;
        }

        HiLinkDeviceEntity entity = (HiLinkDeviceEntity) serializableEntity;
        if (addDeviceInfo == null) {
            Log.warn(true, LOG_TAG, "handleDeviceBindFailedEvent mAddDeviceInfo is null");
            return;
        }

        Log.info(true, LOG_TAG, "handleDeviceBindFailedEvent mDeviceId = ", CommonLibUtil.fuzzyData(addDeviceInfo.getDeviceId()), " entity.getDeviceId() = ",
                CommonLibUtil.fuzzyData(entity.getDeviceId()));
        if (TextUtils.equals(addDeviceInfo.getDeviceId(), entity.getDeviceId())) {
            workHandler.obtainMessage(MSG_BIND_FAILED, entity.getResultCode()).sendToTarget();
            Log.info(true, LOG_TAG, "handleDeviceBindFailedEvent code = ", entity.getResultCode());
        }
    }

    /**
     * Reaches the device AP by one of three routes. If already on it, only timers are set. On the
     * legacy API it connects by saved network id and sets timers. On the new API it requests the
     * network, and onDeviceConnectResult sets timers from the result.
     */
    public final void connectDeviceFlow() {
        if (DeviceAddConfig.isConnectedToWifi(wifiManager, DEVICE_SSID, DEVICE_MAC)) {
            Log.info(true, LOG_TAG, "no need Connect Device");
            // networkId may still be -1 here. In that case scheduleConnectTimeout rechecks the
            // connection in five seconds instead of arming the long timers.
            scheduleConnectTimeout();
            return;
        }
        Log.info(true, LOG_TAG, "need Connect Device");
        if (!isNewWifiApi()) {
            startConnectDeviceAp();
            scheduleConnectTimeout();
            return;
        }
        requestNetworkConnect((errorCode, errorMessage, data) -> onDeviceConnectResult(errorCode, errorMessage, data));
    }

    public final void handleCoapModel(BaseEntityModel baseEntityModel) {
        if (baseEntityModel != null) {
            onCoapModel(baseEntityModel);
        }
    }

    /**
     * Caches the register data and device id so a manager made with createManagerSkipAp can
     * resume. It is called when the new-API connect reports -1.
     */
    public final void saveRegisterInfo() {
        Log.info(true, LOG_TAG, "save RegisterInfo()");
        if (addDeviceInfo != null) {
            RegisterInfoCache.getInstance().setDeviceId(addDeviceInfo.getDeviceId());
        }
        RegisterInfoCache.getInstance().setRegisterInfo(registerInfo);
    }

    /**
     * Counterpart of saveRegisterInfo. It replaces the device id and register data with the cached
     * values before the run enters the send stage.
     */
    public final void restoreRegisterInfo() {
        if (addDeviceInfo != null) {
            addDeviceInfo.setDeviceId(RegisterInfoCache.getInstance().getDeviceId());
        }
        registerInfo = RegisterInfoCache.getInstance().getRegisterInfo();
    }

    /**
     * Only versions "1" and "2" can use a PIN. Any other value, null included, gives 0 without
     * consulting the product table.
     */
    public final int isSupportDevicePin(String productId, String version) {
        Log.info(true, LOG_TAG, "isSupportDevicePin version ", version);
        if (!"1".equals(version) && !"2".equals(version)) {
            return 0;
        }
        return getPinTypeWithMainHelp(productId);
    }

    public final void dispatchSendMsgMessage(AddSoftApDeviceManager addSoftApDeviceManager, Message message) {
        if (addSoftApDeviceManager == null || message == null) {
            return;
        }

        switch (message.what) {
            case MSG_SEND_TO_DEVICE_SUCCESS:
                addSoftApDeviceManager.handleSendMsgToDeviceSuccess();
                break;

            case MSG_START_SEND_DATA:
                addSoftApDeviceManager.handleStartSendMsgToDevice();
                break;

            case MSG_CONNECT_DEVICE_TIMER:
                addSoftApDeviceManager.handleConnectDeviceTimer();
                break;

            default:
                break;
        }
    }

    /**
     * Creates the handler, callbacks and helpers, and records the network id the phone is on now,
     * which later lets resolvePreWifiNetworkId return to it.
     */
    public final void initData(@NonNull Context context) {
        workflow = -1;
        registerManager = AddDeviceManager.createAddDeviceManager(context);
        // Uses the Object overload of the adapter constructor, which casts back to the manager.
        scanCallback = new ScanDeviceCallbackAdapter((Object) this);
        workHandler = new DeviceMessageHandler(this);
        deviceInfoFetcher = new OnlineChecker();
        WifiManager manager = WifiHelper.getWifiManager();
        wifiManager = manager;
        if (manager != null) {
            WifiInfo connectionInfo = manager.getConnectionInfo();
            if (connectionInfo != null) {
                preWifiNetworkIdOld = connectionInfo.getNetworkId();
                Log.info(true, LOG_TAG, "initData old network id: ", preWifiNetworkIdOld);
            }
        }
        // Registered here and removed again in releaseAll.
        WifiStateManager.getInstance().registerListener(wifiStateListener);
    }

    /**
     * Returns null unless the payload is an Intent, so callers stop at a missing or foreign
     * payload.
     */
    public final SafeIntent getEventIntent(TaskPayload taskPayload) {
        if (taskPayload == null) {
            Log.warn(true, LOG_TAG, "getEventIntent event is null");
            return null;
        }
        Object payload = taskPayload.getPayload();
        if (!(payload instanceof Intent)) {
            Log.warn(true, LOG_TAG, "getEventIntent intent is null");
            return null;
        }
        return new SafeIntent((Intent) payload);
    }

    public final void logPreWifiConnectResult(int networkIdPre) {
        Log.info(true, LOG_TAG, "startConnectPreWifiAp isSuccess: ", WifiHelper.connectNetwork(wifiManager, networkIdPre));
    }

    /**
     * No-Wi-Fi products send an empty string instead of the value passed in.
     */
    public final String getCredentialForDevice(String userCredential) {
        if (skipCredential) {
            return "";
        }
        return userCredential;
    }

    public static void abortAddDeviceFromHandler(AddSoftApDeviceManager addSoftApDeviceManager) {
        addSoftApDeviceManager.abortAddDevice();
    }

    /**
     * Requires a non-null addDeviceInfoParam. It stores the run's inputs, including the static
     * SSID and MAC. An empty device SSID fails with 301; otherwise it arms the overall timer and
     * then posts the entry stage.
     */
    public final void startAddSoftApDevice(int workflowNum, AddDeviceInfo addDeviceInfoParam, String wifiPasswordParam, String deviceKeyParam) {
        Log.info(true, LOG_TAG, "startAddSoftApDevice workflow = ", workflowNum, " addDeviceInfo = ", addDeviceInfoParam);
        addDeviceInfo = addDeviceInfoParam;
        DEVICE_SSID = addDeviceInfoParam.getSsid();
        DEVICE_MAC = addDeviceInfo.getMac();
        wifiPassword = wifiPasswordParam;
        deviceKey = deviceKeyParam;
        // Computed from the network name argument; see isSsidMismatched for its effect.
        isSsidMismatched = !WifiHelper.hasKnownSecurity(context, wifiPasswordParam);

        if (TextUtils.isEmpty(DEVICE_SSID)) {
            Log.warn(true, LOG_TAG, "startAddSoftApDevice sDeviceSsid is empty");
            if (callback != null) {
                callback.onFailure(301);
            }
            return;
        }

        // Callbacks and the overall timer come before the first stage message, so a stage that
        // never answers still ends by timeout.
        registerNetworkChangeReceiver();
        sendAddDeviceTimeoutMsg();

        if (skipConnectAp) {
            Log.info(true, LOG_TAG, "mIsNeedSkipConnectAp : true");
            // Cached data from saveRegisterInfo stands in for the register fetch, and entry number
            // 2 starts at the send stage.
            restoreRegisterInfo();
            workflowNum = 2;
        }

        startAddDeviceWorkflow(workflowNum);

        // Handlers null-check reportHelper before use, so a run that failed above with 301 never
        // reports through it.
        reportHelper = new ReportHelper("softApDeviceMode");
        reportHelper.start();
    }

    /**
     * Result of the new-API connect. -1 saves the register data and ends the run with 310. 0
     * reports 311 through onSuccess and re-arms the overall timer with the full timeoutMs, not the
     * time left. Every result except -1 then arms the connect timers.
     */
    public final void onDeviceConnectResult(int ret, String message, Object data) {
        if (ret == -1) {
            saveRegisterInfo();
            workHandler.removeMessages(MSG_PRE_WIFI_TIMEOUT);
            workHandler.sendEmptyMessage(MSG_PRE_WIFI_TIMEOUT);
            return;
        }
        if (ret == 0) {
            workHandler.removeMessages(MSG_NETWORK_TIMEOUT);
            workHandler.sendEmptyMessage(MSG_NETWORK_TIMEOUT);
            workHandler.sendEmptyMessageDelayed(MSG_ADD_TIMEOUT, timeoutMs);
        }
        scheduleConnectTimeout();
    }

    /**
     * The helper is created once and reused. The overall timer is removed here, and only a 0
     * result in onDeviceConnectResult arms it again.
     */
    public final void requestNetworkConnect(BaseCallback baseCallback) {
        if (networkCallbackHelper == null) {
            networkCallbackHelper = new WifiUtils.WifiNetworkCallback(
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE), baseCallback);
        }
        workHandler.removeMessages(MSG_ADD_TIMEOUT);
        WifiUtils.connectOpenWifiAp(context, DEVICE_SSID, "", CONNECT_TIMEOUT_MS, networkCallbackHelper);
        // 0 marks that a connection was requested. scheduleConnectTimeout treats any id of 0 or
        // more as known.
        networkId = 0;
    }

    /**
     * Chooses the PIN type and the path for the product, then hands off either to
     * DeviceNoRouterManager or to startAddSoftApDevice with entry stage 0.
     */
    public final void startAddSoftApDeviceInternal(AddDeviceInfo addDeviceInfoInside, String wifiPasswordInside, String deviceKeyInside) {
        Log.info(true, LOG_TAG, "startAddSoftApDevice mWorkflow:", workflow);

        // Without a home SSID in the device's Wi-Fi info, PIN support depends on the soft-AP
        // version, taken from the SSID parameters or looked up by device SSID. Otherwise the
        // product table decides directly.
        if (addDeviceInfoInside.getWifiInfo() == null || TextUtils.isEmpty(addDeviceInfoInside.getWifiInfo().getWifiSsid())) {
            String softApProductId = "";
            if (addDeviceInfoInside.getSsidParam() != null && !TextUtils.isEmpty(addDeviceInfoInside.getSsidParam().getVersion())) {
                softApProductId = addDeviceInfoInside.getSsidParam().getVersion();
            } else {
                softApProductId = ProductScanHelper.getInstance().getSoftApProductId(addDeviceInfoInside.getSsid());
            }
            pinType = isSupportDevicePin(addDeviceInfoInside.getProductId(), softApProductId);
        } else {
            pinType = getPinTypeWithMainHelp(addDeviceInfoInside.getProductId());
        }

        Log.info(true, LOG_TAG, "startAddSoftApDevice mPinType: ", pinType);

        // No-router and agent-active products are handed whole to DeviceNoRouterManager and skip
        // every soft-AP step below.
        if (DeviceScanHelper.isNoRouter(addDeviceInfoInside.getProductId()) || DeviceScanHelper.isAgentActive(addDeviceInfoInside.getProductId())) {
            // 无路由器的新设备(wifi)配网创建对象
            Log.info(true, LOG_TAG, "This device is wifi device using in no router case, product id is ", addDeviceInfoInside.getProductId());
            noRouterDeviceAdder = new DeviceNoRouterManager();
            noRouterDeviceAdder.startAddDevice(addDeviceInfoInside, callback);
        } else {
            skipCredential = DeviceScanHelper.isNoWifi(addDeviceInfoInside.getProductId());
            // With a callback set, an empty network name ends the run with 301. onConfigure always
            // sets the callback first, so from there this path returns.
            if (!skipCredential && TextUtils.isEmpty(wifiPasswordInside)) {
                Log.warn(true, LOG_TAG, "startAddSoftApDevice wifi name is empty");
                if (callback != null) {
                    callback.onFailure(301);
                    return;
                }
            }

            startAddSoftApDevice(0, addDeviceInfoInside, wifiPasswordInside, deviceKeyInside);
        }
    }

    /**
     * App name and service name are written as fixed values whenever the received field is
     * non-empty; the received text is only logged. URL keys and the country code are copied as
     * received.
     */
    public final void fillCloudUrlsInfo(SoftApRegisterInfo softApRegisterInfo) {
        // 将注册信息 app name 填入对应字段
        String appName = softApRegisterInfo.getAppName();
        if (!TextUtils.isEmpty(appName)) {
            registerInfoBuilder.setAppName("smarthome");
            Log.info(true, LOG_TAG, "app name is ", CommonLibUtil.fuzzyData(appName));
        }

        // 将注册信息 service name 填入对应字段
        String serviceName = softApRegisterInfo.getServiceName();
        if (!TextUtils.isEmpty(serviceName)) {
            registerInfoBuilder.setServiceName("com.huawei.cloud.wisedevice");
            Log.info(true, LOG_TAG, "service name is ", CommonLibUtil.fuzzyData(serviceName));
        }

        // 将注册信息 primary url key 填入对应字段
        String primaryUrlKey = softApRegisterInfo.getCloudPrimaryUrlKey();
        if (!TextUtils.isEmpty(primaryUrlKey)) {
            registerInfoBuilder.setCloudPrimaryUrlKey(primaryUrlKey);
            Log.info(true, LOG_TAG, "primaryUrlKey is ", CommonLibUtil.fuzzyData(primaryUrlKey));
        }

        // 将注册信息 standby url key 填入对应字段
        String standbyUrlKey = softApRegisterInfo.getCloudStandbyUrlKey();
        if (!TextUtils.isEmpty(standbyUrlKey)) {
            registerInfoBuilder.setCloudStandbyUrlKey(standbyUrlKey);
            Log.info(true, LOG_TAG, "standbyUrlKey is ", CommonLibUtil.fuzzyData(standbyUrlKey));
        }

        // 设备当前所在国家码
        String countryCode = softApRegisterInfo.getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            registerInfoBuilder.setCountryCode(countryCode);
            Log.info(true, LOG_TAG, "countryCode is ", CommonLibUtil.fuzzyData(countryCode));
        }
    }

    // 按产品ID与SN末位判断云端设备是否为待添加设备
    public final boolean isSameDeviceSnSuffix(HiLinkDeviceEntity deviceEntity) {
        // Matches when the product ids are equal and non-empty and the last SN characters are
        // equal ignoring case. For example, SNs ending in "a" and "A" match. Only one character is
        // compared, so two devices of the same product whose SNs end alike also match.
        if (addDeviceInfo == null || deviceEntity == null) {
            return false;
        }

        DeviceInfoEntity attachedDeviceInfo = deviceEntity.getDeviceInfo();
        if (attachedDeviceInfo == null) {
            return false;
        }

        String expectedProductId = addDeviceInfo.getProductId();
        String actualProductId = attachedDeviceInfo.getProductId();
        if (TextUtils.isEmpty(expectedProductId) || TextUtils.isEmpty(actualProductId) || !TextUtils.equals(expectedProductId, actualProductId)) {
            return false;
        }

        String actualSn = attachedDeviceInfo.getSn();
        String expectedSn = addDeviceInfo.getDeviceSn();
        CommonLibUtil.fuzzyData(actualSn);
        CommonLibUtil.fuzzyData(expectedSn);
        if (TextUtils.isEmpty(actualSn)) {
            Log.info(true, LOG_TAG, "sn is null");
            return false;
        }
        if (TextUtils.isEmpty(expectedSn)) {
            Log.info(true, LOG_TAG, "enterSn is null");
            return false;
        }

        // Both SNs are non-empty at this point, so length() - 1 is a valid index.
        String actualSnLastString = actualSn.substring(actualSn.length() - 1);
        String expectedSnLastString = expectedSn.substring(expectedSn.length() - 1);
        actualSnLastString.length();
        expectedSnLastString.length();
        CommonLibUtil.fuzzyData(actualSnLastString);
        CommonLibUtil.fuzzyData(expectedSnLastString);
        return actualSnLastString.equalsIgnoreCase(expectedSnLastString);
    }

    /**
     * Entry point of a run. A null callback returns silently, while an empty homeId or a null info
     * fails with 301. The callback and homeId are stored before info is checked.
     */
    @Override
    public void onConfigure(String homeId, String password, String key, AddDeviceInfo info, AddCallback callBack) {
        ConfigTimingReporter.getInstance().setCfgStartMillis(System.currentTimeMillis());
        if (callBack == null) {
            Log.warn(true, LOG_TAG, "startAddSoftApDevice callback is null");
            return;
        }

        if (TextUtils.isEmpty(homeId)) {
            Log.warn(true, LOG_TAG, "startAddSoftApDevice homeId is empty");
            callBack.onFailure(301);
            return;
        }
        callback = callBack;
        this.homeId = homeId;

        if (info == null) {
            Log.warn(true, LOG_TAG, "startAddSoftApDevice device info is null");
            callback.onFailure(301);
            return;
        }

        startAddSoftApDeviceInternal(info, password, key);
    }

    /**
     * Does nothing on the new API. On the legacy path it reconnects to the device AP by network
     * id.
     */
    public final void connectDeviceApIfNeeded() {
        if (isNewWifiApi()) {
            Log.info(true, LOG_TAG, "not need connect device");
        } else {
            reconnectDeviceAp();
        }
    }

    /**
     * On the new API the network request callback is unregistered. On the legacy path the phone
     * connects back to the earlier network.
     */
    public final void resetWifiConnection() {
        if (isNewWifiApi()) {
            WifiUtils.unregisterWifiNetworkCallback(context, networkCallbackHelper);
        } else {
            startConnectPreWifiAp();
        }
    }

    /**
     * Called from the cloud poll when the network check fails. Only the legacy path retries the
     * connection.
     */
    public final void reconnectWifiIfNeeded() {
        if (isNewWifiApi()) {
            Log.info(true, LOG_TAG, "not need connect wifi");
        } else {
            reconnectPreWifiAp();
        }
    }

    /**
     * True on API level Q and later. The exception is the vendor device that BaseDeviceEnvironment
     * reports, running exactly Q with saved networks, which keeps the legacy connect path.
     */
    public final boolean isNewWifiApi() {
        int systemVersionCode = Build.VERSION.SDK_INT;
        boolean isOnAndroidQ = BaseDeviceEnvironment.isHuaweiDevice() && systemVersionCode == Build.VERSION_CODES.Q;
        boolean isNeedPrevBehavior = isOnAndroidQ && hasConfiguredWifi();
        Log.info(true, LOG_TAG, "isSupportNewWifiApi ", systemVersionCode, ", ", isOnAndroidQ, ", ", isNeedPrevBehavior);
        return systemVersionCode >= Build.VERSION_CODES.Q && !isNeedPrevBehavior;
    }

    public final void releaseAll() {
        Log.info(true, LOG_TAG, "release All()");
        resetPendingWork();

        WifiStateManager.getInstance().unregisterListener(wifiStateListener);
        unregisterNetworkChangeReceiver();

        workflow = 999;
        workHandler.removeCallbacksAndMessages(null);
        AesCbcCryptUtils.clearSensitiveInformation(deviceKey);
        AesCbcCryptUtils.clearSensitiveInformation(registerInfo);
        if (registerInfoBuilder != null) {
            registerInfoBuilder.clearSensitive();
        }

        if (noRouterDeviceAdder != null) {
            noRouterDeviceAdder.stopAddDevice();
        }

        if (networkCallbackHelper != null) {
            ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (systemService != null) {
                systemService.unregisterNetworkCallback(networkCallbackHelper);
            }
        }

    }

    /**
     * getConfiguredNetworks may return null, and both null and empty count as no configured
     * networks.
     */
    public final boolean hasConfiguredWifi() {
        if (wifiManager == null) {
            return false;
        }
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        return configuredNetworks != null && !configuredNetworks.isEmpty();
    }

    /**
     * Enters stage 0 and resets the failure count, so each run gets the full retry budget.
     */
    public final void handleStartGetRegisterInfo() {
        Log.info(true, LOG_TAG, "handleStartGetRegisterInfoMsg mWorkflow: ", workflow);
        workflow = 0;
        registerInfoFailCount = REGISTER_INFO_NONE;
        getDeviceRegisterInfo();
    }

    public final void logReconnectDeviceApResult() {
        Log.info(true, LOG_TAG, "reconnectDeviceAp isSuccess: ", WifiHelper.reconnectWifiByNetworkId2(wifiManager, networkId));
    }

    /**
     * Only a run still in stage 0 moves to the send stage, so a success arriving after a timeout
     * or failure is ignored.
     */
    public final void handleGetRegisterInfoSuccess() {
        Log.info(true, LOG_TAG, "handleGetRegisterInfoSuccessMsg mWorkflow: ", workflow);
        if (workflow == 0) {
            workHandler.sendEmptyMessage(MSG_START_SEND_DATA);
        }
    }

    public final void logConnectDeviceApResult() {
        Log.info(true, LOG_TAG, "startConnectDeviceAp new version isSuccess: ", WifiHelper.connectNetwork(wifiManager, networkId), ", networkId ", networkId);
    }

    /**
     * Example: failures 1 to 3 each retry at once. The fourth exceeds MAX_REGISTER_RETRY_COUNT and
     * ends the run with 302.
     */
    public final void handleGetRegisterInfoFailure() {
        int failCount = registerInfoFailCount + 1;
        registerInfoFailCount = failCount;
        Log.info(true, LOG_TAG, "handleGetRegisterInfoFailureMsg count:", registerInfoFailCount);
        if (registerInfoFailCount > MAX_REGISTER_RETRY_COUNT) {
            if (callback != null) {
                callback.onFailure(302);
            }
            // 重试次数过多，直接停止
            releaseAll();
        } else {
            getDeviceRegisterInfo();
        }
    }

    /**
     * From -1 or 0 it enters stage 2, reports 227, clears the connection flags and starts joining
     * the device AP. In stage 2 it then queues the first connect-device poll one second later.
     * From any other stage it does nothing.
     */
    public final void handleStartSendMsgToDevice() {
        Log.info(true, LOG_TAG, "handleStartSendMsgToDeviceMsg mWorkflow: ", workflow);
        if (workflow == -1 || workflow == 0) {
            workflow = 2;
            if (callback != null) {
                callback.onStatusChanged(227);
            }

            IS_CONNECTED = false;
            connectDeviceApStarted = false;
            IS_PACKET_RECEIVED = false;
            connectDeviceFlow();
        }

        if (workflow == 2) {
            workHandler.sendEmptyMessageDelayed(MSG_CONNECT_DEVICE_TIMER, 1000L);
        }
    }

    /**
     * With no network id, it rechecks the connection in five seconds through
     * MSG_CONNECT_AP_FAILURE. With an id, it arms a 40 s move-on timer and a 70 s send-failure
     * timer. Each is removed before posting, so at most one of each is pending.
     */
    public final void scheduleConnectTimeout() {
        if (networkId < 0) {
            workHandler.removeMessages(MSG_CONNECT_AP_FAILURE);
            workHandler.sendEmptyMessageDelayed(MSG_CONNECT_AP_FAILURE, SHORT_TIMEOUT_MS);
        } else {
            workHandler.removeMessages(MSG_RECONNECT_TIMEOUT);
            workHandler.sendEmptyMessageDelayed(MSG_RECONNECT_TIMEOUT, WHOLE_TIMEOUT_MS);
            workHandler.removeMessages(MSG_SEND_FAILURE);
            workHandler.sendEmptyMessageDelayed(MSG_SEND_FAILURE, WHOLE_TIMEOUT_LONG_MS);
        }
    }

    /**
     * Polls every five seconds while in stage 2. Once the phone is on the device AP with a
     * non-zero IP address, it starts the config task a single time. Until then it keeps
     * reconnecting on the legacy path.
     */
    public final void handleConnectDeviceTimer() {
        Log.info(true, LOG_TAG, "handleConnectDeviceTimerMsg mWorkflow:", workflow);
        if (workflow != 2) {
            return;
        }

        if (DeviceAddConfig.isConnectedToWifi(wifiManager, DEVICE_SSID, DEVICE_MAC)) {
            int networkIp = WifiUtils.getWifiIpAddress(context);
            Log.info(true, LOG_TAG, "handleConnectDeviceTimerMsg connect device wifi");
            // An IP of 0 means no address yet, so the next poll tries again.
            if (!connectDeviceApStarted && networkIp != 0) {
                connectDeviceApStarted = true;
                startDeviceApConnection(BROADCAST_ADDRESS);
                Log.info(true, LOG_TAG, "handleConnectDeviceTimerMsg start task");
            }
        } else {
            Log.info(true, LOG_TAG, "handleConnectDeviceTimerMsg reconnect device wifi");
            connectDeviceApIfNeeded();
        }
        workHandler.sendEmptyMessageDelayed(MSG_CONNECT_DEVICE_TIMER, SHORT_TIMEOUT_MS);
    }

    /**
     * Queries the home id from BaseDeviceEnvironment, not the homeId given to onConfigure.
     */
    public final void getHomeHilinkDevices() {
        // The result is handled by onHomeHilinkDevices, which matches the list against the device
        // being added.
        BaseCallback hilinkCallback = (errorCode, errorMessage, data) -> onHomeHilinkDevices(errorCode, errorMessage, data);
        ApiClient.getDevicesFromCloud(BaseDeviceEnvironment.getHomeId(), hilinkCallback);
    }

    /**
     * Errors, bad data and an empty list end this attempt quietly; the cloud-check tick keeps
     * calling pollDeviceInfo, so a later tick tries again. The first entity matching product id
     * and SN suffix supplies the device id and posts MSG_DEVICE_ADDED.
     */
    public final void onHomeHilinkDevices(int errorCode, String errorMessage, Object data) {
        if (errorCode != 0) {
            Log.warn(true, LOG_TAG, "getHomeHilinkDevices ERR, errorCode:", errorCode);
            return;
        }

        if (!(data instanceof String)) {
            Log.warn(true, LOG_TAG, "data is invalid");
            return;
        }

        List<HiLinkDeviceEntity> list = JsonUtil.parseArray((String) data, HiLinkDeviceEntity.class);
        if (list == null) {
            return;
        }

        list.size();
        if (list.isEmpty()) {
            Log.warn(true, LOG_TAG, "getOuthedDeviceFromCloud size == 0");
            return;
        }

        for (HiLinkDeviceEntity entity : list) {
            if (workHandler == null || addDeviceInfo == null) {
                Log.warn(true, LOG_TAG, "getHomeHilinkDevices mHandler is null");
                break;
            }

            if (isSameDeviceSnSuffix(entity)) {
                addedDeviceEntity = entity;
                addDeviceInfo.setDeviceId(entity.getDeviceId());
                workHandler.sendEmptyMessage(MSG_DEVICE_ADDED);
                break;
            }
        }
    }

    /**
     * Like startConnectPreWifiAp, but it reconnects by id and records no start time.
     */
    public final void reconnectPreWifiAp() {
        Log.info(true, LOG_TAG, "reconnectPreWifiAp enter, network id: ", preWifiNetworkId);

        int preNetworkId = resolvePreWifiNetworkId();
        if (preNetworkId < 0) {
            Log.warn(true, LOG_TAG, "reconnectPreWifiAp network id: ", preNetworkId);
            return;
        }

        ThreadTaskExecutor.getInstance().execute(() -> logPreWifiReconnectResult(preNetworkId));
    }

    private void logPreWifiReconnectResult(int networkIdPre) {
        Log.info(true, LOG_TAG, "reconnectPreWifiAp isSuccess: ", WifiHelper.reconnectWifiByNetworkId2(wifiManager, networkIdPre));
    }

    /**
     * Fires five seconds after a connect with no known network id. If the phone reached the device
     * AP in the meantime, the long timers are armed as in scheduleConnectTimeout. Otherwise the
     * run fails with 303.
     */
    public final void handleConnectDeviceApFailure() {
        Log.info(true, LOG_TAG, "handleConnectDeviceApFailureMsg mWorkflow: ", workflow);
        if (workflow != 2) {
            return;
        }

        if (IS_CONNECTED) {
            Log.info(true, LOG_TAG, "handleConnectDeviceApFailureMsg sIsConnected is true");
            workHandler.removeMessages(MSG_RECONNECT_TIMEOUT);
            workHandler.sendEmptyMessageDelayed(MSG_RECONNECT_TIMEOUT, WHOLE_TIMEOUT_MS);
            workHandler.removeMessages(MSG_SEND_FAILURE);
            workHandler.sendEmptyMessageDelayed(MSG_SEND_FAILURE, WHOLE_TIMEOUT_LONG_MS);
        } else {
            Log.warn(true, LOG_TAG, "handleConnectDeviceApFailureMsg sIsConnected is false");
            oauthSoftApDeviceFail(303);
            stopDeviceApConnection();
        }
    }

    /**
     * 处理向设备下发信息失败的原因
     *
     * @param errorCode errorCode
     */
    private void handleSendFailureVerOne(int errorCode) {
        // Maps reason codes from the config task. 102 counts as delivered and moves on to the
        // return stage. The others leave the device AP and fail: 100 with 303, 101 with 305, and
        // any other with 304.
        Log.info(true, LOG_TAG, "handleSendMsgToDeviceFailureVerOne failReason: ", errorCode);
        if (errorCode == 102) {
            stopDeviceApConnection();
            workHandler.sendEmptyMessage(MSG_SEND_SUCCESS);
        } else {
            workHandler.removeMessages(MSG_DISCOVER_WIFI_TIMER);
            workHandler.removeMessages(MSG_ADD_TIMEOUT);
            stopDeviceApConnection();
            resetWifiConnection();
            oauthSoftApDeviceFail(errorCode == 100 ? 303 : (errorCode == 101 ? 305 : 304));
        }
    }

    /**
     * Acts only in stage 2, so a success reported after a timeout has already moved on is ignored.
     */
    public final void handleSendMsgToDeviceSuccess() {
        Log.info(true, LOG_TAG, "handleSendMsgToDeviceSuccessMsg mWorkflow: ", workflow);
        if (workflow == 2) {
            Log.info(true, LOG_TAG, "handleSendMsgToDeviceSuccessMsg send message to device success");
            stopDeviceApConnection();
            workHandler.sendEmptyMessage(MSG_SEND_SUCCESS);
        }
    }

    /**
     * Example: starting from 15, each tick adds a CoAP listener and counts down. Fifteen listeners
     * are added over about fifteen seconds, and the tick that finds 0 ends the chain.
     */
    public final void handleReconnectTick() {
        if (reconnectRetryCount > 0) {
            registerCoapListener();
            if (workHandler != null) {
                workHandler.sendEmptyMessageDelayed(MSG_ONLINE_INFO_TIMER, 1000L);
                int remaining = reconnectRetryCount;
                reconnectRetryCount = remaining - 1;
            }
        }
    }

    /**
     * From stage 2 it moves to 3, leaves the device AP, reports 228, starts CoAP discovery for PIN
     * devices and posts MSG_START_RECONNECT_WIFI. Because workflow is now 3, the second block also
     * starts the cloud check at once. The connect-device poll is removed in every stage.
     */
    public final void handleStartReconnectWifi() {
        Log.info(true, LOG_TAG, "handleStartReconnectWifiMsg mWorkflow: ", workflow);
        if (workHandler != null) {
            workHandler.removeMessages(MSG_CONNECT_DEVICE_TIMER);
        }
        if (workflow == 2) {
            workflow = 3;
            resetWifiConnection();
            if (callback != null) {
                callback.onStatusChanged(228);
            }
            if (hasPinType()) {
                discoverSoftApDeviceConnectWifiStatus();
            }
            if (workHandler != null) {
                workHandler.sendEmptyMessage(MSG_START_RECONNECT_WIFI);
            }
        }
        if (workflow == 3 || workflow == 4) {
            if (workHandler != null) {
                workHandler.removeMessages(MSG_DISCOVER_WIFI_TIMER);
                workHandler.sendEmptyMessage(MSG_DISCOVER_WIFI_TIMER);
            }
        }
        // The configuration end time is recorded on every call, even when no stage changed.
        ConfigTimingReporter.getInstance().setCfgEndMillis(System.currentTimeMillis());
    }

    /**
     * Ends the run for any bind failure but reports 306 only for result codes "19" and "20". Other
     * codes release without any callback.
     */
    public final void handleDeviceBindFailedMsg(Message message) {
        ConfigTimingReporter.getInstance().setRegEndMillis(System.currentTimeMillis());
        releaseAll();
        String resultCode = "";
        if (message != null && (message.obj instanceof String)) {
            resultCode = (String) message.obj;
        }

        Log.info(true, LOG_TAG, "handleDeviceBindFailedMsg resultCode ", resultCode);
        if (callback != null && ("19".equals(resultCode) || "20".equals(resultCode))) {
            callback.onFailure(306);
        }
    }

    public final boolean hasPinType() {
        return pinType != PIN_TYPE_NONE;
    }

    /**
     * Runs once per manager. It starts CoAP discovery now, starts the reconnect countdown after
     * one second and ends discovery after fifteen seconds.
     */
    public final void discoverSoftApDeviceConnectWifiStatus() {
        if (isDiscoverRunning) {
            return;
        }
        // The flag is set before the handler check, so a null handler still blocks later attempts.
        isDiscoverRunning = true;

        if (workHandler == null) {
            Log.warn(true, LOG_TAG, "discoverSoftApDeviceConnectWifiStatus: handler is null");
            return;
        }

        if (workHandler != null) {
            workHandler.removeMessages(MSG_DEVICE_AP_TIMER);
            workHandler.removeMessages(MSG_DISCOVER_TIMER);
            workHandler.removeMessages(MSG_CONNECT_TIMER);
            workHandler.sendEmptyMessage(MSG_DISCOVER_TIMER);
            workHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMER, DISCOVER_DELAY_MS);
            workHandler.sendEmptyMessageDelayed(MSG_DEVICE_AP_TIMER, 1000L);
        }
    }

    /**
     * Checks whether a pushed device-added entity is the device being added, first by device id
     * and then by product id and SN suffix. On a suffix match, the pushed id replaces ours before
     * MSG_DEVICE_ADDED is posted.
     */
    public final void handleDeviceAddEvent(TaskPayload taskPayload) {
        SafeIntent safeIntent = getEventIntent(taskPayload);
        if (safeIntent == null) {
            Log.warn(true, LOG_TAG, "handleDeviceAddEvent safeIntent is null");
            return;
        }

        Log.info(true, LOG_TAG, "handleDeviceAddEvent mWorkflow: ", workflow);
        Serializable serializableEntity = safeIntent.getSerializableExtra("entity_key");
        if (!(serializableEntity instanceof HiLinkDeviceEntity)) {
            Log.warn(true, LOG_TAG, "handleDeviceAddEvent serializableEntity is not a HiLinkDeviceEntity object");
            return;
        }

        addedDeviceEntity = (HiLinkDeviceEntity) serializableEntity;
        if (addDeviceInfo == null) {
            Log.warn(true, LOG_TAG, "handleDeviceAddEvent mAddDeviceInfo is null");
            return;
        }
        Log.info(true, LOG_TAG, "handleDeviceAddEvent mDeviceId = ", CommonLibUtil.fuzzyData(addDeviceInfo.getDeviceId()), " entity.getDeviceId() = ",
                CommonLibUtil.fuzzyData(addedDeviceEntity.getDeviceId()));
        boolean isDeviceIdSame = TextUtils.equals(addDeviceInfo.getDeviceId(), addedDeviceEntity.getDeviceId());
        if (isDeviceIdSame) {
            workHandler.sendEmptyMessage(MSG_DEVICE_ADDED);
        } else {
            boolean isSameDevice = isSameDeviceByHiLinkRegister(addedDeviceEntity);
            Log.info(true, LOG_TAG, "handleDeviceAddEvent isSameDevice: ", isSameDevice);
            if (isSameDevice) {
                addDeviceInfo.setDeviceId(addedDeviceEntity.getDeviceId());
                workHandler.sendEmptyMessage(MSG_DEVICE_ADDED);
            }
        }
    }

    /**
     * Enters stage 4 and restarts the tick count. The cloud check continues from here, and because
     * MSG_DISCOVER_WIFI_TIMER is removed before each repost, only one tick chain runs.
     */
    public final void handleStartGetOnlineDeviceInfo() {
        Log.info(true, LOG_TAG, "handleStartGetOnlineDeviceInfoMsg mWorkflow: ", workflow);
        if (workflow == 3 || workflow == 4) {
            workflow = 4;
            workHandler.sendEmptyMessageDelayed(MSG_DISCOVER_WIFI_TIMER, 1000L);
            deviceInfoRetryCount = 0;
        }
    }

    /**
     * Same matching as onCoapModel, for replies from the discovery listener. Both share
     * deviceIdMatched, so only the first match from either one reports 207.
     */
    public final void onDiscoverSoftApDevice(BaseEntityModel baseEntityModel) {
        if (!(baseEntityModel instanceof CoapDiscoverSoftApDeviceEntityModel)) {
            Log.warn(true, LOG_TAG, "discoverSoftApDeviceEntityModel is invalid");
            return;
        }

        CoapDiscoverSoftApDeviceEntityModel coapDiscoverSoftApDeviceEntityModel = (CoapDiscoverSoftApDeviceEntityModel) baseEntityModel;
        String receivedDeviceId = coapDiscoverSoftApDeviceEntityModel.getSha256DeviceId();
        if (addDeviceInfo == null) {
            Log.warn(true, LOG_TAG, "addDeviceInfo is null");
            return;
        }
        String expectedDeviceId = CommonLibUtil.sha(addDeviceInfo.getDeviceId());
        if (TextUtils.equals(receivedDeviceId, expectedDeviceId) && !deviceIdMatched) {
            if (callback != null) {
                callback.onStatusChanged(207);
            }
            deviceIdMatched = true;
            resetPendingWork();
        }
    }

    /**
     * One-second tick of the cloud check. It runs in stages 0, 2, 3 and 4, and stops reposting
     * once the run leaves them, for example at 100 or 999.
     */
    public final void handleCheckAddDeviceSuccessFromCloud() {
        Log.info(true, LOG_TAG, "handleCheckAddDeviceSuccessFromCloudMsg mWorkflow: ", workflow);
        boolean isInDevicePush = workflow == 0 || workflow == 2;
        boolean isInCloudQuery = workflow == 4 || workflow == 3;
        if (isInDevicePush || isInCloudQuery) {
            int resultCode = NetworkCheckManager.getInstance().getResultCode();
            // Codes 0 and 1 from NetworkCheckManager allow a cloud poll. Any other code in stages
            // 3 and 4 tries to get back to home Wi-Fi instead.
            if (resultCode == 0 || resultCode == 1) {
                Log.info(true, LOG_TAG, "handleCheckAddDeviceSuccessFromCloudMsg get device info count: ", deviceInfoRetryCount);
                // Example with the limit at 5: ticks 1 to 5 raise the count to 5, and tick 6
                // polls, drops the limit to 4 and leaves the count at 1. Later polls come 4, 3 and
                // 2 ticks apart, then every tick, since the limit stays at 1.
                if (deviceInfoRetryCount >= deviceInfoRetryLimit) {
                    deviceInfoRetryLimit = deviceInfoRetryLimit > 1 ? deviceInfoRetryLimit - 1 : deviceInfoRetryLimit;
                    pollDeviceInfo();
                    deviceInfoRetryCount = 0;
                }
            } else if (isInCloudQuery) {
                Log.info(true, LOG_TAG, "handleCheckAddDeviceSuccessFromCloudMsg reconnect wifi");
                reconnectWifiIfNeeded();
            } else {
                Log.info(true, LOG_TAG, "handleCheckAddDeviceSuccessFromCloudMsg at the stage of sending data to device");
            }
            // Removing before reposting merges the several chains that the stage handlers start
            // into one tick per second.
            deviceInfoRetryCount++;
            workHandler.removeMessages(MSG_DISCOVER_WIFI_TIMER);
            workHandler.sendEmptyMessageDelayed(MSG_DISCOVER_WIFI_TIMER, 1000L);
        }
    }

    /**
     * Stage 100 stops the stage handlers from acting on anything still queued before releaseAll
     * clears the queue.
     */
    public final void handleAddDeviceSuccess2() {
        Log.info(true, LOG_TAG, "handleAddDeviceSuccessMsg mWorkflow: ", workflow);
        workflow = 100;
        workHandler.removeMessages(MSG_CONNECT_DEVICE_TIMER);
        resetPendingWork();
        workHandler.removeMessages(MSG_DISCOVER_WIFI_TIMER);
        workHandler.removeMessages(MSG_SEND_FAILURE);
        workHandler.removeMessages(MSG_ADD_TIMEOUT);
        workHandler.removeMessages(MSG_CONNECT_AP_FAILURE);

        if (reportHelper != null) {
            reportHelper.reportSuccess("network config success");
        }

        handleAddDeviceSuccess();
    }

    /**
     * Same rule as isSameDeviceSnSuffix, with the compared values logged.
     */
    public final boolean isSameDeviceByHiLinkRegister(HiLinkDeviceEntity hiLinkDeviceEntity) {
        String actualProductId;
        String expectedProductId;
        if (addDeviceInfo == null || hiLinkDeviceEntity == null) {
            Log.warn(true, LOG_TAG, "isSameDeviceByHiLinkRegister invalid device info");
            return false;
        }

        DeviceInfoEntity attachedDeviceInfo = hiLinkDeviceEntity.getDeviceInfo();
        if (attachedDeviceInfo == null) {
            Log.warn(true, LOG_TAG, "isSameDeviceByHiLinkRegister deviceInfo is null!");
            return false;
        }

        expectedProductId = addDeviceInfo.getProductId();
        actualProductId = attachedDeviceInfo.getProductId();
        Log.info(true, LOG_TAG, "isSameDeviceByHiLinkRegister expectedProductId = ", expectedProductId, "actualProductId = ", actualProductId);
        if (TextUtils.isEmpty(expectedProductId) || TextUtils.isEmpty(actualProductId) || !TextUtils.equals(expectedProductId, actualProductId)) {
            return false;
        }

        String actualSn = attachedDeviceInfo.getSn();
        String expectedSn = addDeviceInfo.getDeviceSn();
        Log.info(true, LOG_TAG, "isSameDeviceByHiLinkRegister actualSn = ", CommonLibUtil.fuzzyData(actualSn), " expectedSn = ", CommonLibUtil.fuzzyData(expectedSn));
        if (TextUtils.isEmpty(actualSn) || TextUtils.isEmpty(expectedSn)) {
            return false;
        }

        String actualSnLastString = actualSn.substring(actualSn.length() - 1);
        String expectedSnLastString = expectedSn.substring(expectedSn.length() - 1);
        Log.info(true, LOG_TAG, "isSameDeviceByHiLinkRegister actualSnLastString length:", actualSnLastString.length(), "expectedSnLastString length:",
                expectedSnLastString.length());
        Log.info(true, LOG_TAG, "isSameDeviceByHiLinkRegister actualSnLastString = ", CommonLibUtil.fuzzyData(actualSnLastString), " expectedSnLastString = ",
                CommonLibUtil.fuzzyData(expectedSnLastString));
        return actualSnLastString.equalsIgnoreCase(expectedSnLastString);
    }

    /**
     * Removing MSG_CHECK_DEVICE_TIMER also cancels the connect-device poll, since both equal 1000.
     * softApDeviceNetworkConfigTimeout already releases, so the releaseAll here repeats the
     * cleanup.
     */
    public final void handleAddDeviceWholeTimeout() {
        Log.info(true, LOG_TAG, "handleAddDeviceWholeTimeoutMsg enter");
        workHandler.removeMessages(MSG_CHECK_DEVICE_TIMER);
        workHandler.removeMessages(MSG_DISCOVER_WIFI_TIMER);
        softApDeviceNetworkConfigTimeout();
        releaseAll();
    }

    /**
     * Returns the PIN type stored for the product, or 0 when the product has no entry.
     */
    public final int getPinTypeWithMainHelp(String productId) {
        int devicePin = 0;
        MainHelpEntity mainHelpInfo = MainHelpStore.getInstance().get(productId);
        if (mainHelpInfo != null) {
            devicePin = mainHelpInfo.getDevicePin();
        }

        Log.info(true, LOG_TAG, "getPinTypeWithMainHelp:", devicePin);
        return devicePin;
    }

    /**
     * Holds the manager through WeakRefHandler and runs on the main looper. processMessage drops
     * every message once workflow is 999 and routes the rest by what.
     */
    public static class DeviceMessageHandler extends WeakRefHandler<AddSoftApDeviceManager> {

        public DeviceMessageHandler(AddSoftApDeviceManager addSoftApDeviceManager) {
            super(addSoftApDeviceManager, Looper.getMainLooper());
        }

        public DeviceMessageHandler(AddSoftApDeviceManager addSoftApDeviceManager, WifiStateTask wifiStateTask) {
            this(addSoftApDeviceManager);
        }

        /**
         * Routes send success and the discovery and countdown timers. Other codes do nothing.
         */
        public static void dispatchWorkflowMessage(AddSoftApDeviceManager addSoftApDeviceManager, Message message) {
            if (addSoftApDeviceManager == null || message == null) {
                return;
            }

            switch (message.what) {
                case MSG_SEND_SUCCESS:
                    AddSoftApDeviceManager.handleStartReconnectWifiStatic(addSoftApDeviceManager);
                    break;

                case MSG_DEVICE_AP_TIMER:
                    AddSoftApDeviceManager.startReconnectCountdownStatic(addSoftApDeviceManager);
                    break;

                case MSG_ONLINE_INFO_TIMER:
                    AddSoftApDeviceManager.handleReconnectTickStatic(addSoftApDeviceManager);
                    break;

                case MSG_DISCOVER_TIMER:
                    AddSoftApDeviceManager.registerCoapDiscoverStatic(addSoftApDeviceManager);
                    break;

                case MSG_CONNECT_TIMER:
                    AddSoftApDeviceManager.cancelDiscoverTimerStatic(addSoftApDeviceManager);
                    break;

                default:
                    AddSoftApDeviceManager.getTag();
                    break;
            }
        }

        @Override
        public void processMessage(AddSoftApDeviceManager addSoftApDeviceManager, Message message) {
            if (addSoftApDeviceManager == null || message == null) {
                return;
            }

            // Checked on every message, so work posted after releaseAll, for example by a late
            // callback, is dropped.
            int currentWorkflow = AddSoftApDeviceManager.getWorkflow(addSoftApDeviceManager);
            if (currentWorkflow == 999) {
                Log.warn(true, AddSoftApDeviceManager.LOG_TAG, "AddSoftApDeviceManager has release all, ignore this message");
                return;
            }

            dispatchByWhat(addSoftApDeviceManager, message);
        }

        /**
         * Sorts codes into the sub-dispatchers. Because MSG_CONNECT_DEVICE_TIMER shares 1000 with
         * other constants, any message with that value arrives at the connect-device poll.
         */
        public final void dispatchByWhat(AddSoftApDeviceManager addSoftApDeviceManager, Message message) {
            switch (message.what) {
                case MSG_START_REGISTER_INFO:
                case MSG_REGISTER_INFO_SUCCESS:
                    AddSoftApDeviceManager.dispatchGetRegisterMsg(addSoftApDeviceManager, addSoftApDeviceManager, message);
                    break;

                case MSG_WIFI_CHANGE:
                    AddSoftApDeviceManager.onWifiChangeStatic(addSoftApDeviceManager);
                    break;

                case MSG_CONNECT_AP_FAILURE:
                case MSG_REGISTER_INFO_FAILURE:
                    handleTimerMessage(addSoftApDeviceManager, message);
                    break;

                case MSG_SEND_TO_DEVICE_SUCCESS:
                case MSG_START_SEND_DATA:
                case MSG_CONNECT_DEVICE_TIMER:
                    AddSoftApDeviceManager.dispatchSendMsg(addSoftApDeviceManager, addSoftApDeviceManager, message);
                    break;

                case MSG_SEND_SUCCESS:
                case MSG_DEVICE_AP_TIMER:
                case MSG_ONLINE_INFO_TIMER:
                case MSG_DISCOVER_TIMER:
                case MSG_CONNECT_TIMER:
                    dispatchWorkflowMessage(addSoftApDeviceManager, message);
                    break;

                case MSG_SEND_FAILURE:
                case MSG_ADD_TIMEOUT:
                case MSG_RECONNECT_TIMEOUT:
                case MSG_BIND_FAILED:
                case MSG_PRE_WIFI_TIMEOUT:
                    handleTimerMessage(addSoftApDeviceManager, message);
                    break;

                // Ends in onSuccess with 311; see notifyAddDeviceCallback.
                case MSG_NETWORK_TIMEOUT:
                    AddSoftApDeviceManager.notifyDeviceAddTimeout(addSoftApDeviceManager);
                    break;

                case MSG_DEVICE_ADDED:
                case MSG_START_RECONNECT_WIFI:
                case MSG_DISCOVER_WIFI_TIMER:
                    handleDeviceMessage(addSoftApDeviceManager, message);
                    break;

                default:
                    Log.warn(true, AddSoftApDeviceManager.getTag(), "default message: ", message.what);
                    break;
            }

        }

        /**
         * Covers the success, return-to-Wi-Fi and cloud-check messages.
         */
        public final void handleDeviceMessage(AddSoftApDeviceManager addSoftApDeviceManager, Message message) {
            if (addSoftApDeviceManager == null || message == null) {
                return;
            }

            switch (message.what) {
                case MSG_DEVICE_ADDED:
                    AddSoftApDeviceManager.handleAddDeviceSuccessStatic(addSoftApDeviceManager);
                    break;

                case MSG_START_RECONNECT_WIFI:
                    AddSoftApDeviceManager.handleOnlineDeviceInfoStatic(addSoftApDeviceManager);
                    break;

                case MSG_DISCOVER_WIFI_TIMER:
                    AddSoftApDeviceManager.checkAddDeviceSuccessStatic(addSoftApDeviceManager);
                    break;

                default:
                    break;
            }
        }

        /**
         * Covers failure and timeout messages. MSG_PRE_WIFI_TIMEOUT and MSG_ADD_TIMEOUT end the
         * run; the others may still let it continue.
         */
        public final void handleTimerMessage(AddSoftApDeviceManager addSoftApDeviceManager, Message message) {
            if (addSoftApDeviceManager == null || message == null) {
                return;
            }

            switch (message.what) {
                case MSG_REGISTER_INFO_FAILURE:
                    AddSoftApDeviceManager.handleGetRegisterInfoFailureStatic(addSoftApDeviceManager);
                    break;

                case MSG_CONNECT_AP_FAILURE:
                    AddSoftApDeviceManager.handleConnectDeviceApFailureStatic(addSoftApDeviceManager);
                    break;

                case MSG_SEND_FAILURE:
                    AddSoftApDeviceManager.handleSendFailureMsgStatic(addSoftApDeviceManager, message);
                    break;

                case MSG_PRE_WIFI_TIMEOUT:
                    AddSoftApDeviceManager.releaseOnTimeoutStatic(addSoftApDeviceManager);
                    break;

                case MSG_ADD_TIMEOUT:
                    AddSoftApDeviceManager.handleAddDeviceWholeTimeoutStatic(addSoftApDeviceManager);
                    break;

                case MSG_BIND_FAILED:
                    AddSoftApDeviceManager.handleDeviceBindFailedStatic(addSoftApDeviceManager, message);
                    break;

                case MSG_RECONNECT_TIMEOUT:
                    AddSoftApDeviceManager.handleDeviceConnectNetworkTimeoutStatic(addSoftApDeviceManager);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Receives config-task results through a weak reference and turns them into handler messages.
     * The success and failure callbacks act only in stage 2.
     */
    public static final class ScanDeviceCallbackAdapter extends WeakRefCallback<AddSoftApDeviceManager> {

        public ScanDeviceCallbackAdapter(AddSoftApDeviceManager outerInstance) {
            super(outerInstance);
        }

        @Override
        public void onMulticastSuccess(AddSoftApDeviceManager softApDeviceManager, Object dataParam) {
            Log.info(true, LOG_TAG, "AddSoftApDeviceManager.ScanDeviceCallback onSuccess");
            if (softApDeviceManager == null) {
                Log.warn(true, LOG_TAG, "ScanDeviceCallback onSuccess, manager is null");
                return;
            }
            if (softApDeviceManager.workflow == 2) {
                // Removes the pending send-failure timer and, through the shared value 1000, the
                // connect-device poll, so neither fires after delivery.
                softApDeviceManager.workHandler.removeMessages(MSG_SEND_FAILURE);
                softApDeviceManager.workHandler.removeMessages(MSG_CONNECT_DEVICE_TIMEOUT);
                softApDeviceManager.workHandler.sendEmptyMessage(MSG_SEND_TO_DEVICE_SUCCESS);
            }
        }

        @Override
        public void onMulticastFailure(AddSoftApDeviceManager softApDeviceManager, Object dataParam) {
            Log.warn(true, LOG_TAG, "AddSoftApDeviceManager.ScanDeviceCallback onFailure");
            if (softApDeviceManager != null) {
                if (softApDeviceManager.workflow == 2) {
                    softApDeviceManager.workHandler.removeMessages(MSG_CONNECT_DEVICE_TIMEOUT);
                    softApDeviceManager.workHandler.removeMessages(MSG_SEND_FAILURE);
                    // The failure reason travels as the message object. An Integer reason lets
                    // handleSendFailureMsg choose a specific code for PIN devices.
                    Message message = softApDeviceManager.workHandler.obtainMessage(MSG_SEND_FAILURE, dataParam);
                    softApDeviceManager.workHandler.sendMessage(message);
                }
            }
        }

        @Override
        public void onScanStatus(AddSoftApDeviceManager outerInstance, int result) {
            // Result 1 marks that the device received a packet. Other results are ignored.
            if (result == 1) {
                setPacketReceived(true);
                Log.info(true, LOG_TAG, "AddSoftApDeviceManager.ScanDeviceCallback device receive packet success");
            }
        }

        /**
         * Used by initData. The argument must be an AddSoftApDeviceManager, or the cast throws
         * ClassCastException.
         */
        public ScanDeviceCallbackAdapter(Object outerInstance) {
            super((AddSoftApDeviceManager) outerInstance);
        }
    }
}
