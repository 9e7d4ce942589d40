/*
 * Binds one-tap scene cards laid out in a single horizontal row and shows on each card the outcome
 * of running its scene. Binding first defers to the base adapter, then resets the click view's
 * margins, turns on the card's press animation and gives the content area a faint theme-tinted
 * rounded background. A result from resultProcess is shown on the status view, announced to
 * accessibility services, and handed to scheduleStatusHide with a callback that hides the status
 * and lets the scene name wrap to two lines again.
 */
package com.huawei.hilink.framework.plugin.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.util.GuiUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import unnamed.DeviceEnvironment;
import androidx.core.content.ContextCompat;
import unnamed.StringResFormatter;

/**
 * 一键场景显示横排列（不分页）
 *
 */

public class SceneCardAdapter extends BaseSceneAdapter {

    /**
     * Delay in milliseconds passed to scheduleStatusHide before the result status is hidden again.
     */
    private static final long STATUS_DISPLAY_DURATION = 2000L;

    /**
     * Drawable alpha on the 0–255 scale, so 13 leaves the tinted background at roughly 5% opacity
     * (13 / 255 ≈ 0.05).
     */
    private static final int CONTENT_ALPHA = 13;

    private static final float CARD_MARGIN_START_DP = 12F;

    private static final int MAX_VISIBLE_ITEMS = 4;

    private static final int MAX_STATUS_LINES = 12;

    private static final String LOG_TAG = "IotPlaySCA";

    public SceneCardAdapter(ListDataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        // A null holder is logged and skipped before super is called, so the base binding never
        // receives it.
        if (holder == null) {
            LogUtil.error(LOG_TAG, "onBindViewHolder: holder == null");
            return;
        }
        super.onBindViewHolder(holder, position);

        View cardClickLayout = holder.getClickView();
        if (cardClickLayout != null) {
            ViewGroup.LayoutParams layoutParams = cardClickLayout.getLayoutParams();
            // Margins are rewritten only when the params are LinearLayout ones: start 12dp, top
            // 4dp, end and bottom zero. Any other params type keeps what the base binding set.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                linearLayoutParams.setMarginStart(DensityUtils.dipToPx(holder.getContext(), CARD_MARGIN_START_DP));
                linearLayoutParams.topMargin = DensityUtils.dipToPx(holder.getContext(), 4F);
                linearLayoutParams.setMarginEnd(0);
                linearLayoutParams.bottomMargin = 0;
            }
        }

        HwAdvancedCardView cardView = holder.getCardView();
        if (cardView != null) {
            cardView.setClickAnimationEnable(true);
        }

        Drawable cardContentBgDrawable = context.getDrawable(R.drawable.iot_round_corner_background_emui11);
        // A missing drawable ends binding here, leaving the content layout's background as it was.
        if (cardContentBgDrawable == null) {
            return;
        }
        // 自适应日夜间
        Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        // Watch devices resolve the inverse foreground attribute and other devices the normal one,
        // both from the system UI context rather than the adapter's context.
        int contentBgColor = GuiUtil.getThemeColor(systemUiContext, DeviceEnvironment.isWatchDevice()
                ? android.R.attr.colorForegroundInverse : android.R.attr.colorForeground);
        cardContentBgDrawable.setTint(contentBgColor);
        cardContentBgDrawable.setAlpha(CONTENT_ALPHA);
        View cardContentLayout = holder.getCardContentLayout();
        if (cardContentLayout != null) {
            cardContentLayout.setBackground(cardContentBgDrawable);
        }
    }

    @Override
    public void resultProcess(CardInfo cardInfo, int result, final ListViewHolder holder) {
        TextView status = holder.getSceneStatus();
        if (status == null) {
            return;
        }
        // Posting to the status view runs the text, visibility and accessibility changes on the
        // thread that owns that view.
        status.post(() -> showResultStatus(status, cardInfo, holder, result));
    }

    private void showResultStatus(TextView status, CardInfo cardInfo, ListViewHolder holder, int result) {
        status.setVisibility(View.VISIBLE);
        // The spoken text starts as the card title plus ", ", is combined with the scene voice tip
        // resource, and the status resource is then appended to it for the announcement.
        String voiceTip = cardInfo.getTitle() + ", ";
        voiceTip = StringResFormatter.appendString(this.context, R.string.hiplay_scene_voice_tip,
                new StringBuilder().append(voiceTip));
        TextView name = holder.getSceneName();
        if (name != null) {
            // The name is held to one line while the status is visible; hideStatusAndResetName
            // restores two lines.
            name.setMaxLines(1);
        }
        String statusTip;
        // Only result 0 counts as executed; any other value, negative or positive, shows the
        // failure text in the fail color.
        if (result == 0) {
            int resId = R.string.hiplay_ifttt_status_executed;
            status.setText(resId);
            status.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorSecondaryInverse
                            : android.R.attr.textColorSecondary));
            statusTip = StringResFormatter.appendString(this.context, resId, new StringBuilder().append(voiceTip));
        } else {
            int resId = R.string.hiplay_scenemgr_ui_sdk_executed_fail;
            status.setText(resId);
            status.setTextColor(ContextCompat.getColor(this.context, R.color.home_scenes_status_fail));
            statusTip = StringResFormatter.appendString(this.context, resId, new StringBuilder().append(voiceTip));
        }
        View view = holder.getCardView();
        // Without a card view nothing is announced, but the status text is still shown and later
        // hidden.
        if (view != null) {
            view.announceForAccessibility(statusTip);
        }
        scheduleStatusHide(status, () -> hideStatusAndResetName(status, name), STATUS_DISPLAY_DURATION);
    }

    /**
     * Static, so the scheduled callback captures only the two views; a null name is skipped and
     * only the status is hidden.
     */
    private static void hideStatusAndResetName(TextView status, TextView name) {
        status.setVisibility(View.GONE);
        if (name != null) {
            name.setMaxLines(2);
        }
    }

    @Override
    public void setDataManager(ListDataManager dataManager) {
        super.setDataManager(dataManager);
    }
}
