/*
 * Lazily created singleton whose constructor configures the shared LogUploadManager and then
 * schedules cleanOldLogs on ThreadPoolUtil. The configuration calls initHiView with app id 5001
 * and domain 900007 and sets the feature flag from CustUtils.isSupportHiView. Cleanup collects the
 * direct subdirectories of the app file path whose names start with "HivLog", sorts them newest
 * first by last-modified time, and deletes every one after the first three recursively. Because
 * cleanup runs asynchronously, getInstance can return before the old directories are gone. The
 * upload methods only delegate to LogUploadManager and are marked as needing API 26.
 */
package com.huawei.hilink.framework.hiview.logupload;

import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.utils.LogManager;
import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.hilink.framework.iotplatform.utils.CustUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import androidx.annotation.RequiresApi;

/**
 * HiViewManager
 *
 */
public class HiViewManager {
    public static final int HIVIEW_DOMAIN_ID = 900007;
    public static final int HIVIEW_APP_ID = 5001;
    /**
     * Number of newest HivLog directories cleanOldLogs keeps.
     */
    public static final int MAX_LOG_DIRS = 3;
    public static final Object lock = new Object();
    public static volatile HiViewManager instance;

    public static final int STATE_INVALID = -1;
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;

    /**
     * Runs inside getInstance's synchronized block, so the first caller waits for initHiView and
     * setIsFeatureEnable but not for the cleanup task.
     */
    public HiViewManager() {
        LogUploadManager.getInstance().initHiView(HIVIEW_APP_ID, HIVIEW_DOMAIN_ID);
        LogUploadManager.getInstance().setIsFeatureEnable(CustUtils.isSupportHiView());
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                cleanOldLogs();
            }
        });
    }

    public static HiViewManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HiViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes children before their directory, since File.delete fails on a non-empty directory.
     * The result reflects only the final delete of the given file, and child failures are ignored,
     * so one undeletable child makes this return false. When listFiles returns null, the directory
     * is deleted directly.
     */
    public final boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return file.delete();
        }
        File[] files = file.listFiles();
        if (files == null) {
            return file.delete();
        }
        for (File fp : files) {
            if (fp != null) {
                deleteRecursively(fp);
            }
        }
        return file.delete();
    }

    /**
     * A null or empty path returns false without touching the file system.
     */
    public final boolean deleteLogPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            return deleteRecursively(new File(path));
        }
        return false;
    }

    /**
     * Appends to rst and returns that same list; only immediate children are checked, and a path
     * that is not a directory leaves rst unchanged.
     */
    public final List<String> collectLogDirs(String path, List<String> rst) {
        File path2 = new File(path);
        if (!path2.isDirectory()) {
            return rst;
        }
        File[] files = path2.listFiles();
        if (files == null) {
            return rst;
        }
        for (File file : files) {
            if (file != null && file.isDirectory() && file.getName().startsWith("HivLog")) {
                rst.add(file.getPath());
            }
        }
        return rst;
    }

    /**
     * 只保留最新的几个HivLog目录,其余删除
     */
    public final void cleanOldLogs() {
        List<String> rst = CompatUtils.defaultSizeArrayList();
        collectLogDirs(LogManager.getAppFilePath(), rst);
        // With three or fewer directories there is nothing to delete, so sorting is skipped.
        if (rst.size() <= MAX_LOG_DIRS) {
            return;
        }
        // 按修改时间从新到旧排序
        Collections.sort(rst, new Comparator<String>() {
            @Override
            public int compare(String paramOne, String paramTwo) {
                // Empty paths sort after all others.
                if (TextUtils.isEmpty(paramOne)) {
                    return 1;
                }
                if (TextUtils.isEmpty(paramTwo)) {
                    return -1;
                }
                File temp1 = new File(paramOne);
                File temp2 = new File(paramTwo);
                // A smaller lastModified sorts later, so the list runs newest to oldest; a
                // directory that has vanished reports 0 and sorts last.
                if (temp1.lastModified() < temp2.lastModified()) {
                    return 1;
                }
                if (temp1.lastModified() == temp2.lastModified()) {
                    return 0;
                }
                return -1;
            }
        });
        // For example, times 100, 500, 300, 400, 200 sort to 500, 400, 300, 200, 100, and the
        // directories at 200 and 100 are deleted; delete results are ignored.
        for (int i = 0; i < rst.size(); i++) {
            if (i < MAX_LOG_DIRS) {
                continue;
            }
            deleteLogPath(rst.get(i));
        }
    }

    /**
     * 重新上传日志
     */
    @RequiresApi(api = 26)
    public void reuploadLog() {
        // Delegates to the shared LogUploadManager, and so do reuploadLogByNetChange and
        // uploadLog; this class adds no checks of its own before these calls.
        LogUploadManager.getInstance().reuploadLog();
    }

    /**
     * 网络变化时重试上传日志
     */
    @RequiresApi(api = 26)
    public void reuploadLogByNetChange() {
        LogUploadManager.getInstance().reuploadLogByNetChange();
    }

    /**
     * 上传hiview异常日志
     *
     * @return true上传成功
     */
    @RequiresApi(api = 26)
    public boolean uploadLog() {
        // 日志上传
        return LogUploadManager.getInstance().uploadLog();
    }
}
