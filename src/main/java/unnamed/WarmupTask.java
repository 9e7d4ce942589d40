/*
 * A Runnable whose run only calls LoginCallback.reset(); both constructors are empty.
 */
package unnamed;

public final class WarmupTask implements Runnable {
    public WarmupTask() {}

    @Override
    public void run() {
        LoginCallback.reset();
    }

    public WarmupTask(int i) {}
}
