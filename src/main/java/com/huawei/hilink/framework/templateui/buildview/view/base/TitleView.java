/*
 * Builds and refreshes a device title card: name, status line, share badge, device icon, and a
 * control area on the right that holds a quick switch, an enum-function menu or views supplied by
 * view models. Callers pass a DeviceTitleEntity to refreshView or newRefreshView. Both fill the
 * common fields, then either hand over to the BLE path when the entity carries a
 * CustomBleTitleEntity, or go on to set up the control area. The entity is kept in
 * mDeviceTitleEntity and read later by click handlers, hot-word updates and switch refreshes,
 * several of them without a null check, so a refresh must come first. Switch clicks go either to
 * the global control adapter or, when a ReversalViewModel is set, to that model; failures come
 * back to the UI through onSwitchFail.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.entity.CustomBleTitleEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ServiceData;
import com.huawei.hilink.framework.templateui.buildview.model.EnumFunctionModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.GuiUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.PicassoUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.enumfunction.TitleLcdEnumFunctionViewModel;
import com.huawei.hilink.framework.templateui.callback.TitleViewCallback;
import com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.viewmodel.TitleIncreaseDecreaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.progress.viewmodel.TitleCurtainViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontroller.viewmodel.RemoteControllerViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.viewmodel.ReversalViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.viewmodel.TitleStartStopViewModel;
import com.huawei.hilink.framework.templateui.openapi.BaseBleControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.ArrayList;
import java.util.List;

import androidx.core.graphics.ColorUtils;
import unnamed.ColorResolver;
import unnamed.SingletonListUtil;
import androidx.annotation.RequiresApi;
import unnamed.ToastUtils;

/**
 * 设备标题区域View类
 *
 */
public class TitleView extends RelativeLayout {

    /**
     * Used as the tag for every log call in this class and returned by getLogTag.
     */
    public static final String TAG = TitleView.class.getSimpleName();

    public static final int DEFAULT_TYPE = -1;

    /**
     * Base size for the BLE status text: the disconnected state uses DEFAULT_SIZE - 4 (16) and the
     * connecting and battery states use DEFAULT_SIZE - 6 (14). setTextSize(float) treats these as
     * sp.
     */
    public static final int DEFAULT_SIZE = 20;

    /**
     * Alpha out of 255 applied to the disabled background color in getSwitchIconBackgroundColor,
     * so 25 leaves the color about 10% opaque.
     */
    public static final int QUICK_MENU_CLOSE_BACKGROUND_ALPHA = 25;

    /**
     * Only when true does updateDeviceInfoGravity realign the device info block; otherwise that
     * method does nothing.
     */
    public boolean deviceControlItem = false;

    /**
     * Kept from the constructor and used for colors, strings, toasts and drawables;
     * getSwitchIconBackgroundColor returns 0 when it is null.
     */
    public Context context;

    // 设备状态TextView
    public TextView mDeviceDescView;

    // 设备名称TextView
    public TextView mDeviceNameView;

    // 设备状态的父容器布局
    public View mDeviceStatusLayout;

    // 快捷控制区域的父容器布局
    public RelativeLayout mControlLayout;

    // 设备图标图片view
    public ImageView mDeviceIcon;

    // 开关控制图标
    public QuickMenuView mSwitchIcon;

    // 共享设备标志图标
    public ImageView mShareIcon;

    // 设备根视图
    public View mRootView;

    // 标题卡热词标识
    public String mHotTag;

    // 枚举功能 ViewModel
    public BaseViewModel mEnumFunctionViewModel;
    /**
     * Assigned through setViewModel. When non-null, switch clicks go to this model instead of the
     * control adapter, and its disable/lock state blocks clicks.
     */
    public ReversalViewModel mReversalViewModel;

    // 标题中的增减ViewModel
    public TitleIncreaseDecreaseViewModel mIncreaseDecreaseViewModel;

    // 标题中的启停ViewModel
    public TitleStartStopViewModel mStartStopViewModel;

    // 标题中的窗帘ViewModel
    public TitleCurtainViewModel mCurtainViewModel;

    // 标题中的遥控器ViewModel
    public RemoteControllerViewModel mRemoteControllerViewModel;

    // 开关callback
    public SwitchListener mSwitchListener;

    // 设备标题卡使用的entity
    public DeviceTitleEntity mDeviceTitleEntity;

    // 卡片回调接口
    public TitleCallback mTitleCallback;

    // 加载动画
    public View mLoadingView;

    // 状态图标
    public ImageView mStatusIcon;

    /**
     * 开关回调接口
     */
    public interface SwitchListener {
        /**
         * 开关状态回调
         *
         * @param switchOn 开关是否开启
         */
        void switchChange(boolean switchOn);
    }

    /**
     * 设备名和状态点击回调
     */
    public interface TitleCallback {
        /**
         * 设备名和状态点击
         */
        void onClick();
    }

    /**
     * 构造方法
     *
     * @param context Conetxt
     */
    public TitleView(Context context) {
        // Every constructor chains down to the three-argument one, so initViews runs once per
        // instance.
        this(context, null);
    }

    /**
     * 构造方法
     *
     * @param context Conetxt
     * @param attrs AttributeSet
     */
    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context Conetxt
     * @param attrs AttributeSet
     * @param defStyleAttr defStyleAttr
     */
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // getLayout is called from here during construction, so a subclass override runs before
        // that subclass's own fields are assigned and must not depend on them.
        initViews();
    }

    /**
     * Serves as the result callback for BLE property changes; the response object is passed on but
     * never written to the log.
     */
    public static void logResult(int errorCode, String description, Object response) {
        logControlResult(errorCode, description, response);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Logs only the error code and description; the response argument is ignored.
     */
    public static void logControlResult(int errorCode, String description, Object response) {
        Log.info(true, TAG, "ble quick control result : code ", errorCode, " msg : ", description);
    }

    /**
     * 获取布局
     *
     * @return 布局id
     */
    public int getLayout() {
        // Subclasses override this to swap the layout; every view id looked up in initViews must
        // exist in the replacement layout.
        return R.layout.view_lcd_title;
    }

    /**
     * 初始化View
     */
    public final void initViews() {
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // mRootView is this TitleView itself.
        mRootView = LayoutInflater.from(context).inflate(getLayout(), this);

        // 设备名称文本
        mDeviceNameView = (TextView) mRootView.findViewById(R.id.device_name);

        // 设备状态文本
        mDeviceDescView = (TextView) mRootView.findViewById(R.id.device_desc);

        // 设备状态的父容器布局
        mDeviceStatusLayout = mRootView.findViewById(R.id.device_status_layout);

        // 设备图片
        mDeviceIcon = (ImageView) mRootView.findViewById(R.id.device_icon);

        // 快捷开关控件
        mSwitchIcon = (QuickMenuView) mRootView.findViewById(R.id.switch_icon);

        // 快捷开关控件的父容器布局
        mControlLayout = (RelativeLayout) mRootView.findViewById(R.id.control_layout);

        // 共享设备标志图标
        mShareIcon = (ImageView) mRootView.findViewById(R.id.is_share);
        // The status icon and loading view are only shown or hidden by the BLE connection-state
        // methods.
        mStatusIcon = (ImageView) mRootView.findViewById(R.id.status_icon);
        mLoadingView = mRootView.findViewById(R.id.loading);
        // Runs last because it reads mControlLayout's layout params, which exist only after the
        // lookup above.
        adjustCarLayoutMargin();
    }

    /**
     * 车机上调整控制区域的结束边距
     */
    public final void adjustCarLayoutMargin() {
        // Devices that are not cars keep the margin defined in the layout.
        if (!BaseDeviceUtil.isCar()) {
            return;
        }
        // The margin is applied only when the params are RelativeLayout params; other param types
        // are left as they are.
        ViewGroup.LayoutParams layoutParams = mControlLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).setMarginEnd(DensityUtilsBase.dipToPx(16.0f));
            // Setting the params again makes the new 16dp end margin (converted to pixels) take
            // effect.
            mControlLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 刷新View
     *
     * @param entity 标题卡实体
     * @param enumFunctionModel 枚举功能数据
     */
    public void refreshView(DeviceTitleEntity entity, EnumFunctionModel enumFunctionModel) {
        // A null entity leaves whatever the card showed before.
        if (entity == null) {
            return;
        }
        // Stored first because getStatusText, updateBleStatus and the switch methods read the
        // field, not the parameter.
        mDeviceTitleEntity = entity;

        // 优先显示设备名称
        mDeviceNameView.setText(entity.getDeviceName());

        // 如果状态描述有内容再显示该区域
        if (!TextUtils.isEmpty(mDeviceTitleEntity.getStatus()) && shouldShowStatus()) {
            // The status row appears only when the status is non-empty and shouldShowStatus allows
            // it; subclasses can change both checks.
            mDeviceStatusLayout.setVisibility(View.VISIBLE);
            mDeviceDescView.setText(getStatusText());
        } else {
            mDeviceStatusLayout.setVisibility(View.GONE);
        }
        // 若设备为共享则显示共享标记图标，反之亦然
        if (mDeviceTitleEntity.isShared()) {
            mShareIcon.setVisibility(View.VISIBLE);
        } else {
            mShareIcon.setVisibility(View.GONE);
        }
        // 设置加载图片
        String iconUrl = mDeviceTitleEntity.getIconUrl();
        // An empty URL leaves the previously loaded image in place.
        if (!TextUtils.isEmpty(iconUrl)) {
            PicassoUtil.setImageViewByUrl(mDeviceIcon, iconUrl);
        }
        // ble状态设备
        if (updateBleStatus()) {
            // A BLE entity ends the refresh here, so the text color reset, the control area and
            // the card hot word below are skipped.
            return;
        }

        // Resets the color because an earlier BLE refresh may have switched it to the activated or
        // secondary color.
        mDeviceDescView.setTextColor(ColorResolver.getColor(context, R.color.record_text_gray));
        updateSwitchArea(entity, enumFunctionModel);
        // 更新标题卡热词接口
        setHotWordForCard(mDeviceNameView, mDeviceTitleEntity.getDeviceName());
    }

    /**
     * 标题卡名称设置热点
     *
     * @param view listItem的title view
     * @param name 设备名称
     */
    public final void setHotWordForCard(View view, String name) {
        // Hot words are only registered when a visible adapter has been set in DeviceTemplateMgr.
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        // The list starts with the plain name, followed by extra phrasings built from the
        // hotword_card_name_more array with the name filled in.
        List<String> contents = SingletonListUtil.singletonArrayList(name);
        contents.addAll(BaseVisibleAdapter.getFormatArrays(view, R.array.hotword_card_name_more, name));
        // Registered under mHotTag with the "page" type; mHotTag is null unless setHotTag was
        // called.
        visibleAdapter.setHotWord(mHotTag, view, "page", contents);
    }

    /**
     * 根据ViewModel列表刷新View
     *
     * @param entity 标题卡实体
     * @param baseViewModels ViewModel列表
     */
    public void newRefreshView(DeviceTitleEntity entity,
            List<com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel> baseViewModels) {
        // Same flow as refreshView, except that the control area is driven by the given view
        // models instead of an enum-function model.
        if (entity == null) {
            return;
        }
        mDeviceTitleEntity = entity;

        // 优先显示设备名称
        mDeviceNameView.setText(entity.getDeviceName());

        // 如果状态描述有内容再显示该区域
        if (!TextUtils.isEmpty(mDeviceTitleEntity.getStatus()) && shouldShowStatus()) {
            mDeviceStatusLayout.setVisibility(View.VISIBLE);
            mDeviceDescView.setText(getStatusText());
        } else {
            mDeviceStatusLayout.setVisibility(View.GONE);
        }

        // 若设备为共享则显示共享标记图标，反之亦然
        if (mDeviceTitleEntity.isShared()) {
            mShareIcon.setVisibility(View.VISIBLE);
        } else {
            mShareIcon.setVisibility(View.GONE);
        }

        // 设置加载图片
        if (!TextUtils.isEmpty(mDeviceTitleEntity.getIconUrl())) {
            PicassoUtil.setImageViewByUrl(mDeviceIcon, mDeviceTitleEntity.getIconUrl());
        }

        // ble状态设备
        if (updateBleStatus()) {
            return;
        }

        mDeviceDescView.setTextColor(ColorResolver.getColor(context, R.color.record_text_gray));
        // With no models, the switch area is set up with no enum model, so the control layout
        // shows a switch for types 3 and 4 and is hidden otherwise; the card hot word is not set
        // on this branch.
        if (baseViewModels == null || baseViewModels.isEmpty()) {
            updateSwitchArea(entity, null);
        } else {
            for (com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel baseViewModel
                    : baseViewModels) {
                // Null entries are skipped.
                if (baseViewModel == null) {
                    continue;
                }
                // Each model lands in the field for its type; a later model of the same type
                // replaces an earlier one. Fields are never cleared here, so models from earlier
                // calls stay in place.
                setViewModel(baseViewModel);
            }
            // Runs once, after all fields are assigned, so each model is shown exactly once per
            // refresh.
            refreshViewModels();
            // 更新标题卡热词接口
            setHotWordForCard(mDeviceNameView, mDeviceTitleEntity.getDeviceName());
        }
    }

    /**
     * Sorts a view model into its field by runtime type; any other type is only logged and
     * dropped.
     */
    public void setViewModel(
            com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel baseViewModel) {
        if (baseViewModel instanceof ReversalViewModel) {
            mReversalViewModel = (ReversalViewModel) baseViewModel;
        } else if (baseViewModel instanceof TitleIncreaseDecreaseViewModel) {
            mIncreaseDecreaseViewModel = (TitleIncreaseDecreaseViewModel) baseViewModel;
        } else if (baseViewModel instanceof TitleStartStopViewModel) {
            mStartStopViewModel = (TitleStartStopViewModel) baseViewModel;
        } else if (baseViewModel instanceof TitleCurtainViewModel) {
            mCurtainViewModel = (TitleCurtainViewModel) baseViewModel;
        } else if (baseViewModel instanceof RemoteControllerViewModel) {
            mRemoteControllerViewModel = (RemoteControllerViewModel) baseViewModel;
        } else {
            Log.info(true, TAG, "unknown BaseViewModel");
        }
    }

    /**
     * 刷新各个ViewModel在标题中的展示
     */
    public void refreshViewModels() {
        // The reversal model drives the built-in quick switch, while the other models only hand
        // their views to attachViewModelView.
        if (mReversalViewModel != null) {
            updateReversalView(mReversalViewModel);
        }
        if (mIncreaseDecreaseViewModel != null) {
            attachViewModelView(mIncreaseDecreaseViewModel.getView());
        }
        if (mStartStopViewModel != null) {
            attachViewModelView(mStartStopViewModel.getView());
        }
        if (mCurtainViewModel != null) {
            attachViewModelView(mCurtainViewModel.getView());
        }
        if (mRemoteControllerViewModel != null) {
            attachViewModelView(mRemoteControllerViewModel.getView());
        }
    }

    /**
     * The base class ignores the view, so increase/decrease, start/stop, curtain and
     * remote-controller views appear only in subclasses that override this.
     */
    public void attachViewModelView(View view) {
        // 由子类重写
    }

    public final void updateReversalView(ReversalViewModel viewModel) {
        mControlLayout.setVisibility(View.VISIBLE);
        setSwitchIconVisibility(true);
        // Forces switch type 3 so that clicks take the online-check and animation path, and
        // updateHotWords does not return early.
        mDeviceTitleEntity.setDeviceSwitchType(3);
        // Maps the model state to the entity's switch status: on becomes 1, off becomes 0.
        mDeviceTitleEntity.setSwitchStatus(viewModel.isSwitchOn() ? 1 : 0);
        mSwitchIcon.setDeviceTitleEntity(mDeviceTitleEntity);
        mSwitchIcon.setDeviceStatus(viewModel.isSwitchOn());
        // Called after the status is set, so updateHotWords picks the right action: "close" when
        // on, "open" when off.
        bindSwitchClick();
        // Disabled or locked models dim the switch to 40% opacity; onSwitchIconClick also refuses
        // clicks in that state.
        mSwitchIcon.setAlpha(viewModel.isDisableOrLock() ? 0.4f : 1.0f);
    }

    /**
     * 获取开关背景色圆环资源
     *
     * @param switchOn 开关开启状态
     * @return 开关背景色圆环资源
     */
    public int getSwitchBackgroundIcon(boolean switchOn) {
        if (switchOn) {
            return R.drawable.title_open_button_background;
        } else {
            return R.drawable.title_close_button_background;
        }
    }

    /**
     * 获取切换开关资源
     *
     * @param switchOn 切换开关
     * @return 切换开关资源
     */
    public int getSwitchIcon(boolean switchOn) {
        if (switchOn) {
            return R.drawable.smarthome_device_switch_on;
        } else {
            return R.drawable.smarthome_device_switch_off;
        }
    }

    /**
     * 开关状态
     *
     * @param isDeviceStatus 开关状态
     * @return 开关状态对应的值
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public int getSwitchIconBackgroundColor(boolean isDeviceStatus) {
        // Returns 0, a fully transparent color, when no context is available.
        if (context == null) {
            return 0;
        }
        if (isDeviceStatus) {
            return context.getColor(R.color.smarthome_device_control_btn_background_enabled);
        } else {
            // The disabled color has its alpha replaced by QUICK_MENU_CLOSE_BACKGROUND_ALPHA,
            // while the enabled color is used unchanged.
            return ColorUtils.setAlphaComponent(context.getColor(R.color.smarthome_device_btn_background_disable),
                QUICK_MENU_CLOSE_BACKGROUND_ALPHA);
        }
    }

    /**
     * 4寸屏上点击开关时播放缩放动画
     */
    public final void adaptClickAnimationFor4Inch() {
        // The scale animation plays only on 4-inch screens; other screens just log and return.
        if (!DensityUtils.is4InchesScreen(context)) {
            Log.info(TAG, Boolean.TRUE, "is not a 4Inch screen");
            return;
        }
        ValueAnimator animator = GuiUtil.createScaleAnimation(mSwitchIcon);
        // A null animator from GuiUtil is logged and skipped rather than started.
        if (animator == null) {
            Log.warn(TAG, Boolean.TRUE, "adapterClickAnimalFor4Inch animation is null");
            return;
        }
        animator.start();
    }

    /**
     * 绑定快捷开关点击事件并更新热词
     */
    public void bindSwitchClick() {
        if (mSwitchIcon == null) {
            return;
        }
        // Replaces any earlier click listener on the switch, including the BLE listener installed
        // by updateQuickInfo.
        mSwitchIcon.setOnClickListener(this::onSwitchIconClick);
        updateHotWords();
    }

    /**
     * Guards run in order: disabled or locked reversal model, animation already playing, no entity
     * bound to the switch. Any of them drops the click before a command is sent.
     */
    public final void onSwitchIconClick(View clickedView) {
        if (mReversalViewModel != null && mReversalViewModel.isDisableOrLock()) {
            Log.warn(true, TAG, "mReversalViewModel isDisableOrLock");
            return;
        }

        // 正在播放动画时,拦截用户点击操作
        if (mSwitchIcon.isPlayingAnimation()) {
            return;
        }

        // The switch has no entity until updateSwitchArea or updateReversalView binds one.
        if (mSwitchIcon.getDeviceTitleEntity() == null) {
            Log.warn(true, TAG, "switchIcon.getDeviceCardEntity() is null");
            return;
        }

        // 支持快捷开关的设备
        if (mDeviceTitleEntity.getDeviceSwitchType() == 3) {
            // 设备离线时不能操作
            if (!mSwitchIcon.getDeviceTitleEntity().isOnline()) {
                // Offline devices of switch type 3 get a toast and no command or animation.
                Log.warn(true, TAG, "mSwitchIcon click offline");
                ToastUtils.showToastRes(context, R.string.house_device_offline);
                return;
            }
            // 播放开关动画
            mSwitchIcon.playAnimation();
            adaptClickAnimationFor4Inch();
        } else {
            // Any switch type other than 3 starts the Bluetooth animation and skips the online
            // check.
            mSwitchIcon.startBluetoothLottie();
        }

        // 没有反转ViewModel时直接下发快捷控制命令
        if (mReversalViewModel == null) {
            // Without a reversal model the command goes to the global control adapter by device
            // id.
            sendQuickCommand();
        } else {
            // With a reversal model, that model performs the operation and reports back through
            // onControlResult.
            bindChildOperation();
        }
    }

    public final void bindChildOperation() {
        // Only called when mReversalViewModel is non-null, which onSwitchIconClick checks just
        // before.
        mReversalViewModel.onChildOperation(this::onControlResult);
    }

    public final void onControlResult(int errorCode, String description, ControlResponse response) {
        // Error code 0 counts as success; any other code is treated as failure.
        if (errorCode == 0) {
            Log.info(true, TAG, "sendCommand ok ");
        } else {
            Log.info(true, TAG,"sendCommand fail ");
            // post queues the failure animation on the view's UI thread, whichever thread the
            // result arrives on.
            post(this::onSwitchFail);
            // Uses the application context when one is available and passes null when context is
            // null.
            ToastUtils.showToastRes(context != null ? context.getApplicationContext() : null, R.string.device_control_fail);
        }
    }

    public final void onSwitchFail() {
        // Lets the switch show the failed state after a command error.
        mSwitchIcon.fail();
    }

    /**
     * 控制命令
     */
    public final void sendQuickCommand() {
        // With no control adapter, the method logs and returns without sending anything.
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            Log.warn(true, TAG, "sendCommand controlAdapter is null");
            return;
        }
        // The result goes to a ControlResultCallback created around this view.
        controlAdapter.quickControlDevice(mDeviceTitleEntity.getDeviceId(), new ControlResultCallback(this));
    }

    /**
     * 更新热词
     */
    public void updateHotWords() {
        // Only switch type 3 gets switch hot words; a null entity or any other type returns here.
        if (mDeviceTitleEntity == null || mDeviceTitleEntity.getDeviceSwitchType() != 3) {
            return;
        }
        // 快捷开关热词处理
        List<String> words = new ArrayList<>();
        // Five words: name, type name, the on/off phrase, and the phrase appended to name and to
        // type name. For example, a name "Lamp" gives "Lamp" followed by the phrase text.
        words.add(mDeviceTitleEntity.getDeviceName());
        words.add(mDeviceTitleEntity.getDeviceTypeName());
        words.add(context.getString(R.string.hotword_swtich_on_off));
        words.add(mDeviceTitleEntity.getDeviceName() + context.getString(R.string.hotword_swtich_on_off));
        words.add(mDeviceTitleEntity.getDeviceTypeName() + context.getString(R.string.hotword_swtich_on_off));

        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        List<String> actionList = new ArrayList<>(1);
        // Status 1 yields "close"; 0 or any other value yields "open", so the spoken action is
        // always the opposite of the current state.
        actionList.add(mDeviceTitleEntity.getSwitchStatus() != 1 ? "open" : "close");
        visibleAdapter.setHotWord(mHotTag, mSwitchIcon, "switch", actionList, words);

        // 控制页打开，关闭热词
        List<String> pageWord = new ArrayList<>();
        pageWord.add(context.getString(R.string.hotword_swtich_on_off));
        pageWord.add(mDeviceTitleEntity.getDeviceName() + context.getString(R.string.hotword_swtich_on_off));
        // The page-level entry reuses the same action but only the plain and name-prefixed
        // phrases.
        visibleAdapter.setHotWord(mHotTag, mSwitchIcon, "page", actionList, pageWord);

        // Committed once, after both registrations.
        visibleAdapter.commitHotWord();
    }

    /**
     * 从外部刷新switch状态
     */
    public void refreshSwitchState() {
        refreshSwitchStatus();
    }

    public final void refreshSwitchStatus() {
        // True only for switch type 3 with status 1; for example, type 4 with status 1 gives
        // false.
        boolean switchOn = mDeviceTitleEntity.getDeviceSwitchType() == 3
            && mDeviceTitleEntity.getSwitchStatus() == 1;

        mSwitchIcon.setDeviceStatus(switchOn);
        if (null != mSwitchListener) {
            // The listener is told on every refresh, even when the state has not changed.
            mSwitchListener.switchChange(switchOn);
        }
    }

    /**
     * Reads the switch type from mDeviceTitleEntity but binds the entity parameter to the switch;
     * the refresh methods pass the same object.
     */
    public void updateSwitchArea(DeviceTitleEntity entity, EnumFunctionModel enumFunctionModel) {
        if (mDeviceTitleEntity.getDeviceSwitchType() == 3
            || mDeviceTitleEntity.getDeviceSwitchType() == 4) {
            mControlLayout.setVisibility(View.VISIBLE);
            setSwitchIconVisibility(true);
            mSwitchIcon.setDeviceTitleEntity(entity);
            bindSwitchClick();
            if (mDeviceTitleEntity.getDeviceSwitchType() == 4) {
                // Status 0 maps to -1; any other status, for example 1 or 2, maps to 1.
                mSwitchIcon.setBluetoothDrawable(
                    mDeviceTitleEntity.getSwitchStatus() == 0 ? -1 : 1);
            } else {
                // Type 3 goes through refreshSwitchStatus, which also notifies mSwitchListener;
                // type 4 does not.
                refreshSwitchStatus();
            }
        } else {
            if (enumFunctionModel == null) {
                // Without a switch type or an enum model, the whole control area is hidden.
                mControlLayout.setVisibility(View.GONE);
            } else {
                bindEnumFunctionMenu(mControlLayout, enumFunctionModel);
            }
        }
    }

    /**
     * 自定义开关背景颜色
     *
     * @param switchOn 开关开启状态
     * @return 开关背景色对应的值
     */
    public int getCustomSwitchBackgroundIcon(boolean switchOn) {
        if (switchOn) {
            return R.drawable.ble_title_open_button_background;
        } else {
            return R.drawable.ble_title_close_button_background;
        }
    }

    /**
     * Creates the enum-function menu once and reuses it; later calls only reload the model into
     * the existing view model.
     */
    public final void bindEnumFunctionMenu(ViewGroup controlLayoutView, EnumFunctionModel model) {
        if (controlLayoutView == null) {
            return;
        }
        if (model == null) {
            return;
        }
        // Reuse path: the menu view added earlier stays in the layout and only its data changes.
        if (mEnumFunctionViewModel != null) {
            mEnumFunctionViewModel.initViewModel(model, null);
            controlLayoutView.setVisibility(View.VISIBLE);
            return;
        }
        View view = LayoutInflater.from(controlLayoutView.getContext())
                .inflate(R.layout.enum_function_quick_menu, mControlLayout, false);
        controlLayoutView.addView(view);
        // Stored so that the next call takes the reuse branch instead of adding a second menu
        // view.
        mEnumFunctionViewModel = new TitleLcdEnumFunctionViewModel(controlLayoutView.getContext(), view);
        mEnumFunctionViewModel.initViewModel(model, null);
        controlLayoutView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题状态点击回调
     * @param callback TitleCallback
     */
    public void setStatusCallback(TitleCallback callback) {
        // Consulted by onCallbackClick when the disconnected BLE status text is tapped.
        mTitleCallback = callback;
    }

    /**
     * 设置标题卡热词标识
     *
     * @param hotTag 热词标识
     */
    public void setHotTag(String hotTag) {
        mHotTag = hotTag;
    }

    /**
     * 设置是否为设备控制列表项
     *
     * @param isDeviceControlItem 是否为设备控制列表项
     */
    public void setIsDeviceControlItemView(boolean isDeviceControlItem) {
        deviceControlItem = isDeviceControlItem;
        // Realigns right away, so the new flag applies without waiting for a refresh.
        updateDeviceInfoGravity();
    }

    public final void onBleSwitchIconClick(ServiceData quickInfoService, CustomBleTitleEntity customBleTitleEntity,
            View view) {
        // Clicks during the switch animation are ignored.
        if (mSwitchIcon.isPlayingAnimation()) {
            return;
        }
        // 修改设备
        modifyBleProperty(quickInfoService, customBleTitleEntity.isIsOpen(), customBleTitleEntity.getMac());
    }

    public final void modifyBleProperty(ServiceData quickInfoService, boolean isOpen, String mac) {
        // Without a BLE adapter registered in DeviceTemplateMgr nothing is sent.
        BaseBleControlAdapter bleControlAdapter = DeviceTemplateMgr.getBleDeviceControlAdapter();
        if (bleControlAdapter == null) {
            return;
        }
        JSONObject property = new JSONObject();
        // Builds one property whose key is sid and cid joined by "/", for example "s1/c1". An open
        // device gets the off value and a closed one gets the on value.
        property.put(quickInfoService.getSid() + "/" + quickInfoService.getCid(),
            isOpen ? quickInfoService.getOffValue() : quickInfoService.getOnValue());
        // The result is only logged through logResult; the switch display is not changed here.
        bleControlAdapter.modifyDevicePropertyEx(mDeviceTitleEntity.getDeviceId(), mac, property.toJSONString(),
            (errorCode, description, data) -> logResult(errorCode, description, data));
    }

    /**
     * 根据开关图标是否显示调整设备信息的对齐方式
     */
    public final void updateDeviceInfoGravity() {
        // Only list items realign; a standalone card keeps its layout gravity.
        if (!deviceControlItem) {
            return;
        }
        boolean isShowSwitchIcon = mSwitchIcon != null && mSwitchIcon.getVisibility() == View.VISIBLE;
        View deviceInfo = mRootView.findViewById(R.id.device_info);
        if (deviceInfo == null) {
            return;
        }
        if (deviceInfo instanceof LinearLayout) {
            ((LinearLayout)  deviceInfo).setGravity(isShowSwitchIcon ? Gravity.START: Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * 标题卡是否显示状态
     *
     * @return 标题卡是否显示状态
     */
    public boolean shouldShowStatus() {
        // Base class always shows a non-empty status; subclasses override this to hide it.
        return true;
    }

    /**
     * 开关图标是否显示
     *
     * @param visibility 是否显示
     */
    public void setSwitchIconVisibility(boolean visibility) {
        if (mSwitchIcon == null) {
            return;
        }
        mSwitchIcon.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // Gravity depends on switch visibility, so it is recomputed each time the visibility
        // changes.
        updateDeviceInfoGravity();
    }

    /**
     * 设备状态描述
     *
     * @return 设备状态描述
     */
    public String getStatusText() {
        // Subclasses can override this to reformat the status text shown in refreshView and
        // newRefreshView.
        return mDeviceTitleEntity.getStatus();
    }

    /**
     * 设备名称TextView
     *
     * @return 设备名称TextView
     */
    public TextView getDeviceName() {
        return mDeviceNameView;
    }

    /**
     * 设置开关监听
     *
     * @param listener 开关监听
     */
    public void setSwitchListener(SwitchListener listener) {
        mSwitchListener = listener;
    }

    /**
     * 设置控制结果回调
     *
     * @param callback 回调
     */
    public void setTitleCallback(TitleViewCallback callback) {
        // Forwarded to the switch icon; mSwitchIcon is used without a null check.
        mSwitchIcon.setTitleCallback(callback);
    }

    public final void updateQuickInfo(CustomBleTitleEntity customBleTitleEntity) {
        // With no quick-info service only the switch is hidden; the control layout's visibility is
        // left unchanged.
        ServiceData quickInfoService = customBleTitleEntity.getQuickInfo();
        if (quickInfoService == null) {
            setSwitchIconVisibility(false);
            return;
        }
        mControlLayout.setVisibility(View.VISIBLE);
        setSwitchIconVisibility(true);
        mSwitchIcon.setDeviceStatus(customBleTitleEntity.isIsOpen());
        // Replaces the listener from bindSwitchClick, so BLE clicks skip the online check and the
        // control adapter and change the property directly.
        mSwitchIcon.setOnClickListener((view -> onBleSwitchIconClick(quickInfoService, customBleTitleEntity, view)));
    }

    public final boolean updateBleStatus() {
        // Returns true whenever a BLE entity is present, even for an unknown connection state, so
        // the caller always skips the normal switch setup.
        CustomBleTitleEntity customBleTitleEntity = mDeviceTitleEntity.getCustomBleTitleEntity();
        if (customBleTitleEntity == null) {
            return false;
        }
        // Forces the status row visible even when refreshView just hid it because the status was
        // empty.
        mDeviceStatusLayout.setVisibility(View.VISIBLE);
        updateQuickInfo(customBleTitleEntity);
        // States 1, 2 and 0 pick the connecting, battery and disconnected views; any other value
        // leaves the status as refreshView set it.
        switch (customBleTitleEntity.getConnectStates()) {
            case 1:
                showConnecting(customBleTitleEntity);
                break;
            case 2:
                showBatteryStatus(customBleTitleEntity);
                break;
            case 0:
                showDisconnected(customBleTitleEntity);
                break;
            default:
                break;
        }
        return true;
    }

    public final void showDisconnected(CustomBleTitleEntity customBleTitleEntity) {
        mLoadingView.setVisibility(View.GONE);
        mStatusIcon.setVisibility(View.GONE);
        setDeviceStatusTextSize(DEFAULT_SIZE - 4);
        // On first connect there is no listener and the status text is kept. Otherwise the text
        // turns into a tappable "connect again" prompt that forwards to mTitleCallback.
        mDeviceDescView.setOnClickListener(customBleTitleEntity.isIsFirstConnect() ? null : (this::onCallbackClick));
        if (!customBleTitleEntity.isIsFirstConnect()) {
            mDeviceDescView.setTextColor(ColorResolver.getColor(context, R.color.emui_activated));
            mDeviceDescView.setText(R.string.connect_again);
        }
        // Hides the control area after updateQuickInfo may have shown it, so a disconnected device
        // offers no quick switch.
        mControlLayout.setVisibility(View.GONE);
    }

    public final void onCallbackClick(View view) {
        if (mTitleCallback != null) {
            mTitleCallback.onClick();
        }
    }

    /**
     * The size is applied everywhere except on LCD devices that are not cars, which keep the
     * layout's size.
     */
    private void setDeviceStatusTextSize(int size) {
        if (mDeviceDescView == null) {
            return;
        }
        if (TemplateUtils.isLcd() && !BaseDeviceUtil.isCar()) {
            return;
        }
        mDeviceDescView.setTextSize(size);
    }

    public final void showConnecting(CustomBleTitleEntity customBleTitleEntity) {
        // The loading indicator is shown only in this state; the disconnected and battery states
        // hide it.
        mLoadingView.setVisibility(View.VISIBLE);
        mStatusIcon.setVisibility(View.GONE);
        setDeviceStatusTextSize(DEFAULT_SIZE - 6);
        mDeviceDescView.setText(R.string.connect_wating);
        mDeviceDescView.setTextColor(ColorResolver.getColor(context, R.color.emui_color_secondary));
    }

    public final void showBatteryStatus(CustomBleTitleEntity customBleTitleEntity) {
        mLoadingView.setVisibility(View.GONE);
        int batteryLevel = customBleTitleEntity.getBatteryLevel();
        mDeviceDescView.setTextColor(ColorResolver.getColor(context, R.color.emui_color_secondary));
        setDeviceStatusTextSize(DEFAULT_SIZE - 6);
        // -1 means no battery level. In that case the text falls back to the entity's content, or
        // to "connected" when the content is empty.
        if (batteryLevel != -1) {
            mStatusIcon.setVisibility(View.VISIBLE);
            // Levels above 20 use the full icon; 20 and below use the low icon. For example, 21 is
            // full and 20 is low.
            if (batteryLevel > 20) {
                mStatusIcon.setBackgroundResource(R.drawable.ic_battery_full);
            } else {
                mStatusIcon.setBackgroundResource(R.drawable.ic_battery_less);
            }
            // Shows the level as a percentage, for example 57 becomes "57%".
            mDeviceDescView.setText(String.valueOf(batteryLevel) + "%");
        } else {
            String hint = customBleTitleEntity.getContent();
            if (!TextUtils.isEmpty(hint)) {
                mDeviceDescView.setText(hint);
            } else {
                mDeviceDescView.setText(R.string.connected);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final GradientDrawable createSwitchBackground(boolean status, boolean isCustom) {
        // isCustom picks the BLE background resource over the standard one; both can be overridden
        // in subclasses.
        Drawable drawable = context.getDrawable(
            isCustom ? getCustomSwitchBackgroundIcon(status) : getSwitchBackgroundIcon(status));
        if (!(drawable instanceof GradientDrawable)) {
            // Returns null when the resource is not a GradientDrawable, because only that type can
            // be tinted here.
            return null;
        }
        GradientDrawable background = (GradientDrawable) drawable;
        // Tints with the enabled color, or with the low-alpha disabled color, according to the
        // status.
        background.setColor(getSwitchIconBackgroundColor(status));
        return background;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final GradientDrawable createSwitchDrawable(boolean status) {
        // Uses the standard, non-custom background resource.
        return createSwitchBackground(status, false);
    }
}
