package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Function;

/**
 * Gives a flow's "extension" object as a Function; apply needs a JSONObject, else ClassCastException.
 */
public final class JsonFunctionAdapter implements Function {
    public JsonFunctionAdapter() {}

    @Override
    public final Object apply(Object flow) {
        return ((JSONObject) flow).getJSONObject("extension");
    }

    public JsonFunctionAdapter(int i) {}
}
