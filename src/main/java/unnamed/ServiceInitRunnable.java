/*
 * Stateless Runnable whose run calls HomeManager.releaseQka; the int constructor ignores its
 * argument.
 */
package unnamed;

/**
 * Runs HomeManager.releaseQka.
 *
 */
public final class ServiceInitRunnable implements Runnable {

    public ServiceInitRunnable() {
    }

    @Override
    public final void run() {
        HomeManager.releaseQka();
    }

    public ServiceInitRunnable(int ignored) {
    }
}
