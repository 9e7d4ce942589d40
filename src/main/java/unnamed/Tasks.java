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
 * Static helpers over one shared TasksImpl instance for creating, combining and blocking on Task3
 * objects.
 */
public class Tasks
{
    public static TasksImpl taskImpl;

    static {
        taskImpl = new TasksImpl(0);
    }

    public static Task3<List<Task3<?>>> whenAll(final Collection<? extends Task3<?>> collection) {
        return TasksImpl.whenAllResults(collection);
    }

    public static Task3<List<Task3<?>>> whenAllVarargs(final Task3<?>... array) {
        return TasksImpl.whenAllResults(Arrays.asList(array));
    }

    public static <TResult> TResult await(final Task3<TResult> task) throws ExecutionException, InterruptedException {
        final TasksImpl taskImpl = Tasks.taskImpl;
        // Throws NullPointerException straight away if taskImpl has been set to null.
        taskImpl.getClass();
        // Blocking is refused on the main thread, where it would freeze the UI. A thread with no
        // Looper is allowed.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (task.isComplete()) {
                return taskImpl.await(task);
            }
            final TasksImpl.ListenerLatch listenerLatch = new TasksImpl.ListenerLatch();
            // Only TaskImpl tasks are supported; any other Task3 type throws ClassCastException
            // here.
            final TaskImpl<TResult> taskImpl2 = (TaskImpl<TResult>)task;
            // Both the success and the failure listener release the latch, so a failing task does
            // not leave this thread blocked.
            taskImpl2.addOnSuccessListener(TaskExecutors.immediateExecutor(), listenerLatch).addOnFailureListener(listenerLatch);
            listenerLatch.latch.await();
            // The result or failure is read only after the task has completed.
            return taskImpl.await(task);
        }
        throw new IllegalStateException("await must not be called on the UI thread");
    }

    public static <TResult> TResult awaitWithTimeout(final Task3<TResult> task, final long n, final TimeUnit timeUnit) throws ExecutionException, InterruptedException, TimeoutException {
        final TasksImpl taskImpl = Tasks.taskImpl;
        taskImpl.getClass();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (!task.isComplete()) {
                final TasksImpl.ListenerLatch listenerLatch = new TasksImpl.ListenerLatch();
                final TaskImpl<TResult> taskImpl2 = (TaskImpl<TResult>)task;
                taskImpl2.addOnSuccessListener(TaskExecutors.immediateExecutor(), listenerLatch).addOnFailureListener(listenerLatch);
                // A false return means the time ran out before either listener fired.
                if (!listenerLatch.latch.await(n, timeUnit)) {
                    throw new TimeoutException("Timed out waiting for Task");
                }
            }
            return taskImpl.await(task);
        }
        throw new IllegalStateException("await must not be called on the UI thread");
    }

    public static <TResult> Task3<TResult> callOnBackground(final Callable<TResult> callable) {
        return Tasks.taskImpl.call(TaskExecutors.backgroundExecutor(), callable);
    }

    public static <TResult> Task3<TResult> callOnDefault(final Callable<TResult> callable) {
        return Tasks.taskImpl.call(TaskExecutors.defaultExecutor(), callable);
    }

    public static <TResult> Task3<TResult> callOn(final Executor executor, final Callable<TResult> callable) {
        return Tasks.taskImpl.call(executor, callable);
    }

    /**
     * The task is marked completed with neither a result nor an exception set.
     */
    public static <TResult> Task3<TResult> emptyTask() {
        final TaskImpl<TResult> taskImpl = new TaskImpl<>();
        taskImpl.markCompleted();
        return taskImpl;
    }

    public static <TResult> Task3<TResult> failedTask(final Exception exception) {
        final TaskSource<TResult> taskSource = new TaskSource<TResult>();
        taskSource.setException(exception);
        return taskSource.completionSource;
    }

    public static <TResult> Task3<TResult> completedTask(final TResult result) {
        final TaskSource<TResult> taskSource = new TaskSource<TResult>();
        taskSource.setResult(result);
        return taskSource.completionSource;
    }

    public static Task3<Void> whenAllVoid(final Collection<? extends Task3<?>> collection) {
        return TasksImpl.whenAll(collection);
    }

    public static Task3<Void> whenAllVoidVarargs(final Task3<?>... array) {
        return TasksImpl.whenAll(Arrays.asList(array));
    }

    public static <TResult> Task3<List<TResult>> whenAllResult(final Collection<? extends Task3<TResult>> collection) {
        return TasksImpl.whenAllResultsTyped(collection);
    }

    public static <TResult> Task3<List<TResult>> whenAllResultVarargs(final Task3<?>... array) {
        return TasksImpl.whenAllResultsTyped(Arrays.asList(array));
    }
}
