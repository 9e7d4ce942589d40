package unnamed;

import androidx.annotation.NonNull;

/**
 * Listeners are removed by passing the same Consumer2 instance that was added.
 */
public interface TrimMemoryListenerHost {
    void addOnTrimMemoryListener(@NonNull Consumer2<Integer> onTrimMemoryListener);

    void removeOnTrimMemoryListener(@NonNull Consumer2<Integer> onTrimMemoryListener);
}
