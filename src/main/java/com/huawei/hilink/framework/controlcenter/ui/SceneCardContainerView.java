/*
 * Shows scenes in a scene card container as a two-column grid and sizes the container from the
 * scene count. `init` always inflates `scene_card_container_view` and tints the expand icon.
 * `initSceneData` then attaches a `SceneCardAdapter` and a `HiPlayLayoutManager` to
 * `mSceneRecycleView`, and both share `mCurrentSceneManager`. Configuration and visibility changes
 * re-blur `mCardView`. Configuration changes also bring the expand icon's image and spoken
 * description back in line with `mIsShrinkMode`.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.ui.adapter.SceneCardAdapter;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.hilink.framework.systemui.util.GuiUtil;

/**
 * 封装场景卡片底部控制条功能的类
 *
 */
public class SceneCardContainerView extends BaseContainerView {
    public static final String TAG = "IotPlaySCCV";

    /**
     * 构造方法
     *
     * @param context 上下文环境
     * @param mainCardHeight 展示图标层级
     */
    public SceneCardContainerView(Context context, int mainCardHeight) {
        super(context, mainCardHeight);
    }

    public SceneCardContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SceneCardContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Uses the middle indicator while `mIsShrinkMode` is set and the up indicator otherwise. It
     * does nothing if the icon was not inflated.
     */
    private void refreshShrinkMode() {
        if (mExpandIcon == null) {
            return;
        }
        mExpandIcon.setImageResource(mIsShrinkMode ? R.drawable.hwbottomsheet_indicate_middle
            : R.drawable.hwbottomsheet_indicate_up);
    }

    @Override
    public int getCurrentContainerHeight() {
        int sceneRecycleHeight = getSceneRecycleHeight();
        // Scenes sit two per row, so `(size + 1) / 2` is the row count rounded up. One row is
        // subtracted because `sceneRecycleHeight` already covers the first line. For example, 5
        // scenes give 3 rows, which adds 2 item heights. With 0 scenes the result is -1 and with 1
        // scene it is 0, and `max` turns both into 0.
        int oneLineSceneGridLayoutHeight = Math.max(0, (mDataManager.getRealSceneSize() + 1) / 2 - 1)
                * (int) getResources().getDimension(R.dimen.hiplay_scene_item_height);
        return sceneRecycleHeight + oneLineSceneGridLayoutHeight;
    }

    @Override
    public int getSceneRecycleHeight() {
        return (int) getResources().getDimension(R.dimen.hiplay_scene_recycle_height);
    }

    @Override
    public void init(Context context, int layout) {
        // The `layout` argument is ignored, so this container always inflates its own layout.
        super.init(context, R.layout.scene_card_container_view);
        mExpandIcon.setColorFilter(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
            android.R.attr.colorPrimary));
        mExpandIcon.setContentDescription(mContext.getString(R.string.hiplay_container_open_voice_tip));
    }

    @Override
    public void initSceneData() {
        super.initSceneData();
        mAdapter = new SceneCardAdapter(mCurrentSceneManager);
        // The layout manager gets the same scene manager as the adapter, so both read one data
        // set.
        HiPlayLayoutManager twoLineLayoutManager = new HiPlayLayoutManager(getContext(), 2, 1);
        twoLineLayoutManager.setDataManager(mCurrentSceneManager);
        mSceneRecycleView.setLayoutManager(twoLineLayoutManager);
        mSceneRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void notifyDataChange() {
        super.notifyDataChange();
        // Tints the icon again after the base refresh, so it keeps the theme's primary color from
        // the system UI context.
        mExpandIcon.setColorFilter(GuiUtil.getThemeColor(ControlCenterManager.getInstance().getSystemUiContext(),
            android.R.attr.colorPrimary));
    }

    /**
     * 当屏幕发生旋转或配置改变时，调用此方法
     *
     * @param newConfig 配置状态
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshShrinkMode();
        BitmapProcess.blurCard(mCardView);
        // The description matches the shrink state: while shrunk the icon announces the open
        // action, otherwise the close action.
        mExpandIcon.setContentDescription(mContext.getString(mIsShrinkMode ? R.string.hiplay_container_open_voice_tip
            : R.string.hiplay_container_close_voice_tip));
    }

    @Override
    public void onVisibilityChanged(@androidx.annotation.NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtil.info(TAG, "onVisibilityChanged:", visibility == View.VISIBLE);
        // Blurring is only needed when the view becomes visible.
        if (visibility != View.VISIBLE) {
            return;
        }

        // The blur is posted to the view's queue, so it runs after this visibility callback
        // returns instead of inside it.
        post(new Runnable() {
            @Override
            public void run() {
                BitmapProcess.blurCard(mCardView);
            }
        });
    }
}
