/*
 * Collects GeneralNames entries in a Vector and assembles them into an X500Name with the
 * configured style. Each add method appends one entry and returns the builder for chaining. The
 * named variants first turn string values into encodable values through the style's findService.
 * build copies the entries into an array in insertion order.
 */
package unnamed;

import java.util.Vector;

public class RequestListBuilder
{
    public Vector requests = new Vector();
    public X500NameStyle calculatorProvider;
    
    public RequestListBuilder()
    {
        this(OidConstants8.DEFAULT_STYLE);
    }

    public RequestListBuilder(X500NameStyle calculatorProvider)
    {
        this.calculatorProvider = calculatorProvider;
    }

    public RequestListBuilder addRequests(ObjectIdentifier[] il, Asn1Encodable[] vl)
    {
        AttributeTypeAndValue[] atvs = new AttributeTypeAndValue[il.length];
        
        // Identifiers and values are paired by index, so vl must be at least as long as il; all
        // pairs end up in one entry.
        for (int i = 0; i != il.length; i++)
        {
            atvs[i] = new AttributeTypeAndValue(il[i], vl[i]);
        }
        
        return addRequestObjects(atvs);
    }

    public RequestListBuilder addRequestsNamed(ObjectIdentifier[] il, String[] vl)
    {
        Asn1Encodable[] vs = new Asn1Encodable[vl.length];
        
        // The loop runs over vl's length, so il must be at least as long as vl.
        for (int i = 0; i != vl.length; i++)
        {
            vs[i] = calculatorProvider.findService(il[i], vl[i]);
        }
        
        return addRequests(il, vs);
    }

    public RequestListBuilder addRequestObjects(AttributeTypeAndValue[] attributes)
    {
        // The whole array forms a single entry rather than one entry per attribute.
        requests.addElement(new GeneralNames(attributes));

        return this;
    }

    public RequestListBuilder addRequest(ObjectIdentifier oid, Asn1Encodable value)
    {
        requests.addElement(
            new GeneralNames(oid, value));

        return this;
    }
    
    public RequestListBuilder addRequestNamed(ObjectIdentifier oid, String values)
    {
        Asn1Encodable value = calculatorProvider.findService(oid, values);

        this.addRequest(oid, value);

        return this;
    }

    public RequestListBuilder addRequestObject(AttributeTypeAndValue attr)
    {
        requests.addElement(new GeneralNames(attr));

        return this;
    }

    public X500Name build()
    {
        GeneralNames[] out = new GeneralNames[requests.size()];
        
        for (int i = 0; i != out.length; i++)
        {
            out[i] = (GeneralNames)requests.elementAt(i);
        }
        
        // build leaves requests as it is, so a later call also includes every entry added before.
        return new X500Name(calculatorProvider, out);
    }
}
