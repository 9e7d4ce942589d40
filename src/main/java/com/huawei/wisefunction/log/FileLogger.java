/*
 * Writes log lines to size-limited files in a directory supplied by a LogCallback, keeping at most
 * ten files. The only instance is wrapped in an AsyncLogger, so every call on it runs on the log
 * thread. The writer field acts as a two-state machine. InitialWriter creates the directory and
 * replaces itself with a RotatingFileWriter, and RotatingFileWriter.close puts a new InitialWriter
 * back, so a write after close reopens lazily. The callback has to be set before the first open or
 * write, because opening reads the directory from it.
 */
package com.huawei.wisefunction.log;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.wisefunction.util.IoUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public final class FileLogger implements LogSink {
    private static final LogSink INSTANCE = new AsyncLogger(new FileLogger());
    private static final String TAG = "FGC_TAG";
    private static final String DATE_PATTERN_FILE = "yyyy-MM-dd-HH-mm-ss";
    /**
     * 300 << 10 is 307200 bytes, the size at which a file is rotated.
     */
    private static final int MAX_FILE_SIZE = 300 << 10; // 300 KB
    private static final int MAX_FILE_COUNT = 10;
    private static final int BUFFER_SIZE = 1 << 10;
    private LogCallback callback;
    /**
     * Starts unopened; the inner writers themselves replace it on open and close.
     */
    private LogWriter writer = new InitialWriter();

    private FileLogger() {
        // do nothing
    }

    public static LogSink getInstance() {
        return INSTANCE;
    }

    public interface LogWriter {
        /**
         * open
         *
         * @throws IllegalStateException IllegalStateException
         */
        void open() throws IllegalStateException;

        /**
         * write
         *
         * @param line line
         */
        void write(String line);

        /**
         * close
         */
        void close();
    }

    @Override
    public void setCallback(LogCallback cb) {
        this.callback = cb;
    }

    @Override
    public void open() {
        try {
            writer.open();
        } catch (IllegalStateException iex) {
            Log.e(TAG, "IllegalStateException");
        }
    }

    @Override
    public void write(String line) {
        writer.write(line);
    }

    @Override
    public void close() {
        writer.close();
    }

    private class InitialWriter implements LogWriter {
        private void ensureDirectory(File dir) throws IllegalStateException {
            try {
                if (!dir.mkdirs()) {
                    Log.e(TAG, "fail to create log");
                    throw new IllegalStateException("fail to create log");
                }
            } catch (SecurityException sex) {
                Log.e(TAG, "SecurityException to create log");
                throw new IllegalStateException("SecurityException to create log");
            }
        }

        @Override
        public void open() {
            // A path that exists but is not a directory also goes to ensureDirectory, where mkdirs
            // returns false and open throws IllegalStateException.
            File dir = new File(callback.getLogDir());
            if (!dir.exists() || !dir.isDirectory()) {
                ensureDirectory(dir);
            }
            // Reassigning the outer writer switches all later calls to the rotating writer.
            writer = new RotatingFileWriter(dir);
        }

        @Override
        public void write(String line) {
            try {
                // Opens on first use, then hands the line to the new rotating writer; if opening
                // fails, the line is dropped.
                open();
                writer.write(line);
            } catch (IllegalStateException iex) {
                Log.e(TAG, "IllegalStateException");
            }
        }

        @Override
        public void close() {
            // Closing before any open only warns.
            Log.w(TAG, "log file not opened");
        }
    }

    private class RotatingFileWriter implements LogWriter {
        private File logDir;
        private File currentFile;
        private SimpleDateFormat dateFormat;
        private PrintWriter printWriter;

        private void trimDirectory(File logDir) {
            File[] files = logDir.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            if (files.length <= MAX_FILE_COUNT) {
                return;
            }
            // Names made by newLogFile put the year first in fixed-width fields, so sorting by
            // name orders those files oldest first.
            Arrays.sort(files, Comparator.comparing(File::getName));
            // Keeps the newest ten; this runs after the new file is created, so the new file is
            // counted.
            deleteOldFiles(files, MAX_FILE_COUNT);

        }

        RotatingFileWriter(File dir) {
            logDir = dir;
            dateFormat = new SimpleDateFormat(DATE_PATTERN_FILE, Locale.ROOT);
            // Picks or creates the target file, then opens an appending writer; if preparation
            // fails, printWriter stays null and writes are logged as illegal.
            currentFile = selectLogFile();
            prepareFile(currentFile);
        }

        private void closeWriter() {
            if (printWriter != null) {
                printWriter.close();
                printWriter = null;
            }
        }

        private File selectLogFile() {
            File[] files = logDir.listFiles();
            if (files == null || files.length == 0) {
                Log.e(TAG, "log dir is empty");
                return newLogFile(logDir);
            }
            Arrays.sort(files, Comparator.comparing(File::getName));
            // The newest file is reused while under the size limit. Otherwise one slot is freed
            // for the file about to be created: ten full files become nine, plus the new one makes
            // ten.
            File lastFile = files[files.length - 1];
            if (lastFile.length() < MAX_FILE_SIZE) {
                deleteOldFiles(files, MAX_FILE_COUNT);
                return lastFile;
            } else {
                deleteOldFiles(files, MAX_FILE_COUNT - 1);
                return newLogFile(logDir);
            }
        }

        private void notifyCallback() {
            if (callback != null) {
                callback.onLogFileCreated();
            }
        }

        private File newLogFile(File dir) {
            long now = System.currentTimeMillis();
            // Names have one-second resolution, so a second rotation within the same second yields
            // an existing name, which prepareFile reuses by appending.
            String name = dateFormat.format(now);
            return new File(dir, name + ".fgc_log");
        }

        private void deleteOldFiles(File[] files, int count) {
            // Deletes from the front of the sorted array while the remaining count n exceeds
            // count. With 12 files and count 10, indexes 0 and 1 are deleted and the loop stops at
            // n = 10. A failed delete still counts toward the total.
            for (int i = 0, n = files.length; n > count && i < n; i++, n--) {
                if (!files[i].delete()) {
                    Log.e(TAG, "fail to delete file");
                }
            }
        }

        private void prepareFile(File file) {
            try {
                // A missing directory is recreated before each new file, not only on open.
                if (!logDir.exists() || !logDir.isDirectory()) {
                    if (!logDir.mkdirs()) {
                        Log.e(TAG, "mkdirs.Fail");
                        return;
                    }
                }
                if (!file.exists() || !file.isFile()) {
                    // The callback hears only of files this writer creates, not of an existing
                    // file that is reused.
                    if (file.createNewFile()) {
                        notifyCallback();
                    } else {
                        Log.e(TAG, "createNewFile.Fail");
                        return;
                    }
                }
            } catch (SecurityException e) {
                Log.e(TAG, "createNewFile.SecurityException");
                return;
            } catch (IOException e) {
                Log.e(TAG, "createNewFile.IOException");
                return;
            }
            openWriter(file);
        }

        @Override
        public void open() {
            // Already open, so a second open leaves the current file as it is.
            Log.w(TAG, "log file has opened");
        }

        private void openWriter(File file) {
            FileOutputStream fos = null;
            OutputStreamWriter osrw = null;
            try {
                // The previous file's writer is closed before the new one is opened, so at most
                // one file is held open.
                closeWriter();
                // true selects append mode, so a reused file keeps its earlier content.
                fos = new FileOutputStream(file, true);
                // 设置编码方式为UTF-8
                osrw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                printWriter = new PrintWriter(new BufferedWriter(osrw, BUFFER_SIZE));
            } catch (IOException e) {
                Log.e(TAG, "openWriter.IOException");
            } finally {
                // Only one layer needs closing, because closing the OutputStreamWriter also closes
                // the FileOutputStream beneath it.
                if (osrw != null) {
                    if (printWriter == null) {
                        // 未被PrintWriter接管的流在此关闭，防止资源泄露
                        IoUtil.closeQuietly(osrw);
                    }
                } else {
                    IoUtil.closeQuietly(fos);
                }
            }
        }

        @Override
        public void write(String line) {
            // Null or empty lines are dropped.
            if (TextUtils.isEmpty(line)) {
                Log.e(TAG, "illegal line");
                return;
            }
            if (currentFile == null) {
                Log.e(TAG, "illegal log file");
                return;
            }
            // A file deleted from outside is replaced with a new one rather than written through a
            // stale handle.
            if (!currentFile.exists()) {
                currentFile = newLogFile(logDir);
                prepareFile(currentFile);
            } else if (currentFile.length() + line.length() > MAX_FILE_SIZE) {
                currentFile = newLogFile(logDir);
                prepareFile(currentFile);
                trimDirectory(logDir);
            }
            if (printWriter != null) {
                printWriter.println(line);
                // Flushing after each line hands it to the file at once instead of waiting for the
                // 1024-char buffer to fill.
                printWriter.flush();
            } else {
                Log.e(TAG, "illegal writer");
                return;
            }
        }

        @Override
        public void close() {
            // Swapping back to InitialWriter means the next write reopens and selects a file
            // again.
            writer = new InitialWriter();
            closeWriter();
        }
    }
}
