/*
 * Restarts the engine and redeploys virtual apps when a broadcast reports a system boot or a crash
 * restart, and can schedule a time event two minutes ahead to restart the application.
 * handleIntent first disables the receiver through the connector when supported. It then reads a
 * create-type extra to pick a path. Boot work runs on the default thread pool and only when
 * virtual apps or scenarios exist, while the crash path runs inline without that check.
 * scheduleRestartEvent is called independently and registers its event only when there is
 * something to restart.
 */
package com.huawei.hilink.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.fgc.service.FgcSafeBroadcastReceiver;
import com.huawei.fgc.service.LogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.service.EngineInitializer;
import com.huawei.wisefunction.trigger.TimeEvent;
import com.huawei.wisefunction.util.AwarenessConnector;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.virtual.ScenarioManager;
import com.huawei.wisefunction.virtual.ScenarioRepo;
import com.huawei.wisefunction.virtual.VirtualApp;
import com.huawei.wisefunction.virtual.VirtualAppRepo;

import java.util.Calendar;
import java.util.Date;

import androidx.annotation.RequiresApi;

/**
 * Awareness experience receiver ex.
 *
 */
public class AwarenessExpReceiverEx extends FgcSafeBroadcastReceiver
{
    /**
     * Extra read in handleIntent; an intent without it is treated as TYPE_SYSTEM_BOOT.
     */
    public static final String SERVICE_CREATE_TYPE_KEY = "awareness_service_create_type";
    public static final int TYPE_SYSTEM_BOOT = 1;
    public static final int TYPE_CRASH_RESTART = 2;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void restartOnSystemBoot() {

        // Runs off the broadcast thread, so handleIntent returns before the check and deployment
        // finish.
        ThreadPools.defaultExecutor.execute(() -> {
            VirtualAppRepo vappRepo = new VirtualAppRepo();
            // Deploys when the virtual app repo is non-empty or any scenario exists; the engine
            // must be started before deployAll.
            if (!vappRepo.isEmpty()
                || ScenarioRepo.ScenarioRepoHolder.getInstance().hasScenarios()) {
                // start engine and deploy apps
                EngineInitializer.getInstance().onEngineStart();
                VirtualApp.getInstance().deployAll();
                HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("receive CA system boot restart");
            } else {
                Logger.warn("FGC_TAG",
                    "restartOnSystemBoot get Awareness intent, but the service has not virtualApps or scenarios");
            }
        });
    }

    public static void scheduleRestartEvent() {

        VirtualAppRepo vappRepo = new VirtualAppRepo();
        if (vappRepo.isEmpty()) {
            // The returned manager is not used; the singleton is only obtained before the scenario
            // repo is queried.
            ScenarioManager.InstanceHolder.getInstance();
            if (!ScenarioRepo.ScenarioRepoHolder.getInstance().hasScenarios()) {
                Logger.warn("FGC_TAG", "has not virtualApps or scenarios");
                return;
            }
        }

        Calendar cal = Calendar.getInstance();
        // Target is now plus 120000 ms, so 23:59 rolls over to 00:01 of the next day, and the date
        // fields follow the rollover.
        cal.setTime(new Date(System.currentTimeMillis() + (2 * 60 * 1000L)));
        JSObject args = new JSObject();
        args.set("year", cal.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so adding one makes January 1.
        args.set("month", cal.get(Calendar.MONTH) + 1);
        args.set("day", cal.get(Calendar.DAY_OF_MONTH));
        // Fields are not zero-padded, so 09:05 becomes "9H5".
        args.set("time", cal.get(Calendar.HOUR_OF_DAY) + "H" + cal.get(Calendar.MINUTE));
        new TimeEvent().setScenarioCarId("restartApplication").
            setFlowId("restartApplication").
            setEventName("TimeEvent").setArgs(args).register();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void handleIntent(Context context, Intent intent) {

        Logger.info("FGC_TAG", "from Awareness broadcast");
        // Checked on every broadcast, before the intent is validated, so the receiver is disabled
        // even when the intent is null.
        boolean isSupport = AwarenessConnector.getInstance().isSupported();
        LogUtil.logMessage("isSupportServiceRegister#", isSupport, "FGC_TAG");
        if (isSupport) {
            AwarenessConnector.getInstance().disableReceiver();
        }

        if (intent == null) {
            Logger.error("FGC_TAG", "AwarenessExpReceiverEx#illegal intent");
            return;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        int type = safeIntent.getIntExtra(SERVICE_CREATE_TYPE_KEY, TYPE_SYSTEM_BOOT);
        if (type == TYPE_SYSTEM_BOOT) { // system start
            restartOnSystemBoot();
            HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("receive CA system boot restart");
        } else if (type == TYPE_CRASH_RESTART) { // crash restart
            // Crash path runs on the broadcast thread and deploys without checking for virtual
            // apps or scenarios.
            EngineInitializer.getInstance().onEngineStart();
            VirtualApp.getInstance().deployAll();
            HiAnalyticsReporter.ReporterHolder.getInstance().logInfo("receive CA Crash restart");
        } else { // undefined type
            Logger.error("FGC_TAG", "receive unknown type#" + type);
        }

    }
}
