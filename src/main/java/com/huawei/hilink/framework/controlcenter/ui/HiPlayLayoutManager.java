/*
 * Sets how many grid spans each RecyclerView item takes, so that on a watch the last one or two
 * scene cards can fill their row. The constructor installs a span-size lookup that hands each
 * position to getSpanCount. getSpanCount reads the scene count from the data manager supplied
 * through setDataManager. Index errors raised during layout are logged and swallowed.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import unnamed.DeviceEnvironment;

/**
 * IoT卡片默认LayoutManager
 *
 */
public class HiPlayLayoutManager extends GridLayoutManager {
    public static final int SCENE_SIZE = 1;
    /**
     * 场景卡片SpanCount
     */
    public static final int SPAN_COUNT = 2;
    /**
     * 默认SpanCount
     */
    public static final int SPAN_COUNT_DEFAULT = 1;
    /**
     * 手表场景卡片SpanCount
     */
    public static final int SPAN_COUNT_WATCH = 3;
    /**
     * 手表场景卡片占位大小
     */
    public static final int WATCH_SCENE_SPAN = 6;
    /**
     * 控制列表
     */
    public static final int CONTROL_LIST = 1;
    /**
     * 正在控制列表
     */
    public static final int CURRENT_LIST = 2;
    /**
     * 添加卡片列表
     */
    public static final int CANDIDATE_LIST = 3;

    public int mCurrentListType;
    public Context mContext;

    public ListDataManager mDataManager;

    public HiPlayLayoutManager(Context context, int spanCount, int type) {
        super(context, spanCount);
        mCurrentListType = type;
        mContext = context;
        initSpanCount();
    }

    private void initSpanCount() {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getSpanCount(position);
            }
        });
    }

    /**
     * Off a watch, or before setDataManager is called, every position spans 1. Otherwise any
     * position not caught by the two checks spans 2. That includes positions at or past
     * sceneCount, and every scene when sceneCount is a multiple of 3.
     */
    private int getSpanCount(int position) {
        if (!DeviceEnvironment.isWatchDevice() || mDataManager == null) {
            return SPAN_COUNT_DEFAULT;
        }
        int sceneCount = mDataManager.getRealSceneSize();
        final int sceneCountWatch = 3;
        // With 5 scenes, 5 % 3 is 2, so positions 3 and 4 take 3 spans each, while positions 0 to
        // 2 take 2.
        int listSpanCount = sceneCount % sceneCountWatch;
        // When two scenes are left over, scene positions after sceneCount - 3 take 3 spans, so the last
        // pair of scenes can share one row.
        if (listSpanCount == 2 && position > sceneCount - sceneCountWatch && position < sceneCount) {
            return SPAN_COUNT_WATCH;
        }
        // When one scene is left over, the last scene position takes 6 spans. With 4 scenes,
        // position 3 gets 6.
        if (listSpanCount == 1 && position > sceneCount - 2 && position < sceneCount) {
            // 表示只剩下最后一行一个场景，此时单独展示，不再同行展示第一个设备卡片
            return WATCH_SCENE_SPAN;
        }
        return SPAN_COUNT;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the superclass layout is logged and not rethrown, so
        // that layout pass ends early instead of crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.error("onLayoutChildren", "index");
        }
    }

    /**
     * The lookup reads this field on each query, so a new manager changes spans from the next
     * layout on.
     */
    public void setDataManager(ListDataManager dataManager) {
        mDataManager = dataManager;
    }
}
