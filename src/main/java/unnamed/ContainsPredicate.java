/*
 * Tests whether a name, cast to String, is in the given FilterRegistry.FilterConfig's names
 * collection.
 */
package unnamed;

import java.util.function.Predicate;

public final class ContainsPredicate implements Predicate {
    public final FilterRegistry.FilterConfig config;
    public ContainsPredicate(FilterRegistry.FilterConfig config) {
        this.config = config;
    }

    @Override
    public final boolean test(Object fileName) {
        return this.config.names.contains((String) fileName);
    }
}
