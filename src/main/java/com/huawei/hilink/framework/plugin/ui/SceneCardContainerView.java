/*
 * Scene card container that shows scenes in a two-column recycler inside the shared container
 * behavior. Its height is derived from the scene count and font size, and the expand icon's image,
 * tint and description are refreshed from the expanded state, the theme and configuration changes.
 * Whenever the view becomes visible or the configuration changes, the card background is blurred
 * again.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.ui.adapter.SceneCardAdapter;
import com.huawei.hilink.framework.plugin.util.GuiUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implementation of Scene card.
 */
public class SceneCardContainerView extends BaseContainerView {
    public static final String TAG = "IotPlaySCCV";

    public SceneCardContainerView(Context context, int registrationThreshold) {
        super(context, registrationThreshold);
    }

    public SceneCardContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SceneCardContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setNavigationIconVisible(int visibility) {
        if (expandLayout != null) {
            expandLayout.setVisibility(visibility);
        }
        // Hiding the navigation area also hides the new-scene tip, but showing it does not bring
        // the tip back.
        if (visibility == View.GONE && newSceneTip != null) {
            newSceneTip.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCurrentContainerHeight() {
        // The cell height uses the large-font dimension whenever big font is enabled, matching
        // getSceneRecycleHeight.
        int cellHeight = (int) (DensityUtils.isBigFont() ? getResources().getDimension(R.dimen.hiplay_scene_item_height_big)
            : getResources().getDimension(R.dimen.hiplay_scene_item_height));
        int sceneRecycleViewHeight = getSceneRecycleHeight();
        // Scenes fill rows of two, and each row after the first adds one cell: 5 scenes give
        // (5+1)/2 = 3 rows and 2 extra cells; 0 or 1 scene adds none.
        return sceneRecycleViewHeight + (cellHeight * Math.max(0, ((sceneDataManager.getRealSceneSize() + 1) / 2) - 1));
    }

    @Override
    public int getSceneRecycleHeight() {
        if (DensityUtils.isBigFont()) {
            return (int) (getResources().getDimension(R.dimen.hiplay_scene_recycle_height_big));
        } else {
            return (int) (getResources().getDimension(R.dimen.hiplay_scene_recycle_height));
        }
    }

    @Override
    public void init(Context context, int containerViewId) {
        // The containerViewId argument is ignored, and the scene card layout is always inflated.
        super.init(context, R.layout.scene_card_container_view);
        // The icon is tinted with colorPrimary from the SystemUI context theme rather than from
        // this view's own context.
        int iconColor = GuiUtil.getThemeColor(
            ControlCenterManager.getInstance().getSystemUiContext(),
            android.R.attr.colorPrimary);
        expandIcon.setColorFilter(iconColor);
        expandIcon.setContentDescription(this.context.getString(R.string.hiplay_container_open_voice_tip));
    }

    @Override
    public void initSceneData() {
        super.initSceneData();
        // The adapter and the layout manager share dataManager, so both read the same scene list.
        sceneAdapter = new SceneCardAdapter(dataManager);
        HiPlayLayoutManager manager = new HiPlayLayoutManager(getContext(), 2, 1);
        manager.setDataManager(dataManager);
        // Vertical scrolling is turned off, and the list height comes from
        // getCurrentContainerHeight instead.
        manager.setIsScrollVertically(false);
        sceneRecyclerView.setLayoutManager(manager);
        sceneRecyclerView.setAdapter(sceneAdapter);
    }

    public final void updateIndicatorIcon() {
        if (expandIcon == null) {
            return;
        }
        if (isExpanded) {
            expandIcon.setImageResource(R.drawable.hwbottomsheet_indicate_middle);
        } else {
            expandIcon.setImageResource(R.drawable.hwbottomsheet_indicate_up);
        }
    }

    @Override
    public void notifyDataChange() {
        super.notifyDataChange();
        setNavigationIconVisible(View.VISIBLE);
        int iconColor = GuiUtil.getThemeColor(
            ControlCenterManager.getInstance().getSystemUiContext(),
            android.R.attr.colorPrimary);
        // The tint is applied again after every data change, together with showing the navigation
        // icon.
        expandIcon.setColorFilter(iconColor);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateIndicatorIcon();
        BitmapProcess.blurCard(cardView);
        // The description is chosen again from isExpanded so it stays consistent after resources
        // reload.
        expandIcon.setContentDescription(isExpanded ? context.getString(R.string.hiplay_container_open_voice_tip)
            : context.getString(R.string.hiplay_container_close_voice_tip));
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtil.info(TAG, "onVisibilityChanged:", visibility == VISIBLE);
        // Hidden states need no redraw of the blur.
        if (visibility != VISIBLE) {
            return;
        }
        // The blur is posted so it runs on a later UI-thread pass instead of inside the visibility
        // callback.
        SceneCardContainerView.this.post(new Runnable() {
            @Override
            public void run() {
                BitmapProcess.blurCard(cardView);
            }
        });
    }
}
