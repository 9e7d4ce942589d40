/*
 * Turns a priority number into its one-letter label with a single stateless switch.
 */
package com.huawei.wisefunction.log;

import android.util.Log;

/**
 * Labels of the android.util.Log priorities used in the log file's line header.
 */
public final class LogLevel {
    private LogLevel() {
    }

    public static String toLabel(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            // Any level outside the six Log constants, such as 9, falls back to its decimal text
            // "9", so an unknown priority still shows in the header.
            default:
                return String.valueOf(level);
        }
    }
}
