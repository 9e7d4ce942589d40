/*
 * Adapts a FileAlterationObserver to Consumer: each accept casts its argument and runs one
 * check-and-notify pass on that observer.
 */
package unnamed;

import java.util.function.Consumer;

import org.apache.commons.io.monitor.FileAlterationObserver;

public final class FileAlterationChecker implements Consumer {
    public FileAlterationChecker() {
    }

    @Override
    public final void accept(Object observer) {
        ((FileAlterationObserver) observer).checkAndNotify();
    }

    public FileAlterationChecker(int ignored) {
    }
}
