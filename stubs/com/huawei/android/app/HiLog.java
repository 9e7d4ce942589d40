// Stand-in for the system SDK's HiLog (host system class): writes to android.util.Log under the
// label's tag; "%{public}d" style arguments are formatted as plain "%d".
package com.huawei.android.app;

import android.util.Log;

import java.util.IllegalFormatException;

public final class HiLog {
    private HiLog() {
    }

    public static boolean isLoggable(int domain, String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static int info(HiLogLabel label, String format, Object... args) {
        return Log.i(label.tag, format(format, args));
    }

    public static int warn(HiLogLabel label, String format, Object... args) {
        return Log.w(label.tag, format(format, args));
    }

    public static int error(HiLogLabel label, String format, Object... args) {
        return Log.e(label.tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        String plain = format.replace("{public}", "").replace("{private}", "");
        if (args == null || args.length == 0) {
            return plain;
        }
        try {
            return String.format(plain, args);
        } catch (IllegalFormatException e) {
            return plain;
        }
    }
}
