/*
 * Handshake message that puts a PSK identity in front of an EC point value held by EcPointValue.
 * encodeTo writes the identity with a 16-bit length prefix and then the superclass content.
 * decodePoint reads that layout back, with an 8-bit length prefix on the point.
 */
package unnamed;

@MarkerAnnotation
public final class PskIdentityExtension extends EcPointValue
{
    public static final int IDENTITY_LENGTH_BYTES = 16;
    public final PskIdentity identity;
    
    public PskIdentityExtension(final PskIdentity identity, final byte[] pointValue) {
        super(pointValue);
        if (identity == null) {
            // Rejected up front because getLength, encodeTo and toString all dereference the
            // identity.
            throw new NullPointerException("identity cannot be null");
        }
        this.identity = identity;
    }
    
    @Override
    public String toString(final int indent) {
        final StringBuilder sb = new StringBuilder(super.toString(indent));
        sb.append(StringFormatUtil.indentation(indent + 1)).append("Encoded identity value: ").append(this.identity).append(StringFormatUtil.LINE_END);
        return sb.toString();
    }
    
    @Override
    public int getLength() {
        // The 2 counts the identity's length prefix. For example, a 5-byte identity with a
        // superclass length of 33 gives 5 + 2 + 33 = 40.
        return this.identity.bytes.length + 2 + super.getLength();
    }
    
    @Override
    public void encodeTo(final ByteWriter2 writer) {
        writer.writeVarBytes(this.identity, 16);
        super.encodeTo(writer);
    }
    
    public static org.eclipse.californium.scandium.dtls.HandshakeMessage decodePoint(final ByteReader reader) {
        // Must mirror encodeTo: the identity is read first with a 16-bit length field.
        final PskIdentity identity = PskIdentity.fromByteArray(reader.readVarBytes(16));
        final byte[] pointValue = reader.readVarBytes(8);
        return new PskIdentityExtension(identity, pointValue);
    }
    
    public PskIdentity getIdentity() {
        return this.identity;
    }
}
