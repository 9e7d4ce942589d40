/*
 * Wraps an input stream so that subclasses can observe reads and decide how I/O failures are
 * handled. Every read calls beforeRead with the requested size, delegates to the wrapped stream,
 * then calls onBytesRead with the result; both hooks do nothing here. Each delegated call routes
 * an IOException to handleException, which rethrows it by default. A subclass that swallows the
 * exception makes reads return -1 and available or skip return 0.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public abstract class MonitoredInputStream extends FilterInputStream {
    public MonitoredInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int available() throws IOException {
        try {
            return super.available();
        } catch (IOException e) {
            handleException(e);
            return 0;
        }
    }

    @Override
    public void close() throws IOException {
        // IOUtils.close closes the wrapped stream and passes any IOException to handleException
        // rather than throwing it directly.
        IOUtils.close(in, this::handleException);
    }

    @Override
    public synchronized void mark(int readlimit) {
        in.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return in.markSupported();
    }

    public void onBytesRead(int i) throws IOException {
    }

    @Override
    public synchronized void reset() throws IOException {
        try {
            in.reset();
        } catch (IOException e) {
            handleException(e);
        }
    }

    @Override
    public long skip(long n) throws IOException {
        try {
            return in.skip(n);
        } catch (IOException e) {
            handleException(e);
            return 0;
        }
    }

    @Override
    public int read() throws IOException {
        try {
            beforeRead(1);
            int result = in.read();
            // A single-byte read reports 1 on success and -1 at end of stream, never the byte
            // value itself.
            onBytesRead(result == -1 ? -1 : 1);
            return result;
        } catch (IOException e) {
            handleException(e);
            return -1;
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        try {
            // IOUtils.length gives 0 for a null array, so beforeRead sees 0 in that case.
            beforeRead(IOUtils.length(b));
            int result = in.read(b);
            // onBytesRead receives the raw result, so -1 at end of stream passes through
            // unchanged.
            onBytesRead(result);
            return result;
        } catch (IOException e) {
            handleException(e);
            return -1;
        }
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        try {
            beforeRead(length);
            int result = this.in.read(bytes, offset, length);
            onBytesRead(result);
            return result;
        } catch (IOException e) {
            handleException(e);
            return -1;
        }
    }

    public void beforeRead(int i) throws IOException {
    }

    public void handleException(IOException e) throws IOException {
        throw e;
    }
}
