/*
 * Callback that receives either an error code with message, or a string result.
 */
package com.huawei.ailife.service.openapi.callback;

public interface CommandCallback {

    void onFailure(int errCode, String errMsg);

    void onSuccess(String str);
}
