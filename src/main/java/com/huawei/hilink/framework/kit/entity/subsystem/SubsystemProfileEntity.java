/*
 * Models a subsystem profile as fastjson beans with no logic. A profile has a type, a scope, two
 * descriptions (desc and descEn) and a version range, plus a list of services. Each service lists
 * characteristics, and each characteristic describes one value: its name, type, method, numeric
 * bounds and step, unit, enumerated values, and nested characteristics for array-shaped values.
 * Nesting runs profile to ServiceInfo to CharacteristicInfo to EnumInfo, and CharacteristicInfo
 * can contain itself through arrayObjs.
 */
package com.huawei.hilink.framework.kit.entity.subsystem;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SubsystemProfileEntity {
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "scope")
    public String scope;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "descEn")
    public String descEn;
    /**
     * Kept as a raw string; nothing here parses the range, so its format is set by whatever reads
     * it.
     */
    @JSONField(name = "verRange")
    public String verRange;
    /**
     * Stays null when "services" is absent, because no empty list is created.
     */
    @JSONField(name = "services")
    public List<ServiceInfo> services;

    /**
     * The no-argument constructor lets the JSON library create the profile before it fills the
     * fields.
     */
    public SubsystemProfileEntity() {
    }

    @JSONField(name = "desc")
    public String getDesc() {
        return this.desc;
    }

    @JSONField(name = "descEn")
    public String getDescEn() {
        return this.descEn;
    }

    @JSONField(name = "scope")
    public String getScope() {
        return this.scope;
    }

    @JSONField(name = "services")
    public List<ServiceInfo> getServices() {
        return this.services;
    }

    @JSONField(name = "type")
    public String getType() {
        return this.type;
    }

    @JSONField(name = "verRange")
    public String getVerRange() {
        return this.verRange;
    }

    @JSONField(name = "desc")
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @JSONField(name = "descEn")
    public void setDescEn(String descEn) {
        this.descEn = descEn;
    }

    @JSONField(name = "scope")
    public void setScope(String scope) {
        this.scope = scope;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceInfo> services) {
        this.services = services;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.type = type;
    }

    @JSONField(name = "verRange")
    public void setVerRange(String verRange) {
        this.verRange = verRange;
    }

    /**
     * Enum info of value field
     */
    public static class EnumInfo {
        /**
         * A primitive int, so an entry with no "enumVal" key reads as 0, the same as an entry that
         * really has the value 0.
         */
        @JSONField(name = "enumVal")
        public int enumVal;
        @JSONField(name = "desc")
        public String desc;
        @JSONField(name = "descEn")
        public String descEn;

        public EnumInfo() {
        }

        @JSONField(name = "desc")
        public String getDesc() {
            return this.desc;
        }

        @JSONField(name = "descEn")
        public String getDescEn() {
            return this.descEn;
        }

        @JSONField(name = "enumVal")
        public int getEnumVal() {
            return this.enumVal;
        }

        @JSONField(name = "desc")
        public void setDesc(String desc) {
            this.desc = desc;
        }

        @JSONField(name = "descEn")
        public void setDescEn(String descEn) {
            this.descEn = descEn;
        }

        @JSONField(name = "enumVal")
        public void setEnumVal(int enumVal) {
            this.enumVal = enumVal;
        }
    }

    /**
     * Characteristic info of profile
     */
    public static class CharacteristicInfo {
        @JSONField(name = "characteristicName")
        public String characteristicName;
        @JSONField(name = "characteristicType")
        public String characteristicType;
        @JSONField(name = "method")
        public String method;
        /**
         * A plain int with no range check; it reads 0 when "report" is absent.
         */
        @JSONField(name = "report")
        public int report;
        /**
         * min, max and step are primitive floats that default to 0 when absent, so a
         * characteristic without bounds reads as min 0, max 0, step 0, not as unbounded. Being
         * floats, a value such as 0.1 is stored as about 0.100000001.
         */
        @JSONField(name = "min")
        public float min;
        @JSONField(name = "max")
        public float max;
        @JSONField(name = "step")
        public float step;
        @JSONField(name = "unit")
        public String unit;
        /**
         * Stays null when "enumList" is absent; a non-enumerated characteristic can't be told from
         * one whose list was left out.
         */
        @JSONField(name = "enumList")
        public List<EnumInfo> enumList;
        /**
         * Holds child characteristics of this same type, so a profile can nest to any depth; code
         * walking it must recurse and check for null at each level.
         */
        @JSONField(name = "arrayObjs")
        public List<CharacteristicInfo> arrayObjs;

        /**
         * The empty constructor lets the JSON library create each characteristic, including the
         * nested ones in arrayObjs.
         */
        public CharacteristicInfo() {
        }

        @JSONField(name = "arrayObjs")
        public List<CharacteristicInfo> getArrayObjs() {
            return this.arrayObjs;
        }

        @JSONField(name = "characteristicName")
        public String getCharacteristicName() {
            return this.characteristicName;
        }

        @JSONField(name = "characteristicType")
        public String getCharacteristicType() {
            return this.characteristicType;
        }

        @JSONField(name = "enumList")
        public List<EnumInfo> getEnumList() {
            return this.enumList;
        }

        @JSONField(name = "max")
        public float getMax() {
            return this.max;
        }

        @JSONField(name = "method")
        public String getMethod() {
            return this.method;
        }

        @JSONField(name = "min")
        public float getMin() {
            return this.min;
        }

        @JSONField(name = "report")
        public int getReport() {
            return this.report;
        }

        @JSONField(name = "step")
        public float getStep() {
            return this.step;
        }

        @JSONField(name = "unit")
        public String getUnit() {
            return this.unit;
        }

        @JSONField(name = "arrayObjs")
        public void setArrayObjs(List<CharacteristicInfo> arrayObjs) {
            this.arrayObjs = arrayObjs;
        }

        @JSONField(name = "characteristicName")
        public void setCharacteristicName(String characteristicName) {
            this.characteristicName = characteristicName;
        }

        @JSONField(name = "characteristicType")
        public void setCharacteristicType(String characteristicType) {
            this.characteristicType = characteristicType;
        }

        @JSONField(name = "enumList")
        public void setEnumList(List<EnumInfo> enumList) {
            this.enumList = enumList;
        }

        @JSONField(name = "max")
        public void setMax(float max) {
            this.max = max;
        }

        @JSONField(name = "method")
        public void setMethod(String method) {
            this.method = method;
        }

        @JSONField(name = "min")
        public void setMin(float min) {
            this.min = min;
        }

        @JSONField(name = "report")
        public void setReport(int report) {
            this.report = report;
        }

        @JSONField(name = "step")
        public void setStep(float step) {
            this.step = step;
        }

        @JSONField(name = "unit")
        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Service info of profile
     */
    public static class ServiceInfo {
        @JSONField(name = "serviceId")
        public String serviceId;
        @JSONField(name = "serviceType")
        public String serviceType;
        @JSONField(name = "serviceName")
        public String serviceName;
        /**
         * Stays null when "characteristics" is absent; no empty list is created.
         */
        @JSONField(name = "characteristics")
        public List<CharacteristicInfo> characteristics;

        /**
         * The no-argument constructor lets the JSON library create each service entry of the
         * profile.
         */
        public ServiceInfo() {
        }

        @JSONField(name = "characteristics")
        public List<CharacteristicInfo> getCharacteristics() {
            return this.characteristics;
        }

        @JSONField(name = "serviceId")
        public String getServiceId() {
            return this.serviceId;
        }

        @JSONField(name = "serviceName")
        public String getServiceName() {
            return this.serviceName;
        }

        @JSONField(name = "serviceType")
        public String getServiceType() {
            return this.serviceType;
        }

        @JSONField(name = "characteristics")
        public void setCharacteristics(List<CharacteristicInfo> characteristics) {
            this.characteristics = characteristics;
        }

        @JSONField(name = "serviceId")
        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        @JSONField(name = "serviceName")
        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        @JSONField(name = "serviceType")
        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }
    }
}
