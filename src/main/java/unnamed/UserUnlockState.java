/*
 * Reports whether the current user is unlocked by asking the platform UserManager; isUserUnlocked
 * calls the API 24 nested class without a version check, so callers must run on API 24 or later.
 */
package unnamed;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import android.content.Context;
import android.os.UserManager;

public class UserUnlockState {
    public static boolean isUserUnlocked(@NonNull Context context) {
        return Api24.isUnlocked(context);
    }

    @RequiresApi(24)
    public static class Api24 {
        @DoNotInline
        public static boolean isUnlocked(Context context) {
            return context.getSystemService(UserManager.class).isUserUnlocked();
        }
    }
}
