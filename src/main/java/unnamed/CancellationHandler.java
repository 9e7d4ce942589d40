package unnamed;

import java.util.concurrent.Executor;

/**
 * Tells an OnCanceledListener, on the given executor, when the task it listens to was cancelled;
 * after cancel() it tells nothing.
 */
public class CancellationHandler<TResult> implements CancellableTask<TResult> {
    public final Object lock = new Object();
    public OnCanceledListener listener;
    public Executor executor;

    public CancellationHandler(Executor executor, OnCanceledListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public final void onComplete(AbstractTask<TResult> task) {
        if (!task.isCanceled()) {
            return;
        }
        executor.execute(() -> {
            synchronized (lock) {
                if (listener != null) {
                    listener.onCanceled();
                }
            }
        });
    }
}
