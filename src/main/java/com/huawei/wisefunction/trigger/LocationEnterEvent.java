/*
 * Geofence-enter trigger. register parses the location argument and builds a foreground-service
 * intent to LocationEnterEventService carrying the event extras and fence data. It then registers
 * that intent with the fence registry under this event's identifier. unregister replaces the
 * cached event and removes the enterGeoFence for that identifier.
 */
package com.huawei.wisefunction.trigger;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.trigger.bean.Location;
import com.huawei.wisefunction.trigger.utils.AwarenessFenceRegistry;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import androidx.annotation.RequiresApi;

/**
 * 位置地理围栏[enter]事件
 */
@RequiresApi(api = 26)
public class LocationEnterEvent extends EventRegistrar {
    @Override
    public boolean register() {
        Object object = getArg("location");
        if (object == null) {
            Logger.error("FGC_Event", "enter->illegal location source");
            return false;
        }
        Location location = null;
        try {
            // Parses the argument's string form with fastjson, and malformed JSON fails
            // registration.
            location = JSON.parseObject(object.toString(), Location.class);
        } catch (JSONException e) {
            Logger.error("FGC_Event", "enter->fail to parse#JSONException");
            return false;
        }

        // A zero in latitude, longitude or radius counts as missing input and is rejected.
        if (location.lat == 0 || location.lon == 0 || location.radius == 0) {
            Logger.error("FGC_Event", "enter->illegal location input");
            return false;
        }

        Application application;
        try {
            application = AndroidUtil.getApplication();
        } catch (IllegalStateException e) {
            Logger.error("FGC_Event", "enter->illegal context");
            return false;
        }

        Intent geoFenceEnterIntent = new Intent(application, LocationEnterEventService.class);
        putEventExtras(geoFenceEnterIntent);
        // fenceType and actionId tell the receiving service which kind of fence fired, and lon,
        // lat and radius travel with it.
        geoFenceEnterIntent.putExtra("fenceType", "LocationEnterEvent");
        geoFenceEnterIntent.putExtra("actionId", "enter");
        geoFenceEnterIntent.putExtra("lon", location.lon);
        geoFenceEnterIntent.putExtra("lat", location.lat);
        geoFenceEnterIntent.putExtra("radius", location.radius);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent (same request code and equal intent,
        // extras not compared) and replaces its extras with these.
        PendingIntent pendingIntent = PendingIntent.getForegroundService(application, 100, geoFenceEnterIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        cacheEventType("locationEvent");
        return AwarenessFenceRegistry.getInstance().registerGeoFenceEnter(buildIdentifier(), location, location.accuracy, pendingIntent);
    }

    @Override
    public void unregister() {
        replaceCachedEvent();
        AwarenessFenceRegistry.getInstance().unregisterFence(buildIdentifier(), "enterGeoFence");
    }
}
