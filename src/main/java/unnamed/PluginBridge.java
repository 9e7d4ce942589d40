/*
 * Plugin contract with init and destroy lifecycle methods, integer-coded commands that exchange
 * Bundles, and listeners registered and removed by string key.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public interface PluginBridge {
    void init(Context contx);

    void destroy();

    Bundle invoke(int cmd, Bundle params);

    Bundle invokeWithResult(int cmd, Bundle params);

    Bundle query(int cmd);

    void addListener(String key, BundleListener listener);

    void removeListener(String key);
}
