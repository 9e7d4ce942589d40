/*
 * Keeps only the objects, cast to JsonElement, whose isVisible returns true; other types throw
 * ClassCastException.
 */
package unnamed;

import java.util.function.Predicate;

/**
 * View item filter.
 */
public final class ViewItemFilter implements Predicate {
    public ViewItemFilter() {
    }

    @Override
    public final boolean test(Object jsonElement) {
        return ((JsonElement) jsonElement).isVisible();
    }

    public ViewItemFilter(int ignored) {
    }
}
