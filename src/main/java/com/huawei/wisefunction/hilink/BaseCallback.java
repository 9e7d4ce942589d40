package com.huawei.wisefunction.hilink;

import androidx.annotation.Keep;

/**
 * 功能描述：HiLink结果回调
 * @param <T> 结果类
 */
@Keep
public interface BaseCallback<T> {
    /**
     * 结果回调
     *
     * @param errCode 错误码
     * @param msg     成功失败概况
     * @param result  用于承载回调结果
     */
    void onResult(int errCode, String msg, T result);
}
