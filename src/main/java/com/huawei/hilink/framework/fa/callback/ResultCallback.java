package com.huawei.hilink.framework.fa.callback;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.lang.ref.SoftReference;

/**
 * 云端请求结果回调抽象类
 */
public abstract class ResultCallback<T> implements BaseCallback<Object> {
    /**
     * A soft reference so a pending cloud request does not keep the activity alive.
     */
    public SoftReference<T> activityRef;

    /**
     * 构造方法
     *
     * @param activity 绑定的对象
     */
    public ResultCallback(T activity) {
        activityRef = new SoftReference<>(activity);
    }

    @Override
    public void onResult(int errCode, String errDesc, Object result) {
        // If the activity has been reclaimed, the result is dropped without calling handleResult.
        T activity = activityRef.get();
        if (activity != null) {
            handleResult(activity, errCode, errDesc, result);
        }
    }

    /**
     * 处理结果
     *
     * @param activity  对象
     * @param errCode   错误码
     * @param errDesc   错误信息
     * @param data 结果数据
     */
    public abstract void handleResult(T activity, int errCode, String errDesc, Object data);
}
