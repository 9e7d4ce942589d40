package unnamed;

import android.content.Context;
import android.os.UserManager;

public class UserUnlockState {
    /**
     * UserManager.isUserUnlocked exists only from API level 24, so callers must be on 24 or later.
     */
    public static boolean isUserUnlocked(@ga6 Context context) {
        return Api24.isUnlocked(context);
    }

    @yj7(24)
    public static class Api24 {
        @x72
        public static boolean isUnlocked(Context context) {
            return ((UserManager) context.getSystemService(UserManager.class)).isUserUnlocked();
        }
    }
}
