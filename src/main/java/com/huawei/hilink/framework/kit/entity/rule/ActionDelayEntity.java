package com.huawei.hilink.framework.kit.entity.rule;

/**
 * Rule action of type DELAY: waits before the next action.
 */
public class ActionDelayEntity extends BaseActionEntity {
}
