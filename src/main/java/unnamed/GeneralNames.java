/*
 * Wraps a DER collection whose elements are read as AttributeTypeAndValue entries and answers
 * lookups over them. Constructors build a DerSet from one entry, an array, or an OID and value
 * pair, or take an existing collection. getInstance converts other objects. Accessors decode
 * elements by index on each call, so nothing is cached.
 */
package unnamed;

public class GeneralNames
    extends Asn1Object
{
    public DerCollection names;

    public GeneralNames(ObjectIdentifier oid, ASN1Encodable value)
    {
        this(new AttributeTypeAndValue(oid, value));
    }

    public GeneralNames(DerCollection names)
    {
        this.names = names;
    }

    public GeneralNames(AttributeTypeAndValue name)
    {
        this.names = new DerSet(name);
    }

    public GeneralNames(AttributeTypeAndValue[] names)
    {
        this.names = new DerSet(names);
    }

    public static GeneralNames getInstance(
        Asn1Tagged obj, boolean isExplicit)
    {
        return new GeneralNames(DerCollection.getInstance(obj, isExplicit));
    }

    public static GeneralNames getInstance(
        Object obj)
    {
        // An existing instance is returned as is, null gives null, and anything else is parsed as
        // a DerCollection.
        if (obj instanceof GeneralNames)
        {
            return (GeneralNames)obj;
        }
        else if (obj != null)
        {
            return new GeneralNames(DerCollection.getInstance(obj));
        }

        return null;
    }

    /**
     * Check if given name is present in the array of names.
     *
     * @param gn the name to find.
     * @return true if found, false otherwise
     */
    public boolean hasName(ObjectIdentifier gn)
    {
        // Linear scan that stops at the first matching type; an empty collection gives false.
        for (int i = 0, len = names.size(); i < len; i++)
        {
            if (AttributeTypeAndValue.getInstance(names.getObjectAt(i)).getType().matches(gn))
            {
                return true;
            }
        }
        return false;
    }

    public AttributeTypeAndValue getFirstName()
    {
        return names.size() == 0 ? null : AttributeTypeAndValue.getInstance(names.getObjectAt(0));
    }

    public AttributeTypeAndValue[] getNames()
    {
        int len = names.size();
        // This local array shadows the field, which is why the loop reads this.names.
        AttributeTypeAndValue[] names = new AttributeTypeAndValue[len];
        for (int i = 0; i != len; i++)
        {
            names[i] = AttributeTypeAndValue.getInstance(this.names.getObjectAt(i));
        }
        return names;
    }

    public boolean hasMultipleNames()
    {
        return names.size() > 1;
    }

    @Override
    public Asn1Primitive toPrimitive()
    {
        return names;
    }

    public int size()
    {
        return names.size();
    }

    /**
     * Writes one type per entry into oids starting at offset and returns the count so the caller
     * can advance. With offset 2 and three entries, it fills slots 2 to 4 and returns 3.
     */
    public int copyNames(ObjectIdentifier[] oids, int offset) {
        int len = names.size();
        for (int i = 0; i < len; i++) {
            oids[offset + i] = AttributeTypeAndValue.getInstance(names.getObjectAt(i)).getType();
        }
        return len;
    }
}
