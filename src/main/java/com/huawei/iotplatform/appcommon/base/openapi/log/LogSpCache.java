/*
 * Persists the log quota state (window start time, written length and the limited flag) in a
 * private SharedPreferences file, so it outlives the process. Every accessor first calls
 * applyPreferences, which refreshes sPreferences and sEditor from the app context. Without a
 * context, reads return their default and writes are skipped. Writes use commit, which stores the
 * value synchronously.
 */
package com.huawei.iotplatform.appcommon.base.openapi.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import unnamed.BaseDeviceEnvironment;

public class LogSpCache
{
    public static final String TAG = "LogSpCache";
    public static final String SP_NAME = "LogSpCache";
    public static SharedPreferences sPreferences;
    public static SharedPreferences.Editor sEditor;
    
    public static boolean getBoolean(String key)
    {
        // The one-argument form defaults to true, unlike Log.isLogLimited, which passes false.
        return getBoolean(key, true);
    }

    public static boolean getBoolean(String key, boolean defaultValue)
    {

        applyPreferences();
        if (TextUtils.isEmpty(key) || (sPreferences==null)) {

            return defaultValue;
        }
        try
        {

            boolean value=sPreferences.getBoolean(key,defaultValue);
            return value;
        }catch (ClassCastException exception)
        {
            Log.error(TAG, new Object[] { "ClassCastException boolean2" });
        }
        return defaultValue;
    }
    public static void applyPreferences()
    {
        // Looked up again on every call, so the editor always belongs to the current preferences
        // instance.
        sPreferences = getPreferences();
        if (sPreferences==null)
        {
            return;
        }
        sEditor = sPreferences.edit();
    }
    public static SharedPreferences getPreferences()
    {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {

            return null;
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
    public static void clear()
    {
        // Logged at error level; the whole preferences file, including the quota keys, is erased.
        Log.error(TAG, new Object[] { "SharedPreferencesUtil clear()" });
        applyPreferences();
        if (sEditor == null)
        {
            return ;
        }
        sEditor.clear();
        sEditor.commit();
    }
    // values stored as int are read back as long
    public static long getLong(String key)
    {
        applyPreferences();
        // Returns 0 when the key is empty, the context is unavailable or the value cannot be read,
        // so Log.getLogSaveStartTime treats that as no stored start time.
        if ((TextUtils.isEmpty(key)) || (sPreferences == null)) {
            return 0L;
        }
        try
        {
            return sPreferences.getLong(key, 0L);
        }
        catch (ClassCastException longException)
        {
            Log.error(TAG, new Object[] { "getLong ClassCastException" });
            try
            {
                return sPreferences.getInt(key, 0);
            }
            catch (ClassCastException intException)
            {
                Log.error(TAG, new Object[] { "getInt ClassCastException" });
            }
        }

        return 0L;
    }
    public static void setBoolean(String key, boolean value)
    {
        applyPreferences();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (sEditor == null) {
            return ;
        }
        sEditor.putBoolean(key, value);
        sEditor.commit();
    }
    public static void setLong(String key, long value)
    {
        applyPreferences();
        // The same warning is logged both for an empty key and for a missing context.
        if ((TextUtils.isEmpty(key)) || (sEditor == null))
        {
            Log.warn(TAG, new Object[] { "setLong keyName is null" });
            return;
        }
        sEditor.putLong(key, value);
        sEditor.commit();
    }
}
