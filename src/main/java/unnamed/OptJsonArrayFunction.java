package unnamed;

import com.google.gson.JsonObject;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

public final class OptJsonArrayFunction implements BiFunction {
    @Override public final Object apply(Object p0, Object p1) {
        // The casts throw ClassCastException unless p0 is a JsonObject and p1 is a String.
        return GsonUtils.optJsonArray((JsonObject) p0, (String) p1);
    }
}
