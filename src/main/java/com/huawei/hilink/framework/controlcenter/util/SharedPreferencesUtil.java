/*
 * Reads and writes app preferences through static helpers. getCloud reads the "pre_config_data"
 * file; every other accessor uses the "SmartHome" file. Before each use, setPreferencesAndEditor
 * re-fetches that file and a new editor into two static fields, and writes then commit
 * synchronously. Empty keys, a missing context and values stored as the wrong type all fall back
 * to the given or fixed default. isCheckOk and saveCheckKey store a time string together with its
 * SHA-256 hex and compare the two, writing new values when none exist.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;

import unnamed.DeviceInfoUtil;

/**
 * sp类，用于存储和获取临时数据
 *
 */
public class SharedPreferencesUtil {
    private static final String TAG = "IotPlaySPU";

    private static final String CONFIG_NAME = "pre_config_data";

    private static final String CLOUD_KEY = "configure";

    /**
     * If non-empty, isCheckOk clears it and regenerates the stored time and hash.
     */
    private static final String CHECK_KEY = "install";

    private static final String SMART_HOME = "SmartHome";

    private static final String CHECK_KEY_TWO = "install_two";

    private static final String TIME_STRING = "installtime";

    /**
     * Reassigned on every accessor call, so it always reflects the latest fetch rather than a
     * cached instance.
     */
    private static SharedPreferences sSharedPreferences;

    /**
     * A new editor is created on every access, including clear().
     */
    private static SharedPreferences.Editor sEditor;

    private SharedPreferencesUtil() {
    }

    /**
     * 清空存储数据
     */
    public static synchronized void clear() {
        LogUtil.error(TAG, "SharedPreferencesUtil clear");
        setPreferencesAndEditor();
        if (sEditor == null) {
            return;
        }
        // Removes every key in the SmartHome file, including the time and hash, so the next
        // isCheckOk writes new ones.
        sEditor.clear();
        sEditor.commit();
    }

    /**
     * 获取云端数据
     *
     * @return 云端数据
     */
    public static String getCloud() {
        Context context = AiLifeManager.getInstance().getAppContext();
        if (context == null) {
            return "";
        }
        // A separate file from SmartHome, read only here and never written by this class.
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        if (sp == null) {
            return "";
        }
        return sp.getString(CLOUD_KEY, "");
    }

    /**
     * getBoolean
     *
     * @param key - key
     * @return true or false
     */
    public static boolean getBoolean(String key) {
        setPreferencesAndEditor();
        if (!TextUtils.isEmpty(key) && sSharedPreferences != null) {
            try {
                // True is returned for a missing key, an empty key or a value of the wrong type.
                return sSharedPreferences.getBoolean(key, true);
            } catch (ClassCastException exception) {
                LogUtil.error(TAG, "ClassCastException boolean");
            }

        }
        return true;
    }

    /**
     * getBoolean
     *
     * @param key - key
     * @param defaultValue - defaultValue
     * @return true or false
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        setPreferencesAndEditor();
        if (!TextUtils.isEmpty(key) && sSharedPreferences != null) {
            try {
                return sSharedPreferences.getBoolean(key, defaultValue);
            } catch (ClassCastException exception) {
                LogUtil.error(TAG, "ClassCastException boolean2");
            }
        }
        return defaultValue;
    }

    /**
     * getInt
     *
     * @param key - key
     * @param defaultValue - defaultValue
     * @return int
     */
    public static int getInt(String key, int defaultValue) {
        setPreferencesAndEditor();
        if (!TextUtils.isEmpty(key) && sSharedPreferences != null) {
            try {
                return sSharedPreferences.getInt(key, defaultValue);
            } catch (ClassCastException exception) {
                LogUtil.error(TAG, "getInt cast error");
            }

        }
        return defaultValue;
    }

    /**
     * getLong
     *
     * @param key - key
     * @return long
     */
    public static long getLong(String key) {
        setPreferencesAndEditor();
        if (TextUtils.isEmpty(key) || sSharedPreferences == null) {
            return 0L;
        }

        // Tries long first, then int, so a value saved by setInt such as 5 comes back as 5L; any
        // other type gives 0.
        try {
            return sSharedPreferences.getLong(key, 0L);
        } catch (ClassCastException exception) {
            LogUtil.error(TAG, "getLong ClassCastException");
        }

        try {
            return sSharedPreferences.getInt(key, 0);
        } catch (ClassCastException exception) {
            LogUtil.error(TAG, "getInt ClassCastException");
        }
        return 0L;
    }

    private static SharedPreferences getSharedPreferences() {
        Context context = AiLifeManager.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(SMART_HOME, Context.MODE_PRIVATE);
    }

    /**
     * getString
     *
     * @param key          - key
     * @param defaultValue - defaultValue
     * @param needCheckInstall - 可选参数 - true：判断是否安装
     * @return string
     */
    public static String getString(String key, String defaultValue, boolean... needCheckInstall) {
        setPreferencesAndEditor();
        if (!TextUtils.isEmpty(key) && sSharedPreferences != null) {
            try {
                // With no flag, or with false, this is a plain read; with true, the stored value
                // is returned only if isCheckOk passes, and isCheckOk may write keys as a side
                // effect.
                if (needCheckInstall != null && needCheckInstall.length >= 1) {
                    if (!needCheckInstall[0]) {
                        return sSharedPreferences.getString(key, defaultValue);
                    } else {
                        if (isCheckOk()) {
                            return sSharedPreferences.getString(key, defaultValue);
                        } else {
                            return defaultValue;
                        }
                    }
                }
                return sSharedPreferences.getString(key, defaultValue);
            } catch (ClassCastException exception) {
                return defaultValue;
            }

        }
        return defaultValue;
    }

    /**
     * getValueByKey
     *
     * @param key - key
     * @return string
     */
    public static String getValueByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            return "";
        }
        try {
            return sp.getString(key, "");
        } catch (ClassCastException exception) {
            LogUtil.error(TAG, "getString cast error");
        }

        return "";
    }

    /**
     * 返回是否安装
     *
     * @return true or false
     */
    public static boolean isCheckOk()
    {
        if (sSharedPreferences == null) {
            setPreferencesAndEditor();
        }
        // Stays empty unless the stored install_two hash is read below; empty means a new time and
        // hash are generated.
        String checkKey = "";
        String saveTime = sSharedPreferences.getString(TIME_STRING, "");
        String checkCode = sSharedPreferences.getString(CHECK_KEY, "");
        if (!TextUtils.isEmpty(checkCode)) {
            // When the install key holds a value it is cleared, and checkKey stays empty, so a
            // fresh time and hash are saved and the check returns true.
            setString(CHECK_KEY, "");
        } else {
            checkKey = sSharedPreferences.getString(CHECK_KEY_TWO, "");
        }

        // Also reached when install_two was never written, so a first run saves a matching pair
        // and returns true.
        if (TextUtils.isEmpty(checkKey)) {
            String timeString = DeviceInfoUtil.formatLocalizedDateTime();
            saveTime = timeString;
            checkKey = saveCheckKey(timeString);
        }

        // saveTime is either the stored time or the one just generated; for example, a stored time
        // T with install_two equal to sha256(T) passes, while a change to either value fails.
        String realCode = DeviceInfoUtil.sha256Hex(saveTime);
        return TextUtils.equals(realCode, checkKey);
    }

    /**
     * removeString
     *
     * @param key - key
     */
    public static synchronized void removeString(String key) {
        setPreferencesAndEditor();
        if (!TextUtils.isEmpty(key) && sEditor != null) {
            sEditor.remove(key);
            sEditor.commit();
        }
    }

    /**
     * 保存时间及其校验值
     *
     * @param saveTime 时间
     * @return hash值
     */
    public static String saveCheckKey(String saveTime)
    {
        // The hash is returned so that isCheckOk can compare against it without re-reading the
        // file.
        String hashTs = DeviceInfoUtil.sha256Hex(saveTime);

        // The time is written before the hash; each setString commits on its own.
        setString(TIME_STRING, saveTime);
        setString(CHECK_KEY_TWO, hashTs);
        return hashTs;
    }

    /**
     * setBoolean
     *
     * @param key   - key
     * @param value - value
     */
    public static synchronized void setBoolean(String key, boolean value) {
        setPreferencesAndEditor();
        if (!TextUtils.isEmpty(key) && sEditor != null) {
            sEditor.putBoolean(key, value);
            sEditor.commit();
        }
    }

    /**
     * setInt
     *
     * @param key   - key
     * @param value - value
     */
    public static synchronized void setInt(String key, int value) {
        setPreferencesAndEditor();
        if (!TextUtils.isEmpty(key) && sEditor != null) {
            sEditor.putInt(key, value);
            sEditor.commit();
        }
    }

    /**
     * setLong
     *
     * @param key   - key
     * @param value - value
     */
    public static synchronized void setLong(String key, long value) {
        setPreferencesAndEditor();
        if (!TextUtils.isEmpty(key) && sEditor != null) {
            sEditor.putLong(key, value);
            sEditor.commit();
        }
    }

    /**
     * Shares the class lock with the synchronized setters, so a setter's put and commit run on the
     * editor created in that same call.
     */
    private static synchronized void setPreferencesAndEditor() {
        SharedPreferences sp = getSharedPreferences();
        sSharedPreferences = sp;
        if (sSharedPreferences == null) {
            return;
        }
        sEditor = sp.edit();
    }

    /**
     * setString
     *
     * @param key   - key
     * @param value - value
     */
    public static synchronized void setString(String key, String value) {
        // commit writes synchronously, and its success result is ignored.
        setPreferencesAndEditor();
        if (!TextUtils.isEmpty(key) && sEditor != null) {
            sEditor.putString(key, value);
            sEditor.commit();
        }
    }
}
