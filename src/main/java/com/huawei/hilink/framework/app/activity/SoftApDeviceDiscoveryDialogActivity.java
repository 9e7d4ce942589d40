/*
 * Moves a newly discovered device from a discovery dialog into network setup, using either a Wi-Fi
 * Aware (NAN) path or a router-based path. parseIntent fills the inherited fields from the
 * launching intent. initContent checks the network and may start a NAN scan, and prepareLogin
 * picks the next screen once the user goes on. NAN is used only when openFailureActivity finds
 * that the launch flag, the phone and the product all allow it. The scan callback and the
 * main-thread handler's two timed messages then set mIsDeviceFound, mIsPointingToDevice and
 * mIsNanConnected. Cancel, back and proceed report their outcome in a permission-guarded
 * broadcast, and the scan is released through stopNan.
 */
package com.huawei.hilink.framework.app.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.huawei.android.net.wifi.WifiManagerEx;
import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.deviceaddui.activity.DeviceAddDialogActivity;
import com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity;
import com.huawei.hilink.framework.deviceaddui.manager.SpeakerHostManager;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.deviceaddui.utils.LocationPermissionUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LottieUtil;
import com.huawei.hilink.framework.deviceaddui.utils.WifiUtils;
import com.huawei.hilink.framework.fa.utils.FastJsonUtils;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.fa.view.BaseCustomDialog;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.template.activity.FaTemplateActivity;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceScanEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.DeviceScanResultInfo;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

/**
 * Extends BaseDeviceDiscoveryDialogActivity; its fields productId, subModelId, deviceType,
 * deviceId, userId, accountId, certificateData and connectFlag hold the launch data that
 * parseIntent sets and the later screens receive.
 */
public class SoftApDeviceDiscoveryDialogActivity extends BaseDeviceDiscoveryDialogActivity {
    /**
     * Values for the "businessType" extra, which is passed on unchanged to the next activity;
     * BUSINESS_TYPE_NONE is the default when the extra is absent.
     */
    public static final int BUSINESS_TYPE_WHOLE_HOME_AP = 2;

    public static final int BUSINESS_TYPE_SECURITY_AP = 1;

    public static final int BUSINESS_TYPE_NONE = 0;

    /**
     * A NAN type equal to this from TemplateUtils means the product has no NAN support, so
     * isWifiNanSupported returns false.
     */
    public static final int NAN_TYPE_NONE = 0;

    /**
     * Extra keys of the near-find broadcast built in sendBroadcastToUltraShortDistance.
     */
    public static final String CHANNEL = "CHANNEL";

    public static final String DEVICE_NAME = "DEVICE_NAME";

    public static final String DEVICE_MODULE_ID = "DEVICE_MODULE_ID";

    public static final String PACKAGE_NAME = "PACKAGE_NAME";

    public static final String DEVICE_EVENT_RESULT = "DEVICE_EVENT_RESULT";

    public static final String NEAR_FIND_ACTION = "com.huawei.intent.action.wifi_near_find";

    public static final String TAG = SoftApDeviceDiscoveryDialogActivity.class.getSimpleName();

    /**
     * Extra key and reason values of ACTION_CLOSE_SYSTEM_DIALOGS checked in mReceiver; only these
     * two reasons count as a user cancel.
     */
    public static final String REASON = "reason";

    public static final String HOME_KEY = "homekey";

    public static final String RECENTAPPS = "recentapps";

    /**
     * Values for DEVICE_EVENT_RESULT. 0 is sent by onCancel after a device was found, 1 at the
     * start of prepareLogin, and 2 on back press or on leaving by home or recent apps.
     */
    public static final int WIFI_NEAR_FIND_CANCELED = 0;

    public static final int WIFI_NEAR_FIND_FINISHED = 1;

    public static final int WIFI_NEAR_FIND_USER_CANCELED = 2;

    /**
     * Message codes for mHandler. NAN_TIMEOUT_MSG ends the pointing wait, and NO_FOUND_TIMEOUT_MSG
     * marks a found NAN device as expired.
     */
    public static final int NAN_TIMEOUT_MSG = 0x01;

    public static final int NO_FOUND_TIMEOUT_MSG = 0x02;

    public static final int WIFI_AWARE_INFO_TYPE = 2;

    /**
     * Used as Handler delays in milliseconds. 90 * 1000 = 90 000 ms (90 s) runs from a NAN device
     * being found until NO_FOUND_TIMEOUT_MSG fires.
     */
    public static final int NAN_DEVICE_EXPIRE_TIME = 90 * 1000;

    /**
     * 10 * 1000 = 10 000 ms (10 s) is the wait for a scan result while the user is pointing the
     * phone at the device.
     */
    public static final int NAN_DEVICE_TIMEOUT = 10 * 1000;

    /**
     * Written into the JSON scan request by shouldShowDialog; NAN_DEVICE_SCAN_TYPE is 1 << 3,
     * which equals 8.
     */
    public static final int NAN_DEVICE_SCAN_TIME = 10;

    public static final int NAN_DEVICE_SCAN_TIMEOUT = 100;

    public static final int NAN_DEVICE_SCAN_TYPE = (1 << 3);

    public static final int DIALOG_NO_TITLE_PADDING_TOP = 16;

    /**
     * Substring looked for in the product's net config type; a match sends setup straight to
     * DeviceAddDialogActivity with an empty password.
     */
    public static final String NAN_NET_CONFIG_TYPE = "noRouter";

    public static final String[] LOCATION_PERMISSION_NAME = new String[]{
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Guards mIsNanScanning so a scan start and the stopNan calls from cancel, back, timeout and
     * destroy cannot interleave. Together with the flag, it makes releaseNan run once per started
     * scan.
     */
    public final Object mNanMutex = new Object();

    public LocationPermissionUtils mLocationPermissionUtils;

    public boolean showLoadingAnimation;

    public boolean isReconfigure;

    /**
     * Set in onDestroy and read by the scan callback, which drops any result arriving after the
     * activity is gone.
     */
    public boolean mIsDestroyed = false;

    /**
     * Written only under mNanMutex; it is true from startNanScan until the first stopNan that
     * follows.
     */
    public volatile boolean mIsNanScanning = false;

    /**
     * Ids from the last matching scan result. They are passed to WifiSettingDialogActivity and
     * used by prepareLogin to disconnect the NAN channel.
     */
    public String mNanDeviceId;

    public String mNanSessionId;

    public String source;

    public int businessType;

    /**
     * Set by the scan callback; it decides whether onCancel broadcasts and which branch
     * prepareLogin takes.
     */
    public boolean mIsDeviceFound = false;

    /**
     * Set by prepareLogin when the user goes on before any device was found. A later scan result
     * then opens Wi-Fi settings directly, the 10 s timeout falls back to account setup, and
     * "nanIsIdentified" is sent as false.
     */
    public boolean mIsPointingToDevice = false;

    /**
     * Set true only by NO_FOUND_TIMEOUT_MSG, 90 s after a device was found. prepareLogin then
     * disconnects the NAN channel and shows the timeout dialog instead of opening Wi-Fi settings.
     */
    public boolean mIsNanConnected = false;

    /**
     * Registered in onCreate and unregistered in onDestroy. It turns leaving the dialog by home or
     * recent apps into a user-cancel broadcast.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = new SafeIntent(intent).getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(REASON);
                Log.info(true, TAG, " onReceive reason = ", reason);
                if (TextUtils.equals(reason, HOME_KEY) || TextUtils.equals(reason, RECENTAPPS)) {
                    sendBroadcastToUltraShortDistance(WIFI_NEAR_FIND_USER_CANCELED);
                }
            }
        }
    };

    /**
     * Bound to the main looper, so timeouts run on the UI thread next to the view code; onDestroy
     * clears every pending message.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            boolean isProcessLogin = true;
            Log.info(isProcessLogin, TAG, "handleMessage msg ", msg.what);
            if (msg.what == NAN_TIMEOUT_MSG) {
                handleNanTimeout();
                return;
            }
            if (msg.what == NO_FOUND_TIMEOUT_MSG) {
                // Example: a device is found at t = 0, so this runs at t = 90 s, and a
                // prepareLogin after that takes the timeout-dialog branch.
                mIsNanConnected = true;
            }
        }
    };

    /**
     * Given to the location helper in the constructor. It makes the same choice as initContent: a
     * NAN scan when NAN is allowed, otherwise Wi-Fi and account setup through
     * registerAccountReceiver.
     */
    public BaseCallback<Integer> mLoginCallback = new BaseCallback<Integer>() {
        @Override
        public void onResult(int resultCode, String message, Integer info) {
            if (openFailureActivity()) {
                startNanScan();
            } else {
                registerAccountReceiver();
            }
        }
    };

    /**
     * Also given to the helper; it shows the location permission prompt with the title and reason
     * strings, and does nothing if no helper exists.
     */
    public BaseCallback<Integer> mShowDialogCallback = new BaseCallback<Integer>() {
        @Override
        public void onResult(int resultCode, String resultDesc, Integer info) {
            if (mLocationPermissionUtils == null) {
                return;
            }
            LocationPermissionUtils locationPermission = mLocationPermissionUtils;
            Resources resources = getResources();
            int titleResId = R.string.app_permission_content_location_title;
            String titleStr = resources.getString(titleResId);
            Resources resources2 = getResources();
            int contentResId = R.string.app_permission_content_location_reason;
            String contentStr = resources2.getString(contentResId);
            locationPermission.showLocationPermissionPrompt(titleStr, contentStr);
        }
    };

    /**
     * Builds the location helper with both callbacks, so permission and location results come back
     * into this activity's flow.
     */
    public SoftApDeviceDiscoveryDialogActivity() {
        this.mLocationPermissionUtils =
            new LocationPermissionUtils(this, mLoginCallback, mShowDialogCallback);
    }

    /**
     * Maps extras onto the inherited fields by key rather than by name: "apMac" to deviceType,
     * "pin" to deviceId, "stationMac" to userId, "deviceId" to accountId, "specData" to
     * certificateData, "isNanSupported" to connectFlag. Missing booleans read as false, and a null
     * intent leaves every field unset.
     */
    @Override
    public void parseIntent(SafeIntent extras) {
        if (extras == null) {
            return;
        }
        this.productId = extras.getStringExtra("prodId");
        this.subModelId = extras.getStringExtra("subModelId");
        this.deviceType = extras.getStringExtra("apMac");
        this.deviceId = extras.getStringExtra("pin");
        this.certificateData = extras.getByteArrayExtra("specData");
        this.userId = extras.getStringExtra("stationMac");
        this.accountId = extras.getStringExtra("deviceId");
        this.showLoadingAnimation = extras.getBooleanExtra("showLoadingAnimation", false);
        this.isReconfigure = extras.getBooleanExtra("isReconfigure", false);
        this.connectFlag = extras.getBooleanExtra("isNanSupported", false);
        this.source = extras.getStringExtra("source");
        this.businessType = extras.getIntExtra("businessType", BUSINESS_TYPE_NONE);
    }

    @Override
    public void initContent() {
        // Without a network, only the toast is shown: no template download and no scan start.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            return;
        }
        // When showLoadingAnimation is set, refreshUiAndUpdateTemplate and finishWithTransition
        // are started, and the rest of this method is skipped.
        if (this.showLoadingAnimation) {
            refreshUiAndUpdateTemplate();
            finishWithTransition();
            return;
        }
        // Reconfiguring changes only the title text; the rest of the flow is the same.
        if (this.isReconfigure) {
            TextView disconverNameTv = findViewById(R.id.device_discovery_name_tv);
            disconverNameTv.setText(R.string.deviceadd_ui_sdk_device_reset);
        }
        // The template download runs in the background, and its result is only logged.
        downloadTemplateProfile();
        // A scan starts on open only when NAN is allowed and location is available; otherwise
        // discovery waits for prepareLogin.
        if (openFailureActivity()) {
            handleConnectClick();
        }
    }

    @Override
    public void onCancel() {
        // A cancel is reported only after a device was found. stopNan still releases the scan
        // after finishWithTransition.
        if (this.mIsDeviceFound) {
            sendBroadcastToUltraShortDistance(WIFI_NEAR_FIND_CANCELED);
        } else {
            Log.info(true, TAG, "do not send Broadcast To UltraShortDistance");
        }
        finishWithTransition();
        stopNan();
    }

    @Override
    public void prepareLogin() {
        // FINISHED is broadcast before any branch, so it goes out even when a later step fails.
        sendBroadcastToUltraShortDistance(WIFI_NEAR_FIND_FINISHED);
        // A device already known locally for this product and formatted station MAC reuses its id
        // and opens the template page directly.
        HiLinkDeviceEntity device =
            LauncherServiceUtil.getLocalDevice(this.productId, LauncherServiceUtil.formatMac(this.userId), "");
        if (device != null) {
            this.accountId = device.getDeviceId();
            refreshUiAndUpdateTemplate();
            return;
        }
        if (DeviceUtils.isSpeakerDevice(this.productId)) {
            initViews();
            return;
        }
        // Order of branches: no NAN leads to a location check and then account setup; a found but
        // expired local NAN device leads to a disconnect and the timeout dialog; no device yet
        // leads to pointing mode and a rescan; a device found in time leads to Wi-Fi settings.
        if (!openFailureActivity()) {
            registerHmsLoginCallback();
        } else if (CommonUtils.isLocalNanDevice(this.mNanDeviceId) && this.mIsNanConnected) {
            // The dialog below is built on the application context, so it can stay on screen after
            // finish closes this activity.
            CommonUtils.disconnectNanChannel(this.mNanSessionId, getPackageName());
            showUltraShortDistanceWaitNetworkTimeoutDialog();
            finish();
        } else if (!this.mIsDeviceFound) {
            // Set before the rescan so a result arriving afterwards opens Wi-Fi settings rather
            // than only playing the animation.
            this.mIsPointingToDevice = true;
            // Removing any pending timeout first keeps one 10 s timeout pending if the user goes
            // on more than once.
            this.mHandler.removeMessages(NAN_TIMEOUT_MSG);
            int delay = NAN_DEVICE_TIMEOUT;
            this.mHandler.sendEmptyMessageDelayed(NAN_TIMEOUT_MSG, delay);
            LinearLayout deviceNameLayout = findViewById(R.id.activity_device_name_layout);
            deviceNameLayout.setVisibility(View.GONE);
            TextView stateTv = findViewById(R.id.device_discovery_state_tv);
            stateTv.setText(R.string.hilinksvc_point_to_device);
            stateTv.setVisibility(View.VISIBLE);
            findViewById(R.id.device_discovery_btn_slip_view).setVisibility(View.GONE);
            findViewById(R.id.device_discovery_config_btn).setVisibility(View.GONE);
            String animationUrl = LottieUtil.getNanAnimationUrl(this.productId, LottieUtil.NanAnimationAction.CLOSE_TO);
            loadIconAnimation(animationUrl, true);
            // Calls startNanScan, which issues a new scanDevice request even if one is already
            // running.
            handleConnectClick();
        } else {
            startWifiSettingDialogActivity();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded so the location helper can finish its own flow; nothing happens without a
        // helper.
        if (this.mLocationPermissionUtils == null) {
            return;
        }
        this.mLocationPermissionUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Reports a user cancel, lets the base class handle back, then releases the scan.
        sendBroadcastToUltraShortDistance(WIFI_NEAR_FIND_USER_CANCELED);
        super.onBackPressed();
        stopNan();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(this.mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(this.mReceiver);
        this.mIsDestroyed = true;
        AiLifeCoreServiceManager.getInstance().stop("HiLinkSvc_FaTemplate_getMainHelp", null);
        LauncherServiceUtil.updateWifiAwareRecord(getApplicationContext(), this.deviceType);
        this.mHandler.removeMessages(NAN_TIMEOUT_MSG);
        this.mHandler.removeMessages(NO_FOUND_TIMEOUT_MSG);
        // Clears every remaining message and callback, so no timeout can run after destroy.
        this.mHandler.removeCallbacksAndMessages(null);
        stopNan();
        // Speaker devices are also removed from ActivityTaskManager's tracking.
        if (DeviceUtils.isSpeakerDevice(this.productId)) {
            ActivityTaskManager.getInstance().popActivity(this);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        if (this.mLocationPermissionUtils == null) {
            return;
        }
        this.mLocationPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Scans only when checkLocationAblity returns true; otherwise nothing starts here.
     */
    private void handleConnectClick() {
        boolean locationState = this.mLocationPermissionUtils.checkLocationAblity();
        if (!locationState) {
            return;
        }
        startNanScan();
    }

    /**
     * Same location guard as handleConnectClick, but leads to Wi-Fi and account setup instead of a
     * scan.
     */
    private void registerHmsLoginCallback() {
        boolean locationState = this.mLocationPermissionUtils.checkLocationAblity();
        if (!locationState) {
            return;
        }
        registerAccountReceiver();
    }

    /**
     * Product-level NAN support, read from the template data for the product id.
     */
    private boolean isWifiNanSupported(String productId) {
        int nanType = TemplateUtils.getNanTypeByProductId(productId);
        boolean isNanOn = nanType != NAN_TYPE_NONE;
        Log.info(true, TAG, "isWifiNanSupported nanType:", nanType);
        return isNanOn;
    }

    private void initViews() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            return;
        }
        SpeakerHostManager.getInstance().downloadSpeakerDomainFile(new ResponseCallback() {
            @Override
            public void onRequestFailure(int errorCode, Object callbackMsg) {
                Log.warn(true, TAG, "[SPEAKER] downloadSpeakerDomainFile onRequestFailure");
            }

            @Override
            public void onRequestSuccess(int statusCode, Object callbackMsg) {
                int successCode = 200;
                if (statusCode == successCode) {
                    Log.info(true, TAG, "[SPEAKER] downloadSpeakerDomainFile onRequestSuccess");
                    registerHmsLoginCallback();
                } else {
                    Log.warn(true, TAG, "[SPEAKER] downloadSpeakerDomainFile onRequestFailure");
                }
            }
        });
    }

    /**
     * Supported when the returned array is non-empty and its first byte is 1 or 2. For example {1}
     * gives true, {0} gives false, and a null or empty array gives false.
     */
    private boolean isPhoneSupportNan() {
        boolean isPhoneSupportNan = false;
        byte[] array = WifiManagerEx.getWifiAwareInfo(getApplicationContext(), 0x02, null);
        int statusCode = 1;
        if (array == null || array.length == 0) {
            return false;
        }
        if (array[0] == statusCode || array[0] == 2) {
            isPhoneSupportNan = true;
        }
        Log.info(true, TAG, "isPhoneSupportNan:", isPhoneSupportNan);
        return isPhoneSupportNan;
    }

    /**
     * Returns whether the NAN path may be used: the launch flag, the phone and the product must
     * all allow it. Checks short-circuit in order, so a false connectFlag returns false without
     * querying the phone.
     */
    private boolean openFailureActivity() {
        if (!this.connectFlag) {
            Log.info(true, TAG, "device does not Support nan");
            return false;
        }
        if (!isPhoneSupportNan()) {
            Log.info(true, TAG, "phone does not Support nan");
            return false;
        }
        return isWifiNanSupported(this.productId);
    }

    /**
     * Shows a connecting state, then updates the template. Success opens FaTemplateActivity, and
     * failure turns the config button into a retry.
     */
    private void refreshUiAndUpdateTemplate() {
        boolean isProcessContent = true;
        Log.info(isProcessContent, TAG, "refreshUiAndUpdateTemplate", "device exist");
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            return;
        }
        // Views are captured as finals so the download callback can restore them.
        final HwProgressBar progressBar = findViewById(R.id.device_connect_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        final TextView nameTextView = findViewById(R.id.device_discovery_name_tv);
        nameTextView.setText(R.string.hilinksvc_bluetooth_connecting);
        final View slipView = findViewById(R.id.device_discovery_btn_slip_view);
        slipView.setVisibility(View.GONE);
        final Button configButton = findViewById(R.id.device_discovery_config_btn);
        configButton.setVisibility(View.GONE);
        TemplateUtil.updateTemplateProfile(isProcessContent, this.productId, new ResponseCallback() {
            @Override
            public void onRequestFailure(int errorCode, Object callbackMsg) {
                Log.warn(TAG, "Fail to download, need to retry!");
                // Posted with runOnUiThread so the views change on the main thread, whichever
                // thread reports the failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        nameTextView.setText(R.string.hilinksvc_download_failed);
                        slipView.setVisibility(View.VISIBLE);
                        configButton.setVisibility(View.VISIBLE);
                        configButton.setText(R.string.hilinksvc_download_retry);
                    }
                });
            }

            @Override
            public void onRequestSuccess(int statusCode, Object callbackMsg) {
                Log.info(TAG, "Download success!");
                // FaTemplateActivity receives the product id, accountId as "deviceId", and
                // deviceType as "apMac".
                Intent intent = new Intent();
                intent.setClass(SoftApDeviceDiscoveryDialogActivity.this, FaTemplateActivity.class);
                intent.putExtra("prodId", SoftApDeviceDiscoveryDialogActivity.this.productId);
                intent.putExtra("deviceId", SoftApDeviceDiscoveryDialogActivity.this.accountId);
                String key = "apMac";
                intent.putExtra(key, SoftApDeviceDiscoveryDialogActivity.this.deviceType);
                startActivity(intent);
                finishWithTransition();
            }
        });
    }

    /**
     * A null help entity or an empty type gives false. Otherwise a substring match decides: for
     * example "softAp,noRouter" gives true.
     */
    private boolean isNoRouterNetConfig(String productId) {
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, "mainHelpEntity is null");
            return false;
        }
        String netConfigType = mainHelpEntity.getNetConfigType();
        if (TextUtils.isEmpty(netConfigType)) {
            return false;
        }
        return netConfigType.contains(NAN_NET_CONFIG_TYPE);
    }

    /**
     * Reads the current SSID without quotes and chooses the next screen. A no-router product
     * always gets DeviceAddDialogActivity with an empty password; otherwise the cipher is tried
     * before falling back to Wi-Fi settings.
     */
    private void registerAccountReceiver() {
        String origSsid = WifiUtils.getCurrentSsid(getApplicationContext());
        String ssid = WifiUtils.replaceQuotation(origSsid, "");
        boolean isSupportEmui = WifiUtils.isSupportForEmui(getApplicationContext(), ssid);
        boolean isSupport5G = DeviceUtils.isSupportWifiCapacity5G(this.productId);
        // Handed to canGetWifiCipherByEmui, and its text is sent as the password only when that
        // call returns true.
        StringBuilder wifiCipher = new StringBuilder();
        Log.info(true, TAG, "[SPEAKER] onConnectButtonClick wifi ", CommonLibUtil.fuzzyData(ssid), ", isSupportEmui ",
            isSupportEmui, ", isSupport5G ", isSupport5G);
        if (isNoRouterNetConfig(this.productId)) {
            startDeviceAddDialog(ssid, "");
        } else if ((isSupportEmui || isSupport5G) && WifiUtils.canGetWifiCipherByEmui(ssid, wifiCipher)) {
            startDeviceAddDialog(ssid, wifiCipher.toString());
        } else {
            startWifiSettingDialogActivity();
        }
        finishWithTransition();
    }

    /**
     * Passes the Wi-Fi name and password together with the launch data; the MAC extra key depends
     * on the device kind.
     */
    private void startDeviceAddDialog(String wifiSsid, String wifiPwd) {
        Log.info(true, TAG, "startDeviceAddDialogActivity");
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), DeviceAddDialogActivity.class.getName());
        intent.putExtra("prodId", this.productId);
        intent.putExtra("subModelId", this.subModelId);
        intent.putExtra("specData", this.certificateData);
        intent.putExtra("pin", this.deviceId);
        intent.putExtra("wifiname", wifiSsid);
        intent.putExtra("wifipwd", wifiPwd);
        intent.putExtra("source", this.source);
        intent.putExtra("businessType", this.businessType);
        putMacExtra(intent);
        startActivity(intent);
        finishWithTransition();
    }

    /**
     * "nanIsIdentified" is true when the device was found without pointing mode, and false when it
     * was found after the user pointed at it.
     */
    private void startWifiSettingDialogActivity() {
        Log.info(true, TAG, "startWifiSettingDialogActivity");
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), WifiSettingDialogActivity.class.getName());
        intent.putExtra("prodId", this.productId);
        intent.putExtra("subModelId", this.subModelId);
        intent.putExtra("pin", this.deviceId);
        intent.putExtra("specData", this.certificateData);
        intent.putExtra("nanDeviceId", this.mNanDeviceId);
        intent.putExtra("nanSessionId", this.mNanSessionId);
        intent.putExtra("nanIsIdentified", !this.mIsPointingToDevice);
        intent.putExtra("source", this.source);
        intent.putExtra("businessType", this.businessType);
        putMacExtra(intent);
        startActivity(intent);
        finishWithTransition();
    }

    private void putMacExtra(Intent intent) {
        // Speaker devices are addressed by their BLE MAC, others by their AP MAC
        if (DeviceUtils.isSpeakerDevice(this.productId)) {
            intent.putExtra("bleMac", this.deviceType);
            // For speakers, every tracked activity is popped before the caller starts the next
            // one.
            ActivityTaskManager.getInstance().popAllActivity();
        } else {
            intent.putExtra("apMac", this.deviceType);
        }
    }

    /**
     * The flag is set under the lock before the scan request, so a stopNan during the pending scan
     * still releases it.
     */
    private void startNanScan() {
        Log.info(true, TAG, "startNan");
        synchronized (this.mNanMutex) {
            this.mIsNanScanning = true;
            shouldShowDialog();
        }
    }

    private void showUltraShortDistanceWaitNetworkTimeoutDialog() {
        Log.info(true, TAG, "showUltraShortDistanceWaitNetworkTimeoutDialog");
        String title = getResources().getString(R.string.add_device_wifi_aware_wait_network_timeout_tip);
        CommCustomDialog waitNetworkTimeout =
            new CommCustomDialog.Builder(getApplicationContext()).setCancelable(true).setMsg(title).setTextGravity(
                Gravity.CENTER).setNoTitlePaddingTop(DIALOG_NO_TITLE_PADDING_TOP).setIsCancelButtonCenter(true)
                .setCancelButtonColor(
                ContextCompat.getColor(getApplicationContext(), R.color.emui_control_highlight)).setCancelButtonClickListener(
                R.string.hw_common_ui_custom_dialog_btn_i_know, new BaseCustomDialog.OnButtonClickListener() {
                    @Override
                    public void buttonClick(Dialog dialog, View v, String viewKey) {
                        Log.info(true, TAG, "showUltraShortDistanceWaitNetworkTimeoutDialog cancel");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).create();
        // The overlay window type lets this application-context dialog show outside the activity
        // that prepareLogin finishes right after.
        waitNetworkTimeout.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        waitNetworkTimeout.setCanceledOnTouchOutside(false);
        // Overrides the builder's setCancelable(true), so only the button closes the dialog.
        waitNetworkTimeout.setCancelable(false);
        waitNetworkTimeout.show();
    }

    private void stopNan() {
        Log.info(true, TAG, "stopNan");
        // Returns without releasing when no scan is running, so repeated calls from onCancel,
        // onBackPressed, handleNanTimeout and onDestroy release once.
        synchronized (this.mNanMutex) {
            if (!this.mIsNanScanning) {
                return;
            }
            this.mIsNanScanning = false;
            DeviceAddApi.releaseNan(getPackageName());
        }
    }

    private void downloadTemplateProfile() {
        // Speaker devices skip the template download; for others the result is only logged.
        if (DeviceUtils.isSpeakerDevice(this.productId)) {
            return;
        }
        TemplateUtil.updateTemplateProfile(true, this.productId, new ResponseCallback() {
            @Override
            public void onRequestFailure(int errorCode, Object callbackMsg) {
                Log.warn(true, TAG, "downloadTemplateProfile fail productId =",
                    SoftApDeviceDiscoveryDialogActivity.this.productId);
            }

            @Override
            public void onRequestSuccess(int statusCode, Object callbackMsg) {
                Log.info(true, TAG, "downloadTemplateProfile success productId =",
                    SoftApDeviceDiscoveryDialogActivity.this.productId);
            }
        });
    }

    // No NAN device was found in time while pointing to the device: fall back to the normal flow
    private void handleNanTimeout() {
        // Falls back to account setup only in pointing mode; the scan is stopped in either case.
        if (this.mIsPointingToDevice) {
            registerHmsLoginCallback();
        }
        stopNan();
    }

    /**
     * Starts the NAN device scan: the request is built as JSON and the result is handled in the
     * callback.
     */
    private void shouldShowDialog() {
        Log.info(true, TAG, "discoverNanDeivce");
        DeviceScanEntity deviceScanEntity = new DeviceScanEntity();
        deviceScanEntity.setScanType(NAN_DEVICE_SCAN_TYPE);
        deviceScanEntity.setScanTime(NAN_DEVICE_SCAN_TIME);
        int nanDeviceTime = NAN_DEVICE_SCAN_TIMEOUT;
        deviceScanEntity.setTimeout(nanDeviceTime);
        String deviceInfo = JSON.toJSONString(deviceScanEntity);
        DeviceAddApi.scanDevice(deviceInfo, getPackageName(), new BaseCallback<String>() {
            @Override
            public void onResult(int resultCode, String resultDesc, String info) {
                // Results are dropped in order on an error code, an unparsable body, a different
                // product id, or a destroyed activity; none of these set mIsDeviceFound.
                if (resultCode != 0) {
                    Log.warn(true, TAG, "scan nan device fail ", resultCode);
                    return;
                }
                DeviceScanResultInfo deviceScanResultInfo = FastJsonUtils.parseObject(info, DeviceScanResultInfo.class);
                if (deviceScanResultInfo == null) {
                    Log.warn(true, TAG, "scan nan device deviceScanResultInfo is null");
                    return;
                }
                if (!TextUtils.equals(deviceScanResultInfo.getProductId(), productId)) {
                    Log.warn(true, TAG, "scan nan device productId not equal ",
                        deviceScanResultInfo.getProductId());
                    return;
                }
                if (SoftApDeviceDiscoveryDialogActivity.this.mIsDestroyed) {
                    Log.warn(true, TAG, "scan nan device scan canceled",
                        deviceScanResultInfo.getProductId());
                    return;
                }
                mNanDeviceId = deviceScanResultInfo.getDeviceId();
                mNanSessionId = deviceScanResultInfo.getSessionId();
                // Cancels the 10 s pointing timeout and starts the 90 s expiry for this device.
                mHandler.removeMessages(NAN_TIMEOUT_MSG);
                int delay = NAN_DEVICE_EXPIRE_TIME;
                mHandler.sendEmptyMessageDelayed(NO_FOUND_TIMEOUT_MSG, delay);
                mIsDeviceFound = true;
                // Without pointing mode only the notification animation plays, and the user's next
                // step goes through prepareLogin. In pointing mode the user has already gone on,
                // so Wi-Fi settings open at once.
                if (!mIsPointingToDevice) {
                    loadIconAnimation(
                            LottieUtil.getNanAnimationUrl(productId,
                                    LottieUtil.NanAnimationAction.NOTIFICATION), false);
                } else {
                    startWifiSettingDialogActivity();
                    finish();
                }
            }
        });
    }

    private void sendBroadcastToUltraShortDistance(int eventResult) {
        Log.info(true, TAG, "sendBroadcastToUltraShortDistance");
        Intent intent = new Intent();
        intent.putExtra(PACKAGE_NAME, getPackageName());
        intent.putExtra(CHANNEL, "wifi_rssi");
        intent.putExtra(DEVICE_MODULE_ID, this.productId);
        String deviceName = TemplateUtils.getDeviceNameByProductId(this.productId);
        intent.putExtra(DEVICE_NAME, deviceName);
        intent.putExtra(DEVICE_EVENT_RESULT, eventResult);
        intent.setAction(NEAR_FIND_ACTION);
        // sendBroadcast with a receiver permission delivers only to receivers that hold this
        // permission.
        String permission = "huawei.android.permission.HW_SIGNATURE_OR_SYSTEM";
        sendBroadcast(intent, permission);
    }
}
