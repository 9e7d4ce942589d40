/*
 * Adapts the wireless charging mode from RingLightCaseUtil to the get/set pair of ModeAction.
 * setWirelessChargingMode is the script entry point and hands the action to the inherited
 * runAction.
 */
package com.huawei.wisefunction.action;

import com.huawei.wisefunction.action.model.ModeAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.RingLightCaseUtil;

public class WirelessChargingSetting extends ModeAction {
    @Override
    public Object get() {
        return RingLightCaseUtil.getWirelessChargingMode();
    }

    @Override
    public void set(Object setting) {
        // A value that is not an Integer is logged and ignored, which leaves the mode unchanged.
        if (!(setting instanceof Integer)) {
            Logger.error("FGC_Action", "WirelessChargingSetting.set error type setting");
            return;
        }
        RingLightCaseUtil.setWirelessChargingMode((Integer) setting);
    }

    /**
     * 设置无线充电模式的入口函数
     *
     * @param event  触发来源描述
     * @param action 动作信息描述
     * @return 返回参数封装
     */
    public JSObject setWirelessChargingMode(Event event, JSObject action) {
        return runAction(event, action);
    }
}
