/*
 * Shows a dialog-styled control card for a button device: title, icon, room, battery level, the
 * scenes tied to the device and, for the BUTTON_PRO product id, network level, backlight and
 * vibration switches and the bound rotation subsystem. onCreate fills the views and starts
 * asynchronous loads whose results come back on the UI thread: scenes through callback and
 * runOnUiThread, subsystem bindings through DeviceControlHandler messages that end in
 * initRotationMode. Device reports arrive through updateUi, which reruns refreshDeviceStatus over
 * every service entry. Tapping a switch opens a wakeup dialog and sets wakeupPending; the property
 * command is sent only after a later report carries wakeup action 1 and a two second pause.
 */
package com.huawei.hilink.framework.templateui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.android.view.ViewEx;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.RoomCloudEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.kit.entity.subsystem.SubsystemEntity;
import com.huawei.hilink.framework.kit.inner.AiLifeProxySubsystemManager;
import com.huawei.hilink.framework.kit.utils.StaticHandler;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.TemplateModelFactory;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.DarkModeUtils;
import com.huawei.hilink.framework.templateui.buildview.utils.PicassoUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.BatteryView;
import com.huawei.hilink.framework.templateui.buildview.view.base.CustomViewPager;
import com.huawei.hilink.framework.templateui.buildview.view.base.HwAppBar;
import com.huawei.hilink.framework.templateui.buildview.view.base.SceneItemView;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.BaseDialog;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceControlInterface;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.hilink.framework.templateui.task.devicestatus.StatusParseResult;
import com.huawei.hilink.framework.templateui.utils.FastJsonUtils;
import com.huawei.hilink.framework.templateui.utils.PanelThemeUtils;
import com.huawei.hilink.framework.templateui.utils.RoomUtil;
import com.huawei.hilink.framework.templateui.widget.popup.NormalBubblePopup;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LanguageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.uikit.hwimageview.widget.HwImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ColorResolver;
import unnamed.SingletonListUtil;

/**
 * Serves as click listener only for the root view, where a click closes the activity; switches,
 * dialogs and the battery popup register their own listeners.
 */
public class ButtonControlActivity extends BaseControlActivity implements View.OnClickListener {
    public static final String TAG = ButtonControlActivity.class.getCanonicalName();

    /**
     * 空房间
     */
    public static final String EMPTY_ROOM = "--";

    /**
     * 网络状态等级0
     */
    public static final int NET_LEVEL0 = 0;

    /**
     * 网络状态等级1
     */
    public static final int NET_LEVEL1 = 1;

    /**
     * 网络状态等级2
     */
    public static final int NET_LEVEL2 = 2;

    /**
     * 网络状态等级3
     */
    public static final int NET_LEVEL3 = 3;

    /**
     * 信号强度下限，低于此值为等级0
     */
    public static final int RSSI_RANGE_LOW = -90;

    /**
     * Lower bound of level 2: getNetLevel maps an RSSI from -75 up to, but not including, -60 to
     * NET_LEVEL2.
     */
    public static final int RSSI_RANGE_MEDIUM = -75;

    /**
     * getNetLevel maps any RSSI at or above -60 to NET_LEVEL3, except exactly 0, which it maps to
     * NET_LEVEL0.
     */
    public static final int RSSI_RANGE_HIGH = -60;

    /**
     * 灯光类型
     */
    public static final int SUBSYSTEM_TYPE_LIGHT = 1;

    /**
     * 音乐类型
     */
    public static final int SUBSYSTEM_TYPE_MUSIC = 2;

    /**
     * 遮阳类型
     */
    public static final int SUBSYSTEM_TYPE_SUNSHADE = 3;

    /**
     * 手动类型
     */
    public static final int SUBSYSTEM_TYPE_MANUAL = 4;

    /**
     * 两秒后延迟
     */
    public static final int DELAY_TWO_SECONDS = 2000;

    /**
     * 10延迟
     */
    public static final int DELAY_TEN = 10;

    /**
     * 清除模式
     */
    public static final int CLEAR_MODE = 0;

    /**
     * 灯光模式
     */
    public static final int LIGHT_MODE = 1;

    /**
     * 音乐模式
     */
    public static final int MUSIC_MODE = 2;

    /**
     * 遮阳伞模式
     */
    public static final int SUNSHADE_MODE = 3;

    /**
     * 对话框宽度
     */
    public static final int DIALOG_WIDTH = 528;

    /**
     * ButtonPro产品id
     */
    public static final String BUTTON_PRO = "ZG1K";

    /**
     * Service id whose data carries the RSSI key that parseNetInfo turns into the signal icon and
     * text.
     */
    public static final String NET_INFO_SERVICE_ID = "netInfo";

    /**
     * Key inside the netInfo data; read as an int and classified by getNetLevel.
     */
    public static final String SERVICE_PARAM_RSSI = "RSSI";

    /**
     * Service id of the backlight; its data holds POWER_ON, and it is also the service id passed
     * to modifyDeviceProperty for a backlight change.
     */
    public static final String BACKLIGHT_SERVICE_ID = "backlight";

    /**
     * Service id of the vibration switch; as the value of switchServiceId it makes toggleSwitch,
     * onWakeupDialogCancel and sendBacklightCommand act on the vibration switch instead of the
     * backlight.
     */
    public static final String VIBRATION_SWITCH_SERVICE_ID = "vibrationSwitch";

    public static final float TXT_SIZE = 13.2f;

    /**
     * Data key for switch state in backlight and vibrationSwitch reports and the key of the
     * command map; a value of 1 is treated as on.
     */
    public static final String POWER_ON = "on";

    /**
     * Service id of wakeup reports; handleWakeup matches it ignoring case, while the other service
     * ids are matched exactly.
     */
    public static final String WAKEUP_SERVICE_ID = "wakeup";

    /**
     * Key in the wakeup data; only the value 1 counts as the device having woken up.
     */
    public static final String WAKEUP_ACTION = "action";

    /**
     * Service id whose data hasLowBatteryAlarm, hasNoBatteryData and parseBatteryLevel inspect.
     */
    public static final String BATTERY_SERVICE_ID = "battery";

    /**
     * Key in the battery data holding the level handed to batteryView.
     */
    public static final String BATTERY_LEVEL = "level";

    /**
     * Key in the battery data; a value of 1 triggers the low battery reminder.
     */
    public static final String BATTERY_ALARM = "alarm";

    public static final String TITLE_TYPE = "title";

    public static final String ROOMNAME_TYPE = "roomName";

    /**
     * Key of a scene card's logo URL; getSceneLogo swaps its last path segment for the darkLogo
     * value in dark mode.
     */
    public static final String LOGO_URL = "logo";

    public static final String NIGHT_LOGO = "darkLogo";

    /**
     * Format argument placed into the battery model text for products other than BUTTON_PRO.
     */
    public static final String BATTERY_MODEL = "CR2032";

    /**
     * Literal text that group names and the joined group list are compared against, ignoring case,
     * so such entries are treated as missing.
     */
    public static final String NULL = "null";

    /**
     * Threshold in showNormalScenes: at most this many cards hides the dots, and more than this
     * many pages shows them.
     */
    public static final int ONE = 1;

    public static final int SINGLE_COUNT = 1;

    public static final float IMAGE_VIEW_ONE = 1.0f;

    /**
     * Shared by every instance: each initViews replaces it with a new handler on the main looper
     * bound to the newest activity, and sendDelayedMessage posts through it.
     */
    public static volatile DeviceControlHandler sHandler;

    public View activityRootView;

    public View contentLayout;

    public TextView titleView;

    public TextView roomView;

    public BatteryView batteryView;

    public ImageView deviceIconView;

    public TextView sceneTipView;

    public View noSceneLayout;

    public TextView noSceneTipView;

    public View sceneLayout;

    public View sceneOneLayout;

    public View sceneTwoLayout;

    public SceneItemView sceneOneView;

    public SceneItemView sceneTwoView;

    public View sceneOneNumberLayout;

    public View sceneTwoNumberLayout;

    public View moreSceneLayout;

    public CustomViewPager sceneViewPager;

    public HwDotsPageIndicator sceneDots;

    // 设备卡片信息
    public DeviceTitleEntity deviceTitleEntity;

    /**
     * Pages for sceneViewPager; each entry is one inflated scene_viewpager_item holding up to two
     * scene cards. The list is never cleared, so each showNormalScenes call appends to it.
     */
    public List<View> sceneViewList = new ArrayList<>();

    // 低电量告警
    public boolean isLowBatteryAlarm = false;

    // 无电量上报
    public boolean isNoBatteryData = false;

    // 无背光开关状态属性
    public boolean isNoLightData = false;

    // 缓存房间名
    public Map<String, String> roomNameCache = new HashMap<>();

    // ButtonPro网络
    public ImageView netLevelIcon;

    /**
     * Signal text next to netLevelIcon; visible only for BUTTON_PRO and set by parseNetInfo.
     */
    public TextView netLevelText;

    // ButtonPro背光开关
    public Switch backlightSwitch;

    // ButtonPro震动开关
    public Switch vibrationSwitch;

    // ButtonPro联动
    public SceneItemView rotationSceneView;
    // ButtonPro联动布局
    public View rotationLayout;
    // ButtonPro群组列表
    public JSONArray groupIdList;
    // ButtonPro是否发送唤醒命令
    public Boolean wakeupPending = false;

    // ButtonPro背光开关状态
    public Boolean backlightOn = false;
    // ButtonPro震动开关状态
    public Boolean vibrationOn = false;

    /**
     * View in the wakeup dialog shown once the device reports it woke; handleWakeup swaps it in
     * for wakeupTimeoutLayout and onWakeupDialogDismiss swaps it back.
     */
    public TextView wakeupCompletedView;
    // ButtonPro唤醒提示框
    public Dialog mDialog;
    // ButtonPro唤醒布局
    public LinearLayout wakeupTimeoutLayout;
    // ButtonPro唤醒实体
    public ServiceEntity wakeupServiceEntity;

    /**
     * Backlight state from before the user's tap, set by toggleSwitch and by each backlight
     * report; onWakeupDialogCancel puts the switch back to it.
     */
    public boolean backlightSwitchStatus;

    /**
     * Vibration state from before the user's tap, set by toggleSwitch and by each vibration
     * report; onWakeupDialogCancel puts the switch back to it.
     */
    public boolean vibrationSwitchStatus;
    /**
     * Spacer that initSwitchesAndLayouts shows for other products and hides for BUTTON_PRO.
     */
    public View bottomMarginView;
    // 当前操作的开关服务id
    public String switchServiceId;

    // ButtonPro震动布局
    public View vibrationLayout;

    /**
     * Looked up only for BUTTON_PRO, so it stays null for other products and is null-checked where
     * used; visible while the vibration row is hidden and hidden once that row shows.
     */
    public View marginBottomView;
    // 设备sn的哈希值缓存
    public String mDeviceSnHash;
    // ButtonPro 电池提示View
    public NormalBubblePopup batteryTipPopup;
    /**
     * Content of batteryTipPopup, holding the three numbered tips and closeBtn;
     * bindBatteryTipClick applies the panel theme to it before each show.
     */
    public View batteryTipView;
    /**
     * Dismisses batteryTipPopup when clicked; the popup also closes on outside touches.
     */
    public TextView closeBtn;
    // ButtonPro背光布局
    public View backlightLayout;
    /**
     * Receives the getButtonScene result, possibly off the UI thread, so every view change is
     * posted with runOnUiThread.
     */
    public BaseCallback callback = new BaseCallback() {
        @Override
        public void onResult(int resultCode, String data, Object object) {
            Log.info(TAG, "commonApiForSmartHomeEX", resultCode);

            // Only a non-zero code without a String payload counts as failure; a String payload is
            // parsed even when the code is non-zero.
            if (resultCode != 0 && !(object instanceof String)) {
                Log.info(true, TAG, "QuerySceneByDeviceAsEvent failed resultCode = ", resultCode);
                // 查询场景数据失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.warn(true, TAG, "scenario request failed");
                        showNoSceneTip(R.string.button_no_scene_text);
                    }
                });
            } else {
                // 查询场景数据成功
                Log.info(true, TAG, "QuerySceneByDeviceAsEvent success");
                // A non-String object with code 0 becomes an empty string, which
                // updateSceneContent only logs, leaving the scene area unchanged.
                String sceneJson = object instanceof String ? (String) object : "";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSceneContent(sceneJson);
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        loadButtonScene();
        loadRooms();
        refreshDeviceStatus();
        initRotationMode("");
        loadCommonSubsystem();
        initBatteryTipPopup();
    }

    @Override
    public int getContentViewLayout() {
        if (TextUtils.isEmpty(prodId)) {
            parseIntent();
        }
        // ButtonPro
        if (BUTTON_PRO.equalsIgnoreCase(prodId)) {
            return R.layout.device_control_button_pro_activity;
        } else {
            return R.layout.device_control_button_activity;
        }
    }

    @Override
    public TemplateModelFactory getTemplateModelFactory() {
        // 模板化数据模块不做处理
        return null;
    }

    @Override
    public void loadDeviceTemplateConfig() {
        // 模板化不需要添加页面
        Log.warn(true, TAG, "Button no need loadDeviceTemplateConfig");
    }

    @Override
    public void initTemplateView() {
        Log.warn(true, TAG, "Button no need initTemplateView");
    }

    /**
     * 页面的Views
     */
    private void initViews() {
        // A click on the root view finishes the activity through onClick.
        activityRootView = findViewById(R.id.activity_root);
        activityRootView.setOnClickListener(this);
        contentLayout = findViewById(R.id.button_content_layout);
        bottomMarginView = findViewById(R.id.bottom_margin_view);
        titleView = (TextView) findViewById(R.id.button_title);
        roomView = (TextView) findViewById(R.id.button_room);
        batteryView = (BatteryView) findViewById(R.id.button_battery);
        deviceIconView = (ImageView) findViewById(R.id.button_device_icon);
        sceneTipView = (TextView) findViewById(R.id.button_scene_tip);
        noSceneLayout = findViewById(R.id.no_scene_layout);
        noSceneTipView = (TextView) findViewById(R.id.no_scene_tip);
        sceneLayout = findViewById(R.id.button_scene_layout);
        sceneOneLayout = findViewById(R.id.scene_one_layout);
        sceneTwoLayout = findViewById(R.id.scene_two_layout);
        sceneOneView = (SceneItemView) findViewById(R.id.button_scene_one);
        sceneTwoView = (SceneItemView) findViewById(R.id.button_scene_two);
        sceneOneNumberLayout = findViewById(R.id.scene_one_number_layout);
        sceneTwoNumberLayout = findViewById(R.id.scene_two_number_layout);
        moreSceneLayout = findViewById(R.id.button_more_scene_layout);
        sceneViewPager = (CustomViewPager) findViewById(R.id.button_scene_viewpager);
        sceneDots = (HwDotsPageIndicator) findViewById(R.id.button_scene_dots);
        // Run after every lookup above because they use titleView, deviceIconView, contentLayout
        // and bottomMarginView; initWakeupDialog builds the dialog that toggleSwitch shows.
        initDeviceInfo();
        initSwitchesAndLayouts();
        initWakeupDialog();
        // The Object constructor casts the argument back to ButtonControlActivity; the handler
        // runs on the main looper so initRotationMode can touch views.
        sHandler = new DeviceControlHandler((Object) this, Looper.getMainLooper());
    }

    /**
     * Completion callback for modifyDeviceProperty; it only logs the code and message and changes
     * no state or view.
     */
    public static void logCommandResult(int resultCode, String desc, ControlResponse data) {
        Log.info(true, TAG, "sendCommand : code ", resultCode, " msg : ", desc);
    }

    @Override
    public void onClick(View view) {
        // Only the root view is registered here; clicks on other ids do nothing.
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.activity_root) {
            finish();
        }
    }

    @Override
    public boolean isDialogStyle() {
        return true;
    }

    @Override
    public void updateUi(List<ServiceEntity> changeServiceList) {
        super.updateUi(changeServiceList);
        refreshDeviceStatus();
    }

    @Override
    public void setDeviceRemindType(int deviceRemindType) {
        int remindType = deviceRemindType == 4 ? -1 : deviceRemindType;
        super.setDeviceRemindType(remindType);
    }

    @Override
    public void onRemindLayoutClicked(StatusParseResult result) {
        if (isLowBatteryAlarm) {
            showBatteryGuideDialog();
            return;
        }
        if (isNoBatteryData) {
            showFaultHelpDialog();
            return;
        }
        if (isNoLightData) {
            backlightSwitch.performClick();
            return;
        }
        super.onRemindLayoutClicked(result);
    }

    @Override
    public void parseDeviceStatus() {
        if (hasLowBatteryAlarm()) {
            isLowBatteryAlarm = true;
            isNoBatteryData = false;
            isNoLightData = false;
            setDeviceRemindType(3);
            remindLayout.setRemindText(getString(R.string.button_low_battery_alarm));
            return;
        }
        if (hasNoBatteryData()) {
            if (remindLayout != null) {
                isLowBatteryAlarm = false;
                isNoBatteryData = true;
                isNoLightData = false;
                remindLayout.setRemindText(getString(R.string.button_no_battery_data));
                setDeviceRemindType(3);
                remindLayout.hideRightArrowView(false);
                return;
            }
        }
        if (hasNoBacklightData()) {
            if (remindLayout != null) {
                isLowBatteryAlarm = false;
                isNoBatteryData = false;
                isNoLightData = true;
                remindLayout.setRemindText(getString(R.string.button_no_light_data));
                setDeviceRemindType(3);
                remindLayout.hideRightArrowView(false);
                return;
            }
        }
        isLowBatteryAlarm = false;
        isNoBatteryData = false;
        isNoLightData = false;
        super.parseDeviceStatus();
    }

    public final int getSubsystemType(String instanceId) {
        // Classifies by prefix: "01" is light, "11" music and "03" sunshade; null, empty or any
        // other prefix is SUBSYSTEM_TYPE_MANUAL. For example "11ab" gives SUBSYSTEM_TYPE_MUSIC and
        // "02ab" SUBSYSTEM_TYPE_MANUAL.
        Log.info(true, TAG, "getSubsystemType", instanceId);
        if (TextUtils.isEmpty(instanceId)) {
            return SUBSYSTEM_TYPE_MANUAL;
        }
        if (instanceId.startsWith("01")) {
            return SUBSYSTEM_TYPE_LIGHT;
        }
        if (instanceId.startsWith("11")) {
            return SUBSYSTEM_TYPE_MUSIC;
        }
        if (instanceId.startsWith("03")) {
            return SUBSYSTEM_TYPE_SUNSHADE;
        }
        return SUBSYSTEM_TYPE_MANUAL;
    }

    public final void initDeviceInfo() {
        // Takes the cloud server URL from the template adapter only when no domain is set yet.
        // Without deviceEntity the title and icon come from prodId alone and the status row is
        // made INVISIBLE, keeping its space; otherwise deviceTitleEntity is built here for
        // refreshDeviceStatus to read.
        TemplateAdapter templateInterface = DeviceTemplateMgr.getTemplateInterface();
        if (templateInterface != null && TextUtils.isEmpty(BaseDeviceUtil.getDomain())) {
            BaseDeviceUtil.setDomain(templateInterface.getCloudServerUrl());
        }
        if (deviceEntity == null) {
            // 本地适配卡片
            Log.info(true, TAG, "new button productId = ", prodId);
            titleView.setText(BaseDeviceUtil.getDeviceNameById(prodId));
            PicassoUtil.setImageViewByUrl(deviceIconView, BaseDeviceUtil.getDeviceIconUrlById(prodId));
            contentLayout.findViewById(R.id.button_status_layout).setVisibility(View.INVISIBLE);
            return;
        }

        deviceTitleEntity = BaseDeviceUtil.convertToDeviceTitleEntity(getApplicationContext(), deviceEntity);
        titleView.setText(deviceTitleEntity.getDeviceName());
        if (!TextUtils.isEmpty(deviceTitleEntity.getIconUrl())) {
            PicassoUtil.setImageViewByUrl(deviceIconView, deviceTitleEntity.getIconUrl());
        }
    }

    public final void setupSceneViewPager() {
        // One item view per page, where each item view itself holds two cards; the fixed two-slot
        // sceneLayout is hidden in favour of moreSceneLayout.
        sceneViewPager.setAlignLeft(false);
        sceneViewPager.setViewCountOnEachPage(1);
        sceneViewPager.setBoundaryLineWidth(1.0f);
        sceneViewPager.setBoundaryLineVisible(true);
        sceneViewPager.setBoundaryLineColor(ColorResolver.getColor(this, R.color.home_common_divider_color));
        sceneDots.setViewPager(sceneViewPager);
        sceneLayout.setVisibility(View.GONE);
        moreSceneLayout.setVisibility(View.VISIBLE);
    }

    public final boolean hasLowBatteryAlarm() {
        // Only the first entry with the battery service id decides: true when its data has alarm
        // equal to 1, false when the data does not parse or has no such alarm.
        if (deviceEntity != null && deviceEntity.getServices() != null) {
            List<ServiceEntity> services = deviceEntity.getServices();
            for (ServiceEntity service : services) {
                if (service == null) {
                    continue;
                }
                if (TextUtils.isEmpty(service.getServiceId())) {
                    continue;
                }
                if (BATTERY_SERVICE_ID.equals(service.getServiceId())) {
                    JSONObject jsonObject = JsonUtil.parseObject(service.getData());
                    if (jsonObject == null) {
                        return false;
                    }
                    if (jsonObject.containsKey(BATTERY_ALARM)) {
                        Integer alarm = JsonUtil.getInteger(jsonObject, BATTERY_ALARM);
                        if (alarm != null && alarm == 1) {
                            return true;
                        }
                    }
                    break;
                }
            }
        }
        return false;
    }

    public final boolean hasNoBatteryData() {
        // True when any battery service entry has empty data; a device with no battery service at
        // all gives false.
        if (deviceEntity != null && deviceEntity.getServices() != null) {
            List<ServiceEntity> services = deviceEntity.getServices();
            for (ServiceEntity service : services) {
                if (service == null || service.getServiceId() == null) {
                    continue;
                }
                if (BATTERY_SERVICE_ID.equals(service.getServiceId())) {
                    if (TextUtils.isEmpty(service.getData())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean hasNoBacklightData() {
        // ButtonPro
        if (BUTTON_PRO.equalsIgnoreCase(prodId)) {
            if (deviceEntity != null && deviceEntity.getServices() != null) {
                List<ServiceEntity> services = deviceEntity.getServices();
                for (ServiceEntity service : services) {
                    if (service == null || service.getServiceId() == null) {
                        continue;
                    }
                    if (BACKLIGHT_SERVICE_ID.equals(service.getServiceId())
                        && !TextUtils.isEmpty(service.getData())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public final void parseSceneCards(JSONArray arrays) {
        // The first card fills sceneOneView; every later card is written into sceneTwoView and
        // turns on the second slot, tip, card backgrounds and number badges. With three or more
        // cards the second slot shows the last one.
        String title;
        boolean madeFirst = true;
        for (int i = 0; i < arrays.size(); i++) {
            JSONObject abSceneCard = arrays.getJSONObject(i);
            String roomName = getStringOrEmpty(abSceneCard, ROOMNAME_TYPE);
            // A non-empty recommended name for the current locale replaces the card's room name.
            String recommendName = RoomUtil.getRecommendNameByKeyAndRegion(roomName, Locale.getDefault().toLanguageTag());
            if (!TextUtils.isEmpty(recommendName)) {
                roomName = recommendName;
            }
            if (madeFirst) {
                madeFirst = false;
                title = getStringOrEmpty(abSceneCard, TITLE_TYPE);
                sceneOneView.setSceneTitle(title);
                sceneOneView.setSceneSubTitle(roomName);
                sceneOneView.setSceneIcon(getSceneLogo(abSceneCard));
            } else {
                sceneTwoLayout.setVisibility(View.VISIBLE);
                title = getStringOrEmpty(abSceneCard, TITLE_TYPE);
                sceneTwoView.setSceneTitle(title);
                sceneTwoView.setSceneSubTitle(roomName);
                sceneTwoView.setSceneIcon(getSceneLogo(abSceneCard));
                sceneTipView.setVisibility(View.VISIBLE);
                sceneOneLayout.setBackgroundResource(R.drawable.background_scene_card);
                sceneTwoLayout.setBackgroundResource(R.drawable.background_scene_card);
                sceneOneNumberLayout.setVisibility(View.VISIBLE);
                sceneTwoNumberLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final String getStringOrEmpty(JSONObject json, String key) {
        // A null object, a missing key or an empty value all yield the empty string.
        if (json == null) {
            return "";
        }
        String value = json.getString(key);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public final void parseBatteryLevel(ServiceEntity batteryServiceEntity) {
        // refreshDeviceStatus passes every service here, so entries with other ids return without
        // effect; the level is set only when the data parses and contains the level key.
        if (batteryServiceEntity.getServiceId() != null && BATTERY_SERVICE_ID.equals(batteryServiceEntity.getServiceId())) {
            JSONObject jsonObject = JsonUtil.parseObject(batteryServiceEntity.getData());
            if (jsonObject == null) {
                return;
            }
            if (jsonObject.containsKey(BATTERY_LEVEL)) {
                int level = JsonUtil.getInt(jsonObject, BATTERY_LEVEL);
                batteryView.setBatteryLevel(level);
            }
        }
    }

    public final void showNormalScenes(JSONArray scenarioCards) {
        // Pairs cards two per page. With three cards: i = 0 inflates page A into slot one and is
        // not added yet; i = 1 fills slot two of A and adds A; i = 2 inflates page B, and as the
        // last card adds B, giving two pages and visible dots.
        setupSceneViewPager();
        if (scenarioCards.size() <= ONE) {
            sceneDots.setVisibility(View.GONE);
        } else {
            sceneTipView.setVisibility(View.VISIBLE);
            sceneTipView.setText(R.string.button_normal_scene_tip);
        }
        // Gives itemView a value before the loop; card 0 replaces it with a fresh inflation.
        View itemView = View.inflate(this, R.layout.scene_viewpager_item, null);
        for (int i = 0; i < scenarioCards.size(); i++) {
            JSONObject abSceneCards = scenarioCards.getJSONObject(i);
            if (abSceneCards == null) {
                continue;
            }
            SceneItemView sceneView;
            // Even indexes start a new page in slot one; odd indexes fill slot two of the page
            // begun just before and reveal that slot and its divider.
            if (i % 2 == 0) {
                itemView = View.inflate(this, R.layout.scene_viewpager_item, null);
                sceneView = (SceneItemView) itemView.findViewById(R.id.button_scene_one);
            } else {
                sceneView = (SceneItemView) itemView.findViewById(R.id.button_scene_two);
                itemView.findViewById(R.id.scene_two_layout).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.button_scene_divider_line).setVisibility(View.VISIBLE);
            }
            sceneView.setSceneTitle(abSceneCards.getString(TITLE_TYPE));
            sceneView.setSceneIcon(getSceneLogo(abSceneCards));
            // 每页两条，页满或到最后一条时加入列表
            if (i != scenarioCards.size() - ONE && i % 2 == 0) {
                continue;
            }
            sceneViewList.add(itemView);
        }
        // The pager is rebuilt from the whole list, and the dots are shown only when there is more
        // than one page.
        sceneViewPager.removeAllViews();
        sceneViewPager.addViews(sceneViewList);
        sceneViewPager.adapterNotifyData();
        if (sceneViewList.size() > ONE) {
            sceneDots.setVisibility(View.VISIBLE);
        }
    }

    public final void sendDelayedMessage(String instanceId) {
        // Posts what = 0 with the instance id, which DeviceControlHandler turns into
        // initRotationMode about 10 ms later on the main looper; an empty id resets the rotation
        // row to its default state. Nothing is posted while no handler exists.
        final DeviceControlHandler handler = sHandler;
        if (handler == null) {
            Log.warn(true, TAG, "sendMessage handler is null");
            return;
        }
        Message message = handler.obtainMessage();
        message.obj = instanceId;
        message.what = 0;
        sHandler.sendMessageDelayed(message, DELAY_TEN);
    }

    /**
     * Device control activity Handler
     */
    public static class DeviceControlHandler extends StaticHandler<ButtonControlActivity> {

        public DeviceControlHandler(ButtonControlActivity activity, Looper looper) {
            // Binds the handler to the activity and the looper it delivers on.
            super(activity, looper);
        }

        /**
         * 构造器
         *
         * @param activity 透传参数
         * @param looper 消息循环
         */
        public DeviceControlHandler(Object activity, Looper looper) {
            // initViews uses this constructor; an argument that is not a ButtonControlActivity
            // throws ClassCastException.
            super((ButtonControlActivity) activity, looper);
        }

        @Override
        public void handleMessage(ButtonControlActivity activity, Message msg) {
            if (activity == null || msg == null) {
                Log.warn(true, TAG, "object or msg is null !");
                return;
            }
            if (msg.what == 0) {
                Object instanceId = msg.obj;
                if (instanceId instanceof String) {
                    activity.initRotationMode((String) instanceId);
                }
            } else {
                Log.info(true, TAG, "handleMessage other message", msg.what);
            }
        }
    }

    public final void initWakeupDialog() {
        // ButtonPro
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.buttonpro_wakeup, null);
        wakeupCompletedView = (TextView) dialogView.findViewById(R.id.wakeup_completed);
        wakeupTimeoutLayout = (LinearLayout) dialogView.findViewById(R.id.wakeup_timeout_layout);

        mDialog = new BaseDialog(this);
        mDialog.setContentView(dialogView);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setOnCancelListener(dialog -> ButtonControlActivity.this.onWakeupDialogCancel(dialog));
        mDialog.setOnDismissListener(dialog -> onWakeupDialogDismiss(dialog));
    }

    public final void initBatteryTipPopup() {
        // The integers 1, 2 and 3 are format arguments numbering the three tips; the popup sizes
        // itself to its content and closes on outside touches or closeBtn.
        batteryTipView = LayoutInflater.from(this).inflate(R.layout.battery_pop_view, null);
        TextView tipsOne = batteryTipView.findViewById(R.id.tips_one);
        TextView tipsTwo = batteryTipView.findViewById(R.id.tips_two);
        TextView tipsThree = batteryTipView.findViewById(R.id.tips_three);

        //添加小标
        tipsOne.setText(getString(R.string.button_pro_battery_tips1, 1));
        tipsTwo.setText(getString(R.string.button_pro_battery_tips2, 2));
        tipsThree.setText(getString(R.string.button_pro_battery_tips3, 3));

        closeBtn = batteryTipView.findViewById(R.id.close_btn);
        //底部气泡弹窗
        batteryTipPopup = new NormalBubblePopup(this);
        batteryTipPopup.setBubbleContentView(batteryTipView);
        batteryTipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        batteryTipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获得焦点
        batteryTipPopup.setFocusable(true);
        // 设置点击窗口外边窗口消失
        batteryTipPopup.setOutsideTouchable(true);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                batteryTipPopup.dismiss();
            }
        });
    }

    public final void loadRooms() {
        // Skipped without deviceEntity or once the cache holds any entry, so a fetch that returned
        // rooms is not repeated.
        if (deviceEntity == null) {
            return;
        }
        if (!roomNameCache.isEmpty()) {
            return;
        }
        DeviceTemplateMgr.getDeviceControlAdapter().getRooms(deviceEntity.getHomeId(), (code, msg, rooms) ->
            onRoomsLoaded(code, msg, rooms)
        );
    }

    public final void onRoomsLoaded(int code, String msg, List<RoomCloudEntity> rooms) {
        // Keys are String.valueOf of each room id and values are getZhValue; the subsystem
        // callbacks use them only under a Chinese locale. Null rooms are skipped.
        if (code != 0) {
            Log.warn(true, TAG, "setRooms failed:", msg);
            return;
        }
        for (RoomCloudEntity room : rooms) {
            if (room == null) {
                continue;
            }
            roomNameCache.put(String.valueOf(room.getId()), room.getZhValue());
        }
    }

    public final void onWakeupDialogCancel(DialogInterface dialog) {
        // Runs when the user closes the dialog before wakeup: content returns, the pending flag
        // clears so a late wakeup report sends nothing, and the switch named by switchServiceId
        // goes back to its pre-tap state.
        contentLayout.setVisibility(View.VISIBLE);
        wakeupPending = false;
        Log.info(true, TAG, "mDialog onCancel", backlightSwitch.isChecked());
        if (switchServiceId.equals(VIBRATION_SWITCH_SERVICE_ID)) {
            vibrationSwitch.setChecked(vibrationSwitchStatus);
        } else {
            backlightSwitch.setChecked(backlightSwitchStatus);
        }

    }

    public final void onWakeupDialogDismiss(DialogInterface dialog) {
        // Runs after every close, cancelled or not, and resets the dialog to its waiting view so
        // the next show starts from the timeout layout.
        if (PanelThemeUtils.shouldApplyPanelTheme(this)) {
            PanelThemeUtils.applyPanelTheme(this, 2);
        }
        wakeupCompletedView.setVisibility(View.GONE);
        wakeupTimeoutLayout.setVisibility(View.VISIBLE);
    }

    public final void dismissWakeupDialog() {
        // Returns early unless a toggle is pending, so the delayed call from handleWakeup sends
        // nothing when the dialog was cancelled first. The command goes out before the dialog
        // closes.
        if (!wakeupPending) {
            return;
        }
        sendBacklightCommand(switchServiceId);
        if (mDialog != null) {
            contentLayout.setVisibility(View.VISIBLE);
            mDialog.dismiss();
            wakeupPending = false;
        }
    }

    public final void initRotationMode(String instanceId) {
        // Returns when the layout has no rotation view or the activity is finishing, since a
        // queued handler message can arrive late. Only the default branch clears the subtitle; the
        // other branches keep the one set by the subsystem callbacks.
        Log.info(true, TAG, "initRotationMode:", instanceId);
        if (rotationSceneView == null || isFinishing()) {
            Log.warn(true, TAG, "initRotationMode mDeviceRotationScene is null or isFinishing");
            return;
        }
        int subsystemType = getSubsystemType(instanceId);
        switch (subsystemType) {
            case SUBSYSTEM_TYPE_LIGHT:
                rotationSceneView.setSceneTitle(R.string.button_lighting_subsystem);
                rotationSceneView.setSceneIcon(R.drawable.ic_lighting);
                break;
            case SUBSYSTEM_TYPE_MUSIC:
                rotationSceneView.setSceneTitle(R.string.button_music_subsystem);
                rotationSceneView.setSceneIcon(R.drawable.ic_music_bottom_pro);
                break;
            case SUBSYSTEM_TYPE_SUNSHADE:
                rotationSceneView.setSceneTitle(R.string.button_sunshade_subsystem);
                rotationSceneView.setSceneIcon(R.drawable.ic_sunshade);
                break;
            default:
                rotationSceneView.setSceneTitle(R.string.button_none_subsystem);
                rotationSceneView.setSceneIcon(R.drawable.ic_none);
                rotationSceneView.setSceneSubTitle("");
                break;
        }
    }

    public static void onBatteryGuideClicked(View view) {
        // Only logs; because the guide body has its own listener, a click on it does not reach
        // parentView, whose click dismisses the dialog.
        Log.info(TAG, true, "batteryGuideView on click");
    }

    public final String getSceneLogo(JSONObject abSceneCard) {
        // In light mode, or without a darkLogo, the logo URL is returned as is. Otherwise its last
        // path segment is replaced: "a/b/day.png" with darkLogo "night.png" gives "a/b/night.png";
        // with no "/" the result is the darkLogo alone.
        String logoUrl = abSceneCard.getString(LOGO_URL);
        String nightLogo = abSceneCard.getString(NIGHT_LOGO);
        if (!DarkModeUtils.isDarkMode(this) || TextUtils.isEmpty(nightLogo)) {
            return logoUrl;
        }
        return logoUrl.substring(0, logoUrl.lastIndexOf("/") + 1) + nightLogo;
    }

    public final void showBatteryGuideDialog() {
        // Hides the card content while the guide is open; the dismiss listener shows it again and
        // reapplies panel theme 2.
        contentLayout.setVisibility(View.GONE);
        if (PanelThemeUtils.shouldApplyPanelTheme(this)) {
            PanelThemeUtils.applyPanelTheme(this, 3);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            ViewEx.setBlurEnabled(getWindow().getDecorView(), false);
        }
        View batteryGuideDialog = LayoutInflater.from(this).inflate(R.layout.layout_button_battery_guide_dialog, null);
        setupBatteryGuideContent(batteryGuideDialog);
        Dialog batteryGuideDialogView = new BaseDialog(this, true);
        Window dialogWindow = batteryGuideDialogView.getWindow();
        RelativeLayout parentView = (RelativeLayout) batteryGuideDialog.findViewById(R.id.battery_guide_parent_view);
        // A click on the outer area closes the guide dialog.
        parentView.setOnClickListener(view -> batteryGuideDialogView.dismiss());
        LinearLayout mBatteryGuideDialogLayout = (LinearLayout) batteryGuideDialog.findViewById(R.id.battery_guide_view);
        if (dialogWindow != null) {
            if (PanelThemeUtils.shouldApplyPanelTheme(this)) {
                PanelThemeUtils.applyPanelTheme(dialogWindow, 1);
                PanelThemeUtils.applyPanelTheme(mBatteryGuideDialogLayout, 3);
            }
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mBatteryGuideDialogLayout.setBackgroundResource(R.drawable.themed_popup_bg);
        }
        mBatteryGuideDialogLayout.setOnClickListener(ButtonControlActivity::onBatteryGuideClicked);
        batteryGuideDialogView.setContentView(batteryGuideDialog);
        batteryGuideDialogView.setCanceledOnTouchOutside(true);
        batteryGuideDialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contentLayout.setVisibility(View.VISIBLE);
                if (PanelThemeUtils.shouldApplyPanelTheme(ButtonControlActivity.this)) {
                    PanelThemeUtils.applyPanelTheme(ButtonControlActivity.this, 2);
                }
            }
        });
        batteryGuideDialogView.show();
        // Widens the guide's root view to DIALOG_WIDTH after the dialog is shown.
        setDialogWidth(batteryGuideDialog);
    }

    public final void showFaultHelpDialog() {
        // Same flow as showBatteryGuideDialog: the content is hidden while the help dialog is open
        // and restored with panel theme 2 on dismiss.
        contentLayout.setVisibility(View.GONE);
        if (PanelThemeUtils.shouldApplyPanelTheme(this)) {
            PanelThemeUtils.applyPanelTheme(this, 3);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            ViewEx.setBlurEnabled(getWindow().getDecorView(), false);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View faultHelpDialog = inflater.inflate(R.layout.layout_button_fault_help_dialog, null);
        TextView contentOne = faultHelpDialog.findViewById(R.id.content_one);
        TextView contentTwo = faultHelpDialog.findViewById(R.id.content_two);
        // The integers 1 and 2 are format arguments numbering the two help texts.
        contentOne.setText(getString(R.string.button_fault_help_desc_one, 1));
        contentTwo.setText(getString(R.string.button_fault_help_desc_two, 2));
        final HwAppBar appBar = faultHelpDialog.findViewById(R.id.dialog_app_bar);
        appBar.setLeftIconGone();
        appBar.setCenterTitle(appBar.getTitle());
        final BaseDialog faultHelpDialogView = new BaseDialog(this);
        faultHelpDialogView.setContentView(faultHelpDialog);
        faultHelpDialogView.setCanceledOnTouchOutside(true);
        faultHelpDialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contentLayout.setVisibility(View.VISIBLE);
                if (PanelThemeUtils.shouldApplyPanelTheme(ButtonControlActivity.this)) {
                    PanelThemeUtils.applyPanelTheme(ButtonControlActivity.this, 2);
                }
            }
        });
        faultHelpDialogView.show();
    }

    public final void setDialogWidth(final View parentLayout) {
        // Converts DIALOG_WIDTH (528 dp) with DensityUtilsBase.dipToPx; a view without layout
        // params keeps its width.
        ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
        if (params != null) {
            params.width = DensityUtilsBase.dipToPx(this, DIALOG_WIDTH);
            parentLayout.setLayoutParams(params);
        }
    }

    public final void setupBatteryGuideContent(View batteryGuideDialog) {
        // BUTTON_PRO gets the clickable tips icon and its own images and texts; other products
        // hide the icon (INVISIBLE, keeping its space) and place BATTERY_MODEL into the model
        // text.
        final HwAppBar appBar = batteryGuideDialog.findViewById(R.id.dialog_app_bar);
        appBar.setLeftIconGone();
        appBar.setCenterTitle(appBar.getTitle());
        TextView modelView = (TextView) batteryGuideDialog.findViewById(R.id.button_battery_model);
        HwImageView stepOneView = (HwImageView) batteryGuideDialog.findViewById(R.id.battery_guide_step_one);
        HwImageView stepTwoView = (HwImageView) batteryGuideDialog.findViewById(R.id.battery_guide_step_two);
        TextView firstText = (TextView) batteryGuideDialog.findViewById(R.id.guide_first_text);
        TextView secondText = (TextView) batteryGuideDialog.findViewById(R.id.guide_second_text);
        HwImageView batteryTips = batteryGuideDialog.findViewById(R.id.battery_guide_tips);

        String modelText;
        if (BUTTON_PRO.equalsIgnoreCase(prodId)) {
            bindBatteryTipClick(batteryTips);
            stepOneView.setImageResource(R.drawable.ic_battery_guide_step1);
            stepTwoView.setImageResource(R.drawable.ic_battery_guide_step2);
            modelView.setVisibility(View.VISIBLE);
            firstText.setText(getString(R.string.button_pro_battery_guide_first_text));
            secondText.setText(getString(R.string.button_pro_battery_guide_second_text));
            modelText = getString(R.string.button_pro_battery_guide_model);
        } else {
            batteryTips.setVisibility(View.INVISIBLE);
            stepOneView.setImageResource(R.drawable.ic_battery_guide_step1_mini);
            stepTwoView.setImageResource(R.drawable.ic_battery_guide_step2_mini);
            modelView.setVisibility(View.VISIBLE);
            firstText.setText(getString(R.string.button_battery_guide_first_text));
            secondText.setText(getString(R.string.button_battery_guide_second_text));
            modelText = getString(R.string.button_battery_guide_model, BATTERY_MODEL);
        }
        modelView.setText(modelText);
    }

    public final void refreshDeviceStatus() {
        // Without deviceEntity only the empty room marker is shown. Otherwise each non-null
        // service goes through all five parsers, and each parser ignores ids that are not its own.
        if (deviceEntity == null) {
            roomView.setText(EMPTY_ROOM);
            Log.warn(true, TAG, "refreshDeviceStatus, mDeviceEntity is null");
            return;
        }
        roomView.setText(deviceTitleEntity.getRoomName());
        if (deviceEntity.getServices() == null) {
            Log.warn(true, TAG, "refreshDeviceStatus, Services is null");
            return;
        }
        List<ServiceEntity> serviceEntityList = deviceEntity.getServices();
        for (ServiceEntity service : serviceEntityList) {
            if (service == null) {
                continue;
            }
            parseBatteryLevel(service);
            parseBacklightStatus(service);
            parseVibrationStatus(service);
            parseNetInfo(service);
            handleWakeup(service);
        }
        // Drops the wakeup entry stored by handleWakeup, so a later refresh only sees wakeup data
        // that a new report has added.
        deviceEntity.getServices().remove(wakeupServiceEntity);
    }

    public final void toggleSwitch(String switchType) {
        // A Switch toggles itself before its click listener runs, so the negated isChecked() is
        // the state before the tap; it is saved for onWakeupDialogCancel. The change is not sent
        // yet: the card is hidden and the wakeup dialog shown, and the command follows only after
        // handleWakeup sees the device awake.
        switchServiceId = switchType;
        if (switchType.equals(VIBRATION_SWITCH_SERVICE_ID)) {
            vibrationSwitchStatus = vibrationSwitch.isChecked() ? false : true;
        } else {
            backlightSwitchStatus = backlightSwitch.isChecked() ? false : true;
        }
        contentLayout.setVisibility(View.GONE);
        if (mDialog == null) {
            initWakeupDialog();
        }
        if (PanelThemeUtils.shouldApplyPanelTheme(this)) {
            PanelThemeUtils.applyPanelTheme(this, 3);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            ViewEx.setBlurEnabled(getWindow().getDecorView(), false);
        }
        mDialog.show();
        // Set after show so handleWakeup and dismissWakeupDialog know a toggle is waiting for the
        // device.
        wakeupPending = true;
    }

    public final void sendBacklightCommand(String sn) {
        // Here sn carries a service id, backlight or vibrationSwitch, chosen by toggleSwitch
        // through switchServiceId. The value sent is the opposite of the last reported state, not
        // the switch's position.
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            Log.warn(true, TAG, "sendCommand controlAdapter is null");
            return;
        }
        boolean on;
        if (sn.equals(VIBRATION_SWITCH_SERVICE_ID)) {
            on = vibrationOn;
        } else {
            on = backlightOn;
        }

        // With backlightOn true, backlightValue is 1 and 1 ^ 1 = 0 asks for off; with it false, 0
        // ^ 1 = 1 asks for on.
        int backlightValue = on ? 1 : 0;
        Log.info(true, TAG, "sendCommand: modifyDeviceProperty: backlight switch" + ((backlightValue ^ 1) != 0));
        controlAdapter.modifyDeviceProperty(deviceEntity.getDeviceId(), sn,
            Collections.singletonMap(POWER_ON, backlightValue ^ 1), ButtonControlActivity::logCommandResult);
    }

    public final void parseBacklightStatus(ServiceEntity backlightStatus) {
        // Logs a warning for every other service, since refreshDeviceStatus passes all services
        // here. Data value 1 means on and anything else off. setChecked does not fire the click
        // listener, so reports never start the wakeup flow.
        if (backlightStatus.getServiceId() == null
            || !BACKLIGHT_SERVICE_ID.equals(backlightStatus.getServiceId())) {
            Log.warn(true, TAG, "initDeviceBacklightStatus, ServiceId ERROR");
            return;
        }
        JSONObject jsonObject = JsonUtil.parseObject(backlightStatus.getData());
        if (jsonObject == null || !jsonObject.containsKey(POWER_ON)) {
            Log.warn(true, TAG, "initDeviceBacklightStatus, data bot contains backlight on");
            return;
        }
        int value = JsonUtil.getInt(jsonObject, POWER_ON);
        if (backlightSwitch != null) {
            backlightOn = value == 1;
            Log.info(true, TAG, "initDeviceBacklightStatus;;", value);
            backlightSwitch.setChecked(backlightOn);
            backlightSwitchStatus = backlightOn;
        }
    }

    public final void parseNetInfo(ServiceEntity netInfoService) {
        // Maps the RSSI from getNetLevel to one of four icon and text pairs; any level below 1,
        // including level 0, gets the weakest pair. netLevelIcon and netLevelText must exist in
        // the layout because they are used without null checks.
        if (netInfoService.getServiceId() == null
            || !NET_INFO_SERVICE_ID.equals(netInfoService.getServiceId())) {
            return;
        }
        JSONObject jsonObject = JsonUtil.parseObject(netInfoService.getData());
        if (jsonObject == null || !jsonObject.containsKey(SERVICE_PARAM_RSSI)) {
            return;
        }
        int value = JsonUtil.getInt(jsonObject, SERVICE_PARAM_RSSI);
        int level = getNetLevel(value);
        if (level == NET_LEVEL3) {
            netLevelIcon.setImageResource(R.drawable.button_wifi_high);
            netLevelText.setText(R.string.button_net_level3);
        } else if (level == NET_LEVEL2) {
            netLevelIcon.setImageResource(R.drawable.button_wifi_medium);
            netLevelText.setText(R.string.button_net_level2);
        } else if (level == NET_LEVEL1) {
            netLevelIcon.setImageResource(R.drawable.button_wifi_low);
            netLevelText.setText(R.string.button_net_level1);
        } else {
            netLevelIcon.setImageResource(R.drawable.button_wifi_low_ex);
            netLevelText.setText(R.string.button_net_level0);
        }
    }

    public final void parseVibrationStatus(ServiceEntity vibrationStatus) {
        // Returns for other services; valid vibration data stores true in SharedPreferences under
        // getDeviceSn, so on a later open initSwitchesAndLayouts shows the vibration row at once.
        // It also reveals that row now for BUTTON_PRO and applies the reported state as
        // parseBacklightStatus does.
        if (vibrationStatus.getServiceId() == null
            || !VIBRATION_SWITCH_SERVICE_ID.equals(vibrationStatus.getServiceId())) {
            Log.warn(true, TAG, "initDeviceVibrationStatus, ServiceId ERROR");
            return;
        }
        JSONObject jsonObject = JsonUtil.parseObject(vibrationStatus.getData());
        if (jsonObject == null || !jsonObject.containsKey(POWER_ON)) {
            Log.warn(true, TAG, "initDeviceVibrationStatus, data bot contains backlight on");
            return;
        }
        String sn = getDeviceSn();
        if (!TextUtils.isEmpty(sn)) {
            SharedPreferencesUtil.setBoolean(sn, true);
        } else {
            Log.warn(true, TAG, "device sn is null");
        }
        // Revealed only once, while the row is still hidden; the bottom spacer is then hidden in
        // its place.
        if (vibrationLayout != null && vibrationLayout.getVisibility() != View.VISIBLE
            && BUTTON_PRO.equalsIgnoreCase(prodId)) {
            vibrationLayout.setVisibility(View.VISIBLE);
            if (marginBottomView != null) {
                marginBottomView.setVisibility(View.GONE);
            }
        }
        int value = JsonUtil.getInt(jsonObject, POWER_ON);
        if (vibrationSwitch != null) {
            vibrationOn = value == 1;
            Log.info(true, TAG, "initDeviceVibrationStatus;;", value);
            vibrationSwitch.setChecked(vibrationOn);
            vibrationSwitchStatus = vibrationOn;
        }

    }

    public final void handleWakeup(ServiceEntity wakeUp) {
        // Keeps the entry in wakeupServiceEntity before checking its data, so refreshDeviceStatus
        // removes even an unparsable wakeup entry. Acts only when action is 1 and a toggle is
        // pending, switching the dialog to its completed view.
        if (wakeUp.getServiceId() == null || !WAKEUP_SERVICE_ID.equalsIgnoreCase(wakeUp.getServiceId())) {
            Log.warn(true, TAG, "doWakeupCheck, Services is error");
            return;
        }
        wakeupServiceEntity = wakeUp;
        JSONObject json = JsonUtil.parseObject(wakeUp.getData());
        if (json == null || !json.containsKey(WAKEUP_ACTION)) {
            Log.warn(true, TAG, "doWakeupCheck, json not contains action key");
            return;
        }
        int wakeupAction = JsonUtil.getInt(json, WAKEUP_ACTION);
        if (wakeupAction != 1 || !wakeupPending) {
            return;
        }
        Log.info(true, TAG, "doWakeupCheck is wakeup");
        if (mDialog == null) {
            Log.warn(true, TAG, "dialog is null");
            return;
        }
        wakeupTimeoutLayout.setVisibility(View.GONE);
        wakeupCompletedView.setVisibility(View.VISIBLE);
        // The completed view stays up for DELAY_TWO_SECONDS (2000 ms) before dismissWakeupDialog
        // sends the command and closes the dialog.
        ThreadPoolUtil.executeInMainThreadDelay(() ->
            dismissWakeupDialog(), DELAY_TWO_SECONDS);
    }

    public final void onBacklightSwitchClicked(View view) {
        // Click handler for the backlight switch; the switch has already toggled when this runs.
        toggleSwitch(BACKLIGHT_SERVICE_ID);
    }

    public final void onVibrationSwitchClicked(View view) {
        // Click handler for the vibration switch; the switch has already toggled when this runs.
        toggleSwitch(VIBRATION_SWITCH_SERVICE_ID);
    }

    public final void initSwitchesAndLayouts() {
        // Other products hide the net, rotation and backlight rows and show bottomMarginView. For
        // BUTTON_PRO these rows are shown, and the vibration row only if a vibration report for
        // this device was recorded earlier in SharedPreferences; otherwise the bottom spacer fills
        // its place.
        netLevelIcon = (ImageView) findViewById(R.id.button_net_level_icon);
        netLevelText = (TextView) findViewById(R.id.button_net_level_text);
        View netLine = findViewById(R.id.button_net_line);
        vibrationLayout = findViewById(R.id.button_vibration_layout);
        vibrationLayout.setVisibility(View.GONE);
        backlightLayout = findViewById(R.id.button_light_layout);
        backlightSwitch = (Switch) findViewById(R.id.button_light_switch);
        backlightSwitch.setOnClickListener(this::onBacklightSwitchClicked);
        vibrationSwitch = (Switch) findViewById(R.id.button_vibration_switch);
        vibrationSwitch.setOnClickListener(this::onVibrationSwitchClicked);
        rotationLayout = findViewById(R.id.button_rotation_layout);
        rotationSceneView = (SceneItemView) findViewById(R.id.button_subsystem);

        if (BUTTON_PRO.equalsIgnoreCase(prodId)) {
            marginBottomView = findViewById(R.id.margin_bottom_view);
            marginBottomView.setVisibility(View.VISIBLE);
            netLevelIcon.setVisibility(View.VISIBLE);
            netLevelText.setVisibility(View.VISIBLE);
            bottomMarginView.setVisibility(View.GONE);
            rotationLayout.setVisibility(View.VISIBLE);
            netLine.setVisibility(View.VISIBLE);
            backlightLayout.setVisibility(View.VISIBLE);
            String sn = getDeviceSn();
            if (TextUtils.isEmpty(sn) || !SharedPreferencesUtil.getBoolean(sn, false)) {
                vibrationLayout.setVisibility(View.GONE);
                if (marginBottomView != null) {
                    marginBottomView.setVisibility(View.VISIBLE);
                }
                return;
            }
            vibrationLayout.setVisibility(View.VISIBLE);
            if (marginBottomView != null) {
                marginBottomView.setVisibility(View.GONE);
            }
        } else {
            // Mini
            netLevelIcon.setVisibility(View.GONE);
            netLevelText.setVisibility(View.GONE);
            bottomMarginView.setVisibility(View.VISIBLE);
            rotationLayout.setVisibility(View.GONE);
            netLine.setVisibility(View.GONE);
            backlightLayout.setVisibility(View.GONE);
        }

    }

    public final String getDeviceSn() {
        // Caches the value CommonLibUtil.sha256ForSn derives from the device serial, for
        // BUTTON_PRO only; other products or missing device info give "", which is not cached, so
        // later calls try again.
        if (!TextUtils.isEmpty(mDeviceSnHash)) {
            return mDeviceSnHash;
        }
        if (BUTTON_PRO.equalsIgnoreCase(prodId)) {
            if (deviceEntity == null || deviceEntity.getDeviceInfo() == null
                || TextUtils.isEmpty(deviceEntity.getDeviceInfo().getSn())) {
                Log.warn(true, TAG, "device info error");
                return "";
            }
            mDeviceSnHash = CommonLibUtil.sha256ForSn(deviceEntity.getDeviceInfo().getSn());
            return mDeviceSnHash;

        }
        Log.warn(true, TAG, "device info error");
        return "";
    }

    public final void updateSunshadeSubtitle(SubsystemEntity subsystemEntity, String roomName) {
        // Builds a groupId to groupName map from each "sunshadeGroup" service and names the groups
        // in groupIdList, which parseButtonProBindCaps must have set. Example: names {1: "A", 2:
        // "B"} and groupIdList [1, 2, 3] give "A" + comma + "B", skipping id 3 since it has no
        // name.
        for (SubsystemEntity.ServiceEntity entity : subsystemEntity.getServices()) {
            if (entity == null || !entity.getServiceId().equalsIgnoreCase("sunshadeGroup")) {
                continue;
            }
            JSONObject groupJsonObject =
                FastJsonUtils.parseObject(entity.getData());
            if (groupJsonObject == null) {
                continue;
            }
            JSONArray groupDevices =
                FastJsonUtils.getJSONArray(groupJsonObject, "groupDevices");
            if (groupDevices == null) {
                continue;
            }
            Map<Integer, String> groupNames = new HashMap<>();
            int len = groupDevices.size();
            for (int i = 0; i < len; i++) {
                JSONObject group = groupDevices.getJSONObject(i);
                groupNames.put(FastJsonUtils.getInt(group, "groupId", 0),
                    FastJsonUtils.getString(group, "groupName", ""));
            }
            // A group id of 0 in the list skips the group names and uses the room-only sunshade
            // subtitle.
            if (groupIdList.contains(0)) {
                rotationSceneView.setSceneSubTitle(
                    String.format(Locale.getDefault(), getSceneSubtitle(subsystemEntity.getBaseInfo().getInstanceId()),
                        roomName));
                return;
            }
            StringBuilder groupList = new StringBuilder();
            for (int i = 0; i < groupIdList.size(); i++) {
                String groupName =
                    groupNames.get(FastJsonUtils.getIntFromArray(groupIdList, i, 0));
                if (TextUtils.isEmpty(groupName) || NULL.equalsIgnoreCase(groupName)) {
                    Log.warn(true, TAG, "parseButtonProRotationStatus group name is null");
                    continue;
                }
                if (groupList.length() > 0) {
                    groupList.append(getString(R.string.comma));
                }
                groupList.append(groupName);
            }
            String mGroupList = groupList.toString();
            // When no listed group has a name, the rotation row is reset to its default state and
            // the next sunshadeGroup service, if any, is tried.
            if (TextUtils.isEmpty(mGroupList) || NULL.equalsIgnoreCase(mGroupList)) {
                sendDelayedMessage("");
                continue;
            }
            rotationSceneView.setSceneSubTitle(String
                .format(Locale.getDefault(), getString(R.string.of), roomName, groupList));
        }
    }

    public final void loadButtonScene() {
        // Without deviceEntity the no-scene tip is shown; otherwise the result goes to callback,
        // and nothing happens when no control adapter is registered.
        if (deviceEntity == null) {
            showNoSceneTip(R.string.button_no_scene_text);
            return;
        }
        DeviceControlInterface deviceControlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (deviceControlAdapter != null) {
            deviceControlAdapter.getButtonScene(deviceId, callback);
        }
    }

    public final void bindBatteryTipClick(View batteryTip) {
        // Applies panel theme 4 to the tip content if needed, then drops the popup below the
        // tapped icon.
        batteryTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PanelThemeUtils.shouldApplyPanelTheme(ButtonControlActivity.this)) {
                    PanelThemeUtils.applyPanelTheme(batteryTipView, 4);
                }
                batteryTipPopup.showAsDropDown(view);
            }
        });
    }

    public final String getSceneSubtitle(String instanceId) {
        // Returns a format string that takes the room name; manual types get "", so the formatted
        // subtitle is empty.
        String subtitle;
        int subsystemType = getSubsystemType(instanceId);
        switch (subsystemType) {
            case SUBSYSTEM_TYPE_LIGHT:
                subtitle = getString(R.string.button_light_subsystem_subtitle);
                break;
            case SUBSYSTEM_TYPE_MUSIC:
                subtitle = getString(R.string.button_music_subsystem_subtitle);
                break;
            case SUBSYSTEM_TYPE_SUNSHADE:
                subtitle = getString(R.string.button_sunshade_subsystem_subtitle);
                break;
            default:
                subtitle = "";
                break;
        }
        return subtitle;
    }

    /**
     * 查询场景数据失败时，UI提示
     *
     * @param tipsResId 提示信息
     */
    public final void showNoSceneTip(int tipsResId) {
        // Hides both the two-slot and the paged scene areas and the tip, leaving only the message.
        sceneLayout.setVisibility(View.GONE);
        moreSceneLayout.setVisibility(View.GONE);
        sceneTipView.setVisibility(View.GONE);
        noSceneLayout.setVisibility(View.VISIBLE);
        noSceneTipView.setText(tipsResId);
    }

    /**
     * 更新联动内容
     *
     * @param sceneJson 联动数据
     */
    public final void updateSceneContent(String sceneJson) {
        // An empty payload is only logged. An unparsable root or a null first card shows the
        // no-scene tip, while a missing or empty scenario or abScenes list shows the empty-scene
        // tip.
        if (TextUtils.isEmpty(sceneJson)) {
            Log.error(true, TAG, "scene data is null");
            return;
        }
        JSONArray abSceneCards;
        try {
            JSONObject sceneJsons = JSON.parseObject(sceneJson);
            if (null == sceneJsons) {
                Log.warn(true, TAG, "sceneJson is null");
                showNoSceneTip(R.string.button_no_scene_text);
                return;
            }
            JSONArray scenarioCards = sceneJsons.getJSONArray("scenarioCards");
            if (null == scenarioCards || scenarioCards.isEmpty()) {
                Log.warn(true, TAG, "scenarioCards is null");
                showNoSceneTip(R.string.button_empty_scene_text);
                return;
            }
            JSONObject abSceneCard = scenarioCards.getJSONObject(0);
            if (abSceneCard == null) {
                showNoSceneTip(R.string.button_no_scene_text);
                return;
            }
            // A first card without a true abSceneFlag, including one lacking the key, sends all
            // scenario cards to the pager; otherwise only that card's abScenes fill the two fixed
            // slots.
            if (!abSceneCard.getBooleanValue("abSceneFlag")) {
                showNormalScenes(scenarioCards);
                return;
            }
            abSceneCards = abSceneCard.getJSONArray("abScenes");
            if (null == abSceneCards || abSceneCards.isEmpty()) {
                Log.warn(true, TAG, "abScenes is null");
                showNoSceneTip(R.string.button_empty_scene_text);
                return;
            }
        } catch (JSONException | NumberFormatException | ClassCastException | IllegalStateException error) {
            Log.error(TAG, "get info json parse error");
            return;
        }
        parseSceneCards(abSceneCards);
    }

    public final void queryBindSubsystem(String instanceId, int subsystemType) {
        // Fetches the subsystem for non-sunshade types; resolveSubsystemBinding passes only light,
        // music or manual, so in that path the fetch always happens.
        if (subsystemType != SUBSYSTEM_TYPE_SUNSHADE) {
            AiLifeProxySubsystemManager.getInstance()
                .getSubsystemById(ApiConstants.SubsystemSource.FROM_AUTO, instanceId,
                    (code, msg, data) -> onBindSubsystemLoaded(code, msg, data));
        }
    }

    public final void onBindSubsystemLoaded(int code, String msg, SubsystemEntity subsystem) {
        // Chooses the room name (cache, then recommended name), queues initRotationMode for the
        // instance id and sets the subtitle now. For a manual instance the queued initRotationMode
        // clears this subtitle again.
        if (code != 0) {
            Log.warn(true, TAG, "parseRoomName failed:", msg);
            return;
        }
        SubsystemEntity.BaseInfo info = subsystem.getBaseInfo();
        if (info == null) {
            Log.warn(true, TAG, "parseRoomName failed: baseInfo is null");
            return;
        }
        String roomName = deviceEntity.getRoomName();
        // Under a Chinese locale a cached room name is preferred over the device's own room name,
        // and a localized recommended name then overrides either one.
        if (roomNameCache.containsKey(info.getRoomId()) && LanguageUtil.isChineseLocale()) {
            roomName = roomNameCache.get(info.getRoomId());
        }
        String recommendName = RoomUtil.getRecommendNameByKeyAndRegion(roomName,
            Locale.getDefault().toLanguageTag());
        if (!TextUtils.isEmpty(recommendName)) {
            roomName = recommendName;
        }
        // Title and icon follow about 10 ms later through the handler, after the subtitle below is
        // set.
        sendDelayedMessage(info.getInstanceId());
        rotationSceneView
            .setSceneSubTitle(
                String.format(Locale.getDefault(),
                    getSceneSubtitle(info.getInstanceId()),
                    roomName));
    }

    public final boolean resolveSubsystemBinding(String instanceId) {
        // True only for sunshade, telling parseButtonProBindCaps to go on and read the group list;
        // for other types the bind query starts here and false ends the parsing.
        int subsystemType = getSubsystemType(instanceId);
        switch (subsystemType) {
            case SUBSYSTEM_TYPE_MUSIC:
                queryBindSubsystem(instanceId, SUBSYSTEM_TYPE_MUSIC);
                break;
            case SUBSYSTEM_TYPE_SUNSHADE:
                return true;
            case SUBSYSTEM_TYPE_LIGHT:
                queryBindSubsystem(instanceId, SUBSYSTEM_TYPE_LIGHT);
                break;
            default:
                queryBindSubsystem(instanceId, SUBSYSTEM_TYPE_MANUAL);
                break;
        }
        return false;
    }

    public final void onSubsystemLoaded(int code, String msg, SubsystemEntity data) {
        // Same room name choice as onBindSubsystemLoaded, but the subtitle comes from
        // updateSunshadeSubtitle using the sunshade groups.
        if (code != 0 || data == null || data.getBaseInfo() == null) {
            Log.warn(true, TAG, "init ButtonPro Rotation Mode failed:", msg);
            return;
        }
        String roomName = deviceEntity.getRoomName();
        if (roomNameCache.containsKey(data.getBaseInfo().getRoomId()) && LanguageUtil
            .isChineseLocale()) {
            roomName = roomNameCache.get(data.getBaseInfo().getRoomId());
        }
        String recommendName = RoomUtil.getRecommendNameByKeyAndRegion(roomName,
            Locale.getDefault().toLanguageTag());
        if (!TextUtils.isEmpty(recommendName)) {
            roomName = recommendName;
        }
        sendDelayedMessage(data.getBaseInfo().getInstanceId());
        updateSunshadeSubtitle(data, roomName);
    }

    public final void parseButtonProBindCaps(SubsystemEntity.ServiceEntity bindCaps) {
        // Finds the entry whose deviceId matches this device, ignoring case, and takes its first
        // bind cap. Non-sunshade bindings hand off to queryBindSubsystem and stop here; sunshade
        // bindings need cmd.data.groupList before the subsystem is fetched, and entries lacking
        // these parts are skipped.
        JSONObject bindCapsData = FastJsonUtils.parseObject(bindCaps.getData());
        if (bindCapsData == null) {
            Log.error(true, TAG, "parseButtonProBindCaps: parseData error");
            return;
        }
        JSONArray array = FastJsonUtils.getJSONArray(bindCapsData, "bindCaps");
        if (array == null) {
            Log.error(true, TAG, "parseButtonProBindCaps: parseBindCaps error");
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject bindCap = array.getJSONObject(i);
            if (bindCap == null) {
                continue;
            }
            if (!deviceEntity.getDeviceId().equalsIgnoreCase(bindCap.getString("deviceId"))) {
                continue;
            }
            JSONArray deviceBindCaps = FastJsonUtils.getJSONArray(bindCap, "bindCaps");
            if (deviceBindCaps == null || deviceBindCaps.isEmpty()) {
                continue;
            }
            JSONObject firstBindCap = deviceBindCaps.getJSONObject(0); //ButtonPro仅绑定一个联动
            if (firstBindCap == null) {
                continue;
            }
            String instanceId = firstBindCap.getString("instanceId");
            if (!resolveSubsystemBinding(instanceId)) {
                return;
            }
            JSONObject cmd = firstBindCap.getJSONObject("cmd");
            if (cmd == null) {
                continue;
            }
            JSONObject data = cmd.getJSONObject("data");
            if (data == null) {
                continue;
            }
            // Stored before the fetch because updateSunshadeSubtitle reads it when the subsystem
            // arrives.
            groupIdList = FastJsonUtils.getJSONArray(data, "groupList");
            if (groupIdList == null) {
                continue;
            }
            AiLifeProxySubsystemManager.getInstance()
                .getSubsystemById(ApiConstants.SubsystemSource.FROM_AUTO, instanceId,
                    (code, msg, subsystemEntity) -> onSubsystemLoaded(code, msg, subsystemEntity));
            break;
        }
    }

    public final void onCommonSubsystemsLoaded(int code, String msg, List<SubsystemEntity> subsystems) {
        // Only the first "bindCaps" service found across all subsystems is parsed; the search
        // stops there even if that parse finds no binding for this device.
        if (code != 0) {
            Log.warn(true, TAG, "findCommonSubsystem=>getHomeSubsystem failed:", msg);
            return;
        }
        for (int i = 0; i < subsystems.size(); i++) {
            SubsystemEntity subsystem = subsystems.get(i);
            if (subsystem == null) {
                continue;
            }
            List<SubsystemEntity.ServiceEntity> services = subsystem.getServices();
            for (int j = 0; j < services.size(); j++) {
                SubsystemEntity.ServiceEntity service = services.get(j);
                if (service == null) {
                    continue;
                }
                String serviceId = service.getServiceId();
                if (!"bindCaps".equalsIgnoreCase(serviceId)) {
                    continue;
                }
                parseButtonProBindCaps(service);
                return;
            }
        }
    }

    public final void loadCommonSubsystem() {
        // Asks for the home's subsystems of type "common"; the result goes to
        // onCommonSubsystemsLoaded, which starts the rotation binding lookup.
        if (deviceEntity == null) {
            return;
        }
        String homeId = deviceEntity.getHomeId();
        List<String> types = SingletonListUtil
            .singletonArrayList("common");
        AiLifeProxySubsystemManager.getInstance()
            .getHomeSubsystem(ApiConstants.SubsystemSource.FROM_AUTO, homeId, types,
                (code, msg, data) -> onCommonSubsystemsLoaded(code, msg, data));
    }

    public final int getNetLevel(int value) {
        // Buckets: -95 or 0 gives level 0, -80 level 1, -65 level 2 and -50 level 3; -90 itself
        // already falls in level 1.
        if (value < RSSI_RANGE_LOW || value == 0) {
            return NET_LEVEL0;
        }
        if (value < RSSI_RANGE_MEDIUM) {
            return NET_LEVEL1;
        }
        if (value < RSSI_RANGE_HIGH) {
            return NET_LEVEL2;
        }
        return NET_LEVEL3;
    }

}
