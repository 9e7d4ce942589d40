/*
 * Runs the phone side of provisioning a device over its own network: a worker polls until that
 * network is reachable, then a SPEKE key negotiation runs with the device over CoAP. After that,
 * the device configuration is sent encrypted as a register request. The worker thread and the
 * negotiation and request callbacks never finish the task themselves; they post numbered messages
 * to a main-looper handler, and handleTaskMessage turns each into the next step, a stop or a
 * failure code. A 15 second timeout message, posted by start, ends the task unless stopTask clears
 * the pending messages first. The lock guards the config entity, which is read from the worker
 * thread and replaced through setConfig.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.entity.RegisterInfoResponseEntity;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapRegisterEntityModel;

import java.util.AbstractMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ConfigNetworkTaskListener, so callers drive it only through start(Context) and
 * stop(); everything else runs from handler messages and callbacks.
 */
public class DeviceConfigNetworkTask implements ConfigNetworkTaskListener
{
    /**
     * Failure codes given to AddCallback.onFailure; handleTaskMessage passes the same numbers as
     * literals rather than through these constants.
     */
    public static final int CODE_NEGOTIATE_FAILED = 105;
    public static final int CODE_NOT_CONNECTED = 100;
    public static final int CODE_PEER_ERROR = 102;
    public static final int CODE_REGISTER_FAILED = 104;
    public static final int CODE_SPEKE_ERROR = 101;
    public static final int CODE_BIND_FAILED = 103;
    public static final int CODE_OTHER_ERROR = 106;
    /**
     * Sleep between checks in the worker's wait loop, so a device that is never reached costs
     * about 150 checks before the 15 second timeout fires.
     */
    public static final long POLL_INTERVAL_MS = 100L;
    /**
     * Of these states, the code here only ever sets 0 (idle, again after stopTask) and 1 (working,
     * from start).
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_BINDING = 3;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DONE = 5;
    public static final int STATE_REGISTERING = 4;
    public static final int STATE_WORKING = 1;
    public static final int STEP_BIND = 7;
    public static final int STEP_CONFIG = 6;
    public static final int STEP_FINISH = 9;
    public static final int STEP_REGISTER = 8;
    public static final int STRATEGY_SPEKE = 1;
    public static final int CENTRAL_CAPABILITY_SUPPORTED = 1;
    public static final String KEY_DATA = "data";
    public static final String INVALID_IP = "0.0.0.0";
    public static final String TAG;
    /**
     * Equals the literal delay start uses for the timeout message 5.
     */
    public static final int TIMEOUT_DELAY_MS = 15000;
    /**
     * Guards config, which setConfig replaces while the worker thread and the handler read it in
     * startBindDevice and sendRegisterInfo.
     */
    public final Object lock;
    /**
     * Created lazily by processStartThread and dropped by stopTask, so each start after a stop
     * gets a new worker.
     */
    public ConfigWorkerThread workerThread;
    
    /**
     * Volatile because start checks it on the caller's thread while stopTask resets it from the
     * handler thread.
     */
    public volatile int state;
    public Context context;
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    public DeviceConfigEntity2 config;
    public AddCallback callback;
    public String deviceName;
    public String deviceIp;
    public String deviceIdentifier;
    /**
     * Session key from a successful negotiation; encrypts the register payload and decrypts the
     * reply, and stopBindDevice releases it and sets it back to null.
     */
    public Object cryptoKey;
    /**
     * Strategy 1 skips both the Wi-Fi check and the gateway lookup, so the device IP given at
     * construction is used as is; setStrategy also passes it on to the CoAP client.
     */
    public int strategy;
    /**
     * Set by the worker thread once the device network is reached; the timeout handler reads it to
     * choose between code 100 and 105.
     */
    public volatile boolean connected;
    /**
     * When false, the worker does not check the device network and proceeds at once.
     */
    public boolean checkNetwork;
    /**
     * Passed with every speke and register request; 1 by default and 2 when the device is central,
     * from either the isCentral flag or a central capability of 1.
     */
    public int mode;
    public int spekeType;
    public int centralCapability;
    /**
     * Sends the speke and register requests to deviceIp and reports replies through the callback
     * objects given to it.
     */
    public CoapClient requestSender;
    /**
     * Handler bound to the main looper, so the posted messages are processed on the main thread
     * whatever thread posts them.
     */
    public Handler handler;
    /**
     * Handle returned by negotiateSpeke; stopBindDevice uses it to cancel a negotiation that is
     * still running.
     */
    public String sessionId;
    
    static {
        TAG = "t32";
    }
    
    /**
     * Builds the task with an empty device identifier and IP and no multicast info, so deviceName
     * stays null; a true isCentral switches requests to mode 2.
     */
    public DeviceConfigNetworkTask(final DeviceConfigEntity2 config, final boolean checkNetwork, final boolean isCentral, final AddCallback callback) {
        this(config, "", null, "", callback);
        this.checkNetwork = checkNetwork;
        if (isCentral) {
            this.mode = 2;
        }
    }
    
    /**
     * Takes the device SSID from multicastInfo as deviceName when given, which isConnectDeviceNet
     * then uses to match the current Wi-Fi network.
     */
    public DeviceConfigNetworkTask(final DeviceConfigEntity2 deviceConfigEntity2, final String deviceIdentifier, final MulticastInfo multicastInfo, final String deviceIp, final AddCallback callback) {
        this.lock = new Object();
        this.state = 0;
        this.context = null;
        this.wifiManager = null;
        this.connectivityManager = null;
        this.cryptoKey = null;
        this.strategy = 0;
        this.connected = false;
        this.checkNetwork = true;
        this.mode = 1;
        this.spekeType = 0;
        this.requestSender = new CoapClient();
        this.handler = new ConfigTaskHandler(this, Looper.getMainLooper());
        this.callback = callback;
        this.state = 0;
        if (multicastInfo != null) {
            this.deviceName = multicastInfo.getDeviceSsid();
        }
        this.deviceIdentifier = deviceIdentifier;
        this.deviceIp = deviceIp;
        this.setConfig(deviceConfigEntity2);
    }
    
    /**
     * Takes the mode from the device's reported central capability instead of a flag; with a null
     * addDeviceInfo the capability stays 0 and the mode stays 1.
     */
    public DeviceConfigNetworkTask(final AddDeviceInfo addDeviceInfo, final DeviceConfigEntity2 config, final String deviceIdentifier, final String deviceIp, final AddCallback callback) {
        this.lock = new Object();
        this.workerThread = null;
        this.state = 0;
        this.context = null;
        this.wifiManager = null;
        this.connectivityManager = null;
        this.cryptoKey = null;
        this.strategy = 0;
        this.connected = false;
        this.checkNetwork = true;
        this.mode = 1;
        this.spekeType = 0;
        this.requestSender = new CoapClient();
        this.handler = new ConfigTaskHandler(this, Looper.getMainLooper());
        this.callback = callback;
        this.state = 0;
        this.deviceIdentifier = deviceIdentifier;
        this.deviceIp = deviceIp;
        if (addDeviceInfo != null) {
            this.centralCapability = addDeviceInfo.getCentralCapability();
        }
        // Capability 1 is CENTRAL_CAPABILITY_SUPPORTED and selects mode 2.
        if (this.centralCapability == 1) {
            this.mode = 2;
        }
        this.setConfig(config);
    }
    
    public static String getTag() {
        return TAG;
    }
    
    /**
     * Stops the worker, the negotiation and all pending messages before reporting, so no later
     * message can report the task a second time.
     */
    public final void finishWithCode(final int n) {
        this.stopTask();
        if (this.callback != null) {
            this.callback.onFailure(n);
        }
    }
    
    // Dispatches the messages posted to the task handler.
    public final void handleTaskMessage(final Message message) {
        if (message == null) {
            return;
        }
        // Message 1 starts the worker, 2 stops quietly, 3 stops and reports status 0, and 6 sends
        // the register request; the other cases map to failure codes.
        Log.info(true, DeviceConfigNetworkTask.TAG, new Object[] { "mConfigNetworkTaskHandler meessge:", message.what });
        int code;
        switch (message.what) {
            case 1:
                this.processStartThread();
                return;
            case 2:
                this.stopTask();
                return;
            case 3:
                this.stopTask();
                if (this.callback != null) {
                    this.callback.onStatusChanged(0);
                }
                return;
            // Posted when binding or registering fails, also by message 6 when sendRegisterInfo
            // returns false; ends with code 104.
            case 4:
                code = 104;
                break;
            // Timeout posted by start 15 seconds earlier: if the worker never reached the device
            // network the code is 100, otherwise 105, so a device reached but not yet registered
            // at 15 seconds gives 105.
            case 5:
                code = !this.connected ? 100 : 105;
                break;
            case 6:
                if (!this.sendRegisterInfo()) {
                    this.handler.sendEmptyMessage(4);
                }
                return;
            // Messages 7, 8 and 9 end with codes 102, 103 and 101; the negotiation callback posts
            // 9 for one specific failure code and 8 for all others.
            case 7:
                code = 102;
                break;
            case 8:
                code = 103;
                break;
            case 9:
                code = 101;
                break;
            default:
                return;
        }
        this.finishWithCode(code);
    }
    
    /**
     * Returns false until start has obtained both system managers, and true at once under strategy
     * 1 without checking Wi-Fi.
     */
    public final boolean isConnectDeviceNet() {
        if (this.connectivityManager == null || this.wifiManager == null) {
            return false;
        }
        if (this.strategy == 1) {
            Log.info(true, DeviceConfigNetworkTask.TAG, new Object[] { "device strategy is speke, not connect device." });
            return true;
        }
        // The active network's connected state is only logged; the result comes from comparing the
        // current Wi-Fi with deviceName and deviceIdentifier.
        final NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        Object o;
        if (activeNetworkInfo != null) {
            o = activeNetworkInfo.isConnected();
        }
        else {
            o = "";
        }
        Log.info(true, DeviceConfigNetworkTask.TAG, new Object[] { "isConnectDeviceNet ", o });
        return CloudEnvUtil.isConnectedToWifi(this.wifiManager, this.deviceName, this.deviceIdentifier);
    }
    
    /**
     * Returns -2 when the reply is not a register model, has an empty body or cannot be
     * Base64-decoded and decrypted to a non-empty result; -1 when the JSON does not parse;
     * otherwise the device's own error code.
     */
    public final int processRegisterResponse(final BaseEntityModel baseEntityModel) {
        if (!(baseEntityModel instanceof CoapRegisterEntityModel)) {
            Log.error(true, DeviceConfigNetworkTask.TAG, new Object[] { "processRegisterResponse response is invalid" });
            return -2;
        }
        final String responseBody = ((CoapRegisterEntityModel) baseEntityModel).getResponseBody();
        if (TextUtils.isEmpty(responseBody)) {
            Log.error(true, DeviceConfigNetworkTask.TAG, new Object[] { "processRegisterResponse response is invalid" });
            return -2;
        }
        final byte[] decryptDatas;
        try {
            // Base64.decode throws IllegalArgumentException on bad input, caught below; this needs
            // cryptoKey from a finished negotiation.
            decryptDatas = CipherUtil.decryptData(this.cryptoKey, Base64.decode(responseBody, 0));
        }
        catch (IllegalArgumentException ex) {
            Log.error(true, DeviceConfigNetworkTask.TAG, new Object[] { "processRegisterResponse decryptData fail" });
            return -2;
        }
        if (decryptDatas.length == 0) {
            Log.error(true, DeviceConfigNetworkTask.TAG, new Object[] { "processRegisterResponse decryptDatas is null" });
            return -2;
        }
        final Object[] array2 = new Object[2];
        array2[0] = "processRegisterResponse params:";
        final String strFromByte = CommonLibUtil.getStrFromByte(decryptDatas, "UTF-8");
        array2[1] = strFromByte;
        // The last step and last error in the parsed reply go into the shared timing reporter
        // before the error code is read.
        final RegisterInfoResponseEntity registerInfoResponseEntity = JsonUtil.parseObject(strFromByte, RegisterInfoResponseEntity.class);
        this.reportRegisterResult(registerInfoResponseEntity);
        Log.info(true, DeviceConfigNetworkTask.TAG, array2);
        int n;
        if (registerInfoResponseEntity != null) {
            n = registerInfoResponseEntity.getErrorCode();
        }
        else {
            n = -1;
        }
        // Overwrites the decrypted bytes once the string has been built from them, so the
        // plaintext array does not outlive this call.
        CommonLibUtil.fillByte(decryptDatas);
        return n;
    }
    
    /**
     * Reuses an existing worker, and its start resets the stop flag before submitting it to the
     * thread pool.
     */
    public final void processStartThread() {
        if (this.workerThread == null) {
            this.workerThread = new ConfigWorkerThread();
        }
        this.workerThread.start();
    }
    
    /**
     * A null entity, from a reply that did not parse, leaves the reporter unchanged.
     */
    public final void reportRegisterResult(final RegisterInfoResponseEntity registerInfoResponseEntity) {
        if (registerInfoResponseEntity == null) {
            return;
        }
        final int lastStep = registerInfoResponseEntity.getLastStep();
        final int lastError = registerInfoResponseEntity.getLastError();
        final ConfigTimingReporter obj = ConfigTimingReporter.getInstance();
        obj.setLastStep(lastStep);
        obj.setLastErrorCode(lastError);
    }
    
    /**
     * Returns false with no request sent when there is no config, the JSON is empty or encryption
     * yields no bytes; the caller then posts message 4.
     */
    public final boolean sendRegisterInfo() {
        Log.info(true, DeviceConfigNetworkTask.TAG, new Object[] { "sendRegisterInfo" });
        final String s;
        synchronized (this.lock) {
            if (this.config == null) {
                Log.warn(true, DeviceConfigNetworkTask.TAG, new Object[] { "sendRegisterInfo registerEntity is null" });
                return false;
            }
            CommonLibUtil.fuzzyData(this.config.getCode());
            CommonLibUtil.fuzzyData(this.config.getPsk());
            CommonLibUtil.fuzzyData(this.config.getPassword());
            // The payload has the form {"data": config}; WifiConfigPropertyFilter decides which
            // config properties are written, and pairingType is excluded by its annotation.
            final AbstractMap<String, Object> linkedHashMap = new LinkedHashMap<>(1);
            linkedHashMap.put("data", this.config);
            s = JSON.toJSONString(linkedHashMap, new WifiConfigPropertyFilter(), new SerializerFeature[0]);
            // Serialization happens before this call, which sets secret to null, so a second call
            // would send the config without it.
            this.config.clearSensitive();
        }
        if (TextUtils.isEmpty(s)) {
            Log.warn(true, DeviceConfigNetworkTask.TAG, new Object[] { "sendRegisterInfo coapPayload is null" });
            return false;
        }
        final byte[] bytes = CommonLibUtil.getBytes(s, "UTF-8");
        // Encryption runs outside the lock with the negotiated key; an empty result is the failure
        // signal checked next.
        final byte[] encryptDatas = CipherUtil.encryptData(this.cryptoKey, bytes);
        if (encryptDatas.length == 0) {
            Log.warn(true, DeviceConfigNetworkTask.TAG, new Object[] { "sendRegisterInfo encryptDatas is null" });
            return false;
        }
        final String encodeToString = Base64.encodeToString(encryptDatas, 0);
        // Sent to the IP found by the worker, or given at construction under strategy 1; the reply
        // goes to RegisterResponseCallback.
        this.requestSender.sendRegisterRequest(this.deviceIp, encodeToString, this.mode, new RegisterResponseCallback(this));
        return true;
    }
    
    /**
     * A null config is accepted, and afterwards startBindDevice and sendRegisterInfo return false.
     */
    public final void setConfig(final DeviceConfigEntity2 config) {
        synchronized (this.lock) {
            this.config = config;
            if (config != null) {
                // The pairing type picks the SPEKE variant used in negotiation, response handling
                // and cancellation.
                this.spekeType = config.getPairingType();
                Log.info(true, DeviceConfigNetworkTask.TAG, new Object[] { "DeviceSpekeConfigNetworkTask devicePin:", CommonLibUtil.fuzzyData(this.config.getToken()), ", ssid:", CommonLibUtil.fuzzyData(this.config.getSsid()), ", spekeType ", this.spekeType });
            }
        }
    }
    
    public void setStrategy(final int strategy) {
        this.strategy = strategy;
        this.requestSender.setStrategy(strategy);
    }
    
    /**
     * Copies the token and device ID under the lock, then starts the negotiation outside it so
     * callbacks that run during the call are not blocked by the lock.
     */
    public final boolean startBindDevice() {
        final String token;
        final String devId;
        synchronized (this.lock) {
            if (this.config == null) {
                Log.warn(true, DeviceConfigNetworkTask.TAG, new Object[] { "startBindDevice entity is null" });
                return false;
            }
            token = this.config.getToken();
            devId = this.config.getDevId();
        }
        // The NegotiateCallback keeps the device ID and passes it to handleSpekeResponse for each
        // reply.
        this.sessionId = CipherUtil.negotiateSpeke(this.spekeType, token, devId, new NegotiateCallback(devId));
        return true;
    }
    
    /**
     * Safe to call when nothing was started: an empty sessionId or a null key each skip their
     * step.
     */
    public final void stopBindDevice() {
        if (!TextUtils.isEmpty(sessionId)) {
            Log.info(true, DeviceConfigNetworkTask.TAG, new Object[] { "stopBindDevice cancelNegotiateSpeke" });
            CipherUtil.cancelNegotiateSpeke(this.spekeType, this.sessionId);
        }
        if (this.cryptoKey != null) {
            CipherUtil.releaseSessionKey(this.cryptoKey);
            this.cryptoKey = null;
        }
    }
    
    /**
     * Order matters: the worker's loop is stopped first so it cannot start a new negotiation, then
     * the negotiation and key are released, then every pending message, including the timeout, is
     * dropped.
     */
    public final void stopTask() {
        if (this.workerThread != null) {
            this.workerThread.stopThread();
            this.workerThread = null;
        }
        this.stopBindDevice();
        this.handler.removeCallbacksAndMessages(null);
        // Returning to 0 is what lets start run again.
        this.state = 0;
    }
    
    /**
     * The system managers are fetched only on the first start and kept; a second start while state
     * is not 0 is ignored, but the context is replaced even then.
     */
    @Override
    public void start(final Context context) {
        this.context = context;
        if (context == null) {
            Log.warn(true, DeviceConfigNetworkTask.TAG, new Object[] { "startConfigNetworkTask context is null" });
            return;
        }
        if (this.wifiManager == null) {
            this.wifiManager = WifiHelper.getWifiManager();
        }
        if (this.connectivityManager == null) {
            this.connectivityManager = NetworkUtil.getConnectivityManager();
        }
        if (this.state != 0) {
            Log.warn(true, DeviceConfigNetworkTask.TAG, new Object[] { "startConfigNetworkTask already working" });
            return;
        }
        // Cleared so the timeout decides between codes 100 and 105 on this run alone.
        this.connected = false;
        this.state = 1;
        this.handler.sendEmptyMessage(1);
        // The timeout that ends the run with code 100 or 105 unless a stop clears it first.
        this.handler.sendEmptyMessageDelayed(5, 15000L);
    }
    
    @Override
    public void stop() {
        this.handler.removeMessages(5);
        this.handler.sendEmptyMessage(2);
    }
    
    /**
     * Runs on the shared thread pool, not on a dedicated Thread; despite its name the startThread
     * flag means stop requested.
     */
    public class ConfigWorkerThread implements Runnable
    {
        /**
         * Volatile because stopThread sets it on the main thread while the loop reads it on the
         * pool thread.
         */
        public volatile boolean startThread;
        
        public ConfigWorkerThread() {
            this.startThread = false;
        }
        
        // Polls until the device network is reachable, then starts the bind negotiation.
        public final void processConfig() {
            try {
                while (!this.startThread) {
                    waitForNetwork: {
                        if (!DeviceConfigNetworkTask.this.checkNetwork || DeviceConfigNetworkTask.this.isConnectDeviceNet()) {
                            final DeviceConfigNetworkTask task = DeviceConfigNetworkTask.this;
                            if (task.strategy != 1) {
                                final String ip = WifiUtils.getGatewayAddress(task.context);
                                if (TextUtils.isEmpty(ip) || "0.0.0.0".equals(ip)) {
                                    break waitForNetwork;
                                }
                                DeviceConfigNetworkTask.this.deviceIp = ip;
                            }
                            // Set before the status callback, so a timeout handled after this
                            // point reports 105, not 100.
                            DeviceConfigNetworkTask.this.connected = true;
                            final AddCallback callback = DeviceConfigNetworkTask.this.callback;
                            if (callback != null) {
                                callback.onStatusChanged(1);
                            }
                            Log.info(true, DeviceConfigNetworkTask.TAG, new Object[] { " connectWork success, ip ", FuzzLogUtil.fuzzyIp(DeviceConfigNetworkTask.this.deviceIp) });
                            break;
                        }
                    }
                    Thread.sleep(POLL_INTERVAL_MS);
                }
                // A loop ended by stopThread returns without posting; otherwise, without a
                // connection, message 4 is posted.
                if (this.startThread) {
                    return;
                }
                // A false from startBindDevice means there was no config.
                if (DeviceConfigNetworkTask.this.connected && DeviceConfigNetworkTask.this.startBindDevice()) {
                    return;
                }
                Log.info(true, DeviceConfigNetworkTask.TAG, new Object[] { "startBindDevice fail" });
                DeviceConfigNetworkTask.this.handler.sendEmptyMessage(4);
            }
            catch (InterruptedException ex) {
                Log.error(true, DeviceConfigNetworkTask.getTag(), new Object[] { "processBindDevice interrupted" });
            }
        }
        
        @Override
        public void run() {
            Log.info(true, DeviceConfigNetworkTask.getTag(), new Object[] { "DeviceConfigNetworkTaskThread run enter" });
            this.processConfig();
            Log.info(true, DeviceConfigNetworkTask.TAG, new Object[] { "DeviceConfigNetworkTaskThread run leave" });
        }
        
        public void start() {
            this.startThread = false;
            ThreadPoolUtil.execute(this);
            Log.info(true, DeviceConfigNetworkTask.getTag(), new Object[] { "DeviceConfigNetworkTaskThread: start" });
        }
        
        /**
         * Only sets the flag; the loop sees it within one poll interval, and a negotiation already
         * started is cancelled separately by stopBindDevice.
         */
        public void stopThread() {
            Log.info(true, DeviceConfigNetworkTask.getTag(), new Object[] { "DeviceConfigNetworkTaskThread: stoped!" });
            this.startThread = true;
        }
    }
    
    /**
     * Configuration entity sent to the device as the data value of the register payload; the JSON
     * names here map each field to its key.
     */
    public static class DeviceConfigEntity2 extends DeviceConfig
    {
        @JSONField(name = "appName")
        public String appName;
        @JSONField(name = "authCode")
        public String authCode;
        @JSONField(name = "authCodeId")
        public String authCodeId;
        @JSONField(name = "cloudPrimaryUrl")
        public String cloudPrimaryUrl;
        @JSONField(name = "cloudPrimaryUrlKey")
        public String cloudPrimaryUrlKey;
        @JSONField(name = "cloudStandbyUrl")
        public String cloudStandbyUrl;
        @JSONField(name = "cloudStandbyUrlKey")
        public String cloudStandbyUrlKey;
        @JSONField(name = "countryCode")
        public String countryCode;
        @JSONField(name = "extension")
        public String extension;
        /**
         * Kept out of the JSON by the serialize flag on both field and getter; used only to set
         * spekeType.
         */
        @JSONField(serialize = false)
        public int pairingType;
        @JSONField(name = "secret")
        public String secret;
        @JSONField(name = "serviceName")
        public String serviceName;
        @JSONField(name = "timeZoneDisplay")
        public String timeZoneDisplay;
        @JSONField(name = "timeZoneId")
        public String timeZoneId;
        @JSONField(name = "uidHash")
        public String uidHash;
        /**
         * Band type of the device's soft AP: 1 when its SSID names product field "2", otherwise 0.
         */
        @JSONField(name = "bandType")
        public int bandType;
        
        public DeviceConfigEntity2() {
            super(0);
            this.pairingType = 0;
        }
        
        /**
         * Called after each serialization in sendRegisterInfo; after the parent's clearing it also
         * sets secret to null.
         */
        @Override
        public void clearSensitive() {
            super.clearSensitive();
            this.secret = null;
        }
        
        @JSONField(name = "appName")
        public String getAppName() {
            return this.appName;
        }
        
        @JSONField(name = "authCode")
        public String getAuthCode() {
            return this.authCode;
        }
        
        @JSONField(name = "authCodeId")
        public String getAuthCodeId() {
            return this.authCodeId;
        }
        
        @JSONField(name = "cloudPrimaryUrl")
        public String getCloudPrimaryUrl() {
            return this.cloudPrimaryUrl;
        }
        
        @JSONField(name = "cloudPrimaryUrlKey")
        public String getCloudPrimaryUrlKey() {
            return this.cloudPrimaryUrlKey;
        }
        
        @JSONField(name = "cloudStandbyUrl")
        public String getCloudStandbyUrl() {
            return this.cloudStandbyUrl;
        }
        
        @JSONField(name = "cloudStandbyUrlKey")
        public String getCloudStandbyUrlKey() {
            return this.cloudStandbyUrlKey;
        }
        
        @JSONField(name = "countryCode")
        public String getCountryCode() {
            return this.countryCode;
        }
        
        @JSONField(name = "extension")
        public String getExtension() {
            return this.extension;
        }
        
        @JSONField(serialize = false)
        public int getPairingType() {
            return this.pairingType;
        }
        
        @JSONField(name = "secret")
        public String getSecret() {
            return this.secret;
        }
        
        @JSONField(name = "serviceName")
        public String getServiceName() {
            return this.serviceName;
        }
        
        @JSONField(name = "timeZoneDisplay")
        public String getTimeZoneDisplay() {
            return this.timeZoneDisplay;
        }
        
        @JSONField(name = "timeZoneId")
        public String getTimeZoneId() {
            return this.timeZoneId;
        }
        
        @JSONField(name = "uidHash")
        public String getUidHash() {
            return this.uidHash;
        }
        
        @JSONField(name = "appName")
        public void setAppName(final String appName) {
            DeviceConfigNetworkTask.getTag();
            this.appName = appName;
        }
        
        @JSONField(name = "authCode")
        public void setAuthCode(final String authCode) {
            this.authCode = authCode;
        }
        
        @JSONField(name = "authCodeId")
        public void setAuthCodeId(final String authCodeId) {
            this.authCodeId = authCodeId;
        }
        
        @JSONField(name = "cloudPrimaryUrl")
        public void setCloudPrimaryUrl(final String cloudPrimaryUrl) {
            this.cloudPrimaryUrl = cloudPrimaryUrl;
        }
        
        @JSONField(name = "cloudPrimaryUrlKey")
        public void setCloudPrimaryUrlKey(final String cloudPrimaryUrlKey) {
            DeviceConfigNetworkTask.getTag();
            this.cloudPrimaryUrlKey = cloudPrimaryUrlKey;
        }
        
        @JSONField(name = "cloudStandbyUrl")
        public void setCloudStandbyUrl(final String cloudStandbyUrl) {
            this.cloudStandbyUrl = cloudStandbyUrl;
        }
        
        @JSONField(name = "cloudStandbyUrlKey")
        public void setCloudStandbyUrlKey(final String cloudStandbyUrlKey) {
            DeviceConfigNetworkTask.getTag();
            this.cloudStandbyUrlKey = cloudStandbyUrlKey;
        }
        
        @JSONField(name = "countryCode")
        public void setCountryCode(final String countryCode) {
            this.countryCode = countryCode;
        }
        
        @JSONField(name = "extension")
        public void setExtension(final String extension) {
            this.extension = extension;
        }
        
        @JSONField(serialize = false)
        public void setPairingType(final int pairingType) {
            this.pairingType = pairingType;
        }
        
        @JSONField(name = "secret")
        public void setSecret(final String secret) {
            this.secret = secret;
        }
        
        @JSONField(name = "serviceName")
        public void setServiceName(final String serviceName) {
            DeviceConfigNetworkTask.getTag();
            this.serviceName = serviceName;
        }
        
        @JSONField(name = "timeZoneDisplay")
        public void setTimeZoneDisplay(final String timeZoneDisplay) {
            this.timeZoneDisplay = timeZoneDisplay;
        }
        
        @JSONField(name = "timeZoneId")
        public void setTimeZoneId(final String timeZoneId) {
            this.timeZoneId = timeZoneId;
        }
        
        @JSONField(name = "bandType")
        public void setBandType(final int bandType) {
            this.bandType = bandType;
        }

        @JSONField(name = "uidHash")
        public void setUidHash(final String uidHash) {
            this.uidHash = uidHash;
        }
    }
    
    /**
     * Receives the SPEKE negotiation events and turns them into CoAP requests or handler messages;
     * sessionToken holds the device ID given by startBindDevice.
     */
    public class NegotiateCallback implements NegotiateResultListener
    {
        public String sessionToken;
        
        @Override
        public void onFailure(final int n, final String s) {
            Log.error(true, DeviceConfigNetworkTask.getTag(), new Object[] { "negotiateCallback onFailure code:", n, ", message:", s });
            int n2;
            if (n == 251658257) {
                n2 = 9;
            }
            else {
                n2 = 8;
            }
            DeviceConfigNetworkTask.this.handler.sendEmptyMessage(n2);
        }
        
        @Override
        public void onSuccess(final Object cryptoKey) {
            if (cryptoKey == null) {
                Log.warn(true, DeviceConfigNetworkTask.getTag(), new Object[] { "negotiateCallback onSuccess object null " });
                DeviceConfigNetworkTask.this.handler.sendEmptyMessage(4);
                return;
            }
            Log.info(true, DeviceConfigNetworkTask.getTag(), new Object[] { "negotiateCallback onSuccess" });
            DeviceConfigNetworkTask.this.cryptoKey = cryptoKey;
            DeviceConfigNetworkTask.this.handler.sendEmptyMessage(6);
        }
        
        @Override
        public void sendPeerData(final JSONObject jsonObject) {
            if (jsonObject == null) {
                Log.warn(true, DeviceConfigNetworkTask.getTag(), new Object[] { "toPeerData input is null" });
                return;
            }
            final String string = jsonObject.toString();
            if (TextUtils.isEmpty(string)) {
                Log.warn(true, DeviceConfigNetworkTask.getTag(), new Object[] { "toPeerData requestBody is empty" });
                return;
            }
            Log.info(true, DeviceConfigNetworkTask.getTag(), new Object[] { "toPeerData speke request len ", string.length() });
            DeviceConfigNetworkTask.this.requestSender.sendSpekeRequest(DeviceConfigNetworkTask.this.deviceIp, string, DeviceConfigNetworkTask.this.mode, new SpekeResponseCallback(this));
        }
        
        public NegotiateCallback(final String sessionToken) {
            this.sessionToken = sessionToken;
        }
        
        /**
         * Passes a device reply back into the negotiation; an empty reply, an empty session token
         * or invalid JSON is only logged, which leaves the negotiation to end by timeout.
         */
        public final void processSpekeResponse(final String s) {
            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(this.sessionToken)) {
                try {
                    final JSONObject jsonObject = new JSONObject(s);
                    Log.info(true, DeviceConfigNetworkTask.getTag(), new Object[] { "processSpekeResponse speke response, len ", s.length() });
                    CipherUtil.handleSpekeResponse(DeviceConfigNetworkTask.this.spekeType, this.sessionToken, jsonObject);
                }
                catch (JSONException ex) {
                    Log.error(true, DeviceConfigNetworkTask.getTag(), new Object[] { "processSpekeResponse json exception" });
                }
                return;
            }
            Log.warn(true, DeviceConfigNetworkTask.getTag(), new Object[] { "processSpekeResponse params invalid" });
        }
    }
}
