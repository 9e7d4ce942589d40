/*
 * Slot array that also keeps a reverse index, indexMap, from each stored item's count() value to
 * its slot position, with -1 marking ids that have no slot. setSlot keeps the two in step by
 * clearing the old item's id and assigning the new one, and setImmutable rebuilds the index from
 * the slots.
 */
package unnamed;

import java.util.Arrays;

public class SlotIndexArray extends ArgArray {
    public final SortedIntArray indexMap;

    public SlotIndexArray(int size) {
        super(size);
        this.indexMap = new SortedIntArray(size);
    }

    public SlotIndexArray(SlotIndexArray source) {
        super(source.size());
        indexMap = source.indexMap.copy();

        int size = source.size();
        for (int i = 0; i < size; i++) {
            Object value = source.getOrNull(i);
            if (value != null) {
                set(i, value);
            }
        }
    }

    public final void assignIndex(int key, int position) {
        int mapSize = indexMap.size;
        // Pads with -1 until the map holds key+1 entries; e.g. with size 2 and key 4 it adds three
        // entries, so index 4 exists.
        for (int i = 0; i <= key - mapSize; i++) {
            indexMap.add(-1);
        }
        indexMap.set(key, position);
    }

    public final int[] sortedIds() {
        int size = size();
        int[] keys = new int[size];

        for (int i = 0; i < size; i++) {
            CountProvider item = (CountProvider) getOrNull(i);
            if (item == null) {
                // Every slot must be filled; a gap throws and reports its index.
                throw new NullPointerException(StringFormatter.concat("null at index ", i));
            }
            keys[i] = item.count();
        }

        Arrays.sort(keys);
        return keys;
    }

    // Drops trailing unassigned entries and returns the resulting size.
    public final int nextFreeIndex() {
        int index = indexMap.size - 1;
        // Walks back past -1 entries; e.g. the map [3,-1,5,-1,-1] stops at index 2 and is shrunk
        // to size 3.
        while (index >= 0 && indexMap.get(index) < 0) {
            index--;
        }
        index++;
        indexMap.shrink(index);
        return index;
    }

    public final int getMappedIndex(int id) {
        return id >= indexMap.size ? -1 : indexMap.get(id);
    }

    public final void rebuildIndex() {
        int size = size();
        for (int i = 0; i < size; i++) {
            CountProvider item = (CountProvider) getOrNull(i);
            if (item != null) {
                indexMap.set(item.count(), i);
            }
        }
    }

    public final void removeIndex(int ordinal) {
        indexMap.set(ordinal, -1);
    }

    public void setSlot(int index, CountProvider acc) {
        CountProvider existing = (CountProvider) get(index);
        set(index, acc);
        // The old id is cleared before the new one is assigned, so replacing an item with one of
        // the same count leaves that id mapped to this slot.
        if (existing != null) {
            removeIndex(existing.count());
        }
        if (acc != null) {
            assignIndex(acc.count(), index);
        }
    }

    @Override
    public void setImmutable() {
        super.setImmutable();
        rebuildIndex();
    }
}
