package com.huawei.hiscenario.hiplay.ui.layout;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.hiscenario.hiplay.util.LogUtil;

/**
 * Custom layout manager,
 * support disabling vertical scrolling
 * support forcing span size
 */
public class HiPlayLayoutManager extends StaggeredGridLayoutManager {
    public static final int CONTROL_LIST = 1;
    public static final int CANDIDATE_LIST = 3;
    public static final int SPAN_COUNT = 2;

    private static final int SPAN_COUNT_DEFAULT = 1;
    private boolean mIsScrollVertically = true;

    public HiPlayLayoutManager(Context context, int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * Set whether to support vertical slide
     *
     * @param isScrollVertically whether vertical scrolling is allowed
     */
    public void setIsScrollVertically(boolean isScrollVertically) {
        mIsScrollVertically = isScrollVertically;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling needs both the flag and a vertical orientation; clearing the flag blocks it
        // even when the orientation allows it.
        return mIsScrollVertically && super.canScrollVertically();
    }

    /**
     * support forcing span size be 1
     *
     * @return SPAN_COUNT_DEFAULT
     */
    @Override
    public int getSpanCount() {
        return SPAN_COUNT_DEFAULT;
    }

    /**
     * Lay out children, logging exceptions instead of throwing them
     *
     * @param recycler recycler
     * @param state state
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A layout exception is logged and not rethrown, so that pass leaves the children unlaid
        // instead of crashing the panel.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            LogUtil.error("onLayoutChildren ", e.getMessage());
        }
    }
}
