/*
 * Number-chain link chosen when the declared type is exactly "Integer"; case matters, so "integer"
 * falls through to later links. intValue converts the parsed number, so 7.8 becomes 7, before it
 * goes to AwarenessSnapshot.g or AwarenessFence.k.
 */
package com.huawei.wisefunction.util.parambuild;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.wisefunction.util.Logger;

public class IntegerHandler extends NumberHandler {

    // 处理Integer类型数据
    @Override
    public <T> void putNumber(T subscription, String key, Number value) {
        if (subscription instanceof AwarenessSnapshot) {
            ((AwarenessSnapshot) subscription).g(key, value.intValue());
        } else if (subscription instanceof AwarenessFence) {
            ((AwarenessFence) subscription).k(key, value.intValue());
        } else {
            Logger.info("FGC_TAG", "not support bundle type");
        }
    }

    @Override
    public boolean accepts(String type) {
        return "Integer".equals(type);
    }
}
