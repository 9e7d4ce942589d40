/*
 * Wraps a string as an AsnObject ordered by String.compareTo of its value. compareTo casts its
 * argument, so comparing with any other type throws ClassCastException.
 */
package unnamed;

public class SortableName extends AsnObject implements Comparable {
    public final String value;

    public SortableName(String value) {
        this.value = value;
    }

    @Override
    public int compareTo(Object other) {
        return this.value.compareTo(((SortableName) other).value);
    }

    public String getValue() {
        return this.value;
    }

    public String toString() {
        return this.value;
    }
}
