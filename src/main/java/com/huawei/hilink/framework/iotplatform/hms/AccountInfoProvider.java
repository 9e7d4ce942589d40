/*
 * Exposes the saved user info string to other processes through ContentProvider.call, while the
 * table operations do nothing. call answers only the method name userInfo: it reads that key from
 * SharedPreferencesUtils with an empty string as the fallback. For any other method it returns an
 * empty Bundle, never null. query and insert return null, getType returns an empty string, and
 * delete and update report zero rows.
 */
package com.huawei.hilink.framework.iotplatform.hms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.utils.SharedPreferencesUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 通过 call 接口对外提供已保存的用户信息
 */
public class AccountInfoProvider extends ContentProvider
{
    private static final String TAG = AccountInfoProvider.class.getSimpleName();

    private static final String KEY_USERINFO = "userInfo";

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras)
    {
        // 获取用户信息并跨进程返回
        Bundle bundle = new Bundle();

        // The match is exact and case-sensitive, so a method named userinfo gets an empty Bundle.
        if (TextUtils.equals(KEY_USERINFO, method))
        {
            bundle.putString(KEY_USERINFO,
                SharedPreferencesUtils.getString(getContext(), KEY_USERINFO, ""));
        }
        return bundle;
    }

    @Override
    public boolean onCreate()
    {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1)
    {
        return null;
    }

    @Override
    public String getType(Uri uri)
    {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings)
    {
        return 0;
    }
}
