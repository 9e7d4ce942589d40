package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Function;

/**
 * Adapts FlowConfig.getExtensionOf to Function; apply needs a JSONObject, else ClassCastException.
 */
public final class JsonFunctionAdapter implements Function {
    public JsonFunctionAdapter() {}

    @Override
    public final Object apply(Object obj) {
        return com.huawei.wisefunction.engine.FlowConfig.getExtensionOf((JSONObject) obj);
    }

    public JsonFunctionAdapter(int i) {}
}
