/*
 * Reports whether zen mode is active by reading the global "zen_mode" setting; any non-zero value
 * counts as on.
 */
package com.huawei.wisefunction.action;

import android.content.Context;
import android.provider.Settings;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;

public class GetZenModeState extends AbstractAction  {
    public boolean execute(Event event, JSObject action) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(action, "illegal action param");

        Context context = AndroidUtil.getApplication();
        int modeState;
        try {
            // getInt without a default throws when the key is absent, so a missing setting raises
            // -451 instead of being read as off.
            modeState = Settings.Global.getInt(context.getContentResolver(), "zen_mode");
        } catch (Settings.SettingNotFoundException e) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "get Zen mode failed", -451, "get Zen mode failed");
        }
        // For example, 0 gives false, while 1 or 2 gives true.
        return modeState != 0;
    }
}
