/*
 * Shows the scene cards on the watch in rows of three, using a RecyclerView over the current scene
 * manager. initSceneData builds the adapter and a reversed layout manager, sets whether the expand
 * row and icon are visible, and attaches the item decoration. notifyDataChange refreshes the
 * expand row and attaches the decoration again for the new scene count. The decoration spaces
 * cards by column, and when the count leaves two cards in the last row it pads them with a sixth
 * of the view width each so they sit centred. The container height is the row count times a fixed
 * per-row dimension.
 */
package com.huawei.hilink.framework.watch.home;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.ui.BaseContainerView;
import com.huawei.hilink.framework.controlcenter.ui.HiPlayLayoutManager;
import com.huawei.hilink.framework.controlcenter.ui.adapter.WatchSceneCardAdapter;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;

/**
 * SceneContainerView
 */
public class WatchSceneContainerView extends BaseContainerView {
    public static final String TAG = "IotPlayWSCCV";

    public WatchSceneContainerView(Context context, int mode) {
        super(context, mode);
        // The decoration reads mContext to convert dip values to pixels, so it must be set before
        // any layout.
        mContext = context;
        init(context, mode);
    }

    public WatchSceneContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, defStyleAttr);
    }

    public WatchSceneContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init(context, defStyleRes);
    }

    @Override
    public void init(Context context, int mode) {
        super.init(context, mode);
    }

    @Override
    public void initSceneData() {
        super.initSceneData();
        // The adapter and the layout manager both read mCurrentSceneManager, so they show the same
        // scene list.
        mAdapter = new WatchSceneCardAdapter(mCurrentSceneManager);
        HiPlayLayoutManager hiPlayLayoutManager = new HiPlayLayoutManager(getContext(), 6, 1);
        hiPlayLayoutManager.setDataManager(mCurrentSceneManager);
        mSceneRecycleView.setLayoutManager(hiPlayLayoutManager);
        // The expand row and the icon are updated before the adapter is attached, so the first
        // layout already shows them in their correct state.
        updateExpandLayoutVisibility();
        refreshShrinkMode();
        mSceneRecycleView.setAdapter(mAdapter);
        hiPlayLayoutManager.setReverseLayout(true);
        // The decoration at index 0 is removed before this one is added, so repeated calls do not
        // apply the same offsets twice.
        if (mSceneRecycleView.getItemDecorationCount() > 0) {
            mSceneRecycleView.removeItemDecorationAt(0);
        }
        mSceneRecycleView.addItemDecoration(itemDecoration);
    }

    @Override
    public void shrinkContainer() {
        // Besides flagging shrink mode, this reapplies the recycler's layout params and switches
        // to the up icon.
        mIsShrinkMode = true;
        setRecyclerLayoutParams();
        mExpandIcon.setImageResource(R.drawable.hiplay_expand_icon_up);
    }

    private void updateExpandLayoutVisibility() {
        LogUtil.info(TAG, "setExpandLayoutVisibility SceneSize = ",
            mCurrentSceneManager.getSceneItems().size());
        // More than three scenes means more than one row, so the expand row appears. For example,
        // 3 scenes give GONE and 4 give VISIBLE.
        if (mCurrentSceneManager.getSceneItems().size() > 3) {
            mExpandLayout.setVisibility(VISIBLE);
        } else {
            mExpandLayout.setVisibility(GONE);
        }
    }

    // 按卡片所在列设置间距，场景数除3余2时最后一行两张卡片居中
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
            int childPosition = parent.getChildAdapterPosition(view);
            // Offsets depend on the real scene count rather than on the adapter's item count.
            int realSceneSize = mCurrentSceneManager.getRealSceneSize();

            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            // All sides start at zero and each card gets a 12dp bottom gap, and the branches below
            // only add a left or right value.
            outRect.bottom = DensityUtils.dipToPx(mContext, 12.0F);

            // gap ratio = width / 6
            if (realSceneSize % 3 == 0 || realSceneSize % 3 == 1) {
                if (childPosition % 3 == 0) {
                    return;
                } else {
                    outRect.left = DensityUtils.dipToPx(mContext, 4.0F);
                }
            } else {
                // With 5 scenes, position 3 gets a left pad of width/6, and position 4 gets a 4dp
                // left pad and a width/6 right pad, which centres the last two cards. Positions 0,
                // 1 and 2 follow the column rule.
                if (childPosition == realSceneSize - 2) {
                    outRect.left = getWidth() / 6;
                } else if (childPosition == realSceneSize - 1) {
                    outRect.right = getWidth() / 6;
                    outRect.left = DensityUtils.dipToPx(mContext, 4.0F);
                } else if (childPosition % 3 == 0) {
                    return;
                } else {
                    outRect.left = DensityUtils.dipToPx(mContext, 4.0F);
                }
            }

        }
    };

    private void refreshShrinkMode() {
        // The icon may not exist yet, and in that case nothing is set.
        if (mExpandIcon == null) {
            return;
        }
        // Shrink mode shows the up icon and expanded mode the down icon, as shrinkContainer and the
        // base class's animation end do. This is reapplied after a configuration change.
        mExpandIcon.setImageResource(mIsShrinkMode ? R.drawable.hiplay_expand_icon_up : R.drawable.hiplay_expand_icon_down);
    }

    @Override
    public void notifyDataChange() {
        super.notifyDataChange();
        updateExpandLayoutVisibility();
        // Adding the decoration again makes RecyclerView recompute the offsets, which depend on
        // the changed scene count.
        if (mSceneRecycleView.getItemDecorationCount() > 0) {
            mSceneRecycleView.removeItemDecorationAt(0);
        }
        mSceneRecycleView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshShrinkMode();
    }

    @Override
    public int getSceneRecycleHeight() {
        // A fixed per-row height is read from the watch dimension resource.
        return (int) getResources().getDimension(R.dimen.hiplay_scene_recycle_height_watch);
    }

    @Override
    public int getCurrentContainerHeight() {
        // 行数 = 场景数 / 3，向上取整
        int row = (mDataManager.getRealSceneSize()) / 3 + ((mDataManager.getRealSceneSize()) % 3 == 0 ? 0 : 1);
        // With 7 scenes there are 7/3 = 2 full rows plus 1 for the remainder, giving 3 rows times
        // the row height. With 0 scenes the height is 0.
        return row * getSceneRecycleHeight();
    }
}
