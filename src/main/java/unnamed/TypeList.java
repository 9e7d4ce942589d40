/*
 * Holds its own copy of a non-null array of type descriptors. Equality, hashing, an unmodifiable
 * list view and a comma-separated text form are all based on the array's contents.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An immutable list of type descriptors, such as a method's parameters.
 */
public final class TypeList {
    public final TypeDescriptor<?>[] types;

    public TypeList(TypeDescriptor<?>[] types) {
        // The array is cloned before the null scan, so later changes to the caller's array cannot
        // affect this list or bring in a null. A null array throws NullPointerException at clone.
        this.types = types.clone();
        for (TypeDescriptor<?> type : this.types) {
            if (type == null) {
                throw new NullPointerException("types contains null");
            }
        }
    }

    public List<TypeDescriptor<?>> asList() {
        return Collections.unmodifiableList(Arrays.asList(types));
    }

    @Override
    public boolean equals(Object other) {
        // Element-wise comparison through Arrays.equals, consistent with Arrays.hashCode in
        // hashCode.
        return other instanceof TypeList && Arrays.equals(((TypeList) other).types, types);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(types);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Example: descriptors A and B give "A, B", and an empty list gives an empty string.
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(types[i]);
        }
        return sb.toString();
    }
}
