/*
 * Drives a short-lived screen that takes a device-discovery launch intent from an NFC, BT or
 * BT_ICONNECT source, decides where to send the user, hands off to an ability, a connect-Wi-Fi
 * page or a dialog activity, and then finishes. onCreate parses the intent into a
 * DeviceDiscoveredInfo and a forwarding Intent. initActivityUi checks member control, and
 * startProcess checks Wi-Fi, location and permission, then starts a login, an optional NAN scan
 * and a delayed animation timeout. Login, strategy and scan results arrive on callbacks that post
 * messages to a static handler on a background HandlerThread, so most decisions run there. The
 * timeout, a late scan result and the strategy result all lead toward jumpToFa, and isJumped
 * (under STATE_LOCK), isStrategyReady and isNfcStatusBound decide which of them may still act.
 */
package com.huawei.hilink.framework.fa.thirdparty.media;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.huawei.hilink.framework.deviceaddui.activity.FaDiscoveryDialogActivity;
import com.huawei.hilink.framework.deviceaddui.activity.GuestStrategyAlertDialogActivity;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.deviceaddui.utils.WifiUtils;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.activity.FaConnectWifiActivity;
import com.huawei.hilink.framework.fa.thirdparty.media.entity.DeviceDiscoveredInfo;
import com.huawei.hilink.framework.fa.thirdparty.media.entity.ServiceContentEntity;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.fa.view.BaseCustomDialog;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.PermissionManager;
import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginInfo;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.hilink.framework.iotplatform.hms.StaticHandler;
import com.huawei.hilink.framework.iotplatform.utils.AdaptationUtils;
import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddBleDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddDeviceInfo;
import com.huawei.hilink.framework.kit.entity.model.WifiInfoEntityModel;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceScanEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.OhsDeviceControlStrategy;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.PolicyRequestEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import unnamed.AbilityUtils;
import unnamed.ActivityStarter;
import unnamed.ColorResolver;
import unnamed.DeviceConnectReporter;
import unnamed.DeviceEnvironment;
import unnamed.DeviceSessionInfo;
import unnamed.HwSystemProps;
import unnamed.JsonUtils;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * fa nfc activity
 *
 */
public class FaNfcActivity extends BaseActivity {
    public static final String TAG64 = "FaNfcActivity";

    /**
     * Keys under which fillDeviceInfoFromBundle and parseIntentDeviceInfo read values from the
     * ExtraInfo bundle or the launch intent; KEY_TAG_UID_LOWER is instead the extra of the
     * forwarding intent that carries the same tag id bytes.
     */
    public static final String KEY_TAG_UID = "TagUid";
    public static final String KEY_WIFI_SSID = "WiFiSSID";
    public static final String KEY_WIFI_PASSWORD = "PassWord";
    public static final String KEY_DEVICE_INFO = "DeviceInfo";
    public static final String KEY_SOURCE = "Source";
    public static final String KEY_SERVICE_TYPE = "serviceType";
    public static final String KEY_TAG_UID_LOWER = "tagUid";
    public static final String KEY_AP_MAC = "ApMac";
    /**
     * Sent as the nanSessionId extra by jumpToFa when there is no scan result or its session id is
     * empty.
     */
    public static final String NAN_DEVICE_NOT_FOUND_VALUE = "NAN_DEVICE_NOT_FOUND";
    public static final String KEY_NAN_SESSION_ID = "nanSessionId";
    public static final String KEY_IS_BOUND = "isBound";
    /**
     * Strings handed to the connect reporter as the success error code and as device status
     * values.
     */
    public static final String RESULT_SUCCESS = "success";
    public static final String STATUS_WAIT_CONFIG = "waitConfig";
    public static final String STATUS_CONFIGED = "configed";
    /**
     * The ExtraInfo bundle holds the protocol id as a one-byte array under this key, and the same
     * name is reused when the id is forwarded as an int extra.
     */
    public static final String KEY_PROTOCOL_ID = "ProtocolID";
    public static final String KEY_EXTRA_INFO = "ExtraInfo";
    /**
     * Used both as the bundle key read in fillDeviceInfoFromBundle and as the key inside the
     * businessInfo Bundle built by buildNfcIntent.
     */
    public static final String BUSINESS_INFO_KEY = "91";
    public static final String KEY_SN = "SNCode";
    public static final String KEY_WIFI_MAC = "WiFiMacAddress";
    public static final String KEY_BLE_MAC = "MacAddress";

    /**
     * Request codes that route results back through onRequestPermissionsResult and
     * onActivityResult.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 3000;
    public static final int REQUEST_APP_SETTINGS_PERMISSION = 3001;
    public static final int REQUEST_LOCATION_SWITCH = 3002;

    /**
     * Message what values handled by FaNfcActivityHandler; MSG_ANIMATION_TIMEOUT is the one that
     * is repeatedly removed and re-posted to restart the wait.
     */
    public static final int MSG_NFC_STRATEGY = 5;
    public static final int MSG_HMS_LOGIN_FINISH = 4;
    public static final int EVENT_ID_3 = 3;
    public static final int MSG_ANIMATION_TIMEOUT = 0;
    /**
     * Animation timeout delays in milliseconds: 3200 while a NAN scan may run or after Wi-Fi was
     * switched on, 1200 for the plain path or after a permission grant, and 200 for protocol id 6.
     */
    public static final int DELAY_MS_LONG = 3200;
    public static final int DELAY_MS_MEDIUM = 1200;
    public static final int DELAY_MS_SHORT = 200;
    /**
     * Marks a protocol id that was absent or not exactly one byte long; as a byte it equals -1.
     */
    public static final byte PROTOCOL_ID_INVALID = -1;
    public static final int EVENT_ID_NONE = 0;
    /**
     * getEventIdFromSource shifts the unsigned protocol byte right by this amount, so the event id
     * is the upper six bits of the byte.
     */
    public static final int EVENT_ID_SHIFT = 2;
    public static final int BYTE_MASK_UNSIGNED = 255;
    public static final int MSG_NFC_STATUS_BOUND = 1;
    public static final int MSG_SCAN_NAN_DEVICE = 2;
    public static final int DEVICE_INFO_LENGTH = 5;
    public static final int SUB_PRODUCT_ID_INDEX = 4;
    public static final int MSG_REQUEST_OHS_MAIN_SRV = 6;
    /**
     * businessPolicy values acted on by executeOhsDeviceControlStrategy; any other value goes
     * straight to jumpToFa.
     */
    public static final int BUSINESS_POLICY_ALERT = 2;
    public static final int BUSINESS_POLICY_DENY = 3;
    public static final int BUSINESS_POLICY_DISCARD = 4;
    /**
     * getRegister() value of the strategy that marks the device as bound.
     */
    public static final int REGISTER_BOUND = 1;
    /**
     * Thresholds compared against getEmuiVersion(): 25 or more enables the NAN timing branch in
     * startProcess, and 27 or more routes jumps through FaDiscoveryDialogActivity.
     */
    public static final int ANDROID_SDK_25 = 25;
    public static final int ANDROID_SDK_27 = 27;
    /**
     * Header bytes of the BLE custom data built by buildBleCustomData, laid out as [23, 1,
     * protocolId, 20, 2]; 20 is also the only serial length, in characters, that is accepted.
     */
    public static final int LLV_LENGTH_VERSION = 23;
    public static final int LLV_TAG = 1;
    public static final int LLV_SN_LENGTH = 20;
    public static final int LLV_SN_TAG = 2;
    /**
     * isInterruptMemberEvent keeps only the low two bits of the protocol id as the member status.
     */
    public static final int MEMBER_STATUS_MASK = 3;

    /**
     * Protocol ids, compared as unsigned values, for which an NFC source needs Wi-Fi switched on.
     */
    public static final Set<Integer> NFC_PROTOCOL_IDS = new HashSet<>(
        Arrays.asList(0x00, 0x01, 0x06, 0x07, 0x09));
    /**
     * Event ids for which a BT or BT_ICONNECT source needs Wi-Fi switched on.
     */
    public static final Set<Integer> BLE_EVENT_IDS =
        new HashSet<>(Arrays.asList(0x01, EVENT_ID_3));
    /**
     * Static, so it is shared by every instance; it guards only the reads and writes of isJumped.
     */
    public static final Object STATE_LOCK = new Object();
    /**
     * Serial copied from the discovered info in parseIntent; used for local device lookups, the
     * strategy request and the guest alert extras.
     */
    public String sn;
    /**
     * Set true by jumpToFaAbility just before launching; late scan and strategy results check it
     * so that no second jump follows.
     */
    public boolean isJumped;
    /**
     * Becomes true only when a strategy response carries REGISTER_BOUND; startProcess and
     * clearAllCache reset it, and jumpToFa forwards it as the isBound extra.
     */
    public boolean isNfcStatusBound;
    /**
     * Strategy parsed from the server response; while it is null, executeOhsDeviceControlStrategy
     * goes straight to jumpToFa and handleGuestStrategy keeps its earlier values.
     */
    public OhsDeviceControlStrategy ohsStrategy;
    /**
     * Static, and created in onCreate after a successful parse; messages posted here run on the
     * background thread's looper, not on the main thread.
     */
    public static FaNfcActivityHandler handler;
    /**
     * Forwarding intent built in parseIntent and filled with extras as the flow proceeds; this
     * same object is finally launched to an ability, FaConnectWifiActivity or
     * FaDiscoveryDialogActivity.
     */
    public Intent intent;
    public static HandlerThread handlerThread;
    public ServiceContentEntity serviceContent;
    public DeviceDiscoveredInfo deviceDiscoveredInfo;
    /**
     * strategyCode and useStrategy are copied from ohsStrategy in handleGuestStrategy; useStrategy
     * stays -1 when no strategy arrived, which selects the default switch branches.
     */
    public String strategyCode;
    public int useStrategy = -1;
    public long guestLimitTime = 0L;
    /**
     * Set when any strategy result arrives, successful or not, and cleared by clearAllCache;
     * handleAnimationTimeout and handleNfcStatusBound only execute the strategy while it is set.
     */
    public boolean isStrategyReady;
    /**
     * Last NAN scan result; jumpToFa forwards its session id. It stays null when the scan data did
     * not parse.
     */
    public DeviceSessionInfo scanResultInfo;
    public Context appContext;
    /**
     * Set in parseIntent when the protocol id is 9; while it is true, finish() first starts a
     * default Wi-Fi connect. handleConnectWifi and the Wi-Fi dialog's cancel button clear it.
     */
    public boolean connectWifiPending;

    /**
     * Forwards NAN scan completion through a weak reference, so a pending scan does not hold a
     * finished activity; when the activity is gone the result is dropped.
     */
    public static class ScanDeviceCallback implements BaseCallback<String> {
        public final WeakReference<FaNfcActivity> activityRef;

        private ScanDeviceCallback(FaNfcActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(int errCode, String msg, String data) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            Log.info(true, TAG64, "scan nan device finish");
            activityRef.get().onNanScanResult(errCode, data);
        }
    }

    /**
     * Handles the account login result; the access token is stored with FaUtils.setAccessToken
     * before the activity is checked, so it is kept even when the activity is gone, while null
     * info or an empty token ends the flow without a strategy query.
     */
    public static class HmsLoginCallback implements BaseCallback<HmsLoginInfo> {
        public final WeakReference<FaNfcActivity> activityRef;

        private HmsLoginCallback(FaNfcActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(int errCode, String msg, HmsLoginInfo info) {
            if (info == null) {
                Log.warn(true, TAG64, "hms login fail, info in null.");
                return;
            }

            if (TextUtils.isEmpty(info.getAccessToken())) {
                Log.warn(true, TAG64, "hms login success, but at is null.");
                return;
            }
            FaUtils.setAccessToken(info.getAccessToken());

            if (activityRef == null || activityRef.get() == null) {
                Log.warn(true, TAG64, "hms login fail, mWeakContext is null.");
                return;
            }
            // Only this successful path reaches the strategy query, through MSG_HMS_LOGIN_FINISH.
            activityRef.get().handleHmsLoginFinish();
        }
    }

    /**
     * Dispatches the activity's internal messages; StaticHandler hands over the activity with each
     * message, and a null activity or message is ignored.
     */
    public static class FaNfcActivityHandler extends StaticHandler<FaNfcActivity> {
        /**
         * constructor
         *
         * @param context context
         * @param looper looper
         */
        public FaNfcActivityHandler(FaNfcActivity context, Looper looper) {
            super(context, looper);
        }

        @Override
        public void handleMessage(FaNfcActivity context, Message msg) {
            if (context == null || msg == null) {
                Log.warn(TAG64, "object or msg is null !");
                return;
            }
            int msgWhat = msg.what;
            switch (msgWhat) {
                case MSG_ANIMATION_TIMEOUT:
                    Log.info(true, TAG64, "MSG_ANIMATION_TIMEOUT Go to media fa");
                    // Reached when the animation delay expires without having been removed by a
                    // scan result, a status message or a dialog.
                    context.handleAnimationTimeout();
                    break;
                case MSG_NFC_STATUS_BOUND:
                    Log.info(true, TAG64, "get nfc status bound.");
                    context.handleNfcStatusBound();
                    break;
                case MSG_SCAN_NAN_DEVICE:
                    Log.info(true, TAG64, "scan device success.");
                    context.handleScanSuccessLate();
                    break;
                case MSG_HMS_LOGIN_FINISH:
                    Log.info(true, TAG64, "hms login finish.");
                    context.handleNfcStatusQuery();
                    break;
                case MSG_NFC_STRATEGY:
                    Log.info(true, TAG64, "get nfc strategy callback.");
                    // arg1 carries the strategy result code and obj the response data, as packed
                    // by onConfigByNfcIdDone; the message text is not carried, so an empty string
                    // is passed.
                    context.handleNfcStrategyResult(msg.arg1, "", msg.obj);
                    break;
                case MSG_REQUEST_OHS_MAIN_SRV:
                    // Posted at the end of startProcess; refreshes the main help without a
                    // follow-up callback.
                    context.queryDeviceMainHelp();
                    break;
                default:
                    Log.warn(true, TAG64, "unknown msg :", msg.what);
                    break;
            }
        }
    }

    /**
     * Produces lower-case hex with two digits per byte, for example {0x0A, (byte) 0xFF} gives "0a"
     * + "ff" = "0aff"; null or empty input gives "".
     */
    public static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return "";
        }
        for (byte value2 : src) {
            // Masking with 0xFF stops sign extension, so a negative byte prints as two digits
            // instead of eight.
            int value = (value2 & 0xFF);
            String hexValue = Integer.toHexString(value);
            // Values below 16 give one hex digit, for example 0x0A gives "a", so a leading 0 is
            // added.
            if (hexValue.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hexValue);
        }
        return stringBuilder.toString();
    }

    /**
     * With a Wi-Fi connect still pending, leaving the screen first starts the default connect
     * (action 1); handleConnectWifi clears the flag before going on, so the finish() that
     * startDiscoveryDialog calls does not start it again.
     */
    @Override
    public void finish() {
        if (connectWifiPending) {
            connectWiFiWithDefault();
        }
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the core service under the "fa_device_connect" key; onDestroy stops the same key.
        AiLifeCoreServiceManager.getInstance().start("fa_device_connect", null, null);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        Log.info(true, TAG64, "FaNfcActivity onCreate");
        // parseIntent fills serviceContent, deviceDiscoveredInfo and intent, which every later
        // step reads, so the screen closes before any handler thread exists.
        if (!parseIntent()) {
            finish();
            return;
        }

        // Thread and handler exist before any callback can post to them; both are static, so a new
        // instance replaces those of an earlier one.
        handlerThread = new HandlerThread(TAG64);
        handlerThread.start();
        handler = new FaNfcActivityHandler(this, handlerThread.getLooper());

        // A BLE registered event starts the UI at once; other cases wait for the main help and
        // device list queries, whose callback is not on the main thread, hence runOnUiThread.
        if (!isBleRegisteredEvent()) {
            queryMainHelpWithCallback((retCode, message, mainHelpEntity) -> runOnUiThread(() -> initActivityUi()));
        } else {
            initActivityUi();
        }
    }

    @Override
    public void onDestroy() {
        // quitSafely lets messages that are already due be delivered before the looper stops, and
        // the static thread field is cleared.
        AiLifeCoreServiceManager.getInstance().stop("fa_device_connect", null);
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
        super.onDestroy();
    }

    /**
     * start get nfc fa
     */
    private void startProcess() {
        // Records the start time, then runs the checks and schedules the jump for this run.
        Log.info(true, TAG64, "FaNfcActivity startProcess");
        DeviceConnectReporter.getInstance().setNfcStartTime(System.currentTimeMillis());
        // When Wi-Fi, location or permission is missing, a dialog or permission request is shown,
        // and the flow resumes later only through the timeout that those paths reschedule.
        if (!checkLocationAndWifi(false)) {
            return;
        }
        // Resets the jump guard so messages belonging to this run may jump.
        setJumpedState(false);

        byte protocolId = deviceDiscoveredInfo.getProtocolId();
        Log.info(true, TAG64, "FaNfcActivity startProcess protocolId ", (int) protocolId);
        // Protocol id 6 skips login, strategy and scanning and jumps after 200 ms;
        // handleAnimationTimeout also sends it straight to jumpToFa.
        if (protocolId == 6) {
            handler.sendEmptyMessageDelayed(MSG_ANIMATION_TIMEOUT, DELAY_MS_SHORT);
            return;
        }
        // A Wi-Fi scan starts early when a Wi-Fi connect will follow; the return value of
        // startScan is not checked.
        if (connectWifiPending) {
            Object systemService = getSystemService(Context.WIFI_SERVICE);
            if (systemService instanceof WifiManager) {
                ((WifiManager) systemService).startScan();
            }
        }
        // Bound state from any earlier run is cleared before the new login and strategy query.
        isNfcStatusBound = false;
        startHmsLogin();
        // Protocol id 7 waits 1200 ms and neither scans nor requests the main help;
        // handleNfcStrategyResult lets its strategy execute even without a bound status.
        if (isNanProtocol()) {
            handler.sendEmptyMessageDelayed(MSG_ANIMATION_TIMEOUT, DELAY_MS_MEDIUM);
            return;
        }

        // Timing follows getEmuiVersion(): below 25 the timeout is 3200 ms; at 25 or more with
        // isPhoneSupportNan() equal to 0 it is also 3200 ms while scanNanDevice runs, and a scan
        // result removes it; otherwise it is 1200 ms.
        if (!isAndroid71OrAbove()) {
            // the phone which below 7.1 use the default process
            handler.removeMessages(MSG_ANIMATION_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_ANIMATION_TIMEOUT, DELAY_MS_LONG);
        } else if (isAndroid71OrAbove() && DeviceAddApi.isPhoneSupportNan() == 0) {
            // if support scan nan device, delay 3.2s to animaiton time out, or wait until scan device finish
            handler.removeMessages(MSG_ANIMATION_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_ANIMATION_TIMEOUT, DELAY_MS_LONG);
            // The scan starts after the timeout is queued, so even a fast result can remove it.
            scanNanDevice();
        } else {
            handler.sendEmptyMessageDelayed(MSG_ANIMATION_TIMEOUT, DELAY_MS_MEDIUM);
        }
        // request the device main help
        handler.sendEmptyMessage(MSG_REQUEST_OHS_MAIN_SRV);
    }

    /**
     * Only cancelled results act, by re-checking state in handlePermissionActivityResult; other
     * results for the location pages or anything else are just logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            // handle user cancel permission
            handlePermissionActivityResult(requestCode);
        } else if (requestCode == REQUEST_LOCATION_SWITCH || requestCode == REQUEST_APP_SETTINGS_PERMISSION) {
            Log.info(true, TAG64, "onActivityResult Location result Code");
        } else {
            Log.info(true, TAG64, "onActivityResult other result Code");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location permission request is handled; other codes are logged.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            handleLocationPermissionResult(grantResults);
        } else {
            Log.warn(true, TAG64, "onRequestPermissionsResult other result Code");
        }
    }

    /**
     * handle the result of the location switch or app settings page
     */
    public final void handlePermissionActivityResult(int requestCode) {
        // After the location switch page: if location is still off the disabled dialog shows
        // again; if it is on, a granted permission restarts the timeout and a missing one is
        // requested.
        if (requestCode == REQUEST_LOCATION_SWITCH) {
            if (!WifiUtils.isLocationEnable(getApplicationContext())) {
                Log.warn(true, TAG64, "user didn't open location switch");
                showLocationDisabledDialog();
            } else {
                if (PermissionManager.getInstance().isLocationGranted()) {
                    onPermissionGranted();
                } else {
                    requestLocationPermission();
                }
            }
        } else if (requestCode == REQUEST_APP_SETTINGS_PERMISSION) {
            if (PermissionManager.getInstance().isLocationGranted()) {
                onPermissionGranted();
            } else {
                showLocationPermissionDialog();
                Log.warn(true, TAG64, "user didn't grant the permission");
            }
        } else {
            Log.warn(true, TAG64, "requestCode invalid");
        }
    }

    /**
     * Resumes the flow by restarting the animation timeout at 1200 ms rather than rerunning
     * startProcess; does nothing if no handler was created.
     */
    public final void onPermissionGranted() {
        Log.info(true, TAG64, "onGetPermissionSuccess in");
        if (handler == null) {
            return;
        }
        handler.removeMessages(MSG_ANIMATION_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_ANIMATION_TIMEOUT, DELAY_MS_MEDIUM);
    }

    /**
     * handle the location permission request result
     */
    public final void handleLocationPermissionResult(@NonNull int[] grantResults) {
        // isAllRightsGranted judges the result array; any other outcome falls through to the
        // rationale check.
        if (PermissionManager.getInstance().isAllRightsGranted(grantResults)) {
            onPermissionGranted();
            return;
        }

        // When a rationale would still be shown for both fine and coarse location, only a warning
        // is logged; otherwise the dialog leading to app settings opens.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
            && ActivityCompat.shouldShowRequestPermissionRationale(this,
            Manifest.permission.ACCESS_COARSE_LOCATION)) {
            Log.warn(true, TAG64, "handleLocationPermissionResult not all right permission are granted");
        } else {
            Log.warn(true, TAG64, "handleLocationPermissionResult shouldShowRequestPermissionRationale");
            showLocationPermissionDialog();
        }
    }

    /**
     * The result comes back through onRequestPermissionsResult with REQUEST_LOCATION_PERMISSION.
     */
    public final void requestLocationPermission() {
        requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    /**
     * Checks Wi-Fi, then the location switch, then the location permission, and returns false at
     * the first failure after showing its dialog or request; true only when all pass. Passing true
     * skips the Wi-Fi check, as the Wi-Fi dialog does right after enabling Wi-Fi.
     */
    public final boolean checkLocationAndWifi(boolean isPresentWifiPermission) {
        if (needsWifiCheck() && !isPresentWifiPermission && !WifiUtils.isWifiEnable(getApplicationContext())) {
            showWifiDisableDialog();
            return false;
        }
        if (!WifiUtils.isLocationEnable(getApplicationContext())) {
            showLocationDisabledDialog();
            return false;
        }

        if (!PermissionManager.getInstance().isLocationGranted()) {
            requestLocationPermission();
            return false;
        }
        return true;
    }

    /**
     * Missing info or source and an invalid protocol id always need Wi-Fi; NFC needs it only for
     * the listed protocol ids, BT sources only for event ids 1 and 3, and any other source always.
     * Example: BT with protocol byte 0x0C gives event id 12 >>> 2 = 3, so Wi-Fi is needed.
     */
    public final boolean needsWifiCheck() {
        if (deviceDiscoveredInfo == null || deviceDiscoveredInfo.getSource() == null) {
            return true;
        }
        if (deviceDiscoveredInfo.getProtocolId() == PROTOCOL_ID_INVALID) {
            Log.warn(true, TAG64, "protocolId is invalid");
            return true;
        }
        String source = deviceDiscoveredInfo.getSource();
        if (source.equals("NFC")) {
            // & 0xFF turns a negative byte into 128 to 255, so it is compared against the positive
            // set entries.
            return NFC_PROTOCOL_IDS.contains(deviceDiscoveredInfo.getProtocolId() & 0xFF);
        } else if (source.equals("BT_ICONNECT") ||
            source.equals("BT")) {
            return BLE_EVENT_IDS.contains(deviceDiscoveredInfo.getEventId());
        } else {
            return true;
        }
    }

    /**
     * The callback holds this activity weakly; on success it posts MSG_HMS_LOGIN_FINISH, which
     * leads to handleNfcStatusQuery.
     */
    public final void startHmsLogin() {
        Log.info(true, TAG64, "startLoginHms first.");
        DeviceConnectReporter.getInstance().setDeviceStatusStartTime(System.currentTimeMillis());
        // get at from cloud
        HmsLoginManager.getInstance().connect(null, new HmsLoginCallback(this));
    }

    /**
     * call nan scan device
     *
     */
    public final void scanNanDevice() {
        // The code treats a return value of 0 as NAN support; any other value skips the scan and
        // leaves the timeout to drive the jump.
        if (DeviceAddApi.isPhoneSupportNan() != 0) {
            Log.info(true, TAG64, "this device is not support nan");
            return;
        }
        // Scan parameters are serialized to JSON and sent with the service package name;
        // completion returns through ScanDeviceCallback into onNanScanResult.
        DeviceScanEntity deviceScanEntity = new DeviceScanEntity();
        deviceScanEntity.setScanType(8);
        deviceScanEntity.setScanTime(3);
        deviceScanEntity.setTimeout(0);
        deviceScanEntity.setSourceType(1);
        DeviceConnectReporter.getInstance().setNanConnectionStartTime(System.currentTimeMillis());
        DeviceAddApi.scanDevice(JSON.toJSONString(deviceScanEntity), serviceContent.getPackageName(),
            new ScanDeviceCallback(this));
    }

    /**
     * The parsed result is stored before errCode is checked, so a failed scan can still leave a
     * parsed or null scanResultInfo for jumpToFa. On success the device and session ids go into
     * the shared DeviceEnvironment intent, timing is reported, and the pending timeout is replaced
     * by MSG_SCAN_NAN_DEVICE so the jump happens at once.
     */
    public final void onNanScanResult(int errCode, String data) {
        scanResultInfo = JsonUtils.parseJsonObjectAs(data, DeviceSessionInfo.class);
        if (errCode != 0) {
            DeviceConnectReporter.getInstance().setNanConnectionErrorCode(String.valueOf(errCode));
            Log.warn(true, TAG64, "scan nan device fail ", errCode);
            return;
        }

        if (scanResultInfo != null) {
            SafeIntent safeIntent = DeviceEnvironment.getIntent();
            if (safeIntent != null) {
                safeIntent.putExtra("nanDeviceId", scanResultInfo.getDeviceId());
                safeIntent.putExtra(KEY_NAN_SESSION_ID, scanResultInfo.getSessionId());
                DeviceEnvironment.setIntent(safeIntent);
            }
        }
        DeviceConnectReporter.getInstance().setNanConnectionErrorCode(RESULT_SUCCESS);
        DeviceConnectReporter.getInstance().setNanConnectionEndTime(System.currentTimeMillis());
        if (handler != null) {
            handler.removeMessages(MSG_ANIMATION_TIMEOUT);
            handler.sendEmptyMessage(MSG_SCAN_NAN_DEVICE);
        }
    }

    /**
     * Protocol id 7 counts as NAN; missing info gives false.
     */
    public final boolean isNanProtocol() {
        if (deviceDiscoveredInfo == null) {
            return false;
        }
        return deviceDiscoveredInfo.getProtocolId() == 7;
    }

    /**
     * True when getEmuiVersion() is at least 25; an unreadable version gives 0 and so false.
     */
    public final boolean isAndroid71OrAbove() {
        return getEmuiVersion() >= ANDROID_SDK_25;
    }

    /**
     * get the emui version of current phone
     *
     * @return the default value is 0
     */
    public final int getEmuiVersion() {
        // Reads the version string from HwSystemProps and parses it as a decimal int, so "27"
        // gives 27; an empty string gives 0, and a non-numeric one is logged and also gives 0.
        String version = HwSystemProps.getSdkVersion();
        Log.info(true, TAG64, "get Emui version, current Sdk Version is: ", version);
        if (TextUtils.isEmpty(version)) {
            Log.warn(true, TAG64, "current emui version is isEmpty.");
            return 0;
        }
        int otaVersion = 0;
        try {
            otaVersion = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            Log.error(true, TAG64, "get sdk version NumberFormatException.");
        }
        return otaVersion;
    }

    /**
     * Applies the strategy's businessPolicy: 4 closes the screen, 2 asks first, 3 refuses, and any
     * other value, like a null strategy, jumps through jumpToFa.
     */
    public final void executeOhsDeviceControlStrategy() {
        if (this.ohsStrategy == null) {
            jumpToFa();
            return;
        }
        Log.info(true, TAG64, "ohsDeviceControlStrategyExecute mOhsDeviceControlStrategy = ",
                JsonUtil.toJsonString(this.ohsStrategy));
        int businessPolicy = this.ohsStrategy.getBusinessPolicy();
        if (businessPolicy == BUSINESS_POLICY_DISCARD) {
            finish();
        } else if (businessPolicy == BUSINESS_POLICY_ALERT) {
            showOhsStrategyAlertDialog();
        } else if (businessPolicy == BUSINESS_POLICY_DENY) {
            showOhsStrategyDenyDialog();
        } else {
            jumpToFa();
        }
    }

    /**
     * Both accessors lock STATE_LOCK, so the handler thread and the other threads that call them
     * see the latest value.
     */
    public final void setJumpedState(boolean state) {
        synchronized (STATE_LOCK) {
            isJumped = state;
        }
    }

    public final boolean isAlreadyJumped() {
        synchronized (STATE_LOCK) {
            return isJumped;
        }
    }

    /**
     * jump to fa or to the detail of the local device
     */
    public final void jumpToFaOrDetail() {
        // Looks up a locally known device by product id and serial, with an empty MAC.
        HiLinkDeviceEntity hiLinkDeviceEntity = LauncherServiceUtil.getLocalDevice(getProductId(), "", this.sn);
        // Unknown device: a non-registered BLE event from a source other than NFC closes the
        // screen, while NFC and registered BLE events go through the guest strategy.
        if (hiLinkDeviceEntity == null) {
            // the membeer should not control the device which not exit and without
            // broadcast
            if (!isBleRegisteredEvent() && !TextUtils.equals("NFC",
                deviceDiscoveredInfo.getSource())) {
                Log.warn(true, TAG64, "local device is not exits adn ble broadcast ");
                finish();
                return;
            }
            handleGuestStrategy();
            return;
        }
        // if registered, the ble should jump to aggregation,other way jump to fa detail
        if (isBleRegisteredEvent()) {
            Log.info(true, TAG64, "source =", deviceDiscoveredInfo.getSource(), ", event =",
                deviceDiscoveredInfo.getEventId());
            handleGuestStrategy();
            return;
        }
        // Any other known device gets its id added, then either the Wi-Fi connect with action 3 or
        // the detail ability starts, and the screen closes.
        intent.putExtra("deviceId", hiLinkDeviceEntity.getDeviceId());
        Log.info(true, TAG64, "device is exist, jump to detail");
        if (connectWifiPending) {
            handleConnectWifi(3);
        } else {
            jumpToFaDetail(serviceContent.getPackageName(), serviceContent.getServiceName(), intent);
        }
        finish();
    }

    /**
     * Copies the use strategy and code from the server strategy when present, otherwise the
     * earlier values stay, -1 at first. A pending Wi-Fi connect goes to
     * connectWifiWithGuestStrategy; otherwise 0, 2, 5, 6 and 7 show the guest alert, 1 opens the
     * detail by serial, and 3, 4 or any other value jump to the ability.
     */
    public final void handleGuestStrategy() {
        // if request ohs success
        if (this.ohsStrategy != null) {
            useStrategy = this.ohsStrategy.getUseStrategy();
            strategyCode = this.ohsStrategy.getCode();
        }
        Log.info(true, TAG64, "handleGuestStrategy , mUseStrategy = ", useStrategy);
        if (connectWifiPending) {
            connectWifiWithGuestStrategy();
            return;
        }
        switch (useStrategy) {
            case 0:
            case 2:
            case 5:
            case 6:
            case 7:
                startGuestStrategyAlert();
                break;
            case 1:
                jumpToDetailBySn();
                break;
            case 3:
            case 4:
                jumpToFaAbility(serviceContent.getPackageName(), serviceContent.getServiceName(), intent);
                break;
            default:
                jumpToFaAbility(serviceContent.getPackageName(), serviceContent.getServiceName(), intent);
                Log.warn(true, TAG64, "get device guest strategy failed");
                break;
        }
    }

    /**
     * connect wifi according to the guest strategy
     */
    public final void connectWifiWithGuestStrategy() {
        // Maps the same use strategy values to a Wi-Fi connect action: 0, 2, 5, 6 and 7 to action
        // 1, 1 to action 3, and 3, 4 or an unknown value to action 2; the screen closes afterwards
        // in every case.
        Log.info(true, TAG64, "connectWifiWithGuestStrategy");
        switch (useStrategy) {
            case 0:
            case 2:
            case 5:
            case 6:
            case 7:
                connectWiFiWithDefault();
                break;
            case 1:
                handleConnectWifi(3);
                break;
            case 3:
            case 4:
                handleConnectWifi(2);
                break;
            default:
                handleConnectWifi(2);
                Log.warn(true, TAG64, "get device guest strategy failed");
                break;
        }
        finish();
    }

    /**
     * jump to fa detail by sn.
     */
    public final void jumpToDetailBySn() {
        // Re-reads the serial from the discovered info, adds the device id only when a local
        // device matches, and opens the detail ability even without a match.
        String sn = this.deviceDiscoveredInfo.getSn();
        HiLinkDeviceEntity hiLinkDeviceEntity = LauncherServiceUtil.getLocalDevice(getProductId(), "", sn);
        if (hiLinkDeviceEntity != null) {
            Log.info(true, TAG64, "device is exist, jump to detail");
            intent.putExtra("deviceId", hiLinkDeviceEntity.getDeviceId());
        }
        jumpToFaDetail(serviceContent.getPackageName(), serviceContent.getServiceName(), intent);
        finish();
    }

    /**
     * Action 1 is the value that finish() uses for a pending connect.
     */
    public final void connectWiFiWithDefault() {
        handleConnectWifi(1);
    }

    /**
     * connect wifi by user choose.
     */
    public final void handleConnectWifi(int connectWifi) {
        // Clears the pending flag first so a later finish() does not start another connect, then
        // copies the action and device identifiers into the forwarding intent. With an icon and
        // label present on version 27 or above it opens the discovery dialog, otherwise
        // jumpConnectWifi opens FaConnectWifiActivity; a null intent stops before either.
        Log.info(true, TAG64, "handleConnectWifi action=", connectWifi);
        connectWifiPending = false;
        if (intent == null) {
            Log.warn(true, TAG64, "handleConnectWifi mIntent is null");
            return;
        }
        intent.putExtra("connectWifi", connectWifi);
        if (deviceDiscoveredInfo != null) {
            intent.putExtra("bleMac", this.deviceDiscoveredInfo.getBleMac());
            intent.putExtra("apMac", this.deviceDiscoveredInfo.getApMac());
            intent.putExtra("sn", this.deviceDiscoveredInfo.getSn());
            intent.putExtra("source", this.deviceDiscoveredInfo.getSource());
        }
        if (serviceContent != null) {
            String iconPath = serviceContent.getIcon();
            String label = serviceContent.getLabel();
            if (isAndroid81OrAbove() && iconPath != null && label != null) {
                startDiscoveryDialog(serviceContent.getPackageName(), serviceContent.getServiceName(), intent);
                return;
            }
        }
        jumpConnectWifi(connectWifi);
    }

    /**
     * Runs on the login callback's thread; posting moves the strategy query onto the handler
     * thread.
     */
    public final void handleHmsLoginFinish() {
        Log.info(true, TAG64, "hmsLoginFinish");
        if (handler != null) {
            handler.sendEmptyMessage(MSG_HMS_LOGIN_FINISH);
        }
    }

    public final void queryDeviceMainHelp() {
        queryMainHelpWithCallback(null);
    }

    /**
     * query the nfc strategy after hms login
     *
     */
    public final void handleNfcStatusQuery() {
        // Builds a strategy request from the hex of the tag uid bytes stored in the forwarding
        // intent, the serial, product id, service package name and the stored access token. An
        // empty product id stops here, so no strategy arrives and the timeout alone decides the
        // jump. The answer returns through NfcStrategyGettingCallback.
        Log.info(true, TAG64, "handle Hms login finish");
        if (intent == null) {
            Log.warn(true, TAG64, "mIntent is null");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        byte[] tagUid = safeIntent.getByteArrayExtra(KEY_TAG_UID_LOWER);
        String tagId = bytesToHex(tagUid);
        String productId = getProductId();
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, TAG64, "queryNfcStatus productId is null, to discover device.");
            return;
        }
        Log.info(true, TAG64, "queryNfcStatus tagId: ", CommonLibUtil.fuzzyData(tagId),
            "queryNfcStatus productId: ", CommonLibUtil.fuzzyData(productId));
        // The third party id falls back to an empty string when no service content is held.
        String thirdPartyId = serviceContent != null ? serviceContent.getPackageName() : "";

        PolicyRequestEntity policyRequestEntity = new PolicyRequestEntity();
        policyRequestEntity.setNfcTagId(tagId);
        policyRequestEntity.setSn(this.sn);
        policyRequestEntity.setProductId(productId);
        policyRequestEntity.setThirdPartyId(thirdPartyId);
        policyRequestEntity.setAccessToken(FaUtils.getAccessToken());

        DeviceAddApi.getNfcStrategy(JsonUtil.toJsonString(policyRequestEntity), new NfcStrategyGettingCallback(this));
    }

    /**
     * Holds the activity weakly and passes the code and data on under MSG_NFC_STRATEGY; nothing
     * happens if the activity is gone.
     */
    public static class NfcStrategyGettingCallback implements BaseCallback<Object> {
        public final WeakReference<FaNfcActivity> activityRef;

        private NfcStrategyGettingCallback(FaNfcActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(int errCode, String msg, Object data) {
            if (activityRef.get() == null) {
                return;
            }
            Log.info(true, TAG64, "getNfcStrategyDone code: ", errCode, " msg: ", msg);
            activityRef.get().onConfigByNfcIdDone(errCode, MSG_NFC_STRATEGY, data);
        }
    }

    /**
     * Packs the code into arg1 and the data into obj so the handler can rebuild the
     * handleNfcStrategyResult call on its own thread; with no handler the result is dropped.
     */
    public final void onConfigByNfcIdDone(int code, int msgWhat, Object data) {
        Log.info(true, TAG64, "getConfigByNfcIdDone code: ", code, " msg: ", msgWhat);
        if (handler != null) {
            Message message = Message.obtain();
            message.what = msgWhat;
            message.arg1 = code;
            message.obj = data;
            handler.sendMessage(message);
        }
    }

    /**
     * handle the animation timeout
     */
    public final void handleAnimationTimeout() {
        // Protocol id 6 always jumps. Otherwise the strategy runs only when the device is bound
        // and a strategy result has arrived; in every other case, including a strategy still
        // pending, the jump goes ahead without it.
        byte protocolId = deviceDiscoveredInfo.getProtocolId();
        Log.info(true, TAG64, "handleAnimationTimeout mIsNfcStatusBound: ", isNfcStatusBound, " mProtocolId = ",
            (int) protocolId);
        if (protocolId == 6) {
            jumpToFa();
            return;
        }

        if (isNfcStatusBound && isOhsStrategyDone()) {
            executeOhsDeviceControlStrategy();
            Log.info(true, TAG64, "handleAnimationTimeout ohsDeviceControlStrategyExecute");
            return;
        }
        jumpToFa();
    }

    /**
     * handle scan device success, unless the jump task is finished.
     */
    public final void handleScanSuccessLate() {
        // Removes the timeout so it cannot trigger a second jump; if a jump already happened, the
        // late scan result is ignored.
        if (handler != null) {
            handler.removeMessages(MSG_ANIMATION_TIMEOUT);
        }
        if (isAlreadyJumped()) {
            Log.warn(true, TAG64, "scan device success late, not go to fa.");
            return;
        }
        jumpToFa();
    }

    /**
     * handle get nfc status bound, unless the jump task is finished.
     */
    public final void handleNfcStatusBound() {
        // After a jump, a late bound status only clears the cached strategy state. Otherwise NAN
        // resources for the service package are released and the strategy runs if its result has
        // arrived; if not, nothing further happens here.
        if (handler != null) {
            handler.removeMessages(MSG_ANIMATION_TIMEOUT);
        }
        if (isAlreadyJumped()) {
            Log.warn(true, TAG64, "get nfc status late, not go to fa.");
            clearAllCache();
            return;
        }
        if (this.serviceContent != null) {
            DeviceAddApi.releaseNan(serviceContent.getPackageName());
        }
        if (isOhsStrategyDone()) {
            Log.info(true, TAG64, "get nfc status Done, ohs device control task done.");
            executeOhsDeviceControlStrategy();
        } else {
            Log.info(true, TAG64, "get nfc status Done, ohs device control task not done.");
        }
    }

    /**
     * Returns the flag set by setStrategyReady.
     */
    public final boolean isOhsStrategyDone() {
        return isStrategyReady;
    }

    /**
     * Opens the guest strategy dialog activity from the application context as a new task, with
     * the strategy code, use strategy, product id, serial and limit time, and closes this screen
     * even when that activity is not found.
     */
    public final void startGuestStrategyAlert() {
        Intent mGuestStrategyIntent = new Intent();
        mGuestStrategyIntent.setClass(appContext, GuestStrategyAlertDialogActivity.class);
        mGuestStrategyIntent.putExtra("code", strategyCode);
        mGuestStrategyIntent.putExtra("guestStrategy", useStrategy);
        mGuestStrategyIntent.putExtra("prodId", getProductId());
        mGuestStrategyIntent.putExtra("sn", sn);
        mGuestStrategyIntent.putExtra("guestLimitTime", guestLimitTime);
        mGuestStrategyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(mGuestStrategyIntent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG64, "GuestStrategyAlertDialogActivity Not Found Exception");
        }
        finish();
    }

    /**
     * Marks the strategy as arrived for every code. 10002 shows the deny dialog and stops; 0
     * parses the response; any other code is reported with a null device status.
     */
    public final void handleNfcStrategyResult(int code, String msg, Object data) {
        Log.info(true, TAG64, "handleNfcStrategy result code: ", code, " msg: ", msg);
        setStrategyReady(true);

        if (code == 10002) {
            showOhsStrategyDenyDialog();
            return;
        }

        if (code == 0) {
            handleNfcStrategyResponse(data);
        } else {
            DeviceConnectReporter.getInstance().setDeviceStatus(null);
            DeviceConnectReporter.getInstance().setDeviceStatusErrorCode(String.valueOf(code));
            Log.info(true, TAG64, "get nfc status not bound.");
        }

        // Once a jump has happened, the result is used only to clear the state it just set.
        if (isAlreadyJumped()) {
            Log.info(true, TAG64, "handleNfcStrategy already jump to fa, clearAllCache.");
            clearAllCache();
            return;
        }

        // allow strategy flow to continue when NFC bound or NAN device
        if (isNfcStatusBound || isNanProtocol()) {
            // Without a bound status and outside protocol id 7 the parsed strategy is kept for the
            // later jump, where handleGuestStrategy may still read it.
            Log.info(true, TAG64, "handleNfcStrategy ohsDeviceControlStrategyExecute() mIsNfcStatusBound ",
                isNfcStatusBound);
            executeOhsDeviceControlStrategy();
        }
    }

    /**
     * Records success for the status request, then parses a non-empty String into ohsStrategy. A
     * register value of 1 sets the bound flag and records the configured status with its end time;
     * any other register value, an empty or non-String response, or unparseable text records
     * waitConfig, and unparseable text also leaves ohsStrategy null.
     */
    public final void handleNfcStrategyResponse(Object response) {
        DeviceConnectReporter.getInstance().setDeviceStatusErrorCode(RESULT_SUCCESS);
        if (response instanceof String) {
            String data = (String) response;
            if (!TextUtils.isEmpty(data)) {
                this.ohsStrategy = JsonUtils.parseJsonObjectAs(data, OhsDeviceControlStrategy.class);
                Log.info(true, TAG64, "get nfc strategy, ohsDeviceControlStrategy = ",
                    JsonUtil.toJsonString(ohsStrategy));
                if (this.ohsStrategy == null) {
                    DeviceConnectReporter.getInstance().setDeviceStatus(STATUS_WAIT_CONFIG);
                    // don't handle strategy
                    Log.warn(true, TAG64, "get nfc status, deviceConfigStatus is null.");
                    return;
                }
                if (this.ohsStrategy.getRegister() == REGISTER_BOUND) {
                    isNfcStatusBound = true;
                    DeviceConnectReporter.getInstance().setDeviceStatus(STATUS_CONFIGED);
                    DeviceConnectReporter.getInstance().setDeviceStatusEndTime(System.currentTimeMillis());
                } else {
                    DeviceConnectReporter.getInstance().setDeviceStatus(STATUS_WAIT_CONFIG);
                }
            } else {
                DeviceConnectReporter.getInstance().setDeviceStatus(STATUS_WAIT_CONFIG);
                // don't handle strategy
                Log.warn(true, TAG64, "get nfc strategy, ohsDeviceControlStrategy null.");
            }
        } else {
            DeviceConnectReporter.getInstance().setDeviceStatus(STATUS_WAIT_CONFIG);
            Log.warn(true, TAG64, "get nfc strategy is bound.");
        }
    }

    /**
     * Non-cancelable dialog; OK removes the pending timeout so it cannot jump a second time and
     * then jumps, while Cancel closes the screen.
     */
    public final void showOhsStrategyAlertDialog() {
        Log.info(true, TAG64, "onOhsDeviceControlStrategyAlertDialog in");
        CommCustomDialog.Builder builder = new CommCustomDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMsg(R.string.hilinksvc_device_control_strategy_alert_dialog);
        builder.setOkButtonClickListener(R.string.hilinksvc_common_ok, new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String text) {
                Log.info(true, TAG64, "onOhsDeviceControlStrategyAlertDialog ok");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (handler != null) {
                    Log.info(TAG64, "onOhsDeviceControlStrategyAlertDialog removeMessages MSG_ANIMATION_TIMEOUT");
                    handler.removeMessages(MSG_ANIMATION_TIMEOUT);
                }
                jumpToFa();
            }
        });
        builder.setCancelButtonClickListener(R.string.app_cancel, new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String text) {
                Log.info(TAG64, "onOhsDeviceControlStrategyAlertDialog cancel");
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }
        });
        showCommDialog(builder);
    }

    /**
     * Non-cancelable notice whose only button closes the screen.
     */
    public final void showOhsStrategyDenyDialog() {
        Log.info(true, TAG64, "onOhsDeviceControlStrategyDenyDialog in");
        CommCustomDialog.Builder builder = new CommCustomDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMsg(R.string.hilinksvc_device_control_strategy_deny_dialog);
        builder.setOkButtonClickListener(R.string.hw_common_ui_custom_dialog_btn_i_know,
            new BaseCustomDialog.OnButtonClickListener() {
                @Override
                public void buttonClick(Dialog dialog, View view, String text) {
                    Log.info(true, TAG64, "onOhsDeviceControlStrategyDenyDialog ok");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    finish();
                }
            });
        showCommDialog(builder);
    }

    /**
     * The result returns with REQUEST_LOCATION_SWITCH; if no settings activity exists the screen
     * closes.
     */
    public final void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            startActivityForResult(intent, REQUEST_LOCATION_SWITCH);
        } catch (ActivityNotFoundException anfe) {
            Log.error(true, TAG64, "No Activity found to handle Intent");
            finish();
        }
    }

    /**
     * Opens this app's details page through a package: URI; the result returns with
     * REQUEST_APP_SETTINGS_PERMISSION.
     */
    public final void openAppDetailSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        ActivityStarter.startActivityForResult(this, intent, REQUEST_APP_SETTINGS_PERMISSION);
    }

    /**
     * Non-cancelable; OK opens the location settings and Cancel closes the screen.
     */
    public final void showLocationDisabledDialog() {
        Log.info(true, TAG64, "onLocationDisableDialog in");
        CommCustomDialog.Builder builder = new CommCustomDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMsg(R.string.hilinksvc_locationsetting_Content);

        builder.setOkButtonClickListener(R.string.hilinksvc_locationswitch_btn,
                (dialog, view, text) -> {
            Log.info(true, TAG64, "openLocation");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            openLocationSettings();
        });

        builder.setCancelButtonClickListener(R.string.hilinksvc_blue_config_cancel, (dialog, view, text) -> {
            Log.info(TAG64, "openLocation Cancel");
            if (dialog != null) {
                dialog.dismiss();
            }
            finish();
        });

        showCommDialog(builder);
    }

    /**
     * Cancel action shared with the permission dialog: dismisses and closes the screen.
     */
    public final void onOpenLocationCancel(Dialog dialog, View view, String text) {
        Log.info(TAG64, "openLocation Cancel.");
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    /**
     * Explains the location permission with a title and a reason; OK opens the app settings page
     * and Cancel closes the screen.
     */
    public final void showLocationPermissionDialog() {
        Log.info(true, TAG64, "onLocationDisableDialog in");
        CommCustomDialog.Builder builder = new CommCustomDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMsg(R.string.app_permission_content_location_title);
        builder.setMessageSecond(R.string.app_permission_content_location_reason);

        builder.setOkButtonClickListener(R.string.app_go_to_seting, new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String text) {
                Log.info(true, TAG64, "openLocation");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                openAppDetailSettings();
            }
        });

        builder.setCancelButtonClickListener(R.string.hilinksvc_blue_config_cancel,
            (dialog, view, text) -> onOpenLocationCancel(dialog, view, text));

        showCommDialog(builder);
    }

    public final void showWifiDisableDialog() {
        Log.info(true, TAG64, "onWifiDisableDialog in");
        CommCustomDialog.Builder builder = new CommCustomDialog.Builder(this);
        builder.setCancelable(false);
        builder.setButtonTextLength(getString(R.string.hilinksvc_wifisetting_btn).length());
        // The layout depends on the builder's length comparison after setting the button text
        // length: when compareLength() holds, the content is set as a message with the
        // NORMAL_TITLE style, otherwise through setMsg.
        if (builder.compareLength()) {
            builder.setMessage(getString(R.string.hilinksvc_wifisetting_Content));
            builder.setStyle(BaseCustomDialog.Style.NORMAL_TITLE);
        } else {
            builder.setMsg(R.string.hilinksvc_wifisetting_Content);
        }

        builder.setOkButtonClickListener(R.string.hilinksvc_wifisetting_btn, new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String text) {
                Log.info(true, TAG64, "onWifiDisableDialog ok");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // After switching Wi-Fi on, the remaining checks run with the Wi-Fi check skipped;
                // if they pass the timeout restarts at 3200 ms, otherwise their own dialog or
                // request takes over.
                enableWifi();
                if (checkLocationAndWifi(true) && handler != null) {
                    handler.removeMessages(MSG_ANIMATION_TIMEOUT);
                    handler.sendEmptyMessageDelayed(MSG_ANIMATION_TIMEOUT, DELAY_MS_LONG);
                }
            }
        });

        builder.setCancelButtonClickListener(R.string.hilinksvc_blue_config_cancel,
            new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String text) {
                Log.info(TAG64, "onWifiDisableDialog cancel");
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Clears the pending connect so finish() does not start one.
                connectWifiPending = false;
                finish();
            }
        });

        showCommDialog(builder);
    }

    /**
     * Asks WifiManager to enable Wi-Fi and logs the returned boolean, which stays false when no
     * manager is available.
     */
    private void enableWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getApplicationContext().getSystemService(
            Context.WIFI_SERVICE);
        boolean flag = false;
        if (wifiManager != null) {
            flag = wifiManager.setWifiEnabled(true);
        }
        Log.info(true, TAG64, "the wifi state is ", flag);
    }

    /**
     * Adds a top padding of 16 for dialogs without a title, then creates and shows the dialog.
     */
    public final void showCommDialog(CommCustomDialog.Builder builder) {
        builder.setNoTitlePaddingTop(16);
        builder.create().show();
    }

    /**
     * Resets the bound flag, strategy readiness and the strategy itself; jumpToFaAbility calls it
     * before marking the jump, and late results call it after a jump.
     */
    public final void clearAllCache() {
        Log.info(true, TAG64, "before jump to FA, clearAllCache mIsNfcStatusBound: ", isNfcStatusBound);
        isNfcStatusBound = false;
        setStrategyReady(false);
        this.ohsStrategy = null;
    }

    /**
     * True for a BT or BT_ICONNECT source with event id 5 or 1; it reads deviceDiscoveredInfo
     * directly, so parseIntent must have succeeded first.
     */
    public final boolean isBleRegisteredEvent() {
        return (TextUtils.equals("BT", deviceDiscoveredInfo.getSource())
            || TextUtils.equals("BT_ICONNECT", deviceDiscoveredInfo.getSource()))
            && (deviceDiscoveredInfo.getEventId() == 5
            || deviceDiscoveredInfo.getEventId() == 1);
    }

    /**
     * Fetches the main help for the product id, then the device list, and hands the device list's
     * code and message to the callback with empty data; the first call's code is only logged, and
     * a null callback is allowed.
     */
    public final void queryMainHelpWithCallback(BaseCallback<String> strategyCallback) {
        DeviceConfigApi.getDeviceMainHelp(getProductId(),
            (retCode, message, mainHelpEntity) -> {
            Log.info(true, TAG64, "updateMainHelp errorCode = ", retCode);
                FaTemplateManager.getDevices((code, msg, data) -> {
                Log.info(true, TAG64, " getDevices errCode = ", code);
                if (strategyCallback == null) {
                    return;
                }
                strategyCallback.onResult(code, msg, "");
            });
        });
    }

    public final void initActivityUi() {
        // A member whose control is interrupted closes the screen before any layout is set;
        // otherwise the layout, bar colors and display mode are applied and startProcess begins
        // the flow.
        if (isInterruptMemberControl()) {
            Log.warn(true, TAG64, "interrupt control");
            finish();
            return;
        }
        setContentView(R.layout.activity_fa_nfc);
        DeviceEnvironment.setStatusBarColor(this, ColorResolver.getColor(this, R.color.window_bg1));
        DeviceEnvironment.setNavigationBarColor2(this, ColorResolver.getColor(this, R.color.window_bg1));
        AdaptationUtils.initDisplayMode(this);
        startProcess();
    }

    /**
     * Service content and device info must parse first, because the protocol id, serial and
     * product ids used next come from them. One random uuid is shared by the forwarding intent and
     * the add-device intent. Returns false when any required piece is missing.
     */
    public final boolean parseIntent() {
        Intent mainIntent = getIntent();
        if (mainIntent == null) {
            Log.warn(true, TAG64, "parseIntent: intent is null");
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(mainIntent);
        if (!parseServiceContent(safeIntent)) {
            return false;
        }
        this.deviceDiscoveredInfo = parseIntentDeviceInfo(safeIntent);
        if (this.deviceDiscoveredInfo == null) {
            return false;
        }
        // Protocol id 9 marks a Wi-Fi connect as pending.
        connectWifiPending =
            this.deviceDiscoveredInfo.getProtocolId() == 9;
        this.sn = this.deviceDiscoveredInfo.getSn();
        setProductIdsForStats();
        String uuid = UUID.randomUUID().toString();
        this.intent = buildNfcIntent(uuid);
        dispatchAddDeviceIntent(uuid);
        return true;
    }

    /**
     * Parses the serviceContent JSON extra and stores the entity even when its names are empty,
     * but returns false for a missing extra, a failed parse, or an empty package or service name.
     */
    public final boolean parseServiceContent(SafeIntent safeIntent) {
        String serviceContentJson = safeIntent.getStringExtra("serviceContent");
        if (TextUtils.isEmpty(serviceContentJson)) {
            Log.warn(true, TAG64, "parseIntent: serviceContent not exist");
            return false;
        }
        ServiceContentEntity entity = JsonUtils.parseJsonObjectAs(serviceContentJson, ServiceContentEntity.class);
        this.serviceContent = entity;
        if (entity == null) {
            Log.warn(true, TAG64, "parseIntent: mServiceContentEntity is null");
            return false;
        }
        if (TextUtils.isEmpty(entity.getPackageName())) {
            Log.warn(true, TAG64, "parseIntent: getPackageName is null");
            return false;
        }
        if (TextUtils.isEmpty(this.serviceContent.getServiceName())) {
            Log.warn(true, TAG64, "parseIntent: getServiceName is null");
            return false;
        }
        return true;
    }

    /**
     * Reports the product and sub product ids for statistics.
     */
    public final void setProductIdsForStats() {
        DeviceConnectReporter.getInstance().setProdId(this.deviceDiscoveredInfo.getProductId());
        DeviceConnectReporter.getInstance().setSubProdId(this.deviceDiscoveredInfo.getSubProductId());
    }

    /**
     * Publishes an add-device intent through DeviceEnvironment with the discovered info as JSON,
     * the uuid, extend info and target names. BT sources also get a BLE add-device record, and NFC
     * sources for which DeviceUtils.isAgentActiveDevice holds also get a softap record.
     */
    public final void dispatchAddDeviceIntent(String uuid) {
        Intent addDeviceIntent = new Intent();
        addDeviceIntent.putExtra("deviceDiscoveredInfo",
            JSON.toJSONString(this.deviceDiscoveredInfo));
        addDeviceIntent.putExtra("uuid", uuid);
        addDeviceIntent.putExtra("extendInfo", this.serviceContent.getExtendInfo());
        if ("BT_ICONNECT".equals(this.deviceDiscoveredInfo.getSource())
            || "BT".equals(this.deviceDiscoveredInfo.getSource())) {
            byte[] data = buildBleCustomData(this.deviceDiscoveredInfo.getProtocolId(),
                this.deviceDiscoveredInfo.getSn());
            AddBleDeviceInfo bleAddDeviceInfo = buildBleDeviceInfo(this.deviceDiscoveredInfo.getProductId(),
                this.deviceDiscoveredInfo.getBleMac(),
                this.deviceDiscoveredInfo.getSubProductId(), data);
            addDeviceIntent.putExtra("bleAddDeviceInfo",
                bleAddDeviceInfo);
        }
        if ("NFC".equals(this.deviceDiscoveredInfo.getSource())
            && DeviceUtils.isAgentActiveDevice(this.deviceDiscoveredInfo.getProductId())) {
            addDeviceIntent.putExtra("nfcAddDeviceInfo", buildSoftApDeviceInfo(this.deviceDiscoveredInfo));
        }
        addDeviceIntent.putExtra("FaPackageName", this.serviceContent.getPackageName());
        addDeviceIntent.putExtra("FaAbilityName", this.serviceContent.getServiceName());
        DeviceEnvironment.setIntent(new SafeIntent(addDeviceIntent));
    }

    /**
     * productInfo is the product id followed by the sub product id, so "AB12" and "0A" give
     * "AB120A". The tag uid bytes go under tagUid, which handleNfcStatusQuery reads back, and
     * business info is wrapped in a Bundle.
     */
    public final Intent buildNfcIntent(String uuid) {
        Intent nfcIntent = new Intent();
        nfcIntent.putExtra("productInfo",
            this.deviceDiscoveredInfo.getProductId() + this.deviceDiscoveredInfo.getSubProductId());
        nfcIntent.putExtra(KEY_TAG_UID_LOWER, this.deviceDiscoveredInfo.getNfcTagId());
        Bundle businessInfoBundle = new Bundle();
        businessInfoBundle.putByteArray(BUSINESS_INFO_KEY,
            this.deviceDiscoveredInfo.getBusinessInfo());
        nfcIntent.putExtra("businessInfo", businessInfoBundle);
        nfcIntent.putExtra("uuid", uuid);
        return nfcIntent;
    }

    /**
     * check whether a registered ble event of a member device should be interrupted
     *
     * @return interrupt control
     */
    public final boolean isInterruptMemberControl() {
        // Only BT or BT_ICONNECT sources with a non-zero event id are checked further; every other
        // case allows control.
        String source = this.deviceDiscoveredInfo.getSource();
        String sn = getSn();
        String bleMac = this.deviceDiscoveredInfo.getBleMac();
        int eventId = this.deviceDiscoveredInfo.getEventId();
        byte protocolId = this.deviceDiscoveredInfo.getProtocolId();
        String productId = getProductId();
        if (!"BT_ICONNECT".equals(source)
            && !"BT".equals(source)) {
            Log.info(true, TAG64, "isInterruptMemberControl source is not ble");
            return false;
        } else {
            if (eventId != EVENT_ID_NONE) {
                return isInterruptMemberEvent(protocolId, productId, bleMac, sn);
            } else {
                Log.warn(true, TAG64, "isInterruptMemberControl is not registered event");
                return false;
            }
        }
    }

    /**
     * A registered event for a device not found locally is interrupted, an owner is never
     * interrupted, and any other role continues only when the low two protocol bits equal 1.
     * Example: byte 0x15 gives 0x15 & 3 = 1, not interrupted; 0x16 gives 2, interrupted.
     */
    public final boolean isInterruptMemberEvent(byte protocolId, String productId, String bleMac, String sn) {
        HiLinkDeviceEntity hiLinkDeviceEntity = LauncherServiceUtil.getLocalDevice(productId, bleMac, sn);
        if (hiLinkDeviceEntity == null) {
            Log.warn(true, TAG64, "registered event, but device is not exist");
            return true;
        } else if ("owner".equals(hiLinkDeviceEntity.getRole())) {
            Log.warn(true, TAG64, "isInterruptMemberEvent owner device");
            return false;
        }
        int memberStatus = protocolId & MEMBER_STATUS_MASK;
        Log.info(true, TAG64, "isInterruptMemberEvent memberStatus = ", memberStatus);
        return (memberStatus != 1);
    }

    /**
     * Both getters return "" when no discovered info was parsed.
     */
    public final String getSn() {
        if (this.deviceDiscoveredInfo == null) {
            return "";
        }
        return this.deviceDiscoveredInfo.getSn();
    }

    public final String getProductId() {
        if (this.deviceDiscoveredInfo == null) {
            return "";
        }
        return this.deviceDiscoveredInfo.getProductId();
    }

    /**
     * jump to the connect wifi page
     */
    public final void jumpConnectWifi(int connectWifi) {
        // Action 3 adds productInfo and, when the device is known locally, its id. The forwarding
        // intent is then aimed at FaConnectWifiActivity, and its flags replace any set earlier.
        Log.info(true, TAG64, "jumpConnectWifi action=", connectWifi);
        if (connectWifi == 3
            && this.deviceDiscoveredInfo != null) {
            this.intent.putExtra("productInfo", this.deviceDiscoveredInfo.getProductId()
                + this.deviceDiscoveredInfo.getSubProductId());
            String sn = this.deviceDiscoveredInfo.getSn();
            HiLinkDeviceEntity hiLinkDeviceEntity =
                LauncherServiceUtil.getLocalDevice(getProductId(), "", sn);
            if (hiLinkDeviceEntity != null) {
                Log.info(true, TAG64, "device is exist");
                this.intent.putExtra("deviceId", hiLinkDeviceEntity.getDeviceId());
            }
        }
        this.intent.setClass(this, FaConnectWifiActivity.class);
        this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityStarter.startActivity(this, this.intent);
    }

    /**
     * True when getEmuiVersion() is at least 27.
     */
    public final boolean isAndroid81OrAbove() {
        return getEmuiVersion() >= ANDROID_SDK_27;
    }

    /**
     * Retargets the given intent to FaDiscoveryDialogActivity, adds icon, label, device, strategy
     * and target name extras, starts it from the application context as a new task, and closes
     * this screen whether or not it started.
     */
    public final void startDiscoveryDialog(String bundleName, String abilityName, Intent intent) {
        intent.setClass(appContext, FaDiscoveryDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("icon", this.serviceContent.getIcon());
        intent.putExtra("label", this.serviceContent.getLabel());
        intent.putExtra("bleMac", this.deviceDiscoveredInfo.getBleMac());
        intent.putExtra("apMac", this.deviceDiscoveredInfo.getApMac());
        intent.putExtra("sn", this.deviceDiscoveredInfo.getSn());
        intent.putExtra("source", this.deviceDiscoveredInfo.getSource());
        intent.putExtra("guestStrategy", useStrategy);
        intent.putExtra("code", strategyCode);
        intent.putExtra("bundleName", bundleName);
        intent.putExtra("abilityName", abilityName);
        try {
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG64, "FaDiscoveryDialogActivity Not Found Exception");
        }
        finish();
    }

    /**
     * put the jump extras, then jump to fa or the device detail
     */
    public final void jumpToFa() {
        // Adds extend info, the NAN session id or NAN_DEVICE_NOT_FOUND, the bound flag and the
        // protocol id to the forwarding intent, then lets jumpToFaOrDetail choose the target;
        // without an intent or service content the screen just closes.
        Log.info(true, TAG64, "jumpToFa in");
        if (intent == null || this.serviceContent == null) {
            Log.warn(true, TAG64, "jumpToFa mIntent or mServiceContentEntity is null");
            finish();
            return;
        }
        String extendInfo = this.serviceContent.getExtendInfo();
        if (!TextUtils.isEmpty(extendInfo)) {
            intent.putExtra("extendInfo", extendInfo);
        }
        if (scanResultInfo != null) {
            Log.info(true, TAG64, "jumpToFa scanResultInfo sessionId ",
                CommonLibUtil.fuzzyData(scanResultInfo.getSessionId()));
            if (!TextUtils.isEmpty(scanResultInfo.getSessionId())) {
                intent.putExtra(KEY_NAN_SESSION_ID, scanResultInfo.getSessionId());
            } else {
                intent.putExtra(KEY_NAN_SESSION_ID, NAN_DEVICE_NOT_FOUND_VALUE);
            }
        } else {
            intent.putExtra(KEY_NAN_SESSION_ID, NAN_DEVICE_NOT_FOUND_VALUE);
        }

        Log.info(true, TAG64, "jumpToFa, device is bound: ", isNfcStatusBound);
        intent.putExtra(KEY_IS_BOUND, isNfcStatusBound);
        byte protocolId = deviceDiscoveredInfo.getProtocolId();
        Log.info(true, TAG64, "jumpToFa, mProtocolId: ", (int) protocolId);
        // An invalid protocol id is not forwarded at all; protocol id 16 also carries the SSID and
        // password read from the tag.
        if (protocolId != PROTOCOL_ID_INVALID) {
            intent.putExtra(KEY_PROTOCOL_ID, (int) protocolId);
            // pnp ssid and pass word
            if (protocolId == 16) {
                intent.putExtra(KEY_WIFI_SSID, deviceDiscoveredInfo.getWifiSsid());
                intent.putExtra(KEY_WIFI_PASSWORD, deviceDiscoveredInfo.getWifiPwd());
            }
        }
        jumpToFaOrDetail();
    }

    /**
     * jump to fa
     *
     */
    public final void jumpToFaAbility(String bundleName, String abilityName, Intent intent) {
        // Empty names or a null intent close the screen. Otherwise statistics are reported, cached
        // strategy state is cleared and the jump is marked before launching, so late messages see
        // it. Version 27 or above opens the discovery dialog; below that the ability starts
        // directly with install-on-demand and device extras. Launch exceptions are logged and not
        // rethrown.
        if (TextUtils.isEmpty(bundleName)) {
            Log.warn(true, TAG64, "jump to FA fail, bundle name is null.");
            finish();
            return;
        }
        if (TextUtils.isEmpty(abilityName)) {
            Log.warn(true, TAG64, "jump to FA fail, ability name is null.");
            finish();
            return;
        }
        if (intent == null) {
            Log.warn(true, TAG64, "jump to FA fail, intent is null.");
            finish();
            return;
        }
        recordJumpTarget(bundleName, abilityName);
        Log.info(true, TAG64, "jump to FA, bundleName: ", bundleName, ", ability name: ", abilityName);
        DeviceConnectReporter.getInstance().setNfcEndTime(System.currentTimeMillis());
        clearAllCache();
        setJumpedState(true);
        try {
            if (isAndroid81OrAbove()) {
                startDiscoveryDialog(bundleName, abilityName, intent);
            } else {
                Log.info(true, TAG64, "version blow 11Dot1 !");
                intent.setComponent(new ComponentName(bundleName, abilityName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
                intent.putExtra("bleMac", this.deviceDiscoveredInfo.getBleMac());
                intent.putExtra("apMac", this.deviceDiscoveredInfo.getApMac());
                intent.putExtra("sn", this.deviceDiscoveredInfo.getSn());
                intent.putExtra("source", this.deviceDiscoveredInfo.getSource());
                AbilityUtils.startAbility(getApplicationContext(), intent);
                finish();
            }
        } catch (SecurityException e) {
            Log.error(true, TAG64, "startAbility cause SecurityException.");
        } catch (ActivityNotFoundException notFoundException) {
            Log.error(true, TAG64, "startAbility cause ActivityNotFoundException.");
        } catch (IllegalStateException ilse) {
            Log.error(true, TAG64, "startAbility cause IllegalStateException.");
        } catch (IllegalArgumentException iae) {
            Log.error(true, TAG64, "startAbility cause IllegalArgumentException.");
        }
    }

    /**
     * Records the target and product data in the reporter and sends the report; skipped when no
     * discovered info exists.
     */
    public final void recordJumpTarget(String bundleName, String abilityName) {
        if (this.deviceDiscoveredInfo == null) {
            Log.warn(true, TAG64, "jump to FA fail, mDeviceDiscoveredInfo is null.");
            return;
        }
        DeviceConnectReporter.getInstance().setPackageName(bundleName);
        DeviceConnectReporter.getInstance().setAbilityName(abilityName);
        DeviceConnectReporter.getInstance().setProdId(this.deviceDiscoveredInfo.getProductId());
        DeviceConnectReporter.getInstance().setSubProdId(this.deviceDiscoveredInfo.getSubProductId());
        DeviceConnectReporter.getInstance().setConfigSourceType(this.deviceDiscoveredInfo.getSource());
        DeviceConnectReporter.getInstance().reportProductInfo();
    }

    /**
     * Starts the detail ability directly, without the version check of jumpToFaAbility, and does
     * not finish; the callers shown here finish afterwards.
     */
    public final void jumpToFaDetail(String bundleName, String abilityName, Intent intent) {
        if (this.deviceDiscoveredInfo == null) {
            Log.warn(true, TAG64, "jumpToFaDetail mDeviceDiscoveredInfo is null");
            finish();
            return;
        }
        recordJumpTarget(bundleName, abilityName);
        // ability detail
        intent.setComponent(new ComponentName(bundleName, abilityName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("productInfo",
            this.deviceDiscoveredInfo.getProductId() + this.deviceDiscoveredInfo.getSubProductId());
        intent.putExtra("bleMac", this.deviceDiscoveredInfo.getBleMac());
        intent.putExtra("apMac", this.deviceDiscoveredInfo.getApMac());
        intent.putExtra("sn", this.deviceDiscoveredInfo.getSn());
        intent.putExtra("source", this.deviceDiscoveredInfo.getSource());
        intent.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
        AbilityUtils.startAbility(getApplicationContext(), intent);
    }

    /**
     * Decodes the bytes as UTF-8 and returns the first four characters only when exactly five
     * characters result, otherwise "". Example: "AB12" followed by a fifth byte 0x0A decodes to
     * five characters and gives "AB12".
     */
    public final String parseProductId(byte[] deviceInfo) {
        String productInfo = new String(deviceInfo, StandardCharsets.UTF_8);
        if (productInfo.length() == 5) {
            return productInfo.substring(0, 4);
        }
        return "";
    }

    /**
     * Returns the fifth byte as formatted by CommonUtils.bytesToUpperCaseHex; null input or fewer
     * than five bytes give "".
     */
    public final String parseSubProductId(byte[] deviceInfo) {
        if (deviceInfo != null && deviceInfo.length > 4) {
            return CommonUtils.bytesToUpperCaseHex(new byte[] {deviceInfo[4]});
        }
        return "";
    }

    /**
     * Needs the ExtraInfo bundle and a non-empty source, otherwise returns null. Protocol id,
     * source and event id are always set; with DeviceInfo missing or shorter than five bytes, the
     * info is returned without product ids or bundle fields, and parseIntent still accepts it.
     */
    public final DeviceDiscoveredInfo parseIntentDeviceInfo(SafeIntent safeIntent) {
        Bundle extraInfoBundle = safeIntent.getBundleExtra(KEY_EXTRA_INFO);
        if (extraInfoBundle == null) {
            Log.warn(true, TAG64, "parseIntent: extraInfo is null");
            return null;
        }
        String source = safeIntent.getStringExtra(KEY_SOURCE);
        if (TextUtils.isEmpty(source)) {
            Log.warn(true, TAG64, "parseIntent: source is empty");
            return null;
        }
        byte protocolId = parseProtocolId(extraInfoBundle);
        Log.info(true, TAG64, "parseIntent source = ", source, " protocolId = ", protocolId);

        DeviceDiscoveredInfo deviceDiscoveredInfo = new DeviceDiscoveredInfo();
        deviceDiscoveredInfo.setProtocolId(protocolId);
        deviceDiscoveredInfo.setSource(source);
        deviceDiscoveredInfo.setEventId(getEventIdFromSource(source, protocolId));
        byte[] deviceInfo = safeIntent.getByteArrayExtra(KEY_DEVICE_INFO);
        if (deviceInfo == null || deviceInfo.length < 5) {
            Log.warn(true, TAG64, "parseIntent: deviceInfo not exist");
            return deviceDiscoveredInfo;
        }
        deviceDiscoveredInfo.setServiceType(safeIntent.getStringExtra(KEY_SERVICE_TYPE));
        deviceDiscoveredInfo.setProductId(parseProductId(deviceInfo));
        deviceDiscoveredInfo.setSubProductId(parseSubProductId(deviceInfo));
        fillDeviceInfoFromBundle(deviceDiscoveredInfo, extraInfoBundle);
        return deviceDiscoveredInfo;
    }

    /**
     * Only a one-byte array yields a protocol id; a missing, empty or longer array gives
     * PROTOCOL_ID_INVALID.
     */
    public final byte parseProtocolId(Bundle extraInfoBundle) {
        if (extraInfoBundle == null) {
            return PROTOCOL_ID_INVALID;
        }
        byte[] value = extraInfoBundle.getByteArray(KEY_PROTOCOL_ID);
        if (value != null && value.length == 1) {
            return value[0];
        }
        return PROTOCOL_ID_INVALID;
    }

    /**
     * For BT sources the event id is the unsigned protocol byte shifted right by two, from 0 to
     * 63; 0x15 (21) gives 5, and the invalid -1 gives 255 >>> 2 = 63. Other sources get -1.
     */
    public final int getEventIdFromSource(String source, byte protocolId) {
        if ("BT_ICONNECT".equals(source)
            || "BT".equals(source)) {
            return (protocolId & BYTE_MASK_UNSIGNED) >>> EVENT_ID_SHIFT;
        } else {
            return -1;
        }
    }

    /**
     * Copies only keys that are present. Serial, PIN, SSID and password are decoded as UTF-8; MACs
     * become hex and then colon-separated through DeviceUtils.getMacWithColon; tag uid and
     * business info stay raw bytes. A null MAC array turns into "" before formatting.
     */
    public final void fillDeviceInfoFromBundle(DeviceDiscoveredInfo deviceDiscoveredInfo, Bundle extraInfoBundle) {
        if (extraInfoBundle == null) {
            return;
        }
        if (extraInfoBundle.containsKey(KEY_SN)) {
            byte[] sn = extraInfoBundle.getByteArray(KEY_SN);
            if (sn != null) {
                deviceDiscoveredInfo.setSn(new String(sn, StandardCharsets.UTF_8));
            }
        }
        if (extraInfoBundle.containsKey(KEY_BLE_MAC)) {
            byte[] bleMac = extraInfoBundle.getByteArray(KEY_BLE_MAC);
            deviceDiscoveredInfo.setBleMac(DeviceUtils.getMacWithColon(bytesToHex(bleMac)));
        }
        if (extraInfoBundle.containsKey(KEY_WIFI_MAC)) {
            byte[] apMac = extraInfoBundle.getByteArray(KEY_WIFI_MAC);
            deviceDiscoveredInfo.setApMac(DeviceUtils.getMacWithColon(bytesToHex(apMac)));
        }
        if (extraInfoBundle.containsKey(KEY_TAG_UID)) {
            deviceDiscoveredInfo.setNfcTagId(extraInfoBundle.getByteArray(KEY_TAG_UID));
        }

        if (extraInfoBundle.containsKey("SafeToken")) {
            byte[] pin = extraInfoBundle.getByteArray("SafeToken");
            if (pin != null) {
                deviceDiscoveredInfo.setPin(new String(pin, StandardCharsets.UTF_8));
            }
        }

        if (extraInfoBundle.containsKey(BUSINESS_INFO_KEY)) {
            deviceDiscoveredInfo.setBusinessInfo(extraInfoBundle.getByteArray(BUSINESS_INFO_KEY));
        }

        if (extraInfoBundle.containsKey(KEY_WIFI_SSID)) {
            byte[] wifiSsid = extraInfoBundle.getByteArray(KEY_WIFI_SSID);
            if (wifiSsid != null) {
                deviceDiscoveredInfo.setWifiSsid(new String(wifiSsid, StandardCharsets.UTF_8));
            }
            // The SSID is logged only through fuzzyData.
            Log.info(true, TAG64, "WiFiSSID: ", CommonLibUtil.fuzzyData(deviceDiscoveredInfo.getWifiSsid()));
        }
        if (extraInfoBundle.containsKey(KEY_WIFI_PASSWORD)) {
            byte[] wifiPwd = extraInfoBundle.getByteArray(KEY_WIFI_PASSWORD);
            if (wifiPwd != null) {
                deviceDiscoveredInfo.setWifiPwd(new String(wifiPwd, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Builds a softap add-device record from the product ids, the Wi-Fi MAC and the serial; Wi-Fi
     * credentials are attached only when an SSID is present.
     */
    public final AddDeviceInfo buildSoftApDeviceInfo(DeviceDiscoveredInfo discoveredInfo) {
        AddDeviceInfo addDeviceInfo = new AddDeviceInfo();
        addDeviceInfo.setProductId(discoveredInfo.getProductId());
        addDeviceInfo.setSubProductId(discoveredInfo.getSubProductId());
        addDeviceInfo.setMac(discoveredInfo.getApMac());
        addDeviceInfo.setDeviceSn(discoveredInfo.getSn());
        addDeviceInfo.setSourceType("softap");

        if (!TextUtils.isEmpty(discoveredInfo.getWifiSsid())) {
            WifiInfoEntityModel wifiInfo = new WifiInfoEntityModel();
            wifiInfo.setWifiSsid(discoveredInfo.getWifiSsid());
            wifiInfo.setWifiPassword(discoveredInfo.getWifiPwd());
            addDeviceInfo.setWifiInfo(wifiInfo);
        }
        return addDeviceInfo;
    }

    public final void setStrategyReady(boolean strategyReady) {
        isStrategyReady = strategyReady;
    }

    /**
     * create ble data
     *
     * @return AddBleDeviceInfo
     */
    public final AddBleDeviceInfo buildBleDeviceInfo(String productId, String mac, String subProductId,
        byte[] customData) {
        // Fills a BLE add-device record with source type "ble_device" and the given custom data.
        AddBleDeviceInfo addBleDeviceInfo = new AddBleDeviceInfo();
        addBleDeviceInfo.setProductId(productId);
        addBleDeviceInfo.setMac(mac);
        addBleDeviceInfo.setSourceType("ble_device");
        addBleDeviceInfo.setSubProductId(subProductId);
        addBleDeviceInfo.setCustomData(customData);
        return addBleDeviceInfo;
    }

    /**
     * Returns an empty array unless the serial has exactly 20 characters; otherwise the five-byte
     * header [23, 1, protocolId, 20, 2] and the serial's UTF-8 bytes are passed to
     * DeviceUtils.byteMerger. The check counts characters, so a 20-character ASCII serial yields
     * exactly 20 bytes after the header.
     */
    public final byte[] buildBleCustomData(byte protocolId, String sn) {
        byte[] customData = new byte[0];
        if (TextUtils.isEmpty(sn) || sn.length() != LLV_SN_LENGTH) {
            return customData;
        }
        byte[] head =
            new byte[] {
                (byte) LLV_LENGTH_VERSION,
                (byte) LLV_TAG,
                protocolId,
                (byte) LLV_SN_LENGTH,
                (byte) LLV_SN_TAG
            };
        customData = DeviceUtils.byteMerger(head, sn.getBytes(StandardCharsets.UTF_8));
        return customData;
    }
}
