/*
 * Renders one card in a watch-style control panel, either a scene card or a device card, from a
 * ListDataItem, and wires up its tap handling. The constructor and exchange2Another both go
 * through initDeviceView. That method stores the item, cancels any delayed runnable kept for the
 * device, attaches a quick-menu handler, sets the card click listener and builds the accessibility
 * text. A card tap goes through viewClick to clickAction. A device tap folds the panel and later
 * notifies the registered item listener. A scene tap runs the scene through the IoT service, and
 * the service callback reaches resultProcess, which briefly shows a result line. Switch taps send
 * a quick-control request and show a toast for failure codes.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.openapi.listener.DeviceItemClickListener;
import com.huawei.hilink.framework.controlcenter.ui.adapter.RecycleItemAnimation;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ToastUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.IIotService;
import com.huawei.hilink.framework.systemui.ISystemUiCommCallback;
import com.huawei.hilink.framework.systemui.NetworkMgrInSysUi;
import com.huawei.hilink.framework.systemui.util.GuiUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes state inherited from BaseCardView (mItem, mPluginContext, mDeviceId,
 * mScenarioId, mType, mLayoutId and the icon and text views); every listener set here reads mItem
 * when it fires, not when it is attached.
 */
public class WatchDeviceView extends BaseCardView {

    public static final String TAG = "IotPlayWDV";

    /**
     * Window in milliseconds passed to ClickUtil.isFastDoubleClick by both the card tap and the
     * noise-control tap; when that check reports a fast double click, the action is skipped.
     */
    public static final int FAST_DOUBLE_CLICK_DURATION = 800;

    /**
     * Delay in milliseconds between a device card tap and the call to the registered
     * DeviceItemClickListener, posted on this view.
     */
    public static final int DELAY_DISMISS = 850;

    /**
     * How long, in milliseconds (2000), a scene result stays on screen before the name line is
     * shown again.
     */
    public static final long TIME_SCENES_STATUS_HIDE = 2 * 1000;

    public static final long TIME_DEVICE_STATUS_DELAY = 10 * 1000;

    public static final float OFFLINE_DEVICE_ICON_ALPHA_WATCH = 0.38f;

    /**
     * Initial capacity only; the map grows as needed.
     */
    public static final int DEFAULT_MAP_COUNT = 6;

    public static final String SUN_PRODUCT_ID = "subProductId";

    public static final String AILIFE_PACKAGE_NAME = "com.huawei.smarthome";

    public static final String FROM_SYSTEMUI = "fromSystemUi";

    /**
     * Pending runnables keyed by device id; removeDelay cancels the one for a device and drops its
     * entry. ConcurrentHashMap rejects null keys, so the device id must be non-null.
     */
    public Map<String, Runnable> mRunnableMap = new ConcurrentHashMap<>(DEFAULT_MAP_COUNT);

    /**
     * 初始化
     *
     * @param hostContext 上下文
     * @param context     上下文
     * @param item        数据
     */
    public WatchDeviceView(Context hostContext, Context context, ListDataItem item) {
        // initDeviceView runs only after the base constructor returns, so the icon and click views
        // it looks up come from the finished base construction.
        super(hostContext, context, item);
        initDeviceView(item);
    }

    /**
     * A null icon leaves the card without a switch handler. A tap is ignored when there is no
     * item, when the icon reports getIsSpritePay, or when no device entity is bound to the icon.
     */
    private void switchIconClick(QuickMenuView switchIcon) {
        if (switchIcon == null) {
            return;
        }
        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItem == null || switchIcon.getIsSpritePay()) {
                    return;
                }
                if (switchIcon.getDeviceCardEntity() == null) {
                    LogUtil.warn(TAG, "switchIcon.getDeviceCardEntity() is null");
                    return;
                }
                // The control request is sent from onAnimationStart, so it goes out as the press
                // animation begins rather than after it. onAnimationEnd resets the icon scale to 1
                // and hides the masking overlay inside the card.
                RecycleItemAnimation.clickQuickMenuAnimation(
                        getCardClickView(), switchIcon, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator aniamtion) {
                                super.onAnimationStart(aniamtion);
                                switchClick(switchIcon);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                switchIcon.setScaleX(1f);
                                switchIcon.setScaleY(1f);
                                getCardClickView().findViewById(R.id.smarthome_devices_masking).setVisibility(GONE);
                            }
                        });
            }
        });
    }

    /**
     * Used for data types 6 and 7. Unlike the switch handler, it animates the whole card list
     * layout and acts only at animation end, after resetting that layout's scale. A tap rejected
     * as a fast double click still plays the animation but sends nothing.
     */
    private void ancIconClick(QuickMenuView switchIcon) {
        if (switchIcon == null) {
            return;
        }
        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecycleItemAnimation.singleTapUpDeviceCardAnimation(
                        getCardListLayout(), new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                super.onAnimationStart(animator);
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                getCardListLayout().setScaleX(1.0f);
                                getCardListLayout().setScaleY(1.0f);
                                if (ClickUtil.isFastDoubleClick(FAST_DOUBLE_CLICK_DURATION)) {
                                    return;
                                }
                                ancClick();
                            }
                        });
            }
        });
    }

    /**
     * Assumes mItem and its device item are non-null. It acts only for switch type 2 and uses the
     * device MAC address as the control target. If the IoT service is unavailable, nothing happens
     * and nothing is logged.
     */
    private void ancClick() {
        HiPlayDeviceCardEntity deviceCardEntity = mItem.getDeviceItem();
        if (deviceCardEntity.getDeviceSwitchType() != 2) {
            return;
        }

        String deviceAddress = deviceCardEntity.getMac();
        if (TextUtils.isEmpty(deviceAddress)) {
            LogUtil.warn(TAG, "Control anc with an empty deviceAddress.");
            return;
        }

        IIotService iotService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iotService != null) {
            try {
                // The result is only logged. Neither a failure code nor a RemoteException leads to
                // a toast or a retry.
                iotService.quickControl("quickControlAncDevice", deviceAddress, new ISystemUiCommCallback.Stub() {
                    @Override
                    public void onResult(String tag, int errCode, String resultMsg, String resultData) {
                        LogUtil.info(TAG, "control anc device errCode is ", errCode);
                    }
                });
            } catch (RemoteException e) {
                LogUtil.error(TAG, "ancClick RemoteException");
            }
        }
    }

    /**
     * Device items stop here: the delayed listener is posted only when onDeviceCardClick returns
     * true. Scene items (data type 0) start the sprite animation and execute the scene. Any other
     * data type does nothing.
     */
    private void clickAction() {
        if (DeviceUtil.isDeviceListDataItem(mItem)) {
            if (!onDeviceCardClick(mItem.getDeviceItem())) {
                return;
            }

            DeviceItemClickListener deviceItemClickListener = AiLifeManager.getInstance().getDeviceItemClickListener();
            if (deviceItemClickListener != null) {
                // The listener is taken from AiLifeManager at tap time and invoked DELAY_DISMISS
                // (850 ms) later through this view's message queue.
                postDelayed(deviceItemClickListener::onClickListener, DELAY_DISMISS);
            }
            return;
        }

        if (mItem.getDataType() == 0) {
            SpriteAnimationView spriteView = getSceneIcon();
            LogUtil.info(TAG, "view is null?", spriteView == null);
            if (spriteView != null) {
                spriteView.start(true);
            }
            executeScene(mItem.getSceneItem());
        }
    }

    /**
     * Returns false only when the entity is null; otherwise it returns the result of
     * jumpToDeviceInfoActivity, which is always true.
     */
    private boolean onDeviceCardClick(HiPlayDeviceCardEntity deviceCardEntity) {
        if (deviceCardEntity == null) {
            return false;
        }
        return jumpToDeviceInfoActivity(deviceCardEntity);
    }

    /**
     * Despite its name, this only folds the panel, and it returns true in both branches. Callers
     * therefore go on to notify the click listener even when there is no plugin context to fold
     * with.
     */
    private boolean jumpToDeviceInfoActivity(HiPlayDeviceCardEntity deviceEntity) {
        if (mPluginContext == null) {
            return true;
        }
        ClickUtil.foldPanel(mPluginContext, new BaseCallback<Boolean>() {
            @Override
            public void onResult(int code, String data, Boolean obj) {
                // 不处理收起结果
            }
        });
        return true;
    }

    /**
     * With no card click view, the card gets no tap handling at all. The item is captured by the
     * listener, so later data changes need a fresh call (initDeviceView does this).
     */
    private void viewClick(final ListDataItem item) {
        FrameLayout bottomCardLayout = getCardClickView();
        if (bottomCardLayout == null) {
            LogUtil.warn(TAG, "the layout is null");
            return;
        }

        bottomCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 此类卡片只收起面板
                if (item.getDataType() == 4
                        || item.getDataType() == 2) {
                    ClickUtil.foldPanel(mPluginContext, new BaseCallback<Boolean>() {
                        @Override
                        public void onResult(int code, String data, Boolean obj) {
                            // 不处理收起结果
                        }
                    });
                    return;
                }

                // Network state is read and logged before the double-click filter, so a tap that
                // is dropped as a double click is still logged.
                boolean isNetworkAvailable = NetworkMgrInSysUi.isNetworkAvailable(mPluginContext);
                LogUtil.info(TAG, "the network available is ", isNetworkAvailable);
                if (ClickUtil.isFastDoubleClick(FAST_DOUBLE_CLICK_DURATION)) {
                    return;
                }
                // Example: with no network and a device of switch type 2, isDeviceCanExecute is
                // true and clickAction still runs. With no network and a scene item, which has no
                // device item, the no-network toast is shown instead.
                if (!isNetworkAvailable && !isDeviceCanExecute(item)) {
                    ToastUtil.showToast(R.string.hiplay_no_network);
                } else {
                    clickAction();
                }
            }
        });
    }

    /**
     * Returns true only for device items whose switch type is 1, 2 or 5. A null item or a missing
     * device item gives false.
     */
    private boolean isDeviceCanExecute(ListDataItem item) {
        boolean result = false;
        if (null != item && null != item.getDeviceItem()) {
            int switchType = item.getDeviceItem().getDeviceSwitchType();
            if (switchType == 2
                    || switchType == 1
                    || switchType == 5) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Checks run in this order: network, item, online state, service. Only a missing network and
     * an offline device produce toasts; the other failures are just logged.
     */
    private void switchClick(QuickMenuView switchIcon) {
        if (NetworkMgrInSysUi.isNetworkAvailable(mPluginContext)) {
            if (mItem != null && mItem.getDeviceItem() != null) {
                HiPlayDeviceCardEntity deviceCardEntity = mItem.getDeviceItem();
                if (deviceCardEntity == null) {
                    LogUtil.warn(TAG, "switchClick deviceCardEntity is null");
                    return;
                }

                if (!deviceCardEntity.isOnline()) {
                    ToastUtil.showToast(R.string.hiplay_device_offline_toast);
                    return;
                }

                IIotService iotService = ControlCenterManager.getInstance().getIotDeviceService();
                if (iotService == null) {
                    LogUtil.warn(TAG, "IIotService is null.");
                    return;
                }

                String deviceId = deviceCardEntity.getDeviceId();
                // 此开关类型播放开关动画
                if (deviceCardEntity.getDeviceSwitchType() == 3) {
                    switchIcon.setDeviceCardEntity(deviceCardEntity);
                    switchIcon.start();
                }

                try {
                    iotService.quickControl("quickControlDevice", deviceId, new ISystemUiCommCallback.Stub() {
                        @Override
                        public void onResult(String tag, int errCode, String resultMsg, String resultData) {
                            int toastId;
                            if (errCode == 10002
                                    || errCode == 10004
                                    || errCode == 10007) {
                                post(() -> switchIcon.fail());
                                toastId = R.string.hiplay_third_information_expired_toast;
                            } else if (isErrorCode(errCode)) {
                                post(() -> switchIcon.fail());
                                toastId = R.string.device_control_fail;
                            } else {
                                LogUtil.info(TAG, "control ok");
                                return;
                            }
                            ToastUtil.showToast(toastId);
                        }
                    });
                } catch (RemoteException e) {
                    LogUtil.warn(TAG, "switchClick get RemoteException,IoTService abnoraml.");
                }
            } else {
                LogUtil.warn(TAG, "data mItem is null.");
            }

        } else {
            ToastUtil.showToast(R.string.hiplay_no_network);
        }
    }

    /**
     * A result of 0 is shown as executed; every other value is shown as failed, including the -1
     * that executeScene passes on a RemoteException. Returns early without changes if the status
     * view is missing.
     */
    private void resultProcess(int result) {
        final TextView deviceStatus = getSceneStatus();
        final TextView sceneRoomName = getSceneName();
        if (deviceStatus == null) {
            return;
        }
        // The work is posted because executeScene calls this from a binder callback, and views may
        // only be changed on the UI thread. If the item no longer has a scene item when the post
        // runs, nothing is shown.
        post(() -> {
            if (mItem == null || mItem.getSceneItem() == null) {
                return;
            }
            sceneRoomName.setVisibility(GONE);
            deviceStatus.setVisibility(VISIBLE);
            // 场景执行完成后的无障碍播报内容
            String voiceTip = mItem.getSceneItem().getTitle() + ", "
                    + mPluginContext.getString(R.string.hiplay_scene_voice_tip);
            if (result == 0) {
                deviceStatus.setText(R.string.hiplay_ifttt_status_executed);
                deviceStatus.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        android.R.attr.colorControlActivated));
                voiceTip = voiceTip + mPluginContext.getString(R.string.hiplay_ifttt_status_executed);
            } else {
                deviceStatus.setText(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
                deviceStatus.setTextColor(ContextCompat.getColor(mPluginContext, R.color.home_scenes_status_fail));
                voiceTip = voiceTip + mPluginContext.getString(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
            }
            FrameLayout mCardClickView = getCardClickView();
            if (mCardClickView != null) {
                mCardClickView.announceForAccessibility(voiceTip);
            }
            // After 2000 ms the status line is hidden and the name line is shown again. This
            // restore is not cancelled if another result arrives within that window.
            postDelayed(() -> {
                deviceStatus.setVisibility(GONE);
                sceneRoomName.setVisibility(VISIBLE);
            }, TIME_SCENES_STATUS_HIDE);
        });
    }

    /**
     * Cancels the runnable stored for this device id and removes its entry, so a re-initialised
     * card does not run a callback queued for its earlier binding.
     */
    private void removeDelay(HiPlayDeviceCardEntity deviceEntody) {
        LogUtil.info(TAG, "mRunnableMap.get(holder) is null:", mRunnableMap.get(deviceEntody.getDeviceId()) == null);
        removeCallbacks(mRunnableMap.get(deviceEntody.getDeviceId()));
        mRunnableMap.remove(deviceEntody.getDeviceId());
    }

    /**
     * A null card info or a missing IoT service returns without calling resultProcess, so the user
     * sees no status line in those cases.
     */
    private void executeScene(CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        IIotService iotService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iotService == null) {
            LogUtil.warn(TAG, "IIotService is null.");
            return;
        }

        try {
            iotService.quickControl("executeScene", cardInfo.getScenarioId(), new ISystemUiCommCallback.Stub() {
                @Override
                public void onResult(String tag, int errCode, String resultMsg, String resultData) {
                    resultProcess(errCode);
                }
            });
        } catch (RemoteException e) {
            LogUtil.warn(TAG, "switchClick get RemoteException,IoTService abnoraml.");
            // A failed binder call is reported to the user as a failed execution.
            resultProcess(-1);
        }
    }

    /**
     * Scene cards (type 0) read "title, tip". Device cards (types 1, 3, 6 and 7) read "name,
     * status, tip". Any other type, or a missing scene or device entity, sets an empty
     * description, which clears text left from an earlier binding.
     */
    private void setDescription(int dataType, ListDataItem item) {
        FrameLayout mBottomCardLayout = getCardClickView();
        if (mBottomCardLayout == null) {
            return;
        }
        String tip = "";
        switch (dataType) {
            case 0:
                CardInfo sceneItem = item.getSceneItem();
                if (sceneItem != null) {
                    tip = sceneItem.getTitle() + ", " + mPluginContext.getString(R.string.hiplay_scene_card_voice_tip);
                }
                break;
            case 3:
            case 1:
            case 6:
            case 7:
                HiPlayDeviceCardEntity deviceCardEntity = item.getDeviceItem();
                if (deviceCardEntity != null) {
                    tip = deviceCardEntity.getDeviceName() + ", " + deviceCardEntity.getStatus() + ", "
                            + mPluginContext.getString(R.string.hiplay_device_card_voice_tip);
                }
                break;
            default:
                break;
        }
        mBottomCardLayout.setContentDescription(tip);
    }

    /**
     * After the base update, a shared device shows the share label in the room name view, coloured
     * with the device status colour. The mIsShare view is hidden for every item that has a device
     * entity.
     */
    @Override
    public void updateDeviceCard(ListDataItem item) {
        super.updateDeviceCard(item);
        if (item == null || item.getDeviceItem() == null) {
            return;
        }
        HiPlayDeviceCardEntity deviceItem = item.getDeviceItem();
        if (deviceItem.isShared()) {
            mRoomName.setVisibility(VISIBLE);
            mRoomName.setText(mPluginContext.getString(R.string.hiplay_share));
            mRoomName.setTextColor(GuiUtil.getThemeColor(mSystemUiContext, deviceItem.getStatusColor()));
        }
        mIsShare.setVisibility(GONE);
    }

    /**
     * Reuses this card for a new item. A different scenario id or device id rebuilds the view
     * through onCreateView, while the same id only calls updateCard. For device items, a rebuild
     * is followed by initDeviceView, which rebinds the listeners; scene rebuilds call only
     * onCreateView.
     */
    public void exchange2Another(ListDataItem item) {
        if (item == null) {
            LogUtil.warn(TAG, "exchange2Another, item is null");
            return;
        }
        if (DeviceUtil.isSceneListDataItem(item)
                && item.getSceneItem() != null) {
            if (!TextUtils.equals(item.getSceneItem().getScenarioId(), mScenarioId)) {
                onCreateView(item);
            } else {
                updateCard(item);
            }
        }
        if (DeviceUtil.isDeviceListDataItem(item)
                && item.getDeviceItem() != null) {
            if (!TextUtils.equals(item.getDeviceItem().getDeviceId(), mDeviceId)) {
                onCreateView(item);
                initDeviceView(item);
            } else {
                updateCard(item);
            }
        }
    }

    /**
     * Returns the device id for device items and the scenario id for everything else, giving
     * callers one key for either kind of card.
     */
    public String getDeviceId() {
        if (DeviceUtil.isDeviceListDataItem(mItem)) {
            return mDeviceId;
        } else {
            return mScenarioId;
        }
    }

    /**
     * 初始化设备卡片视图
     */
    public void initDeviceView(ListDataItem item) {
        if (item == null) {
            return;
        }
        mItem = item;
        if (null != mItem.getDeviceItem()) {
            removeDelay(item.getDeviceItem());
        }
        LogUtil.info(TAG, "initDeviceView start");

        // 隐藏删除图标
        hideDelete();
        QuickMenuView switchIcon = getSwitchIcon();
        if (item.getDataType() == 6
                || item.getDataType() == 7) {
            ancIconClick(switchIcon);
        } else {
            switchIconClick(switchIcon);
        }

        int dataType = item.getDataType();
        viewClick(item);
        setDescription(dataType, item);
        LogUtil.info(TAG, "initDeviceView finish");
    }

    /**
     * 设置View状态
     */
    @Override
    public void setViewType() {
        switch (mType) {
            case 0:
                mLayoutId = R.layout.scene_card_view_watch;
                break;
            case 1:
            case 3:
            case 6:
            case 7:
                mLayoutId = R.layout.iot_device_watch_card_view;
                break;
            case 5:
                mLayoutId = R.layout.dividing_view;
                break;
            default:
                mLayoutId = R.layout.empty_device_card_view;
                break;
        }
        super.setViewType();
    }

    @Override
    public void quickMenuSetVisibility(int i) {
        super.quickMenuSetVisibility(i);
        if (mQuickMenuView != null) {
            mQuickMenuView.setVisibility(i);
        }
    }

    @Override
    public void setBackgroundAlpha(HiPlayDeviceCardEntity deviceItem) {
        if (deviceItem == null) {
            return;
        }
        if (deviceItem.isOnline() || deviceItem.getDeviceSwitchType() == 0) {
            mDeviceIcon.setAlpha(1.0f);
            mSwitchIcon.setAlpha(1.0f);
        } else {
            mDeviceIcon.setAlpha(0.5f);
            mSwitchIcon.setAlpha(0.5f);
            mDeviceStatus.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    unnamed.DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse : android.R.attr.textColorTertiary));
            mRoomName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    unnamed.DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorTertiaryInverse : android.R.attr.textColorTertiary));
        }
    }
}
