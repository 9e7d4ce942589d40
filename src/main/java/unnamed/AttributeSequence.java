/*
 * Wraps an ASN.1 sequence whose elements are read back as DistributionPoint objects. It can be
 * built from an existing sequence, from one point, or from an array of names that becomes one
 * point.
 */
package unnamed;

import java.util.Enumeration;

public class AttributeSequence extends AbstractEncodable
{
    public Asn1Sequence elements;


    public AttributeSequence(Asn1Sequence elements)
    {
        this.elements = elements;
    }

    public AttributeSequence(DistributionPoint dp)
    {
        this.elements = new DerSequence(dp);
    }

    public AttributeSequence(TaggedChoice[] names)
    {
        this(new DistributionPoint(names));
    }

    /**
     * Returns the argument itself if it already has this type, and wraps any other non-null object
     * through Asn1Sequence.getInstance; null gives null.
     */
    public static AttributeSequence getInstance(Object obj)
    {
        if (obj instanceof AttributeSequence)
        {
            return (AttributeSequence)obj;
        }
        else if (obj != null)
        {
            return new AttributeSequence(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public DistributionPoint[] toArray()
    {
        // The array length follows the sequence size, and each element is converted in order.
        DistributionPoint[] dp = new DistributionPoint[elements.size()];
        Enumeration e = elements.getObjects();
        int i = 0;
        while (e.hasMoreElements())
        {
            dp[i++] = DistributionPoint.getInstance(e.nextElement());
        }
        return dp;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        return elements;
    }
}
