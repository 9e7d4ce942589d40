/*
 * Runs Runnables on the main thread after a delay, through one Handler bound to the main Looper. A
 * lazily created singleton owns that handler. postDelayed wraps a runnable in a Message tagged
 * with MESSAGE_WHAT and schedules it by uptime, and MainHandler runs it when the message arrives.
 */
package com.huawei.hms.nearby;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public class MainThreadDispatcher {
    private static volatile MainThreadDispatcher instance;
    private MainHandler handler;

    private static int MESSAGE_WHAT = 0;

    private MainThreadDispatcher() {
        this.handler = new MainHandler(this);
    }

    public static int getMessageWhat() {
        return MESSAGE_WHAT;
    }

    /**
     * Double-checked locking; the volatile field lets other threads see the instance built inside
     * the lock.
     */
    public static MainThreadDispatcher getInstance() {
        if (instance == null) {
            synchronized (MainThreadDispatcher.class) {
                if (instance == null) {
                    instance = new MainThreadDispatcher();
                }
            }
        }
        return instance;
    }

    public void postDelayed(Runnable runnable, long timeout) {
        Message msg = handler.obtainMessage(MESSAGE_WHAT);
        msg.obj = runnable;
        // The delay is measured in uptime, so time in deep sleep does not count. A timeout of 5000
        // fires after about 5000 ms of uptime.
        handler.sendMessageAtTime(msg, SystemClock.uptimeMillis() + timeout);
    }

    public static class MainHandler extends Handler {
        private WeakReference<MainThreadDispatcher> ownerRef;

        public MainHandler(MainThreadDispatcher ownerRef) {
            super(Looper.getMainLooper());
            this.ownerRef = new WeakReference<>(ownerRef);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the dispatcher has been collected, the message is dropped without running.
            MainThreadDispatcher owner = ownerRef.get();
            if (owner == null) {
                return;
            }

            if (msg.what == MainThreadDispatcher.getMessageWhat()) {
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            }
        }
    }
}
