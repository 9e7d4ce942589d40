package unnamed;

/**
 * Typed pair.
 */
public class TypedPair {
    /**
     * Both references are final, but the referenced objects are stored as given, not copied.
     */
    public final LmsTreeParameters primary;

    public final KeyType2 secondary;

    /**
     * Constructor.
     *
     * @param primary   primary
     * @param secondary secondary
     */
    public TypedPair(LmsTreeParameters primary, KeyType2 secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Get secondary.
     *
     * @return secondary
     */
    public KeyType2 getSecondary() {
        return secondary;
    }

    /**
     * Get primary.
     *
     * @return primary
     */
    public LmsTreeParameters getPrimary() {
        return primary;
    }
}
