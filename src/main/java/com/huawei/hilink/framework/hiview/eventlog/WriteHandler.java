/*
 * Runs log-writing callbacks one at a time on a single background thread named "log_thread",
 * shared by callers through the lazily created singleton. processEventMessage is the entry point.
 * A zero delay posts a Runnable that calls the callback directly, while any other delay queues a
 * MSG_WRITE_FIRST message carrying the callback, which the thread's Handler routes through
 * routeMessage. The second and third message kinds run whatever is stored in the public
 * secondCallback and thirdCallback fields.
 */
package com.huawei.hilink.framework.hiview.eventlog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import unnamed.HandlerThreads;

/**
 * 写日志线程管理
 *
 */
public class WriteHandler {
    /**
     * Guards creation of the singleton in getInstance.
     */
    public static final Object lock = new Object();

    /**
     * 写日志第一级处理
     */
    public static final int MSG_WRITE_FIRST = 0;

    /**
     * 写日志第二级处理
     */
    public static final int MSG_WRITE_SECOND = 1;

    /**
     * 写日志第三级处理
     */
    public static final int MSG_WRITE_THIRD = 2;

    /**
     * volatile so that the first, unlocked read in getInstance sees a fully constructed instance
     * from any thread.
     */
    public static volatile WriteHandler instance;

    /**
     * 日志线程handler
     */
    public Handler handler;

    /**
     * 日志线程第一个任务回调
     */
    public volatile WriteCallback firstCallback;

    /**
     * 日志线程第二个任务回调
     */
    public WriteCallback secondCallback;

    /**
     * 日志线程第三个任务回调
     */
    public WriteCallback thirdCallback;

    /**
     * 构造函数
     */
    public WriteHandler() {
        // Every construction starts a new thread; getInstance makes at most one through this
        // constructor.
        HandlerThread writeThread = HandlerThreads.startHandlerThread("log_thread");
        handler = new Handler(writeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on log_thread, so every callback triggered here runs off the caller's
                // thread, in the order its message became due.
                routeMessage(msg);
            }
        };
    }

    /**
     * 获取写日志线程管理实例
     *
     * @return WriteHandler
     */
    public static WriteHandler getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // racing callers from each creating a thread.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WriteHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 处理消息
     *
     * @param msg Message
     */
    public final void routeMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_WRITE_FIRST:
                // A message's own callback wins over the shared firstCallback, so a later
                // processEventMessage call that overwrites firstCallback does not change what an
                // earlier queued message runs.
                if (msg.obj instanceof WriteCallback) {
                    ((WriteCallback) msg.obj).write();
                } else if (firstCallback != null) {
                    firstCallback.write();
                }
                break;
            case MSG_WRITE_SECOND:
                if (secondCallback != null) {
                    secondCallback.write();
                }
                break;
            case MSG_WRITE_THIRD:
                if (thirdCallback != null) {
                    thirdCallback.write();
                }
                break;
            // Unknown what values are ignored.
            default:
                break;
        }
    }

    /**
     * 发送消息
     *
     * @param callback WriteCallback 写日志接口回调
     */
    public final void postCallback(final WriteCallback callback) {
        // The Runnable captures callback, so a null callback still queues a task that does
        // nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.write();
                }
            }
        });
    }

    /**
     * 处理消息,延时为0立即发送消息到队列尾部,延时不为0则按照延时时间发送消息
     *
     * @param delay    long 延时多少毫秒
     * @param callback WriteCallback 接口回调
     */
    public void processEventMessage(long delay, WriteCallback callback) {
        // For example, a delay of 0 runs cb via post at the queue tail, while a delay of 500 runs
        // it about 500 ms later through routeMessage.
        if (delay == 0) {
            postCallback(callback);
        } else {
            // Each queued message carries its own callback; firstCallback keeps the latest one.
            // A negative delay takes this branch and Android treats it as 0.
            firstCallback = callback;
            handler.sendMessageDelayed(handler.obtainMessage(MSG_WRITE_FIRST, callback), delay);
        }
    }

    /**
     * 写日志回调接口
     *
     */
    public interface WriteCallback {
        /**
         * Runs on the single log thread, so a slow write holds back every callback queued after
         * it.
         */
        void write();
    }
}
