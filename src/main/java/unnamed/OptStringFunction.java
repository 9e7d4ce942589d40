package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

public final class OptStringFunction implements BiFunction {
    public OptStringFunction() {
    }

    /**
     * array must be a JsonArray and index an Integer. A null index fails when it is unboxed.
     */
    @Override
    public final Object apply(Object array, Object index) {
        return GsonUtils.optString((com.google.gson.JsonArray) array, ((Integer) index).intValue());
    }

    public OptStringFunction(int unused) {
    }
}
