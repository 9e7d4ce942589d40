/*
 * Represents an ASN.1 structure made of an owner name, public key info, a signature and optional
 * extensions. The parsing constructor reads it from a sequence by position, and toAsn1Primitive
 * writes it back in the same order, with the extensions under explicit tag 0. getInstance returns
 * an existing instance unchanged, converts any other non-null object through
 * Asn1Sequence.getInstance, and returns null for null.
 */
package unnamed;

public class CertificateEntry extends Asn1Object
{
    public DistinguishedName   ownerName;
    public KeyInfo             publicKeyInfo;
    public SignatureValue      signature;
    public Asn1Sequence        extensions;

    public CertificateEntry(Asn1Sequence seq)
    {
        this.ownerName = DistinguishedName.getInstance(seq.getObjectAt(0));
        this.publicKeyInfo = KeyInfo.getInstance(seq.getObjectAt(1));
        // Unlike the first two elements, the signature is cast directly, so an element of any
        // other type throws ClassCastException.
        this.signature = (SignatureValue)seq.getObjectAt(2);
        // A fourth element is read as the explicitly tagged extensions; any elements after it are
        // ignored.
        if (seq.size() > 3)
        {
            extensions = Asn1Sequence.getInstance((TaggedObject)seq.getObjectAt(3), true);
        }
    }

    public CertificateEntry(DistinguishedName x500Name, KeyInfo spki, SignatureValue signature, Asn1Sequence extensions)
    {
        this.ownerName = x500Name;
        this.publicKeyInfo = spki;
        this.signature = signature;
        this.extensions = extensions;
    }

    public static CertificateEntry getInstance(TaggedObject taggedObject, boolean declaredExplicit)
    {
        return getInstance(Asn1Sequence.getInstance(taggedObject, declaredExplicit));
    }

    public static CertificateEntry getInstance(Object obj)
    {
        if (obj instanceof CertificateEntry)
        {
            return (CertificateEntry)obj;
        }
        else if (obj != null)
        {
            return new CertificateEntry(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public SignatureValue getSignature()
    {
        return signature;
    }

    public KeyInfo getPublicKeyInfo()
    {
        return publicKeyInfo;
    }

    public DistinguishedName getOwnerName()
    {
        return ownerName;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector v = new Asn1EncodableVector(4);
        v.add(ownerName);
        v.add(publicKeyInfo);
        v.add(signature);
        if (extensions != null)
        {
            // Explicit tag 0 matches the parsing constructor, which unwraps element 3 as explicit.
            v.add(new TaggedElement(true, 0, extensions, 0));
        }
        return new DerSequence(v);
    }

    public Asn1Sequence getExtensions()
    {
        return extensions;
    }
}
