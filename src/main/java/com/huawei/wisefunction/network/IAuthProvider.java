/*
 * Token source that AuthProviders delegates to, once to obtain the initial token and again to
 * re-run authorization, reporting through an AuthNotifier.
 */
package com.huawei.wisefunction.network;

import com.huawei.wisefunction.hilink.AuthNotifier;

public interface IAuthProvider {
    /**
     * 执行初始化授权，如获取token
     */
    void initToken(AuthNotifier notifier);

    /**
     * 重新发起授权流程
     */
    void updateToken(AuthNotifier notifier);
}
