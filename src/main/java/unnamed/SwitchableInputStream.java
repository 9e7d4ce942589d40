package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * An InputStream that can be replaced at any moment.
 * The current stream is held per thread and inherited by child threads.
 */
public class SwitchableInputStream extends InputStream {
    /**
     * A child thread starts with its parent's stream at creation; later replacements in either
     * thread are not seen by the other.
     */
    public final InheritableThreadLocal<InputStream> streams = new InheritableThreadLocal<>();

    /**
     * Replaces the current InputStream with a new one.
     *
     * @return The previous InputStream or null if none.
     */
    public InputStream replaceStream(InputStream stream) {
        InputStream prev = streams.get();
        streams.set(stream);
        return prev;
    }

    @Override
    public void close() throws IOException {
        // Closes only the calling thread's stream and leaves it set.
        IOUtils.closeQuietly(streams.get());
    }

    @Override
    public int read() throws IOException {
        InputStream is = streams.get();
        // With no stream set for this thread, reads report end of stream.
        return is != null ? is.read() : -1;
    }
}
