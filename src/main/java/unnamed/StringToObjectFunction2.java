/*
 * Untyped Function that casts its input to String and passes it to Wrapper.fromString; a
 * non-String input throws ClassCastException.
 */
package unnamed;

import java.util.function.Function;

public final class StringToObjectFunction2 implements Function {

    public StringToObjectFunction2() {}

    @Override
    public final Object apply(Object obj) {
        return Wrapper.fromString((String) obj);
    }

    /**
     * The int argument is ignored; the result is the same stateless object.
     */
    public StringToObjectFunction2(int i) {}
}
