package com.huawei.hilink.framework.kit.entity.rule;

/**
 * Rule condition of type DEVICE_DATA: a device reports a given characteristic value.
 */
public class ConditionDeviceDataEntity extends BaseConditionEntity {
}
