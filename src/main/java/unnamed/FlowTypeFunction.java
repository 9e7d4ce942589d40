package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Function;

public final class FlowTypeFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        // Input that is not a JSONObject throws ClassCastException.
        return ((JSONObject) obj).getString("flowType");
    }
}
