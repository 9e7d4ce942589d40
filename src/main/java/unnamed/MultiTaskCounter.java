/*
 * Counts completions of a fixed number of tasks and settles finalTask once all of them have
 * reported. The object is registered as success, failure and cancel listener; each callback
 * increments the shared count under lock and then calls notifyIfDone, which prefers failure over
 * cancellation over success.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

/**
 * Callbacks that track when multiple tasks complete.
 */
public class MultiTaskCounter<TResult>
        implements OnSuccessListener<TResult>, FailureCallback, OnCanceledListener {
  public final int taskCount;
  public final TaskImpl<Void> finalTask;

  public final Object lock = new Object();
  public int completedCount;
  public Exception failure;
  public boolean cancelled;

  public MultiTaskCounter(int taskCount, TaskImpl<Void> finalTask) {
    this.taskCount = taskCount;
    this.finalTask = finalTask;
  }

  /**
   * Called only with lock held. Example: taskCount 3 with one success, one cancel and one failure;
   * the third callback brings the count to 3, and finalTask gets an ExecutionException wrapping
   * the failure, because failure is checked before cancelled. A later failure overwrites an
   * earlier one.
   */
  public final void notifyIfDone() {
    if (completedCount >= taskCount) {
      if (failure != null) {
        finalTask.setException(new ExecutionException("a task failed", failure));
      } else if (cancelled) {
        finalTask.setCancelled();
      } else {
        finalTask.setResult(null);
      }
    }
  }

  @Override
  public void onCanceled() {
    synchronized (lock) {
      completedCount++;
      cancelled = true;
      notifyIfDone();
    }
  }

  @Override
  public void onFailure(Exception e) {
    synchronized (lock) {
      completedCount++;
      failure = e;
      notifyIfDone();
    }
  }

  @Override
  public void onSuccess(TResult result) {
    synchronized (lock) {
      completedCount++;
      notifyIfDone();
    }
  }
}
