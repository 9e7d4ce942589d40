/*
 * Handles the callback that arrives when an asynchronous condition confirmation finishes.
 * handleIntent checks the intent and passes it to handleConfirmResult. That method reads the
 * condition, trace, endpoint, event and async parameters from the extras, cancels the timeout
 * alarm for the same trace and condition, and evaluates the expression chosen by the confirm
 * result. It stores the outcome through ConditionDao, sets an async error code on a false result,
 * and sends the parent event, marked as confirmed, back to the event proxy.
 */
package com.huawei.wisefunction.condition.manager;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.action.OngoingConfirm;
import com.huawei.wisefunction.condition.ActionRange;
import com.huawei.wisefunction.condition.bean.ConditionInfo;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.model.parser.expression.ExpressionException;
import com.huawei.wisefunction.model.parser.expression.ExpressionParser;
import com.huawei.wisefunction.service.BackgroundService;
import com.huawei.wisefunction.sqlite.ConditionDao;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import androidx.annotation.Nullable;

/**
 * Call back service for an async condition confirm result
 */
public class ConditionCallBackService extends BackgroundService {
    /**
     * The constructor of ConditionCallBackService.
     */
    public ConditionCallBackService() {
        super("ConditionCallBackService");
    }

    @Override
    public void handleIntent(@Nullable Intent intent) {
        // 校验参数
        String failMsg = null;
        // A null intent or one with a blank action is only logged. Any exception thrown while
        // processing, including the FgcActionException raised on a bad expression, is caught and
        // logged here rather than propagated.
        if (intent == null) {
            failMsg = "ConditionCallBackService#illegal intent";
        } else {
            SafeIntent safeIntent = new SafeIntent(intent);
            if (StringUtils.isBlank(safeIntent.getAction())) {
                failMsg = "not support intent, illegal action";
            } else {
                String conditionId = safeIntent.getStringExtra("conditionId");
                String traceId = safeIntent.getStringExtra("traceId");
                AppendInfoLogger.appendEncodedAndLogInfo(traceId, new StringBuilder("async condition callback, cId#").append(StringUtils.maskSensitive(conditionId)).append(",event traceId#"), "FGC_Condition");
                // 处理异步逻辑
                try {
                    handleConfirmResult(safeIntent);
                } catch (Exception e) {
                    Logger.error("FGC_TAG", "onHandleIntentImpl failed");
                }
            }
        }

        if (failMsg == null) {
            return;
        }

        Logger.error("FGC_Condition", failMsg);
    }

    /**
     * Each required extra is checked before any side effect, so a missing one returns without
     * cancelling the alarm or writing to the database; scenarioCardId is not checked and may be
     * null.
     */
    public final void handleConfirmResult(Intent intent) {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Condition", "context is null");
            return;
        }

        // 1. 获取所有参数
        SafeIntent safeIntent = new SafeIntent(intent);
        String conditionId = safeIntent.getStringExtra("conditionId");
        if (StringUtils.isBlank(conditionId)) {
            Logger.error("FGC_Condition", "deal with condition callback error, illegal param 'conditionId'");
            return;
        }

        String traceId = safeIntent.getStringExtra("traceId");
        if (StringUtils.isBlank(traceId)) {
            Logger.error("FGC_Condition", "deal with condition callback error, illegal param 'traceId'");
            return;
        }

        String scenarioCardId = safeIntent.getStringExtra("scenarioCardId");

        String endpoint = safeIntent.getStringExtra("endpoint");
        if (StringUtils.isBlank(endpoint)) {
            Logger.error("FGC_Condition", "illegal intent extra 'endpoint'");
            return;
        }

        String eventJson = safeIntent.getStringExtra("event");
        if (StringUtils.isBlank(eventJson)) {
            Logger.error("FGC_Condition", "illegal intent extra 'event'");
            return;
        }
        // The event extra must be a JSON object, and its map becomes the parent event; malformed
        // JSON throws and ends the callback through the catch in handleIntent.
        Event parentEvent = new Event(JSON.parseObject(eventJson).getInnerMap());

        // 2. 得到异步参数中的表达式
        String asyncParamsJson = safeIntent.getStringExtra("asyncParams");
        if (StringUtils.isBlank(asyncParamsJson)) {
            Logger.error("FGC_Condition", "illegal intent extra 'asyncParams'");
            return;
        }
        // Only the "expression" entry of the async parameters is read, and it must be a String or
        // the cast fails.
        String rangeExpression = (String) JSON.parseObject(asyncParamsJson).getInnerMap().get("expression");

        // 3. 取消闹钟
        String action = OngoingConfirm.getIntentAction(traceId, conditionId);
        // The action comes from traceId and conditionId, and PendingIntent matching compares
        // component and action, so this intent finds the timeout alarm scheduled for this
        // confirmation.
        Intent clockIntent = new Intent(application, ConditionCallBackService.class);
        clockIntent.setAction(action);
        // 取消闹钟
        PendingIntent alarmPendingIntent = PendingIntent.getService(application, 0, clockIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        OngoingConfirm.cancelAlarmClock(application, alarmPendingIntent);
        AppendInfoLogger.appendEncodedAndLogInfo(traceId, new StringBuilder("cancel timeout alarm clock, cid#").append(StringUtils.maskSensitive(conditionId)).append("event.traceId#"), "FGC_Condition");

        // 4. 运行表达式
        int confirmResult = safeIntent.getIntExtra("confirmResult", -1);
        String expression = new ActionRange().getExpression(confirmResult, rangeExpression, false);
        Map<String, Object> inputEnv = new HashMap<>();
        inputEnv.put("scenarioId", scenarioCardId);
        String flowId = parentEvent.optString("flowId");
        Object res;
        try {
            res = new ExpressionParser(expression).parseAndRun();
        } catch (ExpressionException e) {
            Logger.error("FGC_Condition", "expression parse error");
            throw new FgcActionException("expression parse error");
        }
        Logger.info("FGC_Condition", "result " + endpoint + "# " + res);
        Object timestamp = parentEvent.get("fgc.event_timestamp");
        // Without a numeric fgc.event_timestamp the callback ends here, after the alarm was
        // cancelled, with nothing stored or dispatched.
        if (!(timestamp instanceof Number)) {
            Logger.error("FGC_Condition", "illegal intent extra 'fgc.event_timestamp'");
            return;
        }
        long mTimestamp = ((Number) timestamp).longValue();
        String mName = (String) parentEvent.get("eventName");
        String mCardId = parentEvent.getScenarioId();
        // Unboxing requires the expression to yield a Boolean; any other result throws here.
        boolean mResult = (Boolean) res;

        // 5. 生成DB记录.
        ConditionInfo conditionInfo = new ConditionInfo();
        conditionInfo.endpoint = conditionId;
        conditionInfo.resource = traceId;
        conditionInfo.timeout = mTimestamp;
        conditionInfo.type = mName;
        conditionInfo.expression = mCardId;
        conditionInfo.name = flowId;
        conditionInfo.async = mResult;
        ConditionDao.getInstance().insert(conditionInfo);

        // Only a false result gets an error code; a missing confirmType reads as -1 and so takes
        // the mapping for types other than 1.
        if (!mResult) {
            int confirmType = safeIntent.getIntExtra("confirmType", -1);
            setAsyncErrorCode(parentEvent, confirmResult, confirmType);
        }
        parentEvent.set("onGoingConfirmed", Boolean.TRUE);

        // 6. 发送评估事件
        EventProxy.ProxyHolder.INSTANCE.handleEvent(parentEvent);
    }

    /**
     * confirmResult is mapped to a negative code stored under asyncErrorCode. With confirmType 1,
     * results 4, 7 and 5 give -403, -406 and -404; with any other type they give -409, -407 and
     * -408; every other result gives -1. For example, confirmType 2 with confirmResult 7 sets
     * -407.
     */
    public final void setAsyncErrorCode(Event event, int confirmResult, int confirmType) {
        // 根据确认类型和确认结果映射异步错误码
        int errorCode;
        if (confirmType == 1) {
            if (confirmResult == 4) {
                errorCode = -403;
            } else if (confirmResult == 7) {
                errorCode = -406;
            } else if (confirmResult == 5) {
                errorCode = -404;
            } else if (confirmResult == 4) {
                errorCode = -409;
            } else if (confirmResult == 7) {
                errorCode = -407;
            } else if (confirmResult == 5) {
                errorCode = -408;
            } else {
                errorCode = -1;
            }
        } else {
            if (confirmResult == 4) {
                errorCode = -409;
            } else if (confirmResult == 7) {
                errorCode = -407;
            } else if (confirmResult == 5) {
                errorCode = -408;
            } else {
                errorCode = -1;
            }
        }
        event.set("asyncErrorCode", errorCode);
    }
}
