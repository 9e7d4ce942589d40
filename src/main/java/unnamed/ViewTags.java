/*
 * Stores a ViewModelStoreProvider as a tag on an Android View and finds the nearest one by walking
 * up the view hierarchy.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.View;
import android.view.ViewParent;

public class ViewTags {
    @Nullable
    public static ViewModelStoreProvider findTag(@NonNull View view) {
        Object tag = view.getTag(R.id.view_model_store_provider);
        ViewModelStoreProvider viewModelStoreProvider = tag != null ? (ViewModelStoreProvider) tag : null;
        if (viewModelStoreProvider != null) {
            return viewModelStoreProvider;
        }
        ViewParent parent = view.getParent();
        while (viewModelStoreProvider == null && (parent instanceof View)) {
            View parentView = (View) parent;
            Object parentTag = parentView.getTag(R.id.view_model_store_provider);
            viewModelStoreProvider = parentTag != null ? (ViewModelStoreProvider) parentTag : null;
            parent = parentView.getParent();
        }
        return viewModelStoreProvider;
    }

    /**
     * Passing null clears the tag, so findTag will look further up the hierarchy for this view.
     */
    public static void setTag(@NonNull View view, @Nullable ViewModelStoreProvider viewModelStoreProvider) {
        view.setTag(R.id.view_model_store_provider, viewModelStoreProvider);
    }
}
