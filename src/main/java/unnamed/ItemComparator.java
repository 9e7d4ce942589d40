/*
 * Comparator over ItemGroup items that delegates every comparison to ItemGroup.compareItems, for
 * use with standard sorting APIs.
 */
package unnamed;

import java.util.Comparator;

/**
 * The item comparator.
 */
public final class ItemComparator implements Comparator<ItemGroup.Item> {
    public ItemComparator() {}

    @Override
    public final int compare(ItemGroup.Item a, ItemGroup.Item b) {
        return ItemGroup.compareItems(a, b);
    }

    public ItemComparator(int ignored) {}
}
