package unnamed;

import com.huawei.hilink.framework.controlcenter.data.ListDataItem;

import java.util.function.Function;

/**
 * Maps a card item to its card id (null for a null item).
 */
public final class CardIdMapper implements Function<ListDataItem, String> {
    public CardIdMapper() {
    }

    public CardIdMapper(int ignored) {
    }

    @Override
    public String apply(ListDataItem item) {
        return item == null ? null : item.getCardId();
    }
}
