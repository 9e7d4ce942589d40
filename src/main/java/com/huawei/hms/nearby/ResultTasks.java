/*
 * Helpers that build already completed or failed tasks and run permission-checked work off the
 * caller's thread. failedTask and failedTaskWithMessage put the error code in an ApiException's
 * Status. unwrapTask leaves ApiException failures alone, unwraps a WrappedException to its inner
 * exception, and gives any other failure code 8.
 */
package com.huawei.hms.nearby;

import android.content.Context;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.nearby.common.internal.PermissionChecker;
import com.huawei.hms.nearby.framework.internal.SdkAppInitializer;
import com.huawei.hms.nearby.framework.internal.WrappedException;
import com.huawei.hms.support.api.client.Status;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ResultContinuation;
import unnamed.AbstractTask;
import unnamed.TaskSource;
import unnamed.Tasks;

public class ResultTasks {
    /**
     * A single thread, so runWithCheck bodies such as status-callback registration run one at a
     * time in submission order.
     */
    private static ExecutorService executor =
        Executors.newSingleThreadExecutor();

    public static AbstractTask<Void> emptySuccessTask() {
        TaskSource<Void> taskCompletionSource = new TaskSource<>();
        taskCompletionSource.setResult(null);
        return taskCompletionSource.completionSource;
    }

    public static <TResult> AbstractTask<TResult> failedTask(int errorCode) {
        // The message text is what StatusCode.getStatusCode returns for the same code.
        return failedTaskWithMessage(errorCode, StatusCode.getStatusCode(errorCode));
    }

    public static <TResult> AbstractTask<TResult> failedTaskWithMessage(int errorCode, String errorMsg) {
        TaskSource<TResult> taskCompletionSource = new TaskSource<>();
        taskCompletionSource.setException(new ApiException(new Status(errorCode, errorMsg)));
        return taskCompletionSource.completionSource;
    }

    private static <TResult> AbstractTask<TResult> failedTaskFrom(Exception exception) {
        // A WrappedException is replaced by its inner exception; anything else becomes an
        // ApiException with status 8 and the original message.
        if (exception instanceof WrappedException) {
            return Tasks.failedTask(((WrappedException) exception).getWrappedException());
        }
        return Tasks.failedTask(new ApiException(new Status(8, exception.getMessage())));
    }

    /**
     * Successful tasks and those already failed with an ApiException pass through unchanged; any
     * other failure is rebuilt by failedTaskFrom.
     */
    private static AbstractTask resolveTask(AbstractTask originalTask) throws Exception {
        if (originalTask.isSuccessful()) {
            return originalTask;
        }

        if (originalTask.getException() instanceof ApiException) {
            return originalTask;
        }

        return failedTaskFrom(originalTask.getException());
    }

    public static AbstractTask unwrapTask(AbstractTask originalTask) {
        try {
            return resolveTask(originalTask);
        } catch (Throwable throwable) {
            // sneakyThrow lets resolveTask's checked throws escape without a throws clause here.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * A failed check keeps its own code only when HMS Core is installed; otherwise 8054 is
     * reported. The callable runs only after the check returns 0.
     */
    private static Object callWithAvailabilityCheck(Context context, int flags, Callable callable) throws Exception {
        int error = PermissionChecker.checkPermissions(context, flags);
        if (error != 0) {
            if (SdkAppInitializer.isHmsCoreInstalled()) {
                throw new ApiException(new Status(error, StatusCode.getStatusCode(error)));
            }
            throw new ApiException(new Status(8054, StatusCode.getStatusCode(8054)));
        }
        return callable.call();
    }

    public static <TResult> AbstractTask<TResult> runWithCheck(
            Context context, int flags, Callable<TResult> callable) {
        // The permission check runs inside the executor task with the callable, not on the
        // caller's thread; the result then continues through ResultContinuation(0).
        return (AbstractTask) Tasks.callOn(
                executor, () -> callWithAvailabilityCheck(context, flags, callable))
                .continueWithTask(new ResultContinuation(0));
    }

    // Rethrows any throwable without wrapping it or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
