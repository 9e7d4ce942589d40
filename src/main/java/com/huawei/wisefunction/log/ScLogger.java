/*
 * Static logging facade over one LogDispatcher, whose sink is the asynchronous file logger. Each
 * method checks the level before doing any work. The format variants call String.format with
 * Locale.ROOT only after that check, so disabled levels cost no formatting. setLogCb needs to run
 * before init or the first message, since the file sink takes its directory from the callback.
 * init sets the level and opens, and destroy closes.
 */
package com.huawei.wisefunction.log;

import android.util.Log;

import androidx.annotation.Keep;

import java.util.Locale;

public class ScLogger {
    private static LogDispatcher logger = new LogDispatcher();

    @Keep
    public static void d(String tag, String msg) {
        // With the dispatcher's default INFO level, debug and verbose calls stop here; Android
        // orders VERBOSE < DEBUG < INFO < WARN < ERROR.
        if (logger.isEnabled(Log.DEBUG)) {
            // Debug lines reach only the file, since the dispatcher echoes only INFO, WARN and
            // ERROR to the system log.
            logger.log(Log.DEBUG, tag, msg);
        }
    }

    @Keep
    public static void e(String tag, String msg) {
        if (logger.isEnabled(Log.ERROR)) {
            logger.log(Log.ERROR, tag, msg);
        }
    }

    @Keep
    public static void i(String tag, String msg) {
        if (logger.isEnabled(Log.INFO)) {
            logger.log(Log.INFO, tag, msg);
        }
    }

    @Keep
    public static void v(String tag, String msg) {
        if (logger.isEnabled(Log.VERBOSE)) {
            logger.log(Log.VERBOSE, tag, msg);
        }
    }

    @Keep
    public static void w(String tag, String msg) {
        if (logger.isEnabled(Log.WARN)) {
            logger.log(Log.WARN, tag, msg);
        }
    }

    @Keep
    public static void d(String tag, String msg, Object... args) {
        if (logger.isEnabled(Log.DEBUG)) {
            // Formatting happens on the calling thread, so a format string that does not match its
            // arguments throws here, before anything is queued.
            String fmsg = String.format(Locale.ROOT, msg, args);
            logger.log(Log.DEBUG, tag, fmsg);
        }
    }

    @Keep
    public static void e(String tag, String msg, Object... args) {
        if (logger.isEnabled(Log.ERROR)) {
            String fmsg = String.format(Locale.ROOT, msg, args);
            logger.log(Log.ERROR, tag, fmsg);
        }
    }

    @Keep
    public static void i(String tag, String msg, Object... args) {
        if (logger.isEnabled(Log.INFO)) {
            String fmsg = String.format(Locale.ROOT, msg, args);
            logger.log(Log.INFO, tag, fmsg);
        }
    }

    @Keep
    public static void v(String tag, String msg, Object... args) {
        if (logger.isEnabled(Log.VERBOSE)) {
            String fmsg = String.format(Locale.ROOT, msg, args);
            logger.log(Log.VERBOSE, tag, fmsg);
        }
    }

    @Keep
    public static void w(String tag, String msg, Object... args) {
        if (logger.isEnabled(Log.WARN)) {
            String fmsg = String.format(Locale.ROOT, msg, args);
            logger.log(Log.WARN, tag, fmsg);
        }
    }

    /**
     * closes the log sink
     */
    public static void destroy() {
        // The close is queued behind pending writes, so lines logged before destroy are still
        // written; a later message reopens a file.
        logger.close();
    }

    /**
     * sets the log level and opens the log file
     *
     * @param level log Level
     */
    public static void init(final int level) {
        // The level is set before open is queued, so messages right after init are already
        // filtered by the new level.
        logger.setLevel(level);
        logger.open();
    }

    public static void setLogCb(LogCallback cb) {
        logger.setCallback(cb);
    }
}
