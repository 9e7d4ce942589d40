/*
 * Drives long-press reordering of the edit list's cards, and auto-scrolls an enclosing
 * NestedScrollView while a card is held. ItemTouchHelper reports drag start and release through
 * onSelectedChanged. Start calls startDrag, which enlarges the card, hides its delete area and
 * finds the scroll ancestor; release calls dragEnd and, 400 ms later, enterDeleteMode, which shows
 * delete icons on all cards. Each onMove moves the item in the adapter's list and records the
 * latest target in toPosition. The host must feed touch events to scrollTouch for auto-scroll;
 * that path shares dragging, autoScrolling and scrollView with the drag lifecycle, and a running
 * scroll animator stops itself once autoScrolling turns false.
 */
package com.huawei.hilink.framework.plugin.next.drag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.adapter.EditListAdapter;

import java.util.List;
import java.util.Locale;

import androidx.annotation.NonNull;
import unnamed.TouchInterpolator;

public class NextTouchCallback extends ItemTouchHelper.Callback {
    public static final String TAG = NextTouchCallback.class.getSimpleName();
    public static final String SCROLL_VIEW_CLASS_NAME = "NestedScrollView";
    public static final int ANIMATION_DURATION_MS = 200;
    public static final int CLEAR_DELAY_MS = 400;
    public static final float DRAG_SCALE = 1.1f;
    public static final float NORMAL_SCALE = 1f;
    public static final int STATE_IDLE = 0;
    public static final int STATE_SWIPE = 1;

    public static final int EDGE_MARGIN_DP = 10;
    public static final int AUTO_SCROLL_ZONE_DP = 76;
    public static final long DURATION_PER_DP = 4;

    /**
     * Holds the nearest ancestor whose simple class name is NestedScrollView. It is found at each
     * drag start and cleared in dragEnd; while it is null, scrollTouch does nothing.
     */
    public View scrollView;
    public Context systemUiContext;
    public Context pluginContext;

    public final Interpolator interpolator = new TouchInterpolator(0);
    public EditListAdapter adapter;

    // 当前选中的Item状态
    public int actionState = 0;
    // 标记正在拖动状态
    public boolean dragging = false;
    // 标记是否正在自动滚动状态
    public boolean autoScrolling = false;
    // 拖拽View
    public View dragView;
    // 记录移动到的位置
    public int toPosition = -1;
    // 记录长按时的Position
    public int longItemPosition = -1;

    public NextTouchCallback(EditListAdapter adapter) {
        this.adapter = adapter;
        // The contexts are read once here; while the plugin context is null, every spoken
        // announcement below is skipped.
        initTargetView();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed in all four directions so cards can move across a grid. Swipe flags
        // are 0 and isItemViewSwipeEnabled returns false, so onSwiped has nothing to do.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |
                ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
        @NonNull RecyclerView.ViewHolder target) {
        LogUtil.info(TAG, "onMove");
        if (adapter == null || adapter.getData() == null) {
            return false;
        }

        int fromPosition = viewHolder.getBindingAdapterPosition();
        int toPosition = target.getBindingAdapterPosition();
        // Both positions must be below the list size or the move is refused; this also covers the
        // empty list that getData returns when the adapter has no manager.
        if (adapter.getData().size() <= fromPosition || adapter.getData().size() <= toPosition) {
            return false;
        }

        // Remove-then-insert shifts the items in between: moving from 1 to 3 in [A,B,C,D,E]
        // removes B, giving [A,C,D,E], then inserts it at 3, giving [A,C,D,B,E].
        adapter.getData().add(toPosition, adapter.getData().remove(fromPosition));
        if (pluginContext != null) {
            // The spoken slot assumes two cards per row: toPosition 5 is read as row 3, column 2.
            recyclerView.announceForAccessibility(
                    String.format(Locale.ENGLISH, pluginContext.getString(R.string.hiplay_move_voice),
                            String.valueOf((toPosition / 2) + 1), String.valueOf((toPosition % 2) + 1)));
        }

        // Only the most recent target is kept; dragEnd compares it with longItemPosition when the
        // card is released.
        this.toPosition = toPosition;
        LogUtil.info(TAG, "mToPosition = ", toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        LogUtil.info(TAG, "onSelectedChanged actionState:", actionState);
        // The field still holds the previous state, so DRAG followed by IDLE marks a release. It
        // is updated only after both checks, so the next transition is compared against this one.
        if (this.actionState == ItemTouchHelper.ACTION_STATE_DRAG && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            LogUtil.info(TAG, "onSelectedChanged dragEnd");
            dragEnd();
            if (adapter != null && dragView != null) {
                // dragView stays set after dragEnd, so the delayed call runs 400 ms after release
                // and rebinds every card with delete icons shown.
                dragView.postDelayed(() -> enterDeleteMode(), CLEAR_DELAY_MS);
            }
        }
        if (this.actionState == ItemTouchHelper.ACTION_STATE_IDLE && actionState == ItemTouchHelper.ACTION_STATE_DRAG
                && viewHolder != null) {
            LogUtil.info(TAG, "onSelectedChanged startDrag");
            // toPosition is reset to -1 so that a drag with no onMove makes no announcement in
            // dragEnd.
            longItemPosition = viewHolder.getLayoutPosition();
            toPosition = -1;
            startDrag(viewHolder.itemView);
        }

        this.actionState = actionState;
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        LogUtil.info(TAG, "clearView");
    }

    /**
     * 滚动的触摸事件
     *
     * @param event        触摸事件
     * @param recyclerView listView
     */
    public void scrollTouch(MotionEvent event, RecyclerView recyclerView) {
        if (recyclerView == null || event == null || !dragging) {
            return;
        }

        // 未找到scrollView时不处理
        if (scrollView == null) {
            return;
        }
        // 取消事件时结束拖拽和自动滚动
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The lifted scale, hidden delete area and scrollView are left as they are; only
            // dragEnd restores them.
            dragging = false;
            autoScrolling = false;
            return;
        }
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return;
        }

        // 获取当前滑动点的y值
        int y = (int) event.getRawY();
        int[] recyclerViewLocation = new int[2];
        recyclerView.getLocationOnScreen(recyclerViewLocation);
        int[] scrollViewLocation = new int[2];
        scrollView.getLocationOnScreen(scrollViewLocation);
        // 接近顶部
        if (recyclerViewLocation[1] < scrollViewLocation[1] + DensityUtils
            .dipToPx(systemUiContext, EDGE_MARGIN_DP) && y < scrollViewLocation[1] + DensityUtils
            .dipToPx(systemUiContext, AUTO_SCROLL_ZONE_DP)) {
            // A new animator starts only while none is running, because autoScrolling stays true
            // until the finger leaves both zones or the drag ends or is cancelled.
            if (!autoScrolling) {
                scrollWhenDragging(scrollView.getScrollY(), 0);
            }
        } else if (scrollViewLocation[1] + scrollView.getHeight() < recyclerViewLocation[1] +
            recyclerView.getMeasuredHeight() && y > scrollViewLocation[1] + scrollView.getHeight() - DensityUtils
            .dipToPx(systemUiContext, AUTO_SCROLL_ZONE_DP)) {
            // 接近底部
            if (!autoScrolling) {
                // Mirrors the top case: the list must extend below the scroll view's visible
                // bottom and the finger must be within 76 dp of that bottom, and the animation
                // runs to getMaxScrollY.
                scrollWhenDragging(scrollView.getScrollY(), getMaxScrollY());
            }
        } else {
            // 其他区域不需要滚动
            autoScrolling = false;
        }
    }

    /**
     * Takes the first child's height plus its vertical margins, minus the padded viewport, floored
     * at 0. A 1500 px child with 20 px of margins in an 800 px view with 40 px of padding gives
     * 1520 − 760 = 760. With no child it returns the current scrollY, and scrollWhenDragging then
     * returns at once.
     */
    private int getMaxScrollY() {
        if (!(scrollView instanceof ViewGroup) || ((ViewGroup) scrollView).getChildCount() == 0) {
            return scrollView.getScrollY();
        }
        View child = ((ViewGroup) scrollView).getChildAt(0);
        int childHeight = child.getHeight();
        if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            childHeight += lp.topMargin + lp.bottomMargin;
        }
        int viewport = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
        return Math.max(0, childHeight - viewport);
    }

    public final void initTargetView() {
        pluginContext = ControlCenterManager.getInstance().getPluginContext();
        systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
    }


    /**
     * Quadratic ease-out over a ratio from 0 to 1: 0 maps to 0, 0.5 to 0.75 and 1 to 1, so
     * progress is fast at first and slows near the end.
     */
    public static float easeOut(float ratio) {
        return (2.0f - ratio) * ratio;
    }

    public static float decelerate(float ratio) {
        return easeOut(ratio);
    }

    public final void findScrollView(ViewParent parent) {
        if (parent == null) {
            return;
        }
        // Only the simple class name is compared, so an ancestor class named NestedScrollView in
        // any package matches. The walk stops at the first match or when getParent returns null.
        if (TextUtils.equals(SCROLL_VIEW_CLASS_NAME, parent.getClass().getSimpleName())) {
            if (parent instanceof View) {
                scrollView = (View) parent;
                LogUtil.info(TAG, "has mScrollView");
                return;
            }
        }
        findScrollView(parent.getParent());
    }

    public final void dragEnd() {
        // This is cleared first so that a running scroll animator cancels itself on its next
        // frame.
        autoScrolling = false;
        if (dragView == null) {
            dragging = false;
            return;
        }
        LogUtil.info(TAG,
                "mToPosition === " + toPosition + "mLongItemPosition === " + longItemPosition);
        // An announcement is made only when the card ended in a different slot from where the long
        // press began.
        if (longItemPosition != toPosition && toPosition >= 0) {
            List<ListDataItem> targetDataItems = adapter.getData();
            String voice =
                    ListDataManager.getCardPositionText(targetDataItems.get(toPosition), toPosition, pluginContext);
            dragView.announceForAccessibility(voice);
        }
        enableDeviceCardBackgroundShadow(dragView, false);
        dragging = false;
        // Cleared so that the next startDrag searches the hierarchy again.
        scrollView = null;
    }

    public final void enterDeleteMode() {
        adapter.setShowDelete(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Lifting (isEnable true) hides the card's delete area and animates the card to 1.1 scale over
     * 200 ms; releasing shows the area and animates back to 1.0. Nothing changes if the view has
     * no delete_layout.
     */
    public final void enableDeviceCardBackgroundShadow(View dragedView, boolean isEnable) {
        View deleteLayout = dragedView.findViewById(R.id.delete_layout);
        if (deleteLayout == null) {
            LogUtil.warn(TAG, "deleteLayout is null");
            return;
        }
        LogUtil.info(TAG, "enableDeviceCardBackgroundShadow isEnable:", isEnable);
        if (isEnable) {
            deleteLayout.setVisibility(View.INVISIBLE);
            dragedView.animate().setDuration(ANIMATION_DURATION_MS).scaleX(DRAG_SCALE).scaleY(DRAG_SCALE).start();
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
            dragedView.animate().setDuration(ANIMATION_DURATION_MS).scaleX(NORMAL_SCALE).scaleY(NORMAL_SCALE).start();
        }
    }

    public final void scrollWhenDragging(int start, int end) {
        LogUtil.info(TAG, "scrollWhenDragging source:", start, ", target:", end);
        if (start == end) {
            return;
        }
        autoScrolling = true;
        // 根据距离设置滑动时长
        long duration = DensityUtils.pxToDip(systemUiContext, Math.abs(end - start)) * DURATION_PER_DP;
        ValueAnimator scroller = ValueAnimator.ofInt(start, end).setDuration(duration);
        scroller.setInterpolator(interpolator);
        scroller.addUpdateListener(animation -> {
            if (animation == null) {
                return;
            }
            Object animatedValue = animation.getAnimatedValue();
            int position = 0;
            if (animatedValue instanceof Integer) {
                position = (Integer) animatedValue;
            }
            // Checking the flag on every frame lets dragEnd, ACTION_CANCEL or leaving the edge
            // zones stop the animation without holding a reference to it.
            if (autoScrolling) {
                scrollView.scrollTo(0, Math.round(position));
            } else {
                animation.cancel();
            }
        });
        scroller.start();
    }

    public final void startDrag(View view) {
        // A call made while already dragging is ignored, so dragView keeps the first lifted card.
        if (view == null || dragging) {
            return;
        }

        this.dragView = view;
        dragging = true;
        if (pluginContext != null) {
            dragView.announceForAccessibility(pluginContext.getString(R.string.to_lift));
        }
        enableDeviceCardBackgroundShadow(dragView, true);
        // The scroll ancestor is looked up here once per drag, starting from the card's parent.
        findScrollView(view.getParent());
    }
}
