/*
 * Auth callback that extends the base behaviour in two ways. When a token differs from the stored
 * one, it sends an in-app AUTH_UPDATE broadcast. It also releases an optional latch on every
 * outcome. Callers set the deploy flag and latch through the chaining setters before handing the
 * notifier to a provider.
 */
package com.huawei.wisefunction.network;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * 授权结果通知类
 *
 */
public class AuthNotifierImpl extends AuthNotifierAbs {
    public CountDownLatch latch;

    public boolean deploy;

    private void sendAuthUpdate() {
        Application context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_TAG", "illegal context");
            return;
        }
        Intent intent = new Intent("com.huawei.fgc.action.AUTH_UPDATE");
        // shouldDeploy carries the flag set through setDeploy; it stays false unless set.
        intent.putExtra("shouldDeploy", deploy);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onFail(int errCode, String desc) {
        super.onFail(errCode, desc);
        // Counted down on failure as well, so a thread awaiting the latch is released whatever the
        // result.
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public void onSuccess(String uid, String token) {
        // Header updates and the broadcast happen only for a changed token; an unchanged token
        // skips both but still counts the latch down below.
        if (HeaderProvider.getInstance().isTokenChanged(uid, token)) {
            super.onSuccess(uid, token);
            sendAuthUpdate();
        }
        if (latch != null) {
            latch.countDown();
        }
    }

    public AuthNotifierImpl setDeploy(boolean deploy) {
        this.deploy = deploy;
        return this;
    }

    public AuthNotifierImpl setLatch(CountDownLatch latch) {
        this.latch = latch;
        return this;
    }
}
