/*
 * Adapts the logging interface to ScLogger from com.huawei.wisefunction.log under the fixed tag
 * "HISCENARIO_HL". The error, info, verbose and warn methods forward there. Their varargs forms
 * first turn the format and arguments into one string through LogFormatUtil. One eagerly built
 * instance is shared through instance(), and LoggerFactory hands it out for the hilink framework
 * package.
 */
package com.huawei.hiscenario.common.newlog.hilink;

import android.util.Log;

import com.huawei.hiscenario.common.newlog.LoggerIntf;
import com.huawei.hiscenario.common.newlog.utils.LogFormatUtil;
import com.huawei.wisefunction.log.ScLogger;

public final class HiLinkLogger implements LoggerIntf {
    private static final HiLinkLogger INSTANCE;

    private String tag = "HISCENARIO_HL";

    static {
        INSTANCE = new HiLinkLogger();
    }

    /**
     * Probes by reflection whether ScLogger can be loaded; if not, it writes an error to Logcat
     * and still finishes building the instance.
     */
    private HiLinkLogger() {
        try {
            Class.forName("com.huawei.wisefunction.log.ScLogger");
        } catch (ClassNotFoundException e) {
            Log.e("Hiscenario_Backend", "ScLogger is invalid");
        }
    }

    public static HiLinkLogger instance() {
        return INSTANCE;
    }

    public void init() {
    }

    @Override
    public void debug(String msg) {

    }

    @Override
    public void error(String msg) {
        ScLogger.e(tag, msg);
    }

    @Override
    public void info(String msg) {
        ScLogger.i(tag, msg);
    }

    @Override
    public void verbose(String msg) {
        ScLogger.v(tag, msg);
    }

    @Override
    public void warn(String msg) {
        ScLogger.w(tag, msg);
    }

    @Override
    public void debug(String msg, Object... args) {
        LogFormatUtil.getFormattedLog(msg, args);
    }

    @Override
    public void error(String msg, Object... args) {
        // The message is fully formatted before the call, so ScLogger receives a single string and
        // no argument array.
        ScLogger.e(tag, LogFormatUtil.getFormattedLog(msg, args));
    }

    @Override
    public void info(String msg, Object... args) {
        ScLogger.i(tag, LogFormatUtil.getFormattedLog(msg, args));
    }

    @Override
    public void verbose(String msg, Object... args) {
        ScLogger.v(tag, LogFormatUtil.getFormattedLog(msg, args));
    }

    @Override
    public void warn(String msg, Object... args) {
        ScLogger.w(tag, LogFormatUtil.getFormattedLog(msg, args));
    }
}
