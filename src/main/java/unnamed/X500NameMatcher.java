/*
 * Supplies X.500 name handling for subclasses: turning attribute strings into ASN.1 values,
 * hashing names and comparing them regardless of entry order. isSameAs pairs each entry of the
 * first name with an unused matching entry of the second through removeMatchingEntry and
 * entriesMatch, and countItems yields a hash that likewise ignores order. Subclasses can override
 * createValue to pick the value type and entriesMatch to change the comparison.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.bouncycastle.asn1.ASN1ParsingException;

public abstract class X500NameMatcher
    implements DeviceDataResolver
{
    public X500NameMatcher()
    {
    }

    public X500NameMatcher(int i)
    {
    }

    /**
     * Shallow copy: the new table holds the same key and value objects.
     */
    public static Hashtable copyHashTable(Hashtable paramHashtable)
    {
        Hashtable localHashtable = new Hashtable();
        Enumeration localEnumeration = paramHashtable.keys();
        while (localEnumeration.hasMoreElements())
        {
            Object localObject = localEnumeration.nextElement();
            localHashtable.put(localObject, paramHashtable.get(localObject));
        }
        return localHashtable;
    }

    @Override
    public ASN1Encodable findService(ASN1ObjectIdentifier paramASN1ObjectIdentifier, String paramString)
    {
        // A leading '#' sends the text to decodeHexValue starting at index 1, past the '#'; an
        // IOException there is rethrown as ASN1ParsingException naming the OID.
        if ((paramString.length() != 0) && (paramString.charAt(0) == '#')) {
            try
            {
                return X500NameUtil.decodeHexValue(paramString, 1);
            }
            catch (IOException localIOException)
            {
                throw new ASN1ParsingException("can't recode value for oid " + paramASN1ObjectIdentifier.getId());
            }
        }
        // One leading backslash is dropped, so the string \#ab becomes #ab and is stored as text
        // rather than decoded; an empty string skips both checks and reaches createValue.
        if ((paramString.length() != 0) && (paramString.charAt(0) == '\\')) {
            paramString = paramString.substring(1);
        }
        return createValue(paramASN1ObjectIdentifier, paramString);
    }

    // XOR of the type and value hashes of all entries
    @Override
    public int countItems(X500Name name) {
        // XOR ignores order, so names with the same entries in another order hash alike, in step
        // with isSameAs; a pair present twice cancels itself, since x ^ x is 0.
        int i = 0;
        GeneralNames[] arrayOfGeneralNames = name.getEntries();
        for (int j = 0; j != arrayOfGeneralNames.length; j++)
        {
            // Multi-valued entries contribute every type and value pair; single-valued ones their
            // first pair.
            if (arrayOfGeneralNames[j].hasMultipleNames())
            {
                AttributeTypeAndValue[] arrayOfAttributeTypeAndValue = arrayOfGeneralNames[j].getNames();
                for (int k = 0; k != arrayOfAttributeTypeAndValue.length; k++) {
                    i = i ^ arrayOfAttributeTypeAndValue[k].getType().hashCode() ^ hashValueOf(arrayOfAttributeTypeAndValue[k].getValue());
                }
            }
            else
            {
                i = i ^ arrayOfGeneralNames[j].getFirstName().getType().hashCode() ^ hashValueOf(arrayOfGeneralNames[j].getFirstName().getValue());
            }
        }
        return i;
    }

    /**
     * Return if two X500Names are equal.
     */
    @Override
    public boolean isSameAs(X500Name name1, X500Name name2)
    {
        if (name1.size() != name2.size())
        {
            return false;
        }

        GeneralNames[] orig = name1.getEntries();
        GeneralNames[] inFips = name2.getEntries();
        AttributeTypeAndValue o1 = orig[0].getFirstName();
        AttributeTypeAndValue f1 = inFips[0].getFirstName();
        boolean reverse = false;

        // search from the end when the first entries have different types
        if (o1 != null && f1 != null)
        {
            if (!o1.getType().isEqualTo(f1.getType()))
            {
                reverse = true;
            }
        }

        // Each match nulls a slot of inFips, so an entry of name2 pairs with at most one entry of
        // name1; e.g. name1 [X, X] against name2 [X, Y] fails on the second X. reverse only
        // changes search direction.
        for (int i = 0; i != orig.length; i++)
        {
            if (!removeMatchingEntry(reverse, orig[i], inFips))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Hashes the canonical form from X500NameUtil.canonicalValue rather than the value object
     * itself.
     */
    public final int hashValueOf(ASN1Encodable paramASN1Encodable)
    {
        return X500NameUtil.canonicalValue(paramASN1Encodable).hashCode();
    }

    /**
     * Default value type for plain strings; the OID is unused here and left to overriding
     * subclasses.
     */
    public ASN1Encodable createValue(ASN1ObjectIdentifier paramASN1ObjectIdentifier, String paramString)
    {
        return new DerIa5Value(paramString, 0);
    }

    /**
     * Searches back to front or front to back, skips null slots as already used, and nulls the
     * first matching slot, changing the caller's array.
     */
    public final boolean removeMatchingEntry(boolean reverse, GeneralNames from, GeneralNames[] in)
    {
        if (reverse)
        {
            for (int i = in.length - 1; i >= 0; i--)
            {
                if (in[i] != null && entriesMatch(from, in[i]))
                {
                    in[i] = null;
                    return true;
                }
            }
        }
        else
        {
            for (int i = 0; i != in.length; i++)
            {
                if (in[i] != null && entriesMatch(from, in[i]))
                {
                    in[i] = null;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Delegates to X500NameUtil.namesEqual; overriding it changes how isSameAs pairs entries.
     */
    public boolean entriesMatch(GeneralNames name1, GeneralNames name2)
    {
        return X500NameUtil.namesEqual(name1, name2);

    }
}
