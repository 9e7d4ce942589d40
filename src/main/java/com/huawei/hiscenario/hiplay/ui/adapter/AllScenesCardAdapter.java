/*
 * Shows scene cards on the all-scenes page, built on SceneCardAdapter. Each bound card gets the
 * click animation and a long-press action. The long press vibrates, closes the control panel,
 * opens the scene's detail page by its id, folds the panel and reports a usage event with the
 * card's type and title.
 */
package com.huawei.hiscenario.hiplay.ui.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.util.FindBugs;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.manager.DeepLinkManager;
import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.bean.SceneListDataItem;
import com.huawei.hiscenario.hiplay.util.ClickUtil;
import com.huawei.hiscenario.hiplay.util.HiViewUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import com.google.gson.JsonObject;

public class AllScenesCardAdapter extends SceneCardAdapter {

    private static final String TAG = "HiSceneAllSCA";

    public AllScenesCardAdapter(ListDataManager dataManager) {
        super(dataManager, false, true);
    }

    /**
     * Puts the card type as a string and the title into a JSON object and reports it with
     * HiViewUtil under a fixed event id.
     */
    private void secondPageCardLongClickDotting(SceneListDataItem listDataItem) {
        CardInfo cardInfo = listDataItem.getSceneItem();
        JsonObject jsonObjectNode = new JsonObject();
        GsonUtils.put(jsonObjectNode, "CARDTYPE", String.valueOf(cardInfo.getType()));
        GsonUtils.put(jsonObjectNode, "CARDNAME", cardInfo.getTitle());
        HiViewUtil.reportMessage(992460107, GsonUtils
                .toJson(jsonObjectNode));
    }

    /**
     * Does nothing for a null context or when no vibrator service is available; otherwise vibrates
     * once.
     */
    private void setVibrator(Context ctx) {
        if (ctx == null) {
            return;
        }
        Vibrator verInstance = FindBugs.cast(ctx.getSystemService(Context.VIBRATOR_SERVICE));
        if (verInstance != null) {
            // 震动时长（ms）
            verInstance.vibrate(600);
        }
    }

    @Override
    public void setViewBackGround(ListViewHolder holder) {
        HwAdvancedCardView layout = holder.getCardView();
        if (layout != null) {
            layout.setClickAnimationEnable(true);
        }
    }

    @Override
    public void viewClick(ListViewHolder holder, int position, SceneListDataItem listDataItem) {
        super.viewClick(holder, position, listDataItem);
        View layout = holder.getCardView();
        if (layout == null) {
            LogUtil.warn(TAG, "the layout is null");
            return;
        }
        String sceneId = listDataItem.getSceneId();
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                setVibrator(mContext);
                ControlCenterManager.getInstance().panelClose();
                DeepLinkManager.jumpMineSceneDetail(sceneId);
                ClickUtil.foldPanel(ControlCenterManager.getInstance().getPluginContext());
                secondPageCardLongClickDotting(listDataItem);
                // Returning true consumes the long press.
                return true;
            }
        });
    }
}
