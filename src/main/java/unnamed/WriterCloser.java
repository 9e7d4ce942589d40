/*
 * IOConsumer that casts its argument to Writer and closes it, so any other type throws
 * ClassCastException. The int constructor's argument is unused.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public final class WriterCloser implements org.apache.commons.io.function.IOConsumer {
    public WriterCloser() {}

    @Override
    public final void accept(Object receiver) throws IOException {
        ((Writer) receiver).close();
    }

    public WriterCloser(int i) {}
}
