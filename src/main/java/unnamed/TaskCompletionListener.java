package unnamed;

import java.util.concurrent.Executor;

/**
 * 任务成功完成监听器
 */
public class TaskCompletionListener <TResult> implements CancellableTask<TResult> {

    // The listener we are forwarding to.
    public OnSuccessListener<TResult> listener;

    // The Executor to run the listener callback on.
    public Executor executor;

    // Lock used to guard access to listener.
    public final Object lock = new Object();

    /**
     * 构造方法
     *
     * @param executor 执行回调的线程池
     * @param listener 成功回调监听
     */
    public TaskCompletionListener(Executor executor, OnSuccessListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    /**
     * 取消任务
     */
    @Override
    public void cancel() {
        synchronized (lock) {
            this.listener = null;
        }
    }

    @Override
    public final void onComplete(final AbstractTask<TResult> task) {
        // The cast assumes every task passed in is a TaskImpl. Incomplete, failed or cancelled
        // tasks are never handed to the executor; failures go to the failure listeners.
        if (!task.isSuccessful() || ((TaskImpl<TResult>) task).cancelled) {
            // Do nothing if the task is not complete, has failed or is cancelled.
            return;
        }

        // Otherwise, dispatch the callback, enforcing memory visibility.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The listener is read again under the lock on the executor thread. A cancel()
                // that lands between dispatch and this point still suppresses the callback.
                synchronized (lock) {
                    if (listener != null) {
                        listener.onSuccess(task.getResult());
                    }
                }
            }
        });
    }
}
