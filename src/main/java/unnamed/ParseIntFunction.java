/*
 * Function turning a String argument into a boxed int via Integer.parseInt; non-numeric text
 * throws NumberFormatException.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.Function;

public final class ParseIntFunction implements Function {
    public ParseIntFunction() {}

    @Override
    public final Object apply(Object text) {
        return Integer.parseInt((String) text);
    }

    public ParseIntFunction(int i) {}
}
