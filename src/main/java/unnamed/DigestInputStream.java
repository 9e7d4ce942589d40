package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

/**
 * Provides a digest of the data read through it.
 * <p>
 * To build an instance, use {@link Builder}.
 * </p>
 *
 */
public final class DigestInputStream extends ResultHolder {

    /**
     * Builds a new instance.
     * <p>
     * A digest is set with {@link #setDigest(MessageDigest)} or {@link #setAlgorithm(String)}.
     * </p>
     *
     */
    public static class Builder extends BaseIoBuilder<DigestInputStream, Builder> {

        public MessageDigest digest;

        public Builder() {}

        @Override
        public DigestInputStream get() throws IOException {
            // With no digest set, the DigestSink constructor throws NullPointerException with
            // "messageDigest".
            return new DigestInputStream(getInputStream(), digest);
        }

        /**
         * Sets the message digest algorithm.
         *
         * @param algorithm the name of the algorithm requested.
         * @return {@code this} instance.
         * @throws NoSuchAlgorithmException if no Provider supports a MessageDigestSpi implementation for the specified algorithm.
         * @see MessageDigest#getInstance(String)
         */
        public Builder setAlgorithm(final String algorithm) throws NoSuchAlgorithmException {
            // Replaces any digest set earlier; the last setter wins.
            this.digest = MessageDigest.getInstance(algorithm);
            return this;
        }

        /**
         * Sets the message digest instance to use.
         *
         * @param digest The message digest instance to use.
         * @return {@code this} instance.
         */
        public Builder setDigest(final MessageDigest digest) {
            // The caller's instance is kept and updated in place as bytes are read.
            this.digest = digest;
            return this;
        }

        /**
         * Same as the no-argument constructor; the int is ignored.
         */
        public Builder(int i) {}
    }

    /**
     * Feeds the bytes read into the message digest.
     */
    public static class DigestSink extends StreamSink {

        /** The digest instance. */
        public final MessageDigest messageDigest;

        public DigestSink(final MessageDigest messageDigest) {
            // Null is rejected here, at stream construction, not on first read.
            this.messageDigest = Objects.requireNonNull(messageDigest, "messageDigest");
        }

        @Override
        public void updateByte(final int b) throws IOException {
            // Only the low 8 bits of b reach the digest.
            messageDigest.update((byte) b);
        }

        @Override
        public void updateBytes(final byte[] b, final int offset, final int length) throws IOException {
            messageDigest.update(b, offset, length);
        }
    }

    /**
     * Returns a new instance of {@link Builder} for {@link DigestInputStream}.
     *
     * @return a new instance of {@link Builder} for {@link DigestInputStream}.
     */
    public static Builder builder() {
        return new Builder(0);
    }

    /** The digest instance. */
    public final MessageDigest digest;

    /**
     * Constructs an instance with the input stream and the message digest.
     *
     * @param inputStream   InputStream
     * @param messageDigest The message digest instance to use.
     */
    private DigestInputStream(final InputStream inputStream, final MessageDigest messageDigest) {
        super(inputStream, new DigestSink(messageDigest));
        // The same instance as the sink's, so getDigest reflects every byte read so far;
        // MessageDigest.digest() on it also resets it.
        this.digest = messageDigest;
    }

    /**
     * Returns the digest for this stream.
     *
     * @return the digest for this stream.
     */
    public MessageDigest getDigest() {
        return digest;
    }


}
