/*
 * Registrar for headset connect and disconnect broadcasts. register chooses actions from the
 * headsetType argument and attaches a HeadsetTrigger stamped with the current elapsed time.
 * unregister detaches that trigger.
 */
package com.huawei.wisefunction.trigger;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.util.AndroidUtil;

public class HeadsetEvent extends EventRegistrar {

    public BroadcastReceiver receiver = null;

    @Override
    public boolean register() {
        final Context ctx = AndroidUtil.getApplication();
        if (ctx == null) {
            return false;
        }
        // elapsedRealtime is monotonic, so the trigger's 200 ms window is unaffected by wall-clock
        // changes.
        final long monotonicTime = SystemClock.elapsedRealtime();
        receiver = new HeadsetTrigger(this, monotonicTime);
        final IntentFilter intentFilter = new IntentFilter();
        // String.valueOf turns a missing argument into "null", which falls to the last branch and
        // listens for both kinds.
        final String headsetType = String.valueOf(getArg("headsetType"));
        if ("wired".equals(headsetType)) {
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        } else if ("bluetooth".equals(headsetType)) {
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        } else {
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        }
        ctx.registerReceiver(receiver, intentFilter);
        return true;
    }

    @Override
    public void unregister() {
        final Context ctx = AndroidUtil.getApplication();
        if (ctx == null) {
            return;
        }

        // Clearing the field makes a repeated unregister do nothing.
        if (receiver != null) {
            ctx.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
