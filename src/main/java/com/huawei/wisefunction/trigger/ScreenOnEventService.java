/*
 * Foreground service started by the screen-on fence; it passes only its name to AbsEventService.
 */
package com.huawei.wisefunction.trigger;

import com.huawei.wisefunction.trigger.abs.AbsEventService;

/**
 * 屏幕点亮服务
 */
public class ScreenOnEventService extends AbsEventService {
    public ScreenOnEventService() {
        super("ScreenOnEventService");
    }
}
