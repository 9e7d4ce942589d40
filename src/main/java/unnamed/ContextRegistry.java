/*
 * Holds one Context and notifies listeners. A listener added while a context is held is called at
 * once, setContext stores the context and then calls every listener, and clearContext only drops
 * the reference without notifying anyone.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextRegistry {
    /**
     * Being a copy-on-write set, it ignores duplicates, and setContext iterates a snapshot.
     */
    public final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();
    public volatile Context context;

    public void addListener(@NonNull ContextListener listener) {
        if (this.context != null) {
            listener.onContextAvailable(this.context);
        }
        this.listeners.add(listener);
    }

    public void removeListener(@NonNull ContextListener listener) {
        this.listeners.remove(listener);
    }

    public void setContext(@NonNull Context context) {
        this.context = context;
        for (ContextListener listener : this.listeners) {
            listener.onContextAvailable(context);
        }
    }

    @Nullable
    public Context getContext() {
        return this.context;
    }

    public void clearContext() {
        this.context = null;
    }
}
