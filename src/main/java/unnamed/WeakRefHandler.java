package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.lang.ref.WeakReference;

/**
 * 弱Handler
 *
 */
public abstract class WeakRefHandler<T> extends Handler {
    /**
     * weakReference that saves caller
     */
    public WeakReference<T> targetRef;

    /**
     * constructor
     *
     * @param target caller
     */
    public WeakRefHandler(T target) {
        // Only a weak reference is held, so messages still queued on this handler do not keep the
        // caller reachable.
        this.targetRef = new WeakReference<>(target);
    }

    /**
     * constructor
     *
     * @param target caller
     * @param callback callback
     */
    public WeakRefHandler(T target, Handler.Callback callback) {
        super(callback);
        this.targetRef = new WeakReference<>(target);
    }

    /**
     * constructor
     *
     * @param target caller
     * @param looper looper
     */
    public WeakRefHandler(T target, Looper looper) {
        super(looper);
        this.targetRef = new WeakReference<>(target);
    }

    /**
     * constructor
     *
     * @param target caller
     * @param looper looper
     * @param callback callback
     */
    public WeakRefHandler(T target, Looper looper, Handler.Callback callback) {
        super(looper, callback);
        this.targetRef = new WeakReference<>(target);
    }

    /**
     * handleMessage wrapper
     *
     * @param target caller
     * @param message message
     */
    public abstract void processMessage(T target, Message message);

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }

    /**
     * Final so that subclasses handle messages only through processMessage, which runs only while
     * the target is still reachable.
     */
    @Override
    public final void handleMessage(Message msg) {
        // If the target was collected, the message is dropped and only its what code is logged.
        if (this.targetRef != null && this.targetRef.get() != null) {
            processMessage(this.targetRef.get(), msg);
        } else {
            Log.warn(true, "StaticHandler", "handleMessage msg.what is ",
                msg.what);
        }
    }
}
