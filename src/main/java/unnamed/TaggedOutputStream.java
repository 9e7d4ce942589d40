/*
 * Wraps an output stream so that its I/O errors are rethrown tagged with this stream's random
 * UUID, letting callers tell them apart from errors of other streams.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.UUID;

import org.apache.commons.io.TaggedIOException;

public class TaggedOutputStream extends HookedOutputStream {
    public final Serializable tagId = UUID.randomUUID();

    public TaggedOutputStream(OutputStream proxy) {
        super(proxy, 0);
    }

    @Override
    public void handleError(IOException cause) throws IOException {
        throw new TaggedIOException(cause, this.tagId);
    }

    public boolean isTaggedWith(Exception exception) {
        return TaggedIOException.isTaggedWith(exception, this.tagId);
    }

    /**
     * Rethrows the original IOException only when the exception carries this stream's tag;
     * otherwise returns normally.
     */
    public void throwCauseIfTagged(Exception exception) throws IOException {
        TaggedIOException.throwCauseIfTaggedWith(exception, this.tagId);
    }
}
