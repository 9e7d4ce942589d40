package unnamed;

import com.huawei.hms.nearby.ResultTasks;

/**
 * Hands a finished nearby call on as ResultTasks.unwrapTask gives it: successes and ApiException
 * failures unchanged, other failures as ApiException.
 */
public class ResultContinuation implements Continuation<Object, Task3<Object>> {
    public final int kind;

    public ResultContinuation(int kind) {
        this.kind = kind;
    }

    @Override
    public Task3<Object> then(Task3<Object> task) {
        return ResultTasks.unwrapTask(task);
    }
}
