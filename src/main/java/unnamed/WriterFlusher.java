/*
 * Commons IO consumer whose accept casts its argument to Writer and flushes it, letting flush's
 * IOException propagate.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * Flushes the given {@link Writer}.
 */
public final class WriterFlusher implements org.apache.commons.io.function.IOConsumer {
    @Override
    public void accept(Object writer)
            throws IOException {
        ((Writer) writer).flush();
    }

    public WriterFlusher() {
    }
}
