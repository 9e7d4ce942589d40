/*
 * Function that maps a java.lang.reflect.Method to its toString() text; any other argument fails
 * the cast.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.function.Function;

public final class MethodToString implements Function {
    public MethodToString() {}

    @Override
    public final Object apply(Object method) {
        return ((Method) method).toString();
    }

    public MethodToString(int i) {}
}
