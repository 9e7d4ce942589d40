package com.huawei.hiplaysdk.listener;

/**
 * 请求回调接口
 */
public interface IRspListener<T> {
    /**
     * 操作成功
     *
     * @param data 返回结果
     */
    void onSuccess(T data);

    /**
     * 操作失败
     *
     * @param code 错误码
     */
    void onFailed(int code);
}
