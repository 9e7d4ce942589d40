/*
 * Compares two objects by casting both to Wrapper.WrappedValue and delegating to compareValues;
 * any other type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class WrappedValueComparator implements Comparator {
    public WrappedValueComparator() {}

    @Override
    public final int compare(Object obj0, Object obj1) {
        return Wrapper.WrappedValue.compareValues(
            (Wrapper.WrappedValue) obj0, (Wrapper.WrappedValue) obj1);
    }

    public WrappedValueComparator(int ignored) {}
}
