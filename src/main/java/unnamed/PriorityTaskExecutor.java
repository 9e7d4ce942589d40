/*
 * Schedules work on two static objects shared by every instance: a MainThreadPoster for delays and
 * a SmartHomeThreadPool that runs wrapped tasks. post and submit wrap the work with its priority
 * and name and hand it straight to the pool, while postDelayed waits on the poster and then goes
 * through exe at NORMAL priority.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.UiCallback;
import com.huawei.iotplatform.appcommon.base.thread.executor.Priority;

import java.util.concurrent.Callable;

public class PriorityTaskExecutor {
    public static final String QUEUE_NAME = "SubQueueExecutor";

    public static final MainThreadPoster scheduler = new MainThreadPoster();
    public static final SmartHomeThreadPool executor = new SmartHomeThreadPool();

    public PriorityTaskExecutor() {}

    public static MainThreadPoster getScheduler() {
        return scheduler;
    }

    public SmartHomeThreadPool getExecutor() {
        return executor;
    }

    public void postDelayed(Runnable runnable, long delayMillis, String taskName) {
        // Null work, or a null priority or callback in post and submit, is dropped silently with
        // no error.
        if (runnable == null) {
            return;
        }
        // after the delay the task is handed to the pool with normal priority
        scheduler.postDelayed(() -> exe(taskName, runnable), delayMillis);
    }

    public void post(Runnable runnable, Priority priority, String taskName) {
        if (runnable == null || priority == null) {
            return;
        }
        executor.execute(new PriorityRunnableTask(this, priority, taskName, runnable));
    }

    public void submit(Callable<Object> callable, UiCallback uiCallback, Priority priority, String taskName) {
        if (callable == null || uiCallback == null || priority == null) {
            return;
        }
        executor.execute(new CallableUiTask(this, priority, taskName, callable, uiCallback));
    }

    public final void exe(String taskName, Runnable runnable) {
        executor.execute(new PriorityRunnableTask(this, Priority.NORMAL, taskName, runnable));
    }

    /**
     * The int argument is ignored; this builds the same instance as the no-argument constructor,
     * since the class has no instance fields.
     */
    public PriorityTaskExecutor(int i) {}
}
