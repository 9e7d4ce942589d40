package unnamed;

import android.os.Bundle;

public interface BundleCallback {
    void onBundleReceived(@NonNullParam String bundleName, @NonNullParam Bundle bundle);
}
