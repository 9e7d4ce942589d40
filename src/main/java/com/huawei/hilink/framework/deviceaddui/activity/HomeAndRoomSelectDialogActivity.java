/*
 * Runs a dialog in which a freshly added device is placed into a home and room, then forwards the
 * user to the next setup page for that device. Launch parameters are read from the intent into
 * fields in onCreate, and those fields steer every later step. A room is looked up in the
 * HomeGetManager cache or created on the cloud through AiLifeProxy, with retries posted through
 * the main-thread handler; the device is then transferred to it. A successful transfer re-enables
 * the next-step button. Its click dispatches to one of several follow-up activities, chosen by
 * product id, source and service type.
 */
package com.huawei.hilink.framework.deviceaddui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.hilink.framework.deviceaddui.dialog.LoadDialog;
import com.huawei.hilink.framework.deviceaddui.manager.HomeGetManager;
import com.huawei.hilink.framework.deviceaddui.presenter.QuickLinkPresenter;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.dsl.semimodal.DeviceDetailActivity;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.activity.FaSmartSpeakerActivity;
import com.huawei.hilink.framework.fa.entity.FailedDevListEntity;
import com.huawei.hilink.framework.fa.manager.FaSpeakerManager;
import com.huawei.hilink.framework.fa.manager.PackageManager;
import com.huawei.hilink.framework.fa.thirdparty.media.entity.DeviceDiscoveredInfo;
import com.huawei.hilink.framework.fa.utils.GetDeviceInfoUtils;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.hilink.framework.iotplatform.push.callback.CommonCallback;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.RoomCloudEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.template.activity.DeviceGuideDialogActivity;
import com.huawei.hilink.framework.template.activity.FaTemplateActivity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEnvironment;
import unnamed.AbilityUtils;
import unnamed.JsonUtils;
import unnamed.ActivityStarter;
import androidx.annotation.Nullable;

/**
 * 主页和房间选择页面
 */
public class HomeAndRoomSelectDialogActivity extends BaseEmuiDialogActivity {
    public static final String LOG_TAG = "HomeAndRoomSelectDialogActivity";

    /**
     * Result code treated as success both from the cloud transfer call and inside
     * handleTransferResult.
     */
    public static final int RESULT_SUCCESS = 0;

    public static final int ERROR_FAILED = -1;

    /**
     * Error codes mapped to specific toasts in ModifyDeviceLocationCallback.showErrorToast; any
     * other non-zero code gets the generic failure toast.
     */
    public static final int ERROR_TIME_OUT = -2;

    public static final int ERROR_CLOUD_LOGIN_FAIL = -3;

    /**
     * Compared against String.valueOf(roomId) in handleRoomCreated, so a room id that prints as
     * "null" is treated as missing and retried.
     */
    public static final String NULL_STRING = "null";

    /**
     * Alpha values only dim or brighten the next-step button; they do not disable its click
     * listener.
     */
    public static final float ALPHA_ENABLED = 1.0f;

    public static final float ALPHA_DISABLED = 0.38f;

    /**
     * The only message type the handler handles; posted by retryCreateRoom with arg1 holding the
     * remaining attempt count.
     */
    public static final int MSG_CREATE_ROOM = 1;

    /**
     * Bundle keys shared by retryCreateRoom and the handler; the handler reads the same literal
     * strings, so both sides must change together.
     */
    public static final String HOME_ID_KEY = "homeId";

    public static final String ROOM_NAME_KEY = "roomName";

    /**
     * Sent as "businessStage" to the third-party FA; DEFAULT_VALUE is the success code checked
     * against the device-list query in onGetDevicesForRename.
     */
    public static final int DEFAULT_STAGE = 1;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Room names of the current home, in the cache's insertion order; refilled by loadRoomInfo.
     */
    public List<String> roomNameList = new ArrayList<>(10);

    /**
     * Index of the chosen room; -1 means none, and the next-step click then only shows a "select
     * room" toast.
     */
    public int selectedRoomIndex = -1;

    public TextView nextStepButton;

    public CheckBox updateCheckBox;

    public LoadDialog loadDialog;

    /**
     * Rooms created by this dialog, keyed by name, filled in handleRoomCreated after a successful
     * createRoom.
     */
    public LinkedHashMap<String, Long> roomIdMap = new LinkedHashMap<>();

    public View settingRelativeLayout;

    public Activity hostActivity;

    /**
     * Destination home for transferDeviceToRoom; targetRoomId is overwritten by
     * modifyDeviceLocation before each transfer and is later forwarded to template pages.
     */
    public String targetHomeId;

    public String targetRoomId;

    public String deviceId;

    public String currentHomeId;

    /**
     * Home the device currently belongs to; replaced by the destination home after a fully
     * successful transfer so speaker lookups query the new home.
     */
    public String fromHomeId;

    public String prodId;

    public String apMac;

    public String bleMac;

    public String sleMac;

    public String subModelId;

    public String source;

    public String serviceType;

    public String nanDeviceId;

    public String nanSessionId;

    public String nanRegisterInfo;

    public Context context;

    public boolean reconnect;

    public boolean isNanRegister;

    public int businessType;

    /**
     * Zero means the extra was absent; startTemplateActivity forwards it only when non-zero.
     */
    public long faTemplateFetch;

    /**
     * Create handler.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so each retried room creation and its loading dialog updates
        // happen on the UI thread.
        public void handleMessage(Message msg) {
            if (msg == null) {
                Log.warn(true, LOG_TAG, "message is null");
                return;
            }
            Log.info(true, LOG_TAG, "set process status text");
            switch (msg.what) {
                case MSG_CREATE_ROOM:
                    Log.info(true, LOG_TAG, "create room");
                    String handlerHomeId = "";
                    String handlerRoomName = "";
                    // A missing or non-Bundle obj leaves empty home and room names, which are
                    // still passed on to createRoomAndModify.
                    if (msg.obj instanceof Bundle) {
                        handlerHomeId = ((Bundle) msg.obj).getString("homeId");
                        handlerRoomName = ((Bundle) msg.obj).getString("roomName");
                    }
                    // The lambda only logs, but it must be non-null because createRoomAndModify
                    // aborts with a failure toast when the listener is null.
                    createRoomAndModify(
                        handlerHomeId, handlerRoomName, msg.arg1,
                        createdRoomName -> Log.info(true, LOG_TAG, "Create room finish."));
                    break;
                default:
                    Log.warn(true, LOG_TAG, "unknown msg :", msg.what);
                    break;
            }
        }
    };

    /**
     * A null intent leaves every field at its Java default (null, false or 0), which later sends
     * dispatchNextPage down its fallback branches.
     */
    private void parseIntentParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        deviceId = safeIntent.getStringExtra("deviceId");
        fromHomeId = safeIntent.getStringExtra("fromHomeId");
        prodId = safeIntent.getStringExtra("prodId");
        isNanRegister = safeIntent.getBooleanExtra("isNanRegister", false);
        businessType = safeIntent.getIntExtra("businessType", 0);
        source = safeIntent.getStringExtra("source");
        // whether to reconnect the device
        reconnect = safeIntent.getBooleanExtra("reconnect", false);
        apMac = safeIntent.getStringExtra("apMac");
        bleMac = safeIntent.getStringExtra("bleMac");
        faTemplateFetch = safeIntent.getLongExtra("fa_template_fetch", 0L);
        subModelId = safeIntent.getStringExtra("subModelId");
        serviceType = safeIntent.getStringExtra("serviceType");
        nanDeviceId = safeIntent.getStringExtra("nanDeviceId");
        nanSessionId = safeIntent.getStringExtra("nanSessionId");
        nanRegisterInfo = safeIntent.getStringExtra("nanRegisterInfo");
        sleMac = safeIntent.getStringExtra("sleMac");
    }

    private void initActivityViews() {
        // The same instance is kept as hostActivity because finishWithoutBackground is always
        // called with this layout and activity pair.
        hostActivity = this;
        settingRelativeLayout = findDialogView(R.id.device_setting_relativelayout);
        nextStepButton = (TextView) findDialogView(R.id.add_device_next_step_action);
        initNextStepButton();
        initLoadDialog();
        // Runs after parseIntentParams, since both the button text and the checkbox visibility
        // depend on prodId.
        setupNearFieldCheckBoxDraw();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.hand_device_info_setting_layout;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the dialog layout is also finished through the base
        // class helper.
        finishWithoutBackground(settingRelativeLayout, hostActivity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (settingRelativeLayout != null) {
            // Resets the dialog height to fill the parent after rotation or a size change; skipped
            // if views were never initialized.
            settingRelativeLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The core service is started under the "device_name_setting" tag before super.onCreate,
        // and onDestroy stops the same tag.
        AiLifeCoreServiceManager.getInstance().start("device_name_setting", null, null);
        this.context = this;
        super.onCreate(savedInstanceState);
        Log.info(true, LOG_TAG, "onCreate()");
        // Must run before initActivityViews, which reads prodId.
        parseIntentParams();
        initActivityViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared home and room caches so the next dialog reloads them.
        HomeGetManager.removeHomeNameList();
        HomeGetManager.removeRoomsMap();
        AiLifeCoreServiceManager.getInstance().stop("device_name_setting", null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean gainFocus) {
        super.onWindowFocusChanged(gainFocus);
    }

    public void loadRoomInfo() {
        // The callback ignores its error code and response and reads the refreshed HomeGetManager
        // cache for currentHomeId; if that home has no entry, roomNameList keeps its previous
        // contents.
        LauncherServiceUtil.getRoomInfo(targetHomeId, currentHomeId, 3,
            (errorCode, errorMessage, response) -> {
                LinkedHashMap<String, Long> roomIdNameMap = HomeGetManager.getRoomsMap().get(currentHomeId);
                if (roomIdNameMap == null) {
                    return;
                }
                // Cleared before refilling so repeated loads do not duplicate names; the
                // LinkedHashMap keeps the cache order.
                roomNameList.clear();
                for (Map.Entry<String, Long> roomEntry : roomIdNameMap.entrySet()) {
                    if (roomEntry == null) {
                        continue;
                    }
                    roomNameList.add(roomEntry.getKey());
                }
            });
    }

    public final void initNextStepButton() {
        nextStepButton.setAllCaps(true);
        if (DeviceUtils.shouldDisplayVoiceSetting(prodId)) {
            nextStepButton.setText(R.string.fa_next_step);
        }
        // The button starts dimmed and is only brightened by handleSuccessResult after a device
        // transfer succeeds.
        setNextStepEnabled(false);
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses an 800 ms double-click guard so a quick second tap cannot launch the next
                // page twice.
                if (ClickUtil.isFastDoubleClick(800L)) {
                    return;
                }
                Log.info(true, LOG_TAG, "click start use button, mSelectedroom = ", selectedRoomIndex);
                // Without a consistent home and room cache the dialog just closes instead of
                // dispatching.
                if (!hasRoomsAndHomes()) {
                    finishWithoutBackground(settingRelativeLayout, hostActivity);
                    return;
                }
                if (selectedRoomIndex == -1) {
                    ToastUtil.showShortToast(context, R.string.please_select_room);
                    return;
                } else {
                    // NAN registration takes its own template path, which finishes the dialog
                    // itself; every other case dispatches and then finishes here.
                    if (isNanRegister) {
                        startNanRegisterTemplate();
                    } else {
                        dispatchNextPage();
                        finishWithoutBackground(settingRelativeLayout, hostActivity);
                    }
                }
            }
        });
    }

    public final void initLoadDialog() {
        loadDialog = new LoadDialog(this);
    }

    public final void setupNearFieldCheckBox() {
        if (!DeviceUtils.isSupportNearFiledUpdate(prodId)) {
            return;
        }
        updateCheckBox = (CheckBox) findDialogView(R.id.update_check_box);
        updateCheckBox.setVisibility(View.VISIBLE);
        final ViewTreeObserver updateTreeObserver = updateCheckBox.getViewTreeObserver();
        updateTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // After layout, wrapped text is anchored top-start so it lines up with the box,
                // and single-line text is centred vertically.
                if (updateCheckBox.getLineCount() > 1) {
                    updateCheckBox.setGravity(Gravity.START | Gravity.TOP);
                } else {
                    updateCheckBox.setGravity(Gravity.CENTER_VERTICAL);
                }
                // The listener removes itself so the gravity check runs once; returning false
                // skips that one draw pass, and the next pass draws with the new gravity.
                updateTreeObserver.removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * Returns true when the room name already has an id in the given cache and the device move has
     * been started; false tells the caller to create the room remotely.
     */
    public final boolean tryModifyExistingRoom(final String locationName,
        final LinkedHashMap<String, Long> currentRoomInfo) {
        if (currentRoomInfo == null || currentRoomInfo.get(locationName) == null) {
            return false;
        }
        long roomId = currentRoomInfo.get(locationName);
        modifyDeviceLocation(
            Collections.singletonList(deviceId), String.valueOf(roomId), new ModifyDeviceLocationCallback(this));
        return true;
    }

    public void createRoomAndModify(final String currentHomeId, final String roomName, final int retryCount,
        final AddDeviceLocationSettingActivity.OnRoomCreateListener addDeviceLocationRoomCreateListener) {
        // Called with retryCount = arg1 from retries; zero or a missing listener ends the flow
        // with a failure toast and dismisses the loading dialog.
        if (retryCount <= 0 || addDeviceLocationRoomCreateListener == null) {
            Log.warn(true, LOG_TAG, "create Room Failed");
            loadDialog.dismiss();
            ToastUtil.showLongToast(context, R.string.hw_otherdevices_setting_modify_name_fail);
            return;
        }
        Log.info(true, LOG_TAG, "createRoom");
        loadDialog.setMessage(R.string.hw_otherdevices_setting_modify_name_wait_tip);
        loadDialog.show();
        // The cache lookup uses the currentHomeId field, while the remote creation below uses the
        // parameter.
        LinkedHashMap<String, Long> currentRoomInfo = HomeGetManager.getRoomsMap().get(this.currentHomeId);
        if (tryModifyExistingRoom(roomName, currentRoomInfo)) {
            return;
        }
        createRoomRemote(currentHomeId, roomName, retryCount, addDeviceLocationRoomCreateListener);
    }

    public final void setNextStepEnabled(boolean enabled) {
        if (enabled) {
            nextStepButton.setAlpha(ALPHA_ENABLED);
        } else {
            nextStepButton.setAlpha(ALPHA_DISABLED);
        }
    }

    /**
     * Shows the near-field update checkbox only for products that support it; initActivityViews
     * uses this variant, and startTemplateActivity reads its checked state.
     */
    public final void setupNearFieldCheckBoxDraw() {
        if (!DeviceUtils.isSupportNearFiledUpdate(prodId)) {
            return;
        }
        updateCheckBox = (CheckBox) findDialogView(R.id.update_check_box);
        updateCheckBox.setVisibility(View.VISIBLE);
        final ViewTreeObserver observer = updateCheckBox.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (updateCheckBox.getLineCount() > 1) {
                    updateCheckBox.setGravity(Gravity.START | Gravity.TOP);
                } else {
                    updateCheckBox.setGravity(Gravity.CENTER_VERTICAL);
                }
                // Removes the listener through a fresh getViewTreeObserver call, which stays valid
                // even if the observer captured at registration is no longer alive.
                updateCheckBox.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * True only when both caches are non-empty and hold the same number of entries, e.g. two homes
     * with room maps for two homes.
     */
    public boolean hasRoomsAndHomes() {
        return (!HomeGetManager.getRoomsMap().isEmpty()) && (!HomeGetManager.getHomesName().isEmpty())
            && (HomeGetManager.getHomesName().size() == HomeGetManager.getRoomsMap().size());
    }

    private void dispatchNextPage() {
        // Service type "0" takes precedence over every product check and launches the external FA.
        if ("0".equals(serviceType)) {
            Log.info(true, LOG_TAG, "startThirdPartyFa");
            startThirdPartyFa();
            return;
        }
        // Priority after that: custom NFC device, then NFC-sourced guide-page device, then speaker
        // (voice setting or FA template), then a template page if one is configured, else Wi-Fi
        // discovery.
        if (DeviceUtils.isCustomNfcDevice(prodId)) {
            startCustomNfcPlayAdd();
        } else if (TextUtils.equals(source, "NFC")
            && LauncherServiceUtil.isGuidePageDevice(prodId)) {
            startDeviceGuideProcess();
        } else if (DeviceUtils.isSpeakerDevice(prodId)) {
            if (DeviceUtils.shouldDisplayVoiceSetting(prodId)) {
                startVoiceSettingActivity();
            } else {
                startSpeakerFaTemplate();
            }
        } else {
            if (TemplateUtil.isTemplateConfigExist(prodId)) {
                startTemplateActivity();
            } else {
                startWifiDeviceDiscovery();
            }
        }
    }

    private void startThirdPartyFa() {
        // Reads from DeviceEnvironment's intent rather than this activity's intent, because the FA
        // package, ability and discovery JSON come from there.
        SafeIntent intent = DeviceEnvironment.getIntent();
        if (intent == null) {
            Log.warn(false, LOG_TAG, "startThirdPartyFa intent is invalid.");
            return;
        }
        String faPackageName = intent.getStringExtra("FaPackageName");
        String faAbilityName = intent.getStringExtra("FaAbilityName");
        // Refuses an empty target or one inside this app's own package.
        if (TextUtils.isEmpty(faPackageName) || TextUtils.isEmpty(faAbilityName)
            || TextUtils.equals(faPackageName, getPackageName())) {
            Log.warn(true, LOG_TAG, "startThirdPartyFa target component is invalid.");
            return;
        }
        DeviceDiscoveredInfo deviceDiscoveredInfo = JsonUtils.parseJsonObjectAs(
            intent.getStringExtra("deviceDiscoveredInfo"), DeviceDiscoveredInfo.class);
        if (deviceDiscoveredInfo == null) {
            Log.warn(true, LOG_TAG, "startThirdPartyFa deviceDiscoveredInfo is null");
            return;
        }
        Intent faIntent = new Intent();
        faIntent.setComponent(new ComponentName(faPackageName, faAbilityName));
        // NEW_TASK lets the application context start the ability; EXCLUDE_FROM_RECENTS keeps it
        // out of the recent-tasks list.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        faIntent.setFlags(flags);
        faIntent.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
        // Sent as one string made by joining the product id and the sub-product id.
        faIntent.putExtra("productInfo",
            deviceDiscoveredInfo.getProductId() + deviceDiscoveredInfo.getSubProductId());
        Bundle businessInfoBundle = new Bundle();
        businessInfoBundle.putByteArray("91", deviceDiscoveredInfo.getBusinessInfo());
        faIntent.putExtra("businessInfo", businessInfoBundle);
        String extendInfoFromHag = intent.getStringExtra("extendInfo");
        // extendInfo is forwarded only when present; otherwise the key is omitted.
        if (!TextUtils.isEmpty(extendInfoFromHag)) {
            faIntent.putExtra("extendInfo", extendInfoFromHag);
        } else {
            Log.info(true, LOG_TAG, "startThirdPartyFa extendInfoFromHag is empty.");
        }
        faIntent.putExtra("deviceId", deviceId);
        faIntent.putExtra("businessStage", DEFAULT_STAGE);
        faIntent.putExtra("bleMac", deviceDiscoveredInfo.getBleMac());
        faIntent.putExtra("sn", deviceDiscoveredInfo.getSn());
        faIntent.putExtra("protocol", deviceDiscoveredInfo.getProtocolId());
        faIntent.putExtra("source", deviceDiscoveredInfo.getSource());
        AbilityUtils.startAbility(getApplicationContext(), faIntent);
    }

    private void startDeviceGuideProcess() {
        Log.info(true, LOG_TAG, " launcherDeviceGuideProcess started");
        Intent intent = new Intent();
        intent.setClass(this, DeviceGuideDialogActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("prodId", prodId);
        intent.putExtra("source", source);
        intent.putExtra("businessType", businessType);
        ActivityStarter.startActivity(this, intent);
    }

    public final void startCustomNfcPlayAdd() {
        Log.info(true, LOG_TAG, "startCustomNfcPlayAdd");
        Intent intent = new Intent();
        intent.setClass(this, CustomNfcPlayAddDialogActivity.class);
        intent.putExtra("deviceId", deviceId);
        ActivityStarter.startActivity(this, intent);
    }

    public final void startSpeakerSmartHome() {
        // Speaker devices are first removed from ActivityTaskManager's stack before the smart-home
        // app is launched.
        if (DeviceUtils.isSpeakerDevice(prodId)) {
            ActivityTaskManager.getInstance().popActivity(this);
        }
        FaSpeakerManager.getInstance().setSource("network_configure");
        FaSpeakerManager.getInstance().setDeviceId(deviceId);

        // The result callback only logs its error code; this dialog finishes regardless of the
        // outcome.
        FaSpeakerManager.getInstance().checkStartSmartHome(this, prodId, null, false,
            (errorCode, errorMessage, response) -> Log.info(true, LOG_TAG,
                "[SPEAKER] startSpeakerActivity: errorCode = ", errorCode));
        finishWithoutBackground(settingRelativeLayout, hostActivity);
    }

    /**
     * 启动语音设置界面
     */
    public final void startVoiceSettingActivity() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), VoiceSettingActivity.class.getName());
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("prodId", prodId);
        intent.putExtra("subModelId", subModelId);
        // The speaker's apMac is passed under the key "btMac", and fromHomeId is passed as
        // "homeId".
        intent.putExtra("btMac", apMac);
        intent.putExtra("homeId", fromHomeId);
        ActivityStarter.startActivity(this, intent);
    }

    private void startSpeakerFaTemplate() {
        Log.info(true, LOG_TAG, "[SPEAKER] startSpeakerFaTemplateActivity enter[",
            CommonLibUtil.fuzzyHalfData(fromHomeId), "][", CommonLibUtil.fuzzyHalfData(currentHomeId), "]");
        // HiLink BLE-registered speakers return here without launching a page.
        if (DeviceUtils.isHiLinkBleRegisterDevice(prodId)) {
            Log.info(true, LOG_TAG, "[SPEAKER] finish currently.");
            return;
        }
        // When the device is not yet known locally, devices of fromHomeId are fetched from the
        // cloud and checked again in onSpeakerFaTemplateDevices.
        if (DeviceMgrOpenApi.getDevice(deviceId) == null) {
            DeviceMgrOpenApi.getDevices(
                fromHomeId, (errorCode, responseMsg, devices) -> onSpeakerFaTemplateDevices(errorCode, responseMsg, devices));
        } else {
            Log.info(true, LOG_TAG, "[SPEAKER] startSpeakerFaTemplateActivity local");
            startSpeakerActivity();
        }
    }

    private void startSpeakerActivity() {
        Log.info(true, LOG_TAG, "[SPEAKER] startSpeakerActivity");
        // With the smart-home package installed, the speaker is handed to that app; otherwise the
        // built-in FaSmartSpeakerActivity is opened.
        boolean isSmartHomeInstalled = PackageManager.getInstance().isPackageInstalled(this, "com.huawei.smarthome");
        if (isSmartHomeInstalled) {
            startSpeakerSmartHome();
            return;
        }

        Intent activityIntent = new Intent();
        activityIntent.setClass(this, FaSmartSpeakerActivity.class);
        Bundle options = new Bundle();
        options.putString("btMac", apMac);
        options.putString("prodId", prodId);
        options.putString("subModelId", subModelId);
        options.putString("deviceId", deviceId);
        options.putString("source", "network_configure");
        options.putBoolean("isRandomMacAddress", false);
        activityIntent.putExtra("bundle", options);
        // NEW_TASK is added because the target may be started outside this dialog's task.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (DeviceUtils.isSpeakerDevice(prodId)) {
            ActivityTaskManager.getInstance().popActivity(this);
        }
        ActivityStarter.startActivity(this, activityIntent);
        finishWithoutBackground(settingRelativeLayout, hostActivity);
    }

    private void startWifiDeviceDiscovery() {
        try {
            Intent discoverIntent = new Intent();
            // The discovery activity is addressed by class name string, so a missing class
            // surfaces as ActivityNotFoundException, which is logged and swallowed.
            discoverIntent.setClassName(
                getPackageName(), "com.huawei.hilink.framework.easyconnect.activity.WifiDeviceDiscoveryDialogActivity");
            discoverIntent.putExtra("prodId", prodId);
            discoverIntent.putExtra("deviceId", deviceId);
            discoverIntent.putExtra("apMac", apMac);
            discoverIntent.putExtra("isDeviceBounded", true);
            discoverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(discoverIntent);
        } catch (ActivityNotFoundException exception) {
            Log.error(true, LOG_TAG,
                "[SPEAKER] startProfileDownloadActivity encounter activity cannot found exception.");
        }
    }

    private void startTemplateActivity() {
        Intent intent = new Intent();
        // Products using the new template go to DeviceDetailActivity; all others go to
        // FaTemplateActivity, and startNanRegisterTemplate follows the same rule.
        if (TemplateUtil.isDealNewTemplate(prodId)) {
            intent.setClass(this, DeviceDetailActivity.class);
        } else {
            intent.setClass(this, FaTemplateActivity.class);
        }
        intent.putExtra("prodId", prodId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("subModelId", subModelId);
        intent.putExtra("isFirstFaTemp", true);
        if (!TextUtils.isEmpty(sleMac)) {
            intent.putExtra("sleMac", sleMac);
        }
        // The near-field flag is sent only if the product supports it and the checkbox was created
        // and ticked.
        if (DeviceUtils.isSupportNearFiledUpdate(prodId) && updateCheckBox != null && updateCheckBox.isChecked()) {
            intent.putExtra("nearFiledUpdate", true);
        }
        putQuickLinkExtras(intent);
        intent.putExtra("bleMac", bleMac);
        intent.putExtra("reconnect", reconnect);
        if (faTemplateFetch != 0L) {
            intent.putExtra("fa_template_fetch", faTemplateFetch);
        }
        ActivityStarter.startActivity(this, intent);
    }

    public final void startNanRegisterTemplate() {
        Intent intent = new Intent();
        if (TemplateUtil.isDealNewTemplate(prodId)) {
            intent.setClass(this, DeviceDetailActivity.class);
        } else {
            intent.setClass(this, FaTemplateActivity.class);
        }
        intent.putExtra("prodId", prodId);
        // NAN registration passes session data plus the destination home and room instead of
        // deviceId.
        intent.putExtra("nanDeviceId", nanDeviceId);
        intent.putExtra("nanSessionId", nanSessionId);
        intent.putExtra("nanRegisterInfo", nanRegisterInfo);
        intent.putExtra("homeId", fromHomeId);
        intent.putExtra("targetHomeId", targetHomeId);
        intent.putExtra("targetRoomId", targetRoomId);
        ActivityStarter.startActivity(this, intent);
        finishWithoutBackground(settingRelativeLayout, hostActivity);
    }

    public final void putQuickLinkExtras(Intent intent) {
        // Only quick-link products receive the destination ids and the Wi-Fi name and password
        // taken from this activity's intent.
        if (!QuickLinkPresenter.getInstance().isSupportQuickLink(prodId)) {
            return;
        }
        intent.putExtra("targetHomeId", targetHomeId);
        intent.putExtra("targetRoomId", targetRoomId);
        intent.putExtra("homeId", fromHomeId);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        intent.putExtra("wifiname", safeIntent.getStringExtra("wifiname"));
        intent.putExtra("wifipwd", safeIntent.getStringExtra("wifipwd"));
    }

    public final void onSpeakerFaTemplateDevices(int errCode, String errMsg, List devices) {
        // A failed cloud query leaves the dialog open with no page launched; an empty result
        // finishes it.
        if (errCode != 0) {
            Log.warn(true, LOG_TAG, "[SPEAKER] startSpeakerFaTemplateActivity errCode = ", errCode);
            return;
        }

        if (DeviceMgrOpenApi.getDevice(deviceId) == null) {
            Log.warn(true, LOG_TAG, "[SPEAKER] startSpeakerFaTemplateActivity tempEntity is null");
            finishWithoutBackground(settingRelativeLayout, hostActivity);
            return;
        }

        Log.info(true, LOG_TAG, "[SPEAKER] startSpeakerFaTemplateActivity cloud");
        startSpeakerActivity();
    }

    /**
     * Bridges the cloud room-move result back to the UI; the activity is read through a weak
     * reference, and the callback does nothing once it is cleared.
     */
    public class ModifyDeviceLocationCallback implements CommonCallback {
        public WeakReference<HomeAndRoomSelectDialogActivity> activityReference;

        public ModifyDeviceLocationCallback(HomeAndRoomSelectDialogActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        public final boolean isSuccess(final int errorCode) {
            if (errorCode != 0) {
                return false;
            }
            return true;
        }

        public final void showErrorToast(int errorCode) {
            HomeAndRoomSelectDialogActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            // -2 shows the timeout tip, -3 the cloud-login tip, and any other failure the generic
            // long toast.
            if (errorCode == ERROR_TIME_OUT) {
                ToastUtil.showShortToast(activity, R.string.hw_common_device_modify_location_time_out_tip);
            } else if (errorCode == ERROR_CLOUD_LOGIN_FAIL) {
                ToastUtil.showShortToast(activity, R.string.hilinksvc_msg_cloud_login_fail);
            } else {
                ToastUtil.showLongToast(HomeAndRoomSelectDialogActivity.this,
                    R.string.hw_otherdevices_setting_modify_name_fail);
            }
        }

        @Override
        public void onResult(final int errorCode, String errorMessage, @Nullable Object result) {
            Log.info(true, LOG_TAG, "modify room, errorCode = ", errorCode);
            HomeAndRoomSelectDialogActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            // Results may arrive on a worker thread, so toasts are posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess(errorCode)) {
                        Log.info(true, LOG_TAG, "modify device location success");
                    } else {
                        showErrorToast(errorCode);
                    }
                }
            });
        }
    }

    /**
     * Falls into retryCreateRoom when the proxy is unavailable, so a missing service costs one
     * attempt rather than ending the flow.
     */
    public final void createRoomRemote(final String currentHomeId, final String locationName, final int count,
        final AddDeviceLocationSettingActivity.OnRoomCreateListener listener) {
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy == null) {
            Log.error(true, LOG_TAG, "get home failed, proxy is null");
            retryCreateRoom(currentHomeId, locationName, count);
            return;
        }
        aiLifeProxy.createRoom(currentHomeId, locationName, new BaseCallback<RoomCloudEntity>() {
            @Override
            public void onResult(int errorCode, String errorMessage, RoomCloudEntity object) {
                Log.info(true, LOG_TAG, "createRoom, errorCode[", errorCode, "][", errorMessage, "]");
                // Success needs both code 0 and a body; code 100200020 shows the room-limit toast
                // and stops without retrying; any other code retries.
                if (errorCode == 0 && object != null) {
                    handleRoomCreated(currentHomeId, locationName, count, listener, object);
                } else if (errorCode == 100200020) {
                    loadDialog.dismiss();
                    ToastUtil.showLongToast(context, R.string.deviceadd_ui_sdk_rooms_num_reached_upper_limit);
                } else {
                    retryCreateRoom(currentHomeId, locationName, count);
                }
            }

            private void handleRoomCreated(final String currentHomeId, final String locationName, final int count,
                final AddDeviceLocationSettingActivity.OnRoomCreateListener listener, final RoomCloudEntity object) {
                Long roomId = object.getResponseRoomId();
                // A missing id, or one whose string form is "null" or empty, is counted as a
                // failed attempt and retried.
                if (roomId == null) {
                    Log.warn(true, LOG_TAG, "createRoom, roomId is null");
                    retryCreateRoom(currentHomeId, locationName, count);
                    return;
                }
                String roomIdStr = String.valueOf(roomId);
                if (TextUtils.equals(roomIdStr, NULL_STRING) || TextUtils.isEmpty(roomIdStr)) {
                    Log.warn(true, LOG_TAG, "createRoom, string roomId is null");
                    retryCreateRoom(currentHomeId, locationName, count);
                    return;
                }
                // 为房间id与房间名称赋值
                if (roomIdMap != null) {
                    roomIdMap.put(locationName, roomId);
                } else {
                    Log.warn(true, LOG_TAG, "mCurrentRoomInfo is null");
                }
                Log.info(true, LOG_TAG, "roomId = ", CommonLibUtil.fuzzyData(roomIdStr));
                // The listener is told the room name before the device move starts, so it does not
                // learn whether the move succeeded.
                if (listener != null) {
                    listener.onRoomCreate(locationName);
                }
                // 调用移动设备接口
                modifyDeviceLocation(Collections.singletonList(deviceId), roomIdStr,
                    new ModifyDeviceLocationCallback(HomeAndRoomSelectDialogActivity.this));
            }
        });
    }

    /**
     * 移动设备添加到房间
     *
     * @param directRoomId 移动的房间id
     */
    public final void modifyDeviceLocation(final List<String> directDeviceIds, final String directRoomId,
        CommonCallback directCallback) {
        // A null argument ends the flow silently; the loading dialog is not dismissed on this
        // path.
        if (directDeviceIds == null || directRoomId == null || directCallback == null) {
            Log.warn(true, LOG_TAG, "modify device location failed ，invalid argument");
            return;
        }
        // Recorded before the transfer so later template and quick-link intents carry the chosen
        // room.
        targetRoomId = directRoomId;
        transferDeviceToRoom(targetHomeId, directRoomId, directDeviceIds, directCallback);
    }

    public final void transferDeviceToRoom(final String homeId, final String roomId, final List<String> deviceIds,
        final CommonCallback callback) {
        Log.info(true, LOG_TAG, "add device to room");
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        // 异常处理
        if (aiLifeProxy == null) {
            Log.error(true, LOG_TAG, "get home failed, proxy is null");
            loadDialog.dismiss();
            ToastUtil.showLongToast(context, R.string.hw_otherdevices_setting_modify_name_fail);
            return;
        }
        BaseCallback<String> baseCallback = new BaseCallback<String>() {
            @Override
            public void onResult(int resultCode, String message, String object) {
                handleAddDeviceResult(resultCode, message, object, callback, homeId);
            }
        };
        aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        if (aiLifeProxy != null) {
            Log.info(true, LOG_TAG, "mFromHomeId = ", CommonLibUtil.fuzzyData(fromHomeId), "homeId",
                CommonLibUtil.fuzzyData(homeId));
            // Moves the listed devices from fromHomeId into homeId and roomId; the reply goes to
            // handleAddDeviceResult.
            aiLifeProxy.transferDevice(fromHomeId, homeId, deviceIds, roomId, baseCallback);
        }
    }

    public final void handleAddDeviceResult(int resultCode, String message, String object, CommonCallback callback,
        String homeId) {
        // For NAN registration and quick-link products the transfer reply is treated as success
        // whatever its code, because those flows finish device setup on the next page.
        if (isNanRegister || QuickLinkPresenter.getInstance().isSupportQuickLink(prodId)) {
            handleSuccessResult(RESULT_SUCCESS, message, object, callback);
            return;
        }
        int errorCode = resultCode;
        if (resultCode != RESULT_SUCCESS) {
            handleTransferResult(ERROR_FAILED, message, object, null, callback);
            Log.warn(
                true, LOG_TAG, "add device to room failed[", errorCode, "][", message, "][",
                CommonLibUtil.fuzzyHalfData(fromHomeId), "][", CommonLibUtil.fuzzyHalfData(homeId), "]");
            return;
        }
        // A zero result code is checked further: the body lists devices that failed to move, and a
        // null or empty list means full success.
        FailedDevListEntity listEntity = JsonUtil.parseObject(object, FailedDevListEntity.class);
        if (listEntity == null) {
            Log.warn(true, LOG_TAG, "add device to room failed device list is null[", errorCode, "][", message, "][",
                CommonLibUtil.fuzzyHalfData(fromHomeId), "][", CommonLibUtil.fuzzyHalfData(homeId), "]");
            handleTransferResult(ERROR_FAILED, message, object, null, callback);
            return;
        }
        List<String> failedDevList = listEntity.getFailedDevList();
        boolean isSuccessResult = false;
        if (failedDevList == null || failedDevList.isEmpty()) {
            isSuccessResult = true;
        }
        // For example, a body listing one failed device id gives ERROR_FAILED even though
        // resultCode was 0.
        errorCode = isSuccessResult ? RESULT_SUCCESS : ERROR_FAILED;
        Log.info(true, LOG_TAG, "add device to room on result, errorCode[", resultCode, "][", message, "][",
            errorCode, "][", CommonLibUtil.fuzzyHalfData(fromHomeId), "][", CommonLibUtil.fuzzyHalfData(homeId),
            "]");
        if (isSuccessResult) {
            // 用于语音音箱获取deviceId,更新fromhomeId,获取新位置下的设备列表
            fromHomeId = homeId;
        }
        // Speakers are renamed before the outcome is reported; every other device reports straight
        // away.
        if (DeviceUtils.isSpeakerDevice(prodId)) {
            modifySpeakerDeviceName(errorCode, message, object, failedDevList, callback);
        } else {
            handleTransferResult(errorCode, message, object, failedDevList, callback);
        }
    }

    public final void handleTransferResult(int errorCode, String message, String object, List<String> failedDevList,
        CommonCallback callback) {
        // Only success reaches the CommonCallback; failures log the failed ids, dismiss the dialog
        // and toast here without calling it.
        if (errorCode == RESULT_SUCCESS) {
            handleSuccessResult(errorCode, message, object, callback);
            return;
        }
        if (failedDevList != null) {
            for (String failedDevice : failedDevList) {
                if (failedDevice == null) {
                    continue;
                }
                Log.info(true, LOG_TAG, "handleFailedEvent[", CommonLibUtil.fuzzyHalfData(failedDevice), "]");
            }
        }
        loadDialog.dismiss();
        Log.info(true, LOG_TAG, "handleFailedEvent modify device location failed");
        ToastUtil.showShortToast(context, R.string.hw_otherdevices_setting_modify_name_fail);
    }

    public final void handleSuccessResult(int errorCode, String message, String object, CommonCallback callback) {
        loadDialog.dismiss();
        // Brightens the next-step button so the user can continue once the device is in its room.
        setNextStepEnabled(true);
        Log.info(true, LOG_TAG, "handleSuccessEvent modify device location success[",
            CommonLibUtil.fuzzyHalfData(fromHomeId), "]");
        callback.onResult(errorCode, message, object);
    }

    public final void modifySpeakerDeviceName(int errorCode, String message, String object,
        List<String> failedDevList, CommonCallback callback) {
        AiLifeProxy aiLifeProxy = AiLifeCoreServiceManager.getInstance().getAiLifeProxy();
        // Each early exit below skips the rename but still reports the original transfer outcome.
        if (aiLifeProxy == null) {
            Log.warn(true, LOG_TAG, "[SPEAKER] modify device name proxy is null and keep on modify room info");
            handleTransferResult(errorCode, message, object, failedDevList, callback);
            return;
        }

        MainHelpEntity mainHelpEntity;
        if ((mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(prodId)) == null) {
            Log.warn(true, LOG_TAG, "[SPEAKER] modify device name mainHelp is null and keep on modify room info");
            handleTransferResult(errorCode, message, object, failedDevList, callback);
            return;
        }

        Log.info(true, LOG_TAG, "[SPEAKER] getDevices[", CommonLibUtil.fuzzyHalfData(fromHomeId), "][",
            CommonLibUtil.fuzzyHalfData(currentHomeId), "]");
        // Queries fromHomeId, which handleAddDeviceResult has already switched to the destination
        // home on success.
        DeviceMgrOpenApi.getDevices(
            fromHomeId, (errCode, respMsg, devices) -> onGetDevicesForRename(
                errorCode, object, failedDevList, callback, mainHelpEntity, aiLifeProxy, errCode, respMsg, devices));
    }

    public final void onGetDevicesForRename(int errorCode, String object, List<String> failedDevList,
        CommonCallback callback, MainHelpEntity mainHelpEntity, AiLifeProxy aiLifeProxy, int errCode, String respMsg,
        List devices) {
        Log.info(true, LOG_TAG, "[SPEAKER] modify device name getDevices[", errCode, "][", respMsg, "]");

        // A successful query with no devices skips the rename; the original transfer errorCode is
        // kept throughout.
        if (errCode == DEFAULT_VALUE && (devices == null || devices.isEmpty())) {
            Log.warn(true, LOG_TAG, "[SPEAKER] modify device getDevices entity is empty and keep on modify room info");
            handleTransferResult(errorCode, respMsg, object, failedDevList, callback);
            return;
        }

        String deviceName = mainHelpEntity.getDeviceNameSpreading();
        // A new name equal to the base name means no other device of the same type needs
        // distinguishing, so no rename is sent.
        String newDeviceName = GetDeviceInfoUtils.getCurrentDeviceName(deviceName, deviceId, devices);
        if (TextUtils.isEmpty(newDeviceName)) {
            Log.warn(true, LOG_TAG, "[SPEAKER] modify device new name is empty and keep on modify room info");
            handleTransferResult(errorCode, respMsg, object, failedDevList, callback);
            return;
        }

        if (TextUtils.equals(newDeviceName, mainHelpEntity.getDeviceNameSpreading())) {
            Log.warn(true, LOG_TAG, "[SPEAKER] modify device no same type device and keep on modify room info");
            handleTransferResult(errorCode, respMsg, object, failedDevList, callback);
            return;
        }

        Log.info(true, LOG_TAG, "[SPEAKER] modify device new name[", CommonLibUtil.fuzzyData(newDeviceName), "][",
            prodId, "][", CommonLibUtil.fuzzyData(deviceId), "]");

        aiLifeProxy.modifyDeviceName(
            deviceId, newDeviceName, (errorCodeMod, messageMod) -> onModifyDeviceNameResponse(
                errorCode, object, failedDevList, callback, errorCodeMod, messageMod));
    }

    public final void onModifyDeviceNameResponse(int errorCode, String object, List<String> failedDevList,
        CommonCallback callback, int errorCodeMod, String messageMod) {
        Log.info(true, LOG_TAG, "[SPEAKER] modify device name response[", errorCodeMod, "][", messageMod, "]");
        // The rename result is only logged; the outcome still comes from the earlier transfer
        // errorCode, with the rename message attached.
        handleTransferResult(errorCode, messageMod, object, failedDevList, callback);
    }

    public final void retryCreateRoom(String currentHomeId, String locationName, int count) {
        // Decrements first: called with 3 it posts a retry with 2, with 1 it gives up, so a call
        // starting at 3 makes at most three createRoom attempts.
        int retryCount = --count;
        Bundle bundle = new Bundle();
        if (retryCount > 0) {
            // When no handler exists no retry is posted, and the loading dialog stays shown.
            if (handler != null) {
                // 重新尝试创建房间
                Message msg = handler.obtainMessage();
                msg.what = MSG_CREATE_ROOM;
                msg.arg1 = retryCount;
                bundle.putString(HOME_ID_KEY, currentHomeId);
                bundle.putString(ROOM_NAME_KEY, locationName);
                msg.obj = bundle;
                handler.sendMessage(msg);
            }
        } else {
            loadDialog.dismiss();
            ToastUtil.showLongToast(context, R.string.hw_otherdevices_setting_modify_name_fail);
            Log.warn(true, LOG_TAG, "get Homes Failed");
        }
    }
}
