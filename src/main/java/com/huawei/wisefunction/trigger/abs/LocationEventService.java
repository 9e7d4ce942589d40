/*
 * Base for location fence services: before forwarding each event to EventProxy, it reads the fence
 * center and radius from the intent and reports the distance for that fence type.
 */
package com.huawei.wisefunction.trigger.abs;

import android.os.Build;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.condition.util.DistanceUtils;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.trigger.proxy.EventProxy;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * 位置事件服务层
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public abstract class LocationEventService extends AbsEventService {
    @Override
    public void handleEvent(@NonNull Event event, @NonNull EventParams eventParams) {
        SafeIntent intent = eventParams.getIntent();
        // Without an intent, neither the distance report nor the dispatch happens.
        if (intent == null) {
            return;
        }
        // 位置栅栏的距离解析上报
        handleLocationFence(intent);

        EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
    }

    public final void handleLocationFence(SafeIntent intent) {
        // Missing coordinates or radius default to 0.0; latitude is passed before longitude to
        // reportDistance.
        double longitude = intent.getDoubleExtra("lon", 0.0);
        double latitude = intent.getDoubleExtra("lat", 0.0);
        double radius = intent.getDoubleExtra("radius", 0.0);

        String fenceType = intent.getStringExtra("fenceType");
        DistanceUtils.reportDistance(fenceType, latitude, longitude, radius);
    }

    public LocationEventService(String name) {
        super(name);
    }
}
