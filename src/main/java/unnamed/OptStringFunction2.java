/*
 * Adapts GsonUtils.optString to the two-argument function interface: the first argument is cast to
 * JsonObject and the second to the String key, so other types fail with ClassCastException.
 */
package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

public final class OptStringFunction2 implements BiFunction {
    public OptStringFunction2() {}

    @Override
    public final Object apply(Object json, Object key) {
        return GsonUtils.optString((com.google.gson.JsonObject) json, (String) key);
    }

    /**
     * The int argument is unused.
     */
    public OptStringFunction2(int ignored) {}
}
