/*
 * Adapts the static call d.w to java.util.function.Function; each input is cast to TextToken, and
 * any other type throws ClassCastException.
 */
package unnamed;

import java.util.function.Function;

public final class Pack200Function implements Function {
    public Pack200Function() {}

    @Override
    public final Object apply(Object obj) {
        return org.apache.commons.compress.harmony.pack200.d.w((TextToken) obj);
    }

    public Pack200Function(int unused) {}
}
