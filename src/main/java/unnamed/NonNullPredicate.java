/*
 * Predicate that is true exactly when its argument is not null; the int constructor ignores its
 * argument.
 */
package unnamed;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullPredicate implements Predicate<Object> {
    public NonNullPredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return Objects.nonNull(obj);
    }

    public NonNullPredicate(int ignored) {
    }
}
