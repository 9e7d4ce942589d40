/*
 * Describes an enumerated control in a control template: on top of BaseTemplateEntity it holds the
 * commands read from the JSON key command, each an EnumTemplateCommand whose options are
 * EnumInfoEntity items.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 控制模板中的枚举类型描述类
 */
public class EnumTemplateEntity extends BaseTemplateEntity {

    /**
     * 枚举类型模板命令项
     */
    @JSONField(name = "command")
    public List<EnumTemplateCommand> enumTemplateCommandList;

    /**
     * Returns the list as stored, so one template may carry more than one command; null when the
     * key is absent.
     */
    @JSONField(name = "command")
    public List<EnumTemplateCommand> getEnumTemplateCommandList() {
        return enumTemplateCommandList;
    }

    @JSONField(name = "command")
    public void setEnumTemplateCommandList(List<EnumTemplateCommand> enumTemplateCommandList) {
        this.enumTemplateCommandList = enumTemplateCommandList;
    }

    @Override
    public String toString() {
        return "EnumTemplateEntity{"
            + "mEnumTemplateCommandList='" + enumTemplateCommandList + '\'' + '}';
    }
}
