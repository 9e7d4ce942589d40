package unnamed;

/**
 * Represents a function that accepts a double-valued argument and produces an
 * int-valued result.
 *
 * <p>This is a functional interface
 * whose functional method is {@link #applyAsInt(double)}.
 *
 * @param <E> the type of the most precise {@link Exception}s thrown by the {@link #applyAsInt(double)} method
 */
@FunctionalInterface
public interface ThrowingDoubleToIntFunction<E extends Throwable> {

    /**
     * A function that always returns zero.
     */
    ThrowingDoubleToIntFunction IDENTITY = value -> 0;

    /**
     * A function that always returns zero.
     *
     * @param <E> the type of the most precise {@link Exception}s thrown by the {@link #applyAsInt(double)} method
     */
    @SuppressWarnings("unchecked")
    static <E extends Throwable> ThrowingDoubleToIntFunction<E> identity() {
        // The shared lambda never throws, so one raw instance can be returned for every E. It maps
        // every input to 0, for example 3.7 gives 0.
        return IDENTITY;
    }

    /**
     * Applies this function to the given arguments.
     *
     * @param value the function argument
     * @return the function result
     * @throws E Thrown when the function fails.
     */
    int applyAsInt(double value) throws E;
}
