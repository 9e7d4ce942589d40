/*
 * Maps a JSONObject input to its "flowType" string value.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Function;

public final class FlowTypeFunction implements Function {
    @Override
    public final Object apply(Object jsonObject) {
        return ((JSONObject) jsonObject).getString("flowType");
    }
}
