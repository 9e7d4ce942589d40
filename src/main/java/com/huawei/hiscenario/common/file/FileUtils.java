/*
 * Static facade that forwards every call unchanged to FileUtilsImpl with the same arguments.
 * Callers get deletion, copying, reading, writing, existence checks, path normalization and
 * resource closing without naming the implementation class. It holds no state and adds no checks
 * of its own, so nulls, empty paths and failures behave exactly as in FileUtilsImpl.
 */
package com.huawei.hiscenario.common.file;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.InputStream;

public class FileUtils {
    public static void close(Object resource) {
        FileUtilsImpl.close(resource);
    }

    public static boolean copyFile(String oldPath, String newPath) {
        return FileUtilsImpl.copyFile(oldPath, newPath);
    }

    public static boolean deleteFile(File file) {
        return FileUtilsImpl.deleteFile(file);
    }

    public static boolean deleteFile(String path) {
        return FileUtilsImpl.deleteFile(path);
    }

    public static void makeSureFullDirExist(File dir) {
        FileUtilsImpl.makeSureFullDirExist(dir);
    }

    public static boolean isFileExists(String path) {
        return FileUtilsImpl.isFileExists(path);
    }

    public static boolean isFolderExists(String path) {
        return FileUtilsImpl.isFolderExists(path);
    }

    public static String getCanonicalPath(File file) {
        return FileUtilsImpl.getCanonicalPath(file);
    }

    public static byte[] getFileBytes(String path) {
        return FileUtilsImpl.getFileBytes(path);
    }

    public static String getJsonFromFile(Context context, String path) {
        return FileUtilsImpl.getJsonFromFile(context, path);
    }

    /**
     * The new path comes first and the old path second, so swapping them renames in the wrong
     * direction. The result is false if either path is empty.
     */
    public static boolean renameFile(String newPath, String oldPath) {
        return FileUtilsImpl.renameFile(newPath, oldPath);
    }

    public static boolean deleteFileInDataFileDir(Context context, String path) {
        return FileUtilsImpl.deleteFileInDataFileDir(context, path);
    }

    public static boolean writeFile(String path, InputStream inputStream) {
        return FileUtilsImpl.writeFile(path, inputStream);
    }

    public static InputStream readFileInputStream(String path) {
        return FileUtilsImpl.readFileInputStream(path);
    }

    public static String readInputStream(InputStream in) {
        return FileUtilsImpl.readInputStream(in);
    }

    public static InputStream convertToInputStream(String text) {
        return FileUtilsImpl.convertToInputStream(text);
    }

    public static String mirrorDirection(String msg, String scenarioId) {
        return FileUtilsImpl.mirrorDirection(msg, scenarioId);
    }

    /**
     * The annotation matches the implementation, which uses java.nio.file.Paths, available only
     * from API level 26 (Android O).
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static String sanitizeFilePath(String filePath) {
        return FileUtilsImpl.sanitizeFilePath(filePath);
    }
}
