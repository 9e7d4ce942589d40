package unnamed;

import com.google.gson.JsonObject;
import com.huawei.hiscenario.common.jdk8.Supplier;

/**
 * Supplies a new empty JsonObject on each call, the default where stored JSON is missing or unreadable.
 */
public final class DefaultJsonSupplier implements Supplier<JsonObject> {
    public DefaultJsonSupplier(int i) {
    }

    @Override
    public JsonObject get() {
        return new JsonObject();
    }
}
