package unnamed;

import android.content.IntentFilter;

/**
 * Makes intent filters.
 */
public final class IntentFilterFactory {
    private IntentFilterFactory() {
    }

    /**
     * A new filter that matches the one action.
     */
    public static IntentFilter create(String action) {
        return new IntentFilter(action);
    }
}
