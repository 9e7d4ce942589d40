/*
 * Extends the androidx NestedScrollingParent with versions of five nested-scroll callbacks that
 * each take a trailing int type, so an implementer can tell which type of nested scroll a call
 * belongs to.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.view.View;

public interface NestedScrollCallback extends androidx.core.view.NestedScrollingParent {
    void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
            int type);

    /**
     * consumed is an output array in which the parent reports how much of dx and dy it used, x at
     * index 0 and y at index 1.
     */
    void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type);

    void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type);

    boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type);

    void onStopNestedScroll(@NonNull View target, int type);
}
