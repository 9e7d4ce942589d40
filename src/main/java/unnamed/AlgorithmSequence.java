/*
 * Holds an ASN.1 object identifier with optional parameters, parsed from a sequence and written
 * back as one. The sequence constructor records whether the input was a DerSequenceWrapper, and
 * toAsn1Primitive uses that flag to choose the output sequence type.
 */
package unnamed;

import java.util.Enumeration;

public class AlgorithmSequence
    extends AbstractEncodable
    implements Asn1Convertible
{
    public boolean derEncoded = true;

    public ObjectIdentifier identifier;
    public ASN1Encodable parameters;

    public static AlgorithmSequence getInstance(Object obj)
    {
        // Existing instances are returned as they are; null input yields null.
        if (obj instanceof AlgorithmSequence)
        {
            return (AlgorithmSequence)obj;
        }
        else if (obj != null)
        {
            return new AlgorithmSequence(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public AlgorithmSequence(ObjectIdentifier algId, ASN1Encodable params)
    {
        this.identifier = algId;
        this.parameters = params;
    }

    public AlgorithmSequence(
        Asn1Sequence seq)
    {
        Enumeration<?> e = seq.getObjects();

        this.identifier = (ObjectIdentifier)e.nextElement();

        if (e.hasMoreElements())
        {
            // A second element must be a TaggedObject; only its inner object is kept, so the tag
            // is rebuilt on encoding.
            parameters = ((TaggedObject)e.nextElement()).getObject();
        }

        // Instances from the other constructor keep the default true and encode as
        // DerSequenceWrapper.
        derEncoded = seq instanceof DerSequenceWrapper;
    }

    public ObjectIdentifier getIdentifier()
    {
        return identifier;
    }

    public ASN1Encodable getParameters()
    {
        return parameters;
    }

    /**
     * Encodes this structure as a sequence of the identifier and, if present,
     * the tagged parameters.
     *
     * @return the primitive form of this structure.
     */
    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector v = new Asn1EncodableVector(2);

        v.add(identifier);

        if (parameters != null)
        {
            v.add(new DerTaggedObject(true, 0, parameters, 0));
        }

        return derEncoded ? new DerSequenceWrapper(v, 0) : new CachedEncodableSequence(v);
    }
}
