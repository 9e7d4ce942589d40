package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

import java.lang.reflect.Type;

public final class GsonOptionalMapper implements BiFunction {
    public GsonOptionalMapper() {}

    @Override // com.huawei.hiscenario.common.jdk8.BiFunction
    public final Object apply(Object json, Object type) {
        // Throws ClassCastException if json is not a JsonElement or type is not a Type.
        return GsonUtils.optFromJson((com.google.gson.JsonElement) json, (Type) type);
    }

    /**
     * The int argument is ignored.
     */
    public GsonOptionalMapper(int ignored) {}
}
