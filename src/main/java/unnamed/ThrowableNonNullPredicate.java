/*
 * A raw Predicate that is true for a non-null Throwable; any argument that is not a Throwable
 * makes the cast throw ClassCastException.
 */
package unnamed;

import java.util.Objects;
import java.util.function.Predicate;

public final class ThrowableNonNullPredicate implements Predicate {
    public ThrowableNonNullPredicate() {
    }

    @Override
    public final boolean test(Object throwable) {
        return Objects.nonNull((Throwable) throwable);
    }

    public ThrowableNonNullPredicate(int i) {
    }
}
