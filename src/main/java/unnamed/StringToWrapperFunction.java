/*
 * Untyped Function that casts its argument to String and converts it with Wrapper.fromString; a
 * non-String throws ClassCastException.
 */
package unnamed;

import java.util.function.Function;

public final class StringToWrapperFunction implements Function {

    public StringToWrapperFunction() {}

    @Override
    public final Object apply(Object obj) {
        return Wrapper.fromString((String) obj);
    }

    public StringToWrapperFunction(int i) {}
}
