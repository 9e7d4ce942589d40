/*
 * Keeps a private SharedPreferences file that holds one timestamp per device, keyed by product and
 * serial number joined with an underscore. getInstance creates one shared helper on its first
 * call. If that first Context is null, the preferences stay null for the life of the instance, and
 * each accessor then logs and returns an empty or zero result. setLong stores the current
 * wall-clock time under the key, getRecord reads it back (0 when absent), and either removeRecord
 * variant deletes it. getAll exposes every stored entry, and its keys can be passed straight to
 * removeRecord(String). Writes use commit, so they are finished on disk before the method returns.
 */
package com.huawei.hilink.framework.fa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Collections;
import java.util.Map;

/**
 * DevicePromptSpUtil
 *
 */
public class DevicePromptSpUtil {
    public static final String LOG_TAG = DevicePromptSpUtil.class.getSimpleName();

    public static final String BLOCK_LIST_NAME = "device_prompt_block_list";

    public static final String KEY_SEPARATOR = "_";

    /**
     * Set once by getInstance; later calls ignore their Context argument, so the first caller's
     * Context decides which preferences file is opened.
     */
    public static DevicePromptSpUtil instance;

    /**
     * Null when the constructor got a null Context; every method below checks it before touching
     * storage.
     */
    public SharedPreferences preferences;

    public DevicePromptSpUtil(Context context) {
        Log.info(true, LOG_TAG, "init SharedPerHelper");
        if (context == null) {
            return;
        }
        preferences = context.getSharedPreferences(BLOCK_LIST_NAME, Context.MODE_PRIVATE);
    }

    /**
     * getInstance
     *
     * @param context Context
     * @return DevicePromptSpUtil
     */
    public static synchronized DevicePromptSpUtil getInstance(Context context) {
        if (instance == null) {
            Log.warn(true, LOG_TAG, "helper is null");
            instance = new DevicePromptSpUtil(context);
        }
        return instance;
    }

    /**
     * Example: product "A1" and sn "123" give "A1_123". The separator is not escaped, so ("a_b",
     * "c") and ("a", "b_c") both give "a_b_c".
     */
    public final String buildKey(String product, String sn) {
        return product + KEY_SEPARATOR + sn;
    }

    /**
     * getAll
     *
     * @return Map
     */
    public Map<String, ?> getAll() {
        if (preferences == null) {
            Log.warn(true, LOG_TAG, "preferences is null");
            return Collections.emptyMap();
        }
        return preferences.getAll();
    }

    /**
     * getRecord
     *
     * @param product product
     * @param sn sn code
     * @return long
     */
    public long getRecord(String product, String sn) {
        // 0 stands for "no record" in every case: missing storage, empty arguments, an absent key,
        // or a value stored with another type.
        long recordTime = 0;
        if (preferences == null) {
            Log.warn(true, LOG_TAG, "preferences is null");
            return recordTime;
        }
        if (TextUtils.isEmpty(product) || TextUtils.isEmpty(sn)) {
            return recordTime;
        }
        try {
            recordTime = preferences.getLong(buildKey(product, sn), 0);
        } catch (ClassCastException e) {
            Log.error(true, LOG_TAG, "getLong ClassCastException");
        }
        return recordTime;
    }

    /**
     * removeRecord
     *
     * @param product product
     * @param sn sn code
     */
    public void removeRecord(String product, String sn) {
        if (preferences == null) {
            Log.warn(true, LOG_TAG, "preferences is null");
            return;
        }
        if (TextUtils.isEmpty(product) || TextUtils.isEmpty(sn)) {
            Log.warn(true, LOG_TAG, "removeRecord product or sn is null");
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(buildKey(product, sn));
        // commit writes synchronously, so a getRecord call made right afterwards no longer sees
        // the entry.
        editor.commit();
    }

    /**
     * removeRecord
     *
     * @param key record key
     */
    public void removeRecord(String key) {
        if (preferences == null) {
            Log.warn(true, LOG_TAG, "preferences is null");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            Log.warn(true, LOG_TAG, "removeRecord key is null");
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * setLong
     *
     * @param product product
     * @param sn sn code
     */
    public void setLong(String product, String sn) {
        if (preferences == null) {
            Log.warn(true, LOG_TAG, "preferences is null");
            return;
        }
        if (TextUtils.isEmpty(product) || TextUtils.isEmpty(sn)) {
            Log.warn(true, LOG_TAG, "removeRecord product or sn is null");
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the epoch time in milliseconds and replaces any earlier value for the same
        // product and serial pair.
        editor.putLong(buildKey(product, sn), System.currentTimeMillis());
        editor.commit();
    }
}
