package com.huawei.hilink.framework.kit.entity.rule;

/**
 * Result of a DELAY rule action.
 */
public class ActionDelayResultEntity extends BaseActionResultEntity {
}
