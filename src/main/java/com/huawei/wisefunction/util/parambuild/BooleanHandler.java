/*
 * Param-chain link for Boolean instances: the value goes to AwarenessSnapshot.j or
 * AwarenessFence.o, depending on the bundle's type. Any other bundle type is only logged, and the
 * value is dropped.
 */
package com.huawei.wisefunction.util.parambuild;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.wisefunction.util.Logger;

public class BooleanHandler extends ParamHandler {

    @Override
    public <T> void putParam(T bundle, String key, Object value) {
        if (bundle instanceof AwarenessSnapshot) {
            ((AwarenessSnapshot) bundle).j(key, ((Boolean) value));
        } else if (bundle instanceof AwarenessFence) {
            ((AwarenessFence) bundle).o(key, (Boolean) value);
        } else {
            Logger.info("FGC_TAG", "not support bundle type");
        }
    }

    @Override
    public boolean accepts(Object param) {
        return param instanceof Boolean;
    }
}
