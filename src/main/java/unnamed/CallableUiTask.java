package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.UiCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.thread.executor.Priority;

import java.util.concurrent.Callable;

/**
 * Runs the callable in the priority pool and hands its result to the callback on the main thread.
 * A failure reaches the callback as null.
 */
public class CallableUiTask extends BasePrioritizedTask {
    public final PriorityTaskExecutor owner;

    public final Callable<Object> callable;

    public final UiCallback uiCallback;

    public CallableUiTask(PriorityTaskExecutor owner, Priority priority, String name, Callable<Object> callable,
        UiCallback uiCallback) {
        super(priority, name);
        this.owner = owner;
        this.callable = callable;
        this.uiCallback = uiCallback;
    }

    @Override
    public void run() {
        Object value;
        try {
            value = callable.call();
        } catch (Exception e) {
            Log.error(true, PriorityTaskExecutor.QUEUE_NAME, "SUB THREAD ERROR");
            value = null;
        }
        Object result = value;
        PriorityTaskExecutor.getScheduler().post(() -> uiCallback.callback(result));
    }
}
