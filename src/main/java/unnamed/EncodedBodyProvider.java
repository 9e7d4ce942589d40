/*
 * Wraps a field element and, when converted to ASN.1, writes its integer value into an octet
 * string whose byte length is what the shared codec reports for that element.
 */
package unnamed;

/**
 * The type Encoded body provider. Encodes a field element as an octet string.
 */
public class EncodedBodyProvider extends Asn1Object {
    public static BytesCodec codec = new BytesCodec(0);
    public FieldElement source;

    public EncodedBodyProvider(FieldElement source) {
        this.source = source;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        int fieldElementLength = codec.getByteLength(this.source);

        byte[] encodeBytes = codec.integerToBytes(this.source.toBigInteger(), fieldElementLength);
        Asn1OctetString octetString = new Asn1OctetString(encodeBytes, 0);

        return octetString;
    }

    public FieldElement getSource() {
        return source;
    }
}
