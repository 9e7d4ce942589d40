package unnamed;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

/**
 * Access the appropriate methods available in {@link AppOpsManager}.
 */
public final class AppOpsCompat {
    /**
     * These four values match the AppOpsManager MODE_* constants, so modes from either source
     * compare directly.
     */
    public static final int MODE_ALLOWED = 0;

    public static final int MODE_IGNORED = 1;

    public static final int MODE_ERRORED = 2;

    public static final int MODE_DEFAULT = 3;

    /**
     * On API 29 and above, checks {@code op} first for the calling uid with {@code packageName},
     * then for {@code uid} with this context's op package name. Below API 29 the op is noted as a
     * proxy op without throwing.
     *
     * @param context     The context to use for system calls.
     * @param uid         The uid to check in the second step.
     * @param op          The operation to check.
     * @param packageName The package of the calling uid.
     * @return The resulting mode.
     */
    public static int checkOp(@NonNull Context context, int uid, @NonNull String op,
                              @NonNull String packageName) {
        // Both checks must allow. The first non-allowed mode is returned and the second check is
        // skipped. This path only checks and records nothing.
        if (Build.VERSION.SDK_INT >= 29) {
            // A missing service yields MODE_IGNORED instead of an exception.
            AppOpsManager obj = AppOpsApi29.getAppOpsManager(context);
            int mode = AppOpsApi29.checkOpNoThrow(obj, op, Binder.getCallingUid(), packageName);
            if (mode == MODE_ALLOWED) {
                mode = AppOpsApi29.checkOpNoThrow(obj, op, uid, AppOpsApi29.getOpPackageName(context));
            }
            return mode;
        }
        // Below API 29 the uid argument is ignored, and the op is recorded as a proxy access
        // rather than only checked.
        return noteProxyOpNoThrow(context, op, packageName);
    }

    /**
     * Calls {@link AppOpsManager#noteOp(String, int, String)}.
     *
     * @param context     The context to use for system calls.
     * @param op          The operation to note.
     * @param uid         The uid requesting the permission.
     * @param packageName The package requesting the permission.
     * @return The resulting mode.
     */
    public static int noteOp(@NonNull Context context, @NonNull String op, int uid,
                             @NonNull String packageName) {
        // Looks the service up by name, which works on every API level; the class-typed overload
        // needs API 23. noteOp throws SecurityException when the mode is errored.
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return AppOpsApi19.noteOp(manager, op, uid, packageName);
    }

    /**
     * Calls {@link AppOpsManager#noteOpNoThrow(String, int, String)}.
     *
     * @param context     The context to use for system calls.
     * @param op          The operation to note.
     * @param uid         The uid requesting the permission.
     * @param packageName The package requesting the permission.
     * @return The resulting mode.
     */
    public static int noteOpNoThrow(@NonNull Context context, @NonNull String op,
                                    int uid, @NonNull String packageName) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return AppOpsApi19.noteOpNoThrow(manager, op, uid, packageName);
    }

    /**
     * Calls {@link AppOpsManager#noteProxyOp(String, String)}.
     *
     * @param context     The context to use for system calls.
     * @param op          The operation to note.
     * @param packageName The package that proxied through this app.
     * @return The resulting mode.
     */
    public static int noteProxyOp(@NonNull Context context,
                                  @NonNull String op, @NonNull String packageName) {
        // Throws SecurityException when the mode is errored; use noteProxyOpNoThrow to get the
        // mode instead.
        if (Build.VERSION.SDK_INT >= 23) {
            AppOpsManager manager = AppOpsApi23.getSystemService(context, AppOpsManager.class);
            return AppOpsApi23.noteProxyOp(manager, op, packageName);
        }
        return MODE_IGNORED;
    }

    /**
     * Calls {@link AppOpsManager#noteProxyOpNoThrow(String, String)}.
     *
     * @param context     The context to use for system calls.
     * @param op          The operation to note.
     * @param packageName The package that proxied through this app.
     * @return The resulting mode.
     */
    public static int noteProxyOpNoThrow(@NonNull Context context,
                                         @NonNull String op, @NonNull String packageName) {
        if (Build.VERSION.SDK_INT >= 23) {
            AppOpsManager manager = AppOpsApi23.getSystemService(context, AppOpsManager.class);
            return AppOpsApi23.noteProxyOpNoThrow(manager, op, packageName);
        }
        return MODE_IGNORED;
    }

    /**
     * Returns the operation string for the given permission, as given by
     * {@link AppOpsManager#permissionToOp(String)}.
     *
     * @param permission The permission to look up.
     * @return the operation string, or {@code null} if there is none.
     */
    @Nullable
    public static String permissionToOp(@NonNull String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            return AppOpsApi23.permissionToOp(permission);
        }
        return null;
    }

    @RequiresApi(19)
    public static class AppOpsApi19 {
        @DoNotInline
        public static int noteOp(AppOpsManager obj, String op, int uid, String packageName) {
            return obj.noteOp(op, uid, packageName);
        }

        @DoNotInline
        public static int noteOpNoThrow(AppOpsManager obj, String op, int uid, String packageName) {
            return obj.noteOpNoThrow(op, uid, packageName);
        }
    }

    @RequiresApi(23)
    public static class AppOpsApi23 {
        @DoNotInline
        public static <T> T getSystemService(Context context, Class<T> cls) {
            return context.getSystemService(cls);
        }

        @DoNotInline
        public static int noteProxyOp(AppOpsManager obj, String op, String packageName) {
            return obj.noteProxyOp(op, packageName);
        }

        @DoNotInline
        public static int noteProxyOpNoThrow(AppOpsManager obj, String op, String packageName) {
            return obj.noteProxyOpNoThrow(op, packageName);
        }

        @DoNotInline
        public static String permissionToOp(String permission) {
            return AppOpsManager.permissionToOp(permission);
        }
    }

    @RequiresApi(29)
    public static class AppOpsApi29 {
        @DoNotInline
        public static int checkOpNoThrow(@Nullable AppOpsManager obj, @NonNull String op, int uid,
                                  @NonNull String packageName) {
            if (obj == null) {
                return AppOpsCompat.MODE_IGNORED;
            }
            return obj.checkOpNoThrow(op, uid, packageName);
        }

        @NonNull
        @DoNotInline
        public static String getOpPackageName(@NonNull Context context) {
            return context.getOpPackageName();
        }

        @Nullable
        @DoNotInline
        public static AppOpsManager getAppOpsManager(@NonNull Context context) {
            // May return null, which checkOpNoThrow turns into MODE_IGNORED.
            return context.getSystemService(AppOpsManager.class);
        }
    }

}
