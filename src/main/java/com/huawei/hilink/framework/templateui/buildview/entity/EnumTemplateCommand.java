/*
 * Holds one command of an enumeration template as fastjson parses it: a list of enum options under
 * the JSON key enumInfo, a reviseType string and a default display item, on top of what
 * BaseTemplateCommand carries. Each public field and its getter and setter carry the same JSON
 * name, so binding works through either one.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EnumTemplateCommand extends BaseTemplateCommand {
    /**
     * Each element is one enum option. The field stays null when the JSON has no enumInfo key, so
     * callers must check it before iterating.
     */
    @JSONField(name = "enumInfo")
    public List<EnumInfoEntity> mEnumInfoEntityList;

    @JSONField(name = "reviseType")
    public String mReviseType;

    @JSONField(name = "defaultDisplay")
    public DisplayItemEntity mDefaultDisplayEntity;

    @JSONField(name = "enumInfo")
    public List<EnumInfoEntity> getEnumInfoEntityList() {
        return mEnumInfoEntityList;
    }

    @JSONField(name = "enumInfo")
    public void setEnumInfoEntityList(List<EnumInfoEntity> entityList) {
        this.mEnumInfoEntityList = entityList;
    }

    @JSONField(name = "reviseType")
    public String getReviseType() {
        return mReviseType;
    }

    @JSONField(name = "reviseType")
    public void setReviseType(String reviseType) {
        this.mReviseType = reviseType;
    }

    @JSONField(name = "defaultDisplay")
    public DisplayItemEntity getDefaultDisplayEntity() {
        return mDefaultDisplayEntity;
    }

    @JSONField(name = "defaultDisplay")
    public void setDefaultDisplayEntity(DisplayItemEntity entity) {
        this.mDefaultDisplayEntity = entity;
    }

    /**
     * Prints the default display item and then the option list. Each nested value is rendered
     * through its own toString.
     */
    @Override
    public String toString() {
        return "EnumTemplateCommand{" +
                "mDefaultDisplayEntity='" + mDefaultDisplayEntity +
                "'mEnumInfoEntityList='" + mEnumInfoEntityList +
                '\'' +
                '}';
    }
}
