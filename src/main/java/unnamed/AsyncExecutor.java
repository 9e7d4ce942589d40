/*
 * Abstract runner for completion callbacks. The shared DEFAULT instance is a DirectExecutor, so
 * execute through it returns only after onComplete has finished on the caller's thread.
 */
package unnamed;

public abstract class AsyncExecutor {
  public static final AsyncExecutor DEFAULT = new DirectExecutor(0);

  public AsyncExecutor() {}

  public static AsyncExecutor getDefault() {
    return DEFAULT;
  }

  public abstract void execute(Callback callback);

  public AsyncExecutor(int i) {}

  public interface Callback {
    void onComplete();
  }

  /**
   * Runs each callback at once on the calling thread.
   */
  public static class DirectExecutor extends AsyncExecutor {
    public DirectExecutor(int i) {
      super(i);
    }

    @Override
    public void execute(Callback callback) {
      callback.onComplete();
    }
  }
}
