/*
 * Reports the storage state string for a file path. It picks the Environment call that the running
 * API level provides and returns "unknown" when neither is available. Each nested class holds one
 * version-specific call, so getStorageState only reaches a method on devices new enough to have
 * it.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import java.io.File;

public final class StorageStateCompat {

    public static final String TAG = "EnvironmentCompat";

    public static final String UNKNOWN_STATE =
            "unknown";

    @NonNull
    public static String getStorageState(@NonNull File path) {
        // Picks the platform method that the device level supports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Api21Impl.getExternalStorageState(path);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Api19Impl.getStorageState(path);
        }
        // Below API 19, for example on API 18, neither branch applies, so this constant is
        // returned.
        return UNKNOWN_STATE;
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public static class Api19Impl {
        @DoNotInline
        public static String getStorageState(File path) {
            return Environment.getStorageState(path);
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static class Api21Impl {
        @DoNotInline
        public static String getExternalStorageState(File path) {
            return Environment.getExternalStorageState(path);
        }
    }
}
