/*
 * Function mapping any object to its toString; a null input throws NullPointerException.
 */
package unnamed;

import java.util.function.Function;

public final class ToStringFunction implements Function<Object, String> {
    public ToStringFunction() {
    }

    @Override
    public String apply(Object o) {
        return o.toString();
    }
}
