/*
 * Wraps one view and reports its edges in screen coordinates, reading the on-screen position again
 * on every call. A null view gives 0 for every edge.
 */
package com.huawei.hiscenario.hiplay.ui.edit.drag;

import android.view.View;

public class ViewMeasurer {
    private static final int LOCATION_ARRAY_SIZE = 2;
    private View mInner;

    public ViewMeasurer(View v) {
        mInner = v;
    }

    public int getTop() {
        if (mInner == null) {
            return 0;
        }

        // getLocationOnScreen fills index 0 with x and index 1 with y.
        int[] location = new int[LOCATION_ARRAY_SIZE];
        mInner.getLocationOnScreen(location);
        return location[1];
    }

    public int getBottom() {
        if (mInner == null) {
            return 0;
        }

        int[] location = new int[LOCATION_ARRAY_SIZE];
        mInner.getLocationOnScreen(location);
        int top = location[1];
        // The bottom edge is the top plus the current height. For example, a top of 300 and a
        // height of 120 give 420.
        return top + mInner.getHeight();
    }

    public int getLeft() {
        if (mInner == null) {
            return 0;
        }

        int[] location = new int[LOCATION_ARRAY_SIZE];
        mInner.getLocationOnScreen(location);
        return location[0];
    }

    public int getRight() {
        if (mInner == null) {
            return 0;
        }

        int[] location = new int[LOCATION_ARRAY_SIZE];
        mInner.getLocationOnScreen(location);
        int left = location[0];
        return left + mInner.getWidth();
    }
}
