/*
 * Lazily created singleton that hands runnables to ThreadPoolUtil, either for the main thread or
 * for the shared pool, dropping a null task instead of passing it on.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.concurrent.Future;

/**
 * 后台任务执行的类
 *
 */
public class ThreadTaskExecutor {
    /**
     * 后台任务执行类的单实例对象
     */
    public static volatile ThreadTaskExecutor instance;
    public static final Object LOCK = new Object();

    public static final String TAG = "tca";

    /**
     * 获取后台任务执行类的单实例
     *
     * @return 单实例对象
     */
    public static ThreadTaskExecutor getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second check under LOCK stops two threads from creating separate
        // instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ThreadTaskExecutor();
                }
            }
        }

        return instance;
    }

    /**
     * 在主线程中执行任务
     *
     * @param runnable 任务
     */
    public static void executeOnMainThread(Runnable runnable) {
        // A null task is logged and dropped rather than passed to ThreadPoolUtil.
        if (runnable == null) {
            Log.error(TAG, "executeInMainThread runnable is null ....");
            return;
        }

        ThreadPoolUtil.executeInMainThread(runnable);
    }

    /**
     * 使用线程池执行后台任务
     *
     * @param runnable 任务
     */
    public void execute(final Runnable runnable) {
        // execute and executeBackground behave the same: null is ignored without logging, and any
        // other task goes to ThreadPoolUtil.execute.
        if (runnable == null) {
            return;
        }

        ThreadPoolUtil.execute(runnable);
    }

    /**
     * 执行后台任务
     *
     * @param runnable 任务
     */
    public void executeBackground(final Runnable runnable) {
        if (runnable == null) {
            return;
        }

        ThreadPoolUtil.execute(runnable);
    }

    /**
     * 提交任务到线程池
     *
     * @param runnable 任务
     * @return runnable执行结果 Future
     */
    public Future<?> submitTask(Runnable runnable) {
        // Null gives a null Future rather than an exception, so callers must check before
        // cancelling or waiting.
        if (runnable == null) {
            return null;
        }
        return ThreadPoolUtil.getExecutor().submit(runnable);
    }

}
