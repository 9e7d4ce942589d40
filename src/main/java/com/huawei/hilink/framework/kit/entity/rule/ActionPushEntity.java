package com.huawei.hilink.framework.kit.entity.rule;

/**
 * Rule action of type TERMINAL_PUSH: pushes a message to the app.
 */
public class ActionPushEntity extends BaseActionEntity {
}
