/*
 * Gathers the files that HiViewLogUpload supplies into one zip archive, uploads it through the
 * request that HttpAuthBuilder builds, and afterwards clears the upload directory. start runs
 * packageLogs and then uploadLog, because uploadLog sends whatever uploadInfo packageLogs last
 * produced. Deletion is gated by a static list of file names shared by all instances and guarded
 * by DELETE_LIST_LOCK. Only files whose names were registered after a successful zip are removed;
 * directories are removed once they end up empty.
 */
package com.huawei.hilink.framework.hiview.logupload.utils;

import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.logupload.HiViewLogUpload;
import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.hilink.framework.hiview.logupload.LogUploadManager;
import com.huawei.hilink.framework.hiview.logupload.builder.HttpAuthBuilder;
import com.huawei.hilink.framework.hiview.utils.LogManager;
import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志处理类
 *
 */

public class LogUploadProcess {
    public static final String DEBUG_PREFIX = "Debug_";
    public static final String NEW_PREFIX = "New_";
    public static final String ZIP_SUFFIX = ".zip";
    public static final String NAME_SEPARATOR = "_";

    public static final String logTag = "LogUploadProcess";

    /**
     * Upload attempts made by start. Only the 107 result leads to another try.
     */
    public static final int UPLOAD_RETRY_COUNT = 3;
    /**
     * Attempts made by packageLogs to build the temporary archive before giving up.
     */
    public static final int PACKAGE_RETRY_COUNT = 2;
    public static final int MIN_UPLOAD_FILE_COUNT = 1;
    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int BUFFER_SIZE = 1024;
    public static final Object DELETE_LIST_LOCK = new Object();

    public String uploadFilePrefix;
    public String uploadDir;
    /**
     * Static list, so names registered by one instance can gate deletions made through any other.
     * Initial capacity is 2.
     */
    public static List<String> deleteFileList = new ArrayList<>(STATE_TWO);
    public LogUploadInfo uploadInfo = new LogUploadInfo();

    /**
     * A null uploadDir leaves uploadFilePrefix null, so packageLogs returns false. The directory
     * is concatenated as given: with "/data/log/" the prefix becomes
     * "/data/log/HilinkSvc_<version>_<uuid>_".
     */
    public LogUploadProcess(String uploadDir) {
        this.uploadDir = uploadDir;
        if (this.uploadDir != null) {
            this.uploadFilePrefix = this.uploadDir + "HilinkSvc" + NAME_SEPARATOR + LogManager.getAppVersionName()
                + NAME_SEPARATOR + LogManager.getAppInstallUuid() + NAME_SEPARATOR;
        }
    }

    // package the log files and then upload them
    public boolean start() {
        // Nothing is uploaded unless packaging succeeded and refreshed uploadInfo.
        if (!packageLogs()) {
            return false;
        }
        boolean uploadRet = false;
        for (int i = 0; i < UPLOAD_RETRY_COUNT; i++) {
            // Result 0 ends the loop as success. 107 retries, up to three calls in all. Any other
            // code stops at once and sets the re-upload-on-network-change flag. After three 107
            // results, the method returns false without setting that flag.
            int ret = uploadLog();
            if (ret == 0) {
                uploadRet = true;
                break;
            } else if (ret != 107) {
                LogUploadManager.getInstance().setIsReuploadLogByNetChange(true);
                break;
            }
        }
        return uploadRet;
    }

    // zip the files to upload into one archive and prepare its upload info
    public final boolean packageLogs() {
        if (this.uploadFilePrefix == null) {
            return false;
        }
        // The timestamp makes each archive name distinct, e.g. prefix + "1700000000000" + ".zip".
        File zipFile = new File(this.uploadFilePrefix + System.currentTimeMillis() + ZIP_SUFFIX);
        File parentFile = zipFile.getParentFile();
        if (parentFile == null) {
            return false;
        }
        String parentPath = parentFile.getPath();
        String oldName = zipFile.getName();
        if (parentPath == null || oldName == null) {
            return false;
        }
        // Zipping writes to a sibling named "New_" plus the final name; the file gets its final
        // name only after a successful zip.
        String tmpPath = parentPath + File.separator + NEW_PREFIX + oldName;
        boolean ret = false;
        boolean fileExist = true;
        File[] uploadFiles = HiViewLogUpload.getInstance().getUploadFiles();
        if (uploadFiles == null || uploadFiles.length < 1) {
            fileExist = false;
        }
        if (!fileExist) {
            return false;
        }
        int retry = PACKAGE_RETRY_COUNT;
        File tmpFile = new File(tmpPath);
        // Each attempt zips all source files again into the same temporary file.
        while (retry > 0) {
            if (zipFiles(uploadFiles, tmpFile)) {
                ret = true;
                break;
            }
            retry--;
        }
        if (ret) {
            // zipfiles is success, now rename tmpPath to dstPath
            renameFile(tmpFile, zipFile);
            CommonLibUtil.fuzzyData(zipFile.getName());
            // Registers the final zip name, not the "New_" name, since after the rename the
            // archive carries oldName. Also registers the bare names of all source files so that
            // deleteFile may remove them later.
            addFilesToDeleteList(oldName, uploadFiles);
        }
        if (ret) {
            // uploadInfo changes only on success, so a failed packaging leaves the previous value
            // in place for uploadLog.
            uploadInfo = LogUploadInfo.getLogUploadInfo(zipFile);
        }
        return ret;
    }

    /**
     * Returns 101 when uploadInfo is null, otherwise the code from the upload request. Only a 0
     * result updates the stored statistics and cleans the upload directory.
     */
    public final int uploadLog() {
        if (uploadInfo == null) {
            return 101;
        }
        int uploadRet = HttpAuthBuilder.getInstance().build(uploadInfo).start(uploadInfo);
        if (uploadRet == 0) {
            HiViewDataBaseApi.setUploadSuccessTimes(HiViewDataBaseApi.getUploadSuccessTimes() + 1);
            long usedData = HiViewDataBaseApi.getUsedDataWifi();
            // Adds the archive size to the stored used-data counter on every successful upload.
            HiViewDataBaseApi.setUsedDataWifi(usedData + uploadInfo.getSize());
            if (uploadDir != null) {
                File filePath = new File(uploadDir);
                if (LogManager.isDebug()) {
                    // In debug builds, matching crash logs are copied out before the directory is
                    // deleted, so they survive the cleanup.
                    copyDebugCrashLogs(filePath);
                }
                deletePath(filePath.getPath());
            }
        }
        return uploadRet;
    }

    /**
     * Looks only at the direct children of path. A child is copied when its canonical path
     * contains "Debug_" anywhere, including in directory parts.
     */
    public final void copyDebugCrashLogs(File path) {
        if (path == null) {
            return;
        }
        if (!path.isDirectory()) {
            return;
        }
        File[] files = path.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File file : files) {
            if (file == null) {
                continue;
            }
            String fileName = "";
            try {
                // If this throws, fileName stays empty, cannot contain the prefix, and the file is
                // skipped.
                fileName = file.getCanonicalPath();
            } catch (IOException e) {
                Log.error(true, logTag, new Object[]{"get File name error"});
            }
            if (fileName == null) {
                continue;
            }
            if (fileName.contains(DEBUG_PREFIX)) {
                int index = fileName.lastIndexOf(File.separator);
                // Takes the text after the last separator. "/x/Debug_a.log" gives "Debug_a.log". A
                // path with no separator (index -1) uses the whole string. A path ending in a
                // separator is skipped.
                if (index + 1 >= 0 && index + 1 < fileName.length()) {
                    File tmpFile = new File(LogManager.getAppFilePath() + "Log" + File.separator
                        + fileName.substring(index + 1));
                    copyFile(file, tmpFile);
                }
            }
        }
    }

    public final void copyFile(File source, File dest) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = CompatUtils.openInputStream(source).getChannel();
            outputChannel = CompatUtils.openOutputStream(dest).getChannel();
            if (inputChannel != null && outputChannel != null) {
                // Copies from position 0 for the source's size at this moment, in a single
                // transferFrom call.
                outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
            }
        } catch (IOException e) {
            Log.error(true, logTag, new Object[]{" debug crash log copy exception"});
        } finally {
            if (inputChannel != null) {
                try {
                    inputChannel.close();
                } catch (IOException e) {
                    Log.error(true, logTag, new Object[]{" inputChannel close exception"});
                }
            }
            if (outputChannel != null) {
                try {
                    outputChannel.close();
                } catch (IOException e) {
                    Log.error(true, logTag, new Object[]{" outputChannel close exception"});
                }
            }
        }
    }

    /**
     * Holds the lock for the whole recursive walk, so the name list cannot change while files are
     * checked against it.
     */
    public final boolean deletePath(String path) {
        synchronized (DELETE_LIST_LOCK) {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            return deleteFile(new File(path));
        }
    }

    /**
     * Only files named in deleteFileList are deleted. A directory is deleted after its children
     * are processed. If any child was kept, the directory delete fails because the directory is
     * not empty. Matching is by bare name, so a listed name also matches same-named files in
     * subdirectories.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return isFileInDeleteList(file) && file.delete();
        }
        File[] children = file.listFiles();
        if (children == null || children.length <= 0) {
            return file.delete();
        }
        for (File child : children) {
            if (child != null) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Each entry is stored under its bare file name, so the archive is flat. Two sources with the
     * same name make ZipOutputStream throw, and the method returns false. Any failure on a single
     * entry aborts the whole archive.
     */
    public final boolean zipFiles(File[] srcFiles, File zipFile) {
        if (srcFiles == null || zipFile == null) {
            return false;
        }
        byte[] buf = new byte[BUFFER_SIZE];
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(CompatUtils.openOutputStream(zipFile));
            for (File entryFile : srcFiles) {
                if (entryFile == null) {
                    continue;
                }
                FileInputStream in = null;
                BufferedInputStream origin = null;
                try {
                    in = new FileInputStream(entryFile);
                    origin = new BufferedInputStream(in);
                    out.putNextEntry(new ZipEntry(entryFile.getName()));
                    int len;
                    // Copies in 1024-byte chunks until read reports end of stream.
                    while ((len = origin.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.closeEntry();
                } catch (FileNotFoundException e) {
                    Log.error(logTag, new Object[]{"FileNotFound fail"});
                    return false;
                } catch (IOException e) {
                    Log.error(logTag, new Object[]{"IO fail"});
                    return false;
                } finally {
                    closeInputStream(in);
                    closeInputStream(origin);
                }
            }
            return true;
        } catch (FileNotFoundException e) {
            Log.error(logTag, new Object[]{"FileNotFound fail"});
            return false;
        } catch (IOException e) {
            Log.error(logTag, new Object[]{"IO fail"});
            return false;
        } finally {
            // Closing the zip stream writes the archive's central directory. The file is therefore
            // complete only after this runs.
            closeOutputStream(out);
        }
    }

    public final void closeInputStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                Log.error(logTag, new Object[]{"closeInputStream fail"});
            }
        }
    }

    public final void closeOutputStream(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                Log.error(logTag, new Object[]{"closeOutputStream fail"});
            }
        }
    }

    public final boolean renameFile(File srcFile, File dstFile) {
        return srcFile.renameTo(dstFile);
    }

    /**
     * Accepts a null-free or sparse array. Null entries are skipped, and empty names are dropped
     * by addDeleteFile.
     */
    public final void addFilesToDeleteList(String tmpName, File[] dstFiles) {
        addDeleteFile(tmpName);
        for (File file : dstFiles) {
            if (file != null) {
                addDeleteFile(file.getName());
            }
        }
    }

    public final void addDeleteFile(String fileName) {
        synchronized (DELETE_LIST_LOCK) {
            // Duplicate names are added again rather than ignored. This has no effect on matching,
            // which only needs one hit.
            if (deleteFileList != null && !TextUtils.isEmpty(fileName)) {
                deleteFileList.add(fileName);
            }
        }
    }

    /**
     * Unlike addDeleteFile, this does not take DELETE_LIST_LOCK itself.
     */
    public void clearDeleteFileList() {
        if (deleteFileList != null) {
            deleteFileList.clear();
        }
    }

    /**
     * Compares the bare file name with each listed name exactly. An empty or null list always
     * yields false, which makes deleteFile keep every file.
     */
    public static boolean isFileInDeleteList(File file) {
        if (file == null) {
            return false;
        }
        String fileName = file.getName();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (deleteFileList == null || deleteFileList.isEmpty()) {
            return false;
        }
        for (String name : deleteFileList) {
            if (TextUtils.equals(fileName, name)) {
                file.getName();
                return true;
            }
        }
        return false;
    }
}
