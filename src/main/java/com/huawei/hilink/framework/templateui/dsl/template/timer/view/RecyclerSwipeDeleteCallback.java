package com.huawei.hilink.framework.templateui.dsl.template.timer.view;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import androidx.annotation.NonNull;

/**
 * ItemTouchHelper callback that slides a row sideways to reveal an area SWIPE_DEFAULT_SIZE wide
 * and never completes a swipe. onChildDraw scrolls the item view's content to follow the finger.
 * After release it eases back in proportion to the recovering dX. clearView clamps the final
 * scroll to between 0 and SWIPE_DEFAULT_SIZE. Selecting a different row scrolls the previous one
 * back to 0. The start fields carry drag state from one onChildDraw call to the next.
 */
public class RecyclerSwipeDeleteCallback extends ItemTouchHelper.Callback {

    public static final String TAG = "RecyclerSwipeDeleteCallback";

    /**
     * 80dp converted to pixels once, when the class loads.
     */
    public static final int SWIPE_DEFAULT_SIZE = DensityUtilsBase.dipToPx(80.0F);

    /**
     * Used as the drag flags, so rows cannot be reordered.
     */
    public static final int NONE_FLAG = 0;

    public RecyclerView.ViewHolder lastSelectedHolder;

    public boolean isDragStart;

    public int dragStartScrollX;

    public float startDx;

    public int startScrollX;

    public RecyclerSwipeDeleteCallback() {
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return super.isItemViewSwipeEnabled();
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder == null) {
            return;
        }
        // Touching the same row again keeps its current scroll, so the user can continue sliding
        // it.
        if (viewHolder == lastSelectedHolder) {
            return;
        }
        if (lastSelectedHolder != null) {
            // 选中了新的item，重置上次滑动过的item
            lastSelectedHolder.itemView.scrollBy(-lastSelectedHolder.itemView.getScrollX(), 0);
        }
        lastSelectedHolder = viewHolder;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Example: a release that leaves the scroll at 300px when the size is 240px snaps it back
        // to 240.
        if (viewHolder.itemView.getScrollX() > SWIPE_DEFAULT_SIZE) {
            // 超过默认增量，恢复默认滑开状态
            viewHolder.itemView.scrollTo(SWIPE_DEFAULT_SIZE, 0);
        } else if (viewHolder.itemView.getScrollX() < 0) {
            // 从中间滑非常快的往左边滑，会出现负值恢复到0
            viewHolder.itemView.scrollTo(0, 0);
        }
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // An unreachable velocity means a fling never counts as a swipe, so onSwiped is never
        // triggered.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 允许左右滑动
        return makeMovementFlags(NONE_FLAG, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    /**
     * Super is not called, so the default translation is never applied and only the content scroll
     * moves.
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
            boolean isCurrentlyActive) {
        // 初始启动拖拽的位置
        if (dX == 0) {
            // 手指按下后拖动初的偏移值，dX一直会传0，那么就可以以0作为一个拖动的起始点，将拖动之前的偏移值记录下来
            startScrollX = viewHolder.itemView.getScrollX();
            isDragStart = true;
        }
        if (isCurrentlyActive) {
            // 正在拖动中
            int scrollX = startScrollX + (int) (-dX);
            // 于是将上次的偏移值叠加当前偏移值，就是没有这个偏移之前的值，这样就实现了拖动回去的实时性
            viewHolder.itemView.scrollTo(scrollX, 0);
        } else {
            // The first frame after release records the scroll and dX that later frames scale
            // from.
            if (isDragStart) {
                // 取消拖动. 获取点击时的偏移值，为将拖动回去的实时性做准备
                isDragStart = false;
                dragStartScrollX = viewHolder.itemView.getScrollX();
                startDx = dX;
            }
            // 拖动取消后，判断当前是否完全回去，如果没有回去，根据当前偏移值/点击时的偏移值即比值，再将这个比值应用到dX
            if (viewHolder.itemView.getScrollX() >= SWIPE_DEFAULT_SIZE) {
                // While the row is at or beyond full reveal, Math.max keeps it there.
                int scrollX = Math.max(startScrollX + (int) (-dX), SWIPE_DEFAULT_SIZE);
                viewHolder.itemView.scrollTo(scrollX, 0);
                return;
            }
            if (startDx == 0) {
                // 防止除零
                return;
            }
            // Scales the scroll as dX returns toward 0. For example, dragStartScrollX 120, startDx
            // -120 and dX -60 give a scroll of 60.
            viewHolder.itemView.scrollTo((int) (dragStartScrollX * dX / startDx), 0);
        }
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // An unreachable distance threshold likewise stops a swipe from ever completing.
        return Integer.MAX_VALUE;
    }
}
