/*
 * Receives task-match messages from the cockpit data manager and turns each matching task id into
 * engine work. onStartCommand puts the service in the foreground and registers a callback whose
 * messages go through forwardTrigger to handleTask. handleTask throttles repeats per task id
 * through the shared static lastTriggerTimes map. It then resolves the id to a cached event: first
 * by exact task id, then by remaining-mileage mode, then by the positive/opposite pair that marks
 * a duration event. Duration events set or cancel an alarm clock targeting
 * DurationCallBackService, other matches become an Event for the event proxy, and ids that match
 * nothing are deleted from the cockpit data manager.
 */
package com.huawei.wisefunction.trigger.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.CockpitDataCallback;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.CockpitDataManager;
import com.huawei.hmsauto.intelligence.exception.DteRemoteException;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.action.DteControl;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.condition.manager.DurationCallBackService;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.exception.FgcCommonException;
import com.huawei.wisefunction.exception.TipIllegalArgumentException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.sqlite.EventCacheDao;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.trigger.utils.SunTimeTrigger;
import com.huawei.wisefunction.util.ApiParamValidator;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.EngineConfig;
import com.huawei.wisefunction.util.ForegroundNotifier;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import androidx.annotation.Nullable;

/**
 * Desc: 中后台事件服务, 用来触发中后台事件
 */
public class DteEventService extends Service {
    /**
     * 任务最近触发时间
     */
    public static Map<String, Long> lastTriggerTimes = new HashMap<>();

    /**
     * Static bridge that lets the anonymous callback route a match message into the instance
     * method together with the start id captured at registration.
     */
    public static void forwardTrigger(DteEventService dteEventService, Context context, String taskId, int startId) {
        dteEventService.handleTask(context, taskId, startId);
    }

    /**
     * AlarmManager cancels alarms whose PendingIntent matches by intent equality (action,
     * component and similar fields, not extras), so the caller must rebuild the intent exactly as
     * it was scheduled.
     */
    public final void cancelAlarm(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Logger.info("FGC_TAG", "onBind");
        // Returning null makes the service unbindable; it is driven only by start commands.
        return null;
    }

    @Override
    public void onCreate() {
        Logger.info("FGC_TAG", "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.info("FGC_TAG", "onDestroy");
        // Leaves the foreground state entered in onStartCommand before the service goes away.
        ForegroundNotifier.getInstance().stopServiceForeground(this);
        super.onDestroy();
    }

    /**
     * The first trigger for a task id records the time and passes; later ones pass only when more
     * than the configured period has elapsed, and then the time is updated. Example: with a period
     * of 60000 ms and a last time of 1000, a trigger at 50000 gives 49000, which is at most 60000,
     * so it is rejected; a trigger at 70000 gives 69000, passes, and stores 70000. Math.abs also
     * rejects a clock that moved back by less than the period.
     */
    public final boolean tryAcquireTrigger(String taskId) {
        if (StringUtils.isBlank(taskId)) {
            Logger.error("FGC_Event", "dte task id empty, can not trigger.");
            return false;
        }
        Long lastTime = lastTriggerTimes.get(taskId);
        // A key mapped to null counts as a first trigger, the same as a missing key.
        if (!lastTriggerTimes.containsKey(taskId) || lastTime == null) {
            lastTriggerTimes.put(taskId, System.currentTimeMillis());
            return true;
        }
        long period = EngineConfig.getInstance().getDteTaskPeriod();
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastTime) <= period) {
            Logger.warn("FGC_Event", "dte task trigger too often, can not trigger. lastTime = " + lastTime + "taskId = " + taskId);
            return false;
        }
        lastTriggerTimes.put(taskId, currentTime);
        return true;
    }

    public final void handleTask(Context context, String taskId, int startId) {
        try {
            // The size check runs before throttling, so a rejected id never reads or writes
            // lastTriggerTimes.
            ApiParamValidator.checkStringSize(taskId);
        } catch (TipIllegalArgumentException e) {
            Logger.error("FGC_Event", "dteEventTrigger TipIllegalArgumentException");
            return;
        }
        if (!tryAcquireTrigger(taskId)) {
            // A throttled trigger ends this start request at once.
            stopSelf(startId);
            return;
        }
        Thread thread = Thread.currentThread();
        HiAnalyticsReporter.getInstance().logDebug(thread.getName() + "dte event match, cockpitData callback taskId#" + StringUtils.maskSensitive(taskId));
        // The first lookup is by the exact task id; a null identifier in the result means no event
        // matched.
        EventCache eventCache = EventCacheDao.getInstance().queryByTaskId(taskId);
        String identifier = eventCache.getIdentifier();
        AppendInfoLogger.appendEncodedAndLogInfo(identifier, new StringBuilder("identifier#"), "FGC_Event");
        boolean isEventTriggered = null != identifier;
        // 只有通过任务 id 组合查到的事件才按持续时长事件处理
        boolean isDurationEvent = false;
        // The fallback order is remaining-mileage events first, then the task-id combination
        // lookup. Only the combination lookup marks the match as a duration event.
        if (!isEventTriggered) {
            try {
                eventCache = matchRemainingMileageEvent(context, taskId);
            } catch (FgcCommonException e) {
                Logger.error("FGC_Event", "dteEventTrigger#event is null");
                return;
            }
            isEventTriggered = eventCache != null;
            if (!isEventTriggered) {
                eventCache = EventCacheDao.getInstance().queryByTaskIds(taskId);
                identifier = eventCache.getIdentifier();
                isEventTriggered = null != identifier;
                isDurationEvent = null != identifier;
            }
        }
        // An unmatched id is offered to the sun-time beacon handler, and if that handler takes it,
        // nothing more is done here.
        if (!isEventTriggered && SunTimeTrigger.SunTimeHolder.getInstance().handleBeaconTimeEvent(taskId)) {
            return;
        }
        if (!isEventTriggered) {
            // An id that matches no event is treated as residual and its task is deleted on the
            // default pool, so the remote call does not block. The service stops without waiting
            // for the deletion to finish.
            ThreadPools.defaultExecutor.execute(() -> {
                try {
                    CockpitDataManager cockpitDataManager = CockpitDataManager.getInstance(context);
                    String response = cockpitDataManager.deleteTask(taskId);
                    Logger.info("FGC_Event", "unregister residual event, delete taskId#" + StringUtils.maskSensitive(taskId) + ", response#" + response);
                } catch (DteRemoteException e) {
                    Logger.error("FGC_Event", "unregister residual event, DteRemoteException");
                }
            });
            stopSelf(startId);
            return;
        }
        HiAnalyticsReporter.getInstance().logInfo(thread.getName() + "Service receive dte callback identifier#" + StringUtils.maskSensitive(identifier));
        // For a duration event the message holds positive and opposite task ids. The positive
        // match schedules a timeout alarm and the opposite match cancels it, so
        // DurationCallBackService runs only when the opposite task does not match within the
        // window. Example: with a durationTime of 300000, a positive match at T sets the alarm for
        // T+300000, and an opposite match at T+120000 cancels it.
        if (isDurationEvent) {
            String positiveTaskId;
            String oppositeTaskId;
            long durationTime;
            try {
                JSONObject jsonObject = JSON.parseObject(eventCache.getEventMessage());
                // A null parse result leaves both ids null, so neither branch below matches and
                // the service just stops.
                positiveTaskId = jsonObject == null ? null : jsonObject.getString("positive");
                oppositeTaskId = jsonObject == null ? null : jsonObject.getString("opposite");
                durationTime = EngineConfig.getInstance().getDurationTimeConfig();
            } catch (JSONException e) {
                Logger.error("FGC_Event", "dteEventTrigger queryEventCachesByOneTaskId#JSONException");
                return;
            }
            if (taskId.equals(positiveTaskId)) {
                Intent intent = new Intent(context, DurationCallBackService.class);
                // Using the identifier as the action gives each event its own PendingIntent, since
                // extras are not part of intent equality. Each event can therefore hold a separate
                // alarm, and the opposite branch can rebuild the same one to cancel it.
                intent.setAction(identifier);
                intent.putExtra("identifier", eventCache.getIdentifier());
                // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes its extras.
                // Because setAlarmClock replaces an alarm that has the same PendingIntent, a
                // repeated positive match reschedules the alarm rather than adding a second one.
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                // A configured duration of 0 aborts without scheduling anything.
                if (durationTime == 0) {
                    Logger.error("FGC_Event", "dteEventTrigger#durationTime is 0");
                    return;
                }
                long firstTime = System.currentTimeMillis() + durationTime;
                setAlarm(context, firstTime, pendingIntent);
                HiAnalyticsReporter.getInstance().logDebug(thread.getName() + "set timeout alarm clock, trigger time#" + new Date(firstTime) + "identifier#" + StringUtils.maskSensitive(identifier));
            } else if (taskId.equals(oppositeTaskId)) {
                Intent intent = new Intent(context, DurationCallBackService.class);
                intent.setAction(identifier);
                intent.putExtra("identifier", eventCache.getIdentifier());
                // This is built exactly as in the positive branch so that it equals the scheduled
                // PendingIntent and the cancel takes effect.
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                cancelAlarm(context, pendingIntent);
                HiAnalyticsReporter.getInstance().logDebug(thread.getName() + "cancel the alarm clock");
            }
            stopSelf(startId);
            return;
        }
        // A match that is not a duration event is converted into an engine Event; a null result
        // means it could not be built and is only logged.
        Event event = SunTimeTrigger.getInstance().buildEvent(eventCache);
        if (event == null) {
            Logger.error("FGC_Event", "dteEventTrigger#event is null");
            stopSelf(startId);
            return;
        }
        EventProxy.ProxyHolder.INSTANCE.handleEvent(event);
        stopSelf(startId);
    }

    public final void setAlarm(Context context, long startTimes, PendingIntent sender) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setAlarmClock fires at the exact wall-clock time given; the null show-intent means no
        // activity is attached to the alarm-clock info.
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(startTimes, null);
        alarmManager.setAlarmClock(alarmClockInfo, sender);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("FGC_TAG", "onStartCommand");
        // The service enters the foreground before any other work in the start request.
        ForegroundNotifier.getInstance().startForegroundWithoutTitle(this);
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Event", "illegal context");
            // Without an application context no callback is registered, so this start request
            // produces no triggers.
            return super.onStartCommand(intent, flags, startId);
        }
        try {
            CockpitDataManager manager = CockpitDataManager.getInstance(context);
            // Each start request registers a new callback that captures its own startId, and
            // matches delivered through it stop that start id.
            manager.registerCockpitDataCallback(new CockpitDataCallback() {
                @Override
                public void match(String msg) {
                    DteEventService.forwardTrigger(DteEventService.this, context, msg, startId);
                }
            });
        } catch (DteRemoteException e) {
            Logger.error("FGC_Event", "registerCockpitDataCallback, DteRemoteException");
            // When registration fails, this start request is stopped, since no matches will arrive
            // through it.
            stopSelf(startId);
        } catch (Throwable e) {
            Logger.error("FGC_Event", "registerCockpitDataCallback, Throwable");
            stopSelf(startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reads the current mileage mode once, then scans the cached remaining-mileage events. An
     * event matches when taskId equals its field for that mode: 1 uses wltcTaskId, 2 uses
     * compositeTaskId and 3 uses cltcTaskId. Example: in mode 2, a taskId equal to an event's
     * compositeTaskId returns that event even if its cltcTaskId is the same. It returns the first
     * match in map iteration order, or null when there are no events or no match, and it throws
     * for an empty id or a failed mode read.
     */
    public final EventCache matchRemainingMileageEvent(Context ctx, String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            Logger.info("FGC_Event", "matchRemainingMileageEvent#task id is empty");
            throw new FgcCommonException("matchRemainingMileageEvent#task id is empty");
        }
        Map<String, EventCache> eventCacheMap = EventCacheDao.getInstance().queryByType("remainingMileageEvent");
        if (eventCacheMap.isEmpty()) {
            Logger.info("FGC_Event", "matchRemainingMileageEvent#not match event cache");
            return null;
        }
        int remainingMileageMode;
        try {
            remainingMileageMode = DteControl.getRemainingMileageMode(ctx);
        } catch (FgcActionException e) {
            Logger.error("FGC_Event", "matchRemainingMileageEvent.getRemainingMileageMode#exception");
            throw new FgcCommonException("matchRemainingMileageEvent.getRemainingMileageMode#exception");
        }
        for (EventCache eventCache : eventCacheMap.values()) {
            String wltcTaskId;
            String compositeTaskId;
            String cltcTaskId;
            try {
                JSONObject jsonObject = JSON.parseObject(eventCache.getEventMessage());
                wltcTaskId = jsonObject == null ? null : jsonObject.getString("wltcTaskId");
                compositeTaskId = jsonObject == null ? null : jsonObject.getString("compositeTaskId");
                cltcTaskId = jsonObject == null ? null : jsonObject.getString("cltcTaskId");
            } catch (JSONException e) {
                Logger.error("FGC_Event", "processRemainingMileageEvent#JSONException");
                continue;
            }
            if ((taskId.equals(wltcTaskId) && remainingMileageMode == 1) ||
                    (taskId.equals(compositeTaskId) && remainingMileageMode == 2) ||
                    (taskId.equals(cltcTaskId) && remainingMileageMode == 3)) {
                return eventCache;
            }
        }
        Logger.info("FGC_Event", "matchRemainingMileageEvent#not match remainingMileageEvent");
        return null;
    }
}
