package unnamed;

/**
 * A sequence of items that remembers whether it was read from a DER-encoded sequence.
 */
public class ItemSequence
        extends AbstractEncodable {
    public boolean isDer = true;
    public AlgorithmSequence[] items;

    public static ItemSequence getInstance(Object o) {
        // An existing instance is returned as is, not copied, and null gives null.
        if (o instanceof ItemSequence) {
            return (ItemSequence) o;
        }
        if (o != null) {
            return new ItemSequence(Asn1Sequence.getInstance(o));
        }

        return null;
    }

    public ItemSequence(Asn1Sequence seq) {
        this.items = new AlgorithmSequence[seq.size()];

        for (int i = 0; i != items.length; i++) {
            items[i] = AlgorithmSequence.getInstance(seq.getObjectAt(i));
        }

        // Remember the input's encoding so toAsn1Primitive writes the same kind of sequence back.
        isDer = seq instanceof DerSequenceWrapper;
    }


    /**
     * Public constructor.
     *
     * @param soid the items making up the sequence; the array is copied.
     */
    public ItemSequence(AlgorithmSequence[] soid) {
        // isDer keeps its default of true here, so this sequence is always written as a
        // DerSequenceWrapper.
        this.items = copyItems(soid);
    }

    public AlgorithmSequence[] copyItems() {
        return copyItems(items);
    }

    /**
     * Shallow copy: the elements are shared and only the array is new. A null argument throws
     * NullPointerException.
     */
    public final AlgorithmSequence[] copyItems(AlgorithmSequence[] soid) {
        AlgorithmSequence[] rv = new AlgorithmSequence[soid.length];

        System.arraycopy(soid, 0, rv, 0, rv.length);

        return rv;
    }


    @Override
    public Asn1Primitive toAsn1Primitive() {
        if (isDer) {
            return new DerSequenceWrapper(items, 0);
        }

        return new CachedEncodableSequence(items);
    }
}
