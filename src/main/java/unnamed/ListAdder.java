/*
 * Appends the second argument to the first, which must be a List.
 */
package unnamed;

import java.util.List;
import java.util.function.BiConsumer;

public final class ListAdder implements BiConsumer {
    public ListAdder() {
    }

    @Override
    public final void accept(Object list, Object element) {
        ((List) list).add(element);
    }
}
