package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

public final class GsonOptFunction implements BiFunction {
    public GsonOptFunction() {}

    @Override
    public final Object apply(Object left, Object right) {
        // left must be a JsonObject and right a String, or ClassCastException is thrown.
        return GsonUtils.opt((com.google.gson.JsonObject) left, (String)right);
    }

    public GsonOptFunction(int i) {}
}
