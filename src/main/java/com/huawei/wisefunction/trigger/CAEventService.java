/*
 * Handles a fired custom awareness fence. It parses the fence from the intent, copies a mapped
 * form of it into the event as "intentArgs", and then decides whether to forward the event to
 * EventProxy. With no fence bundle the event fires at once, and a bundle trigger_type of 2 drops
 * it. When the intent has no expression, the phone-scene rules decide. Otherwise SunTimeTrigger
 * evaluates the expression against the bundle and the model type.
 */
package com.huawei.wisefunction.trigger;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.fgc.service.InfoLogger;
import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.trigger.abs.AbsEventService;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.trigger.utils.SunTimeTrigger;
import com.huawei.wisefunction.util.Logger;

import java.util.Optional;

import unnamed.FenceMapper;
import unnamed.FenceStateMapper;
import androidx.annotation.NonNull;

public class CAEventService extends AbsEventService {
    @Override
    public void handleEvent(@NonNull Event event, @NonNull EventParams eventParams) {
        SafeIntent safeIntent = eventParams.getIntent();
        if (safeIntent == null) {
            return;
        }
        AwarenessFence awarenessFence = AwarenessFence.f(safeIntent);
        // If no fence can be parsed from the intent, nothing fires and "intentArgs" is never set.
        if (awarenessFence == null) {
            Logger.info("FGC_Event", "receive awarenessFence null");
            return;
        }
        // The fence is parsed again here. The event gets "intentArgs" only when both mapping steps
        // produce a value, and the later steps do not depend on it.
        Optional.ofNullable(AwarenessFence.f(safeIntent))
                .map(new FenceMapper(0))
                .map(new FenceStateMapper(0))
                .ifPresent(safeBundle -> event.set("intentArgs", safeBundle));
        Bundle bundle = awarenessFence.c.g();
        if (bundle == null) {
            Logger.info("FGC_Event", "receive ca bundle null and trigger directly");
            EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
            return;
        }
        String state = bundle.getString("state");
        if (!TextUtils.isEmpty(state)) {
            InfoLogger.logInfo("CA bundle state#", state, "FGC_Event");
        }
        // A missing trigger_type defaults to 0, which does not drop the event.
        int triggerType = bundle.getInt("trigger_type", 0);
        String fenceType = safeIntent.getStringExtra("fenceType");

        boolean ignoreCaEvent = triggerType == 2;
        if (ignoreCaEvent) {
            InfoLogger.logInfo("CA event can not trigger by status fenceType#", fenceType, "FGC_Event");
            return;
        }

        String arg = safeIntent.getStringExtra("expression");
        String modelType = safeIntent.getStringExtra("virtualAppModelType");
        // An empty expression means there is nothing to evaluate, so only the scene checks in
        // handleSceneBundle can stop the event.
        if (TextUtils.isEmpty(arg)) {
            handleSceneBundle(event, eventParams, bundle);
            return;
        }
        boolean isExpressionMatched = SunTimeTrigger.SunTimeHolder.getInstance()
                .evaluateExpression(arg, bundle, modelType);
        // If the expression does not match, the event is dropped silently.
        if (isExpressionMatched) {
            EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
            Logger.info("FGC_Event", "receive CAEvent output args match then trigger");
        }
    }

    /**
     * An "incoming" scene fires only when phone_state is "ring", and an "outgoing" scene only when
     * it is "dial_out". Any other scene value, including none, fires unconditionally. Example:
     * scenes "incoming" with phone_state "offhook" is dropped.
     */
    public final void handleSceneBundle(
            Event event, EventParams eventParams, Bundle bundle) {
        String scenes = bundle.getString("scenes");
        if ("incoming".equals(scenes)
                && !"ring".equals(
                bundle.getString("phone_state"))) {
            return;
        } else if ("outgoing".equals(scenes)
                && !"dial_out".equals(
                bundle.getString("phone_state"))) {
            return;
        }
        EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
    }

    public CAEventService() {
        super("CAEventService");
    }
}
