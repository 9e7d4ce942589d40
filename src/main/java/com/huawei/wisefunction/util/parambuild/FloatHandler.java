/*
 * Number-chain link chosen when the declared type is exactly "Float". floatValue converts the
 * parsed number, narrowing doubles and large longs, before it goes to AwarenessSnapshot.f or
 * AwarenessFence.j. Other bundle types are logged and skipped.
 */
package com.huawei.wisefunction.util.parambuild;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.wisefunction.util.Logger;

public class FloatHandler extends NumberHandler {

    @Override
    public <T> void putNumber(T subscription, String key, Number value) {
        // 处理Float类型数据
        if (subscription instanceof AwarenessSnapshot) {
            ((AwarenessSnapshot) subscription).f(key, value.floatValue());
        } else if (subscription instanceof AwarenessFence) {
            ((AwarenessFence) subscription).j(key, value.floatValue());
        } else {
            Logger.info("FGC_TAG", "not support bundle type");
        }
    }

    @Override
    public boolean accepts(String type) {
        return "Float".equals(type);
    }
}
