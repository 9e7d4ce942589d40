/*
 * Decodes a revocation list from an ASN.1 sequence into typed fields and re-encodes those fields
 * as a DER sequence in the same order. The constructor takes an optional leading integer as the
 * version, then six required elements, then up to two optional trailing elements told apart by
 * type. toAsn1Primitive writes them back, dropping a version of 0 and any optional element that is
 * not set.
 */
package unnamed;

public class RevocationList extends AbstractEncodable {

    public Asn1Integer version;
    public SignatureAlgorithm signature;
    public IssuerName issuer;
    public AlgorithmIdentifier thisUpdate;
    public Asn1Integer crlNumber;
    public UpdateTime nextUpdate;
    public Asn1Sequence revokedCertificates;
    public SignatureValue extras;
    public ExtensionList crlExtensions;

    public RevocationList(Asn1Sequence sequence) {
        // The range allows an optional version, six required elements and at most two optional
        // trailing ones, but it does not by itself ensure six required elements after a version.
        if (sequence.size() >= 6 && sequence.size() <= 9) {
            int index = 0;
            if (sequence.getObjectAt(0) instanceof Asn1Integer) {
                this.version = Asn1Integer.getInstance(sequence.getObjectAt(0));
                index = 1;
            } else {
                // Matches toAsn1Primitive, which omits version 0, so decoding and encoding round-trip.
                this.version = new Asn1Integer(0L);
            }
            // With a leading version, six required elements remain only if the size is at least 7.
            // For example, size 6 starting with an integer leaves 5 and is rejected here, while
            // size 6 without one is accepted with index 0.
            if (sequence.size() - index < 6) {
                throw new IllegalArgumentException(MessageBuilder.appendAndBuild(sequence, new StringBuilder("Bad sequence size: ")));
            }

            this.signature = SignatureAlgorithm.getInstance(sequence.getObjectAt(index));
            ++index;
            this.issuer = IssuerName.getInstance(sequence.getObjectAt(index));
            // Required elements are read at fixed offsets from index, so with no version they sit
            // at positions 1 through 5 after signature at 0.
            this.thisUpdate = AlgorithmIdentifier.getInstance(sequence.getObjectAt(index + 1));
            this.crlNumber = Asn1Integer.getInstance(sequence.getObjectAt(index + 2));
            this.nextUpdate = UpdateTime.getInstance(sequence.getObjectAt(index + 3));
            this.revokedCertificates = Asn1Sequence.getInstance(sequence.getObjectAt(index + 4));

            // Trailing elements are matched by type, not position, so their order does not matter.
            // An element of any other type is skipped, and a repeated type overwrites the earlier
            // value.
            for (int i = index + 5; i < sequence.size(); ++i) {
                Asn1Encodable element = sequence.getObjectAt(i);
                // The SignatureValue test runs first, so an element that passes it is never read
                // as extensions.
                if (element instanceof SignatureValue) {
                    this.extras = SignatureValue.getInstance(sequence.getObjectAt(i));
                } else if (element instanceof Asn1Sequence || element instanceof ExtensionList) {
                    this.crlExtensions = ExtensionList.getInstance(sequence.getObjectAt(i));
                }
            }

        } else {
            throw new IllegalArgumentException(MessageBuilder.appendAndBuild(sequence, new StringBuilder("Bad sequence size: ")));
        }
    }

    /**
     * The explicit flag is passed through to Asn1Sequence.getInstance, which decides how the tag
     * is unwrapped before decoding.
     */
    public static RevocationList getInstance(TaggedObject taggedObject, boolean explicit) {
        return getInstance(Asn1Sequence.getInstance(taggedObject, explicit));
    }

    /**
     * Returns null for null and the same object if it is already decoded. Otherwise it decodes a
     * new instance, leaving Asn1Sequence.getInstance to reject input that is not a sequence.
     */
    public static RevocationList getInstance(Object obj) {
        if (obj instanceof RevocationList) {
            return (RevocationList) obj;
        } else {
            return obj != null ? new RevocationList(Asn1Sequence.getInstance(obj)) : null;
        }
    }

    public Asn1Sequence getRevokedCertificates() {
        return this.revokedCertificates;
    }

    public ExtensionList getCrlExtensions() {
        return this.crlExtensions;
    }

    public SignatureAlgorithm getSignature() {
        return this.signature;
    }

    public IssuerName getIssuer() {
        return this.issuer;
    }

    public SignatureValue getExtras() {
        return this.extras;
    }

    public Asn1Integer getCrlNumber() {
        return this.crlNumber;
    }

    public AlgorithmIdentifier getThisUpdate() {
        return this.thisUpdate;
    }

    public Asn1Integer getVersion() {
        return this.version;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        // Capacity 9 matches the largest sequence the constructor accepts.
        Asn1EncodableVector vector = new Asn1EncodableVector(9);
        // version 0 is the default and is left out of the encoding
        if (!this.version.hasValue(0)) {
            vector.add(this.version);
        }

        // Element order mirrors the positions the constructor reads, so the output decodes back
        // into the same fields.
        vector.add(this.signature);
        vector.add(this.issuer);
        vector.add(this.thisUpdate);
        vector.add(this.crlNumber);
        vector.add(this.nextUpdate);
        vector.add(this.revokedCertificates);
        // Optional elements are written only when set, with extras before crlExtensions, as the
        // constructor expects.
        if (this.extras != null) {
            vector.add(this.extras);
        }

        if (this.crlExtensions != null) {
            vector.add(this.crlExtensions);
        }

        return new DerSequence(vector);
    }

    public UpdateTime getNextUpdate() {
        return this.nextUpdate;
    }
}
