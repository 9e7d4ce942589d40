/*
 * ObjDoubleConsumer whose accept ignores both arguments, so each call does nothing.
 */
package unnamed;

public final class NoOpDoubleSink implements java.util.function.ObjDoubleConsumer {
    public NoOpDoubleSink() {
    }

    public NoOpDoubleSink(int i) {
    }

    @Override
    public final void accept(Object target, double value) {
    }
}
