package unnamed;

/**
 * A function that may throw {@link InterruptedException}.
 *
 * @param <I> The Function’s input type.
 * @param <O> The Function’s output type.
 */
public interface ThrowingFunction<I, O> {
    /**
     * Applies the function to the given value.
     *
     * @param i The function’s input value.
     * @return The result of the function.
     * @throws InterruptedException If the computation has been interrupted.
     */
    O apply(I i) throws InterruptedException;
}
