/*
 * Maps an app uid to a UserHandle, using the public factory on API 24 and up, and otherwise the
 * hidden static getUserId(int) and the hidden int constructor of UserHandle through reflection.
 * The reflected members are cached in public static fields after their first lookup.
 */
package unnamed;

import android.os.Build;
import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 反射获取UserHandle辅助类
 */
@RequiresApi(17)
public class UserHandleReflect {

    @Nullable
    public static Method userIdMethod;

    @Nullable
    public static Constructor<UserHandle> userHandleConstructor;

    /**
     * Lazily looks up and caches the hidden getUserId(int). If the lookup throws, the field stays
     * null and the next call retries.
     */
    public static Method getUserIdMethod() throws NoSuchMethodException {
        if (userIdMethod == null) {
            userIdMethod = UserHandle.class.getDeclaredMethod("getUserId", int.class);
            userIdMethod.setAccessible(true);
        }
        return userIdMethod;
    }

    public static Constructor<UserHandle> getUserHandleConstructor() throws NoSuchMethodException {
        if (userHandleConstructor == null) {
            userHandleConstructor = UserHandle.class.getDeclaredConstructor(int.class);
            userHandleConstructor.setAccessible(true);
        }
        return userHandleConstructor;
    }

    /**
     * 根据uid获取UserHandle
     */
    @NonNull
    public static UserHandle getUserHandle(int uid) {
        // Delegates to UserHandle.getUserHandleForUid, which is public API from level 24;
        // below that, the hidden getUserId method and constructor are used via reflection.
        if (Build.VERSION.SDK_INT >= 24) {
            return UserHandleFactory.fromUid(uid);
        }
        try {
            // The receiver is null because getUserId is static, and its Integer result is unboxed
            // into userId.
            int userId = (Integer) getUserIdMethod().invoke(null, uid);
            return getUserHandleConstructor().newInstance(userId);
        } catch (Exception e) {
            // Lookup, access and invocation failures are all rethrown unchecked, so this method
            // never returns null.
            throw new RuntimeException(e);
        }
    }

    @RequiresApi(24)
    public static class UserHandleFactory {
        private UserHandleFactory() {
        }

        @NonNull
        public static UserHandle fromUid(int uid) {
            return UserHandle.getUserHandleForUid(uid);
        }
    }
}
