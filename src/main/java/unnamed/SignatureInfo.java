/*
 * Wraps a two-element ASN.1 sequence. The constructor parses element 0 as a SubjectPublicKeyInfo
 * and element 1 as a BaseStringValue, and toAsn1Primitive returns the sequence it was given.
 */
package unnamed;

/**
 * 由两个元素组成的 ASN.1 序列结构
 *
 */
public class SignatureInfo extends AbstractEncodable {
    public Asn1Sequence obj;

    public SubjectPublicKeyInfo version;

    public BaseStringValue extensions;

    public SignatureInfo(Asn1Sequence sequence) {
        this.obj = sequence;
        this.version = SubjectPublicKeyInfo.getInstance(sequence.getObjectAt(0));
        this.extensions = BaseStringValue.getInstance(sequence.getObjectAt(1));
    }

    /**
     * Returns an existing SignatureInfo as is, wraps any other non-null object as a sequence, and
     * returns null for null.
     */
    public static SignatureInfo getInstance(Object o) {
        if (o instanceof SignatureInfo) {
            return (SignatureInfo) o;
        }

        if (o != null) {
            return new SignatureInfo(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    public BaseStringValue getExtensions() {
        return this.extensions;
    }

    public SubjectPublicKeyInfo getVersion() {
        return this.version;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        return this.obj;
    }

    public EncodedStringValue getEnumerated() {
        // A null value or an existing EncodedStringValue is returned directly. Any other value is
        // rebuilt from its contents with false and 0.
        return (this.extensions == null || (this.extensions instanceof EncodedStringValue)) ?
                (EncodedStringValue) this.extensions : new EncodedStringValue(this.extensions.getContents(), false, 0);
    }
}
