/*
 * ASN.1 value pairing an identifier with a value and encoding them as a two-element DER sequence
 * in that order. getInstance returns an Extension unchanged, builds one from any other non-null
 * object through Asn1Sequence.getInstance, and returns null for null. The tagged and context
 * helpers both go through getInstance.
 */
package unnamed;

public class Extension
    extends AbstractEncodable {

    public AlgorithmIdentifier extnId;
    public SignatureValue extnValue;

    /**
     * Create an extension.
     *
     * @param extnId   The identifier for the extension.
     * @param extnValue The extension's encoded value.
     */
    public Extension(final AlgorithmIdentifier extnId, final SignatureValue extnValue) {
        this.extnId = extnId;
        this.extnValue = extnValue;
    }

    public static Extension getInstanceTagged(final TaggedObject obj, final boolean explicit) {
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }

    public static Extension getInstance(final Object obj) {
        if (obj instanceof Extension) {
            return (Extension)obj;
        }
        if (obj != null) {
            return new Extension(Asn1Sequence.getInstance(obj));
        }
        return null;
    }

    public static Extension getInstanceFromContext(final ExtensionCollection extensions) {
        // Fetches the parsed value stored under Extensions.ID in the collection and converts it
        // with getInstance.
        return getInstance(ExtensionCollection.getParsedValue(extensions, Extensions.ID));
    }

    /**
     * Create an extension
     *
     * @param seq the sequence to read.
     */
    public Extension(final Asn1Sequence seq) {
        // A sequence of any size other than two is rejected. Element 0 becomes the identifier and
        // element 1 the value, the same order toAsn1Primitive writes, so a round trip restores
        // both fields.
        if (seq.size() != 2) {
            throw new IllegalArgumentException("extension should contain only 2 elements");
        }
        this.extnId = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
        this.extnValue = SignatureValue.getInstance(seq.getObjectAt(1));
    }

    public AlgorithmIdentifier getExtnId() {
        return extnId;
    }

    public SignatureValue getExtnValue() {
        return extnValue;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        final Asn1EncodableVector vec = new Asn1EncodableVector();

        vec.add(extnId);
        vec.add(extnValue);

        return new DerSequence(vec);
    }

    /**
     * Uses the public-key info's algorithm identifier as the identifier and its public key as the
     * value.
     */
    public Extension(final SubjectPublicKeyInfo info) {
        extnId = info.getAlgorithmIdentifier();
        extnValue = info.getPublicKey();
    }
}
