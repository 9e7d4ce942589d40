/*
 * Static helpers around one private SharedPreferences file named PREFS_NAME, opened through the
 * context returned by ControlCenterManager's getSystemUiContext. Every accessor except
 * getValueByKey first calls initEditor, which reloads the shared static sharedPreferences field,
 * and then reads or writes through a fresh Editor, committing each write synchronously. When no
 * context is available or the key is empty, reads return the caller's default (or an empty string)
 * and writes do nothing.
 */
package com.huawei.hilink.framework.plugin.next.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;

/**
 * SharedPreferencesUtil
 */
public class NextSharedPreferencesUtil {
    /**
     * preference is device
     */
    public static final String IS_DEVICE = "is_device";

    /**
     * selected home
     */
    public static final String SELECTED_HOME = "selected_home";

    public static final String TAG = "NextSharedPreferencesUtil";

    /**
     * MODE_PRIVATE limits the file to the calling app.
     */
    public static final String PREFS_NAME = "SmartHome";
    /**
     * Static and shared by all callers; initEditor rewrites sharedPreferences on every accessor
     * call, so it follows the latest context.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    /**
     * Returns null while no context is available; every caller treats null as no storage.
     */
    public static SharedPreferences getPreferences() {
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * When the preferences are unavailable, sharedPreferences becomes null but editor keeps
     * whatever it held before.
     */
    public static void initEditor() {
        sharedPreferences = getPreferences();
        if (sharedPreferences == null) {
            return;
        }
        editor = sharedPreferences.edit();
    }

    /**
     * 存储数据为空
     */
    public static void clear() {
        LogUtil.error(TAG, "SharedPreferencesUtil clear");
        // clear calls initEditor first, so it does nothing only while the preferences are unavailable.
        initEditor();
        // The field is copied to a local so that a concurrent initEditor setting it to null cannot
        // break this call after the null check.
        SharedPreferences prefs = sharedPreferences;
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor localEditor = prefs.edit();
        localEditor.clear();
        // commit writes to disk before returning, unlike apply.
        localEditor.commit();
    }

    /**
     * 获取值
     *
     * @param key 位置
     * @param defValue 默认值
     * @return 返回值
     */
    public static boolean getBoolean(String key, boolean defValue) {
        initEditor();
        // An empty key or missing preferences falls back to defValue without reading.
        if (!TextUtils.isEmpty(key) && sharedPreferences != null) {
            try {
                return sharedPreferences.getBoolean(key, defValue);
            } catch (ClassCastException e) {
                LogUtil.error(TAG, "ClassCastException boolean2");
            }
        }
        return defValue;
    }

    /**
     * 获取值
     *
     * @param key 位置
     * @param defValue 默认值
     * @return 返回值
     */
    public static int getInt(String key, int defValue) {
        initEditor();
        if (!TextUtils.isEmpty(key) && sharedPreferences != null) {
            try {
                return sharedPreferences.getInt(key, defValue);
            } catch (ClassCastException e) {
                LogUtil.error(TAG, "getInt cast error");
            }
        }
        return defValue;
    }

    /**
     * getValueByKey
     *
     * @param key key
     * @return String
     */
    public static String getValueByKey(String key) {
        // Unlike the other accessors, this reads a fresh SharedPreferences from getPreferences
        // without touching the static fields. An empty key, a missing context, an absent key or a
        // non-String value all give an empty string.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        SharedPreferences settings = getPreferences();
        if (settings == null) {
            return "";
        }
        try {
            return settings.getString(key, "");
        } catch (ClassCastException e) {
            LogUtil.error(TAG, "getString cast error");
        }
        return "";
    }

    /**
     * 移除
     *
     * @param key 位置
     */
    public static void removeString(String key) {
        initEditor();
        SharedPreferences prefs = sharedPreferences;
        // Removing a key that is not stored still commits without error.
        if (!TextUtils.isEmpty(key) && prefs != null) {
            SharedPreferences.Editor localEditor = prefs.edit();
            localEditor.remove(key);
            localEditor.commit();
        }
    }

    /**
     * 存储缓存数据
     *
     * @param key 存储位置
     * @param value 缓存内容
     */
    public static void setBoolean(String key, boolean value) {
        initEditor();
        SharedPreferences prefs = sharedPreferences;
        if (!TextUtils.isEmpty(key) && prefs != null) {
            // Each setter opens its own Editor instead of the static editor, so every write is
            // committed on its own.
            SharedPreferences.Editor localEditor = prefs.edit();
            localEditor.putBoolean(key, value);
            localEditor.commit();
        }
    }

    /**
     * 存储缓存数据
     *
     * @param key 存储位置
     * @param value 缓存内容
     */
    public static void setInt(String key, int value) {
        initEditor();
        SharedPreferences prefs = sharedPreferences;
        if (!TextUtils.isEmpty(key) && prefs != null) {
            SharedPreferences.Editor localEditor = prefs.edit();
            localEditor.putInt(key, value);
            localEditor.commit();
        }
    }

    /**
     * setString
     *
     * @param key key
     * @param value value
     */
    public static void setString(String key, String value) {
        initEditor();
        SharedPreferences prefs = sharedPreferences;
        if (!TextUtils.isEmpty(key) && prefs != null) {
            SharedPreferences.Editor localEditor = prefs.edit();
            localEditor.putString(key, value);
            localEditor.commit();
        }
    }
}
