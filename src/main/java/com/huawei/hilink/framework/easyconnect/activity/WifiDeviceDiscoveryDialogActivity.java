/*
 * Runs the discovery dialog for a nearby Wi-Fi device and decides where the add-device flow goes
 * next. parseIntent fills the fields from the launching intent. Overrides such as prepareLogin,
 * doConnect and onDeviceStartFailed then choose one path: guest authorization, opening the
 * template page of a device that is already known, a CoAP scan, a NAN (Wi-Fi Aware) scan, or
 * handing the current Wi-Fi credentials to the add-device dialog. A main-looper handler carries
 * three delayed timers, and onDestroy clears them all. NAN start and release are paired through
 * nanLock and nanStarted, and outcomes are broadcast to near-range listeners as OK, retry or
 * closed.
 */
package com.huawei.hilink.framework.easyconnect.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.hilink.framework.deviceaddui.activity.DeviceAddDialogActivity;
import com.huawei.hilink.framework.deviceaddui.activity.GuestStrategyAlertDialogActivity;
import com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity;
import com.huawei.hilink.framework.deviceaddui.manager.SpeakerNetConfigManager;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.deviceaddui.utils.LocationPermissionUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LottieUtil;
import com.huawei.hilink.framework.deviceaddui.utils.WifiUtils;
import com.huawei.hilink.framework.dsl.semimodal.DeviceDetailActivity;
import com.huawei.hilink.framework.easyconnect.R;
import com.huawei.hilink.framework.fa.manager.DevicePromptManager;
import com.huawei.hilink.framework.fa.manager.DevicePromptTimeManager;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddDeviceInfo;
import com.huawei.hilink.framework.template.activity.FaTemplateActivity;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceScanEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;

import unnamed.ActivityStarter;
import unnamed.ColorResolver;
import unnamed.DeviceSessionInfo;
import unnamed.IntentLogger;
import unnamed.JsonUtils;
import androidx.annotation.NonNull;

/**
 * 设备发现窗口
 */
public class WifiDeviceDiscoveryDialogActivity extends BaseDeviceDiscoveryDialogActivity {
    // 用于处理广播传递的数据
    public static final String EXTRA_PACKAGE_NAME = "PACKAGE_NAME";

    public static final String EXTRA_CHANNEL = "CHANNEL";

    public static final String EXTRA_DEVICE_MODULE_ID = "DEVICE_MODULE_ID";

    public static final String EXTRA_DEVICE_NAME = "DEVICE_NAME";

    public static final String EXTRA_DEVICE_EVENT_RESULT = "DEVICE_EVENT_RESULT";

    /**
     * Action of the broadcast built in sendUltraShortDistanceEvent; the EXTRA_* keys above are the
     * extras it carries.
     */
    public static final String WIFI_NEAR_FIND_ACTION = "com.huawei.intent.action.wifi_near_find";

    public static final String TAG = "WifiDeviceDiscoveryDialogActivity";

    public static final int MAX_PIN_LENGTH = 16;

    public static final int DEFAULT_PROTOCOL = 0;

    // 发送广播给超近距状态的参数
    public static final int EVENT_RESULT_OK = 0;

    /**
     * RETRY is sent when prepareLogin begins. CLOSED is sent on back press or when the system
     * closes dialogs for the home or recent-apps key. OK is sent from onCancelClicked.
     */
    public static final int EVENT_RESULT_RETRY = 1;

    public static final int EVENT_RESULT_CLOSED = 2;

    /**
     * Extra key and the two reason values that closeDialogReceiver2 reads from
     * ACTION_CLOSE_SYSTEM_DIALOGS.
     */
    public static final String EXTRA_REASON = "reason";

    public static final String REASON_HOMEKEY = "homekey";

    public static final String REASON_RECENTAPPS = "recentapps";

    /**
     * Handler message codes: MODE_ONE ends the NAN discovery wait, MODE_TWO marks the NAN connect
     * window as elapsed, and MODE_THREE ends the speaker dialog. MODE_NONE falls into the default
     * branch and does nothing.
     */
    public static final int MODE_NONE = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_THREE = 3;

    /**
     * discoverNanDevice passes this to setTimeout and MAX_ATTEMPTS to setScanTime; both are in
     * whatever units DeviceScanEntity expects.
     */
    public static final int NAN_SCAN_TIMEOUT = 100;

    /**
     * Delay of 10 000 ms before MODE_ONE fires and onNanDiscoveryTimeout runs. It is armed in
     * showNanPointToDeviceGuide.
     */
    public static final int DEFAULT_TIMEOUT_MS = 10000;

    public static final int MAX_ATTEMPTS = 10;

    /**
     * isNoRouterDevice matches this as a substring of the main-help net config type, alongside
     * "directActivateCloud".
     */
    public static final String NO_ROUTER_NET_CONFIG_TYPE = "noRouter";

    public static final String NFC_DEVICE_GUIDE_DEEPLINK = "hilink://devicehub.example?type=nfc&action=deviceGuide";

    /**
     * Read from the "code" extra. It is forwarded to requestOwnerAuthorization and to the guest
     * strategy dialog.
     */
    public String code;

    public String source;

    /**
     * Read from isDeviceBounded. When true, doConnect opens the template page and exits before any
     * template download or NAN scan.
     */
    public boolean deviceBounded;

    /**
     * Read from isReconfigure. When true, doConnect replaces the name label with the reset text.
     */
    public boolean reconfigure;

    /**
     * Defaults to 0 when the extra is absent. The value 6 makes startDeviceConnectFlow jump
     * straight to the add-device dialog; other values are only forwarded.
     */
    public int businessType;

    /**
     * Once a NAN device is found, MODE_TWO is posted with this 90 000 ms delay. When it fires,
     * nanTimedOut becomes true and handleLocalNanDevice shows the timeout dialog instead of
     * opening Wi-Fi settings.
     */
    public static final int NAN_CONNECT_TIMEOUT_MS = 90000;

    /**
     * 扫描结果成功
     */
    public static final int SCAN_SUCCESS = 0;

    /**
     * Speaker dialog lifetime of 60 000 ms. doConnect arms it for speakers, and
     * startDeviceConnectFlow cancels it before the network check.
     */
    public static final long SPEAKER_DIALOG_TIMEOUT_MS = 60000L;

    /**
     * Read with DEFAULT_PROTOCOL (0) as the fallback and forwarded unchanged to the next dialog.
     */
    public int protocol;

    public String serviceType;

    /**
     * The NAN session and device ids can arrive in the intent and are overwritten by a successful
     * scan result. Both are forwarded to the Wi-Fi setting dialog.
     */
    public String nanSessionId;

    public String nanDeviceId;

    /**
     * volatile and written only under nanLock, so startNan and stopNan agree on whether releaseNan
     * is still owed.
     */
    public volatile boolean nanStarted = false;

    public final Object nanLock = new Object();

    /**
     * Set in onDestroy. A scan result that arrives afterwards only finishes the activity.
     */
    public boolean scanCanceled = false;

    public static final String[] LOCATION_PERMISSIONS = new String[] {"android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Both location callbacks are created in the constructor and passed to
     * locationPermissionUtils, so they must exist before that object is built.
     */
    public BaseCallback<Integer> locationPromptCallback;

    public BaseCallback<Integer> locationResultCallback;

    public LocationPermissionUtils locationPermissionUtils;

    // 里面有启动页面，所以需要用activity的Context，而不能用ApplicationContext
    public Context activityContext;

    /**
     * wifiaware是否满足条件
     */
    public boolean nanDeviceFound = false;

    /**
     * True once startDeviceConnectFlow starts a NAN scan because no NAN device was found yet. In
     * that mode a found device goes straight to Wi-Fi settings, a timeout falls back to
     * connectToCurrentWifi, and nanIsIdentified is sent as false.
     */
    public boolean nanMode = false;

    /**
     * Set only by MODE_TWO, that is, 90 s after a NAN device was found. handleLocalNanDevice reads
     * it.
     */
    public boolean nanTimedOut = false;

    // 处理close_system_dialogs
    public BroadcastReceiver closeDialogReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.warn(TAG, "onReceive intent is null!");
                return;
            }
            // Wraps the raw intent before its action and extras are read.
            SafeIntent safeIntent = new SafeIntent(intent);
            if (TextUtils.equals(safeIntent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = safeIntent.getStringExtra(EXTRA_REASON);
                Log.info(true, TAG, " onReceive reason = ", reason);
                // Only the home and recent-apps reasons report CLOSED; any other reason is logged
                // and ignored.
                if (TextUtils.equals(reason, REASON_HOMEKEY) || TextUtils.equals(reason, REASON_RECENTAPPS)) {
                    sendUltraShortDistanceEvent(EVENT_RESULT_CLOSED);
                }
            }
        }
    };

    /**
     * Bound to the main looper, so every timeout handler runs on the UI thread and may touch views
     * or start activities.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            Log.info(true, TAG, "handleMessage message ", msg.what);
            switch (msg.what) {
                case MODE_ONE:
                    onNanDiscoveryTimeout();
                    break;
                case MODE_TWO:
                    nanTimedOut = true;
                    break;
                case MODE_THREE:
                    onSpeakerDialogTimerEnd();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * getResources is called only when the prompt callback runs, not during construction, so
     * building the callbacks here does not need the activity to be created yet.
     */
    public WifiDeviceDiscoveryDialogActivity() {
        // 权限申请的回调
        locationResultCallback = this::onLocationPermissionResult;
        locationPromptCallback = new BaseCallback<Integer>() {
            @Override
            public void onResult(int resultCode, String resultDesc, Integer resultObj) {
                if (locationPermissionUtils == null) {
                    return;
                }
                Log.info(TAG, "showLocationPermissionPrompt");
                locationPermissionUtils.showLocationPermissionPrompt(getResources().getString(
                    R.string.app_permission_content_location_title),
                    getResources().getString(R.string.app_permission_content_location_reason));
            }
        };
        locationPermissionUtils = new LocationPermissionUtils(this, locationResultCallback, locationPromptCallback);
    }

    /**
     * Starts the guest strategy dialog in a new task with the code, share type, sn and product id.
     * If that activity cannot be found, the failure is logged and nothing else happens.
     */
    private void gotoGuestStrategyAlertDialog() {
        Intent guestIntent = IntentLogger.logAndCreateIntent(true, TAG, "gotoGuestStrategyAlertDialog() ");
        guestIntent.setClass(activityContext, GuestStrategyAlertDialogActivity.class);
        guestIntent.putExtra("code", code);
        guestIntent.putExtra("guestStrategy", shareType);
        guestIntent.putExtra("sn", deviceIp);
        guestIntent.putExtra("prodId", productId);
        guestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activityContext.startActivity(guestIntent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "GuestStrategyAlertDialogActivity Not Found Exception");
        }
    }

    /**
     * activityContext is set only after super.onCreate returns. The close-dialog receiver
     * registered here is unregistered in onDestroy, so the two calls stay paired across these
     * callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        registerReceiver(closeDialogReceiver2, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * scanCanceled is raised first so that a NAN result arriving during teardown only finishes the
     * activity. removeCallbacksAndMessages(null) then drops every pending message and runnable,
     * including the three timers.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(closeDialogReceiver2);
        scanCanceled = true;
        AiLifeCoreServiceManager.getInstance().stop("HiLinkSvc_FaTemplate_getMainHelp", null);
        // Records the wifi-aware state for this device's MAC with the application context, because
        // the activity is being destroyed.
        LauncherServiceUtil.updateWifiAwareRecord(getApplicationContext(), bleOrApMac);
        handler.removeMessages(MODE_ONE);
        handler.removeMessages(MODE_TWO);
        handler.removeMessages(MODE_THREE);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The permission result is forwarded so LocationPermissionUtils can finish the check it
     * started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        if (locationPermissionUtils == null) {
            Log.warn(TAG, "locationPermissionUtils is null");
            return;
        }
        locationPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Activity results are forwarded to locationPermissionUtils in the same way as permission
     * results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (locationPermissionUtils == null) {
            Log.warn(TAG, "locationPermissionUtils is null");
            return;
        }
        locationPermissionUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * CLOSED is broadcast before the activity finishes, and NAN is released after
     * super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        sendUltraShortDistanceEvent(EVENT_RESULT_CLOSED);
        super.onBackPressed();
        stopNan();
    }

    /**
     * Only turns Wi-Fi on when it is off; this method does not check location.
     */
    @Override
    public void onDeviceDiscoveryStart() {
        if (!isWifiEnabled()) {
            Log.info(true, TAG, "enablePermission: wifi");
            enableWifi();
        }
    }

    /**
     * The result string is JSON that startDeviceAddDialogWithInfo parses into AddDeviceInfo.
     */
    @Override
    public void onCoapReady(String result) {
        startDeviceAddDialogWithInfo(result);
    }

    /**
     * Ignores its arguments and decides again through isNanSupported: scan for NAN when supported,
     * otherwise connect with the current Wi-Fi.
     */
    private void onLocationPermissionResult(int resultCode, String resultDesc, Integer resultObj) {
        if (isNanSupported()) {
            startNan();
        } else {
            connectToCurrentWifi();
        }
    }

    /**
     * For speakers, this marks the prompt as popped for the sn suffix and arms the 60 s speaker
     * timer. A bound device exits early. Otherwise the template profile is downloaded, and a NAN
     * scan starts in the background when supported, so startDeviceConnectFlow may later find
     * nanDeviceFound already true.
     */
    @Override
    public void doConnect() {
        if (DeviceUtils.isSpeakerDevice(productId)) {
            DevicePromptManager.getInstance().updatePoppedRecord(
                SpeakerNetConfigManager.getInstance().getSnSuffix(payload, productId), true);
            startSpeakerDialogTimer();
        }
        if (deviceBounded) {
            refreshUiAndUpdateTemplate();
            exitActivity();
            return;
        }
        if (reconfigure) {
            TextView view = (TextView)findView(R.id.device_discovery_name_tv);
            view.setText(R.string.deviceadd_ui_sdk_device_reset);
        }
        downloadTemplateProfile();
        if (isNanSupported()) {
            checkLocationThenStartNan();
        }
    }

    /**
     * Used for speakers. Without a network it shows a toast and stops; with one it goes on to the
     * location check.
     */
    public final void checkNetworkThenConnect() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            return;
        }
        checkLocationThenConnect();
    }

    /**
     * When checkLocationAblity returns false, this method stops. onLocationPermissionResult is the
     * other route into startNan.
     */
    public final void checkLocationThenStartNan() {
        if (!locationPermissionUtils.checkLocationAblity()) {
            return;
        }
        startNan();
    }

    public final void checkLocationThenConnect() {
        if (!locationPermissionUtils.checkLocationAblity()) {
            return;
        }
        connectToCurrentWifi();
    }

    /**
     * Runs from MODE_THREE. Only speakers exit; for any other product the message has no effect.
     */
    public final void onSpeakerDialogTimerEnd() {
        Log.info(true, TAG, "[SPEAKER] cancel dialog timer end");
        if (!DeviceUtils.isSpeakerDevice(productId)) {
            return;
        }
        exitActivity();
    }

    public final void cancelSpeakerDialogTimer() {
        Log.info(true, TAG, "[SPEAKER] cancel dialog timer canceled");
        if (handler != null) {
            handler.removeMessages(MODE_THREE);
        }
    }

    /**
     * The scan entity is serialized to JSON and passed with the package name. Scan type 8 is
     * passed as given, and the result arrives in onNanScanResult.
     */
    public final void discoverNanDevice() {
        Log.info(true, TAG, "discoverNanDeivce");
        DeviceScanEntity scanEntity = new DeviceScanEntity();
        scanEntity.setScanType(8);
        scanEntity.setScanTime(MAX_ATTEMPTS);
        scanEntity.setTimeout(NAN_SCAN_TIMEOUT);
        DeviceAddApi.scanDevice(JSON.toJSONString(scanEntity), getPackageName(), this::onNanScanResult);
    }

    /**
     * Branches are tried in order and the first match wins. No-router products always send the
     * current SSID; otherwise a valid current Wi-Fi is sent; otherwise a speaker hotspot;
     * otherwise the Wi-Fi setting dialog opens. Example: a speaker with Wi-Fi off whose hotspot
     * has a non-empty SSID and key takes the third branch. exitActivity runs after every branch.
     */
    public final void connectToCurrentWifi() {
        // Quotation marks are stripped from the current SSID before it is used for lookups or sent
        // on.
        String ssid = WifiUtils.replaceQuotation(WifiUtils.getCurrentSsid(getApplicationContext()), "");
        StringBuilder cipher = new StringBuilder();
        // The cipher is written into the builder; the returned flag says whether it could be
        // obtained. If it could not, the builder stays empty.
        boolean isGetWifiInfo = WifiUtils.canGetWifiCipherByEmui(ssid, cipher);
        // 下发热点名和密码，对应音响锁等使用AP热点创建连接对端设备的场景
        WifiConfiguration apConfig = WifiUtils.getApHotspotInfo(this);
        // apConfig is dereferenced in canConnectSpeakerApHotspot only when this flag is true,
        // because && short-circuits.
        boolean isGetApInfo = apConfig != null;
        Log.info(true, TAG, "[SPEAKER][Performance] start connect ", CommonLibUtil.fuzzyData(ssid),
            ", isGetApInfo ", isGetApInfo, ", isGetWifiInfo ", isGetWifiInfo);
        if (isNoRouterDevice(productId)) {
            startDeviceAddDialogWithWifi(ssid, cipher.toString());
        } else if (isGetWifiInfo && isValidWifiForConnect(ssid)) {
            startDeviceAddDialogWithWifi(ssid, cipher.toString());
        } else if (isGetApInfo && canConnectSpeakerApHotspot(apConfig)) {
            startDeviceAddDialogWithWifi(apConfig.SSID, apConfig.preSharedKey);
        } else {
            startWifiSettingDialogActivity();
        }
        exitActivity();
    }

    /**
     * 判断设备是否支持Wifi Nan
     *
     * @param productId
     *            产品Id
     * @return 是否支持
     */
    public final boolean isWifiNanSupported(String productId) {
        // A nan type of 0 means unsupported; any other value counts as supported.
        int nanType = TemplateUtils.getNanTypeByProductId(productId);
        Log.info(true, TAG, "isWifiNanSupported nanType:", nanType);
        return (nanType != 0);
    }

    /**
     * A null main-help entity or an empty type gives false. Otherwise a substring match is used,
     * so a type containing "noRouter" anywhere qualifies.
     */
    public final boolean isNoRouterDevice(String productId) {
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, "mainHelpEntity is null");
            return false;
        }
        String type = mainHelpEntity.getNetConfigType();
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return type.contains(NO_ROUTER_NET_CONFIG_TYPE) || type.contains("directActivateCloud");
    }

    /**
     * Returns false whenever Wi-Fi is enabled. Hotspot credentials are therefore used only with
     * Wi-Fi off, for speakers whose hotspot SSID and pre-shared key are both non-empty.
     */
    public final boolean canConnectSpeakerApHotspot(WifiConfiguration wifiConfiguration) {
        if (WifiUtils.isWifiEnable(this)) {
            return false;
        }
        return DeviceUtils.isSpeakerDevice(productId) && !TextUtils.isEmpty(wifiConfiguration.SSID)
            && !TextUtils.isEmpty(wifiConfiguration.preSharedKey);
    }

    /**
     * The WPA3 rule comes first. Example: a connected WPA3 network with a product lacking WPA3
     * capability gives false. Speakers also need to be connected and need a non-empty speaker
     * cipher; other products need only the connection check.
     */
    public final boolean isValidWifiForConnect(String ssid) {
        boolean isConnected = WifiUtils.isSupportForEmui(getApplicationContext(), ssid, productId);
        boolean isWpa3Wifi = WifiUtils.isWpa3Wifi(ssid, getApplicationContext());
        boolean isSupportWpa3 = DeviceUtils.isSupportWifiCapacityWPA3(productId);
        Log.info(true, TAG, "[SPEAKER] isValidWifi isConnected[",
            isConnected, "], isWpa3Wifi[", isWpa3Wifi, "], isSupportWpa3[", isSupportWpa3 + "]");
        
        if (isWpa3Wifi && !isSupportWpa3) {
            return false;
        }
        if (DeviceUtils.isSpeakerDevice(productId)) {
            if (!isConnected) {
                Log.warn(true, TAG, "[SPEAKER] notValidWifi");
                return false;
            }
            return !TextUtils.isEmpty(WifiUtils.getNetworkCipherForSpeaker(this, ssid));
        }
        // 其它设备，连接上Wifi就认为是合法的
        return isConnected;
    }

    /**
     * All three gates must pass: the intent flag, the phone's OS version together with
     * isPhoneSupportNan returning 0, and a non-zero template nan type.
     */
    public final boolean isNanSupported() {
        if (!nanSupported) {
            Log.info(true, TAG, "device does not Support nan");
            return false;
        }
        if (!LauncherServiceUtil.isVersionAboveEmui11Dot1() || DeviceAddApi.isPhoneSupportNan() != 0) {
            Log.info(true, TAG, "phone does not Support nan");
            return false;
        }
        return isWifiNanSupported(productId);
    }

    /**
     * Used for businessType 6. It sends only the product, sn, business type and current home id,
     * with no Wi-Fi credentials, and then exits.
     */
    public final void jumpToDeviceAddDialog() {
        String currentHomeId = FaUtils.getHomeId();
        Intent deviceIntent = new Intent(this, DeviceAddDialogActivity.class);
        deviceIntent.putExtra("prodId", productId);
        deviceIntent.putExtra("sn", deviceIp);
        deviceIntent.putExtra("businessType", businessType);
        deviceIntent.putExtra("homeId", currentHomeId);
        ActivityStarter.startActivity(this, deviceIntent);
        exitActivity();
    }

    /**
     * Every failed check finishes the activity: a bad result code, unparsable data, another
     * product id, or a cancelled scan. On success this stores the ids, cancels the 10 s discovery
     * timeout and opens the 90 s connect window. Outside nanMode it plays the notification
     * animation and waits; in nanMode the user is already waiting, so it goes straight to Wi-Fi
     * settings.
     */
    public final void onNanScanResult(int resultCode, String message, String data) {
        if (resultCode != SCAN_SUCCESS) {
            Log.warn(true, TAG, "scan nan device fail ", resultCode);
            finish();
            return;
        }
        DeviceSessionInfo deviceSessionInfo = JsonUtils.parseJsonObjectAs(data, DeviceSessionInfo.class);
        if (deviceSessionInfo == null) {
            Log.warn(true, TAG, "scan nan device deviceScanResultInfo is null");
            finish();
            return;
        }
        if (!TextUtils.equals(deviceSessionInfo.getProdId(), productId)) {
            Log.warn(true, TAG, "scan nan device productId not equal ", deviceSessionInfo.getProdId());
            finish();
            return;
        }
        // Checked after parsing, so a result delivered after onDestroy changes no fields and posts
        // no timers.
        if (scanCanceled) {
            Log.warn(true, TAG, "scan nan device scan canceled", deviceSessionInfo.getProdId());
            finish();
            return;
        }
        nanDeviceId = deviceSessionInfo.getDeviceId();
        nanSessionId = deviceSessionInfo.getSessionId();
        handler.removeMessages(MODE_ONE);
        handler.sendEmptyMessageDelayed(MODE_TWO, NAN_CONNECT_TIMEOUT_MS);
        nanDeviceFound = true;
        if (!nanMode) {
            loadAnimation(LottieUtil.getNanAnimationUrl(productId, LottieUtil.NanAnimationAction.NOTIFICATION), false);
        } else {
            startWifiSettingDialogActivity();
            finish();
        }
    }

    /**
     * Fires 10 s after showNanPointToDeviceGuide when no device has been found. In nanMode it
     * falls back to the normal Wi-Fi path, and NAN is released in every case.
     */
    public final void onNanDiscoveryTimeout() {
        if (nanMode) {
            checkLocationThenConnect();
        }
        stopNan();
    }

    /**
     * shareType comes from guestStrategy and is -1 when that extra is absent, which selects the
     * last branch. Type 3 asks for owner authorization. Type 1 looks up the local device by
     * formatted station MAC and sn, and returns silently if none exists.
     */
    @Override
    public void prepareLogin() {
        onDeviceDiscoveryStart();
        sendUltraShortDistanceEvent(EVENT_RESULT_RETRY);
        if (shareType == 3) {
            requestOwnerAuthorization(5, deviceIp, "sn", productId, code);
        } else if (shareType == 1) {
            HiLinkDeviceEntity device =
                LauncherServiceUtil.getLocalDevice(productId, LauncherServiceUtil.formatMac(bssId), deviceIp);
            if (device == null) {
                return;
            }
            deviceId = device.getDeviceId();
            refreshUiAndUpdateTemplate();
        } else {
            if (DeviceUtils.isDualNetConfigDevice(productId)) {
                startDualNetConfigFlow();
            } else {
                startDeviceConnectFlow();
            }
        }
    }

    /**
     * Shows the discovery layout before starting the CoAP scan.
     */
    private void startDualNetConfigFlow() {
        showDiscoveryLayout();
        startCoapScan();
    }

    /**
     * Branches are tried in order. businessType 6 jumps straight to the add-device dialog, and a
     * known local device (looked up with an empty sn) opens its template. Then come NFC
     * register-only, speakers, a local NAN device, no NAN support, NAN not yet found, and finally
     * a NAN device already found. onDeviceStartFailed also enters here.
     */
    public final void startDeviceConnectFlow() {
        if (businessType == 6) {
            Log.info(true, TAG, "jumpToDeviceAddDialogActivity directly");
            jumpToDeviceAddDialog();
            return;
        }
        HiLinkDeviceEntity device =
            LauncherServiceUtil.getLocalDevice(productId, LauncherServiceUtil.formatMac(bssId), "");
        if (device != null) {
            deviceId = device.getDeviceId();
            refreshUiAndUpdateTemplate();
            return;
        }
        if (nfcOnlyNeedRegister) {
            startSmartHomeDeepLink();
        } else if (DeviceUtils.isSpeakerDevice(productId)) {
            cancelSpeakerDialogTimer();
            checkNetworkThenConnect();
        } else if (CommonUtils.isLocalNanDevice(nanDeviceId)) {
            handleLocalNanDevice();
        } else if (!isNanSupported()) {
            checkLocationThenConnect();
        } else if (!nanDeviceFound) {
            nanMode = true;
            showNanPointToDeviceGuide();
            checkLocationThenStartNan();
        } else {
            // 如果是nan模式，此时nan设备已扫到，直接进入快连即可
            startWifiSettingDialogActivity();
            finish();
        }
    }

    /**
     * The flag is set and the scan is started inside one lock, so a concurrent stopNan cannot see
     * the scan running with the flag still false.
     */
    public final void startNan() {
        Log.info(true, TAG, "startNan");
        synchronized (nanLock) {
            nanStarted = true;
            discoverNanDevice();
        }
    }

    /**
     * After the 90 s window has elapsed, this disconnects the NAN channel, shows the timeout
     * dialog and finishes. Before that, it goes to Wi-Fi settings.
     */
    public final void handleLocalNanDevice() {
        if (nanTimedOut) {
            CommonUtils.disconnectNanChannel(nanSessionId, getPackageName());
            showWaitNetworkTimeoutDialog();
            finish();
        } else {
            startWifiSettingDialogActivity();
        }
    }

    /**
     * releaseNan is called only if a start is outstanding. Clearing the flag first makes repeated
     * calls, such as from back press and cancel, release just once.
     */
    public final void stopNan() {
        Log.info(true, TAG, "stopNan");
        synchronized (nanLock) {
            if (nanStarted) {
                nanStarted = false;
                DeviceAddApi.releaseNan(getPackageName());
            }
        }
    }

    /**
     * The pending MODE_ONE is removed before a new one is posted, so at most one discovery timeout
     * is queued from here. The view then hides the name layout, shows the point-to-device text,
     * and loops the close-to animation.
     */
    public final void showNanPointToDeviceGuide() {
        handler.removeMessages(MODE_ONE);
        handler.sendEmptyMessageDelayed(MODE_ONE, DEFAULT_TIMEOUT_MS);
        setViewVisibilityById(R.id.activity_device_name_layout, View.GONE);
        TextView textView = (TextView)findView(R.id.device_discovery_state_tv);
        textView.setText(R.string.hilinksvc_point_to_device);
        setViewVisibility(textView, View.VISIBLE);
        showNoBiCancelLayout();
        loadAnimation(LottieUtil.getNanAnimationUrl(productId, LottieUtil.NanAnimationAction.CLOSE_TO), true);
    }

    /**
     * Shows the config button on the main thread, then takes the same decision path as a normal
     * connect.
     */
    @Override
    public void onDeviceStartFailed() {
        showConfigButtonInMainThread();
        startDeviceConnectFlow();
    }

    /**
     * Appends productId and apMac as query parameters to the fixed deep link and opens it in a
     * fixed package. An empty productId skips the launch, a missing target shows a download toast,
     * and exitActivity runs in every case.
     */
    private void startSmartHomeDeepLink() {
        Log.info(true, TAG, "startSmartHome to DeepLink");
        if (!TextUtils.isEmpty(productId)) {
            try {
                StringBuilder uriInfo = new StringBuilder(NFC_DEVICE_GUIDE_DEEPLINK).append("&")
                    .append("productId")
                    .append("=")
                    .append(productId)
                    .append("&")
                    .append("apMac")
                    .append("=")
                    .append(bleOrApMac);
                Uri deviceUri = Uri.parse(new String(uriInfo));
                Intent nfcIntent = new Intent(Intent.ACTION_VIEW);
                nfcIntent.setPackage("com.huawei.smarthome");
                nfcIntent.setData(deviceUri);
                startActivity(nfcIntent);
            } catch (ActivityNotFoundException e) {
                Log.error(true, TAG, "ActivityNotFound fail");
                ToastUtil.showShortToast(com.huawei.hilink.framework.fa.R.string.hilinksvc_hint_download_ai_life);
            }
        }
        exitActivity();
    }

    /**
     * nanIsIdentified is the inverse of nanMode: it is true when the NAN device was found before
     * the user was guided to it. For speakers, this activity is popped from the task manager
     * before the start, and putBleOrApMac pops the rest.
     */
    private void startWifiSettingDialogActivity() {
        Intent wifiSettingIntent =
            IntentLogger.logAndCreateIntent(true, TAG, "startWifiSettingDialogActivity");
        wifiSettingIntent.setClassName(getPackageName(), WifiSettingDialogActivity.class.getName());
        wifiSettingIntent.putExtra("pin", pin);
        wifiSettingIntent.putExtra("sn", deviceIp);
        wifiSettingIntent.putExtra("prodId", productId);
        wifiSettingIntent.putExtra("protocol", protocol);
        wifiSettingIntent.putExtra("specData", payload);
        wifiSettingIntent.putExtra("subModelId", subModelId);
        wifiSettingIntent.putExtra("serviceType", serviceType);
        wifiSettingIntent.putExtra("nanDeviceId", nanDeviceId);
        wifiSettingIntent.putExtra("source", source);
        wifiSettingIntent.putExtra("nanSessionId", nanSessionId);
        wifiSettingIntent.putExtra("nanIsIdentified", !nanMode);
        wifiSettingIntent.putExtra("businessType", businessType);
        putBleOrApMac(wifiSettingIntent);
        if (DeviceUtils.isSpeakerDevice(productId)) {
            ActivityTaskManager.getInstance().popActivity(this);
        }
        ActivityStarter.startActivity(this, wifiSettingIntent);
        ActivityTaskManager.getInstance().updateLastPushActivityTime();
        exitActivity();
    }

    /**
     * Parses the CoAP result into AddDeviceInfo and marks coapScanSuccess. apMac is put directly
     * here rather than through putBleOrApMac, so speakers do not get bleMac on this path.
     */
    private void startDeviceAddDialogWithInfo(String result) {
        Log.info(true, TAG, "startDeviceAddDialogActivity");
        AddDeviceInfo addDeviceInfo = JsonUtil.parseObject(result, AddDeviceInfo.class);
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), DeviceAddDialogActivity.class.getName());
        intent.putExtra("nfcAddDeviceInfo", addDeviceInfo);
        intent.putExtra("pin", pin);
        intent.putExtra("prodId", productId);
        intent.putExtra("subModelId", subModelId);
        intent.putExtra("specData", payload);
        intent.putExtra("source", source);
        intent.putExtra("businessType", businessType);
        intent.putExtra("protocol", protocol);
        intent.putExtra("serviceType", serviceType);
        intent.putExtra("apMac", bleOrApMac);
        intent.putExtra("sn", deviceIp);
        intent.putExtra("coapScanSuccess", true);
        ActivityStarter.startActivity(this, intent);
        ActivityTaskManager.getInstance().updateLastPushActivityTime();
        exitActivity();
    }

    /**
     * The SSID is sent as is; the password is encrypted with AesCbcCryptUtils before it goes into
     * the extras.
     */
    private void startDeviceAddDialogWithWifi(String wifiName, String password) {
        Intent deviceAddDialogIntent =
            IntentLogger.logAndCreateIntent(true, TAG, "startDeviceAddDialogActivity");
        deviceAddDialogIntent.setClassName(getPackageName(), DeviceAddDialogActivity.class.getName());
        deviceAddDialogIntent.putExtra("prodId", productId);
        deviceAddDialogIntent.putExtra("subModelId", subModelId);
        deviceAddDialogIntent.putExtra("specData", payload);
        deviceAddDialogIntent.putExtra("pin", pin);
        deviceAddDialogIntent.putExtra("wifiname", wifiName);
        deviceAddDialogIntent.putExtra("wifipwd", AesCbcCryptUtils.encrypt(password));
        deviceAddDialogIntent.putExtra("source", source);
        deviceAddDialogIntent.putExtra("businessType", businessType);
        deviceAddDialogIntent.putExtra("protocol", protocol);
        deviceAddDialogIntent.putExtra("serviceType", serviceType);
        deviceAddDialogIntent.putExtra("sn", deviceIp);
        putBleOrApMac(deviceAddDialogIntent);
        if (DeviceUtils.isSpeakerDevice(productId)) {
            ActivityTaskManager.getInstance().popActivity(this);
        }
        ActivityStarter.startActivity(this, deviceAddDialogIntent);
        ActivityTaskManager.getInstance().updateLastPushActivityTime();
        exitActivity();
    }

    // 将bleOrApMac参数设置为intent
    public final void putBleOrApMac(Intent intent) {
        if (DeviceUtils.isSpeakerDevice(productId)) {
            intent.putExtra("bleMac", bleOrApMac);
            ActivityTaskManager.getInstance().popAllActivity();
        } else {
            intent.putExtra("apMac", bleOrApMac);
        }
    }

    /**
     * Unlike onCancelClicked, this sends no broadcast and schedules no speaker prompt.
     */
    @Override
    public void onNoBiCancelClicked() {
        exitActivity();
        stopNan();
    }

    /**
     * Reports OK to near-range listeners. For speakers it also schedules a prompt runnable keyed
     * by product id and sn suffix, then exits and releases NAN.
     */
    @Override
    public void onCancelClicked() {
        sendUltraShortDistanceEvent(EVENT_RESULT_OK);
        Log.info(true, TAG, "send Broadcast To UltraShortDistance");
        if (DeviceUtils.isSpeakerDevice(productId)) {
            DevicePromptTimeManager.getInstance().createRunnable(productId,
                SpeakerNetConfigManager.getInstance().getSnSuffix(payload, productId));
        }
        exitActivity();
        stopNan();
    }

    /**
     * Passing a permission to sendBroadcast limits delivery to receivers that hold that
     * permission. The channel is always "wifi_rssi", and the device name comes from the product's
     * template.
     */
    public final void sendUltraShortDistanceEvent(int eventResult) {
        Intent intent =
            IntentLogger.logAndCreateIntent(true, TAG, "sendBroadcastToUltraShortDistance, eventResult = ",
                eventResult);
        intent.putExtra(EXTRA_PACKAGE_NAME, getPackageName());
        intent.putExtra(EXTRA_CHANNEL, "wifi_rssi");
        intent.putExtra(EXTRA_DEVICE_MODULE_ID, productId);
        intent.putExtra(EXTRA_DEVICE_NAME, TemplateUtils.getDeviceNameByProductId(productId));
        intent.putExtra(EXTRA_DEVICE_EVENT_RESULT, eventResult);
        intent.setAction(WIFI_NEAR_FIND_ACTION);
        sendBroadcast(intent, "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM");
    }

    /**
     * handleLocalNanDevice finishes the activity right after this call. The dialog is therefore
     * built on the application context with an overlay window type, so it does not depend on this
     * activity's window. Touching outside it or pressing back does not dismiss it; only the button
     * does.
     */
    private void showWaitNetworkTimeoutDialog() {
        Log.info(true, TAG, "showUltraShortDistanceWaitNetworkTimeoutDialog");
        String msg = getResources()
            .getString(com.huawei.hilink.framework.fa.R.string.add_device_wifi_aware_wait_network_timeout_tip);
        CommCustomDialog timeOutDialog = new CommCustomDialog.Builder(getApplicationContext())
            .setCancelable(true)
            .setMsg(msg)
            .setTextGravity(Gravity.CENTER)
            .setNoTitlePaddingTop(16)
            .setIsCancelButtonCenter(true)
            .setCancelButtonColor(ColorResolver.getColor(getApplicationContext(),
                com.huawei.hilink.framework.fa.R.color.emui_control_highlight))
            .setCancelButtonClickListener(com.huawei.hilink.framework.fa.R.string.hw_common_ui_custom_dialog_btn_i_know,
                (dialog, view, text) -> dismissWaitNetworkTimeoutDialog(dialog, view, text))
            .create();
        timeOutDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        timeOutDialog.setCanceledOnTouchOutside(false);
        timeOutDialog.setCancelable(false);
        timeOutDialog.show();
    }

    /**
     * Static because it needs no activity state; it only dismisses the dialog it is given, if that
     * dialog is not null.
     */
    private static void dismissWaitNetworkTimeoutDialog(Dialog dialog, View view, String text) {
        Log.info(true, TAG, "showUltraShortDistanceWaitNetworkTimeoutDialog cancel");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * A null intent leaves every field unchanged. Missing extras give null strings, false flags,
     * businessType 0, protocol 0 and shareType -1.
     */
    @Override
    public void parseIntent(SafeIntent safeIntent) {
        if (safeIntent == null) {
            return;
        }
        pin = safeIntent.getStringExtra("pin");
        productId = safeIntent.getStringExtra("prodId");
        subModelId = safeIntent.getStringExtra("subModelId");
        // The "apMac" extra is stored in bleOrApMac; putBleOrApMac later chooses the outgoing key.
        bleOrApMac = safeIntent.getStringExtra("apMac");
        payload = safeIntent.getByteArrayExtra("specData");
        bssId = safeIntent.getStringExtra("stationMac");
        deviceId = safeIntent.getStringExtra("deviceId");
        deviceBounded = safeIntent.getBooleanExtra("isDeviceBounded", false);
        reconfigure = safeIntent.getBooleanExtra("isReconfigure", false);
        nanSupported = safeIntent.getBooleanExtra("isNanSupported", false);
        nfcOnlyNeedRegister = safeIntent.getBooleanExtra("isNfcOnlyNeedRegister", false);
        source = safeIntent.getStringExtra("source");
        serviceType = safeIntent.getStringExtra("serviceType");
        businessType = safeIntent.getIntExtra("businessType", 0);
        nanDeviceId = safeIntent.getStringExtra("nanDeviceId");
        nanSessionId = safeIntent.getStringExtra("nanSessionId");
        protocol = safeIntent.getIntExtra("protocol", DEFAULT_PROTOCOL);
        deviceIp = safeIntent.getStringExtra("sn");
        shareType = safeIntent.getIntExtra("guestStrategy", -1);
        code = safeIntent.getStringExtra("code");
        Bundle bundle = safeIntent.getBundleExtra("originIntent");
        if (bundle == null) {
            return;
        }
        Parcelable originIntent = null;
        // Android 13 (TIRAMISU) and later use the typed getParcelable; older versions use the
        // untyped call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            originIntent = bundle.getParcelable("originIntent", Intent.class);
        } else {
            originIntent = bundle.getParcelable("originIntent");
        }
        // serviceIntent is replaced only when the parcel really is an Intent; otherwise it keeps
        // its previous value.
        if (originIntent instanceof Intent) {
            serviceIntent = (Intent)originIntent;
        }
    }

    /**
     * Without a network it shows a toast and leaves the screen as it is. Otherwise it shows
     * progress and updates the product config. On failure it shows a retry button on the UI
     * thread. On success it opens DeviceDetailActivity for the new template type, or
     * FaTemplateActivity otherwise, then exits.
     */
    private void refreshUiAndUpdateTemplate() {
        Log.info(true, TAG, "refreshUiAndUpdateTemplate", "device exist");
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            return;
        }
        setViewVisibilityById(R.id.device_connect_progress_bar, View.VISIBLE);
        TextView nameView = (TextView)findView(R.id.device_discovery_name_tv);
        nameView.setText(R.string.hilinksvc_bluetooth_connecting);
        showNoBiCancelLayout();
        // 下载profile
        TemplateUtil.updateConfig(true, productId, new ResponseCallback() {
            @Override
            public void onRequestFailure(int errorCode, Object response) {
                Log.warn(TAG, "Fail to download, need to retry!");
                runOnUiThread(() -> {
                    nameView.setText(R.string.hilinksvc_download_failed);
                    setViewVisibilityById(R.id.device_connect_progress_bar, View.GONE);
                    setViewVisibilityById(R.id.device_discovery_btn_slip_view, View.VISIBLE);
                    setViewVisibility(configButton, View.VISIBLE);
                    configButton.setText(R.string.hilinksvc_download_retry);
                });
            }

            @Override
            public void onRequestSuccess(int resultCode, Object response) {
                Log.info(TAG, "Download success!");
                Intent templateActivityIntent = new Intent();
                if (TemplateUtil.isDealNewTemplate(productId)) {
                    templateActivityIntent.setClass(WifiDeviceDiscoveryDialogActivity.this, DeviceDetailActivity.class);
                } else {
                    templateActivityIntent.setClass(WifiDeviceDiscoveryDialogActivity.this, FaTemplateActivity.class);
                }
                templateActivityIntent.putExtra("prodId", productId);
                templateActivityIntent.putExtra("deviceId", deviceId);
                templateActivityIntent.putExtra("apMac", bleOrApMac);
                ActivityStarter.startActivity(WifiDeviceDiscoveryDialogActivity.this, templateActivityIntent);
                ActivityTaskManager.getInstance().updateLastPushActivityTime();
                exitActivity();
            }
        });
    }

    /**
     * Removes any pending MODE_THREE before posting a new one, so calling it again restarts the 60
     * s countdown.
     */
    public final void startSpeakerDialogTimer() {
        if (handler != null) {
            Log.info(true, TAG, "[SPEAKER] cancel dialog timer start");
            handler.removeMessages(MODE_THREE);
            handler.sendEmptyMessageDelayed(MODE_THREE, SPEAKER_DIALOG_TIMEOUT_MS);
        }
    }

    /**
     * Replaces the regular button row with the alternate layout, in which only the cancel button
     * is visible.
     */
    public final void showNoBiCancelLayout() {
        setViewVisibility(buttonLayout, View.GONE);
        setViewVisibilityById(R.id.button_no_bi_layout, View.VISIBLE);
        setViewVisibilityById(R.id.device_discovery_no_bi_btn_slip_view, View.GONE);
        setViewVisibilityById(R.id.device_discovery_no_bi_config_btn, View.GONE);
        setViewVisibilityById(R.id.device_discovery_no_bi_cancel_btn, View.VISIBLE);
    }

    /**
     * findView results may be null; setViewVisibility ignores a null view instead of throwing.
     */
    public final void setViewVisibilityById(int id, int visible) {
        setViewVisibility(findView(id), visible);
    }

    public final void setViewVisibility(View view, int visible) {
        if (view == null) {
            return;
        }
        view.setVisibility(visible);
    }

}
