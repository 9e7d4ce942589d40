/*
 * Event service for app-close triggers. Its only code passes its own name to the AbsEventService
 * constructor.
 */
package com.huawei.wisefunction.trigger;

import com.huawei.wisefunction.trigger.abs.AbsEventService;

public class AppCloseEventService extends AbsEventService {
    public AppCloseEventService() {
        super("AppCloseEventService");
    }
}
