/*
 * Wraps each String input in a StringValue; a non-String input throws ClassCastException.
 */
package unnamed;

import java.util.function.Function;

public final class StringToValueFunction implements Function {

    public StringToValueFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return new StringValue((String) obj);
    }

    public StringToValueFunction(int i) {
    }

}
