/*
 * Foreground service started by the screen-unlock fence; it passes only its name to
 * AbsEventService.
 */
package com.huawei.wisefunction.trigger;

import com.huawei.wisefunction.trigger.abs.AbsEventService;

/**
 * 解屏服务
 */
public class ScreenUnlockEventService extends AbsEventService {
    public ScreenUnlockEventService() {
        super("ScreenUnlockEventService");
    }
}
