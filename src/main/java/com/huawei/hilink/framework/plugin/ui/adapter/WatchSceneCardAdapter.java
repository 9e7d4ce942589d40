/*
 * Lists watch scenes with at most three cards. When there are more than three scenes, the third
 * slot becomes a "more scenes" entry of type 10 built on each bind, instead of showing the third
 * scene. getItemCount, getItemViewType and onBindViewHolder all apply this same rule, so the
 * count, view type and bound content match. Results show in place of the scene name for two
 * seconds, and the holder is marked as running meanwhile.
 */
package com.huawei.hilink.framework.plugin.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import androidx.core.content.ContextCompat;
import unnamed.StringResFormatter;

/**
 * 一键场景显示横排列(不分页)
 *
 */
public class WatchSceneCardAdapter extends BaseSceneAdapter {

    private static final long STATUS_DISPLAY_DURATION = 2000L;

    /**
     * 最多显示3个
     */
    private static final int MAX_VISIBLE_ITEMS = 3;

    private static final String LOG_TAG = "IotPlayWSCA";

    public WatchSceneCardAdapter(ListDataManager dataManager) {
        super(dataManager);
    }

    @Override
    public int getItemCount() {
        // For example, 5 scenes give 3 items and 2 scenes give 2.
        if (getData().size() > MAX_VISIBLE_ITEMS) {
            // 大于3个卡片，取3
            return MAX_VISIBLE_ITEMS;
        } else {
            return getData().size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        ListDataItem item = dataManager.get(position);
        // Position 2 is the last visible slot. With four or more scenes it is type 10 whatever the
        // data holds; otherwise the item's own type is used, or 2 when there is no item.
        if (getData().size() > MAX_VISIBLE_ITEMS && position == 2) {
            return 10;
        }
        if (item != null) {
            return item.getDataType();
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        if (holder == null) {
            LogUtil.error(LOG_TAG, "onBindViewHolder: holder == null");
            return;
        }

        final ListDataItem item;
        // Must match getItemViewType, so the holder created for type 10 receives the synthetic
        // entry.
        if (getData().size() > MAX_VISIBLE_ITEMS && position == 2) {
            item = createMoreSceneItem();
        } else {
            item = dataManager.get(position);
            // A missing item leaves the holder showing whatever it was last bound with.
            if (item == null) {
                LogUtil.warn(LOG_TAG, "onBindViewHolder: item is null");
                return;
            }
        }

        holder.bind(item, false);
        // 此处场景不需要设置减号滑动
        holder.hideDelete();
        final int dataType = item.getDataType();

        // Types 4 and 2 get no click handling from viewClick.
        if (dataType != 4 && dataType != 2) {
            viewClick(holder, position, item);
        }

        setDescription(dataType, item, holder.getClickView());

        HwAdvancedCardView cardView = holder.getCardView();
        if (cardView != null) {
            cardView.setClickAnimationEnable(true);
            // A zero radius draws the card with square corners.
            cardView.setRadius(0);
        }
    }

    private ListDataItem createMoreSceneItem() {
        ListDataItem moreSceneItem = new ListDataItem();
        moreSceneItem.setDataType(10);
        // The entry's CardInfo carries only a title taken from resources.
        CardInfo cardInfo = new CardInfo();
        cardInfo.setTitle(context.getResources().getString(R.string.hiplay_watch_more_scene));
        moreSceneItem.setSceneItem(cardInfo);
        return moreSceneItem;
    }

    @Override
    public void resultProcess(CardInfo cardInfo, int result, ListViewHolder holder) {
        TextView sceneStatus = holder.getSceneStatus();
        if (sceneStatus == null) {
            return;
        }
        sceneStatus.post(() -> showSceneStatus(holder, sceneStatus, cardInfo, result));
    }

    private void showSceneStatus(ListViewHolder holder, TextView sceneStatus, CardInfo cardInfo, int result) {
        // The running flag is on only while the status shows; resetSceneStatus clears it.
        holder.setSceneRunning(true);
        sceneStatus.setVisibility(View.VISIBLE);
        String sceneTitle = cardInfo.getTitle() + ", ";
        // Built by plain concatenation as "<title>, <tip>, ". The result string is then joined
        // with appendString for the announcement.
        String voiceTip = sceneTitle + this.context.getString(R.string.hiplay_scene_voice_tip) + ", ";
        final TextView sceneName = holder.getSceneName();
        if (sceneName != null) {
            // The name is hidden rather than shortened, so the status text takes its place.
            sceneName.setVisibility(View.GONE);
        }
        String statusTip;
        if (result == 0) {
            int resId = R.string.hiplay_ifttt_status_executed;
            sceneStatus.setText(resId);
            sceneStatus.setTextColor(ContextCompat.getColor(context, R.color.emui_primary_inverse));
            statusTip = StringResFormatter.appendString(this.context, resId, new StringBuilder().append(voiceTip));
        } else {
            int resId = R.string.hiplay_scenemgr_ui_sdk_executed_fail;
            sceneStatus.setText(resId);
            sceneStatus.setTextColor(ContextCompat.getColor(context, R.color.home_scenes_status_fail));
            statusTip = StringResFormatter.appendString(this.context, resId, new StringBuilder().append(voiceTip));
        }
        View view = holder.getCardView();
        if (view != null) {
            view.announceForAccessibility(statusTip);
        }
        // As on the phone adapter, a second result within 2 s is reset early by the first result's
        // task.
        sceneStatus.postDelayed(() -> resetSceneStatus(holder, sceneStatus, sceneName), STATUS_DISPLAY_DURATION);
    }

    private static void resetSceneStatus(ListViewHolder holder, TextView sceneStatus, TextView sceneName) {
        holder.setSceneRunning(false);
        sceneStatus.setVisibility(View.GONE);
        if (sceneName != null) {
            sceneName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDataManager(ListDataManager dataManager) {
        super.setDataManager(dataManager);
    }
}
