/*
 * Enum list card data model; it adds nothing to EnumModel and only wraps the parent's toString in
 * EnumListModel braces.
 */
package com.huawei.hilink.framework.dsl.template.enumlist.model;

import com.huawei.hilink.framework.dsl.template.enumdir.model.EnumModel;

/**
 * 描述：Enum枚举 卡片数据模型
 */
public class EnumListModel extends EnumModel {
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("EnumListModel{");
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
