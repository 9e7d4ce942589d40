/*
 * Functional interface mapping two values to an int while allowing a throwable of type E.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingToIntBiFunction<T, U, E extends Throwable> {
    /**
     * DEFAULT returns 0 for any pair; being raw, getDefault returns it unchecked for any T, U and
     * E.
     */
    public static final ThrowingToIntBiFunction DEFAULT = ThrowingToIntBiFunction::compareNoThrow;

    static int compareNoThrow(Object first, Object second) {
        return 0;
    }

    static int compareThrowing(Object first, Object second) throws Throwable {
        return 0;
    }

    int apply(T t, U u) throws E;

    static <T, U, E extends Throwable> ThrowingToIntBiFunction<T, U, E> getDefault() {
        return DEFAULT;
    }
}
