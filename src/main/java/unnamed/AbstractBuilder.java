/*
 * Base for fluent builders that supply a T or throw E; self() casts this to B.
 */
package unnamed;

public abstract class AbstractBuilder<T, B extends AbstractBuilder<T, B, E>, E extends Throwable> implements ThrowingSupplier<T, E> {
    public AbstractBuilder() {}

    public B self() {
        return (B) this;
    }

    public AbstractBuilder(int unused) {}
}
