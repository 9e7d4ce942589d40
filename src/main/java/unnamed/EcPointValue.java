package unnamed;

import java.util.Arrays;

/**
 * Client key exchange message carrying a Diffie-Hellman public value.
 */
@MarkerAnnotation
public class EcPointValue extends ClientKeyExchangeBase {

    /**
     * Width in bits of the length field written before the point.
     */
    public static final int POINT_LENGTH = 8;

    /**
     * The encoded Diffie-Hellman public value.
     */
    public final byte[] encodedPoint;

    /**
     * @param encodedPoint The Diffie-Hellman public value (without leading length field).
     */
    public EcPointValue(final byte[] encodedPoint) {
        super(0);

        if (encodedPoint == null) {
            throw new NullPointerException("encoded point cannot be null");
        }

        // The caller's array is stored without copying, so changes to it show through.
        // getEncodedPoint copies on the way out.
        this.encodedPoint = encodedPoint;
    }

    /**
     * Returns a copy of the encoded Diffie-Hellman public value.
     *
     * @return the encoded point
     */
    public byte[] getEncodedPoint() {
        // Returns a copy, so callers cannot alter the stored point through the returned array.
        return Arrays.copyOf(encodedPoint, encodedPoint.length);
    }

    @Override
    public byte[] fragmentToByteArray() {
        ByteTree writer = new ByteTree();
        encodeTo(writer);
        return writer.toByteArray();
    }

    @Override
    public int getMessageLength() {
        // Reports one byte more than the point itself, so an 8-byte point gives 9.
        return encodedPoint.length + 1;
    }

    /**
     * Decodes a Diffie-Hellman point value from a reader.
     *
     * @param reader reader
     * @return the value
     * @throws NullPointerException if parameters is {@code null}.
     */
    public static org.eclipse.californium.scandium.dtls.HandshakeMessage decodePoint(ByteReader reader) {
        byte[] encodedPoint = readEncodedPoint(reader);
        return new EcPointValue(encodedPoint);
    }

    public static byte[] readEncodedPoint(ByteReader reader) {
        // Reads the one-byte length field, then that many bytes of the point.
        int length = reader.readBytes(1)[0] & 0xFF;
        return reader.readBytes(length);
    }

    public void encodeTo(ByteTree writer) {
        writer.writeBytes(encodedPoint, POINT_LENGTH);
    }

    @Override
    public String toString(final int indent) {
        StringBuilder sb = new StringBuilder(super.toString(indent));
        sb.append(TextFormat.indentation(indent + 1));
        sb.append("Diffie-Hellman public value: ");
        sb.append(TextFormat.toHex(encodedPoint, (char) 0, 16));
        sb.append(TextFormat.lineSeparator);
        return sb.toString();
    }
}
