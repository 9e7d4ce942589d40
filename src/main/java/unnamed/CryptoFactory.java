package unnamed;

/**
 * Factory for sequence and parser instances, sharing an empty instance when there are no elements.
 */
public class CryptoFactory {

    /**
     * The shared empty sequence.
     */
    public static final DerSequenceWrapper EMPTY_SEQUENCE = new DerSequenceWrapper(0);

    /**
     * Create a sequence from the given elements.
     *
     * @param generator the elements
     * @return the shared empty sequence if there are no elements, otherwise a new sequence
     */
    public static DerSequenceWrapper createSequence(Asn1EncodableVector generator) {
        // A null vector throws here. Empty input returns the one shared instance, so all empty
        // results are the same object.
        if (generator.size() < 1) {
            return EMPTY_SEQUENCE;
        }
        return new DerSequenceWrapper(generator, 0);
    }

    /**
     * The shared empty parser.
     */
    public static final DerParser EMPTY_PARSER = new DerParser(0);

    /**
     * Create a parser from the given elements.
     *
     * @param generator the elements
     * @return the shared empty parser if there are no elements, otherwise a new parser
     */
    public static DerParser createParser(Asn1EncodableVector generator) {
        // Same rule as createSequence: an empty vector returns the shared EMPTY_PARSER, not a new
        // parser.
        if (generator.size() < 1) {
            return EMPTY_PARSER;
        }
        return new DerParser(generator, false);
    }
}
