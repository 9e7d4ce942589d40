/*
 * Builds operators that pick the larger or smaller of two values using a comparator that may throw
 * checked exceptions. maxBy and minBy return such operators. minOf and maxOf apply a raw
 * comparator directly and pass any thrown exception through rethrow unchanged. combine goes
 * through ComparatorUtils3.applyUnchecked, and asBinaryOperator wraps combine as a standard
 * BinaryOperator.
 */
package unnamed;

import java.util.Objects;
import java.util.function.BinaryOperator;

@FunctionalInterface
public interface ComparatorOperator<T> extends ThrowingBiFunction<T,T,T> {
    static <T> ComparatorOperator<T> maxBy(ThrowingComparator<? super T> c) {
        Objects.requireNonNull(c);
        // On a tie, where compare returns 0, the first argument a is kept; minBy, minOf and maxOf
        // do the same.
        return (a, b) -> c.compare(a, b) < 0 ? b : a;
    }

    static <T> ComparatorOperator<T> minBy(ThrowingComparator<? super T> c) {
        Objects.requireNonNull(c);
        return (a, b) -> c.compare(a, b) > 0 ? b : a;
    }

    static Object minOf(ThrowingComparator c, Object a, Object b) {
        try {
            return (c.compare(a, b) > 0) ? b : a;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static Object maxOf(ThrowingComparator c, Object a, Object b) {
        try {
            return (c.compare(a, b) < 0) ? b : a;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    default T combine(T t1, T t2) {
        return ComparatorUtils3.applyUnchecked(this, t1, t2);
    }

    default BinaryOperator<T> asBinaryOperator() {
        return (t1, t2) -> this.combine(t1, t2);
    }

    // Lets a checked exception pass through a method that does not declare it.
    static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
