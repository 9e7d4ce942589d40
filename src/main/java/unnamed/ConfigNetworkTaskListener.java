package unnamed;

import android.content.Context;

/**
 * A network configuration task that a device-adding flow starts with a context and stops.
 */
public interface ConfigNetworkTaskListener {
    void start(Context context);

    void stop();
}
