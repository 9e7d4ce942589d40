/*
 * Wraps reads and writes on one private preferences file named by SHARED_PREFS_NAME, fetching it
 * again from the given Context on each call. Every accessor returns quietly, or returns a
 * fallback, when the context is null or the key is empty. Writes go through Editor.apply, so they
 * are queued and written to disk asynchronously. cleanSharedPreference instead removes the
 * package's whole shared_prefs directory from disk through the recursive deleteDirectory.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.File;

/**
 * 封装获取preference操作
 */

public class SharedPreferencesUtils {
    public static final String TAG = "SharedPreferencesUtil";

    public static final String SHARED_PREFS_NAME = "hilink_service_common";

    public static final String DATA_DIR_PREFIX = "/data/user_de/0/";

    public static final String SHARED_PREFS_DIR = "/shared_prefs";

    /**
     * Deletes a directory tree bottom-up: files are deleted, subdirectories are recursed into,
     * then the emptied directory itself is deleted. A plain file passed in is left alone, and
     * failed deletions are ignored except in the unlistable-directory case.
     */
    public static void deleteDirectory(File file) {
        if ((file == null) || (!file.exists())) {
            return;
        }

        // 如果是文件，不做处理
        if (file.isFile()) {
            return;
        }

        // 如果是目录
        File[] fileArry = file.listFiles();
        // listFiles returns null when the directory cannot be listed. Deleting the directory
        // itself is then tried once and its result is logged.
        if (null == fileArry) {
            Log.warn(TAG, "deleteDirectory : file delete is ", file.delete());
            return;
        }
        // 遍历该目录下的文件对象
        for (File fileElem : fileArry) {
            if (fileElem == null) {
                continue;
            }
            // 判断子目录是否存在子目录，如果是文件则删除
            if (fileElem.isFile()) {
                fileElem.delete();
            } else if (fileElem.isDirectory()) {
                // 否则递归,重复调用自身
                deleteDirectory(fileElem);
            }
        }
        // 删除空文件夹
        file.delete();
    }

    /**
     * 清除sharepref的方法
     *
     * @param context 上下文信息
     */
    public static void cleanSharedPreference(Context context) {
        if (context == null) {
            return;
        }

        // The path is built from the fixed user 0 prefix and the package name rather than asked of
        // the Context. It therefore removes every preferences file of the app in that location,
        // not only SHARED_PREFS_NAME.
        File file = new File(DATA_DIR_PREFIX + context.getPackageName() + SHARED_PREFS_DIR);
        deleteDirectory(file);
    }

    /**
     * 清除sharepref的方法
     *
     * @param context 上下文信息
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (editor == null) {
            return;
        }
        // Removes every key in this one file; other preference files are kept.
        editor.clear();
        editor.apply();
    }

    /**
     * 获取本地缓存的boolean类型数据
     *
     * @param context 上下文信息
     * @param key 键值
     */
    public static boolean getBoolean(Context context, String key) {
        if ((context == null) || (TextUtils.isEmpty(key))) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return false;
        }

        // A missing key reads as false, the same as the early exits, so callers cannot tell an
        // absent key from a stored false.
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * 获取本地缓存的String类型数据
     *
     * @param context 上下文信息
     * @param key 键值
     * @param defaultString 默认值
     */
    public static String getString(Context context, String key, String defaultString) {
        // These early exits return an empty string, not defaultString. Only a found file falls
        // back to defaultString for a missing key.
        if ((context == null) || (TextUtils.isEmpty(key))) {
            return "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return "";
        }

        return sharedPreferences.getString(key, defaultString);
    }

    /**
     * 修改本地缓存
     *
     * @param context 上下文信息
     * @param key 键值
     * @param value 值
     */
    public static void putString(Context context, String key, String value) {
        if (null == context) {
            return;
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences preference = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Passing a null value removes the key, per the SharedPreferences.Editor contract.
        if ((preference != null) && (preference.edit() != null)) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * 删除缓存
     *
     * @param context 上下文信息
     * @param key 键值
     */
    public static void remove(Context context, String key) {
        if ((context == null) || (TextUtils.isEmpty(key))) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if ((sharedPreferences != null) && (sharedPreferences.edit() != null)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * 修改本地缓存
     *
     * @param context 上下文信息
     * @param key 键值
     * @param value 值
     */
    public static void saveBoolean(Context context, String key, boolean value) {

        if ((context == null) || (TextUtils.isEmpty(key))) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
