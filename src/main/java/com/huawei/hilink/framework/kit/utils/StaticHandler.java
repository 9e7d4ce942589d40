package com.huawei.hilink.framework.kit.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.ref.WeakReference;
import java.lang.reflect.Modifier;

/**
 * 静态内部类Handler
 * 用法示例：
 * <code>
 * private static class MyHandler extends StaticHandler<HiLinkQueryScenesCallback> {
 * MyHandler(HiLinkQueryScenesCallback callback, Looper looper) {
 * super(callback, looper);
 * }
 *
 * @Override public void handleMessage(HiLinkQueryScenesCallback obj, Message msg) {
 * // do somthing here.
 * }
 * }
 * <p>
 * static class Callback implements Handler.Callback {
 * @Override public boolean handleMessage(Message msg) {
 * return false;
 * }
 * }
 * </code>
 */
public abstract class StaticHandler<T> extends Handler {
    /**
     * 空闲时间
     */
    public static final int IDLE_DELAY_MILLIS = 1000;

    /**
     * 匿名类标记
     */
    public static final char ANONYMOUS_MARKER = '$';

    /**
     * Held weakly so queued messages do not keep the owner alive. Once the owner is collected,
     * messages are dropped in handleMessage.
     */
    public WeakReference<T> ownerRef;

    /**
     * StaticHandler
     *
     * @param owner T
     */
    public StaticHandler(T owner) {
        super();
        ownerRef = new WeakReference<>(owner);

        // Every constructor ends with this check, so a non-static inner or anonymous subclass
        // fails at construction rather than later.
        checkStaticClass();
    }

    /**
     * StaticHandler
     *
     * @param owner    T
     * @param callback Callback
     */
    public StaticHandler(T owner, Handler.Callback callback) {
        super(callback);
        ownerRef = new WeakReference<>(owner);

        checkStaticClass();
    }

    /**
     * StaticHandler
     *
     * @param owner  T
     * @param looper Looper
     */
    public StaticHandler(T owner, Looper looper) {
        super(looper);
        ownerRef = new WeakReference<>(owner);

        checkStaticClass();
    }

    /**
     * StaticHandler
     *
     * @param owner    T
     * @param looper   Looper
     * @param callback Callback
     */
    public StaticHandler(T owner, Looper looper, Handler.Callback callback) {
        super(looper, callback);
        ownerRef = new WeakReference<>(owner);

        checkStaticClass();
    }

    /**
     * handleMessage
     *
     * @param msg Message
     */
    @Override
    public final void handleMessage(Message msg) {
        // Messages arriving after the owner has been collected are ignored without error.
        T owner = (null == ownerRef) ? null : ownerRef.get();
        if (owner == null) {
            // owner no longer exists, just return.
        } else {
            handleMessage(owner, msg);
        }
    }

    /**
     * handleMessage
     *
     * @param owner T
     * @param msg   Message
     */
    public abstract void handleMessage(final T owner, final Message msg);

    @SuppressWarnings({"PMD.UselessOverridingMethod", "PMD.CommentRequired"})
    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }

    /**
     * Schedule a loop on the specified thread that is run when it is idle. The loop continues to run
     *
     * @param looper looper
     */
    @SuppressWarnings({"PMD.DontUseThreadGroup", "PMD.AvoidInstantiatingObjectsInLoops"})
    public static void scheduleIdleLoop(Looper looper) {
        // Registration is posted because addIdleCallback uses Looper.myQueue(), the calling
        // thread's queue. Running it inside the post puts the IdleHandler on this looper's thread.
        Handler handler = new Handler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                addIdleCallback(handler);
            }
        });
    }

    // 在当前线程的消息队列空闲时回调
    public static void addIdleCallback(final Handler handler) {
        MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                return rescheduleIdle(handler);
            }
        };

        // Attaches to the current thread's queue, which is not necessarily the handler's. Call it
        // on the handler's looper thread.
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    @SuppressWarnings({"PMD.DontUseThreadGroup", "PMD.CommentRequired"})
    public static boolean rescheduleIdle(Handler handler) {
        // Returning true keeps the IdleHandler registered. Each idle pass sends an empty message
        // IDLE_DELAY_MILLIS (1000 ms) later, so the queue keeps waking about once a second for as
        // long as the looper runs.
        handler.sendMessageDelayed(handler.obtainMessage(), IDLE_DELAY_MILLIS);

        // 保留该IdleHandler
        return true;
    }

    /**
     * Throws when the class is not static and its binary name has '$' after the first character,
     * as inner, local and anonymous classes do. Top-level and static nested classes pass.
     */
    public final void checkStaticClass() throws RuntimeException {
        Class<? extends Handler> klass = getClass();

        if (!Modifier.isStatic(klass.getModifiers()) &&
                (klass.getName().indexOf(ANONYMOUS_MARKER) > 0)) {
            throw new RuntimeException("handler not static");
        }
    }
}
