package unnamed;

/**
 * Converts a string to an interned ObjectIdentifier.
 *
 */
public final class ObjectIdentifierParser {
    /**
     * convert string to ObjectIdentifier
     *
     * @param string string
     * @return ObjectIdentifier
     */
    public static ObjectIdentifier parse(String string) {
        // Returns the interned instance, so equal strings can share one object.
        return (new ObjectIdentifier(string)).intern();
    }
}
