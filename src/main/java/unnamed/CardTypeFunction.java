/*
 * Function that casts its argument to a JSONObject and returns its cardType string; any other
 * argument type throws ClassCastException.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Function;

/**
 * Reads cardType from a flow's extension JSONObject.
 */
public final class CardTypeFunction implements Function {
    public CardTypeFunction() {
    }

    @Override
    public final Object apply(Object extension) {
        return ((JSONObject) extension).getString("cardType");
    }

    public CardTypeFunction(int ignored) {
    }
}
