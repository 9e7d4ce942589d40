/*
 * Foreground service for geofence-enter intents; its only code passes its class name to
 * LocationEventService.
 */
package com.huawei.wisefunction.trigger;

import com.huawei.wisefunction.trigger.abs.LocationEventService;

import androidx.annotation.RequiresApi;

/**
 * 进入围栏后台任务
 */
@RequiresApi(api = 26)
public class LocationEnterEventService extends LocationEventService {
    public LocationEnterEventService() {
        super(LocationEnterEventService.class.getSimpleName());
    }
}
