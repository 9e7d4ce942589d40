package unnamed;

/**
 * A string constant: a member name or a descriptor.
 */
public final class CstType {
    /** The string, never {@code null}. */
    public final String string;

    public CstType(String string) {
        if (string == null) {
            throw new NullPointerException("string == null");
        }
        this.string = string;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CstType && ((CstType) other).string.equals(string);
    }

    @Override
    public int hashCode() {
        return string.hashCode();
    }

    @Override
    public String toString() {
        return string;
    }
}
