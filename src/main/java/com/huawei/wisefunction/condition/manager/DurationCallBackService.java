/*
 * Runs when the alarm for a duration condition fires. handleIntent checks the intent and passes
 * its identifier to handleDurationCallback. That method loads the cached event stored under the
 * identifier, rebuilds it through SunTimeTrigger, sends it to the event proxy for evaluation, and
 * then cancels the alarm registered under that identifier.
 */
package com.huawei.wisefunction.condition.manager;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.action.OngoingConfirm;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.service.BackgroundService;
import com.huawei.wisefunction.sqlite.EventCacheDao;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.trigger.utils.SunTimeTrigger;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import androidx.annotation.Nullable;

/**
 * Call back service for a duration time condition
 */
public class DurationCallBackService extends BackgroundService {

    /**
     * The constructor of DurationCallBackService.
     */
    public DurationCallBackService() {
        super("DurationCallBackService");
    }

    @Override
    public void handleIntent(@Nullable Intent intent) {
        String failMsg = null;

        // 1.校验参数
        if (intent == null) {
            failMsg = "DurationCallBackService#illegal intent";
        } else {
            SafeIntent safeIntent = new SafeIntent(intent);

            // A blank action is only logged; for any other intent, exceptions thrown during the
            // callback are caught and logged here.
            if (StringUtils.isBlank(safeIntent.getAction())) {
                failMsg = "not support intent, illegal action";
            } else {
                // The identifier extra is passed on unchecked and may be null.
                String identifier = safeIntent.getStringExtra("identifier");
                AppendInfoLogger.appendEncodedAndLogInfo(identifier, new StringBuilder("async condition callback, identifier#"), "FGC_Condition");

                // 处理异步逻辑
                try {
                    handleDurationCallback(safeIntent, identifier);
                } catch (Exception e) {
                    Logger.error("FGC_TAG", "DurationCallBackService onHandleIntentImpl failed");
                }
            }
        }

        if (failMsg == null) {
            return;
        }

        Logger.error("FGC_Condition", failMsg);
    }

    public final void handleDurationCallback(Intent intent, String identifier) {
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Condition", "context is null");
            return;
        }
        Logger.error("FGC_TAG", "DurationCallBackService callback!!!" + identifier);
        EventCache eventCache = EventCacheDao.getInstance().getByIdentifier(identifier);
        Event event = SunTimeTrigger.getInstance().buildEvent(eventCache);

        // If no event can be built, the method returns before both the dispatch and the alarm
        // cancellation.
        if (event == null) {
            Logger.error("FGC_Event", "dteEventTrigger#event is null");
            return;
        }
        // send evaluate event
        EventProxy.ProxyHolder.INSTANCE.handleEvent(event);

        // 取消闹钟
        Intent clockIntent = new Intent(application, DurationCallBackService.class);
        // The cancelling PendingIntent must match the scheduled one by component, action and
        // request code 0. Extras take no part in PendingIntent matching, so the identifier set as
        // the action is what selects the alarm.
        clockIntent.setAction(identifier);
        clockIntent.putExtra("identifier", eventCache.getIdentifier());
        PendingIntent alarmPendingIntent = PendingIntent.getService(application, 0, clockIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        OngoingConfirm.cancelAlarmClock(application, alarmPendingIntent);
        Logger.info("FGC_Action", "cancel timeout alarm clock");
    }
}
