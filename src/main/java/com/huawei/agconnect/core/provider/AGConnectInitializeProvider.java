/*
 * Uses a content provider only to run AGConnectInstance.initialize with the provider's context
 * when the app process starts. Android creates declared providers before Application.onCreate, so
 * initialization happens early. Every data method returns null or 0, so the provider serves no
 * data.
 */
package com.huawei.agconnect.core.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import unnamed.AGConnectInstance;

/**
 * AGConnect initialization provider of the content query
 */
public class AGConnectInitializeProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        Log.i("AGConnectProvider", "AGConnectInitializeProvider#onCreate");
        // getContext is available here because the provider is already attached when onCreate
        // runs.
        AGConnectInstance.initialize(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
