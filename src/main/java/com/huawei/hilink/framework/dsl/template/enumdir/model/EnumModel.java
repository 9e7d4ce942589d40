/*
 * Holds an enum card's configuration together with the option that matched the device's current
 * value. EnumViewModel sets that option on each data update.
 */
package com.huawei.hilink.framework.dsl.template.enumdir.model;

import com.huawei.hilink.framework.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.dsl.material.view.EnumCard;

/**
 * 枚举卡片数据模型：卡片配置加上设备当前值对应的枚举项
 */
public class EnumModel extends EnumCard {
    /**
     * 设备当前值对应的枚举项，没有匹配项时为null
     */
    public EnumAction mEnumAction;

    public EnumAction getEnumAction() {
        return mEnumAction;
    }

    public void setEnumAction(EnumAction enumAction) {
        this.mEnumAction = enumAction;
    }

    @Override
    public String toString() {
        // The matched option is printed inside quotes, and a null option prints as null.
        return "EnumModel{" + super.toString() + ", mEnumAction='" + mEnumAction + '\'' + '}';
    }
}
