/*
 * Drives one card of a control-centre list in its watch layout, showing either a device or a
 * scene. The constructor and initDeviceView store the list item and wire the listeners. A tap on
 * the switch icon first plays a card-shrink animation. When that starts, a quick-menu animation
 * starts, and when that one starts, handleSwitchClick sends a quickControl request to the IoT
 * service. The binder callback posts failure marks back to the view and raises a toast. A scene
 * tap runs executeScene, which shows a result text for TIP_RESET_DELAY_MS before the scene name
 * returns. The rest overrides BaseCardView colour, drawable and layout hooks, keyed by the switch
 * type and data type numbers that the base also uses.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
import com.huawei.hilink.framework.controlcenter.util.ToastUtil;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.manager.NetworkMgrInSysUi;
import com.huawei.hilink.framework.plugin.systemui.IIotService;
import com.huawei.hilink.framework.plugin.ui.adapter.RecycleItemAnimation;
import com.huawei.hilink.framework.plugin.util.GuiUtil;
import com.huawei.hilink.framework.plugin.util.LoadImageUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.core.graphics.ColorUtils;
import androidx.core.content.ContextCompat;
import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;
import unnamed.StringResFormatter;

/**
 * Watch card view
 */
public class WatchDeviceView extends BaseCardView {

    public static final float OFFLINE_DEVICE_ICON_ALPHA_WATCH = 0.38f;

    public static final String LOG_TAG = "IotPlayWDV";

    public static final String SMART_HOME = "com.huawei.smarthome";

    public static final String SUB_PRODUCT_ID_KEY = "subProductId";

    public static final String FROM_SYSTEM_UI_KEY = "fromSystemUi";

    /**
     * Minimum gap passed to ClickUtil.isFastDoubleClick both in the card-body listener and in
     * onCardListTapEnd, so a second tap inside 800 ms is dropped.
     */
    public static final int CLICK_INTERVAL_MS = 800;

    public static final int SETTLE_DELAY_MS = 850;

    public static final long TIMEOUT_MS = 10000;

    /**
     * How long the scene result text stays visible before hideAndShowText swaps the scene name
     * back in.
     */
    public static final long TIP_RESET_DELAY_MS = 2000;

    /**
     * Scale factor handed to RecycleItemAnimation.clickQuickMenuAnimation for the switch icon
     * press effect.
     */
    public static final float CLICK_SCALE = 0.15f;

    public static final int INITIAL_CAPACITY = 6;

    /**
     * Pending callbacks keyed by device id; cancelPendingRunnable removes the stored runnable from
     * the view's queue and drops its entry whenever the card is bound to a device item.
     */
    public Map<String, Runnable> runnableMap = new ConcurrentHashMap<>(INITIAL_CAPACITY);

    /**
     * constructor
     *
     * @param context  context
     * @param systemUiContext system ui context
     * @param listItem list item
     */
    public WatchDeviceView(Context context, Context systemUiContext, ListDataItem listItem) {
        super(context, systemUiContext, listItem);
        // The base constructor runs first; initDeviceView then stores the same item as dataItem,
        // cancels any pending runnable for its device and wires the click listeners.
        initDeviceView(listItem);
    }

    /**
     * Sends the "quickControlAncDevice" request for the bound device, addressed by its MAC rather
     * than by the device id that handleSwitchClick uses; it is reached from onCardListTapEnd after
     * the tap animation, and the result is only logged.
     */
    private void controlAncDevice() {
        HiPlayDeviceCardEntity deviceCardEntity = dataItem.getDeviceItem();
        // Only switch type 2 takes this path; every other type returns without logging or any
        // feedback to the user.
        if (deviceCardEntity.getDeviceSwitchType() != 2) {
            return;
        }
        String deviceAddress = deviceCardEntity.getMac();
        if (TextUtils.isEmpty(deviceAddress)) {
            LogUtil.warn(LOG_TAG, "Control anc with an empty deviceAddress.");
            return;
        }

        // With no bound IoT service the tap is silently ignored; no toast is shown here, unlike
        // handleSwitchClick.
        IIotService iotService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iotService == null) {
            return;
        }
        try {
            iotService.quickControl("quickControlAncDevice", deviceAddress, new ICommCallback.Stub() {
                @Override
                public void onResult(String mac, int errCode, String eventId, String message) {
                    LogUtil.info(LOG_TAG, "control anc device errCode is ", errCode);
                }
            });
        } catch (RemoteException exception) {
            LogUtil.error(LOG_TAG, "ancClick RemoteException");
        }
    }

    /**
     * Used for data types 6 and 7: the click only plays the card tap animation, and the device
     * request is sent later from onCardListTapEnd once that animation ends.
     */
    private void bindAnimatedClick(QuickMenuView menuView) {
        if (menuView == null) {
            return;
        }
        // The listener ignores the clicked view's identity; the animation always runs on the card
        // list layout.
        menuView.setOnClickListener(view -> playCardTapAnimation(view));
    }

    /**
     * Device items only go through checkEntity, which checks the entity and viewContext, so the
     * card body sends no control request. Scene items (data type 0) start the sprite loading
     * animation first and then execute the scene, so feedback appears before the result arrives.
     */
    private void handleCardClick() {
        if (DeviceUtil.isDeviceListDataItem(dataItem)) {
            checkEntity(dataItem.getDeviceItem());
        } else if (dataItem.getDataType() == 0) {
            SpriteAnimationView spriteAnimationView = getSceneIcon();
            LogUtil.info(LOG_TAG, "view is null?", spriteAnimationView == null);
            if (spriteAnimationView != null) {
                spriteAnimationView.start(true);
            }
            executeScene(dataItem.getSceneItem());
        }
    }

    /**
     * Switch types 1, 2 and 5 count as switchable; the card-body listener lets these through even
     * without network. For example, a type 3 device tapped while offline gets the no-network toast
     * instead.
     */
    private boolean isSwitchableType(ListDataItem listDataItem) {
        if (listDataItem != null && listDataItem.getDeviceItem() != null) {
            int type = listDataItem.getDeviceItem().getDeviceSwitchType();
            return type == 2 || type == 1 || type == 5;
        }
        return false;
    }

    /**
     * Run through post() from handleControlResult, so fail() executes on the view's thread and not
     * on the binder callback thread.
     */
    private static void markMenuFailed(QuickMenuView menuView) {
        menuView.fail();
    }

    private static void markMenuFailedAgain(QuickMenuView menuView) {
        menuView.fail();
    }

    /**
     * Used as the delayed reset after a scene result: the status text hides and the name text
     * shows again.
     */
    public static void hideAndShowText(TextView hideView, TextView showView) {
        hideView.setVisibility(View.GONE);
        showView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false for a null entity; otherwise the answer depends only on whether viewContext is
     * set.
     */
    private boolean checkEntity(HiPlayDeviceCardEntity deviceCardEntity) {
        if (deviceCardEntity == null) {
            return false;
        }
        return hasContext(deviceCardEntity);
    }

    /**
     * Precondition: the entity is non-null, since its device id is read directly. If no runnable
     * was stored for that id, get returns null and that null is what reaches removeCallbacks; the
     * remove call then does nothing.
     */
    private void cancelPendingRunnable(HiPlayDeviceCardEntity deviceCardEntity) {
        LogUtil.info(LOG_TAG, "mRunnableMap.get(holder) is null:", runnableMap.get(deviceCardEntity.getDeviceId()) == null);
        removeCallbacks(runnableMap.get(deviceCardEntity.getDeviceId()));
        runnableMap.remove(deviceCardEntity.getDeviceId());
    }

    /**
     * Called from the binder callback, so the status update is posted to the view's thread. The
     * scene item is re-checked when the runnable runs, because exchange2Another may have rebound
     * the card in between. The views themselves are captured before posting.
     */
    private void showSceneExecuteResult(int controlResult) {
        TextView statusTextView = getSceneStatus();
        TextView nameTextView = getSceneName();
        if (statusTextView == null) {
            return;
        }
        post(() -> {
            if (dataItem != null && dataItem.getSceneItem() != null) {
                showSceneStatus(nameTextView, statusTextView, controlResult);
            }
        });
    }

    /**
     * Checks run in a fixed order: network, bound item, online state, service. Each failing check
     * returns before any request is sent, with a toast only for the network and offline cases. The
     * request is addressed by device id, and its result flows into handleControlResult.
     */
    private void handleSwitchClick(QuickMenuView switchIcon) {
        boolean networkAvailable = NetworkMgrInSysUi.isNetworkAvailable(viewContext);
        if (!networkAvailable) {
            // Block device operations when there is no network.
            ToastUtil.showToast(R.string.hiplay_no_network);
            return;
        }

        if (dataItem == null || dataItem.getDeviceItem() == null) {
            LogUtil.warn(LOG_TAG, "data mItem is null.");
            return;
        }

        HiPlayDeviceCardEntity deviceCardEntity = dataItem.getDeviceItem();
        if (deviceCardEntity == null) {
            LogUtil.warn(LOG_TAG, "switchClick deviceCardEntity is null");
            return;
        }

        if (!deviceCardEntity.isOnline()) {
            ToastUtil.showToast(R.string.hiplay_device_offline_toast);
            return;
        }

        IIotService iotService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iotService == null) {
            LogUtil.warn(LOG_TAG, "IIotService is null.");
            return;
        }

        String deviceAddress = deviceCardEntity.getDeviceId();
        int watchType = deviceCardEntity.getDeviceSwitchType();
        // Only switch type 3 gets the entity attached and its progress animation started, so only
        // that type has an animation for handleControlResult or the RemoteException path to mark
        // as failed.
        if (watchType == 3) {
            switchIcon.setDeviceCardEntity(deviceCardEntity);
            switchIcon.start();
        }
        try {
            iotService.quickControl("quickControlDevice", deviceAddress, new ICommCallback.Stub() {
                @Override
                public void onResult(String mac, int errCode, String eventId, String message) {
                    // Runs on a binder thread; handleControlResult posts the icon updates back to
                    // the view.
                    handleControlResult(errCode, switchIcon);
                }
            });
        } catch (RemoteException exception) {
            LogUtil.warn(LOG_TAG, "watch switchClick get RemoteException,IoTService abnoraml.");
            // A failed remote call ends the progress animation for type 3 right away, since no
            // callback will ever arrive.
            if (watchType == 3) {
                switchIcon.fail();
            }
        }
    }

    /**
     * Clicks are dropped while getIsSpritePay reports true or before the icon holds a device
     * entity. Two animations are nested: the card shrink starts the quick-menu press, and the
     * start of the press calls handleSwitchClick. The request therefore goes out as soon as the
     * inner animation begins, and each onAnimationEnd resets its own view's scale to 1.
     */
    private void bindSwitchClick(QuickMenuView switchIcon) {
        if (switchIcon == null) {
            return;
        }
        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataItem == null || switchIcon.getIsSpritePay()) {
                    return;
                }
                if (switchIcon.getDeviceCardEntity() == null) {
                    LogUtil.warn(LOG_TAG, "switchIcon.getDeviceCardEntity() is null");
                    return;
                }
                RecycleItemAnimation.singleTapUpDeviceCardAnimation(
                        getCardListLayout(), new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                getCardListLayout().setScaleX(1F);
                                getCardListLayout().setScaleY(1F);
                            }

                            @Override
                            public void onAnimationStart(Animator animator) {
                                super.onAnimationStart(animator);
                                RecycleItemAnimation.clickQuickMenuAnimation(
                                    getCardClickView(), switchIcon, CLICK_SCALE, new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            super.onAnimationEnd(animator);
                                            switchIcon.setScaleX(1F);
                                            switchIcon.setScaleY(1F);
                                        }

                                        @Override
                                        public void onAnimationStart(Animator animator) {
                                            super.onAnimationStart(animator);
                                            handleSwitchClick(switchIcon);
                                        }
                                    });
                            }
                        });
            }
        });
    }

    /**
     * Main card body click behavior.
     * <p>
     * Scene cards execute the scene and immediately show the loading animation.
     */
    private void bindCardClick(ListDataItem listItem) {
        // Without a click view nothing is bound, so the card body stays inert for this item.
        View view = getCardClickView();
        if (view == null) {
            LogUtil.warn(LOG_TAG, "the layout is null");
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Network state is read and logged before the double-click filter, but it only
                // matters after the filter passes.
                boolean networkAvailable = NetworkMgrInSysUi.isNetworkAvailable(viewContext);
                LogUtil.info(LOG_TAG, "the network available is ", networkAvailable);
                boolean isFastDoubleClick = ClickUtil.isFastDoubleClick(CLICK_INTERVAL_MS);
                if (isFastDoubleClick) {
                    return;
                }
                // The network gate applies to scenes and non-switchable devices only; switchable
                // types fall through to handleCardClick even when there is no network.
                if (!networkAvailable && !isSwitchableType(dataItem)) {
                    ToastUtil.showToast(R.string.hiplay_no_network);
                    return;
                }

                handleCardClick();
            }
        });
    }

    /**
     * End of the tap animation started by playCardTapAnimation. The scale is restored first so the
     * card never stays shrunk, even when the double-tap filter then drops the action.
     */
    public final void onCardListTapEnd() {
        getCardListLayout().setScaleX(1F);
        getCardListLayout().setScaleY(1F);
        boolean isFastDoubleClick = ClickUtil.isFastDoubleClick(CLICK_INTERVAL_MS);
        if (isFastDoubleClick) {
            return;
        }
        controlAncDevice();
    }

    /**
     * The scenario id takes the place of the device address in the quickControl call, and the
     * callback's errCode goes straight to showSceneExecuteResult.
     */
    public final void executeScene(CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        IIotService iotService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iotService == null) {
            LogUtil.warn(LOG_TAG, "IIotService is null.");
            return;
        }
        try {
            iotService.quickControl("executeScene", cardInfo.getScenarioId(), new ICommCallback.Stub() {
                @Override
                public void onResult(String scenarioId, int errCode, String eventId, String message) {
                    showSceneExecuteResult(errCode);
                }
            });
        } catch (RemoteException exception) {
            LogUtil.warn(LOG_TAG, "switchClick get RemoteException,IoTService abnoraml.");
            // A failed remote call is shown as a failed execution; any non-zero code, here -1,
            // selects the failure text and colour.
            showSceneExecuteResult(-1);
        }
    }

    /**
     * The result depends only on viewContext being non-null; the entity argument does not affect
     * it.
     */
    public final boolean hasContext(HiPlayDeviceCardEntity deviceCardEntity) {
        if (viewContext == null) {
            return false;
        }
        return true;
    }

    /**
     * The view argument is not used; the animation always targets getCardListLayout(), and its end
     * callback runs onCardListTapEnd.
     */
    public final void playCardTapAnimation(View view) {
        RecycleItemAnimation.singleTapUpDeviceCardAnimation(
                getCardListLayout(), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        onCardListTapEnd();
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                    }
                });
    }

    /**
     * Precondition: dataItem holds a scene item, which the caller checks inside its posted
     * runnable. A result of 0 selects the executed text and inverse primary colour; any other
     * value, for example -1 from a RemoteException, selects the failure text and fail colour. The
     * spoken text starts from the scene title and ", " with the scene voice tip, and the result
     * string is added on top. It is announced on the click view, and the name returns after
     * TIP_RESET_DELAY_MS.
     */
    public final void showSceneStatus(TextView sceneName, TextView sceneStatus, int controlResult) {
        sceneName.setVisibility(View.GONE);
        sceneStatus.setVisibility(View.VISIBLE);
        String voiceText = StringResFormatter.appendResString(
            viewContext, R.string.hiplay_scene_voice_tip, new StringBuilder()
                .append(dataItem.getSceneItem().getTitle())
                .append(", "));
        if (controlResult == 0) {
            sceneStatus.setText(R.string.hiplay_ifttt_status_executed);
            sceneStatus.setTextColor(ContextCompat.getColor(viewContext, R.color.emui_primary_inverse));
            voiceText = StringResFormatter.appendResString(
                viewContext, R.string.hiplay_ifttt_status_executed, new StringBuilder().append(voiceText));
        } else {
            sceneStatus.setText(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
            sceneStatus.setTextColor(ContextCompat.getColor(viewContext, R.color.home_scenes_status_fail));
            voiceText = StringResFormatter.appendResString(
                viewContext, R.string.hiplay_scenemgr_ui_sdk_executed_fail, new StringBuilder().append(voiceText));
        }
        View clickView = getCardClickView();
        if (clickView != null) {
            clickView.announceForAccessibility(voiceText);
        }
        postDelayed(() -> hideAndShowText(sceneStatus, sceneName), TIP_RESET_DELAY_MS);
    }

    /**
     * Scene and device checks are independent. For either kind, a different id than the one
     * currently shown triggers a full initViews; the same id only triggers updateCard. Only the
     * device branch also re-runs initDeviceView to rebind the listeners and the content
     * description.
     */
    public void exchange2Another(ListDataItem listDataItem) {
        if (listDataItem == null) {
            LogUtil.warn(LOG_TAG, "exchange2Another, item is null");
            return;
        }
        if (DeviceUtil.isSceneListDataItem(listDataItem)) {
            if (listDataItem.getSceneItem() != null) {
                if (!TextUtils.equals(listDataItem.getSceneItem().getScenarioId(), sceneId)) {
                    initViews(listDataItem);
                } else {
                    updateCard(listDataItem);
                }
            }
        }
        if (DeviceUtil.isDeviceListDataItem(listDataItem)) {
            if (listDataItem.getDeviceItem() != null) {
                if (!TextUtils.equals(listDataItem.getDeviceItem().getDeviceId(), deviceId)) {
                    initViews(listDataItem);
                    initDeviceView(listDataItem);
                } else {
                    updateCard(listDataItem);
                }
            }
        }
    }

    /**
     * The tint is always the inverse primary colour and is applied to the sceneIcon field; the
     * loaded drawable passed in is not consulted.
     */
    public final void applySpriteColor(Drawable drawable) {
        if (sceneIcon != null) {
            sceneIcon.setDrawableColor(viewContext.getColor(R.color.emui_primary_inverse));
        }
    }

    /**
     * Device cards report their device id; every other card reports the scene id.
     */
    public String getDeviceId() {
        return DeviceUtil.isDeviceListDataItem(dataItem) ? deviceId : sceneId;
    }

    /**
     * A null entity and switch types 0, 1, 2 and 5 always use the inverse primary colour. Other
     * types use the tertiary colour only while offline; for example, an offline type 3 device gets
     * the tertiary colour and an online one gets the primary colour.
     */
    @Override
    public int getDeviceNameColor(HiPlayDeviceCardEntity deviceCardEntity) {
        if (deviceCardEntity == null) {
            return GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                android.R.attr.textColorPrimaryInverse);
        }
        int type = deviceCardEntity.getDeviceSwitchType();
        if (type == 5 || type == 2 || type == 1 || type == 0) {
            return GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                android.R.attr.textColorPrimaryInverse);
        }
        if (!deviceCardEntity.isOnline()) {
            return GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                android.R.attr.textColorTertiaryInverse);
        }
        return GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
            android.R.attr.textColorPrimaryInverse);
    }

    /**
     * A PC assistant device whose status string equals "1" is dimmed like an offline device.
     * Offline devices of any switch type except 0 are dimmed as well; everything else uses the
     * secondary inverse colour.
     */
    @Override
    public int getDeviceStatusColor(@NonNull HiPlayDeviceCardEntity deviceCardEntity) {
        if (ProfileSdkUtil.isPcAssistantDevice(deviceCardEntity.getDeviceType())
            && TextUtils.equals(deviceCardEntity.getStatus(), "1")) {
            return GuiUtil.getThemeColor(context, android.R.attr.textColorTertiaryInverse);
        }
        if (!deviceCardEntity.isOnline() && deviceCardEntity.getDeviceSwitchType() != 0) {
            return GuiUtil.getThemeColor(context, android.R.attr.textColorTertiaryInverse);
        }
        return GuiUtil.getThemeColor(context, android.R.attr.textColorSecondaryInverse);
    }

    @Override
    public int getHeadsetBatteryItemColor(HiPlayDeviceCardEntity deviceCardEntity) {
        return GuiUtil.getThemeColor(context, android.R.attr.textColorSecondaryInverse);
    }

    @Override
    public int getSceneNameColor(@NonNull CardInfo sceneInfo) {
        return GuiUtil.getThemeColor(context, android.R.attr.textColorSecondaryInverse);
    }

    /**
     * Success uses the theme's secondary inverse colour, while failure uses the app's fail colour
     * resolved from viewContext.
     */
    @Override
    public int getSceneStatusColor(boolean controlResult) {
        if (controlResult) {
            return GuiUtil.getThemeColor(context, android.R.attr.textColorSecondaryInverse);
        }
        return ContextCompat.getColor(viewContext, R.color.home_scenes_status_fail);
    }

    @Override
    public int getSwitchBackgroundIcon(boolean deviceOnOffStatus) {
        if (deviceOnOffStatus) {
            return R.drawable.open_button_background;
        }
        return R.drawable.close_button_background_watch;
    }

    @Override
    public int getSwitchIcon(boolean deviceOnOffStatus) {
        if (deviceOnOffStatus) {
            return R.drawable.smarthome_device_switch_on;
        }
        return R.drawable.smarthome_device_switch_off;
    }

    /**
     * Colours come from the framework resource ids below; they are used as given.
     */
    @Override
    public int getSwitchIconBackgroundColor(boolean deviceOnOffStatus) {
        Context context = this.context;
        // System framework color resources
        if (deviceOnOffStatus) {
            return context.getColor(33882618);
        }
        // The off state reuses a framework colour at alpha 25 out of 255, roughly 10% opacity.
        return ColorUtils.setAlphaComponent(context.getColor(33882488), 25);
    }

    /**
     * Codes 10002, 10004 and 10007 give the expired-information toast; other codes that
     * isErrorCode accepts give the generic control-failure toast; anything else is logged as
     * success. In both failure branches, fail() is posted to the view while the toast is requested
     * directly from the callback thread.
     */
    public final void handleControlResult(int errCode, QuickMenuView switchIcon) {
        if (errCode == 10002 || errCode == 10004 || errCode == 10007) {
            post(() -> markMenuFailed(switchIcon));
            ToastUtil.showToast(R.string.hiplay_third_information_expired_toast);
        } else if (isErrorCode(errCode)) {
            post(() -> markMenuFailedAgain(switchIcon));
            ToastUtil.showToast(R.string.device_control_fail);
        } else {
            LogUtil.info(LOG_TAG, "control ok");
        }
    }

    /**
     * Initialize the watch card.
     * <p>
     * This method binds the switch and card click actions and updates the content description.
     */
    public void initDeviceView(ListDataItem listItem) {
        // Order: store the item, cancel any pending runnable for its device, hide the delete
        // control, and bind the switch icon by data type (6 and 7 get the tap animation, all
        // others the switch control). Then bind the card body and refresh the content description.
        // A null item leaves the previous bindings in place.
        if (listItem == null) {
            return;
        }
        this.dataItem = listItem;
        if (listItem.getDeviceItem() != null) {
            cancelPendingRunnable(listItem.getDeviceItem());
        }
        LogUtil.info(LOG_TAG, "initDeviceView start");
        hideDelete();
        QuickMenuView switchIcon = getSwitchIcon();

        if (listItem.getDataType() == 6 || listItem.getDataType() == 7) {
            bindAnimatedClick(switchIcon);
        } else {
            bindSwitchClick(switchIcon);
        }

        // The data type is read again here and passed to onDataItemChanged, which picks the
        // content description from it.
        int type = listItem.getDataType();
        bindCardClick(listItem);
        onDataItemChanged(type, listItem);
        LogUtil.info(LOG_TAG, "initDeviceView finish");
    }

    @Override
    public void quickMenuSetVisibility(int visibility) {
        // The base hides or shows its own quick menu; the watch layout's quickSwitchLayout must
        // follow the same visibility.
        super.quickMenuSetVisibility(visibility);
        if (quickSwitchLayout != null) {
            quickSwitchLayout.setVisibility(visibility);
        }
    }

    @Override
    public void refreshCard(ListDataItem listDataItem) {
        if (listDataItem == null) {
            return;
        }
        super.refreshCard(listDataItem);
        // Data types 2 and 4 keep the base refresh only; all other types also get the blurred card
        // background.
        if (listDataItem.getDataType() == 2
            || listDataItem.getDataType() == 4) {
            return;
        }
        BitmapProcess.blurCard(advanceCardView);
    }

    @Override
    public void setBackgroundAlpha(HiPlayDeviceCardEntity deviceCardEntity) {
        if (deviceCardEntity == null) {
            return;
        }
        // Switch type 0 is never dimmed, even while offline. Other offline devices get the icon
        // and quick menu at half alpha, and the text colour depends on whether the environment
        // reports a watch. Coming back online restores alpha 1 but leaves the text colours as they
        // are.
        if (!deviceCardEntity.isOnline()
            && deviceCardEntity.getDeviceSwitchType() != 0) {
            deviceIcon.setAlpha(0.5F);
            quickMenuView.setAlpha(0.5F);
            //设置离线时状态字体颜色
            deviceStatusText.setTextColor(
                GuiUtil.getThemeColor(
                    ControlCenterManager.getInstance().getSystemUiContext(),
                    DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse
                        : android.R.attr.textColorTertiary));
            //设置离线时房间名称字体颜色
            roomNameText.setTextColor(
                GuiUtil.getThemeColor(
                    ControlCenterManager.getInstance().getSystemUiContext(),
                    DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse
                        : android.R.attr.textColorTertiary));
        } else {
            deviceIcon.setAlpha(1.0F);
            quickMenuView.setAlpha(1.0F);
        }
    }

    @Override
    public void setDeviceStatusDisconnectedText(TextView view) {
        if (view == null) {
            return;
        }
        // Watch cards replace the base disconnected text with the watch-specific not-connected
        // string.
        view.setText(R.string.watch_not_connected);
    }

    @Override
    public void setViewType() {
        // Data types 1, 3, 6 and 7 share the device layout; 0 is a scene, 5 a divider, and any
        // other value falls back to the empty card.
        if (type == 1
            || type == 6
            || type == 3
            || type == 7) {
            //设备类型
            layoutId = R.layout.iot_device_watch_card_view;
        } else if (type == 0) {
            //场景类型
            layoutId = R.layout.plugin_scene_card_view_watch;
        } else if (type == 5) {
            //分隔栏类型
            layoutId = R.layout.dividing_view;
        } else {
            //空类型
            layoutId = R.layout.empty_device_card_view;
        }

        // layoutId is assigned before the base implementation runs, so anything the base reads
        // from it sees the chosen layout.
        super.setViewType();
    }

    /**
     * Sets the click view's content description from the data type. A scene reads its title
     * followed by the scene tip. Device types 1, 3, 6 and 7 read name, ", ", status and ", "
     * followed by the device tip. Any other type, or a missing scene or device entity, clears the
     * description to an empty string.
     */
    @Override
    public void onDataItemChanged(int type, ListDataItem dataItem) {
        if (dataItem == null) {
            return;
        }
        View view = getCardClickView();
        if (view != null) {
            String tip = "";
            if (type == 0) {
                CardInfo cardInfo = dataItem.getSceneItem();
                if (cardInfo != null) {
                    tip = StringResFormatter.appendResString(
                        viewContext, R.string.hiplay_scene_card_voice_tip, new StringBuilder()
                            .append(cardInfo.getTitle())
                            .append(", "));
                }
            } else if (type == 3
                    || type == 1
                    || type == 6
                    || type == 7) {
                HiPlayDeviceCardEntity cardEntity = dataItem.getDeviceItem();
                if (cardEntity != null) {
                    tip = StringResFormatter.appendResString(
                        viewContext, R.string.hiplay_device_card_voice_tip, new StringBuilder()
                            .append(cardEntity.getDeviceName())
                            .append(", ")
                            .append(cardEntity.getStatus())
                            .append(", "));
                }
            }
            view.setContentDescription(tip);
        }
    }

    @Override
    public void updateDeviceCard(ListDataItem itemData) {
        super.updateDeviceCard(itemData);
        if (itemData == null || itemData.getDeviceItem() == null) {
            return;
        }

        // A shared device shows the share label in the room name field, replacing whatever room
        // text the base wrote.
        if (itemData.getDeviceItem().isShared()) {
            roomNameText.setVisibility(View.VISIBLE);
            roomNameText.setText(viewContext.getString(R.string.hiplay_share));
        }
        // The share icon is hidden for every device after the base update, shared or not; the room
        // name text carries the share mark instead.
        shareIcon.setVisibility(View.GONE);
    }

    @Override
    public void updateImageViewIcon(CardInfo cardInfo, SpriteAnimationView imageView) {
        if (cardInfo == null || imageView == null) {
            return;
        }
        // The static sprite comes from the icon base path plus "_watch.png", tinted through
        // applySpriteColor once loaded; the animated variant uses the same base path plus
        // "_watchgif.png".
        LoadImageUtil.loadSpriteAnimationView(imageView, cardInfo.getIconBasePath() + "_watch.png",
            drawable -> applySpriteColor(drawable));
        LoadImageUtil.loadGif(imageView, cardInfo.getIconBasePath() + "_watchgif.png");
    }

    @Override
    public void applyDeviceFont() {
        super.applyDeviceFont();

        if (deviceIcon == null || viewContext == null) {
            return;
        }

        // The dimension sets the icon's width and height to one square size, applied after the
        // base has run so the watch size takes precedence.
        int fontSize = viewContext.getResources().getDimensionPixelSize(R.dimen.watch_device_icon_size);
        ViewGroup.LayoutParams params = deviceIcon.getLayoutParams();
        // Without layout params the icon keeps the size the base gave it.
        if (params == null) {
            return;
        }
        params.height = fontSize;
        params.width = fontSize;
    }
}
