/*
 * Adapts JsonParser.parse to the Function interface by casting each input to String, so a
 * non-String input throws ClassCastException.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.Function;

public final class StringTransformFunction implements Function {
    public StringTransformFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return JsonParser.parse((String) obj);
    }

    public StringTransformFunction(int variant) {
    }
}
