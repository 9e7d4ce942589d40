/*
 * IntFunction that ignores its int argument and returns a new, empty ArrayList on each call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.function.IntFunction;

public final class ArrayListSupplier implements IntFunction {
    public ArrayListSupplier() {
    }

    @Override
    public final Object apply(int value) {
        return new ArrayList<>();
    }

    public ArrayListSupplier(int marker) {
    }
}
