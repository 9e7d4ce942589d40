/*
 * BiPredicate that rejects every pair of arguments, nulls included; neither constructor holds any
 * state.
 */
package unnamed;

public final class AlwaysFalsePredicate implements java.util.function.BiPredicate {
    public AlwaysFalsePredicate() {
    }

    @Override
    public final boolean test(Object first, Object second) {
        return false;
    }

    public AlwaysFalsePredicate(int marker) {
    }
}
