/*
 * Number-chain link chosen when the declared type is exactly "Double". doubleValue converts the
 * parsed number, so Long 12 becomes 12.0, before it goes to AwarenessSnapshot.e or
 * AwarenessFence.i. Other bundle types are logged and skipped.
 */
package com.huawei.wisefunction.util.parambuild;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.wisefunction.util.Logger;

public class DoubleHandler extends NumberHandler {

    @Override
    public <T> void putNumber(T subscription, String key, Number value) {
        // 处理Double类型数据
        if (subscription instanceof AwarenessSnapshot) {
            ((AwarenessSnapshot) subscription).e(key, value.doubleValue());
        } else if (subscription instanceof AwarenessFence) {
            ((AwarenessFence) subscription).i(key, value.doubleValue());
        } else {
            Logger.info("FGC_TAG", "not support bundle type");
        }
    }

    @Override
    public boolean accepts(String type) {
        return "Double".equals(type);
    }
}
