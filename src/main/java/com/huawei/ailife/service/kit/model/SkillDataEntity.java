package com.huawei.ailife.service.kit.model;

/**
 * One skill data entry for DeviceManager.updateSkillData: its data is a JSON string.
 */
public class SkillDataEntity {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
