package com.huawei.hiscenario.common.newlog;

import com.huawei.secure.android.common.util.SafePrintException;

import unnamed.SessionKeys;

/**
 * Logger
 *
 */
public final class FastLogger {
    // ---------------------------常规打印---------------------------

    /**
     * 常规打印-debug级别
     *
     * @param msg
     */
    public static void debug(String msg) {
        // Each call looks up the logger again. A package name set later through
        // LoggerFactory.initLogPkg therefore applies from the next call on.
        LoggerFactory.getLogger().debug(msg);
    }

    /**
     * 常规打印-error级别
     *
     * @param msg
     */
    public static void error(String msg) {
        LoggerFactory.getLogger().error(msg);
    }

    /**
     * 常规打印-info级别
     *
     * @param msg
     */
    public static void info(String msg) {
        LoggerFactory.getLogger().info(msg);
    }

    /**
     * 常规打印-verbose级别
     *
     * @param msg
     */
    public static void verbose(String msg) {
        LoggerFactory.getLogger().verbose(msg);
    }

    /**
     * 常规打印-warn级别
     *
     * @param msg
     */
    public static void warn(String msg) {
        LoggerFactory.getLogger().warn(msg);
    }

    // ---------------------------常规打印,带异常信息---------------------------

    /**
     * 常规打印-debug级别
     *
     * @param msg
     * @param throwable 异常信息
     */
    public static void debug(String msg, Throwable throwable) {
        // The Throwable overloads turn the stack trace into text with SafePrintException. The
        // chosen logger only ever receives one plain string.
        LoggerFactory.getLogger().debug(buildStackTraceMsg(msg, throwable));
    }

    /**
     * 常规打印-error级别
     *
     * @param msg
     * @param throwable 异常信息
     */
    public static void error(String msg, Throwable throwable) {
        LoggerFactory.getLogger().error(buildStackTraceMsg(msg, throwable));
    }

    /**
     * 常规打印-info级别
     *
     * @param msg
     * @param throwable 异常信息
     */
    public static void info(String msg, Throwable throwable) {
        LoggerFactory.getLogger().info(buildStackTraceMsg(msg, throwable));
    }

    /**
     * 常规打印-verbose级别
     *
     * @param msg
     * @param throwable 异常信息
     */
    public static void verbose(String msg, Throwable throwable) {
        LoggerFactory.getLogger().verbose(buildStackTraceMsg(msg, throwable));
    }

    /**
     * 常规打印-warn级别
     *
     * @param msg
     * @param throwable 异常信息
     */
    public static void warn(String msg, Throwable throwable) {
        LoggerFactory.getLogger().warn(buildStackTraceMsg(msg, throwable));
    }

    // ---------------------------带参打印---------------------------

    /**
     * 带可变参数的打印-debug级别
     *
     * @param format
     * @param args
     */
    public static void debug(String format, Object... args) {
        // The format and args are passed on unchanged. How placeholders get filled is left to the
        // LoggerIntf that LoggerFactory returns.
        LoggerFactory.getLogger().debug(format, args);
    }

    /**
     * 带可变参数的打印-error级别
     *
     * @param format
     * @param args
     */
    public static void error(String format, Object... args) {
        LoggerFactory.getLogger().error(format, args);
    }

    /**
     * 带可变参数的打印-info级别
     *
     * @param format
     * @param args
     */
    public static void info(String format, Object... args) {
        LoggerFactory.getLogger().info(format, args);
    }

    /**
     * 带可变参数的打印-verbose级别
     *
     * @param format
     * @param args
     */
    public static void verbose(String format, Object... args) {
        LoggerFactory.getLogger().verbose(format, args);
    }

    /**
     * 带可变参数的打印-warn级别
     *
     * @param format
     * @param args
     */
    public static void warn(String format, Object... args) {
        LoggerFactory.getLogger().warn(format, args);
    }

    private static String buildStackTraceMsg(String msg, Throwable throwable) {
        return SafePrintException.getStackTrace(msg, throwable);
    }

    //---------------------------带TAG打印---------------------------

    /**
     * 常规打印-debug级别并增加TAG
     *
     * @param tag 方法名
     * @param msg 内容
     */
    public static void dTag(String tag, String msg) {
        // Tagged variants exist only as tag-plus-text. There is no tagged form that takes a
        // Throwable or varargs.
        LoggerFactory.getLogger().debug(getMsgWithTag(tag, msg));
    }

    /**
     * 常规打印-error级别并增加TAG
     *
     * @param tag 方法名
     * @param msg 内容
     */
    public static void eTag(String tag, String msg) {
        LoggerFactory.getLogger().error(getMsgWithTag(tag, msg));
    }

    private static String getMsgWithTag(String tag, String msg) {
        return SessionKeys.join(tag, ", ", msg);
    }

    private static String getStackTraceString(StackTraceElement[] stackTraceElements) {
        if (stackTraceElements == null || stackTraceElements.length == 0) {
            return "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                stringBuilder.append(stackTraceElement.toString());
                stringBuilder.append(System.lineSeparator());
            }
            return stringBuilder.toString();
        }
    }

    /**
     * 常规打印-info级别并增加TAG
     *
     * @param tag 方法名
     * @param msg 内容
     */
    public static void iTag(String tag, String msg) {
        LoggerFactory.getLogger().info(getMsgWithTag(tag, msg));
    }

    /**
     * 常规打印-verbose级别并增加TAG
     *
     * @param tag 方法名
     * @param msg 内容
     */
    public static void vTag(String tag, String msg) {
        LoggerFactory.getLogger().verbose(getMsgWithTag(tag, msg));
    }

    /**
     * 常规打印-warn级别并增加TAG
     *
     * @param tag 方法名
     * @param msg 内容
     */
    public static void wTag(String tag, String msg) {
        LoggerFactory.getLogger().warn(getMsgWithTag(tag, msg));
    }

}
