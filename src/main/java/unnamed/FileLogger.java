/*
 * Implements InterfaceLog by sending info, warn and error messages to logcat and, with a formatted
 * header, to a rolling log file in logDir; debug messages are dropped. bufferLog appends each
 * entry under PENDING_LOCK to the shared pendingLog buffer. If no thread is running, it starts a
 * HandlerThread and queues flush message 1, delayed by FLUSH_DELAY or sent at once when the buffer
 * reaches BUFFER_FULL_LEN. Each flush writes the buffer to device_auth.log through flushToFile and
 * then queues message 2, which quits the thread after QUIT_LOOPER_DELAY unless another flush is
 * pending, so the next entry starts a new thread. Before writing, getLogFile renames an oversized
 * file to a timestamped name and deletes the oldest such file once the directory holds too many.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hichain.openapi.InterfaceLog;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;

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

public final class FileLogger implements InterfaceLog {
    public static final FileLogger INSTANCE = new FileLogger();
    private static final List<String> URL_WHITE_LIST = Arrays.asList("https://", "http://");
    /**
     * Six seconds between the first unflushed entry and its write, so a burst of messages goes out
     * in a single file append.
     */
    private static final long FLUSH_DELAY = 6 * 1000;
    /**
     * After five idle minutes following a flush, the writer thread's looper is quit.
     */
    private static final long QUIT_LOOPER_DELAY = 5 * 60 * 1000;
    /**
     * Initial buffer capacity; an entry is capped at one character less, so one entry plus a
     * one-character line separator fits it.
     */
    private static final int BUFFER_LEN = 3072;
    /**
     * Once the buffer holds this many characters, the flush is sent at once instead of after
     * FLUSH_DELAY.
     */
    private static final int BUFFER_FULL_LEN = 10240;
    private static final int SINGLE_LOG_LEN = BUFFER_LEN - 1;
    /**
     * Guards pendingLog and fileHandler in bufferLog, handleMessage, flushAndQuit and the buffer
     * swap in flushToFile.
     */
    public static final Object PENDING_LOCK = new Object();
    /**
     * Logcat entries are split into pieces of at most this many characters.
     */
    private static final int LOG_LCAT_CUT_SIZE = 4000;
    public static final String LINE_SEPARATOR = System.lineSeparator();
    /**
     * Serializes getLogFile's directory creation, size check, trimming and renaming.
     */
    public static final Object LOG_DIR_LOCK = new Object();
    private static final String DEVICE_AUTH = "device_auth";
    private static final String LOG_EXT = ".log";
    private static final int MAX_LOG_SIZE = 10;
    private static final long MAX_BYTES = 2 * 1024 * 1024;

    /**
     * Null whenever no writer thread is running; set by bufferLog and cleared by flushAndQuit.
     */
    public static Handler fileHandler;
    /**
     * Null when nothing is buffered; flushToFile takes the contents and sets it back to null.
     */
    public static StringBuffer pendingLog;

    /**
     * define of log file, log name
     */
    private static final String LOG_NAME = DEVICE_AUTH + ".log";

    /**
     * Log directory, the log will be save in the directory
     */
    public static String logDir = null;

    /**
     * Runs on the writer thread: message 1 flushes the buffer, message 2 attempts to stop the
     * thread.
     */
    public static final class LogFileHandler extends Handler {
        public LogFileHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    synchronized (PENDING_LOCK) {
                        // clear flush msg, prevent two msg is handled
                        fileHandler.removeMessages(1);
                        flushToFile();
                        // The queued quit is removed by bufferLog whenever new text arrives, so
                        // the thread stops only after QUIT_LOOPER_DELAY with no logging.
                        fileHandler.sendEmptyMessageDelayed(2, QUIT_LOOPER_DELAY);
                    }
                    break;
                case 2:
                    flushAndQuit();
                    break;
                default:
                    break;
            }
        }

        /**
         * If a flush is still queued, the thread is kept and that flush queues another quit.
         * Setting fileHandler to null under the lock makes the next bufferLog call start a new
         * thread.
         */
        public static void flushAndQuit() {
            synchronized (PENDING_LOCK) {
                if (!fileHandler.hasMessages(1)) {
                    // no flush msg, quit looper
                    fileHandler.getLooper().quit();
                    fileHandler = null;
                }
            }
        }
    }

    /**
     * Messages over 4000 characters are printed as consecutive pieces, e.g. 9000 characters give
     * 4000, 4000 and 1000, and exactly 8000 give two pieces of 4000. A null message prints
     * nothing.
     */
    public static void logChunked(String level, String tag, String msg) {
        if (msg == null) {
            return;
        }
        if(msg.length() > LOG_LCAT_CUT_SIZE) {
            String info;
            while (true) {
                info = msg.length() > LOG_LCAT_CUT_SIZE ? msg.substring(0, LOG_LCAT_CUT_SIZE) : msg.substring(0);
                printLogcat(level, tag, info);
                msg = msg.substring(LOG_LCAT_CUT_SIZE);
                int length = msg.length();
                if (length <= LOG_LCAT_CUT_SIZE) {
                    if (length > 0)  {
                        printLogcat(level, tag, msg);
                    }
                    return;
                }
            }
        }else {
            printLogcat(level, tag, msg);
        }
    }

    /**
     *  @param dir is the directory of log files.
     *  @return false delete failed
     */
    public static boolean trimOldLogs(File dir) {
        // Every regular file is counted, device_auth.log included, but only the other names,
        // without extension, are collected. Rotated files are named by a yyyyMMddHHmmssSSS
        // timestamp, so string order is time order, and the first name after sorting is the
        // oldest. Each call deletes at most that one file, e.g. the current file plus nine rotated
        // ones reach the count of 10 and leave eight rotated files. Returns false only when the
        // delete fails.
        List<String> logTimestamps = new ArrayList<>(10);
        File[] files = dir.listFiles();
        // get counts of the total file in Log directory
        if (files == null || files.length == 0) {
            return true;
        }
        int logCount = 0;
        for (File l : files) {
            if (l.isFile()) {
                logCount++;
                String nameWithoutExt = l.getName().substring(0, l.getName().lastIndexOf("."));
                // the current device_auth log is not added to logTimestamps
                if (!DEVICE_AUTH.equals(nameWithoutExt)) {
                    logTimestamps.add(nameWithoutExt);
                }
            }
        }
        // when the total of cache file are over the max limit of cache file, we need to delete the oldest file
        if (logCount >= MAX_LOG_SIZE) {
            // sort by file timestamp from earliest to latest
            Collections.sort(logTimestamps);
            // delete log file
            File deleteFile = new File(logDir + logTimestamps.get(0) + LOG_EXT);
            if (deleteFile.exists()) {
                if (!deleteFile.delete()) {
                    Log.e("LogImpl", "delete log file failed");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * get writable log file
     * @return null file is not accessible or an error occurs, otherwise the valid file
     */
    public static File getLogFile() {
        // When the current file exceeds MAX_BYTES, it is trimmed and renamed first; the File
        // returned then names a path that no longer exists, so the next append creates a fresh
        // file. Null on any failure makes flushToFile drop the text it took.
        synchronized (LOG_DIR_LOCK) {
            if (logDir != null) {
                File dir = new File(logDir);
                if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Log.e("LogImpl", "create log directory failed!");
                        return null;
                    }
                }
                File file = new File(logDir + LOG_NAME);
                if (file.exists() && file.length() > MAX_BYTES) {
                    if (!trimOldLogs(dir)) {
                        return null;
                    }
                    if(!rotateLogFile()) {
                        return null;
                    }
                }
                return file;
            } else {
                Log.e("LogImpl", "log path is null!");
                return null;
            }
        }
    }

    public static void flushToFile() {
        String content;
        FileOutputStream fileOutput = null;
        OutputStreamWriter outWriter = null;
        // The buffer is swapped out under the lock, so entries logged after this point go into a
        // new buffer and the next flush.
        synchronized (PENDING_LOCK) {
            if (pendingLog == null) {
                return;
            }
            content = pendingLog.toString();
            pendingLog = null;
        }
        File logFile = getLogFile();
        if (logFile == null) {
            Log.w("LogImpl", "get log file failed.");
            return;
        }
        if (content != null) {
            try {
                // Append mode keeps earlier entries; text is written as UTF-8.
                fileOutput = new FileOutputStream(logFile, true);
                outWriter = new OutputStreamWriter(fileOutput, "UTF-8");
                outWriter.write(content);
                outWriter.flush();
            } catch (IOException e) {
                Log.w("LogImpl", "write file failed");
            } finally {
                if (fileOutput != null) {
                    try {
                        fileOutput.close();
                    } catch (IOException e) {
                        Log.e("LogImpl", "file output stream close failed");
                    }
                }
                if (outWriter != null) {
                    try {
                        outWriter.close();
                    } catch (IOException e) {
                        Log.e("LogImpl", "output stream writer close failed");
                    }
                }
            }
        }
    }

    /**
     * Renames the current file to a 17-digit yyyyMMddHHmmssSSS name plus .log; a missing current
     * file counts as success.
     */
    public static boolean rotateLogFile() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT);
        String fileStr = df.format(Long.valueOf(System.currentTimeMillis())) + LOG_EXT;
        File file = new File(logDir + LOG_NAME);
        if (file.exists() && !file.renameTo(new File(logDir + fileStr))) {
            Log.e("LogImpl", "rename log file failed");
            return false;
        }
        return true;
    }

    /**
     * "d" prints nothing, "e" prints as error, "i" as info, and every other type, "w" and null
     * included, as a warning. A null tag or empty info prints nothing.
     */
    public static void printLogcat(String type, String tag, String info) {
        if(tag == null) {
            return;
        }
        if (!TextUtils.isEmpty(info)) {
            if ("d".equalsIgnoreCase(type)) {
                if (!TextUtils.isEmpty(info)) {
                    // no need to print the DEBUG log
                }
            }else if ("e".equalsIgnoreCase(type)) {
                StringBuilder builder = new StringBuilder(512);
                if (!TextUtils.isEmpty(info)) {
                    builder.append(info);
                }
                Log.e(tag, builder.toString());
            }else if ("i".equalsIgnoreCase(type)) {
                StringBuilder builder = new StringBuilder(512);
                if (!TextUtils.isEmpty(info)) {
                    builder.append(info);
                }
                Log.i(tag, builder.toString());
            }else {
                // anything that is not above case, print logcat by warn
                StringBuilder builder = new StringBuilder(512);
                if (!TextUtils.isEmpty(info)) {
                    builder.append(info);
                }
                Log.w(tag, builder.toString());
            }
        }
    }

    /**
     * Names of at most 2 characters become "**". Names of 3 to 8 characters call maskRange with 1
     * and length / 3 - 1, e.g. length 6 gives maskRange(word, 1, 1). Longer names use 3 and 3.
     */
    private static String getHandledWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return word;
        }
        int length = word.length();
        if (length <= 2) {
            return "**";
        } else if (length <= 8) {
            return FuzzLogUtil.maskRange(word, 1, length / 3 - 1);
        } else {
            return FuzzLogUtil.maskRange(word, 3, 3);
        }
    }

    /**
     * Builds the prefix "timestamp pid(pid)->thread( tid )" and, when msg is not null, appends the
     * level, tag and message; with a null msg only the prefix is buffered. A thread name
     * containing any non-empty word from LogFilterWords.words is masked by getHandledWord.
     */
    public static void bufferLog(String tag, String level, String msg) {
        String headInfo = "sdk_version(14.1.0.303) " + level + " " + tag + " :"; // sdk_version(14.1.0.303) [ERROR] tag :
        List<String> strHead = new ArrayList<>(10);
        StringBuilder stringBuilder = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HH:mm:ss:SSS", Locale.ROOT);
        String log = sdf.format(System.currentTimeMillis());
        stringBuilder.append(log).append(" ");
        List<String> strProcessID = new ArrayList<>(10);
        strProcessID.add(" ");
        strProcessID.add("pid");
        strProcessID.add("(");
        strProcessID.add(android.os.Process.myPid() + "");
        strProcessID.add(")");
        strProcessID.add("->");
        List<String> filterWords = LogFilterWords.words;
        String threadName = "" + Thread.currentThread().getName();
        for (String filterWord : filterWords) {
            if (!TextUtils.isEmpty(filterWord)) {
                if (threadName.contains(filterWord)) {
                    threadName = getHandledWord(threadName);
                    break;
                }
            }
        }
        String tid = threadName + "( " + android.os.Process.myTid() + " )";
        strProcessID.add(tid);
        strProcessID.add(" ");
        strProcessID.add(" ");
        int strProcessIDLen = strProcessID.size();
        String[] strProcessIDArray = new String[strProcessIDLen];
        for (int i = 0; i < strProcessIDLen; i++) {
            strProcessIDArray[i] = strProcessID.get(i);
        }
        String logResult = "";
        CharSequence charSequence = TextUtils.concat(strProcessIDArray);
        if (charSequence != null) {
            logResult = charSequence.toString();
        }
        // log pattern: timestamp pid(id)->thread( tid )
        String singleLog = stringBuilder.append(logResult).toString();
        String body;
        if (msg != null) {
            strHead.add(singleLog);
            strHead.add(headInfo);
            strHead.add(msg);
            int strHeadLen = strHead.size();
            String[] strHeadArray = new String[strHeadLen];
            for (int j = 0; j < strHeadLen; j++) {
                strHeadArray[j] = strHead.get(j);
            }
            body = "";
            charSequence = TextUtils.concat(strHeadArray);
            if (charSequence != null) {
                body = charSequence.toString();
            }
            // log pattern: timestamp pid(id)->thread( tid ) sdk_version(14.1.0.303) [ERROR] tag :message
            singleLog = body;
        }
        if (singleLog != null) {
            synchronized (PENDING_LOCK) {
                if (pendingLog == null) {
                    pendingLog = new StringBuffer(BUFFER_LEN);
                }

                // An entry longer than SINGLE_LOG_LEN loses its tail; each entry ends with the
                // line separator.
                if (singleLog.length() <= SINGLE_LOG_LEN) {
                    pendingLog.append(singleLog);
                } else {
                    // sub log when it too long
                    pendingLog.append(singleLog.substring(0, SINGLE_LOG_LEN));
                }
                pendingLog.append(LINE_SEPARATOR);
                // check if buffer is full
                boolean isFull = pendingLog.length() >= BUFFER_FULL_LEN;
                // continue last flush job or start a new one
                if (fileHandler == null) {
                    // No writer thread: a new one is started and the first flush is queued, at
                    // once if this entry already filled the buffer.
                    HandlerThread thread = new HandlerThread("logfile_thread");
                    thread.start();
                    Looper looper = thread.getLooper();
                    // The entry stays buffered with no flush scheduled, and fileHandler stays
                    // null, so the next call tries to start a thread again.
                    if (looper == null) {
                        Log.e("LogImpl", "get looper failed.");
                        return;
                    }
                    fileHandler = new LogFileHandler(looper);
                    fileHandler.sendEmptyMessageDelayed(1, isFull ? 0 : FLUSH_DELAY);
                } else {
                    // stop quit join
                    fileHandler.removeMessages(2);
                    // A full buffer replaces any delayed flush with an immediate one. Otherwise an
                    // already queued flush is left alone, so the delay runs from the first
                    // unflushed entry, not the latest.
                    if (isFull) {
                        // buffer is full, direct write to file
                        // clear flush msg, then sent a new one
                        fileHandler.removeMessages(1);
                        fileHandler.sendEmptyMessage(1);
                    } else {
                        // check if flush job exists
                        if (!fileHandler.hasMessages(1)) {
                            // no flush job, start a new one
                            fileHandler.sendEmptyMessageDelayed(1, FLUSH_DELAY);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void debug(String tag, String msg) {
        // debug logs are not recorded
    }

    @Override
    public void info(String msgName, String msg) {
        // Each level goes to logcat in chunks and to the file buffer under its bracketed level
        // name.
        logChunked("i", msgName, msg);
        bufferLog(msgName, "[INFO]", msg);
    }

    @Override
    public void warn(String msgName, String msg) {
        logChunked("w", msgName, msg);
        bufferLog(msgName, "[WARN]", msg);
    }

    @Override
    public void error(String msgName, String msg) {
        logChunked("e", msgName, msg);
        bufferLog(msgName, "[ERROR]", msg);
    }
}
