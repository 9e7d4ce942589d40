package com.huawei.hiscenario.common.newlog.hiscenario;

import static android.util.Log.DEBUG;
import static android.util.Log.ERROR;
import static android.util.Log.INFO;
import static android.util.Log.VERBOSE;
import static android.util.Log.WARN;

import com.huawei.hiscenario.common.newlog.utils.LogFormatUtil;

/**
 * Static facade. Every call goes to the one shared HiscenarioLogImpl, so init, level, callback and
 * destroy affect all callers.
 */
public class LoggerFace {
    private static HiscenarioLogImpl sLogImpl = new HiscenarioLogImpl();

    /**
     * print log as debug
     *
     * @param tag log tag
     * @param msg log info
     */
    public static void d(String tag, String msg) {
        sLogImpl.println(DEBUG, tag, msg);
    }

    /**
     * print log as error
     *
     * @param tag log tag
     * @param msg log info
     */
    public static void e(String tag, String msg) {
        sLogImpl.println(ERROR, tag, msg);
    }

    /**
     * print log as info
     *
     * @param tag log tag
     * @param msg log info
     */
    public static void i(String tag, String msg) {
        sLogImpl.println(INFO, tag, msg);
    }

    /**
     * print log as verbose
     *
     * @param tag log tag
     * @param msg log info
     */
    public static void v(String tag, String msg) {
        sLogImpl.println(VERBOSE, tag, msg);
    }

    /**
     * print log as warn
     *
     * @param tag log tag
     * @param msg log info
     */
    public static void w(String tag, String msg) {
        sLogImpl.println(WARN, tag, msg);
    }

    /**
     * print log as debug
     *
     * @param tag    log tag
     * @param format log format
     * @param params param series
     */
    public static void d(String tag, String format, Object... params) {
        // The "{}" placeholders are filled here before println is called, so the formatting cost
        // is paid at whatever level is configured.
        String message = LogFormatUtil.getFormattedLog(format, params);
        sLogImpl.println(DEBUG, tag, message);
    }

    /**
     * print log as error
     *
     * @param tag    log tag
     * @param format log format
     * @param params param series
     */
    public static void e(String tag, String format, Object... params) {
        String message = LogFormatUtil.getFormattedLog(format, params);
        sLogImpl.println(ERROR, tag, message);
    }

    /**
     * print log as info
     *
     * @param tag    log tag
     * @param format log format
     * @param params param series
     */
    public static void i(String tag, String format, Object... params) {
        String message = LogFormatUtil.getFormattedLog(format, params);
        sLogImpl.println(INFO, tag, message);
    }

    /**
     * print log as verbose
     *
     * @param tag    log tag
     * @param format log format
     * @param params param series
     */
    public static void v(String tag, String format, Object... params) {
        String message = LogFormatUtil.getFormattedLog(format, params);
        sLogImpl.println(VERBOSE, tag, message);
    }

    /**
     * print log as warn
     *
     * @param tag    log tag
     * @param format log format
     * @param params param series
     */
    public static void w(String tag, String format, Object... params) {
        String message = LogFormatUtil.getFormattedLog(format, params);
        sLogImpl.println(WARN, tag, message);
    }

    /**
     * Acts on the shared instance, so it affects every later call through this class too.
     */
    public static void destroy() {
        sLogImpl.destroy();
    }

    /**
     * init level of logger
     *
     * @param loggerConfigs log level
     */
    public static void init(int loggerConfigs) {
        // The level is stored before init() runs.
        sLogImpl.setLogLevel(loggerConfigs);
        sLogImpl.init();
    }

    /**
     * set log callback
     *
     * @param logCb callback class
     */
    public static void setLogCb(LogCb logCb) {
        // Replaces the callback on the shared instance for all callers.
        sLogImpl.setLogCb(logCb);
    }
}
