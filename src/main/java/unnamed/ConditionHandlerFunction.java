/*
 * Adapts FulfillmentRangeHandler.getMetadata to a raw Function: the argument is cast to
 * JSONObject, so any other non-null type throws ClassCastException.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.condition.handler.FulfillmentRangeHandler;

import java.util.function.Function;

public final class ConditionHandlerFunction implements Function {
    public ConditionHandlerFunction() {}

    @Override
    public final Object apply(Object jsonTemplateInfo) {
        return FulfillmentRangeHandler.getMetadata((JSONObject) jsonTemplateInfo);
    }

    public ConditionHandlerFunction(int i) {}
}
