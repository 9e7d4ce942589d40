package com.huawei.hiscenario.hiplay.executor;

import android.os.Handler;
import android.os.Looper;

/**
 *  UiQueueExecutor 调度器
 *
 */
public class UiQueueExecutor {

    /**
     * Bound to the main looper, so posts from any thread run on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * post the paramRunnable to the main thread
     *
     * @param paramRunnable the paramRunnable
     */
    public void post(Runnable paramRunnable) {
        // A null runnable is ignored rather than passed to the Handler.
        if (paramRunnable == null) {
            return;
        }
        mMainHandler.post(paramRunnable);
    }

    /**
     * post the paramRunnable to the main thread after a delay
     *
     * @param paramRunnable the paramRunnable
     * @param time          the delay time
     */
    public void postDelayed(Runnable paramRunnable, long time) {
        if (paramRunnable == null) {
            return;
        }
        // The delay is in milliseconds.
        mMainHandler.postDelayed(paramRunnable, time);
    }
}
