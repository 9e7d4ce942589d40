package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Function;

/**
 * Function mapping a flow JSON object to its related flow id.
 *
 */
public final class RelatedFlowIdFunction implements Function {
    public RelatedFlowIdFunction() {}

    /**
     * The input must be a fastjson JSONObject; any other type throws ClassCastException.
     */
    @Override
    public final Object apply(Object flow) {
        return ((JSONObject) flow).getString("relatedFlowId");
    }

    public RelatedFlowIdFunction(int i) {}
}
