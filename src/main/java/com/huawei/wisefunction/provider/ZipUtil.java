/*
 * Builds zip archives from files on disk in two ways. zipFileTree walks each given file or
 * directory through addFileToZip, which writes every regular file as an entry under its relative
 * path after passing it to checkZipSize; that check adds the file's length to the static logBytes
 * and totalBytes counters and throws once a configured limit is exceeded, and zipFileTree resets
 * both counters when it ends. zipFolder validates both paths, then uses addPathToZip to write a
 * single file, or a directory's children whose names contain .fgc_log, into the stream.
 */
package com.huawei.wisefunction.provider;

import com.huawei.secure.android.common.util.FileUtil;
import com.huawei.wisefunction.exception.FgcCommonException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    private static final String TAG = "FGC_TAG";
    public static final int BUFFER_SIZE = 4096;
    /**
     * Running byte counts shared by all callers; they grow across every file of one zipFileTree
     * call and are reset only in its finally block.
     */
    public static int logBytes = 0;
    public static int totalBytes = 0;

    public static void checkZipSize(File file) {
        final String fgcLogType = ".fgc_log";
        if (file == null || !file.exists()) {
            Logger.error(TAG, "check zip file is null");
            throw new FgcCommonException("check zip file is null");
        } else {
            boolean isLog = file.getPath().endsWith(fgcLogType);
            // The length is added before the limit test, so a rejected file still counts; the sum
            // is cast to int, e.g. 1000 already counted plus a 500-byte file gives 1500.
            ZipUtil.totalBytes = (int) (ZipUtil.totalBytes + file.length());
            if (isLog) {
                ZipUtil.logBytes = (int) (ZipUtil.logBytes + file.length());
            }
            // The total limit applies to every file, while the log limit is tested only when the
            // current file ends with .fgc_log.
            if (ZipUtil.totalBytes > EngineConfig.getInstance().getMaxZipTotalLogLen() ||
                isLog && ZipUtil.logBytes > EngineConfig.getInstance().getMaxZipFgcLogLen()) {
                Logger.error(TAG, "zip size illegal");
                HiAnalyticsReporter.getInstance().logInfo("zip size illegal");
                throw new FgcCommonException("zip size illegal");
            }
        }
    }

    public static boolean anyPathIllegal(String ... file) {
        // Returns true as soon as one path fails isPathInvalid; with no arguments the stream is
        // empty and the result is false.
        return Arrays.stream(file).anyMatch(ZipUtil::isPathInvalid);
    }

    public static boolean isPathInvalid(String filePath){
        try {
            return !FileUtil.filePathIsValidNew(filePath);
        } catch (IOException exception) {
            HiAnalyticsReporter.getInstance().logInfo(
                "zip meet UnsupportedEncodingException");
        }
        // Reached only after an IOException, so a path that cannot be checked is treated as
        // invalid.
        return true;
    }

    public static void addFileToZip(final File file, final ZipOutputStream zipOut,
            final String rawPath) throws IOException {
        // Directories add no entry of their own; their name only lengthens the prefix passed to
        // their children, so an empty directory leaves nothing in the archive.
        if (file.isDirectory()) {
            final File[] fileList = file.listFiles();
            if (fileList != null) {
                // With rawPath "" and a directory logs the prefix becomes logs, and a child
                // a.fgc_log is then stored as logs/a.fgc_log.
                final String deeperRawPath =
                    rawPath + (rawPath.length() == 0 ? "" : "/") + file.getName();
                for (final File source : fileList) {
                    addFileToZip(source, zipOut, deeperRawPath);
                }
            }
        } else {
            // Runs before the file is opened, so an over-limit file throws FgcCommonException,
            // which is not an IOException and passes out of zipFileTree uncaught.
            checkZipSize(file);
            try (final FileInputStream fis = new FileInputStream(file)) {
                final String realPath =
                    rawPath + (rawPath.length() == 0 ? "" : "/") + file.getName();
                final ZipEntry zipEntry = new ZipEntry(realPath);
                zipOut.putNextEntry(zipEntry);
                final byte[] bytes = new byte[BUFFER_SIZE];
                int length;
                while ((length = fis.read(bytes)) != -1) {
                    zipOut.write(bytes, 0, length);
                }
                zipOut.closeEntry();
            } catch (final FileNotFoundException ex) {
                Logger.error(TAG, "zip log FileNotFoundException");
                throw new FileNotFoundException("zip log file not found");
            } catch (final IOException ex) {
                Logger.error(TAG, "zip log IOException");
                throw new IOException("compress file failed");
            }
        }
    }

    /**
     * zip file tree.
     *
     * @param sourceArray source
     * @param zipFile target zip file
     * @return boolean
     */
    public static boolean zipFileTree(final File[] sourceArray, final File zipFile) {
        try (
            final ZipOutputStream zipOut =
                new ZipOutputStream(Files.newOutputStream(zipFile.toPath()));) {
            // Each top-level source starts with an empty prefix, so its own name becomes the first
            // path segment.
            for (final File source : sourceArray) {
                addFileToZip(source, zipOut, "");
            }
            return true;
        } catch (final IOException ex) {
            Logger.error(TAG, "zipFileTree IOException");
            return false;
        } finally {
            // Clearing the shared counters here lets the next archive start from zero even after a
            // failure.
            ZipUtil.logBytes = 0;
            ZipUtil.totalBytes = 0;
        }
    }

    public static boolean addPathToZip(String path, String fileName, ZipOutputStream zos) {
        if (zos == null) {
            return false;
        }
        try {
            File file = new File(path + fileName);
            // Anything that is not a regular file is listed as a directory; list returns null when
            // it cannot, and that becomes false.
            if (!file.isFile()) {
                String[] files = file.list();
                if (files == null) {
                    return false;
                }
                if (files.length <= 0) {
                    // An empty directory is kept as an entry whose name ends in the platform
                    // separator.
                    zos.putNextEntry(new ZipEntry(fileName + File.separator));
                    zos.closeEntry();
                }
                for (String fileTmp : files) {
                    // Only children whose names contain .fgc_log are added, and the parent path
                    // grows by this directory's name for the nested call.
                    if (fileTmp.contains(".fgc_log")) {
                        addPathToZip(path + fileName + File.separator, fileTmp, zos);
                    }
                }
                // The recursive results are ignored, so a directory reports true even when a child
                // failed.
                return true;
            }
            ZipEntry zipEntry = new ZipEntry(fileName);
            try (FileInputStream fis = new FileInputStream(file)) {
                zos.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[BUFFER_SIZE];
                while ((len = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
            } catch (IOException e) {
                Logger.error(TAG, "inputStream meet IOException");
            }
            zos.closeEntry();
        } catch (IOException e) {
            Logger.error(TAG, "ZipFiles meet IOException");
            return false;
        }
        return true;
    }

    public static boolean zipFolder(String path, String zip) {
        if (anyPathIllegal(path, zip)) {
            Logger.error(TAG, "zip path is illegal");
            return false;
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            File file = new File(path);
            // Splitting the path into its parent plus separator and its last name makes that
            // folder the top-level entry name in the archive.
            if (!addPathToZip(file.getParent() + File.separator, file.getName(), zos)) {
                return false;
            }
        } catch (IOException e) {
            Logger.error(TAG, "ZipFolder meet IOException");
            return false;
        }
        return true;
    }
}
