/*
 * Describes how an intent is set up, as fastjson binds it: intent type and name, an int
 * isNeedInput, an stdMin/stdMax pair, a list of Command entries and a list of skill data entries
 * under exeDataConfig. A Command carries a type, one ControlParam and a list of CloudParam entries
 * (cloudTag, url, method). A ControlParam holds one common ProfileParam plus two lists of
 * CustomDeviceCommand, and each of those has productIds and deviceTypes lists and its own
 * ProfileParam list. Field, getter and setter share one JSON key throughout, and every method only
 * reads or assigns. Range rules, such as stdMin not exceeding stdMax, are not checked here.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class IntentActionHelpEntity {
    @JSONField(name = "intentType")
    public String intentType;

    @JSONField(name = "intentName")
    public String intentName;

    /**
     * isNeedInput is an int, not a boolean, so the number is kept as sent and a missing key gives
     * 0. Nothing limits it to 0 or 1.
     */
    @JSONField(name = "isNeedInput")
    public int isNeedInput;

    /**
     * stdMin and stdMax each default to 0 when absent, so a payload with neither key reads as the
     * range 0 to 0.
     */
    @JSONField(name = "stdMin")
    public int stdMin;

    @JSONField(name = "stdMax")
    public int stdMax;

    @JSONField(name = "command")
    public List<Command> command;

    @JSONField(name = "exeDataConfig")
    public List<SkillDataEntity> exeDataConfig;

    /**
     * This ProfileParam has the same JSON shape as the nested class of the same name in
     * IntentActionEntity, but the two are distinct types. An instance of one cannot be passed
     * where the other is expected.
     */
    public static class ProfileParam {
        @JSONField(name = "serviceId")
        public String serviceId;

        @JSONField(name = "characteristicName")
        public String characteristicName;

        @JSONField(name = "characteristicValue")
        public Object characteristicValue;

        @JSONField(name = "characteristicName")
        public String getCharacteristicName() {
            return characteristicName;
        }

        @JSONField(name = "characteristicValue")
        public Object getCharacteristicValue() {
            return characteristicValue;
        }

        @JSONField(name = "serviceId")
        public String getServiceId() {
            return serviceId;
        }

        @JSONField(name = "characteristicName")
        public void setCharacteristicName(String characteristicName) {
            this.characteristicName = characteristicName;
        }

        @JSONField(name = "characteristicValue")
        public void setCharacteristicValue(Object characteristicValue) {
            this.characteristicValue = characteristicValue;
        }

        @JSONField(name = "serviceId")
        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }
    }

    public static class CustomDeviceCommand {
        @JSONField(name = "productIds")
        public List<String> productIds;

        @JSONField(name = "deviceTypes")
        public List<String> deviceTypes;

        @JSONField(name = "profileParam")
        public List<ProfileParam> profileParam;

        @JSONField(name = "deviceTypes")
        public List<String> getDeviceTypes() {
            return deviceTypes;
        }

        @JSONField(name = "productIds")
        public List<String> getProductIds() {
            return productIds;
        }

        @JSONField(name = "profileParam")
        public List<ProfileParam> getProfileParam() {
            return profileParam;
        }

        @JSONField(name = "deviceTypes")
        public void setDeviceTypes(List<String> deviceTypes) {
            this.deviceTypes = deviceTypes;
        }

        @JSONField(name = "productIds")
        public void setProductIds(List<String> productIds) {
            this.productIds = productIds;
        }

        @JSONField(name = "profileParam")
        public void setProfileParam(List<ProfileParam> profileParam) {
            this.profileParam = profileParam;
        }
    }

    /**
     * common is a single object, while customDeviceType and custom are lists of the same
     * CustomDeviceCommand type. Only their JSON keys tell the two lists apart.
     */
    public static class ControlParam {
        @JSONField(name = "common")
        public ProfileParam common;

        @JSONField(name = "customDeviceType")
        public List<CustomDeviceCommand> customDeviceType;

        @JSONField(name = "custom")
        public List<CustomDeviceCommand> custom;

        @JSONField(name = "common")
        public ProfileParam getCommon() {
            return common;
        }

        /**
         * The accessor names do not mirror the keys: getCustomDeviceCommand reads "custom" and
         * getCustomDeviceTypeCommand reads "customDeviceType". Mixing them up swaps the two lists.
         */
        @JSONField(name = "custom")
        public List<CustomDeviceCommand> getCustomDeviceCommand() {
            return custom;
        }

        @JSONField(name = "customDeviceType")
        public List<CustomDeviceCommand> getCustomDeviceTypeCommand() {
            return customDeviceType;
        }

        @JSONField(name = "common")
        public void setCommon(ProfileParam common) {
            this.common = common;
        }

        /**
         * setCustomDeviceCommand writes the "custom" list and setCustomDeviceTypeCommand writes
         * the "customDeviceType" list, matching the getters above.
         */
        @JSONField(name = "custom")
        public void setCustomDeviceCommand(List<CustomDeviceCommand> custom) {
            this.custom = custom;
        }

        @JSONField(name = "customDeviceType")
        public void setCustomDeviceTypeCommand(List<CustomDeviceCommand> customDeviceType) {
            this.customDeviceType = customDeviceType;
        }
    }

    /**
     * cloudTag, url and method are stored as plain strings with no check of their contents.
     */
    public static class CloudParam {
        @JSONField(name = "cloudTag")
        public String cloudTag;

        @JSONField(name = "url")
        public String url;

        @JSONField(name = "method")
        public String method;

        @JSONField(name = "cloudTag")
        public String getCloudTag() {
            return cloudTag;
        }

        @JSONField(name = "method")
        public String getMethod() {
            return method;
        }

        @JSONField(name = "url")
        public String getUrl() {
            return url;
        }

        @JSONField(name = "cloudTag")
        public void setCloudTag(String cloudTag) {
            this.cloudTag = cloudTag;
        }

        @JSONField(name = "method")
        public void setMethod(String method) {
            this.method = method;
        }

        @JSONField(name = "url")
        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * type is a string, controlParam a single object and cloudParam a list. Any absent key leaves
     * its field null, so readers check before dereferencing.
     */
    public static class Command {
        @JSONField(name = "type")
        public String type;

        @JSONField(name = "controlParam")
        public ControlParam controlParam;

        @JSONField(name = "cloudParam")
        public List<CloudParam> cloudParam;

        @JSONField(name = "cloudParam")
        public List<CloudParam> getCloudParam() {
            return cloudParam;
        }

        @JSONField(name = "controlParam")
        public ControlParam getControlParam() {
            return controlParam;
        }

        @JSONField(name = "type")
        public String getType() {
            return type;
        }

        @JSONField(name = "cloudParam")
        public void setCloudParam(List<CloudParam> cloudParam) {
            this.cloudParam = cloudParam;
        }

        @JSONField(name = "controlParam")
        public void setControlParam(ControlParam controlParam) {
            this.controlParam = controlParam;
        }

        @JSONField(name = "type")
        public void setType(String type) {
            this.type = type;
        }
    }

    @JSONField(name = "command")
    public List<Command> getCommand() {
        return command;
    }

    @JSONField(name = "exeDataConfig")
    public List<SkillDataEntity> getExeDataConfig() {
        return exeDataConfig;
    }

    @JSONField(name = "intentName")
    public String getIntentName() {
        return intentName;
    }

    @JSONField(name = "intentType")
    public String getIntentType() {
        return intentType;
    }

    /**
     * Returns the raw int as received, with 0 when the key was absent.
     */
    @JSONField(name = "isNeedInput")
    public int getIsNeedInput() {
        return isNeedInput;
    }

    @JSONField(name = "stdMax")
    public int getStdMax() {
        return stdMax;
    }

    @JSONField(name = "stdMin")
    public int getStdMin() {
        return stdMin;
    }

    @JSONField(name = "command")
    public void setCommand(List<Command> command) {
        this.command = command;
    }

    @JSONField(name = "exeDataConfig")
    public void setExeDataConfig(List<SkillDataEntity> exeDataConfig) {
        this.exeDataConfig = exeDataConfig;
    }

    @JSONField(name = "intentName")
    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    @JSONField(name = "intentType")
    public void setIntentType(String intentType) {
        this.intentType = intentType;
    }

    @JSONField(name = "isNeedInput")
    public void setIsNeedInput(int isNeedInput) {
        this.isNeedInput = isNeedInput;
    }

    /**
     * Neither setter compares the new bound with the other one, so stdMax can be set below stdMin.
     */
    @JSONField(name = "stdMax")
    public void setStdMax(int stdMax) {
        this.stdMax = stdMax;
    }

    @JSONField(name = "stdMin")
    public void setStdMin(int stdMin) {
        this.stdMin = stdMin;
    }
}
