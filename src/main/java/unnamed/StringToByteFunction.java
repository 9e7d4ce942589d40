/*
 * Parses a String input as a decimal byte; non-String input throws ClassCastException, and text
 * outside -128 to 127 throws NumberFormatException.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.Function;

public final class StringToByteFunction implements Function {
    public StringToByteFunction() {
    }

    @Override
    public final Object apply(Object text) {
        return Byte.parseByte((String) text);
    }

    public StringToByteFunction(int i) {
    }
}
