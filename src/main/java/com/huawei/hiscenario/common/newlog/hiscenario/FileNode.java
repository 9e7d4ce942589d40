/*
 * Writes log lines to rotating files in a directory that a LogCb callback supplies. Behaviour
 * lives in a State object. InitState ignores writes until open() creates the directory and swaps
 * in an OpenState. OpenState continues the most recently modified file when it is under the size
 * limit and appends each line with a flush. When the next line would pass about 900 KB, it starts
 * a new timestamp-named .xlog file and prunes the oldest entries so at most ten remain. close()
 * goes back to InitState. Callers reach the single instance through getLogNode(), wrapped in a
 * ThreadNode, and must set the callback before opening.
 */
package com.huawei.hiscenario.common.newlog.hiscenario;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hiscenario.common.util.IoUtils;
import com.huawei.hiscenario.common.util.SafeArray;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

/**
 * 日志输出到文件的节点实现
 *
 */
public final class FileNode implements LogNode {

    /**
     * Pruning counts every entry listFiles returns in the directory, not only .xlog files.
     */
    private static final int MAX_FILE_COUNT = 10;

    /**
     * 921,600; compared with the file length in bytes plus the new line's length in chars.
     */
    private static final int MAX_FILE_SIZE = 900 * 1024;

    private static final int BUFFER_SIZE = 1024;

    private static final String TAG = "HISCENARIO_TAG";

    /**
     * Names have one-second resolution, so a file requested in the same second as an existing one
     * reuses it, because openLogFile appends.
     */
    private static final String DATA_FORMAT = "yyyy-MM-dd-HH-mm-ss";

    private final static LogNode LOG_NODE;

    static {
        // The constructor is private, so this wrapped node is the only instance callers can
        // obtain.
        LOG_NODE = new ThreadNode(new FileNode());
    }

    /**
     * Must be set before open(): InitState.open reads getPath from it.
     */
    private LogCb mLogCb;

    /**
     * Volatile so a swap made by open or close on one thread is seen by writers on other threads.
     */
    private volatile State mState = new InitState();

    public class InitState implements State {

        /**
         * Stops a second open on the same InitState from building another OpenState; close
         * installs a fresh InitState, which starts unset again.
         */
        private volatile boolean isOpend;

        private InitState() {
        }

        @Override
        public void write(String info) {
        }

        @Override
        public synchronized void open() {
            if (isOpend) {
                return;
            }

            // getPath may throw IllegalStateException, which FileNode.open catches and logs,
            // leaving the node in InitState.
            File logDir = new File(mLogCb.getPath());
            if (!logDir.exists() || !logDir.isDirectory()) {
                // On failure this throws, so mState is never swapped and writes keep being
                // ignored.
                createLogDirectory(logDir);
            }
            // OpenState's constructor picks and opens the file before this assignment, so writers
            // never see a half-built state.
            mState = new OpenState(logDir);
            isOpend = true;
        }

        @Override
        public void close() {
            Log.w(TAG, "log file not opened");
        }

        private void createLogDirectory(File logDir) throws IllegalStateException {
            try {
                if (!logDir.mkdirs()) {
                    Log.e(TAG, "fail to create log");
                    throw new IllegalStateException("fail to create log");
                }
            } catch (SecurityException ex) {
                Log.e(TAG, "SecurityException to create log");
                throw new IllegalStateException("SecurityException to create log");
            }
        }
    }

    public class OpenState implements State {

        private File logDir;

        private PrintWriter printWriter;

        private SimpleDateFormat dateFormat;

        private File logLastFile;

        public OpenState(File logDir) {
            this.logDir = logDir;
            this.dateFormat = new SimpleDateFormat(DATA_FORMAT, Locale.ROOT);
            // 获取最后一次在操作的日志文件
            logLastFile = getLastLogFile();
            // If opening fails, printWriter stays null and write only logs "illegal writer".
            openLogFile(logLastFile);
        }

        // 文件数超过上限时删除最老的文件
        private void deleteOverSize(final File logDir) {
            // listFiles returns null if the directory cannot be read.
            File[] logFiles = logDir.listFiles();

            if (logFiles == null || logFiles.length == 0) {
                return;
            }

            if (logFiles.length <= MAX_FILE_COUNT) {
                return;
            }
            // Oldest first, so the deletion loop removes from the front.
            Arrays.sort(logFiles, OpenState::compareByLastModifiedForDelete);

            deleteOverSize(logFiles, MAX_FILE_COUNT);
        }

        private void deleteOverSize(File[] files, int maxCount) {
            int fileNum = files.length;
            // Removes the first fileNum - maxCount entries; for 12 files and a limit of 10,
            // indices 0 and 1 go. A failed delete still counts toward that number.
            for (int i = 0; fileNum > maxCount && i < fileNum; i++, fileNum--) {
                if (!files[i].delete()) {
                    Log.e(TAG, "fail to delete file");
                }
            }
        }

        @Override
        public void open() {
            Log.w(TAG, "log file has opened");
        }

        @Override
        public void close() {
            // The state is swapped before the writer closes, so later writes reach InitState and
            // are ignored.
            mState = new InitState();
            closeWriter();
        }

        @Override
        public void write(String info) {
            if (TextUtils.isEmpty(info)) {
                Log.e(TAG, "illegal line");
                return;
            }

            if (null == logLastFile) {
                Log.e(TAG, "illegal log file");
                return;
            }

            // A file removed from outside is replaced by a new one rather than written through a
            // stale handle.
            if (!logLastFile.exists()) {
                logLastFile = getNewLogFile(logDir);
                openLogFile(logLastFile);
            } else {
                // For example, a 921,500-byte file plus a 200-char line passes 921,600, so the
                // line goes to a new file. Pruning then keeps ten entries, the new file among
                // them.
                if (logLastFile.length() + info.length() > MAX_FILE_SIZE) {
                    logLastFile = getNewLogFile(logDir);
                    openLogFile(logLastFile);
                    deleteOverSize(logDir);
                }
            }

            if (null != printWriter) {
                printWriter.println(info);
                // Flushing after every line puts the data in the file despite the buffer.
                printWriter.flush();
            } else {
                Log.e(TAG, "illegal writer");
            }
        }

        private void closeWriter() {
            if (printWriter != null) {
                printWriter.close();
                printWriter = null;
            }
        }

        private File getNewLogFile(File dir) {
            long time = System.currentTimeMillis();
            String fileName = dateFormat.format(time);
            return new File(dir, fileName + ".xlog");
        }

        /**
         * 获取最后一次写的日志文件
         *
         * @return 返回文件
         */
        private File getLastLogFile() {
            File[] logFiles = logDir.listFiles();
            if (SafeArray.isEmpty(logFiles)) {
                return getNewLogFile(logDir);
            }
            // 获取排好序的的日志文件列表
            Arrays.sort(logFiles, OpenState::compareByLastModified);
            // The most recently modified file is the one to continue.
            File logLastFile = logFiles[logFiles.length - 1];
            if (logLastFile.length() < MAX_FILE_SIZE) {
                // Keeps ten entries, the reused file among them.
                deleteOverSize(logFiles, MAX_FILE_COUNT);
                return logLastFile;
            } else {
                // Leaves nine, so the new file created next makes ten.
                deleteOverSize(logFiles, MAX_FILE_COUNT - 1);// 为下面新建预留一个空间
                return getNewLogFile(logDir);
            }
        }

        private void openLogFile(File logFile) {
            try {
                if (!logDir.exists() || !logDir.isDirectory()) {
                    if (!logDir.mkdirs()) {
                        Log.e(TAG, "mkdirs.Fail");
                        return;
                    }
                }

                // Only a freshly created file triggers the callback's onCreate; reopening an
                // existing file does not.
                if (!logFile.exists() || !logFile.isFile()) {
                    if (!logFile.createNewFile()) {
                        Log.e(TAG, "createNewFile.Fail");
                        return;
                    }
                    logVersionInfo();
                }
            } catch (SecurityException ex) {
                Log.e(TAG, "createNewFile.SecurityException");
                return;
            } catch (IOException ex) {
                Log.e(TAG, "createNewFile.IOException");
                return;
            }

            openWriter(logFile);
        }

        private void logVersionInfo() {
            if (mLogCb != null) {
                mLogCb.onCreate();
            }
        }

        // 打开的file文件最后会在释放的时候被关闭
        private void openWriter(File logFile) {
            FileOutputStream os = null;
            OutputStreamWriter osw = null;
            try {
                // Closes any earlier writer first, so switching files releases the old stream.
                closeWriter();
                os = new FileOutputStream(logFile, true);
                osw = new OutputStreamWriter(os, StandardCharsets.UTF_8);
                printWriter = new PrintWriter(new BufferedWriter(osw, BUFFER_SIZE));
            } catch (IOException e) {
                Log.e(TAG, "openWriter.IOException");
            } finally {
                // If construction stopped partway, this closes whichever stream was opened. Once
                // printWriter exists it owns both streams until closeWriter.
                if (osw != null) {
                    if (printWriter == null) {
                        IoUtils.close(osw);
                    }
                } else {
                    IoUtils.close(os);
                }
            }
        }

        /**
         * Uses the sign of the long difference rather than casting it to int, which could overflow
         * for timestamps far apart.
         */
        static int compareByLastModified(File a, File b) {
            long diff = a.lastModified() - b.lastModified();
            if (diff > 0) {
                return 1;
            }
            return (diff < 0) ? -1 : 0;
        }

        static int compareByLastModifiedForDelete(File a, File b) {
            long diff = a.lastModified() - b.lastModified();
            if (diff > 0) {
                return 1;
            }
            return (diff < 0) ? -1 : 0;
        }
    }

    private FileNode() {
    }

    public static LogNode getLogNode() {
        return LOG_NODE;
    }

    @Override
    public void setLogCb(LogCb cb) {
        this.mLogCb = cb;
    }

    @Override
    public void open() {
        try {
            mState.open();
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught here; other runtime exceptions from open reach
            // the caller.
            Log.e(TAG, "IllegalStateException#" + e.getMessage());
        }
    }

    @Override
    public void close() {
        mState.close();
    }

    @Override
    public void write(String info) {
        mState.write(info);
    }

    /**
     * Each method acts on whichever state is current: open in InitState moves to OpenState, and
     * close in OpenState moves back.
     */
    public interface State {

        void open() throws IllegalStateException;

        void write(String info);

        void close();
    }
}
