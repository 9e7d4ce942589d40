/*
 * Output stream that forwards flush, close and single-byte writes to whatever stream the current
 * thread registered through swapStream. Threads started afterwards inherit their parent's stream.
 * With no stream registered, write and flush do nothing.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class ThreadLocalOutputStream extends OutputStream {
    public final InheritableThreadLocal<OutputStream> threadStreams = new InheritableThreadLocal<>();

    /**
     * Returns the previous stream so a caller can restore it after a temporary redirect.
     */
    public OutputStream swapStream(OutputStream outputStream) {
        OutputStream previous = this.threadStreams.get();
        this.threadStreams.set(outputStream);
        return previous;
    }

    @Override
    public void close() throws IOException {
        IOUtils.close(this.threadStreams.get());
    }

    @Override
    public void flush() throws IOException {
        OutputStream outputStream = this.threadStreams.get();
        if (outputStream != null) {
            outputStream.flush();
        }
    }

    @Override
    public void write(int i) throws IOException {
        OutputStream outputStream = this.threadStreams.get();
        if (outputStream != null) {
            outputStream.write(i);
        }
    }
}
