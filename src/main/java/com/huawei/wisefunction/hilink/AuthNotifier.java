package com.huawei.wisefunction.hilink;

import androidx.annotation.Keep;

/**
 * 功能描述：Token回调接口类
 */
@Keep
public interface AuthNotifier {
    /**
     * 授权成功回调
     *
     * @param accessToken 授权accessToken
     * @param expireIn 过期时间
     */
    void onSuccess(String accessToken, String expireIn);

    /**
     * 授权失败回调
     *
     * @param statusCode 状态码
     * @param message 响应信息
     */
    void onFail(int statusCode, String message);
}
