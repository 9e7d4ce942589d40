/*
 * Adapts ValueConverter.convert into a raw java.util.function.Function, handing each applied
 * object straight to it and returning its result.
 */
package unnamed;

import java.util.function.Function;

/**
 * Function delegating each object to ValueConverter.convert.
 *
 */
public final class ObjectTransformFunction implements Function {
    public ObjectTransformFunction() {}

    @Override
    public final Object apply(Object obj) {
        return ValueConverter.convert(obj);
    }

    public ObjectTransformFunction(int i) {}
}
