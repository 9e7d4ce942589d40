/*
 * Runs work on a static SmartHomeThreadPool, wrapping each job in a PriorityRunnable, and uses a
 * static MainThreadPoster for delays and for handing back results. Both are shared by every
 * instance. executeWithCallback runs a Callable on the pool and then posts its result through the
 * poster to a UiCallback. executeDelayed waits on the poster and then submits the runnable to the
 * pool at NORMAL priority through postOnExecutor. Calls missing a required argument are dropped
 * without running anything or notifying anyone.
 */
package unnamed;

import com.huawei.ailife.base.executor.Priority;
import com.huawei.iotplatform.appcommon.base.openapi.callback.UiCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.concurrent.Callable;

public class TaskDispatcher {
    public static final String TAG = "SubQueueExecutor";
    public static final MainThreadPoster delayedScheduler = new MainThreadPoster();
    public static final SmartHomeThreadPool executor = new SmartHomeThreadPool();

    public TaskDispatcher() {
    }

    public static MainThreadPoster getScheduler() {
        return delayedScheduler;
    }

    public void executeWithCallback(final Callable<Object> callable, final UiCallback callback, Priority priority, String name) {
        // The name is not checked. If the callable, callback or priority is null, nothing runs and
        // the callback is never called.
        if (callable != null && callback != null && priority != null) {
            this.executor.execute(new PriorityRunnable(priority, name) {
                @Override
                public void run() {
                    Object value;
                    try {
                        value = callable.call();
                    } catch (Exception e) {
                        Log.error(true, TaskDispatcher.TAG, new Object[]{"SUB THREAD ERROR"});
                        value = null;
                    }

                    // The result is copied into an effectively final local so the lambda below can
                    // capture it.
                    Object finalValue = value;
                    // The callback runs through the poster, not on the pool thread that computed
                    // the value.
                    TaskDispatcher.getScheduler().post(() -> {
                        callback.callback(finalValue);
                    });
                }
            });
        }
    }

    public void executeDelayed(Runnable runnable, long delayMillis, String name) {
        if (runnable == null) {
            return;
        }
        // Only the wait happens on the poster. When it ends, the runnable is queued on the pool
        // with NORMAL priority under the given name.
        delayedScheduler.postDelayed(() -> {
            this.postOnExecutor(name, runnable);
        }, delayMillis);
    }

    public void execute(Runnable runnable, Priority priority, String name) {
        // The runnable runs as given, with no exception handling, unlike executeWithCallback.
        if (runnable != null && priority != null) {
            this.executor.execute(new PriorityRunnable(priority, name) {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    public SmartHomeThreadPool getExecutor() {
        return executor;
    }

    public final void postOnExecutor(String name, Runnable runnable) {
        this.executor.execute(new PriorityRunnable(Priority.NORMAL, name) {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    /**
     * The int argument is ignored, so this behaves like the no-argument constructor.
     */
    public TaskDispatcher(int i) {
    }
}
