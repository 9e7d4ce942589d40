/*
 * Starts the engine for every incoming broadcast, then acts on an integer extra. The extra's
 * default value 1 schedules a one-off time event about two minutes ahead. Value 2 asks
 * VirtualAppManager to set up the device runtime, and any other value is only logged as an error.
 * The scheduling work runs on the shared default executor, not on the thread that delivers the
 * broadcast.
 */
package com.huawei.hilink.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.service.EngineInitializer;
import com.huawei.wisefunction.trigger.TimeEvent;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.virtual.VirtualAppManager;

import androidx.annotation.RequiresApi;

import java.util.Calendar;
import java.util.Date;

public class AwarenessExpReceiver extends BroadcastReceiver {
    public static final int TYPE_RESTART_APPLICATION = 1;

    // 服务创建类型的Key值
    public static final String serviceCreateTypeKey = "awareness_service_create_type";

    public static final int TYPE_INIT_DEVICE_RUNTIME = 2;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void scheduleRestart() {
        ThreadPools.defaultExecutor.execute(() -> {
            Calendar calendar = Calendar.getInstance();
            // The offset is 2 * 60 * 1000 = 120000 ms, so a broadcast at 10:58:30 yields a target
            // time of 11:00:30.
            calendar.setTime(new Date(System.currentTimeMillis() + 2 * 60 * 1000));
            JSObject parameters = new JSObject();
            parameters.set("year", calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; for example, January
            // becomes 1.
            parameters.set("month", calendar.get(Calendar.MONTH) + 1);
            parameters.set("day", calendar.get(Calendar.DAY_OF_MONTH));
            // Hour and minute are joined without zero padding, so 9:05 becomes "9H5" and 14:30
            // becomes "14H30".
            parameters.set("time", calendar.get(Calendar.HOUR_OF_DAY) + "H" + calendar.get(Calendar.MINUTE));
            new TimeEvent().setScenarioCarId("restartApplication").setFlowId("restartApplication")
                .setEventName("TimeEvent").setArgs(parameters).register();
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onReceive(Context context, Intent intent) {
        Logger.info("FGC_TAG", "from Awareness broadcast");

        // This runs before the type dispatch, so the engine is started even when the type turns
        // out to be unknown.
        EngineInitializer.getInstance().onEngineStart();

        // If the extra is missing, the default TYPE_RESTART_APPLICATION applies, so a bare
        // broadcast schedules the restart event.
        int type = new SafeIntent(intent).getIntExtra(serviceCreateTypeKey, TYPE_RESTART_APPLICATION);
        if (type == TYPE_RESTART_APPLICATION) {
            scheduleRestart();
        } else if (type == TYPE_INIT_DEVICE_RUNTIME) {
            VirtualAppManager.getInstance().initDeviceRuntime();
        } else {
            Logger.error("FGC_TAG", "receive unknown type#" + type);
        }
    }
}
