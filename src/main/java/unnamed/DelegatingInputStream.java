package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link InputStream} that forwards every call to its delegate.
 */
public class DelegatingInputStream extends InputStream {
    
    /**
     * The stream every call is forwarded to.
     */
    public volatile InputStream delegate;
    
    /**
     * Creates a new instance of this {@link InputStream} sub-class.
     * 
     * @param delegate the {@link InputStream} to forward to.
     */
    public DelegatingInputStream(InputStream delegate) {
        this.delegate = delegate;
    }

    public static Builder newBuilder() {
        // Same as new Builder(); the int is ignored.
        return new Builder(0);
    }

    /**
     * A {@link BaseInputStreamBuilder} sub-class to create instances of {@link DelegatingInputStream}.
     */
    public static class Builder extends BaseInputStreamBuilder<DelegatingInputStream, Builder> {
        
        public Builder() {}

        @SuppressWarnings("resource")
        @Override
        public DelegatingInputStream get() throws IOException {
            // The new stream owns the opened stream; close() closes it.
            return new DelegatingInputStream(openInputStream());
        }

        public Builder(int ignored) {}

    }

    @Override
    public int available() throws IOException {
        return this.delegate.available();
    }

    @Override
    public void close() throws IOException {
        this.delegate.close();
    }


    @Override
    public void mark(int readlimit) {
    	// Mark, reset and markSupported all follow the delegate's behaviour.
    	this.delegate.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return this.delegate.markSupported();
    }
    
    @Override
    public int read() throws IOException {
        return this.delegate.read();
    }
    
    @Override
    public int read(byte b[]) throws IOException {
    	// Goes through this.read(b, off, len), so a subclass overriding that method also covers
    	// this one.
    	return this.read(b, 0, b.length);
    }
    
    @Override
    public int read(byte b[], int off, int len) throws IOException {
    	return this.delegate.read(b, off, len);
    }

    @Override
    public void reset() throws IOException {
    	this.delegate.reset();
    }
    
    @Override
    public long skip(long n) throws IOException {
    	return this.delegate.skip(n);
    }
    
}
