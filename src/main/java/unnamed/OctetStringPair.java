/*
 * Pairs two byte arrays and converts them to and from a two-element ASN.1 sequence, with first at
 * index 0 and second at index 1.
 */
package unnamed;

public class OctetStringPair
    extends AbstractEncodable
{
    public byte[] first;
    public byte[] second;

    public OctetStringPair(Asn1Sequence sequence)
    {
        first = ProtoUtils.readBytes(sequence, 0);
        second = ProtoUtils.readBytes(sequence, 1);
    }

    public OctetStringPair(byte[] first, byte[] second)
    {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns the same object if it is already a pair, parses anything else non-null as a
     * sequence, and returns null for null.
     */
    public static OctetStringPair getInstance(Object obj)
    {
        if (obj instanceof OctetStringPair)
        {
            return (OctetStringPair)obj;
        }
        else if (obj != null)
        {
            return new OctetStringPair(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public byte[] getSecond()
    {
        return ByteUtils4.cloneBytes(second);
    }

    public byte[] getFirst()
    {
        return ByteUtils4.cloneBytes(first);
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        // The order here matches the constructor's indexes, so encoding and then parsing gives
        // back first and second in place.
        Asn1EncodableVector v = new Asn1EncodableVector();

        v.add(new Asn1SequenceImpl(first, 0));
        v.add(new Asn1SequenceImpl(second, 0));

        return new DerSequence(v);
    }
}
