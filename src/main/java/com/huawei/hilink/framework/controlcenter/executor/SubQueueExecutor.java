/*
 * Dispatches work onto one shared BaseExecutor and, for results and delays, onto one shared
 * UiQueueExecutor. Both are static, so every SubQueueExecutor instance feeds the same pool and
 * queue. A Callable's result travels from a pool thread back through UI_QUEUE_EXECUTOR to the
 * callback. Delayed work waits in UI_QUEUE_EXECUTOR before being handed to the pool.
 */
package com.huawei.hilink.framework.controlcenter.executor;

import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import java.util.concurrent.Callable;

/**
 * 队列调度管理
 * The type Sub queue executor.
 */
public class SubQueueExecutor {
    public static final String TAG = "IotPlaySQE";

    /**
     * ui队列执行
     */
    public static final UiQueueExecutor UI_QUEUE_EXECUTOR = new UiQueueExecutor();

    /**
     * 基础调度器
     */
    public static final BaseExecutor BASE_EXECUTOR = new BaseExecutor();

    /**
     * 构造队列调度器
     */
    public SubQueueExecutor() {
    }

    /**
     * 提交一个不带返回值的任务
     *
     * @param runnable 任务
     * @param priority 优先级
     * @param tag      标签
     */
    public void asyncDispatch(Runnable runnable, Priority priority, String tag) {
        // A null runnable or priority drops the request without error, while a null tag is passed
        // through to WrapRunnable.
        if (runnable == null || priority == null) {
            return;
        }
        BASE_EXECUTOR.execute(new WrapRunnable(priority, tag) {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    /**
     * 提交一个带返回值的任务，提交给子线程，结果回调给主线程
     *
     * @param callable         可异步执行的任务
     * @param callback         任务执行结果
     * @param priority         优先级
     * @param runnableTag      标签
     */
    public void asyncDispatch(Callable<Object> callable, UiCallback callback, Priority priority, String runnableTag) {
        if (callable == null || callback == null || priority == null) {
            return;
        }
        BASE_EXECUTOR.execute(new WrapRunnable(priority, runnableTag) {
            @Override
            public void run() {
                // This stays null when the callable throws, and the exception is logged by class
                // name only. The callback therefore receives null both on failure and when the
                // callable itself returns null.
                Object object = null;
                try {
                    object = callable.call();
                } catch (Exception e) {
                    LogUtil.error(TAG, "SUB THREAD ERROR: ", e.getClass().getName());
                }
                // object is assigned twice, so the anonymous Runnable cannot capture it; it can
                // capture this final copy.
                final Object result = object;
                // The callback does not run on the pool thread. It is posted to UI_QUEUE_EXECUTOR,
                // so it runs wherever that executor runs posted tasks.
                UI_QUEUE_EXECUTOR.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(result);
                    }
                });
            }
        });
    }

    /**
     * 延时异步调度
     *
     * @param runnable 任务
     * @param time     时间
     * @param symbol    符号
     */
    public void asyncDispatchDelay(Runnable runnable, long time, String symbol) {
        if (runnable == null) {
            return;
        }
        // The delay is spent in UI_QUEUE_EXECUTOR rather than on a pool thread, so no worker is
        // blocked while waiting. When the delay fires, the task is queued at NORMAL priority with
        // symbol as its tag, whatever priority the caller might want.
        UI_QUEUE_EXECUTOR.postDelayed(new Runnable() {
            @Override
            public void run() {
                BASE_EXECUTOR.execute(new WrapRunnable(Priority.NORMAL, symbol) {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                });
            }
        }, time);
    }

    /**
     * 获取基础执行器
     *
     * @return the base executor
     */
    public BaseExecutor getBaseExecutor() {
        // Returns the static pool shared by all instances, so shutting it down affects every
        // SubQueueExecutor.
        return BASE_EXECUTOR;
    }
}
