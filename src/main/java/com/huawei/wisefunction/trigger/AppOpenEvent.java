/*
 * Registers an app-launch trigger for the app given in the "app" argument and routes its events to
 * AppOpenEventService. The event name is the enter type supplied by AwarenessFenceManager.
 */
package com.huawei.wisefunction.trigger;

import android.os.Build;

import com.huawei.wisefunction.trigger.abs.AppLifecycleEvent;
import com.huawei.wisefunction.trigger.utils.AwarenessFenceManager;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
public class AppOpenEvent extends AppLifecycleEvent {
    @Override
    public String getAppEventName() {
        return AwarenessFenceManager.getInstance().getEnterType();
    }

    @Override
    public boolean register() {
        // String.valueOf turns a missing "app" argument into the text "null" rather than throwing.
        return registerAppEvent(String.valueOf(getArg("app")), AppOpenEventService.class);
    }

    @Override
    public void unregister() {
        unRegisterAppEvent(String.valueOf(getArg("app")), AppOpenEventService.class);
    }
}
