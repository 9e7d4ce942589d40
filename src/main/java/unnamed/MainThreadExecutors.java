/*
 * Adapts an Android Handler to Executor, so each task runs on that handler's thread.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.os.Handler;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class MainThreadExecutors {
    @NonNull
    public static Executor fromHandler(@NonNull Handler handler) {
        return new HandlerExecutor(handler);
    }

    public static class HandlerExecutor implements Executor {
        public final Handler handler;

        public HandlerExecutor(@NonNull Handler handler) {
            this.handler = Objects.requireNonNull(handler);
        }

        @Override
        public void execute(@NonNull Runnable command) {
            // Handler.post returns false when its looper is quitting; that case is turned into
            // RejectedExecutionException rather than dropping the task silently.
            if (!this.handler.post(Objects.requireNonNull(command))) {
                throw new RejectedExecutionException(this.handler + " is shutting down");
            }
        }
    }
}
