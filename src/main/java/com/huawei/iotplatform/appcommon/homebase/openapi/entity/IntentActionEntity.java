/*
 * Describes an intent action as fastjson binds it: a skill name, a list of Config entries, a list
 * of skill data entries and one ExeStatus key/value pair. Each Config has a type string plus a
 * list of HiLinkCloudParam entries (url and method) and a list of DeviceControlParam entries
 * (product ids with ProfileParam entries that name a service, a characteristic and its value).
 * Every field, getter and setter shares one JSON key, and accessors only read or assign. Nothing
 * here checks that the lists present in a Config match its type string.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class IntentActionEntity {
    @JSONField(name = "skillName")
    public String skillName;

    @JSONField(name = "config")
    public List<Config> config;

    @JSONField(name = "skillData")
    public List<SkillDataEntity> skillData;

    @JSONField(name = "exeStatus")
    public ExeStatus exeStatus;

    /**
     * Holds exactly one key/value pair of strings, not a map.
     */
    public static class ExeStatus {
        @JSONField(name = "key")
        public String key;

        @JSONField(name = "value")
        public String value;

        @JSONField(name = "key")
        public String getKey() {
            return key;
        }

        @JSONField(name = "value")
        public String getValue() {
            return value;
        }

        @JSONField(name = "key")
        public void setKey(String key) {
            this.key = key;
        }

        @JSONField(name = "value")
        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class ProfileParam {
        @JSONField(name = "serviceId")
        public String serviceId;

        @JSONField(name = "characteristicName")
        public String characteristicName;

        /**
         * characteristicValue is declared as Object, so fastjson fills it with whatever JSON type
         * arrives, such as a number, a string or a nested JSON object. Readers must check its
         * runtime type before casting.
         */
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

    /**
     * url and method are stored as plain strings, and nothing checks their contents.
     */
    public static class HiLinkCloudParam {
        @JSONField(name = "url")
        public String url;

        @JSONField(name = "method")
        public String method;

        @JSONField(name = "method")
        public String getMethod() {
            return method;
        }

        @JSONField(name = "url")
        public String getUrl() {
            return url;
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
     * productId is a list even though its name is singular, so it can carry several ids. Each
     * DeviceControlParam pairs that list with its own profileParam list.
     */
    public static class DeviceControlParam {
        @JSONField(name = "productId")
        public List<String> productId;

        @JSONField(name = "profileParam")
        public List<ProfileParam> profileParam;

        @JSONField(name = "productId")
        public List<String> getProductId() {
            return productId;
        }

        @JSONField(name = "profileParam")
        public List<ProfileParam> getProfileParam() {
            return profileParam;
        }

        @JSONField(name = "productId")
        public void setProductId(List<String> productId) {
            this.productId = productId;
        }

        @JSONField(name = "profileParam")
        public void setProfileParam(List<ProfileParam> profileParam) {
            this.profileParam = profileParam;
        }
    }

    /**
     * type is a free string. hilinkCloudParam and deviceControlParam may both be present, only one
     * of them, or neither, and each is null when its key is absent.
     */
    public static class Config {
        @JSONField(name = "type")
        public String type;

        @JSONField(name = "hilinkCloudParam")
        public List<HiLinkCloudParam> hilinkCloudParam;

        @JSONField(name = "deviceControlParam")
        public List<DeviceControlParam> deviceControlParam;

        /**
         * The accessor is named getDeviceControParam while the key is "deviceControlParam".
         * Callers must use this accessor name, but the annotation keeps the wire name
         * deviceControlParam.
         */
        @JSONField(name = "deviceControlParam")
        public List<DeviceControlParam> getDeviceControParam() {
            return deviceControlParam;
        }

        @JSONField(name = "hilinkCloudParam")
        public List<HiLinkCloudParam> getHilinkCloudParam() {
            return hilinkCloudParam;
        }

        @JSONField(name = "type")
        public String getType() {
            return type;
        }

        /**
         * The setter keeps the same accessor spelling and is bound to the same
         * "deviceControlParam" key by its annotation.
         */
        @JSONField(name = "deviceControlParam")
        public void setDeviceControParam(List<DeviceControlParam> deviceControlParam) {
            this.deviceControlParam = deviceControlParam;
        }

        @JSONField(name = "hilinkCloudParam")
        public void setHilinkCloudParam(List<HiLinkCloudParam> hilinkCloudParam) {
            this.hilinkCloudParam = hilinkCloudParam;
        }

        @JSONField(name = "type")
        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Getters return the live lists, so adding to or removing from a returned list changes this
     * entity.
     */
    @JSONField(name = "config")
    public List<Config> getConfig() {
        return config;
    }

    @JSONField(name = "exeStatus")
    public ExeStatus getExeStatus() {
        return exeStatus;
    }

    @JSONField(name = "skillData")
    public List<SkillDataEntity> getSkillData() {
        return skillData;
    }

    @JSONField(name = "skillName")
    public String getSkillName() {
        return skillName;
    }

    @JSONField(name = "config")
    public void setConfig(List<Config> config) {
        this.config = config;
    }

    @JSONField(name = "exeStatus")
    public void setExeStatus(ExeStatus exeStatus) {
        this.exeStatus = exeStatus;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * here.
     */
    @JSONField(name = "skillData")
    public void setSkillData(List<SkillDataEntity> skillData) {
        this.skillData = skillData;
    }

    @JSONField(name = "skillName")
    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }
}
