package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

public final class GsonOptFunction implements BiFunction {
    public GsonOptFunction() {}

    @Override
    public final Object apply(Object left, Object right) {
        // left must be a JsonObjectNode and right a String, or ClassCastException is thrown.
        return GsonUtils.opt((JsonObjectNode)left, (String)right);
    }

    public GsonOptFunction(int i) {}
}
