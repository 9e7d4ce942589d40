/*
 * Holds a type name and a support flag; fromString always returns null and writeToParcel writes
 * nothing.
 */
package unnamed;

import android.os.Parcel;

public final class DynamicEffectInfo {

    public static final String TYPE_NAME = "DynamicEffect";

    public DynamicEffectInfo() {
    }

    public static final boolean SUPPORTED = true;
    public static DynamicEffectInfo fromString(String str) {
        return null;
    }
    public void writeToParcel(Parcel out, int flags) {
    }
}
