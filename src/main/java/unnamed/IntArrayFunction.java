/*
 * IntFunction adapter that passes each int to CompositeFileComparator.c and returns its result;
 * the int constructor ignores its argument.
 */
package unnamed;

import java.util.function.IntFunction;

import org.apache.commons.io.comparator.CompositeFileComparator;

public final class IntArrayFunction implements IntFunction {
    public IntArrayFunction() {}

    @Override
    public final Object apply(int value) {
        return CompositeFileComparator.c(value);
    }

    public IntArrayFunction(int i) {}
}
