/*
 * A Function that casts its argument to JsonElement and returns its getValue result.
 */
package unnamed;

import java.util.function.Function;

public final class ValueGetterFunction implements Function
{
    public ValueGetterFunction() {
    }

    @Override
    public final Object apply(final Object o) {
        return ((JsonElement)o).getValue();
    }

    public ValueGetterFunction(int i) {
    }
}
