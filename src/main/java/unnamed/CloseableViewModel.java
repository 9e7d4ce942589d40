/*
 * Keeps keyed tags and a set of closeables for an owner object. In clear it closes every Closeable
 * among them and then calls the onCleared hook. Each collection is guarded by synchronizing on
 * itself. The volatile cleared flag lets setTagIfAbsent close values that arrive after clearing.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.MainThread;
import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class CloseableViewModel {

    @Nullable
    public final Map<String, Object> tags;

    @Nullable
    public final Set<Closeable> closeables;

    public volatile boolean cleared;

    public CloseableViewModel() {
        cleared = false;
        tags = new HashMap<>();
        closeables = new LinkedHashSet<>();
    }

    public CloseableViewModel(@NonNull Closeable... closeables) {
        cleared = false;
        tags = new HashMap<>();
        this.closeables = new LinkedHashSet<>();
        this.closeables.addAll(Arrays.asList(closeables));
    }

    /**
     * Only Closeable arguments are closed, and anything else is ignored. An IOException from close
     * is rethrown wrapped in a RuntimeException, so it propagates out of the caller.
     */
    public static void closeQuietly(Object closeable) {
        if (closeable instanceof Closeable) {
            try {
                ((Closeable) closeable).close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @MainThread
    public final void clear() {
        // Set before closing so that a concurrent setTagIfAbsent sees it and closes what it
        // returns.
        cleared = true;
        if (tags != null) {
            synchronized (tags) {
                for (Object value : tags.values()) {
                    closeQuietly(value);
                }
            }
        }
        if (closeables != null) {
            synchronized (closeables) {
                // The set is a LinkedHashSet, so closeables close in first-added order and a
                // duplicate closes once.
                for (Closeable closeable : closeables) {
                    closeQuietly(closeable);
                }
            }
        }
        onCleared();
    }

    public void onCleared() {}

    public void addCloseable(@NonNull Closeable closeable) {
        if (closeables != null) {
            synchronized (closeables) {
                closeables.add(closeable);
            }
        }
    }

    public <T> T setTagIfAbsent(String key, T tag) {
        Object o;
        synchronized (tags) {
            o = tags.get(key);
            if (o == null) {
                tags.put(key, tag);
            }
        }
        // A null tag is stored under the key but still reads as absent, so a later call with a
        // non-null tag replaces it.
        T result = (o == null) ? tag : (T) o;
        // Once cleared, the returned value is closed at once, whether it was just stored or
        // already present.
        if (cleared) {
            closeQuietly(result);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public <T> T getTag(String key) {
        if (tags == null) {
            return null;
        }
        synchronized (tags) {
            return (T) tags.get(key);
        }
    }
}
