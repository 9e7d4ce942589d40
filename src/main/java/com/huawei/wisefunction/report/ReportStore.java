/*
 * Keeps a single encrypted report file, VA_log, in a jsondata folder under a hiscenario folder of
 * the app's files directory. On request it deletes that file or the whole hiscenario tree.
 * saveReport encrypts with AesGcm under the root key from RootKeyManager and writes through
 * FileUtil. loadReport reads the file back and decrypts it with the same key. The report methods
 * are synchronized on the instance, so saving, loading and clearing do not interleave.
 */
package com.huawei.wisefunction.report;

import android.content.Context;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.wisefunction.action.util.StringAppender;
import com.huawei.wisefunction.secret.RootKeyManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ReportStore {
    public static final ReportStore instance;

    static {
        instance = new ReportStore();
    }

    public ReportStore() {
        this.getFilesDirPath();
    }

    public static ReportStore getInstance() {
        return instance;
    }

    /**
     * Resolves the canonical path of the app's files directory on every call. Returns "" when
     * there is no application or the path cannot be resolved.
     */
    public final String getFilesDirPath() {
        Context application = AndroidUtil.getApplication();
        String filesDirPath = "";
        if (application != null) {
            try {
                filesDirPath = application.getFilesDir().getCanonicalPath();
            } catch (IOException e) {
                Logger.error("FGC_TAG", "Cannot find the directory of files");
            }
        }
        return filesDirPath;
    }

    public final String getScenarioDir() {
        return StringAppender.appendTemplate(new StringBuilder().append(getFilesDirPath()), File.separator, "hiscenario");
    }

    public synchronized String getJsonDataDir() {
        return StringAppender.appendTemplate(new StringBuilder().append(getScenarioDir()), File.separator, "jsondata");
    }

    public final synchronized File getJsonDataFile(String key) {
        return new File(StringAppender.appendTemplate(new StringBuilder().append(getJsonDataDir()), File.separator, key));
    }

    public synchronized boolean saveReport(String jsonInfo) {
        File jsonDataFile = getJsonDataFile("VA_log");

        // getParentFile is null only for a path with no parent component. The jsondata directory
        // is created here on the first save.
        File parent = jsonDataFile.getParentFile();
        if (parent == null) {
            Logger.error("FGC_TAG", "Invalid cache dir.");
            return false;
        } else if (!parent.exists() && !parent.mkdirs()) {
            Logger.error("FGC_TAG", "Create dir failed.");
            return false;
        }

        // The JSON is encrypted to a string with the root key and then written as UTF-8 bytes.
        // loadReport must therefore decode with UTF-8 and decrypt with the same key.
        String encryptedReportContent = AesGcm.encrypt(jsonInfo, RootKeyManager.getInstance().getRootKey());
        InputStream encryptedReportStream = ReportStreams.toInputStream(encryptedReportContent);

        // writeStream truncates the file, so each save replaces the previous report. A write
        // failure returns false.
        return FileUtil.writeStream(jsonDataFile.getPath(), encryptedReportStream);
    }

    /**
     * Returns "" when the file cannot be opened. The stream is closed inside FileUtil.readString.
     */
    public synchronized String loadReport() {
        File jsonDataFile = getJsonDataFile("VA_log");

        InputStream encryptedReportStream = FileUtil.openFileStream(jsonDataFile.getPath());
        if (encryptedReportStream == null) {
            return "";
        }

        String encryptedReportContent = FileUtil.readString(encryptedReportStream);
        return AesGcm.decrypt(encryptedReportContent, RootKeyManager.getInstance().getRootKey());
    }

    /**
     * True when the jsondata directory is missing or has no entries. A null from listFiles, as for
     * a non-directory, also counts as empty.
     */
    public synchronized boolean isJsonDataEmpty() {
        File jsonDataDir = new File(getJsonDataDir());
        if (!jsonDataDir.exists()) {
            return true;
        }

        File[] files = jsonDataDir.listFiles();
        return files == null || (jsonDataDir.isDirectory() && files.length == 0);
    }

    /**
     * A missing report counts as already cleared. Otherwise the result is whether the delete
     * succeeded.
     */
    public synchronized boolean clearReport() {
        File jsonDataFile = getJsonDataFile("VA_log");
        if (!jsonDataFile.exists()) {
            return true;
        }
        return jsonDataFile.delete();
    }

    public synchronized boolean clearScenarios() {
        return deleteRecursively(getScenarioDir());
    }

    /**
     * Deletes everything below directoryPath depth first but keeps the directory itself. A plain
     * file is deleted directly and its result returned, and a missing path gives false. Failures
     * on entries are only logged, so true means the walk finished, not that every entry is gone.
     */
    public final boolean deleteRecursively(String directoryPath) {
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            Logger.error("FGC_TAG", "The dir not exists!");
            return false;
        }
        if (!directory.isDirectory()) {
            return directory.delete();
        }
        String[] fileList = directory.list();
        if (fileList != null && fileList.length > 0) {
            for (String file : fileList) {
                File temp = new File(directoryPath, file);
                if (temp.isDirectory()) {
                    try {
                        // The child directory is emptied first because temp.delete cannot remove a
                        // non-empty directory.
                        deleteRecursively(temp.getCanonicalPath());
                    } catch (IOException e) {
                        Logger.error("FGC_TAG", "Delete dir failed.");
                    }
                    boolean isDelete = temp.delete();
                    Logger.error("FGC_TAG", "isDelete status:{}", isDelete);
                } else {
                    if (!temp.delete()) {
                        Logger.error("FGC_TAG", "Failed to delete file.");
                    }
                }
            }
        }
        return true;
    }

}
