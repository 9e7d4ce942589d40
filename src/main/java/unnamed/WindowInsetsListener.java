/*
 * Callback that takes a view and its wrapped window insets and returns insets, which may be null.
 */
package unnamed;

import android.view.View;

public interface WindowInsetsListener {
    @MaybeNull
    public WindowInsetsWrapper onApplyWindowInsets(@NeverNull View insetsAffectingView, @NeverNull WindowInsetsWrapper windowInsets);
}
