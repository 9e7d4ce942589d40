/*
 * Thin BytesBlock subclass: the one-argument constructor passes true for cloneMessage, and the
 * marker constructor ignores its int argument.
 */
package unnamed;

public class EncodedBytesBlock extends BytesBlock {
    public EncodedBytesBlock(byte[] message) {
        this(message, true);
    }

    public EncodedBytesBlock(byte[] input, boolean cloneMessage) {
        super(input, cloneMessage);
    }

    public EncodedBytesBlock(byte[] input, boolean cloneMessage, int marker) {
        super(input, cloneMessage);
    }
}
