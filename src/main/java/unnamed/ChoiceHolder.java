/*
 * Holds one of several string value types behind the IdProvider interface so it can act as an
 * ASN.1 choice. getInstance and getTagged build a holder from an arbitrary object. Encoding and
 * identification both forward to the held value.
 */
package unnamed;

public class ChoiceHolder extends AbstractEncodable implements Asn1Choice, IdProvider {
    public IdProvider delegate;

    public ChoiceHolder(TextStringValue delegate) {
        this.delegate = delegate;
    }

    public ChoiceHolder(CharStringValue delegate) {
        this.delegate = delegate;
    }

    public ChoiceHolder(DisplayStringValue delegate) {
        this.delegate = delegate;
    }

    public ChoiceHolder(PlainStringValue delegate) {
        this.delegate = delegate;
    }

    public ChoiceHolder(ExtendedStringValue delegate) {
        this.delegate = delegate;
    }

    public ChoiceHolder(String value) {
        this.delegate = new DerIa5Value(value, 0);
    }

    /**
     * Null and existing holders come back unchanged. Any other object must be one of the five
     * listed string types, or an IllegalArgumentException is raised, so no holder is ever built
     * around an unlisted type.
     */
    public static ChoiceHolder getInstance(Object obj) {
        if (obj == null || (obj instanceof ChoiceHolder)) {
            return (ChoiceHolder) obj;
        }
        if (obj instanceof DisplayStringValue) {
            return new ChoiceHolder((DisplayStringValue) obj);
        }
        if (obj instanceof CharStringValue) {
            return new ChoiceHolder((CharStringValue) obj);
        }
        if (obj instanceof ExtendedStringValue) {
            return new ChoiceHolder((ExtendedStringValue) obj);
        }
        if (obj instanceof PlainStringValue) {
            return new ChoiceHolder((PlainStringValue) obj);
        }
        if (obj instanceof TextStringValue) {
            return new ChoiceHolder((TextStringValue) obj);
        }
        throw new IllegalArgumentException(ErrorMessages.format(obj, "illegal object in getInstance: "));
    }

    /**
     * Only explicit tagging is accepted, because the tagged base object must carry its own tag to
     * show which alternative is present. Implicit tagging always throws.
     */
    public static ChoiceHolder getTagged(TaggedObject taggedObject, boolean explicit) {
        if (explicit) {
            return getInstance(taggedObject.getBaseObject());
        }
        throw new IllegalArgumentException("choice item must be explicitly tagged");
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        return ((Asn1Encodable) this.delegate).toAsn1Primitive();
    }

    @Override
    public String getId() {
        return this.delegate.getId();
    }

    public String toString() {
        return this.delegate.getId();
    }
}
