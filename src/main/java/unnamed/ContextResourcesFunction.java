/*
 * Casts its argument to Context and returns that context's Resources; a non-Context argument
 * throws ClassCastException.
 */
package unnamed;

import android.content.Context;

import java.util.function.Function;

public final class ContextResourcesFunction implements Function {
    public ContextResourcesFunction() {}

    @Override // java.util.function.Function
    public final Object apply(Object object) {
        return ((Context) object).getResources();
    }

    public ContextResourcesFunction(int i) {}
}
