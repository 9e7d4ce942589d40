/*
 * Shows one control-center card for a device or a scene and handles its taps. The constructor and
 * exchange2Another call initDeviceView, which sets mItem and attaches a listener to the switch
 * icon: the noise-control handler for data types 6 and 7, the quick-switch handler for all others.
 * It also attaches the card tap handler and sets the accessibility text. A card tap goes to
 * clickAction, which either runs a scene through IIotService and shows the outcome in
 * resultProcess, or folds the panel and opens an app for the device. An icon tap plays an
 * animation, and the remote quick-control call is sent when that animation starts.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.bi.ControlCenterHiEventManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.openapi.listener.DeviceItemClickListener;
import com.huawei.hilink.framework.controlcenter.ui.adapter.RecycleItemAnimation;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.HealthDeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.JumpAppUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.PackageUtil;
import com.huawei.hilink.framework.controlcenter.util.ProfileSdkUtil;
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
 * Card view for a device or scene item in the control center.
 */
public class ControlDeviceView extends BaseCardView {
    /**
     * Intent extra key for the entity's sub-product id. jumpToAiLifeApp adds it only when that id
     * is non-empty.
     */
    public static final String SUN_PRODUCT_ID = "subProductId";
    /**
     * Milliseconds. Equals the literal 800 that the card and noise handlers pass to
     * ClickUtil.isFastDoubleClick.
     */
    public static final int FAST_DOUBLE_CLICK_DURATION = 800;
    /**
     * Package that jumpToAiLifeApp checks for and targets. When it is not installed, the user is
     * sent to the app shop.
     */
    public static final String AILIFE_PACKAGE_NAME = "com.huawei.smarthome";
    /**
     * Milliseconds. Equals the literal 850 that clickAction waits before notifying the device item
     * click listener.
     */
    public static final int DELAY_DISMISS = 850;
    public static final long TIME_DEVICE_STATUS_DELAY = 10000;
    /**
     * Milliseconds. Equals the literal 2000 after which resultProcess hides the scene status text.
     */
    public static final long TIME_SCENES_STATUS_HIDE = 2000;
    /**
     * Boolean extra, set to true on the smart-home intent.
     */
    public static final String FROM_SYSTEMUI = "fromSystemUi";
    /**
     * Initial capacity of mRunnableMap.
     */
    public static final int DEFAULT_MAP_COUNT = 6;
    public static final String TAG = "IotPlayCDV";
    /**
     * Used for string lookups, network checks, the health and assistant helpers, and starting
     * activities.
     */
    public Context mPluginContext;

    /**
     * The control-center context. It is passed to the event reporting calls.
     */
    public Context mSystemUiContext;

    /**
     * Pending runnables keyed by device id. removeDelay cancels the runnable for a device and
     * drops its entry.
     */
    public Map<String, Runnable> mRunnableMap = new ConcurrentHashMap(DEFAULT_MAP_COUNT);

    /**
     * Both contexts are assigned before initDeviceView runs, because setDescription reads
     * mPluginContext at once while binding.
     */
    public ControlDeviceView(Context controlCenterContext, Context pluginContext, ListDataItem mItem) {
        super(controlCenterContext, pluginContext, mItem);
        this.mPluginContext = pluginContext;
        this.mSystemUiContext = controlCenterContext;
        initDeviceView(mItem);
    }

    /**
     * Cancels any runnable posted under this entity's device id and removes the entry. This keeps
     * a callback from an earlier binding of the same device from firing after a rebind.
     */
    private void removeDelay(HiPlayDeviceCardEntity holder) {
        LogUtil.info(TAG, "mRunnableMap.get(holder) is null:", mRunnableMap.get(holder.getDeviceId()) == null);
        removeCallbacks(mRunnableMap.get(holder.getDeviceId()));
        mRunnableMap.remove(holder.getDeviceId());
    }

    /**
     * The scene and device checks run one after the other, each guarded by its own item getter.
     * When the id differs, onCreateView rebuilds the card. The device branch then also re-runs
     * initDeviceView, which reattaches listeners and the description. A matching id only refreshes
     * the card in place through updateCard. For example, a card showing device "A" that receives
     * device "B" is rebuilt and rebound.
     */
    public void exchange2Another(ListDataItem item) {
        if (item == null) {
            LogUtil.warn(TAG, "exchange2Another, item is null");
            return;
        }
        if (DeviceUtil.isSceneListDataItem(item) && item.getSceneItem() != null) {
            if (!TextUtils.equals(item.getSceneItem().getScenarioId(), this.mScenarioId)) {
                onCreateView(item);
            } else {
                updateCard(item);
            }
        }
        if (DeviceUtil.isDeviceListDataItem(item) && item.getDeviceItem() != null) {
            if (!TextUtils.equals(item.getDeviceItem().getDeviceId(), this.mDeviceId)) {
                onCreateView(item);
                initDeviceView(item);
            } else {
                updateCard(item);
            }
        }
    }

    /**
     * Returns one key for either kind of card: the device id for device items, otherwise the
     * scenario id.
     */
    public String getDeviceId() {
        if (DeviceUtil.isDeviceListDataItem(this.mItem)) {
            return this.mDeviceId;
        }
        return this.mScenarioId;
    }

    /**
     * Relies on the card layout already existing, because it reads getSwitchIcon and
     * getCardClickView. A null item leaves the current binding unchanged.
     */
    public void initDeviceView(ListDataItem dataItem) {
        if (dataItem == null) {
            return;
        }
        this.mItem = dataItem;
        // Clears any pending runnable for this device before the new binding takes effect.
        if (dataItem.getDeviceItem() != null) {
            removeDelay(dataItem.getDeviceItem());
        }
        LogUtil.info(TAG, "initDeviceView start");
        hideDelete();
        QuickMenuView switchIcon = getSwitchIcon();
        if (dataItem.getDataType() == 6 || dataItem.getDataType() == 7) {
            ancIconClick(switchIcon);
        } else {
            switchIconClick(switchIcon);
        }
        // The listeners are attached before the description is set. Both look up the same card
        // click view.
        int itemType = dataItem.getDataType();
        viewClick(dataItem);
        setDescription(itemType, dataItem);
        LogUtil.info(TAG, "initDeviceView finish");
    }

    /**
     * Chooses the layout from mType before the base class inflates it. Types 1 and 6 use the IoT
     * device layout, 3 and 7 the first-device layout, 0 the scene layout and 5 a divider. Any
     * other value keeps the empty card layout, so mType 4 gives an empty card.
     */
    @Override
    public void setViewType() {
        this.mLayoutId = R.layout.empty_device_card_view;
        int i = this.mType;
        if (i == 1 || i == 6) {
            this.mLayoutId = R.layout.iot_device_base_card_view;
        } else if (i == 3 || i == 7) {
            this.mLayoutId = R.layout.first_device_base_card_view;
        } else if (i == 0) {
            this.mLayoutId = R.layout.scene_card_view;
        } else if (i == 5) {
            this.mLayoutId = R.layout.dividing_view;
        }
        super.setViewType();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * The tap is ignored when there is no item or when the icon reports getIsSpritePay. It also
     * needs the icon to already hold a card entity. switchClick is called from onAnimationStart,
     * so the control request goes out as the animation begins. onAnimationEnd resets the icon
     * scale to 1 and hides the masking view.
     */
    private void switchIconClick(final QuickMenuView switchIcon) {
        if (switchIcon != null) {
            switchIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (ControlDeviceView.this.mItem != null && !switchIcon.getIsSpritePay()) {
                        if (switchIcon.getDeviceCardEntity() == null) {
                            LogUtil.warn(ControlDeviceView.TAG, "switchIcon.getDeviceCardEntity() is null");
                            return;
                        }
                        RecycleItemAnimation.clickQuickMenuAnimation(ControlDeviceView.this.getCardClickView(), switchIcon, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                ControlDeviceView.this.switchClick(switchIcon);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                switchIcon.setScaleX(1.0f);
                                switchIcon.setScaleY(1.0f);
                                ControlDeviceView.this.getCardClickView().findViewById(R.id.smarthome_devices_masking).setVisibility(8);
                            }
                        });
                        // Reported for every tap that passes the checks above, whatever the
                        // control result.
                        ControlCenterHiEventManager.reportQuickSwitchEvent(ControlDeviceView.this.mSystemUiContext, ControlDeviceView.this.mItem);
                    }
                }
            });
        }
    }

    /**
     * The checks run in order, and each stops with a toast or a log: network, bound device item,
     * online state, service. Only then is the entity stored on the icon and the animation started,
     * using start() for switch type 3 and the Bluetooth animation otherwise. In the result, codes
     * 10002, 10004 and 10007 show the expired-information toast. Any other code that isErrorCode
     * flags shows the control-failed toast. Everything else counts as success and is only logged.
     */
    private void switchClick(final QuickMenuView switchIcon) {
        if (!NetworkMgrInSysUi.isNetworkAvailable(this.mPluginContext)) {
            ToastUtil.showToast(R.string.hiplay_no_network);
            return;
        }
        ListDataItem listDataItem = this.mItem;
        if (listDataItem == null || listDataItem.getDeviceItem() == null) {
            LogUtil.warn(TAG, "data mItem is null.");
            return;
        }
        HiPlayDeviceCardEntity deviceCardEntity = this.mItem.getDeviceItem();
        if (!deviceCardEntity.isOnline()) {
            ToastUtil.showToast(R.string.hiplay_device_offline_toast);
            return;
        }
        IIotService iot = ControlCenterManager.getInstance().getIotDeviceService();
        if (iot == null) {
            LogUtil.warn(TAG, "IIotService is null.");
            return;
        }
        String deviceId = deviceCardEntity.getDeviceId();
        switchIcon.setDeviceCardEntity(deviceCardEntity);
        if (deviceCardEntity.getDeviceSwitchType() == 3) {
            switchIcon.start();
        } else {
            switchIcon.startBluetoothLottie();
        }
        try {
            iot.quickControl("quickControlDevice", deviceId, new ISystemUiCommCallback.Stub() {
                public void onResult(String context, int code, String resultBean, String message) {
                    int failInfo;
                    if (code == 10002 || code == 10004 || code == 10007) {
                        // fail() is posted to the view because the AIDL callback may run on a
                        // binder thread, not the UI thread.
                        ControlDeviceView.this.post(() -> switchIcon.fail());
                        failInfo = R.string.hiplay_third_information_expired_toast;
                    } else if (ControlDeviceView.this.isErrorCode(code)) {
                        ControlDeviceView.this.post(() -> switchIcon.fail());
                        failInfo = R.string.device_control_fail;
                    } else {
                        LogUtil.info(ControlDeviceView.TAG, "control ok");
                        return;
                    }
                    ToastUtil.showToast(failInfo);
                }
            });
        } catch (RemoteException e) {
            LogUtil.warn(TAG, "switchClick get RemoteException,IoTService abnoraml.");
            switchIcon.fail();
            ToastUtil.showToast(R.string.device_control_fail);
        }
    }

    /**
     * True only for switch types 1, 2 and 5. The card tap uses this to go ahead without network.
     * For example, type 3 while offline shows the no-network toast instead.
     */
    private boolean isDeviceCanExecute(ListDataItem item) {
        if (item == null || item.getDeviceItem() == null) {
            return false;
        }
        int deviceSwitchType = item.getDeviceItem().getDeviceSwitchType();
        if (deviceSwitchType == 2 || deviceSwitchType == 1 || deviceSwitchType == 5) {
            return true;
        }
        return false;
    }

    /**
     * For scenes the text is "title, tip". For device types 1, 3, 6 and 7 it is "name, status,
     * tip". Any other type, or a missing entity, sets an empty string and so clears any earlier
     * description.
     */
    private void setDescription(int dataType, ListDataItem item) {
        FrameLayout layout = getCardClickView();
        if (layout == null) {
            return;
        }
        String sceneDescription = "";
        if (dataType == 0) {
            CardInfo infoBean = item.getSceneItem();
            if (infoBean != null) {
                sceneDescription = infoBean.getTitle() + ", " + this.mPluginContext.getString(R.string.hiplay_scene_card_voice_tip);
            }
        } else if (dataType == 3 || dataType == 1 || dataType == 6 || dataType == 7) {
            HiPlayDeviceCardEntity deviceCardEntity = item.getDeviceItem();
            if (deviceCardEntity != null) {
                sceneDescription = deviceCardEntity.getDeviceName() + ", " + deviceCardEntity.getStatus() + ", " + this.mPluginContext.getString(R.string.hiplay_device_card_voice_tip);
            }
        }
        layout.setContentDescription(sceneDescription);
    }

    /**
     * Data types 4 and 2 only fold the panel, with a callback that does nothing. For other types,
     * network state is read first. Then taps that ClickUtil.isFastDoubleClick(800) flags are
     * dropped. The action runs when the network is up or when isDeviceCanExecute accepts the
     * captured item.
     */
    private void viewClick(final ListDataItem item) {
        FrameLayout layout = getCardClickView();
        if (layout == null) {
            LogUtil.warn(TAG, "the layout is null");
        } else {
            layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (item.getDataType() != 4 && item.getDataType() != 2) {
                        boolean isNetworkAvailable = NetworkMgrInSysUi.isNetworkAvailable(ControlDeviceView.this.mPluginContext);
                        LogUtil.info(ControlDeviceView.TAG, "the network available is ", Boolean.valueOf(isNetworkAvailable));
                        if (ClickUtil.isFastDoubleClick(800)) {
                            return;
                        }
                        if (isNetworkAvailable || ControlDeviceView.this.isDeviceCanExecute(item)) {
                            ControlDeviceView.this.clickAction();
                        } else {
                            ToastUtil.showToast(R.string.hiplay_no_network);
                        }
                    } else {
                        ClickUtil.foldPanel(ControlDeviceView.this.mPluginContext, new BaseCallback<Boolean>() {
                            public void onResult(int i, String s, Boolean aBoolean) {
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Non-device items act only when the data type is 0: the scene click count is recorded, the
     * scene icon animation starts, and the scene runs. Device items report an event first. When
     * onDeviceCardClick returns true, the global device item click listener is called 850 ms later
     * on this view's queue.
     */
    private void clickAction() {
        boolean isNotPostDelay;
        if (!DeviceUtil.isDeviceListDataItem(this.mItem)) {
            if (this.mItem.getDataType() == 0) {
                ControlCenterHiEventManager.addSceneCliNum(ControlCenterHiEventManager.getSceneCliNum());
                SpriteAnimationView view = getSceneIcon();
                LogUtil.info(TAG, "view is null?", Boolean.valueOf(view == null));
                if (view != null) {
                    view.start(true);
                }
                executeScene(this.mItem.getSceneItem());
            }
        } else {
            ControlCenterHiEventManager.reportDeviceEvent(this.mSystemUiContext, this.mItem);
            isNotPostDelay = onDeviceCardClick(this.mItem.getDeviceItem());
            if (isNotPostDelay) {
                final DeviceItemClickListener listener = AiLifeManager.getInstance().getDeviceItemClickListener();
                if (listener != null) {
                    postDelayed(() -> listener.onClickListener(), 850);
                }
            }
        }
    }

    /**
     * The return value decides whether clickAction notifies the listener. PC-assistant devices
     * fold the panel and then start the assistant activity, returning true. Otherwise
     * HealthDeviceUtil decides: 1 returns false, 2 returns true, and any other value falls through
     * to the smart-home jump.
     */
    private boolean onDeviceCardClick(HiPlayDeviceCardEntity deviceEntity) {
        if (deviceEntity == null) {
            return false;
        }
        if (ProfileSdkUtil.isPcAssistantDevice(deviceEntity.getDeviceType())) {
            ClickUtil.foldPanel(this.mPluginContext, new BaseCallback<Boolean>() {
                @Override
                public void onResult(int errorCode, String msg, Boolean aBoolean) {
                    ProfileSdkUtil.startAssistantActivity(ControlDeviceView.this.mPluginContext, deviceEntity);
                }
            });
            return true;
        }
        int ret = HealthDeviceUtil.startHealthApp(deviceEntity, this.mPluginContext);
        if (ret == 1) {
            return false;
        }
        if (ret == 2) {
            return true;
        }
        LogUtil.info(TAG, "not health app device");
        return jumpToAiLifeApp(deviceEntity);
    }

    /**
     * Returns true on every path, including a null context, so the listener is notified even when
     * nothing opens. The app check and the intent are built inside the fold callback, so they run
     * only after the panel folds.
     */
    private boolean jumpToAiLifeApp(final HiPlayDeviceCardEntity deviceEntity) {
        Context context = this.mPluginContext;
        if (context == null) {
            return true;
        }
        ClickUtil.foldPanel(context, new BaseCallback<Boolean>() {
            @Override
            public void onResult(int errorCode, String msg, Boolean aBoolean) {
                if (!PackageUtil.isAppInstalled(ControlDeviceView.this.mPluginContext, ControlDeviceView.AILIFE_PACKAGE_NAME)) {
                    ControlDeviceView.this.jumpToAppShop();
                    return;
                }
                // For example, device type "001" and id "abc" add
                // "&devType=001&devId=abc&para=transfer_device_info_flag" to the base URI.
                String uriString = ControlDeviceView.this.mPluginContext.getString(R.string.hiplay_go_smarthome_uri) + "&devType=" + deviceEntity.getDeviceType() + "&devId=" + deviceEntity.getDeviceId() + "&para=transfer_device_info_flag";
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uriString));
                if (!TextUtils.isEmpty(deviceEntity.getSubProductId())) {
                    intent.putExtra(ControlDeviceView.SUN_PRODUCT_ID, deviceEntity.getSubProductId());
                }
                intent.setPackage(ControlDeviceView.AILIFE_PACKAGE_NAME);
                LogUtil.info(ControlDeviceView.TAG, "jump to smarthome, from uri device is ", LogUtil.fuzzy(deviceEntity.getDeviceId()));
                intent.addFlags(268468224);
                intent.putExtra(ControlDeviceView.FROM_SYSTEMUI, true);
                // A missing target activity is only logged. The panel has already folded by then.
                try {
                    ControlDeviceView.this.mPluginContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.info(ControlDeviceView.TAG, "jump to smarthome fail");
                }
            }
        });
        return true;
    }

    /**
     * Hands the redirect to JumpAppUtil and always returns true.
     */
    private boolean jumpToAppShop() {
        JumpAppUtil.jumpToAppShop(this.mPluginContext);
        return true;
    }

    /**
     * When the scene is null or no service is available, nothing runs and no status is shown.
     * Otherwise every callback code goes to resultProcess.
     */
    private void executeScene(CardInfo sceneInfo) {
        if (sceneInfo == null) {
            return;
        }
        IIotService iot = ControlCenterManager.getInstance().getIotDeviceService();
        if (iot == null) {
            LogUtil.warn(TAG, "IIotService is null.");
            return;
        }
        try {
            iot.quickControl("executeScene", sceneInfo.getScenarioId(), new ISystemUiCommCallback.Stub() {
                public void onResult(String iotId, int code, String resultBean, String message) {
                    ControlDeviceView.this.resultProcess(code);
                }
            });
        } catch (RemoteException e) {
            LogUtil.warn(TAG, "switchClick get RemoteException,IoTService abnoraml.");
            // -1 is non-zero, so resultProcess shows the failure text as if the service had
            // reported an error.
            resultProcess(-1);
        }
    }

    /**
     * The item and entity are checked when tapped, not when bound. The double-click check sits
     * inside onAnimationStart, so a fast second tap still animates and reports the event but sends
     * no command. Unlike the switch handler, onAnimationEnd checks the masking view for null.
     */
    private void ancIconClick(final QuickMenuView ancIcon) {
        if (ancIcon != null) {
            ancIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (ControlDeviceView.this.mItem == null || ControlDeviceView.this.mItem.getDeviceItem() == null) {
                        LogUtil.warn(ControlDeviceView.TAG, "ancIconClick mItem or mItem.getDeviceItem() is null");
                        return;
                    }
                    RecycleItemAnimation.clickNoiseAnimation(ControlDeviceView.this.getCardClickView(), ancIcon, ControlDeviceView.this.mItem.getDeviceItem(), new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            if (ClickUtil.isFastDoubleClick(800)) {
                                LogUtil.warn(ControlDeviceView.TAG, "ancIconClick click too fast");
                            } else {
                                ControlDeviceView.this.ancClick();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ancIcon.setScaleX(1.0f);
                            ancIcon.setScaleY(1.0f);
                            View view = ControlDeviceView.this.getCardClickView().findViewById(R.id.smarthome_devices_masking);
                            if (view != null) {
                                view.setVisibility(8);
                            }
                        }
                    });
                    ControlCenterHiEventManager.reportQuickSwitchEvent(ControlDeviceView.this.mSystemUiContext, ControlDeviceView.this.mItem);
                }
            });
        }
    }

    /**
     * Acts only for switch type 2 and sends the entity's MAC address as the target. An empty
     * address is logged, a missing service is ignored silently, and the result code is only logged
     * with no UI feedback.
     */
    private void ancClick() {
        HiPlayDeviceCardEntity deviceCardEntity = this.mItem.getDeviceItem();
        if (deviceCardEntity.getDeviceSwitchType() == 2) {
            String deviceAddress = deviceCardEntity.getMac();
            if (TextUtils.isEmpty(deviceAddress)) {
                LogUtil.warn(TAG, "Control anc with an empty deviceAddress.");
                return;
            }
            IIotService iot = ControlCenterManager.getInstance().getIotDeviceService();
            if (iot != null) {
                try {
                    iot.quickControl("quickControlAncDevice", deviceAddress, new ISystemUiCommCallback.Stub() {
                        public void onResult(String context, int code, String resultBean, String message) {
                            LogUtil.info(ControlDeviceView.TAG, "control anc device errCode is ", Integer.valueOf(code));
                        }
                    });
                } catch (RemoteException e) {
                    LogUtil.error(ControlDeviceView.TAG, "ancClick RemoteException");
                }
            }
        }
    }

    /**
     * Does nothing when the card has no scene status view. The update is posted to the UI thread.
     * The scene item is checked again there because the card may have been rebound to a
     * non-device-scene item before the post runs.
     */
    private void resultProcess(final int code) {
        final TextView executeSceneStatusView = getSceneStatus();
        if (executeSceneStatusView != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (ControlDeviceView.this.mItem == null || ControlDeviceView.this.mItem.getSceneItem() == null) {
                        LogUtil.warn(ControlDeviceView.TAG, "scene item is gone when the result arrives");
                        return;
                    }
                    executeSceneStatusView.setVisibility(0);
                    // The name is limited to one line while the status shows, and set back to two
                    // lines when the status hides.
                    final TextView sceneName = ControlDeviceView.this.getSceneName();
                    if (sceneName != null) {
                        sceneName.setMaxLines(1);
                    }
                    // The scene item was checked above when the result arrived.
                    String sceneDescription = ControlDeviceView.this.mItem.getSceneItem().getTitle() + ", " + ControlDeviceView.this.mPluginContext.getString(R.string.hiplay_scene_voice_tip);
                    // Only code 0 counts as success and uses the themed secondary color. Any other
                    // code, including -1 from a RemoteException, shows the failure text in the
                    // failure color.
                    if (code == 0) {
                        executeSceneStatusView.setText(R.string.hiplay_ifttt_status_executed);
                        // 16842808 is android.R.attr.textColorSecondary
                        executeSceneStatusView.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(), 16842808));
                        sceneDescription = sceneDescription + ControlDeviceView.this.mPluginContext.getString(R.string.hiplay_ifttt_status_executed);
                    } else {
                        executeSceneStatusView.setText(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
                        executeSceneStatusView.setTextColor(ContextCompat.getColor(ControlDeviceView.this.mPluginContext, R.color.home_scenes_status_fail));
                        sceneDescription = sceneDescription + ControlDeviceView.this.mPluginContext.getString(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
                    }
                    // Reads the same text the status view shows, so screen readers hear the
                    // outcome.
                    FrameLayout view = ControlDeviceView.this.getCardClickView();
                    if (view != null) {
                        view.announceForAccessibility(sceneDescription);
                    }
                    // Hides the status after 2000 ms and restores the name to two lines, so the
                    // card returns to its normal look.
                    ControlDeviceView.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            executeSceneStatusView.setVisibility(8);
                            if (sceneName != null) {
                                sceneName.setMaxLines(2);
                            }
                        }
                    }, 2000);
                }
            });
        }
    }
}
