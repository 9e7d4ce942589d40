/*
 * Each method forwards to BundleBuilder, so both classes build identical Bundles. create and
 * createBundle are the same two-string build.
 */
package unnamed;

import android.os.Bundle;

/**
 * Builds small Bundles from key-value pairs in one call (see BundleBuilder).
 */
public final class BundleUtils {
    /**
     * There are no instances; only the static methods are used.
     */
    private BundleUtils() {
    }

    public static Bundle of(String key, int value) {
        return BundleBuilder.of(key, value);
    }

    public static Bundle create(String key1, String value1, String key2, String value2) {
        return BundleBuilder.build(key1, value1, key2, value2);
    }

    public static Bundle createBundle(String key1, String value1, String key2, String value2) {
        return BundleBuilder.build(key1, value1, key2, value2);
    }
}
