/*
 * Runnable that calls HomeNetworkCallback.refreshHomeNetwork; the int constructor ignores its
 * argument.
 */
package unnamed;

public final class UpdateTask implements Runnable {
    public UpdateTask() {
    }

    @Override
    public final void run() {
        HomeNetworkCallback.refreshHomeNetwork();
    }

    public UpdateTask(int i) {
    }
}
