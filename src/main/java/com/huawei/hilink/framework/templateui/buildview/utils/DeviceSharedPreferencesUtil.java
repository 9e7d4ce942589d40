/*
 * Reads and writes the "DeviceControl" private SharedPreferences of the application context held
 * by DeviceTemplateMgr. Almost every method first calls initPreferences, which looks the
 * preferences up again and stores them and a fresh editor in static fields shared by all callers.
 * Reads return the caller's default, 0 or "" when the key is empty, no context is available or the
 * stored type differs. Each write is committed at once with commit().
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class DeviceSharedPreferencesUtil {
    public static final String TAG = "SharedPreferencesUtil";

    public static final String PREFS_NAME = "DeviceControl";

    /**
     * Shared by all callers and reassigned on every initPreferences call, so the values only
     * reflect the most recent lookup.
     */
    public static SharedPreferences mPreferences = null;
    public static SharedPreferences.Editor mEditor = null;

    /**
     * An absent or unreadable key reads as true with this overload.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, true);
    }

    /**
     * 读取布尔值
     *
     * @param key 索引
     * @param defValue 默认返回值
     * @return 搜索结果，没有查到结果返回默认值
     */
    public static boolean getBoolean(String key, boolean defValue) {
        initPreferences();
        if (!TextUtils.isEmpty(key) && mPreferences != null) {
            try {
                return mPreferences.getBoolean(key, defValue);
            } catch (ClassCastException e) {
                Log.error(true, TAG, "ClassCastException: getBoolean error");
            }
        }
        return defValue;
    }

    /**
     * Returns null when the application context is not yet available, which every caller treats as
     * "nothing stored".
     */
    public static SharedPreferences getPreferences() {
        Context context = DeviceTemplateMgr.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * When no preferences are found, mEditor is left as it was and not reset.
     */
    public static void initPreferences() {
        mPreferences = getPreferences();
        if (null == mPreferences) {
            return;
        }
        mEditor = mPreferences.edit();
    }

    /**
     * 清除
     */
    public static void clear() {
        // commit() writes synchronously.
        Log.error(true, TAG, "SharedPreferencesUtil clear");
        initPreferences();
        if (null == mEditor) {
            return;
        }
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * 读取整型值
     *
     * @param key 索引
     * @param defValue 默认返回值
     * @return 搜索结果，没有查到结果返回默认值
     */
    public static int getInt(String key, int defValue) {
        initPreferences();
        if (!TextUtils.isEmpty(key) && mPreferences != null) {
            try {
                return mPreferences.getInt(key, defValue);
            } catch (ClassCastException e) {
                Log.error(true, TAG, "getInt cast error");
            }
        }
        return defValue;
    }

    /**
     * 读取长整型值，类型不符时尝试按整型读取
     *
     * @param key 索引
     * @return 搜索结果，没有查到结果返回0
     */
    public static long getLong(String key) {
        initPreferences();
        if (!TextUtils.isEmpty(key) && mPreferences != null) {
            long longValue = 0;
            try {
                // A key written with setInt makes getLong throw ClassCastException, so the value
                // is read again as an int, e.g. a stored int 42 returns 42L; any other type
                // returns 0.
                longValue = mPreferences.getLong(key, 0);
            } catch (ClassCastException e) {
                Log.error(true, TAG, "getLong ClassCastException");
                try {
                    longValue = (long) mPreferences.getInt(key, 0);
                } catch (ClassCastException longException) {
                    Log.error(true, TAG, "getInt ClassCastException");
                    longValue = 0;
                }
            }
            return longValue;
        }
        return 0;
    }

    /**
     * 读取字符串
     *
     * @param key 索引
     * @return 搜索结果，没有查到结果返回空字符串
     */
    public static String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Reads through a local lookup instead of initPreferences, so the static fields are not
        // changed by this call.
        SharedPreferences pref = getPreferences();
        if (pref == null) {
            return "";
        }
        try {
            return pref.getString(key, "");
        } catch (ClassCastException e) {
            Log.error(true, TAG, "getString cast error");
        }
        return "";
    }

    /**
     * 删除指定key的存储值
     *
     * @param key 索引
     */
    public static void removeString(String key) {
        initPreferences();
        // Removes the key whatever type is stored under it; the name does not limit it to strings.
        if (!TextUtils.isEmpty(key) && mEditor != null) {
            mEditor.remove(key);
            mEditor.commit();
        }
    }

    /**
     * 存储布尔值
     *
     * @param key 索引
     * @param value 新值
     */
    public static void setBoolean(String key, boolean value) {
        initPreferences();
        // Writes go through the editor created by the initPreferences call just above, and
        // commit() saves the change before the method returns.
        if (!TextUtils.isEmpty(key) && mEditor != null) {
            mEditor.putBoolean(key, value);
            mEditor.commit();
        }
    }

    /**
     * 存储整型值
     *
     * @param key 索引
     * @param value 新值
     */
    public static void setInt(String key, int value) {
        initPreferences();
        if (!TextUtils.isEmpty(key) && mEditor != null) {
            mEditor.putInt(key, value);
            mEditor.commit();
        }
    }

    /**
     * 存储长整型值
     *
     * @param key 索引
     * @param value 新值
     */
    public static void setLong(String key, long value) {
        initPreferences();
        if (!TextUtils.isEmpty(key) && mEditor != null) {
            mEditor.putLong(key, value);
            mEditor.commit();
        }
    }

    /**
     * 存储字符串
     *
     * @param key 索引
     * @param value 新字符串
     */
    public static void setString(String key, String value) {
        initPreferences();
        if (!TextUtils.isEmpty(key) && mEditor != null) {
            mEditor.putString(key, value);
            mEditor.commit();
        }
    }
}
