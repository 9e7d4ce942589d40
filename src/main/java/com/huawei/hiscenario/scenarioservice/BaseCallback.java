/*
 * Async result contract: a failure code with a message, or a typed success value.
 */
package com.huawei.hiscenario.scenarioservice;

public interface BaseCallback<T>
{
    void onFailure(int code, String msg);

    void onSuccess(T arg);
}
