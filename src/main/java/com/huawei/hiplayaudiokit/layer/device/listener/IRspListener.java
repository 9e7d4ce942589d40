package com.huawei.hiplayaudiokit.layer.device.listener;

/**
 * 命令请求回应监听器.
 *
 */
public interface IRspListener<T> {
    /**
     * 请求失败处理方法.
     *
     * @param retCode 返回码
     */
    void onFailed(int retCode);

    /**
     * 命令请求成功方法.
     *
     * @param content 请求成功接收回来的数据
     */
    void onSuccess(T content);
}
