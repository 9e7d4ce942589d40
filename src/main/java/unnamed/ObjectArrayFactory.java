package unnamed;

import java.util.function.IntFunction;

/**
 * Raw IntFunction that hands the requested size to ArrayHelper.newArray.
 */
public final class ObjectArrayFactory implements IntFunction {
    @Override
    public final Object apply(int size) {
        return ArrayHelper.newArray(size);
    }
}
