/*
 * Holds a versioned set of encryption values (salt, an optional parameter pair, IV and data) and
 * converts it to and from an ASN.1 sequence. The parsing constructor reads elements by position
 * and copies the IV and data octets, and the array getters return copies. The array constructors
 * keep the caller's arrays as passed, so later changes to those arrays show through.
 */
package unnamed;

public class CryptoParameters extends Asn1Object {
    public int version;
    public byte[] salt;
    public OctetStringPair params;
    public byte[] ivData;
    public byte[] data;

    public CryptoParameters(final int version, final byte[] salt, final byte[] ivData, final byte[] data) {
        this(version, salt, ivData, data, null);
    }

    public CryptoParameters(final int version, final byte[] salt, final byte[] ivData, final byte[] data,
                            final OctetStringPair params) {
        this.version = version;
        this.salt = salt;
        this.params = params;
        this.ivData = ivData;
        this.data = data;
    }

    public CryptoParameters(final Asn1Sequence asn1) {
        int pos = 0;
        // pos advances after each read, so the optional element shifts the indices of the elements
        // after it.
        version = IntegerUtil.readInt(asn1, pos++);
        if (version != 0) {
            throw new IllegalArgumentException("unrecognized version");
        }

        salt = ProtoUtils.readBytes(asn1, pos++);
        // With five elements, index 2 is the parameter pair and the IV and data sit at 3 and 4.
        // With four elements there is no pair, and they sit at 2 and 3.
        if (asn1.size() == 5) { // the optional parameters element is present
            params = OctetStringPair.getInstance(asn1.getObjectAt(pos++));
        } else {
            params = null;
        }
        ivData = ByteUtils4.cloneArray(Asn1Element2.getInstance(asn1.getObjectAt(pos++)).getOctets());
        data = ByteUtils4.cloneArray(Asn1Element2.getInstance(asn1.getObjectAt(pos)).getOctets());
    }

    public static CryptoParameters getInstance(Object o) {
        if (o instanceof CryptoParameters) {
            return (CryptoParameters) o;
        } else if (o != null) {
            return new CryptoParameters(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    public byte[] getData() {
        return ByteUtils4.cloneArray(data);
    }

    public OctetStringPair getParams() {
        return params;
    }

    public byte[] getSalt() {
        return ByteUtils4.cloneArray(salt);
    }

    public int getVersion() {
        return version;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        final Asn1EncodableVector v = new Asn1EncodableVector();

        v.add(new Asn1Integer(version));
        v.add(new Asn1SequenceImpl(salt, 0));
        // Parameters are written only when present, which produces the five-element form that the
        // parser checks for.
        if (this.params != null) {
            v.add(new OctetStringPair(this.params.getFirst(), this.params.getSecond()));
        }
        v.add(new Asn1SequenceImpl(ivData, 0));
        v.add(new Asn1SequenceImpl(data, 0));

        return new DerSequence(v);
    }

    public byte[] getIv() {
        return ByteUtils4.cloneArray(ivData);
    }
}
