/*
 * Token callback that can release a waiting thread through an optional latch. On success, it
 * stores the token and broadcasts an auth update only when HeaderProvider reports a change.
 */
package com.huawei.wisefunction.network.auth;

import android.app.Application;
import android.content.Intent;

import com.huawei.wisefunction.network.HeaderProvider;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.concurrent.CountDownLatch;

import unnamed.BroadcastRegistry;

/**
 * The type Latch auth callback.
 */
public class LatchAuthCallback extends BaseAuthCallback {
    public CountDownLatch latch;
    /**
     * Sent as the shouldDeploy extra of the auth update broadcast.
     */
    public boolean shouldDeploy;

    /**
     * Sets latch.
     *
     * @param latch the latch
     * @return this callback
     */
    public LatchAuthCallback setLatch(CountDownLatch latch) {
        this.latch = latch;
        return this;
    }

    /**
     * Sets should deploy.
     *
     * @param shouldDeploy the should deploy
     * @return this callback
     */
    public LatchAuthCallback setShouldDeploy(boolean shouldDeploy) {
        this.shouldDeploy = shouldDeploy;
        return this;
    }

    /**
     * Broadcasts that the auth token has been updated.
     */
    public final void sendAuthUpdate() {
        Application application = AndroidUtil.getApplication();
        // With no application context, the update is logged and not broadcast.
        if (application == null) {
            Logger.error("FGC_TAG", "illegal context");
            return;
        }

        Intent intent = new Intent("com.huawei.fgc.action.AUTH_UPDATE");
        intent.putExtra("shouldDeploy", shouldDeploy);
        BroadcastRegistry.getInstance(application).sendBroadcast(intent);
    }

    @Override
    public void onFail(int errorCode, String message) {
        super.onFail(errorCode, message);
        // Without a latch the callback only logs, so callers that wait must call setLatch first.
        if (latch != null) {
            latch.countDown();
        }
    }

    @Override
    public void onSuccess(String token, String appKey) {
        // An unchanged token or app key leaves the headers as they are and sends no broadcast.
        if (HeaderProvider.getInstance().isTokenChanged(token, appKey)) {
            HeaderProvider.getInstance().updateToken(token, appKey);
            sendAuthUpdate();
        }
        if (latch != null) {
            latch.countDown();
        }
    }
}
