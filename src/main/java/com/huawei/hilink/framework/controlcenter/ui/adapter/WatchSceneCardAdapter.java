/*
 * Binds scene cards on a watch and shows the outcome of running a scene. Bind enables the card's
 * click animation and removes its corner radius. When a result arrives, resultProcess posts to the
 * status view to swap the scene name for an "executed" or "failed" line and announce it. After two
 * seconds the status is hidden and the name is shown again.
 */
package com.huawei.hilink.framework.controlcenter.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.util.GuiUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

/**
 * 场景卡片对应的adapter
 */
public class WatchSceneCardAdapter extends BaseSceneAdapter {
    public static final String TAG = "IotPlayWSCA";
    /**
     * 执行状态隐藏时间 单位毫秒
     */
    public static final long TIME_SCENES_STATUS_HIDE = 2000L;

    public WatchSceneCardAdapter(ListDataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        if (holder == null) {
            LogUtil.error(TAG, "onBindViewHolder: holder == null");
            return;
        }

        super.onBindViewHolder(holder, position);

        HwAdvancedCardView cardView = holder.getCardView();
        if (cardView != null) {
            cardView.setClickAnimationEnable(true);
            // Radius 0 gives square card corners.
            cardView.setRadius(0f);
        }
    }

    @Override
    public void resultProcess(CardInfo cardInfo, int retCode, ListViewHolder holder) {
        final TextView sceneStatus = holder.getSceneStatus();
        if (sceneStatus == null) {
            return;
        }
        // 显示场景执行状态
        sceneStatus.post(() -> {
            sceneStatus.setVisibility(View.VISIBLE);
            // The description ends with a comma and space, so the outcome text appended below
            // reads as a separate clause.
            String contentDescript = cardInfo.getTitle() + ", " + mContext.getString(R.string.hiplay_scene_voice_tip)
                    + ", ";
            final TextView sceneName = holder.getSceneName();
            if (sceneName != null) {
                // On the watch the name is hidden outright while the status shows, rather than
                // limited to one line.
                sceneName.setVisibility(View.GONE);
            }
            if (retCode == 0) {
                sceneStatus.setText(R.string.hiplay_ifttt_status_executed);
                Context context = ControlCenterManager.getInstance().getSystemUiContext();
                // Success text always uses the inverse secondary colour from the system UI theme.
                int textColorSecondaryInverse = android.R.attr.textColorSecondaryInverse;
                sceneStatus.setTextColor(GuiUtil.getThemeColor(context, textColorSecondaryInverse));
                contentDescript += mContext.getString(R.string.hiplay_ifttt_status_executed);
            } else {
                sceneStatus.setText(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
                sceneStatus.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.home_scenes_status_fail));
                contentDescript += mContext.getString(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
            }

            FrameLayout cardLayout = holder.getCardView();
            if (cardLayout != null) {
                cardLayout.announceForAccessibility(contentDescript);
            }

            // 恢复显示为场景
            sceneStatus.postDelayed(() -> {
                // 完成动画后回置原有显示为场景名和场景状态隐藏
                sceneStatus.setVisibility(View.GONE);
                if (sceneName != null) {
                    // Restores the scene name hidden when the status appeared, 2000 ms later.
                    sceneName.setVisibility(View.VISIBLE);
                }
            }, TIME_SCENES_STATUS_HIDE);
        });
    }

    @Override
    public void setDataManager(ListDataManager dataManager) {
        super.setDataManager(dataManager);
    }
}
