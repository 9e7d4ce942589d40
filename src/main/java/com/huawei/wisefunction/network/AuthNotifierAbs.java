/*
 * Base auth callback: a failure only logs the description, while a success passes the uid as the
 * x-uid header and hands the uid and token pair to the shared HeaderProvider.
 */
package com.huawei.wisefunction.network;

import com.huawei.wisefunction.hilink.AuthNotifier;
import com.huawei.wisefunction.util.Logger;

/**
 * 授权结果通知类
 *
 */
public abstract class AuthNotifierAbs implements AuthNotifier {
    @Override
    public void onFail(int errCode, String desc) {
        Logger.error("FGC_TAG", "Fail to get token#" + desc);
    }

    @Override
    public void onSuccess(String uid, String token) {
        HeaderProvider.getInstance().addHeader("x-uid", uid);
        HeaderProvider.getInstance().updateToken(uid, token);
    }
}
