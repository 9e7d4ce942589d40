/*
 * Shows the scene panel as a card: a two-span list of scenes, plus a title row with a tinted
 * more/cancel icon and an expand control. initSceneData builds the adapter and layout manager,
 * then runs the same icon, title-colour and layout-parameter refresh that notifyDataChange repeats
 * on every data change, so the two paths must stay in step. Height comes from the data manager's
 * panel item count. The card's blurred background is redone on configuration changes and each time
 * the view becomes visible. Fields such as mMoreIcon, mExpandIcon and mDataManager are inherited
 * from BaseContainerView.
 */
package com.huawei.hiscenario.hiplay.ui.container;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.manager.ListDataManager;
import com.huawei.hiscenario.hiplay.ui.adapter.SceneCardAdapter;
import com.huawei.hiscenario.hiplay.ui.layout.HiPlayLayoutManager;
import com.huawei.hiscenario.hiplay.util.BitmapProcess;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SceneCardContainerView extends BaseContainerView {
    private static final String TAG = "HiSceneCardContainer";

    public SceneCardContainerView(Context context, int containerType) {
        super(context, containerType);
    }

    public SceneCardContainerView(Context context, @Nullable AttributeSet attributeSet,
        int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public SceneCardContainerView(Context context, @Nullable AttributeSet attributeSet,
        int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Returns true only when a themed icon was applied, and false when the context or drawable is
     * missing so the caller can fall back. An empty scene list gets the cancel icon with the
     * switch-off description; otherwise it gets the arrow with the watch-more description. The
     * tint is taken from the system UI context's primary text colour, not from this view's
     * context.
     */
    private boolean setPanelMoreIcon(ImageView imageView, boolean isEmpty) {
        Context context = getContext();
        if (context == null) {
            LogUtil.info(TAG, "setPanelMoreIcon context is null");
            return false;
        }
        Drawable drawable = context.getDrawable(isEmpty ? R.drawable.hiscene_ic_public_cancel
            : R.drawable.hiscene_ic_public_arrow_right);
        if (drawable == null) {
            LogUtil.info(TAG, "setPanelMoreIcon drawable is null");
            return false;
        }
        drawable.setTint(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
            android.R.attr.textColorPrimary));
        imageView.setImageDrawable(drawable);
        imageView.setContentDescription(context.getString(isEmpty ? R.string.hiplay_device_card_switch_off
            : R.string.hiplay_watch_more_scene));
        LogUtil.info(TAG, "setPanelMoreIcon success");
        return true;
    }

    public void setScenePanelMoreIcon() {
        boolean isEmptyScene = isEmptyScene();
        // 8 is View.GONE and 0 is View.VISIBLE, so the title row is hidden only on the old system
        // UI.
        this.mScenePanelTitleLayout.setVisibility(DensityUtil.isOldSystemUI() ? 8 : 0);
        DensityUtil.setPanelIcon(this.mMoreIcon);
        if (setPanelMoreIcon(this.mMoreIcon, isEmptyScene)) {
            return;
        }
        // Fallback uses the same icon choice as setPanelMoreIcon but applies no tint and no
        // content description.
        LogUtil.info(TAG, "setPanelMoreIcon fail");
        this.mMoreIcon.setImageResource(
            isEmptyScene ? R.drawable.hiscene_ic_public_cancel : R.drawable.hiscene_ic_public_arrow_right);
    }

    private void setNavigationIconVisible() {
        View expandLayout = this.mExpandLayout;
        if (expandLayout != null) {
            expandLayout.setVisibility(0);
        }
    }

    private void setPanelTitleNameColorFont() {
        this.mPanelTitleName.setTextColor(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
            android.R.attr.colorPrimary));
        DensityUtil.setPanelNameFont(this.mPanelTitleName);
    }

    /**
     * Shrink mode shows the middle indicator, otherwise the up indicator; nothing happens when the
     * expand icon is absent.
     */
    private void refreshShrinkMode() {
        if (this.mExpandIcon == null) {
            return;
        }
        this.mExpandIcon.setImageResource(
            this.mIsShrinkMode ? R.drawable.hwbottomsheet_indicate_middle : R.drawable.hwbottomsheet_indicate_up);
    }

    @Override
    public int getCurrentContainerHeight() {
        int dimension;
        if (DensityUtil.isBigFont()) {
            dimension = (int) getResources().getDimension(R.dimen.hiscene_hiplay_scene_item_height_big);
        } else {
            dimension = (int) getResources().getDimension(R.dimen.hiscene_hiplay_scene_item_height);
        }
        // Integer arithmetic on the panel item count n: ((n+1)/2 - 1) item heights plus (n+1)/4
        // added spacings plus the list height. Example with n = 5: (6/2) - 1 = 2 item heights, 6/4
        // = 1 spacing, plus getSceneRecycleHeight(). With n = 4 the truncation gives (5/2) - 1 = 1
        // and 5/4 = 1.
        return (((this.mDataManager.getPanelItemSize() + 1) / 2) - 1) * dimension
            + ((this.mDataManager.getPanelItemSize() + 1) / 4) * ((int) getResources().getDimension(R.dimen.hiscene_hiplay_scene_item_add)) + getSceneRecycleHeight();
    }

    @Override
    public int getSceneRecycleHeight() {
        if (DensityUtil.isBigFont()) {
            return (int) getResources().getDimension(R.dimen.hiscene_hiplay_scene_recycle_height_big);
        }
        return (int) getResources().getDimension(R.dimen.hiscene_hiplay_scene_recycle_height);
    }

    @Override
    public void initSceneData() {
        super.initSceneData();
        // The adapter reads mCurrentSceneManager, the same manager that setExpandIconVisible
        // checks for the scene count.
        this.mAdapter = new SceneCardAdapter(this.mCurrentSceneManager);
        HiPlayLayoutManager hiPlayLayoutManager = new HiPlayLayoutManager(getContext(), 2, 1);
        hiPlayLayoutManager.setIsScrollVertically(false);
        this.mSceneRecycleView.setLayoutManager(hiPlayLayoutManager);
        this.mSceneRecycleView.setAdapter(this.mAdapter);
        // Icon, title and layout updates run after the adapter is attached; notifyDataChange
        // repeats this same sequence.
        setExpandIconVisible();
        setScenePanelMoreIcon();
        setPanelTitleNameColorFont();
        DensityUtil.setPanelLayoutParams(getContext(), this.mScenePanelTitleLayout.getLayoutParams());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        LogUtil.info(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(configuration);
        refreshShrinkMode();
        BitmapProcess.blurCard(this.mCardView);
        // The expand icon's spoken description follows shrink mode: the open tip while shrunk, the
        // close tip otherwise, matching the indicator set by refreshShrinkMode.
        this.mExpandIcon.setContentDescription(this.mContext.getString(
            this.mIsShrinkMode ? R.string.hiscene_hiplay_container_open_voice_tip
                : R.string.hiscene_hiplay_container_close_voice_tip));
    }

    @Override
    public void notifyDataChange() {
        super.notifyDataChange();
        // Unlike initSceneData, this also forces the expand layout visible and tints the expand
        // icon with the primary theme colour.
        setNavigationIconVisible();
        setExpandIconVisible();
        setScenePanelMoreIcon();
        setPanelTitleNameColorFont();
        DensityUtil.setPanelLayoutParams(getContext(), this.mScenePanelTitleLayout.getLayoutParams());
        this.mExpandIcon.setColorFilter(
            GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(), android.R.attr.colorPrimary));
    }

    @Override
    public void onVisibilityChanged(@NonNull View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        LogUtil.info(TAG, "onVisibilityChanged:", visibility == 0);
        // Only a change to View.VISIBLE (0) refreshes the empty tip and the blur.
        if (visibility != 0) {
            return;
        }
        setEmptySceneTip();
        // The blur is posted to the view's message queue, so it runs on the UI thread after this
        // callback returns rather than inside it.
        post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                BitmapProcess.blurCard(SceneCardContainerView.this.mCardView);
            }
        });
    }

    private void setExpandIconVisible() {
        ListDataManager listDataManager = this.mCurrentSceneManager;
        // More than two real scenes shows the expand icon and hides the mExpandPlace placeholder.
        // Two or fewer scenes, or no manager, do the reverse, so exactly one of the two is
        // visible.
        boolean isExpandable = listDataManager != null && listDataManager.getRealSceneSize() > 2;
        this.mExpandIcon.setVisibility(isExpandable ? 0 : 8);
        this.mExpandPlace.setVisibility(isExpandable ? 8 : 0);
    }
}
