package com.huawei.wisefunction.util;

import com.huawei.wisefunction.log.LogCallback;
import com.huawei.wisefunction.log.ScLogger;

import java.lang.reflect.Array;

/**
 * Add log print
 *
 */
public final class Logger {
    public static final int MAX_DESC_LENGTH = 40;

    /**
     * All members are static; construction always throws.
     */
    public Logger() {
        throw new UnsupportedOperationException("Util");
    }

    /**
     * print debug log
     *
     * @param tag     The tag of the log
     * @param message Log message
     */
    public static void debug(String tag, String message) {
        // empty log
    }

    /**
     * print error log
     *
     * @param tag     The tag of the log
     * @param message Log message
     */
    public static void error(String tag, String message) {
        ScLogger.e(tag, message);
    }

    /**
     * print info log
     *
     * @param tag     The tag of the log
     * @param message Log message
     */
    public static void info(String tag, String message) {
        ScLogger.i(tag, message);
    }

    /**
     * print verbose log
     *
     * @param tag     The tag of the log
     * @param message Log message
     */
    public static void verbose(String tag, String message) {
        ScLogger.v(tag, message);
    }

    /**
     * print warn log
     *
     * @param tag     The tag of the log
     * @param message Log message
     */
    public static void warn(String tag, String message) {
        ScLogger.w(tag, message);
    }

    /**
     * print debug log
     *
     * @param tag  The tag of the log
     * @param fmt  Format of the log message
     * @param args Log message parameter
     */
    public static void debug(String tag, String fmt, Object... args) {
        // empty log
    }

    /**
     * print error log
     *
     * @param tag  The tag of the log
     * @param fmt  Format of the log message
     * @param args Log message parameter
     */
    public static void error(String tag, String fmt, Object... args) {
        ScLogger.e(tag, fmt, args);
    }

    /**
     * print info log
     *
     * @param tag  The tag of the log
     * @param fmt  Format of the log message
     * @param args Log message parameter
     */
    public static void info(String tag, String fmt, Object... args) {
        ScLogger.i(tag, fmt, args);
    }

    /**
     * print verbose log
     *
     * @param tag  The tag of the log
     * @param fmt  Format of the log message
     * @param args Log message parameter
     */
    public static void verbose(String tag, String fmt, Object... args) {
        ScLogger.v(tag, fmt, args);
    }

    /**
     * print warn log
     *
     * @param tag  The tag of the log
     * @param fmt  Format of the log message
     * @param args Log message parameter
     */
    public static void warn(String tag, String fmt, Object... args) {
        ScLogger.w(tag, fmt, args);
    }

    /**
     * Turn an object into a string
     *
     * @param object A log output object
     * @return the string to print
     */
    public static String desc(Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof String) {
            String string = (String) object;
            // Long strings are cut to 40 characters plus "...", e.g. 50 chars -> first 40 + "...".
            // Newlines and quotes are escaped so the result stays on one quoted line.
            if (string.length() > MAX_DESC_LENGTH) {
                string = string.substring(0, MAX_DESC_LENGTH + 0) + "...";
            }
            return "\"" + string.replace("\n", "\\n").replace("\"", "\\\"") + "\"";
        } else if (object.getClass().isArray()) {
            // Accepts arrays of references or primitives. Each element is described recursively, so nested
            // strings are cut too.
            int length = Array.getLength(object);
            if (length == 0) {
                return "[]";
            }
            StringBuilder builder = new StringBuilder("[");
            for (int i = 0; i < length; i++) {
                builder.append(desc(Array.get(object, i))).append(", ");
            }
            // Drops the trailing ", " after the last element.
            builder.setLength(builder.length() - 2);
            return builder.append("]").toString();
        } else {
            return object.toString();
        }
    }

    /**
     * destroy log
     */
    public static void destroy() {
        ScLogger.destroy();
    }

    /**
     * init log
     *
     * @param logLevel logLevel
     */
    public static void init(final int logLevel) {
        ScLogger.init(logLevel);
    }

    /**
     * set log callback
     *
     * @param logCb logCb
     */
    public static void setLogCb(LogCallback logCb) {
        ScLogger.setLogCb(logCb);
    }

    /**
     * convert a multiline string into a single line by removing line breaks and the whitespace
     * that follows them.
     *
     * @param text text
     * @return converted string
     */
    public static String singleLine(Object text) {
        // Removes each line break together with the whitespace after it: "a\n  b" -> "ab". null
        // becomes "null".
        return String.valueOf(text).replaceAll("(?s)\\r?\\n\\s*", "");
    }
}
