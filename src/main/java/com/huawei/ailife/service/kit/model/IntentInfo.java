package com.huawei.ailife.service.kit.model;

/**
 * An intent of a home skill, as listed by HomeSkill.getSkillIntents.
 */
public class IntentInfo {
    private String intentName;

    private String data;

    public String getIntentName() {
        return intentName;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
