/*
 * Collects items into an ItemBatch: add puts an item into the batch at once, while queue holds it
 * in a pending list that build appends after all directly added items. build can run only once,
 * because flush sets pending to null; a second build throws UnsupportedOperationException, and
 * queue after build throws a NullPointerException.
 */
package unnamed;

import java.util.ArrayList;

final public class ItemBatcher {
    public final ItemBatch batch;
    public ArrayList<BatchItem> pending;

    public ItemBatcher(BatchContext context, int capacity1, int capacity2, int capacity3, int capacity4) {
        batch = new ItemBatch(context, capacity1, capacity3, capacity4);
        pending = new ArrayList<BatchItem>(capacity2);
    }

    public void add(BatchItem item) {
        batch.add(item);
    }

    public void queue(BatchItem item) {
        pending.add(item);
    }

    public final void flush() {
        for (int i = 0, count = pending.size(); i < count; i ++) {
            batch.add(pending.get(i));
        }
        pending = null;
    }

    public ItemBatch build() {
        if (pending == null) {
            throw new UnsupportedOperationException("already processed");
        }
        flush();
        return batch;
    }

    public void putOption(int index, ItemOptions options) {
        batch.set(index, options);
    }
}
