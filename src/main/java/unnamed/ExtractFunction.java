/*
 * Maps an entry to its value by casting it to JsonEntry; any other argument type throws
 * ClassCastException.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.Function;

public final class ExtractFunction implements Function {
    public ExtractFunction() {
    }

    @Override
    public final Object apply(Object entry) {
        return ((JsonEntry) entry).getValue();
    }

    public ExtractFunction(int unused) {
    }
}
