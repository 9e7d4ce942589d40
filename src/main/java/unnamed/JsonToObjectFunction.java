/*
 * BiFunction that parses a JSON string into the given class through GsonUtils.optFromJson.
 * Arguments of any other type fail the casts with ClassCastException.
 */
package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

public final class JsonToObjectFunction implements BiFunction {
    @Override // com.huawei.hiscenario.common.jdk8.BiFunction
    public final Object apply(Object json, Object clazz) {
        return GsonUtils.optFromJson((String) json, (Class) clazz);
    }
}
