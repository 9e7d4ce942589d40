/*
 * Reads and writes simple values in the app's private "SmartHome" preferences file, reached
 * through the application context from BaseDeviceEnvironment. Almost every accessor first calls
 * refreshPreferences, which reassigns the shared static sp and editor fields, so later checks read
 * those fields rather than a local copy; getString(String) instead works on its own local handle.
 * Every setter commits at once, and readers fall back to a default when there is no context, the
 * key is empty, or the stored value has another type. isCheckOk and saveCheckKey keep an install
 * time next to its hash so that string reads can be gated on the two still matching.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.BaseDeviceEnvironment;

/**
 * 轻量级存储类工具类，只能用来保存简单类型数据
 *
 */
public class SharedPreferencesUtil
{
    public static final String TAG = "SharedPreferencesUtil";
    //数据存放文件名
    public static final String PREFERENCES_NAME = "SmartHome";

    public static final String KEY_DEFAULT_CIPHER = "key_default_mbb_cipher";

    /**
     * Reassigned only when refreshPreferences obtains a preferences object; otherwise it keeps
     * whatever it held before, which is why setters test editor rather than sp.
     */
    public static SharedPreferences.Editor editor;

    public static final String INSTALL_TIME_KEY = "installtime";

    public static final String INSTALL_KEY = "install";

    public static final String INSTALL_TWO_KEY = "install_two";
    /**
     * 设备Pin码的存储键
     */
    public static final String DEVICE_PIN = "devicePin";

    public static final String LAST_HWID = "last_id";

    /**
     * Reassigned by refreshPreferences() on every getter and setter except getString(String).
     */
    public static SharedPreferences sp;

    /**
     * Defaults to true, not false: a missing key, an empty key, no app context or a non-boolean
     * stored value all yield true.
     */
    public static boolean getBoolean(String key)
    {
        refreshPreferences();
        if (sp == null || TextUtils.isEmpty(key))
        {
            return true;
        }
        try
        {
            return sp.getBoolean(key, true);
        }
        catch (ClassCastException e)
        {
            Log.error(TAG, "ClassCastException boolean");
            return true;
        }

    }
    
    public static boolean getBoolean(String key, boolean defaultValue)
    {
        refreshPreferences();
        if (sp == null || TextUtils.isEmpty(key))
        {
            return defaultValue;
        }
        // A value stored under the key with another type, such as an int written by setInt, makes
        // getBoolean throw ClassCastException, which is turned into the default here.
        try
        {
            return sp.getBoolean(key, defaultValue);
        }
        catch (ClassCastException e)
        {
            Log.error(TAG, "ClassCastException boolean2");
            return defaultValue;
        }
        
    }

    /**
     * The optional isCheck flag decides gating: omitted or false reads directly, while true reads
     * only when isCheckOk passes and otherwise returns defaultValue even if the key holds a value.
     * Only the first flag is consulted, so getString(k, d, true, false) behaves like getString(k,
     * d, true).
     */
    public static String getString(String key, String defaultValue, boolean... isCheck)
    {
        refreshPreferences();
        if (sp == null || TextUtils.isEmpty(key))
        {
            return defaultValue;
        }
        try
        {
            if(isCheck != null && isCheck.length >= 1)
            {
                if(!isCheck[0])
                {
                    return sp.getString(key, defaultValue);
                }
                else
                {
                    // isCheckOk may itself write the install keys, so this read can change stored
                    // state.
                    if(isCheckOk())
                    {
                        return sp.getString(key, defaultValue);
                    }
                    else
                    {
                        return defaultValue;
                    }
                }        
            }
            else
            {
                return sp.getString(key, defaultValue);
            }
            
        }
        catch (ClassCastException e)
        {
            return defaultValue;
        }
        
    }

    /**
     * Reads through a local handle from getPreferences and leaves the shared sp and editor
     * untouched; every failure (empty key, no context, wrong type) collapses to the empty string.
     */
    public static String getString(String key)
    {
        if (TextUtils.isEmpty(key))
        {
            return "";
        }
        SharedPreferences tempSP = getPreferences();
        if (tempSP == null)
        {
            return "";
        }
        try
        {
            return tempSP.getString(key, "");
        }
        catch (ClassCastException e)
        {
            Log.error(TAG, "getString cast error");
            return "";
        }
    }
    /**
     * Returns null while BaseDeviceEnvironment has no app context, and callers treat that as
     * storage being unavailable.
     */
    public static SharedPreferences getPreferences()
    {
        Context temp = BaseDeviceEnvironment.getAppContext();
        if (temp == null)
        {
            return null;
        }

        return temp.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that setters, which also hold the class lock, see sp and editor assigned as
     * a pair.
     */
    public static synchronized void refreshPreferences()
    {
        sp = getPreferences();
        if (sp == null)
        {
            return;
        }
        editor = sp.edit();

    }
    
    /**
     * Refreshes first, so it works before any other accessor has run. commit() writes
     * synchronously.
     */
    public static synchronized void clear()
    {
        Log.error(TAG, "SharedPreferencesUtil clear");
        refreshPreferences();
        if (editor == null)
        {
            return;
        }
        editor.clear();
        editor.commit();
    }
    public static int getInt(String key, int defaultV)
    {
        refreshPreferences();
        if (sp == null || TextUtils.isEmpty(key))
        {
            return defaultV;
        }
        try
        {
            return sp.getInt(key, defaultV);
        }
        catch (ClassCastException e)
        {
            Log.error(TAG, "getInt cast error");
            return defaultV;
        }
    }
    /**
     * Falls back to reading an int when the key holds one, so a value written by setInt(key, 5)
     * comes back as 5L; if it is neither type, 0 is returned.
     */
    public static long getLong(String key)
    {
        refreshPreferences();
        if (sp == null || TextUtils.isEmpty(key))
        {
            return 0;
        }
        long value = 0;
        try 
        {
            value = sp.getLong(key, 0);
        }
        catch (ClassCastException e)
        {
            Log.error(TAG, "getLong ClassCastException");
            try
            {
                value = sp.getInt(key, 0);
            }
            catch (ClassCastException ex)
            {
                Log.error(TAG, "getInt ClassCastException");
            }
        }
        return value;
    }
    
    /**
     * Compares CommonLibUtil.sha of the saved install time with the hash stored under
     * INSTALL_TWO_KEY. When INSTALL_KEY holds anything, it is blanked and the stored hash is
     * ignored; in that case, or when no hash is stored, the current system time is saved with its
     * hash through saveCheckKey, and the comparison uses those fresh values.
     */
    public static boolean isCheckOk()
    {
        if(sp == null)
        {
            refreshPreferences();
        }
        
        String savedInstallTime = sp.getString(INSTALL_TIME_KEY, "");
        String installTimeHash = "";
        if(!TextUtils.isEmpty(sp.getString(INSTALL_KEY, "")))
        {
            SharedPreferencesUtil.setString(INSTALL_KEY, "");
        }
        else
        {
            installTimeHash = sp.getString(INSTALL_TWO_KEY, "");
        }
        if(TextUtils.isEmpty(installTimeHash))
        {
            savedInstallTime = CommonLibUtil.getSystemTime();
            installTimeHash = saveCheckKey(savedInstallTime);
        }
        return TextUtils.equals(CommonLibUtil.sha(savedInstallTime), installTimeHash);
    }

    /**
     * Removes each non-empty key given, skipping empty or null ones, and commits once for the
     * whole batch; calling it with no keys still commits an empty edit.
     */
    public static synchronized void removeString(String... key)
    {
        refreshPreferences();
        if (editor == null)
        {
            return;
        }
        for (String item : key)
        {
            if (!TextUtils.isEmpty(item))
            {
                editor.remove(item);
            }
        }
        editor.commit();
    }
    
    /**
     * Stores the time and its hash under separate keys, each with its own commit, and returns the
     * hash so isCheckOk can compare without reading it back.
     */
    public static String saveCheckKey(String time)
    {
        String timeKey = CommonLibUtil.sha(time);
        setString(INSTALL_TIME_KEY, time);
        setString(INSTALL_TWO_KEY, timeKey);
        return timeKey;
    }
    
    /**
     * Setters share one pattern: refresh, return silently if there is no editor or the key is
     * empty, then put and commit synchronously.
     */
    public static synchronized void setBoolean(String key, boolean value)
    {
        refreshPreferences();
        if (editor == null || TextUtils.isEmpty(key))
        {
            return;
        }
        editor.putBoolean(key, value);
        editor.commit();
    }
    public static synchronized void setInt(String key, int value)
    {
        refreshPreferences();
        if (editor == null || TextUtils.isEmpty(key))
        {
            return;
        }
        editor.putInt(key, value);
        editor.commit();
    }
    
    public static synchronized void setLong(String key, long value)
    {
        refreshPreferences();
        if (editor == null || TextUtils.isEmpty(key))
        {
            return;
        }
        editor.putLong(key, value);
        editor.commit();
    }

    public static synchronized void setString(String key, String value)
    {
        refreshPreferences();
        if (editor == null || TextUtils.isEmpty(key))
        {
            return;
        }
        // Under the SharedPreferences contract a null value removes the key instead of storing it.
        editor.putString(key, value);
        editor.commit();
    }
}
