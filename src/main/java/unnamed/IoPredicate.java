package unnamed;

import org.apache.commons.io.function.IOFunction;

/**
 * A function that may throw an IOException: the tree's name for commons-io's IOFunction.
 */
@FunctionalInterface
public interface IoPredicate<T, R> extends IOFunction<T, R> {
}
