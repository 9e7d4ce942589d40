package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Hands out the runner that submits work to TaskRunner's shared pool and gives back its Future.
 */
public final class TaskRunnerFactory {
    private static final TaskRunnerFactory TASK_RUNNER = new TaskRunnerFactory();

    private TaskRunnerFactory() {
    }

    public static TaskRunnerFactory getTaskRunner() {
        return TASK_RUNNER;
    }

    public <T> Future<T> executeForResult(Callable<T> callable) {
        return TaskRunner.getThreadPool().submit(callable);
    }
}
