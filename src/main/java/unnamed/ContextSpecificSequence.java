/*
 * Models an ASN.1 sequence of a version integer, an optional object identifier, an algorithm
 * identifier and a signature value. It is built either from parts or by parsing a three- or
 * four-element sequence. Parsing and toAsn1Primitive agree on the layout: the identifier appears
 * exactly when the optional field is non-null, so encoding and then parsing keeps every element in
 * its position. The getInstance factories accept a tagged object or any input that Asn1Sequence
 * can read.
 */
package unnamed;

public class ContextSpecificSequence
    extends AbstractEncodable
{
    public static final int TAG_ZERO = 0, TAG_ONE = 1, TAG_TWO = 2;

    public Asn1Integer version;
    public ObjectIdentifier optional;
    public AlgorithmIdentifier service;
    public SignatureValue payload;

    public ContextSpecificSequence(int type, ObjectIdentifier oid, AlgorithmIdentifier service, byte[] payload)
    {
        this.version = new Asn1Integer(type);
        // Only type 2 keeps the identifier; any other type leaves it null, so it is left out of
        // the encoding even when an oid was given.
        if (type == TAG_TWO)
        {
            this.optional = oid;
        }
        this.service = service;
        this.payload = new DerSignatureValue(payload, 0, 0);
    }

    public ContextSpecificSequence(Asn1Sequence seq)
    {
        // Three elements means there is no identifier. Four means the identifier sits at index 1,
        // which shifts the algorithm and signature from indices 1 and 2 to indices 2 and 3.
        if (seq.size() > 4 || seq.size() < 3)
        {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
        int idx = 0;
        this.version = Asn1Integer.getInstance(seq.getObjectAt(idx++));
        if (seq.size() == 4)
        {
            this.optional = ObjectIdentifier.getInstance(seq.getObjectAt(idx++));
        }
        this.service = AlgorithmIdentifier.getInstance(seq.getObjectAt(idx++));
        this.payload = SignatureValue.getInstance(seq.getObjectAt(idx++));
    }

    /**
     * Static factory: reads the sequence held by a tagged object.
     */
    public static ContextSpecificSequence getInstance(TaggedObject obj, boolean explicit)
    {
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }

    /**
     * Static factory: handles coercion from a couple of different types.
     */
    public static ContextSpecificSequence getInstance(Object param)
    {
        // An object that already has this type is returned as it is, without being parsed again.
        if (param instanceof ContextSpecificSequence)
        {
            return (ContextSpecificSequence) param;
        }
        if (param != null)
        {
            return new ContextSpecificSequence(Asn1Sequence.getInstance(param));
        }
        // Null input yields null rather than an exception.
        return null;
    }

    public Asn1Integer getVersion()
    {
        return version;
    }

    public SignatureValue getPayload() { return payload; }

    public ObjectIdentifier getOptional() { return optional;  }

    public AlgorithmIdentifier getService()    {        return service;    }
    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector vector = new Asn1EncodableVector(4);
        vector.add(version);
        if (optional != null)
        {
            vector.add(optional);
        }

        vector.add(service);
        vector.add(payload);
        return new DerSequence(vector);
    }
}
