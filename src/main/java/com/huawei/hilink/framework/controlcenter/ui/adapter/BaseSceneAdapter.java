/*
 * Binds dashboard scene cards and runs a scene when its card is tapped. The card's click listener
 * is set at bind time and ignores rapid repeat taps. Each tap checks the network, looks up the
 * item at the bound position, starts the icon animation and sends an "executeScene" request to the
 * IoT service. The service's callback, or a RemoteException, passes to resultProcess. That method
 * shows a status text, announces it for accessibility, and schedules the status to hide. Pending
 * hide tasks are tracked per status view, so a newer result cancels the older hide.
 */
package com.huawei.hilink.framework.controlcenter.ui.adapter;

import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.bi.ControlCenterHiEventManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.ui.SpriteAnimationView;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ToastUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.IIotService;
import com.huawei.hilink.framework.systemui.ISystemUiCommCallback;
import com.huawei.hilink.framework.systemui.NetworkMgrInSysUi;
import com.huawei.hilink.framework.systemui.util.GuiUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * dashBoard 场景适配器
 */
public class BaseSceneAdapter extends DeviceListAdapter {
    /**
     * Delay in milliseconds between showing a scene result and hiding it again.
     */
    public static final long TIME_SCENES_STATUS_HIDE = 2000L;

    // 去抖动拦截快速点击时间间隔 单位毫秒
    public static final int FAST_DOUBLE_CLICK_DURATION = 800;

    /**
     * log前缀
     */
    public static final String TAG = "IotPlayBSCA";

    /**
     * Maps each status TextView to its scheduled hide Runnable so a later result can cancel it.
     * Weak keys let an entry drop once its view is no longer referenced elsewhere. The map is only
     * touched inside Runnables posted to the views.
     */
    private final Map<TextView, Runnable> mStatusHideTasks = new WeakHashMap<>();

    /**
     * 构造函数
     *
     * @param dataManager 数据管理器
     */
    public BaseSceneAdapter(ListDataManager dataManager) {
        super(dataManager);
    }

    /**
     * 点击提示
     *
     * @param holder 点击view的holder
     */
    private void clickAction(final ListViewHolder holder, int position) {
        // 没有网络的情况下弹框提示
        if (!NetworkMgrInSysUi.isNetworkAvailable(
            ControlCenterManager.getInstance().getPluginContext())) {
            // Without a network, the user only gets a toast and the item is never looked up.
            ToastUtil.showToast(R.string.hiplay_no_network);
            return;
        }

        // 点击类型判断
        ListDataItem item = mDataManager.get(position);
        if (item != null) {
            onItemClick(holder, item);
        }
    }

    // 执行场景操作
    private void executeScene(CardInfo entity, ListViewHolder holder) {
        if (entity == null) {
            return;
        }
        // IoT-SDK接口，执行场景
        IIotService iotService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iotService == null) {
            LogUtil.warn(TAG, "IIotService is null.");
            return;
        }

        try {
            // Sends the scenario id with the "executeScene" command. The result comes back
            // asynchronously through onResult, possibly on a binder thread, which is why
            // resultProcess posts its UI work to the view.
            iotService.quickControl("executeScene", entity.getScenarioId(),
                new ISystemUiCommCallback.Stub() {
                    /**
                     * 执行结果反馈
                     *
                     * @param ctrlCmd  控制命令
                     * @param code     错误码
                     * @param desc     错误描述
                     * @param deviceId 设备id
                     */
                    @Override
                    public void onResult(String ctrlCmd, int code, String desc, String deviceId) {
                        resultProcess(entity, code, holder);
                    }
                });
        } catch (RemoteException e) {
            // 异常处理
            LogUtil.warn(TAG, "switchClick get RemoteException,IoTService abnoraml.");
            // A failed remote call is reported as code -1, so the card shows the failure status
            // instead of nothing.
            resultProcess(entity, -1, holder);
        }
    }

    // 处理概览场景点击事件
    private void onItemClick(ListViewHolder holder, ListDataItem item) {
        if (item == null) {
            return;
        }
        int dataType = item.getDataType();
        // Types 1, 3, 6 and 7 return early, and any type other than 0 also ends with no action.
        // Only scene items (type 0) execute.
        if (dataType == 1 || dataType == 3 || dataType == 6 || dataType == 7) {
            return;
        }
        if (dataType == 0) {
            ControlCenterHiEventManager
                .addSceneCliNum(ControlCenterHiEventManager.getSceneCliNum());
            SpriteAnimationView view = holder.getSceneIcon();
            LogUtil.info(TAG, "view is null?", view == null);
            if (view != null) {
                // The animation starts before the remote call, giving feedback while the result is
                // pending.
                view.start(true);
            }
            executeScene(item.getSceneItem(), holder);
        }
    }

    private void setDescription(int dataType, ListDataItem item, View holderView) {
        if (holderView == null) {
            return;
        }
        // Non-scene cards get an empty description. For scene cards, item.getSceneItem() must be
        // non-null here.
        if (dataType != 0) {
            holderView.setContentDescription("");
        } else {
            holderView.setContentDescription(
                item.getSceneItem().getTitle()
                    + ", " + mContext.getString(R.string.hiplay_scene_card_voice_tip));
        }
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        if (holder == null) {
            LogUtil.error(TAG, "onBindViewHolder: holder == null");
            return;
        }

        // The base class binds first, then the delete control is hidden for every item on this
        // adapter.
        super.onBindViewHolder(holder, position);
        ListDataItem item = mDataManager.get(position);
        holder.hideDelete();
        if (item == null) {
            return;
        }

        final int dataType = item.getDataType();
        // Types 4 and 2 get no listener from this method. Every other type gets one, even though
        // only type 0 acts on a tap.
        if (dataType != 4 && dataType != 2) {
            viewClick(holder, position, item);
        }
        // 语音和无障碍提示
        setDescription(dataType, item, holder.getClickView());
    }

    /**
     * Code 0 means success and any other value means failure. The entity and holder must be
     * non-null, because only the status view is checked.
     */
    public void resultProcess(CardInfo entity, int code, ListViewHolder holder) {
        // 根据返回值结果提示用户
        TextView sceneStatusTextView = holder.getSceneStatus();
        if (sceneStatusTextView == null) {
            return;
        }
        sceneStatusTextView.post(() -> {
            sceneStatusTextView.setVisibility(View.VISIBLE);
            final String statusDescription =
                entity.getTitle() + ", " + mContext.getString(R.string.hiplay_scene_voice_tip) + ", ";
            TextView deviceName = holder.getSceneName();
            if (deviceName != null) {
                // While the status is visible the name is limited to one line. The hide task
                // restores it to two.
                deviceName.setMaxLines(1);
            }
            String announceText;
            // For example, code 0 shows the executed text in the theme's activated color, while -1
            // shows the failure text in the failure color. Both cases append the same text to the
            // spoken announcement.
            if (code == 0) {
                sceneStatusTextView.setText(R.string.hiplay_ifttt_status_executed);
                sceneStatusTextView.setTextColor(
                    GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                        android.R.attr.colorControlActivated));
                announceText = statusDescription
                    + mContext.getString(R.string.hiplay_ifttt_status_executed);
            } else {
                sceneStatusTextView.setText(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
                sceneStatusTextView.setTextColor(ContextCompat.getColor(mContext,
                    R.color.home_scenes_status_fail));
                announceText = statusDescription
                    + mContext.getString(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
            }
            FrameLayout layout = holder.getCardView();
            if (layout != null) {
                layout.announceForAccessibility(announceText);
            }

            // Each result replaces any pending hide for this status view, so only the latest
            // result's hide runs.
            Runnable previousHide = mStatusHideTasks.remove(sceneStatusTextView);
            if (previousHide != null) {
                sceneStatusTextView.removeCallbacks(previousHide);
            }
            Runnable hideTask = () -> {
                // The hide task removes its own entry first, so a later result finds nothing left
                // to cancel. Example: a result at 0 ms schedules a hide at 2000 ms. A second
                // result at 1500 ms cancels that hide and schedules a new one at 3500 ms.
                mStatusHideTasks.remove(sceneStatusTextView);
                sceneStatusTextView.setVisibility(View.GONE);
                if (deviceName != null) {
                    deviceName.setMaxLines(2); // 设备名称显示两行
                }
            };
            mStatusHideTasks.put(sceneStatusTextView, hideTask);
            sceneStatusTextView.postDelayed(hideTask, TIME_SCENES_STATUS_HIDE);
        });
    }

    /**
     * 添加适配器管理器
     *
     * @param dataManager 列表管理器
     */
    @Override
    public void setDataManager(ListDataManager dataManager) {
        super.setDataManager(dataManager);
    }

    /**
     * Each bind replaces the card view's previous listener. The new listener captures this holder
     * and position.
     */
    public void viewClick(final ListViewHolder holder, int position, ListDataItem item) {
        if (holder == null) {
            LogUtil.warn(TAG, "holder is null");
            return;
        }
        FrameLayout view = holder.getCardView();
        if (view == null) {
            LogUtil.warn(TAG, "the layout is null");
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A tap within 800 ms of the previous accepted tap is dropped.
                if (ClickUtil.isFastDoubleClick(FAST_DOUBLE_CLICK_DURATION)) {
                    return;
                }
                clickAction(holder, position);
            }
        });
    }
}
