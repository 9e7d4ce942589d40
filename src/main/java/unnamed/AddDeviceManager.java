/*
 * Drives device onboarding, covering network configuration, BLE adding and registration with the
 * cloud, and runs its timed retries, ticks and result hand-offs on one background handler thread
 * whose TimerHandler dispatches message codes back into the manager. Registration is a chain: a
 * verify code is fetched from the cloud, a CoAP session is opened with a serial and seed, the code
 * is written to the device, and the cloud is polled every five seconds until the device shows as
 * activated or online. DefaultRegisterCallbackImpl links these steps and sends the outcome to
 * registerResultCallback. Multicast configuration and Wi-Fi AP scanning share scanDeviceInfo,
 * failCount and the scan messages. Counters such as retryCount, registerTicks and scanTicks are
 * plain fields written both by the entry points and on the handler thread.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ObjectConvertUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterResult;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetDeviceActiveStatusEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSessionResponseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.CollectManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AddDeviceManager implements DeviceAddFlow.BleAddStep, DeviceAddFlow.ConfigStep,
        DeviceAddFlow.DeviceConfigCallbacks {
    /**
     * Upper bound used by shouldRetryRegister: the pre-incremented retryCount must stay below 4,
     * so from zero a 500003 error is retried three times before it is passed on.
     */
    public static final int MAX_RETRY_COUNT = 4;

    /**
     * The MSG_ codes are the what values TimerHandler switches on; this one fires when the
     * SCAN_TIMEOUT_MS window started by multicastConnectDevice ends.
     */
    public static final int MSG_SCAN_TIMEOUT = 1003;

    public static final int SCAN_TIMEOUT_MS = 30000;

    public static final String COAP_PREFIX = "coap://";

    public static final String COAPS_PREFIX = "coaps://";

    public static final String BROADCAST_IP = "255.255.255.255";

    /**
     * Interval between scan ticks and between register status polls.
     */
    public static final long TICK_INTERVAL_MS = 5000L;

    /**
     * Number of register status polls; at TICK_INTERVAL_MS the budget runs out about 125 seconds
     * after polling starts.
     */
    public static final int REGISTER_MAX_TICKS = 25;

    /**
     * onScanStatus reports 504 or 505 only once failCount reaches this value, that is from the
     * fifth scan tick on.
     */
    public static final int MAX_FAIL_REPORT_COUNT = 5;

    public static final int MSG_SPEKE_SUCCESS = 1006;

    public static final int MSG_SPEKE_FAILURE = 1007;

    public static final int MSG_SCAN_TICK = 1008;

    public static final int MSG_REGISTER_TICK = 1009;

    public static final int MSG_GET_VENDOR = 1010;

    /**
     * The codes 7 and 9 share the handler with the 1003 to 1010 codes; each value must stay
     * distinct because processMessage picks the action by the value alone.
     */
    public static final int MSG_REREGISTER = 7;

    public static final int MSG_RETRY_VERIFY = 9;

    public static final int MULTICAST_MODE_DEFAULT = 1;

    /**
     * A reregister timeout sets retryCount to this, so shouldRetryRegister then allows one more
     * session retry (the increment gives 3, below 4) before failing.
     */
    public static final int REREGISTER_RETRY_VALUE = 2;

    /**
     * Wait after the first successful code write before the write is repeated once through a new
     * session.
     */
    public static final int REREGISTER_DELAY_MS = 30000;

    /**
     * Pause between verify code retries and between vendor data retries.
     */
    public static final int RETRY_DELAY_MS = 2000;

    /**
     * Starting budget for verify code and vendor data requests; each failure uses one, so 10 gives
     * ten requests in total.
     */
    public static final int DEFAULT_RETRY_COUNT = 10;

    /**
     * scanSelectDevice loads scanTicks with this value, giving twelve status queries five seconds
     * apart.
     */
    public static final int SCAN_TICKS = 12;

    public static final int STATUS_QUERY_DELAY_MS = 5000;

    /**
     * Status check error that is passed straight on to registerResultCallback.onFailure while
     * polling goes on.
     */
    public static final int ERROR_CHECK_FAIL = 15068;

    public static final String STATUS_ONLINE = "online";

    public static final String PROD_ID_KEY = "prodId";

    public static final String CODE_TYPE_KEY = "code_type";

    public static final String PRODUCT_ID_STATISTICS_KEY = "product_id_statistics";

    public static final String TAG = AddDeviceManager.class.getSimpleName() + "-da-reg";

    /**
     * Status polls left; onBleDevice and onDeviceConfig set it to REGISTER_MAX_TICKS and
     * checkRegisterStatusTick counts it down.
     */
    public int registerTicks;

    public AddDeviceInfo deviceInfo;

    /**
     * Device whose Wi-Fi AP status the scan ticks and the scan timeout read; kept apart from
     * deviceInfo, which the register chain uses.
     */
    public AddDeviceInfo scanDeviceInfo;

    public MulticastManager multicastManager;

    public BleManager bleManager;

    /**
     * Running SPEKE configuration task; it is stopped and cleared when its result message arrives
     * on the handler thread.
     */
    public DeviceConfigNetworkTask spekeSession;

    public AddCallback scanCallback;

    public MulticastCallback multicastCallback;

    /**
     * Receives each step of the register chain; resetRegister clears it, after which late step
     * results are dropped or only reported.
     */
    public DeviceRegisterCallback2 registerCallback;

    /**
     * Final receiver of a registration: onEvent with the device id, onFailure with an error code,
     * and forwarded status changes.
     */
    public SubsystemListener registerResultCallback;

    public String homeId;

    public String extension;

    /**
     * Serial and seed of the last fresh session request; retries copy them into the session so the
     * device sees the same pair.
     */
    public String verifyCodeSn;

    public int verifyCodeSeed;

    public CoapSession coapSession;

    /**
     * Id the device already had in the local list before configuration; a cloud entry with this id
     * is not taken as the new registration.
     */
    public String originalDeviceId;

    public boolean outdoorCpeRegistering;

    public int scanTicks;

    /**
     * Counts session retries after 500003 errors; see shouldRetryRegister.
     */
    public int retryCount = 0;

    /**
     * Set true on the first reregister timeout and back to false by resetRegisterState; read
     * through isRegistering.
     */
    public boolean registering = false;

    /**
     * Scan ticks counted by onScanStatus; multicastConnectDevice and a 504 report reset it.
     */
    public int failCount = 0;

    /**
     * When true, polling looks the device up by MAC in the home's cloud device list instead of
     * asking the cloud for its active status.
     */
    public boolean routerClientRegister = false;

    /**
     * Number of reregister timeouts handled; onRegisterSuccess starts a reregister only while it
     * is zero, so a chain repeats the write at most once that way.
     */
    public int retryRegisterCount = 0;

    /**
     * Registered with EventDispatcher only while a reregister is pending, so an account refresh
     * can fire the reregister early.
     */
    public PriorityTask reregisterListener = new ReregisterTask(this, 1);

    /**
     * Step callback used by onBleDevice and onDeviceConfig; it turns step results into the next
     * step or into a call on registerResultCallback.
     */
    public DeviceRegisterCallback2 defaultCallback = new DefaultRegisterCallbackImpl(this);

    public ProductScanHelper statusManager = ProductScanHelper.getInstance();

    public OnlineChecker deviceRepository = new OnlineChecker();

    public Context context;

    /**
     * Built in the constructor on the manager's own handler thread; every delayed retry, tick and
     * result hand-off in this class goes through it.
     */
    public TimerHandler timerHandler;

    /**
     * Holds the manager weakly through WeakRefHandler; once the manager is gone processMessage
     * gets null and the message is ignored.
     */
    public static class TimerHandler extends WeakRefHandler<AddDeviceManager> {

        public TimerHandler(AddDeviceManager addDeviceManager, Looper looper) {
            super(addDeviceManager, looper);
        }

        @Override
        public void processMessage(AddDeviceManager addDeviceManager, Message msg) {
            // A null manager means it was collected, so there is nothing left to act on.
            if (addDeviceManager == null || msg == null) {
                return;
            }
            Log.info(true, TAG, "AddDeviceManager TimerHandler msg ", msg.what);
            switch (msg.what) {
                case MSG_REREGISTER:
                    onReregisterTimeout(addDeviceManager);
                    break;
                case MSG_RETRY_VERIFY:
                    handleSetRetry(addDeviceManager, msg);
                    break;
                case MSG_SCAN_TIMEOUT:
                    onScanFinish(addDeviceManager);
                    break;
                case MSG_SPEKE_SUCCESS:
                case MSG_SPEKE_FAILURE:
                    addDeviceManager.onSpekeConfigResult(msg.what);
                    break;
                case MSG_SCAN_TICK:
                    addDeviceManager.onScanTick();
                    break;
                case MSG_REGISTER_TICK:
                    addDeviceManager.checkRegisterStatusTick();
                    break;
                case MSG_GET_VENDOR:
                    handleVendorCallback(addDeviceManager, msg);
                    break;
                default:
                    break;
            }
        }

        /**
         * The remaining verify code budget travels as the boxed Integer obj set by
         * retryVerifyCodeDelay; a message without it is ignored.
         */
        public final void handleSetRetry(AddDeviceManager addDeviceManager, Message msg) {
            if (msg.obj instanceof Integer) {
                addDeviceManager.getVerifyCode((Integer) msg.obj);
            }
        }

        /**
         * Runs SCAN_TIMEOUT_MS after multicastConnectDevice; multicast is stopped only when the
         * scanned device still reports no status, while a reported status leaves it running.
         */
        public final void onScanFinish(AddDeviceManager addDeviceManager) {
            String statusMsg = addDeviceManager.statusManager.selectWifiApSsid(addDeviceManager.getScanDeviceInfo());
            Log.info(true, TAG, "scan device timer: onFinish statusMsg: ", statusMsg);
            if (addDeviceManager.multicastManager != null && TextUtils.isEmpty(statusMsg)) {
                addDeviceManager.multicastManager.stop();
            }
        }

        /**
         * Reached 30 seconds after the first successful code write, or earlier through
         * ReregisterTask. It counts the timeout, sets retryCount so one more 500003 retry remains,
         * and opens a single-attempt session (maxDelay 1) with isRetry false, so a new serial and
         * seed are drawn. The account listener is removed afterwards because retryRegisterCount is
         * now above zero and no second reregister follows.
         */
        public final void onReregisterTimeout(AddDeviceManager addDeviceManager) {
            addDeviceManager.retryRegisterCount = addDeviceManager.retryRegisterCount + 1;
            Log.info(true, TAG, "handleDeviceReregisterTimeout mRetryRegisterCount = ", addDeviceManager.retryRegisterCount);
            if (addDeviceManager.retryRegisterCount == 1) {
                addDeviceManager.registering = true;
            }
            addDeviceManager.setRetryValue(REREGISTER_RETRY_VALUE);
            addDeviceManager.createCoapSession(addDeviceManager.coapSession, 1, false);
            AddDeviceManager.removeReregisterListener(addDeviceManager);
        }

        /**
         * The remaining vendor budget comes in arg1 and the caller's callback in obj, both set by
         * onGetVendorFailed.
         */
        public final void handleVendorCallback(AddDeviceManager addDeviceManager, Message msg) {
            if (msg.obj instanceof BaseCallback) {
                addDeviceManager.getVendorData(msg.arg1, (BaseCallback<Object>) msg.obj);
            }
        }
    }

    /**
     * 设备上线
     *
     * @param homeId              家庭id
     * @param addDeviceInfo       设备信息
     * @param deviceRegisterInner 上线相应回调
     */
    public void registerDevice(
            String homeId,
            AddDeviceInfo addDeviceInfo,
            DeviceRegisterCallback2 deviceRegisterInner
    ) {
        this.registerCallback = deviceRegisterInner;
        deviceInfo = addDeviceInfo;
        this.homeId = homeId;
        if (addDeviceInfo != null) {
            extension = addDeviceInfo.getExtension();
            Log.info(true, TAG, "registerDevice : ", extension);
        }
        // Clears registering and retryRegisterCount so the new chain may start its own reregister;
        // retryCount is left alone, onBleDevice resets it before calling here.
        resetRegisterState();
        // Starts the chain with ten verify code requests allowed; a success continues in
        // registerCallback.onVerifyCode.
        getVerifyCode(DEFAULT_RETRY_COUNT);
    }

    /**
     * 周期查询设备状态
     *
     * @param addDeviceInfo  设备信息
     * @param addCallback    添加设备回调
     */
    public void scanSelectDevice(AddDeviceInfo addDeviceInfo, AddCallback addCallback) {
        // A null addCallback is accepted, as MulticastCallback passes on status 103; scan results
        // then reach only onScanStatus.
        scanCallback = addCallback;
        setScanDeviceInfo(addDeviceInfo);
        scanTicks = SCAN_TICKS;
        // The first tick runs at once; onScanTick schedules the rest.
        timerHandler.sendEmptyMessage(MSG_SCAN_TICK);
    }

    /**
     * 设备启动配网
     */
    @Override
    public void onConfigure(String homeId, String ssid, String password, AddDeviceInfo deviceInfo,
                                AddCallback addCallback) {
        // Both checks return without calling addCallback.
        if (deviceInfo == null) {
            Log.warn(true, TAG, "startDeviceNetworkConfig deviceInfo is empty");
            return;
        }
        if (TextUtils.isEmpty(homeId)) {
            Log.warn(true, TAG, "startDeviceNetworkConfig homeId is empty");
            return;
        }
        this.homeId = homeId;
        // CoAP sources are configured by multicast; any other source type goes through a network
        // check first and is handed to WifiApAddCallback.
        if (TextUtils.equals("coap", deviceInfo.getSourceType())) {
            startMulticastConnect(ssid, password, deviceInfo, addCallback);
        } else  {
            NetworkCheckManager.getInstance().startNetworkCheckWithDefaultDelay(
                    new WifiApAddCallback(this, ssid, password, deviceInfo, addCallback));
        }
    }

    /**
     * 执行蓝牙扫描
     *
     * @param isCancel 是否取消
     */
    @Override
    public void onToggle(boolean isCancel) {
        // The BLE manager is created on first use and kept for later BLE calls.
        if (bleManager == null) {
            bleManager = new BleManager();
        }
        bleManager.startBleScanner(isCancel);
        // After starting or cancelling the scan, any register chain and status polling are stopped
        // too.
        onBleDone();
    }

    /**
     * 开始设备注册
     *
     * @param homeId        设备的家庭ID
     * @param addDeviceInfo 设备信息
     * @param registerInner 注册结果回调
     */
    @Override
    public void onBleDevice(String homeId, AddDeviceInfo addDeviceInfo, SubsystemListener registerInner) {
        // Invalid input returns without calling registerInner.
        if (addDeviceInfo == null || registerInner == null || TextUtils.isEmpty(homeId)) {
            Log.error(true, TAG, "input error");
            return;
        }
        Log.info(true, TAG, "startDeviceRegister");
        deviceInfo = addDeviceInfo;
        this.registerResultCallback = registerInner;
        // routerClientRegister selects how checkRegisterStatusTick polls; outdoorCpeRegistering is
        // only set and logged here.
        routerClientRegister = isRouterClientRegister(addDeviceInfo);
        outdoorCpeRegistering = DeviceScanHelper.isOutdoorCpe(addDeviceInfo.getDeviceId());
        Log.info(true, TAG, " mIsRouterClientRegister:", routerClientRegister, " mIsOutdoorCpeRegistering",
                outdoorCpeRegistering);
        // The poll budget, the remembered original id and retryCount are reset before each chain,
        // so a new device gets all 25 polls and three session retries.
        registerTicks = REGISTER_MAX_TICKS;
        originalDeviceId = null;
        resetRetryCount();
        // defaultCallback drives the steps; registerInner only hears the final result and
        // forwarded status changes through registerResultCallback.
        registerDevice(homeId, addDeviceInfo, defaultCallback);
    }

    /**
     * 一键注册蓝牙设备
     *
     * @param deviceAddBleEntity 上报信息实体
     * @param callback           回调
     */
    @Override
    public void onBleEntity(DeviceAddBleEntity deviceAddBleEntity, BaseCallback<Object> callback) {
        if (deviceAddBleEntity == null || callback == null) {
            Log.warn(true, TAG, "oneKeyRegisterDevice parameter is abnormal");
            return;
        }

        String homeId = deviceAddBleEntity.getHomeId();
        // An empty home id is answered at once with -1 and no cloud call is made.
        if (TextUtils.isEmpty(homeId)) {
            Log.warn(true, TAG, "HomeId is empty");
            callback.onResult(-1, "", null);
        } else {
            ApiClient.oneKeyBleRegisterDevice(deviceAddBleEntity, callback);
        }
    }

    /**
     * 执行蓝牙停止配网流程
     */
    @Override
    public void onBleDone() {
        Log.info(true, TAG, "stop deviceRegister");
        // resetRegister drops registerCallback and any pending reregister; register ticks are
        // removed separately below, so status polling stops too, while registerResultCallback is
        // kept.
        resetRegister();
        if (timerHandler.hasMessages(MSG_REGISTER_TICK)) {
            timerHandler.removeMessages(MSG_REGISTER_TICK);
        }
    }

    /**
     * 蓝牙指令配网
     *
     * @param bleConfigInfo 蓝牙配置
     * @param deviceInfo    设备信息
     * @param callback      蓝牙配网结果回调
     */
    @Override
    public void onDeviceConfig(AddDeviceInfo deviceInfo, BleConfigInfo bleConfigInfo, SubsystemListener callback) {
        // A null config returns without calling callback.
        if (bleConfigInfo == null) {
            Log.warn(true, TAG, "add device manager fail, config info is null.");
            return;
        }
        // Unlike onBleDevice, retryCount and routerClientRegister keep their previous values here.
        this.registerResultCallback = callback;
        Log.info(true, TAG, "add device manager, start register speaker.");
        registerTicks = REGISTER_MAX_TICKS;
        originalDeviceId = null;
        startBleRegisterWithCallback(deviceInfo, bleConfigInfo, defaultCallback);
    }

    /**
     * 开始蓝牙添加设备
     */
    @Override
    public void onDeviceAdded(AddDeviceInfo addDeviceInfo, BaseCallback<String> callback) {
        // Same lazy creation as onToggle, so a BLE add can run before any scan.
        if (bleManager == null) {
            bleManager = new BleManager();
        }
        bleManager.addDevice(addDeviceInfo, callback);
    }

    /**
     * 执行蓝牙设备配置
     *
     * @param command  蓝牙命令
     * @param callback 回调
     */
    @Override
    public void onConfigResult(BleCommand command, BaseCallback<String> callback) {
        // With no BLE manager yet, the command is not sent and callback is not called.
        if (bleManager != null) {
            bleManager.sendCommand(command, callback);
        }
    }

    /**
     * 重置重试次数
     */
    public void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * 从云端获取VerifyCode，失败时按剩余次数重试
     */
    public final void getVerifyCode(int retryTimes) {
        // retryTimes counts the requests left including this one; VerifyCodeCallback either
        // forwards the entity or calls retryVerifyCodeDelay, which re-posts this call with one
        // less.
        deviceRepository.getVerifyCode(homeId, new VerifyCodeCallback(this, retryTimes));
    }

    /**
     * Runs on the handler thread after SpekeResultListener posts the result. Success reports a
     * null model, so polling starts but no reregister; failure reports 500001, which
     * shouldRetryRegister never retries, so it ends the registration.
     */
    private void onSpekeConfigResult(int msgTpye) {
        Log.info(true, TAG, "speke config result: ", msgTpye);
        if (spekeSession != null) {
            spekeSession.stop();
            spekeSession = null;
        }
        if (defaultCallback == null) {
            return;
        }
        switch (msgTpye) {
            case MSG_SPEKE_SUCCESS:
                defaultCallback.onRegisterSuccess(null, null, null);
                break;
            case MSG_SPEKE_FAILURE:
                defaultCallback.onRegisterError(500001);
                break;
            default:
                break;
        }
    }

    /**
     * maxDelay is the number of session requests allowed without a reply, and isRetry chooses
     * between drawing a new serial and seed or reusing the stored pair. Without deviceInfo the
     * step fails with 500003 before any request.
     */
    public final void createCoapSession(final CoapSession coapSession, int maxDelay, boolean isRetry) {
        Log.info(true, TAG, "registerDeviceCreateSession: max ", maxDelay, " isRetry ", isRetry);
        if (deviceInfo == null) {
            if (registerCallback != null) {
                registerCallback.onRegisterError(500003);
            }
            return;
        }
        // Must come before the request so verifyCodeSn and verifyCodeSeed hold the values that are
        // sent.
        modifyVerifyCodeInfo(coapSession, isRetry);
        String ip = getDeviceIp(deviceInfo, context);
        Log.info(true, TAG, "registerDeviceCreateSession: ip is ", CommonLibUtil.fuzzyData(ip));
        // The reply comes back in onCreateSessionResponse with the same session, IP and budget.
        deviceRepository.createCoapSessionRequest(ip, deviceInfo.isBoardcastEnable(), verifyCodeSn,
                verifyCodeSeed, response -> onCreateSessionResponse(coapSession, ip, maxDelay, response));
    }

    public final void onCreateSessionResponse(final CoapSession coapSession, String ip, int maxDelay,
                                         BaseEntityModel response) {
        // Any reply that is not a session model, null included, counts as silence and uses one
        // attempt; a session model with a nonzero errcode ends the step at once.
        if (response instanceof CoapSessionResponseEntityModel) {
            CoapSessionResponseEntityModel sessionResponseEntityModel =
                (CoapSessionResponseEntityModel) response;
            Log.info(true, TAG, "createSessionInterface: response not null, errorCode is ",
                    sessionResponseEntityModel.getErrcode());
            int errorCode = sessionResponseEntityModel.getErrcode();
            if (errorCode == 0) {
                onCreateSessionSuccess(sessionResponseEntityModel, coapSession, ip);
            } else {
                onCreateSessionFailed(errorCode);
            }
        } else {
            // Example with SESSION_MAX_DELAY 3: the first silence passes 2 and retries, the second
            // passes 1 and retries, the third passes 0 and fails with 500003.
            onCreateSessionNoResponse(maxDelay - 1, coapSession);
        }
    }

    /**
     * Copies the device's reply into the session so the code write can use it; a reply carrying an
     * app IP later makes the write go to the broadcast address.
     */
    public final void onCreateSessionSuccess(CoapSessionResponseEntityModel response, CoapSession coapSession,
                                             String ip) {
        Log.info(true, TAG, "onCreateSessionSuccess");
        if (registerCallback != null && response != null) {
            coapSession.setModeResp(response.getModeResp());
            StatisticsReporter.reportObjects(false, AddDeviceManager.TAG, "msgno=",
                    1002L, "| register deviceCreateSession success ");
            StatisticsReporter.reportLongPair(1002L, 0L);
            String sn2 = response.getSerialNumber2();
            String sessionId = response.getSessionId();
            Log.info(true, TAG, "registerDeviceCreateSession: sn2 is ", CommonLibUtil.fuzzyData(sn2),
                ", getSessionId = ", CommonLibUtil.fuzzyData(sessionId));
            coapSession.setSerialNumber(sn2);
            coapSession.setSessionId(sessionId);
            coapSession.setIp(ip);
            coapSession.setHasAppIp(!TextUtils.isEmpty(response.getAppIp()));
            coapSession.setSeq(response.getSeq());
            coapSession.setDtlsPort(response.getDtlsPort());
            registerCallback.onSessionCreated(coapSession);
        } else {
            // With registerCallback cleared by resetRegister, the success is only reported as -1
            // and the chain stops here.
            Log.error(true, TAG, "registerDeviceCreateSession callback is null:",
                registerCallback == null, " model is null:", response == null);
            StatisticsReporter.reportLongPair(1002L, -1L);
        }
    }

    private void onCreateSessionFailed(Integer errcode) {
        // -99 is reported when no code is given; in every case the chain then gets 500003, which
        // DefaultRegisterCallbackImpl may retry.
        int errorCode = errcode == null ? -99 : errcode;
        if (deviceInfo == null || deviceInfo.getDeviceId() == null) {
            StatisticsReporter.reportObjectsSecondary(false, TAG, errorCode, "msgno=",
                    1002L,
                    "| register DeviceCreateSession failed, deviceId is null");
        } else {
            StatisticsReporter.reportObjectsSecondary(false, TAG, errorCode, "msgno=",
                    1002L,
                    "| register DeviceCreateSession ,deviceId =",
                    CommonLibUtil.evnetFuzzyData(deviceInfo.getDeviceId()));
        }
        StatisticsReporter.reportLongPair(1002L, -1L);
        if (errcode != null) {
            if (registerCallback != null) {
                Log.error(true, TAG, "DEVICE_REGISTER_ERROR errorCode ", 40002001, " | ", errcode);
                registerCallback.onRegisterError(500003);
            }
        } else if (registerCallback != null) {
            Log.error(true, TAG, "DEVICE_REGISTER_ERROR errorCode ", " is null");
            registerCallback.onRegisterError(500003);
            StatisticsReporter.reportLongPair(1002L, -1L);
        }
    }

    /**
     * maxDelay has already been decremented by onCreateSessionResponse; a positive value repeats
     * the request with the stored serial and seed.
     */
    public final void onCreateSessionNoResponse(int maxDelay, CoapSession coapSession) {
        StatisticsReporter.reportObjectsSecondary(false, TAG, -99,
                "msgno=", 1002L,
                "| response=null , register DeviceCreateSession failed");
        StatisticsReporter.reportLongPair(1002L, -1L);

        if (maxDelay > 0) {
            createCoapSession(coapSession, maxDelay, true);
        } else if (registerCallback != null) {
            Log.error(true, TAG, "DEVICE_REGISTER_ERROR errorCode ", 40002000);
            registerCallback.onRegisterError(500003);
        }
        Log.info(true, TAG, "registerDeviceCreateSession: response is null");
    }

    /**
     * 获取当前配网设备IP地址
     *
     * @param addDeviceInfo 设备信息
     * @param context       上下文
     * @return String
     */
    public static String getDeviceIp(AddDeviceInfo addDeviceInfo, Context context) {
        // Returns an empty string when the source type matches neither branch, the base URL is
        // null, or the URL cannot be parsed.
        String ip = "";
        if (addDeviceInfo.getSourceType().equals("unregister_router")) {
            // For unregister_router the device is the gateway, so its address is taken from the
            // current Wi-Fi gateway.
            ip = WifiUtils.getGatewayAddress(context);
            Log.info(true, TAG, "getDeviceIp: ip is ", CommonLibUtil.fuzzyData(ip));
        } else if (isRouterOrCoap(addDeviceInfo)) {
            final String uri = addDeviceInfo.getBaseUrl();
            if (uri == null) {
                Log.warn(true, TAG, "getDeviceIp: uri is null");
                return ip;
            }
            Log.info(true, TAG, "getDeviceIp: uri is ", CommonLibUtil.fuzzyData(uri));
            String coapUri = uri;
            // There is no "coap://" or "coaps://" in the uri, add it now.
            if (!uri.startsWith(COAP_PREFIX) && !uri.startsWith(COAPS_PREFIX)) {
                coapUri = COAP_PREFIX + uri;
            }
            try {
                URI parseUri = new URI(coapUri);
                ip = parseUri.getHost();
                Log.info(true, TAG, "getDeviceIp: ip is ", CommonLibUtil.fuzzyData(ip));
            } catch (URISyntaxException e) {
                Log.error(true, TAG, "getDeviceIp: exception");
            }
        }
        return ip;
    }

    /**
     * 判断设备是否通过IP地址配网
     *
     * @param deviceInfo 设备信息
     * @return boolean sourceType为coap、hilink_cascade、wifiap，或设备类型与厂商满足条件时为true
     */
    public static boolean isRouterOrCoap(AddDeviceInfo deviceInfo) {
        // A null device is treated as not addressed by IP.
        if (deviceInfo == null) {
            return false;
        }
        String sourceType = deviceInfo.getSourceType();
        return TextUtils.equals(sourceType, "coap")
                || TextUtils.equals(sourceType, "hilink_cascade")
                || TextUtils.equals(sourceType, "wifiap")
                || DeviceScanHelper.isSpeakerTypeAndManufacturer(deviceInfo.getDeviceTypeId(),
                        deviceInfo.getFactoryId());
    }

    private void resetRegisterState() {
        registering = false;
        retryRegisterCount = 0;
    }

    /**
     * 停止设备注册流程
     */
    public void resetRegister() {
        // Dropping registerCallback makes pending step results go nowhere; MSG_REREGISTER is
        // removed here, but register ticks are not, so onBleDone removes those separately.
        registerCallback = null;
        resetRegisterState();
        timerHandler.removeMessages(MSG_REREGISTER);
    }

    /**
     * 判断设备配网策略是否为1
     *
     * @param addDeviceInfo 设备信息
     * @return 策略为1时返回true
     */
    public final boolean isStrategyOne(AddDeviceInfo addDeviceInfo) {
        Log.info(true, TAG, "deviceInfo strategy:", addDeviceInfo.getStrategy());
        return addDeviceInfo.getStrategy() == 1;
    }

    /**
     * 启动设备重上线倒计时。<br/>
     */
    private void startReregister() {
        // Called after the first successful code write. Removing before sending keeps at most one
        // MSG_REREGISTER queued and restarts the 30-second wait.
        Log.info(true, TAG, "startReregisterHiLinkDevice in");

        EventDispatcher.getInstance().register(reregisterListener);
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_REREGISTER);
            timerHandler.sendEmptyMessageDelayed(MSG_REREGISTER, REREGISTER_DELAY_MS);
        }
    }

    public static void removeReregisterListener(AddDeviceManager addDeviceManager) {
        if (addDeviceManager == null) {
            return;
        }
        // Safe to call when the listener is not registered, as onRegisterError and
        // handleActiveStatus may do.
        EventDispatcher.getInstance().unregister(addDeviceManager.reregisterListener);
    }

    /**
     * 判断注册失败后是否需要重试，每次判断都会累加重试次数
     */
    public final boolean shouldRetryRegister(int errorCode) {
        // retryCount grows only for error 500003, because the && stops before the increment for
        // other codes; unregister_router sources and a missing deviceInfo never retry. Example
        // from retryCount 0: the increments to 1, 2 and 3 give true, the fourth gives 4 and false.
        boolean result = false;
        if (deviceInfo == null) {
            return result;
        }
        boolean routerClientReg = !"unregister_router".equals(deviceInfo.getSourceType());
        boolean needRetry = errorCode == 500003 && ++retryCount < MAX_RETRY_COUNT;
        result = routerClientReg && needRetry;
        return result;
    }

    public final void retryVerifyCodeDelay(int max, final int errorCode) {
        // Example from DEFAULT_RETRY_COUNT: a failure of request 10 posts 9 and so on; the failure
        // of request 1 reaches 0 and reports 500002, so ten requests are made two seconds apart.
        max--;
        if (max > 0) {
            if (timerHandler != null) {
                // obtainMessage puts the boxed count in obj, which handleSetRetry reads back on
                // the handler thread.
                Message message = timerHandler.obtainMessage(MSG_RETRY_VERIFY, max);
                timerHandler.sendMessageDelayed(message, RETRY_DELAY_MS);
            } else {
                Log.warn(true, TAG, "mTimerHandler is null");
            }
        } else {
            Log.warn(true, TAG, "GetVerifyCode fail too times");
            Log.error(true, TAG, "DEVICE_REGISTER_ERROR errorCode ", " | ", errorCode);
            // The failing code is kept as a string for configuration timing reports before the
            // chain is told.
            ConfigTimingReporter.getInstance().setRegVertifyErr(String.valueOf(errorCode));
            if (registerCallback != null) {
                registerCallback.onRegisterError(500002);
            }
        }
    }

    /**
     * maxDelay already counts this silent attempt; while attempts remain the write is repeated on
     * the same session, and the last silence ends the chain with 500001. Nothing happens once
     * registerCallback is cleared.
     */
    public final void onWriteVerifyCodeResponse(int maxDelay, CoapSession coapSession) {
        if (registerCallback == null) {
            return;
        }
        if (maxDelay > 0) {
            retryWriteVerifyCodeRequest(coapSession, maxDelay);
        } else {
            registerCallback.onRegisterError(500001);
            Log.info(true, TAG, "registerDeviceWriteVerifyCode: response is null");
            Log.info(true, TAG, "DEVICE_REGISTER_ERROR errorCode ", 40002002);
            if (deviceInfo == null || deviceInfo.getDeviceId() == null) {
                StatisticsReporter.reportObjectsSecondary(false, TAG,
                    40002002, "msgno=", 1003L,
                    "| register deviceWriteVerifyCode Response=null ,deviceId is null");
            } else {
                StatisticsReporter.reportObjectsSecondary(false, TAG,
                    40002002, "msgno=", 1003L,
                    "| register deviceWriteVerifyCode Response=null ,deviceId =",
                    CommonLibUtil.evnetFuzzyData(deviceInfo.getDeviceId()));
            }
            StatisticsReporter.reportLongPair(1003L, 40002002L);
        }
    }

    /**
     * Also performs the first write, called from onSessionCreated with SESSION_MAX_DELAY. A
     * missing session or deviceInfo fails with 500001.
     */
    public final void retryWriteVerifyCodeRequest(CoapSession coapSession, int maxDelay) {
        Log.info(true, TAG, "registerDeviceWriteVerifyCode retry ", maxDelay);
        if (coapSession != null && deviceInfo != null) {
            // A session whose reply carried an app IP is written by broadcast; otherwise the write
            // goes to the address from getDeviceIp.
            String ip = coapSession.isHasAppIp() ? BROADCAST_IP : getDeviceIp(deviceInfo, context);
            // LinkedHashMap keeps the product id entry before the code type entry in the report.
            LinkedHashMap<String, String> statistics = new LinkedHashMap<>();
            statistics.put(PROD_ID_KEY, deviceInfo.getProductId());
            statistics.put(CODE_TYPE_KEY, String.valueOf(coapSession.getCodeType()));
            CollectManager.getInstance().report(0, PRODUCT_ID_STATISTICS_KEY, statistics);
            deviceRepository.writeVerifyCode(ip, coapSession, new WriteVerifyCodeCallback(this, maxDelay, coapSession));
            return;
        }
        if (registerCallback != null) {
            registerCallback.onRegisterError(500001);
        }
    }

    /**
     * A device error is final for this step, since 500001 is never retried by shouldRetryRegister;
     * nothing is reported when registerCallback is null.
     */
    public final void onWriteVerifyCodeFailed(BaseEntityModel model) {
        if (registerCallback != null) {
            Log.error(true, TAG, "DEVICE_REGISTER_ERROR errorCode ", 40002003, " | ", model.errorCode);
            registerCallback.onRegisterError(500001);
            if (deviceInfo != null && deviceInfo.getDeviceId() != null) {
                StatisticsReporter.reportObjectsSecondary(false, TAG, model.errorCode, "msgno=", 1003L,
                    "| register deviceWriteVerifyCode failed ,deviceId=",
                    CommonLibUtil.evnetFuzzyData(deviceInfo.getDeviceId()));
            } else {
                StatisticsReporter.reportObjectsSecondary(false, TAG, model.errorCode, "msgno=", 1003L,
                    "| register deviceWriteVerifyCode failed ,deviceId is null");
            }
            StatisticsReporter.reportLongPair(1003L, model.errorCode);
        }
    }

    // 第三方设备厂商信息获取失败后延时重试
    public final void onGetVendorFailed(int maxDelay, BaseCallback<Object> callback) {
        // Same countdown as retryVerifyCodeDelay: DEFAULT_RETRY_COUNT allows ten queries two
        // seconds apart, then the caller gets -1.
        maxDelay--;
        if (maxDelay > 0) {
            if (timerHandler != null) {
                // arg1 carries the count and obj the callback; handleVendorCallback reads both
                // back on the handler thread.
                timerHandler.sendMessageDelayed(timerHandler.obtainMessage(MSG_GET_VENDOR, maxDelay, 0, callback),
                    RETRY_DELAY_MS);
            } else {
                Log.warn(true, TAG, "onGetVendorFailed mTimerHandler is null");
            }
        } else {
            Log.warn(true, TAG, "get vendor failed too times, errorCode: ");
            callback.onResult(-1, "get vendor failed too times", null);
        }
    }

    private void onScanStatus(String statusMsg) {
        if (!TextUtils.isEmpty(statusMsg)) {
            switch (statusMsg) {
                case "H":
                    Log.info(true, TAG, "Status :device received Wifi name/pw，connecting to Wifi");
                    stopMulticastSend();
                    break;
                case "J":
                    Log.info(true, TAG, "Status :can't connect router Wifi，not found Ssid");
                    multicastCallback
                        .reportStatusError(501);
                    cancelScanTick();
                    stopMulticastListening();
                    break;
                case "G":
                    Log.info(true, TAG, "Status :password error");
                    multicastCallback
                        .reportStatusError(501);
                    cancelScanTick();
                    stopMulticastListening();
                    break;
                case "I":
                    Log.info(true, TAG, "Status :can't connect router Wifi，timeout");
                    multicastCallback
                        .reportStatusError(502);
                    cancelScanTick();
                    stopMulticastListening();
                    break;
                default:
                    break;
            }
        }
        // Every call counts, whatever the status. From the fifth call on, an empty status reports
        // 505 on each later tick because failCount is not reset there, while a non-empty status
        // reports 504 once, resets the count and ends the scan.
        failCount++;
        if (failCount < MAX_FAIL_REPORT_COUNT) {
            return;
        }
        if (TextUtils.isEmpty(statusMsg)) {
            Log.info(true, TAG, "can't scan the Ssid");
            multicastCallback.reportStatusError(505);
        } else {
            Log.info(true, TAG, "scan the Ssid");
            failCount = 0;
            cancelScanTick();
            stopMulticastListening();
            multicastCallback.reportStatusError(504);
        }
    }

    /**
     * 设备注册过程回调
     */
    public interface DeviceRegisterCallback2 {
        /**
         * register speke completed
         */
        void onRegisterSuccess(BaseEntityModel model, String subDeviceId, String homeId);

        /**
         * register error
         *
         * @param error error code
         */
        void onRegisterError(int error);

        /**
         * Status message number; DefaultRegisterCallbackImpl forwards it to
         * registerResultCallback.
         */
        void onStatusChanged(int messageNo);

        void onDeviceInfo(AgentActiveResult result);

        /**
         * create coap session result
         */
        void onSessionCreated(CoapSession coapSession);

        /**
         * get verifycode result
         */
        void onVerifyCode(GetVerifyCodeEntity coapSession);
    }

    public AddDeviceManager(Context context) {
        this.context = context;
        if (timerHandler == null) {
            // Each instance starts its own handler thread, and every TimerHandler message of this
            // manager runs on its looper.
            HandlerThread handlerThread = HandlerThreads.startHandlerThread("AddDeviceManagerThread");
            Looper looper = handlerThread.getLooper();
            timerHandler = new TimerHandler(this, looper);
        }
    }

    /**
     * 创建实例
     *
     * @param context context
     * @return AddDeviceManager，context为空时返回null
     */
    public static AddDeviceManager createAddDeviceManager(Context context) {
        // A null context gives null instead of a manager.
        if (context == null) {
            Log.warn(true, TAG, "createAddDeviceManager context null");
            return null;
        }
        return new AddDeviceManager(context);
    }

    /**
     * Result of a router-mode poll: a nonzero code or a non-string response is only reported,
     * otherwise the JSON array is parsed and matched against the device MAC normalized by
     * CloudEnvUtil.
     */
    public final void onHomeDevicesResult(String originReportDeviceId, int errCode, String msg, Object response) {
        if (errCode != 0 || !(response instanceof String)) {
            StatisticsReporter.reportObjectsSecondary(false, TAG, errCode, " getHomeHiLinkDevices fail");
            return;
        }
        List<HiLinkDeviceEntity> deviceList =
            JsonUtil.parseArray((String) response, HiLinkDeviceEntity.class);
        if (deviceList == null) {
            return;
        }
        String devMac = CloudEnvUtil.normalizeMac(originReportDeviceId);
        checkDeviceInList(deviceList, devMac);
    }

    private void stopMulticastListening() {
        Log.info(true, TAG, "stop multicast messages and listening");
        if (multicastManager != null) {
            multicastManager.stopListening();
        }
    }

    @Override
    public void onReady() {
        stopMulticastListening();
    }

    private void stopMulticastSend() {
        if (multicastManager != null) {
            multicastManager.stopSend();
        }
    }

    /**
     * Holds the manager weakly; each callback returns without effect once the manager is gone or
     * no AddCallback was given.
     */
    public static class MulticastCallback extends WeakRefCallback<AddDeviceManager> {

        public AddCallback callback;

        public MulticastCallback(AddDeviceManager addDeviceManager, AddCallback addCallback) {
            super(addDeviceManager);
            this.callback = addCallback;
        }

        @Override
        public void onMulticastSuccess(AddDeviceManager weakReference, Object result) {
            if (weakReference == null || callback == null) {
                return;
            }
            Log.info(true, AddDeviceManager.getTag(), "MulticastConnectDeviceCallback: onSuccess");
            weakReference.stopScanTimer();
            weakReference.cancelScanTick();
            weakReference.stopMulticastListening();
            callback.onSuccess(result);
        }

        @Override
        public void onMulticastFailure(AddDeviceManager weakReference, Object errCode) {
            if (weakReference == null || callback == null) {
                return;
            }
            Log.warn(true, AddDeviceManager.getTag(), "MulticastConnectDeviceCallback: onCreateSessionFailure");
            weakReference.stopScanTimer();
            weakReference.cancelScanTick();
            weakReference.stopMulticastListening();
            callback.onFailure(errCode);
        }

        @Override
        public void onScanStatus(AddDeviceManager weakReference, int status) {
            if (weakReference == null || callback == null) {
                return;
            }
            // Status 103 restarts twelve scan ticks for the scanned device with no scan callback;
            // every status is then forwarded to the caller.
            if (status == 103) {
                Log.info(true, AddDeviceManager.getTag(), "ScanDeviceCallback: onStatus");
                weakReference.scanSelectDevice(weakReference.getScanDeviceInfo(), null);
            }
            callback.onStatusChanged(status);
        }
    }

    // get vendorInfo from cloud
    public final void getVendorData(int maxDelay, BaseCallback<Object> callback) {
        // Without deviceInfo the query is skipped and callback is not called.
        if (deviceInfo == null) {
            Log.warn(true, TAG, "registerDeviceGetVendorData: addDeviceInfo is null");
            return;
        }
        deviceRepository.queryVendorData(deviceInfo.getThirdPartyId(),
            new VendorDataCallback(this, maxDelay, callback));
    }

    public void startThirdDeviceRegister(AddDeviceInfo addDeviceInfo, BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "startThirdDeviceRegister: callback is null");
            return;
        }
        if (addDeviceInfo == null) {
            Log.warn(true, TAG, "startThirdDeviceRegister: deviceInfo is null");
            callback.onResult(-1, "deviceInfo is null", null);
            return;
        }
        // Products without third-party cloud BLE configuration are refused with -1 before
        // deviceInfo is touched.
        if (!BluetoothDeviceHelper.getInstance().isThirdCloudBleConfig(addDeviceInfo.getProductId())) {
            Log.warn(true, TAG, "startThirdDeviceRegister: device not support thirdCloudBleConfig");
            callback.onResult(-1, "device not support thirdCloudBleConfig", null);
            return;
        }
        // deviceInfo is replaced here, so this flow shares the field with any running register
        // chain.
        deviceInfo = addDeviceInfo;
        getVendorData(DEFAULT_RETRY_COUNT, callback);
    }

    private void queryRegisterStatus(String originReportDeviceId) {
        // Falls back to the environment's home id when no entry point has set one.
        String queryHomeId = !TextUtils.isEmpty(homeId) ? homeId : BaseDeviceEnvironment.getHomeId();
        ApiClient.getDevicesFromCloud(queryHomeId, (errCode, msg, response) -> onHomeDevicesResult(originReportDeviceId, errCode, msg, response));
    }

    /**
     * An entry counts only if its MAC equals devMac ignoring case and its status is online; a null
     * devMac skips every entry. If the matched entry still has originalDeviceId, the device has
     * not re-registered yet, so the search stops and the next tick polls again. Otherwise the new
     * id is stored in deviceInfo, polling stops and registerResultCallback gets the id.
     */
    public final void checkDeviceInList(List<HiLinkDeviceEntity> deviceList, String devMac) {
        StatisticsReporter.reportObjects(false, TAG, " getHomeHiLinkDevices success");
        if (deviceList.isEmpty()) {
            return;
        }
        for (HiLinkDeviceEntity device : deviceList) {
            if (device == null) {
                continue;
            }
            String deviceId = device.getDeviceId();
            DeviceInfoEntity info = device.getDeviceInfo();
            if (info != null && deviceId != null && devMac != null) {
                Log.info(true, TAG, "device info in list: mac = ", CommonLibUtil.fuzzyData(info.getMac()),
                    ", device status :", device.getStatus(), " add mac = ", CommonLibUtil.fuzzyData(devMac));
                if (!devMac.equalsIgnoreCase(CloudEnvUtil.normalizeMac(info.getMac()))
                        || !TextUtils.equals(AddDeviceManager.STATUS_ONLINE, device.getStatus())) {
                    continue;
                }
                Log.info(true, TAG, "checkDeviceRegisterStatus, device mac matched, deviceId is: ", CommonLibUtil.fuzzyData(deviceId));
                if (TextUtils.equals(originalDeviceId, deviceId)) {
                    Log.warn(true, TAG, "mOriginalRegisterDeviceId and deviceId are equal");
                    return;
                }
                Log.info(true, TAG, "checkDeviceRegisterStatus device register success");
                deviceInfo.setDeviceId(deviceId);
                if (timerHandler.hasMessages(MSG_REGISTER_TICK)) {
                    timerHandler.removeMessages(MSG_REGISTER_TICK);
                }
                DeviceRegisterResult registerResult = new DeviceRegisterResult();
                registerResult.setDeviceId(device.getDeviceId());
                registerResultCallback.onEvent(registerResult);
                originalDeviceId = null;
                break;
            }
        }
    }

    // register ble device
    public final void startBleRegisterWithCallback(AddDeviceInfo addDeviceInfo, BleConfigInfo bleConfigInfo,
                                              DeviceRegisterCallback2 registerInner) {
        // registerInner is kept only as registerCallback. The BLE manager gets the
        // registerResultCallback field, so that field should be set first, as onDeviceConfig
        // does.
        registerCallback = registerInner;
        deviceInfo = addDeviceInfo;
        resetRegisterState();

        if (bleManager == null) {
            bleManager = new BleManager();
            Log.info(true, TAG, "create add ble device manager success, speaker device ",
                addDeviceInfo.getDeviceIndexNum(), "register");
        }
        Log.info(true, TAG, "register ble device", addDeviceInfo.getDeviceIndexNum());
        bleManager.registerBleDevice(addDeviceInfo, bleConfigInfo, this.registerResultCallback);
    }

    /**
     * Runs on the handler thread while ticks remain. Each tick decrements, sends one query and
     * reposts, so with 25 ticks the last query goes out about 120 seconds after the first and the
     * following tick takes the timeout branch. On timeout only router-client registrations report
     * 500004; others just stop polling.
     */
    private void checkRegisterStatusTick() {
        Log.info(true, TAG, "checkDeviceRegisterStatus: onTick");
        if (registerTicks > 0) {
            registerTicks--;
            if (routerClientRegister) {
                Log.error(true, TAG, "DEVICE_REGISTER_ERROR errorCode ", 20002000);
                queryRegisterStatus(deviceInfo.getMac());
            } else {
                checkRegisterWithCloud();
            }
            timerHandler.sendEmptyMessageDelayed(MSG_REGISTER_TICK, TICK_INTERVAL_MS);
        } else {
            Log.warn(true, TAG, "2 min timeout");
            if (routerClientRegister) {
                registerResultCallback.onFailure(500004);
            }
        }
    }

    // check the device is register
    public final void checkRegisterWithCloud() {
        // Empty home or device ids are only logged and the query is still sent. Products flagged
        // by isPadUnsupported are checked by product and device id, others by home and device id;
        // both answer into a new StatusCheckCallback.
        String deviceId = deviceInfo.getDeviceId();
        String productId = deviceInfo.getProductId();
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "roomId or deviceId is empty");
        }

        if (DeviceScanHelper.isPadUnsupported(productId)) {
            deviceRepository.checkDeviceStatusByProduct(productId, deviceId, new StatusCheckCallback());
        } else {
            deviceRepository.checkOnline(homeId, deviceId, new StatusCheckCallback());
        }
    }

    public final boolean isUnregisterRouter(String sourceType) {
        return "unregister_router".equals(sourceType);
    }

    /**
     * Products flagged by isPadUnsupported never use router-client polling, whatever the router
     * mode.
     */
    public final boolean isRouterClientRegister(AddDeviceInfo addDeviceInfo) {
        if (addDeviceInfo == null) {
            return false;
        }
        if (DeviceScanHelper.isPadUnsupported(addDeviceInfo.getProductId())) {
            return false;
        }
        if (CloudEnvUtil.isRouterMode() && !"unregister_router".equals(addDeviceInfo.getSourceType())) {
            Log.warn(true, TAG, "set isRouterClientRegister true");
            return true;
        }
        return false;
    }

    private void checkOriginalDevice(String originalDeviceMac) {
        // Cleared first so a stale id is not matched while the local query runs;
        // onLocalDevicesResult fills it in.
        originalDeviceId = null;
        DeviceScanHelper.queryDevicesAsync((code, msg, response) -> onLocalDevicesResult(originalDeviceMac,
            code, msg, response));
    }

    /**
     * The first local entry with an id, device info and a MAC equal to the given one ignoring case
     * sets originalDeviceId, whatever its status. A ClassCastException during conversion or the
     * loop is caught and leaves the id null.
     */
    public final void onLocalDevicesResult(String originalDeviceMac, int code, String msg, Object response) {
        if (response == null || code != 0) {
            Log.error(true, TAG, " get original deviceId, getAllHiLinkDevicesFromLocal fail");
            return;
        }
        Log.info(true, TAG, " getAllHiLinkDevicesFromLocal success");
        try {
            List<HiLinkDeviceEntity> deviceList = ObjectConvertUtil.convertToListT(response, HiLinkDeviceEntity.class);
            if (deviceList.isEmpty()) {
                Log.warn(true, TAG, "deviceList is empty");
                return;
            }
            String devMac = CloudEnvUtil.normalizeMac(originalDeviceMac);
            if (devMac == null) {
                Log.warn(true, TAG, "devMac is null");
                return;
            }
            for (HiLinkDeviceEntity device : deviceList) {
                if (device == null) {
                    Log.warn(true, TAG, "deviceEntity is null");
                    continue;
                }
                String deviceId = device.getDeviceId();
                DeviceInfoEntity info = device.getDeviceInfo();
                if (info != null && deviceId != null) {
                    Log.info(true, TAG, " mac = ", CommonLibUtil.fuzzyData(info.getMac()), ", status :",
                        device.getStatus());
                    if (!devMac.equalsIgnoreCase(CloudEnvUtil.normalizeMac(info.getMac()))) {
                        continue;
                    }
                    originalDeviceId = deviceId;
                    Log.info(true, TAG, " getAllHiLinkDevicesFromLocal original deviceId: ",
                        CommonLibUtil.fuzzyData(deviceId));
                    return;
                }
            }
        } catch (ClassCastException exception) {
            Log.error(true, TAG, "checkOriginalRegisterDeviceId exception");
        }

    }

    // multicast connect device
    public final void multicastConnectDevice(String ssid, String password, AddDeviceInfo deviceInfo, AddCallback callback) {
        Log.info(true, TAG, "multicastConnectDevice: start");
        // A null device returns at once and no callback is called.
        if (deviceInfo == null) {
            return;
        }
        MulticastInfo multicastInfo = new MulticastInfo(0);
        multicastInfo.ssid = ssid;
        multicastInfo.deviceMac = password;
        multicastInfo.deviceSn = deviceInfo.getDeviceSn();
        multicastInfo.encryptMode = deviceInfo.getEncryptMode();
        multicastInfo.deviceSsid = deviceInfo.getSsid();
        multicastInfo.deviceType = deviceInfo.getProductId();
        setScanDeviceInfo(deviceInfo);

        // A new callback and multicast manager replace any earlier ones for each attempt.
        multicastCallback = new MulticastCallback(this, callback);
        multicastManager = new MulticastManager(context, multicastInfo, multicastCallback);
        // hand_wifiap sources use mode 3, all others MULTICAST_MODE_DEFAULT.
        if ("hand_wifiap".equals(deviceInfo.getSourceType())) {
            multicastManager.setMode(3);
        } else {
            multicastManager.setMode(MULTICAST_MODE_DEFAULT);
        }
        multicastManager.setTimes(0);
        multicastManager.start();
        if (timerHandler != null) {
            // Removing first keeps a single timeout queued and restarts the 30-second window.
            timerHandler.removeMessages(MSG_SCAN_TIMEOUT);
            timerHandler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, SCAN_TIMEOUT_MS);
            Log.info(true, TAG, "scan device timer: start");
        }
        // failCount restarts so onScanStatus needs five fresh ticks before reporting 504 or 505.
        failCount = 0;
    }

    // speke session
    public final void writeRegisterSpekeCoap(String ssid, String mac, String verifyCode) {
        // The task reports through SpekeResultListener, which posts the outcome to the handler
        // thread. Polling starts here alongside the task unless a tick is already queued, so the
        // cloud check runs whether or not SPEKE reports back.
        Log.info(true, TAG, "write register to speke coap.");
        DeviceConfigNetworkTask.DeviceConfigEntity2 params = buildSpekeSessionParams(ssid, mac, verifyCode);
        spekeSession = new DeviceConfigNetworkTask(deviceInfo, params,
                deviceInfo.getMac(), getDeviceIp(deviceInfo, context),
                new SpekeResultListener(this));
        spekeSession.setStrategy(deviceInfo.getStrategy());
        spekeSession.start(BaseDeviceEnvironment.getAppContext());
        if (!timerHandler.hasMessages(MSG_REGISTER_TICK)) {
            Log.info(true, TAG, "writeRegisterSpekeCoap start");
            timerHandler.sendEmptyMessage(MSG_REGISTER_TICK);
        }
    }

    public final void startMulticastConnect(String ssid, String mac, AddDeviceInfo deviceInfo, AddCallback callback) {
        multicastConnectDevice(ssid, mac, deviceInfo, callback);
        // Looks up the device's existing local id in parallel, so a later MAC match with that id
        // is not taken as a new registration.
        checkOriginalDevice(deviceInfo.getMac());
    }

    @NonNull
    public final DeviceConfigNetworkTask.DeviceConfigEntity2 buildSpekeSessionParams(String ssid, String mac, String verifyCode) {
        // Host map keys 0, 1 and 2 fill cloudUrl, cloudPrimaryUrl and cloudStandbyUrl, and a
        // missing key leaves its field null. extension comes from the last registerDevice call.
        DeviceConfigNetworkTask.DeviceConfigEntity2 params = new DeviceConfigNetworkTask.DeviceConfigEntity2();
        params.password = mac;
        params.ssid = ssid;
        params.code = verifyCode;
        params.extension = extension;
        Log.info(true, TAG, "writeRegisterSpekeCoap : ", extension);
        HashMap<String, String> hostInfo = CloudEnvUtil.getHostInfoMap();
        String iotHost = hostInfo.get("0");
        String primary = hostInfo.get("1");
        String standby = hostInfo.get("2");

        params.cloudUrl = iotHost;
        params.cloudPrimaryUrl = primary;
        params.cloudStandbyUrl = standby;
        fillSpekeParams(params);
        params.token = deviceInfo.getDevicePin();
        // pairingType becomes 1 for version 3, and any other version gives 0.
        params.pairingType = deviceInfo.getHiChainVersion() == 3 ? 1 : 0;
        return params;
    }

    public final void fillSpekeParams(DeviceConfigNetworkTask.DeviceConfigEntity2 deviceConfigEntity) {
        // App name, service name, URL keys and country code are copied only when createCloudConfig
        // returns a config; otherwise the entity keeps its own values.
        NetInfoSnapshot cloudConfig = CloudEnvUtil.createCloudConfig();
        CloudEnvUtil.fillCountryCode(cloudConfig);
        if (cloudConfig != null) {
            deviceConfigEntity.setAppName(cloudConfig.getAppName());
            deviceConfigEntity.setServiceName(cloudConfig.getServiceName());
            deviceConfigEntity.setCloudPrimaryUrlKey(cloudConfig.getCloudPrimaryUrlKey());
            deviceConfigEntity.setCloudStandbyUrlKey(cloudConfig.getCloudStandbyUrlKey());
            deviceConfigEntity.setCountryCode(cloudConfig.getCountryCode());
        }
    }

    public final boolean isRegistering() {
        return this.registering;
    }

    /**
     * A fresh attempt draws a hex serial from a new nonce and a seed in 0 to 32766 (nextInt
     * excludes Short.MAX_VALUE), stores both and this session on the manager, and writes them into
     * the session. A retry copies the stored pair, so it relies on an earlier fresh call.
     */
    public final void modifyVerifyCodeInfo(final CoapSession coapSession, boolean isRetry) {
        if (!isRetry) {
            String sn1 = CommonLibUtil.parseByteToHexString(CryptoUtil.generateNonce());
            int seedTmp = CloudEnvUtil.getSecureRandom().nextInt(Short.MAX_VALUE);
            this.coapSession = coapSession;
            this.verifyCodeSn = sn1;
            this.verifyCodeSeed = seedTmp;
            coapSession.setVerifyCodeSn(sn1);
            coapSession.setVerifyCodeSeed(seedTmp);
        } else {
            coapSession.setVerifyCodeSn(verifyCodeSn);
            coapSession.setVerifyCodeSeed(verifyCodeSeed);
        }
        Log.info(true, TAG,
            "modifyVerifyCode2CoapSessionInfo: sn1 is ", CommonLibUtil.fuzzyData(verifyCodeSn));
    }

    /**
     * Used by onReregisterTimeout to leave exactly one 500003 retry for the reregister session.
     */
    public final void setRetryValue(int retry) {
        retryCount = retry;
    }

    public void stopScanTimer() {
        if (timerHandler != null) {
            // Removing the timeout keeps onScanFinish from stopping multicast after the attempt
            // has ended.
            timerHandler.removeMessages(MSG_SCAN_TIMEOUT);
            Log.info(true, TAG, "stop scan device timer");
        }
    }

    public void cancelScanTick() {
        timerHandler.removeMessages(MSG_SCAN_TICK);
    }

    private void onScanTick() {
        // The next tick is posted before the status is handled so that cancelScanTick in
        // onScanStatus can remove it and end the scan. Example: scanTicks 12 gives queries at 0, 5
        // and so on up to 55 seconds; the tick at 60 seconds finds zero and neither queries nor
        // reposts.
        if (scanTicks > 0) {
            Log.info(true, TAG, "scanSelectDevice: onTick");
            timerHandler.sendEmptyMessageDelayed(MSG_SCAN_TICK, TICK_INTERVAL_MS);
            String statusMsg = statusManager.selectWifiApSsid(getScanDeviceInfo());
            onScanStatus(statusMsg);
            if (scanCallback != null) {
                scanCallback.onScanResult(statusMsg);
            }
            scanTicks--;
        }
    }

    public final void setScanDeviceInfo(AddDeviceInfo addDeviceInfo) {
        scanDeviceInfo = addDeviceInfo;
    }

    public final AddDeviceInfo getScanDeviceInfo() {
        return scanDeviceInfo;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Inner class reading the manager's fields directly; a nonzero code or an unexpected response
     * goes to onFailure while polling continues with the next tick.
     */
    public class StatusCheckCallback implements BaseCallback<Object> {

        public StatusCheckCallback() {
        }

        @Override
        public void onResult(int code, String msg, Object response) {
            Log.info(true, AddDeviceManager.getTag(),
                "checkDeviceRegisterStatus: errorCode is ", code);
            if (code == 0 && response instanceof GetDeviceActiveStatusEntity) {
                handleActiveStatus((GetDeviceActiveStatusEntity) response);
            } else {
                reportStatusError(code);
            }
        }

        /**
         * 15069 and 15070 stop polling and any reregister and report 1023; ERROR_CHECK_FAIL is
         * reported but polling goes on.
         */
        public final void handleActiveStatus(GetDeviceActiveStatusEntity statusEntity) {
            Log.info(true, AddDeviceManager.getTag(), "checkDeviceRegisterStatus succeed");
            if (statusEntity.getErrCode() == ERROR_CHECK_FAIL) {
                Log.info(true, TAG, "checkDeviceRegisterStatus is check fail");
                reportStatusError(ERROR_CHECK_FAIL);
            } else if (statusEntity.getErrCode() == 15069
                    || statusEntity.getErrCode() == 15070) {
                Log.info(true, TAG, "checkHealthDeviceRegisterStatus forbidden");
                if (timerHandler != null) {
                    timerHandler.removeMessages(MSG_REGISTER_TICK);
                    timerHandler.removeMessages(MSG_REREGISTER);
                }
                reportStatusError(1023);
            } else {
                AddDeviceInfo addDeviceInfo = deviceInfo;
                if (addDeviceInfo == null) {
                    Log.warn(true, TAG, "checkDeviceRegisterStatus unknown device register");
                    return;
                }
                Log.warn(true, TAG, "checkDeviceRegisterStatus addDeviceId = ",
                    CommonLibUtil.fuzzyData(addDeviceInfo.getDeviceId()),
                    " verifyCodeDevId = ",
                    CommonLibUtil.fuzzyData(statusEntity.getVerifyCodeDeviceId()),
                    " old deviceId = ",
                    CommonLibUtil.fuzzyData(statusEntity.getDeviceId()));
                // When the cloud says the verify code was issued for the device id now held, the
                // device id returned by the status check replaces it.
                if (!TextUtils.isEmpty(statusEntity.getDeviceId()) && TextUtils.equals(
                    deviceInfo.getDeviceId(), statusEntity.getVerifyCodeDeviceId())) {
                    Log.info(true, TAG, "checkDeviceRegisterStatus use old deviceId.");
                    deviceInfo.setDeviceId(statusEntity.getDeviceId());
                }
                // Activation ends the chain: polling and any pending reregister stop, the listener
                // is removed and the final id goes to registerResultCallback. An inactive device
                // simply waits for the next tick.
                if (statusEntity.isActivated()) {
                    if (timerHandler.hasMessages(MSG_REGISTER_TICK)) {
                        timerHandler.removeMessages(MSG_REGISTER_TICK);
                    }
                    if (registerResultCallback != null) {
                        DeviceRegisterResult registerResult = new DeviceRegisterResult();
                        registerResult.setDeviceId(deviceInfo.getDeviceId());
                        registerResultCallback.onEvent(registerResult);
                    }
                    Log.info(true, TAG, "checkDeviceRegisterStatus device is activiated.");
                    if (timerHandler != null) {
                        timerHandler.removeMessages(MSG_REREGISTER);
                    }
                    AddDeviceManager.removeReregisterListener(AddDeviceManager.this);
                } else {
                    Log.warn(true, TAG, "the choice device is unregistered");
                }
            }
        }

        private void reportStatusError(int errCode) {
            Log.warn(true, AddDeviceManager.getTag(), "checkDeviceRegisterStatus failed");
            if (registerResultCallback != null) {
                registerResultCallback.onFailure(errCode);
            }
        }
    }

    /**
     * Result of a verify code request: the entity goes to registerCallback, a failure is retried
     * through retryVerifyCodeDelay with the count left.
     */
    public static class VerifyCodeCallback implements BaseCallback<Object> {
        private final AddDeviceManager manager;

        private final int retryTimes;

        public VerifyCodeCallback(AddDeviceManager manager, int retryTimes) {
            this.manager = manager;
            this.retryTimes = retryTimes;
        }

        @Override
        public void onResult(int code, String msg, Object response) {
            Log.info(true, TAG, "getVerifyCode result ", code);
            // On success the remaining budget is no longer needed; the entity is forwarded only
            // while registerCallback is set.
            if (code == 0 && response instanceof GetVerifyCodeEntity) {
                if (manager.registerCallback != null) {
                    manager.registerCallback.onVerifyCode((GetVerifyCodeEntity) response);
                }
                return;
            }
            manager.retryVerifyCodeDelay(retryTimes, code);
        }
    }

    /**
     * Result of writing the verify code to the device. No response uses up one attempt; an error
     * code from the device ends the registration.
     */
    public static class WriteVerifyCodeCallback implements EntityModelCallback {
        private final AddDeviceManager manager;

        private final int maxDelay;

        private final CoapSession coapSession;

        public WriteVerifyCodeCallback(AddDeviceManager manager, int maxDelay, CoapSession coapSession) {
            this.manager = manager;
            this.maxDelay = maxDelay;
            this.coapSession = coapSession;
        }

        @Override
        public void onResponse(BaseEntityModel model) {
            if (model == null) {
                // maxDelay - 1 is what remains after this silent attempt;
                // onWriteVerifyCodeResponse repeats the write while it is above zero.
                manager.onWriteVerifyCodeResponse(maxDelay - 1, coapSession);
                return;
            }
            if (model.errorCode != 0) {
                manager.onWriteVerifyCodeFailed(model);
                return;
            }
            Log.info(true, TAG, "registerDeviceWriteVerifyCode success");
            StatisticsReporter.reportLongPair(1003L, 0L);
            if (manager.registerCallback != null) {
                // The id reported is the one held in deviceInfo, which onVerifyCode may have
                // replaced, or null when no deviceInfo is held.
                String deviceId = manager.deviceInfo == null ? null : manager.deviceInfo.getDeviceId();
                manager.registerCallback.onRegisterSuccess(model, deviceId, manager.homeId);
            }
        }
    }

    /**
     * Vendor data of a third-party cloud: success goes to the caller, a failure is retried through
     * onGetVendorFailed.
     */
    public static class VendorDataCallback implements BaseCallback<Object> {
        private final AddDeviceManager manager;

        private final int maxDelay;

        private final BaseCallback<Object> callback;

        public VendorDataCallback(AddDeviceManager manager, int maxDelay, BaseCallback<Object> callback) {
            this.manager = manager;
            this.maxDelay = maxDelay;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, String msg, Object response) {
            // A nonzero code or a null response counts as a failure and uses one attempt.
            if (code == 0 && response != null) {
                callback.onResult(code, msg, response);
                return;
            }
            Log.warn(true, TAG, "registerDeviceGetVendorData fail ", code);
            manager.onGetVendorFailed(maxDelay, callback);
        }
    }

    /**
     * Result of the SPEKE network configuration, handed to the timer thread.
     */
    public static class SpekeResultListener implements AddCallback {
        private final AddDeviceManager manager;

        public SpekeResultListener(AddDeviceManager manager) {
            this.manager = manager;
        }

        @Override
        public void onStatusChanged(int status) {
            if (manager.registerResultCallback != null) {
                manager.registerResultCallback.onStatusChanged(status);
            }
        }

        @Override
        public void onSuccess(Object payload) {
            // Results are posted instead of handled here, so onSpekeConfigResult runs on the
            // handler thread like the other steps.
            manager.timerHandler.sendEmptyMessage(MSG_SPEKE_SUCCESS);
        }

        @Override
        public void onFailure(Object payload) {
            manager.timerHandler.sendEmptyMessage(MSG_SPEKE_FAILURE);
        }
    }

    /**
     * Listens for account refresh events (type 1) while a reregister is pending: a refreshed
     * account reregisters at once instead of waiting for the timeout.
     */
    public static class ReregisterTask extends PriorityTask {
        private final AddDeviceManager manager;

        public ReregisterTask(AddDeviceManager manager, int priority) {
            super(priority);
            this.manager = manager;
        }

        @Override
        public void execute(TaskPayload payload) {
            // Acts only while a reregister is queued; removing it and sending it without delay
            // runs onReregisterTimeout at once, which also unregisters this task.
            if (manager.timerHandler != null && manager.timerHandler.hasMessages(MSG_REREGISTER)) {
                Log.info(true, TAG, "account refreshed, reregister now");
                manager.timerHandler.removeMessages(MSG_REREGISTER);
                manager.timerHandler.sendEmptyMessage(MSG_REREGISTER);
            }
        }
    }

    /**
     * The register steps of startDeviceRegister and onDeviceConfig: verify code, then a CoAP
     * session that the code is written over, then polling the cloud until the device is
     * activated. SPEKE results (writeRegisterSpekeCoap) end here too. Failures end in
     * registerResultCallback.onFailure.
     */
    public static class DefaultRegisterCallbackImpl implements DeviceRegisterCallback2 {
        /**
         * Session requests allowed without a response.
         */
        public static final int SESSION_MAX_DELAY = 3;

        private final AddDeviceManager manager;

        public DefaultRegisterCallbackImpl(AddDeviceManager manager) {
            this.manager = manager;
        }

        @Override
        public void onVerifyCode(GetVerifyCodeEntity entity) {
            AddDeviceInfo info = manager.deviceInfo;
            if (entity == null || info == null) {
                onRegisterError(500002);
                return;
            }
            if (!TextUtils.isEmpty(entity.getDeviceId())) {
                info.setDeviceId(entity.getDeviceId());
            }
            manager.createCoapSession(new CoapSession(), SESSION_MAX_DELAY, false);
        }

        @Override
        public void onSessionCreated(CoapSession coapSession) {
            // The code write gets the same three-attempt budget for silent replies.
            manager.retryWriteVerifyCodeRequest(coapSession, SESSION_MAX_DELAY);
        }

        @Override
        public void onRegisterSuccess(BaseEntityModel model, String subDeviceId, String homeId) {
            Log.info(true, TAG, "verify code delivered, wait for the device to register");
            // Starts cloud polling unless a tick is already queued, for instance from
            // writeRegisterSpekeCoap, so only one tick chain runs.
            if (!manager.timerHandler.hasMessages(MSG_REGISTER_TICK)) {
                manager.timerHandler.sendEmptyMessage(MSG_REGISTER_TICK);
            }
            // The CoAP path writes the code once more after a while, in case the device missed it.
            if (model != null && manager.retryRegisterCount == 0) {
                manager.startReregister();
            }
        }

        @Override
        public void onRegisterError(int error) {
            Log.warn(true, TAG, "register error ", error);
            // Only 500003 from sources other than unregister_router is retried, reusing the stored
            // session with its serial and seed and a new three-attempt budget.
            if (manager.shouldRetryRegister(error)) {
                manager.createCoapSession(manager.coapSession, SESSION_MAX_DELAY, true);
                return;
            }
            // Any other error first removes what is queued for this chain, so no further poll or
            // reregister is scheduled after the caller hears of the failure.
            manager.timerHandler.removeMessages(MSG_REGISTER_TICK);
            manager.timerHandler.removeMessages(MSG_REREGISTER);
            AddDeviceManager.removeReregisterListener(manager);
            if (manager.registerResultCallback != null) {
                manager.registerResultCallback.onFailure(error);
            }
        }

        @Override
        public void onStatusChanged(int messageNo) {
            if (manager.registerResultCallback != null) {
                manager.registerResultCallback.onStatusChanged(messageNo);
            }
        }

        @Override
        public void onDeviceInfo(AgentActiveResult result) {
            // Agent results are only logged on this path.
            Log.info(true, TAG, "onDeviceInfo");
        }
    }
}
