package com.huawei.hilink.framework.dsl.template.timer.adapter;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

/**
 * Swipe callback that scrolls list items horizontally to reveal the delete action.
 */
public class DeleteRecycleCallback extends ItemTouchHelper.Callback {

    /**
     * Log tag for this callback.
     */
    public static final String TAG = "DeleteRecycleCallback";

    // default scrollX
    public static final int DEFAULT_SCROLL_X = 0;

    // maximum horizontal scroll of an item
    public static final int MAX_SCROLL_X = 200;

    /**
     * scrollX of the item when the current drag began; a drag continues from where the item was
     * left.
     */
    public int startScrollX;

    /**
     * scrollX captured on the first frame after release; the base for scaling the item back in the
     * release animation.
     */
    public int scrollXAtDragStart;

    /**
     * dX on the first frame after release; the divisor that scales scrollX down as dX returns to
     * 0.
     */
    public float dragStartDistance;

    public boolean isDragStarted;

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // In case view is over scrolled, move it back to MAX_SCROLL_X.
        if (viewHolder.itemView.getScrollX() > MAX_SCROLL_X) {
            // Clamps the final scroll into [DEFAULT_SCROLL_X, MAX_SCROLL_X]; the second argument
            // is scrollY, which is always 0.
            viewHolder.itemView.scrollTo(MAX_SCROLL_X, DEFAULT_SCROLL_X);
        } else if (viewHolder.itemView.getScrollX() < DEFAULT_SCROLL_X) {
            viewHolder.itemView.scrollTo(DEFAULT_SCROLL_X, DEFAULT_SCROLL_X);
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // No drag, swipe to the left or right only.
        return ItemTouchHelper.Callback.makeMovementFlags(DEFAULT_SCROLL_X, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // We do not handle move.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // We do not handle swipe.
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return super.isItemViewSwipeEnabled();
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // A threshold no swipe can reach, so an item is never swiped away and onSwiped never
        // removes anything.
        return Integer.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // An unreachable fling speed, so a fast fling cannot complete a swipe either.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // A dX of 0 is taken as the start of a drag; record the current scroll so the new drag
        // builds on it.
        if (dX == DEFAULT_SCROLL_X) {
            startScrollX = viewHolder.itemView.getScrollX();

            // Mark drag started.
            isDragStarted = true;
        }

        if (isCurrentlyActive) {
            // A positive scrollX moves the content left, so a left drag (negative dX) opens the
            // item. With startScrollX 200 and dX -50, scrollX becomes 250; clearView pulls it back
            // to 200.
            viewHolder.itemView.scrollTo(startScrollX + (int)(-dX), DEFAULT_SCROLL_X);
        } else {
            // On the first frame after release, record scrollX and the current dX.
            if (isDragStarted) {
                isDragStarted = false;
                scrollXAtDragStart = viewHolder.itemView.getScrollX();
                dragStartDistance = dX;
            }

            // If view is scrolled to MAX_SCROLL_X or beyond, keep it at least at MAX_SCROLL_X.
            if (viewHolder.itemView.getScrollX() >= MAX_SCROLL_X) {
                // Once fully open, the item stays at MAX_SCROLL_X or further while dX animates
                // back to 0.
                viewHolder.itemView.scrollTo(Math.max(startScrollX + (int)(-dX), MAX_SCROLL_X), 0);
            } else {
                // Shrinks the scroll in step with dX. With scrollXAtDragStart 120 and
                // dragStartDistance -120, a dX of -60 gives 60, and a dX of 0 gives 0.
                int scrollX = (int) (scrollXAtDragStart * dX / dragStartDistance);
                viewHolder.itemView.scrollTo(scrollX, 0);
            }
        }
    }
}
