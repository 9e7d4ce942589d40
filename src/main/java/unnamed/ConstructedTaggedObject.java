/*
 * Encodes an ASN.1 tagged object whose wrapped value is tagged either explicitly, keeping its own
 * tag inside an outer tag and length, or implicitly, with this tag replacing the inner one. encode
 * and encodedLength must agree: both unwrap the object to its primitive form and, for explicit
 * tagging, write or count an outer length before the contents. The constructed bit is set when
 * tagging is explicit or the inner value is constructed, and isConstructed reports the same
 * condition.
 */
package unnamed;

import java.io.IOException;

public class ConstructedTaggedObject extends TaggedObject {
    public ConstructedTaggedObject(int tagClass, int tagNumber, Asn1Encodable object) {
        super(true, tagClass, tagNumber, object);
    }

    public ConstructedTaggedObject(int tagNumber, Asn1Encodable object) {
        super(true, tagNumber, object);
    }

    public ConstructedTaggedObject(int tagClass, int tagNumber, int explicit, Asn1Encodable object) {
        super(tagClass, tagNumber, explicit, object);
    }

    public ConstructedTaggedObject(boolean explicit, int tagClass, int tagNumber, Asn1Encodable object) {
        super(explicit, tagClass, tagNumber, object);
    }

    public ConstructedTaggedObject(boolean explicit, int tagNumber, Asn1Encodable object) {
        super(explicit, tagNumber, object);
    }

    @Override
    public void encode(Asn1OutputStream out, boolean writeTag) throws IOException {
        Asn1Primitive contentsElement = this.object.toAsn1Primitive().toPrimitive();
        boolean explicit = isExplicit();
        // When writeTag is false, only the outer length (if explicit) and the contents are
        // written.
        if (writeTag) {
            // 0x20 marks the tag as constructed
            if (explicit || contentsElement.isConstructed()) {
                out.writeTag(true, this.tagFlags | 0x20, this.tagNumber);
            } else {
                out.writeTag(true, this.tagFlags, this.tagNumber);
            }
        }
        // The explicit outer length covers the inner element's full encoding, including its own
        // tag, which is why encodedLength(true) is used.
        if (explicit) {
            out.writeLength(contentsElement.encodedLength(true));
        }
        // The inner element writes its own tag only under explicit tagging.
        contentsElement.encode(out.getOutputStream(), explicit);
    }

    @Override
    public boolean isConstructed() {
        return isExplicit() || this.object.toAsn1Primitive().toPrimitive().isConstructed();
    }

    @Override
    public int encodedLength(boolean withTag) throws IOException {
        Asn1Primitive contentsElement = this.object.toAsn1Primitive().toPrimitive();
        boolean explicit = isExplicit();
        int contentsLen = contentsElement.encodedLength(explicit);
        if (explicit) {
            // Adds the bytes taken by the outer length field itself.
            contentsLen += Asn1OutputStream.lengthOfLength(contentsLen);
        }
        // Tag bytes are counted only when withTag is set, matching encode's writeTag.
        return contentsLen + (withTag ? Asn1OutputStream.tagNumberLength(this.tagNumber) : 0);
    }

    @Override
    public Asn1Primitive toPrimitive() {
        // Already a primitive, so it returns itself.
        return this;
    }

    @Override
    public Asn1Sequence toSequence(Asn1Primitive primitive) {
        // Wraps the given primitive in a CachedEncodableSequence.
        return new CachedEncodableSequence(primitive);
    }

    @Override
    public TaggedObject withTag(int newTagNo, int alternativeTagMode) {
        // The trailing 0 picks the five-argument constructor, which ignores it. The copy keeps the
        // tag class and wrapped object but takes the new tag number and mode.
        return new ConstructedTaggedObject(this.tagClass, newTagNo, alternativeTagMode, this.object, 0);
    }

    /**
     * The last argument is ignored and only tells this overload apart.
     */
    public ConstructedTaggedObject(int tagClass, int tagNumber, int explicit, Asn1Encodable object, int ignored) {
        super(tagClass, tagNumber, explicit, object);
    }

    public ConstructedTaggedObject(boolean explicit, int tagNumber, Asn1Encodable object, int ignored) {
        super(explicit, tagNumber, object);
    }
}
