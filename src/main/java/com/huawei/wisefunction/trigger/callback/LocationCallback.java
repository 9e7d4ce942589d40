/*
 * Handles a location fence trigger. When the fence yields a bundle, its coordinates and radius are
 * passed to DistanceUtils.reportDistance before the event goes to EventProxy; with no bundle, the
 * event goes to EventProxy directly. Either way the event is handled exactly once.
 */
package com.huawei.wisefunction.trigger.callback;

import android.os.BaseBundle;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.condition.util.DistanceUtils;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.util.Logger;

/**
 * 位置触发处理回调
 */
public class LocationCallback extends BaseFenceCallback {
    @Override
    public void onFenceTriggered(AwarenessFence awarenessFence, EventCache eventCache) {
        super.onFenceTriggered(awarenessFence, eventCache);
    }

    @Override
    public void fireEvent(AwarenessFence awarenessFence, EventCache eventCache, Event event) {
        BaseBundle bundle = awarenessFence.c.g();
        // A null bundle skips the distance report but still delivers the event.
        if (bundle == null) {
            Logger.info("FGC_Event", "receive ca bundle null and trigger directly");
            EventProxy.getInstance().handleEvent(event);
            return;
        }
        String fenceType = awarenessFence.a;
        // Missing keys default to 0, so a bundle without coordinates reports lat 0, lon 0 and
        // radius 0.
        double lon = bundle.getDouble("lon", 0d);
        double lat = bundle.getDouble("lat", 0d);
        double radius = bundle.getDouble("radius", 0d);
        DistanceUtils.reportDistance(fenceType, lat, lon, radius);
        // The distance is reported before the event is handled.
        EventProxy.getInstance().handleEvent(event);
    }
}
