/*
 * Wraps BaseCallback so that each onResult is handed to TaskRunner.execute, and the subclass's
 * callback method receives the same result code, event and data from that task rather than
 * directly from the caller of onResult.
 */
package com.huawei.hilink.framework.controlcenter.data.cardsequence.callback;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import unnamed.TaskRunner;

/**
 * Callback的一层封装，通过TaskRunner执行回调
 *
 */
public abstract class AiLifeCallback<T> implements BaseCallback<T> {

    @Override
    public void onResult(int resultCode, String event, T data) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                callback(resultCode, event, data);
            }
        });
    }

    /**
     * 由TaskRunner执行的回调
     *
     * @param resultCode 结果码
     * @param event 事件信息
     * @param data 数据
     */
    public abstract void callback(int resultCode, String event, T data);
}
