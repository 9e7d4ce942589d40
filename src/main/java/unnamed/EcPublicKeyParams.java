/*
 * Holds an elliptic-curve public point as a KeyBytesPair and converts it to and from a flat byte
 * encoding. The first coordinate-length bytes go to encryptionKey, which getX reads back, and the
 * remaining bytes go to macKey, which getY reads back.
 */
package unnamed;

public class EcPublicKeyParams extends ConnectionContext {
    public final KeyBytesPair q;

    public EcPublicKeyParams(EcDomainParameters parameters, KeyBytesPair q) {
        super(false, parameters);
        this.q = q;
    }

    public EcPublicKeyParams(EcDomainParameters parameters, byte[] encoding) {
        super(false, parameters);
        int size = parameters.getCoordinateLength();
        // The encoding must be exactly two coordinates long. For example, with a coordinate length
        // of 32, only a 64-byte array is accepted, and it is split at offset 32.
        if (encoding.length != 2 * size) {
            throw new IllegalArgumentException("public key encoding does not match parameters");
        } else {
            this.q = new KeyBytesPair(ByteUtils4.copyOfRange(encoding, 0, size), ByteUtils4.copyOfRange(encoding, size, 2 * size));
        }
    }

    public byte[] getY() {
        return ByteUtils4.clone(this.q.macKey);
    }

    /**
     * Reverses the byte[] constructor by joining encryptionKey followed by macKey.
     */
    public byte[] getEncoded() {
        KeyBytesPair keys = this.q;
        return ByteUtils4.concatenate(keys.encryptionKey, keys.macKey);
    }

    public byte[] getX() {
        return ByteUtils4.clone(this.q.encryptionKey);
    }
}
