/*
 * Predicate that casts each element to CallItem and accepts it when isActive is true.
 */
package unnamed;

import java.util.function.Predicate;

public final class ActiveCallPredicate implements Predicate {
    public ActiveCallPredicate() {}

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return ((CallItem) obj).isActive();
    }

    public ActiveCallPredicate(int i) {}
}
