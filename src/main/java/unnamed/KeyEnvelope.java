/*
 * Models an ASN.1 structure holding either an object identifier or a ComplexKey, plus an optional
 * 64-byte value. getInstance parses a sequence into one, and toAsn1Primitive writes it back as a
 * DER sequence, leaving the byte value out when it equals DEFAULT_BYTES.
 */
package unnamed;

import java.util.Arrays;

/**
 * 由标识符或参数结构组成，附带可选的 64 字节数据（缺省为 DEFAULT_BYTES）
 */
public class KeyEnvelope extends AbstractEncodable {

    /**
     * Each constructor sets exactly one of primaryKey and alternateKey; toAsn1Primitive encodes
     * whichever is set.
     */
    public ObjectIdentifier primaryKey;
    public ComplexKey alternateKey;
    /**
     * Exactly 64 bytes; getInstance uses its length as the required length of any parsed value.
     */
    public static final byte[] DEFAULT_BYTES =
        new byte[]{-87, -42, -21, 69, -15, 60, 112, -126, -128, -60, -106, 123, 35, 31, 94, -83, -10, 88, -21, -92, -64, 55, 41, 29, 56, -39, 107, -16, 37, -54, 78, 23, -8, -23, 114, 13, -58, 21, -76, 58, 40, -105, 95, 11, -63, -34, -93, 100, 56, -75, 100, -22, 44, 23, -97, -48, 18, 62, 109, -72, -6, -59, 121, 4};
    /**
     * By default the field refers to the shared DEFAULT_BYTES array itself; getEncoded3 and
     * getDefaultBytes hand out results of ByteUtils4.copyOf rather than the arrays themselves.
     */
    public byte[] bytes = DEFAULT_BYTES;

    public KeyEnvelope(ObjectIdentifier objectIdentifier) {
        this.primaryKey = objectIdentifier;
    }

    public KeyEnvelope(ObjectIdentifier objectIdentifier, byte[] bytes) {
        this.primaryKey = objectIdentifier;
        this.bytes = ByteUtils4.copyOf(bytes);
    }

    public KeyEnvelope(ComplexKey complexKey) {
        this.alternateKey = complexKey;
    }

    public byte[] getEncoded3() {
        return ByteUtils4.copyOf(bytes);
    }

    public static byte[] getDefaultBytes() {
        return ByteUtils4.copyOf(DEFAULT_BYTES);
    }

    /**
     * An existing KeyEnvelope comes back as is and null throws. Otherwise element 0 picks the key
     * kind: an ObjectIdentifier goes to primaryKey and anything else to ComplexKey parsing. Only a
     * two-element sequence sets the bytes, and then they must be exactly 64 long. Any other size
     * keeps DEFAULT_BYTES.
     */
    public static KeyEnvelope getInstance(Object object) {
        if (object instanceof KeyEnvelope) {
            return (KeyEnvelope) object;
        }
        if (object == null) {
            throw new IllegalArgumentException("object parse error");
        }
        Asn1Sequence asn1Sequence = Asn1Sequence.getInstance(object);
        KeyEnvelope t;

        if (asn1Sequence.getElement(0) instanceof ObjectIdentifier) {
            t = new KeyEnvelope(ObjectIdentifier.getInstance(asn1Sequence.getElement(0)));
        } else {
            t = new KeyEnvelope(ComplexKey.getInstance(asn1Sequence.getElement(0)));
        }

        if (asn1Sequence.size() == 2) {
            byte[] bytes = AsnBytesHelper.extractBytes(asn1Sequence, 1);
            t.bytes = bytes;
            if (bytes.length != DEFAULT_BYTES.length) {
                throw new IllegalArgumentException("object parse error");
            }
        }

        return t;
    }

    public boolean hasPrimaryKey() {
        return this.primaryKey != null;
    }

    public ObjectIdentifier getPrimaryKey() {
        return this.primaryKey;
    }

    public ComplexKey getAlternateKey() {
        return this.alternateKey;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector v = new Asn1EncodableVector(2);
        AbstractEncodable key;

        // When primaryKey is set it is encoded; alternateKey is used only when primaryKey is null.
        if (primaryKey == null) {
            key = alternateKey;
        } else {
            key = primaryKey;
        }
        v.add(key);

        // Arrays.equals compares contents, so a custom value equal to the default is also left
        // out, and parsing that encoding gives DEFAULT_BYTES back.
        if (!Arrays.equals(bytes, DEFAULT_BYTES)) {
            v.add(new Asn1SequenceImpl(bytes, 0));
        }
        return new DerSequence(v);
    }
}
