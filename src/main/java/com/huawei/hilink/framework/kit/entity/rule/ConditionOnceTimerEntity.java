package com.huawei.hilink.framework.kit.entity.rule;

/**
 * Rule condition of type ONCE_TIMER: a given date and time.
 */
public class ConditionOnceTimerEntity extends BaseConditionEntity {
}
