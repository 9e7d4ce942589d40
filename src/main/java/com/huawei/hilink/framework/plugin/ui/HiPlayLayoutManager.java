/*
 * Grid layout manager for the control-center card lists that sets each item's span from a position
 * rule on watch devices and to 1 elsewhere. The constructor installs a SpanSizeLookup that defers
 * to computeSpanSize. That method reads the scene count from the data manager passed later through
 * setDataManager, so the watch rule applies only once one is set. Vertical scrolling can be
 * switched off, and index errors during layout are logged instead of thrown.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import unnamed.DeviceEnvironment;

/**
 * RecyclerView的LayoutManager，处理固定个数item效果
 */
public class HiPlayLayoutManager extends GridLayoutManager {
    /**
     * 控制中心列表
     */
    public static final int CONTROL_LIST = 1;

    /**
     * 已添加列表
     */
    public static final int CURRENT_LIST = 2;

    /**
     * 候选卡片列表
     */
    public static final int CANDIDATE_LIST = 3;

    public static final int SPAN_SIZE_UNUSED = 1;

    public static final int SPAN_SIZE_SINGLE = 1;

    public static final int SPAN_SIZE_TAIL_FULL = 6;

    public static final int SPAN_COUNT = 2;

    public static final int SPAN_COUNT_WATCH = 3;

    // 列表类型
    public int listType;

    public Context context;

    public ListDataManager dataManager;

    public boolean verticalScrollEnabled = true;

    public HiPlayLayoutManager(Context context, int spanCount, int listcontrolList) {
        super(context, spanCount);
        listType = listcontrolList;
        this.context = context;
        initSpanSizeLookup();
    }

    /**
     * 布局计算。
     *
     * @param i item位置，固定个数item效果
     * @return RecyclerView占跨度
     */
    public final int computeSpanSize(int i) {
        // On a watch, items take 2 spans except at the tail. With 5 scenes (5 % 3 == 2), positions
        // 3 and 4 take 3 each. With 4 scenes (4 % 3 == 1), only position 3 takes 6, the value of
        // SPAN_SIZE_TAIL_FULL. With a multiple of 3, every item takes 2.
        if (DeviceEnvironment.isWatchDevice()) {
            if (dataManager != null) {
                int realDataSize = dataManager.getRealSceneSize();
                if (realDataSize % 3 == 2) {
                    if (i > realDataSize - 3 && i < realDataSize) {
                        return 3;
                    } else {
                        return 2;
                    }
                } else {
                    if (realDataSize % 3 == 1) {
                        if (i > realDataSize - 2 && i < realDataSize) {
                            return 6;
                        } else {
                            return 2;
                        }
                    } else {
                        return 2;
                    }
                }
            }
        }
        // Also reached on a watch before setDataManager has been called.
        return SPAN_SIZE_SINGLE;
    }

    /**
     * 设置跨度计算。
     */
    public final void initSpanSizeLookup() {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return computeSpanSize(i);
            }
        });
    }

    @Override
    public boolean canScrollVertically() {
        // When disabled, the list reports it cannot scroll vertically, whatever GridLayoutManager
        // itself would answer.
        if (verticalScrollEnabled){
            return super.canScrollVertically();
        }
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException thrown by the grid layout pass is caught and only
            // logged, so that pass ends early instead of crashing the view.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.error("onLayoutChildren", "index");
        }
    }

    /**
     * 设置 dataManager
     *
     * @param dataManager 列表数据管理器
     */
    public void setDataManager(ListDataManager dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * 是否允许垂直滚动
     *
     * @param isScrollVertically 是否允许垂直滚动
     */
    public void setIsScrollVertically(boolean isScrollVertically){
        verticalScrollEnabled = isScrollVertically;
    }
}
