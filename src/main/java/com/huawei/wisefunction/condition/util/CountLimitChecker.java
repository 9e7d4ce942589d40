/*
 * Decides whether a flow or event may trigger again under a count limit within a recent time
 * window. checkLimit validates the event's flowId and eventName and turns the TimeSlot into a
 * window length in milliseconds. It then counts matching records through TriggerRecordDao and
 * returns true while that count is below the limit. Invalid window settings or an unknown zone
 * also return true.
 */
package com.huawei.wisefunction.condition.util;

import com.huawei.wisefunction.condition.bean.TimeSlot;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.sqlite.TriggerRecordDao;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.TimeUtil;

import java.util.List;

/**
 * CountLimitChecker
 */
public class CountLimitChecker {
    /**
     * These unit codes are compared with TimeSlot.getMinute(). getHour() holds the number of
     * units, getSecond() the count limit, and getZone() whether counting is per flow or per event.
     */
    public static final int DAY_MODE = 1;
    public static final int HOUR_MODE = 2;
    public static final int MINUTE_MODE = 3;
    public static final long MILLIS_PER_DAY = 86400000L;
    public static final long MAX_DAY_INTERVAL = 3650000L;

    /**
     * 判断是否在限制范围内
     *
     * @param event Event类型
     * @param timeSlot 时间
     * @return 是否在限制范围内
     */
    public static boolean checkLimit(JSObject event, TimeSlot timeSlot) {
        // A null event, or a non-String flowId or eventName, throws IllegalArgumentException. A
        // null timeSlot fails with a NullPointerException at the first getMinute call.
        if (event == null) {
            throw ArgumentErrors.createErrorWithLog("FGC_Condition", "judge count# event is null", "event is null");
        }
        Object flowId = event.get("flowId");
        if (!(flowId instanceof String)) {
            throw ArgumentErrors.createErrorWithLog("FGC_Condition", "flowId is not String", "flowId is not String");
        }

        Object eventName = event.get("eventName");
        if (!(eventName instanceof String)) {
            throw ArgumentErrors.createErrorWithLog("FGC_Condition", "eventName is not String", "eventName is not String");
        }

        long timeInterval;
        if (timeSlot.getMinute() == DAY_MODE) {
            // 计算时间
            timeInterval = timeSlot.getHour();
            if ((timeInterval < 1) || (timeInterval > MAX_DAY_INTERVAL)) {
                Logger.error("FGC_Condition", "timeInterval of day mode illegal!");
                return true;
            }
            // Day mode spans n-1 whole days plus the time elapsed since
            // TimeUtil.getTodayStartMillis(). For n = 2 that is 86,400,000 ms plus today's elapsed
            // part, whereas hour mode with n = 2 is exactly 7,200,000 ms.
            timeInterval = (timeInterval - 1) * MILLIS_PER_DAY + System.currentTimeMillis() - TimeUtil.getTodayStartMillis();
        } else if (timeSlot.getMinute() == HOUR_MODE) {
            timeInterval = timeSlot.getHour();
            if ((timeInterval < 1) || (timeInterval > 24)) {
                Logger.error("FGC_Condition", "timeInterval of hour mode illegal!");
                return true;
            }
            timeInterval = timeInterval * 3600000L;
        } else if (timeSlot.getMinute() == MINUTE_MODE) {
            timeInterval = timeSlot.getHour();
            if ((timeInterval < 1) || (timeInterval > 59)) {
                Logger.error("FGC_Condition", "timeInterval of minute mode illegal!");
                return true;
            }
            // Minute mode accepts 1 to 59 units, so 5 becomes 300,000 ms.
            timeInterval = timeInterval * 60000L;
        } else {
            Logger.error("FGC_Condition", "timeUnit type illegal!");
            return true;
        }
        long timeInterval1 = timeInterval;

        // 按flow统计还是按event统计
        boolean zone = "flow".equals(timeSlot.getZone());
        long storageTime;
        if (zone) {
            // 查询flowId下的事件
            List<Long> flowList =
                    TriggerRecordDao.SingletonHolder.getInstance().queryTimestampsByFlow((String) flowId, timeInterval1);
            storageTime = flowList.size();
        } else {
            // eventName下的事件个数
            if (!"event".equals(timeSlot.getZone())) {
                // Any zone other than "flow" or "event", including null, skips counting and allows
                // the trigger.
                return true;
            }
            List<Long> resultList = TriggerRecordDao.SingletonHolder.getInstance()
                    .queryTimestamps((String) flowId, (String) eventName, timeInterval1);
            storageTime = resultList.size();
        }

        // 未达到次数上限时返回true
        if (storageTime < timeSlot.getSecond()) {
            // The limit is exclusive. With getSecond() = 3, two stored records return true and
            // three return false.
            return true;
        }

        return false;
    }
}
