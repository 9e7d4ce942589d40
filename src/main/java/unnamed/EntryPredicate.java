/*
 * Predicate that casts each object to a Map.Entry and asks ParamChecker whether it is an empty
 * entry; any other type throws ClassCastException.
 */
package unnamed;

import java.util.Map;
import java.util.function.Predicate;

public final class EntryPredicate implements Predicate {
    @Override
    public final boolean test(Object object) {
        return ParamChecker.isEmptyEntry((Map.Entry)object);
    }
}
