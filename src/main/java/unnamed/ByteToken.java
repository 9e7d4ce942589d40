/*
 * Byte-array token built on AbstractToken with 8 as the second argument; the public constructors
 * pass true for the flag, fromBytesUnchecked passes false, and EMPTY wraps EMPTY_BYTES with true.
 */
package unnamed;

public class ByteToken extends AbstractToken {
    public static final ByteToken EMPTY = new ByteToken(EMPTY_BYTES, true);

    public ByteToken(byte[] bArr) {
        this(bArr, true);
    }

    public ByteToken(byte[] bArr, boolean z) {
        super(bArr, 8, z, false);
    }

    public static ByteToken fromBytesUnchecked(byte[] bArr) {
        return new ByteToken(bArr, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Token=");
        stringBuilder.append(formatValue());
        return stringBuilder.toString();
    }
}
