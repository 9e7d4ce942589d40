/*
 * Writes log messages to logcat and, when asked, to a rotating file under the directory given to
 * getInstance. Each level method builds a line from a timestamp, the FuzzyUtil.getPidAndTid value
 * and the message, and sends it to logcat in chunks of at most 4000 characters. A saved entry is
 * rebuilt with a level and tag prefix and appended to a static buffer guarded by LOCK. A
 * HandlerThread started on demand flushes that buffer to security.log, either 6 seconds later or
 * at once when the buffer reaches 128 KiB, and then stops itself after 5 idle minutes. getInstance
 * must run before the first flush, because without a path the flushed text is discarded.
 */
package com.huawei.iotplatform.security.common.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.iotplatform.security.common.openapi.InterfaceLog;
import com.huawei.iotplatform.security.common.util.CompatUtil;
import com.huawei.iotplatform.security.common.util.FuzzyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import androidx.annotation.NonNull;

/**
 *
 * local log implement class
 */
public class LogImpl implements InterfaceLog {
    /**
     * Used by getCallerInfo to spot the first stack frame whose file name no longer contains this
     * value.
     */
    private static final String LOG_UTIL = "LogImpl";

    /**
     * Send log to logcat maximum length
     */
    private static final int LOGCAT_MESSAGE_MAX_LENGTH = 4000;

    private static final String LOG_FILE_THREAD = "logfile_thread";

    /**
     * Handler message codes: 1 flushes the buffer to disk, and 2 stops the log thread if no flush
     * is pending.
     */
    private static final int MSG_SAVE_LOG_FILE = 1;

    private static final int MSG_LOG_FILE_THREAD_EXIT = 2;

    /**
     * Size in bytes (2,097,152) above which security.log becomes a history file before the next
     * write.
     */
    private static final int MAX_LOG_FILE_LENGTH = 2 * 1024 * 1024;

    private static final int MAX_LOG_FILE_LENGTH_DEBUG = 10 * 1024 * 1024;

    /**
     * Count of regular files in the log directory, security.log included, at which the oldest
     * history file is deleted during rotation.
     */
    private static final int MAX_LOG_FILE_NUMBER = 10;

    private static final int MAX_LOG_FILE_NUMBER_DEBUG = 50;

    /**
     * Buffered characters (131,072) at which a flush is sent at once instead of after
     * LOG_FILE_DELAY.
     */
    private static final int LOG_FILE_BUFFER_MAX = 128 * 1024;

    private static final String STRING_LOG_NAME = ".log";

    private static final int BUFFER_INITIAL_CAPACITY = 3072;

    /**
     * Each entry is cut to 3071 characters, so one entry plus its newline fits the buffer's
     * initial capacity of 3072.
     */
    private static final int MAX_TEXT_LENGTH = BUFFER_INITIAL_CAPACITY - 1;

    /**
     * Milliseconds to wait after buffering before a flush, so a burst of entries is written in one
     * pass.
     */
    private static final int LOG_FILE_DELAY = 6000;

    /**
     * Idle time of 300,000 ms after a flush before the log thread is asked to exit.
     */
    private static final int LOG_FILE_THREAD_EXIT_DELAY = 5 * 60 * 1000;

    private static final String NEXT_LINE = "\n";

    private static final String STRING_DEFAULT_LOG_NAME = "security";

    private static final String LOG_DEBUG_PREFIX = "[DEBUG]";

    private static final String LOG_INFO_PREFIX = "[INFO]";

    private static final String LOG_WARN_PREFIX = "[WARN]";

    private static final String LOG_ERROR_PREFIX = "[ERROR]";

    /**
     * Both separators are "|", so a file entry prefix reads like "[INFO]MyTag||".
     */
    private static final String LOG_PREFIX_APP_VERSION = "|";

    private static final String LOG_PREFIX_SPLIT = "|";

    /**
     * Single-letter level codes, compared case-insensitively in recordLogMessage.
     */
    private static final String LOG_INFO = "i";

    private static final String LOG_DEBUG = "d";

    private static final String LOG_ERROR = "e";

    private static final String LOG_WARN = "w";

    private static final String FUZZY_STRING_TAG = "FUZZYFUZZY";

    private static final String TAG = "LogImpl";

    /**
     * the log stored format
     */
    private static final String LOG_PREFIX_TIME_FORMAT = "yyyyMMdd-HH:mm:ss:SSS";

    /**
     * History file names use this digits-only timestamp, so an ascending string sort puts them in
     * time order, which deleteEarlyFile depends on.
     */
    private static final String AUDIT_LOG_FORMAT = "yyyyMMddHHmmssSSS";

    /**
     * Messages of this length or longer are prefixed with FUZZY_STRING_TAG by getMessage.
     */
    private static final int FUZZY_STRING_LENGTH = 256;

    private static final int RET_STRING_LENGTH = 512;

    /**
     * LOCK guards sLogFileBuffer and sLogFileHandler; LOG_FILE_LOCK, below, serializes directory
     * setup and rotation.
     */
    private static final Object LOCK = new Object();

    private static final Object LOG_FILE_LOCK = new Object();

    private static final String BUSINESS_NAME = "Security";

    private static final String LINE = " | ";

    private static final String COLON = ":";

    private static final String EMPTY_VALUE = "";

    private static final int DEFAULT_LIST_SIZE = 10;

    private static final String UNDERLINE = "_";

    private static final int DEFAULT_INT_ZERO = 0;

    /**
     * Any message containing one of these substrings is passed through FuzzyUtil.fuzzyData by
     * getMessage.
     */
    private static final List<String> FUZZY_TAG_LIST =
            Arrays.asList("https://", "http://");

    private static final int TAG_NO_CONTAIN = -1;

    /**
     * Null when nothing is pending; a flush resets it to null, and the next entry allocates a
     * fresh buffer.
     */
    private static StringBuffer sLogFileBuffer = null;

    /**
     * Null while no log thread runs; putLogFileBuffer sets it, and quitHandler clears it.
     */
    private static Handler sLogFileHandler = null;

    /**
     * Stays null until getInstance; it always ends with a separator, so file names are appended to
     * it directly.
     */
    private static String sLogFilePath = null;

    private static LogImpl sInstance = new LogImpl();

    private LogImpl() {

    }

    /**
     * @param fillPath log output filepath
     * @return LogImpl instance
     */
    public static LogImpl getInstance(@NonNull String fillPath) {
        // Each call overwrites the shared path for all later flushes; for example, fillPath "/x"
        // gives "/x/Security/" on Android.
        sLogFilePath = fillPath + File.separator + BUSINESS_NAME + File.separator;
        return sInstance;
    }

    /**
     * Passes " | ", the time and id part, the prefix and the message to CompatUtil.join in that
     * order; for a null message only the time and id part is returned.
     */
    private static String buildMessage(String pLog, String prefix) {
        List<String> stringList = new ArrayList<>(DEFAULT_LIST_SIZE);
        String timePrefix = getTimePrefix() + LINE + FuzzyUtil.getPidAndTid();
        if (pLog == null) {
            return timePrefix;
        }
        stringList.add(LINE);
        stringList.add(timePrefix);
        stringList.add(prefix);
        stringList.add(getFuzzyMessage(pLog));
        return CompatUtil.join(stringList);
    }

    /**
     * Returns short, URL-free text unchanged; otherwise it prepends "FUZZYFUZZY_<length>_", e.g. a
     * 300-character plain text becomes "FUZZYFUZZY_300_" plus the text, and text containing a URL
     * is also replaced by FuzzyUtil.fuzzyData.
     */
    private static String getMessage(String pMessage) {
        if (TextUtils.isEmpty(pMessage)) {
            return EMPTY_VALUE;
        }
        List<String> stringList = new ArrayList<>(DEFAULT_LIST_SIZE);
        int resultTag = DEFAULT_INT_ZERO;
        for (String fuzzyTag : FUZZY_TAG_LIST) {
            // A resultTag of 1 means a URL prefix was found; the loop stops at the first match.
            if (pMessage.indexOf(fuzzyTag) != TAG_NO_CONTAIN) {
                resultTag = 1;
                break;
            }
        }
        if (pMessage.length() < FUZZY_STRING_LENGTH && resultTag == DEFAULT_INT_ZERO) {
            return pMessage;
        } else {
            stringList.add(FUZZY_STRING_TAG);
            stringList.add(UNDERLINE);
            stringList.add(pMessage.length() + EMPTY_VALUE);
            stringList.add(UNDERLINE);
            if (resultTag == DEFAULT_INT_ZERO) {
                stringList.add(pMessage);
            } else {
                stringList.add(FuzzyUtil.fuzzyData(pMessage));
            }
            return CompatUtil.join(stringList);
        }
    }

    private static String getLogMsg(String pLog) {
        // Yields an empty string for null or empty input, and a copy of the text otherwise.
        StringBuilder sb = new StringBuilder(RET_STRING_LENGTH);
        if (!TextUtils.isEmpty(pLog)) {
            sb.append(pLog);
        }
        return sb.toString();
    }

    /**
     * Splits long text into 4000-character pieces; e.g. 9500 characters gives i=2, two full pieces
     * and then a 1500-character remainder, while exactly 8000 gives two pieces and no remainder.
     */
    private static void printLogToConsole(String type, String tag, String msg) {
        if (null == msg) {
            return;
        }
        if (msg.length() <= LOGCAT_MESSAGE_MAX_LENGTH) {
            recordLogMessage(type, tag, msg);
        } else {
            int i = msg.length() / LOGCAT_MESSAGE_MAX_LENGTH;
            String logcatMsg = msg;
            for (int loop = 0; loop < i; loop++) {
                recordLogMessage(type, tag, logcatMsg.substring(0, LOGCAT_MESSAGE_MAX_LENGTH));
                logcatMsg = logcatMsg.substring(LOGCAT_MESSAGE_MAX_LENGTH);
            }
            if (logcatMsg.length() > DEFAULT_INT_ZERO) {
                recordLogMessage(type, tag, logcatMsg);
            }
        }
    }

    /**
     * Drops the entry when the type or tag is null or the text is empty; "e" and "i" map to Log.e
     * and Log.i, and any type other than d, e or i goes to Log.w.
     */
    private static void recordLogMessage(String type, String tag, String logText) {
        if (type == null || tag == null || TextUtils.isEmpty(logText)) {
            return;
        }
        if (LOG_DEBUG.equalsIgnoreCase(type)) {
            getLogMsg(logText);
        } else if (LOG_ERROR.equalsIgnoreCase(type)) {
            Log.e(tag, getLogMsg(logText));
        } else if (LOG_INFO.equalsIgnoreCase(type)) {
            Log.i(tag, getLogMsg(logText));
        } else {
            Log.w(tag, getLogMsg(logText));
        }
    }

    /**
     * error log output
     *
     * @param isSaveLog whether print to logfile
     * @param tag       log tag
     * @param pLog      error log
     */
    public static void error(boolean isSaveLog, String tag, @NonNull String pLog) {
        // The logcat line uses only "|" as its prefix; the file entry is built again from the raw
        // pLog in saveLogToFile, so it gets its own timestamp and its level and tag prefix.
        String errorLog = buildMessage(pLog, LOG_PREFIX_SPLIT);
        printLogToConsole(LOG_ERROR, tag, errorLog);
        if (isSaveLog) {
            saveLogToFile(tag, LOG_ERROR_PREFIX, pLog);
        }
    }

    /**
     * info log output
     *
     * @param isSaveLog whether print to logfile
     * @param tag       log tag
     * @param pLog      info log
     */
    public static void info(boolean isSaveLog, String tag, @NonNull String pLog) {
        String infoLog = buildMessage(pLog, LOG_PREFIX_SPLIT);
        printLogToConsole(LOG_INFO, tag, infoLog);
        if (isSaveLog) {
            saveLogToFile(tag, LOG_INFO_PREFIX, pLog);
        }
    }

    /**
     * debug log output
     *
     * @param isSaveLog whether print to logfile
     * @param tag       log tag
     * @param pLog      debug log
     */
    public static void debug(boolean isSaveLog, String tag, @NonNull String pLog) {
    }

    /**
     * warn log output
     *
     * @param isSaveLog whether print to logfile
     * @param tag       log tag
     * @param pLog      warn log
     */
    public static void warn(boolean isSaveLog, String tag, @NonNull String pLog) {
        String warnLog = buildMessage(pLog, LOG_PREFIX_SPLIT);
        printLogToConsole(LOG_WARN, tag, warnLog);
        if (isSaveLog) {
            saveLogToFile(tag, LOG_WARN_PREFIX, pLog);
        }
    }

    /**
     * @param tag tag
     * @param msg error message
     */
    @Override
    public void e(String tag, @NonNull String msg) {
        // The interface methods always pass isSaveLog as true, so each error, info and warn call
        // is also buffered for the file.
        error(true, tag, msg);
    }

    /**
     * @param tag tag
     * @param msg info message
     */
    @Override
    public void i(String tag, @NonNull String msg) {
        info(true, tag, msg);
    }

    /**
     * @param tag tag
     * @param msg warn message
     */
    @Override
    public void w(String tag, @NonNull String msg) {
        warn(true, tag, msg);
    }

    /**
     * @param tag tag
     * @param msg debug message
     */
    @Override
    public void d(String tag, @NonNull String msg) {
        debug(true, tag, msg);
    }

    /**
     * A new formatter is created on every call because SimpleDateFormat is not thread-safe, and
     * callers log from any thread.
     */
    private static String getTimePrefix() {
        SimpleDateFormat sdf = new SimpleDateFormat(LOG_PREFIX_TIME_FORMAT, Locale.ROOT);
        return sdf.format(System.currentTimeMillis());
    }

    private static void saveLogToFile(String tag, String logLevel, String logMsg) {
        // For example, level "[WARN]" and tag "Net" give the prefix "[WARN]Net||".
        String text = buildMessage(logMsg, logLevel + tag + LOG_PREFIX_APP_VERSION + LOG_PREFIX_SPLIT);
        if (null != text) {
            putLogFileBuffer(text);
        }
    }

    /**
     * Appends one entry under LOCK and makes sure the log thread exists and has a flush scheduled.
     */
    private static void putLogFileBuffer(String text) {
        synchronized (LOCK) {
            if (sLogFileBuffer == null) {
                sLogFileBuffer = new StringBuffer(BUFFER_INITIAL_CAPACITY);
            }
            // For example, a 5000-character entry keeps its first 3071 characters, and then a
            // newline is added.
            if (text.length() <= MAX_TEXT_LENGTH) {
                sLogFileBuffer.append(text);
            } else {
                sLogFileBuffer.append(text.substring(0, MAX_TEXT_LENGTH));
            }
            sLogFileBuffer.append(NEXT_LINE);

            // Measured after the append, so the entry that crosses 128 KiB starts an immediate
            // flush.
            boolean isSave = (sLogFileBuffer.length() >= LOG_FILE_BUFFER_MAX);
            // A new thread is started for the first entry, or for the first entry after the
            // previous thread quit.
            if (sLogFileHandler == null) {
                HandlerThread thread = new HandlerThread(LOG_FILE_THREAD);
                thread.start();
                Looper looper = thread.getLooper();
                // If no looper is available the entry stays buffered, and the next call tries
                // again to start a thread.
                if (null == looper) {
                    Log.e(TAG, "get looper failed.");
                    return;
                }
                sLogFileHandler = new LogFileHandler(looper);
                int delay = isSave ? DEFAULT_INT_ZERO : LOG_FILE_DELAY;
                sLogFileHandler.sendEmptyMessageDelayed(MSG_SAVE_LOG_FILE, delay);
            } else {
                // A new entry cancels a pending exit, so the thread stays alive while entries keep
                // arriving.
                sLogFileHandler.removeMessages(MSG_LOG_FILE_THREAD_EXIT);
                if (isSave) {
                    sLogFileHandler.removeMessages(MSG_SAVE_LOG_FILE);
                    sLogFileHandler.sendEmptyMessage(MSG_SAVE_LOG_FILE);
                } else {
                    // A pending flush already covers this entry; its timer is not restarted, so
                    // constant logging still flushes every 6 seconds instead of being postponed.
                    if (sLogFileHandler.hasMessages(MSG_SAVE_LOG_FILE)) {
                        return;
                    }
                    sLogFileHandler.sendEmptyMessageDelayed(MSG_SAVE_LOG_FILE, LOG_FILE_DELAY);
                }
            }
        }
    }

    /**
     * Takes the buffered text and resets the buffer to null. It is called from handleMessage while
     * LOCK is held, and the nested synchronized block re-enters that lock. If no log file can be
     * obtained, the text it took is discarded.
     */
    private static void flushLogFileBufferLocked() {
        String temp;

        synchronized (LOCK) {
            if (null == sLogFileBuffer) {
                return;
            }
            temp = sLogFileBuffer.toString();
            sLogFileBuffer = null;
        }

        File logFile = getLogFile();
        if (logFile != null) {
            writeFile(logFile, temp, true);
        } else {
            Log.w(TAG, "get log file failed.");
        }
    }

    /**
     * Returns <path>/security.log after creating the directory if needed; it returns null if the
     * path is unset or directory creation fails.
     */
    private static File getLogFile() {
        synchronized (LOG_FILE_LOCK) {
            if (null == sLogFilePath) {
                Log.e(TAG, "log path is null!");
                return null;
            }

            File logPath = new File(sLogFilePath);
            if (!logPath.exists() && !logPath.mkdirs()) {
                Log.e(TAG, "create log directory failed!");
                return null;
            }
            File logFile = new File(sLogFilePath + STRING_DEFAULT_LOG_NAME + STRING_LOG_NAME);
            int maxNumber = MAX_LOG_FILE_NUMBER;
            // Rotation runs only for a file over 2 MiB, and the rename is attempted only if
            // deleting the oldest file succeeded; after a rename the returned File names the
            // now-missing security.log, so the appending write creates a new one.
            if (logFile.exists() && logFile.length() > MAX_LOG_FILE_LENGTH
                    && (!deleteEarlyFile(logPath, maxNumber) || !renameToHistoryFile())) {
                return null;
            } else {
                return logFile;
            }
        }
    }

    /**
     * Counts every regular file but collects only the names other than "security". When the count
     * reaches maxNumber it deletes the first name in sort order, the oldest timestamp. For
     * example, security.log plus 9 history files gives 10, so the oldest goes, and the rename
     * brings the history back to 9.
     */
    private static boolean deleteEarlyFile(File logPath, int maxNumber) {
        List<String> files = new ArrayList<String>(DEFAULT_LIST_SIZE);
        int count = 0;
        String fileNameWithoutExt;
        File[] logFiles = logPath.listFiles();
        // An empty or unlistable directory has nothing to delete, which counts as success.
        if (logFiles == null || logFiles.length == 0) {
            return true;
        }
        for (File file : logFiles) {
            if (file.isFile()) {
                count++;
                fileNameWithoutExt = file.getName().substring(0, file.getName().lastIndexOf("."));
                if (!STRING_DEFAULT_LOG_NAME.equals(fileNameWithoutExt)) {
                    files.add(fileNameWithoutExt);
                }
            }
        }
        if (count >= maxNumber) {
            Collections.sort(files);
            File logfile = new File(sLogFilePath + files.get(0) + STRING_LOG_NAME);
            if (logfile.exists() && !logfile.delete()) {
                Log.e(TAG, "delete log file failed");
                return false;
            }
        }
        return true;
    }

    /**
     * Renames security.log to the current timestamp plus ".log"; a missing file counts as success.
     */
    private static boolean renameToHistoryFile() {
        SimpleDateFormat sdf = new SimpleDateFormat(AUDIT_LOG_FORMAT, Locale.ROOT);
        String historyName = sdf.format(System.currentTimeMillis()) + STRING_LOG_NAME;
        File logFile = new File(sLogFilePath + STRING_DEFAULT_LOG_NAME + STRING_LOG_NAME);
        if (logFile.exists() && !logFile.renameTo(new File(sLogFilePath + historyName))) {
            Log.e(TAG, "rename log file failed");
            return false;
        }
        return true;
    }

    /**
     * Writes the text as UTF-8, appending when append is true; write and close failures are
     * logged, not thrown.
     */
    private static void writeFile(File file, String text, boolean append) {
        if (file == null || text == null) {
            return;
        }

        FileOutputStream fout = null;
        OutputStreamWriter oWriter = null;
        try {
            fout = new FileOutputStream(file, append);
            oWriter = new OutputStreamWriter(fout, "UTF-8");
            oWriter.write(text);
            oWriter.flush();
        } catch (IOException e) {
            Log.w(TAG, "write file failed");
        } finally {
            if (null != fout) {
                try {
                    fout.close();
                } catch (IOException e) {
                    Log.e(TAG, "file output stream close failed");
                }

            }
            if (null != oWriter) {
                try {
                    oWriter.close();
                } catch (IOException e) {
                    Log.e(TAG, "output stream writer close failed");
                }
            }
        }
    }

    /**
     * Returns the message as given, so the text part of a built line is exactly what the caller
     * passed.
     */
    private static String getFuzzyMessage(String message) {
        return message;
    }

    /**
     * Walks adjacent stack frames and returns "File.java:line" for the first frame outside this
     * class that directly follows a frame inside it. It returns an empty string when a file name
     * is null or no such pair exists.
     */
    private static String getCallerInfo() {
        Exception exp = new Exception();
        String lastFileName = EMPTY_VALUE;
        String currentFileName;
        StackTraceElement[] elements = exp.getStackTrace();
        int length = elements.length;
        for (int i = 1; i < length; i++) {
            StackTraceElement lastElement = elements[i - 1];
            StackTraceElement currentElement = elements[i];
            lastFileName = lastElement.getFileName();
            if (lastFileName == null) {
                Log.w(TAG, "last file name is null");
                break;
            }
            currentFileName = currentElement.getFileName();
            if (currentFileName == null) {
                Log.w(TAG, "current file name is null");
                return EMPTY_VALUE;
            }
            if (lastFileName.contains(LOG_UTIL) && !currentFileName.contains(LOG_UTIL)) {
                return currentFileName + COLON + currentElement.getLineNumber();
            }
        }
        return EMPTY_VALUE;

    }

    /**
     * Runs on the log thread; LOCK is held for each flush, so appends wait until the write
     * finishes.
     */
    public static class LogFileHandler extends Handler {
        private LogFileHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message == null) {
                return;
            }
            switch (message.what) {
                case MSG_SAVE_LOG_FILE:
                    synchronized (LOCK) {
                        // Other queued save messages are removed, because this pass writes
                        // everything buffered so far.
                        sLogFileHandler.removeMessages(MSG_SAVE_LOG_FILE);
                        flushLogFileBufferLocked();
                        // Schedules the thread exit; putLogFileBuffer cancels it whenever a new
                        // entry arrives.
                        sLogFileHandler.sendEmptyMessageDelayed(MSG_LOG_FILE_THREAD_EXIT,
                                                                LOG_FILE_THREAD_EXIT_DELAY);
                    }
                    break;
                case MSG_LOG_FILE_THREAD_EXIT:
                    quitHandler();
                    break;
                default:
                    break;
            }
        }

        /**
         * Quits only when no flush is pending; clearing the handler makes the next entry start a
         * new thread.
         */
        private void quitHandler() {
            synchronized (LOCK) {
                if (!sLogFileHandler.hasMessages(MSG_SAVE_LOG_FILE)) {
                    sLogFileHandler.getLooper().quit();
                    sLogFileHandler = null;
                }
            }
        }
    }
}
