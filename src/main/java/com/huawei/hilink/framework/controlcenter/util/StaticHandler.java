/*
 * Handler base that holds its owner only through a WeakReference. Subclasses implement the
 * two-argument handleMessage, which runs only while the owner is still reachable. Messages that
 * arrive after the owner has been collected are dropped. The constructor that takes a looper also
 * installs, at most once per looper, an idle handler. That handler queues an empty message one
 * second after each time the queue goes idle.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import androidx.annotation.NonNull;

/**
 * 功 能： 抽象的静态handler，可有效消除内存泄漏. <br>
 */
public abstract class StaticHandler<T> extends Handler {

    private static final int DELAY_MILLIS = 1000;

    /**
     * Loopers that already have the idle hook. Weak keys let loopers that are no longer referenced
     * drop out, and the set is synchronized because handlers may be built on any thread.
     */
    private static final Set<Looper> FLUSHED_LOOPERS =
        Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Looper, Boolean>()));

    private WeakReference<T> mWeakReference;

    /**
     * 使用当前线程Looper构造handler.
     *
     * @param object 具体Handler所属类的实例
     */
    public StaticHandler(T object) {
        super(Looper.myLooper());
        mWeakReference = new WeakReference<>(object);
    }

    /**
     * 使用looper构造handler.
     *
     * @param object 具体Handler所属类的实例
     * @param looper Looper
     */
    public StaticHandler(T object, @NonNull Looper looper) {
        super(looper);
        mWeakReference = new WeakReference<>(object);
        flushStackLocalLeaks(looper);
    }

    /**
     * 消息处理方法
     *
     * @param object 具体Handler所属类的实例
     * @param msg    Message
     */
    public abstract void handleMessage(T object, Message msg);

    @Override
    public final void handleMessage(Message msg) {
        if (mWeakReference != null && mWeakReference.get() != null) {
            handleMessage(mWeakReference.get(), msg);
        }
    }

    private static void flushStackLocalLeaks(Looper looper) {
        // add returns false for a looper already present, which keeps each looper to a single
        // hook.
        if (looper == null || !FLUSHED_LOOPERS.add(looper)) {
            return;
        }
        final Handler handler = new Handler(looper);
        // Posting makes addIdleHandler run on the target looper's own thread, so Looper.myQueue()
        // there is that looper's queue.
        handler.post(() -> Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                handler.sendMessageDelayed(handler.obtainMessage(), DELAY_MILLIS);
                // Returning true keeps the idle handler registered, so it fires again on every
                // later idle.
                return true;
            }
        }));
    }
}
