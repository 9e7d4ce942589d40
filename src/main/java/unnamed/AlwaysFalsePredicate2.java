/*
 * Implements a predicate whose test returns false for any argument, null included; the int
 * constructor ignores its value.
 */
package unnamed;

/**
 * Predicate that rejects every value.
 *
 */
public final class AlwaysFalsePredicate2 implements java.util.function.Predicate {
    public AlwaysFalsePredicate2() {
    }

    public AlwaysFalsePredicate2(int i) {
    }

    @Override
    public final boolean test(Object o) {
        return false;
    }
}
