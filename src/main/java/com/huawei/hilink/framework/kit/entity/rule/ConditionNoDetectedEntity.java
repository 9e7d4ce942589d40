package com.huawei.hilink.framework.kit.entity.rule;

/**
 * Rule condition of type NO_DETECTED: nobody detected for a given time.
 */
public class ConditionNoDetectedEntity extends BaseConditionEntity {
}
