/*
 * Implements the stream factory by wrapping the requested slice of the given byte array in a
 * ByteArrayInputStream; neither constructor keeps any state.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class ByteArrayStreamFactory implements StreamProviders.StreamFactory {

    public ByteArrayStreamFactory() {
    }

    @Override
    public final InputStream create(final byte[] input, final int offset, final int length) {
        return new ByteArrayInputStream(input, offset, length);
    }

    public ByteArrayStreamFactory(int ignored) {
    }

}
