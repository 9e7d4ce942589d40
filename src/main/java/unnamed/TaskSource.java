/*
 * Producer side of a task: holds a TaskImpl, hands it out through getTask, and completes it with a
 * result, an exception or, through a runnable registered with the given ManagerInterface,
 * cancellation.
 */
package unnamed;

public class TaskSource<TResult>
{
    public final TaskImpl<TResult> completionSource = new TaskImpl<>();

    public TaskSource() {
    }

    public TaskSource(ManagerInterface threadExecutor) {
        threadExecutor.register(new Runnable() {
            public void run() {
                completionSource.setCancelled();
            }
        });
    }

    public AbstractTask<TResult> getTask() {
        return completionSource;
    }

    public void setException(Exception ne) {
        completionSource.setException(ne);
    }

    public void setResult(TResult result) {
        completionSource.setResult(result);
    }
}
