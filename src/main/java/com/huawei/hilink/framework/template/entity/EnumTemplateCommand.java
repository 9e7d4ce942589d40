/*
 * Command of an enumerated control: on top of BaseTemplateCommand it holds the list of options
 * read from the JSON key enumInfo, each an EnumInfoEntity.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 枚举类型的下发命令类型
 */
public class EnumTemplateCommand extends BaseTemplateCommand {

    /**
     * 枚举类型中对具体命令项的描述
     */
    @JSONField(name = "enumInfo")
    public List<EnumInfoEntity> enumInfoEntityList;

    /**
     * Returns the list as stored; null when enumInfo is absent from the JSON.
     */
    @JSONField(name = "enumInfo")
    public List<EnumInfoEntity> getEnumInfoEntityList() {
        return enumInfoEntityList;
    }

    @JSONField(name = "enumInfo")
    public void setEnumInfoEntityList(List<EnumInfoEntity> enumInfoEntityList) {
        this.enumInfoEntityList = enumInfoEntityList;
    }

    @Override
    public String toString() {
        return "EnumTemplateCommand{"
            + "mEnumInfoEntityList='" + enumInfoEntityList + '\'' + '}';
    }
}
