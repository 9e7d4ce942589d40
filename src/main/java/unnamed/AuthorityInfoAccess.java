package unnamed;

/**
 * <pre>
 *      AuthorityInfoAccessSyntax  ::=
 *           Asn1Sequence SIZE (1..MAX) OF AccessDescription
 *
 *      AccessDescription  ::=  Asn1Sequence {
 *            accessMethod          OBJECT IDENTIFIER,
 *            accessLocation        GeneralName  }
 *</pre>
 *
 */
public class AuthorityInfoAccess
    extends AbstractEncodable
{
    public AccessEntry[] accessDescriptions;

    /**
     * return an AuthorityInformationAccess object from the given object.
     * 
     * @param obj the object we want converted.
     */
    public static AuthorityInfoAccess getInstance(Object obj)
    {
        if (obj instanceof AuthorityInfoAccess)
        {
            return (AuthorityInfoAccess)obj;
        }
        else if (obj != null)
        {
            return new AuthorityInfoAccess(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * return an AuthorityInformationAccess object read from the given extension holder.
     *
     * @param exState the object holding the extension value.
     */
    public static AuthorityInfoAccess fromExtensions(ExtensionSet exState)
    {
        // getInstance turns a null parsed value into null.
        return AuthorityInfoAccess.getInstance(ExtensionSet.getParsedValue(exState, gr2.A));
    }

    public AuthorityInfoAccess(
            ObjectIdentifier oid,
            CertKey location)
    {
        this(new AccessEntry(oid, location));
    }

    public static AccessEntry[] copyDescriptions(AccessEntry[] descriptions)
    {
        // Shallow copy: the array is new but the entries are shared. A null array throws
        // NullPointerException.
        AccessEntry[] rv = new AccessEntry[descriptions.length];
        System.arraycopy(descriptions, 0, rv, 0, rv.length);
        return rv;
    }

    public AuthorityInfoAccess(AccessEntry description)
    {
        // The single description is stored without a null check.
        accessDescriptions = new AccessEntry[]{description};
    }

    public AuthorityInfoAccess(
        AccessEntry[] description)
    {
        // The caller's array is copied, so later changes to it do not reach this object.
        accessDescriptions = copyDescriptions(description);
    }

    public AuthorityInfoAccess(Asn1Sequence seq)
    {
        // An empty sequence is rejected, matching SIZE (1..MAX).
        if (seq.size() < 1)
        {
            throw new IllegalArgumentException("sequence may not be empty");
        }

        this.accessDescriptions = new AccessEntry[seq.size()];

        for (int i = 0; i != seq.size(); i++)
        {
            accessDescriptions[i] = AccessEntry.getInstance(seq.getObjectAt(i));
        }
    }

    public AccessEntry[] getAccessDescriptions()
    {
        // Returns a copy so callers cannot replace stored entries.
        return copyDescriptions(accessDescriptions);
    }

    /**
     * Returns:
     * <pre>
     *      AuthorityInformationAccess ::= Asn1Sequence SIZE (1..MAX) OF AccessDescription
     * </pre>
     */
    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        return new DerSequence(accessDescriptions);
    }

    @Override
    public String toString()
    {
        // Shows only the first entry's method. An empty array from the array constructor makes
        // this throw ArrayIndexOutOfBoundsException.
        return "AuthorityInformationAccess: Oid(" + this.accessDescriptions[0].getMethod().getId() + ")";
    }
}
