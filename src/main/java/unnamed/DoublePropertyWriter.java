/*
 * Callback that casts its target to JsonArray and its value to Double and passes both to
 * GsonUtils.put; any other types throw ClassCastException.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiConsumer;

public final class DoublePropertyWriter implements BiConsumer {
    public DoublePropertyWriter() {
    }

    @Override
    public final void accept(Object target, Object value) {
        GsonUtils.put((JsonArray) target, (Double) value);
    }

    public DoublePropertyWriter(int i) {
    }
}
