/*
 * A singleton logger that forwards every call to the static LoggerFace, together with a tag. The
 * tag starts as HISCENARIO_TAG and can be changed. init(level), setLogCb and destroy pass straight
 * through to LoggerFace, which owns the output lifecycle. LoggerFactory returns this instance for
 * several package names. A tag changed through setTag therefore applies to every later message
 * from all those callers.
 */
package com.huawei.hiscenario.common.newlog.hiscenario;

import com.huawei.hiscenario.common.newlog.LoggerIntf;

/**
 * Logger
 *
 */
public class HiscenarioLogger implements LoggerIntf {
    private static final HiscenarioLogger INSTANCE;
    /**
     * Shared by every user of the singleton; setTag replaces it for all later messages.
     */
    private String tag = "HISCENARIO_TAG";

    static {
        INSTANCE = new HiscenarioLogger();
    }

    private HiscenarioLogger() {
    }

    public static HiscenarioLogger instance() {
        return INSTANCE;
    }

    public void init(int level) {
        // The level is handed to LoggerFace unchanged; this class keeps no level of its own.
        LoggerFace.init(level);
    }

    public void destroy() {
        LoggerFace.destroy();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLogCb(LogCb cb) {
        LoggerFace.setLogCb(cb);
    }

    /**
     * 常规打印-debug级别
     *
     * @param msg
     */
    public void debug(String msg) {
        LoggerFace.d(tag, msg);
    }

    /**
     * 常规打印-error级别
     *
     * @param msg
     */
    public void error(String msg) {
        LoggerFace.e(tag, msg);
    }

    /**
     * 常规打印-info级别
     *
     * @param msg 内容
     */
    public void info(String msg) {
        LoggerFace.i(tag, msg);
    }

    /**
     * 常规打印-verbose级别
     *
     * @param msg
     */
    public void verbose(String msg) {
        LoggerFace.v(tag, msg);
    }

    /**
     * 常规打印-warn级别
     *
     * @param msg
     */
    public void warn(String msg) {
        LoggerFace.w(tag, msg);
    }

    // ---------------------------带参打印---------------------------

    /**
     * 带可变参数的打印-debug级别
     *
     * @param msg
     * @param args
     */
    public void debug(String msg, Object... args) {
        // The args array is forwarded as the varargs array itself, not wrapped in another array.
        LoggerFace.d(tag, msg, args);
    }

    /**
     * 带可变参数的打印-error级别
     *
     * @param msg
     * @param args
     */
    public void error(String msg, Object... args) {
        LoggerFace.e(tag, msg, args);
    }

    /**
     * 带可变参数的打印-info级别
     *
     * @param msg
     * @param args
     */
    public void info(String msg, Object... args) {
        LoggerFace.i(tag, msg, args);
    }

    /**
     * 带可变参数的打印-verbose级别
     *
     * @param msg
     * @param args
     */
    public void verbose(String msg, Object... args) {
        LoggerFace.v(tag, msg, args);
    }

    /**
     * 带可变参数的打印-warn级别
     *
     * @param msg
     * @param args
     */
    public void warn(String msg, Object... args) {
        LoggerFace.w(tag, msg, args);
    }


}
