/*
 * Param-chain link for String values, passed unchanged to AwarenessSnapshot.i or AwarenessFence.m.
 * For fence bundles, the key "switch" also logs its value, the only key any shown handler treats
 * specially. Other bundle types are logged and skipped.
 */
package com.huawei.wisefunction.util.parambuild;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.wisefunction.util.Logger;

public class StringHandler extends ParamHandler {

    @Override
    public <T> void putParam(T bundle, String key, Object value) {
        if (bundle instanceof AwarenessSnapshot) {
            ((AwarenessSnapshot) bundle).i(key, ((String) value));
        } else if (bundle instanceof AwarenessFence) {
            ((AwarenessFence) bundle).m(key, ((String) value));
            if ("switch".equals(key)) {
                Logger.info("FGC_TAG", "register CAEvent switch type#" + value);
            }
        } else {
            Logger.info("FGC_TAG", "not support bundle type");
        }
    }

    @Override
    public boolean accepts(Object param) {
        return param instanceof String;
    }
}
