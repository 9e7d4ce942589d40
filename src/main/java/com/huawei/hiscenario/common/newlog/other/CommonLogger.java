/*
 * Singleton LoggerIntf that sends error, info and warn messages straight to android.util.Log under
 * the fixed tag HISCENARIO_TAG, while debug and verbose produce no output. The parameterised
 * variants first pass pattern and arguments through LogFormatUtil.getFormattedLog, which turns
 * each {} into %s and formats with String.format.
 */
package com.huawei.hiscenario.common.newlog.other;

import android.util.Log;

import com.huawei.hiscenario.common.newlog.LoggerIntf;
import com.huawei.hiscenario.common.newlog.utils.LogFormatUtil;

/**
 * 通用日志打印器，所有日志均不会经过加密逻辑。
 */
public class CommonLogger implements LoggerIntf {
    private static final CommonLogger INSTANCE = new CommonLogger();

    private String tag = "HISCENARIO_TAG";

    private CommonLogger() {
    }

    /**
     * Returns the one eagerly created instance; the private constructor allows no other.
     */
    public static CommonLogger instance() {
        return INSTANCE;
    }

    @Override
    public void debug(final String msg) {
        // do nothing
    }

    @Override
    public void error(final String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void info(final String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void verbose(final String msg) {
        // do nothing
    }

    @Override
    public void warn(final String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void debug(final String fmt, final Object... params) {
        LogFormatUtil.getFormattedLog(fmt, params);
    }

    @Override
    public void error(final String fmt, final Object... params) {
        // If the pattern has fewer placeholders than needed, getFormattedLog returns the raw
        // pattern, which is logged unchanged.
        Log.e(tag, LogFormatUtil.getFormattedLog(fmt, params));
    }

    @Override
    public void info(final String fmt, final Object... params) {
        Log.i(tag, LogFormatUtil.getFormattedLog(fmt, params));
    }

    @Override
    public void verbose(final String fmt, final Object... params) {
        LogFormatUtil.getFormattedLog(fmt, params);
    }

    @Override
    public void warn(final String fmt, final Object... params) {
        Log.w(tag, LogFormatUtil.getFormattedLog(fmt, params));
    }
}
