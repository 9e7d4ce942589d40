/*
 * Holds a two-element ASN.1 sequence of key data followed by an algorithm object identifier. It
 * parses that sequence and encodes it back as a DER sequence in the same order. Key bytes are
 * cloned both when built from a byte array and when returned.
 */
package unnamed;

import java.util.Enumeration;

public class KeyDataSequence
        extends AbstractEncodable {

    public ObjectIdentifier algorithm;

    public Asn1Element2 keyData;

    public KeyDataSequence(Asn1Sequence simpleKeyInfo) {
        Enumeration en = simpleKeyInfo.getObjects();

        // The order is fixed: element 0 must be the key data and element 1 the OID, otherwise
        // these casts throw ClassCastException.
        this.keyData = (Asn1Element2) en.nextElement();
        this.algorithm = (ObjectIdentifier) en.nextElement();
    }

    public KeyDataSequence(byte[] data, ObjectIdentifier oid) {
        this.keyData = new Asn1SequenceImpl(ByteUtils4.clone(data), 0);
        this.algorithm = oid;
    }

    public ObjectIdentifier getAlgorithm() {
        return algorithm;
    }

    public byte[] getKeyBytes() {
        return ByteUtils4.clone(keyData.getOctets());
    }

    /**
     * Extracts the sequence from the tagged object, with explicit passed to
     * Asn1Sequence.getInstance, and then parses it as usual.
     */
    public static KeyDataSequence getInstance(
            TaggedObject obj, boolean explicit) {
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }

    public static KeyDataSequence getInstance(Object obj) {
        if (obj instanceof KeyDataSequence) {
            return (KeyDataSequence) obj;
        }

        if (null != obj) {
            return new KeyDataSequence(Asn1Sequence.getInstance(obj));
        } else {
            return null;
        }
    }

    /**
     * <pre>
     * SEQUENCE {
     *     keyData,
     *     algorithm    OBJECT IDENTIFIER }
     * </pre>
     */
    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector vector = new Asn1EncodableVector(2);
        vector.add(keyData);
        vector.add(algorithm);
        return new DerSequence(vector);
    }
}
