/*
 * Exposes a content provider whose only working operation is call with the setDeviceInfo method.
 * It reads the device id from the extras under KEY_DEVICE_ID and stores it in SharedPreferences
 * named after the app package, under DEVICE_ID_KEY. The outcome is reported as a boolean under
 * KEY_SET_DEVICE_INFO_RESULT in a new Bundle that call returns. query, getType and insert return
 * null, and delete and update return 0.
 */
package com.huawei.hilink.framework.iotplatform.devicemgr;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.DeviceEnvironment;

/**
 * CP设备管理类
 *
 */
public class DeviceProvider extends ContentProvider {
    /**
     * Provider的authority
     */
    public static final String AUTHORITY = "com.huawei.HilinkDeviceStore.DeviceProvider";

    /**
     * 调用call方法时，method的值
     */
    public static final String METHOD_SET_DEVICE_INFO = "setDeviceInfo";

    /**
     * SharedPreferences中存储设备id的键值
     */
    public static final String DEVICE_ID_KEY = "device_id";

    /**
     * 调用setDeviceInfo方法返回bundle的key值
     */
    public static final String KEY_SET_DEVICE_INFO_RESULT = "setDeviceInfoResult";

    /**
     * call方法bundle对应的key值中key值为设备id
     */
    public static final String KEY_DEVICE_ID = "key_hilink_device_id";

    private static final String logTag = DeviceProvider.class.getSimpleName();
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "", 0);
    }

    /**
     * set device info
     *
     * @param deviceId device id
     * @param bundle extras
     */
    private void setDeviceInfo(String deviceId, Bundle bundle) {
        Log.info(logTag, "set deviceInfo begin");
        // The bundle is the only way to report a result, so without it the method returns with
        // nothing written.
        if (bundle == null) {
            Log.error(logTag, "bundle is null");
            return;
        }

        // A null or empty id is reported as false rather than stored.
        if (TextUtils.isEmpty(deviceId)) {
            Log.info(logTag, "deviceId is null");
            bundle.putBoolean(KEY_SET_DEVICE_INFO_RESULT, false);
            return;
        }

        // The context comes from DeviceEnvironment, not from the provider's own getContext.
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.info(logTag, "context is null");
            bundle.putBoolean(KEY_SET_DEVICE_INFO_RESULT, false);
            return;
        }

        // Mode 0 is Context.MODE_PRIVATE, and readers of the id must open the file under this same
        // package name and use DEVICE_ID_KEY.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), 0);
        if (sp == null) {
            Log.info(logTag, "sp is null");
            bundle.putBoolean(KEY_SET_DEVICE_INFO_RESULT, false);
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        if (editor == null) {
            Log.info(logTag, "sp editor is null");
            bundle.putBoolean(KEY_SET_DEVICE_INFO_RESULT, false);
            return;
        }
        editor.putString(DEVICE_ID_KEY, deviceId);
        // commit, unlike apply, finishes the write before returning, so the id is stored before
        // the true flag is put in the bundle.
        editor.commit();
        bundle.putBoolean(KEY_SET_DEVICE_INFO_RESULT, true);
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded; no setup is needed because setDeviceInfo
        // fetches its context and preferences on each call.
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        super.call(method, arg, extras);
        Bundle resultBundle = new Bundle();
        // For any other method the returned bundle is empty, so callers find no result key at all
        // rather than false.
        if (TextUtils.equals(METHOD_SET_DEVICE_INFO, method)) {
            // Missing extras mean there is no device id to read, and this is reported as false in
            // the same result key.
            if (extras == null) {
                Log.error(logTag, "the extras is null");
                resultBundle.putBoolean(KEY_SET_DEVICE_INFO_RESULT, false);
                return resultBundle;
            }
            String deviceId = extras.getString(KEY_DEVICE_ID);
            setDeviceInfo(deviceId, resultBundle);
        }
        else {
            Log.info(logTag, "call no method");
        }
        return resultBundle;
    }
}
