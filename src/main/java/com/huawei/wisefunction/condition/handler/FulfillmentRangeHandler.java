/*
 * Condition handler whose endpoint comes from the condition JSON's metadata. init resolves that
 * endpoint first, upper-casing its first letter, then takes the condition's own parameters object
 * as it is. invoke requires an endpoint made of exactly two dot-separated parts. When the first
 * part is GetPhoneStatus, it calls the endpoint through a DSL ConditionInvoker, passing the event
 * wrapped in a JSObject and the parameters serialised; otherwise it defers to the base handler.
 */
package com.huawei.wisefunction.condition.handler;

import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.framework.invoker.ConditionInvoker;
import com.huawei.wisefunction.framework.invoker.ConditionInvoker.ConditionInvokeException;
import com.huawei.wisefunction.framework.invoker.ConditionInvoker.ConditionLookupException;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.Locale;
import java.util.Optional;

public class FulfillmentRangeHandler extends AbstractConditionHandler {
    /**
     * invoke endpoint
     *
     * @param event event
     * @return invoke result
     * @throws ConditionLookupException  endpoint not found
     * @throws ConditionInvokeException exception when invoke endpoint
     */
    @Override
    public Object invoke(JSONObject event) throws ConditionLookupException, ConditionInvokeException {
        if (StringUtils.isBlank(endpoint)) {
            throw new IllegalArgumentException("FulfillmentRangeHandler.check#endpoint is blank");
        }
        // Example: "GetPhoneStatus.check" splits into two parts and takes the DSL path, while
        // "Foo" or "A.B.C" throws.
        String[] split = endpoint.split("\\.");
        if (split.length != 2) {
            throw new IllegalArgumentException("FulfillmentRangeHandler.check#endpoint error");
        }
        // A null parameters object is sent as "{}".
        return "GetPhoneStatus".equals(split[0])? new ConditionInvoker("DSL").invokeEndpoint(getEndpoint(), new JSObject(event), (parameters == null ? new JSONObject() : parameters).toJSONString()) : super.invoke(event);
    }

    public final String resolveEndpoint() {
        String endpoint = Optional.ofNullable(condition).map(FulfillmentRangeHandler::getMetadata).map(FulfillmentRangeHandler::getMetadataEndpoint).orElse(null);
        if (StringUtils.isBlank(endpoint)) {
            throw new IllegalArgumentException("FulfillmentRangeHandler#condition json or endpoint is blank");
        }
        // Example: "getPhoneStatus.check" becomes "GetPhoneStatus.check". A missing condition or
        // metadata maps to null, and the blank check above throws.
        endpoint = endpoint.substring(0, 1).toUpperCase(Locale.ROOT) + endpoint.substring(1);
        return endpoint;
    }

    /**
     * initialize parameters and endpoint by condition json
     */
    @Override
    public void init() {
        // Throws when the metadata endpoint is missing or blank; parameters then keeps its earlier
        // value.
        this.endpoint = resolveEndpoint();
        parameters = new JSONObject();
        if (condition == null) {
            Logger.error("FGC_Condition", "FulfillmentRangeHandler#condition json is null");
            return;
        }
        // Null when the condition has no parameters object; on the DSL path invoke then sends
        // "{}".
        parameters = condition.getJSONObject("parameters");
    }

    public static String getMetadataEndpoint(JSONObject metadata) {
        return metadata.getString("endpoint");
    }

    public static JSONObject getMetadata(JSONObject condition) {
        return condition.getJSONObject("metadata");
    }
}
