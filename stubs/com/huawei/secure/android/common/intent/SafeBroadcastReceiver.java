// Stand-in for the secure SDK's SafeBroadcastReceiver (outside code): a receiver that hands each
// broadcast to onReceiveMsg and keeps a malformed intent from crashing the process.
package com.huawei.secure.android.common.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class SafeBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "SafeBroadcastReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            onReceiveMsg(context, intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "onReceiveMsg failed: " + e.getClass().getSimpleName());
        }
    }

    public abstract void onReceiveMsg(Context context, Intent intent);
}
