/*
 * Returns its argument unchanged; a non-CombinableFileFilter throws ClassCastException and null
 * throws NullPointerException.
 */
package unnamed;

import java.util.Objects;
import java.util.function.Function;

public final class IdentityFunction implements Function {
    public IdentityFunction() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object t) {
        Objects.requireNonNull((CombinableFileFilter) t);
        return (CombinableFileFilter) t;
    }

    public IdentityFunction(int i) {
    }
}
