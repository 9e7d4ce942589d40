/*
 * Static front end that turns log calls into LogRecord objects tagged with a one-letter level and
 * hands them to the LogManager singleton. Each level method first checks FileUtils3.logEnabled and
 * returns at once when it is false, so no record is built or written. Otherwise it reads the
 * calling process and thread ids and puts them in front of the tag through formatTag. init
 * forwards a LogWriteParam to the same manager, and when the parameter is null it reports that to
 * android.util.Log instead.
 */
package unnamed;

import android.os.Process;
import android.util.Log;

/**
 * Write log api
 *
 */
public class LogWriteApi {
    public static final String TAG = "LogWriteApi";

    public static String formatTag(String tag, int pid, int tid) {
        // The pid and tid go to LogBuilder as separate pieces between "(", "|" and ")", and the
        // tag is appended after them, so every leveled record carries the same prefix shape.
        return LogBuilder.start("(", pid, "|", tid, ")")
                .append(tag).toString();
    }

    public static void debug(String tag, String message, Throwable e) {
        if (!FileUtils3.logEnabled) {
            return;
        }
        // The ids are read on the calling thread, so the prefix names the thread that made the log
        // call.
        int pid = Process.myPid();
        int tid = Process.myTid();
        LogManager.getInstance().write(new LogRecord("D", formatTag(tag, pid, tid), message, e));
    }

    public static void error(String tag, String message, Throwable e) {
        if (!FileUtils3.logEnabled) {
            return;
        }
        int pid = Process.myPid();
        int tid = Process.myTid();
        LogManager.getInstance().write(new LogRecord("E", formatTag(tag, pid, tid), message, e));
    }

    public static void info(String tag, String message, Throwable e) {
        if (!FileUtils3.logEnabled) {
            return;
        }
        int pid = Process.myPid();
        int tid = Process.myTid();
        LogManager.getInstance().write(new LogRecord("I", formatTag(tag, pid, tid), message, e));
    }

    /**
     * Without this call the manager receives records through write() but is never given a
     * LogWriteParam by this class.
     */
    public static void init(LogWriteParam param) {
        if (param != null) {
            LogManager.getInstance().init(param);
        } else {
            Log.e(TAG,"logWriteParam is null stop init LogWriteManager");
        }
    }

    /**
     * Unlike the level methods, this writes only when isCrash is also true, and it uses the
     * two-argument LogRecord with the fixed text "location" and no pid/tid prefix on the tag.
     */
    public static void logLocation(String tag, boolean isCrash) {
        if (FileUtils3.logEnabled && isCrash) {
            LogManager.getInstance().write(new LogRecord(tag, "location"));
        }
    }

    public static void verbose(String tag, String message, Throwable e) {
        if (!FileUtils3.logEnabled) {
            return;
        }
        int pid = Process.myPid();
        int tid = Process.myTid();
        LogManager.getInstance().write(new LogRecord("V", formatTag(tag, pid, tid), message, e));
    }

    public static void warn(String tag, String message, Throwable e) {
        if (!FileUtils3.logEnabled) {
            return;
        }
        int pid = Process.myPid();
        int tid = Process.myTid();
        LogManager.getInstance().write(new LogRecord("W", formatTag(tag, pid, tid), message, e));
    }

}
