package unnamed;

public abstract class AsyncExecutor {
  /**
   * One DirectExecutor is shared by all callers, and getDefault always returns it.
   */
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
}
