/*
 * Function that maps a String argument to its length as a boxed int. A null or non-String argument
 * throws.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.Function;

public final class StringLengthFunction implements Function {
    public StringLengthFunction() {}

    @Override
    public final Object apply(Object str) {
        return ((String) str).length();
    }

    public StringLengthFunction(int i) {}
}
