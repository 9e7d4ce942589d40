/*
 * Raw Predicate that casts each item to ListDataItem. It accepts the item when ListDataManager
 * reports a scene category card, and other types throw ClassCastException.
 */
package unnamed;

import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;

import java.util.function.Predicate;

public final class ListDataItemPredicate implements Predicate {
    public ListDataItemPredicate() {
    }

    @Override
    public final boolean test(Object item) {
        return ListDataManager.isSceneCategoryCard((ListDataItem) item);
    }

    public ListDataItemPredicate(int ignored) {
    }
}
