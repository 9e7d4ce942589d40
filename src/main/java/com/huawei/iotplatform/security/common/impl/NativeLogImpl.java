/*
 * Sends error, info and warn messages straight to logcat under the given tag, with no formatting,
 * buffering or file output.
 */
package com.huawei.iotplatform.security.common.impl;

import android.util.Log;

import com.huawei.iotplatform.security.common.openapi.InterfaceLog;

import androidx.annotation.NonNull;

/**
 *
 * native log implement class
 */
public class NativeLogImpl implements InterfaceLog {

    /**
     * Debug messages are accepted and not output.
     */
    @Override
    public void d(String tag, @NonNull String msg) {
    }

    @Override
    public void e(String tag, @NonNull String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void i(String tag, @NonNull String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void w(String tag, @NonNull String msg) {
        Log.w(tag, msg);
    }
}
