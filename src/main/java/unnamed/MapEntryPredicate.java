/*
 * A Predicate that casts each argument to Map.Entry and tests it with
 * PublicDataQueries.PublicDataQueryOperation.isEmptyEntry, so an argument that is not an entry
 * throws ClassCastException. The int constructor ignores its argument.
 */
package unnamed;

import java.util.Map;
import java.util.function.Predicate;

public final class MapEntryPredicate implements Predicate {
    public MapEntryPredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return PublicDataQueries.PublicDataQueryOperation.isEmptyEntry((Map.Entry) obj);
    }

    public MapEntryPredicate(int i) {
    }
}
