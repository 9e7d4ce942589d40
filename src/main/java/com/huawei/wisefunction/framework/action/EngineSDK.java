/*
 * Workflow engine actions for cancellation checks, action locking and delayed continuation of a
 * flow. checkCancel lets work go on only while WorkFlowLock reports the flow running or for the
 * single-action scenario id, and otherwise throws ExecuteCancelException.
 * delayExecuteFunctionFlowSync uses ActionTraceCache to tell whether the delay for a trace and
 * node was already done. If it was not, it schedules an alarm aimed at ActionCallBackService,
 * blocks the calling thread for the delay, then checks for cancellation.
 */
package com.huawei.wisefunction.framework.action;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.huawei.wisefunction.action.manager.ActionCallBackService;
import com.huawei.wisefunction.cache.ActionTraceCache;
import com.huawei.wisefunction.cache.WorkFlowLock;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.FunctionLockManager;
import com.huawei.wisefunction.exception.ExecuteCancelException;
import com.huawei.wisefunction.receiver.JobAlarmService;
import com.huawei.wisefunction.util.AlarmScheduler;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import java.util.Optional;

import androidx.annotation.RequiresApi;
import unnamed.TwoStringConcat;

public class EngineSDK extends AbstractAction {

    /**
     * The exception message is methodName plus " has cancel", for example "delayState has cancel".
     */
    public final void checkCancel(String flowId, String methodName) {
        // A running flow goes on
        if (WorkFlowLock.getInstance().isRunning(flowId)) {
            return;
        }
        // Unless it is a single action run, the flow was cancelled
        if (!"RunSingleActionScenario".equals(flowId)) {
            throw new ExecuteCancelException(TwoStringConcat.concat(methodName, " has cancel"));
        }
    }

    /**
     * Lock an action
     *
     * @param name    action name
     * @param process lock arguments
     * @hide
     */
    public static void lockDSLFunction(String name, Object... process) {
        FunctionLockManager.getInstance().lock(name, process);
    }

    /**
     * Unlock an action
     *
     * @param process lock key
     * @hide
     */
    public static void unlockDSLFunction(String process) {
        FunctionLockManager.getInstance().unlock(process);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Object delayExecuteFunctionFlowSync(String expression, Event event, String nextNode) {
        // An expression with no recognized time type returns an empty Optional; every other path
        // returns args[0].
        if (AlarmScheduler.parseTimeType(expression) == AlarmScheduler.TimeType.TIME_TYPE_NONE) {
            return Optional.empty();
        }
        checkIllegalArgument(event.getScenarioId(), "illegal scenario id");
        checkIllegalArgument(event.getFlowId(), "illegal flow id");
        Application application = AndroidUtil.getApplication();
        // One-element holder so the cache callback lambda can set the return value; it stays false
        // unless the cache supplies one.
        Object[] args = new Object[]{false};
        String node = event.optString("workflow.last_node");
        // When the last node already equals nextNode, the delay is skipped and only the cancel
        // check runs, returning false.
        if (!node.equals(nextNode)) {
            try {
                // 此处是为了触发一次try，有则返回，无则异常
                ActionTraceCache.getInstance().readResult(event.getTraceId(), nextNode, (back, cacheCode) -> args[0] = back);
                Logger.info("FGC_Action", "has delay, don't delay");
                return args[0];
            } catch (IllegalStateException e) {
                long delay = AlarmScheduler.parsePeriodMillis(expression);
                long millis = System.currentTimeMillis();
                // The parsed period is multiplied by 1000 and added to now: a period of 30 gives
                // dest = now + 30000, so the wait below is exactly 30000.
                long dest = delay * 1000 + millis;
                // Using the trace id as the intent action keeps PendingIntents of different traces
                // apart; for the same trace, FLAG_UPDATE_CURRENT replaces the extras.
                Intent intent = new Intent(event.getTraceId());
                intent.setClass(application, ActionCallBackService.class);
                intent.putExtra("workflow.last_node", nextNode);
                intent.putExtra("action_arg_event", event.getObject());
                intent.putExtra("function_flow_next", nextNode);
                intent.putExtra("delay_destination_time", dest);
                PendingIntent pi = PendingIntent.getForegroundService(application, 1, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmScheduler.InstanceHolder.getInstance().scheduleAlarm(expression, pi);
                ActionTraceCache.getInstance().save();
                JobAlarmService.waitForTimeout(dest - millis);
                // 结束等待
                pi.cancel();
            }
        }
        checkCancel(event.getFlowId(), "delayState");
        return args[0];
    }
}
