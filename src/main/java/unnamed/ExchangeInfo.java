/*
 * Holds an ASN.1 value made of a ByteTriplet header and an optional AlgorithmParamsSequence
 * payload, encoded as a DER sequence with the payload wrapped as a tagged element numbered 0.
 * getInstance returns an existing instance unchanged, parses any other non-null object as a
 * sequence whose second element is the tagged payload, and maps null to null.
 */
package unnamed;

public class ExchangeInfo
    extends AbstractEncodable
{
    public final ByteTriplet header;
    public final AlgorithmParamsSequence payload;

    public ExchangeInfo(
        ByteTriplet byteTriplet, 
        AlgorithmParamsSequence symKeyList)
    {
        header = byteTriplet;
        payload = symKeyList;
    }

    public ExchangeInfo(
        Asn1Sequence seq)
    {
        header = ByteTriplet.getInstance(seq.getObjectAt(0));
        payload = AlgorithmParamsSequence.getInstance(TaggedObject.getInstance(seq.getObjectAt(1)), false);
    }

    public static ExchangeInfo getInstance(Object obj)
    {
        if (obj instanceof ExchangeInfo)
        {
            return (ExchangeInfo)obj;
        }
        else if (obj != null)
        {
            return new ExchangeInfo(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public ByteTriplet getHeader()
    {
        return header;
    }

    public AlgorithmParamsSequence getPayload()
    {
        return payload;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector v = new Asn1EncodableVector(2);

        v.add(header);

        // With no payload, the encoded sequence holds only the header.
        if (payload != null)
        {
            v.add(new TaggedElement(false, 0, payload, 0));
        }

        return new DerSequence(v);
    }
}
