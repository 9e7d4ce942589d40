/*
 * Turns Bluetooth state, ACL connect and disconnect, and connectivity broadcasts into boolean
 * onPermissionChanged calls on every registered StatusCallback. The single receiver registers
 * itself with the application context while callbacks exist, and the registered flag guards that
 * registration. onReceive maps each action to a code (4, 8 or 16) and posts the wrapped intent to
 * a main-looper handler, whose handleMessage picks the notify method, so callbacks run on the main
 * thread. If SdkAppInitializer has no context yet when register is called, registration is skipped
 * until a later register call.
 */
package com.huawei.hms.nearby.framework.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hms.nearby.CompareUtils;
import com.huawei.hms.nearby.Logger;
import com.huawei.hms.nearby.message.StatusCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class StateChangeReceiver extends BroadcastReceiver {
    private static volatile StateChangeReceiver instance;

    /**
     * Held while notifying callbacks; register and unregister lock the receiver itself, and the
     * copy-on-write list lets them change it during a notification.
     */
    private final Object lock = new Object();

    /**
     * Copy-on-write, so each loop walks a snapshot even if callbacks are added or removed
     * meanwhile.
     */
    private List<StatusCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * True while this receiver is registered with the context.
     */
    private final AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Created with the receiver and bound to the main looper.
     */
    private StateEventHandler handler = new StateEventHandler(this);

    private StateChangeReceiver() {

    }

    public static StateChangeReceiver getInstance() {
        if (instance == null) {
            synchronized (StateChangeReceiver.class) {
                if (instance == null) {
                    instance = new StateChangeReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Static entry points the handler uses to reach the private notify methods.
     */
    public static void dispatchPermissionChanged(StateChangeReceiver receiver) {
        receiver.notifyPermissionChanged();
    }

    public static void dispatchAclChanged(StateChangeReceiver receiver, SafeIntent intent) {
        receiver.notifyAclChanged(intent);
    }

    public static void dispatchBleStateChanged(StateChangeReceiver receiver, SafeIntent intent) {
        receiver.notifyBleStateChanged(intent);
    }

    private void notifyPermissionChanged() {
        // Rechecks permission through CompareUtils once per event and gives every callback the
        // same value.
        boolean hasPermission = CompareUtils.hasPermission(SdkAppInitializer.getContext());
        synchronized (lock) {
            for (StatusCallback callback : callbacks) {
                callback.onPermissionChanged(hasPermission);
            }
        }
    }

    private void notifyAclChanged(SafeIntent intent) {
        // ACL_CONNECTED gives true; ACL_DISCONNECTED, the only other action routed here, gives
        // false.
        boolean connected = BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction());
        synchronized (lock) {
            for (StatusCallback callback : callbacks) {
                callback.onPermissionChanged(connected);
            }
        }
    }

    private void notifyBleStateChanged(SafeIntent intent) {
        // A missing extra reads as -1, and then nothing is dispatched.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        if (state != -1) {
            synchronized (lock) {
                for (StatusCallback callback : callbacks) {
                    dispatchState(callback, state);
                }
            }
        }
    }

    private void dispatchState(StatusCallback callback, int state) {
        // Only STATE_ON and STATE_OFF reach callbacks; transitional states just log.
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                callback.onPermissionChanged(true);
                break;
            case BluetoothAdapter.STATE_OFF:
                callback.onPermissionChanged(false);
                break;
            default:
                Logger.debug("NearbySdkMonitor", "BLE is turning.");
                break;
        }
    }

    /**
     * Unregisters from the context once the last callback is gone; removing a callback that is not
     * in the list changes nothing else.
     */
    public synchronized void unregister(StatusCallback callback) {
        callbacks.remove(callback);
        if (callbacks.isEmpty()) {
            unregisterReceiver();
        }
    }

    /**
     * Duplicates are skipped; after the add the list is never empty, so each call tries
     * registerReceiver, which does nothing when already registered.
     */
    public synchronized void register(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            this.callbacks.add(callback);
        }
        if (!callbacks.isEmpty()) {
            registerReceiver();
        }
    }
    private synchronized void registerReceiver() {
        // The compareAndSet keeps repeated register calls from registering this receiver with the
        // context more than once. Without a context yet, the flag stays clear for a later call.
        Context context = SdkAppInitializer.getContext();
        if (context == null || !registered.compareAndSet(false, true)) {
            return;
        }
        // These four actions are the ones onReceive maps to handler codes.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);
    }
    /**
     * If the context has been collected, the flag is still cleared but no unregister call is made.
     */
    private synchronized void unregisterReceiver() {
        Context context = SdkAppInitializer.getContext();
        if (registered.compareAndSet(true, false) && context != null) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent safeIntent) {
        // Wraps the raw intent in SafeIntent before reading it.
        SafeIntent intent = new SafeIntent(safeIntent);
        String action = intent.getAction();
        // A null context or an empty action ends handling with only a log.
        if (context == null || TextUtils.isEmpty(action)) {
            Logger.debug("NearbySdkMonitor", "get null action from Intent.");
            return;
        }
        Logger.debug("NearbySdkMonitor", "onReceive action " + action);
        // Zero means no message is sent; 4, 8 and 16 are the what values StateEventHandler
        // switches on.
        int realSend = 0;
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                realSend = 4;
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                realSend = 8;
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                realSend = 16;
                break;
            default:
                Logger.debug("NearbySdkMonitor", "Other action no need to process.");
                break;
        }
        if (realSend != 0) {
            // The intent travels as the message object and is handled later on the main thread.
            Message message = handler.obtainMessage();
            message.what = realSend;
            message.obj = intent;
            handler.sendMessage(message);
        }
    }

    /**
     * Holds the receiver weakly so queued messages do not keep it reachable.
     */
    public static class StateEventHandler extends Handler {
        private WeakReference<StateChangeReceiver> owner;

        public StateEventHandler(StateChangeReceiver receiver) {
            super(Looper.getMainLooper());
            owner = new WeakReference<>(receiver);
        }

        @Override
        public void handleMessage(Message msg) {
            StateChangeReceiver receiver = owner.get();
            // Code 0 is never posted by onReceive; it and a collected receiver are both dropped.
            if (receiver == null || msg.what == 0) {
                Logger.debug("NearbySdkMonitor", "Not care event.");
                return;
            }
            if (!(msg.obj instanceof SafeIntent)) {
                Logger.debug("NearbySdkMonitor", "not right msg.");
            }
            SafeIntent intent = (SafeIntent) msg.obj;
            switch (msg.what) {
                case 4:
                    dispatchBleStateChanged(receiver, intent);
                    break;
                case 8:
                    dispatchAclChanged(receiver, intent);
                    break;
                case 16:
                    // Connectivity changes only trigger a permission recheck; the intent itself is
                    // not read.
                    dispatchPermissionChanged(receiver);
                    break;
                default:
                    Logger.debug("NearbySdkMonitor", "Other action not need to process.");
                    break;
            }
        }
    }
}
