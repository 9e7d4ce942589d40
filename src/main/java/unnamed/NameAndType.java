/*
 * An immutable pair of a member's name and descriptor, used as a value key. Both parts are
 * required, and both decide equality, the hash and the name:descriptor text.
 */
package unnamed;

/**
 * A member's name together with its descriptor (a field type or a method descriptor).
 */
public final class NameAndType {
    public final CstType name;

    public final CstType descriptor;

    public NameAndType(CstType name, CstType descriptor) {
        if (name == null || descriptor == null) {
            throw new NullPointerException();
        }
        this.name = name;
        this.descriptor = descriptor;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof NameAndType)) {
            return false;
        }
        NameAndType that = (NameAndType) other;
        return that.name.equals(name) && that.descriptor.equals(descriptor);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes with factor 31, so equal pairs hash equally, while swapping name
        // and descriptor usually gives a different hash.
        return name.hashCode() * 31 + descriptor.hashCode();
    }

    @Override
    public String toString() {
        return name + ":" + descriptor;
    }
}
