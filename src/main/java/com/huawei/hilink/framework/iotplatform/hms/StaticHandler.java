/*
 * Handler base class that holds its target through a WeakReference and passes it to a typed
 * handleMessage, dropping messages once the target has been collected. Subclasses must be static
 * or top-level, because every constructor rejects non-static inner and anonymous classes at
 * runtime. The constructors that take an explicit Looper also register, once per Looper, an idle
 * callback that posts a delayed empty message whenever that Looper's queue goes idle.
 */
package com.huawei.hilink.framework.iotplatform.hms;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.ref.WeakReference;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 将引用封装在弱引用中的 Handler，以避免内存泄露
 *
 */
public abstract class StaticHandler<T> extends Handler {
    // idle ping delay
    public static final int IDLE_PING_DELAY_MS = 1000;

    public static final char INNER_CLASS_SEPARATOR = '$';

    /**
     * Loopers that already have an idle ping; weak keys let dead loopers drop out, and the
     * synchronized wrapper makes add usable from any thread.
     */
    private static final Set<Looper> PINGED_LOOPERS =
        Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Looper, Boolean>()));

    public WeakReference<T> reference;

    /**
     * 构造函数
     * @param object reference
     */
    public StaticHandler(final T object) {
        super(Looper.myLooper());
        reference = new WeakReference<>(object);
        // not support inner class
        checkNotInnerClass();
    }

    /**
     * 带回调的构造函数
     * @param object reference
     * @param callback Callback
     */
    public StaticHandler(final T object, final Callback callback) {
        super(Looper.myLooper(), callback);
        reference = new WeakReference<>(object);
        checkNotInnerClass();
    }

    /**
     * 带looper的构造函数
     * @param object reference
     * @param looper Looper
     */
    public StaticHandler(final T object, final Looper looper) {
        super(looper);
        reference = new WeakReference<>(object);
        scheduleIdlePing(looper);
        checkNotInnerClass();
    }

    /**
     * 构造函数
     * @param object reference
     * @param looper Looper
     * @param callback Callback
     */
    public StaticHandler(final T object, final Looper looper, final Callback callback) {
        super(looper, callback);
        reference = new WeakReference<>(object);
        scheduleIdlePing(looper);
        checkNotInnerClass();
    }

    /**
     * handler message
     * @param object reference
     * @param msg Message
     */
    public abstract void handleMessage(final T object, final Message msg);

    public static void scheduleIdlePing(final Looper looper) {
        // add returns false for a Looper already in the set, so each Looper gets only one idle
        // callback.
        if (!PINGED_LOOPERS.add(looper)) {
            return;
        }
        // 在looper线程上注册空闲回调，空闲时延迟发送空消息
        final Handler idlePingHandler = new Handler(looper);
        // Posted to the looper's thread because Looper.myQueue() returns only the calling thread's
        // queue.
        idlePingHandler.post(() -> addIdleHandler2(idlePingHandler));
    }

    public static void addIdleHandler2(final Handler handler) {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // The plain Handler ignores this empty message, so each idle period simply queues
                // another one a second later.
                handler.sendMessageDelayed(handler.obtainMessage(), IDLE_PING_DELAY_MS);
                // 返回true以保留该空闲回调
                return true;
            }
        });
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Returns silently once the referent has been collected, so late messages are ignored.
        if (reference == null || reference.get() == null) {
            return;
        }
        handleMessage(reference.get(), msg);
    }

    public final void checkNotInnerClass() throws RuntimeException {
        final Class<?> klass = getClass();
        // Non-static classes whose name contains '$' after the first character, i.e. inner and
        // anonymous classes, carry an implicit reference to their outer instance.
        if (!Modifier.isStatic(klass.getModifiers()) && klass.getName().indexOf(INNER_CLASS_SEPARATOR) > 0) {
            throw new RuntimeException("handler not static");
        }
    }

    @Override
    public void dispatchMessage(final Message msg) {
        super.dispatchMessage(msg);
    }
}
