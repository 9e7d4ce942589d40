/*
 * Stores a PageEventListener on a view under a fixed tag key and finds it on the view or on its
 * nearest tagged ancestor.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewTagHelper {
    @Nullable
    public static PageEventListener getTag(@NonNull View view) {
        PageEventListener pageEventListener = (PageEventListener) view.getTag(ViewTagKeys.PageEventListenerKey.CONSTANT);
        if (pageEventListener != null) {
            return pageEventListener;
        }
        // Walk up the view hierarchy until an ancestor carries the tag
        for (ViewParent parent = view.getParent(); pageEventListener == null && (parent instanceof View); parent = parent.getParent()) {
            pageEventListener = (PageEventListener) ((View) parent).getTag(ViewTagKeys.PageEventListenerKey.CONSTANT);
        }
        // Null when neither the view nor any View ancestor carries the tag; the walk ends once a
        // parent is not a View.
        return pageEventListener;
    }

    /**
     * Passing null clears only this view's tag, so later lookups fall back to its ancestors.
     */
    public static void setTag(@NonNull View view, @Nullable PageEventListener pageEventListener) {
        view.setTag(ViewTagKeys.PageEventListenerKey.CONSTANT, pageEventListener);
    }
}
