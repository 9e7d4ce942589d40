/*
 * Adapts ValidityChecker.isValid to the ObjectPredicate interface, returning its result unchanged.
 */
package unnamed;

public final class ValidPredicate implements ObjectPredicate {
    public ValidPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return ValidityChecker.isValid(obj);
    }

    public ValidPredicate(int i) {
    }
}
