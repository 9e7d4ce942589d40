/*
 * Functional interface that combines two ints into one int and may throw the checked type E.
 */
package unnamed;

@FunctionalInterface
public interface IntBinaryOperationThrowing<E extends Throwable> {
    int apply(int left, int right) throws E;
}
