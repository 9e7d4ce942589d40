/*
 * Param-chain link for Map values shaped as {type, value}. It requires a String type and a
 * non-null value, parses the value's text into a Number, and passes both to a fresh
 * NumberDispatcher chain that converts by type. A bad map throws FgcArgsException before the
 * bundle type is checked.
 */
package com.huawei.wisefunction.util.parambuild;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.wisefunction.exception.FgcArgsException;
import com.huawei.wisefunction.util.Logger;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Map;

public class QueryMapHandler extends ParamHandler {

    @Override
    public <T> void putParam(T bundle, String key, Object value) {
        Map<String, Object> queryMap = (Map<String, Object>) value;
        Object paramType = queryMap.get("type");
        Object paramValue = queryMap.get("value");
        if (!(paramType instanceof String)) {
            throw new FgcArgsException("illegal query param type");
        } else if (paramValue == null) {
            throw new FgcArgsException("illegal query param null");
        }
        Number number;
        try {
            // Parsing uses the default locale's separators and reads only a leading number. In an
            // English locale "12" gives Long 12, "2.5" gives a Double, and "12abc" still gives 12.
            // Text with no leading number throws ParseException, which is rethrown as
            // FgcArgsException.
            number = NumberFormat.getInstance().parse(String.valueOf(paramValue));
            if (number == null) {
                throw new FgcArgsException("buildAwareness.parse number is null");
            }
        } catch (ParseException ignore) {
            throw new FgcArgsException("buildAwareness parse param exception");
        }

        if (bundle instanceof AwarenessSnapshot) {
            // For example, {"type": "Integer", "value": "12"} reaches IntegerHandler, while a type
            // such as "Short" ends in UnsupportedNumberHandler and throws.
            NumberDispatcher.buildChain().handle((AwarenessSnapshot) bundle, (String) paramType, key, number);
        } else if (bundle instanceof AwarenessFence) {
            NumberDispatcher.buildChain().handle((AwarenessFence) bundle, (String) paramType, key, number);
        } else {
            Logger.info("FGC_TAG", "not support bundle type");
        }
    }

    @Override
    public boolean accepts(Object param) {
        return param instanceof Map;
    }
}
