/*
 * Binds one control-center card (device, scene, divider or empty placeholder) onto a layout picked
 * from the item's type. It fills in the name, room, status and icon, then picks how the
 * quick-control icon looks from the entity's switch type and status. Tapping the icon checks
 * network, online state and quick-menu support, shows a loading animation and sends a
 * quick-control request through the IoT service. The AIDL callback feeds the result code into
 * handleControlResult, which toasts failures and resets the icon. All methods share the inherited
 * dataItem, deviceIconLayout, deviceIcon and quickMenuView fields, and isDeleteDisabled gates
 * every click binding and accessibility change.
 */
package com.huawei.hilink.framework.plugin.next;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
import com.huawei.hilink.framework.controlcenter.util.SpeakerUtil;
import com.huawei.hilink.framework.controlcenter.util.ToastUtil;
import com.huawei.hilink.framework.lightup.LightUpUtil;
import com.huawei.hilink.framework.lightup.view.LightUpRelativeLayout;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.manager.NetworkMgrInSysUi;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.systemui.IIotService;
import com.huawei.hilink.framework.plugin.ui.ControlDeviceView;
import com.huawei.hilink.framework.plugin.ui.DeviceCardStatusProcess;
import com.huawei.hilink.framework.plugin.ui.QuickMenuView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Most widget fields used here (deviceIconLayout, quickMenuView, advanceCardView, deleteLayout,
 * the text views) and the layoutId, type, deviceId and sceneId values come from ControlDeviceView.
 * Members that are not null-checked are assumed to exist once the layout has been set up.
 */
public class HarmonyNextDeviceCardView extends ControlDeviceView {
    public static final String LOG_TAG6 = "HarmonyNextDeviceCardView";
    public final AtomicBoolean busyFlag = new AtomicBoolean(false);

    public HarmonyNextDeviceCardView(Context cContext, Context vContext, ListDataItem listDataItem) {
        super(cContext, vContext, listDataItem);
    }

    /**
     * Used only when delete is disabled, so the card shows no press animation while it has no
     * click listener.
     */
    private void setClickAnimationEnable(boolean isClickable) {
        if (advanceCardView != null) {
            advanceCardView.setClickAnimationEnable(isClickable);
        }
    }

    /**
     * Installs an accessibility delegate that reports the icon as a Button. An offline device is
     * announced as closed and marked disabled. An online device is announced as closed when switch
     * status is 0 and open for any other status. getSwitchIconView and getStatusIconView both
     * return deviceIconLayout, so either branch sets the description on the same view.
     */
    private void setClickDescription(HiPlayDeviceCardEntity deviceCardEntity) {
        if (isDeleteDisabled()) {
            return;
        }
        deviceIconLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info == null) {
                    return;
                }
                info.setClassName(Button.class.getName());
                if (!deviceCardEntity.isOnline()) {
                    getSwitchIconView(HarmonyNextDeviceCardView.this).setContentDescription(
                            getHostContext(HarmonyNextDeviceCardView.this).getString(R.string.hiplay_already_closed));
                    info.setEnabled(false);
                    return;
                }
                getStatusIconView(HarmonyNextDeviceCardView.this).setContentDescription(
                        deviceCardEntity.getSwitchStatus() == 0
                                ? getHostContext(HarmonyNextDeviceCardView.this).getString(R.string.hiplay_already_closed)
                                : getHostContext(HarmonyNextDeviceCardView.this).getString(R.string.hiplay_already_open));
            }
        });
    }

    /**
     * Static accessors like this one let the anonymous delegate and the AIDL callback reach the
     * card's fields through an explicit instance.
     */
    public static View getStatusIconView(HarmonyNextDeviceCardView harmonyNextDeviceCardView) {
        return harmonyNextDeviceCardView.deviceIconLayout;
    }

    public static View getSwitchIconView(HarmonyNextDeviceCardView harmonyNextDeviceCardView) {
        return harmonyNextDeviceCardView.deviceIconLayout;
    }

    public static Context getHostContext(HarmonyNextDeviceCardView harmonyNextDeviceCardView) {
        return harmonyNextDeviceCardView.hostContext;
    }

    /**
     * Swaps the static device icon for quickMenuView's running animation. resetSwitchIcon undoes
     * this, and each exit path in handleControlResult and the RemoteException handler calls it.
     */
    private void setSwitchIconLoading(HiPlayDeviceCardEntity deviceCardEntity) {
        quickMenuView.setDeviceCardEntity(deviceCardEntity);
        quickMenuView.setBackgroundForSpeaker(null);
        quickMenuView.start(deviceIcon);
        quickMenuView.setVisibility(VISIBLE);
        deviceIcon.setVisibility(INVISIBLE);
    }

    /**
     * The fusion layout listener is added only for the two Harmony card layouts and not when the
     * light-up switch is off. It reads layoutId and rootView, so it has to run after the layout
     * has been chosen.
     */
    public final void registerLightUpListener() {
        if (LightUpUtil.isLightSwitchOff()) {
            return;
        }
        if (layoutId == R.layout.scene_card_harmony_view || layoutId == R.layout.iot_device_harmony_next_card_view) {
            LightUpUtil.addLayoutListener(rootView);
        }
    }

    /**
     * 为 true 时不隐藏删除区域，也不绑定点击事件
     */
    public boolean isDeleteDisabled() {
        // With false here, initDeviceView, bindDeviceInfo, updateSceneCard and setClickDescription
        // always take their click-binding and delete-hiding paths. The accessibility-hiding branch
        // in onDataItemChanged is then never taken.
        return false;
    }

    @Override
    public void applyDeviceFont() {
        // Each device text view is scaled with the shared next_* dimensions; the name and the
        // battery level use their own sizes.
        LogUtil.info(LOG_TAG6, "setDeviceFont");
        NextUtil.setLargeText(deviceNameText, R.dimen.next_name_font_size);
        NextUtil.setLargeText(deviceStatusText, R.dimen.next_description_font_size);
        NextUtil.setLargeText(spaceTabText, R.dimen.next_description_font_size);
        NextUtil.setLargeText(roomNameText, R.dimen.next_description_font_size);
        NextUtil.setLargeText(batteryLevelText, R.dimen.next_power_font_size);
    }

    @Override
    public void applySceneFont() {
        LogUtil.info(LOG_TAG6, "setSceneFont");
        // sceneNameText is guarded because it can be null on some scene layouts.
        if (sceneNameText != null) {
            NextUtil.setLargeText(sceneNameText, R.dimen.next_name_font_size);
        }
        NextUtil.setLargeText(sceneStatusText, R.dimen.next_description_font_size);
    }

    @Override
    public void setViewType() {
        // Types 1, 3, 6 and 7 share the device card layout, 0 is a scene card and 5 is a divider.
        // Any other value, for example 2 or 4, falls back to the empty card. layoutId must be set
        // before super.setViewType() and registerLightUpListener, which both read it.
        switch (type) {
            case 1:
            case 6:
            case 3:
            case 7:
                layoutId = R.layout.iot_device_harmony_next_card_view;
                break;
            case 0:
                layoutId = R.layout.scene_card_harmony_view;
                break;
            case 5:
                layoutId = R.layout.dividing_view;
                break;
            default:
                layoutId = R.layout.harmony_empty_card_view;
                break;
        }
        super.setViewType();
        registerLightUpListener();
    }

    @Override
    public void hideDelete() {
        // Besides hiding the delete area, the card's margins are cleared so it fills the space the
        // delete area left. This only happens when its parent uses RelativeLayout params.
        if (deleteLayout != null) {
            deleteLayout.setVisibility(GONE);
        }
        if (advanceCardView != null) {
            ViewGroup.LayoutParams layoutParams = advanceCardView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                LogUtil.info(LOG_TAG6, "hideDelete cardLayout.setMargins 0");
            }
        }
    }

    public View getDeleteLayout() {
        return deleteLayout;
    }

    @Override
    public void bindQuickMenu(HiPlayDeviceCardEntity deviceCardEntity) {
        if (deviceCardEntity == null) {
            return;
        }
        // Switch type 11 only hides the quick menu. Every other type also hides it, then paints
        // the icon background through setSpeakerIcon.
        if (deviceCardEntity.getDeviceSwitchType() == 11) {
            quickMenuSetVisibility(GONE);
        } else {
            LogUtil.info(LOG_TAG6, "handleSurroundQuickMenu");
            quickMenuSetVisibility(GONE);
            setSpeakerIcon(deviceCardEntity);
        }
    }

    @Override
    public void setSwitchIcon(HiPlayDeviceCardEntity deviceCardEntity) {
        if (deviceCardEntity == null) {
            LogUtil.warn(LOG_TAG6, "setSwitchIcon entity is null");
            return;
        }
        // Devices without quick-menu support and sensitive devices get no quick-control icon at
        // all, and the method returns before any entity state is bound.
        boolean isSwitchSupportQuickMenu = DeviceUtil.isSwitchSupportQuickMenu(deviceCardEntity);
        if (!isSwitchSupportQuickMenu) {
            quickMenuSetVisibility(GONE);
            return;
        }
        if (deviceCardEntity.isSensitiveDevice()) {
            LogUtil.info(LOG_TAG6, "setSwitchIcon isSensitiveDevice");
            quickMenuSetVisibility(GONE);
            return;
        }
        // Any loading animation left by an earlier quick control is reset before the
        // new state is bound.
        resetSwitchIcon();
        quickMenuView.setDeviceCardEntity(deviceCardEntity);
        setClickDescription(deviceCardEntity);
        setDescription(deviceCardEntity);
        // Dispatch order matters: the speaker menu check comes first, then sweep robots (type 7),
        // then type 10. Everything else gets a plain background. In that last case the highlight
        // is on only for switch type 3 with status 1. For example, type 3 with status 0, or type 4
        // with status 1, gets the inactive background.
        if (SpeakerUtil.isSpeakerMenuType(deviceCardEntity)) {
            updateBatteryAndSpeaker(deviceCardEntity);
        } else if (deviceCardEntity.getDeviceSwitchType() == 7) {
            setSweepRobotQuickIcon(deviceCardEntity);
        } else if (deviceCardEntity.getDeviceSwitchType() == 10) {
            updateSwitchImage(deviceCardEntity);
        } else {
            boolean hasStatus = deviceCardEntity.getDeviceSwitchType() == 3
                    && deviceCardEntity.getSwitchStatus() == 1;
            GradientDrawable background = getSwitchBackgroundDrawable(hasStatus);
            deviceIconLayout.setBackground(background);
            // The fusion effect receives the same drawable that was just set as the background, so
            // the glow matches the on or off look.
            enableFusionEffect2(deviceIconLayout, hasStatus, background);
        }
    }

    @Override
    public void setSpeakerIcon(HiPlayDeviceCardEntity deviceCardEntity) {
        if (deviceCardEntity == null) {
            return;
        }
        if (deviceIconLayout == null) {
            return;
        }
        LogUtil.info(LOG_TAG6, "harmony ui setSpeakerIcon");
        // A speaker counts as on only when status is 1 and it is online. An offline speaker with
        // status 1 is therefore drawn inactive.
        boolean hasStatus = deviceCardEntity.getSwitchStatus() == 1 && deviceCardEntity.isOnline();
        GradientDrawable backgroundDrawable = getSwitchBackgroundDrawable(hasStatus);
        deviceIconLayout.setBackground(backgroundDrawable);
        enableFusionEffect2(deviceIconLayout, hasStatus, backgroundDrawable);
    }

    /**
     * 功能介绍: 扫地机小图标设置
     *
     * @param deviceCardEntity 需要更新数据的设备
     */
    @Override
    public void setSweepRobotQuickIcon(HiPlayDeviceCardEntity deviceCardEntity) {
        if (deviceCardEntity == null) {
            return;
        }
        if (deviceCardEntity.getDeviceSwitchType() != 7) {
            return;
        }
        // When offline, the quick menu is hidden and the plain device icon is shown. When online,
        // the quick menu takes the icon's place. deviceIcon visibility is changed only inside the
        // deviceIconLayout null check.
        if (!deviceCardEntity.isOnline()) {
            quickMenuSetVisibility(GONE);
            if (deviceIconLayout != null) {
                deviceIconLayout.setBackground(null);
                deviceIcon.setVisibility(VISIBLE);
            }
            return;
        }
        quickMenuSetVisibility(VISIBLE);
        if (deviceIconLayout != null) {
            deviceIconLayout.setBackground(null);
            deviceIcon.setVisibility(View.GONE);
        }
        // Status 2 shows the offline robot image on the inactive background, and status 1 shows
        // the cleaning image on the active one. Any other status, for example 0, shows the
        // recharge image, also on the active background.
        if (deviceCardEntity.getSwitchStatus() == 2) {
            quickMenuView.setImageResource(R.drawable.sweep_robot_offline, true);
            quickMenuView.setBackgroundForDevice(getSwitchBackgroundDrawable(false), true);
        } else if (deviceCardEntity.getSwitchStatus() == 1) {
            quickMenuView.setImageResource(R.drawable.sweep_robot_clean, true);
            quickMenuView.setBackgroundForDevice(getSwitchBackgroundDrawable(true), true);
        } else {
            quickMenuView.setImageResource(R.drawable.sweep_robot_recharge, true);
            quickMenuView.setBackgroundForDevice(getSwitchBackgroundDrawable(true), true);
        }
    }

    @Override
    public void updateSwitchImage(HiPlayDeviceCardEntity deviceCardEntity) {
        if (deviceCardEntity != null && deviceIconLayout != null) {
            // Same on-rule as speakers: status 1 and online. The result drives both the background
            // and the fusion effect.
            boolean isSwitchOpen = deviceCardEntity.getSwitchStatus() == 1
                    && deviceCardEntity.isOnline();
            GradientDrawable gradientDrawable = getSwitchBackgroundDrawable(isSwitchOpen);
            deviceIconLayout.setBackground(gradientDrawable);
            enableFusionEffect2(deviceIconLayout, isSwitchOpen, gradientDrawable);
        }
    }

    @Override
    public void initDeviceView(ListDataItem listDataItem) {
        if (listDataItem == null) {
            return;
        }
        dataItem = listDataItem;
        // Runnables still pending for this entity are cancelled first, so delayed work from the
        // card's previous binding does not touch the new one.
        HiPlayDeviceCardEntity deviceCardEntity = listDataItem.getDeviceItem();
        if (deviceCardEntity != null) {
            cancelPendingRunnable(deviceCardEntity);
        }
        if (!isDeleteDisabled()) {
            hideDelete();
            QuickMenuView switchIcon = getSwitchIcon();
            // Data types 6 and 7 get the ANC-specific icon click. Other types go through
            // updateIconClickable, which attaches the quick-control click only for online,
            // quick-menu devices.
            if (listDataItem.getDataType() == 6 || listDataItem.getDataType() == 7) {
                bindAncIconClick(switchIcon);
            } else {
                updateIconClickable();
            }
        }
        // This local shadows the inherited type field; onDataItemChanged receives the item's data
        // type, not the view type chosen in setViewType.
        int type = listDataItem.getDataType();
        if (!isDeleteDisabled()) {
            bindCardClick(listDataItem);
        } else {
            setClickAnimationEnable(false);
        }
        // onDataItemChanged runs last, after the click bindings are in place.
        onDataItemChanged(type, listDataItem);
    }

    public final void onSwitchLayoutClick(View view) {
        LogUtil.info(LOG_TAG6, "do switchLayoutClick");
        if (dataItem == null) {
            LogUtil.error(LOG_TAG6, "switchLayoutClick mItem null");
            return;
        }
        // reportQuickSwitch runs after performSwitchLayoutClick whether or not that method sent a
        // control request, for example when the network is down.
        performSwitchLayoutClick();
        reportQuickSwitch();
    }

    @Override
    public void onDataItemChanged(int type, ListDataItem listDataItem) {
        // When delete is disabled, the card, its icon and its quick menu are removed from
        // accessibility together with their children. Parent handling is skipped entirely.
        if (isDeleteDisabled()) {
            if (advanceCardView != null) {
                advanceCardView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
            if (deviceIconLayout != null) {
                deviceIconLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
            if (quickMenuView != null) {
                quickMenuView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
            return;
        }
        super.onDataItemChanged(type, listDataItem);
    }

    @Override
    public void updateDeviceCard(ListDataItem listDataItem) {
        if (listDataItem == null || listDataItem.getDeviceItem() == null) {
            return;
        }
        dataItem = listDataItem;
        HiPlayDeviceCardEntity deviceCardEntity = listDataItem.getDeviceItem();
        LogUtil.info(LOG_TAG6, "updateDeviceCard HiPlayDeviceCardEntity=" + deviceCardEntity);
        // Common fields are bound first. The headset and surround handlers then take over the rest
        // of the display when they return true, so later branches never run for those devices.
        bindDeviceInfo(deviceCardEntity);
        if (updateHeadsetDisplay(deviceCardEntity)) {
            return;
        }
        if (updateSurroundDisplay(deviceCardEntity)) {
            return;
        }
        // Battery layouts are hidden before the remaining branches. Only health devices (switch
        // types 1 and 9), PC assistants and MBB-battery devices go on to set icon or assistant
        // state. All other devices get the normal switch icon, alpha and text layout.
        hideBatteryLayouts();
        if (deviceCardEntity.getDeviceSwitchType() == 1
                || deviceCardEntity.getDeviceSwitchType() == 9) {
            LogUtil.info(LOG_TAG6, "updateDeviceCard health device");
            setIconVisible(deviceCardEntity);
        } else if (ProfileSdkUtil.isPcAssistantDevice(deviceCardEntity.getDeviceType())) {
            LogUtil.info(LOG_TAG6, "updateDeviceCard isPcAssistantDevice");
            setAssistantInfo(deviceCardEntity);
        } else if (DeviceUtil.isShowMbbBattery(deviceCardEntity)) {
            LogUtil.info(LOG_TAG6, "updateDeviceCard ShowMbbBattery");
            setIconVisible(deviceCardEntity);
        } else {
            LogUtil.info(LOG_TAG6, "updateDeviceCard normal device");
            setSwitchIcon(deviceCardEntity);
            setBackgroundAlpha(deviceCardEntity);
            setTextViewLayout(deviceCardEntity);
        }
    }

    @Override
    public void bindHeadsetBatteryItems(HiPlayDeviceCardEntity deviceCardEntity, LinearLayout headsetItem, int[] powers,
                                        int[] powerStates) {
        // Any null argument leaves the headset layout unchanged and hidden state untouched.
        if (deviceCardEntity == null) {
            return;
        }
        if (headsetItem == null) {
            return;
        }
        if (powers == null) {
            return;
        }
        if (powerStates == null) {
            return;
        }
        LogUtil.info(LOG_TAG6,
                "setHeadsetBatteryDisplay: battery info length: ", powers.length, ", charge state length: ", powerStates.length);
        headsetItem.setVisibility(VISIBLE);
        LinearLayout leftPowerItem = headsetItem.findViewById(R.id.headset_power_item_left);
        LinearLayout rightPowerItem = headsetItem.findViewById(R.id.headset_power_item_right);
        boolean isThreeItem = true;
        // With at least four entries in both arrays, index 3 fills the left slot with a single
        // earbud icon, the right slot is hidden and the case is bound from index 2. Otherwise left
        // uses index 0 and right uses index 1, so both arrays need at least two entries. For
        // example, powers of length 3 use indices 0 and 1, hide the case and ignore index 2.
        if (powers.length >= 4 && powerStates.length >= 4) {
            isThreeItem = false;
            // The product id picks the watch-style icon set for the combined earbud slot and for
            // the case slot.
            boolean isSagaWatch = DeviceCardStatusProcess.isSagaWatch(deviceCardEntity.getProductId());
            bindBatteryItem(deviceCardEntity, leftPowerItem, powers[3], powerStates[3],
                    isSagaWatch ? R.drawable.ic_device_earphone_saga_filled : R.drawable.ic_device_earphone_half_into_filled);
            rightPowerItem.setVisibility(GONE);
        } else {
            bindBatteryItem(deviceCardEntity, leftPowerItem, powers[0], powerStates[0], R.drawable.device_battery_earphone_left);
            bindBatteryItem(deviceCardEntity, rightPowerItem, powers[1], powerStates[1], R.drawable.device_battery_earphone_right);
            rightPowerItem.setVisibility(VISIBLE);
        }
        LinearLayout caseItem = headsetPowerLayout.findViewById(R.id.headset_power_item_box);
        if (isThreeItem) {
            caseItem.setVisibility(View.GONE);
        } else {
            caseItem.setVisibility(View.VISIBLE);
            boolean isSagaWatch = DeviceCardStatusProcess.isSagaWatch(deviceCardEntity.getProductId());
            bindBatteryItem(deviceCardEntity, caseItem, powers[2], powerStates[2],
                    isSagaWatch ? R.drawable.hwic_device_watch_filled : R.drawable.hwic_device_16643_case);
        }
    }

    public final void resetSwitchIcon() {
        // Stops the loading animation and brings back the device icon, undoing
        // setSwitchIconLoading.
        quickMenuView.stop();
        deviceIcon.setVisibility(VISIBLE);
    }

    public final void resetSwitchIconDelayed() {
        // handleControlResult is reached from the AIDL callback, which runs on a binder thread.
        // The view reset is therefore posted to this view's UI thread instead of run directly.
        post(() -> resetSwitchIcon());
    }

    public final void handleControlResult(int code, String message) {
        // Codes 10002, 10004 and 10007 show the expired-information toast, and any other code that
        // isErrorCode accepts shows the generic failure toast. Code 150 shows the service's own
        // message only if isErrorCode(150) is false and the message is non-empty. Any remaining
        // code is logged as success, and the loading animation is not reset here.
        if (code == 10002 || code == 10004 || code == 10007) {
            ToastUtil.showToast(R.string.hiplay_third_information_expired_toast);
            resetSwitchIconDelayed();
        } else if (isErrorCode(code)) {
            ToastUtil.showToast(R.string.device_control_fail);
            resetSwitchIconDelayed();
        } else if (code == 150 && !TextUtils.isEmpty(message)) {
            LogUtil.info(LOG_TAG6, "quickControl:show toast");
            ToastUtil.showToast(message);
            resetSwitchIconDelayed();
        } else {
            LogUtil.info(LOG_TAG6, "control ok");
        }
    }

    public final void performSwitchLayoutClick() {
        // Checks run in order: item present, network available, device online, quick menu
        // supported, service available. Each failure returns before the loading animation starts,
        // and some also show a toast.
        if (dataItem == null || dataItem.getDeviceItem() == null) {
            LogUtil.warn(LOG_TAG6, "doSwitchLayoutClickAction data mItem is null.");
            return;
        }
        if (!NetworkMgrInSysUi.isNetworkAvailable(hostContext)) {
            ToastUtil.showToast(R.string.hiplay_no_network);
            return;
        }
        HiPlayDeviceCardEntity deviceCardEntity = dataItem.getDeviceItem();
        LogUtil.info(LOG_TAG6, "doSwitchLayoutClickAction deviceCardEntity");
        if (deviceCardEntity == null) {
            LogUtil.warn(LOG_TAG6, "doSwitchLayoutClickAction deviceCardEntity is null");
            return;
        }
        if (!deviceCardEntity.isOnline()) {
            ToastUtil.showToast(R.string.hiplay_device_offline_toast);
            return;
        }
        boolean isSwitchSupportQuickMenu = DeviceUtil.isSwitchSupportQuickMenu(deviceCardEntity);
        if (!isSwitchSupportQuickMenu) {
            LogUtil.info(LOG_TAG6, "doSwitchLayoutClickAction switch not support quick menu.");
            return;
        }
        // The service is fetched from ControlCenterManager on each click rather than cached, so a
        // null here only aborts this one click.
        IIotService iService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iService == null) {
            LogUtil.warn(LOG_TAG6, "IIotService is null.");
            return;
        }
        LogUtil.info(LOG_TAG6, "doSwitchLayoutClickAction start control device");
        String deviceId = deviceCardEntity.getDeviceId();
        // Loading starts before the remote call, so both the callback's reset and the
        // RemoteException reset have an animation to stop.
        setSwitchIconLoading(deviceCardEntity);
        try {
            // The command name and device id are all the service receives. The outcome arrives
            // asynchronously through onResult and goes to handleControlResult.
            iService.quickControl("quickControlDevice", deviceId, new ICommCallback.Stub() {
                @Override
                public void onResult(String taskId, int resultCode, String resultName, String resultDescription)
                        throws RemoteException {
                    LogUtil.info(getLogTag(), "doSwitchLayoutClickAction control device code: " + resultCode);
                    notifyControlResult(HarmonyNextDeviceCardView.this, resultCode, resultDescription);
                }
            });
        } catch (RemoteException e) {
            LogUtil.error(LOG_TAG6, "doSwitchLayoutClickAction get RemoteException,IoTService abnoraml.");
            // This handler runs on the calling thread, so the icon is reset directly rather than
            // posted.
            resetSwitchIcon();
        }
    }

    public static String getLogTag() {
        return LOG_TAG6;
    }

    public static void notifyControlResult(HarmonyNextDeviceCardView harmonyNextDeviceCardView, int resultCode, String resultDescription) {
        harmonyNextDeviceCardView.handleControlResult(resultCode, resultDescription);
    }

    public static Context getCardContext(HarmonyNextDeviceCardView harmonyNextDeviceCardView) {
        return harmonyNextDeviceCardView.hostContext;
    }

    public final void enableFusionEffect2(View view, boolean hasStatus, Drawable gradientDrawable) {
        // The fusion effect applies only when light-up is enabled and the view is a
        // LightUpRelativeLayout. Other views are silently skipped.
        if (LightUpUtil.isLightSwitchOff()) {
            return;
        }
        if (view instanceof LightUpRelativeLayout) {
            LightUpRelativeLayout lightUpRelativeLayout = (LightUpRelativeLayout) view;
            lightUpRelativeLayout.enableFusionEffect(hasStatus, gradientDrawable);
        }
    }

    public static Context getItemContext(HarmonyNextDeviceCardView harmonyNextDeviceCardView) {
        return harmonyNextDeviceCardView.hostContext;
    }

    public final void updateIconClickable() {
        if (deviceIconLayout == null) {
            return;
        }
        // The icon is made non-clickable when there is no item or entity, the device lacks
        // quick-menu support, or it is offline. Otherwise the quick-control click listener is
        // attached, and setOnClickListener also makes the view clickable.
        if (dataItem == null
                || dataItem.getDeviceItem() == null
                || !DeviceUtil.isSwitchSupportQuickMenu(dataItem.getDeviceItem())
                || !dataItem.getDeviceItem().isOnline()) {
            LogUtil.info(LOG_TAG6, "set icon clickable false");
            deviceIconLayout.setClickable(false);
        } else {
            deviceIconLayout.setOnClickListener((view) -> {
                onSwitchLayoutClick(view);
            });
        }
    }

    @Override
    public void exchange2Another(ListDataItem item) {
        if (item == null) {
            LogUtil.warn(LOG_TAG6, "exchange2Another, item is null");
            return;
        }
        LogUtil.info(LOG_TAG6, "nex exchange2Another curType=", type, " curDeviceId=", LogUtil.fuzzy(deviceId), " curScenarioId=",
                LogUtil.fuzzy(sceneId), "dataItem=", item);
        if (DeviceUtil.isSceneListDataItem(item) && item.getSceneItem() != null) {
            if (TextUtils.equals(item.getSceneItem().getScenarioId(), sceneId)) {
                LogUtil.info(LOG_TAG6, "scene card same update");
                updateCard(item);
            } else {
                initViews(item);
                initDeviceView(item);
                LogUtil.info(LOG_TAG6, "scene card create new view");
            }
        }
        // The scene and device checks are independent ifs, so an item is matched by whichever of
        // the two type checks accepts it.
        if (DeviceUtil.isDeviceListDataItem(item) && item.getDeviceItem() != null) {
            if (TextUtils.equals(item.getDeviceItem().getDeviceId(), deviceId)) {
                updateCard(item);
                LogUtil.info(LOG_TAG6, "device card same update");
            } else {
                initViews(item);
                initDeviceView(item);
                LogUtil.info(LOG_TAG6, "device card create new view");
            }
        }
    }

    @Override
    public void updateSceneCard(ListDataItem listDataItem) {
        // The parent's scene update runs first, and the delete area is hidden afterwards for the
        // scene card as well.
        super.updateSceneCard(listDataItem);
        if (!isDeleteDisabled()) {
            hideDelete();
        }
    }

    /**
     * Expects a non-null entity; updateDeviceCard checks this before calling. Clickability is
     * refreshed first because the online state or quick-menu support may have changed.
     */
    public final void bindDeviceInfo(HiPlayDeviceCardEntity deviceCardEntity) {
        updateIconClickable();
        deviceNameText.setText(deviceCardEntity.getDeviceName());
        deviceNameText.setTextColor(getDeviceNameColor(deviceCardEntity));
        // The room and status lines are shown only when their text is non-empty, otherwise they
        // collapse with GONE.
        if (!TextUtils.isEmpty(deviceCardEntity.getDeviceRoom())) {
            roomNameText.setVisibility(VISIBLE);
            roomNameText.setText(deviceCardEntity.getDeviceRoom());
            roomNameText.setTextColor(getDeviceStatusColor(deviceCardEntity));
        } else {
            roomNameText.setVisibility(GONE);
        }
        shareIcon.setVisibility(GONE);
        deviceIcon.setVisibility(VISIBLE);
        deviceIcon.setAlpha(1F);
        if (!TextUtils.isEmpty(deviceCardEntity.getStatus())) {
            deviceStatusText.setVisibility(VISIBLE);
            deviceStatusText.setText(deviceCardEntity.getStatus());
            deviceStatusText.setTextColor(getDeviceStatusColor(deviceCardEntity));
        } else {
            deviceStatusText.setVisibility(GONE);
        }
        updateDeviceOrSceneImage(deviceCardEntity.getIconUrl(), null);
        if (spaceTabText != null) {
            spaceTabText.setVisibility(GONE);
        }
        // The icon background is cleared except for switch types 5 and 2, whose backgrounds are
        // kept. setSwitchIcon and the other branches repaint it later when needed.
        if (deviceCardEntity.getDeviceSwitchType() != 5
                && deviceCardEntity.getDeviceSwitchType() != 2) {
            deviceIconLayout.setBackground(null);
        }
        if (!isDeleteDisabled()) {
            hideDelete();
        }
    }

    public final void onCardClick(ListDataItem mItem, View view) {
        // Card taps are handled by handleCardClick with the item that was captured when the
        // listener was bound.
        handleCardClick(mItem);
    }

    @Override
    public void bindCardClick(ListDataItem listDataItem) {
        View cardView = getCardClickView();
        if (cardView == null) {
            LogUtil.warn(LOG_TAG6, "viewClick the layout is null");
            return;
        }
        // The lambda captures listDataItem at bind time, so the card has to be rebound whenever
        // its item changes; initDeviceView does this on every call.
        cardView.setOnClickListener(view -> onCardClick(listDataItem, view));
    }
}
