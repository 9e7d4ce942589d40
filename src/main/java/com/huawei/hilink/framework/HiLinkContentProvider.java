/*
 * Content provider whose only working operation is insert. A URI ending in agreePrivacyState
 * stores the agreed privacy state through PrivacyUtil, and one ending in rejectPrivacyState stores
 * the rejected state. Query, update, delete and getType do nothing and return null or zero.
 */
package com.huawei.hilink.framework;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HiLinkContentProvider extends ContentProvider {
    public static final String TAG = HiLinkContentProvider.class.getSimpleName();
    public static final String AUTHORITY = "com.huawei.hilink.framework.HiLinkContentProvider";
    public static final String PATH_AGREE_PRIVACY = "agreePrivacyState";
    public static final String PATH_REJECT_PRIVACY = "rejectPrivacyState";
    public static final int PRIVACY_REJECTED = 0;
    public static final int PRIVACY_AGREED = 1;
    public static final int MATCH_AGREE_CODE = 1;
    public static final int MATCH_REJECT_CODE = 2;
    /**
     * Matches the authority plus an exact path only; any other URI yields NO_MATCH and falls into
     * the default branch of insert.
     */
    public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    // 将agree路径和一个唯一标识符进行关联，然后通过这个标识符就能判断是哪个url被匹配了
    static {
        uriMatcher.addURI(AUTHORITY, PATH_AGREE_PRIVACY, MATCH_AGREE_CODE);
        uriMatcher.addURI(AUTHORITY, PATH_REJECT_PRIVACY, MATCH_REJECT_CODE);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // The values must be non-null, but their contents are never read; only the URI decides
        // which state is written. The method returns null in every case, so callers cannot tell
        // whether anything was stored.
        if (uri == null || values == null) {
            return null;
        }

        switch (uriMatcher.match(uri)) {
            case MATCH_AGREE_CODE:
                setPrivacyState(PRIVACY_AGREED);
                break;
            case MATCH_REJECT_CODE:
                setPrivacyState(PRIVACY_REJECTED);
                break;
            default:
                break;
        }
        return null;
    }

    public final void setPrivacyState(int state) {
        // getContext is null until the provider is attached, and then the state is quietly not
        // written.
        Context context = getContext();
        if (context == null) {
            return;
        }
        PrivacyUtil.setPrivacyAgreementState(context, state);

    }

    /**
     * No setup is done here; the matcher is filled by the static block when the class loads.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
        @Nullable String selection, @Nullable String[] selectionArgs,
        @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
        @Nullable String[] selectionArgs) {
        return 0;
    }
}
