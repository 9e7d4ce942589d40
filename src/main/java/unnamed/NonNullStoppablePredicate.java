/*
 * Predicate that casts its argument to Stoppable and accepts it only when it is not null.
 */
package unnamed;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullStoppablePredicate implements Predicate {
    public NonNullStoppablePredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object stoppable) {
        return Objects.nonNull((Stoppable) stoppable);
    }
}
