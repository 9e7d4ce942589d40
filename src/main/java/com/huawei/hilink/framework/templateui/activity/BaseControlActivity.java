/*
 * Base screen for controlling one device. onCreate inflates the subclass layout and reads
 * deviceId, btMac and prodId from the intent. It then loads the device through the control adapter
 * from DeviceTemplateMgr and shows the view either as the content view or, on car builds with a
 * btMac, directly in the WindowManager. Device events reach handleDeviceChangeEvent through
 * deviceEventListener; service lists are merged into deviceEntity under the static syncLock, and
 * MSG_UPDATE_UI is posted to a main-looper handler whose updateUi re-runs the status parse. The
 * parse result drives the remind banner, its hot words and its click actions, while subclasses
 * supply the layout, the template config loader and the template view.
 */
package com.huawei.hilink.framework.templateui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.DeviceDataChangeEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.kit.utils.StaticHandler;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.TemplateModelFactory;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.DeviceStatusRemindLayout;
import com.huawei.hilink.framework.templateui.buildview.view.base.FlowViewGroup;
import com.huawei.hilink.framework.templateui.database.MainHelpManager;
import com.huawei.hilink.framework.templateui.database.ProfileManager;
import com.huawei.hilink.framework.templateui.dsl.utils.HotWordsUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceEventListener;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.hilink.framework.templateui.task.devicestatus.DeviceStatusParseTask;
import com.huawei.hilink.framework.templateui.task.devicestatus.StatusParseResult;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;

/**
 * 抽象类 , 将创建View的操作迁移到onCreate
 */
public abstract class BaseControlActivity extends BaseActivity implements DeviceStatusRemindLayout.RemindLayoutCallback {
    public static final String TAG = "com.huawei.hilink.framework.templateui.activity.BaseControlActivity";
    /**
     * 更新ui消息
     */
    public static final int MSG_UPDATE_UI = 0;
    /**
     * 闲置消息
     */
    public static final int MSG_UNUSED_ONE = 1;
    /**
     * 数值变化超时消息
     */
    public static final int MSG_VALUE_CHANGE_TIMEOUT = 2;
    /**
     * Static, so a single lock is shared by every instance; it guards the read-modify-write of
     * deviceEntity's service list in updateService and updateServicesLocked.
     */
    public static final Object syncLock = new Object();
    /**
     * Static reference to the handler of the most recently created instance, assigned in onCreate;
     * nothing in this class reads it back or clears it.
     */
    public static volatile DeviceControlHandler handler;
    /**
     * Per-instance handler for UI updates, emptied of messages in onDestroy; volatile because
     * updateServicesAndNotify can run off the main thread, for example from
     * getThirdDeviceFromCloud on the thread pool.
     */
    private volatile DeviceControlHandler deviceHandler;
    public String deviceId;
    /**
     * When non-empty this selects the car window mode: onCreate adds mainView to the WindowManager
     * instead of setting it as content, finish removes it, and findViewById searches mainView
     * first.
     */
    public String btMac;
    public String prodId;
    /**
     * 配置文件的加载状态
     */
    public int profileLoadStatus = 0;
    public String deviceTag;

    public DeviceStatusRemindLayout remindLayout;
    /**
     * Non-null only after showInWindowManager obtained it; finish and onDestroy null it after
     * removing mainView, so the view is removed at most once through this field.
     */
    public WindowManager windowManager;
    /**
     * Taken from the activity window in setupWindowFlags and reused as the layout params when
     * mainView is added to the WindowManager.
     */
    public WindowManager.LayoutParams windowLayoutParams;
    /**
     * 内容布局
     */
    public FlowViewGroup contentLayout;
    /**
     * Read from the isFullScreen extra, false when the extra is absent.
     */
    public boolean fullScreen;

    /**
     * 页面对应的TempLateUI 对象
     */
    public BaseTemplateEntity templateEntity;

    /**
     * 页面对应的设备对象数据
     */
    public HiLinkDeviceEntity deviceEntity;
    /**
     * 页面对应的视图对象
     */
    public View mainView;

    /**
     * Stays null unless set elsewhere; when present it is hidden and animated out after the
     * fault-info screen is opened from the remind banner.
     */
    public View animatedView;

    /**
     * 显示在visible上的UI标签
     */
    public String visibleTag = "DeviceDetailControl";

    public boolean needRefresh = false;
    /**
     * When false, results with remind type below 2 keep the banner hidden; dismissing or clearing
     * the banner sets it false, and a result of type 2 or higher sets it true again.
     */
    public boolean remindEnabled;

    /**
     * A single listener object, so the instance registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    public DeviceEventListener deviceEventListener = this::onDeviceChangeEvent;

    /**
     * Runs on the main looper and forwards messages to the held activity; a null activity or
     * message is logged and dropped.
     */
    public static class DeviceControlHandler extends StaticHandler<BaseControlActivity> {
        public DeviceControlHandler(BaseControlActivity object, Looper looper) {
            super(object, looper);
        }

        @Override
        public void handleMessage(BaseControlActivity activity, Message msg) {
            if (activity == null || msg == null) {
                Log.warn(true, TAG, "object or msg is null !");
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_UI:
                    Log.info(true, TAG, "MSG_UPDATE_UI");
                    Object msgObj = msg.obj;
                    // Only the services carried in the entity built by updateServicesAndNotify are
                    // passed on; any other payload type is ignored.
                    if (msgObj instanceof HiLinkDeviceEntity) {
                        HiLinkDeviceEntity entity = (HiLinkDeviceEntity) msgObj;
                        activity.updateUi(entity.getServices());
                    }
                    break;
                case MSG_VALUE_CHANGE_TIMEOUT:
                    Log.info(true, TAG, "MSG_VALUE_CHANGE_TIMEOUT");
                    // refreshUi calls updateUi with null services, so only the status re-parse and
                    // the onUiUpdated hook run.
                    activity.refreshUi();
                    break;
                default:
                    Log.info(true, TAG, "unknown msg :", msg.what);
                    break;
            }
        }
    }

    public BaseControlActivity() {
        // Each new instance starts with banners enabled.
        remindEnabled = true;
    }

    @Override
    public void finish() {
        Log.info(true, TAG, "BaseControlActivity finish");

        // Only the car window mode (non-empty btMac) added mainView to the WindowManager, so
        // removal is tried only then; an IllegalArgumentException for a view that is not attached
        // is logged and ignored.
        if (!TextUtils.isEmpty(btMac) && windowManager != null && mainView != null) {
            Log.info(true, TAG, "remove mainView");
            try {
                windowManager.removeView(mainView);
            } catch (IllegalArgumentException e) {
                Log.error(true, TAG, "removeView meet exception");
            }
            // Nulling both fields makes onDestroy skip its own removal, so the view is not removed
            // twice.
            mainView = null;
            windowManager = null;
        }
        super.finish();
    }

    @Override
    public int getPanelThemeStyle() {
        return 2;
    }

    /**
     * 获取设备高势等级
     *
     * @return 等级
     */
    public int getDeviceCapLevel() {
        return 5;
    }

    /**
     * 加载配置文件
     */
    public abstract void loadDeviceTemplateConfig();

    /**
     * 获取TemplateModelFactory
     *
     * @return TemplateModelFactory
     */
    public abstract TemplateModelFactory getTemplateModelFactory() ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.info(true, TAG, "BaseControlActivity onCreate");
        setupWindowFlags();
        int contentViewLayout = getContentViewLayout();
        // Inflated with no parent so it can either become the content view or be added to the
        // WindowManager on its own.
        mainView = LayoutInflater.from(this).inflate(contentViewLayout, null);
        preInitView();
        // parseIntent must run before the display choice because btMac decides it; it also fills
        // deviceEntity, which every later setup step needs.
        parseIntent();
        if (BaseDeviceUtil.isCar()) {
            Log.info(true, TAG, "current page is car");
            if (!TextUtils.isEmpty(btMac)) {
                showInWindowManager();
            } else {
                setContentView(mainView);
            }
        } else {
            setContentView(mainView);
        }

        // Subclass hook, called once the view is attached and the device fields are known.
        loadDeviceTemplateConfig();

        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter != null) {
            // attachHost and the listener registration pair with unregisterDeviceEventListener and
            // detachHost in onDestroy.
            controlAdapter.attachHost();
            controlAdapter.registerDeviceEventListener(deviceEventListener);
        }
        initContentView();
        // Events that arrive between the registration above and this line still update
        // deviceEntity but post no UI message, because updateServicesAndNotify skips a null
        // handler.
        deviceHandler = new DeviceControlHandler(this, Looper.getMainLooper());
        handler = deviceHandler;
        initTemplateView();
        initDeviceConfigInfo();
        // Starts the first status parse; it does nothing when deviceEntity or remindLayout is
        // null.
        parseDeviceStatus();
    }

    /**
     * Adds mainView directly to the WindowManager using the params prepared by setupWindowFlags,
     * so setupWindowFlags must run first; if the service is unavailable it falls back to the
     * normal content view.
     */
    public final void showInWindowManager() {
        windowManager = getSystemService(WindowManager.class);
        if (windowManager == null) {
            setContentView(mainView);
        } else {
            windowManager.addView(mainView, windowLayoutParams);
        }
    }

    /**
     * Asks for a stable layout that extends under the status and navigation bars, and edits the
     * window's own attributes to full screen, centred and MATCH_PARENT both ways; the same
     * attributes object is later passed to addView.
     */
    public final void setupWindowFlags() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        windowLayoutParams = window.getAttributes();

        windowLayoutParams.type = 2017;
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowLayoutParams.gravity = Gravity.CENTER;
        windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * 透明状态栏并隐藏导航栏
     *
     * @param activity 目标页面
     */
    public void hideNavigationBar(Activity activity) {
        if (activity == null) {
            Log.warn(true, TAG, "hideNavigationBar window is null");
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Layout inflated as mainView in onCreate; initContentView looks in it for template_content_ll
     * and device_status_remind_root, and without the remind root parseDeviceStatus does nothing.
     */
    public abstract int getContentViewLayout();

    /**
     * Hook run after inflation but before parseIntent, so code here sees mainView but not the
     * intent fields or deviceEntity.
     */
    public void preInitView() {
    }

    public void initContentView() {
        // Looks up views in mainView rather than the activity window, so this works in both the
        // content-view mode and the WindowManager mode.
        View view = this.mainView;
        contentLayout = view.findViewById(R.id.template_content_ll);
        remindLayout = view.findViewById(R.id.device_status_remind_root);
    }

    /**
     * 初始化设备UI界面
     */
    public abstract void initTemplateView();

    /**
     * Caches help data and the device profile for the device's product id in the MainHelpManager
     * and ProfileManager singletons. Each is fetched from the control adapter only when its
     * manager has no entry yet; a null result is logged and left uncached, so a later screen will
     * ask again.
     */
    public void initDeviceConfigInfo() {
        if (deviceEntity == null) {
            return;
        }
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            Log.warn(true, TAG, "initDeviceConfigInfo control adapter is not exists.");
            return;
        }
        // Takes the product id from deviceEntity, not the prodId field read from the intent; the
        // local variable shadows that field.
        String prodId = deviceEntity.getProdId();
        MainHelpManager mainHelpManager = MainHelpManager.getInstance();
        if (!mainHelpManager.isExistData(prodId)) {
            MainHelpEntity deviceMainHelp = controlAdapter.getDeviceMainHelp(prodId);
            if (deviceMainHelp != null) {
                mainHelpManager.put(deviceMainHelp);
            } else {
                Log.info(true, TAG, "initDeviceConfigInfo deviceMainHelp is not exists.");
            }
        }
        ProfileManager profileManager = ProfileManager.getInstance();
        if (!profileManager.isExistData(prodId)) {
            DeviceProfileConfig deviceProfile = controlAdapter.getDeviceProfile(prodId);
            if (deviceProfile != null) {
                profileManager.put(prodId, deviceProfile);
            } else {
                Log.warn(true, TAG, "initDeviceConfigInfo deviceProfile is not exists.");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.info(true, TAG, "onResume");
        // Re-registered on every resume under getVisibleTag(): the back hot words from the
        // hotword_dsl_back array, each of which runs onHotWordExecuted and finishes the activity.
        HotWordParam hotWordParam =
                new HotWordParam.Builder()
                        .isShowClickUi(false)
                        .tag(getVisibleTag())
                        .view(mainView)
                        .hotWords(BaseVisibleAdapter.getArrays(getApplicationContext(), R.array.hotword_dsl_back))
                        .isCommit(true)
                        .isSpeakSound(false)
                        .isClickActionSound(true)
                        .scene("common")
                        .executor(this::onHotWordExecuted)
                        .build();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setHotWord(hotWordParam);
        }
    }

    /**
     * Ignores which word was spoken and reports it as handled after finishing.
     */
    public final boolean onHotWordExecuted(String hotWord) {
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        Log.warn(true, TAG, "BaseControlActivity onDestroy");
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter != null) {
            controlAdapter.unregisterDeviceEventListener(deviceEventListener);
            controlAdapter.detachHost();
        }

        // 清空状态数据
        ControlStatus.getInstance().clear();
        HotWordsUtils.clearHotWords(getVisibleTag());
        if (deviceHandler != null) {
            // A null token removes every pending callback and message on this handler.
            deviceHandler.removeCallbacksAndMessages(null);
        }
        if (windowManager != null && mainView != null) {
            try {
                windowManager.removeView(mainView);
            } catch (IllegalArgumentException e) {
                Log.error(true, TAG, "removeView meet exception");
            }
            windowManager = null;
        }
        super.onDestroy();
    }

    /**
     * 解析设备状态
     */
    public void parseDeviceStatus() {
        if (deviceEntity == null || remindLayout == null) {
            return;
        }
        // The task runs in parallel and reports through showRemindResult, which checks that the
        // activity is still alive before touching the banner.
        DeviceStatusParseTask deviceStatusParseTask = new DeviceStatusParseTask(deviceEntity,
                (code, info, result) -> showRemindResult(code, info, result));
        deviceStatusParseTask.executeParallel();
    }

    /**
     * Picks the banner state from the remind type: null or -1 hides it, and while remindEnabled is
     * false types below 2 stay hidden while type 2 or higher re-enables banners. Types 5 and 4
     * show fixed string resources; other types show the detected info, or hide the banner when
     * that info is empty. Example: with remindEnabled false, type 1 hides the banner, while type 3
     * sets remindEnabled true and shows the detected info.
     */
    public final void showRemindResult(int code, String info, StatusParseResult result) {
        // The parse can finish after the screen closes; updating views then is skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (result == null || -1 == result.getRemindType()) {
            setDeviceRemindType(-1);
            return;
        }
        if (!remindEnabled) {
            if (result.getRemindType() < 2) {
                setDeviceRemindType(-1);
                return;
            }
            remindEnabled = true;
        }

        // Set first for every case that shows text; the empty-info branch below overrides it with
        // -1.
        setDeviceRemindType(result.getRemindType());
        if (5 == result.getRemindType()) {
            String remindText = getString(R.string.unconfiged_device_goto_ailife_app);
            remindLayout.setRemindText(remindText);
            setHotWords(remindLayout, remindText);
        } else if (4 == result.getRemindType()) {
            String remindText = getString(R.string.unknown_fault_goto_ailife_app);
            remindLayout.setRemindText(remindText);
            setHotWords(remindLayout, remindText);
        } else if (TextUtils.isEmpty(result.getDetectedInfo())) {
            // 没有检测结果，直接关闭
            setDeviceRemindType(-1);
        } else {
            remindLayout.setParseResult(result);
            remindLayout.setRemindText(result.getDetectedInfo());
            setHotWords(remindLayout, result.getDetectedInfo());
            remindLayout.hideRightArrowView(shouldHideRightArrow(result));
        }
    }

    /**
     * Hides the arrow for type 2 or when the suggestion is empty. A type-0 result whose target
     * serviceId starts with filterElement always keeps the arrow, even with no suggestion.
     * Example: serviceId filterElement1, type 0 and an empty suggestion gives false, so the arrow
     * shows; any other serviceId with the same values gives true.
     */
    public final boolean shouldHideRightArrow(StatusParseResult result) {
        String result_serviceId = null;
        if (result.getTarget() != null) {
            result_serviceId = result.getTarget().getServiceId();
        }
        // 滤芯元素故障判断优先级高于建议是否为空
        if (result_serviceId != null
                && result_serviceId.startsWith("filterElement")
                && result.getRemindType() == 0) {
            return false;
        } else {
            return 2 == result.getRemindType() || TextUtils.isEmpty(result.getSuggestion());
        }
    }

    /**
     * Default false, so tapping a type-0 banner does nothing unless a subclass overrides this.
     */
    public boolean canClearRemind() {
        return false;
    }

    /**
     * Target of deviceEventListener; final so the registered listener always routes through
     * handleDeviceChangeEvent, which subclasses may override instead.
     */
    public final void onDeviceChangeEvent(String action, String jsonString) {
        handleDeviceChangeEvent(action, jsonString);
    }

    /**
     * Re-registers this activity as the banner callback on every type change; it needs
     * remindLayout to be non-null, which parseDeviceStatus checks before any parse starts.
     */
    public void setDeviceRemindType(int type) {
        remindLayout.setRemindType(type);
        remindLayout.setRemindLayoutCallback(this);
    }

    @Override
    public void onRemindLayoutClicked(StatusParseResult result) {
        Log.info(true, TAG, "onRemindLayoutClicked.");
        if (deviceEntity == null || result == null) {
            return;
        }

        // Type 0 clears the banner and its hot words when canClearRemind allows it. Type 3 with a
        // non-empty suggestion opens DeviceFaultInfoActivity with the product id, the target's
        // service and characteristic ids and the detected code. Other types do nothing.
        switch (result.getRemindType()) {
            case 0:
                if (canClearRemind()) {
                    remindEnabled = false;
                    setDeviceRemindType(-1);
                    HotWordsUtils.clearHotWords(getVisibleTag(), remindLayout);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(result.getSuggestion())) {
                    Intent intent = new Intent(BaseControlActivity.this, DeviceFaultInfoActivity.class);
                    intent.putExtra("prodId", deviceEntity.getProdId());
                    if (result.getTarget() != null) {
                        intent.putExtra("serviceId", result.getTarget().getServiceId());
                        intent.putExtra("characteristicId", result.getTarget().getValueId());
                    }
                    intent.putExtra("code", result.getDetectedCode());
                    // A missing target activity is only logged; the close animation below still
                    // runs.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.error(true, TAG, "startActivity error");
                    }
                    if (animatedView != null) {
                        animatedView.setVisibility(View.INVISIBLE);
                        Animation enterAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_close_exit);
                        animatedView.startAnimation(enterAnim);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设备状态消失回调
     */
    @Override
    public void onRemindLayoutDismiss() {
        Log.info(true, TAG, "onRemindLayoutDismiss.");
        // Keeps low-type results from reshowing the banner on later parses until a result of type
        // 2 or higher arrives.
        remindEnabled = false;
        HotWordsUtils.clearHotWords(getVisibleTag(), remindLayout);
    }

    /**
     * 处理设备事件通知
     *
     * @param action     事件类型
     * @param jsonString json字符串
     */
    public void handleDeviceChangeEvent(String action, String jsonString) {
        Log.info(true, TAG, "action = ", action);
        String jsonBody = "";
        DeviceDataChangeEntity dataChangeEntity = null;
        // The raw body string is kept for deviceInfoSync, which reads fields outside
        // DeviceDataChangeEntity. Without a body key, jsonBody stays empty and the entity stays
        // null, so the data, delete and status cases do nothing and deviceInfoSync returns early.
        JSONObject jsonObj = JsonUtil.parseObject(jsonString);
        if (jsonObj != null && jsonObj.containsKey("body")) {
            jsonBody = jsonObj.getString("body");
            dataChangeEntity = JsonUtil.parseObject(jsonBody, DeviceDataChangeEntity.class);
        }
        switch (action) {
            case "deviceDataChanged":
                Log.info(true, TAG, "EventBusMsgType.DEVICE_DATA_CHANGED");
                if (dataChangeEntity != null) {
                    handleDataChanged(dataChangeEntity);
                }
                break;
            case "deviceDeleted":
                Log.info(true, TAG, "EventBusMsgType.DEVICE_DELETED");
                if (dataChangeEntity != null) {
                    handleDeviceDeleted(dataChangeEntity);
                }
                break;
            case "deviceInfoSync":
                Log.info(true, TAG, "EventBusMsgType.DEVICE_INFO_SYNC");
                handleDeviceInfoSync(jsonBody);
                break;
            case "deviceStatus":
                Log.info(true, TAG, "EventBusMsgType.DEVICE_STATUS");
                if (dataChangeEntity != null) {
                    refreshDeviceStatus(dataChangeEntity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理数据变化消息
     *
     * @param dataChangeEntity 设备数据变化实体
     */
    public void handleDataChanged(DeviceDataChangeEntity dataChangeEntity) {
        Log.info(true, TAG, "handleDataChangedEvent");
        // Events for other devices are ignored; TextUtils.equals also treats two null ids as a
        // match.
        if (!TextUtils.equals(deviceId, dataChangeEntity.getDeviceId())) {
            return;
        }
        updateServices(dataChangeEntity.getServices());
    }

    /**
     * 模板UI主动切换时，数据变化回调的处理(适用于device)
     *
     * @param services 设备状态
     */
    public void updateServices(List<ServiceEntity> services) {
        updateServicesAndNotify(services, false);
    }

    /**
     * 模板UI主动切换时，数据变化回调的处理
     *
     * @param services        设备服务列表
     * @param isResetServices true:重置Services
     *                        false:只同步需要变化的service
     */
    public void updateServicesAndNotify(List<ServiceEntity> services, boolean isResetServices) {
        // Merges or replaces deviceEntity's services under syncLock, then posts MSG_UPDATE_UI
        // carrying only the incoming services in a new entity, which the main-thread handler
        // passes to updateUi. Null or empty input, or a missing deviceEntity, is dropped without a
        // post.
        if (services != null && !services.isEmpty() && deviceEntity != null) {
            updateServicesLocked(services, isResetServices);
            DeviceControlHandler uiHandler = deviceHandler;
            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage(MSG_UPDATE_UI);
                HiLinkDeviceEntity entity = new HiLinkDeviceEntity();
                entity.setServices(services);
                msg.obj = entity;
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 处理设备删除
     *
     * @param dataChangeEntity 设备数据变化实体
     */
    public void handleDeviceDeleted(DeviceDataChangeEntity dataChangeEntity) {
        // Shows a toast and closes only when the deleted id matches this screen's device.
        if (TextUtils.equals(deviceId, dataChangeEntity.getDeviceId())) {
            ToastUtils.showToastRes(getApplicationContext(), R.string.hilinksvc_device_had_deleted);
            finish();
        }
    }

    /**
     * 设备改名后的通知处理
     *
     * @param jsonString 包含设备id，设备名
     */
    public void handleDeviceInfoSync(String jsonString) {
        // Expects body JSON with devId and devInfo.deviceName. Any missing piece, a different
        // device id or an empty name leaves deviceEntity unchanged; a match only renames
        // deviceEntity and posts no UI message.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        JSONObject inputJson = JsonUtil.parseObject(jsonString);
        if (inputJson == null) {
            return;
        }
        String devId = inputJson.getString("devId");
        if (!TextUtils.equals(deviceId, devId)) {
            return;
        }

        JSONObject devInputJson = inputJson.getJSONObject("devInfo");
        if (devInputJson == null) {
            return;
        }
        String deviceName = devInputJson.getString("deviceName");
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }

        if (deviceEntity == null) {
            return;
        }
        deviceEntity.setDeviceName(deviceName);
    }

    /**
     * 收到deviceStatus广播时的处理
     *
     * @param dataChangeEntity 设备状态实体
     */
    public void refreshDeviceStatus(DeviceDataChangeEntity dataChangeEntity) {
        // Maps online and offline to a generated wifiConnectStatus service with value 1 or 0 and
        // merges it through updateService; any other status string is logged and ignored.
        ServiceEntity service = null;
        Log.info(true, TAG, "refreshDeviceStatus");
        // This local shadows the field, so the comparison below uses this.deviceId for the
        // screen's device.
        String deviceId = dataChangeEntity.getDeviceId();
        String deviceStatus = dataChangeEntity.getStatus();
        // 判断跳转过来的设备ID和服务器返回的是否一致，如果不一致，不发消息
        if (!TextUtils.equals(this.deviceId, deviceId)) {
            return;
        }
        Log.info(true, TAG, "refreshDeviceStatus deviceStatus = ", deviceStatus);
        switch (deviceStatus) {
            case "online":
                Log.info(true, TAG, "refreshDeviceStatus FaConstants.ON_LINE");
                // 设备在位、在线
                service = createWifiStatusService(true);
                break;
            case "offline":
                Log.info(true, TAG, "refreshDeviceStatus FaConstants.OFF_LINE");
                // 设备不在、离线
                service = createWifiStatusService(false);
                break;
            default:
                Log.warn(true, TAG, "refreshDeviceStatus unknown deviceStatus is ", deviceStatus);
                return;
        }
        updateService(service);
    }

    public final ServiceEntity createWifiStatusService(boolean flag) {
        // TemplateUtils builds the entity from the name wifiConnectStatus, passed twice, and the
        // string value 1 for true or 0 for false.
        return TemplateUtils.createServiceEntity("wifiConnectStatus",
                "wifiConnectStatus", flag ? "1" : "0");
    }

    /**
     * 手动更新单个service
     *
     * @param service 单个service
     */
    public final void updateService(ServiceEntity service) {
        // A null service or a missing deviceEntity is ignored. This path posts no UI message, so
        // the screen changes only on a later update.
        synchronized (syncLock) {
            Log.info(true, TAG, " updateService service = ", service);
            if (service == null || deviceEntity == null) {
                return;
            }
            // An existing list is changed in place; a new list with capacity 10 is used only when
            // the entity has none.
            List<ServiceEntity> services = deviceEntity.getServices();
            if (services == null) {
                services = new ArrayList<>(10);
            }

            if (services.isEmpty()) {
                services.add(service);
                deviceEntity.setServices(services);
                return;
            }

            // Matching and replacing follow TemplateUtils.updateServicesByTemp.
            TemplateUtils.updateServicesByTemp(services, service);

            deviceEntity.setServices(services);
        }
    }

    /**
     * 处理数据变化后更新设备实体数据
     *
     * @param services        设备服务列表
     * @param resetAllService true:重置Services
     *                        false:只同步需要变化的service
     */
    public final void updateServicesLocked(List<ServiceEntity> services, boolean resetAllService) {
        // With resetAllService the incoming list replaces deviceEntity's list outright. Otherwise
        // a missing or empty list is filled with every incoming service, and a non-empty one has
        // each incoming service merged in turn by updateServicesByTemp. deviceEntity must be
        // non-null, as updateServicesAndNotify checks before calling.
        synchronized (syncLock) {
            if (services == null || services.isEmpty()) {
                return;
            }
            if (resetAllService) {
                deviceEntity.setServices(services);
                return;
            }
            List<ServiceEntity> updateServices = deviceEntity.getServices();
            if (updateServices == null) {
                updateServices = new ArrayList<>(10);
            }

            if (updateServices.isEmpty()) {
                updateServices.addAll(services);
                deviceEntity.setServices(updateServices);
                return;
            }

            for (ServiceEntity tmpSer : services) {
                TemplateUtils.updateServicesByTemp(updateServices, tmpSer);
            }

            deviceEntity.setServices(updateServices);
        }
    }

    public void parseIntent() {
        // Reads the extras through SafeIntent, then loads the device from local storage through
        // the control adapter and records its type in DeviceTemplateMgr. Without an intent or an
        // adapter, deviceEntity stays null and the later setup steps that need it return early.
        Intent intent = getIntent();
        if (intent == null) {
            Log.warn(true, TAG, "parseIntent error");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        deviceId = safeIntent.getStringExtra("deviceId");
        btMac = safeIntent.getStringExtra("btMac");
        prodId = safeIntent.getStringExtra("prodId");
        profileLoadStatus = safeIntent.getIntExtra("profile_load_status", 0);
        fullScreen = safeIntent.getBooleanExtra("isFullScreen", false);
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            Log.warn(true, TAG, "parseIntent controlAdapter invalid");
            return;
        }
        deviceEntity = controlAdapter.getDevice(ApiConstants.Source.FROM_LOCAL, deviceId);
        if (deviceEntity != null) {
            DeviceTemplateMgr.setDeviceType(deviceEntity.getDeviceType());
            Log.info(true, TAG, "parseIntent prodId = ", deviceEntity.getProdId());
        }
    }

    /**
     * 动态配置热词（子类TemplateUI界面使用，其他界面不使用则不必实现此方法）
     *
     * @param controlView 设备控制view
     * @param label       热词(内容)
     */
    @SuppressWarnings("unused")
    public void setHotWords(View controlView, String label) {
    }

    /**
     * 动态配置热词（子类TemplateUI界面使用，其他界面不使用则不必实现此方法）
     *
     * @param controlView 设备控制view
     * @param labels      热词(内容)列表
     */
    @SuppressWarnings("unused")
    public void setHotWords(View controlView, List<String> labels) {
    }

    /**
     * 更新content的View间隔，使子View见有间距
     */
    public void updateContentViewMargin() {
        // Only car builds adjust the margins: 16dp left and right, 8dp at the bottom, top
        // unchanged, and only when the params are LinearLayout params.
        if (!BaseDeviceUtil.isCar()) {
            return;
        }
        FlowViewGroup deviceControlLl = contentLayout;
        ViewGroup.LayoutParams layoutParams = deviceControlLl.getLayoutParams();
        int px16 = DensityUtilsBase.dipToPx(16.0F);
        int px8 = DensityUtilsBase.dipToPx(8.0F);
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutParams;
            lp.setMargins(px16, lp.topMargin, px16, px8);
        }
    }

    /**
     * The base version does not use services; it re-parses status from deviceEntity and then calls
     * the onUiUpdated hook. Overrides receive the changed services from MSG_UPDATE_UI, or null
     * from refreshUi.
     */
    public void updateUi(List<ServiceEntity> services) {
        parseDeviceStatus();
        onUiUpdated();
    }

    public void onUiUpdated() {
    }

    public String getVisibleTag() {
        return visibleTag;
    }

    public void setVisibleTag(String tag) {
        visibleTag = tag;
    }

    public final void refreshUi() {
        updateUi(null);
    }

    /**
     * 从云端获取三方设备数据
     */
    public void loadThirdDevice() {
        // Only a device with a non-empty third-party id triggers a cloud fetch, and the fetch runs
        // on the thread pool.
        if (deviceEntity != null && !TextUtils.isEmpty(deviceEntity.getThirdPartyId())) {
            ThreadPoolUtil.execute(this::getThirdDeviceFromCloud);
        } else {
            Log.warn(true, TAG, "getThirdDeviceFromCloud not third device");
        }
    }

    /**
     * Runs off the main thread. The local deviceEntity is the cloud copy; its non-empty services
     * are merged into the field by updateServices, which also posts the UI update.
     */
    public final void getThirdDeviceFromCloud() {
        Log.info(true, TAG, "getThirdDeviceFromCloud");
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            Log.warn(true, TAG, "getThirdDeviceFromCloud controlAdapter is null");
            return;
        }
        HiLinkDeviceEntity deviceEntity = controlAdapter.getDevice(ApiConstants.Source.FROM_CLOUD, deviceId);
        if (deviceEntity == null) {
            Log.warn(true, TAG, "getThirdDeviceFromCloud deviceEntity is null");
            return;
        }
        List<ServiceEntity> services = deviceEntity.getServices();
        if (services != null && !services.isEmpty()) {
            Log.info(true, TAG, "getThirdDeviceFromCloud onDataChanged");
            updateServices(services);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        // In the WindowManager mode mainView is not the window content, so lookups go to mainView
        // first and fall back to the activity window.
        if (TextUtils.isEmpty(btMac)) {
            return super.findViewById(id);
        }
        View view = mainView.findViewById(id);
        if (view != null) {
            return (T) view;
        }
        return super.findViewById(id);
    }
}
