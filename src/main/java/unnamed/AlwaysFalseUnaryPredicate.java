/*
 * Predicate whose test returns false for any argument, including null, so filters using it keep
 * nothing.
 */
package unnamed;

/**
 * Predicate that rejects every value.
 *
 */
public final class AlwaysFalseUnaryPredicate implements java.util.function.Predicate {
    public AlwaysFalseUnaryPredicate() {
    }

    public AlwaysFalseUnaryPredicate(int i) {
    }

    @Override
    public final boolean test(Object o) {
        return false;
    }
}
