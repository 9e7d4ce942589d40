/*
 * Two-argument function that parses a JSON string into the given reflective Type through
 * GsonUtils.optFromJson. Arguments of the wrong types fail the casts, and the int constructor
 * ignores its argument.
 */
package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

import java.lang.reflect.Type;

public final class JsonParseFunction
        implements BiFunction {
    public JsonParseFunction() {}

    @Override
    public final Object apply(Object json, Object type) {
        return GsonUtils.optFromJson((String) json, (Type) type);
    }

    public JsonParseFunction(int i) {}
}
