/*
 * Param-chain link for any Number passed directly rather than inside a type/value map. Each such
 * value is stored as a long, so 3.9 is truncated to 3, through AwarenessSnapshot.h or
 * AwarenessFence.l. Other bundle types are logged and skipped.
 */
package com.huawei.wisefunction.util.parambuild;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.wisefunction.util.Logger;

public class GenericNumberHandler extends ParamHandler {

    @Override
    public <T> void putParam(T bundle, String key, Object value) {
        if (bundle instanceof AwarenessSnapshot) {
            ((AwarenessSnapshot) bundle).h(key, ((Number) value).longValue());
        } else if (bundle instanceof AwarenessFence) {
            ((AwarenessFence) bundle).l(key, ((Number) value).longValue());
        } else {
            Logger.info("FGC_TAG", "not support bundle type");
        }
    }

    @Override
    public boolean accepts(Object param) {
        return param instanceof Number;
    }
}
