/*
 * Reacts to the device update broadcast by deciding whether a nearby BLE, USB, router or speaker
 * device should raise a prompt, then starts the matching dialog activity or service. onReceive
 * drops the broadcast during a phone call or while the soft keyboard is up, stores the context,
 * and passes device update intents to dispatchDeviceUpdateEvent, which splits them into boot-up,
 * disappear and appear paths. Appear and nearby events pass an asynchronous gate (feature and
 * block checks, privacy signing, product help data) before handleGeneralProcess routes them by
 * device kind and event id. Per-event state lives in public fields (context, productId, specData,
 * bleEvent, sn, isDeviceBonded, isDeviceOffline, isConfigTypeWifi, supportSharedDevice, deviceId).
 * Earlier steps write these fields and the launch methods read them, so the steps must run in that
 * order on the same instance.
 */
package com.huawei.hilink.framework.easyconnect.broadcast;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.huawei.android.view.inputmethod.InputMethodManagerEx;
import com.huawei.hilink.framework.deviceaddui.manager.SpeakerNetConfigManager;
import com.huawei.hilink.framework.deviceaddui.manager.UsbDeviceManager;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.deviceaddui.utils.WifiUtils;
import com.huawei.hilink.framework.dsl.semimodal.DeviceDetailActivity;
import com.huawei.hilink.framework.easyconnect.activity.BleDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.easyconnect.activity.RouterDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.easyconnect.activity.UsbDeviceBootUpActivity;
import com.huawei.hilink.framework.easyconnect.activity.UsbDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.easyconnect.activity.WifiDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.easyconnect.service.SpeakerManagerService;
import com.huawei.hilink.framework.easyconnect.utils.SupportUtils;
import com.huawei.hilink.framework.fa.manager.DevicePromptManager;
import com.huawei.hilink.framework.fa.manager.DevicePromptTimeManager;
import com.huawei.hilink.framework.fa.manager.FaHmsManager;
import com.huawei.hilink.framework.fa.nearby.NearByDiscoverySpecData;
import com.huawei.hilink.framework.fa.nearby.UsbDiscoveryProtocol;
import com.huawei.hilink.framework.fa.service.DeviceExceptionHandlerService;
import com.huawei.hilink.framework.fa.utils.DeviceExceptionHandlerUtils;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.fa.utils.PhoneUtils;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.InCarDeviceBleConnectMgr;
import com.huawei.hilink.framework.iotplatform.PermissionManager;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.hilink.framework.iotplatform.utils.CustUtils;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddBleDeviceInfo;
import com.huawei.hilink.framework.template.activity.DeviceOfflineDialogActivity;
import com.huawei.hilink.framework.template.activity.FaTemplateActivity;
import com.huawei.hilink.framework.template.manager.RingLightManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.huawei.iotplatform.appcommon.openapi.UserManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import unnamed.BroadcastRegistry;
import unnamed.DeviceEnvironment;
import unnamed.DeviceInfoUtil;
import unnamed.IntentLogger;
import unnamed.StringBuilderUtil;
import unnamed.StringConcatUtil;
import unnamed.StringFormatter;

/**
 * 接收设备发现广播，按事件类型拉起配网、绑定或设备详情等流程。
 */
public class BleLauncherBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = BleLauncherBroadcastReceiver.class.getSimpleName();
    /**
     * Keys of the extras read from the incoming intent: the event id, the device address, the sub
     * model id and, below, the module id and the parsed advertising payload
     * (EXTRA_DATA_HILINK_PARSE).
     */
    public static final String PARAM_EVENT_ID = "DEVICE_EVENT_ID";
    public static final String PARAM_MAC = "DEVICE_ADDRESS";
    public static final String PARAM_SUB_MODEL_ID = "DEVICE_SUB_MODULE_ID";
    public static final String ACTION_DEVICE_UPDATE = "com.huawei.iconnect.action.DEVICE_UPDATE";

    public static final String PARAM_MODEL_ID = "DEVICE_MODULE_ID";
    public static final String EXTRA_DATA_HILINK_PARSE = "DATA_HILINK_PARSE";
    /**
     * isA06Device compares this against the device type id in the product's help data.
     */
    public static final String DEVICE_TYPE_A06 = "A06";
    /**
     * handleBleDeviceAppearBound compares this with the local device role; a family-role device
     * stops there when the payload says sharing is not supported.
     */
    public static final String ROLE_FAMILY = "family";
    /**
     * Name of the hidden InputMethodManager method that isKeyboardShowing calls by reflection on
     * older system versions.
     */
    public static final String METHOD_GET_INPUT_METHOD_HEIGHT = "getInputMethodWindowVisibleHeight";
    public static final String DOMAIN_AILIFE_SMARTHOME = "domain_ailife_smarthome_drcn";
    /**
     * Action of the local broadcast sent by handleDeviceDisappear.
     */
    public static final String ACTION_BLE_DEVICE_DISAPPEAR = "ble_device_disappear";
    /**
     * Passed to DeviceUtils.hasSpecialNetConfigType; products that have this config type get event
     * 7 from getEventType and so never take the bonded path.
     */
    public static final String ONLY_BOND = "onlyBond";
    /**
     * Event codes read from the payload top bits by dispatchSpeakerNewProtocolEvent: 3 and 2 are
     * switch cases there, and 5 is checked before the switch.
     */
    public static final int EVENT_RECONFIGURE = 3;
    public static final int EVENT_NETWORK_CABLE = 2;
    public static final String SOURCE_TYPE_BLE_DEVICE = "ble_device";
    public static final int ALT_EVENT_CODE = 6;
    public static final int EVENT_PROXY_REGISTER = 5;
    public static final int ZERO_VALUE = 0;
    /**
     * Result codes handed to the callback of checkBleDeviceAppearEnabled;
     * handleBleDeviceAppearCheck tests only for RESULT_FAILED, so any other value counts as a
     * pass.
     */
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_OK = 0;
    /**
     * The comparison in isKeyboardShowing is strict: a visible height of 100 counts as hidden and
     * 101 as showing.
     */
    public static final int KEYBOARD_HEIGHT_THRESHOLD = 100;
    /**
     * System version value at or above which isKeyboardShowing uses InputMethodManagerEx instead
     * of reflection.
     */
    public static final int MIN_EMUI_VERSION_CODE = 26;
    /**
     * Used by isSupportedEightDevice: a product id whose first letter is in this list passes only
     * if it starts with one of the prefixes in EXCLUDED_PRODUCT_PREFIXES, while any other first
     * letter passes outright.
     */
    public static final String[] PRODUCT_ID_FIRST_CHARS = {"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
        "W", "Y", "Z"};
    public static final String[] EXCLUDED_PRODUCT_PREFIXES = {"RX", "RY", "RZ", "ZG0H", "ZEA0", "Y2", "K1G2", "K1G0",
        "K1G1"};
    /**
     * Starts true and is overwritten from the payload on every appear event; when false, a device
     * held in the family role is not prompted.
     */
    public boolean supportSharedDevice = true;
    /**
     * Payload of the last appear or USB appear event; getEventType, the payload parsers and the
     * dialog builders read it later, so it must be set before them.
     */
    public byte[] specData;
    /**
     * Event code of the current event: from getEventType for BLE appear, from the USB protocol
     * parser for USB appear; passed on to the dialogs.
     */
    public int bleEvent;
    /**
     * Parsed from the payload by LauncherServiceUtil.parseIsDeviceBond; together with bleEvent it
     * chooses between the bound and the common appear path.
     */
    public boolean isDeviceBonded;
    public boolean isDeviceOffline;
    /**
     * Serial number parsed from the payload; used for the local device lookup and as the key of
     * the prompt already-shown check.
     */
    public String sn;
    /**
     * Set by isWifiConfigBleDevice at the start of each appear event; must be current before
     * isBleRegisterOrActivateDevice runs, which reads it.
     */
    public boolean isConfigTypeWifi = false;
    /**
     * Stored by onReceive only after the blocked-scenario check; null before the first accepted
     * broadcast, and the launch methods start activities and services with it.
     */
    public Context context;
    /**
     * Written only by handleBleDeviceAppearBound for a matched local device;
     * launchBleDeviceDiscoveryDialog forwards it when non-empty.
     */
    public String deviceId;

    /**
     * Product id of the current event, written by checkBleDeviceAppearEnabled and read by most
     * later steps instead of deriving it again from the intent.
     */
    public String productId;

    public BleLauncherBroadcastReceiver() {
        isDeviceBonded = false;
    }

    // 检验是否满足ble设备上报启动条件
    public final boolean isBleProductAllowed(String productId) {
        // Returns true for every product id, so this check in checkBleDeviceAppearEnabled never
        // rejects an event.
        return true;
    }

    /**
     * Routes a new-protocol speaker by the event value in the payload top bits. -1 means no event
     * was read and stops. 5 goes back through the generic appear path with the original intent, 1
     * starts first-time network config, 3 starts re-configuration, 2 and 4 only log, and any other
     * value logs a warning.
     */
    public final void dispatchSpeakerNewProtocolEvent(String configType, String subModelId, byte[] specData,
        String mac, SafeIntent intent) {
        int event = NearByDiscoverySpecData.getSpecialEventTopBits(specData);
        if (event == -1) {
            Log.warn(true, TAG, "[SPEAKER] event is null");
            return;
        }
        Log.info(true, TAG, "[SPEAKER] new version event, productId[",
            StringBuilderUtil.append(new StringBuilder(), this.productId, subModelId), "], event[",
            event, "], mac[", CommonLibUtil.fuzzyHalfData(mac), "]");
        // Handled before the switch because this branch alone needs the intent rather than the
        // parsed arguments.
        if (event == EVENT_PROXY_REGISTER) {
            handleBleProxyRegister(intent);
            return;
        }
        switch (event) {
            case 1:
                handleSpeakerConfigEvent(configType, subModelId, mac, specData);
                break;
            case EVENT_NETWORK_CABLE:
                handleNetworkCableEvent();
                break;
            case EVENT_RECONFIGURE:
                handleSpeakerReConfigEvent(configType, subModelId, mac, specData);
                break;
            case 4:
                logExceptionEvent();
                break;
            default:
                // 异常
                Log.warn(true, TAG, "unknown new version event");
                break;
        }
    }

    /**
     * Scans the local device list for an entry with the same product id whose mac or serial number
     * equals macAddress, so a serial number passed as the address also matches. Returns false for
     * an empty address, a null list or no match; null entries and entries without device info are
     * skipped.
     */
    public final boolean isDeviceBound(String productId, String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            Log.info(true, TAG, "is DeviceBound mac is empty");
            return false;
        }

        List<HiLinkDeviceEntity> deviceList = DeviceMgrOpenApi.getDevices();
        if (deviceList == null) {
            Log.warn(true, TAG, "local device list is empty");
            return false;
        }

        for (HiLinkDeviceEntity deviceEntity : deviceList) {
            if (deviceEntity != null && deviceEntity.getDeviceInfo() != null) {
                DeviceInfoEntity deviceInfo = deviceEntity.getDeviceInfo();
                boolean isTargetDevice = TextUtils.equals(deviceInfo.getProductId(), productId)
                    && (TextUtils.equals(deviceInfo.getMac(), macAddress)
                    || TextUtils.equals(deviceInfo.getSn(), macAddress));
                if (isTargetDevice) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles speakers on the old protocol and needs an available network first. If the payload
     * yields both an event and a serial suffix, only product X0A0 acts on it (event 1 starts
     * config, event 3 re-config) and every other product returns. Otherwise a payload of exactly 5
     * bytes starts config and any other length is rejected.
     */
    public final void handleOldProtocolEvent(String configType, String subModelId, byte[] specData, String mac) {
        if (!NetworkUtil.isNetworkAvailable()) {
            Log.warn(TAG, "[SPEAKER] handleOldProtocolEvent network unavailable"
                + "[", configType, "]");
            return;
        }

        int event = NearByDiscoverySpecData.getSpecialEventTopBits(specData);
        String deviceSn = NearByDiscoverySpecData.getDeviceSnSuffix(specData);
        Log.info(true, TAG, "[SPEAKER] handleOldProtocolEvent[", configType, "][", event, "][",
            SpeakerNetConfigManager.getInstance().getSnInfo(deviceSn), "]");
        // Example: event 1 with a suffix on X0A0 launches config; the same data on any other
        // old-protocol product returns here and does nothing.
        if (event != -1 && !TextUtils.isEmpty(deviceSn)) {
            if ("X0A0".equalsIgnoreCase(this.productId)) {
                if (event == 1) {
                    Log.info(true, TAG, "[SPEAKER] handleOldProtocolEvent flamingo config[", this.productId, "]");
                    launchSpeakerNetConfigProcess(configType, subModelId, mac, specData);
                } else if (event == EVENT_RECONFIGURE) {
                    Log.info(true, TAG, "[SPEAKER] handleOldProtocolEvent flamingo reConfig[", this.productId, "]");
                    handleSpeakerReConfigEvent(configType, subModelId, mac, specData);
                } else {
                    Log.warn(true, TAG, "[SPEAKER] launchSpeakerProcess match new protocol return[", this.productId, "]");
                }
            }
            return;
        }
        // Reached when the event is -1 or the suffix is empty; a 5-byte payload proceeds, a 6-byte
        // one logs the wrong length. specData is non-null here because launchSpeakerProcess
        // returns on null before calling this method.
        if (specData.length == 5) {
            launchSpeakerNetConfigProcess(configType, subModelId, mac, specData);
        } else {
            Log.warn(true, TAG, "[SPEAKER] launchSpeakerProcess new protocol wrong length[", this.productId, "]");
        }
    }

    /**
     * Entry for speaker payloads from handleNearbyDiscoverEvent. It rejects a null payload, then
     * picks the old or new protocol by asking SpeakerNetConfigManager about the productId field.
     * The configType argument carries the product id read from the intent and is what the config
     * steps receive.
     */
    public final void launchSpeakerProcess(String configType, String subModelId, String mac, byte[] specData,
        SafeIntent intent) {
        if (specData == null) {
            Log.warn(true, TAG, "[SPEAKER] launchSpeakerProcess specData is null");
            return;
        }
        boolean isOldSpeaker = SpeakerNetConfigManager.getInstance().isOldProtocolSpeaker(this.productId);
        Log.info(true, TAG, "[SPEAKER] launchSpeakerProcess [",
            this.productId, "], isOldSpeaker[",
            isOldSpeaker,
            "]");

        if (isOldSpeaker) {
            handleOldProtocolEvent(configType, subModelId, specData, mac);
            return;
        }

        dispatchSpeakerNewProtocolEvent(configType, subModelId, specData, mac, intent);
    }

    /**
     * Splits by event id, which defaults to 0 when absent: 101, 102 and 106 go to the appear
     * check, 105 to USB boot-up, and 103 and 107 to the disappear broadcast. Every other id, 0 and
     * 1033 included, is logged and dropped.
     */
    public final void dispatchDeviceUpdateEvent(SafeIntent intent) {
        int eventId = intent.getIntExtra(PARAM_EVENT_ID, ZERO_VALUE);
        Log.info(true, TAG, "router event id = ", eventId);
        // Runs for every event id before filtering, including ids that are then dropped.
        LauncherServiceUtil.getFirstHomeId(5);

        if (eventId != Event.EVENT_DEVICE_APPEAR.getId() && eventId != Event.EVENT_DEVICE_NEARBY.getId()
            && eventId != Event.EVENT_USB_DEVICE_APPEAR.getId()) {
            if (eventId == Event.EVENT_USB_DEVICE_BOOTUP.getId()) {
                handleUsbDeviceBootUp(intent);
            } else if (isDeviceDisappearEvent(eventId)) {
                handleDeviceDisappear();
            } else {
                Log.info(true, TAG, "event id don't need handle");
            }
            return;
        }

        handleBleDeviceAppearCheck(intent, eventId);
    }

    /**
     * Only 103 and 107 count here; 1033 is not matched.
     */
    public final boolean isDeviceDisappearEvent(int eventId) {
        return eventId == Event.EVENT_DEVICE_DISAPPEAR.getId()
            || eventId == Event.EVENT_USB_DEVICE_DISAPPEAR.getId();
    }

    /**
     * Publishes a nearby exception only when every check passes in order: the region is the
     * domestic one, the product id and address are non-null, the product supports nearby alerts, a
     * local device matches product id, address and serial number, and the current user's role on
     * it is owner. The serial number is not null-checked; it goes straight into the lookup.
     */
    public final void handleDeviceExceptionEvent(String boundProdId, String macAddress, String boundSn) {
        Log.info(true, TAG, "handleDeviceExceptionEvent: productId = ", boundProdId, ", deviceAddress = ",
            CommonLibUtil.fuzzyData(macAddress), ", deviceSn = ", CommonLibUtil.fuzzyData(boundSn));
        // 设备异常目前只支持国内
        if (!CountryManager.getInstance().isCn()) {
            Log.error(true, TAG, "handleDeviceExceptionEvent: region is out of service");
            return;
        }
        if (boundProdId == null || macAddress == null) {
            Log.error(true, TAG, "handleDeviceExceptionEvent: illegal arguments");
            return;
        }

        // 若设备不支持附近异常提醒，则不发布设备异常通知
        if (!DeviceExceptionHandlerUtils.isNearbyAlertSupported(boundProdId)) {
            Log.warn(true, TAG, "handleDeviceExceptionEvent: device is not supported to publish exception event");
            return;
        }

        // 根据BLE广播中的ProdId、MAC及SN查询设备信息
        HiLinkDeviceEntity deviceEntity = LauncherServiceUtil.getLocalDevice(boundProdId, macAddress, boundSn);
        if (deviceEntity == null) {
            Log.warn(true, TAG, "handleDeviceExceptionEvent: deviceEntity is null");
            return;
        }

        // 若自己不是设备拥有者，则不发布设备异常事件
        if (!"owner".equals(deviceEntity.getRole())) {
            Log.warn(true, TAG, "handleDeviceExceptionEvent: user is not the owner of the device");
            return;
        }

        launchDeviceExceptionService(boundProdId, macAddress, deviceEntity);
    }

    /**
     * Starts DeviceExceptionHandlerService in the foreground, addressed by class name within this
     * package. It uses the stored context or, if onReceive has not stored one, the application
     * context. The device id comes from the local entity; the address and product id are passed
     * through as given.
     */
    public final void launchDeviceExceptionService(String boundProdId, String macAddress,
        HiLinkDeviceEntity deviceEntity) {
        Context applicationContext = context == null ? DeviceEnvironment.getAppContext() : context;
        if (applicationContext == null) {
            Log.error(true, TAG, "handleDeviceExceptionEvent: context is null");
            return;
        }

        Intent bleEventIntent = new Intent();
        bleEventIntent.setClassName(applicationContext.getPackageName(),
            DeviceExceptionHandlerService.class.getName());
        bleEventIntent.putExtra("device_id", deviceEntity.getDeviceId());
        bleEventIntent.putExtra("device_address", macAddress);
        bleEventIntent.putExtra("product_id", boundProdId);

        // 通知插件，收到蓝牙异常事件广播
        try {
            applicationContext.startForegroundService(bleEventIntent);
        } catch (IllegalStateException | SecurityException exception) {
            Log.error(true, TAG, "handleDeviceExceptionEvent: failed to start service due to ",
                exception.getClass().getSimpleName());
        }
    }

    /**
     * Used for USB appear intents that UsbDeviceManager reports as carrying device data. Stores
     * the payload in specData, parses bleEvent and sn with the USB protocol parser instead of the
     * BLE one, and opens the USB discovery dialog for the productId field set earlier by
     * checkBleDeviceAppearEnabled. A null payload stops it, though specData has already been set
     * to null.
     */
    public final void handleUsbDeviceAppear(SafeIntent intent) {
        specData = intent.getByteArrayExtra(EXTRA_DATA_HILINK_PARSE);
        String nameSubProductId = intent.getStringExtra(PARAM_SUB_MODEL_ID);
        Log.info(true, TAG, "mProductId = ",
            productId, "subModelId = ", nameSubProductId);
        if (specData == null) {
            Log.warn(true, TAG, "specData is null");
            return;
        }
        bleEvent = UsbDiscoveryProtocol.getProtocolIdHiLinkCustomEvent(specData);
        sn = UsbDiscoveryProtocol.getSn(specData);
        String macAddress = intent.getStringExtra(PARAM_MAC);
        Log.info(true, TAG, " event: ", bleEvent);
        launchUsbConnectProcess(productId, nameSubProductId, macAddress);
        FaUtils.biFaLauncherEvent("bleLauncherBroadcast", productId);
    }

    /**
     * Requests privacy signing, then in the callback needs result 0 and a logged-in account before
     * reading the product id. With help data already available the boot-up activity opens at once.
     * Without it, requestMainHelp only fetches and logs, so this event opens nothing and a later
     * boot-up event can find the data.
     */
    public final void handleUsbDeviceBootUp(SafeIntent intent) {
        Log.info(true, TAG, "handleUsbDeviceBootUp");
        AiLifeCoreManager.getInstance().startSignPrivacy(ZERO_VALUE, (errorCode, errorInfo, data) -> {
            Log.info(true, TAG, "startSignPrivacy errorCode = ", errorCode);
            if (errorCode != 0) {
                Log.warn(true, TAG, "user don't agree privacy");
                return;
            }

            // 防止用户未登录
            if (!AccountHelper.getInstance().isHuaweiIdLogined(context)) {
                Log.warn(true, TAG, "account is not login");
                return;
            }

            // Derived from the intent here rather than read from the productId field, because
            // boot-up events skip checkBleDeviceAppearEnabled, which is where that field is
            // written.
            String usbProductId = getBleProductId(intent);
            String subModelId = intent.getStringExtra(PARAM_SUB_MODEL_ID);
            MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(usbProductId);
            if (mainHelpEntity != null) {
                launchUsbBootUpActivity(usbProductId, subModelId);
            } else {
                Log.warn(true, TAG, "mainHelp is null,", usbProductId);
                requestMainHelp(usbProductId);
            }
        });
    }

    /**
     * True only when the product id is non-empty, help data exists for it, and its device type id
     * equals A06; any missing piece yields false.
     */
    public final boolean isA06Device(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            return false;
        }
        return TextUtils.equals(mainHelpEntity.getDeviceTypeId(), DEVICE_TYPE_A06);
    }

    // 检验扫描到的设备BLE配置类型
    public final boolean isWifiConfigBleDevice() {
        // Products that RingLightManager treats as USB one-step devices never count as Wi-Fi
        // config devices, even if DeviceUtils would list them.
        if (RingLightManager.getInstance().isUsbOneStepDevice(this.productId)) {
            return false;
        }
        return DeviceUtils.isHiLinkBleWifiConfigDevice(productId);
    }

    /**
     * The first argument receives the product id, since callers pass configType. Config starts
     * only when DeviceUtils recognises that id as a speaker; for any other id nothing happens.
     */
    public final void handleSpeakerConfigEvent(String deviceSn, String subModelId, String mac, byte[] specData) {
        boolean isSpeakerConfig = DeviceUtils.isSpeakerDevice(deviceSn);
        if (isSpeakerConfig) {
            launchSpeakerNetConfigProcess(deviceSn, subModelId, mac, specData);
        }
    }

    /**
     * Gate chain before a speaker re-configuration. A serial suffix must be parsed from the
     * payload, re-configuration must not be blocked, location must be switched on and granted, and
     * the speaker must not support Bluetooth local control. The first failing check logs and
     * returns; only when all pass does startSpeakerReConfigService run its own network checks.
     */
    public final void handleSpeakerReConfigEvent(String deviceSn, String subModelId, String mac, byte[] specData) {
        Log.info(true, TAG, "wifi device reconfigure event ", deviceSn);
        String suffixSn = SpeakerNetConfigManager.getInstance().getSnSuffix(specData, deviceSn);
        if (TextUtils.isEmpty(suffixSn)) {
            Log.warn(TAG, "[SPEAKER] launchSpeakerNetReConfigProcess sn is empty[", deviceSn, "]");
            return;
        }

        if (SpeakerNetConfigManager.getInstance().isBlockNetworkReConfiguration()) {
            Log.warn(TAG, "[SPEAKER] launchSpeakerNetReConfigProcess block[", deviceSn, "][",
                SpeakerNetConfigManager.getInstance().getSnInfo(suffixSn), "]");
            return;
        }

        if (!CommonUtils.isLocationSwitchOn(context, CommonUtils.getLocationManager(context))) {
            Log.warn(TAG, "[SPEAKER] launchSpeakerNetReConfigProcess location switch off[", deviceSn, "]");
            return;
        }

        if (!PermissionManager.getInstance().isLocationGranted()) {
            Log.warn(TAG, "[SPEAKER] launchSpeakerNetReConfigProcess location permission denied[", deviceSn, "]");
            return;
        }

        if (SpeakerNetConfigManager.getInstance().isDeviceSupportBtLocalCtrl(deviceSn, suffixSn)) {
            Log.warn(true, TAG, "[SPEAKER] launchSpeakerNetReConfigProcess supoort local control [",
                deviceSn, "][", SpeakerNetConfigManager.getInstance().getSnInfo(suffixSn), "]");
            return;
        }

        startSpeakerReConfigService(deviceSn, subModelId, mac, specData, suffixSn);
    }

    /**
     * Hands the phone's current Wi-Fi name and key to SpeakerManagerService. The active network
     * must be Wi-Fi, a 5 GHz connection is refused for products without 5G capacity, and both the
     * SSID and a cipher for it must be non-empty. The key is put in the intent only after
     * AesCbcCryptUtils.encrypt.
     */
    public final void startSpeakerReConfigService(String deviceSn, String subModelId, String mac, byte[] specData,
        String suffixSn) {
        if (WifiUtils.getNetworkType(context) != ConnectivityManager.TYPE_WIFI) {
            Log.warn(TAG, "[SPEAKER] launchSpeakerNetReConfigProcess not wifi[", deviceSn, "]");
            return;
        }

        // 连接5G WiFi, 不支持5G配网的喇叭不重配网
        if (WifiUtils.isConnectWifi5G(context) && !DeviceUtils.isSupportWifiCapacity5G(deviceSn)) {
            Log.warn(TAG, "[SPEAKER] launchSpeakerNetReConfigProcess not support 5G[", deviceSn, "]");
            return;
        }

        // Quotation marks are stripped from the SSID, so a value like "Home" becomes Home before
        // it is used for the cipher lookup and the wifiname extra.
        String curSsid = WifiUtils.replaceQuotation(WifiUtils.getCurrentSsid(context), "");
        String netKey = WifiUtils.getNetworkCipherForSpeaker(context, curSsid);
        if (TextUtils.isEmpty(curSsid) || TextUtils.isEmpty(netKey)) {
            Log.warn(TAG, "[SPEAKER] launchSpeakerNetReConfigProcess cipher is empty[", deviceSn, "][",
                SpeakerNetConfigManager.getInstance().getSnInfo(suffixSn), "][",
                CommonLibUtil.fuzzyHalfData(curSsid), "]");
            return;
        }
        Log.info(TAG, "[SPEAKER] launchSpeakerNetReConfigProcess start reConfig[", deviceSn, "][",
            SpeakerNetConfigManager.getInstance().getSnInfo(suffixSn), "]");

        Intent startSvcIntent = new Intent();
        startSvcIntent.setClass(context, SpeakerManagerService.class);
        startSvcIntent.putExtra("bleMac", mac);
        startSvcIntent.putExtra("prodId", deviceSn);
        startSvcIntent.putExtra("subModelId", subModelId);
        startSvcIntent.putExtra("specData", specData);
        startSvcIntent.putExtra("suffixSn", suffixSn);
        startSvcIntent.putExtra("wifiname", curSsid);
        startSvcIntent.putExtra("wifipwd", AesCbcCryptUtils.encrypt(netKey));
        startSvcIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A refused service start is logged by exception class name and the method returns
        // normally.
        try {
            context.startService(startSvcIntent);
        } catch (IllegalStateException | SecurityException exception) {
            Log.error(true, TAG, "launchSpeakerNetReConfigProcess: failed to start service due to ",
                exception.getClass().getSimpleName());
        }
    }

    /**
     * Events 2 and 4 of the new speaker protocol end in these two methods with only a log line.
     */
    public final void handleNetworkCableEvent() {
        Log.info(true, TAG, "wifi device with network cable event");
    }

    public final void logExceptionEvent() {
        Log.info(true, TAG, "exception event");
    }

    /**
     * Final routing after the gate and privacy steps have passed; SupportUtils must report the
     * state as available for the productId field. For router products, nearby (102) opens the
     * router dialog, appear (101) is dropped and other ids fall through. A logged-in account is
     * then required before dispatch: 101 goes to appear, 106 to the USB path when the intent
     * carries device data and to appear otherwise, 102 to nearby.
     */
    public final void handleGeneralProcess(int eventId, SafeIntent intent) {
        if (!SupportUtils.isStateAvailable(this.productId)) {
            Log.warn(true, TAG, "state is unavailable, so return");
            return;
        }
        if (DeviceUtils.isRouterDevice(this.productId)) {
            if (eventId == Event.EVENT_DEVICE_NEARBY.getId()) {
                handleBleRouterEvent(intent);
                return;
            } else if (eventId == Event.EVENT_DEVICE_APPEAR.getId()) {
                Log.warn(true, TAG, "[Router] event is ", eventId, ", do nothing");
                return;
            } else {
                Log.warn(true, TAG, "[Router] event is ", eventId, ", do normal process");
            }
        }

        // 防止用户未登录
        if (!AccountHelper.getInstance().isHuaweiIdLogined(context)) {
            Log.warn(true, TAG, "handleGeneralProcess, account is not login");
            return;
        }
        // init runs on every event that gets this far; the login connect runs only when
        // NetworkUtil reports a network, and dispatch below goes on either way.
        FaHmsManager.getInstance().init();
        if (NetworkUtil.isNetworkAvailable()) {
            FaHmsManager.getInstance().hmsLoginManagerConnect();
        }
        if (eventId == Event.EVENT_DEVICE_APPEAR.getId()) {
            handleDeviceAppearEvent(intent);
        } else if (eventId == Event.EVENT_USB_DEVICE_APPEAR.getId()) {
            if (UsbDeviceManager.getInstance().isUsbDeviceWithHiLinkData(intent)) {
                handleUsbDeviceAppear(intent);
            } else {
                handleDeviceAppearEvent(intent);
            }
        } else if (eventId == Event.EVENT_DEVICE_NEARBY.getId()) {
            handleNearbyDiscoverEvent(intent);
        } else {
            Log.warn(true, TAG, "event ignore");
        }
    }

    /**
     * Opens the router discovery dialog, keyed by a 3-byte id decoded from the payload. An empty
     * address or id stops it, as does either prompt manager reporting that a prompt for this id,
     * or for product id and id, was already shown. The address goes into the intent encrypted,
     * while the product id and id go in as they are.
     */
    public final void handleBleRouterEvent(SafeIntent intent) {
        String boundMacAddress = intent.getStringExtra(PARAM_MAC);
        if (TextUtils.isEmpty(boundMacAddress)) {
            Log.warn(true, TAG, "[Router] handleBleRouterEvent, mac is empty");
            return;
        }

        String ssidRandomChar = getSsidRandomChar(intent);
        if (TextUtils.isEmpty(ssidRandomChar)) {
            Log.warn(true, TAG, "[Router] handleBleRouterEvent, ssidRandomChar is empty");
            return;
        }

        if (DevicePromptManager.getInstance().isNetworkConfigPromptPopped(ssidRandomChar)
            || DevicePromptTimeManager.getInstance().isNetworkConfigPromptPopped(productId, ssidRandomChar)) {
            Log.warn(true, TAG, "[Router] handleBleRouterEvent has popped up");
            return;
        }

        Intent startIntent = new Intent();
        startIntent.setClass(context, RouterDeviceDiscoveryDialogActivity.class);
        startIntent.putExtra("bleMac", AesCbcCryptUtils.encrypt(boundMacAddress));
        startIntent.putExtra("prodId", productId);
        startIntent.putExtra("subModelId", intent.getStringExtra(PARAM_SUB_MODEL_ID));
        startIntent.putExtra("ssidRandomChar", ssidRandomChar);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(startIntent);
        } catch (ActivityNotFoundException exception) {
            Log.error(true, TAG, "start Router Device Discovery Dialog activity exception");
        }
    }

    /**
     * Main appear path, filling the per-event fields in the order later steps need them.
     * isConfigTypeWifi is set before isBleRegisterOrActivateDevice reads it, and specData before
     * getEventType and the payload parsers. bleEvent is set before the bond parse. Then event 4
     * goes to the exception path, a bonded device whose event is not 7 to the bound path, and
     * everything else to the common path.
     */
    public final void handleDeviceAppearEvent(SafeIntent intent) {
        // Read again from the intent for the speaker filter and the A06 check; the later steps use
        // the productId field instead.
        String bleProductId = getBleProductId(intent);

        // Speakers are handled by the nearby path; here they continue only when DeviceUtils lists
        // them as BLE register devices, which is also how the proxy register event reaches this
        // method.
        if (DeviceUtils.isSpeakerDevice(bleProductId) && !DeviceUtils.isHiLinkBleRegisterDevice(bleProductId)) {
            Log.warn(true, TAG, "[SPEAKER] appear event ignore[", bleProductId, "]");
            return;
        }

        String subModelId = intent.getStringExtra(PARAM_SUB_MODEL_ID);
        specData = intent.getByteArrayExtra(EXTRA_DATA_HILINK_PARSE);

        Log.info(true, TAG, "mProductId = ", this.productId,
            "subModelId = ", subModelId, " boundParam = ", specData);

        // 是否为wifi配网设备
        isConfigTypeWifi = isWifiConfigBleDevice();

        // EMUI 11.1 以下版本无广播数据时不弹框
        if (isBleRegisterOrActivateDevice() && specData == null && !LauncherServiceUtil.isVersionAboveEmui11Dot1()) {
            Log.warn(true, TAG, "specData is null, hiLinkBle not support");
            return;
        }
        // A06 devices need the payload on any system version.
        if (specData == null && isA06Device(bleProductId)) {
            Log.warn(true, TAG, "input boundBytes is null");
            return;
        }

        // Products configured with onlyBond get 7, so the bound branch below is skipped for them
        // even when the payload reports a bond.
        bleEvent = getEventType();

        isDeviceOffline = LauncherServiceUtil.parseIsDeviceOffline(specData);
        sn = LauncherServiceUtil.parseDeviceSn(specData);
        supportSharedDevice = LauncherServiceUtil.parseIsDeviceShared(specData);
        String macAddress = intent.getStringExtra(PARAM_MAC);

        // The bond parse uses the productId field, sub model id, the event just computed and the
        // payload, so bleEvent must be set first.
        isDeviceBonded = LauncherServiceUtil.parseIsDeviceBond(this.productId, subModelId, bleEvent, specData);
        Log.info(true, TAG, "isDeviceBond:", isDeviceBonded,
            " mIsDeviceOffline:", isDeviceOffline,
            " mIsConfigTypeWifi ", isConfigTypeWifi,
            " event: ", bleEvent,
            " supportSharedDevice: ", supportSharedDevice);

        if (bleEvent == 4) {
            handleDeviceExceptionEvent(bleProductId, macAddress, sn);
            return;
        }

        // Example: bonded with event 1 takes the bound path; bonded with event 7, or not bonded at
        // all, takes the common path.
        if (isDeviceBonded && bleEvent != 7) {
            handleBleDeviceAppearBound(this.productId, subModelId, macAddress);
        } else {
            handleBleDeviceAppearCommon(this.productId, subModelId, macAddress);
        }
        // Reported only for non-exception events, since event 4 returned above.
        FaUtils.biFaLauncherEvent("bleLauncherBroadcast", this.productId);
    }

    /**
     * For a device the payload reports as bonded. A local match by product id, address and serial
     * number means it is bonded to this user. In a car environment only child seat products go on,
     * and in-car device types connect directly. A family-role device stops when sharing is not
     * supported, and an offline Wi-Fi config device gets the offline dialog. Otherwise the detail
     * page opens when a template config exists, or else the discovery dialog. Without a local
     * match the device list is refreshed and the discovery dialog opens with onlyData set.
     */
    public final void handleBleDeviceAppearBound(String bleProductId, String subModelId, String macAddress) {
        // The lookup uses the productId field while the template checks use the parameter; the
        // only caller passes the same value for both.
        HiLinkDeviceEntity localDeviceEntity = LauncherServiceUtil.getLocalDevice(this.productId, macAddress, sn);
        boolean isConfigExist = TemplateUtil.isTemplateConfigExist(bleProductId);
        boolean isBondByMe = localDeviceEntity != null;
        Log.info(true, TAG, "appearBound isBondByMe = ", isBondByMe, "; configExist = ", isConfigExist);

        if (DeviceEnvironment.isCarDevice() && !InCarDeviceBleConnectMgr.isChildSeatCarDevice(this.productId)) {
            Log.warn(true, TAG, "handleBleDeviceAppearBound none car device");
            return;
        }

        if (isBondByMe) {
            if (DeviceEnvironment.isCarDevice() && InCarDeviceBleConnectMgr
                .isInCardDevice(localDeviceEntity.getDeviceType())) {
                InCarDeviceBleConnectMgr.getInstance().connectByAppearEvent(localDeviceEntity.getDeviceId(), macAddress);
                Log.info(true, TAG, "in card device");
                return;
            }
            if (ROLE_FAMILY.equals(localDeviceEntity.getRole()) && !supportSharedDevice) {
                Log.info(true, TAG, "appearBound is shared device");
                return;
            }

            // wifi配网设备离线时，拉起离线弹框
            if (isConfigTypeWifi && isDeviceOffline) {
                launchDeviceOfflineProcess(localDeviceEntity.getDeviceId(), bleProductId, macAddress);
                return;
            }
            // 更新deviceId
            deviceId = localDeviceEntity.getDeviceId();
            if (isConfigExist) {
                // 模板设备走详情界面
                launchDeviceDetailProcess(localDeviceEntity.getDeviceId(), bleProductId, subModelId, macAddress);
                updateTemplateProfile(bleProductId);
            } else {
                launchBlePairProcess(bleProductId, subModelId, macAddress);
            }
        } else {
            // 同步deviceList
            DeviceMgrOpenApi.getDevices(UserManager.getInstance().getFirstHomeId(),
                new BaseCallback<List<HiLinkDeviceEntity>>() {
                    @Override
                    public void onResult(int errorCode, String errorInfo, List<HiLinkDeviceEntity> data) {
                        Log.info(true, TAG, "getDevices() errCode = ", errorCode);
                    }
                });
            launchBleDeviceDiscoveryDialog(bleProductId, subModelId, macAddress, true);
        }
    }

    /**
     * For devices not reported as bonded and for onlyBond (7) products. The same car gate applies,
     * and an in-car device bonded to this user is connected directly. The detail page opens only
     * when the device is bonded here, has a template config and is none of the register or
     * activate kinds; every other case goes to the pairing dialog, which can still stop on an
     * earlier prompt.
     */
    public final void handleBleDeviceAppearCommon(String bleProductId, String subModelId, String macAddress) {
        HiLinkDeviceEntity localDeviceEntity = LauncherServiceUtil.getLocalDevice(this.productId, macAddress, sn);
        boolean isBondByMe = localDeviceEntity != null;
        boolean isTemplateExist = TemplateUtil.isTemplateConfigExist(bleProductId);
        Log.info(true, TAG, "appearCommon isBondByMe = ", isBondByMe, " isTemplateExist = ", isTemplateExist);

        if (DeviceEnvironment.isCarDevice() && !InCarDeviceBleConnectMgr.isChildSeatCarDevice(this.productId)) {
            Log.warn(true, TAG, "not car device");
            return;
        }

        if (DeviceEnvironment.isCarDevice() && isBondByMe &&
            InCarDeviceBleConnectMgr.isInCardDevice(localDeviceEntity.getDeviceType())) {
            Log.info(true, TAG, "in car device has registration, connect");
            InCarDeviceBleConnectMgr.getInstance().connectByAppearEvent(localDeviceEntity.getDeviceId(), macAddress);
            return;
        }

        // 已绑定，且走模板入库，非平台接入设备
        if (isBondByMe && isTemplateExist && !isBleRegisterOrActivateDevice()) {
            launchDeviceDetailProcess(localDeviceEntity.getDeviceId(), bleProductId, subModelId, macAddress);
            updateTemplateProfile(bleProductId);
        } else {
            launchBlePairProcess(bleProductId, subModelId, macAddress);
        }
    }

    /**
     * Chooses DeviceDetailActivity when TemplateUtil says the product uses the new template, else
     * FaTemplateActivity, both addressed by class name in this package. NEW_TASK is needed because
     * the activity is started from a receiver context rather than from an activity.
     */
    public final void launchDeviceDetailProcess(String deviceId, String productId, String subModelId,
        String macAddress) {
        Intent intent = new Intent();
        if (TemplateUtil.isDealNewTemplate(productId)) {
            intent.setClassName(context.getPackageName(), DeviceDetailActivity.class.getName());
        } else {
            intent.setClassName(context.getPackageName(), FaTemplateActivity.class.getName());
        }
        intent.putExtra("prodId", productId);
        intent.putExtra("subModelId", subModelId);
        intent.putExtra("bleMac", macAddress);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isFirstFaTemp", false);
        intent.putExtra("isConfigTypeWifi", isConfigTypeWifi);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Log.error(true, TAG, "launcherDeviceDetailProcess exception");
        }
    }

    /**
     * Same dialog as the unmatched bound case, but with onlyData false.
     */
    public final void launchBlePairProcess(String productId, String subModelId, String macAddress) {
        launchBleDeviceDiscoveryDialog(productId, subModelId, macAddress, false);
    }

    /**
     * Builds the discovery dialog intent largely from fields: bleEvent, sn, isDeviceBonded,
     * isConfigTypeWifi, deviceId and specData all come from the last appear event on this
     * instance. It stops when context is null, or when either prompt manager reports an earlier
     * prompt for this serial number, or for product id and serial number. The same data is also
     * packed into an AddBleDeviceInfo with source type ble_device.
     */
    public final void launchBleDeviceDiscoveryDialog(String productId, String subModelId, String macAddress,
        boolean isOnly) {
        Log.info(true, TAG, "launcherBlePairProcess start DeviceDiscoveryDialogActivity");
        if (context == null) {
            Log.error(true, TAG, "mContext is null");
            return;
        }

        if (DevicePromptManager.getInstance().isNetworkConfigPromptPopped(sn)
            || DevicePromptTimeManager.getInstance().isNetworkConfigPromptPopped(productId, sn)) {
            Log.warn(true, TAG, "launcherBlePairProcess popped[", DeviceInfoUtil.maskString(sn), "]");
            return;
        }

        AddBleDeviceInfo bleAddDeviceInfo = buildAddBleDeviceInfo(productId, macAddress, subModelId, specData);

        Intent startIntent = new Intent();
        startIntent.setClass(context, BleDeviceDiscoveryDialogActivity.class);
        startIntent.putExtra("bleMac", macAddress);
        startIntent.putExtra("prodId", productId);
        startIntent.putExtra("subModelId", subModelId);
        startIntent.putExtra("onlyData", isOnly);
        startIntent.putExtra("isConfigTypeWifi", isConfigTypeWifi);
        startIntent.putExtra("bleEvent", bleEvent);
        startIntent.putExtra("sn", sn);
        startIntent.putExtra("isDeviceBounded", isDeviceBonded);
        // Added only after handleBleDeviceAppearBound has stored a matched device id on this
        // instance.
        if (!TextUtils.isEmpty(deviceId)) {
            startIntent.putExtra("deviceId", deviceId);
        }
        startIntent.putExtra("bleAddDeviceInfo", bleAddDeviceInfo);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(startIntent);
        } catch (ActivityNotFoundException exception) {
            Log.error(true, TAG, "start Ble Device Discovery Dialog activity exception");
        }
    }

    /**
     * Opens the Wi-Fi device discovery dialog for speaker network config. The serial suffix is
     * derived from the payload and the product id (configType); an empty suffix or an earlier
     * prompt for it stops the launch. The payload goes in as specData, the address as apMac, and
     * onlyData is false on every call.
     */
    public final void launchSpeakerNetConfigProcess(String configType, String subModelId, String mac,
        byte[] specdata) {
        String deviceSn = SpeakerNetConfigManager.getInstance().getSnSuffix(specdata, configType);

        if (TextUtils.isEmpty(deviceSn)) {
            Log.warn(true, TAG, "[SPEAKER] launchSpeakerProcess sn is empty");
            return;
        }

        if (DevicePromptManager.getInstance().isNetworkConfigPromptPopped(deviceSn)
            || DevicePromptTimeManager.getInstance().isNetworkConfigPromptPopped(configType, deviceSn)) {
            Log.warn(true, TAG, "[SPEAKER] launchSpeakerProcess popped[",
                DeviceInfoUtil.maskString(deviceSn), "]");
            return;
        }

        if (specdata == null) {
            Log.warn(true, TAG, "[SPEAKER] launchSpeakerProcess specData is null");
            return;
        }

        // The helper both logs the performance marker and supplies the intent that is filled
        // below.
        Intent startIntent = IntentLogger.logAndCreateIntent(true, TAG,
            new Object[]{"[SPEAKER][Performance] launchSpeakerNetConfigProcess[",
                this.productId, "][", CommonLibUtil.fuzzyHalfData(mac), "]"});
        startIntent.setClass(context, WifiDeviceDiscoveryDialogActivity.class);
        startIntent.putExtra("apMac", mac);
        startIntent.putExtra("prodId", configType);
        startIntent.putExtra("subModelId", subModelId);
        startIntent.putExtra("onlyData", false);
        startIntent.putExtra("specData", specdata);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(startIntent);
        } catch (ActivityNotFoundException exception) {
            Log.error(true, TAG, "[SPEAKER][Performance] launchSpeakerNetConfigProcess exception");
        }
    }

    /**
     * Opens DeviceOfflineDialogActivity for a bonded Wi-Fi config device that the payload marks
     * offline. setFlags replaces any flags already on the intent from the helper, leaving only
     * NEW_TASK.
     */
    public final void launchDeviceOfflineProcess(String deviceId, String productId, String macAddress) {
        Intent startIntent = IntentLogger.logAndCreateIntent(true, TAG,
            new Object[]{" launcherDeviceOfflineProcess started"});
        startIntent.setClassName(context.getPackageName(), DeviceOfflineDialogActivity.class.getName());
        startIntent.putExtra("deviceId", deviceId);
        startIntent.putExtra("prodId", productId);
        startIntent.putExtra("bleMac", macAddress);
        startIntent.putExtra("isConfigTypeWifi", isConfigTypeWifi);
        startIntent.putExtra("bleEvent", bleEvent);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(startIntent);
        } catch (ActivityNotFoundException exception) {
            Log.error(true, TAG, "launcherDeviceOfflineProcess exception");
        }
    }

    /**
     * Called only once help data for the product is available; passes just the product and sub
     * model ids.
     */
    public final void launchUsbBootUpActivity(String productId, String subModelId) {
        Intent startIntent = IntentLogger.logAndCreateIntent(true, TAG, new Object[]{"launcherUsbBootUpActivity"});
        startIntent.setClass(context, UsbDeviceBootUpActivity.class);
        startIntent.putExtra("prodId", productId);
        startIntent.putExtra("subModelId", subModelId);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(startIntent);
        } catch (ActivityNotFoundException exception) {
            Log.error(true, TAG, "launcherUsbBootUpActivity exception");
        }
    }

    /**
     * Opens the USB discovery dialog with the USB-parsed bleEvent and sn, plus the payload wrapped
     * in AddBleDeviceInfo. The prompt already-shown check used by the BLE dialog is not applied
     * here.
     */
    public final void launchUsbConnectProcess(String usbProductId, String usbSubModelId, String macAddress) {
        Log.info(true, TAG, "launcherUsbConnectProcess start UsbDeviceDiscoveryDialogActivity");

        AddBleDeviceInfo bleAddDeviceInfo = buildAddBleDeviceInfo(usbProductId, macAddress, usbSubModelId, specData);

        Intent startIntent = new Intent();
        startIntent.setClass(context, UsbDeviceDiscoveryDialogActivity.class);
        startIntent.putExtra("bleMac", macAddress);
        startIntent.putExtra("prodId", usbProductId);
        startIntent.putExtra("subModelId", usbSubModelId);
        startIntent.putExtra("bleEvent", bleEvent);
        startIntent.putExtra("sn", sn);
        startIntent.putExtra("bleAddDeviceInfo", bleAddDeviceInfo);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(startIntent);
        } catch (ActivityNotFoundException exception) {
            Log.error(true, TAG, "launcherUsbConnectProcess Exception");
        }
    }

    /**
     * Returns 7 for onlyBond products without reading the payload; otherwise the top-bit event
     * from specData, where -1 means no event could be read.
     */
    public final int getEventType() {
        if (DeviceUtils.hasSpecialNetConfigType(productId, ONLY_BOND)) {
            return 7;
        }
        return NearByDiscoverySpecData.getSpecialEventTopBits(specData);
    }

    /**
     * Packs the discovery data handed to both dialogs; the source type is ble_device even for the
     * USB dialog.
     */
    public AddBleDeviceInfo buildAddBleDeviceInfo(String productId, String macAddress, String subModelId,
        byte[] specPackageData) {
        AddBleDeviceInfo bleAddDeviceInfo = new AddBleDeviceInfo();
        bleAddDeviceInfo.setProductId(productId);
        bleAddDeviceInfo.setMac(macAddress);
        bleAddDeviceInfo.setSourceType(SOURCE_TYPE_BLE_DEVICE);
        bleAddDeviceInfo.setSubProductId(subModelId);
        bleAddDeviceInfo.setCustomData(specPackageData);
        return bleAddDeviceInfo;
    }

    /**
     * moduleId 为6位时，去掉前两位作为 productId。
     */
    public final String getBleProductId(SafeIntent intent) {
        // Resolution order: an empty module id gives empty, and a module id mapped by
        // SpeakerNetConfigManager returns that mapping. Ids at or below 0004E8 in string order
        // give empty, as does any length other than 6. Otherwise the last four characters must
        // pass isSupportedEightDevice. Example: 01K1G2 gives K1G2, which passes because K is
        // listed and K1G2 is a listed prefix; 01KABC gives KABC, which fails, so the result is
        // empty.
        String bleProductId = "";
        String moduleId = intent.getStringExtra(PARAM_MODEL_ID);
        Log.info(true, TAG, "getBleProductId moduleId = ", moduleId);
        if (TextUtils.isEmpty(moduleId)) {
            Log.warn(true, TAG, "module id is empty");
            return bleProductId;
        }
        // 老协议喇叭直接由 moduleId 映射 productId
        bleProductId = SpeakerNetConfigManager.getInstance().getProductIdWithModuleId(moduleId);
        if (!TextUtils.isEmpty(bleProductId)) {
            Log.info(true, TAG, "[SPEAKER] old speaker let go, ", bleProductId);
            return bleProductId;
        }
        if (isOldEightDevice(moduleId)) {
            Log.warn(true, TAG, "is old eight devices");
            return "";
        }
        if (moduleId.length() != 6) {
            Log.warn(true, TAG, "getBleProductId moduleId.length() = ", moduleId.length());
            return "";
        }
        bleProductId = moduleId.substring(2);
        if (!isSupportedEightDevice(bleProductId)) {
            Log.warn(true, TAG, "is not support eight devices");
            return "";
        }

        return bleProductId;
    }

    /**
     * Reads the visible input method window height and treats more than 100 as showing. At or
     * above version 26 it uses InputMethodManagerEx; below that, it calls the hidden method by
     * reflection. A service that is not an InputMethodManager or a result that is not an Integer
     * returns false. Reflection exceptions are logged and leave the height at 0, which also gives
     * false.
     */
    public final boolean isKeyboardShowing(Context context) {
        int softHeight = ZERO_VALUE;
        if (LauncherServiceUtil.getEmuiVersion() >= MIN_EMUI_VERSION_CODE) {
            InputMethodManager inputManger = context.getSystemService(InputMethodManager.class);
            softHeight = InputMethodManagerEx.getInputMethodWindowVisibleHeight(inputManger);
        } else {
            try {
                Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!(systemService instanceof InputMethodManager)) {
                    return false;
                }
                InputMethodManager inputManager = (InputMethodManager) systemService;
                Method method = inputManager.getClass()
                    .getDeclaredMethod(METHOD_GET_INPUT_METHOD_HEIGHT);
                method.setAccessible(true);
                Object height = method.invoke(inputManager);
                if (height instanceof Integer) {
                    softHeight = (int) height;
                } else {
                    return false;
                }
            } catch (NoSuchMethodException exception) {
                Log.error(true, TAG, "isKeyBoardShowing method exception");
            } catch (IllegalAccessException exception) {
                Log.error(true, TAG, "isKeyBoardShowing illegal exception");
            } catch (InvocationTargetException exception) {
                Log.error(true, TAG, "isKeyBoardShowing invoke exception");
            }
        }
        Log.info(true, TAG, StringFormatter.concat("isSoftShowing height == ", softHeight));

        return softHeight > KEYBOARD_HEIGHT_THRESHOLD;
    }

    /**
     * A phone call or a visible keyboard blocks handling; onReceive then drops the broadcast
     * before storing the context, and nothing is queued or retried.
     */
    public final boolean isScenarioBlocked(Context context) {
        if (PhoneUtils.isPhoneCalling(context)) {
            Log.info(true, TAG, "isScenarioBlocked isCallingNotHandle");
            return true;
        }
        if (isKeyboardShowing(context)) {
            Log.info(true, TAG, "isScenarioBlocked isKeyBoardShowingNotHandle");
            return true;
        }
        return false;
    }

    // 检验产品ID是否属于旧的八系列设备
    public final boolean isOldEightDevice(String moduleId) {
        // Plain lexicographic comparison: 0004E8 itself, 0004A0 and 000100 count as old, while
        // 0004F0 and 010000 do not. It runs only after the speaker mapping, so mapped module ids
        // never reach it.
        return moduleId.compareTo("0004E8") <= 0;
    }

    // 判断产品ID当前是否是支持上报的八系列设备
    public final boolean isSupportedEightDevice(String productId) {
        // Example: AXYZ starts with A, which is not listed, so it passes. ZG0H is listed by first
        // letter and begins with the prefix ZG0H, so it passes. ZABC is listed by first letter but
        // matches no prefix, so it fails. An empty id fails with a warning.
        if (productId.length() < 1) {
            Log.warn(true, TAG, "warn productId = ", productId);
            return false;
        }
        String firstChar = productId.substring(0, 1);
        if (Arrays.asList(PRODUCT_ID_FIRST_CHARS).contains(firstChar)) {
            for (String prefix : EXCLUDED_PRODUCT_PREFIXES) {
                if (!TextUtils.isEmpty(prefix) && productId.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * True when the current event is a Wi-Fi config device, or when DeviceUtils puts the productId
     * field in any of four register or activation kinds. It reads isConfigTypeWifi, so the caller
     * must refresh that field first.
     */
    public final boolean isBleRegisterOrActivateDevice() {
        return (isConfigTypeWifi
            || DeviceUtils.isHiLinkBleRegisterDevice(productId)
            || DeviceUtils.isDirectActivateCloudDevice(productId)
            || DeviceUtils.isBleAgentActiveDevice(productId)
            || DeviceUtils.isBleStdAgentActiveDevice(productId));
    }

    /**
     * Ids carried in DEVICE_EVENT_ID. Dispatch compares raw ints against getId(), so an id with no
     * constant here is never handled.
     */
    public enum Event {
        EVENT_DEVICE_APPEAR(101),
        EVENT_DEVICE_NEARBY(102),
        EVENT_DEVICE_DISAPPEAR(103),
        EVENT_USB_DEVICE_BOOTUP(105),
        EVENT_USB_DEVICE_APPEAR(106),
        EVENT_USB_DEVICE_DISAPPEAR(107),
        EVENT_DEVICE_DISAPPEAR_TIMEOUT(1033);

        public int eventId;

        Event(int nEventId) {
            this.eventId = nEventId;
        }

        public int getId() {
            return eventId;
        }
    }

    /**
     * Nulls and blocked scenarios return before the context is stored. Only the device update
     * action is dispatched; any other action is ignored once the context has been stored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        if (isScenarioBlocked(context)) {
            return;
        }
        this.context = context;
        // Every later extra read goes through this wrapper rather than the raw intent.
        SafeIntent safeIntent = new SafeIntent(intent);
        if (TextUtils.equals(safeIntent.getAction(), ACTION_DEVICE_UPDATE)) {
            dispatchDeviceUpdateEvent(safeIntent);
        }
    }

    /**
     * Asks TemplateUtil to update the template config for the product after the detail page has
     * been started; both outcomes are only logged, and nothing here reacts to a failure.
     */
    public final void updateTemplateProfile(String boundProdId) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onRequestFailure(int errorCode, Object errorMsg) {
                Log.warn(TAG, "update template profile failed");
            }

            @Override
            public void onRequestSuccess(int successCode, Object successMsg) {
                Log.info(TAG, "update template profile success");
            }
        };
        TemplateUtil.updateConfig(true, boundProdId, callback);
    }

    /**
     * Decides synchronously whether an appear-type event may go on, reporting RESULT_OK or
     * RESULT_FAILED through the callback. The feature being off, home vision or a home panel fails
     * first. USB appear then passes with no further checks, even with an empty id. BLE events fail
     * on an empty id, a speaker or router appear (101), a push block or a template block for the
     * address. Products that are neither register nor Wi-Fi config kinds pass; the rest must also
     * pass bleAwareFilter.
     */
    public final void checkBleDeviceAppearEnabled(SafeIntent intent, int eventId,
        BaseCallback<Object> baseCallback) {
        if (!CustUtils.isSupportBleDeviceAppear() || FaUtils.isHomeVision()
            || DeviceEnvironment.isHomePanel()) {
            baseCallback.onResult(RESULT_FAILED, "", "");
            return;
        }
        // The only place the productId field is written; every later step of the appear and nearby
        // paths reads this value.
        productId = getBleProductId(intent);
        if (eventId == Event.EVENT_USB_DEVICE_APPEAR.getId()) {
            Log.info(true, TAG, "getUsbDeviceProductId = ", productId);
            baseCallback.onResult(RESULT_OK, "", "");
            return;
        }
        Log.info(true, TAG, "[Performance] isEnableBleDeviceAppear[", productId, "]");

        if (TextUtils.isEmpty(productId)) {
            baseCallback.onResult(RESULT_FAILED, "", "");
            return;
        }

        if (DeviceUtils.isSpeakerDeviceByProductIdPrefix(productId)
            && eventId == Event.EVENT_DEVICE_APPEAR.getId()) {
            Log.warn(true, TAG, "[Speaker] event[", eventId, "]ignore[", productId, "]");
            baseCallback.onResult(RESULT_FAILED, "", "");
            return;
        }

        if (DeviceUtils.isRouterDevice(productId)
            && eventId == Event.EVENT_DEVICE_APPEAR.getId()) {
            Log.warn(true, TAG, "[Router] event[", eventId, "]ignore[", productId, "]");
            baseCallback.onResult(RESULT_FAILED, "", "");
            return;
        }

        if (!isBleProductAllowed(productId)) {
            baseCallback.onResult(RESULT_FAILED, "", "");
            return;
        }
        if (ActivityTaskManager.getInstance().isBlockPush()) {
            Log.warn(true, TAG, "isBlockPush return");
            baseCallback.onResult(RESULT_FAILED, "", "");
            return;
        }
        String deviceAddress = intent.getStringExtra(PARAM_MAC);
        boolean isBlock = TemplateUtil.isTemplateBlock(productId, deviceAddress);
        if (isBlock) {
            baseCallback.onResult(RESULT_FAILED, "", "");
            return;
        }
        if (!DeviceUtils.isHiLinkBleRegisterDevice(productId) && !DeviceUtils
            .isHiLinkBleWifiConfigDevice(productId)) {
            baseCallback.onResult(RESULT_OK, "", "");
            return;
        }
        boolean bleAwareFilterPass = LauncherServiceUtil.bleAwareFilter(context, deviceAddress);
        if (!bleAwareFilterPass) {
            Log.warn(true, TAG, "bleAwareFilter return");
            baseCallback.onResult(RESULT_FAILED, "", "");
            return;
        }
        baseCallback.onResult(RESULT_OK, "", "");
    }

    /**
     * Chains the gate and the privacy signing flow. If signing is declined, the address is
     * recorded with updateBleAwareRecord and the event stops. After signing, available help data
     * lets handleGeneralProcess run at once; otherwise updateMainHelp fetches it and continues
     * only on success.
     */
    public final void handleBleDeviceAppearCheck(SafeIntent intent, int eventId) {
        checkBleDeviceAppearEnabled(intent, eventId, (errCode, errInfo, data) -> {
            if (errCode == RESULT_FAILED) {
                return;
            }
            AiLifeCoreManager.getInstance().startSignPrivacy(1, (signCode, signInfo, signData) -> {
                Log.info(true, TAG, "startSignPrivacy errorCode ", signCode);
                if (signCode != 0) {
                    Log.warn(true, TAG, "user don't agree privacy");
                    String macAddress = intent.getStringExtra(PARAM_MAC);
                    LauncherServiceUtil.updateBleAwareRecord(context, macAddress);
                    return;
                }

                MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
                if (mainHelpEntity != null) {
                    handleGeneralProcess(eventId, intent);
                } else {
                    updateMainHelp(intent, eventId);
                }
            });
        });
    }

    /**
     * Proxy register (event 5) reuses the full appear path, which re-reads product id, payload and
     * fields from the same intent.
     */
    public final void handleBleProxyRegister(SafeIntent intent) {
        Log.info(true, TAG, "ble proxy register event");
        handleDeviceAppearEvent(intent);
    }

    /**
     * Fetches help data for the product id derived again from the intent. Only when the callback
     * reports 0 does it resume handleGeneralProcess with the original event id and intent; any
     * error ends the event.
     */
    public final void updateMainHelp(SafeIntent intent, int eventId) {
        Log.info(true, TAG, "updateMainHelp()");
        String boundProdId = getBleProductId(intent);
        DeviceConfigApi.getDeviceMainHelp(boundProdId, (errorCode, errorInfo, mainHelpEntity) -> {
            Log.info(true, TAG, "updateMainHelp onResult errorCode = ", errorCode,
                " productId = ", boundProdId, " msg = ", errorInfo);
            if (errorCode == 0) {
                handleGeneralProcess(eventId, intent);
            }
        });
    }

    /**
     * Fetch with a log-only callback; nothing resumes when it returns.
     */
    public final void requestMainHelp(String boundProdId) {
        DeviceConfigApi.getDeviceMainHelp(boundProdId, new BaseCallback<MainHelpEntity>() {
            @Override
            public void onResult(int errorCode, String errorInfo, MainHelpEntity mainHelpEntity) {
                Log.info(true, TAG, "updateMainHelp errorCode = ", errorCode);
            }
        });
    }

    /**
     * Reads the same payload extra as EXTRA_DATA_HILINK_PARSE and decodes it with
     * LauncherServiceUtil.decodeRandomId. Only a result of exactly 3 bytes is accepted, turned
     * into a UTF-8 string; a null or other-sized result gives an empty string, which
     * handleBleRouterEvent rejects.
     */
    public final String getSsidRandomChar(SafeIntent intent) {
        byte[] routerData = intent.getByteArrayExtra("DATA_HILINK_PARSE");
        byte[] noRepeatChar = LauncherServiceUtil.decodeRandomId(routerData);
        if (noRepeatChar == null || noRepeatChar.length != 3) {
            return "";
        }

        return new String(noRepeatChar, StandardCharsets.UTF_8);
    }

    /**
     * Same matching idea as isDeviceBound, but compares the entity's getProdId rather than the
     * device info product id. Returns the first matching device id, or an empty string when the
     * list is null, empty or has no match.
     */
    public final String getDeviceIdByMac(String boundMacAddress, String boundProdId) {
        List<HiLinkDeviceEntity> deviceList = DeviceMgrOpenApi.getDevices();
        if (deviceList == null || deviceList.isEmpty()) {
            Log.warn(true, TAG, "local device list is empty");
            return "";
        }

        for (HiLinkDeviceEntity deviceEntity : deviceList) {
            if (deviceEntity == null) {
                continue;
            }
            DeviceInfoEntity deviceInfo = deviceEntity.getDeviceInfo();
            if (deviceInfo != null && TextUtils.equals(boundProdId, deviceEntity.getProdId()) && (TextUtils
                .equals(deviceInfo.getMac(), boundMacAddress) || TextUtils.equals(deviceInfo.getSn(), boundMacAddress))) {
                return deviceEntity.getDeviceId();
            }
        }
        return "";
    }

    /**
     * Handles nearby (102) events, which reach this method only for non-router products. Product
     * id, address and payload must all be present. Speakers with an old-protocol module id mapping
     * are dropped, and other speakers go to launchSpeakerProcess. Non-speakers act only on payload
     * event 4, which goes to the exception path with the serial number parsed from the payload;
     * every other event is ignored.
     */
    public final void handleNearbyDiscoverEvent(SafeIntent intent) {
        String bleProductId = getBleProductId(intent);
        String subModelId = intent.getStringExtra(PARAM_SUB_MODEL_ID);
        String macAddress = intent.getStringExtra(PARAM_MAC);
        byte[] specData = intent.getByteArrayExtra(EXTRA_DATA_HILINK_PARSE);
        if (TextUtils.isEmpty(bleProductId) || TextUtils.isEmpty(macAddress) || specData == null) {
            Log.warn(TAG, "[SPEAKER] handleNearbyDiscoverEvent invalid data");
            return;
        }
        // The car gate reads this.productId, which checkBleDeviceAppearEnabled set, not
        // bleProductId.
        if (DeviceEnvironment.isCarDevice() && !
            InCarDeviceBleConnectMgr.isChildSeatCarDevice(this.productId)) {
            Log.warn(true, TAG, "not car device");
            return;
        }
        Log.info(true, TAG, "[SPEAKER] handleNearbyDiscoverEvent[",
            StringConcatUtil.concat(bleProductId, subModelId), "][",
            CommonLibUtil.fuzzyHalfData(macAddress), "]");

        if (DeviceUtils.isSpeakerDevice(bleProductId)) {
            String moduleId = intent.getStringExtra(PARAM_MODEL_ID);
            // old speaker ignore
            if (!TextUtils.isEmpty(SpeakerNetConfigManager.getInstance().getProductIdWithModuleId(moduleId))) {
                Log.warn(true, TAG, "[SPEAKER] old speaker ignore, ", bleProductId);
                return;
            }
            launchSpeakerProcess(bleProductId, subModelId, macAddress, specData, intent);
            FaUtils.biFaLauncherEvent("bleLauncherBroadcast", bleProductId);
        } else {
            // 解析是否为设备异常场景广播
            int eventBits = NearByDiscoverySpecData.getSpecialEventTopBits(specData);
            if (eventBits == 4) {
                handleDeviceExceptionEvent(bleProductId, macAddress, LauncherServiceUtil.parseDeviceSn(specData));
            }
        }
    }

    /**
     * Relays a disappear event (103 or 107) as a broadcast with action ble_device_disappear
     * through BroadcastRegistry. No device data is attached, so listeners learn only that a
     * disappear happened. It needs the context stored by onReceive and does nothing without it.
     */
    public final void handleDeviceDisappear() {
        Log.info(true, TAG, "device disappear");
        if (context == null) {
            return;
        }

        Intent disappearIntent = new Intent();
        disappearIntent.setAction(ACTION_BLE_DEVICE_DISAPPEAR);
        BroadcastRegistry.getInstance(context).sendBroadcast(disappearIntent);
    }
}
