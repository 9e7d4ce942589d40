package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.Function;

/**
 * The input must be a JsonElement, otherwise the cast throws ClassCastException.
 */
public final class JsonSerializer implements Function {
   public JsonSerializer() {
   }

   @Override
   public final Object apply(Object value) {
      return GsonUtils.toJson((com.google.gson.JsonElement) value);
   }

   public JsonSerializer(int i) {
   }
}
