/*
 * Orders two elements by casting both to Wrapper.WrappedValue and delegating to its compareValues;
 * the int constructor argument is ignored.
 */
package unnamed;

import java.util.Comparator;

public final class ItemComparator2 implements Comparator {
    public ItemComparator2() {}

    @Override
    public final int compare(Object obj0, Object obj1) {
        return Wrapper.WrappedValue.compareValues(
            (Wrapper.WrappedValue) obj0, (Wrapper.WrappedValue) obj1);
    }

    public ItemComparator2(int ignored) {}
}
