/*
 * Shares one lookup per tag among many Reusable requests and caches the result for mExpire
 * milliseconds. submit serves cache hits directly and otherwise posts to the handler's looper,
 * where performSubmit attaches the request to an in-flight ReuseHunter for that tag or starts a
 * new hunter on a sub thread. complete and failed post back to the same looper, so hunter
 * bookkeeping and caching happen on one thread, and each cached result is evicted by a delayed
 * CACHE_EXPIRE message. Consumers are invoked only on the main thread.
 */
package com.huawei.hilink.framework.controlcenter.executor.reuse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hilink.framework.controlcenter.executor.TaskExecutor;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dispatcher
 * 可复用对象 调度器
 * 1. 将Reusable封装成Action提交
 * 2. 拥有相同tag的Action只会创建一个ReuseHunter获取target，
 *    其余Action附加到该ReuseHunter上，等待消费获取到的target
 * 3. 获取到的target会被缓存，在缓存失效前提交的Action直接消费缓存中的target
 *
 * @param <T> 可复用对象的类型
 */
public class Dispatcher<T> {
    /**
     * 请求提交
     */
    public static final int REQUEST_SUBMIT = 1;

    /**
     * 请求完成
     */
    public static final int REQUEST_COMPLETE = 2;

    /**
     * 请求失败
     */
    public static final int REQUEST_FAILED = 3;

    /**
     * 缓存超时
     */
    public static final int CACHE_EXPIRE = 10;

    /**
     * 容量
     */
    public static final int DEFAULT_CAPACITY = 10;

    /**
     * 超时时间
     */
    public static final long DEFAULT_EXPIRE = 10 * 1000;

    /**
     * Concurrent because submit reads it on the caller's thread while the handler thread fills and
     * evicts it; keys are tags.
     */
    public final Map<String, T> mCache = new ConcurrentHashMap<>(DEFAULT_CAPACITY);

    /**
     * 请求提交的时候，进行的猎人匹配
     */
    public final Map<String, ReuseHunter<T>> mHunters
            = new ConcurrentHashMap<>(DEFAULT_CAPACITY);

    /**
     * 缓存失效时间，默认10s
     */
    public long mExpire = DEFAULT_EXPIRE;

    /**
     * All bookkeeping messages run on the looper given to the constructor, which serialises hunter
     * and cache updates.
     */
    public final Handler mHandler;

    public Dispatcher(@NonNull Looper looper) {
        mHandler = new Handler(Objects.requireNonNull(looper)) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                // Messages whose obj has the wrong type are ignored; a failure only removes the
                // hunter, so actions attached to it are never consumed.
                switch (msg.what) {
                    case REQUEST_SUBMIT:
                        if (msg.obj instanceof Action) {
                            Action action = (Action) msg.obj;
                            performSubmit(action);
                        }
                        break;
                    case REQUEST_COMPLETE:
                        if (msg.obj instanceof ReuseHunter) {
                            ReuseHunter hunter = (ReuseHunter) msg.obj;
                            performComplete(hunter);
                        }
                        break;
                    case REQUEST_FAILED:
                        if (!(msg.obj instanceof String)) {
                            return;
                        }
                        String tag = (String) msg.obj;
                        mHunters.remove(tag);
                        break;
                    case CACHE_EXPIRE:
                        if (!(msg.obj instanceof String)) {
                            return;
                        }
                        String key = (String) msg.obj;
                        mCache.remove(key);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 执行
     * 得到Action tag
     * 获得Action target
     *
     * @param hunter hunter
     */
    private void performComplete(ReuseHunter<T> hunter) {

        // 获得本次complete的tag
        String tag = hunter.obtainTag();
        // 获得target
        T target = hunter.obtainTarget();
        // A null target is treated as a failure: REQUEST_FAILED removes the hunter and its
        // attached actions are dropped.
        if (target == null) {
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAILED, tag));
            return;
        }
        // 将target放入缓存
        mCache.put(tag, target);
        // 任务已完成，移除对应的猎人
        mHunters.remove(tag);
        // The target is cached before the hunter is removed, so a submit handled after this finds
        // the cache; eviction follows mExpire ms later, 10000 ms by default.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(CACHE_EXPIRE, tag), mExpire);

        List<Action<T>> attachActions = hunter.obtainAttachActions();
        // Consumers must run on the main thread; if this looper is not the main one, the whole
        // batch is posted there in list order.
        if (isMainThread()) {
            for (Action<T> handler : attachActions) {
                performConsume(handler, target);
            }

        } else {
            // 后台线程
            // 将所有的Action调用Action consume进行执行
            TaskExecutor.postToMainThread(() -> {
                for (Action<T> handler : attachActions) {
                    performConsume(handler, target);
                }
            });
        }
    }

    /**
     * 进行数据的输出
     */
    private void performConsume(final Action<T> action, final T target) {
        try {
            // Only OutOfMemoryError is routed to onError; any other exception from consume
            // propagates to the calling thread.
            action.consume(target);
        } catch (OutOfMemoryError e) {
            action.onError(e);
        }

    }

    /**
     * 请求提交
     */
    private void performSubmit(final Action<T> action) {
        // Checking for an in-flight hunter first makes repeated requests for one tag attach to it
        // instead of starting another lookup.
        ReuseHunter<T> tHunter = mHunters.get(action.tag());

        if (tHunter != null) {
            tHunter.attach(action);
            return;
        }

        // Checked again because the cache may have been filled after submit's own check.
        final T target = mCache.get(action.tag());
        if (target != null) {
            if (isMainThread()) {
                performConsume(action, target);
            } else {
                TaskExecutor.postToMainThread(() -> performConsume(action, target));
            }
        } else {
            ReuseHunter<T> newHunter = new ReuseHunter<>(action, this);
            // Registered before it starts, so later submits for this tag attach to it.
            mHunters.put(action.tag(), newHunter);
            TaskExecutor.executeInSubThread(newHunter);
        }
    }

    /**
     * 复用体完成 add  | 提交target
     */
    public void complete(ReuseHunter<T> hunter) {
        if (hunter == null) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(REQUEST_COMPLETE, hunter));
    }

    /**
     * 复用体失败  | 提交的target时，出现问题
     */
    public void failed(String tag) {
        // Empty tags are ignored; otherwise the hunter is removed on the handler thread, so a
        // later submit starts a fresh lookup.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAILED, tag));
    }

    /**
     * Applies only to evictions scheduled after the call; the value is in milliseconds.
     */
    public void setExpire(long expire) {
        mExpire = expire;
    }

    public void submit(final Reusable<T> target) {
        if (target == null) {
            return;
        }
        Action<T> action = new Action<>(target);
        // Requests without a tag are dropped, since the tag keys both maps.
        if (TextUtils.isEmpty(action.tag())) {
            return;
        }
        T t = mCache.get(action.tag());
        if (t != null) {
            // 缓存命中，重新计时该tag的缓存失效
            mHandler.removeMessages(CACHE_EXPIRE, action.tag());
            // A cache hit restarts this tag's eviction countdown, so a frequently used target
            // stays cached.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(CACHE_EXPIRE, action.tag()), mExpire);
            if (isMainThread()) {
                performConsume(action, t);
            } else {
                TaskExecutor.postToMainThread(() -> performConsume(action, t));
            }

        } else {
            // A miss goes through the handler so hunter lookup and creation happen on the single
            // handler thread.
            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUBMIT, action));
        }
    }
}
