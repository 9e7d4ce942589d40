package com.huawei.hilink.framework.fa.utils;

/**
 * 返回回调处理类
 *
 */
public interface ResponseCallback {
    /**
     * 调用成功，返回数据
     *
     * @param reqCode  请求码
     * @param response 响应体
     */
    void onRequestSuccess(int reqCode, Object response);

    /**
     * 获取数据失败
     *
     * @param reqCode    请求码
     * @param errCode    网络请求码
     */
    void onRequestFailure(int reqCode, Object errCode);
}
