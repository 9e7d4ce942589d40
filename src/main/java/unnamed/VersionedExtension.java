package unnamed;

/**
 * ASN.1 sequence holding a required version identifier, optionally followed by tagged extensions.
 */
public class VersionedExtension
    extends AbstractEncodable
{
    public Identifier version;
    public TaggedValue extensions;

    /**
     * Expects a sequence of up to 2 elements.
     *
     * @param seq base sequence
     */
    public VersionedExtension(
        Asn1Sequence seq)
    {
        this.version = Identifier.getInstance(seq.getObjectAt(0));

        // Extensions are read only when the sequence has exactly two elements. Any other size
        // leaves them null.
        if (seq.size() == 2)
        {
            // The second element must be a TaggedObject, or the cast throws ClassCastException.
            this.extensions = TaggedValue.getInstance((TaggedObject)seq.getObjectAt(1), true);
        }
    }

    public VersionedExtension(
            Identifier version,
            TaggedValue extensions)
    {
        this.version = version;
        this.extensions = extensions;
    }

    /**
     * Return a VersionedExtension from the given object.
     * <p>
     * Accepted inputs:
     * <ul>
     * <li> null &rarr; null
     * <li> {@link VersionedExtension} object
     * <li> {@link Asn1Sequence#getInstance(Object) Asn1Sequence} input formats with VersionedExtension structure inside.
     * </ul>
     *
     * @param obj the object we want converted.
     */
    public static VersionedExtension getInstance(
            Object obj)
    {
        // A null argument falls through and returns null.
        if (obj instanceof VersionedExtension)
        {
            return (VersionedExtension)obj;
        }
        else if (obj != null)
        {
            return new VersionedExtension(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public static VersionedExtension getTagged(
            TaggedObject obj,
            boolean explicit)
    {
        return getInstance(Asn1Sequence.getTagged(obj, explicit));
    }

    public TaggedValue getExtensions()
    {
        return extensions;
    }

    public Identifier getVersion()
    {
        return version;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector v = new Asn1EncodableVector(2);

        v.add(version);

        // Null extensions are left out, so the encoding is then a one-element sequence that the
        // parsing constructor reads back with null extensions.
        if (extensions != null)
        {
            v.add(new TaggedElement(true, 0, extensions, 0));
        }

        return new DerSequence(v);
    }
}
