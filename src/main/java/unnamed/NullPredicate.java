/*
 * Predicate that is true exactly when its argument is null; both constructors keep no state and
 * the int argument is unused.
 */
package unnamed;

import java.util.Objects;
import java.util.function.Predicate;

public final class NullPredicate implements Predicate<Object> {
    public NullPredicate() {
    }

    @Override
    public final boolean test(final Object nullToTest) {
        return Objects.isNull(nullToTest);
    }

    public NullPredicate(int ignored) {
    }
}
