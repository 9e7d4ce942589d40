package unnamed;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The in-process broadcasts that the callers register and send under this name are AndroidX's
 * LocalBroadcastManager.
 */
public final class BroadcastRegistry {
    private BroadcastRegistry() {
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}
