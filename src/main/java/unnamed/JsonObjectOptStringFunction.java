/*
 * Adapts GsonUtils.optString to the BiFunction interface, taking a JsonObject and a String key as
 * plain Objects.
 */
package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

public final class JsonObjectOptStringFunction implements BiFunction {
    public JsonObjectOptStringFunction() {}

    @Override
    public final Object apply(Object json, Object key) {
        // Non-null arguments of other types throw ClassCastException.
        return GsonUtils.optString((com.google.gson.JsonObject) json, (String) key);
    }

    public JsonObjectOptStringFunction(int ignored) {}
}
