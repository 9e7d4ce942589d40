/*
 * Adapts GsonUtils.put to the BiConsumer interface, so each (JsonArray, Boolean) pair given to
 * accept goes straight to GsonUtils.put unchanged.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiConsumer;

/**
 * 调用GsonUtils.put写入布尔值
 */
public final class BooleanPutConsumer implements BiConsumer<JsonArray, Boolean> {
    public BooleanPutConsumer() {
    }

    @Override
    public final void accept(
            JsonArray array,
            Boolean value
    ) {
        GsonUtils.put(array, value);
    }

    // 参数未使用
    public BooleanPutConsumer(int i) {
    }
}
