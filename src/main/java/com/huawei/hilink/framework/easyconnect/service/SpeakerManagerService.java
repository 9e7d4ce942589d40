/*
 * Runs a started Android service that re-sends Wi-Fi settings to a speaker over a BLE registration
 * flow in three stages, each queued as a message on a private worker thread: verify that the
 * speaker belongs to the user, read a pin code from its netReconnection service data, then start
 * the speaker BLE registration. The intent's extras seed the shared fields, and later stages fill
 * in the serial number, device id, home id and pin code for the next stage to read. Any failed
 * step calls stopService, and so does a final callback from the registration. Proxy callbacks hand
 * work back to the worker thread through sendDelayedMessage.
 */
package com.huawei.hilink.framework.easyconnect.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.deviceaddui.manager.SpeakerNetConfigManager;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.fa.manager.FaHmsManager;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.deviceadd.DeviceRegisterCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.DeviceInfoEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddBleDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.BleConfigInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceRegisterResult;
import com.huawei.hilink.framework.kit.entity.deviceadd.GetVerifyCodeEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.SpeakerRegisterEntity;
import com.huawei.hilink.framework.kit.utils.StaticHandler;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * Manage Speaker network reconfiguration
 */
public class SpeakerManagerService extends Service {
    public static final String TAG = SpeakerManagerService.class.getSimpleName();

    /**
     * Message codes for the three pipeline stages, in the order they run: device check, pin code
     * lookup, reconfiguration.
     */
    public static final int MSG_CHECK_DEVICE = 1000;
    public static final int MSG_GET_NET_CONFIG = 1001;
    public static final int MSG_START_RECONFIG = 1002;

    /**
     * With a limit of 3, checkDevice can run at most three times, one second apart, before it
     * gives up.
     */
    public static final int RETRY_DELAY_MS = 1000;
    public static final int MAX_RETRY_COUNT = 3;

    /**
     * 配网属性需要使用的业务id
     */
    public static final String SERVICE_ID_NET_RECONNECTION = "netReconnection";
    /**
     * Source type written into AddBleDeviceInfo to mark the registration as a Wi-Fi
     * reconfiguration rather than a first-time add.
     */
    public static final String SOURCE_RECONFIGURE_WIFI = "reconfigure_wifi";
    public static final String RESERVED_CSC = "CSC";
    public static final String RAND_KEY = "rand";
    public static final int DEVICE_VERSION = 68;
    /**
     * The only failed-property result code that triggers a cloud device refresh and a second
     * property request; any other failure code stops the service.
     */
    public static final int RETRY_ERROR_CODE = 100220022;
    /**
     * Registration status that the callback treats as final, the same as onSuccess.
     */
    public static final int STATUS_PEER_RECEIVED = 500;

    /**
     * Delivers queued messages on the worker looper, drops calls where the service or message is
     * null, and passes the rest to processMessage.
     */
    public static final class WorkerHandler extends StaticHandler<SpeakerManagerService> {
        public WorkerHandler(SpeakerManagerService context, Looper looper) {
            super(context, looper);
        }

        @Override
        public void handleMessage(SpeakerManagerService service, Message msg) {
            if (service == null) {
                Log.warn(true, TAG, "handleMessage service is null");
                return;
            }
            if (msg == null) {
                Log.warn(true, TAG, "handleMessage msg is null");
                return;
            }
            service.processMessage(msg);
        }
    }

    /**
     * Rebuilt by initReconfigCallback before each registration and passed to the proxy as the
     * listener.
     */
    public DeviceRegisterCallback registerCallback;

    /**
     * Null before initWorkerThread and after onDestroy; while it is null, sendDelayedMessage drops
     * every message.
     */
    public WorkerHandler workerHandler;

    public HandlerThread handlerThread;

    public String productId;

    /**
     * Starts as the intent extra, is replaced in checkDeviceInfo by the matched device's id, and
     * may be replaced again by the cloud match in onDeviceListForSecondTry.
     */
    public String deviceId;

    /**
     * Filled from the "rand" field of the netReconnection service data and written into
     * BleConfigInfo as the device pin.
     */
    public String pinCode;

    /**
     * Taken from the matched device's info in checkDeviceInfo; used to find the device again in
     * the cloud list and sent in AddBleDeviceInfo.
     */
    public String deviceSn;

    public String homeId;

    public String suffixSn;

    public String bleMac;

    public String wifiName;

    public String wifiPassword;

    public byte[] specData;

    /**
     * Counts checkDevice attempts; only onDestroy resets it.
     */
    public int retryCount = 0;

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.info(true, TAG, "[SPEAKER] onBind");
        return null;
    }

    @Override
    public void onCreate() {
        Log.info(true, TAG, "[SPEAKER] onCreate");
        // Starts the core service under the "speaker_service" tag, which onDestroy stops with the
        // same tag; the proxy may still be null right after this, which is why checkDevice
        // retries.
        AiLifeCoreServiceManager.getInstance().start("speaker_service", null, null);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.info(true, TAG, "[SPEAKER] onDestroy");
        AiLifeCoreServiceManager.getInstance().stop("speaker_service", null);
        if (handlerThread != null) {
            // quitSafely lets messages that are already due finish, then stops the looper;
            // messages scheduled for later are dropped.
            handlerThread.quitSafely();
            handlerThread = null;
            // Clearing the handler turns any later sendDelayedMessage call, for example from a
            // proxy callback that arrives after destroy, into a no-op.
            workerHandler = null;
        }
        retryCount = 0;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.info(true, TAG, "[SPEAKER] onStartCommand");

        // Repeated start commands reuse the existing thread, and each one queues a new device
        // check.
        if (workerHandler == null) {
            initWorkerThread();
        }

        parseIntent(intent);

        // The first check waits the same one-second interval that proxy retries use.
        sendDelayedMessage(MSG_CHECK_DEVICE, RETRY_DELAY_MS);
        return super.onStartCommand(intent, flags, startId);
    }

    public final void initWorkerThread() {
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        workerHandler = new WorkerHandler(this, handlerThread.getLooper());
    }

    public final void parseIntent(Intent intent) {
        if (intent == null) {
            Log.warn(true, TAG, "initData intent is null");
            stopService();
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        this.productId = safeIntent.getStringExtra("prodId");
        this.bleMac = safeIntent.getStringExtra("bleMac");
        this.specData = safeIntent.getByteArrayExtra("specData");
        this.deviceId = safeIntent.getStringExtra("deviceId");
        this.wifiName = safeIntent.getStringExtra("wifiname");
        String encryptedWifiPassword = safeIntent.getStringExtra("wifipwd");
        // Only the decrypted Wi-Fi password is kept; startSpeakerRegister copies it into the BLE
        // config.
        this.wifiPassword = AesCbcCryptUtils.decrypt(encryptedWifiPassword);
        this.suffixSn = safeIntent.getStringExtra("suffixSn");
        String subModelId = safeIntent.getStringExtra("subModelId");
        // The MAC and serial suffix go through the fuzzy helpers before they are logged, so the
        // raw values are not written to the log.
        Log.info(true, TAG, "[SPEAKER] parseIntent[",
                productId + subModelId, "]mac[", CommonLibUtil.fuzzyData(bleMac),
                "]sn[", CommonLibUtil.fuzzyHalfData(suffixSn), "]");
    }

    /**
     * Takes a pooled Message holding only the code; handlers read no other message fields.
     */
    public final void sendDelayedMessage(int what, int delayMillis) {
        if (workerHandler != null) {
            Message message = Message.obtain();
            message.what = what;
            workerHandler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * Runs on the worker thread; codes other than the three stage codes are ignored.
     */
    public final void processMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_DEVICE :
                checkDevice();
                break;

            case MSG_GET_NET_CONFIG :
                requestNetConfigProfile();
                break;

            case MSG_START_RECONFIG :
                startReconfiguration();
                break;

            default :
                break;
        }
    }

    /**
     * Every call uses up one attempt, including retries caused by a missing proxy. For example,
     * attempts 1, 2 and 3 go ahead, and attempt 4 sees retryCount 4 > 3 and stops the service.
     */
    public final void checkDevice() {
        retryCount++;
        if (retryCount > MAX_RETRY_COUNT) {
            Log.warn(true, TAG, "[SPEAKER] startCheckDevice retry reach limit");
            stopService();
            return;
        }
        AiLifeProxy proxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (proxy == null) {
            Log.warn(true, TAG, "[SPEAKER] startCheckDevice proxy is null, retry");
            sendDelayedMessage(MSG_CHECK_DEVICE, RETRY_DELAY_MS);
            return;
        }

        // local check
        com.huawei.iotplatform.appcommon.homebase.openapi.entity.device
                .HiLinkDeviceEntity localDevice = LauncherServiceUtil
                .getLocalDevice(this.productId, "", this.suffixSn);
        // No match in the local lookup by product id and serial suffix, so the device list is
        // fetched from the cloud and handleDeviceList repeats the same local lookup.
        if (localDevice == null) {
            Log.warn(TAG, "[SPEAKER] startCheckDevice fist check result not own device[", this.productId,
                    "][", CommonLibUtil.fuzzyData(this.suffixSn), "]");

            // fetch devices from cloud, then check again
            List<String> devices = new ArrayList<>();
            proxy.getDevices(ApiConstants.Source.FROM_CLOUD, devices, this::onDeviceListResult);
        } else {
            checkDeviceInfo(localDevice);
        }
    }

    /**
     * The result code and description are ignored; only the returned list decides what happens
     * next.
     */
    public final void onDeviceListResult(int resultCode, String resultDesc, List<HiLinkDeviceEntity> devices) {
        handleDeviceList(devices);
    }

    public final void handleDeviceList(List<HiLinkDeviceEntity> devices) {
        // An empty or null cloud list ends the flow without another check attempt.
        if (devices == null || devices.isEmpty()) {
            Log.warn(true, TAG, "[SPEAKER] startCheckDevice getDevices response error[",
                    productId, "][", CommonLibUtil.fuzzyData(suffixSn), "]");
            stopService();
            return;
        }

        // The returned entities are not searched; the list only has to be non-empty before the
        // same local lookup runs again.
        com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity entity =
                LauncherServiceUtil.getLocalDevice(productId, "", suffixSn);
        if (entity == null) {
            Log.warn(true, TAG, "[SPEAKER] startCheckDevice double check result not own device[", productId,
                    "][", CommonLibUtil.fuzzyData(suffixSn), "]");
            stopService();
            return;
        }

        checkDeviceInfo(entity);
    }

    /**
     * Takes the serial number, device id and home id from the matched device; the serial number
     * and device id must both be non-empty before the pin code stage can run.
     */
    public final void checkDeviceInfo(com.huawei.iotplatform.appcommon.homebase.openapi.entity.device
            .HiLinkDeviceEntity device) {
        final com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity
                deviceInfoEntity = device.getDeviceInfo();
        if (deviceInfoEntity == null) {
            Log.warn(TAG, "[SPEAKER] startCheckDevice deviceInfo is null[", productId, "][",
                    CommonLibUtil.fuzzyData(suffixSn), "]");
            stopService();
            return;
        }

        this.deviceSn = deviceInfoEntity.getSn();
        this.deviceId = device.getDeviceId();
        this.homeId = device.getHomeId();

        if (TextUtils.isEmpty(deviceSn) || TextUtils.isEmpty(deviceId)) {
            Log.warn(TAG, "[SPEAKER] startCheckDevice wrong sn or productId[", productId, "][",
                    CommonLibUtil.fuzzyData(suffixSn), "]");
            stopService();
            return;
        }
        // Queues the next stage with zero delay so it runs on the worker thread, whichever thread
        // delivered the device result.
        sendDelayedMessage(MSG_GET_NET_CONFIG, 0);
    }

    public final void requestNetConfigProfile() {
        Log.info(true, TAG, "[SPEAKER] startGetNetConfigProfile");

        // deviceId comes from checkDeviceInfo, so it is empty here only if that check was skipped
        // or its result was cleared.
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "[SPEAKER]  startGetNetConfigProfile empty deviceId");
            stopService();
            return;
        }

        AiLifeProxy proxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (proxy == null) {
            Log.warn(true, TAG, "[SPEAKER] startGetNetConfigProfile proxy is null");
            stopService();
            return;
        }

        Log.info(true, TAG, "[SPEAKER] startGetNetConfigProfile deviceId [",
                CommonLibUtil.fuzzyHalfData(deviceId), "][", CommonLibUtil.fuzzyHalfData(deviceSn),
                "][", CommonLibUtil.fuzzyHalfData(homeId), "]");

        // The lambda captures the proxy so the retry path can reuse it without fetching it again.
        proxy.getDeviceProperty(deviceId, (code, msg, entity) -> onFirstTryDeviceProperty(proxy, code, msg, entity));
    }

    public final void onFirstTryDeviceProperty(AiLifeProxy proxy, int resultCode, String resultDesc,
                                          HiLinkDeviceEntity result) {
        Log.info(true, TAG, "[SPEAKER] startGetNetConfigProfile first try[",
                resultCode, "]", "[", resultDesc, "]");

        if (result == null) {
            Log.warn(true, TAG, "[SPEAKER] startGetNetConfigProfile first try fail");
            // Of the failures, only RETRY_ERROR_CODE gets a second attempt: the device id is
            // refreshed from the cloud list, then the property is requested again.
            if (resultCode == RETRY_ERROR_CODE) {
                fetchDevicesForRetry(proxy);
            } else {
                stopService();
            }
            return;
        }

        parseServices(result);
    }

    public final void fetchDevicesForRetry(AiLifeProxy proxy) {
        List<String> devices = new ArrayList<>();
        proxy.getDevices(ApiConstants.Source.FROM_CLOUD, devices,
                (resultCode, resultDesc, resultEntities) -> onDeviceListForSecondTry(proxy,
                        resultCode, resultDesc, resultEntities));
    }

    /**
     * Finds the first cloud entity whose serial number equals deviceSn, takes that entity's device
     * id, and makes exactly one more property request; if nothing matches, the service stops.
     */
    public final void onDeviceListForSecondTry(AiLifeProxy proxy, int resultCode, String resultDesc,
                                          List<HiLinkDeviceEntity> devices) {
        if (devices == null || devices.isEmpty()) {
            Log.warn(true, TAG, "[SPEAKER] startGetNetConfigProfile getDevices is null");
            stopService();
            return;
        }

        for (HiLinkDeviceEntity entity : devices) {
            if (entity == null) {
                continue;
            }
            DeviceInfoEntity deviceInfo = entity.getDeviceInfo();

            // TextUtils.equals treats two nulls as equal, so an entity with a null serial number
            // never matches, because checkDeviceInfo has already required deviceSn to be
            // non-empty.
            if (deviceInfo != null && TextUtils.equals(this.deviceSn, deviceInfo.getSn())) {
                deviceId = entity.getDeviceId();
                Log.info(true, TAG, "[SPEAKER] startGetNetConfigProfile getDevices[",
                        CommonLibUtil.fuzzyHalfData(deviceId), "]");
                // This callback has no retry path, so a second null result ends the flow.
                proxy.getDeviceProperty(this.deviceId, this::onSecondTryDeviceProperty);
                return;
            }
        }

        Log.warn(true, TAG, "[SPEAKER] startGetNetConfigProfile second try unmatched");
        stopService();
    }

    public final void onSecondTryDeviceProperty(int resultCode, String resultDesc, HiLinkDeviceEntity deviceResult) {
        Log.info(true, TAG, "[SPEAKER] startGetNetConfigProfile second try[",
                resultCode, "]", "[", resultDesc, "]");

        if (deviceResult == null) {
            Log.warn(true, TAG, "[SPEAKER] startGetNetConfigProfile second try entity is null");
            stopService();
            return;
        }

        parseServices(deviceResult);
    }

    /**
     * The first service whose id equals "netReconnection", ignoring case, decides the outcome. Its
     * data must be a JSON object with a non-empty "rand" field; for example {"rand":"4821"} sets
     * pinCode to "4821" and queues reconfiguration. Missing data, data that is not JSON, or a
     * missing "rand" field stops the service.
     */
    public final void parseServices(HiLinkDeviceEntity deviceResult) {
        final List<ServiceEntity> serviceEntities = deviceResult.getServices();
        if (serviceEntities == null || serviceEntities.isEmpty()) {
            Log.warn(true, TAG, "[SPEAKER] startGetNetConfigProfile serviceEntities is null");
            stopService();
            return;
        }
        Log.info(true, TAG, "[SPEAKER] startGetNetConfigProfile parseService start");
        for (ServiceEntity entity : serviceEntities) {
            if (entity != null) {
                if (SERVICE_ID_NET_RECONNECTION.equalsIgnoreCase(entity.getServiceId())) {
                    String data = entity.getData();
                    if (TextUtils.isEmpty(data)) {
                        Log.warn(true, TAG, "[SPEAKER] parseServiceEntity data is empty");
                        stopService();
                        return;
                    }

                    JSONObject json = JsonUtils.parseJsonObject(data);
                    if (json == null) {
                        Log.warn(true, TAG, "[SPEAKER] parseServiceEntity randomObject is null");
                        stopService();
                        return;
                    }
                    this.pinCode = JsonUtils.getString(json, RAND_KEY);
                    Log.info(true, TAG, "[SPEAKER] parseServiceEntity rand ",
                            CommonLibUtil.fuzzyHalfData(this.pinCode));
                    if (TextUtils.isEmpty(pinCode)) {
                        Log.warn(true, TAG, "[SPEAKER] parseServiceEntity rand is empty");
                        stopService();
                        return;
                    }
                    Log.info(true, TAG, "[SPEAKER] startGetNetConfigProfile parseService success");
                    sendDelayedMessage(MSG_START_RECONFIG, 0);
                    return;
                }
            }
        }

        // Reached only when no service has the netReconnection id.
        Log.info(true, TAG, "[SPEAKER] startGetNetConfigProfile parseService end, mismatch pin code");
        stopService();
    }

    /**
     * Needs a BLE config from SpeakerNetConfigManager. If none is cached, it connects the HMS
     * account login and reads the config again before registering.
     */
    public final void startReconfiguration() {
        Log.info(true, TAG, "[SPEAKER] startNetworkReConfiguration");
        final AiLifeProxy proxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (proxy == null) {
            Log.warn(true, TAG, "startRegisterSpeakerDevice aiLifeProxy is null");
            stopService();
            return;
        }

        // A one-element array lets the anonymous login callback replace the config, because a
        // local captured by an inner class must be effectively final.
        final BleConfigInfo[] configHolder = {SpeakerNetConfigManager.getInstance().getSpeakerBleConfig()};
        if (configHolder[0] != null) {
            startSpeakerRegister(proxy, configHolder[0]);
            return;
        }

        Log.warn(true, TAG, "[SPEAKER] startNetworkReConfiguration first check config is null");

        FaHmsManager.getInstance().hmsLoginManagerConnect(new BaseCallback<AccountInfo>() {
            @Override
            public void onResult(int resultCode, String s, AccountInfo accountInfo) {
                // Any non-zero result code counts as a failed login.
                if (resultCode != 0) {
                    Log.warn(true, TAG, "[SPEAKER] startNetworkReConfiguration account login error");
                    stopService();
                    return;
                }
                configHolder[0] = SpeakerNetConfigManager.getInstance().getSpeakerBleConfig();
                if (configHolder[0] == null) {
                    Log.warn(true, TAG, "[SPEAKER] startNetworkReConfiguration double check config is null");
                    stopService();
                }
                startSpeakerRegister(proxy, configHolder[0]);
            }
        });
    }

    /**
     * Writes the Wi-Fi credentials, pin code and home id into the config object it is given, then
     * sends the config and the device description in one SpeakerRegisterEntity.
     */
    public final void startSpeakerRegister(final AiLifeProxy proxy, BleConfigInfo configInfo) {
        if (configInfo == null) {
            Log.warn(true, TAG, "[SPEAKER] startNetworkReConfiguration configInfo is null");
            stopService();
            return;
        }

        configInfo.setWifiName(wifiName);
        configInfo.setWifiPsd(wifiPassword);
        configInfo.setDevicePin(pinCode);
        configInfo.setHomeId(homeId);
        configInfo.setConfigType(1);

        final SpeakerRegisterEntity registerEntity = new SpeakerRegisterEntity();

        AddDeviceInfo bleDeviceInfo = buildAddBleDeviceInfo(productId);
        // An empty product id means buildAddBleDeviceInfo found no main-help entry and returned a
        // blank entity.
        if (TextUtils.isEmpty(bleDeviceInfo.getProductId())) {
            Log.warn(true, TAG, "[SPEAKER] startNetworkReConfiguration bleDeviceInfo is null");
            stopService();
            return;
        }

        registerEntity.setAddDeviceInfo(bleDeviceInfo);
        registerEntity.setBleConfigInfo(configInfo);

        // A fresh callback is built for each registration so the proxy always gets the current
        // listener.
        initReconfigCallback();

        Log.info(true, TAG, "[SPEAKER] startSpeakerBleDeviceRegister");
        proxy.startSpeakerBleDeviceRegister(registerEntity, registerCallback);
    }

    /**
     * Returns an empty AddBleDeviceInfo when the product has no main-help entry. Otherwise it
     * combines the intent's BLE MAC, the serial number from the device check, and the device type
     * and manufacturer id from the main-help entry.
     */
    public final AddBleDeviceInfo buildAddBleDeviceInfo(String productId) {
        final MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            return new AddBleDeviceInfo();
        } else {
            AddBleDeviceInfo result = new AddBleDeviceInfo();
            result.setReserved(RESERVED_CSC);
            result.setMac(bleMac);
            result.setDeviceSn(deviceSn);
            result.setProductId(productId);
            result.setDeviceTypeId(mainHelpEntity.getDeviceTypeId());
            result.setFactoryId(mainHelpEntity.getManufacturerId());
            result.setDeviceVersion(DEVICE_VERSION);
            result.setSourceType(SOURCE_RECONFIGURE_WIFI);
            return result;
        }
    }

    /**
     * onFailure, onSuccess and status STATUS_PEER_RECEIVED stop the service; the other events are
     * only logged.
     */
    public final void initReconfigCallback() {
        registerCallback = new DeviceRegisterCallback() {
            @Override
            public void onCreateSessionSuccess() {
                Log.info(true, TAG, "[SPEAKER] processSpeakerReConfigCallback onCreateSessionSuccess");
            }

            @Override
            public void onData(String data) {
                Log.info(true, TAG, "[SPEAKER] processSpeakerReConfigCallback onData");
            }

            @Override
            public void onFailure(int errorCode) {
                Log.info(true, TAG, "[SPEAKER] processSpeakerReConfigCallback onFailure ", errorCode);
                stopService();
            }

            @Override
            public void onGetVerifyCodeSuccess(GetVerifyCodeEntity verifyCodeEntity) {
                Log.info(true, TAG, "[SPEAKER] processSpeakerReConfigCallback onGetVerifyCodeSuccess");
            }

            @Override
            public void onStatus(int deviceRegisterStatus) {
                Log.info(true, TAG, "[SPEAKER] processSpeakerReConfigCallback onStatus ", deviceRegisterStatus);
                // Once the peer has received the reconfigure data, the service stops without
                // waiting for onSuccess.
                if (deviceRegisterStatus == STATUS_PEER_RECEIVED) {
                    Log.info(true, TAG, "[SPEAKER] processSpeakerReConfigCallback peer receive reconfigure data");
                    stopService();
                }
            }

            @Override
            public void onSuccess(DeviceRegisterResult deviceRegisterResult) {
                Log.info(true, TAG, "[SPEAKER] processSpeakerReConfigCallback onSuccess");
                stopService();
            }

            @Override
            public void onWriteVerifyCodeSuccess() {
                Log.info(true, TAG, "[SPEAKER] processSpeakerReConfigCallback onWriteVerifyCodeSuccess");
            }
        };
    }

    /**
     * Can be called more than once; stopSelf leads to onDestroy, which stops the core service and
     * the worker thread.
     */
    public final void stopService() {
        Log.info(true, TAG, "[SPEAKER] stopService");
        stopSelf();
    }
}
