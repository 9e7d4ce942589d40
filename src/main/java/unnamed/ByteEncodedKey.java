/*
 * Holds the raw bytes of a key of the given parameter type, copying the input array on
 * construction and returning the bytes through ByteUtils4.copy.
 */
package unnamed;

public class ByteEncodedKey extends ParamHolder {
    public final byte[] keyBytes;

    public ByteEncodedKey(KeyParamType algorithm, byte[] rawBytes) {
        super(false, algorithm);
        this.keyBytes = new byte[rawBytes.length];
        System.arraycopy(rawBytes, 0, this.keyBytes, 0, this.keyBytes.length);
    }

    public byte[] getEncoded() {
        return ByteUtils4.copy(this.keyBytes);
    }
}
