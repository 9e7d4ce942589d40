/*
 * Adapts GsonUtils.toJsonTree to a two-argument function: the first argument is the object to
 * convert, and the second must be a Type or a ClassCastException follows.
 */
package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

import java.lang.reflect.Type;

public final class GsonToJsonTreeFunction implements BiFunction {
   public GsonToJsonTreeFunction() {
   }

   @Override // com.huawei.hiscenario.common.jdk8.BiFunction
   public final Object apply(Object source, Object type) {
      return GsonUtils.toJsonTree(source, (Type) type);
   }

   public GsonToJsonTreeFunction(int ignored) {
   }
}
