package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors that task listeners and continuations run on, and the pool that AsyncTasks are
 * handed to.
 */
public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();

    /**
     * The pool that AsyncTask.executeOnExecutor is given.
     */
    public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    public static final Executor threadPool = EXECUTOR;

    /**
     * Runs each command at once on the calling thread.
     */
    public final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private final Executor ui = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private final ExecutorService background = Executors.newCachedThreadPool();

    public static Executor immediateExecutor() {
        return INSTANCE.executor;
    }

    public static Executor listenerExecutor() {
        return INSTANCE.executor;
    }

    public static Executor continuationExecutor() {
        return INSTANCE.executor;
    }

    /**
     * Posts each command to the main thread.
     */
    public static Executor uiExecutor() {
        return INSTANCE.ui;
    }

    public static Executor defaultExecutor() {
        return INSTANCE.ui;
    }

    public static Executor backgroundExecutor() {
        return INSTANCE.background;
    }
}
