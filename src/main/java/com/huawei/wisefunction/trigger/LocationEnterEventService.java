package com.huawei.wisefunction.trigger;

import com.huawei.wisefunction.trigger.abs.LocationEventService;

import unnamed.yj7;

/**
 * 进入围栏后台任务
 */
@yj7(api = 26)
public class LocationEnterEventService extends LocationEventService {
    /**
     * Target of the enter-fence PendingIntent; all behaviour comes from LocationEventService.
     */
    public LocationEnterEventService() {
        super(LocationEnterEventService.class.getSimpleName());
    }
}
