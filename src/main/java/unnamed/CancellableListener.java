package unnamed;

import java.util.concurrent.Executor;

/**
 * 可取消的监听器.
 */
public class CancellableListener<TResult> implements CancellableTask<TResult> {
    public FailureCallback listener = null;
    public Executor executor = null;
    public final Object lock = new Object();

    /**
     * 可取消的任务监听器.
     *
     * @param executor 任务执行器
     * @param listener 任务监听器
     */
    public CancellableListener(Executor executor, FailureCallback listener) {
        this.listener = listener;
        this.executor = executor;
    }

    /**
     * 取消监听器.
     */
    @Override
    public void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    /**
     * 回调执行.
     *
     * @param task 任务
     */
    @Override
    public final void onComplete(final AbstractTask<TResult> task) {
        // Only failures reach the listener; successful and cancelled tasks are ignored.
        if (task.isSuccessful()) {
            return;
        }
        // The task must be a TaskImpl; any other AbstractTask type throws ClassCastException here.
        if (((TaskImpl) task).cancelled) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // cancel() takes the same lock, so no callback that runs after cancel() returns
                // reaches the listener.
                synchronized (lock) {
                    if (listener != null) {
                        listener.onFailure(task.getException());
                    }
                }
            }
        });
    }
}
