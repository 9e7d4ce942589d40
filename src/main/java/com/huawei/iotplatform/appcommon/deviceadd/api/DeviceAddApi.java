/*
 * Gives callers one static entry point for finding, binding, registering and talking to devices.
 * Most methods take a JSON string, parse it with JsonUtil into an entity, check it, and then hand
 * the work to the shared DeviceAddImpl.getInstance() object or to a manager such as
 * QuickLinkManager, NanSessionManager, BleSessionManager, DiscoverManager or ApiClient. Results
 * and errors go back through BaseCallback.onResult(code, message, payload). The bind and register
 * paths also write the device pin and cloud endpoints into static CloudEnvUtil fields before they
 * start, so any later caller sees those values. The only state this class holds is the per-index
 * DeviceAddImpl cache, which is guarded by the DeviceAddApi.class lock.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceRegisterEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceScanEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceStopScanEntity;
import com.huawei.iotplatform.appcommon.deviceadd.ble.entity.BleConfigInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddBleDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.PolicyRequestEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BleCommand;
import unnamed.AdvBleConnectionManager;
import unnamed.BleSessionManager;
import unnamed.BindStateUtil;
import unnamed.CloudEnvUtil;
import unnamed.ControlDelegate;
import unnamed.DeviceAddEventRelay;
import unnamed.DeviceBindSession;
import unnamed.DeviceAddImpl;
import unnamed.DeviceConnectReporter;
import unnamed.NfcRelationEntity;
import unnamed.DiscoverManager;
import unnamed.ApiClient;
import unnamed.NanSessionManager;
import androidx.annotation.Nullable;
import unnamed.QuickLinkManager;
import unnamed.ScanCallbackWrapper;
import unnamed.WifiConnector;

/**
 * Every method is static. Apart from getDeviceAddInstance, calls go to the shared
 * DeviceAddImpl.getInstance() object or to a manager, so all callers of this class act on the same
 * underlying objects.
 */
public class DeviceAddApi {
    /**
     * Every log call in this class uses this tag, and getTag returns it.
     */
    public static final String TAG = "DeviceAddApi-da";
    /**
     * The three KEY_ constants are used twice in sendBleDeviceMsg: as the field names read from a
     * type-3 command's data and as the Bundle keys sent on. Renaming one changes both sides.
     */
    public static final String KEY_REQUEST_BODY = "requestBody";
    public static final String KEY_SERVICE_TYPE = "serviceType";
    public static final String KEY_ENCRYPTED_TYPE = "encryptedType";
    /**
     * Holds the DeviceAddImpl objects created by getDeviceAddInstance for non-zero indexes; index
     * 0 never lands here. Entries are added under the DeviceAddApi.class lock, and
     * stopSpeakerBleDeviceRegister takes a copy under the same lock before it iterates.
     */
    public static List<DeviceAddImpl> deviceAddInstances = new ArrayList<>();

    /**
     * No checks are made here; configInfo and the callback go to the shared instance exactly as
     * received, including null or empty values.
     */
    public static void configNetworkDevice(String configInfo, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[] {
            "configNetworkDevice in"
        });
        DeviceAddImpl.getInstance().configNetworkDevice(configInfo, baseCallback);
    }

    /**
     * On failure this method reports code -4 as the first onResult argument, whereas the register,
     * bind and scanDevice paths put -1 there and carry -4 in the payload.
     */
    public static void startDeviceScan(String deviceScanInfo, @Nullable ClientInfoEntity clientInfoEntity, BaseCallback<String> baseCallback) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "startDeviceScan in"
        });
        // Without a callback nothing can be reported, so the method only logs and returns.
        if (baseCallback == null) {
            Log.warn(true, tag, new Object[] {
                "startDeviceScan baseCallback null"
            });
            return;
        }
        if (TextUtils.isEmpty(deviceScanInfo)) {
            Log.warn(true, tag, new Object[] {
                "startDeviceScan deivceScanInfo empty"
            });
            baseCallback.onResult(-4, "onFailure", "");
            return;
        }
        // A null parse result gets the same -4 reply as empty text.
        DeviceScanEntity deviceScanEntity = JsonUtil.parseObject(deviceScanInfo, DeviceScanEntity.class);
        if (deviceScanEntity == null) {
            Log.warn(true, tag, new Object[] {
                "startDeviceScan deviceScanEntity null"
            });
            baseCallback.onResult(-4, "onFailure", "");
            return;
        }
        // The caller's callback is wrapped in a ScanCallbackWrapper before scanDevices receives
        // it. clientInfoEntity may be null and is forwarded unchecked.
        DeviceAddImpl.getInstance().scanDevices(deviceScanEntity, clientInfoEntity, new ScanCallbackWrapper(baseCallback));
    }

    /**
     * The soft-AP flag is set on the shared instance before startDeviceBind checks anything. The
     * flag therefore stays changed even when that call rejects its input.
     */
    public static void startDeviceBindSkipConnectAp(boolean skipConnectAp, String deviceBindInfo, @Nullable ClientInfoEntity clientInfoEntity, BaseCallback<String> baseCallback) {
        DeviceAddImpl.getInstance().setUseSoftAp(skipConnectAp);
        startDeviceBind(deviceBindInfo, clientInfoEntity, baseCallback);
    }

    public static void disconnectQuickLink(String deviceId) {
        QuickLinkManager.getInstance().disconnect(deviceId);
    }

    /**
     * Returns the raw status from NanSessionManager after logging it; the number is not
     * interpreted here.
     */
    public static int isPhoneSupportNan() {
        int nanSupportStatus = NanSessionManager.getInstance().getNanSupportStatus();
        Log.info(true, TAG, new Object[] {
            "phone is support nan: ",
            Integer.valueOf(nanSupportStatus)
        });
        return nanSupportStatus;
    }

    /**
     * Hands the callback to closeHotSpot2 on the shared instance without checking it.
     */
    public static void closeHotSpot(final BaseCallback<String> baseCallback) {
        DeviceAddImpl.getInstance().closeHotSpot2(baseCallback);
    }

    public static void sendDeviceControlByNan(String controlInfo, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[] {
            "sendDeviceControlByNan in"
        });
        DeviceAddImpl.getInstance().controlDeviceByNan(controlInfo, baseCallback);
    }

    /**
     * Checks run in this order: null callback (log only), empty text, unparsable JSON, missing
     * AddDeviceInfo, then the in-progress check. Each failure after the first calls onResult(-1,
     * "onFailure", payload), where the payload is toResultString(-4) or, for the in-progress case,
     * toResultString(601).
     */
    public static void startDeviceRegister(String registerInfo, @Nullable ClientInfoEntity clientInfoEntity, BaseCallback<String> baseCallback) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "startDeviceRegister in "
        });
        if (baseCallback == null) {
            Log.warn(true, tag, new Object[] {
                "startDeviceRegister deviceRegisterCallback is null"
            });
            return;
        }
        if (TextUtils.isEmpty(registerInfo)) {
            Log.warn(true, tag, new Object[] {
                "startDeviceRegister registerInfo is null"
            });
            baseCallback.onResult(-1, "onFailure", toResultString(-4));
            return;
        }
        DeviceRegisterEntity deviceRegisterEntity = JsonUtil.parseObject(registerInfo, DeviceRegisterEntity.class);
        if (deviceRegisterEntity == null) {
            Log.warn(true, tag, new Object[] {
                "startDeviceRegister entity is null"
            });
            baseCallback.onResult(-1, "onFailure", toResultString(-4));
            return;
        }
        AddDeviceInfo addDeviceInfo = deviceRegisterEntity.getAddDeviceInfo();
        if (addDeviceInfo == null) {
            Log.warn(true, tag, new Object[] {
                "startDeviceRegister addDeviceInfo is null"
            });
            baseCallback.onResult(-1, "onFailure", toResultString(-4));
            return;
        }
        // checkRegistering receives 1 here and 2 from stopDeviceRegister. A false result stops the
        // register and reports 601.
        if (!BindStateUtil.checkRegistering(clientInfoEntity, 1)) {
            Log.warn(true, tag, new Object[] {
                "startDeviceRegister is registering"
            });
            baseCallback.onResult(-1, "onFailure", toResultString(601));
            return;
        }
        // These writes all happen before bindDevice is called, so the pin and endpoints are
        // already in place when binding starts.
        CloudEnvUtil.setDevicePin(deviceRegisterEntity.getDevicePin(), addDeviceInfo);
        // iotHost keeps its previous value when the entity has no URL. The four URL fields and
        // countryCode below are replaced on every call, even with null.
        if (!TextUtils.isEmpty(deviceRegisterEntity.getDeviceCloudUrl())) {
            Log.info(true, tag, new Object[] {
                "startDeviceRegister update deviceUrl"
            });
            CloudEnvUtil.iotHost = deviceRegisterEntity.getDeviceCloudUrl();
        }
        CloudEnvUtil.cloudPrimaryUrl = deviceRegisterEntity.getDeviceCloudPrimaryUrl();
        CloudEnvUtil.cloudStandbyUrl = deviceRegisterEntity.getDeviceCloudStandbyUrl();
        CloudEnvUtil.customPrimaryUrl = deviceRegisterEntity.getDeviceCloudPrimaryUrlKey();
        CloudEnvUtil.customStandbyUrl = deviceRegisterEntity.getDeviceCloudStandbyUrlKey();
        CloudEnvUtil.countryCode = deviceRegisterEntity.getCountryCode();
        // The callback is wrapped in a DeviceAddEventRelay, and homeId is passed on as it is.
        DeviceAddImpl.getInstance().bindDevice(deviceRegisterEntity.getHomeId(), addDeviceInfo, new DeviceAddEventRelay(baseCallback));
    }

    /**
     * A null callback is logged and dropped. An empty or unparsable setting replies onResult(-1,
     * "", ""). callbackKey is not checked and is handed to stopBleScan.
     */
    public static void stopScanBleDevice(String scanSetting, String callbackKey, BaseCallback<String> baseCallback) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "stopScanBleDevice in"
        });
        if (baseCallback == null) {
            Log.warn(true, tag, new Object[] {
                "discoverCallback null"
            });
            return;
        }
        if (TextUtils.isEmpty(scanSetting)) {
            Log.warn(true, tag, new Object[] {
                "scanSetting null"
            });
            baseCallback.onResult(-1, "", "");
            return;
        }
        DeviceStopScanEntity deviceStopScanEntity = JsonUtil.parseObject(scanSetting, DeviceStopScanEntity.class);
        if (deviceStopScanEntity == null) {
            baseCallback.onResult(-1, "", "");
            Log.warn(true, tag, new Object[] {
                "stop scan device entity null"
            });
            return;
        }
        DeviceAddImpl.getInstance().stopBleScan(deviceStopScanEntity, callbackKey, baseCallback);
    }

    /**
     * startDiscovery runs only when checkRegistering(…, 2) returns true. Otherwise the method just
     * logs, and because it has no callback the caller gets no signal.
     */
    public static void stopDeviceRegister(@Nullable ClientInfoEntity clientInfoEntity) {
        if (!BindStateUtil.checkRegistering(clientInfoEntity, 2)) {
            Log.warn(true, TAG, new Object[] {
                "stopDeviceRegister other user is registering"
            });
        } else {
            DeviceAddImpl.getInstance().startDiscovery();
        }
    }

    /**
     * uniqueId, type and prodId must be non-empty; extraInfo may be empty or null and is forwarded
     * unchanged. Invalid parameters reply onResult(-1, "invalid param", "").
     */
    public static void requestOwnerAuthorization(String uniqueId, String type, String prodId, String extraInfo, BaseCallback<Object> baseCallback) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "requestOwnerAuthorization"
        });
        if (baseCallback == null) {
            Log.warn(true, tag, new Object[] {
                "requestOwnerAuthorization fail, callback is null."
            });
            return;
        }
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(type) || TextUtils.isEmpty(prodId)) {
            Log.warn(true, tag, new Object[] {
                "requestOwnerAuthorization failed, uniqueId or type or prodId is null"
            });
            baseCallback.onResult(-1, "invalid param", "");
            return;
        }
        ApiClient.requestOwnerAuthorizationWithType(uniqueId, type, prodId, extraInfo, baseCallback);
    }

    /**
     * A null callback is only logged. Empty text or text that does not parse into a BleCommand
     * replies with code -4.
     */
    public static void sendBleDeviceMsg(String messageInfo, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[] {
                "sendNotifySpeak callback null."
            });
            return;
        }
        if (TextUtils.isEmpty(messageInfo)) {
            Log.warn(true, TAG, new Object[] {
                "sendNotifySpeak entity is null."
            });
            baseCallback.onResult(-4, "", "");
            return;
        }
        BleCommand bleCommand = JsonUtil.parseObject(messageInfo, BleCommand.class);
        if (bleCommand == null) {
            Log.warn(true, TAG, new Object[] {
                "sendNotifySpeak trans entity null."
            });
            baseCallback.onResult(-4, "", "");
            return;
        }
        // Only type 3 is unpacked here. Every other type goes to queryDevice on the shared
        // instance with the whole command.
        if (bleCommand.getType() != 3) {
            DeviceAddImpl.getInstance().queryDevice(bleCommand, baseCallback);
            return;
        }
        // getData holds JSON text of its own, so it is parsed a second time into a JSONObject.
        JSONObject dataObject = JsonUtil.parseObject(bleCommand.getData());
        if (dataObject == null) {
            Log.warn(true, TAG, new Object[] {
                "entity data is null."
            });
            baseCallback.onResult(-4, "", "");
            return;
        }
        // fastjson's JSONObject.getString returns null for an absent key, so a missing field
        // becomes a null Bundle entry rather than an error. For example, data {"requestBody":"x"}
        // sends serviceType and encryptedType as null.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_REQUEST_BODY, dataObject.getString(KEY_REQUEST_BODY));
        bundle.putString(KEY_SERVICE_TYPE, dataObject.getString(KEY_SERVICE_TYPE));
        bundle.putString(KEY_ENCRYPTED_TYPE, dataObject.getString(KEY_ENCRYPTED_TYPE));
        // The message is addressed by the command's MAC and sent through AdvBleConnectionManager,
        // not through a DeviceAddImpl instance.
        AdvBleConnectionManager.sendBleMessage(bleCommand.getMac(), bundle, baseCallback);
    }

    /**
     * The delegate is stored on the shared instance, and getControlDelegate reads it back, so one
     * delegate serves every caller of this class.
     */
    public static void setControlDelegate(ControlDelegate controlDelegate) {
        DeviceAddImpl.getInstance().setStatusListener(controlDelegate);
    }

    public static ControlDelegate getControlDelegate() {
        return DeviceAddImpl.getInstance().getStatusListener();
    }

    /**
     * Returns CloudEnvUtil.isSpecialAppId() directly, with no caching.
     */
    public static boolean isHiLinkService() {
        return CloudEnvUtil.isSpecialAppId();
    }

    public static void getRegisterInfo(String requestInfo, String extraInfo, BaseCallback<Object> baseCallback) {
        DeviceAddImpl.getInstance().getVerifyCode(requestInfo, extraInfo, baseCallback);
    }

    /**
     * Only the shared instance receives initInfo; per-index instances from getDeviceAddInstance
     * are not initialised by this call.
     */
    public static void init(String initInfo) {
        DeviceAddImpl.getInstance().initDeviceAddInternal(initInfo);
    }

    /**
     * NAN sessions for the package are released first, then BLE sessions under the same package
     * name are disconnected.
     */
    public static void releaseNan(String packageName) {
        Log.info(true, TAG, new Object[] {
            "releaseNan in"
        });
        NanSessionManager.getInstance().releaseAllByPackage(packageName);
        BleSessionManager.getInstance().disconnect(packageName);
    }

    public static void connectDevice(String connectInfo, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[] {
            "connectDevice in"
        });
        DeviceAddImpl.getInstance().connectDevice(connectInfo, baseCallback);
    }

    /**
     * The flag goes unchanged to operateNfcPolling on the shared instance.
     */
    public static void operateNfcPolling(boolean enable) {
        DeviceAddImpl.getInstance().operateNfcPolling(enable);
    }

    public static void scanWifiList(BaseCallback<String> baseCallback) {
        DeviceAddImpl.getInstance().getDeviceList(baseCallback);
    }

    /**
     * checkBinding is called with an empty source type and 2. Only a true result leads to
     * release() on the shared instance; false is just logged.
     */
    public static void stopDeviceBind(@Nullable ClientInfoEntity clientInfoEntity) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "stop device bind"
        });
        if (!BindStateUtil.checkBinding(clientInfoEntity, "", 2)) {
            Log.warn(true, tag, new Object[] {
                "stopDeviceBind other user is binding"
            });
        } else {
            DeviceAddImpl.getInstance().release();
        }
    }

    /**
     * hotSpotInfo and the callback go to createHotSpot2 unchecked.
     */
    public static void createHotSpot(final String hotSpotInfo, BaseCallback<String> baseCallback) {
        DeviceAddImpl.getInstance().createHotSpot2(hotSpotInfo, baseCallback);
    }

    /**
     * Uses the same checks and error reply as requestOwnerAuthorization, but takes no extraInfo.
     */
    public static void getDeviceGuestStrategy(String uniqueId, String type, String prodId, BaseCallback<Object> baseCallback) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "get device guest strategy"
        });
        if (baseCallback == null) {
            Log.warn(true, tag, new Object[] {
                "getDeviceGuestStrategy fail, callback is null."
            });
            return;
        }
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(type) || TextUtils.isEmpty(prodId)) {
            Log.warn(true, tag, new Object[] {
                "getDeviceGuestStrategy failed, uniqueId or type or prodId is null"
            });
            baseCallback.onResult(-1, "invalid param", "");
            return;
        }
        ApiClient.getDeviceGuestStrategy(uniqueId, type, prodId, baseCallback);
    }

    /**
     * The key and callback go to disconnectDevice on the shared instance.
     */
    public static void registerDisconnectCallback(String callbackKey, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[] {
            "registerDisconnectCallback in"
        });
        DeviceAddImpl.getInstance().disconnectDevice(callbackKey, baseCallback);
    }

    /**
     * A null callback returns silently. Empty text replies -1 and unparsable text replies -4, so
     * the code tells missing input apart from malformed input.
     */
    public static void connectSpeakerBleDevice(String deviceInfo, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceInfo)) {
            baseCallback.onResult(-1, "", "");
            return;
        }
        AddDeviceInfo addDeviceInfo = JsonUtil.parseObject(deviceInfo, AddDeviceInfo.class);
        if (addDeviceInfo == null) {
            Log.warn(true, TAG, new Object[] {
                "connect speaker fail, info is null."
            });
            baseCallback.onResult(-4, "", "");
            return;
        }
        DeviceAddImpl.getInstance().queryDeviceStatus(addDeviceInfo, baseCallback);
    }

    /**
     * There are three outcomes. A null callback is only logged; an empty deviceId or bindInfo
     * replies -1 "onFailure"; otherwise bindInfo is parsed into a DeviceBindEntity and handed to
     * QuickLinkManager.connect.
     */
    public static void connectQuickLink(String deviceId, String bindInfo, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[] {
                "connectQuickLink callback null"
            });
        } else if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bindInfo)) {
            Log.warn(true, TAG, new Object[] {
                "connectQuickLink params null"
            });
            baseCallback.onResult(-1, "onFailure", "");
        } else {
            QuickLinkManager.getInstance().connect(deviceId, JsonUtil.parseObject(bindInfo, DeviceBindEntity.class), baseCallback);
        }
    }

    /**
     * address and bondType go to registerBondListener on the shared instance unchanged.
     */
    public static void createBond(String address, int bondType, BaseCallback<String> baseCallback) {
        DeviceAddImpl.getInstance().registerBondListener(address, bondType, baseCallback);
    }

    /**
     * Only uniqueId and type are required. The request goes to the two-argument
     * ApiClient.requestOwnerAuthorization, not the WithType variant that requestOwnerAuthorization
     * uses.
     */
    public static void queryDevicePersonalInfo(String uniqueId, String type, BaseCallback<Object> baseCallback) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "queryDevicePersonalInfo"
        });
        if (baseCallback == null) {
            Log.warn(true, tag, new Object[] {
                "queryDevicePersonalInfo fail, callback is null."
            });
            return;
        }
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(type)) {
            Log.warn(true, tag, new Object[] {
                "queryDevicePersonalInfo failed, uniqueId or type or prodId is null"
            });
            baseCallback.onResult(-1, "invalid param", "");
            return;
        }
        ApiClient.requestOwnerAuthorization(uniqueId, type, baseCallback);
    }

    /**
     * Checks match stopScanBleDevice: a null callback is dropped, and empty or unparsable settings
     * reply onResult(-1, "", ""). After that, scanType picks the path.
     */
    public static void scanDevice(final String discoverSetting, String callbackKey, BaseCallback<String> baseCallback) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "scanDevice in"
        });
        if (baseCallback == null) {
            Log.warn(true, tag, new Object[] {
                "discoverCallback null"
            });
            return;
        }
        if (TextUtils.isEmpty(discoverSetting)) {
            Log.warn(true, tag, new Object[] {
                "discoverSetting null"
            });
            baseCallback.onResult(-1, "", "");
            return;
        }
        DeviceScanEntity deviceScanEntity = JsonUtil.parseObject(discoverSetting, DeviceScanEntity.class);
        if (deviceScanEntity == null) {
            baseCallback.onResult(-1, "", "");
            Log.warn(true, tag, new Object[] {
                "scanDevice entity null"
            });
            return;
        }
        // A sourceType of 1 records "nfc" as the config source before any scan starts; other
        // values leave the reporter as it was.
        if (deviceScanEntity.getSourceType() == 1) {
            DeviceConnectReporter.getInstance().setConfigSourceType("nfc");
        }
        // 8: NAN scan, 1: SSID scan, 2: BLE scan
        int scanType = deviceScanEntity.getScanType();
        // Before starting, the NAN and BLE paths clear any DiscoverManager scan callback stored
        // under callbackKey. The SSID path neither clears callbacks nor uses the key.
        if (scanType == 8) {
            DiscoverManager.getInstance().clearScanCallback(callbackKey);
            DeviceAddImpl.getInstance().startDeviceScanByNan(deviceScanEntity, callbackKey, baseCallback);
        } else if (scanType == 1) {
            DeviceAddImpl.getInstance().scanSsids(deviceScanEntity, baseCallback);
        } else if (scanType != 2) {
            // For any other scanType, such as 4, only a warning is logged and baseCallback is
            // never called.
            Log.warn(true, tag, new Object[] {
                "scan fail, error type: ",
                Integer.valueOf(scanType)
            });
        } else {
            DiscoverManager.getInstance().clearScanCallback(callbackKey);
            DeviceAddImpl.getInstance().startBleScan(deviceScanEntity, callbackKey, baseCallback);
        }
    }

    public static void registerDeviceRegisterStatusCallback(String callbackKey, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[] {
            "registerDeviceRegisterStatusCallback in"
        });
        DeviceAddImpl.getInstance().registerDeviceRegisterStatusCallback(callbackKey, baseCallback);
    }

    /**
     * scanInfo is passed unchanged to unbindDevice on the shared instance.
     */
    public static void stopDeviceScan(String scanInfo) {
        DeviceAddImpl.getInstance().unbindDevice(scanInfo);
    }

    public static void disconnectNan(String nanInfo, String callbackKey, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[] {
            "disconnectNan in"
        });
        DeviceAddImpl.getInstance().disconnectNan(nanInfo, callbackKey, baseCallback);
    }

    public static void sendQuickLinkCommond(String deviceId, Bundle bundle, BaseCallback<String> baseCallback) {
        QuickLinkManager.getInstance().sendCommand(deviceId, bundle, baseCallback);
    }

    /**
     * Bad input is only logged, with no callback. An empty password "" is accepted; only a null
     * password is rejected.
     */
    public static void connectSpecifiedSsidWifi(String ssid, String password, BaseCallback<String> baseCallback) {
        if (TextUtils.isEmpty(ssid) || password == null || baseCallback == null) {
            Log.warn(true, TAG, new Object[] {
                "connectSpecifiedSsidWifi params input err"
            });
            return;
        }
        // Each call builds a new request and a new WifiConnector bound to the main looper.
        WifiConnector.ConnectSsidRequest connectSsidRequest = new WifiConnector.ConnectSsidRequest();
        connectSsidRequest.ssid = ssid;
        connectSsidRequest.password = password;
        connectSsidRequest.callback = baseCallback;
        new WifiConnector(Looper.getMainLooper()).startConnectSsid(connectSsidRequest);
    }

    public static void registerNanControlCallback(String callbackKey, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, new Object[] {
            "registerNanControlCallback in"
        });
        DeviceAddImpl.getInstance().registerNanControlCallback(callbackKey, baseCallback);
    }

    // Index 0 uses the shared instance; other indexes get a cached instance each.
    public static synchronized DeviceAddImpl getDeviceAddInstance(int deviceIndexNum) {
        // Index 0 returns before the cache is searched, so the list never holds the shared
        // instance.
        if (deviceIndexNum == 0) {
            return DeviceAddImpl.getInstance();
        }
        // This is a linear search comparing the index with each cached instance's getSdkVersion();
        // the first match is returned.
        for (DeviceAddImpl deviceAddImpl : deviceAddInstances) {
            if (deviceIndexNum == deviceAddImpl.getSdkVersion()) {
                return deviceAddImpl;
            }
        }
        // When nothing matches, a new instance is created with the index and appended. For
        // example, the first call with 5 creates and stores one; a later call with 5 returns it if
        // its getSdkVersion() reports 5. The class lock stops two calls from appending at the same
        // time.
        DeviceAddImpl deviceAddImpl2 = new DeviceAddImpl(deviceIndexNum);
        deviceAddInstances.add(deviceAddImpl2);
        return deviceAddImpl2;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Uses the same checks and replies as connectQuickLink, then calls
     * QuickLinkManager.startRegister with the parsed DeviceBindEntity.
     */
    public static void startQuickLinkRegister(String deviceId, String bindInfo, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[] {
                "startQuickLinkRegister callback null"
            });
        } else if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(bindInfo)) {
            Log.warn(true, TAG, new Object[] {
                "startQuickLinkRegister params null"
            });
            baseCallback.onResult(-1, "onFailure", "");
        } else {
            QuickLinkManager.getInstance().startRegister(deviceId, JsonUtil.parseObject(bindInfo, DeviceBindEntity.class), baseCallback);
        }
    }

    /**
     * advMessage goes to the shared instance unparsed, unlike sendBleDeviceMsg, which parses and
     * checks its input.
     */
    public static void sendAdvBleMsg(String advMessage, BaseCallback<String> baseCallback) {
        DeviceAddImpl.getInstance().sendAdvBleMsg(advMessage, baseCallback);
    }

    public static void stopQuickLinkRegister(String deviceId) {
        QuickLinkManager.getInstance().stopRegister(deviceId);
    }

    public static void connectToSsid(String ssidInfo, BaseCallback<String> baseCallback) {
        DeviceAddImpl.getInstance().connectWifi(ssidInfo, baseCallback);
    }

    /**
     * A null callback is only logged. Every later failure replies -1 with payload
     * toResultString(-4).
     */
    public static void startSpeakerBleDeviceRegister(String deviceInfo, String bleConfig, BaseCallback<String> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[] {
                "start speaker ble register fail, callback is null."
            });
            return;
        }
        // Both strings must be non-empty before any parsing is attempted.
        if (TextUtils.isEmpty(deviceInfo) || TextUtils.isEmpty(bleConfig)) {
            Log.warn(true, TAG, new Object[] {
                "start speaker ble register fail, input info is null."
            });
            baseCallback.onResult(-1, "", toResultString(-4));
            return;
        }
        Log.info(true, TAG, new Object[] {
            "start speaker ble register."
        });
        JSONObject deviceObject = JsonUtil.parseObject(deviceInfo);
        if (deviceObject == null) {
            Log.warn(true, TAG, new Object[] {
                "start speaker ble register fail, jsonObject is null."
            });
            baseCallback.onResult(-1, "", toResultString(-4));
            return;
        }
        // The BLE-specific class is tried first. If fastjson throws JSONException during that
        // conversion, deviceInfo is parsed again as a plain AddDeviceInfo, which is why the
        // variable has the base type. Other exceptions are not caught here.
        AddDeviceInfo addBleDeviceInfo = null;
        try {
            addBleDeviceInfo = deviceObject.toJavaObject(AddBleDeviceInfo.class);
        } catch (JSONException ex) {
            Log.warn(true, TAG, new Object[] {
                "trans to ble device info exception, try to device info."
            });
            addBleDeviceInfo = JsonUtil.parseObject(deviceInfo, AddDeviceInfo.class);
        }
        // bleConfig is parsed separately. If either object is null, the request is rejected.
        BleConfigInfo bleConfigInfo = JsonUtil.parseObject(bleConfig, BleConfigInfo.class);
        if (addBleDeviceInfo != null && bleConfigInfo != null) {
            // getDeviceIndexNum() chooses the instance: 0 uses the shared one, and any other value
            // uses a cached or newly created per-index instance.
            getDeviceAddInstance(addBleDeviceInfo.getDeviceIndexNum()).configureBle(addBleDeviceInfo, bleConfigInfo, new DeviceAddEventRelay(baseCallback));
        } else {
            Log.warn(true, TAG, new Object[] {
                "start speaker ble register fail, info is null."
            });
            baseCallback.onResult(-1, "", toResultString(-4));
        }
    }

    /**
     * stopFlag is applied through setDebugMode to the shared instance and to every cached
     * instance.
     */
    public static void stopSpeakerBleDeviceRegister(boolean stopFlag) {
        DeviceAddImpl.getInstance().setDebugMode(stopFlag);
        List<DeviceAddImpl> instances;
        // The copy is taken under DeviceAddApi.class, the same monitor that the static
        // synchronized getDeviceAddInstance holds, so a concurrent add cannot disturb the loop.
        // The setDebugMode calls then run outside the lock.
        synchronized (DeviceAddApi.class) {
            instances = new ArrayList<>(deviceAddInstances);
        }
        for (DeviceAddImpl deviceAddImpl : instances) {
            // Null entries are skipped rather than dereferenced.
            if (deviceAddImpl == null) {
                continue;
            } else {
                deviceAddImpl.setDebugMode(stopFlag);
            }
        }
    }

    /**
     * Strings are returned unchanged; anything else goes through JsonUtil.toJsonString. For
     * example, toResultString("ok") gives "ok", while toResultString(601) gives the JSON text for
     * 601.
     */
    public static <T> String toResultString(T value) {
        return value instanceof String ? (String) value : JsonUtil.toJsonString(value);
    }

    /**
     * syncInfo appears only in the log. homeId is passed to getDevicesFromCloud with a new
     * SyncDeviceInfoCallback(0), and the caller receives no callback.
     */
    public static void synchronizeInfo(String syncInfo, String homeId) {
        Log.info(true, TAG, new Object[] {
            "synchronizeInfo ",
            syncInfo
        });
        ApiClient.getDevicesFromCloud(homeId, new SyncDeviceInfoCallback(0));
    }

    /**
     * The early exits here only log and never call baseCallback: empty info is checked before the
     * null-callback check, and unparsable info returns after both.
     */
    public static void getNfcStrategy(String policyRequestInfo, BaseCallback<Object> baseCallback) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "getNfcStrategy"
        });
        if (TextUtils.isEmpty(policyRequestInfo)) {
            Log.warn(true, tag, new Object[] {
                "getNfcStrategy fail, policyRequestInfo is null"
            });
        } else if (baseCallback == null) {
            Log.warn(true, tag, new Object[] {
                "getNfcStrategy callback is null"
            });
        } else {
            PolicyRequestEntity policyRequestEntity = JsonUtil.parseObject(policyRequestInfo, PolicyRequestEntity.class);
            if (policyRequestEntity == null) {
                Log.warn(true, tag, new Object[] {
                    "getNfcStrategy policyRequestEntity  is null"
                });
                return;
            }
            String nfcTagId = policyRequestEntity.getNfcTagId();
            String sn = policyRequestEntity.getSn();
            String productId = policyRequestEntity.getProductId();
            String accessToken = policyRequestEntity.getAccessToken();
            // A non-empty token is stored globally through HwIotSdk.setAccessToken before the
            // other checks, so it stays set even if no request is sent. A missing token is only
            // logged, and the method carries on.
            if (!TextUtils.isEmpty(accessToken)) {
                HwIotSdk.setAccessToken(accessToken);
            } else {
                Log.warn(true, tag, new Object[] {
                    "getNfcStrategy fail, accessToken is null"
                });
            }
            // At least one of nfcTagId or sn must be present, and productId is required. For
            // example, an empty nfcTagId with sn "X" and productId "P" still sends the request,
            // with nfcTagId empty.
            if (TextUtils.isEmpty(nfcTagId) && TextUtils.isEmpty(sn)) {
                Log.warn(true, tag, new Object[] {
                    "nfcTagId and sn is null"
                });
            } else if (TextUtils.isEmpty(productId)) {
                Log.warn(true, tag, new Object[] {
                    "getNfcStrategy fail, product id is null"
                });
            } else {
                // thirdPartyId is forwarded without any check.
                ApiClient.getNfcStrategy(nfcTagId, sn, productId, policyRequestEntity.getThirdPartyId(), baseCallback);
            }
        }
    }

    /**
     * The error reply passes the Integer -4 as the payload, which the Object-typed callback
     * allows. Non-empty text is parsed into a NfcRelationEntity and forwarded.
     */
    public static void setNfcRelationWithThirdDevId(String nfcRelationShip, BaseCallback<Object> baseCallback) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "setNfcRelationWithThirdDevId"
        });
        if (baseCallback == null) {
            Log.warn(true, tag, new Object[] {
                "setNfcRelationWithThirdDevId fail, callback is null"
            });
        } else if (TextUtils.isEmpty(nfcRelationShip)) {
            Log.warn(true, tag, new Object[] {
                "setNfcRelationWithThirdDevId fail, nfcRelationShip is empty."
            });
            baseCallback.onResult(-1, "setNfcRelationWithThirdDevId info is error.", -4);
        } else {
            ApiClient.setNfcRelationWithThirdDevId(JsonUtil.parseObject(nfcRelationShip, NfcRelationEntity.class), baseCallback);
        }
    }

    /**
     * Only homeName and the callback are checked, and either failure is just logged. homeInfo is
     * forwarded as it is.
     */
    public static void createHome(String homeInfo, String homeName, BaseCallback<Object> baseCallback) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "createHome"
        });
        if (TextUtils.isEmpty(homeName)) {
            Log.warn(true, tag, new Object[] {
                "homeName is null"
            });
        } else if (baseCallback == null) {
            Log.warn(true, tag, new Object[] {
                "createHome callback is null"
            });
        } else {
            ApiClient.createHome(homeInfo, homeName, baseCallback);
        }
    }

    /**
     * An empty key or value replies -1 with the Integer -4 as payload. Otherwise only statusKey,
     * statusValue and the callback reach ApiClient.
     */
    public static void setNfcStatus(String statusKey, String statusValue, String extraInfo, BaseCallback<Object> baseCallback) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "setNfcStatus"
        });
        if (baseCallback == null) {
            Log.warn(true, tag, new Object[] {
                "setNfcStatus fail, callback is null"
            });
        } else if (TextUtils.isEmpty(statusKey) || TextUtils.isEmpty(statusValue)) {
            Log.warn(true, tag, new Object[] {
                "setNfcStatus fail, status info is error."
            });
            baseCallback.onResult(-1, "status info is error.", -4);
        } else {
            ApiClient.setNfcStatus(statusKey, statusValue, baseCallback);
        }
    }

    /**
     * The check order matches startDeviceRegister. The in-progress check here uses the device's
     * source type with mode 1, while stopDeviceBind uses "" with mode 2.
     */
    public static void startDeviceBind(String deviceBindInfo, @Nullable ClientInfoEntity clientInfoEntity, BaseCallback<String> baseCallback) {
        String tag = TAG;
        Log.info(true, tag, new Object[] {
            "startDeviceBind in"
        });
        if (baseCallback == null) {
            Log.warn(true, tag, new Object[] {
                "startDeviceBind deviceBindCallback is null"
            });
            return;
        }
        if (TextUtils.isEmpty(deviceBindInfo)) {
            Log.warn(true, tag, new Object[] {
                "startDeviceBind deviceBindInfo is null"
            });
            baseCallback.onResult(-1, "onFailure", toResultString(-4));
            return;
        }
        DeviceBindEntity deviceBindEntity = JsonUtil.parseObject(deviceBindInfo, DeviceBindEntity.class);
        if (deviceBindEntity == null) {
            Log.warn(true, tag, new Object[] {
                "startDeviceBind entity is null"
            });
            baseCallback.onResult(-1, "onFailure", toResultString(-4));
            return;
        }
        AddDeviceInfo addDeviceInfo = deviceBindEntity.getAddDeviceInfo();
        if (addDeviceInfo == null) {
            Log.warn(true, tag, new Object[] {
                "startDeviceBind addDeviceInfo is null"
            });
            baseCallback.onResult(-1, "onFailure", toResultString(-4));
            return;
        }
        // A false result means a bind cannot start now, and the caller receives 601 as the
        // payload.
        if (!BindStateUtil.checkBinding(clientInfoEntity, addDeviceInfo.getSourceType(), 1)) {
            Log.warn(true, tag, new Object[] {
                "startDeviceBind is binding"
            });
            baseCallback.onResult(-1, "onFailure", toResultString(601));
            return;
        }
        // The pin and cloud fields are set before bindDeviceEntity runs. iotHost changes only when
        // a URL is given; the other fields are replaced on every call.
        CloudEnvUtil.setDevicePin(deviceBindEntity.getDevicePin(), addDeviceInfo);
        if (!TextUtils.isEmpty(deviceBindEntity.getDeviceCloudUrl())) {
            Log.info(true, tag, new Object[] {
                "startDeviceBind update deviceUrl"
            });
            CloudEnvUtil.iotHost = deviceBindEntity.getDeviceCloudUrl();
        }
        CloudEnvUtil.cloudPrimaryUrl = deviceBindEntity.getDeviceCloudPrimaryUrl();
        CloudEnvUtil.cloudStandbyUrl = deviceBindEntity.getDeviceCloudStandbyUrl();
        CloudEnvUtil.countryCode = deviceBindEntity.getCountryCode();
        CloudEnvUtil.customPrimaryUrl = deviceBindEntity.getDeviceCloudPrimaryUrlKey();
        CloudEnvUtil.customStandbyUrl = deviceBindEntity.getDeviceCloudStandbyUrlKey();
        // DeviceBindSession bundles the homeId, the device info, the only-network-config flag and
        // the caller's callback. The entity and its extracted AddDeviceInfo are also passed
        // directly.
        DeviceAddImpl.getInstance().bindDeviceEntity(deviceBindEntity, addDeviceInfo, new DeviceBindSession(deviceBindEntity.getHomeId(), addDeviceInfo, deviceBindEntity.isOnlyNetworkConfig(), baseCallback));
    }

    /**
     * A null callback is only logged and empty text replies -4. Otherwise the text is parsed into
     * a DeviceAddBleEntity and handed to connectBle on the shared instance.
     */
    public static void oneKeyRegisterDevice(String registerInfo, BaseCallback<Object> baseCallback) {
        if (baseCallback == null) {
            Log.warn(true, TAG, new Object[] {
                "oneKeyRegisterDevice callback null."
            });
        } else if (TextUtils.isEmpty(registerInfo)) {
            baseCallback.onResult(-4, "", "");
        } else {
            DeviceAddImpl.getInstance().connectBle(JsonUtil.parseObject(registerInfo, DeviceAddBleEntity.class), baseCallback);
        }
    }
}
