/*
 * An ASN.1 encodable that holds zero or one element. It is read from a sequence or from raw bytes
 * and encodes back as a DER sequence.
 */
package unnamed;

public class OptionalValueHolder
        extends AbstractEncodable
{
    public Asn1Element2 value;

    public OptionalValueHolder(Asn1Sequence input)
    {
        // Only a sequence of exactly one element sets the value. An empty sequence, or one with
        // two or more elements, leaves the value null.
        if (input.size() == 1) {
            value = ((Asn1Element2)input.getObjectAt(0));
        } else {
            value = ((Asn1Element2)null);
        }
    }

    public OptionalValueHolder(byte[] inputBytes)
    {
        value = new Asn1SequenceImpl(ByteUtils4.copyOf(inputBytes), 0);
    }

    public static OptionalValueHolder getInstance(Object o)
    {
        // Returns an existing holder unchanged, parses any other non-null object as a sequence,
        // and maps null to null.
        if ((o instanceof OptionalValueHolder)) {
            return (OptionalValueHolder)o;
        }
        if (o != null) {
            return new OptionalValueHolder(Asn1Sequence.getInstance(o));
        }
        return null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector vector = new Asn1EncodableVector(1);
        // An absent value encodes as an empty sequence, which the sequence constructor reads back
        // as null.
        if (value != null) {
            vector.add(value);
        }
        return new DerSequence(vector);
    }

    public byte[] getOctets()
    {
        // Returns null when no element is held.
        if (value != null) {
            return ByteUtils4.copyOf(value.getOctets());
        }
        return null;
    }
}
