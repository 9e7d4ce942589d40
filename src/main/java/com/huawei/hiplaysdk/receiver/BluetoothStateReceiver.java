/*
 * Registers itself for Bluetooth adapter state broadcasts on demand and, when such a broadcast
 * arrives and a listener is set, reads the adapter's current enabled flag and passes it to the
 * StateListener given at construction.
 */
package com.huawei.hiplaysdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hiplaysdk.utils.BluetoothUtils;

/**
 * 蓝牙广播接收
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    public StateListener listener;
    /**
     * Mirrors whether this receiver is registered, so setListening never registers twice or
     * unregisters a receiver that is not registered, which Android rejects with an exception.
     */
    public boolean listening;

    public BluetoothStateReceiver(StateListener listener) {
        this.listener = listener;
    }

    /**
     * 设置监听事件
     *
     * @param context 上下文
     * @param listen 是否被监听
     */
    public void setListening(Context context, boolean listen) {
        if (context == null) {
            return;
        }

        if (this.listening == listen) {
            return;
        }

        if (listen) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(this, intentFilter);
        } else {
            // Unregistering needs the same Context used to register, but the flag does not record
            // which one that was.
            context.unregisterReceiver(this);
        }

        // Updated only after the register or unregister call returns, so a throwing call leaves
        // the flag unchanged.
        this.listening = listen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        if (listener != null) {
            // The value is queried from the adapter rather than read from the intent's state
            // extra, so a turning-on or turning-off broadcast reports the flag as it reads at that
            // moment.
            boolean enabled = BluetoothUtils.isBluetoothEnabled();
            listener.onStateChanged(enabled);
        }
    }

    /**
     * 状态变化监听回调接口
     */
    public interface StateListener {
        void onStateChanged(boolean state);
    }
}
