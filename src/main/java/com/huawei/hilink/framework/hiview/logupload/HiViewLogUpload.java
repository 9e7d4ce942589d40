/*
 * Drives one upload of event logs. start first flushes the EventLog and Log buffers to disk, then
 * snapshots the files under the event log path into uploadFiles, and finally hands that directory
 * to LogUploadProcess. On success the process's delete list is cleared and the snapshot dropped.
 * On failure the snapshot is kept, so isPrepareUploadFile keeps matching its names until the next
 * start. The instance is a double-checked singleton, and uploadFiles is state shared between these
 * calls without synchronization.
 */
package com.huawei.hilink.framework.hiview.logupload;

import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.eventlog.EventLog;
import com.huawei.hilink.framework.hiview.logupload.utils.LogUploadProcess;
import com.huawei.hilink.framework.hiview.utils.LogManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * HiView日志异常事件上传
 */
public class HiViewLogUpload {
    public static final String TAG = "HiViewLogUpload";

    public static final Object lock = new Object();
    /**
     * volatile so double-checked locking in getInstance never hands out a partly built instance.
     */
    public static volatile HiViewLogUpload instance;

    /**
     * 待上传文件数需大于该值才判断是否准备上传
     */
    public static final int MAX_UPLOAD_FLAG = 1;

    /**
     * 准备上传的日志文件
     */
    public File[] uploadFiles;

    /**
     * 单例获取实例
     *
     * @return HiViewLogUpload
     */
    public static HiViewLogUpload getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HiViewLogUpload();
                }
            }
        }
        return instance;
    }

    /**
     * 立即把日志缓存中的数据落盘
     */
    public final void flushLogBuffers() {
        // 将日志buffer内容落盘
        EventLog.putLogFileBufferNoDelay();
        // Both buffers are flushed before initUploadFiles lists the directory, so entries buffered
        // just before start are on disk and included.
        Log.putLogFileBufferNoDelay();
    }

    /**
     * 根据事件日志目录初始化准备上传的日志文件列表
     */
    public final void initUploadFiles() {
        Log.info(true, TAG, "initUploadFiles");

        // 获取待上传文件列表
        List<String> pathList = new ArrayList<>(10);
        // The returned list replaces the local one and sizes the array, so an empty directory
        // gives a zero-length array rather than null.
        pathList = LogManager.getChildLogFiles(LogManager.getEventFilePath(), pathList);
        this.uploadFiles = new File[pathList.size()];
        for (int i = 0; i < pathList.size(); i++) {
            String filePath = pathList.get(i);
            // A null path is turned into an empty string because new File(null) throws
            // NullPointerException.
            if (filePath == null) {
                filePath = "";
            }
            this.uploadFiles[i] = new File(filePath);
        }
    }

    /**
     * 使用HiView公共库上传日志
     *
     * @return true上传成功
     */
    public final boolean uploadLogFiles() {
        LogUploadProcess logUpload = new LogUploadProcess(LogManager.getEventFilePath());
        // Only a true result clears the process's delete list and resets the snapshot; on false
        // both are left as they were.
        boolean ret = logUpload.start();
        if (ret) {
            logUpload.clearDeleteFileList();
            uploadFiles = null;
        }
        return ret;
    }

    /**
     * 获取准备上传的日志数组
     *
     * @return File[]
     */
    public File[] getUploadFiles() {
        // Returns a copy so callers cannot change the snapshot, and an empty array before any
        // initUploadFiles or after a successful upload.
        return uploadFiles != null ? uploadFiles.clone() : new File[0];
    }

    /**
     * 判断是否准备上传这个文件
     *
     * @param file 将要上传的文件
     * @return boolean
     */
    public boolean isPrepareUploadFile(File file) {
        if (file == null) {
            return false;
        }
        String fileName = file.getName();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // Requires more than MAX_UPLOAD_FLAG (1) entries: with a snapshot of exactly one file this
        // returns false even for a matching name. Matching is by file name only, so same-named
        // files in other directories also match.
        if (uploadFiles != null && uploadFiles.length > MAX_UPLOAD_FLAG) {
            for (File prepareToUploadFile : uploadFiles) {
                if (prepareToUploadFile != null && TextUtils.equals(fileName, prepareToUploadFile.getName())) {
                    file.getName();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * HiView日志上传入口
     *
     * @return true上传成功
     */
    public boolean start() {
        // 将日志buffer内容落盘
        flushLogBuffers();

        // 初始化待上传文件列表
        initUploadFiles();

        // 使用HiView公共库上传日志
        return uploadLogFiles();
    }
}
