/*
 * Predicate that returns true only for a null argument; both constructors do nothing.
 */
package unnamed;

import java.util.Objects;

public final class NullChecker implements java.util.function.Predicate {
    public NullChecker() {}

    @Override
    public final boolean test(Object obtainLangData) {
        return Objects.isNull(obtainLangData);
    }

    public NullChecker(int i) {}
}
