/*
 * Combines and runs tasks. whenAll turns a collection of tasks into one task that completes once
 * every member has, and the two whenAllResults variants chain a continuation onto it to gather
 * either the results or the tasks themselves. call runs a Callable on a given executor and reports
 * its value or exception through a TaskSource, and await reads a finished task's result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class TasksImpl {
    public TasksImpl() {
    }

    public static AbstractTask<Void> whenAll(Collection<? extends AbstractTask<?>> collection) {
        // An empty collection yields an already completed task with a null result, so waiters
        // never block on it.
        if (collection.isEmpty()) {
            TaskSource taskSource = new TaskSource<>();
            taskSource.setResult(null);
            return taskSource.completionSource;
        }
        for (AbstractTask<?> task : collection) {
            // Every element is checked before any listener is attached, so a null leaves the other
            // tasks untouched.
            if (task == null) {
                throw new NullPointerException("task can not is null");
            }
        }
        TaskImpl taskImpl = new TaskImpl<>();
        // The counter is given the member count and the combined task, and every member's
        // listeners report to it.
        MultiTaskCounter multiTaskCounter = new MultiTaskCounter<>(collection.size(), taskImpl);
        for (AbstractTask<?> task2 : collection) {
            task2.addOnSuccessListener(TaskExecutors.listenerExecutor(), multiTaskCounter);
            TaskExecutors taskExecutors = TaskExecutors.INSTANCE;
            // Each element is cast to TaskImpl, so a different AbstractTask subclass fails here
            // with ClassCastException.
            TaskImpl taskImpl2 = (TaskImpl) task2;
            taskImpl2.addListener(new CancellableListener<>(taskExecutors.executor, multiTaskCounter));
            taskImpl2.addListener(new CancellationHandler<>(taskExecutors.executor, multiTaskCounter));
        }
        return taskImpl;
    }

    public static <TResult> AbstractTask<List<TResult>> whenAllResultsTyped(Collection<? extends AbstractTask<?>> collection) {
        AbstractTask<Void> allTask = whenAll(collection);
        Continuation continuation = new Continuation() {
            @Override
            public Object then(AbstractTask task) throws Exception {
                ArrayList arrayList = new ArrayList<>();
                // The collection is read again when the continuation runs, in its own iteration
                // order, so the results line up with that order.
                for (AbstractTask<?> task2 : collection) {
                    arrayList.add(task2.getResult());
                }
                return arrayList;
            }
        };
        TaskImpl taskImpl = (TaskImpl) allTask;
        Executor executor = TaskExecutors.continuationExecutor();
        TaskImpl<List<TResult>> resultTask = new TaskImpl<>();
        taskImpl.addContinuationListener(executor, new TaskImpl.ContinuationListener(taskImpl, resultTask, continuation));
        return resultTask;
    }

    public static AbstractTask<List<AbstractTask<?>>> whenAllResults(Collection<? extends AbstractTask<?>> collection) {
        AbstractTask<Void> allTask = whenAll(collection);
        Continuation continuation = new Continuation() {
            @Override
            public Object then(AbstractTask task) throws Exception {
                ArrayList arrayList = new ArrayList<>(collection.size());
                // Returns the tasks themselves rather than their results, copied into a new list
                // of the same size.
                arrayList.addAll(collection);
                return arrayList;
            }
        };
        TaskImpl taskImpl = (TaskImpl) allTask;
        Executor executor = TaskExecutors.continuationExecutor();
        TaskImpl resultTask = new TaskImpl<>();
        taskImpl.addContinuationListener(executor, new TaskImpl.ContinuationListener(taskImpl, resultTask, continuation));
        return resultTask;
    }

    public static class ListenerLatch<TResult> implements OnSuccessListener<TResult>, FailureCallback, OnCanceledListener {
        /**
         * The latch has one count: whichever of success, failure or cancellation comes first
         * releases any thread waiting on it.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void onFailure(Exception exc) {
            this.latch.countDown();
        }

        @Override
        public void onCanceled() {
            this.latch.countDown();
        }

        @Override
        public final void onSuccess(TResult tresult) {
            this.latch.countDown();
        }
    }

    public <TResult> AbstractTask<TResult> call(Executor executor, final Callable<TResult> callable) {
        final TaskSource taskSource = new TaskSource<>();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        taskSource.setResult(callable.call());
                    } catch (Exception e2) {
                        taskSource.setException(e2);
                    }
                }
            });
        } catch (Exception e) {
            taskSource.setException(e);
        }
        return taskSource.completionSource;
    }

    /**
     * Does not block: it reads the task's current state, so the task should already be complete.
     * Anything but success is thrown as an ExecutionException with getException as the cause.
     */
    public final <TResult> TResult await(AbstractTask<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    public TasksImpl(int i) {
    }
}
