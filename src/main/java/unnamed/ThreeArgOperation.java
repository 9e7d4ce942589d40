package unnamed;

import org.apache.commons.io.function.IOTriFunction;

/**
 * A three-argument function that may throw an IOException: the tree's name for commons-io's
 * IOTriFunction.
 */
@FunctionalInterface
public interface ThreeArgOperation<T, U, V, R> extends IOTriFunction<T, U, V, R> {
}
