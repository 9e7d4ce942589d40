/*
 * Returns IoUtils2.createInstance() on each get; neither constructor stores anything.
 */
package unnamed;

public final class LazyInstanceSupplier implements InstanceSupplier {
    public LazyInstanceSupplier() {}

    @Override
    public final Object get() {
        return IoUtils2.createInstance();
    }

    /**
     * The int argument is ignored.
     */
    public LazyInstanceSupplier(int i) {}
}
