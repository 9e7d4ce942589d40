/*
 * Binds scene cards in a device list, runs a scene when its card is tapped, and shows the outcome
 * on the card for a short time. A tap first passes a debounce and a network check. Scene cards of
 * type 0 then start their icon animation and send the scenario id to the IoT service. Other
 * clickable non-ignored types open the watch scene screen instead. The service callback, or a
 * binder failure, feeds resultProcess, which shows the status and announces it for accessibility.
 * A delayed hide then clears the status and restores the two-line name.
 */
package com.huawei.hilink.framework.plugin.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.bi.ControlCenterHiEventManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ToastUtil;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.manager.NetworkMgrInSysUi;
import com.huawei.hilink.framework.plugin.systemui.IIotService;
import com.huawei.hilink.framework.plugin.ui.SpriteAnimationView;
import com.huawei.hilink.framework.plugin.util.GuiUtil;
import com.huawei.hilink.framework.plugin.watch.home.WatchSceneActivity;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import androidx.core.content.ContextCompat;
import unnamed.StringResFormatter;

/**
 * 设备列表视图对象列表适配类
 */
public class BaseSceneAdapter extends DeviceListAdapter {
    /**
     * 日志标签
     */
    public static final String TAG = "IotPlayBSCA";

    /**
     * 执行结果状态显示时长
     */
    public static final long CLICK_DELAY_MILLIS = 2000L;

    /**
     * 点击间隔时间
     */
    public static final int CLICK_INTERVAL_MILLIS = 800;

    /**
     * 构造函数
     *
     * @param dataManager 数据管理对象
     */
    public BaseSceneAdapter(ListDataManager dataManager) {
        super(dataManager);
    }

    /**
     * Static entry point that the anonymous click listener in viewClick uses to reach
     * handleItemClick on the adapter instance.
     */
    public static void dispatchItemClick(BaseSceneAdapter baseSceneAdapter, ListViewHolder holder, ListDataItem item) {
        baseSceneAdapter.handleItemClick(holder, item);
    }

    /**
     * Undoes what resultProcess does while a status is shown: it hides the status and gives the
     * scene name its two lines back.
     */
    private static void hideStatusAndResetName(TextView sceneStatus, TextView sceneName) {
        sceneStatus.setVisibility(View.GONE);
        if (sceneName != null) {
            sceneName.setMaxLines(2);
        }
    }

    @Override
    public void setDataManager(ListDataManager dataManager) {
        super.setDataManager(dataManager);
    }

    /**
     * 卡片点击的监听
     */
    public void viewClick(ListViewHolder holder, final int position, ListDataItem item) {
        if (holder == null) {
            LogUtil.warn(TAG, "holder is null");
            return;
        }
        View view = holder.getCardView();
        if (view == null) {
            LogUtil.warn(TAG, "the layout is null");
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastDoubleClick(CLICK_INTERVAL_MILLIS)) {
                    // Taps that ClickUtil reports as fast repeats within CLICK_INTERVAL_MILLIS
                    // (800 ms) are dropped, so one scene is not run twice by a double tap.
                    dispatchItemClick(BaseSceneAdapter.this, holder, item);
                }
            }
        });
    }

    public final void handleItemClick(ListViewHolder holder, ListDataItem item) {
        // The network check comes before the null check, so the no-network toast still appears for
        // a null item.
        if (!NetworkMgrInSysUi.isNetworkAvailable(ControlCenterManager.getInstance().getPluginContext())) {
            ToastUtil.showToast(R.string.hiplay_no_network);
            return;
        }
        if (item == null) {
            return;
        }

        handleSceneClick(holder, item);
    }

    public final void executeScene(CardInfo cardInfo, ListViewHolder holder) {
        if (cardInfo == null) {
            return;
        }

        IIotService iIotDeviceService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iIotDeviceService == null) {
            LogUtil.warn(TAG, "IIotService is null.");
            return;
        }

        try {
            // The command name and the card's scenario id go to the service, and errcode from the
            // callback becomes resultProcess's timeOut argument, where 0 means success.
            iIotDeviceService.quickControl("executeScene", cardInfo.getScenarioId(), new ICommCallback.Stub() {
                @Override
                public void onResult(String s, int errcode, String message, String response) throws RemoteException {
                    resultProcess(cardInfo, errcode, holder);
                }
            });
        } catch (RemoteException e) {
            // A binder failure is logged and shown on the card as a failed result.
            LogUtil.warn(TAG, "switchClick get RemoteException,IoTService abnoraml.");
            // -1 is a non-zero code, so resultProcess takes its failure branch.
            resultProcess(cardInfo, -1, holder);
        }
    }

    public final void launchSceneActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK is needed because the adapter may start the activity from a context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("com.huawei.hilink.framework", WatchSceneActivity.class.getName());
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.error(TAG, "launcherSceneActivity Exception");
        }
    }

    /**
     * 场景卡片对象点击事件
     *
     * @param holder 卡片视图持有者
     * @param item   数据项
     */
    public final void handleSceneClick(ListViewHolder holder, ListDataItem item) {
        if (item == null) {
            return;
        }

        // Data types 1, 3, 6 and 7 do nothing on click.
        if (item.getDataType() == 1
            || item.getDataType() == 3
            || item.getDataType() == 6
            || item.getDataType() == 7) {
            return;
        }

        // Only type 0 runs a scene in place; any other remaining type opens the watch scene
        // management screen.
        if (item.getDataType() == 0) {
            ControlCenterHiEventManager.addSceneCliNum(ControlCenterHiEventManager.getSceneCliNum());
            SpriteAnimationView imageView = holder.getSceneIcon();
            LogUtil.info(TAG, "view is null?", imageView == null);
            if (imageView != null) {
                // The icon animation gives feedback while the scene request is pending.
                imageView.start(true);
            }
            executeScene(item.getSceneItem(), holder);
        } else {
            launchSceneActivity(context); // 打开手表场景管理界面
        }
    }

    /**
     * timeOut is a result code: 0 shows the executed text in the theme's activated color, and any
     * other value shows the failure text in the fail color.
     */
    public void resultProcess(final CardInfo cardInfo, int timeOut, ListViewHolder holder) {
        final TextView status = holder.getSceneStatus();
        if (status == null) {
            return;
        }
        // The service callback can arrive off the main thread, so all view changes are posted to
        // the status view's thread.
        status.post(() -> {
            status.setVisibility(View.VISIBLE);
            // The announcement starts as title, voice tip and separators, for example "Home,
            // <tip>, ". The matching status string resource is then handed to
            // StringResFormatter.appendString with that builder.
            String accessibilityStatus = cardInfo.getTitle() + ", "
                + context.getString(R.string.hiplay_scene_voice_tip) + ", ";
            final TextView sceneName = holder.getSceneName();
            if (sceneName != null) {
                // While the status is visible, the name is cut to one line so both fit on the
                // card. hideStatusAndResetName restores two lines.
                sceneName.setMaxLines(1);
            }
            if (timeOut == 0) {
                status.setText(R.string.hiplay_ifttt_status_executed);
                status.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        android.R.attr.colorControlActivated));
                StringBuilder builder = new StringBuilder().append(accessibilityStatus);
                accessibilityStatus = StringResFormatter.appendString(context, R.string.hiplay_ifttt_status_executed,
                        builder);
            } else {
                status.setText(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
                status.setTextColor(ContextCompat.getColor(context, R.color.home_scenes_status_fail));
                StringBuilder builder = new StringBuilder().append(accessibilityStatus);
                accessibilityStatus = StringResFormatter.appendString(context, R.string.hiplay_scenemgr_ui_sdk_executed_fail,
                        builder);
            }
            View view = holder.getCardView();
            if (view != null) {
                view.announceForAccessibility(accessibilityStatus);
            }
            // After CLICK_DELAY_MILLIS (2000 ms), the status is hidden and the name lines are
            // reset.
            scheduleStatusHide(status, () -> hideStatusAndResetName(status, sceneName), CLICK_DELAY_MILLIS);
        });
    }

    /**
     * Hides a scene's result status after the delay. Each result schedules its own hide, and a newer
     * result cancels the pending hide of the earlier one.
     *
     * @param status the result status view
     * @param hide hides the status
     * @param delayMillis how long the status shows
     */
    protected static void scheduleStatusHide(TextView status, Runnable hide, long delayMillis) {
        // The handler is null when the view is not attached. In that case the hide goes through
        // the view's own postDelayed and carries no token, so a later result cannot cancel it.
        Handler handler = status.getHandler();
        if (handler == null) {
            status.postDelayed(hide, delayMillis);
            return;
        }
        // The status view itself is the token. Removing it drops only the hide still pending for
        // this view. For example, with results at t=0 and t=1000, the hide due at 2000 is removed
        // and a new one runs at 3000.
        handler.removeCallbacksAndMessages(status);
        // postAtTime with the token is used instead of postDelayed so the next call can cancel
        // this hide by token.
        handler.postAtTime(hide, status, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * 给不同类型卡片设置描述
     *
     * @param type     卡片类型
     * @param item     卡片数据
     * @param clickView 卡片
     */
    public void setDescription(final int type, ListDataItem item, View clickView) {
        if (item == null || item.getSceneItem() == null || clickView == null) {
            return;
        }
        // Types other than 0 get an empty content description.
        String description = "";
        if (type == 0) {
            StringBuilder builder = new StringBuilder().append(item.getSceneItem().getTitle()).append(", ");
            // For type 0, the scene title and a comma go into the builder, and the card voice tip
            // resource is appended through StringResFormatter.
            description = StringResFormatter.appendString(context, R.string.hiplay_scene_card_voice_tip, builder);
        }
        clickView.setContentDescription(description);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        if (holder == null) {
            LogUtil.error(TAG, "onBindViewHolder: holder == null");
            return;
        }
        // The base class binds first, then this adapter adds the scene-specific click handling and
        // description.
        super.onBindViewHolder(holder, position);
        ListDataItem item = dataManager.get(position);
        // The delete control is hidden on every bound card, including those with a null item.
        holder.hideDelete();
        if (item == null) {
            return;
        }
        int type = item.getDataType();
        // Types 4 and 2 get no click listener from this adapter, but they still receive a content
        // description.
        if (type != 4 && type != 2) {
            // 给view添加点击监听
            viewClick(holder, position, item);
        }
        // 给卡片设置描述
        setDescription(type, item, holder.getClickView());
    }
}
