/*
 * Models a choice between two CertKey values told apart by tag 0 (first) or tag 1 (second) on a
 * TaggedElement. Parsing a tagged object sets exactly one field. Encoding writes whichever field
 * is set, preferring first.
 */
package unnamed;

public class TaggedChoice extends AbstractEncodable implements ChoiceType {
    public static final int TAG_FIRST = 0;
    public static final int TAG_SECOND = 1;
    public CertKey second;
    public CertKey first;

    /**
     * Delegates to the TaggedObject constructor, so any tag other than 0 or 1 throws
     * IllegalArgumentException.
     */
    public TaggedChoice(int tag, CertKey certKey) {
        this(new TaggedElement(true, tag, certKey, 0));
    }

    /**
     * null is returned as null and an existing TaggedChoice is returned as is; any other
     * non-TaggedObject throws.
     */
    public static TaggedChoice getInstance(Object obj) {
        if (obj != null && !(obj instanceof TaggedChoice)) {
            if (obj instanceof TaggedObject) {
                return new TaggedChoice((TaggedObject) obj);
            }
            throw new IllegalArgumentException("unknown object in factory: " + obj.getClass());
        }
        return (TaggedChoice) obj;
    }

    public CertKey getSecond() {
        return this.second;
    }

    public CertKey getFirst() {
        return this.first;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        CertKey certKey = this.first;
        if (certKey != null) {
            return new TaggedElement(true, 0, certKey, 0);
        }
        // Reached when first is null; if second is also null, tag 1 is encoded with a null value.
        return new TaggedElement(true, 1, this.second, 0);
    }

    public TaggedChoice(TaggedObject taggedObject) {
        int tag = taggedObject.getTag();
        if (tag != 0) {
            if (tag != 1) {
                throw new IllegalArgumentException("unknown tag: " + taggedObject.getTag());
            }
            this.second = CertKey.fromTagged(taggedObject, true);
            return;
        }
        this.first = CertKey.fromTagged(taggedObject, true);
    }
}
