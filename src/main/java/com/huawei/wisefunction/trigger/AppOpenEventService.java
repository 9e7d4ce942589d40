/*
 * Event service for app-open triggers. Its only code passes its own name to the AbsEventService
 * constructor.
 */
package com.huawei.wisefunction.trigger;

import com.huawei.wisefunction.trigger.abs.AbsEventService;

public class AppOpenEventService extends AbsEventService {
    public AppOpenEventService() {
        super("AppOpenEventService");
    }
}
