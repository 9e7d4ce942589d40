/*
 * Binds scene cards and shows the outcome of running a scene. On bind it sets the click view's
 * margins from dp values and enables the card's click animation. It also gives the card a
 * 5%-opacity background tinted with the theme foreground colour, or the inverse colour on a watch.
 * When a scene result arrives, resultProcess posts to the status view's thread to show "executed"
 * or "failed" text and announce it for accessibility. Two seconds later it hides the status and
 * lets the scene name wrap to two lines again.
 */
package com.huawei.hilink.framework.controlcenter.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.util.GuiUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import unnamed.DeviceEnvironment;

/**
 * 场景卡片对应的adapter
 */
public class SceneCardAdapter extends BaseSceneAdapter {
    public static final String TAG = "IotPlaySCA";

    /**
     * 5%透明度对应的十进制
     */
    public static final int FIVE_PERCENT_ALPHA = 13;

    /**
     * 场景列表，右侧有间距， 间距in dp
     */
    public static final int PADDING_RIGHT = 12;

    /**
     * 场景播放顶部间距，间距in dp
     */
    public static final int PADDING_SECOND_LINE_TOP = 4;

    /**
     * 圆角，单位dp
     */
    public static final float RADIUS_DP = 12.0f;

    /**
     * 执行状态隐藏时间 单位毫秒
     */
    public static final long TIME_SCENES_STATUS_HIDE = 2000L;

    public SceneCardAdapter(ListDataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        if (holder == null) {
            LogUtil.error(TAG, "onBindViewHolder: holder == null");
            return;
        }
        // The base bind runs first, so the margins and background set below override what it
        // applies.
        super.onBindViewHolder(holder, position);

        View view = holder.getClickView();
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Margins are only changed when the click view sits in a LinearLayout. The start
            // margin is 12 dp, the top 4 dp, and end and bottom are 0.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                linearLayoutParams.setMarginStart(DensityUtils.dipToPx(holder.getContext(), PADDING_RIGHT));
                linearLayoutParams.topMargin = DensityUtils.dipToPx(holder.getContext(), PADDING_SECOND_LINE_TOP);
                linearLayoutParams.setMarginEnd(0);
                linearLayoutParams.bottomMargin = 0;
            }
        }
        HwAdvancedCardView cardView = holder.getCardView();
        if (cardView != null) {
            cardView.setClickAnimationEnable(true);
        }
        Drawable drawable = mContext.getDrawable(R.drawable.iot_round_corner_background_emui11);
        // Without the drawable the card keeps the background from the base bind.
        if (drawable == null) {
            return;
        }
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        // Watches take the inverse foreground colour from the system UI theme.
        int foreground = DeviceEnvironment.isWatchDevice() ? android.R.attr.colorForegroundInverse
                : android.R.attr.colorForeground;
        drawable.setTint(GuiUtil.getThemeColor(context, foreground));
        // Alpha 13 makes the tinted corner background about 5% opaque.
        drawable.setAlpha(FIVE_PERCENT_ALPHA);
        View card = holder.getCardContentLayout();
        if (card != null) {
            card.setBackground(drawable);
        }
    }

    @Override
    public void resultProcess(CardInfo cardInfo, int retCode, final ListViewHolder holder) {
        // 设置场景状态字段
        final TextView sceneStatus = holder.getSceneStatus();
        if (sceneStatus == null) {
            return;
        }
        // Posting to the status view runs the update on its UI thread, whatever thread delivered
        // the result.
        sceneStatus.post(() -> {
            sceneStatus.setVisibility(View.VISIBLE);
            String accessibilityStatus = cardInfo.getTitle() + ", " + mContext.getString(
                    R.string.hiplay_scene_voice_tip);
            final TextView sceneName = holder.getSceneName();
            if (sceneName != null) {
                // While the status line shows, the scene name is held to one line. It gets two
                // lines back when the status hides.
                sceneName.setMaxLines(1);
            }
            // Return code 0 means success and uses the theme's secondary text colour. Any other
            // code shows the failure text in the fail colour.
            if (retCode == 0) {
                sceneStatus.setText(R.string.hiplay_ifttt_status_executed);
                Context context = ControlCenterManager.getInstance().getSystemUiContext();
                int colorSecond = DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorSecondaryInverse
                        : android.R.attr.textColorSecondary;
                sceneStatus.setTextColor(GuiUtil.getThemeColor(context, colorSecond));
                accessibilityStatus += mContext.getString(R.string.hiplay_ifttt_status_executed);
            } else {
                sceneStatus.setText(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
                sceneStatus.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.home_scenes_status_fail));
                accessibilityStatus += mContext.getString(R.string.hiplay_scenemgr_ui_sdk_executed_fail);
            }

            FrameLayout cardView = holder.getCardView();
            if (cardView != null) {
                // The scene title, the tip text and the outcome are announced together in one
                // accessibility event.
                cardView.announceForAccessibility(accessibilityStatus);
            }

            // 恢复显示为场景
            sceneStatus.postDelayed(() -> {
                // 完成动画后回置原有显示为场景名和场景状态隐藏
                sceneStatus.setVisibility(View.GONE);
                // This runs 2000 ms after the status appears. A second result within that time
                // posts another hide, so the earlier hide may clear the newer status sooner.
                if (sceneName != null) {
                    sceneName.setMaxLines(2);
                }
            }, TIME_SCENES_STATUS_HIDE);
        });
    }

    @Override
    public void setDataManager(ListDataManager dataManager) {
        super.setDataManager(dataManager);
    }
}
