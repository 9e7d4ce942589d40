package unnamed;

import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.jdk8.BiFunction;

/**
 * Reads an optional double value by key from a JSON object node.
 */
public final class OptDoubleBiFunction implements BiFunction {
  public OptDoubleBiFunction() {
  }

  @Override
  public final Object apply(Object requireJsonObjectNode, Object key) {
    // Arguments of the wrong type fail with ClassCastException.
    return GsonUtils.optDouble((com.google.gson.JsonObject) requireJsonObjectNode, (String) key);
  }

  public OptDoubleBiFunction(int unused) {
  }
}
