/*
 * Callback for a command's result: onSuccess receives a string, onFailure receives an int code and
 * a string.
 */
package com.huawei.ailife.service.openapi.callback;

public interface CommandCallback {

    void onFailure(int i, String str);

    void onSuccess(String str);
}
