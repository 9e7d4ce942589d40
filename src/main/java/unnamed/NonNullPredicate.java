/*
 * Predicate that is true for every non-null object, for example as a stream filter; the int
 * constructor ignores its value.
 */
package unnamed;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullPredicate implements Predicate<Object> {
    public NonNullPredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object candidate) {
        return Objects.nonNull(candidate);
    }

    public NonNullPredicate(int ignored) {
    }
}
