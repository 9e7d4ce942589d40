/*
 * Exposes one integer switch, WifiDiscoverSwitch in the SwitchFlag preferences, to other apps
 * through a content provider. parseModel reads the preferences name and key from the first two URI
 * path segments, and query and update accept only that pair. Both go through isCallerAllowed,
 * which requires the HiLink privacy agreement to be signed and the calling package to pass
 * AilifeCoreOpenUtils.checkCallingPackage. insert, delete and getType change nothing.
 */
package com.huawei.hilink.framework.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hilink.framework.PrivacyUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.openapi.constants.AilifeCoreOpenUtils;

import java.util.Arrays;

/**
 * PreferencesProvider
 *
 */
public class PreferencesProvider extends ContentProvider {
    public static final String TAG = PreferencesProvider.class.getSimpleName();

    public static final String SP_NAME = "SwitchFlag";

    public static final String KEY_WIFI_DISCOVER_SWITCH = "WifiDiscoverSwitch";

    public SharedPreferences preferences;

    /**
     * Each check fails closed: an unsigned privacy state, an unknown calling package or a rejected
     * package all return false.
     */
    public final boolean isCallerAllowed() {
        Context context = getContext();
        if (!PrivacyUtil.isHiLinkSvcPrivacySigned(context)) {
            return false;
        }
        String callerPackage = getCallingPackage();
        if (TextUtils.isEmpty(callerPackage)) {
            Log.warn(true, TAG, "can't get calling package");
            return false;
        }

        boolean isLegal = AilifeCoreOpenUtils.checkCallingPackage(callerPackage);
        Log.info(true, TAG, "calling package is legal : ", isLegal);
        return isLegal;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder) {
        Model model = parseModel(uri);
        // Query never returns null: a rejected URI or caller gets an empty cursor with the single
        // WifiDiscoverSwitch column.
        return buildSwitchCursor(getContext(), model);
    }

    public final Cursor buildSwitchCursor(Context context, Model model) {
        String[] topic = new String[] {KEY_WIFI_DISCOVER_SWITCH};
        MatrixCursor cursor = new MatrixCursor(topic);
        // For a URI path like /SwitchFlag/WifiDiscoverSwitch the switch value is read; here the
        // URI is checked before the caller, while update checks the caller first.
        if (SP_NAME.equals(model.getSpName()) && KEY_WIFI_DISCOVER_SWITCH.equals(model.getKey())) {
            if (!isCallerAllowed()) {
                return cursor;
            }
            preferences = context.getSharedPreferences(SP_NAME, 0);
            // An unset switch reads as 0.
            int code = preferences.getInt(KEY_WIFI_DISCOVER_SWITCH, 0);//默认值为0
            cursor.addRow(Arrays.asList(code));
        } else {
            Log.error(TAG, "this uri is illegal");
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.EMPTY;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
        String[] selectionArgs) {
        // Returns 0 on success and -1 on any rejection, including a disallowed caller.
        if (!isCallerAllowed()) {
            return -1;
        }
        Model model = parseModel(uri);
        return applySwitchUpdate(getContext(), values, model);
    }

    public final int applySwitchUpdate(Context context, ContentValues values, Model model) {
        if (SP_NAME.equals(model.getSpName()) && KEY_WIFI_DISCOVER_SWITCH.equals(model.getKey())) {
            preferences = context.getSharedPreferences(SP_NAME, 0);
            Object value = values.get(KEY_WIFI_DISCOVER_SWITCH);
            // Only an Integer is stored; a Long, a String or a missing value is rejected, since
            // ContentValues keeps the boxed type the caller put in.
            if (value instanceof Integer) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(KEY_WIFI_DISCOVER_SWITCH, (int) value);
                // commit writes synchronously, so the new value is stored before update returns.
                editor.commit();
                return 0;
            } else {
                Log.error(TAG, "the value is error");
                return -1;
            }
        } else {
            Log.error(TAG, "this uri is illegal");
            return -1;
        }
    }

    public final Model parseModel(Uri uri) {
        Model model = new Model();
        // A null URI or one without path segments leaves both fields null, which fails the name
        // checks in query and update; a single segment sets only the name.
        if (uri != null && uri.getPathSegments() != null && uri.getPathSegments().size() >= 1) {
            model.setSpName(uri.getPathSegments().get(0));
            if (uri.getPathSegments().size() > 1) {
                model.setKey(uri.getPathSegments().get(1));
            }
        }
        return model;
    }

    /**
     * Plain holder for the parsed preferences name and key.
     */
    public static class Model {
        public String key;

        public String spName;

        public String getKey() {
            return key;
        }

        public String getSpName() {
            return spName;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setSpName(String spName) {
            this.spName = spName;
        }
    }
}
