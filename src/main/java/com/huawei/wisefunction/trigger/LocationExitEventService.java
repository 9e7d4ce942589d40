/*
 * Foreground service for geofence-exit intents; its only code passes its class name to
 * LocationEventService.
 */
package com.huawei.wisefunction.trigger;

import com.huawei.wisefunction.trigger.abs.LocationEventService;

import androidx.annotation.RequiresApi;

/**
 * 离开围栏后台任务
 */
@RequiresApi(api = 26)
public class LocationExitEventService extends LocationEventService {
    public LocationExitEventService() {
        super(LocationExitEventService.class.getSimpleName());
    }
}
