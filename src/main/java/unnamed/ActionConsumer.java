/*
 * Casts each item to ResultHolder.StreamSink and flushes it, passing any IOException on to the
 * caller.
 */
package unnamed;

import java.io.IOException;

public final class ActionConsumer implements ThrowingConsumer {
    @Override
    public final void accept(Object item) throws IOException {
        ResultHolder.StreamSink streamSink = (ResultHolder.StreamSink) item;
        streamSink.flush();
    }
}
