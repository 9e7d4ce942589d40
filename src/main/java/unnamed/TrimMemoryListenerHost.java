package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

/**
 * Listeners are removed by passing the same Consumer instance that was added.
 */
public interface TrimMemoryListenerHost {
    void addOnTrimMemoryListener(@NonNull Consumer<Integer> onTrimMemoryListener);

    void removeOnTrimMemoryListener(@NonNull Consumer<Integer> onTrimMemoryListener);
}
