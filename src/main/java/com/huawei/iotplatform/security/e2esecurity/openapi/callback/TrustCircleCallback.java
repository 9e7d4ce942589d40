package com.huawei.iotplatform.security.e2esecurity.openapi.callback;

/**
 * Receives the result code of TrustCircleUtil.openTrustCircle.
 */
public interface TrustCircleCallback {

    /**
     * result callback
     *
     * @param resultCode resultCode
     */
    void onResult(int resultCode);
}
