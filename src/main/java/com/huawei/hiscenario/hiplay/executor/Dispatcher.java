package com.huawei.hiscenario.hiplay.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;

/**
 * Loads the data of a Reusable on a worker thread and hands it to consume on the dispatcher's
 * looper. Work is shared by tag: a submit whose tag is loading joins that load, and a result is
 * kept for the expire time, so a later submit with the same tag gets it without loading again.
 *
 * @param <T> the data type
 */
public class Dispatcher<T> {
    private static final SubQueueExecutor EXECUTOR = new SubQueueExecutor();

    private final Handler mHandler;

    /**
     * Loads in progress, by tag. Touched only on the looper's thread.
     */
    private final Map<String, ReuseHunter<T>> mHunters = new HashMap<>();

    /**
     * Finished results by tag with the uptime they were stored at. Touched only on the looper's
     * thread.
     */
    private final Map<String, Cached<T>> mCache = new HashMap<>();

    private volatile long mExpire;

    /**
     * Dispatcher.
     *
     * @param looper the looper that consume and onError run on
     */
    public Dispatcher(@NonNull Looper looper) {
        mHandler = new Handler(looper);
    }

    /**
     * set how long a finished result is reused
     *
     * @param expire the time in milliseconds; 0 keeps no result
     */
    public void setExpire(long expire) {
        mExpire = expire;
    }

    /**
     * submit a job
     *
     * @param reusable the job
     */
    public void submit(Reusable<T> reusable) {
        if (reusable == null) {
            return;
        }
        Action<T> action = new Action<>(reusable);
        runOnLooper(() -> dispatch(action));
    }

    private void dispatch(Action<T> action) {
        String tag = action.tag();
        Cached<T> cached = tag == null ? null : mCache.get(tag);
        if (cached != null) {
            if (SystemClock.uptimeMillis() - cached.mTime <= mExpire) {
                action.consume(cached.mData);
                return;
            }
            mCache.remove(tag);
        }
        ReuseHunter<T> running = tag == null ? null : mHunters.get(tag);
        if (running != null) {
            running.attach(action);
            return;
        }
        ReuseHunter<T> hunter = new ReuseHunter<>(action, this);
        if (tag != null) {
            mHunters.put(tag, hunter);
        }
        EXECUTOR.asyncDispatch(hunter, Priority.NORMAL, tag);
    }

    /**
     * A hunter has loaded its target; every action attached to it consumes the target on the
     * looper.
     *
     * @param hunter the hunter
     */
    void complete(ReuseHunter<T> hunter) {
        runOnLooper(() -> {
            String tag = hunter.obtainTag();
            T target = hunter.obtainTarget();
            if (tag != null) {
                mHunters.remove(tag);
                if (target != null && mExpire > 0) {
                    mCache.put(tag, new Cached<>(target, SystemClock.uptimeMillis()));
                }
            }
            for (Action<T> action : hunter.obtainAttachActions()) {
                action.consume(target);
            }
        });
    }

    /**
     * A hunter has failed; the next submit with its tag loads again.
     *
     * @param tag the tag of the failed hunter
     */
    void failed(String tag) {
        if (tag == null) {
            return;
        }
        runOnLooper(() -> mHunters.remove(tag));
    }

    private void runOnLooper(Runnable runnable) {
        if (Looper.myLooper() == mHandler.getLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private static final class Cached<T> {
        private final T mData;

        private final long mTime;

        private Cached(T data, long time) {
            mData = data;
            mTime = time;
        }
    }
}
