/*
 * Wraps a three-element ASN.1 sequence. Element 0 is read as SignatureInfo when the wrapper is
 * built, while element 1 is read as an AlgorithmIdentifier and element 2 as a SignatureValue on
 * each getter call. getInstance returns an existing wrapper unchanged, null for null, and
 * otherwise parses the object as a sequence; toAsn1Primitive hands back the original sequence.
 */
package unnamed;

public class SequenceWrapper
        extends AbstractEncodable
{
    public static SequenceWrapper getInstance(Object obj)
    {
        if (obj instanceof SequenceWrapper)
        {
            return (SequenceWrapper)obj;
        }
        else if (obj != null)
        {
            return new SequenceWrapper(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public final Asn1Sequence body;
    public final SignatureInfo header;

    public SequenceWrapper(Asn1Sequence body)
    {
        this.body = body;
        this.header = SignatureInfo.getInstance(body.getObjectAt(0));
    }

    public SignatureInfo getHeader()
    {
        return header;
    }

    public SignatureValue getFooter()
    {
        return SignatureValue.getInstance(body.getObjectAt(2));
    }

    public AlgorithmIdentifier getNumber()
    {
        return AlgorithmIdentifier.getInstance(body.getObjectAt(1));
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        return body;
    }
}
