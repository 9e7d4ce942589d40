/*
 * Returns a WindowInsets.Builder that starts from the given insets, using the builder's copy
 * constructor.
 */
package unnamed;

import android.view.WindowInsets;

public final class WindowInsetsHelper {
    public static WindowInsets.Builder createBuilder(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }
}
