/*
 * Contract for objects that save their state into a Bundle and restore it.
 */
package unnamed;

import android.os.Bundle;

public interface BundleState {
    void saveToBundle(Bundle bundle);

    void restoreFromBundle(Bundle savedInstanceState);
}
