/*
 * Renders one control-center card for a scene or device list item and turns taps on it into panel
 * folds, app launches or remote control calls. The constructor stores two contexts and calls
 * initDeviceView, which binds the switch-icon listener (noise-cancel or quick-menu), the card
 * listener and the accessibility text. Card taps go through handleCardClick to either fold the
 * panel, open a device target (PC assistant, health app, or a smarthome URI launched after a short
 * delay) or run a scene. Icon taps start an animation whose start callback sends the quickControl
 * request through IIotService. Results arrive on ICommCallback and are posted back to the view
 * before scene text or icon failure states change.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.bi.ControlCenterHiEventManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.HealthDeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.JumpAppUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.PackageUtil;
import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
import com.huawei.hilink.framework.controlcenter.util.SpeakerUtil;
import com.huawei.hilink.framework.controlcenter.util.ToastUtil;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.manager.NetworkMgrInSysUi;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.systemui.IIotService;
import com.huawei.hilink.framework.plugin.ui.adapter.RecycleItemAnimation;
import com.huawei.hilink.framework.plugin.util.ElectricityUtil;
import com.huawei.hilink.framework.plugin.util.GuiUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.core.content.ContextCompat;
import unnamed.StringResFormatter;
import unnamed.TaskRunner;

public class ControlDeviceView extends BaseCardView {
    public static final String LOG_TAG5 = "IotPlayCDV";

    public static final String SMARTHOME_PACKAGE = "com.huawei.smarthome";

    public static final String SUB_PRODUCT_ID_KEY = "subProductId";

    public static final String FROM_SYSTEM_UI_KEY = "fromSystemUi";

    /**
     * Window passed to ClickUtil.isFastDoubleClick by the card, scene and noise-cancel paths; a
     * tap that ClickUtil judges too fast for this window is dropped before any control request.
     */
    public static final int CLICK_DEBOUNCE_MS = 800;

    public static final int SCENE_DELAY_MS = 850;

    public static final long STATUS_TIMEOUT_MS = 10_000L;

    /**
     * How long the scene result text stays visible before hideSceneTip restores the normal scene
     * display.
     */
    public static final long SCENE_STATUS_DELAY_MS = 2_000L;

    /**
     * Delay between folding the panel in jumpToSmarthomeDelayed and running launchSmarthomeUri.
     */
    public static final long JUMP_DELAY_MS = 200L;

    /**
     * Scale handed by bindSwitchIconClick to the quick-menu click animation.
     */
    public static final float QUICK_MENU_SCALE = 0.15f;

    public static final int RUNNABLE_MAP_CAPACITY = 6;

    /**
     * Context used for event reporting (reportDeviceEvent, reportQuickSwitchEvent).
     */
    public Context cardContext;

    /**
     * Context used for resources, package queries, network checks and startActivity.
     */
    public Context hostContext;

    /**
     * Callbacks keyed by device id; cancelPendingRunnable both unposts the callback and drops the
     * entry. Keys must be non-null, since ConcurrentHashMap rejects null keys.
     */
    public Map<String, Runnable> pendingRunnables = new ConcurrentHashMap<>(RUNNABLE_MAP_CAPACITY);

    /**
     * Set by controlDeviceFromAnimation for speaker-type devices and cleared by
     * handleControlResult; the quick-menu animation end starts speaker playback only while it is
     * still set, so a result that arrives before the animation ends suppresses playback.
     */
    public boolean speakerMenuPending = false;

    /**
     * hostContext must be assigned before initDeviceView runs, because onDataItemChanged formats
     * the accessibility strings with it.
     */
    public ControlDeviceView(Context context, Context launcherUiContext, ListDataItem dataItem) {
        super(context, launcherUiContext, dataItem);
        hostContext = launcherUiContext;
        cardContext = context;
        initDeviceView(dataItem);
    }

    /**
     * Undoes showSceneStatusText: hides the status line and gives the scene name two lines again.
     * It is static and takes the views as arguments, so the delayed call works on the views
     * captured when the result was shown.
     */
    public static void hideSceneTip(TextView statusText, TextView sceneName) {
        statusText.setVisibility(View.GONE);
        if (sceneName != null) {
            sceneName.setMaxLines(2);
        }
    }

    /**
     * Acts only when the device switch type is 2. The request is fire-and-forget: the callback
     * only logs the error code, and a missing service or RemoteException just returns after
     * logging.
     */
    public final void controlAncDevice() {
        ListDataItem item = dataItem;
        HiPlayDeviceCardEntity entity = item.getDeviceItem();
        int deviceSwitchType = entity.getDeviceSwitchType();
        if (deviceSwitchType != 2) {
            return;
        }
        final String deviceAddress;
        // The address sent is the device id for devices isSagaWatch accepts and the MAC for all
        // others; an empty result aborts before the service is looked up.
        if (DeviceCardStatusProcess.isSagaWatch(entity.getProductId())) {
            deviceAddress = entity.getDeviceId();
        } else {
            deviceAddress = entity.getMac();
        }
        if (TextUtils.isEmpty(deviceAddress)) {
            LogUtil.warn(LOG_TAG5, "Control anc with an empty deviceAddress.");
            return;
        }
        IIotService iIotService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iIotService == null) {
            return;
        }
        LogUtil.info(LOG_TAG5, "start control anc device");
        try {
            iIotService.quickControl("quickControlAncDevice", deviceAddress, new ICommCallback.Stub() {
                @Override
                public void onResult(String cmd, int errCode, String errMsg, String deviceId) throws RemoteException {
                    LogUtil.info(LOG_TAG5, "control anc device errCode is ", errCode);
                }
            });
        } catch (RemoteException e) {
            LogUtil.error(LOG_TAG5, "ancClick RemoteException");
        }
    }

    /**
     * 给降噪icon设置点击事件
     *
     * @param noise 降噪类icon
     */
    public void bindAncIconClick(QuickMenuView noise) {
        if (noise == null) {
            return;
        }
        // The click only checks that the item and its device exist, then animates and reports; the
        // control request itself is sent from the animation start in playNoiseAnimation.
        noise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ignoredView) {
                ListDataItem mItem = dataItem;
                if (mItem == null || mItem.getDeviceItem() == null) {
                    LogUtil.warn(LOG_TAG5, "ancIconClick mItem or mItem.getDeviceItem() is null");
                    return;
                }

                playNoiseAnimation(noise);
                reportQuickSwitch();
            }
        });
    }

    /**
     * Device items are reported and opened through handleDeviceClick; items of data type 0 bump
     * the scene click counter and run doSceneClick; any other type does nothing.
     */
    public final void onCardJumpClick() {
        LogUtil.info(LOG_TAG5, "card jump clickAction");
        if (DeviceUtil.isDeviceListDataItem(dataItem)) {
            ControlCenterHiEventManager.reportDeviceEvent(cardContext, dataItem);
            handleDeviceClick(dataItem.getDeviceItem());
        } else if (dataItem.getDataType() == 0) {
            ControlCenterHiEventManager.addSceneCliNum(ControlCenterHiEventManager.getSceneCliNum());
            doSceneClick();
        }
    }

    /**
     * 点击降噪动画
     */
    public void playNoiseAnimation(QuickMenuView noise) {
        RecycleItemAnimation.clickNoiseAnimation(getCardClickView(), noise, dataItem.getDeviceItem(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The debounce is checked at animation start, so a too-fast tap still animates but
                // sends no second ANC request.
                if (ClickUtil.isFastDoubleClick(CLICK_DEBOUNCE_MS)) {
                    LogUtil.warn(LOG_TAG5, "ancIconClick click too fast");
                    return;
                }
                controlAncDevice();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // In the new control-center UI the animation end leaves the scale and masking view
                // alone; otherwise the icon is reset to scale 1 and the masking overlay is hidden.
                if (NextUtil.isNewControlCenterUi()) {
                    return;
                }
                noise.setScaleX(1);
                noise.setScaleY(1);
                View maskImage = getCardClickView().findViewById(R.id.smarthome_devices_masking);
                if (maskImage != null) {
                    maskImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 上报快捷开关点击事件
     */
    public void reportQuickSwitch() {
        ControlCenterHiEventManager.reportQuickSwitchEvent(cardContext, dataItem);
    }

    /**
     * Items of data type 4 or 2 only fold the panel; everything else goes through onCardJumpClick.
     * The parameter is the item captured by bindCardClick, which can differ from the current field
     * if the card was updated without rebinding.
     */
    public void handleCardClick(ListDataItem dataItem) {
        if (dataItem == null) {
            return;
        }
        if (dataItem.getDataType() == 4
                || dataItem.getDataType() == 2) {
            ClickUtil.foldPanel(hostContext);
        } else {
            onCardJumpClick();
        }
    }

    /**
     * Returns false only for a null card or a missing service; otherwise true, including when the
     * call throws. The outcome is always shown through showSceneResult, with -1 standing for the
     * RemoteException path.
     */
    public final boolean executeSceneControl(CardInfo card) {
        if (card == null) {
            return false;
        }
        IIotService service = ControlCenterManager.getInstance().getIotDeviceService();
        if (service == null) {
            LogUtil.warn(LOG_TAG5, "IIotService is null.");
            return false;
        }
        LogUtil.info(LOG_TAG5, "start control scene");
        try {
            service.quickControl("executeScene", card.getScenarioId(), new ICommCallback.Stub() {
                @Override
                public void onResult(String fun, int errCode, String action, String paramJson) throws RemoteException {
                    showSceneResult(errCode);
                }
            });
        } catch (RemoteException ignore) {
            LogUtil.warn(LOG_TAG5, "switchClick get RemoteException,IoTService abnoraml.");
            showSceneResult(-1);
        }
        return true;
    }

    /**
     * 判断设备是否可以进行控制，控制也包含能弹页面的设备
     */
    public final boolean isControllable(ListDataItem dataItem) {
        // A device counts as controllable for switch types 2, 1 or 5, or when ProfileSdkUtil
        // treats its type as a PC assistant. handleDeviceClick uses this to let such devices
        // through even with no network.
        if (dataItem == null || dataItem.getDeviceItem() == null) {
            return false;
        }
        HiPlayDeviceCardEntity deviceCardEntity = dataItem.getDeviceItem();
        int deviceSwitchType = deviceCardEntity.getDeviceSwitchType();
        return deviceSwitchType == 2
                || deviceSwitchType == 1
                || deviceSwitchType == 5
                || ProfileSdkUtil.isPcAssistantDevice(deviceCardEntity.getDeviceType());
    }

    /**
     * Always returns true, even when hostContext is null and nothing is launched. The panel is
     * folded first and the URI launch runs JUMP_DELAY_MS later on TaskRunner.
     */
    public final boolean jumpToSmarthomeDelayed(HiPlayDeviceCardEntity deviceCardEntity) {
        if (hostContext == null) {
            return true;
        }
        ClickUtil.foldPanel(hostContext);
        TaskRunner.executeDelayed(() -> launchSmarthomeUri(deviceCardEntity), JUMP_DELAY_MS);
        return true;
    }

    public final boolean jumpToShop() {
        JumpAppUtil.jumpToAppShop(hostContext);
        return true;
    }

    /**
     * If the smarthome package is not installed, the app shop is opened instead. Otherwise the URI
     * is the hiplay_go_smarthome_uri string plus query parameters: for device type 001 and id abc
     * the suffix is "&devType=001&devId=abc&para=transfer_device_info_flag".
     */
    public final void launchSmarthomeUri(HiPlayDeviceCardEntity deviceCardEntity) {
        String openingName = SMARTHOME_PACKAGE;
        if (!PackageUtil.isAppInstalled(hostContext, openingName)) {
            jumpToShop();
            return;
        }
        String pathString = hostContext.getString(com.huawei.hilink.framework.controlcenter.R.string.hiplay_go_smarthome_uri)
                + "&devType="
                + deviceCardEntity.getDeviceType()
                + "&devId="
                + deviceCardEntity.getDeviceId()
                + "&para="
                + "transfer_device_info_flag";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pathString));
        if (!TextUtils.isEmpty(deviceCardEntity.getSubProductId())) {
            intent.putExtra(SUB_PRODUCT_ID_KEY, deviceCardEntity.getSubProductId());
        }
        PackageManager pm = hostContext.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // With no resolving activity the package is set to null below, which removes the package
        // restriction from the intent; if nothing can handle it, the ActivityNotFoundException is
        // caught and only logged.
        if ((infos == null) || infos.isEmpty()) {
            // 无 SmartHome Uri处理App
            openingName = null;
        }
        String toastStr = CommonLibUtil.fuzzyData(deviceCardEntity.getDeviceId());
        intent.setPackage(openingName);
        LogUtil.info(LOG_TAG5, "jump to smarthome, from uri device is ", toastStr);
        // NEW_TASK lets the activity start from a non-Activity context; on non-pad devices
        // CLEAR_TASK is added so the target task is cleared before the activity starts.
        intent.addFlags(DensityUtils.isPad()
                ? Intent.FLAG_ACTIVITY_NEW_TASK
                : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(FROM_SYSTEM_UI_KEY, true);
        try {
            hostContext.startActivity(intent);
        } catch (ActivityNotFoundException ignore) {
            LogUtil.info(LOG_TAG5, "jump to smarthome fail");
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * 场景点击
     *
     * @return 是否触发可执行动作
     */
    public boolean doSceneClick() {
        // Order: debounce, then network check with a toast, then the scene icon sprite, then the
        // remote call. Returns false when debounced, offline or when executeSceneControl could not
        // send; the sprite starts before that last outcome is known.
        if (ClickUtil.isFastDoubleClick(CLICK_DEBOUNCE_MS)) {
            return false;
        }

        boolean isNetworkAvailable = NetworkMgrInSysUi.isNetworkAvailable(hostContext);
        LogUtil.info(LOG_TAG5, "the network available is ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            ToastUtil.showToast(R.string.hiplay_no_network);
            return false;
        }

        SpriteAnimationView view = getSceneIcon();
        LogUtil.info(LOG_TAG5, "view is null?", (view == null));
        if (view != null) {
            view.start(true);
        }
        return executeSceneControl(dataItem.getSceneItem());
    }

    /**
     * Offline devices show a toast and return true, so the tap counts as handled without sending
     * anything. False means the item is missing, the network is down or the switch does not
     * support the quick menu.
     */
    public boolean doSwitchIconClick(QuickMenuView switchIcon, float scale) {
        ListDataItem mItem = dataItem;
        if (mItem == null || mItem.getDeviceItem() == null) {
            LogUtil.warn(LOG_TAG5, "data mItem is null.");
            return false;
        }

        boolean isNetworkAvailable = NetworkMgrInSysUi.isNetworkAvailable(hostContext);
        if (!isNetworkAvailable) {
            ToastUtil.showToast(R.string.hiplay_no_network);
            return false;
        }

        HiPlayDeviceCardEntity deviceEntity = mItem.getDeviceItem();
        if (deviceEntity == null) {
            return false;
        }
        if (!deviceEntity.isOnline()) {
            ToastUtil.showToast(R.string.hiplay_device_offline_toast);
            return true;
        }
        if (!DeviceUtil.isSwitchSupportQuickMenu(deviceEntity)) {
            LogUtil.info(LOG_TAG5, "switch not support quick menu.");
            return false;
        }

        // The animation start sends the control request; the end resets the icon scale, hides the
        // masking overlay and starts speaker playback if speakerMenuPending is still set.
        RecycleItemAnimation.clickQuickMenuAnimation(getCardClickView(), switchIcon, scale,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // 动画开始时触发控制逻辑
                        super.onAnimationStart(animation);
                        controlDeviceFromAnimation(switchIcon);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        switchIcon.setScaleX(1);
                        switchIcon.setScaleY(1);
                        View holder =
                                getCardClickView().findViewById(R.id.smarthome_devices_masking);
                        holder.setVisibility(View.GONE);
                        if (speakerMenuPending) {
                            switchIcon.startSpeakerPlay();
                        }
                    }
                });
        return true;
    }

    /**
     * 将卡片切换为另一条数据
     *
     * @param dataItem 数据类
     */
    public void exchange2Another(ListDataItem dataItem) {
        // Incoming items are compared with the card's current sceneId or deviceId: a different id
        // rebuilds the views, and for devices also rebinds listeners through initDeviceView; the
        // same id only calls updateCard. The scene branch never calls initDeviceView, so its
        // listeners stay bound to the earlier item.
        if (dataItem == null) {
            LogUtil.warn(LOG_TAG5, "exchange2Another, item is null");
            return;
        }
        if (DeviceUtil.isSceneListDataItem(dataItem) && dataItem.getSceneItem() != null) {
            if (!TextUtils.equals(dataItem.getSceneItem().getScenarioId(), sceneId)) {
                initViews(dataItem);
            } else {
                updateCard(dataItem);
            }
        }

        if (DeviceUtil.isDeviceListDataItem(dataItem) && dataItem.getDeviceItem() != null) {
            if (!TextUtils.equals(dataItem.getDeviceItem().getDeviceId(), deviceId)) {
                initViews(dataItem);
                initDeviceView(dataItem);
            } else {
                updateCard(dataItem);
            }
        }
    }

    /**
     * Returns the item's card id, not the deviceId field that exchange2Another compares; dataItem
     * must be non-null.
     */
    public String getDeviceId() {
        return dataItem.getCardId();
    }

    /**
     * Runs on the view thread through showSceneResult, which has already checked that the scene
     * item exists. Example: for the title "Home" the announcement starts from "Home, ", is
     * formatted into the voice tip, then into the executed or failed string. Error code 0 uses the
     * theme's secondary text colour; any other code uses the failure colour.
     */
    public final void showSceneStatusText(TextView statusText, int errCode) {
        statusText.setVisibility(View.VISIBLE);
        TextView tvSceneName = getSceneName();
        if (tvSceneName != null && !NextUtil.isNewControlCenterUi()) {
            tvSceneName.setMaxLines(1);
        }
        StringBuilder contentDescription = new StringBuilder()
                .append(dataItem.getSceneItem().getTitle())
                .append(", ");
        String sceneTip = StringResFormatter.appendString(hostContext,
                com.huawei.hilink.framework.controlcenter.R.string.hiplay_scene_voice_tip, contentDescription);
        String announcement;
        if (errCode == 0) {
            statusText.setText(R.string.hiplay_ifttt_status_executed);
            statusText.setTextColor(GuiUtil.getThemeColor(
                    ControlCenterManager.getInstance().getSystemUiContext(), android.R.attr.textColorSecondary));
            announcement = StringResFormatter.appendString(hostContext, R.string.hiplay_ifttt_status_executed,
                    new StringBuilder().append(sceneTip));
        } else {
            statusText.setText(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
            statusText.setTextColor(ContextCompat.getColor(hostContext, R.color.home_scenes_status_fail));
            announcement = StringResFormatter.appendString(hostContext, R.string.hiplay_scenemgr_ui_sdk_executed_fail,
                    new StringBuilder().append(sceneTip));
        }
        View cardClickView = getCardClickView();
        if (cardClickView != null) {
            cardClickView.announceForAccessibility(announcement);
        }
        // 延时两秒后，恢复正常场景显示
        postDelayed(() -> hideSceneTip(statusText, tvSceneName), SCENE_STATUS_DELAY_MS);
    }

    /**
     * The network state is read before the debounce, so a fast double tap returns false before any
     * toast. Without network, only controllable devices get past the gate.
     */
    public final boolean handleDeviceClick(HiPlayDeviceCardEntity deviceCardEntity) {
        boolean isNetworkAvailable = NetworkMgrInSysUi.isNetworkAvailable(hostContext);
        LogUtil.info(LOG_TAG5, "the network available is ", isNetworkAvailable);
        if (ClickUtil.isFastDoubleClick(CLICK_DEBOUNCE_MS)) {
            return false;
        }
        // 如果无网络并且不是可以控制的设备则直接拦截
        if (!isNetworkAvailable && !isControllable(dataItem)) {
            ToastUtil.showToast(R.string.hiplay_no_network);
            return false;
        }
        if (deviceCardEntity == null) {
            return false;
        }

        // PC助手设备走SDK流程
        if (ProfileSdkUtil.isPcAssistantDevice(deviceCardEntity.getDeviceType())
                && (deviceCardEntity.getDeviceSwitchType() != 6)) {
            ClickUtil.foldPanel(hostContext);
            ProfileSdkUtil.startAssistantActivity(hostContext, deviceCardEntity);
            return true;
        }

        // 健康类设备由健康应用处理
        int code = HealthDeviceUtil.startHealthApp(deviceCardEntity, hostContext);
        // Code 1 from startHealthApp ends the click as not handled and code 2 as handled; any
        // other code falls through to the smarthome jump.
        if (code == 1) {
            return false;
        }
        if (code == 2) {
            return true;
        }

        LogUtil.info(LOG_TAG5, "not health app device");
        return jumpToSmarthomeDelayed(deviceCardEntity);
    }

    /**
     * Replaces the current item and clears its pending device callback before rebinding, so a
     * click listener from the previous item cannot act on the new one. Data types 6 and 7 get the
     * noise-cancel listener; all others get the quick-menu listener.
     */
    public void initDeviceView(ListDataItem dataItem) {
        if (dataItem == null) {
            return;
        }
        this.dataItem = dataItem;
        if (dataItem.getDeviceItem() != null) {
            // 清除该设备待执行的回调
            cancelPendingRunnable(dataItem.getDeviceItem());
        }
        // 先隐藏删除按钮
        hideDelete();

        QuickMenuView icon = getSwitchIcon();
        // 根据数据类型判断是降噪icon还是quickMenu
        if (dataItem.getDataType() == 6
                || dataItem.getDataType() == 7) {
            bindAncIconClick(icon);
        } else {
            bindSwitchIconClick(icon);
        }

        // 卡片点击回调
        int dataType = dataItem.getDataType();
        bindCardClick(dataItem);
        onDataItemChanged(dataType, dataItem);
    }

    /**
     * Looks the callback up by device id and removes it from both the view's message queue and the
     * map.
     */
    public void cancelPendingRunnable(HiPlayDeviceCardEntity deviceCardEntity) {
        LogUtil.info(LOG_TAG5,
                "mRunnableMap.get(holder) is null:",
                (pendingRunnables.get(deviceCardEntity.getDeviceId()) == null));
        removeCallbacks(pendingRunnables.get(deviceCardEntity.getDeviceId()));
        pendingRunnables.remove(deviceCardEntity.getDeviceId());
    }

    /**
     * Callbacks can arrive off the view thread, so the UI work is posted. The scene item is
     * checked again inside the posted block because the card may have been switched to another
     * item in between.
     */
    public final void showSceneResult(final int errCode) {
        final TextView statusText = getSceneStatus();
        if (statusText == null) {
            return;
        }
        post(() -> {
            if (dataItem != null && dataItem.getSceneItem() != null) {
                showSceneStatusText(statusText, errCode);
            }
        });
    }

    /**
     * Clears speakerMenuPending first so a late animation end does not start speaker playback.
     * Example: errCode 10004 posts the icon failure and shows the expired-information toast; code
     * 150 with text shows that text as the toast. Codes that match no branch are logged as
     * success.
     */
    public final void handleControlResult(int errCode, String content, QuickMenuView quickMenuView) {
        speakerMenuPending = false;
        if (errCode == 10002
                || errCode == 10004
                || errCode == 10007) { // token失败
            post(quickMenuView::fail);
            ToastUtil.showToast(R.string.hiplay_third_information_expired_toast);
        } else if (isErrorCode(errCode)) {
            post(quickMenuView::fail);
            ToastUtil.showToast(R.string.device_control_fail);
        } else if (errCode == 150 && !TextUtils.isEmpty(content)) {
            LogUtil.info(LOG_TAG5, "quickControl:show toast");
            ToastUtil.showToast(content);
            post(quickMenuView::fail);
        } else {
            LogUtil.info(LOG_TAG5, "control ok");
        }
    }

    /**
     * Before sending, the icon shows its pending state: switch type 3 starts the icon animation,
     * speaker types only set speakerMenuPending (playback waits for the animation end), and every
     * other type starts the Bluetooth lottie. The result's paramJson becomes the toast content in
     * handleControlResult; a RemoteException is reported as -1 with no content.
     */
    public final void controlDeviceFromAnimation(QuickMenuView quickMenuView) {
        ListDataItem mItem = dataItem;
        if (mItem == null || mItem.getDeviceItem() == null) {
            LogUtil.warn(LOG_TAG5, "data mItem is null.");
            return;
        }

        HiPlayDeviceCardEntity mDeviceEntity = mItem.getDeviceItem();
        IIotService service = ControlCenterManager.getInstance().getIotDeviceService();
        if (service == null) {
            LogUtil.warn(LOG_TAG5, "IIotService is null.");
            return;
        }

        LogUtil.info(LOG_TAG5, "start control device");
        String deviceCode = mDeviceEntity.getDeviceId();
        quickMenuView.setDeviceCardEntity(mDeviceEntity);
        // 控制前更新图标显示状态
        if (mDeviceEntity.getDeviceSwitchType() == 3) {
            quickMenuView.start();
        } else if (SpeakerUtil.isSpeakerMenuType(mDeviceEntity)) {
            speakerMenuPending = true;
        } else {
            quickMenuView.startBluetoothLottie();
        }

        try {
            service.quickControl("quickControlDevice", deviceCode,
                    new ICommCallback.Stub() {
                        @Override
                        public void onResult(String fun, int errCode, String action,
                                             String paramJson) throws RemoteException {
                            LogUtil.info(LOG_TAG5, "doSwitchLayoutClickAction control device code: ",
                                    errCode, ",", action);
                            // 处理控制回调
                            handleControlResult(errCode, paramJson, quickMenuView);
                        }
                    });
        } catch (RemoteException ignore) {
            LogUtil.warn(LOG_TAG5, "switchClick get RemoteException,IoTService abnoraml.");
            handleControlResult(-1, null, quickMenuView);
        }
    }

    /**
     * 开关按钮的点击实现
     *
     * @param switchIcon 开关按钮
     */
    public void bindSwitchIconClick(final QuickMenuView switchIcon) {
        // Taps are ignored while the icon's sprite is still playing or while the icon holds no
        // device entity; otherwise they go to doSwitchIconClick and are reported as quick-switch
        // events.
        if (switchIcon == null) {
            return;
        }
        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ignoredView) {
                if (dataItem != null) {
                    // 当动画未完成，点击不触发
                    if (switchIcon.getIsSpritePay()) {
                        return;
                    }
                    if (switchIcon.getDeviceCardEntity() == null) {
                        LogUtil.warn(LOG_TAG5, "switchIcon.getDeviceCardEntity() is null");
                        return;
                    }
                    doSwitchIconClick(switchIcon, QUICK_MENU_SCALE);
                    reportQuickSwitch();
                }
            }
        });
    }

    /**
     * The listener captures the item passed in, so card taps keep using that item until
     * bindCardClick runs again.
     */
    public void bindCardClick(ListDataItem dataItem) {
        View rootView = getCardClickView();
        if (rootView == null) {
            LogUtil.warn(LOG_TAG5, "viewClick the layout is null");
            return;
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ignoredView) {
                handleCardClick(dataItem);
            }
        });
    }

    /**
     * Rebuilds the card from the current dataItem through refreshCard whenever the configuration
     * changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.info(LOG_TAG5, "onConfigurationChanged");
        refreshCard(dataItem);
    }

    /**
     * 刷新卡片
     *
     * @param dataItem item实体类
     */
    @Override
    public void refreshCard(ListDataItem dataItem) {
        // Blur is applied for every type except 2 and 4, the same types that handleCardClick
        // treats as fold-only.
        super.refreshCard(dataItem);
        ListDataItem item = dataItem;
        if (item == null) {
            return;
        }
        if (item.getDataType() != 2
                && item.getDataType() != 4) {
            // 设置模糊效果
            BitmapProcess.blurCard(advanceCardView);
        }
    }

    @Override
    public void setViewType() {
        super.setViewType();
    }

    /**
     * Builds the accessibility description for the card root. For data type 0 the scene title plus
     * ", " goes into the scene voice tip; for types 3, 1, 6 and 7 the electricity text goes into
     * the device voice tip. Other types, or a missing scene or device, set an empty description
     * and clear the previous one.
     */
    @Override
    public void onDataItemChanged(int dataType, ListDataItem dataItem) {
        View root = getCardClickView();
        if (root == null || dataItem == null) {
            return;
        }
        StringBuilder contentDescription = new StringBuilder();
        if (dataType == 0) {
            CardInfo scene = dataItem.getSceneItem();
            if (scene != null) {
                contentDescription.append(scene.getTitle()).append(", ");
                contentDescription =
                        new StringBuilder(StringResFormatter.appendString(hostContext, R.string.hiplay_scene_card_voice_tip, contentDescription));
            }
        } else if (dataType == 3
                || dataType == 1
                || dataType == 6
                || dataType == 7) {
            HiPlayDeviceCardEntity devInfo = dataItem.getDeviceItem();
            if (devInfo != null) {
                contentDescription.append(
                        ElectricityUtil.electricityText(hostContext, devInfo));
                contentDescription = new StringBuilder(StringResFormatter.appendString(hostContext,
                        R.string.hiplay_device_card_voice_tip, contentDescription));
            }
        }
        root.setContentDescription(contentDescription.toString());
    }
}
