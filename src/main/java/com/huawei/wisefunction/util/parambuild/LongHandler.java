/*
 * Number-chain link chosen when the declared type is exactly "Long". longValue truncates any
 * fraction, so 2.5 becomes 2, and the value goes to AwarenessSnapshot.h or AwarenessFence.l, the
 * same calls GenericNumberHandler makes.
 */
package com.huawei.wisefunction.util.parambuild;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.wisefunction.util.Logger;

public class LongHandler extends NumberHandler {

    @Override
    public <T> void putNumber(T subscription, String key, Number value) {
        // 处理Long类型数据
        if (subscription instanceof AwarenessSnapshot) {
            ((AwarenessSnapshot) subscription).h(key, value.longValue());
        } else if (subscription instanceof AwarenessFence) {
            ((AwarenessFence) subscription).l(key, value.longValue());
        } else {
            Logger.info("FGC_TAG", "not support bundle type");
        }
    }

    @Override
    public boolean accepts(String type) {
        return "Long".equals(type);
    }
}
