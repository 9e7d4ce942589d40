/*
 * Single-method callback that receives a uuid string when a timeout is reported.
 */
package com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.callback;

public interface TimeoutCallback {
    void onTimeout(String uuid);
}
