/*
 * Forwards the logger calls that AiLifeCoreServiceManager hands to AiLifeProxy to the app's Log
 * class with unchanged arguments, while both debug overloads drop their messages.
 */
package com.huawei.hilink.framework.iotplatform;

import com.huawei.hilink.framework.kit.log.LogInterface;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class AiLifeProxyLog implements LogInterface {
    @Override
    public void debug(String message, Object... objs) {
        // ignore debug log
    }

    @Override
    public void error(String message, Object... objs) {
        Log.error(message, objs);
    }

    @Override
    public void info(String message, Object... objs) {
        Log.info(message, objs);
    }

    @Override
    public void warn(String message, Object... objs) {
        Log.warn(message, objs);
    }

    /**
     * The isLog flag is passed straight through by the error, info and warn overloads below.
     */
    @Override
    public void debug(boolean isLog, String message, Object... objs) {
        // ignore debug log
    }

    @Override
    public void error(boolean isLog, String message, Object... objs) {
        Log.error(isLog, message, objs);
    }

    @Override
    public void info(boolean isLog, String message, Object... objs) {
        Log.info(isLog, message, objs);
    }

    @Override
    public void warn(boolean isLog, String message, Object... objs) {
        Log.warn(isLog, message, objs);
    }
}
