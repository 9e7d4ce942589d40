/*
 * Receives the success or failure outcome of an HMS sign-in request.
 */
package com.huawei.hilink.framework.iotplatform.hms.mcp;

public interface ResponseCallback {
    void onRequestSuccess(int resultCode, Object obj);

    void onRequestFailure(int errorCode, Object obj);
}
