package com.huawei.hiscenario.common.newlog.utils;

import java.util.Locale;
import java.util.IllegalFormatException;

/**
 * Log Format Util
 */
public class LogFormatUtil {
    /**
     * replaces {} with %s and formats the log
     *
     * @param format log format
     * @param args   arg list
     * @return formatted log
     */
    public static String getFormattedLog(String format, Object... args) {
        // Example: ("a {} b {}", 1, null) gives "a 1 b null". Entries of the caller's array are
        // overwritten with their string forms.
        if (format == null) {
            return "null";
        }

        if (args == null || args.length == 0) {
            return format;
        }

        String newFormat = format.replace("{}", "%s");

        for (int index = 0; index < args.length; index++) {
            args[index] = String.valueOf(args[index]);
        }

        try {
            return String.format(Locale.ENGLISH, newFormat, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
