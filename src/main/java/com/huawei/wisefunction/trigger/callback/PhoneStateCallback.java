/*
 * Filters phone-state fence callbacks before forwarding the event. fireEvent forwards at once when
 * the bundle is null and drops callbacks whose trigger_type is 2. Otherwise it evaluates the
 * cached expression against the bundle through SunTimeTrigger, or, when there is no expression,
 * applies the scene rules in checkPhoneState.
 */
package com.huawei.wisefunction.trigger.callback;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.trigger.utils.SunTimeTrigger;
import com.huawei.wisefunction.util.Logger;

/**
 * 手机态触发处理回调
 */
public class PhoneStateCallback extends BaseFenceCallback {
    public final void checkPhoneState(AwarenessFence awarenessFence, EventCache eventCache, Event event, Bundle bundle) {
        // Scene rules: incoming fires only while phone_state is ring, outgoing only on dial_out,
        // and any other scene, including a missing one, fires unconditionally.
        String scenes = bundle.getString("scenes");
        boolean flag;
        if ("incoming".equals(scenes)) {
            flag = "ring".equals(bundle.getString("phone_state"));
        } else {
            // 非外呼场景直接触发，外呼场景需处于拨出状态
            flag = !"outgoing".equals(scenes) || "dial_out".equals(bundle.getString("phone_state"));
        }
        if (flag) {
            EventProxy.getInstance().handleEvent(event);
        }
    }

    @Override
    public void onFenceTriggered(AwarenessFence awarenessFence, EventCache eventCache) {
        super.onFenceTriggered(awarenessFence, eventCache);
    }

    @Override
    public void fireEvent(AwarenessFence awarenessFence, EventCache eventCache, Event event) {
        Bundle bundle = awarenessFence.c.g();
        if (bundle == null) {
            Logger.info("FGC_Event", "receive ca bundle null and trigger directly");
            EventProxy.getInstance().handleEvent(event);
            return;
        }
        // A missing trigger_type reads as 0 and passes; the log treats 2 as a status-type trigger.
        if (bundle.getInt("trigger_type", 0) == 2) {
            Logger.info("FGC_Event", "CA event can not trigger by status fenceType#" + awarenessFence.a);
            return;
        }

        String expression = eventCache.getEventExpression();
        // The model type goes to the evaluator along with the expression.
        String eventType = eventCache.getModelType();
        if (TextUtils.isEmpty(expression)) {
            checkPhoneState(awarenessFence, eventCache, event, bundle);
        } else {
            boolean result = SunTimeTrigger.SunTimeHolder.getInstance().evaluateExpression(expression, bundle, eventType);
            // A false result drops the event with no log.
            if (result) {
                Logger.info("FGC_Event", "receive CAEvent expression match, then trigger");
                EventProxy.getInstance().handleEvent(event);
            }
        }
    }
}
