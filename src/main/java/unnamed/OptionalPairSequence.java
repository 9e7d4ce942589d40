/*
 * ASN.1 SEQUENCE holding an optional ComponentSequence followed by an optional TextComponent.
 * Parsing accepts zero, one or two elements, and encoding writes only the parts that are present,
 * so a parsed value re-encodes with the same number of elements.
 */
package unnamed;

public class OptionalPairSequence extends AbstractEncodable
{
    public final ComponentSequence first;
    public final TextComponent second;
    
    public OptionalPairSequence(final ComponentSequence first, final TextComponent second) {
        this.first = first;
        this.second = second;
    }
    
    /**
     * Wraps the plain string in a TextComponent before delegating to the main constructor.
     */
    public OptionalPairSequence(final ComponentSequence first, final String second) {
        this(first, new TextComponent(second));
    }
    
    public OptionalPairSequence(final Asn1Sequence seq) {
        // With two elements the order is fixed: position 0 is parsed as the sequence and position
        // 1 as the text.
        if (seq.size() == 2) {
            this.first = ComponentSequence.getInstance(seq.getObjectAt(0));
            this.second = TextComponent.getInstance(seq.getObjectAt(1));
        }
        else if (seq.size() == 1) {
            // A single element is the first part when it is a sequence, otherwise the second.
            final boolean isSequence = seq.getObjectAt(0).toAsn1Primitive() instanceof Asn1Sequence;
            final Asn1Encodable element = seq.getObjectAt(0);
            this.first = (isSequence ? ComponentSequence.getInstance(element) : null);
            this.second = (isSequence ? null : TextComponent.getInstance(element));
        }
        else {
            // Three or more elements are rejected with the size in the message; an empty sequence
            // leaves both parts null.
            if (seq.size() != 0) {
                throw new IllegalArgumentException(Asn1Messages.appendSize(seq, new StringBuilder("Bad sequence size: ")));
            }
            this.first = null;
            this.second = null;
        }
    }
    
    /**
     * An existing instance is returned unchanged, anything else non-null is parsed through
     * Asn1Sequence.getInstance, and null maps to null.
     */
    public static OptionalPairSequence getInstance(final Object obj) {
        if (obj instanceof OptionalPairSequence) {
            return (OptionalPairSequence)obj;
        }
        if (obj != null) {
            return new OptionalPairSequence(Asn1Sequence.getInstance(obj));
        }
        return null;
    }
    
    public ComponentSequence getFirst() {
        return this.first;
    }
    
    public TextComponent getSecond() {
        return this.second;
    }
    
    @Override
    public Asn1Primitive toAsn1Primitive() {
        // The capacity of 2 is the most parts there can be. An instance with both parts null
        // encodes as an empty SEQUENCE.
        final Asn1EncodableVector v = new Asn1EncodableVector(2);
        if (this.first != null) {
            v.add(this.first);
        }
        if (this.second != null) {
            v.add(this.second);
        }
        return new DerSequence(v);
    }
}
