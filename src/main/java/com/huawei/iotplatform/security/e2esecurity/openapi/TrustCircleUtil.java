/*
 * Exposes trust-circle queries and the open request as static calls delegated to the
 * TrustCircleAdapter singleton, and publishes integer result codes alongside them. openTrustCircle
 * returns nothing, so its outcome reaches the caller only through TrustCircleCallback.onResult as
 * an int. None of the methods keeps state of its own.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi;

import android.content.Context;

import com.huawei.iotplatform.security.e2esecurity.openapi.callback.TrustCircleCallback;
import com.huawei.iotplatform.security.e2esecurity.trustcircle.TrustCircleAdapter;

import androidx.annotation.NonNull;

/**
 * TrustCircleUtil
 *
 */
public final class TrustCircleUtil {

    /**
     * ERROR_CODE_NO_TRUST_CIRCLE_error.
     */
    public static final int ERROR_CODE_NO_TRUST_CIRCLE = -1;

    /**
     * ERROR_CODE_OPENING_error.
     */
    public static final int ERROR_CODE_OPENING = -2;

    /**
     * ERROR_CODE_OK_ok.
     */
    public static final int ERROR_CODE_OK = 1;

    /**
     * ERROR_CODE_CANCELED_canceled.
     */
    public static final int ERROR_CODE_CANCELED = 14;

    /**
     * ERROR_CODE_DEVICE_NUM_LIMIT.
     */
    public static final int ERROR_CODE_DEVICE_NUM_LIMIT = 22;

    /**
     * TrustCircleUtil constructor.
     */
    private TrustCircleUtil() {
    }

    /**
     * 查询信任圈是否已开启
     *
     * @param isLocalOnly 是否只查询本地
     * @return true or false
     */
    public static boolean isTrustCircleOpened(boolean isLocalOnly) {
        // isLocalOnly is passed through unchanged, and the adapter decides what a non-local check
        // involves.
        return TrustCircleAdapter.getInstance().isTrustCircleOpened(isLocalOnly);
    }

    /**
     * isTrustCircleSupported
     *
     * @return 是否支持信任圈
     */
    public static boolean isTrustCircleSupported() {
        return TrustCircleAdapter.getInstance().isTrustCircleSupported();
    }

    /**
     * openTrustCircle
     *
     * @param context
     * @param callback
     */
    public static void openTrustCircle(@NonNull Context context, @NonNull TrustCircleCallback callback) {
        // Both arguments are marked NonNull but are not checked before being handed to the
        // adapter.
        TrustCircleAdapter.getInstance().openTrustCircle(context, callback);
    }
}
