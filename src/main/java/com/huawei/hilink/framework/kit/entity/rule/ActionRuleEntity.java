package com.huawei.hilink.framework.kit.entity.rule;

/**
 * Rule action of type RULE: runs a linked rule.
 */
public class ActionRuleEntity extends BaseActionEntity {
}
