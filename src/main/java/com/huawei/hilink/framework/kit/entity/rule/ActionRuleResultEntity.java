package com.huawei.hilink.framework.kit.entity.rule;

/**
 * Result of a RULE rule action.
 */
public class ActionRuleResultEntity extends BaseActionResultEntity {
}
