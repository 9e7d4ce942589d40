/*
 * Binds scene cards in the list and handles taps on them: a manual scene is executed once through
 * the scenario helper, and any other scene is switched on or off behind a press animation. Each
 * bind replaces the card's click listener, sets its accessibility description and, for layout type
 * 0, its margins and translucent tinted background. When a helper callback reports back, a status
 * line appears under the card name, the name is cut to one line, and both revert after a delay.
 * Each handled tap also reports an analytics event whose id is chosen by panelSceneFlag.
 */
package com.huawei.hiscenario.hiplay.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.manager.DataProcessManager;
import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.animation.RecycleItemAnimation;
import com.huawei.hiscenario.hiplay.ui.animation.SpriteAnimationView;
import com.huawei.hiscenario.hiplay.ui.animation.SwitchAnimationView;
import com.huawei.hiscenario.hiplay.ui.bean.SceneListDataItem;
import com.huawei.hiscenario.hiplay.ui.util.SceneUtil;
import com.huawei.hiscenario.hiplay.util.ClickUtil;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.HiViewUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.scenarioservice.BaseCallback;
import com.huawei.hiscenario.scenarioservice.HiScenarioHelper;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import unnamed.ColorResolver;
import com.google.gson.JsonObject;
import unnamed.StringResFormatter;

public class SceneCardAdapter extends DeviceListAdapter {
    private static final String TAG = "HiSceneIotPlaySCA";

    /**
     * Milliseconds the status line stays visible before it is hidden and the name gets back two
     * lines; used by both result methods.
     */
    private static final long TIME_SCENES_STATUS_HIDE = 2000;

    private static final int PADDING_RIGHT = 12;

    private static final int PADDING_SECOND_LINE_TOP = 4;

    /**
     * Drawable alpha runs from 0 to 255, so 13 is about 5 percent opacity (13 / 255 ≈ 0.051).
     */
    private static final int FIVE_PERCENT_ALPHA = 13;

    /**
     * Overlay alpha for the auto-scene press animation in light mode; dark mode uses the 0.3 value
     * below.
     */
    private static final float CLICK_AUTO_SCENE_CARD_LIGHT_ALPHA = 0.15F;

    private static final float CLICK_AUTO_SCENE_CARD_ALPHA = 0.3F;

    /**
     * Serves both as the debounce window passed to ClickUtil and as the delay before the switch
     * icon stops animating after an activation result.
     */
    private static final int FAST_DOUBLE_CLICK_DURATION = 800;

    /**
     * Picks which of the two analytics event ids is reported; the one-argument constructor sets it
     * true, the other copies deleteFlag.
     */
    private boolean panelSceneFlag;

    /**
     * The constructor of SceneCardAdapter
     *
     * @param ldm The data of list view needs
     */
    public SceneCardAdapter(ListDataManager ldm) {
        super(ldm, true, true);
        // The one-argument form passes true as deleteFlag, so the flag matches it here too.
        panelSceneFlag = true;
    }

    /**
     * The constructor of SceneCardAdapter
     *
     * @param ldm The data of list view needs
     * @param deleteFlag delete flag
     */
    public SceneCardAdapter(ListDataManager ldm, boolean deleteFlag, boolean showHeadAndTail) {
        super(ldm, deleteFlag, showHeadAndTail);
        panelSceneFlag = deleteFlag;
    }

    /**
     * called by RecyclerView to display the data at the specified position.
     *
     * @param holder ViewHolder created by this adapter
     * @param position the vertical position
     */

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position) {
        if (holder == null) {
            LogUtil.error(TAG, "onBindViewHolder: holder == null");
            return;
        }
        // The base bind and the click listener are set first; margins and background are applied
        // afterwards.
        bindViewClick(holder, position);

        // 设置卡片边距
        setViewLayout(holder);
    }

    /**
     * The sprite icon starts before cardInfo is checked, so it animates even when a null card or a
     * missing helper stops the execution. The card is sent to the helper as Gson JSON. The
     * analytics event is reported only after the request has been handed to the helper.
     */
    private void executeScene(CardInfo cardInfo, final ListViewHolder holder) {
        SpriteAnimationView showView =  holder.getSceneIcon();
        LogUtil.info(TAG, "view is null?", showView == null);
        if (null != showView) {
            showView.start(true);
        }
        if (cardInfo == null) {
            return;
        }
        HiScenarioHelper helper = ControlCenterManager.getInstance().getHiScenarioHelper();
        if (helper == null) {
            LogUtil.warn(TAG, "helper is null.");
            return;
        }
        helper.executeScenario(new Gson().toJson(cardInfo), new ExecuteSceneCallback(this, cardInfo, holder));
        cardClickDotting(cardInfo);
    }

    /**
     * Light mode uses alpha 0.15 and dark mode 0.3. The activation request is sent when the press
     * animation starts, not when it ends. The end callback restores the icon scale to 1 and hides
     * the masking view if the layout has one.
     */
    private void doAutoSceneClick(CardInfo cardInfo, final ListViewHolder holder) {
        float alphaValue = CLICK_AUTO_SCENE_CARD_LIGHT_ALPHA;
        if (GuiUtil.isInDarkMode()) {
            alphaValue = CLICK_AUTO_SCENE_CARD_ALPHA;
        }
        View autoIcon = holder.getCardView().findViewById(R.id.scene_icon);
        RecycleItemAnimation.clickQuickMenuAnimation(holder.getCardView(), autoIcon, alphaValue, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                activateScene(cardInfo, holder);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                autoIcon.setScaleX(1f);
                autoIcon.setScaleY(1f);
                View sceneViewMasking = holder.getCardView().findViewById(R.id.scene_view_masking);
                if (sceneViewMasking != null) {
                    sceneViewMasking.setVisibility(View.GONE);
                }
            }
        }, cardInfo.getStatus());
        // Reports with whatever status the card holds when this line runs.
        autoCardEnableDotting(cardInfo);
    }

    private void clickAction(ListViewHolder holder, SceneListDataItem item) {
        if (item != null) {
            onItemClick(holder, item);
        }
    }

    private void onItemClick(ListViewHolder holder, SceneListDataItem item) {
        if (item == null) {
            return;
        }
        // Only data type 0 is treated as a scene card; any other type is logged and ignored.
        if (item.getDataType() != 0) {
            LogUtil.info(TAG, "card type is not scene");
            return;
        }
        // A manual scene is executed; every other scene type goes to the enable/disable toggle.
        boolean isManualScene = SceneUtil.isManualScene(item.getSceneType());
        CardInfo cardInfo = item.getSceneItem();
        if (isManualScene) {
            executeScene(cardInfo, holder);
        } else {
            doAutoSceneClick(cardInfo, holder);
        }
    }

    /**
     * The base adapter binds the position first, then the delete control is hidden. When the item
     * at this position is null, the base binding stays but no click listener or description is
     * set.
     */
    private void bindViewClick(ListViewHolder holder, int position) {
        if (holder == null) {
            LogUtil.error(TAG, "onBindViewHolder: holder == null");
            return;
        }
        super.onBindViewHolder(holder, position);
        SceneListDataItem item = mDataManager.get(position);
        holder.hideDelete();
        if (item == null) {
            return;
        }
        int dataType = item.getDataType();
        // The listener captures this item, and a later bind of the same holder replaces it with
        // the new position's item.
        viewClick(holder, position, item);
        SceneUtil.setContentDescription(dataType, item, holder.getClickView(), mContext);
    }

    /**
     * setDataManager
     *
     * @param ldm ldm
     */
    @Override
    public void setDataManager(ListDataManager ldm) {
        super.setDataManager(ldm);
    }

    /**
     * set viewclick listener
     *
     * @param holder holder
     */
    public void viewClick(final ListViewHolder holder, final int pos, final SceneListDataItem item) {
        View root = holder.getCardView();
        if (root == null) {
            LogUtil.warn(TAG, "the layout is null");
            return;
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap counts only when ClickUtil, given the 800 ms window, does not flag it as a
                // fast repeat.
                if (!ClickUtil.isFastDoubleClick(FAST_DOUBLE_CLICK_DURATION)) {
                    clickAction(holder, item);
                }
            }
        });
    }

    /**
     * set viewBackGround
     *
     * @param holder holder
     */

    public void setViewBackGround(final ListViewHolder holder) {
        // Enables the card's press animation, then tints the round-corner drawable with the system
        // UI theme's foreground color at about 5 percent alpha and sets it as the content
        // background. If the drawable cannot be loaded, the press animation stays enabled and the
        // background is left as it is.
        HwAdvancedCardView viewGroup = holder.getCardView();
        if (viewGroup != null) {
            viewGroup.setClickAnimationEnable(true);
        }
        Context systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
        Drawable backgroundDrawable = mContext.getDrawable(R.drawable.iot_round_corner_background_emui11);
        if (backgroundDrawable == null) {
            return;
        }
        int colorForeground = GuiUtil.getThemeColor(systemUiContext, android.R.attr.colorForeground);
        backgroundDrawable.setTint(colorForeground);
        backgroundDrawable.setAlpha(FIVE_PERCENT_ALPHA);
        View view = holder.getCardContentLayout();
        if (view != null) {
            view.setBackground(backgroundDrawable);
        }
    }

    /**
     * set layout style
     */
    public void setViewLayout(final ListViewHolder holder) {
        // Applies only to layout type 0. The click view gets a 12 dp start margin, a 4 dp top
        // margin and zero end and bottom margins, but only when its params are LinearLayout
        // params. The background is set for any type-0 holder with a click view, whatever its
        // params.
        final int layoutType = holder.getType();
        if (layoutType != 0) {
            return;
        }
        View root = holder.getClickView();
        if (root == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) layoutParams;
            params1.setMarginStart(DensityUtil.dipToPx(holder.getContext(), PADDING_RIGHT));
            params1.topMargin = DensityUtil.dipToPx(holder.getContext(), PADDING_SECOND_LINE_TOP);
            params1.setMarginEnd(0);
            params1.bottomMargin = 0;
        }
        setViewBackGround(holder);
    }

    /**
     * Status 0 shows the executed text in the secondary text color, and any other value shows the
     * failure text in the fail color. The UI work is posted to the status view's thread. The
     * announcement text nests two formats: for a title "Home", "Home, " goes into the voice tip
     * string, and that result goes into the executed or failed string.
     */
    public void resultProcess(CardInfo cardInfo, int status, ListViewHolder holder) {
        TextView tvTime = holder.getSceneStatus();
        if (tvTime == null) {
            return;
        }
        tvTime.post(() -> {
            tvTime.setVisibility(View.VISIBLE);
            String name = cardInfo.getTitle();
            String statusVoiceText = StringResFormatter.format(mContext, R.string.hiscene_hiplay_scene_voice_tip,
                new StringBuilder().append(name).append(", "));
            TextView itemName = holder.getSceneName();
            if (itemName != null) {
                // The name is held to one line while the status shows; the hide runnable sets it
                // back to two.
                itemName.setMaxLines(1);
            }
            String statusActionVoiceText;
            if (status == 0) {
                tvTime.setText(R.string.hiscene_hiplay_ifttt_status_executed);
                int color = GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    android.R.attr.textColorSecondary);
                tvTime.setTextColor(color);
                statusActionVoiceText = StringResFormatter
                    .format(mContext, R.string.hiscene_hiplay_ifttt_status_executed,
                        new StringBuilder().append(statusVoiceText));
            } else {
                tvTime.setText(R.string.hiscene_hiplay_scenemgr_ui_sdk_executed_fail);
                tvTime.setTextColor(ColorResolver.getColor(mContext, R.color.home_scenes_status_fail));
                statusActionVoiceText = StringResFormatter
                    .format(mContext, R.string.hiscene_hiplay_scenemgr_ui_sdk_executed_fail,
                        new StringBuilder().append(statusVoiceText));
            }
            View cardView = holder.getCardView();
            if (cardView != null) {
                cardView.announceForAccessibility(statusActionVoiceText);
            }
            Runnable hide = () -> {
                tvTime.setVisibility(View.GONE);
                if (itemName != null) {
                    itemName.setMaxLines(2);
                }
            };
            // A newer result cancels the pending hide of the earlier one.
            Handler handler = tvTime.getHandler();
            if (handler != null) {
                // Posting with tvTime as the token lets this removal cancel the earlier result's
                // hide, so the new status gets the full 2000 ms from now.
                handler.removeCallbacksAndMessages(tvTime);
                handler.postAtTime(hide, tvTime, SystemClock.uptimeMillis() + TIME_SCENES_STATUS_HIDE);
            } else {
                // With no handler, the view is not attached, so the hide is posted without a token
                // and cannot be cancelled by a later result.
                tvTime.postDelayed(hide, TIME_SCENES_STATUS_HIDE);
            }
        });
    }

    /**
     * Reads the current status, shows it on the switch icon and starts that icon's animation, then
     * asks the helper for the opposite state. For example, status true sends false. Only on
     * success is the local status flipped and the shared data manager refreshed. Either way the
     * outcome goes to activateResultProcess as 0 or -1.
     */
    private void activateScene(CardInfo cardInfo, final ListViewHolder holder) {
        HiScenarioHelper helper = ControlCenterManager.getInstance().getHiScenarioHelper();
        if (helper == null) {
            LogUtil.warn(TAG, "helper is null.");
            return;
        }
        final boolean currentStatus = cardInfo.getStatus();
        if (holder.getAutoSceneIcon() != null) {
            holder.getAutoSceneIcon().setSceneEnable(currentStatus);
            holder.getAutoSceneIcon().start();
        } else {
            LogUtil.error(TAG, "start animation fail auto icon is null");
        }
        helper.activateScenario(new Gson().toJson(cardInfo), !currentStatus, new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.info(TAG, "activate scene success");
                cardInfo.setStatus(!currentStatus);
                DataProcessManager.getInstance().refreshSingleCardData(cardInfo.getScenarioId(), cardInfo.getStatus());
                activateResultProcess(cardInfo, 0, holder);
            }

            @Override
            public void onFailure(int i, String s) {
                LogUtil.error(TAG, "activate scene failure {}", s);
                activateResultProcess(cardInfo, -1, holder);
            }
        });
    }

    /**
     * ACTION is "0" when the card's status is true and "1" when it is false. It goes in the same
     * JSON shape as the manual click event.
     */
    private void autoCardEnableDotting(CardInfo cardInfo) {
        JsonObject json = new JsonObject();
        GsonUtils.put(json, "CARDTYPE", String.valueOf(cardInfo.getType()));
        GsonUtils.put(json, "ACTION", cardInfo.getStatus()
            ? "0"
            : "1");
        GsonUtils.put(json, "CARDNAME", cardInfo.getTitle());
        String jsonStr = GsonUtils.toJson(json);
        // Which of the two event ids is used follows panelSceneFlag.
        HiViewUtil.reportMessage(panelSceneFlag ? 992460105
            : 992460106, jsonStr);
    }

    private void cardClickDotting(CardInfo cardInfo) {
        JsonObject json = new JsonObject();
        GsonUtils.put(json, "CARDTYPE", String.valueOf(cardInfo.getType()));
        // "2" marks a manual execution tap, apart from the "0"/"1" enable actions.
        GsonUtils.put(json, "ACTION", "2");
        GsonUtils.put(json, "CARDNAME", cardInfo.getTitle());
        String jsonStr = GsonUtils.toJson(json);
        HiViewUtil.reportMessage(panelSceneFlag ? 992460105
            : 992460106, jsonStr);
    }

    /**
     * After 800 ms the switch icon stops and shows the card's status, which is flipped on success
     * and unchanged on failure. The status text appears after 700 ms and hides 2000 ms later, so
     * it is visible from about 700 to 2700 ms after the callback. This hide has no token, so a
     * later result does not cancel it.
     */
    private void activateResultProcess(CardInfo cardInfo, int status, ListViewHolder holder) {
        SwitchAnimationView animationView =  holder.getAutoSceneIcon();
        if (null != animationView) {
            animationView.postDelayed(() -> {
                animationView.setBackgroundAndStopAnimation(mContext, cardInfo.getStatus());
            }, FAST_DOUBLE_CLICK_DURATION);
        }
        TextView tvTime = holder.getSceneStatus();
        if (tvTime == null) {
            return;
        }
        tvTime.postDelayed(() -> {
            tvTime.setVisibility(View.VISIBLE);
            TextView itemName = holder.getSceneName();
            if (itemName != null) {
                itemName.setMaxLines(1);
            }
            int color;
            if (status == 0) {
                // On success the text follows the new status: true shows the on text, false the
                // off text.
                tvTime.setText(cardInfo.getStatus()
                    ? R.string.hiscene_scene_activate_on : R.string.hiscene_scene_activate_off);
                color = GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
                    android.R.attr.textColorSecondary);
            } else {
                tvTime.setText(R.string.hiscene_operate_failed);
                color = ColorResolver.getColor(mContext, R.color.home_scenes_status_fail);
            }
            tvTime.setTextColor(color);
            tvTime.postDelayed(() -> {
                tvTime.setVisibility(View.GONE);
                if (itemName != null) {
                    itemName.setMaxLines(2);
                }
            }, TIME_SCENES_STATUS_HIDE);
        }, 700L);
    }
}
