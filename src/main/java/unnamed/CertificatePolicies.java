/*
 * Holds an ordered array of PolicyInformation entries, built from a single entry, from a caller's
 * array, or by converting each element of an ASN.1 sequence. The static factories pass tagged
 * objects and extension values to getInstance, which returns an existing instance unchanged or
 * parses anything else as a sequence. Lookup by identifier, a copying array getter, DER sequence
 * encoding and a readable string all work from that one array.
 */
package unnamed;

public class CertificatePolicies
    extends AbstractEncodable
{
    public static CertificatePolicies fromExtension(Extension extension)
    {
        // The extension's parsed value goes through getInstance, so if that value is null this
        // method returns null rather than throwing.
        return getInstance(Extension.getParsedValue(extension, ExtensionOids.CERTIFICATE_POLICIES));
    }

    public static CertificatePolicies fromTagged(TaggedObject taggedObject, boolean isExplicit)
    {
        return getInstance(Asn1Sequence.ofTagged(taggedObject, isExplicit));
    }

    public static CertificatePolicies getInstance(Object o)
    {
        if (o instanceof CertificatePolicies)
        {
            return (CertificatePolicies)o;
        }

        if (o != null)
        {
            return new CertificatePolicies(Asn1Sequence.of(o));
        }

        return null;
    }

    /**
     * Copies the array slots only, so the PolicyInformation objects themselves are shared between
     * the copy and the original.
     */
    public static PolicyInformation[] copyPolicies(PolicyInformation[] policies)
    {
        PolicyInformation[] rv = new PolicyInformation[policies.length];
        System.arraycopy(policies, 0, rv, 0, policies.length);
        return rv;
    }

    public final PolicyInformation[] policies;

    public CertificatePolicies(PolicyInformation name)
    {
        this.policies = new PolicyInformation[] { name };
    }

    public CertificatePolicies(PolicyInformation[] policies)
    {
        this.policies = copyPolicies(policies);
    }

    public CertificatePolicies(Asn1Sequence seq)
    {
        this.policies = new PolicyInformation[seq.size()];

        for (int i = 0; i != seq.size(); i++)
        {
            policies[i] = PolicyInformation.getInstance(seq.getObjectAt(i));
        }
    }

    /**
     * A linear scan that returns the first entry whose id matches, or null when none does.
     */
    public PolicyInformation getPolicyInformation(ObjectIdentifier policyIdentifier)
    {
        for (int i = 0; i != policies.length; i++)
        {
            if (policyIdentifier.matches(policies[i].getPolicyId()))
            {
                return policies[i];
            }
        }

        return null;
    }

    public PolicyInformation[] getPolicies()
    {
        return copyPolicies(policies);
    }

    /**
     * Produce a sequence of the policy information entries.
     *
     * @return an Asn1Primitive
     */
    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        return new DerSequence(policies);
    }

    @Override
    public String toString()
    {
        StringBuffer p = new StringBuffer();
        for (int i = 0; i < policies.length; i++)
        {
            if (p.length() != 0)
            {
                p.append(", ");
            }
            p.append(policies[i]);
        }

        return "CertificatePolicies: [" + p + "]";
    }
}
