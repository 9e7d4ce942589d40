package com.huawei.wisefunction.util;

import android.app.PendingIntent;

import com.huawei.wisefunction.model.workflow.utils.DurationParse;
import com.huawei.wisefunction.receiver.JobAlarmService;

import java.util.Optional;

/**
 * Alarms for the delay states of a flow. A delay is an ISO-8601 period such as "PT30S", read by
 * DurationParse in seconds.
 */
public class AlarmScheduler {
    /**
     * The kind of a delay expression: a period, or none when it does not parse.
     */
    public enum TimeType {
        TIME_TYPE_NONE,
        TIME_TYPE_PERIOD
    }

    public static final class InstanceHolder {
        public static final AlarmScheduler INSTANCE = new AlarmScheduler();

        public static AlarmScheduler getInstance() {
            return INSTANCE;
        }
    }

    public static TimeType parseTimeType(String expression) {
        if (StringUtils.isBlank(expression)) {
            return TimeType.TIME_TYPE_NONE;
        }
        return DurationParse.parse(expression).isPresent() ? TimeType.TIME_TYPE_PERIOD : TimeType.TIME_TYPE_NONE;
    }

    /**
     * The period in seconds, or 0 when the expression does not parse.
     */
    public static long parsePeriodMillis(String expression) {
        if (StringUtils.isBlank(expression)) {
            return 0L;
        }
        Optional<Long> seconds = DurationParse.parse(expression);
        return seconds.orElse(0L);
    }

    /**
     * Fires the intent once the period has passed.
     */
    public void scheduleAlarm(String expression, PendingIntent operation) {
        long triggerTime = System.currentTimeMillis() + parsePeriodMillis(expression) * 1000L;
        JobAlarmService.setExactAlarm(AndroidUtil.getApplication(), triggerTime, operation);
        Logger.info("FGC_TAG", "schedule alarm#" + expression);
    }
}
