/*
 * Adapts GsonUtils.opt to BiFunction: it casts the first argument to a Gson JsonArray and unboxes
 * the second, an Integer, as the int index.
 */
package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

public final class GsonOptBiFunction implements BiFunction {
    public GsonOptBiFunction() {}

    @Override
    public final Object apply(Object jsonElements, Object integer) {
        return GsonUtils.opt((com.google.gson.JsonArray) jsonElements, ((Integer) integer).intValue());
    }

    public GsonOptBiFunction(int unused) {}
}
