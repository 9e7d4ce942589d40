package unnamed;

import org.apache.commons.io.function.IOBiFunction;

/**
 * A two-argument function that may throw an IOException: the tree's name for commons-io's
 * IOBiFunction.
 */
@FunctionalInterface
public interface ThrowingBiFunction<T, U, R> extends IOBiFunction<T, U, R> {
}
