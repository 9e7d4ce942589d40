package com.huawei.hilink.framework.kit.entity.rule;

/**
 * Result of a TERMINAL_PUSH rule action.
 */
public class ActionPushResultEntity extends BaseActionResultEntity {
}
