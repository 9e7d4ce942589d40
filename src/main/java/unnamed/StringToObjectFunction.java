/*
 * Parses a String input with fastjson's JSON.parse and returns the parsed object; any input that
 * is not a String fails the cast with ClassCastException.
 */
package unnamed;

import java.util.function.Function;

public final class StringToObjectFunction implements Function {

    public StringToObjectFunction()
    {
    }

    @Override
    public final Object apply(Object value)
    {
        String s = (String)value;
        return com.alibaba.fastjson.JSON.parse(s);
    }

    public StringToObjectFunction(int i)
    {
    }
}
