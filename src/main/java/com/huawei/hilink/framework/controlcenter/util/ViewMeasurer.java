/*
 * Reports a view's edges in screen coordinates, using getLocationOnScreen for the top-left corner
 * and adding the width or height for the right and bottom edges. Each getter returns 0 when the
 * view is null.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.view.View;

public class ViewMeasurer {
    private static final int LOCATION_ARRAY_SIZE = 2;

    private View mInner;

    public ViewMeasurer(View inner) {
        mInner = inner;
    }

    public int getBottom() {
        if (mInner == null) {
            return 0;
        }
        // getLocationOnScreen fills location[0] with x and location[1] with y; for example, y 200
        // with height 50 gives a bottom of 250.
        int[] location = new int[LOCATION_ARRAY_SIZE];
        mInner.getLocationOnScreen(location);
        return location[1] + mInner.getHeight();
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
        return location[0] + mInner.getWidth();
    }

    public int getTop() {
        if (mInner == null) {
            return 0;
        }
        int[] location = new int[LOCATION_ARRAY_SIZE];
        mInner.getLocationOnScreen(location);
        return location[1];
    }
}
