/*
 * Every int method ends in of, which puts one int into a new Bundle, so each call returns its own
 * Bundle. build is the one builder for two strings.
 */
package unnamed;

import android.os.Bundle;

/**
 * Builds small Bundles from key-value pairs in one call.
 */
public final class BundleBuilder {
    private BundleBuilder() {
    }

    public static Bundle of(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    /**
     * Gives the same result as of: a new Bundle holding one int entry.
     */
    public static Bundle withInt(String key, int value) {
        return of(key, value);
    }

    public static Bundle createWithInt(String key, int value) {
        return of(key, value);
    }

    public static Bundle createBundle(String key, int value) {
        return of(key, value);
    }

    public static Bundle create(String key, int value) {
        return of(key, value);
    }

    public static Bundle build(String key1, String value1, String key2, String value2) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        // If key2 equals key1, this put overwrites the first value and the Bundle ends up with one
        // entry.
        bundle.putString(key2, value2);
        return bundle;
    }
}
