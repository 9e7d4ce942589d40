/*
 * Static entry points that create, combine and block on AbstractTask objects. The call methods
 * hand a Callable and an executor to the shared TasksImpl, the completed and failed factories
 * settle a TaskSource, and the whenAll variants forward to static TasksImpl combiners. The two
 * await methods park a worker thread on a ListenerLatch registered for success and failure, then
 * read the outcome through taskImpl.await.
 */
package unnamed;

import android.os.Looper;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Static helpers over one shared TasksImpl instance for creating, combining and blocking on AbstractTask
 * objects.
 */
public class Tasks
{
    /**
     * Public and non-final, so assigning it changes the instance that every later await and call
     * method uses.
     */
    public static TasksImpl taskImpl;

    static {
        taskImpl = new TasksImpl(0);
    }

    public static AbstractTask<List<AbstractTask<?>>> whenAll(final Collection<? extends AbstractTask<?>> collection) {
        return TasksImpl.whenAllResults(collection);
    }

    /**
     * Arrays.asList gives a fixed-size view of the array, so the combiner sees the tasks in
     * argument order.
     */
    public static AbstractTask<List<AbstractTask<?>>> whenAllVarargs(final AbstractTask<?>... array) {
        return TasksImpl.whenAllResults(Arrays.asList(array));
    }

    public static <TResult> TResult await(final AbstractTask<TResult> task) throws ExecutionException, InterruptedException {
        final TasksImpl taskImpl = Tasks.taskImpl;
        // getClass() acts only as a null check: if the field was set to null, this throws
        // NullPointerException before any waiting.
        taskImpl.getClass();
        // Only the main looper's thread is refused. A thread with no looper gets null from
        // myLooper(), which differs from the main looper, so it may block.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // A task that is already finished skips the latch and is read at once.
            if (task.isComplete()) {
                return taskImpl.await(task);
            }
            final TasksImpl.ListenerLatch listenerLatch = new TasksImpl.ListenerLatch();
            // Only TaskImpl tasks are supported; any other AbstractTask type throws ClassCastException
            // here.
            final TaskImpl<TResult> taskImpl2 = (TaskImpl<TResult>)task;
            // One latch serves as both the success and the failure listener, so either outcome
            // releases the wait.
            taskImpl2.addOnSuccessListener(TaskExecutors.immediateExecutor(), listenerLatch).addOnFailureListener(listenerLatch);
            listenerLatch.latch.await();
            return taskImpl.await(task);
        }
        throw new IllegalStateException("await must not be called on the UI thread");
    }

    public static <TResult> TResult awaitWithTimeout(final AbstractTask<TResult> task, final long n, final TimeUnit timeUnit) throws ExecutionException, InterruptedException, TimeoutException {
        final TasksImpl taskImpl = Tasks.taskImpl;
        taskImpl.getClass();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (!task.isComplete()) {
                final TasksImpl.ListenerLatch listenerLatch = new TasksImpl.ListenerLatch();
                final TaskImpl<TResult> taskImpl2 = (TaskImpl<TResult>)task;
                taskImpl2.addOnSuccessListener(TaskExecutors.immediateExecutor(), listenerLatch).addOnFailureListener(listenerLatch);
                // A false return means the time ran out first; for example, n = 5 with SECONDS
                // gives up after five seconds.
                if (!listenerLatch.latch.await(n, timeUnit)) {
                    throw new TimeoutException("Timed out waiting for Task");
                }
            }
            return taskImpl.await(task);
        }
        throw new IllegalStateException("await must not be called on the UI thread");
    }

    public static <TResult> AbstractTask<TResult> callOnBackground(final Callable<TResult> callable) {
        return Tasks.taskImpl.call(TaskExecutors.backgroundExecutor(), callable);
    }

    public static <TResult> AbstractTask<TResult> callOnDefault(final Callable<TResult> callable) {
        return Tasks.taskImpl.call(TaskExecutors.defaultExecutor(), callable);
    }

    public static <TResult> AbstractTask<TResult> callOn(final Executor executor, final Callable<TResult> callable) {
        return Tasks.taskImpl.call(executor, callable);
    }

    /**
     * markCompleted finishes the task without supplying a value, unlike completedTask, which sets
     * one through a TaskSource.
     */
    public static <TResult> AbstractTask<TResult> emptyTask() {
        final TaskImpl<TResult> taskImpl = new TaskImpl<>();
        taskImpl.markCompleted();
        return taskImpl;
    }

    /**
     * Returns the completionSource of a TaskSource after setException, rather than building a
     * TaskImpl directly as emptyTask does.
     */
    public static <TResult> AbstractTask<TResult> failedTask(final Exception exception) {
        final TaskSource<TResult> taskSource = new TaskSource<TResult>();
        taskSource.setException(exception);
        return taskSource.completionSource;
    }

    public static <TResult> AbstractTask<TResult> completedTask(final TResult result) {
        final TaskSource<TResult> taskSource = new TaskSource<TResult>();
        taskSource.setResult(result);
        return taskSource.completionSource;
    }

    /**
     * The Void forms yield no values, whenAll returns the task list, and whenAllResult returns the
     * typed results.
     */
    public static AbstractTask<Void> whenAllVoid(final Collection<? extends AbstractTask<?>> collection) {
        return TasksImpl.whenAll(collection);
    }

    public static AbstractTask<Void> whenAllVoidVarargs(final AbstractTask<?>... array) {
        return TasksImpl.whenAll(Arrays.asList(array));
    }

    public static <TResult> AbstractTask<List<TResult>> whenAllResult(final Collection<? extends AbstractTask<TResult>> collection) {
        return TasksImpl.whenAllResultsTyped(collection);
    }

    /**
     * The varargs accept tasks of any result type while the list is typed TResult, so the caller
     * must pick a TResult that matches the tasks.
     */
    public static <TResult> AbstractTask<List<TResult>> whenAllResultVarargs(final AbstractTask<?>... array) {
        return TasksImpl.whenAllResultsTyped(Arrays.asList(array));
    }
}
