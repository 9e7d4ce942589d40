/*
 * IntFunction that returns ObjectArrays.newArray(length) for each requested length; both
 * constructors do nothing.
 */
package unnamed;

import java.util.function.IntFunction;

public final class ObjectArrayFactory2 implements IntFunction {
    public ObjectArrayFactory2() {
    }

    @Override
    public final Object apply(int length) {
        return ObjectArrays.newArray(length);
    }

    public ObjectArrayFactory2(int unused) {
    }
}
