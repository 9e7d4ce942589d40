/*
 * Computes scrollbar offset, extent and range for a linear layout from the two children held in a
 * view range. Each static method returns 0 when the state, manager, helper or either range child
 * is null, when no children are attached, or when state.d() is 0. With smooth scrolling off,
 * results are counts of adapter positions. With it on, results are scaled by an average item size:
 * the span from the helper's g() of the start child to its d() of the end child, divided by the
 * number of positions between those two children, inclusive.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

/**
 * SmoothScroll Calculator
 */
class SmoothScrollCalculator {
    /**
     * Private so the class is used only through its static methods.
     */
    private SmoothScrollCalculator() {
    }

    /**
     * smoothscrollbar offset calculator
     *
     * @param state recyclerview state
     * @param helper layout manager helper
     * @param range viewrange
     * @param manager layout manager
     * @param isReverseLayout whether is reverse layout
     * @return the scrollbar offset
     */
    public static int computeScrollOffset(@NonNull RecyclerView.b0 state, @NonNull OrientationHelper helper,
                                          @NonNull HwLinearLayoutManagerEx.ViewRange range,
                                          @NonNull RecyclerView.LayoutManager manager,
                                          boolean isReverseLayout) {
        if (state == null || state.d() == 0 || manager == null || manager.getChildCount() == 0) {
            return 0;
        }
        if (helper == null || range == null || range.startChild == null || range.endChild == null) {
            return 0;
        }

        // The start and end children may come in either order, so min and max are taken; positions
        // 7 and 3 give first 3 and last 7.
        int firstVisibleItemPos = Math.min(manager.getPosition(range.startChild),
                manager.getPosition(range.endChild));
        int lastVisibleItemPos = Math.max(manager.getPosition(range.startChild),
                manager.getPosition(range.endChild));

        int verticalScrollOffset = 0;
        // In reverse layout the offset counts items past the last visible one; with state.d() of
        // 20 and last position 7 it is 20 - 7 - 1 = 12, and max keeps it from going negative.
        if (isReverseLayout) {
            verticalScrollOffset = Math.max(0, state.d() - lastVisibleItemPos - 1);
        } else {
            verticalScrollOffset = Math.max(0, firstVisibleItemPos);
        }

        if (!range.smoothScrollbarEnabled) {
            return verticalScrollOffset;
        } else {
            // The +1 makes the divisor the inclusive position count, so it is never zero; a span
            // of 500 over positions 3 to 7 gives 500 / 5 = 100.
            float itemHeight = (float) (Math.abs(helper.d(range.endChild) - helper.g(range.startChild))
                    / ((float) Math.abs(manager.getPosition(range.startChild) - manager.getPosition(range.endChild)
                    ) + 1));
            float effectScrollOffset = verticalScrollOffset * itemHeight;

            // Items before the range times the item size, plus the gap n() minus g() of the start
            // child; 3 items at 100 with n() 0 and g() -40 gives 340.
            return Math.round(helper.n() - helper.g(range.startChild) + effectScrollOffset);
        }
    }

    /**
     * smoothscrollbar extent calculator
     *
     * @param state recyclerview state
     * @param helper layout manager helper
     * @param range viewrange
     * @param manager layout manager
     * @return the scrollbar extent
     */
    public static int computeScrollExtent(@NonNull RecyclerView.b0 state, @NonNull OrientationHelper helper,
                                          @NonNull HwLinearLayoutManagerEx.ViewRange range,
                                          @NonNull RecyclerView.LayoutManager manager) {
        if (state == null || state.d() == 0 || manager == null || manager.getChildCount() == 0) {
            return 0;
        }
        if (helper == null || range == null || range.startChild == null || range.endChild == null) {
            return 0;
        }
        if (!range.smoothScrollbarEnabled) {
            // Inclusive count of positions, so 3 to 7 gives 5.
            return Math.abs(manager.getPosition(range.startChild) - manager.getPosition(range.endChild)) + 1;
        }
        // The pixel span between the two children, capped at helper.o().
        return Math.min(helper.o(), helper.d(range.endChild) - helper.g(range.startChild));
    }

    /**
     * smoothscrollbar range calculator
     *
     * @param state recyclerview state
     * @param helper layout manager helper
     * @param range viewrange
     * @param manager layout manager
     * @return the scrollbar range
     */
    public static int computeScrollRange(@NonNull RecyclerView.b0 state, @NonNull OrientationHelper helper,
                                         @NonNull HwLinearLayoutManagerEx.ViewRange range,
                                         @NonNull RecyclerView.LayoutManager manager) {
        if (state == null || state.d() == 0 || manager == null || manager.getChildCount() == 0) {
            return 0;
        }
        if (helper == null || range == null || range.startChild == null || range.endChild == null) {
            return 0;
        }
        if (!range.smoothScrollbarEnabled) {
            return state.d();
        } else {
            float itemHeight = (float) (helper.d(range.endChild) - helper.g(range.startChild))
                    / (Math.abs(manager.getPosition(range.startChild) - manager.getPosition(
                    range.endChild)) + 1);
            // The cast truncates rather than rounds; state.d() of 20 times an item size of 100.5
            // gives 2010.
            return ((int) (state.d() * itemHeight));
        }
    }
}
