/*
 * Runs NanTaskRunner tasks on one shared executor.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 单线程执行任务
 */
public final class TaskExecutor {
    /**
     * With a core size of 0 and an unbounded queue, tasks are queued and run one at a time in
     * order by a single worker. That worker stops after 10 idle seconds.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(0, 1, 10L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static final TaskExecutor INSTANCE = new TaskExecutor();

    public TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Context context, String taskKey, BaseTextItem message, TaskCallback callback) {
        NanTaskRunner runner = new NanTaskRunner(context, taskKey, message, callback);
        runner.executeOnExecutor(EXECUTOR, message);
    }
}
