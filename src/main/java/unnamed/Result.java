/*
 * Holds either a value or a Throwable; each constructor sets one and leaves the other null.
 */
package unnamed;

import androidx.annotation.Nullable;
import java.util.Arrays;

/**
 * Holds either a value or an error.
 */
public final class Result<V> {
    @Nullable
    public final Throwable error;
    @Nullable
    public final V value;

    public Result(V inputValue) {
        value = inputValue;
        error = null;
    }

    public Result(Throwable e) {
        error = e;
        value = null;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    @Nullable
    public V getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Result)) {
            return false;
        }
        Result<?> other = (Result<?>) o;
        // Equal when both values are non-null and equal, or when both errors exist and print the
        // same toString. Two Results with null value and null error are unequal unless they are
        // the same instance.
        return (value != null && value.equals(other.value)) ||
                (error != null && other.error != null && error.toString().equals(other.error.toString()));
    }

    @Override
    public int hashCode() {
        // Hashes the error by its toString, which matches what equals compares.
        return Arrays.hashCode(new Object[]{value, error == null ? null : error.toString()});
    }
}
