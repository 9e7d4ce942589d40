package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

import java.lang.reflect.Type;

public final class GsonOptionalMapper implements BiFunction {
    public GsonOptionalMapper() {}

    @Override // com.huawei.hiscenario.common.jdk8.BiFunction
    public final Object apply(Object obj, Object obj2) {
        // Throws ClassCastException if obj is not a JsonElement or obj2 is not a Type.
        return GsonUtils.optFromJson((com.google.gson.JsonElement) obj, (Type) obj2);
    }

    /**
     * The int argument is ignored.
     */
    public GsonOptionalMapper(int i) {}
}
