/*
 * Exposes the zen mode from AndroidUtil through the get/set pair of ModeAction, with setZenMode as
 * the script entry point.
 */
package com.huawei.wisefunction.action;

import com.huawei.wisefunction.action.model.ModeAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

/**
 * 勿扰能力 Action
 */
public class ZenSetting extends ModeAction {
    /**
     * Reads and writes the same value as get and set, but with an int type and without the Integer
     * check.
     */
    public final int getZenMode() {
        return AndroidUtil.getZenMode();
    }

    public final void applyZenMode(int zenMode) {
        AndroidUtil.setZenMode(zenMode);
    }

    @Override
    public Object get() {
        return AndroidUtil.getZenMode();
    }

    @Override
    public void set(Object mode) {
        if (!(mode instanceof Integer)) {
            Logger.error("FGC_Action", "NoDistrubSetting.set error type setting");
            return;
        }
        AndroidUtil.setZenMode((Integer) mode);
    }

    /**
     * 勿扰设置的入口函数
     *
     * @param event  触发来源描述
     * @param action 动作信息描述
     * @return 返回参数封装
     */
    public JSObject setZenMode(Event event, JSObject action) {
        // The result of runAction is returned only after a pause of 200 ms.
        JSObject res = runAction(event, action);
        AndroidUtil.sleep(200);
        return res;
    }
}
