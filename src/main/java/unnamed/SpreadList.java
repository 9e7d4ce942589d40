/*
 * Accumulates items into a list, either one at a time or by expanding arrays, collections,
 * iterables or iterators into their elements, and then copies the result into an array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SpreadList {
    public final ArrayList<Object> items;

    public SpreadList(int size) {
        items = new ArrayList<Object>(size);
    }

    public void add(Object item) {
        items.add(item);
    }

    /**
     * A null argument adds nothing. Elements are appended in iteration order, and an Iterator is
     * consumed. Collection is checked before Iterable so collections use the bulk addAll. For
     * example, add("a") then spread(new Object[]{1, 2}) gives [a, 1, 2]. Any other type throws.
     */
    public void spread(Object arg) {
        if (arg == null) {
            return;
        }
        if (arg instanceof Object[]) {
            Object[] spreadArgs = (Object[]) arg;
            if (spreadArgs.length > 0) {
                items.ensureCapacity(items.size() + spreadArgs.length);
                Collections.addAll(items, spreadArgs);
            }
        } else if (arg instanceof Collection) {
            items.addAll((Collection) arg);
        } else if (arg instanceof Iterable) {
            for (Object item : (Iterable) arg) {
                items.add(item);
            }
        } else if (arg instanceof Iterator) {
            Iterator it = (Iterator) arg;
            while (it.hasNext()) {
                items.add(it.next());
            }
        } else {
            throw new UnsupportedOperationException("Don't know how to spread " + arg.getClass());
        }
    }

    public int size() {
        return items.size();
    }

    public Object[] toArray(Object[] into) {
        return items.toArray(into);
    }
}
