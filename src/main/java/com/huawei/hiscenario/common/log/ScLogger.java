package com.huawei.hiscenario.common.log;

import com.huawei.hiscenario.common.newlog.FastLogger;

import unnamed.SessionKeys;

/**
 * Static facade over FastLogger. The method name is carried along as the tag or as part of the
 * message text.
 */
public class ScLogger {
    /**
     * 常规打印-debug级别
     *
     * @param methodName 方法名
     * @param info       入参
     */
    public static void d(String methodName, String info) {
    }

    /**
     * 常规打印-error级别
     *
     * @param methodName 方法名
     * @param info       入参
     */
    public static void e(String methodName, String info) {
        // The two-argument overloads use FastLogger's tag variants, which join the tag and the
        // message into one string before logging.
        FastLogger.eTag(methodName, info);
    }

    /**
     * 常规打印-info级别
     *
     * @param methodName 方法名
     * @param info       入参
     */
    public static void i(String methodName, String info) {
        FastLogger.iTag(methodName, info);
    }

    /**
     * 常规打印-verbose级别
     *
     * @param methodName 方法名
     * @param info       入参
     */
    public static void v(String methodName, String info) {
        FastLogger.vTag(methodName, info);
    }

    /**
     * 常规打印-warn级别
     *
     * @param methodName 方法名
     * @param info       入参
     */
    public static void w(String methodName, String info) {
        FastLogger.wTag(methodName, info);
    }

    /**
     * 带可变参数的打印-debug级别
     *
     * @param methodName 方法名
     * @param info       入参
     */
    public static void d(String methodName, String info, Object... args) {
    }

    /**
     * 带可变参数的打印-error级别
     *
     * @param methodName 方法名
     * @param info       入参
     */
    public static void e(String methodName, String info, Object... args) {
        // The method name and ", " are put in front of the format string, so any placeholder
        // characters in methodName are read as part of the format.
        FastLogger.error(methodName + ", " + info, args);
    }

    /**
     * 带可变参数的打印-info级别
     *
     * @param methodName 方法名
     * @param info       入参
     */
    public static void i(String methodName, String info, Object... args) {
        FastLogger.info(SessionKeys.join(methodName, ", ", info), args);
    }

    /**
     * 带可变参数的打印-verbose级别
     *
     * @param methodName 方法名
     * @param info       入参
     */
    public static void v(String methodName, String info, Object... args) {
        FastLogger.verbose(methodName + ", " + info, args);
    }

    /**
     * 带可变参数的打印-warn级别
     *
     * @param methodName 方法名
     * @param info       入参
     */
    public static void w(String methodName, String info, Object... args) {
        FastLogger.warn(methodName + ", " + info, args);
    }

}
