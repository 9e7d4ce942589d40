/*
 * Callback receiving a data key, an event key and a Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface BundleResultListener {
    void onResult(int dataKey, int eventKey, Bundle bundle);
}
