/*
 * Receives device-update broadcasts, turns the module ID into a product ID and decides which
 * screen to open for the device that was seen nearby. onReceive stores the context and sends each
 * event ID to a handler. An appear event is filtered by canShowBoundDialog, waits for the privacy
 * and account checks, and then handleDeviceUpdate parses the broadcast data and branches on
 * whether the device is bound, is a speaker or has a template. Broadcast values are kept in
 * instance fields (context, productId, deviceSn, isDeviceOffline, isConfigTypeWifi) that are
 * written before the launch methods read them, so the call order matters.
 */
package com.huawei.hilink.framework.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.activity.BleDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.app.activity.SoftApDeviceDiscoveryDialogActivity;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.deviceaddui.manager.SpeakerNetConfigManager;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.fa.manager.FaHmsManager;
import com.huawei.hilink.framework.fa.nearby.NearByDiscoverySpecData;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.template.activity.DeviceOfflineDialogActivity;
import com.huawei.hilink.framework.template.activity.FaTemplateActivity;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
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

import java.util.Arrays;
import java.util.List;

/**
 * 作用是接受iot发出的广播，获取产品ID、MAC、事件名称，以启动蓝牙拉起各页面。
 */
public class BleLauncherBroadcastReceiver extends BroadcastReceiver {
    /**
     * Only module IDs of exactly this length are turned into product IDs by getBleProductId.
     */
    public static final int MODULE_ID_LENGTH = 6;

    /**
     * Number of leading characters dropped from a six-character module ID; for example "0012AB"
     * becomes "12AB".
     */
    public static final int PRODUCT_ID_OFFSET = 2;

    /**
     * String.split takes a regular expression, so the pipe has to be escaped; an unescaped "|"
     * would split between every character.
     */
    public static final String SEPARATOR_PIPE_REGEX = "\\|";

    /**
     * Used when the event extra is missing; 0 matches no Event id, so handleRouterEvent only logs
     * it.
     */
    public static final int DEFAULT_EVENT_ID = 0;

    /** 蓝牙设备发现广播的事件常量 */
    public enum Event {
        /** 发现设备 */
        EVENT_DEVICE_APPEAR(101),

        /** 设备在附近 */
        EVENT_DEVICE_NEARBY(102),

        /**
         * Handled the same way as EVENT_DEVICE_DISAPPEAR_TIMEOUT: both send the local disappear
         * broadcast.
         */
        EVENT_DEVICE_DISAPPEAR(103),

        /** 设备丢失超时 */
        EVENT_DEVICE_DISAPPEAR_TIMEOUT(1033);

        /**
         * The numeric value carried in the PARAM_EVENT_ID extra, compared in handleRouterEvent.
         */
        public int id;

        Event(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static final String BLE_REGISTER_TYPE = "bleRegister";

    /**
     * Entry searched for in the pipe-separated net config type of a product; finding it sets
     * isConfigTypeWifi.
     */
    public static final String NET_CONFIG_HILINK_BLE = "hiLinkBleConfig";

    public static final String LOG_TAG = BleLauncherBroadcastReceiver.class.getSimpleName();

    /**
     * The only broadcast action onReceive acts on; any other action is ignored.
     */
    public static final String ACTION_DEVICE_UPDATE = "com.huawei.iconnect.action.DEVICE_UPDATE";

    /**
     * Intent extra keys read from the incoming broadcast: event ID (int), module ID, sub module ID
     * and device address.
     */
    public static final String PARAM_EVENT_ID = "DEVICE_EVENT_ID";

    public static final String PARAM_MODEL_ID = "DEVICE_MODULE_ID";

    public static final String PARAM_SUB_MODEL_ID = "DEVICE_SUB_MODULE_ID";

    public static final String PARAM_MAC = "DEVICE_ADDRESS";

    /**
     * Role value that marks a bound device as shared rather than owned; handleBoundDeviceAppear
     * uses it to suppress pages.
     */
    public static final String ROLE_FAMILY = "family";

    /**
     * Compared with the first character of the derived product ID, case-sensitively, so a
     * lowercase "k" is not rejected.
     */
    public static final String UNSUPPORTED_PREFIXES[] = new String[] {
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "Y",
            "Z",
    };

    /**
     * Set on every valid onReceive call and used by each launch method and by the privacy
     * callback; those methods need it to be non-null.
     */
    public Context context;

    /**
     * Written by canShowBoundDialog for each appear event, as an empty string when the module ID
     * is rejected, and read later by the async callbacks and the launch methods.
     */
    public String productId;

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Serial number parsed from the broadcast data in handleDeviceUpdate; used together with
     * productId and mac to look up the locally bound device.
     */
    public String deviceSn;

    /**
     * Parsed from the broadcast data; it only has an effect when isConfigTypeWifi is also true.
     */
    public boolean isDeviceOffline;

    /**
     * True when the product's net config type list contains NET_CONFIG_HILINK_BLE; set in
     * handleDeviceUpdate before any branch reads it and passed to the pages that are opened.
     */
    public boolean isConfigTypeWifi = false;

    /**
     * Action of the local broadcast sent when a device disappears; DATA_HILINK_PARSE_EXTRA below
     * is the key of the raw byte data in the incoming broadcast.
     */
    public static final String ACTION_BLE_DEVICE_DISAPPEAR = "ble_device_disappear";

    public static final String DATA_HILINK_PARSE_EXTRA = "DATA_HILINK_PARSE";

    /**
     * Tells listeners inside this process that the device is gone by sending a local broadcast;
     * nothing is sent if no context has been stored yet.
     */
    private void notifyDeviceDisappear() {
        Log.info(true, LOG_TAG, "device disappear");
        if (context == null) {
            return;
        }
        Intent localIntent = new Intent(context, BleDeviceDiscoveryDialogActivity.class);
        localIntent.setAction(ACTION_BLE_DEVICE_DISAPPEAR);
        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
    }

    /**
     * Handles a device that the broadcast data does not mark as bound. Speakers go to the speaker
     * flow. Other products open the template page only if a matching local device exists, a
     * template config exists and the product is not wifi-configured; otherwise the pair dialog
     * opens with onlyData false.
     */
    private void handleCommonDeviceAppear(String productId, String subModeId, String mac, byte[] specData) {
        if (DeviceUtils.isSpeakerDevice(productId)) {
            // 音箱的处理
            launchSpeakerProcess(productId, subModeId, mac, specData);
        } else {
            // 其他产品的处理
            HiLinkDeviceEntity localDevice = LauncherServiceUtil.getLocalDevice(this.productId, mac, deviceSn);
            // The lookup uses the productId field, which on this path holds the same value as the
            // parameter.
            boolean isBondByMe = localDevice != null ? true : false;
            boolean isTemplateExist = TemplateUtil.isTemplateConfigExist(productId);
            Log.info(true, LOG_TAG, "appearCommon isBondByMe = ", isBondByMe, " isTemplateExist = ", isTemplateExist);
            if (isBondByMe && isTemplateExist && !isConfigTypeWifi) {
                launchTemplateActivity(localDevice.getDeviceId(), productId, subModeId, mac);
                // 更新对应的模板profile信息
                updateTemplateProfile(productId);
            } else {
                launchPairProcess(productId, subModeId, mac);
            }
        }
    }

    /**
     * Stops when there is no broadcast data, when no main help entry exists, or when its category
     * is "NOT_SHOW". Otherwise the speaker manager decides whether the old or the new protocol
     * parser reads the data.
     */
    private void launchSpeakerProcess(String productId, String subModeId, String mac, byte[] specData) {
        if (specData == null) {
            Log.warn(true, LOG_TAG, "[SPEAKER] launchSpeakerProcess specData is null");
            return;
        }
        MainHelpEntity mainHelp = DeviceConfigApi.getDeviceMainHelp(this.productId);
        if (mainHelp == null) {
            LogUtil.warn(LOG_TAG, "[SPEAKER] launchSpeakerProcess mainHelp is null");
            return;
        }
        if (TextUtils.equals("NOT_SHOW", mainHelp.getCategory())) {
            LogUtil.warn(LOG_TAG, "[SPEAKER] launchSpeakerProcess not show [", this.productId, "]");
            return;
        }
        boolean isOldSpeaker = SpeakerNetConfigManager.getInstance().isOldProtocolSpeaker(this.productId);
        Log.info(true, LOG_TAG, "[SPEAKER] launchSpeakerProcess [", this.productId, "], specData[",
                CommonLibUtil.fuzzyData(CommonLibUtil.parseByte2HexStr(specData)), "]，isOldSpeaker[", isOldSpeaker,
                "]");

        if (isOldSpeaker) {
            handleOldProtocolEvent(productId, subModeId, specData, mac);
        } else {
            handleNewProtocolEvent(productId, subModeId, specData, mac);
        }
    }

    /**
     * Reads the event from the top bits of the broadcast data, where -1 means none could be read.
     * Of the values 0 to 4, only 1 opens a page, the soft AP discovery dialog; the others are only
     * logged.
     */
    private void handleNewProtocolEvent(String productId, String subModeId, byte[] specData, String mac) {
        int event = NearByDiscoverySpecData.getSpecialEventTopBits(specData);
        if (event == -1) {
            Log.warn(true, LOG_TAG, "[SPEAKER] event is null");
            return;
        }
        Log.info(true, LOG_TAG, "[SPEAKER] new version event, productId[", this.productId + subModeId, "], event[",
                event, "], mac[", CommonLibUtil.fuzzyHalfData(mac), "]");
        if (event == 0) {
            logBleProxyRegister();
        } else if (event == 1) {
            launchSoftApProcess(productId, subModeId, mac, specData);
        } else if (event == 2) {
            logWifiCableEvent();
        } else if (event == 3) {
            logWifiReconfigure(productId, subModeId, mac, specData);
        } else if (event == 4) {
            logExceptionEvent();
        } else {
            Log.warn(true, LOG_TAG, "unknown new version event");
        }
    }

    private void logExceptionEvent() {
        Log.info(true, LOG_TAG, "exception event");
    }

    private void logWifiCableEvent() {
        Log.info(true, LOG_TAG, "wifi device with network cable event");
    }

    private void logBleProxyRegister() {
        Log.info(true, LOG_TAG, "ble proxy register envent");
    }

    private void logWifiReconfigure(String productId, String subModeId, String mac, byte[] specData) {
        Log.info(true, LOG_TAG, "wifi device reconfigure event ", productId);
    }

    /**
     * Old-protocol speakers have two cases. If a valid event and a non-empty SN suffix are
     * present, only product "X0A0" (case-insensitive) with event 1 goes on. If not, the data must
     * be exactly 5 bytes long. For example, 5 bytes with no readable event open the dialog, while
     * 6 bytes with no event are dropped.
     */
    private void handleOldProtocolEvent(String productId, String subModeId, byte[] specData, String mac) {
        int event = NearByDiscoverySpecData.getSpecialEventTopBits(specData);
        String snSuffix = NearByDiscoverySpecData.getDeviceSnSuffix(specData);
        Log.info(true, LOG_TAG, "[SPEAKER] handleOldProtocolEvent event[", event, "], snSuffix[",
                CommonLibUtil.fuzzyData(snSuffix), "]");
        // specData is non-null here, because launchSpeakerProcess returns early when it is null,
        // so reading its length is safe.
        if ((event != -1) && (!TextUtils.isEmpty(snSuffix))) {
            if (!"X0A0".equalsIgnoreCase(this.productId)) {
                return;
            }

            if (event != 1) {
                Log.warn(true, LOG_TAG, "[SPEAKER] launchSpeakerProcess match new protocol return[", this.productId,
                        "]");
                return;
            }
            Log.info(true, LOG_TAG, "[SPEAKER] handleOldProtocolEvent flamingo start config[", this.productId, "]");
        } else if (specData.length != 5) {
            Log.warn(true, LOG_TAG, "[SPEAKER] launchSpeakerProcess new protocol wrong length[", this.productId, "]");
            return;
        }
        launchSoftApDiscoveryDialog(productId, subModeId, mac, specData);
    }

    /**
     * Runs canShowBoundDialog synchronously, which also sets the productId field, and only then
     * asks for privacy consent. All further work happens in the callback, which reads the fields
     * when it runs.
     */
    private void handleDeviceAppear(SafeIntent intent) {
        if (!canShowBoundDialog(intent)) {
            return;
        }

        //查询下用户是否签署了隐私
        AiLifeCoreManager.getInstance().startSignPrivacy(0, new BaseCallback<Object>() {
            @Override
            public void onResult(int errorCode, String errorDesc, Object content) {
                Log.info(true, LOG_TAG, "startSignPrivacy errorCode ", errorCode);
                // Any non-zero error code is treated as the user refusing, and no page is opened.
                if (errorCode != 0) {
                    Log.warn(true, LOG_TAG, "user don't agree privacy");
                } else {
                    if (!AccountHelper.getInstance().isHuaweiIdLogined(context)) {
                        Log.warn(LOG_TAG, "account is not login");
                        ToastUtil.showLongToast(R.string.hilinksvc_no_huawei_account);
                        return;
                    }

                    // Without a main help entry, a fetch is started and this broadcast is dropped;
                    // the fetch callback only logs its result.
                    MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
                    if (mainHelpEntity == null) {
                        Log.warn(true, LOG_TAG, "mainHelpEntity == null, so return");
                        updateMainHelp();
                        return;
                    }

                    handleDeviceUpdate(intent);
                }
            }
        });

    }

    /**
     * Also has a side effect: it stores the derived product ID in the field. Checks run in order:
     * home vision mode, empty product ID, supported product, blocked push, and then the
     * per-product and address template block.
     */
    private boolean canShowBoundDialog(SafeIntent intent) {
        // HOME视界环境下，不需要处理此广播
        if (FaUtils.isHomeVision()) {
            return false;
        }
        productId = getBleProductId(intent);
        Log.info(true, LOG_TAG, "getBleProductId productId = ", productId);
        if (TextUtils.isEmpty(productId)) {
            return false;
        }

        if (!isProductSupported(productId)) {
            return false;
        }

        if (ActivityTaskManager.getInstance().isBlockPush()) {
            Log.warn(true, LOG_TAG, "isBlockPush return");
            return false;
        }

        // The address is read here only for the block check; handleDeviceUpdate reads it again
        // later.
        String mac = intent.getStringExtra(PARAM_MAC);
        if (TemplateUtil.isTemplateBlock(productId, mac)) {
            return false;
        }
        return true;
    }

    /**
     * 从广播的Intent中获取ModelId，并将其转化为BleProductId。
     *
     * @param intent 广播的Intent
     * @return 转化后的ProductId
     */
    private String getBleProductId(SafeIntent intent) {
        // Steps for the conversion. A module ID the speaker manager knows gives its product ID
        // directly. Then IDs at or below "0004E8" in string order are rejected. Then a
        // six-character ID loses its first two characters, and is rejected if the result starts
        // with an unsupported letter. Examples: "0012AB" gives "12AB", "00K1AB" gives an empty
        // string, and "0004" is rejected as old.
        String moduleId = intent.getStringExtra(PARAM_MODEL_ID);
        Log.info(true, LOG_TAG, "getBleProductId moduleId = ", moduleId);
        if (TextUtils.isEmpty(moduleId)) {
            Log.warn(true, LOG_TAG, "module id is empty");
            return "";
        }

        // 如果该模块ID对应老音箱，直接返回其产品ID
        String productId = SpeakerNetConfigManager.getInstance().getProductIdWithModuleId(moduleId);
        if (!TextUtils.isEmpty(productId)) {
            Log.info(true, LOG_TAG, "[SPEAKER] old speaker let go, ", productId);
            return productId;
        }

        // The old-device check runs before the length check, so a shorter ID that sorts below the
        // limit is rejected by this branch and never reaches the length warning.
        if (isOldEightDevice(moduleId)) {
            Log.warn(true, LOG_TAG, "is old eight devices");
            return "";
        }

        // 只处理长度为6的模组ID，去掉前2位得到产品ID
        if (moduleId.length() == MODULE_ID_LENGTH) {
            String bleProductId = moduleId.substring(PRODUCT_ID_OFFSET);
            if (hasUnsupportedPrefix(bleProductId)) {
                Log.warn(true, LOG_TAG, "is not support new eight devices");
                return "";
            } else {
                return bleProductId;
            }
        } else {
            Log.warn(true, LOG_TAG, "getBleProductId moduleId.length() = ", moduleId.length());
        }
        return "";
    }

    /**
     * 模组ID是否是老设备
     *
     * @param moduleId 模组ID
     * @return true：是老设备
     */
    private boolean isOldEightDevice(String moduleId) {
        // 不大于0004E8的模组ID视为老设备，不需要处理
        return moduleId.compareTo("0004E8") <= 0;
    }

    /**
     * 产品ID是否以['K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'Y', 'Z']字母开头
     *
     * @param productId 产品ID
     * @return true：以不支持的字母开头
     */
    private boolean hasUnsupportedPrefix(String productId) {
        // An empty product ID has no prefix and is reported as supported; getBleProductId never
        // passes one, because its input here is always four characters long.
        if (productId.length() < 1) {
            return false;
        }
        String prefix = productId.substring(0, 1);
        if (Arrays.asList(UNSUPPORTED_PREFIXES).contains(prefix)) {
            return true;
        }
        return false;
    }

    private boolean isProductSupported(String productId) {
        // 所有产品均放行
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents or contexts are ignored. The intent is wrapped in SafeIntent before any
        // extra is read.
        if (intent != null && context != null) {
            this.context = context;
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if (TextUtils.equals(action, ACTION_DEVICE_UPDATE)) {
                handleRouterEvent(safeIntent);
            }
        }
    }

    /**
     * Event 101 starts the appear flow. Events 103 and 1033 send the disappear notice. Event 102
     * (nearby), a missing extra (0) and any other value are only logged.
     */
    private void handleRouterEvent(SafeIntent intent) {
        int eventId = intent.getIntExtra(PARAM_EVENT_ID, DEFAULT_EVENT_ID);
        Log.info(true, LOG_TAG, "router event id = ", eventId);
        if (eventId == Event.EVENT_DEVICE_APPEAR.getId()) {
            handleDeviceAppear(intent);
        } else if (eventId == Event.EVENT_DEVICE_DISAPPEAR.getId()
                || eventId == Event.EVENT_DEVICE_DISAPPEAR_TIMEOUT.getId()) {
            notifyDeviceDisappear();
        } else {
            Log.info(true, LOG_TAG, "event id don't need handle");
        }
    }

    /**
     * Starts an async profile refresh for the template; both callbacks only log, and the template
     * page is opened without waiting for them.
     */
    private void updateTemplateProfile(String templateId) {
        TemplateUtil.updateTemplateProfile(true, templateId, new ResponseCallback() {
            @Override
            public void onRequestSuccess(int requestCode, Object data) {
                Log.info(LOG_TAG, "update template profile success");
            }

            @Override
            public void onRequestFailure(int requestCode, Object errMsg) {
                Log.warn(LOG_TAG, "update template profile failed");
            }
        });
    }

    /**
     * 音箱设备拉起软AP发现弹框
     *
     * @param productId 产品Id
     * @param subModeId 子模组Id
     * @param mac mac
     * @param specData 广播数据
     */
    private void launchSoftApProcess(String productId, String subModeId, String mac, byte[] specData) {
        // Only event 1 of the new protocol leads here; that path already went through the speaker
        // check, so the check mainly matters for any other caller.
        if (DeviceUtils.isSpeakerDevice(productId)) {
            launchSoftApDiscoveryDialog(productId, subModeId, mac, specData);
        }
    }

    /**
     * Opens the soft AP discovery dialog with the address under the "apMac" key, not "bleMac", and
     * passes the raw broadcast bytes along. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's
     * context is not an Activity.
     */
    private void launchSoftApDiscoveryDialog(String productId, String subModeId, String mac, byte[] specData) {
        if (specData == null) {
            Log.warn(true, LOG_TAG, "[SPEAKER] launchSpeakerProcess specData is null");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, SoftApDeviceDiscoveryDialogActivity.class);
        intent.putExtra("apMac", mac);
        intent.putExtra("prodId", productId);
        intent.putExtra("subModelId", subModeId);
        intent.putExtra("onlyData", false);
        intent.putExtra("specData", specData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Pair flow for devices not bound by this user: the discovery dialog with onlyData false.
     */
    private void launchPairProcess(String productId, String subModeId, String mac) {
        launchDiscoveryDialog(productId, subModeId, mac, false);
    }

    /**
     * onlyData is true only when called from handleBoundDeviceAppear for a device that has no
     * local match, and false from launchPairProcess.
     */
    private void launchDiscoveryDialog(String productId, String subModeId, String mac, boolean isOnlyData) {
        Log.info(true, LOG_TAG, "launcherBlePairProcess start DeviceDiscoveryDialogActivity");

        Intent intent = new Intent();
        intent.setClass(context, BleDeviceDiscoveryDialogActivity.class);
        intent.putExtra("bleMac", mac);
        intent.putExtra("prodId", productId);
        intent.putExtra("subModelId", subModeId);
        intent.putExtra("onlyData", isOnlyData);
        intent.putExtra("isConfigTypeWifi", isConfigTypeWifi);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Connects HMS login only when a network is available, after init. Then it validates the
     * broadcast data, sets isConfigTypeWifi, isDeviceOffline and deviceSn, and chooses between the
     * bound and the unbound handler. The launcher statistics event is recorded only when no early
     * return happens.
     */
    private void handleDeviceUpdate(SafeIntent intent) {
        FaHmsManager.getInstance().init();

        // 有网络时才连接HMS登录
        if (NetworkUtil.isNetworkAvailable()) {
            FaHmsManager.getInstance().hmsLoginManagerConnect();
        }

        String subModelId = intent.getStringExtra(PARAM_SUB_MODEL_ID);
        byte[] specData = intent.getByteArrayExtra(DATA_HILINK_PARSE_EXTRA);
        Log.info(true, LOG_TAG, "mProductId = ", productId, "subModelId = ", subModelId, " boundParam = ", specData);
        // Speakers cannot be handled without broadcast data, because both speaker protocol parsers
        // read from it.
        if (DeviceUtils.isSpeakerDevice(productId) && specData == null) {
            Log.warn(true, LOG_TAG, "[SPEAKER] specData is null");
            return;
        }

        // Must be assigned before the branches below, which read isConfigTypeWifi and pass it to
        // the pages they open.
        isConfigTypeWifi = isHiLinkBleConfigSupported();
        // With wifi config and no broadcast data, the flow only continues on systems that
        // LauncherServiceUtil reports as above EMUI 11.1.
        if (isConfigTypeWifi && specData == null && !LauncherServiceUtil.isVersionAboveEmui11Dot1()) {
            Log.warn(true, LOG_TAG, "specData is null, hiLinkBleConfig not support");
            return;
        }

        // Whether the device is bound, whether it is offline and its serial number are all parsed
        // from the same bytes, which can be null here for non-speaker products.
        boolean isDeviceBond = LauncherServiceUtil.parseIsDeviceBond(productId, subModelId, specData);
        isDeviceOffline = LauncherServiceUtil.parseIsDeviceOffline(specData);
        deviceSn = LauncherServiceUtil.parseDeviceSn(specData);

        String mac = intent.getStringExtra(PARAM_MAC);
        Log.info(true, LOG_TAG, "isDeviceBond:", isDeviceBond, " mIsDeviceOffline:", isDeviceOffline,
                " mIsConfigTypeWifi:", isConfigTypeWifi);

        if (isDeviceBond) {
            handleBoundDeviceAppear(productId, subModelId, mac, specData);
        } else {
            handleCommonDeviceAppear(productId, subModelId, mac, specData);
        }

        FaUtils.biFaLauncherEvent("bleLauncherBroadcast", productId);
    }

    /**
     * 检查配置netConfigType类型是否包含hiLinkBleConfig
     *
     * @return boolean true支持hiLinkBleConfig false不支持
     */
    private boolean isHiLinkBleConfigSupported() {
        // Splits the product's net config type on pipes and checks for an exact entry. For
        // example, "softAp|hiLinkBleConfig" gives true and "hiLinkBleConfig2" gives false. "|"
        // alone splits into an empty array, so the empty-list check returns false.
        String netConfigType = TemplateUtils.getNetConfigTypeByProductId(productId);
        if (TextUtils.isEmpty(netConfigType)) {
            Log.warn(true, LOG_TAG, " initChildData netConfigType not exist");
            return false;
        }

        List<String> rawList = Arrays.asList(netConfigType.split(SEPARATOR_PIPE_REGEX));
        if (rawList == null || rawList.isEmpty()) {
            Log.warn(true, LOG_TAG, "invalid netConfigureType");
            return false;
        }
        return rawList.contains(NET_CONFIG_HILINK_BLE);
    }

    /**
     * Handles a device the broadcast data marks as bound. Speakers stop here. For a local match,
     * the checks go in this order: a shared wifi device opens nothing, an offline wifi device
     * opens the offline dialog, a template opens the template page, and otherwise the pair dialog
     * opens. With no local match, the home's device list is refreshed and the discovery dialog
     * opens with onlyData true.
     */
    private void handleBoundDeviceAppear(String productId, String subModeId, String mac, byte[] specData) {
        if (DeviceUtils.isSpeakerDevice(productId)) {
            Log.warn(true, LOG_TAG, "[SPEAKER] appearBound return");
            return;
        }

        HiLinkDeviceEntity localDevice = LauncherServiceUtil.getLocalDevice(this.productId, mac, deviceSn);
        boolean isBondByMe = localDevice != null ? true : false;
        boolean isTemplateExist = TemplateUtil.isTemplateConfigExist(productId);
        Log.info(true, LOG_TAG, "appearBound isBondByMe = ", isBondByMe, "; configExist = ", isTemplateExist);
        if (isBondByMe) {
            // Only reached when localDevice is non-null, so getRole is safe to call.
            boolean isSharedDevice = ROLE_FAMILY.equals(localDevice.getRole());
            if (isConfigTypeWifi && isSharedDevice) {
                // 是wifi设备且为分享设备，不弹页面
                Log.info(true, LOG_TAG, "appearBound is shared device");
                return;
            }

            if (isConfigTypeWifi && isDeviceOffline) {
                // 设备离线时拉起离线弹框
                launchOfflineDialog(localDevice.getDeviceId(), this.productId, mac);
                return;
            }

            if (isTemplateExist) {
                launchTemplateActivity(localDevice.getDeviceId(), productId, subModeId, mac);
                // 更新对应的模板profile信息
                updateTemplateProfile(productId);
            } else {
                launchPairProcess(productId, subModeId, mac);
            }
        } else {
            // 刷新当前家庭的设备列表
            DeviceMgrOpenApi.getDevices(UserManager.getInstance().getFirstHomeId(), new BaseCallback<List<HiLinkDeviceEntity>>() {
                @Override
                public void onResult(int errorCode, String errorDesc, List<HiLinkDeviceEntity> list) {
                    Log.info(true, LOG_TAG, "getDevices() errCode = ", errorCode);
                }
            });
            launchDiscoveryDialog(productId, subModeId, mac, true);
        }
    }

    /**
     * Uses setFlags, unlike the other launchers, so FLAG_ACTIVITY_NEW_TASK replaces any flags set
     * earlier; the new-task flag is needed when starting from a receiver context.
     */
    private void launchOfflineDialog(String deviceId, String productId, String mac) {
        Log.info(true, LOG_TAG, " launcherDeviceOfflineProcess started");
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), DeviceOfflineDialogActivity.class.getName());
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("prodId", productId);
        intent.putExtra("bleMac", mac);
        intent.putExtra("isConfigTypeWifi", isConfigTypeWifi);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Compares two arrays element by element. A null or empty input gives false, so two empty
     * arrays are reported as not equal. For example, {1,2} against {1,2} gives true, and {1,2}
     * against {1,3} gives false.
     */
    private boolean isByteArrayEqual(byte[] src, byte[] target) {
        if ((src == null) || (target == null) || (src.length == 0) || (target.length == 0)) {
            return false;
        }

        if (src.length != target.length) {
            return false;
        }

        for (int idx = 0; idx < src.length; idx++) {
            if (src[idx] != target[idx]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans the local device list for an entry whose device info product ID matches and whose MAC
     * or serial number equals the given address string.
     */
    private boolean isDeviceBound(String productId, String mac) {
        if (TextUtils.isEmpty(mac)) {
            Log.info(true, LOG_TAG, "is DeviceBound mac is empty");
            return false;
        }
        List<HiLinkDeviceEntity> deviceEntityList = DeviceMgrOpenApi.getDevices();
        if (deviceEntityList == null) {
            Log.warn(true, LOG_TAG, "local device list is empty");
            return false;
        }

        for (HiLinkDeviceEntity device : deviceEntityList) {
            if (device == null || device.getDeviceInfo() == null) {
                continue;
            }

            DeviceInfoEntity deviceInfoEntity = device.getDeviceInfo();
            if (!TextUtils.equals(deviceInfoEntity.getProductId(), productId)) {
                continue;
            }

            // The same address string is compared with both the MAC and the serial number, so
            // either identifier matches.
            if (TextUtils.equals(deviceInfoEntity.getMac(), mac) || TextUtils.equals(deviceInfoEntity.getSn(), mac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like isDeviceBound, but it matches the product on the entity's own prodId and returns that
     * entity's device ID; it returns an empty string when the list is empty or nothing matches.
     */
    private String findLocalDeviceId(String mac, String productId) {
        List<HiLinkDeviceEntity> deviceEntityList = DeviceMgrOpenApi.getDevices();
        if (deviceEntityList == null || deviceEntityList.isEmpty()) {
            Log.warn(true, LOG_TAG, "local device list is empty");
            return "";
        }

        for (HiLinkDeviceEntity device : deviceEntityList) {
            if (device == null) {
                continue;
            }

            DeviceInfoEntity deviceInfoEntity = device.getDeviceInfo();
            if (deviceInfoEntity == null) {
                continue;
            }

            String prodId = device.getProdId();
            if (!TextUtils.equals(productId, prodId)) {
                continue;
            }

            if (TextUtils.equals(deviceInfoEntity.getMac(), mac) || TextUtils.equals(deviceInfoEntity.getSn(), mac)) {
                return device.getDeviceId();
            }
        }
        return "";
    }

    /**
     * Opens the template page for an already known device; isFirstFaTemp is always false from this
     * receiver, and the wifi config flag is passed along.
     */
    private void launchTemplateActivity(String deviceId, String productId, String subModelId, String bleMac) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), FaTemplateActivity.class.getName());
        intent.putExtra("prodId", productId);
        intent.putExtra("subModelId", subModelId);
        intent.putExtra("bleMac", bleMac);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isFirstFaTemp", false);
        intent.putExtra("isConfigTypeWifi", isConfigTypeWifi);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void updateMainHelp() {
        Log.info(true, LOG_TAG, "updateMainHelp()");
        // Copies the field into a final local variable so the callback logs the product ID that
        // was requested, even if a later broadcast overwrites the field.
        final String productId = this.productId;
        DeviceConfigApi.getDeviceMainHelp(productId, new BaseCallback<MainHelpEntity>() {
            @Override
            public void onResult(int errorCode, String errorDesc, MainHelpEntity mainHelpEntity) {
                Log.info(true, LOG_TAG, "updateMainHelp onResult errorCode = ", errorCode, " productId = ", productId);
            }
        });
    }

}
