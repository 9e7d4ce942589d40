/*
 * Defines the logging calls the kit forwards to: four levels, each taking a tag and varargs
 * message parts.
 */
package com.huawei.hilink.framework.kit.log;

/**
 * Log output that the kit's user hands to Log.setLogImpl.
 */
public interface LogInterface {
    void debug(String tag, Object... objs);

    void error(String tag, Object... objs);

    void info(String tag, Object... objs);

    void warn(String tag, Object... objs);

    /**
     * Each level also has a form with a leading showConsole flag, which the caller passes through
     * as it chooses.
     */
    void debug(boolean showConsole, String tag, Object... objs);

    void error(boolean showConsole, String tag, Object... objs);

    void info(boolean showConsole, String tag, Object... objs);

    void warn(boolean showConsole, String tag, Object... objs);
}
