/*
 * Keeps a Nearby beacon scan task registered for one beacon ID prefix and recovers it after
 * failures or restarts. The prefix, the registration time and the last result are persisted under
 * the "$fgc_beacon_event" preference group. A daily time event with a random cron, checkScanTask's
 * 20-hour age check, and recoverOnInit re-register the task from those values. registerScanTask2
 * and unregisterScanTask turn the asynchronous Nearby tasks into calls that block for at most
 * three seconds each, using a CountDownLatch. Enabling always unregisters before registering
 * again.
 */
package com.huawei.wisefunction.trigger.utils;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.nearby.Nearby;
import com.huawei.hms.nearby.beacon.BeaconPicker;
import com.huawei.hms.nearby.beacon.GetBeaconOption;
import com.huawei.hms.nearby.beacon.TriggerOption;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.trigger.BeaconEventService;
import com.huawei.wisefunction.trigger.TimeEvent;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.SystemPropertiesUtil;
import com.huawei.wisefunction.util.TimeUtil;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import androidx.annotation.RequiresApi;

/**
 * Registers and recovers the nearby beacon scan task.
 */
public class BeaconScanManager {

    public static final String REGISTERED_ID_PREFIX_KEY = "registeredBeaconIdPrefix";

    public static final String SCAN_TASK_EVENT_NAME = "beaconScanTaskTimeEvent";

    public static final String RECOVER_TASK_EVENT_NAME = "recoverBeaconScanTaskTimeEvent";

    public static final String REGISTER_RESULT_KEY = "registeredBeaconResult";

    public static final String REGISTER_SUCCESS = "success";

    public static final String REGISTER_FAILED = "failed";

    public static final String TASK_REGISTER_TIME_KEY = "beaconTaskRegisterTime";

    /**
     * 20 h × 60 min × 60 s × 1000 ms = 72,000,000 ms; this is the minimum age before checkScanTask
     * re-registers.
     */
    public static final long RESCAN_INTERVAL_MS = 20 * 60 * 60 * 1000L;

    /**
     * Upper bound on how long registerScanTask2 and unregisterScanTask block the calling thread
     * while waiting for the Nearby callback.
     */
    public static final long REGISTER_TIMEOUT_MS = 3000L;

    public static final long UNREGISTER_TIMEOUT_MS = 3000L;

    /**
     * Used in the trigger option for both registration and unregistration, so both build the same
     * Intent.
     */
    public static final int TRIGGER_MODE = 1;

    public BeaconScanManager() {
    }

    public static BeaconScanManager getInstance() {
        return ManagerHolder.getInstance();
    }

    /**
     * Re-registers only when a prefix is stored, a registration time exists and at least 20 hours
     * have passed. For example, registering at hour 0 and checking at hour 19 does nothing, while
     * checking at hour 21 re-enables the task and writes a new registration time.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void checkScanTask() {
        long registerTime = SpManager.SpManagerHolder.getInstance().getSpLong(
            "$fgc_beacon_event", TASK_REGISTER_TIME_KEY);
        String beaconIdPrefix = SpManager.SpManagerHolder.getInstance().getSpString(
            "$fgc_beacon_event", REGISTERED_ID_PREFIX_KEY);
        if (!StringUtils.isBlank(beaconIdPrefix) && 0L != registerTime
            && System.currentTimeMillis() - registerTime >= RESCAN_INTERVAL_MS) {
            Logger.info("FGC_TAG", "checkScanTask#enableScan");
            enableBeaconScanTask(beaconIdPrefix);
        }
    }

    /**
     * Unregisters but keeps the stored prefix and marks the result "failed". recoverOnInit then
     * sees "failed" and re-registers the same prefix on the next init.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void disableScanTaskOnly() {
        Logger.info("FGC_Event", "just disable beacon scan task.");
        unregisterScanTask();
        SpManager.SpManagerHolder.getInstance().putSpValue("$fgc_beacon_event",
            REGISTER_RESULT_KEY, REGISTER_FAILED);
    }

    /**
     * Removes the daily timer, the task, the stored prefix and the time. The result key is kept,
     * but recoverNearbyScan then finds no prefix and stops.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void disableScanTask() {
        Logger.info("FGC_Event", "disable beacon scan task.");
        unregisterScanTimeEvent();
        unregisterScanTask();
        SpManager.SpManagerHolder.getInstance().removeSpKey(
            "$fgc_beacon_event", REGISTERED_ID_PREFIX_KEY);
        SpManager.SpManagerHolder.getInstance().removeSpKey(
            "$fgc_beacon_event", TASK_REGISTER_TIME_KEY);
    }

    /**
     * Every identifying field is set to the same constant name, and a new random cron is drawn on
     * each call, so register and unregister each build their own instance.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final TimeEvent buildScanTaskTimeEvent() {
        TimeEvent timeEvent = new TimeEvent();
        timeEvent.setEventName(SCAN_TASK_EVENT_NAME);
        timeEvent.setEventId(SCAN_TASK_EVENT_NAME);
        timeEvent.setVirtualAppId(SCAN_TASK_EVENT_NAME);
        timeEvent.setFlowId(SCAN_TASK_EVENT_NAME);
        timeEvent.setScenarioCarId(SCAN_TASK_EVENT_NAME);
        JSONObject json = new JSONObject();
        Random random = new SecureRandom();
        // The fields are second, minute and hour, so the task fires once a day at a random minute
        // 0–59 of an hour from 9 to 17. For example, draws of 37 and 5 give hour 14 and the cron
        // "0 37 14 * * ? *".
        String cron = String.format(Locale.ROOT,
            "0 %d %d * * ? *", random.nextInt(60), random.nextInt(9) + 9);
        Logger.info("FGC_Event", "getBeaconScanTaskTimeEvent#" + cron);
        json.put("cron", cron);
        timeEvent.setArgs(new JSObject(json));
        return timeEvent;
    }

    /**
     * Unlike the scan timer, this cron comes from the caller's recoverTimer string, converted by
     * TimeUtil.parseCronToJson.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void registerRecoverTimeEvent(String recoverTimer) {
        buildRecoverTimeEvent(recoverTimer).register();
    }

    /**
     * Registers the scan task now and also schedules the daily randomized re-scan.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void enableBeaconScanWithTimer(String idPrefix) {
        enableBeaconScanTask(idPrefix);
        registerScanTimeEvent();
    }

    /**
     * Prefix and registration time are saved whatever the registration outcome; only the Nearby
     * callbacks record success or failure under REGISTER_RESULT_KEY.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void enableBeaconScanTask(String beaconIdPrefix) {
        Logger.info("FGC_Event", "enable beacon scan task.");
        // Clears any existing task first, so a prefix change does not leave the old one active.
        unregisterScanTask();
        registerScanTask2(beaconIdPrefix, true);
        SpManager.SpManagerHolder.getInstance().putSpValue("$fgc_beacon_event",
            REGISTERED_ID_PREFIX_KEY, beaconIdPrefix);
        SpManager.SpManagerHolder.getInstance().putSpValue("$fgc_beacon_event",
            TASK_REGISTER_TIME_KEY, System.currentTimeMillis());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final TimeEvent buildRecoverTimeEvent(String recoverTimer) {
        TimeEvent recoveryTimeEvent = new TimeEvent();
        recoveryTimeEvent.setEventName(RECOVER_TASK_EVENT_NAME);
        recoveryTimeEvent.setEventId(RECOVER_TASK_EVENT_NAME);
        recoveryTimeEvent.setVirtualAppId(RECOVER_TASK_EVENT_NAME);
        recoveryTimeEvent.setFlowId(RECOVER_TASK_EVENT_NAME);
        recoveryTimeEvent.setScenarioCarId(RECOVER_TASK_EVENT_NAME);
        JSONObject json = TimeUtil.parseCronToJson(recoverTimer);
        recoveryTimeEvent.setArgs(new JSObject(json));
        return recoveryTimeEvent;
    }

    /**
     * Releases the waiting caller first, then records "success" for recoverOnInit to read.
     */
    public static void onRegisterSuccess(CountDownLatch latch, Void aVoid) {
        latch.countDown();
        HiAnalyticsReporter.getInstance().logInfo("register beaconScanTask success.");
        SpManager.SpManagerHolder.getInstance().putSpValue("$fgc_beacon_event",
            REGISTER_RESULT_KEY, REGISTER_SUCCESS);
    }

    /**
     * Records "failed" and logs the Nearby status code when there is one. When needRecover is set,
     * it retries once on the default executor with needRecover false, so a failing chain stops
     * after two attempts.
     */
    public final void onRegisterFailure(CountDownLatch latch, boolean needRecover,
        String lastBeaconIdPrefix, Exception exception) {
        latch.countDown();
        SpManager.SpManagerHolder.getInstance().putSpValue("$fgc_beacon_event",
            REGISTER_RESULT_KEY, REGISTER_FAILED);
        if (exception instanceof ApiException) {
            ApiException ctx = (ApiException) exception;
            int errorCode = ctx.getStatusCode();
            Logger.error("FGC_Event", "register beaconScanTask fail.#code = " + errorCode);
            HiAnalyticsReporter.getInstance().logInfo("register beaconScanTask fail#code = " + errorCode);
        } else {
            Logger.error("FGC_Event", "register beaconScanTask fail#unexpected exception.");
            HiAnalyticsReporter.getInstance().logInfo("register beaconScanTask fail#unexpected exception.");
        }
        if (needRecover) {
            // Runs on another thread because this callback would otherwise block inside
            // registerScanTask2's three-second wait.
            ThreadPools.defaultExecutor.execute(() -> registerScanTask2(lastBeaconIdPrefix, false));
        }
    }

    /**
     * Only counts down and logs; a failed unregistration does not stop a following registration.
     */
    public static void onUnregisterFailure(CountDownLatch latch, Exception exception) {
        latch.countDown();
        if (exception instanceof ApiException) {
            ApiException ctx = (ApiException) exception;
            int errorCode = ctx.getStatusCode();
            HiAnalyticsReporter.getInstance().logInfo("unregister beaconScanTask fail#code = " + errorCode);
        } else {
            HiAnalyticsReporter.getInstance().logInfo("unregister beaconScanTask fail#unexpected exception.");
        }
    }

    /**
     * Sends the registration with an Intent aimed at BeaconEventService and a picker for the
     * prefix, then waits up to three seconds. Nothing is returned; the outcome is visible only in
     * REGISTER_RESULT_KEY.
     */
    public final void registerScanTask2(String beaconIdPrefix, boolean needRecover) {
        Logger.info("FGC_Event", "register beaconScanTask, beaconIdPrefix#" + beaconIdPrefix);

        TriggerOption triggerOption = new TriggerOption.Builder()
            .setTriggerMode(TRIGGER_MODE)
            .setTriggerClassName(BeaconEventService.class.getName())
            .build();
        Application application = AndroidUtil.getApplication();
        Intent intent = new Intent(application, BeaconEventService.class);
        // unregisterScanTask builds the same Intent, with the same trigger option, so it matches
        // this registration.
        intent.putExtra("triggerOption", triggerOption);

        BeaconPicker picker = new BeaconPicker.Builder()
            .includeBeaconId(beaconIdPrefix, 1)
            .build();
        GetBeaconOption option = new GetBeaconOption.Builder()
            .picker(picker)
            .build();

        CountDownLatch countDownLatch = new CountDownLatch(1);
        Nearby.getBeaconEngine(application)
            .registerScanTask(intent, option)
                .addOnSuccessListener(aVoid -> onRegisterSuccess(countDownLatch, aVoid))
                .addOnFailureListener(e -> onRegisterFailure(countDownLatch, needRecover, beaconIdPrefix, e));
        try {
            // On timeout the method returns anyway; a late callback can still update the stored
            // result afterwards.
            boolean isCompleted = countDownLatch.await(REGISTER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (isCompleted) {
                Logger.info("FGC_Event", "wait register beaconScanTask end.");
            } else {
                HiAnalyticsReporter.getInstance().logInfo("wait register beaconScanTask timeout.");
            }
        } catch (InterruptedException e) {
            Logger.error("FGC_Event", "register BeaconScanTask#InterruptedException");
        }
    }

    /**
     * Re-registers the last stored prefix with one retry allowed, and does nothing when no prefix
     * was saved.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void recoverNearbyScan() {
        Logger.info("FGC_TAG", "recoverNearbyScan.");
        String lastBeaconIdPrefix = SpManager.SpManagerHolder.getInstance().getSpString(
            "$fgc_beacon_event", REGISTERED_ID_PREFIX_KEY);
        if (StringUtils.isBlank(lastBeaconIdPrefix)) {
            Logger.error("FGC_TAG", "lastBeaconIdPrefix is empty.");
            return;
        }
        unregisterScanTask();
        registerScanTask2(lastBeaconIdPrefix, true);
    }

    /**
     * Recovers only when the stored result is "failed". Car devices are skipped entirely.
     */
    public void recoverOnInit() {
        if (SystemPropertiesUtil.isCarDevice()) {
            Logger.info("FGC_Event", "car#skip recoveryWhenInit");
            return;
        }
        // Despite the variable name, this reads the stored registration result, not the prefix.
        String lastBeaconIdPrefix = SpManager.SpManagerHolder.getInstance().getSpString(
            "$fgc_beacon_event", REGISTER_RESULT_KEY);
        if (REGISTER_FAILED.equals(lastBeaconIdPrefix)) {
            Logger.info("FGC_Event", "recoveryWhenInit");
            ManagerHolder.getInstance().recoverNearbyScan();
        }
    }

    /**
     * Schedules the daily randomized time event built by buildScanTaskTimeEvent.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void registerScanTimeEvent() {
        buildScanTaskTimeEvent().register();
    }

    /**
     * Blocks up to three seconds like registerScanTask2; on timeout or failure it only logs and
     * returns.
     */
    public final void unregisterScanTask() {
        Logger.info("FGC_Event", "unregister beaconScanTask");
        TriggerOption triggerOption = new TriggerOption.Builder()
            .setTriggerMode(TRIGGER_MODE)
            .setTriggerClassName(BeaconEventService.class.getName())
            .build();
        Application application = AndroidUtil.getApplication();
        Intent intent = new Intent(application, BeaconEventService.class);
        intent.putExtra("triggerOption", triggerOption);

        CountDownLatch countDownLatch = new CountDownLatch(1);
        Nearby.getBeaconEngine(application)
            .unRegisterScanTask(intent)
                .addOnSuccessListener(aVoid -> {
                    countDownLatch.countDown();
                    Logger.info("FGC_Event", "unregister beaconScanTask success");
                })
                .addOnFailureListener(e -> onUnregisterFailure(countDownLatch, e));
        try {
            boolean isCompleted = countDownLatch.await(UNREGISTER_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (isCompleted) {
                Logger.info("FGC_Event", "wait unregister beaconScanTask end.");
            } else {
                HiAnalyticsReporter.getInstance().logInfo("wait unregister beaconScanTask timeout.");
            }
        } catch (InterruptedException e) {
            Logger.error("FGC_Event", "unregister BeaconScanTask#InterruptedException");
        }
    }

    /**
     * Unregisters a newly built event with a different random cron than the registered one, but
     * with the same constant name and IDs.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void unregisterScanTimeEvent() {
        buildScanTaskTimeEvent().unregister();
    }

    /**
     * Holder idiom giving a single shared manager; recoverOnInit also goes through it instead of
     * this.
     */
    public static final class ManagerHolder {
        public static final BeaconScanManager INSTANCE = new BeaconScanManager();

        public static BeaconScanManager getInstance() {
            return INSTANCE;
        }
    }
}
