package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.EventManager;

import java.util.function.Function;

public final class JsonFunction implements Function {
    public JsonFunction() {
    }

    @Override
    public final Object apply(Object jSONObject) {
        // Input must be a JSONObject; any other type fails the cast.
        return EventManager.FlowConfig.getExtensionMap((JSONObject) jSONObject);
    }

    public JsonFunction(int i) {
    }
}
