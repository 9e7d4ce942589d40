/*
 * Holds a device's guest strategy read from or written to JSON: an integer useStrategy, a string
 * code and a long allowApplyTimestamp. Each one is bound to its JSON key by fastjson annotations
 * on both the field and its accessors.
 */
package com.huawei.hilink.framework.fa.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * <p>
 *     a model represents a device's guest strategy
 * </p>
 */
public class DeviceGuestStrategyEntity {
    /**
     * Primitive fields default to 0 when the JSON lacks their key, so a reader cannot tell an
     * absent value from an explicit 0.
     */
    @JSONField(name = "useStrategy")
    public int useStrategy;

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "allowApplyTimestamp")
    public long allowApplyTimestamp;

    /**
     * Constructor
     *
     */
    public DeviceGuestStrategyEntity() {
    }

    @JSONField(name = "allowApplyTimestamp")
    public long getAllowApplyTimestamp() {
        return allowApplyTimestamp;
    }

    @JSONField(name = "code")
    public String getCode() {
        return code;
    }

    @JSONField(name = "useStrategy")
    public int getUseStrategy() {
        return useStrategy;
    }

    @JSONField(name = "allowApplyTimestamp")
    public void setAllowApplyTimestamp(long allowApplyTimestamp) {
        this.allowApplyTimestamp = allowApplyTimestamp;
    }

    @JSONField(name = "code")
    public void setCode(String code) {
        this.code = code;
    }

    @JSONField(name = "useStrategy")
    public void setUseStrategy(int useStrategy) {
        this.useStrategy = useStrategy;
    }
}
