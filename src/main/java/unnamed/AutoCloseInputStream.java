/*
 * Wraps an input stream so that it closes itself as soon as a read reports end of stream. After
 * closing, the wrapped source is replaced by EmptyInputStream.INSTANCE, so later calls reach that
 * object rather than the closed stream. StreamBuilder opens the underlying stream and wraps it,
 * and finalization also calls close.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class AutoCloseInputStream extends MonitoredInputStream {

    public static class StreamBuilder extends BaseIoBuilder<AutoCloseInputStream, StreamBuilder> {
        @Override
        public AutoCloseInputStream get() throws IOException {
            return new AutoCloseInputStream(openInputStream());
        }

        public StreamBuilder() {
        }

        public StreamBuilder(int i) {
        }
    }

    public static StreamBuilder builder() {
        return new StreamBuilder(0);
    }

    @Override
    public void close() throws IOException {
        this.in.close();
        // The swap happens only after the underlying close returns; if that close throws, the old
        // stream stays in place.
        this.in = EmptyInputStream.INSTANCE;
    }

    @Override
    public void finalize() throws Throwable {
        close();
        super.finalize();
    }

    @Override
    public void onBytesRead(int count) throws IOException {
        // closes the stream once the end has been reached
        if (count == -1) {
            close();
        }
    }

    @Deprecated
    public AutoCloseInputStream(InputStream inputStream) {
        super(inputStream, 0);
    }
}
