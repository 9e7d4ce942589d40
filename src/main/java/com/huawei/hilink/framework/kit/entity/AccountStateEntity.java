/*
 * Carries one flag telling whether account switching is on. fastjson maps the field, getter and
 * setter alike to the JSON key isAccountSwitch.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 蓝牙业务账号绑定状态实体信息类
 *
 */
public class AccountStateEntity {
    @JSONField(name = "isAccountSwitch")
    public boolean accountSwitch;

    @JSONField(name = "isAccountSwitch")
    public boolean isAccountSwitch() {
        return accountSwitch;
    }

    @JSONField(name = "isAccountSwitch")
    public void setIsAccountSwitch(boolean isAccountSwitch) {
        accountSwitch = isAccountSwitch;
    }
}
