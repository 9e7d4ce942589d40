/*
 * Input stream wrapper that rethrows each IOException passed to handleException as a
 * TaggedIOException carrying this instance's random UUID. Callers can then tell its failures apart
 * from others and unwrap them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.UUID;

import org.apache.commons.io.TaggedIOException;

public class TaggedInputStream extends MonitoredInputStream {

    public final Serializable tag = UUID.randomUUID();

    public TaggedInputStream(InputStream proxy) {
        super(proxy);
    }

    @Override
    public void handleException(IOException cause) throws IOException {
        throw new TaggedIOException(cause, tag);
    }

    public boolean isTagged(Throwable throwable) {
        return TaggedIOException.isTaggedWith(throwable, tag);
    }

    /**
     * Rethrows the original IOException only when the throwable carries this stream's tag;
     * otherwise it returns normally.
     */
    public void throwCauseIfTagged(Throwable throwable) throws IOException {
        TaggedIOException.throwCauseIfTaggedWith(throwable, tag);
    }
}
