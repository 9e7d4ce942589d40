/*
 * Adapts GsonUtils.toJsonTree to the Function interface, turning any object into its JSON tree;
 * the int constructor ignores its argument.
 */
package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.Function;

public final class JsonTreeFunction implements Function {
    public JsonTreeFunction() {
    }

    @Override
    public final Object apply(Object source) {
        return GsonUtils.toJsonTree(source);
    }

    public JsonTreeFunction(int i) {
    }
}
