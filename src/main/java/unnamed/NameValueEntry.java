/*
 * Pairs a name with a value and gives the pair value semantics, so entries can be compared or used
 * as hash keys. Either field may be null, and the null-safe helpers treat two nulls as equal.
 */
package unnamed;

public class NameValueEntry {
    public String name;
    public String value;

    public NameValueEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Null maps to 1 rather than to a string's hash, so a missing field still contributes a fixed
     * value.
     */
    public final int nullSafeHash(String text) {
        return text == null ? 1 : text.hashCode();
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The reference check also covers the case where both are null. A single null returns false.
     */
    public final boolean nullSafeEquals(String first, String second) {
        if (first == second) {
            return true;
        } else {
            return first != null && second != null ? first.equals(second) : false;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof NameValueEntry)) {
            return false;
        } else {
            NameValueEntry pair = (NameValueEntry) other;
            return pair == this ? true : this.nullSafeEquals(this.name, pair.name) && this.nullSafeEquals(this.value, pair.value);
        }
    }

    @Override
    public int hashCode() {
        int nameHash = this.nullSafeHash(this.name);
        // Example: a name hash of 2 and a value hash of 3 give 3 * 31 + 2 = 95. Both fields are
        // public and mutable, so changing one changes the hash.
        return this.nullSafeHash(this.value) * 31 + nameHash;
    }
}
