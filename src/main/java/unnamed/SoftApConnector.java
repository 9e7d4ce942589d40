/*
 * Onboards a device through its own Wi-Fi access point in two phases, each answered through one
 * callback. connect starts a pool thread that joins the device's network, waits for a gateway
 * address and sends a CoAP version query; startSpekeNegotiation and queryVendor build the SPEKE
 * session and ask the device for vendor data, and onVendorResponse hands back the vendor string.
 * configNetworkDevice then sends the home network settings encrypted by that session. The device's
 * answer starts a second pool thread that rejoins the home network, followed by CoAP online
 * checks. Results from threads and listeners are posted as messages to a main-looper handler,
 * where handleMessage applies the timeouts. release cancels everything.
 */
package unnamed;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConfigEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConnectEntity;
import com.huawei.iotplatform.appcommon.deviceadd.device.WifiApInfo;
import com.huawei.iotplatform.appcommon.deviceadd.entity.RegisterInfoResponseEntity;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapQueryDeviceModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapRegisterEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSpekeEntityModel;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class SoftApConnector {
    private static final String TAG = "mub";

    private static final String ZERO_IP_ADDRESS = "0.0.0.0";

    /**
     * Connect timeout: if no vendor result is handled within 10 000 ms of connect,
     * MSG_CONNECT_TIMEOUT stops the negotiator and reports RESULT_FAILURE.
     */
    private static final int DELAY_MS = 10000;

    /**
     * How long the device has to come online on the home network after its configuration.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Wait between two online checks.
     */
    private static final long ONLINE_RETRY_MS = 1000L;

    private static final int MSG_CONNECT_TIMEOUT = 1;

    /**
     * The vendor data read after the SPEKE negotiation, as obj ("" when connecting failed).
     */
    private static final int MSG_RETRY_CONNECT = 2;

    /**
     * MSG_DEVICE_ONLINE and MSG_RETRY_ONLINE both lead to one CoAP online check: the first comes
     * from the pool thread once the home network has a gateway, the second from
     * onOnlineCheckResult one second after a negative answer.
     */
    private static final int MSG_RETRY_ONLINE = 3;

    /**
     * MSG_STEP_SIX ends the configuration phase with success and MSG_ONLINE_FAILED with failure;
     * whichever is handled first clears configCallback, so the other reports nothing.
     */
    private static final int MSG_STEP_SIX = 4;

    /**
     * Carries in arg1 the code from processRegisterResponse: 0 starts the online phase, and any
     * other value goes to the config callback unchanged.
     */
    private static final int MSG_STEP_FIVE = 5;

    private static final int MSG_ONLINE_FAILED = 6;

    private static final int MSG_DEVICE_ONLINE = 7;

    private static final int RESULT_SUCCESS = 0;

    private static final int RESULT_FAILURE = -1;

    private static final long POLL_INTERVAL_MS = 100L;

    /**
     * Both pool loops sleep 100 ms per pass and reconnect on a counter that starts at 20 and
     * counts down, so the 21st pass reconnects and resets it; while the target is not reached that
     * is roughly every 2.1 s plus the reconnect time.
     */
    private static final int RETRY_COUNT = 20;

    private WifiManager wifiManager;

    private BaseCallback<String> connectCallback;

    private BaseCallback<String> configCallback;

    private DeviceConnectEntity connectEntity;

    /**
     * Created on the main looper, so messages posted from pool threads and CoAP listeners are
     * handled one at a time on the main thread.
     */
    Handler handler;

    /**
     * Built by startSpekeNegotiation; configNetworkDevice, processRegisterResponse and
     * parseVendorResponse fail or return empty while it is null.
     */
    private SpekeSession spekeNegotiate;

    /**
     * Gateway address of the device's access point, set by the negotiator thread and used as the
     * destination of the configuration request.
     */
    private String deviceIp;

    private SpekeNegotiator spekeNegotiateRunnable = new SpekeNegotiator();

    private DeviceOnlineChecker onlineRunnable = new DeviceOnlineChecker();

    private CoapClient coapClient;

    private DeviceConfigEntity configEntity;

    /**
     * Random string generated for each configuration request and sent in the bean as its random
     * field.
     */
    private String sessionId;

    public SoftApConnector(DeviceConnectEntity entity) {
        coapClient = new CoapClient();
        handler = new MainHandler(this, Looper.getMainLooper());
        wifiManager = WifiHelper.getWifiManager();
        connectEntity = entity;
    }

    /**
     * 释放内存
     */
    public void release() {
        // Removing every queued message (null matches any token) cancels pending timeouts and
        // retries; the two loops only see their stop flags at their next pass.
        handler.removeCallbacksAndMessages(null);
        if (spekeNegotiate != null) {
            spekeNegotiate.close();
        }
        spekeNegotiateRunnable.stop();
        onlineRunnable.stop();
        coapClient.close();
    }

    /**
     * 连接设备
     *
     * @param callback 连接回调
     */
    public void connect(BaseCallback<String> callback) {
        if (connectEntity == null || callback == null) {
            return;
        }
        DeviceConnectReporter.getInstance().setConfigType("softAp");
        DeviceConnectReporter.getInstance().reportDeviceStatus();
        String ssid = connectEntity.getTargetDevice();
        // A missing target SSID is reported as failure at once, before the callback is stored, so
        // no thread starts and no timeout is armed.
        if (TextUtils.isEmpty(ssid)) {
            callback.onResult(RESULT_FAILURE, "", "");
            return;
        }
        this.connectCallback = callback;

        // 1.建立soft ap 连接
        spekeNegotiateRunnable.start();
        // MSG_RETRY_CONNECT removes this timeout, and whichever of the two is handled first
        // answers the callback.
        handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, DELAY_MS);
    }

    /**
     * 发送配置信息给IOT设备
     *
     * @param deviceConfigEntity 配网信息
     * @param callback           回调
     */
    public void configNetworkDevice(DeviceConfigEntity deviceConfigEntity, BaseCallback<String> callback) {
        if (callback == null) {
            Log.warn(true, TAG, "configNetworkDevice configCallback is null");
            return;
        }
        // The SPEKE session from the connect phase is required; without it nothing is sent and the
        // callback gets RESULT_FAILURE.
        if (deviceConfigEntity == null || deviceConfigEntity.getNetworkConfig() == null
                || spekeNegotiate == null) {
            callback.onResult(RESULT_FAILURE, "", "");
            return;
        }
        configEntity = deviceConfigEntity;
        configCallback = callback;
        String password = deviceConfigEntity.getNetworkConfig().getPassword();
        configEntity.getNetworkConfig().setPassword(password);
        WifiConfigBean wifiConfigBean = new WifiConfigBean(0);
        wifiConfigBean.setSsid(deviceConfigEntity.getNetworkConfig().getSsid());
        wifiConfigBean.setPassword(password);
        fillWifiApInfo(deviceConfigEntity.getNetworkConfig(), wifiConfigBean);
        sessionId = CryptoUtil.generateRandomString();
        wifiConfigBean.setRandom(sessionId);
        wifiConfigBean.setVendorData(deviceConfigEntity.getVendorData());
        // The single entry yields a JSON object whose only key is "data", holding the serialized
        // bean.
        Map<String, WifiConfigBean> map = new LinkedHashMap<>(1);
        map.put("data", wifiConfigBean);
        String params = JsonUtil.toJsonString(map);
        if (TextUtils.isEmpty(params)) {
            callback.onResult(RESULT_FAILURE, "", "");
            return;
        }
        Log.info(true, TAG, "configNetworkDevice request ", CommonLibUtil.fuzzyData(params));
        // The JSON is encrypted by the SPEKE session as UTF-8 bytes; an empty result is taken as a
        // failure.
        byte[] encrypt = spekeNegotiate.encrypt(CommonLibUtil.getBytes(params, StandardCharsets.UTF_8.name()));
        if (encrypt.length == 0) {
            callback.onResult(RESULT_FAILURE, "", "");
            return;
        }
        // Base64.DEFAULT inserts line breaks in long output, unlike the NO_WRAP used for the PSK;
        // the device's reply is handed to a NetworkConfigListener for this connector.
        String content = Base64.encodeToString(encrypt, Base64.DEFAULT);
        coapClient.sendConfigRequest(deviceIp, content, 1, new NetworkConfigListener(this));
    }

    /**
     * 断开设备
     *
     * @param callback 回调
     */
    public void disconnectDevice(BaseCallback<String> callback) {
        Log.info(true, TAG, "disconnect current device in.");
        if (callback == null) {
            Log.warn(true, TAG, "disconnectDevice callback is null.");
            return;
        }
        if (connectEntity == null) {
            callback.onResult(RESULT_FAILURE, "", "");
            Log.warn(true, TAG, "disconnectDevice mConnectEntity is null.");
            return;
        }
        // The negotiator is stopped before the SSID check below, so it stops even when that check
        // fails.
        spekeNegotiateRunnable.stop();
        if (TextUtils.isEmpty(connectEntity.getTargetDevice())) {
            callback.onResult(RESULT_FAILURE, "", "");
            Log.warn(true, TAG, "disconnectDevice getTargetDevice is empty.");
            return;
        }
        // The phone's current network is dropped only when it is the device's access point; the
        // saved profile for that SSID is removed in either case.
        if (isCurrentSsid(connectEntity.getTargetDevice())) {
            Log.info(true, TAG, "disableCurrentNetwork.");
            WifiUtils.disableCurrentWifiNetwork(BaseDeviceEnvironment.getAppContext(), null);
        }
        WifiHelper.removeNetworkBySsid(wifiManager, connectEntity.getTargetDevice());
        callback.onResult(RESULT_SUCCESS, "", "");
    }

    /**
     * Gets a network id through getWifiApNetworkId and asks Wi-Fi to connect; the id is returned
     * whether or not connecting succeeded, so later reconnects can reuse it, and a negative id
     * means nothing was connected.
     */
    private int startConnectSecurityWifiAp(String wifiApName, String password) {
        Log.info(true, TAG, "startConnectSecurityWifiAp enter");
        int networkId = getWifiApNetworkId(wifiApName, password, -1);
        if (networkId >= 0) {
            boolean isSuccess = WifiHelper.connectNetwork(wifiManager, networkId);
            Log.info(true, TAG, "startConnectSecurityWifiAp isSuccess: ", isSuccess);
        } else {
            Log.info(true, TAG, "startConnectSecurityWifiAp network id: ", networkId);
        }
        return networkId;
    }

    /**
     * Returns -1 without touching Wi-Fi when there is no WifiManager or SSID; otherwise returns
     * the open network's id and connects only when it is non-negative.
     */
    private int startConnectOpenAp(String wifiApName) {
        if ((wifiManager == null) || TextUtils.isEmpty(wifiApName)) {
            Log.warn(true, TAG, "startConnectOpenAp mWifiManager or ssid is null");
            return -1;
        }
        int networkId = WifiHelper.getOpenNetworkId(wifiManager, wifiApName, false);
        Log.info(true, TAG, "startConnectOpenAp network ", networkId);
        if (networkId >= 0) {
            boolean isSuccess = WifiHelper.connectNetwork(wifiManager, networkId);
            Log.info(true, TAG, "startConnectOpenAp result: ", isSuccess);
        }
        return networkId;
    }

    /**
     * Same id reuse as reconnectOpenAp, done through getWifiApNetworkId, with the reconnect going
     * through reconnectWifiByNetworkId2.
     */
    private int reconnectSecurityWifiAp(String wifiApName, String password, int networkId) {
        Log.info(true, TAG, "reconnectSecurityWifiAp enter, network id: ", networkId);
        int netId = getWifiApNetworkId(wifiApName, password, networkId);
        if (netId >= 0) {
            boolean isSuccess = WifiHelper.reconnectWifiByNetworkId2(wifiManager, netId);
            Log.info(true, TAG, "reconnectSecurityWifiAp isSuccess: ", isSuccess);
        } else {
            Log.info(true, TAG, "reconnectSecurityWifiAp network id: ", netId);
        }
        return netId;
    }

    /**
     * Reuses a non-negative id from the previous attempt and only looks one up when it is
     * negative; for example, a first connect that returned -1 gets a fresh lookup on the next
     * reconnect.
     */
    private int reconnectOpenAp(String wifiApName, int networkId) {
        if (wifiManager == null) {
            Log.warn(true, TAG, "reconnectOpenAp mWifiManager is null");
            // Without a WifiManager the given id is passed back unchanged, unlike
            // startConnectOpenAp, which returns -1.
            return networkId;
        }
        Log.info(true, TAG, "reconnectOpenAp enter, network id: ", networkId);
        int netId = networkId;
        if (netId < 0) {
            netId = WifiHelper.getOpenNetworkId(wifiManager, wifiApName, false);
        }
        if (netId >= 0) {
            boolean isSuccess = WifiHelper.reconnectWifiByNetworkId2(wifiManager, netId);
            Log.info(true, TAG, "reconnectOpenAp result:", isSuccess);
        }
        return netId;
    }

    /**
     * An empty password selects the open-network path and any other the secured one; the pool
     * loops call this once and reconnectWifiAp afterwards.
     */
    private int connectWifiAp(String wifiApName, String password) {
        if (TextUtils.isEmpty(password)) {
            return startConnectOpenAp(wifiApName);
        } else {
            return startConnectSecurityWifiAp(wifiApName, password);
        }
    }

    private int reconnectWifiAp(String wifiApName, String password, int networkId) {
        if (TextUtils.isEmpty(password)) {
            return reconnectOpenAp(wifiApName, networkId);
        } else {
            return reconnectSecurityWifiAp(wifiApName, password, networkId);
        }
    }

    /**
     * The reported SSID goes through unquoteValue with "" as its fallback, then TextUtils.equals
     * compares it exactly, case included, with the target.
     */
    private boolean isCurrentSsid(String targetSsid) {
        String currentConnectedSsid = CloudEnvUtil.unquoteValue(
                WifiUtils.getWifiSsid(BaseDeviceEnvironment.getAppContext()), "");
        Log.info(true, TAG, "currentConnectedSsid ", CommonLibUtil.fuzzyData(currentConnectedSsid),
                ", isConnectDeviceNet ssid ", CommonLibUtil.fuzzyData(targetSsid));
        return TextUtils.equals(currentConnectedSsid, targetSsid);
    }

    private int getWifiApNetworkId(String wifiApName, String password, int networkId) {
        // Also returns -1 when connectEntity is null, which applies to the home-network path of
        // DeviceOnlineChecker as well.
        if (wifiManager == null || connectEntity == null) {
            Log.warn(true, TAG, "getWifiApNetworkId mWifiManager is null");
            return -1;
        }
        int netId = networkId;
        if (netId < 0) {
            netId = WifiHelper.getNetworkId2(wifiManager, wifiApName, password, "", -1);
        }
        return netId;
    }

    private String encodeBase64(byte[] infoBytes) {
        return Base64.encodeToString(infoBytes, Base64.NO_WRAP);
    }

    /**
     * When no access point matches, the bean keeps only SSID, password, random and vendor data;
     * the PSK is added only when a non-empty key was generated.
     */
    private void fillWifiApInfo(DeviceConfigEntity.NetConfigInfo info, WifiConfigBean bean) {
        WifiApInfo wifiInfo = WifiUtils.findMatchingWifiAp(info);
        if (wifiInfo == null) {
            Log.warn(true, TAG, "wifiApInfo is null");
            return;
        }
        byte[] pskKey = WifiUtils.generatePskKey(info.getPassword(), info.getSsid());
        if (pskKey != null && pskKey.length > 0) {
            bean.setWifipsk(encodeBase64(pskKey));
        }
        bean.setBssid(CloudEnvUtil.normalizeMac(wifiInfo.getBssid()));
        bean.setAuth(WifiUtils.getSecurityTypeFromCapabilities(wifiInfo.getSecurityType()));
        bean.setChannel(wifiInfo.getChannel());
    }

    /**
     * Return codes: -1 with no SPEKE session or when the JSON yields no response; -2 for a wrong
     * model type, an empty body, an IllegalArgumentException or an empty decryption; otherwise the
     * device's errorCode, of which only 0 counts as success in handleMessage.
     */
    private int processRegisterResponse(BaseEntityModel model) {
        if (spekeNegotiate == null) {
            Log.warn(true, TAG, "mSpekeNegotiate null");
            return -1;
        }
        if (!(model instanceof CoapRegisterEntityModel)) {
            Log.warn(true, TAG, "processRegisterResponse response is invalid");
            return -2;
        }
        String content = ((CoapRegisterEntityModel) model).getResponseBody();
        if (TextUtils.isEmpty(content)) {
            Log.warn(true, TAG, "processRegisterResponse response is invalid");
            return -2;
        }
        byte[] entityBytes;
        try {
            // Base64.decode throws IllegalArgumentException on bad input; decrypt sits inside the
            // same try, so an exception of that type from it also ends with -2.
            entityBytes = spekeNegotiate.decrypt(Base64.decode(content, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            Log.error(true, TAG, "processRegisterResponse decryptData fail");
            return -2;
        }
       if (entityBytes.length == 0) {
            Log.warn(true, TAG, "processRegisterResponse decryptDatas is null");
            return -2;
        }
        String decryptData =
                CommonLibUtil.getStrFromByte(entityBytes, StandardCharsets.UTF_8.name());
        RegisterInfoResponseEntity response = JsonUtil.parseObject(decryptData,
                RegisterInfoResponseEntity.class);
        Log.info(true, TAG, "processRegisterResponse params:", CommonLibUtil.fuzzyData(decryptData));
        int errorCode = -1;
        if (response != null) {
            errorCode = response.getErrorCode();
        }
        CommonLibUtil.fillByte(entityBytes);
        return errorCode;
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Runs one step posted to the handler on the main looper.
     *
     * @param msg the step
     */
    void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONNECT_TIMEOUT:
                Log.warn(true, TAG, "connect device timeout");
                // The negotiator is stopped so its loop ends; reportConnectResult clears the
                // callback, so a vendor result handled later answers nobody.
                spekeNegotiateRunnable.stop();
                reportConnectResult(RESULT_FAILURE, "");
                break;
            case MSG_RETRY_CONNECT:
                handler.removeMessages(MSG_CONNECT_TIMEOUT);
                // A null or non-String obj counts as ""; for example, "" reports RESULT_FAILURE
                // with data "", and "abc" reports RESULT_SUCCESS with data "abc".
                String vendor = msg.obj instanceof String ? (String) msg.obj : "";
                reportConnectResult(TextUtils.isEmpty(vendor) ? RESULT_FAILURE : RESULT_SUCCESS, vendor);
                break;
            case MSG_STEP_FIVE:
                if (msg.arg1 != RESULT_SUCCESS) {
                    reportConfigResult(msg.arg1);
                    break;
                }
                // The device took the configuration: follow the phone back to the home network.
                onlineRunnable.start();
                // The online phase gets 15 000 ms; onOnlineCheckResult retries only while this
                // message is still pending.
                handler.sendEmptyMessageDelayed(MSG_ONLINE_FAILED, TIMEOUT_MS);
                break;
            case MSG_DEVICE_ONLINE:
            case MSG_RETRY_ONLINE:
                onlineRunnable.queryOnlineStatus();
                break;
            case MSG_STEP_SIX:
                // Removing the pending failure and any queued retry keeps this success from being
                // followed by a failure report or another check.
                handler.removeMessages(MSG_ONLINE_FAILED);
                handler.removeMessages(MSG_RETRY_ONLINE);
                onlineRunnable.stop();
                reportConfigResult(RESULT_SUCCESS);
                break;
            case MSG_ONLINE_FAILED:
                handler.removeMessages(MSG_RETRY_ONLINE);
                onlineRunnable.stop();
                reportConfigResult(RESULT_FAILURE);
                break;
            default:
                Log.warn(true, TAG, "unknown message ", msg.what);
                break;
        }
    }

    /**
     * The vendor data read from the device, "" when the session could not be made.
     */
    void onVendorResponse(String vendor) {
        handler.sendMessage(handler.obtainMessage(MSG_RETRY_CONNECT, vendor));
    }

    /**
     * The device's answer to the network configuration.
     */
    void onConfigResponse(BaseEntityModel model) {
        // processRegisterResponse runs on the caller's thread; only its int code crosses to the
        // handler, in arg1.
        handler.sendMessage(handler.obtainMessage(MSG_STEP_FIVE, processRegisterResponse(model), 0));
    }

    /**
     * The answer to one online check; a device not yet seen is checked again after a while.
     */
    void onOnlineCheckResult(boolean isOnline) {
        // A pending MSG_ONLINE_FAILED means the 15 s window is still open; for example, a negative
        // answer at 3 s schedules a check at about 4 s, while one after the failure has fired
        // schedules nothing.
        if (isOnline) {
            handler.sendEmptyMessage(MSG_STEP_SIX);
        } else if (handler.hasMessages(MSG_ONLINE_FAILED)) {
            handler.sendEmptyMessageDelayed(MSG_RETRY_ONLINE, ONLINE_RETRY_MS);
        } else {
            Log.info(true, TAG, "online check ended");
        }
    }

    private void reportConnectResult(int code, String data) {
        // Each connect is answered once: by its result or by its timeout.
        BaseCallback<String> callback = connectCallback;
        connectCallback = null;
        if (callback != null) {
            callback.onResult(code, "", data);
        }
    }

    /**
     * Same once-only hand-off as reportConnectResult, for the configuration phase; device error
     * codes pass through unchanged.
     */
    private void reportConfigResult(int code) {
        BaseCallback<String> callback = configCallback;
        configCallback = null;
        if (callback != null) {
            callback.onResult(code, "", "");
        }
    }

    static Handler getHandler(SoftApConnector connector) {
        return connector.handler;
    }

    /**
     * Starts the SPEKE negotiation with the device at the given address once its version has been
     * queried.
     */
    interface AuthCallback {
        void startSpekeNegotiation(String ipAddress);
    }

    class SpekeNegotiator implements Runnable, AuthCallback {
        final SoftApConnector connector = SoftApConnector.this;

        /**
         * Volatile because stop is called from other threads while run reads it on a pool thread;
         * the loop exits at its next check.
         */
        private volatile boolean running;

        /**
         * 停止线程
         */
        public void stop() {
            running = false;
        }

        /**
         * 开始线程
         */
        public void start() {
            // Set before the task is queued, so a false left by an earlier stop does not end the
            // new loop at once.
            running = true;
            ThreadPoolUtil.execute(this);
        }

        @Override
        public void run() {
            Log.info(true, getTag(), " SpekeNegotiateRunable in");
            DeviceConnectEntity connectEntity = SoftApConnector.this.connectEntity;
            if (connectEntity == null) {
                Log.info(true, TAG, " SpekeNegotiateRunable connectEntity null");
                return;
            }
            String ssid = connectEntity.getTargetDevice();
            // The first attempt uses connectWifiAp; the id it returns, even -1, is carried into
            // each later reconnect.
            int networkId = connectWifiAp(ssid, connectEntity.getPassword());
            int retry = RETRY_COUNT;
            while (running) {
                if (retry == 0) {
                    retry = RETRY_COUNT;
                    networkId = reconnectWifiAp(ssid, connectEntity.getPassword(), networkId);
                } else {
                    retry--;
                }
                try {
                    if (!isCurrentSsid(ssid)) {
                        Thread.sleep(POLL_INTERVAL_MS);
                        continue;
                    }
                    String oldWifiIp = WifiUtils.getGatewayAddress(BaseDeviceEnvironment.getAppContext());
                    if (!TextUtils.isEmpty(oldWifiIp) && !ZERO_IP_ADDRESS.equals(oldWifiIp)) {
                        deviceIp = oldWifiIp;
                        Log.info(true, TAG, " SpekeNegotiateRunable ip ", CommonLibUtil.fuzzyHalfData(oldWifiIp));
                        // IOT设备的ip获取成功,发送查询version请求
                        queryDeviceVersion(oldWifiIp);
                        break;
                    }
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    Log.warn(true, TAG, "SpekeNegotiateRunable exception");
                }
            }
            Log.info(true, TAG, " SpekeNegotiateRunable out");
        }

        private void queryDeviceVersion(String ipAddress) {
            coapClient.sendQueryRequest(ipAddress, "",
                    "/query/device?st=version", new SoftApDeviceVersionCallback(this, ipAddress));
        }

        /**
         * 解析vendor的coap响应消息
         *
         * @param model coap响应消息的实体
         * @return 解析后的vendor信息
         */
        String parseVendorResponse(BaseEntityModel model) {
            // Every failure yields "", which handleMessage reports as RESULT_FAILURE when it
            // arrives as MSG_RETRY_CONNECT; success yields the decrypted UTF-8 text.
            if (spekeNegotiate == null) {
                Log.warn(true, getTag(), "parseVendorResponse mSpekeNegotiate null");
                return "";
            }
            if (!(model instanceof CoapQueryDeviceModel)) {
                Log.warn(true, getTag(), "queryVendor response invalid");
                return "";
            }
            String content = ((CoapQueryDeviceModel) model).getResponseBody();
            if (TextUtils.isEmpty(content)) {
                Log.warn(true, getTag(), "queryVendor responseBody invalid");
                return "";
            }
            byte[] contentBytes;
            try {
                contentBytes = Base64.decode(content, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                Log.error(true, getTag(), "queryVendor response decode fail");
                return "";
            }
            if (contentBytes == null) {
                Log.warn(true, getTag(), "queryVendor response decode fail");
                return "";
            }
            byte[] entityBytes = spekeNegotiate.decrypt(contentBytes);
            if (entityBytes.length == 0) {
                Log.warn(true, getTag(), "queryVendor decryptData fail");
                return "";
            }
            String decryptData =
                    CommonLibUtil.getStrFromByte(entityBytes, StandardCharsets.UTF_8.name());
            // fillByte gets the decrypted bytes only after the returned string has been built from
            // them.
            CommonLibUtil.fillByte(entityBytes);
            return decryptData;
        }

        void queryVendor(String ipAddress) {
            coapClient.sendQueryRequest(ipAddress, "",
                    "/query/device?st=vendor", new ModelMessageSender(this));
        }

        public void startSpekeNegotiation(final String ipAddress) {
            // A previous session is closed before the field is replaced, so a repeated negotiation
            // leaves a single session open.
            if (spekeNegotiate != null) {
                spekeNegotiate.close();
            }
            // Each outgoing SPEKE message goes to the device by CoAP; a reply of the right model
            // type is passed back through callback.onPeerData, any other reply is logged and
            // dropped, and errors go to NegotiateErrorListener.
            spekeNegotiate = new SpekeSession((cbPeerId, callback) -> coapClient
                    .sendSpekeRequest(ipAddress, cbPeerId, 1,
                        baseEntityModel -> {
                            if (!(baseEntityModel instanceof CoapSpekeEntityModel)) {
                                Log.warn(true, getTag(), "toPeerData response is invalid");
                                return;
                            }
                            callback.onPeerData(((CoapSpekeEntityModel) baseEntityModel).getResponseBody());
                        }),
                    new NegotiateErrorListener(this, ipAddress));
            // init gets the device PIN and target SSID from connectEntity only after the send path
            // above is wired in.
            spekeNegotiate.init(connectEntity.getDevicePin(), connectEntity.getTargetDevice());
        }
    }

    /**
     * Pool-thread loop that moves the phone to the home network named in configEntity, polling
     * like SpekeNegotiator, and posts MSG_DEVICE_ONLINE once that network has a gateway address.
     */
    class DeviceOnlineChecker implements Runnable {
        final SoftApConnector connector = SoftApConnector.this;

        private volatile boolean running;

        public void stop() {
            running = false;
        }

        public void start() {
            running = true;
            ThreadPoolUtil.execute(this);
        }

        @Override
        public void run() {
            Log.info(true, getTag(), " DeviceOnlineRunnable in");
            if (configEntity == null || configEntity.getNetworkConfig() == null) {
                Log.info(true, TAG, " DeviceOnlineRunnable configEntity is null");
                // With no configuration to follow, failure is posted at once instead of waiting
                // for the 15 s timeout.
                handler.sendEmptyMessage(MSG_ONLINE_FAILED);
                return;
            }
            String ssid = configEntity.getNetworkConfig().getSsid();
            int networkId = connectWifiAp(ssid, configEntity.getNetworkConfig().getPassword());
            int retry = RETRY_COUNT;
            while (running) {
                if (retry == 0) {
                    retry = RETRY_COUNT;
                    networkId = reconnectWifiAp(ssid, configEntity.getNetworkConfig().getPassword(),
                            networkId);
                } else {
                    retry--;
                }
                try {
                    // 已经连接上设备ap wifi
                    if (isCurrentSsid(ssid)) {
                        String oldWifiIp = WifiUtils.getGatewayAddress(BaseDeviceEnvironment.getAppContext());
                        // Reaching the home SSID with a real gateway only triggers the first CoAP
                        // online check; the phase succeeds only when a check reports online.
                        if (!TextUtils.isEmpty(oldWifiIp) && !ZERO_IP_ADDRESS.equals(oldWifiIp)) {
                            handler.sendEmptyMessage(MSG_DEVICE_ONLINE);
                            break;
                        }
                    }
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    Log.warn(true, TAG, "DeviceOnlineRunnable exception");
                }
            }
            Log.info(true, TAG, " DeviceOnlineRunnable out");
        }

        void queryOnlineStatus() {
            // Each call sends one CoAP check; repeats come from onOnlineCheckResult through
            // MSG_RETRY_ONLINE, not from this class.
            coapClient.checkOnline(new OnlineCheckListener(this));
        }
    }
}
