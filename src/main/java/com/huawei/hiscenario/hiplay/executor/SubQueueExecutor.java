package com.huawei.hiscenario.hiplay.executor;

import com.huawei.hiscenario.hiplay.util.LogUtil;

import java.util.concurrent.Callable;

/**
 *  SubQueueExecutor 子线程调度器
 *
 */
public class SubQueueExecutor {

    private static final String TAG = "HiSceneSQE";

    /**
     * Both executors are static and shared by every instance of this class.
     */
    private static final UiQueueExecutor UI_QUEUE_EXECUTOR = new UiQueueExecutor();
    private static final BaseExecutor BASE_EXECUTOR = new BaseExecutor();

    /**
     * asyncDispatch paramRunnable call by additional priority and tag
     *
     * @param paramRunnable the paramRunnable
     * @param priority      the Priority
     * @param tag           the tag
     */
    public void asyncDispatch(Runnable paramRunnable, Priority priority, String tag) {
        // A null runnable or priority is dropped silently. A null tag is allowed.
        if (paramRunnable == null || priority == null) {
            return;
        }
        BASE_EXECUTOR.execute(new WrapRunnable(priority, tag) {
            @Override
            public void run() {
                paramRunnable.run();
            }
        });
    }

    /**
     * asyncDispatch by priority and params
     *
     * @param task     the task
     * @param callback the UiCallback
     * @param priority the Priority
     * @param tag      the tag
     */
    public void asyncDispatch(Callable<Object> task, UiCallback callback, Priority priority, String tag) {
        if (task == null || callback == null || priority == null) {
            return;
        }

        BASE_EXECUTOR.execute(new WrapRunnable(priority, tag) {
            @Override
            public void run() {
                Object result = null;
                // Any exception is logged by class name only, and the callback still gets null.
                // Callers cannot tell a failure from a null result.
                try {
                    result = task.call();
                } catch (Exception exception) {
                    LogUtil.error(TAG, "SUB THREAD ERROR ", exception.getClass().getName());
                }
                final Object result1 = result;
                // The callback always runs on the main thread.
                UI_QUEUE_EXECUTOR.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(result1);
                    }
                });
            }
        });
    }

    /**
     * asyncDispatchDelay by time and tag
     *
     * @param paramRunnable the paramRunnable
     * @param time          the delay time
     * @param tag           the delay tag
     */
    public void asyncDispatchDelay(final Runnable paramRunnable, long time, final String tag) {
        if (paramRunnable == null) {
            return;
        }
        // The delay is in milliseconds and is timed on the main handler. A busy main thread
        // postpones the start, and the work then runs on the pool at NORMAL priority.
        UI_QUEUE_EXECUTOR.postDelayed(new Runnable() {
            @Override
            public void run() {
                BASE_EXECUTOR.execute(new WrapRunnable(Priority.NORMAL, tag) {
                    @Override
                    public void run() {
                        paramRunnable.run();
                    }
                });
            }
        }, time);
    }

    /**
     * get the BaseExecutor
     *
     * @return the BaseExecutor
     */
    public BaseExecutor getBaseExecutor() {
        return BASE_EXECUTOR;
    }
}
