/*
 * Converts between dp and pixels with the system display density, and enlarges a view's touch area
 * by installing a TouchDelegate on its parent once the view is laid out. The extra margins are
 * given in dp and converted before the layout pass.
 */
package com.huawei.hiscenario.common.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * size utils
 *
 */
public class SizeUtils {
    /**
     * convert dp to px
     *
     * @param dp dp
     * @return converted result
     */
    public static int dp2px(final float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 = 28
        // px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * convert px to dp
     *
     * @param px px
     * @return converted result
     */
    public static float px2dp(final float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * extend view touch area
     *
     * @param view view to be extended
     * @param left left
     * @param top  top
     * @param right right
     * @param bottom bottom
     */
    public static void expandViewTouchArea(final View view, final int left,
            final int top, final int right, final int bottom) {
        if (view == null) {
            return;
        }
        // The parent must be a View, since it will hold the TouchDelegate.
        View parent = (View) FindBugs.cast(view.getParent());
        int leftPx = SizeUtils.dp2px(left);
        int rightPx = SizeUtils.dp2px(right);
        int bottomPx = SizeUtils.dp2px(bottom);
        int topPx = SizeUtils.dp2px(top);
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left,
                final int top, final int right, final int bottom, final int oldLeft,
                final int oldTop, final int oldRight, final int oldBottom) {
                // Removing the listener first makes the delegate install once, on the first layout
                // change.
                view.removeOnLayoutChangeListener(this);

                int[] viewLocation = new int[2];
                int[] parentLocation = new int[2];
                view.getLocationInWindow(viewLocation);
                parent.getLocationInWindow(parentLocation);
                // Window coordinates minus the parent's window position give the view's bounds in
                // the parent's coordinate space, which TouchDelegate expects.
                int offsetX = -parentLocation[0];
                int offsetY = -parentLocation[1];
                int viewLeft = viewLocation[0] + offsetX;
                int viewTop = viewLocation[1] + offsetY;
                int viewRight = viewLeft + view.getWidth();
                int viewBottom = viewTop + view.getHeight();

                Rect rect = new Rect();
                rect.top = viewTop - topPx;
                rect.bottom = viewBottom + bottomPx;
                rect.left = viewLeft - leftPx;
                rect.right = viewRight + rightPx;
                TouchDelegate touchDelegate = new TouchDelegate(rect, view);
                // The parent holds a single delegate, so a later call for a sibling in the same
                // parent takes over from this one.
                parent.setTouchDelegate(touchDelegate);
            }
        });
    }

}
