package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.UserManager;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.reflect.InvocationTargetException;

/**
 * Whether a service may serve: only in the user that is in the foreground, as AiLifeBaseService
 * checks on creation.
 */
public final class ServiceAccessChecker {
    private static final ServiceAccessChecker INSTANCE = new ServiceAccessChecker();

    private ServiceAccessChecker() {
    }

    public static ServiceAccessChecker getInstance() {
        return INSTANCE;
    }

    /**
     * False when the app runs in another user than the current one; true when they match or the
     * user ids can't be read.
     */
    public boolean check(Context context, String tag) {
        try {
            UserManager userManager = context.getSystemService(UserManager.class);
            int appUserId = (int) UserManager.class.getMethod("getUserHandle").invoke(userManager);
            int currentUserId = (int) ActivityManager.class.getMethod("getCurrentUser").invoke(null);
            if (currentUserId != appUserId) {
                Log.info(true, tag, "appUserId is not equal to currentUserId");
                return false;
            }
        } catch (NoSuchMethodException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            Log.error(true, tag, "check, get User id error");
        }
        return true;
    }
}
