package com.huawei.hilink.framework.kit.entity.rule;

/**
 * Rule condition of type DAILY_TIMER: a weekly cycle and a time.
 */
public class ConditionDailyTimerEntity extends BaseConditionEntity {
}
