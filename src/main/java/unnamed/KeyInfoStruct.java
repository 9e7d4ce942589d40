/*
 * Pairs an algorithm identifier with key bytes as a two-element ASN.1 object: the public
 * constructor builds it from raw key data, getInstance returns an existing instance or parses a
 * sequence, and toAsn1Primitive writes both elements back as a DER sequence.
 */
package unnamed;

/**
 * ASN.1 sequence of algorithm identifier then key element. toAsn1Primitive must write them in the
 * order the parsing constructor reads them, index 0 then 1.
 */
public class KeyInfoStruct extends AbstractEncodable {
    private final ObjectIdentifier algorithmId;
    private final Asn1Element2 keyBytes;

    public KeyInfoStruct(ObjectIdentifier algorithmId, byte[] keyData) {
        this.algorithmId = algorithmId;
        keyBytes = new Asn1SequenceImpl(ByteArrayUtil.cloneArray(keyData), 0);
    }

    private KeyInfoStruct(Asn1Sequence sequence) {
        algorithmId = ObjectIdentifier.getInstance(sequence.getObjectAt(0));
        keyBytes = Asn1Element2.getInstance(sequence.getObjectAt(1));
    }

    /**
     * A null argument gives null. Any other object that is not already an instance goes through
     * Asn1Sequence.getInstance and is read by the private constructor.
     */
    public static KeyInfoStruct getInstance(Object object) {
        if (object instanceof KeyInfoStruct) {
            return (KeyInfoStruct) object;
        } else if (object != null) {
            return new KeyInfoStruct(Asn1Sequence.getInstance(object));
        }
        return null;
    }

    public ObjectIdentifier getAlgorithmId() {
        return algorithmId;
    }

    public byte[] getKeyData() {
        return ByteArrayUtil.cloneArray(keyBytes.getBytes());
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector v = new Asn1EncodableVector(2);
        v.add(algorithmId);
        v.add(keyBytes);
        return new DerSequence(v);
    }
}
