/*
 * Carries a control strategy as a fastjson bean: three int settings (businessPolicy, register and
 * useStrategy), a long allowApplyTimestamp and a string code. Each has a field, getter and setter
 * that share one JSON key, and the accessors only read or assign.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class OhsDeviceControlStrategy {
    /**
     * An absent int key reads as 0, so 0 cannot be told apart from a missing value. Nothing here
     * limits these ints to particular values.
     */
    @JSONField(name = "businessPolicy")
    public int businessPolicy;

    @JSONField(name = "register")
    public int register;

    @JSONField(name = "useStrategy")
    public int useStrategy;

    /**
     * allowApplyTimestamp is a long, and its unit is not fixed by this class. An absent key reads
     * as 0.
     */
    @JSONField(name = "allowApplyTimestamp")
    public long allowApplyTimestamp;

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "allowApplyTimestamp")
    public long getAllowApplyTimestamp() {
        return allowApplyTimestamp;
    }

    @JSONField(name = "businessPolicy")
    public int getBusinessPolicy() {
        return businessPolicy;
    }

    @JSONField(name = "code")
    public String getCode() {
        return code;
    }

    @JSONField(name = "register")
    public int getRegister() {
        return register;
    }

    @JSONField(name = "useStrategy")
    public int getUseStrategy() {
        return useStrategy;
    }

    @JSONField(name = "allowApplyTimestamp")
    public void setAllowApplyTimestamp(long allowApplyTimestamp) {
        this.allowApplyTimestamp = allowApplyTimestamp;
    }

    @JSONField(name = "businessPolicy")
    public void setBusinessPolicy(int businessPolicy) {
        this.businessPolicy = businessPolicy;
    }

    /**
     * code is the only reference-typed field here, so it is the only one that can be null.
     */
    @JSONField(name = "code")
    public void setCode(String code) {
        this.code = code;
    }

    @JSONField(name = "register")
    public void setRegister(int register) {
        this.register = register;
    }

    @JSONField(name = "useStrategy")
    public void setUseStrategy(int useStrategy) {
        this.useStrategy = useStrategy;
    }
}
