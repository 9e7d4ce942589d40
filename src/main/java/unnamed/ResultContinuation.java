package unnamed;

import com.huawei.hms.nearby.ResultTasks;

/**
 * Hands a finished nearby call on as ResultTasks.unwrapTask gives it: successes and ApiException
 * failures unchanged, other failures as ApiException.
 */
public class ResultContinuation implements Continuation<Object, AbstractTask<Object>> {
    public final int kind;

    public ResultContinuation(int kind) {
        this.kind = kind;
    }

    @Override
    public AbstractTask<Object> then(AbstractTask<Object> task) {
        return ResultTasks.unwrapTask(task);
    }
}
