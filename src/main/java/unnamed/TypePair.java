/*
 * Pairs two CstType values, either of which may be null, and gives the pair a total order,
 * equality and a display form. Ordering compares first, then second, with null sorting before any
 * value; equals is defined through that order, and toString picks its form from which sides are
 * present.
 */
package unnamed;

/**
 * This Class Represents A Pair Of TypeName.
 */
public class TypePair implements Comparable<TypePair> {
    public final CstType first;
    public final CstType second;

    public TypePair(final CstType first, final CstType second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Static Factory Method.
     *
     * @param predecessor , first TypeName.
     * @param successor   , second TypeName.
     * @return these pair of TypeName, or null if both are null.
     */
    public static TypePair of(final CstType predecessor, final CstType successor) {
        // Two nulls yield no pair at all, so callers must handle a null result; a single null side
        // still makes a pair.
        if (predecessor == null && successor == null) {
            return null;
        }
        return new TypePair(predecessor, successor);
    }

    /**
     * Get first TypeName.
     *
     * @return first TypeName.
     */
    public CstType getFirst() {
        return first;
    }

    /**
     * Get second TypeName.
     *
     * @return second TypeName.
     */
    public CstType getSecond() {
        return second;
    }

    @Override
    public int compareTo(final TypePair o) {
        // The other pair must be non-null, as its fields are read directly.
        int res = compareNullable(this.first, o.first);
        if (res != 0) {
            return res;
        }
        return compareNullable(second, o.second);
    }

    public static int compareNullable(final CstType left, final CstType right) {
        // Identical references, including two nulls, compare equal without calling
        // CstType.compareTo.
        if (left == right) {
            return 0;
        } else if (left == null) {
            return -1;
        } else if (right == null) {
            return 1;
        }
        return left.compareTo(right);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof TypePair)) {
            return false;
        }
        return compareTo((TypePair) other) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes each side by its type field, using 0 for null, combined as 31 * hx + hy.
        int hx = (first == null) ? 0 : first.type.hashCode();
        int hy = (second == null) ? 0 : second.type.hashCode();
        return 31 * hx + hy;
    }

    @Override
    public String toString() {
        // A lone first type prints bare, two nulls print as empty, and any other mix is bracketed
        // with an empty slot for null, e.g. a pair with only a second type prints as [| followed
        // by its human form and ].
        if (first != null && second == null) {
            return first.toHuman();
        } else if (first == null && second == null) {
            return "";
        }
        return "[" + (first == null ? "" : first.toHuman())
                + "|" + (second == null ? "" : second.toHuman()) + "]";
    }
}
