package com.huawei.hilink.framework.kit.log;

/**
 * 日志输出接口
 *
 */
public class Log {
    /**
     * This is null until setLogImpl is called, and every log call is dropped until then. It can be
     * replaced at any time.
     */
    public static LogInterface logImpl;

    /**
     * debug，该重载不输出日志
     *
     * @param tag 标签
     * @param obj 可变参数
     */
    public static void debug(String tag, Object... obj) {
    }

    /**
     * debug
     *
     * @param showConsole 是否显示控制台输出
     * @param tag 标签
     * @param obj 可变参数
     */
    public static void debug(boolean showConsole, String tag, Object... obj) {
        // The field is read once into a local, so a concurrent setLogImpl(null) between the check
        // and the call cannot raise a NullPointerException. Every level below follows the same
        // pattern.
        LogInterface logInterface = logImpl;
        if (logInterface != null) {
            logInterface.debug(showConsole, tag, obj);
        }
    }

    /**
     * error
     *
     * @param tag 标签
     * @param obj 可变参数
     */
    public static void error(String tag, Object... obj) {
        // The overloads without showConsole pass false. Only debug without showConsole drops the
        // message entirely.
        error(false, tag, obj);
    }

    /**
     * error
     *
     * @param showConsole 是否显示控制台输出
     * @param tag 标签
     * @param obj 可变参数
     */
    public static void error(boolean showConsole, String tag, Object... obj) {
        LogInterface logInterface = logImpl;
        if (logInterface != null) {
            logInterface.error(showConsole, tag, obj);
        }
    }

    /**
     * info
     *
     * @param tag 标签
     * @param obj 可变参数
     */
    public static void info(String tag, Object... obj) {
        info(false, tag, obj);
    }

    /**
     * info
     *
     * @param showConsole 是否显示控制台输出
     * @param tag 标签
     * @param obj 可变参数
     */
    public static void info(boolean showConsole, String tag, Object... obj) {
        LogInterface logInterface = logImpl;
        if (logInterface != null) {
            logInterface.info(showConsole, tag, obj);
        }
    }

    /**
     * 警告
     *
     * @param tag 标签
     * @param obj 可变参数
     */
    public static void warn(String tag, Object... obj) {
        warn(false, tag, obj);
    }

    /**
     * 警告
     *
     * @param showConsole 是否显示控制台输出
     * @param tag 标签
     * @param obj 可变参数
     */
    public static void warn(boolean showConsole, String tag, Object... obj) {
        LogInterface logInterface = logImpl;
        if (logInterface != null) {
            logInterface.warn(showConsole, tag, obj);
        }
    }

    /**
     * 设置日志实现
     *
     * @param logImpls 日志实现
     */
    public static void setLogImpl(LogInterface logImpls) {
        logImpl = logImpls;
    }
}
