/*
 * Close callback that leaves the given Closeable untouched, and whose int constructor ignores its
 * argument.
 */
package unnamed;

import java.io.Closeable;

public final class NoOpCloseCallback implements CloseCallback {
    public NoOpCloseCallback() {
    }

    @Override
    public final void close(Closeable closeable) {
    }

    public NoOpCloseCallback(int index) {
    }
}
