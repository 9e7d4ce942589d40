/*
 * Callback receiving a named Bundle; both arguments are annotated non-null.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.os.Bundle;

public interface BundleCallback {
    void onBundleReceived(@NonNull String bundleName, @NonNull Bundle bundle);
}
