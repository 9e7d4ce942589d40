package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;

/**
 * A simple callback that can provide an owner's {@link ViewModelStore}
 */
public interface ViewModelStoreProvider {
    /**
     * Implementations must always return a non-null store.
     */
    @NonNull
    ViewModelStore getViewModelStore();
}
