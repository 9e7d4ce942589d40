/*
 * Holds one asynchronous outcome that completes at most once, through setResult, setException,
 * setCancelled or markCompleted, and hands it to listeners. The fields complete, result, exception
 * and listeners are guarded by lock; cancelled is volatile, so isCanceled reads it without the
 * lock. A listener added before completion is queued and later called by the completing thread,
 * after the lock is released; one added afterwards runs at once on the adding thread. The typed
 * add methods wrap each callback with its executor into a CancellableTask listener, and
 * continueWithTask chains a new TaskImpl that follows whatever task the continuation returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The task that a TaskSource completes. It completes once only; listeners added later are called
 * at once with the completed task.
 */
public class TaskImpl<TResult> extends Task<TResult> {
    public final Object lock = new Object();
    /**
     * Holds only listeners added before completion; notifyListeners empties it, so each such
     * registration is called once.
     */
    public final List<CancellableTask<TResult>> listeners = new ArrayList<>();
    public boolean complete;
    /**
     * Written only together with complete, under the lock, but volatile so isCanceled can skip the
     * lock.
     */
    public volatile boolean cancelled;
    public TResult result;
    public Exception exception;

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public final boolean isCanceled() {
        return cancelled;
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            // A task finished by markCompleted counts as successful, with a null result.
            return complete && !cancelled && exception == null;
        }
    }

    @Override
    public final TResult getResult() {
        // A failed task throws its exception wrapped in RuntimeException; a task not yet complete
        // returns the default null result.
        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public final void setResult(TResult value) {
        synchronized (lock) {
            // The first completion wins; any later setter call returns here and notifies nobody.
            if (complete) {
                return;
            }
            result = value;
            complete = true;
        }
        // Listeners run after the lock is released, so a slow listener does not block other
        // threads reading this task.
        notifyListeners();
    }

    public final void setException(Exception value) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            exception = value;
            complete = true;
        }
        notifyListeners();
    }

    public final void setCancelled() {
        synchronized (lock) {
            if (complete) {
                return;
            }
            cancelled = true;
            complete = true;
        }
        notifyListeners();
    }

    /**
     * Completes the task with neither a result nor an exception.
     */
    public final void markCompleted() {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
        }
        notifyListeners();
    }

    public final void addListener(CancellableTask<TResult> listener) {
        synchronized (lock) {
            // The check and the add share the lock with the setters, so a registration either
            // lands in the list before notifyListeners copies it or sees complete and runs below;
            // it is never lost or called twice.
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        // Runs on the caller's thread, outside the lock.
        listener.onComplete(this);
    }

    private void notifyListeners() {
        List<CancellableTask<TResult>> toCall;
        synchronized (lock) {
            // Copying and clearing under the lock lets the calls below run without it.
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CancellableTask<TResult> listener : toCall) {
            listener.onComplete(this);
        }
    }

    /**
     * Runs the continuation listener on the executor once this task completes.
     */
    public final void addContinuationListener(final Executor executor, final ContinuationListener listener) {
        addListener(new CancellableTask<TResult>() {
            @Override
            public void onComplete(AbstractTask<TResult> task) {
                // Fires for every outcome; the Runnable itself decides what to do with a cancelled
                // or failed source.
                executor.execute(listener);
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public final AbstractTask<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        // Without an executor, success callbacks go to the UI executor.
        return addOnSuccessListener(TaskExecutors.uiExecutor(), listener);
    }

    @Override
    public final AbstractTask<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> listener) {
        addListener(new TaskCompletionListener<>(executor, listener));
        return this;
    }

    @Override
    public final AbstractTask<TResult> addOnFailureListener(FailureCallback listener) {
        return addOnFailureListener(TaskExecutors.uiExecutor(), listener);
    }

    @Override
    public final AbstractTask<TResult> addOnFailureListener(Executor executor, FailureCallback listener) {
        addListener(new CancellableListener<>(executor, listener));
        return this;
    }

    @Override
    public final AbstractTask<TResult> addOnCanceledListener(final OnCanceledListener listener) {
        addListener(new CancellableTask<TResult>() {
            @Override
            public void onComplete(AbstractTask<TResult> task) {
                // The check runs at completion time; completions that are not cancellations are
                // dropped.
                if (task.isCanceled()) {
                    TaskExecutors.uiExecutor().execute(listener::onCanceled);
                }
            }

            @Override
            public void cancel() {
            }
        });
        return this;
    }

    @Override
    public final <TContinuationResult> AbstractTask<TContinuationResult> continueWithTask(
            final Continuation<TResult, AbstractTask<TContinuationResult>> continuation) {
        final TaskImpl<TContinuationResult> next = new TaskImpl<>();
        final Continuation<TResult, AbstractTask<TContinuationResult>> then = continuation;
        // run is overridden, so the null result task and continuation passed here are never used,
        // and unlike the base run this body does not skip a cancelled source.
        addContinuationListener(TaskExecutors.continuationExecutor(), new ContinuationListener(this, null, null) {
            @Override
            public void run() {
                AbstractTask<TContinuationResult> inner;
                try {
                    // A thrown exception fails next, and a null return fails it with
                    // NullPointerException.
                    inner = then.then(TaskImpl.this);
                } catch (Exception e) {
                    next.setException(e);
                    return;
                }
                // A non-null returned task must be a TaskImpl, or the cast below throws
                // ClassCastException.
                if (inner == null) {
                    next.setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                ((TaskImpl<TContinuationResult>) inner).addListener(new CancellableTask<TContinuationResult>() {
                    @Override
                    public void onComplete(AbstractTask<TContinuationResult> done) {
                        // next mirrors the inner task: cancelled, failed, or its result, which is
                        // null if the inner task came from markCompleted.
                        if (done.isCanceled()) {
                            next.setCancelled();
                        } else if (done.getException() != null) {
                            next.setException(done.getException());
                        } else {
                            next.setResult(done.getResult());
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        });
        // Returned before it completes; it finishes only after both this task and the inner task
        // have.
        return next;
    }

    /**
     * Gives the completed source task to the continuation and completes the result task (if any)
     * with what the continuation returns or throws. A cancelled source cancels the result task.
     */
    public static class ContinuationListener implements Runnable {
        public final TaskImpl source;
        public final TaskImpl resultTask;
        public final Continuation continuation;

        public ContinuationListener(TaskImpl source, TaskImpl resultTask, Continuation continuation) {
            this.source = source;
            this.resultTask = resultTask;
            this.continuation = continuation;
        }

        @Override
        public void run() {
            // A cancelled source never reaches the continuation.
            if (source.isCanceled()) {
                if (resultTask != null) {
                    resultTask.setCancelled();
                }
                return;
            }
            // With a null resultTask the continuation runs only for its side effects, and its
            // value or exception is dropped.
            try {
                Object value = continuation.then(source);
                if (resultTask != null) {
                    resultTask.setResult(value);
                }
            } catch (Exception e) {
                if (resultTask != null) {
                    resultTask.setException(e);
                }
            }
        }
    }
}
