/*
 * Predicate that rejects every input, null included; both constructors do nothing.
 */
package unnamed;

public final class FalsePredicate implements java.util.function.Predicate {

    public FalsePredicate() {
    }

    @Override
    public final boolean test(final Object obj) {
        return false;
    }

    public FalsePredicate(int ignored) {
    }
}
