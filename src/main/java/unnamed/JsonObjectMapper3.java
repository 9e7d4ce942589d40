package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.FlowConfig;

import java.util.function.Function;

/**
 * 将JSONObject交给FlowConfig转换
 */
public final class JsonObjectMapper3 implements Function {
    public JsonObjectMapper3() {
    }

    @Override
    public final Object apply(Object obj) {
        // Input must be a JSONObject, otherwise the cast throws ClassCastException.
        return FlowConfig.getCardType((JSONObject) obj);
    }

    /**
     * The argument is ignored.
     */
    public JsonObjectMapper3(int i) {
    }
}
