/*
 * Predicate that accepts a list item only when it is not null.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.ListDataItem;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullItemPredicate implements Predicate<ListDataItem> {
    public NonNullItemPredicate() {}

    /**
     * The int argument is ignored; both constructors build the same predicate.
     */
    public NonNullItemPredicate(int variant) {}

    @Override
    public final boolean test(ListDataItem item) {
        return Objects.nonNull(item);
    }

}
