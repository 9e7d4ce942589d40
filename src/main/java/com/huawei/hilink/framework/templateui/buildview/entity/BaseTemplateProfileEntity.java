package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * BaseTemplateProfileEntity.
 */
public class BaseTemplateProfileEntity extends BaseDetailConfigTableEntity {
    /**
     * Adds profile keys to the config table fields inherited from BaseDetailConfigTableEntity.
     */
    @JSONField(name = "block")
    public String block;

    /**
     * An int flag that stays 0 when absent.
     */
    @JSONField(name = "disable")
    public int disable;

    /**
     * The JSON key is spelled "templateUIInfo" with capital UI, unlike the Java name.
     */
    @JSONField(name = "templateUIInfo")
    public String templateUiInfo;

    /**
     * get UI block info of profile.
     *
     * @return UI block info.
     */
    @JSONField(name = "block")
    public String getBlock() {
        return block;
    }

    /**
     * set UI block info of profile.
     *
     * @param block UI block info of profile
     */
    @JSONField(name = "block")
    public void setBlock(String block) {
        this.block = block;
    }


    /**
     * get profile is disable or not
     *
     * @return disable flag
     */
    @JSONField(name = "disable")
    public int getDisable() {
        return disable;
    }

    /**
     * set profile is disabled or not
     *
     * @param disable disable flag
     */
    @JSONField(name = "disable")
    public void setDisable(int disable) {
        this.disable = disable;
    }

    /**
     * get template UI info
     *
     * @return template UI info.
     */
    @JSONField(name = "templateUIInfo")
    public String getTemplateUiInfo() {
        return templateUiInfo;
    }

    /**
     * set template UI info
     *
     * @param templateUiInfo template UI info.
     */
    @JSONField(name = "templateUIInfo")
    public void setTemplateUiInfo(String templateUiInfo) {
        this.templateUiInfo = templateUiInfo;
    }

    @Override
    public String toString() {
        // Capacity 1 is only a starting size, since the builder grows as needed; disable is not
        // printed.
        return new StringBuilder(1).append("DeviceDetailProfileEntity{")
            .append(super.toString()).append(",mBlock=").append(block).append(",mTemplateUiInfo=")
            .append(templateUiInfo).append("}").toString();
    }
}
