package com.huawei.hiscenario.scenarioservice.util;

import android.util.Log;

import java.util.Locale;

/**
 * 日志打印
 */
public class Logger {
    /*
     * 日志Tag
     */
    public static final String TAG = "Scenario-Sdk";

    /**
     * The constructor throws, so the class cannot be instantiated, even through reflection.
     */
    private Logger() {
        throw new UnsupportedOperationException("Util");
    }

    /**
     * debug level log
     * @param msg 日志内容
     */
    public static void debug(String msg) {
    }

    /**
     * debug level log
     * @param src 格式化字符串
     * @param args 参数
     */
    public static void debug(String src, Object... args) {
        // The format still runs here, so a bad pattern throws just as it would for the other
        // levels.
        src = String.format(Locale.ENGLISH, src, args);
    }

    /**
     * error level log
     * @param msg 日志内容
     */
    public static void error(String msg) {
        // Every level logs under the one TAG, so filtering on Scenario-Sdk shows all of these
        // messages.
        Log.e(TAG, msg);
    }

    /**
     * error level log
     * @param src 格式化字符串
     * @param args 参数
     */
    public static void error(String src, Object... args) {
        // Locale.ENGLISH keeps number formatting the same on every device language, so 1.5 never
        // prints as 1,5. A pattern that doesn't fit args throws IllegalFormatException to the
        // caller.
        Log.e(TAG, String.format(Locale.ENGLISH, src, args));
    }

    /**
     * info level log
     * @param msg 日志内容
     */
    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * info level log
     * @param src 格式化字符串
     * @param args 参数
     */
    public static void info(String src, Object... args) {
        Log.i(TAG, String.format(Locale.ENGLISH, src, args));
    }

    /**
     * verbose level log
     * @param msg 日志内容
     */
    public static void verbose(String msg) {
    }

    /**
     * verbose level log
     * @param src 格式化字符串
     * @param args 参数
     */
    public static void verbose(String src, Object... args) {
        src = String.format(Locale.ENGLISH, src, args);
    }

    /**
     * warn level log
     * @param msg 日志内容
     */
    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    /**
     * warn level log
     * @param src 格式化字符串
     * @param args 参数
     */
    public static void warn(String src, Object... args) {
        Log.w(TAG, String.format(Locale.ENGLISH, src, args));
    }
}
