/*
 * Extends NestedScrollingChild2 with a dispatchNestedScroll overload that adds a non-null
 * offsetUnconsumed array after the scroll type.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public interface NestedScrollDispatcher extends androidx.core.view.NestedScrollingChild2 {
    void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type, @NonNull int[] offsetUnconsumed);
}
