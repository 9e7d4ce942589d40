/*
 * Lets a caller block for a set time, backed by an alarm clock that can wake the device, while
 * other code may end the wait early. waitForTask registers a CountDownLatch under a task id in the
 * shared latches map, schedules an alarm whose PendingIntent targets this service with that id,
 * and awaits the latch; onHandleIntent or releaseWaiter count the latch down. When the wait ends
 * the alarm is cancelled and the map entry removed.
 */
package com.huawei.wisefunction.receiver;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.PowerUtil;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import androidx.annotation.Nullable;

public class JobAlarmService extends IntentService {
    public JobAlarmService() {
        super("JobAlarmService");
    }

    private static final String TAG = "FGC_TAG";

    public static final int WAIT_TIMEOUT_MS = 3000;

    private static final int ALARM_FLAG =
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    /**
     * Keys are task ids; entries are added by waitForTask and removed by releaseWaiter or by
     * waitForTask's finally block.
     */
    public static final Map<String, CountDownLatch> latches = new ConcurrentHashMap<>();

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            Logger.error(TAG, "JobAlarmService#illegal intent");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String taskId = safeIntent.getStringExtra("taskId");
        if (taskId == null) {
            return;
        }

        Logger.info(TAG, taskId + "# alarm received");

        final CountDownLatch latch = latches.get(taskId);
        // The count check avoids logging a second count-down for a latch that was already
        // released.
        if (latch != null && latch.getCount() > 0) {
            latch.countDown();
            Logger.info(TAG, taskId + "# count down");
        }
    }

    public static void releaseWaiter(String taskId) {
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error(TAG, "context is null");
            return;
        }

        final CountDownLatch latch = latches.get(taskId);
        if (latch == null) {
            return;
        }
        // Removing the entry before counting down means a later alarm for this id finds no latch
        // and does nothing.
        latches.remove(taskId);
        latch.countDown();
    }

    /**
     * @param delay how long you will wait in ms
     * @param taskId task id
     * @return result, true for waited without interrupter
     */
    public static boolean waitForTask(long delay, String taskId) {
        Logger.info(TAG, taskId + "# wait start :" + delay + "ms");
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error(TAG, "context is null");
            return false;
        }

        // A count of one lets a single count-down, from the alarm or from releaseWaiter, end the
        // await; a second waiter with the same id would replace this latch in the map.
        final CountDownLatch latch = new CountDownLatch(1);
        latches.put(taskId, latch);
        // The alarm is set 50 ms after the await timeout, e.g. delay 1000 gives a trigger 1050 ms
        // from now, while the await itself gives up after 1000 ms.
        scheduleAlarmClock(context, delay + 50, taskId);
        try {
            // The boolean from await is ignored, so true is returned whether the latch was
            // released or the time ran out; only interruption gives false.
            latch.await(delay, TimeUnit.MILLISECONDS);
            return true;
        } catch (InterruptedException e) {
            Logger.error(TAG, "InterruptedException");
            return false;
        } finally {
            // Cancelling in finally stops a still-pending alarm from starting this service after
            // the wait is over.
            cancelAlarm(context, taskId);
            latches.remove(taskId);
            Logger.info(TAG, taskId + "# wait finish, left task: " + latches.size());
        }
    }

    public static boolean waitForTimeout(long timeoutMs) {
        // A fresh random id keeps this wait from sharing a latch or alarm with any named task.
        return waitForTask(timeoutMs, UUID.randomUUID().toString());
    }

    public static AlarmManager getAlarmManager(Context context) {
        String errorMsg = "get alarm manager failed, ";
        if (context == null) {
            errorMsg += "context is null";
        } else {
            Object object = context.getSystemService(Context.ALARM_SERVICE);
            if (object instanceof AlarmManager) {
                return ((AlarmManager) object);
            }
            errorMsg += "illegal system service instance";
        }
        Logger.error(TAG, errorMsg);
        return null;
    }

    public static void scheduleAlarm(Context context, long delay, String taskId) {
        final PendingIntent pendingIntent = createPendingIntent(context, taskId);
        final long futureInMillis = System.currentTimeMillis() + delay;
        setExactAlarm(context, futureInMillis, pendingIntent);
        Logger.info(TAG, "set alarm, trigger time# " + new Date(futureInMillis).toString());
    }

    public static void cancelAlarm(Context context, String taskId) {
        final AlarmManager alarmManager = getAlarmManager(context);
        if (alarmManager == null) {
            Logger.error(TAG, "cancel alarm failed, alarmManager is null");
            return;
        }
        final PendingIntent pendingIntent = createPendingIntent(context, taskId);
        alarmManager.cancel(pendingIntent);
        Logger.info(TAG, taskId + "# alarm canceled");
    }

    public static void scheduleAlarmClock(Context context, long delay, String taskId) {
        final PendingIntent pendingIntent = createPendingIntent(context, taskId);
        final long futureInMillis = System.currentTimeMillis() + delay;
        setAlarmClock(context, futureInMillis, pendingIntent);
        Logger.info(TAG, "set alarm clock, trigger time# " + new Date(futureInMillis).toString());
    }

    public static PendingIntent createPendingIntent(Context context, String taskId) {
        // Request code 0 is shared by every task, so PendingIntents stay distinct only through the
        // intent's action; FLAG_UPDATE_CURRENT replaces the extras of an existing match.
        return PendingIntent.getService(context, 0, createAlarmIntent(context, taskId), ALARM_FLAG);
    }

    public static Intent createAlarmIntent(Context context, String taskId) {
        final Intent intent = new Intent(context, JobAlarmService.class);
        intent.putExtra("taskId", taskId);
        // Extras do not count when Android compares intents, so using the task id as the action is
        // what lets cancelAlarm rebuild a matching PendingIntent for just this task.
        intent.setAction(taskId);
        return intent;
    }

    public static void setExactAlarm(Context context, long triggerTimeMillis,
        PendingIntent operation) {
        // This request is made before the AlarmManager lookup, so it happens even when no alarm is
        // set.
        PowerUtil.getInstance().applyResourceForSelf(256, WAIT_TIMEOUT_MS);
        final AlarmManager alarmManager = getAlarmManager(context);
        if (alarmManager == null) {
            Logger.error(TAG, "set alarm failed, alarmManager is null");
            return;
        }
        // RTC_WAKEUP uses wall-clock time and wakes the device, and this variant may also fire
        // while the device is idle.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTimeMillis, operation);
    }

    public static void setAlarmClock(Context context, long triggerTimeMillis,
        PendingIntent operation) {
        PowerUtil.getInstance().applyResourceForSelf(256, WAIT_TIMEOUT_MS);
        final AlarmManager alarmManager = getAlarmManager(context);
        if (alarmManager == null) {
            Logger.error(TAG, "set alarm clock failed, alarmManager is null");
            return;
        }
        // The null show intent means no activity is attached to the alarm clock entry.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTimeMillis, null), operation);
    }
}
