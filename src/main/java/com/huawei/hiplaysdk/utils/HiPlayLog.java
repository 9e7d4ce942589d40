/*
 * Wraps android.util.Log. error, info and warn return at once when enabled is false. Otherwise
 * they pass their first argument, which callers supply as a tag, through formatMessage to use as
 * the Log tag, and join the remaining arguments with joinArgs into the message body.
 */
package com.huawei.hiplaysdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import unnamed.VarargConcat;

/**
 * HiPlaySDK日志相关
 *
 */
public final class HiPlayLog {
    public static boolean enabled = true;

    public static String formatMessage(String message) {
        // Index 0 of a new Throwable's stack is formatMessage and index 1 is the level method such
        // as info, so index 2 is the code that called the logger; a stack of three or fewer frames
        // means no caller is used.
        StackTraceElement element = new Throwable().getStackTrace().length > 3 ? new Throwable().getStackTrace()[2]
                : null;
        String formattedMessage;
        if (element == null || TextUtils.isEmpty(message)) {
            formattedMessage = VarargConcat.concat("HiPlaySDK[", message, "]");
        } else {
            String className = element.getClassName();
            if (className != null) {
                // lastIndexOf gives -1 when the name has no dot, so adding 1 keeps the whole name.
                String simpleClassName = className.substring(className.lastIndexOf(".") + 1);
                // message serves as the format pattern, with the simple class name, method and
                // line as arguments; a plain tag like "BluetoothUtils" has no specifiers, so it
                // comes out unchanged, while "%s.%s:%d" would give ClassName.method:line.
                formattedMessage = String.format(Locale.ROOT, message, simpleClassName, element.getMethodName(),
                        element.getLineNumber());
            } else {
                formattedMessage = message;
            }

            if (!TextUtils.isEmpty("HiPlaySDK")) {
                // The literal tested above is not empty, so on this branch the text is always
                // passed between "HiPlaySDK:[" and "]" to VarargConcat.concat.
                formattedMessage = VarargConcat.concat("HiPlaySDK:[", formattedMessage, "]");
            }
        }
        return formattedMessage;
    }

    public static String joinArgs(String... args) {
        if (args == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (String arg : args) {
            // Each argument gets a "--" prefix: ("a", "b") becomes "--a--b", an empty array gives
            // "", and a null element appends "null".
            sb.append("--").append(arg);
        }
        return sb.toString();
    }

    public static void trace(String message, String... args) {
        if (!enabled) {
            return;
        }
        String formattedMessage = formatMessage(message);
        String combinedArgs = joinArgs(args);
    }

    public static void error(String message, String... args) {
        if (!enabled) {
            return;
        }
        Log.e(formatMessage(message), joinArgs(args));
    }

    public static void info(String message, String... args) {
        if (!enabled) {
            return;
        }
        Log.i(formatMessage(message), joinArgs(args));
    }

    public static void warn(String message, String... args) {
        if (!enabled) {
            return;
        }
        Log.w(formatMessage(message), joinArgs(args));
    }
}
