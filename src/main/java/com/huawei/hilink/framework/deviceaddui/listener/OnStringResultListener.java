/*
 * Callback that receives a single string result from an asynchronous operation.
 */
package com.huawei.hilink.framework.deviceaddui.listener;

public interface OnStringResultListener {
    void onResult(String result);
}
