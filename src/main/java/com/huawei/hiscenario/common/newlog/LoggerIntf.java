package com.huawei.hiscenario.common.newlog;

/**
 * Contract behind FastLogger. The varargs forms take a format plus arguments. The single-string
 * forms take finished text.
 */
public interface LoggerIntf {
    /**
     * 常规打印-debug级别
     *
     * @param msg
     */
    void debug(String msg);

    /**
     * 常规打印-error级别
     *
     * @param msg
     */
    void error(String msg);

    /**
     * 常规打印-info级别
     *
     * @param msg
     */
    void info(String msg);

    /**
     * 常规打印-verbose级别
     *
     * @param msg
     */
    void verbose(String msg);

    /**
     * 常规打印-warn级别
     *
     * @param msg
     */
    void warn(String msg);

    /**
     * 带可变参数的打印-debug级别
     *
     * @param msg
     * @param args
     */
    void debug(String msg, Object... args);

    /**
     * 带可变参数的打印-error级别
     *
     * @param msg
     * @param args
     */
    void error(String msg, Object... args);

    /**
     * 带可变参数的打印-info级别
     *
     * @param msg
     * @param args
     */
    void info(String msg, Object... args);

    /**
     * 带可变参数的打印-verbose级别
     *
     * @param msg
     * @param args
     */
    void verbose(String msg, Object... args);

    /**
     * 带可变参数的打印-warn级别
     *
     * @param msg
     * @param args
     */
    void warn(String msg, Object... args);
}
