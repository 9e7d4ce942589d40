/*
 * Adapts GsonUtils.put to a two-argument consumer by casting the first argument to JsonArray and
 * the second to JsonElement; other types throw ClassCastException.
 */
package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiConsumer;

public final class JsonPutConsumer implements BiConsumer {
    public JsonPutConsumer() {}

    @Override
    public final void accept(Object jsonArray, Object jsonElement) {
        GsonUtils.put((com.google.gson.JsonArray) jsonArray, (com.google.gson.JsonElement) jsonElement);
    }

    /**
     * The int argument is ignored.
     */
    public JsonPutConsumer(int i) {}
}
