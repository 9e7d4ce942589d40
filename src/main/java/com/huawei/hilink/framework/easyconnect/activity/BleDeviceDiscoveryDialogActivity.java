/*
 * Runs the dialog that appears when a nearby BLE or SLE device is found, and routes the user from
 * it into one add-device flow. That flow can be Bluetooth bonding, opening a device template page,
 * a Wi-Fi setting dialog, an add-device dialog, or a location and room setting page. parseIntent
 * fills the device fields. onCreate starts the core service and a 60-second auto-close timer.
 * prepareLogin then picks a path from the bond state, guest strategy, event code, protocol and
 * product checks. Much of the work is asynchronous: template downloads are cached in
 * isTemplateUpdated, the core service reports SERVICE_READY through eventListener, and location
 * results come back through LocationPermissionUtils callbacks. A main-looper handler runs the
 * timeout and delayed retries, and four receivers close the dialog or report the user's choice
 * through sendBroadcastToiConnect.
 */
package com.huawei.hilink.framework.easyconnect.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.deviceaddui.activity.AddDeviceLocationSettingActivity;
import com.huawei.hilink.framework.deviceaddui.activity.DeviceAddDialogActivity;
import com.huawei.hilink.framework.deviceaddui.activity.GuestStrategyAlertDialogActivity;
import com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity;
import com.huawei.hilink.framework.deviceaddui.manager.HomeGetManager;
import com.huawei.hilink.framework.deviceaddui.presenter.BleDeviceConnectPresenter;
import com.huawei.hilink.framework.deviceaddui.presenter.QuickLinkPresenter;
import com.huawei.hilink.framework.deviceaddui.utils.BaseUtils;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.deviceaddui.utils.LocationPermissionUtils;
import com.huawei.hilink.framework.dsl.semimodal.DeviceDetailActivity;
import com.huawei.hilink.framework.easyconnect.R;
import com.huawei.hilink.framework.fa.manager.DevicePromptManager;
import com.huawei.hilink.framework.fa.manager.DevicePromptTimeManager;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.InCarDeviceBleConnectMgr;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.EventListener;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddBleDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddDeviceInfo;
import com.huawei.hilink.framework.template.activity.FaTemplateActivity;
import com.huawei.hilink.framework.template.manager.RingLightManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import huawei.sle.SleAdapterIf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;
import unnamed.IntentFilterFactory;
import unnamed.BroadcastRegistry;
import unnamed.JsonUtils;
import unnamed.ActivityStarter;
import unnamed.IntentLogger;

/**
 * Fields such as productId, devId, deviceId, deviceMac, progressBar, configButton,
 * handler-independent views and the overridden hooks are not declared here, so they come from
 * BaseDeviceDiscoveryDialogActivity.
 */
public class BleDeviceDiscoveryDialogActivity extends BaseDeviceDiscoveryDialogActivity {
    /**
     * Action of the broadcast built in sendBroadcastToiConnect; only receivers that hold the
     * permission passed there get it.
     */
    public static final String DEVICE_UPDATE_ACTION = "com.huawei.iconnect.action.DEVICE_UPDATE_RSP";
    public static final String EXTRA_PARAM_CHANNEL = "PARAM_CHANNEL";
    public static final String EXTRA_PACKAGE_NAME = "PACKAGE_NAME";
    /**
     * A bare "|" is regex alternation of two empty patterns and would split between every
     * character, so the pipe is escaped for String.split in hasHiLinkBleOpenRegister.
     */
    public static final String PIPE_REGEX = "\\|";
    public static final String TAG = "BleDeviceDiscoveryDialogActivity";

    public static final int RETRY_COUNT_DEFAULT = 3;
    /**
     * 60 * 1000 = 60000 ms. scheduleDialogTimeout posts the timeout with this delay, so an
     * untouched dialog closes after one minute unless showConnectingState removes the message
     * first.
     */
    public static final long DIALOG_TIMEOUT_MS = 60 * 1000;
    public static final int SELECT_RESULT_ONE = 1;
    public static final int MSG_TEMPLATE_REFRESH = 1;
    public static final int MSG_RETRY_CONNECT = 2;
    /**
     * MSG_DIALOG_TIMEOUT here and MSG_DIALOG_TIME_OUT below are both 3. The message posted by
     * scheduleDialogTimeout is therefore the one the handler's MSG_DIALOG_TIME_OUT case handles
     * and the one showConnectingState removes.
     */
    public static final int MSG_DIALOG_TIMEOUT = 3;
    public boolean isConfigTypeWifi;
    public String code;
    /**
     * Comes from the bleEvent extra and is -1 when that extra is absent. The value 7 skips the
     * template download and sends onAiLifeCoreServiceReady to createBondAndRegister. The values 2,
     * 5 and 6 make needsWifiConfig true.
     */
    public int bleEventCode;
    public String snCode;
    public BleDeviceConnectPresenter bleConnectPresenter;
    /**
     * Set by registerReceivers. onDestroy unregisters the four receivers only when it is true,
     * because unregistering a receiver that was never registered on a Context throws
     * IllegalArgumentException.
     */
    public boolean isBroadcastRegistered = false;
    /**
     * Set only after bleConnectPresenter has registered its broadcast. onDestroy unregisters the
     * presenter only when both this flag and isBlueDevice are true.
     */
    public boolean isPresenterRegistered = false;
    /**
     * Turned on in showConnectingState for products that are not BLE Wi-Fi-config devices and
     * whose deviceId is a valid MAC. onAiLifeCoreServiceReady does nothing while it stays false.
     */
    public boolean isBlueDevice = false;
    public boolean isPersonalDevice = false;
    /**
     * One-way guard for gotoRoomAndHomeSelect. Nothing resets it, so the home lookup starts at
     * most once per activity instance.
     */
    public boolean isRoomSelectStarted = false;
    public AddBleDeviceInfo bleAddDeviceInfo;
    /**
     * Makes onLoadFromBleResult act on the first result only. Only showDownloadFailed clears it
     * again.
     */
    public boolean isRegisterInProgress = false;
    public String serviceType;
    /**
     * Comes from the protocol extra and defaults to 255 when absent. A value of 2 alone is enough
     * to make needsWifiConfig true.
     */
    public int protocol;
    public String fromHomeId;
    public boolean isDeviceBonded;
    public boolean isSleSupported = false;
    /**
     * Starts as empty concurrent maps. initAiLifeService replaces both references with whatever
     * HomeGetManager returns.
     */
    public Map<String, LinkedHashMap<String, Long>> roomsMap = new ConcurrentHashMap<>();
    public Map<String, String> homesName = new ConcurrentHashMap<>();
    public Context context;
    /**
     * Caches a successful template download across downloadTemplateProfile calls. It is set on
     * success and cleared on failure, so later callers get an immediate success once one download
     * has worked.
     */
    public AtomicBoolean isTemplateUpdated = new AtomicBoolean(false);

    public static final String EXTRA_REASON = "reason";
    public static final String REASON_HOME_KEY = "homekey";
    public static final String REASON_RECENT_APPS = "recentapps";
    public static final int INVALID_INDEX = -1;
    public static final int RESULT_CONFIRM = 1;
    public static final int MSG_DIALOG_TIME_OUT = 3;
    /**
     * 5000 ms delay before showBindSuccess closes the dialog by itself.
     */
    public static final int CLOSE_DELAY_MS = 5000;
    /**
     * Event id sent by onCancelClicked. SELECT_RESULT_ONE (1) is sent on back, device disappear,
     * Bluetooth off, and home or recent-apps. prepareLogin sends 3.
     */
    public static final int EVENT_DIAG_DISMISS_CANCEL = 2;
    /**
     * 2000 ms wait before MSG_RETRY_CONNECT runs retryDeviceFlow again. Used after enabling
     * Bluetooth or after location permission is granted for one-step devices.
     */
    public static final int RETRY_DELAY_MS = 2000;
    public BaseCallback<Integer> permissionGrantedCallback;
    public BaseCallback<Integer> permissionDeniedCallback;
    public LocationPermissionUtils locationPermissionUtils;

    /**
     * The permission callbacks and LocationPermissionUtils are built in the constructor, before
     * onCreate. The helper therefore already exists when onRequestPermissionsResult or
     * onActivityResult forwards to it. The granted callback simply forwards to
     * onLocationPermissionGranted.
     */
    public BleDeviceDiscoveryDialogActivity() {
        this.permissionGrantedCallback = (code, message, data) -> onLocationPermissionGranted(code, message, data);

        this.permissionDeniedCallback = new BaseCallback<Integer>() {
            @Override
            public void onResult(int errCode, String msg, Integer data) {
                // On the denied path, the helper is fetched again through the static accessor. If
                // it exists, a prompt is shown with the location title and reason strings from
                // resources.
                if (getLocationPermissionUtils(BleDeviceDiscoveryDialogActivity.this) == null) {
                    return;
                }
                BleDeviceDiscoveryDialogActivity activity = BleDeviceDiscoveryDialogActivity.this;
                activity.locationPermissionUtils.showLocationPermissionPrompt(activity.getResources().
                                getString(R.string.app_permission_content_location_title),
                        activity.getResources().getString(R.string.app_permission_content_location_reason));
            }
        };

        this.locationPermissionUtils = new LocationPermissionUtils(this, this.permissionGrantedCallback,
                this.permissionDeniedCallback);
    }

    /**
     * Opens AddDeviceLocationSettingActivity and then closes this dialog. fromHomeId must already
     * be set, which onHomeIdFetched does right before calling here. The bleMac extra carries
     * deviceId and the deviceId extra carries devId, mirroring how parseIntentExtras read them.
     */
    private void startLocationSettingActivity() {
        Intent intent = new Intent();
        intent.setClass(this, AddDeviceLocationSettingActivity.class);
        intent.putExtra("deviceId", this.devId);
        intent.putExtra("prodId", this.productId);
        intent.putExtra("businessType", 0);
        intent.putExtra("apMac", this.apMac);
        intent.putExtra("bleMac", this.deviceId);
        intent.putExtra("sn", this.snCode);
        intent.putExtra("subModelId", this.subModelId);
        intent.putExtra("protocol", this.protocol);
        intent.putExtra("fromHomeId", this.fromHomeId);
        intent.putExtra("serviceType", this.serviceType);
        ActivityStarter.startActivity(this, intent);
        exitActivity();
    }

    /**
     * The flag is set first so onDestroy knows the receivers exist. appDisappearReceiver goes
     * through BroadcastRegistry, while the Bluetooth, system-dialog and SLE receivers register on
     * this Context. onDestroy must unregister each one through the same registrar it used here.
     */
    private void registerReceivers() {
        isBroadcastRegistered = true;
        IntentFilter intentFilter = IntentFilterFactory.create("ble_device_disappear");
        BroadcastRegistry.getInstance(this).registerReceiver(appDisappearReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.registerReceiver(bluetoothStateReceiver, intentFilter2);
        IntentFilter systemDialogIntentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.registerReceiver(systemDialogReceiver, systemDialogIntentFilter);

        IntentFilter nearLinkIntentFilter = new IntentFilter();
        nearLinkIntentFilter.addAction("huawei.sle.adapter.action.SLE_STATE_CHANGED");
        this.registerReceiver(nearLinkReceiver, nearLinkIntentFilter);
    }

    /**
     * Registers the receivers and marks the prompt for this serial number as popped. For
     * non-speaker products it also starts a template download. If that download succeeds,
     * isTemplateUpdated is set and later calls to downloadTemplateProfile return at once.
     */
    @Override
    public void doConnect() {
        registerReceivers();
        DevicePromptManager.getInstance().updatePoppedRecord(this.snCode, true);
        if (DeviceUtils.isSpeakerDevice(this.productId)) {
            return;
        }
        updateTemplateIfNeeded();
    }

    /**
     * Reached after a successful createBond. The cancel button becomes a finish button, and
     * exitActivity is also posted after CLOSE_DELAY_MS, so the dialog closes after 5 s even
     * without a tap. onDestroy's removeCallbacksAndMessages drops that pending close if the
     * activity ends first.
     */
    public final void showBindSuccess() {
        this.nameTextView.setText(R.string.homecommon_sdk_add_device_bind_success);
        this.findDialogView(R.id.device_connect_progress_bar).setVisibility(View.GONE);
        Button finishButton = (Button) this.findDialogView(R.id.device_discovery_cancel_btn);
        finishButton.setText(R.string.deviceadd_ui_net_select_finish);
        finishButton.setOnClickListener(v -> onFinishButtonClick(v));
        this.handler.postDelayed(() -> exitActivity(), CLOSE_DELAY_MS);
    }

    /**
     * Puts the dialog into its failed state. Clearing isRegisterInProgress lets a later
     * onLoadFromBleResult be processed. It hides the progress bar and shows the divider and the
     * button relabelled as retry.
     */
    public final void showDownloadFailed(HwProgressBar hwProgressBar,
            TextView nameTv, View divider, Button button) {
        this.isRegisterInProgress = false;
        hwProgressBar.setVisibility(View.GONE);
        nameTv.setText(R.string.hilinksvc_download_failed);
        divider.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.hilinksvc_download_retry);
    }

    public final void onFinishButtonClick(View view) {
        exitActivity();
    }

    /**
     * Applies showDownloadFailed to the dialog's own views. Callers wrap it in runOnUiThread
     * because the template result can arrive from a callback.
     */
    public final void showDownloadFailedOnUi() {
        showDownloadFailed(this.progressBar, this.nameTextView, this.slipView, this.configButton);
    }

    /**
     * Opens DeviceAddDialogActivity with an empty Wi-Fi name and password and with reconnect
     * false. The source is "SLE" when isSleSupported and "BLE" otherwise. This dialog closes
     * afterwards.
     */
    public final void startDeviceAddDialogForBle() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), DeviceAddDialogActivity.class.getName());
        intent.putExtra("prodId", this.productId);
        intent.putExtra("bleMac", this.deviceId);
        intent.putExtra("wifiname", "");
        intent.putExtra("wifipwd", "");
        intent.putExtra("isSupportSle", isSleSupported);
        if (isSleSupported) {
            intent.putExtra("source", "SLE");
        } else {
            intent.putExtra("source", "BLE");
        }
        intent.putExtra("businessType", 0);
        intent.putExtra("reconnect", false);
        intent.putExtra("deviceId", this.devId);
        intent.putExtra("isConfigTypeWifi", this.isConfigTypeWifi);
        intent.putExtra("bleEvent", this.bleEventCode);
        intent.putExtra("serviceType", this.serviceType);
        intent.putExtra("subModelId", this.subModelId);
        intent.putExtra("sn", this.snCode);
        intent.putExtra("protocol", this.protocol);
        ActivityStarter.startActivity(this, intent);
        exitActivity();
    }

    /**
     * Called when onLoadFromBleResult gets error 1023. It opens GuestStrategyAlertDialogActivity
     * in a new task with forbidden set to true. The sn extra carries deviceIp, which
     * parseIntentExtras copied from the sn extra. It closes with finish instead of exitActivity.
     */
    public final void showForbiddenView() {
        Log.info(true, TAG, "showForbiddenView ");
        Intent intent = new Intent();
        intent.setClass(this, GuestStrategyAlertDialogActivity.class);
        intent.putExtra("forbidden", true);
        intent.putExtra("sn", this.deviceIp);
        intent.putExtra("prodId", this.productId);
        intent.putExtra("subModelId", this.subModelId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStarter.startActivity(this, intent);
        finish();
    }

    /**
     * The intent is created through IntentLogger and also carries the parsed bleAddDeviceInfo.
     * Unlike the other launchers it does not close this dialog, so launchWifiSettingFlow calls
     * exitActivity after it.
     */
    private void startWifiSettingDialog() {
        final Intent intent = IntentLogger.logAndCreateIntent(true, TAG, new Object[] {"startWifiSettingDialogActivity"});
        intent.setClassName(getPackageName(), WifiSettingDialogActivity.class.getName());
        intent.putExtra("prodId", this.productId);
        intent.putExtra("subModelId", this.subModelId);
        intent.putExtra("pin", this.pin);
        intent.putExtra("bleMac", this.deviceId);
        intent.putExtra("bleEvent", this.bleEventCode);
        intent.putExtra("sn", this.snCode);
        intent.putExtra("source", "BLE");
        intent.putExtra("isConfigTypeWifi", this.isConfigTypeWifi);
        intent.putExtra("protocol", this.protocol);
        intent.putExtra("serviceType", this.serviceType);
        intent.putExtra("bleAddDeviceInfo", this.bleAddDeviceInfo);
        ActivityStarter.startActivity(this, intent);
        ActivityTaskManager.getInstance().updateLastPushActivityTime();
    }

    /**
     * Reuses the home and room caches from HomeGetManager and asks LauncherServiceUtil for all
     * homes when either cache is empty. It then starts the core service under TAG, and
     * eventListener later receives SERVICE_READY, which drives onAiLifeCoreServiceReady.
     */
    public final void initAiLifeService() {
        this.roomsMap = HomeGetManager.getRoomsMap();
        this.homesName = HomeGetManager.getHomesName();
        if (this.roomsMap.isEmpty() || this.homesName.isEmpty()) {
            // The request runs whenever either map is empty, even if the other one is filled.
            LauncherServiceUtil.getAllHome(3);
        }
        AiLifeCoreServiceManager.getInstance().start(TAG, buildEventList(),
                this.eventListener);
    }

    /**
     * Returns a new list holding only SERVICE_READY. onDestroy builds it again so the stop call
     * under TAG names the same events as the start.
     */
    private ArrayList<String> buildEventList() {
        ArrayList<String> eventList = new ArrayList<>(10);
        eventList.add("SERVICE_READY");
        Log.info(true, TAG, "eventList = ", eventList);
        return eventList;
    }

    /**
     * Listener handed to the core service in initAiLifeService. Only onResult with the
     * SERVICE_READY action leads anywhere; onEvent just logs.
     */
    public EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(String action, String data) {
            Log.info(getTag(), "onEvent do nothing");
        }
        @Override
        public void onResult(String sessionId, int code, String action, String data) {
            // Empty or null actions are ignored. Other actions are checked on the UI thread, so
            // onAiLifeCoreServiceReady and the presenter setup always run there.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            BleDeviceDiscoveryDialogActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.info(true, getTag(), "action = ", action);
                    if (TextUtils.equals("SERVICE_READY", action)) {
                        BleDeviceDiscoveryDialogActivity.this.onAiLifeCoreServiceReady();
                    }
                }
            });
        }
    };

    /**
     * Does nothing unless showConnectingState marked the device as Bluetooth. For event 7 it bonds
     * directly through the proxy. Otherwise it creates a BleDeviceConnectPresenter, registers its
     * broadcast and marks it for cleanup in onDestroy, then loads the device over BLE with
     * onLoadFromBleResult as the result handler.
     */
    public final void onAiLifeCoreServiceReady() {
        Log.info(true, TAG, "onAiLifeCoreServiceReady()");
        if (!isBlueDevice) {
            return;
        }
        if (bleEventCode == 7) {
            createBondAndRegister();
        } else {
            bleConnectPresenter = new BleDeviceConnectPresenter(this.productId,
                    this.devId, this.subModelId, this.deviceId);
            Log.info(true, TAG, "loadDeviceFromBlue()");
            bleConnectPresenter.registerBroadcast();
            isPresenterRegistered = true;
            // Passes the context field set in onCreate. This path therefore needs onCreate to have
            // run, which it has by the time the service reports ready.
            bleConnectPresenter.doLoadFromBle(context, (errCode, msg, data) -> onLoadFromBleResult(errCode, msg, data));
        }
    }

    /**
     * Bonds the device whose MAC is in deviceId through the core service proxy, passing the
     * argument 1. A missing proxy goes straight to the failure view. The bond result is handled in
     * onCreateBondResult.
     */
    public final void createBondAndRegister() {
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance()
                .getAiLifeProxy();
        if (aiLifeProxy == null) {
            this.showFailureViewOnUi();
            Log.warn(true, TAG, "startDeviceRegister proxy is null");
            return;
        }
        aiLifeProxy.createBond(this.deviceId, 1,
                (errcode, msg, data) -> onCreateBondResult(errcode, msg, data));
    }

    /**
     * Starts the asynchronous home-id lookup and exits right away without waiting. onHomeIdFetched
     * runs later and opens the location page only if a home id comes back.
     */
    private void fallbackToRoomSelect() {
        gotoRoomAndHomeSelect();
        exitActivity();
    }


    /**
     * errcode 0 shows the bind-success view; any other code shows the failure view. Both use
     * runOnUiThread because this is a proxy callback. The data is logged only through fuzzyData.
     */
    public final void onCreateBondResult(int errcode, String msg, String data) {
        Log.info(true, TAG, "create bond errCode=", errcode,
                ", msg=", msg, ", data=", CommonLibUtil.fuzzyData(data));
        if (errcode == 0) {
            this.showBindSuccessOnUi();
        } else {
            this.showFailureViewOnUi();
        }
    }

    public final void showFailureViewOnUi() {
        this.runOnUiThread(() -> showFailureView());
    }
    /**
     * Each dialog view is null-checked before use. The cancel button is relabelled and rewired so
     * that a tap only calls exitActivity.
     */
    public final void showFailureView() {
        nameTextView.setText(R.string.speaker_connect_fail);
        View progressBar = findDialogView(R.id.device_connect_progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        Button cancel = (Button) findDialogView(R.id.device_discovery_cancel_btn);
        if (cancel != null) {
            cancel.setOnClickListener(view -> onCancelButtonClick(view));
            cancel.setText(R.string.hiplay_device_card_switch_off);
        }
    }

    public final void onCancelButtonClick(View view) {
        exitActivity();
    }

    public final void showBindSuccessOnUi() {
        this.runOnUiThread(() -> showBindSuccess());
    }

    /**
     * The isRegisterInProgress guard means only the first result counts. For example, (0, msg,
     * "abc") stores "abc" as devId and then queries whether the product is personal. (1023, ...)
     * opens the forbidden view. (0, msg, "") or any other code shows the failure view.
     */
    public final void onLoadFromBleResult(int errCode, String msg, String data) {
        if (isRegisterInProgress) {
            return;
        }
        isRegisterInProgress = true;
        if (errCode == 0
                && !TextUtils.isEmpty(data)) {
            this.devId = data;
            queryPersonalDevice();
        } else if (errCode == 1023) {
            showForbiddenView();
        } else {
            this.showFailureViewOnUi();
            Log.warn(true, TAG, "register failed or deviceid is null");
        }
    }

    /**
     * Asks whether the product is a personal device; onPersonalDeviceResult handles the answer.
     */
    private void queryPersonalDevice() {
        Log.info(true, TAG, "queryPersonInfo ");
        DeviceUtils.queryIsPersonalDevice(this.productId, (code, msg, data) -> onPersonalDeviceResult(code, msg, data));
    }

    /**
     * A null answer is treated like a non-personal device and falls back to room selection. A
     * personal device goes to the template download, whose result decides between opening the
     * template and the retry view.
     */
    public final void onPersonalDeviceResult(int code, String msg, Boolean isPersonalDevice) {
        if (isPersonalDevice == null) {
            Log.warn(true, TAG, "isPersonalDevicee is null");
            fallbackToRoomSelect();
            return;
        }
        this.isPersonalDevice = isPersonalDevice;
        Log.info(true, TAG, "mIsPersonalDevice is", this.isPersonalDevice);
        if (this.isPersonalDevice) {
            // The activity stays open until the download result; openDeviceTemplate exits it on
            // success, and a failure shows the retry view.
            downloadTemplateThenOpen();
        } else {
            fallbackToRoomSelect();
        }
    }

    /**
     * Downloads the template, or reuses a cached or skipped result, and then lets
     * onTemplateDownloadResult open the template page on code 0 or show the failed view otherwise.
     */
    public final void downloadTemplateThenOpen() {
        downloadTemplateProfile((code, msg, data) -> onTemplateDownloadResult(code, msg, data));
    }

    public final void onTemplateDownloadResult(int code, String msg, String data) {
        if (code == 0) {
            openDeviceTemplate();
        } else {
            this.runOnUiThread(() -> showDownloadFailedAsync());
        }
    }

    /**
     * Picks DeviceDetailActivity when TemplateUtil reports the product uses the new template, and
     * FaTemplateActivity otherwise. isFirstFaTemp is always true from here. This dialog closes
     * after the launch.
     */
    public final void openDeviceTemplate() {
        Intent intent = new Intent();
        if (TemplateUtil.isDealNewTemplate(this.productId)) {
            intent.setClass(this, DeviceDetailActivity.class);
        } else {
            intent.setClass(this, FaTemplateActivity.class);
        }
        intent.putExtra("prodId", this.productId);
        intent.putExtra("subModelId", this.subModelId);
        intent.putExtra("bleMac", this.deviceId);
        intent.putExtra("deviceId", this.devId);
        intent.putExtra("isFirstFaTemp", true);
        ActivityStarter.startActivity(this, intent);
        ActivityTaskManager.getInstance().updateLastPushActivityTime();
        exitActivity();
    }

    /**
     * Same body as showDownloadFailedOnUi; onTemplateDownloadResult runs it through runOnUiThread.
     */
    public final void showDownloadFailedAsync() {
        showDownloadFailed(this.progressBar, this.nameTextView, this.slipView, this.configButton);
    }

    /**
     * Guarded by isRoomSelectStarted, so repeated calls do not start more than one home lookup.
     * The lookup uses devId, which onLoadFromBleResult may have replaced with the registered id.
     */
    public final void gotoRoomAndHomeSelect() {
        Log.info(true, TAG, " gotoRoomAndHomeSelectActivity started");
        if (isRoomSelectStarted) {
            Log.warn(true, TAG, " already jump to RoomAndHomeSelectActivity");
            return;
        }
        isRoomSelectStarted = true;
        BaseUtils.getCurrentHomeId(this.devId, (code, msg, data) -> onHomeIdFetched(code, msg, data));
    }

    /**
     * Only code 0 with a non-empty home id continues to the location page. Any other result just
     * logs, since fallbackToRoomSelect has already closed the dialog.
     */
    public final void onHomeIdFetched(int code, String msg, String homeId) {
        if (code == 0 && !TextUtils.isEmpty(homeId)) {
            this.fromHomeId = homeId;
            startLocationSettingActivity();
        } else {
            Log.warn(true, TAG, "homeId is null");
        }
    }

    /**
     * Switches the dialog to its connecting state. With no network it only shows a toast and
     * returns, leaving isBlueDevice unchanged and the timeout still pending.
     */
    private void showConnectingState() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            return;
        }
        this.progressBar.setVisibility(View.VISIBLE);
        // 车机适配，修改菊花大小和取消按钮文案
        if (DeviceEnvironment.isCarDevice() && InCarDeviceBleConnectMgr.isInCardDevice(this.deviceMac)) {
            ViewGroup.LayoutParams layoutParams = this.progressBar.getLayoutParams();
            // The size can only be changed when the progress bar sits in a LinearLayout; otherwise
            // the default size stays.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                params.width = DensityUtils.dipToPx(this, 48.0F);
                params.height = DensityUtils.dipToPx(this, 48.0F);
                progressBar.setLayoutParams(params);
            }
            this.cancelButton.setText(R.string.hilinksvc_blue_config_cancel);
        }
        TextView nameTv = (TextView) findDialogView(R.id.device_discovery_name_tv);
        nameTv.setText(R.string.hilinksvc_bluetooth_connecting);
        View slipView = findDialogView(R.id.device_discovery_btn_slip_view);
        slipView.setVisibility(View.GONE);
        this.configButton.setVisibility(View.GONE);
        Log.info(true, TAG, "gotoTemplate prodid : ", this.productId);
        // checkBluetoothAddress accepts only the upper-case colon form, so "AA:BB:CC:DD:EE:FF"
        // marks the device as Bluetooth while "aa:bb:cc:dd:ee:ff" or null does not. The log line
        // prints the value before it changes.
        if (!DeviceUtils.isHiLinkBleWifiConfigDevice(this.productId)
                && BluetoothAdapter.checkBluetoothAddress(this.deviceId)) {
            Log.info(true, TAG, " mIsBlueDevice set = ", this.isBlueDevice);
            isBlueDevice = true;
        }

        // One-step ring-light products leave here for the ring-light path. That path skips the
        // timeout removal below, so the 60 s auto-close stays armed for them.
        if (RingLightManager.getInstance().isUsbOneStepDevice(this.productId)) {
            switchRingLightOn(progressBar, nameTv, slipView, this.configButton);
            return;
        }

        // Removing the timeout keeps the dialog open while a connection is in progress.
        if (this.handler != null) {
            Log.info(true, TAG, "gotoTemplate remove MSG_DIALOG_TIME_OUT");
            this.handler.removeMessages(MSG_DIALOG_TIME_OUT);
        }
    }

    /**
     * Shows the discovery layout and starts a CoAP scan. A successful scan reports through
     * onCoapReady and a failed start through onDeviceStartFailed.
     */
    public final void startDualNetFlow() {
        this.showDiscoveryLayout();
        this.startCoapScan();
    }

    /**
     * Turns on Wi-Fi and Bluetooth when either is off. Each enable call is made only for the radio
     * that is currently off.
     */
    @Override
    public void onDeviceDiscoveryStart() {
        if (!isWifiEnabled()) {
            Log.info(true, TAG, "enablePermission: wifi");
            enableWifi();
        }
        if (!isBluetoothEnabled()) {
            Log.info(true, TAG, "enablePermission: ble");
            enableBluetooth();
        }
    }

    /**
     * When discovery cannot start, the config button is shown on the main thread and the flow
     * moves on to the Wi-Fi setting dialog, which also closes this dialog.
     */
    @Override
    public void onDeviceStartFailed() {
        showConfigButtonInMainThread();
        launchWifiSettingFlow();
    }

    @Override
    public void onCoapReady(String deviceId) {
        // The string passed in is parsed as AddDeviceInfo JSON by startDeviceAddDialogActivity,
        // not used as a plain id.
        startDeviceAddDialogActivity(deviceId);
    }

    /**
     * nfcData is parsed into AddDeviceInfo and sent as nfcAddDeviceInfo with coapScanSuccess set
     * to true. The raw payload bytes go along as specData. This dialog then closes.
     */
    public final void startDeviceAddDialogActivity(String nfcData) {
        Log.info(true, TAG, "startDeviceAddDialogActivity");
        AddDeviceInfo nfcAddDeviceInfo = JsonUtil.parseObject(nfcData, AddDeviceInfo.class);
        Intent intent = new Intent();
        intent.setClassName(getPackageName(),
                DeviceAddDialogActivity.class.getName());
        intent.putExtra("prodId", this.productId);
        intent.putExtra("subModelId", this.subModelId);
        intent.putExtra("specData", this.payload);
        intent.putExtra("source", "BLE");
        intent.putExtra("protocol", this.protocol);
        intent.putExtra("serviceType", this.serviceType);
        intent.putExtra("nfcAddDeviceInfo", nfcAddDeviceInfo);
        intent.putExtra("sn", this.snCode);
        intent.putExtra("coapScanSuccess", true);
        intent.putExtra("bleMac", this.deviceId);
        ActivityStarter.startActivity(this, intent);
        ActivityTaskManager.getInstance().updateLastPushActivityTime();
        exitActivity();
    }

    /**
     * Reports cancel (event 2) first. On a recognised car device it also opens
     * DialogTimeSelectActivity. Before closing it hands the product and serial number to
     * DevicePromptTimeManager.createRunnable.
     */
    @Override
    public void onCancelClicked() {
        sendBroadcastToiConnect(EVENT_DIAG_DISMISS_CANCEL);
        Log.info(true, TAG,
                "sendBroadcastToiConnect, selectResult = ", EVENT_DIAG_DISMISS_CANCEL);
        // 车机跳转页面
        if (DeviceEnvironment.isCarDevice()
                && InCarDeviceBleConnectMgr.isInCardDevice(this.deviceMac)) {
            Intent intent = new Intent();
            intent.putExtra("bleMac", this.deviceId);
            intent.putExtra("prodId", this.productId);
            intent.setClass(this, DialogTimeSelectActivity.class);
            ActivityStarter.startActivity(this, intent);
        }
        DevicePromptTimeManager manager = DevicePromptTimeManager.getInstance();
        manager.createRunnable(this.productId, this.snCode);
        exitActivity();
    }

    @Override
    public void onNoBiCancelClicked() {
        // do nothing.
    }

    /**
     * The main decision path. Example: not bonded, guestStrategy -1, isConfigTypeWifi false, not a
     * need-Wi-Fi product, bleEvent 7 and protocol 255 make needsWifiConfig false, so
     * retryDeviceFlow runs. With bleEvent 5 instead, a third-party BLE product whose location
     * check passes also goes to retryDeviceFlow, and any other product goes to
     * startDeviceAddDialogForBle once checkBasicAbilities passes.
     */
    @Override
    public void prepareLogin() {
        Log.info(true, TAG, "onConnectButtonClick isConfigTypeWifi:",
                this.isConfigTypeWifi, " mIsDeviceBond: ", this.isDeviceBonded,
                " event:", this.bleEventCode);
        // Event 3 is reported before any branch runs, so it is sent for every path, including ones
        // that later stop on a failed check.
        sendBroadcastToiConnect(3);
        Log.info(true, TAG, "sendBroadcastToiConnect, selectResult = ",
                3);
        // For products whose config type lists the open-register token, the radios are enabled up
        // front.
        if (hasHiLinkBleOpenRegister(this.productId)) {
            onDeviceDiscoveryStart();
        }
        // A bonded device skips the setup flows and goes straight to the template via
        // gotoTemplate.
        if (isDeviceBonded) {
            gotoTemplate();
        } else {
            // The SLE enable result is only logged. The flow goes on whether or not it succeeded.
            if (isSleSupported) {
                Log.info(true, TAG, "enable sle isSuccess " + SleAdapterIf.getSleAdapter().enableSle());
            }
            // Guest strategy 3 leaves the flow to requestOwnerAuthorization with type 5, the
            // serial number and the code extra. Nothing else in this method runs for that case.
            if (shareType == 3) {
                requestOwnerAuthorization(5, this.snCode, "sn", this.productId, this.code);
            } else {
                // The quick link is attempted before the Wi-Fi decision, for any product that
                // supports it.
                connectQuickLinkIfSupported();
                if (this.isConfigTypeWifi || DeviceUtils.isNeedWifiDevice(this.productId)) {
                    dispatchAfterBasicChecks();
                } else {
                    // When location or basic checks fail, nothing starts here. The granted
                    // callback may later continue through onLocationPermissionGranted.
                    if (needsWifiConfig()) {
                        if (DeviceUtils.isThirdBleDevice(this.productId) && checkLocationAndBle()) {
                            retryDeviceFlow();
                            return;
                        }
                        if (checkBasicAbilities()) {
                            startDeviceAddDialogForBle();
                        }
                    } else {
                        retryDeviceFlow();
                    }
                }
            }
        }
    }

    /**
     * Enables Bluetooth when it is off, then returns only the location check. A Bluetooth enable
     * that has not finished yet does not make this return false.
     */
    public final boolean checkLocationAndBle() {
        if (!isBluetoothEnabled()) {
            Log.info(true, TAG, "enablePermission: ble");
            enableBluetooth();
        }
        return this.locationPermissionUtils.checkLocationAblity();
    }

    /**
     * Enables Wi-Fi and Bluetooth through onDeviceDiscoveryStart, then returns whether location is
     * available.
     */
    public final boolean checkBasicAbilities() {
        Log.info(true, TAG, "checkBasicAbilities: ", this.productId);
        onDeviceDiscoveryStart();
        return this.locationPermissionUtils.checkLocationAblity();
    }

    /**
     * Once the basic checks pass, dual-net products go to the discovery scan and all others go to
     * the Wi-Fi setting dialog. A failed check stops here.
     */
    public final void dispatchAfterBasicChecks() {
        if (checkBasicAbilities()) {
            if (DeviceUtils.isDualNetConfigDevice(this.productId)) {
                startDualNetFlow();
            } else {
                launchWifiSettingFlow();
            }
        }
    }

    /**
     * True when bleEventCode is 2, 5 or 6, or when protocol is 2. For example, event 6 with
     * protocol 255 gives true, and event 7 with protocol 1 gives false.
     */
    public final boolean needsWifiConfig() {
        boolean eventWifiConfig = this.bleEventCode == 5
                || this.bleEventCode == 2
                || this.bleEventCode == 6;
        boolean protocolWifiConfig = this.protocol == 2;
        return eventWifiConfig || protocolWifiConfig;
    }

    /**
     * Starts a background template update and opens the Wi-Fi setting dialog without waiting for
     * that update, then closes this dialog.
     */
    public final void launchWifiSettingFlow() {
        updateTemplateIfNeeded();
        startWifiSettingDialog();
        exitActivity();
    }

    /**
     * Shows the connecting state, then downloads the template. Success starts the core service,
     * which leads to onAiLifeCoreServiceReady. The download still runs when showConnectingState
     * returned early because of no network.
     */
    public final void retryDeviceFlow() {
        Log.info(true, TAG, "refreshUiAndUpdateTemplate");
        showConnectingState();
        downloadTemplateProfile((code, msg, data) -> onTemplateUpdatedResult(code, msg, data));
    }

    /**
     * Scans for the ring light and passes the dialog views through so that a failure can switch
     * the light off and show the retry state.
     */
    public final void startRingLightScan(HwProgressBar hwProgressBar,
            TextView nameTv, View divider, Button button) {
        RingLightManager.getInstance().startBleScan((errCode, msg, data) ->
                onRingLightScanResult(hwProgressBar, nameTv,
                divider, button, errCode, msg, data));
    }

    /**
     * errCode 0 means data is the found device's address: it replaces deviceId, and the core
     * service is started so onAiLifeCoreServiceReady can register it. Any other code switches the
     * light off first.
     */
    public final void onRingLightScanResult(HwProgressBar hwProgressBar,
            TextView nameTv, View divider, Button button, int errCode, String msg, String data) {
        Log.info(true, TAG, "start scan ring light errorCode : ", errCode);
        if (errCode == 0) {
            this.deviceId = data;
            initAiLifeService();
        } else {
            switchRingLightOff(hwProgressBar, nameTv, divider, button);
        }
    }

    /**
     * Both the success and failure responses end in the failed view. The switch-off only has to
     * finish before the retry button appears.
     */
    public final void switchRingLightOff(HwProgressBar hwProgressBar,
            TextView nameTv, View divider, Button button) {
        RingLightManager.getInstance().switchRingLight(this, false, new ResponseCallback() {
            @Override
            public void onRequestFailure(int errorCode, Object responseObj) {
                showDownloadFailed(hwProgressBar, nameTv, divider, button);
            }

            @Override
            public void onRequestSuccess(int errCode, Object responseObj) {
                showDownloadFailed(hwProgressBar, nameTv, divider, button);
            }
        });
    }

    /**
     * One-step ring-light products retry the whole flow after RETRY_DELAY_MS, with any earlier
     * retry message removed first so only one is pending. Other products follow the
     * needsWifiConfig split between the add-device dialog and the Wi-Fi setting flow.
     */
    public final void onLocationPermissionGranted(int code, String msg, Integer data) {
        if (RingLightManager.getInstance().isUsbOneStepDevice(this.productId)) {
            Log.info(true, TAG, "permission or location is granted");
            this.handler.removeMessages(MSG_RETRY_CONNECT);
            this.handler.sendEmptyMessageDelayed(MSG_RETRY_CONNECT, RETRY_DELAY_MS);
            return;
        }

        if (needsWifiConfig()) {
            startDeviceAddDialogForBle();
        } else {
            launchWifiSettingFlow();
        }
    }

    /**
     * Type 1 is the default connection type. SLE products get type 2 while SLE is active.
     * Unsupported products return without connecting.
     */
    public final void connectQuickLinkIfSupported() {
        if (!QuickLinkPresenter.getInstance().isSupportQuickLink(this.productId)) {
            return;
        }
        int type = 1;
        if (DeviceUtils.isSleDevice(this.productId)
                && DeviceEnvironment.isSleActive()) {
            type = 2;
        }
        QuickLinkPresenter.getInstance().connectQuickLink(this.deviceId, type);
    }

    /**
     * Splits the product's net config type on "|" and looks for an exact token match. For example,
     * "a|hiLinkBleOpenRegister" gives true, while "hiLinkBleOpenRegisterX" or an empty or missing
     * config gives false.
     */
    public final boolean hasHiLinkBleOpenRegister(String productId) {
        MainHelpEntity mainHelp = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelp != null) {
            String config = mainHelp.getNetConfigType();
            Log.info(true, TAG, "netConfigType=", config);
            if (TextUtils.isEmpty(config)) {
                return false;
            }
            String configWords = "hiLinkBleOpenRegister";
            String[] methods = config.split(PIPE_REGEX);
            return Arrays.asList(methods).contains(configWords);
        }
        return false;
    }

    /**
     * Order matters here: Bluetooth must be on, then location must be available, and only then is
     * the light switched on, followed by a scan on success.
     */
    public final void switchRingLightOn(HwProgressBar hwProgressBar,
            TextView nameTv, View divider, Button button) {
        // Bluetooth was off: it is enabled, and the whole flow is retried after 2 s through
        // MSG_RETRY_CONNECT. The retry reaches this method again via retryDeviceFlow and
        // showConnectingState.
        if (!isBluetoothEnabled()) {
            Log.warn(true, TAG, "ble is disable");
            enableBluetooth();
            if (this.handler != null) {
                this.handler.removeMessages(MSG_RETRY_CONNECT);
                this.handler.sendEmptyMessageDelayed(MSG_RETRY_CONNECT, RETRY_DELAY_MS);
            }
            return;
        }
        // The cancel callback is installed before the location check. If the user cancels the
        // location request, onPermissionCancel closes the activity.
        locationPermissionUtils.setCancelCallback((errorCode, msg, result) ->
                onPermissionCancel(errorCode, msg, result));

        if (!locationPermissionUtils.checkLocationAblity()) {
            Log.warn(true, TAG, "location is disable");
            return;
        }

        // Location passed, so the cancel callback is removed and a later cancel no longer finishes
        // the activity.
        locationPermissionUtils.setCancelCallback(null);
        RingLightManager.getInstance().switchRingLight(this, true, new ResponseCallback() {
            @Override
            public void onRequestFailure(int errCode, Object responseObj) {
                showDownloadFailed(hwProgressBar, nameTv, divider, button);
            }

            @Override
            public void onRequestSuccess(int errCode, Object responseObj) {
                startRingLightScan(hwProgressBar, nameTv, divider, button);
            }
        });
    }

    /**
     * Clears its own registration so it runs at most once per install, then finishes the activity.
     */
    public final void onPermissionCancel(int errorCode, String msg, String result) {
        Log.info(true, TAG, "permission cancel!");
        locationPermissionUtils.setCancelCallback(null);
        finish();
    }

    /**
     * Fire-and-forget download whose result is only logged by onUpdateTemplateResult. Without a
     * network it shows a toast and does nothing else.
     */
    public final void updateTemplateIfNeeded() {
        Log.info(true, TAG, "updateTemplate");
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            return;
        }
        downloadTemplateProfile((code, msg, data) -> onUpdateTemplateResult(code, msg, data));
    }

    public final void downloadTemplateProfile(BaseCallback<String> callback) {
        // 事件码为 7 时不需要下载模板，直接返回成功
        if (this.bleEventCode == 7) {
            if (callback != null) {
                Log.info(true, TAG, "no need to download templateProfile.");
                callback.onResult(0,
                        "no need to download templateProfile", "");
            }
            return;
        }
        // A download that already succeeded is reused. Every caller after the first success gets
        // code 0 without a network request.
        if (isTemplateUpdated.get()) {
            if (callback != null) {
                Log.info(true, TAG, "templateProfile has updated");
                callback.onResult(0, "templateProfile has updated", "");
            }
            return;
        }
        // Passes true and the product id to TemplateUtil.updateConfig. Success maps to code 0 and
        // failure to code -1 for the callback, with an empty data string in both cases.
        TemplateUtil.updateConfig(true, this.productId, new ResponseCallback() {
            @Override
            public void onRequestSuccess(int errCode, Object responseObj) {
                Log.info(true, getTag(), "refreshUiAndUpdateTemplate success");
                isTemplateUpdated.set(true);
                if (callback != null) {
                    callback.onResult(0,
                            "updateTemplateProfile success", "");
                }
            }

            @Override
            public void onRequestFailure(int errCode, Object responseObj) {
                Log.warn(true, getTag(),
                        "Fail to refreshUiAndUpdateTemplate, need to retry!");
                // Failure clears the flag, so the next call downloads again.
                isTemplateUpdated.set(false);
                if (callback != null) {
                    callback.onResult(-1,
                            "updateTemplateProfile failed", "");
                }
            }
        });
    }

    /**
     * Code 0 continues to core-service startup. Any other code shows the retry view on the UI
     * thread.
     */
    public final void onTemplateUpdatedResult(int code, String msg, String data) {
        if (code == 0) {
            initAiLifeService();
        } else {
            this.runOnUiThread(() -> showDownloadFailedOnUi());
        }
    }

    /**
     * Used for already-bonded devices. It shows the connecting state, then downloads the template
     * and opens it, skipping the BLE registration path.
     */
    public final void gotoTemplate() {
        Log.info(true, TAG, "gotoTemplate");
        showConnectingState();
        downloadTemplateThenOpen();
    }

    /**
     * Static so it can be used as a callback without an instance; it only logs.
     */
    public static void onUpdateTemplateResult(int result, String message, String info) {
        if (result == 0) {
            Log.info(true, TAG, "updateTemplate success");
        } else {
            Log.warn(true, TAG, "Fail to updateTemplate, need to retry!");
        }
    }

    /**
     * Reports event 1 before the default back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        sendBroadcastToiConnect(SELECT_RESULT_ONE);
        super.onBackPressed();
    }

    /**
     * Stores this as the context used by doLoadFromBle. It starts the core service under
     * "device_discovery" with no events or listener, which onDestroy stops, and arms the 60 s
     * auto-close.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;

        AiLifeCoreServiceManager.getInstance().start("device_discovery", null,
                null);
        scheduleDialogTimeout();
    }

    /**
     * Any earlier timeout is removed before a new one is posted, so repeated calls restart the
     * full 60 s instead of stacking messages.
     */
    public final void scheduleDialogTimeout() {
        if (this.handler != null) {
            this.handler.removeMessages(MSG_DIALOG_TIMEOUT);
            this.handler.sendEmptyMessageDelayed(MSG_DIALOG_TIMEOUT, DIALOG_TIMEOUT_MS);
        }
    }

    @Override
    public void onDestroy() {
        // The record is updated with deviceId, the BLE MAC from the bleMac extra or the address
        // found by a ring-light scan.
        LauncherServiceUtil.updateBleAwareRecord(getApplicationContext(), this.deviceId);
        if (this.isBroadcastRegistered) {
            BroadcastRegistry.getInstance(this).unregisterReceiver(appDisappearReceiver);
            this.unregisterReceiver(bluetoothStateReceiver);
            this.unregisterReceiver(systemDialogReceiver);
            unregisterReceiver(nearLinkReceiver);
        }
        // The presenter exists only when both flags are set, because isPresenterRegistered is set
        // after it is created in onAiLifeCoreServiceReady.
        if (this.isPresenterRegistered && isBlueDevice) {
            bleConnectPresenter.unregisterBroadcasted();
        }
        // Drops the pending timeout, retries and the delayed close from showBindSuccess, so none
        // of them runs after destroy.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        AiLifeCoreServiceManager.getInstance().stop("device_discovery", null);
        // Pairs with the start under TAG in initAiLifeService.
        AiLifeCoreServiceManager.getInstance().stop(TAG, buildEventList());
    }

    /**
     * Location permission results are forwarded to the helper, which then calls the granted or
     * denied callback built in the constructor.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (this.locationPermissionUtils == null) {
            Log.warn(TAG, "mLocationPermissionUtils is null.");
            return;
        }
        this.locationPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Static so the anonymous listeners and receivers can log with the same tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * The static helpers from here down forward to instance methods or fields of the given
     * activity and add no logic of their own.
     */
    public static void invokeOnAiLifeReady(BleDeviceDiscoveryDialogActivity activity) {
        activity.onAiLifeCoreServiceReady();
    }

    public static void invokeLaunchWifiSettingFlow(BleDeviceDiscoveryDialogActivity activity) {
        activity.launchWifiSettingFlow();
    }

    public static void invokeRetryDeviceFlow(BleDeviceDiscoveryDialogActivity activity) {
        activity.retryDeviceFlow();
    }

    public static LocationPermissionUtils getLocationPermissionUtils(BleDeviceDiscoveryDialogActivity activity) {
        return activity.locationPermissionUtils;
    }

    public static AtomicBoolean getTemplateUpdatedFlag(BleDeviceDiscoveryDialogActivity activity) {
        return activity.isTemplateUpdated;
    }

    public static void invokeStartRingLightScan(BleDeviceDiscoveryDialogActivity activity, HwProgressBar hwProgressBar,
            TextView nameTv, View divider, Button button) {
        activity.startRingLightScan(hwProgressBar, nameTv, divider, button);
    }

    public static void invokeShowDownloadFailed(BleDeviceDiscoveryDialogActivity activity, HwProgressBar hwProgressBar,
            TextView nameTv, View divider, Button button) {
        activity.showDownloadFailed(hwProgressBar, nameTv, divider, button);
    }

    public static void invokeUpdateTemplateResult(int result, String message, String info) {
        onUpdateTemplateResult(result, message, info);
    }

    /**
     * Activity results, such as a return from the location settings screen, go to the helper just
     * like permission results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.locationPermissionUtils == null) {
            Log.warn(TAG, "mLocationPermissionUtils is null.");
            return;
        }
        this.locationPermissionUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null intent leaves every device field at its default value.
     */
    @Override
    public void parseIntent(SafeIntent intent) {
        if (intent == null) {
            return;
        }
        parseIntentExtras(intent);
    }

    /**
     * Reads all launch extras. Keep in mind that devId holds the deviceId extra, deviceId holds
     * the bleMac extra, and deviceIp is a copy of the sn value.
     */
    public final void parseIntentExtras(SafeIntent intent) {
        this.productId = intent.getStringExtra("prodId");
        this.devId = intent.getStringExtra("deviceId");
        this.subModelId = intent.getStringExtra("subModelId");
        this.deviceId = intent.getStringExtra("bleMac");
        this.isConfigTypeWifi = intent.getBooleanExtra("isConfigTypeWifi", false);
        this.payload = intent.getByteArrayExtra("specData");
        // -1 when absent, which is none of 2, 5, 6 or 7.
        this.bleEventCode = intent.getIntExtra("bleEvent", -1);
        this.snCode = intent.getStringExtra("sn");
        this.deviceIp = this.snCode;
        // The extra key is spelled "isDeviceBounded"; callers must use that exact key.
        this.isDeviceBonded = intent.getBooleanExtra("isDeviceBounded", false);
        this.serviceType = intent.getStringExtra("serviceType");
        // 255 when absent, which is not the value 2 that needsWifiConfig checks.
        this.protocol = intent.getIntExtra("protocol", 255);
        // -1 when absent. prepareLogin treats only 3 specially.
        this.shareType = intent.getIntExtra("guestStrategy", -1);
        this.code = intent.getStringExtra("code");
        final String intentFiledKey = "originIntent";
        // The bundle stored under "originIntent" is expected to contain the service Intent under
        // the same key again.
        parseOriginIntent(intent.getBundleExtra(intentFiledKey));
        Serializable msgInfo = intent.getSerializableExtra("bleAddDeviceInfo");
        if (msgInfo instanceof AddBleDeviceInfo) {
            this.bleAddDeviceInfo = (AddBleDeviceInfo) msgInfo;
        }
        // deviceMac is set to the product's device type id, not a MAC. It stays unchanged when no
        // main-help entry exists.
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(this.productId);
        if (mainHelpEntity != null) {
            this.deviceMac = mainHelpEntity.getDeviceTypeId();
        } else {
            Log.warn(true, TAG, "mainHelpEntity is null, mProdId is ", this.productId);
        }
        // SLE is used only when the product is an SLE device and the SLE UI is enabled. This
        // changes the source extra and triggers the enableSle call in prepareLogin.
        this.isSleSupported = DeviceUtils.isSleDevice(this.productId)
                && DeviceEnvironment.isSleUxEnabled();
    }

    /**
     * The Intent is read from the nested bundle through SafeBundle, and serviceIntent is assigned
     * only when the value really is an Intent.
     */
    public final void parseOriginIntent(Bundle intentBundle) {
        SafeBundle bundle = new SafeBundle(intentBundle);
        Parcelable object;
        final String intentKey = "originIntent";
        // API 33 and later use the type-safe getParcelable overload; older releases only have the
        // untyped one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            object = bundle.getParcelable(intentKey, Intent.class);
        } else {
            object = bundle.getParcelable(intentKey);
        }
        if (object instanceof Intent) {
            this.serviceIntent = (Intent) object;
        }
    }

    /**
     * Registered through BroadcastRegistry under the "ble_device_disappear" action. When the
     * device disappears it reports event 1 and closes the dialog.
     */
    public BroadcastReceiver appDisappearReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.info(true, getTag(), "receive app disappear broadcast");
            if (intent == null) {
                return;
            }
            final SafeIntent safeIntent = new SafeIntent(intent);
            String intentAction = safeIntent.getAction();
            if (TextUtils.equals(intentAction, "ble_device_disappear")) {
                sendBroadcastToiConnect(SELECT_RESULT_ONE);
                Log.info(true, TAG, "sendBroadcastToiConnect, selectResult = ", SELECT_RESULT_ONE);
                exitActivity();
            }
        }
    };

    /**
     * Only STATE_OFF closes the dialog, after reporting event 1. Turning-off, turning-on and on
     * states, and a missing state extra (-1), are ignored.
     */
    public BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.warn(true, getTag(), "mBluetoothReceiver: intent is null");
                return;
            }
            final SafeIntent safeIntent = new SafeIntent(intent);
            String intentAction = safeIntent.getAction();

            if (TextUtils.equals(intentAction, BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = safeIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_OFF) {
                    sendBroadcastToiConnect(SELECT_RESULT_ONE);
                    Log.info(true, TAG, "sendBroadcastToiConnect, selectResult = ", SELECT_RESULT_ONE);
                    exitActivity();
                }
            }
        }
    };

    /**
     * Sends the product, sub-model and BLE address together with selectResult as DEVICE_EVENT_ID.
     * Only apps holding the named permission receive it.
     */
    public void sendBroadcastToiConnect(int selectResult) {
        final Intent intent = IntentLogger.logAndCreateIntent(true, TAG, new Object[] {"sendBroadcastToIConnect"});
        intent.putExtra(EXTRA_PACKAGE_NAME, getPackageName());
        intent.putExtra(EXTRA_PARAM_CHANNEL, "iconnect");
        intent.putExtra("DEVICE_MODULE_ID", this.productId);
        intent.putExtra("DEVICE_SUB_MODULE_ID", this.subModelId);
        intent.putExtra("DEVICE_ADDRESS", this.deviceId);
        intent.putExtra("DEVICE_EVENT_ID", selectResult);
        intent.setAction(DEVICE_UPDATE_ACTION);
        final String permission = "com.huawei.iconnect.permission.SEND_BROADCAST";
        this.sendBroadcast(intent, permission);
    }

    /**
     * Shows the SLE tips when the SLE state extra is 2 or 3 and hides them for every other value,
     * including -1 when the extra is missing.
     */
    public BroadcastReceiver nearLinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.info(true, getTag(), "sle receiver intent" + JsonUtils.toJsonString(intent));
            if (intent == null) {
                Log.warn(true, TAG, "mNearLinkReceiver: intent is null");
                return;
            }
            final com.huawei.secure.android.common.intent.SafeIntent safeIntent =
                    new com.huawei.secure.android.common.intent.SafeIntent(intent);
            String intentAction = safeIntent.getAction();

            if (TextUtils.equals(intentAction, "huawei.sle.adapter.action.SLE_STATE_CHANGED")) {
                final int state = safeIntent.getIntExtra("huawei.sle.adapter.extra.STATE", -1);
                // Any state other than 2 or 3 takes the else branch, so the tips hide again as
                // soon as the state leaves those two values.
                if (state == 3 || state == 2) {
                    setNearlinkTipsVisible(true);
                } else {
                    setNearlinkTipsVisible(false);
                }
            }
        }
    };

    /**
     * The home key and the recent-apps button report event 1 but leave the dialog open. Other
     * close-system-dialog reasons are ignored.
     */
    public BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.warn(getTag(), "onReceive intent is null");
                return;
            }
            com.huawei.secure.android.common.intent.SafeIntent safeIntent =
                    new com.huawei.secure.android.common.intent.SafeIntent(intent);
            String action = safeIntent.getAction();
            Log.info(getTag(), "onReceive action= ", action);
            if (!TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                return;
            }
            String reason = safeIntent.getStringExtra(EXTRA_REASON);
            Log.info(true, TAG,
                    "onReceive reason = ", reason);
            if (TextUtils.equals(reason, REASON_HOME_KEY)
                    || TextUtils.equals(reason, REASON_RECENT_APPS)) {
                sendBroadcastToiConnect(SELECT_RESULT_ONE);
                Log.info(true, TAG, "sendBroadcastToiConnect, selectResult = ", SELECT_RESULT_ONE);
            }
        }
    };

    /**
     * Bound to the main looper, so every case below runs on the UI thread whichever thread posted
     * the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            Log.info(true, getTag(), "handleMessage msg ", msg.what);
            // Case 1 opens the Wi-Fi setting flow, case 2 retries the device flow, and case 3, the
            // 60 s timeout, closes the dialog. Unknown codes are ignored.
            switch (msg.what) {
                case MSG_TEMPLATE_REFRESH:
                    launchWifiSettingFlow();
                    break;
                case MSG_RETRY_CONNECT:
                    retryDeviceFlow();
                    break;
                case MSG_DIALOG_TIME_OUT:
                    Log.info(true, TAG, "connect dialog time out so finish");
                    exitActivity();
                    break;
                default:
                    break;
            }
        }
    };
}
