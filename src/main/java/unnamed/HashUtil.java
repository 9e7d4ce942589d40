package unnamed;

/**
 * One step of a field-by-field hash code: adds the part's hash to the running value and multiplies.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static int accumulate(Object part, int hash, int multiplier) {
        return (part.hashCode() + hash) * multiplier;
    }
}
