/*
 * Ignores both arguments and returns 0 every time; the int constructor does nothing.
 */
package unnamed;

public final class ZeroLongOperator implements java.util.function.ToLongBiFunction {
    public ZeroLongOperator() {
    }

    @Override
    public final long applyAsLong(Object obj, Object obj2) {
        return 0;
    }

    public ZeroLongOperator(int i) {
    }
}
