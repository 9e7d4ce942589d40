/*
 * Receiver base class that, while isAsync returns true, moves each broadcast off the delivery
 * thread. The intent goes onto a HandlerThread started on demand, where onHandle runs. After each
 * handled intent, a quit message is rescheduled after getDelay. If no other intent is handled
 * first, the looper quits and the next broadcast starts a fresh thread. Creating the looper and
 * handler, and quitting, both synchronise on the receiver itself.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

public abstract class SafeBroadcastReceiver extends BroadcastReceiver {
    public volatile Looper looper;
    public volatile ReceiverHandler handler;
    public static final String DEFAULT_THREAD_NAME = "Loc-Safe-Receiver";
    public static final int MSG_QUIT = 101;
    public static final int MSG_HANDLE = 102;
    public static final int DEFAULT_DELAY = 0;

    /**
     * These static accessors give the inner handler access to the looper field.
     */
    public static Looper getLooper(SafeBroadcastReceiver receiver) {
        return receiver.looper;
    }

    public static Looper setLooper(SafeBroadcastReceiver receiver, Looper looper) {
        receiver.looper = looper;
        return looper;
    }

    public abstract void onHandle(Intent intent);

    public boolean isAsync() {
        return true;
    }

    public String getThreadName() {
        return DEFAULT_THREAD_NAME;
    }

    public int getDelay() {
        return DEFAULT_DELAY;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (isAsync()) {
            synchronized (this) {
                // Testing both fields catches the state after a quit, where looper is null but the
                // old handler remains. A new thread and handler are then created.
                if (this.looper == null || this.handler == null) {
                    // An empty name from getThreadName falls back to the default name.
                    HandlerThread handlerThread = new HandlerThread(TextUtils.isEmpty(getThreadName()) ? DEFAULT_THREAD_NAME : getThreadName());
                    handlerThread.start();
                    this.looper = handlerThread.getLooper();
                    this.handler = new ReceiverHandler(this.looper);
                }
                Message message = this.handler.obtainMessage();
                message.what = MSG_HANDLE;
                message.obj = intent;
                this.handler.sendMessage(message);
            }
            // On the async path, onReceive returns before onHandle runs.
            return;
        }
        // When isAsync returns false, onHandle runs directly on the delivery thread.
        onHandle(intent);
    }

    public final class ReceiverHandler extends Handler {

        public ReceiverHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_HANDLE:
                    SafeBroadcastReceiver.this.onHandle((Intent) message.obj);
                    // Dropping any pending quit before rescheduling means the thread stays alive
                    // while intents keep arriving.
                    removeMessages(MSG_QUIT);
                    // Delays of zero or less become 0, so by default the quit is queued with no
                    // delay.
                    sendEmptyMessageDelayed(MSG_QUIT, SafeBroadcastReceiver.this.getDelay() > 0 ? SafeBroadcastReceiver.this.getDelay() : DEFAULT_DELAY);
                    break;
                case MSG_QUIT:
                    synchronized (SafeBroadcastReceiver.this) {
                        if (SafeBroadcastReceiver.getLooper(SafeBroadcastReceiver.this) != null) {
                            // quitSafely lets messages that are already due run before the looper
                            // stops. Clearing the field makes the next onReceive build a new
                            // thread.
                            SafeBroadcastReceiver.this.looper.quitSafely();
                            SafeBroadcastReceiver.this.looper = null;
                        }
                    }
                    break;
            }
        }
    }
}
