/*
 * Receiver base whose final onReceiveMsg runs the subclass's handleIntent and catches any
 * Exception it throws, logging a fixed error so a failing handler does not propagate out of the
 * receive call.
 */
package com.huawei.fgc.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.wisefunction.util.Logger;

public abstract class FgcSafeBroadcastReceiver extends SafeBroadcastReceiver {
    /**
     * 重写接收到的消息
     *
     * @param context 上下文
     * @param intent  意图
     */
    @Override
    public final void onReceiveMsg(Context context, Intent intent) {
        try {
            handleIntent(context, intent);
        } catch (Exception e) {
            Logger.error("FGC_TAG", "FgcSafeBroadcastReceiver onReceiveMsg failed.");
        }
    }

    public abstract void handleIntent(Context context, Intent intent);
}
