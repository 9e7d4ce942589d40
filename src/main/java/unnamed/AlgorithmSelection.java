/*
 * Holds three algorithm identifiers, each with a fixed default, and converts them to and from an
 * ASN.1 sequence whose elements are tagged 0, 1 and 2. Decoding starts from the defaults and
 * replaces only the slots that appear in the sequence. Encoding writes only the slots that differ
 * from their defaults, so a selection that is all defaults becomes an empty sequence.
 */
package unnamed;

public class AlgorithmSelection extends AbstractEncodable
{

    public static final AlgorithmIdentifier DEFAULT_FIRST = new AlgorithmIdentifier(OiwOids.OIW_3_2_26, DerNull.INSTANCE);
    /**
     * Uses DEFAULT_FIRST as its parameter, so it must stay declared after DEFAULT_FIRST, because
     * static fields initialise in textual order.
     */
    public static final AlgorithmIdentifier DEFAULT_SECOND = new AlgorithmIdentifier(Asn1Convertible.ID_MGF1, DEFAULT_FIRST);
    public static final AlgorithmIdentifier DEFAULT_THIRD = new AlgorithmIdentifier(Asn1Convertible.ID_P_SPECIFIED, new Asn1SequenceImpl(new byte[0], 0));
    public AlgorithmIdentifier first;
    public AlgorithmIdentifier second;
    public AlgorithmIdentifier third;

    /**
     * Returns an AlgorithmSelection unchanged, parses any other non-null object as a sequence, and
     * maps null to null.
     */
    public static AlgorithmSelection getInstance(Object obj)
    {
        if(obj instanceof AlgorithmSelection)
            return (AlgorithmSelection)obj;
        if(obj != null)
            return new AlgorithmSelection(Asn1Sequence.getInstance(obj));
        else
            return null;
    }

    public AlgorithmIdentifier getFirst()
    {
        return first;
    }

    public AlgorithmIdentifier getSecond()
    {
        return second;
    }

    public AlgorithmIdentifier getThird()
    {
        return third;
    }

    // only values that differ from the defaults are encoded
    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector asn1encodablevector = new Asn1EncodableVector(3);
        // equals is called on each field, so none of the three may be null here. Example: if only
        // third differs from its default, the result holds one element, tagged 2.
        boolean flag = first.equals(DEFAULT_FIRST);
        if(!flag)
            asn1encodablevector.add(new TaggedElement(true, 0, first, 0));
        boolean flag1 = second.equals(DEFAULT_SECOND);
        if(!flag1)
            asn1encodablevector.add(new TaggedElement(true, 1, second, 0));
        boolean flag2 = third.equals(DEFAULT_THIRD);
        if(!flag2)
            asn1encodablevector.add(new TaggedElement(true, 2, third, 0));
        return new DerSequence(asn1encodablevector);
    }

    public AlgorithmSelection()
    {
        first = DEFAULT_FIRST;
        second = DEFAULT_SECOND;
        third = DEFAULT_THIRD;
    }

    public AlgorithmSelection(AlgorithmIdentifier algorithmidentifier, AlgorithmIdentifier algorithmidentifier1, AlgorithmIdentifier algorithmidentifier2)
    {
        first = algorithmidentifier;
        second = algorithmidentifier1;
        third = algorithmidentifier2;
    }

    public AlgorithmSelection(Asn1Sequence asn1sequence)
    {
        first = DEFAULT_FIRST;
        second = DEFAULT_SECOND;
        third = DEFAULT_THIRD;
        // Each element must be a tagged object and may come in any order. A tag outside 0 to 2
        // throws, and a repeated tag keeps the last one read.
        for(int i = 0; i != asn1sequence.size(); i++)
        {
            TaggedObject taggedobject = (TaggedObject)asn1sequence.getObjectAt(i);
            switch(taggedobject.getTagNo())
            {
            default:
                throw new IllegalArgumentException("unknown tag");

            case 0: // '\0'
                // Reads with the same true flag that toAsn1Primitive passes to TaggedElement, so a
                // decoded value round-trips.
                first = AlgorithmIdentifier.getInstance(taggedobject, true);
                break;

            case 1: // '\001'
                second = AlgorithmIdentifier.getInstance(taggedobject, true);
                break;

            case 2: // '\002'
                third = AlgorithmIdentifier.getInstance(taggedobject, true);
                break;
            }
        }

    }
}
