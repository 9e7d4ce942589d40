/*
 * Tracks the combined size of stored flow and script files and enforces per-flow and total storage
 * limits from EngineConfig. The first computeTotalSize call scans the online and offline
 * virtual-app dirs for .flow files and the scenario dir for .js files, then caches the sum in
 * totalSize. Later writes and deletes adjust the cached value instead of rescanning. The
 * ReentrantLock serialises that first scan with the delete and write operations. Because it is
 * reentrant, those operations can call computeTotalSize while already holding it. writeFlowFile
 * checks the limits first, writes the flow and adds its length, then marks the file read-only.
 */
package com.huawei.wisefunction.util;

import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.virtual.ScenarioRepo;
import com.huawei.wisefunction.virtual.VirtualAppRepo;
import com.huawei.wisefunction.virtual.exception.VirtualServiceException;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 流程与脚本文件的存储空间配额管理
 *
 */
public class StorageQuota {
    public StorageQuota()
    {
    }
    
    public static StorageQuota getInstance() {
        return StorageQuotaHolder.getInstance();
    }
    
    public VirtualAppRepo virtualAppStore = new VirtualAppRepo();
    
    /**
     * Stays null until the first computeTotalSize call; after that it is the running total that
     * all adjustments update.
     */
    public AtomicLong totalSize;
    
    /**
     * Guards the lazy scan and the delete and write sequences.
     */
    public final ReentrantLock lock = new ReentrantLock();
    
    public static final class StorageQuotaHolder {
        public static final StorageQuota INSTANCE = new StorageQuota();
    
        public static StorageQuota getInstance() {
            return INSTANCE;
        }
    }

    public final long computeTotalSize() {
        try {
            lock.lock();
            // Once cached, the total is returned without rescanning the disk.
            if (totalSize != null) {
                return totalSize.get();
            }
            totalSize = new AtomicLong(0);
            File onlineVaFile = null;
            File offlineVaFile = null;
            File offlineSceFile = null;

            // A missing directory is signalled by VirtualServiceException and adds nothing to the
            // total.
            try {
                onlineVaFile = VirtualAppRepo.getVirtualAppsDir();
            } catch (VirtualServiceException e) {
                Logger.info("FGC_TAG", "getTotalVirtualAppSize#no folder 'virtual_apps'.");
            }

            if (onlineVaFile != null) {
                totalSize.addAndGet(sizeOfFiles(onlineVaFile, ".flow"));
            }

            try {
                offlineVaFile = virtualAppStore.getOfflineAppsDir();
            } catch (VirtualServiceException e) {
                Logger.info("FGC_TAG", "getTotalVirtualAppSize#no folder 'virtual_apps_offline'.");
            }

            if (offlineVaFile != null) {
                totalSize.addAndGet(sizeOfFiles(offlineVaFile, ".flow"));
            }

            try {
                offlineSceFile = ScenarioRepo.ScenarioRepoHolder.getInstance().getScenariosDir();
            } catch (VirtualServiceException e) {
                Logger.info("FGC_TAG", "getTotalVirtualAppSize#no folder 'virtual_apps_offline'.");
            }

            if (offlineSceFile != null) {
                totalSize.addAndGet(sizeOfFiles(offlineSceFile, ".js"));
            }

            return totalSize.get();
        } finally {
            lock.unlock();
        }
    }

    /**
     * computeTotalSize runs first so that totalSize is non-null before it is adjusted.
     */
    public final void increaseTotalSize(long increaseSize) {
        computeTotalSize();
        totalSize.addAndGet(increaseSize);
    }

    /**
     * currentSize is checked against the single-flow limit, then added to the cached total and
     * checked against the total limit. For example, with a total of 900 and a total limit of 1000,
     * a 100-unit flow passes, while a 101-unit flow fails on the total even if it is under the
     * single-flow limit.
     */
    public final boolean checkStorageLimit(long currentSize) {
        long remainSize = computeTotalSize();
    
        if (currentSize <= EngineConfig.getInstance().getFlowSizeLimit()) {
            if (remainSize + currentSize <= EngineConfig.getInstance().getFlowStorageSizeLimit()) {
                return true;
            }
            Logger.error("FGC_TAG", "checkStorageLimit#total storage size over");
            return false;
        } else {
            HiAnalyticsReporter.getInstance().logInfo("checkStorageLimit#single flow size over");
            Logger.error("FGC_TAG", "checkStorageLimit#single flow size over");
            return false;
        }
    
    }
    
    /**
     * 删除js文件，更新totalSize
     *
     * @param jsPath js文件
     */
    public void deleteJsFile(File jsPath) {
        try {
            lock.lock();
            // The size is measured before deletion, since afterwards the files are gone.
            long jsSize = sizeOfFiles(jsPath, ".js");
            FileUtil.delete(jsPath);
        
            // If no total is cached yet, nothing is subtracted, because the first scan will run
            // after the delete and will not see the removed files.
            if (totalSize != null) {
                computeTotalSize();
                totalSize.addAndGet(-jsSize);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Recursively sums the lengths of files whose names end with fileSuffix. A non-matching plain
     * file is passed back in, where listFiles returns null and it adds 0. For example, a.flow (100
     * bytes), b.txt (50) and sub/c.flow (20) total 120 for ".flow".
     */
    public static long sizeOfFiles(File fileDir, String fileSuffix) {
        long size = 0;
        File[] fileList = fileDir.listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                if (file.isFile() && file.getName().endsWith(fileSuffix)) {
                    size = size + file.length();
                } else {
                    size = size + sizeOfFiles(file, fileSuffix);
                }
            }
        }
        return size;
    }

    public final void addStringSize(String content) {
        // The size counted is the character count of content, matching the measure used by
        // checkStorageLimit in writeFlowFile.
        long size = content.length();
        computeTotalSize();
        totalSize.addAndGet(size);
    }

    /**
     * 删除流程文件，更新totalSize
     *
     * @param flowFilePath 流程文件
     */
    public void deleteFlowFile(File flowFilePath) {
        try {
            lock.lock();
            // Sums the .flow files under the given path, which may be a single file or a
            // directory, before it is deleted.
            long size = sizeOfFiles(flowFilePath, ".flow");
            FileUtil.delete(flowFilePath);
        
            if (totalSize != null) {
                computeTotalSize();
                totalSize.addAndGet(-size);
            }
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * 在存储空间允许时写入流程文件并设为只读
     *
     * @param file      流程文件
     * @param flowModel 流程json
     * @return 超出存储限制时返回false，否则返回true
     */
    public boolean writeFlowFile(File file, String flowModel) {
        try {
            lock.lock();
            // The limit check runs under the lock, so another writeFlowFile cannot change the
            // total between this check and the write.
            if (!checkStorageLimit(flowModel.length())) {
                return false;
            }
        
            // The callback passed to writeToFile adds the flow's character count to the cached
            // total.
            FileUtil.writeToFile(file, flowModel, () -> addStringSize(flowModel));
        
            // A failure to set read-only is only logged, and the method still returns true.
            boolean setReadonly = file.setReadOnly();
            if (!setReadonly) {
                Logger.warn("FGC_TAG", "fail to set flow file read only.");
            }
        } finally {
            lock.unlock();
        }
        return true;
    }
    
    /**
     * Like increaseTotalSize, it forces the initial scan so that totalSize is non-null before
     * subtracting.
     */
    public final void decreaseTotalSize(long size) {
        computeTotalSize();
        totalSize.addAndGet(-size);
    }

}
