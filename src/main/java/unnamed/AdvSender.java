/*
 * Sends packets one at a time on a dedicated background thread by posting them as messages to a
 * Handler bound to that thread's looper. sendAll and enqueue queue a list, and handleMessage
 * passes each message to sendData, which calls the subclass's trySend. A failed packet goes back
 * to the front, so a failing packet holds back every packet queued after it. stopSending nulls the
 * handler, after which queueing calls do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AdvSender<T> {
    public static final int MSG_SEND_DATA = 1;
    public static final int SEND_DELAY_MS = 100;
    public static final String TAG = "i7a";
    /**
     * Static, so one lock guards handler access across all senders, not just this instance.
     */
    public static final Object LOCK = new Object();
    public final HandlerThread thread;
    /**
     * Null means stopped; every post checks it under LOCK and silently skips when null.
     */
    public volatile Handler handler = null;

    public static class Packet<T> {
        public T payload;
        public final byte[] rawData;
        public int status;

        public Packet(byte[] data) {
            this.rawData = data;
        }

        public void setStatus(int value) {
            this.status = value;
        }

        public void setPayload(T value) {
            this.payload = value;
        }

        public byte[] getRawData() {
            byte[] data = this.rawData;
            // Returns a copy so callers cannot alter the stored bytes; a null array yields an
            // empty one.
            return data != null ? data.clone() : CompatUtil.emptyByte();
        }

        public T getPayload() {
            return this.payload;
        }

        public int getStatus() {
            return this.status;
        }
    }

    public AdvSender(String threadName) {
        this.thread = new HandlerThread(threadName);
        this.thread.start();
        synchronized (LOCK) {
            // getLooper waits until the started thread has prepared its looper, so messages reach
            // handleMessage on that thread.
            this.handler = new Handler(this.thread.getLooper(), this::handleMessage);
        }
    }

    /** Re-queues a packet at the front so it is retried next. */
    public final void enqueueFront(Packet<T> packet) {
        synchronized (LOCK) {
            if (this.handler != null) {
                Message message = Message.obtain();
                // Uses the code handleMessage treats as a send request.
                message.what = 1;
                message.obj = packet;
                this.handler.sendMessageAtFrontOfQueue(message);
            }
        }
    }

    public void release() {
        stopSending();
    }

    /**
     * Runs on the background thread; returning false asks sendData to retry the packet.
     */
    public abstract boolean trySend(Packet<T> packet);

    public void sendAll(List<Packet<T>> packets) {
        enqueue(packets);
    }

    public final void sendData(Object data) {
        if (!(data instanceof Packet)) {
            Log.warn(true, TAG, "Send data is not byte array.");
            return;
        }
        Packet<T> packet = (Packet) data;
        // A failed packet that has a payload and raw data goes back to the front of the queue, so
        // it is retried before any later one, every 100 ms, until trySend succeeds.
        if (!trySend(packet)) {
            if (packet.getPayload() == null || packet.rawData == null || packet.rawData.length == 0) {
                Log.warn(true, TAG, "Packet has no payload or raw data, dropped.");
            } else {
                enqueueFront(packet);
            }
        }
        // The sleep runs on the handler thread after every packet, successful or not, which spaces
        // out all sends.
        try {
            TimeUnit.MILLISECONDS.sleep(100L);
        } catch (InterruptedException unused) {
            Log.error(true, TAG, "Send task msg sleep interrupted error.");
        }
    }

    public final boolean handleMessage(Message message) {
        if (message == null) {
            Log.warn(true, TAG, "msg is empty");
            return false;
        }
        String tag = TAG;
        Log.info(true, tag, "msg what ", Integer.valueOf(message.what));
        int what = message.what;
        // Only code 1 is handled; other codes are logged and returned unhandled.
        if (what == 1) {
            sendData(message.obj);
            return true;
        }
        Log.warn(true, tag, "msg.what is unknown ", Integer.valueOf(what));
        return false;
    }

    public final void stopSending() {
        Log.info(true, TAG, "Stop send package data.");
        synchronized (LOCK) {
            if (this.handler != null) {
                // A null token removes every pending message, so queued packets are dropped rather
                // than sent.
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
        }
        HandlerThread handlerThread = this.thread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    public final void enqueue(List<Packet<T>> packets) {
        if (packets == null) {
            Log.warn(true, TAG, "Param advBleRawData is null.");
            return;
        }
        Log.info(true, TAG, "Raw data list size=", Integer.valueOf(packets.size()));
        // Null entries are skipped; the rest keep list order because each goes to the back of the
        // queue.
        for (Packet<T> packet : packets) {
            if (packet == null) {
                Log.warn(true, TAG, "Raw data is null.");
            } else {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = packet;
                // Holding the lock keeps stopSending from nulling the handler between the check
                // and the post.
                synchronized (LOCK) {
                    if (this.handler != null) {
                        this.handler.sendMessage(message);
                    }
                }
            }
        }
    }
}
