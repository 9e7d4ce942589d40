package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SubsystemProfileEntity {
    @JSONField(name = "desc")
    public String description;

    @JSONField(name = "type")
    public String profileType;

    /**
     * Kept as the raw text of the "verRange" key; nothing here parses or checks the range.
     */
    @JSONField(name = "verRange")
    public String versionRange;

    @JSONField(name = "scope")
    public String scope;

    @JSONField(name = "descEn")
    public String descriptionEn;

    /**
     * Null when the key is absent. The setter stores the list it is given, so later changes made
     * by the caller show through here.
     */
    @JSONField(name = "services")
    public List<ServiceInfo> services;

    /**
     * get description info
     *
     * @return String type
     */
    @JSONField(name = "desc")
    public String getDesc() {
        return description;
    }

    /**
     * get description info of EN
     *
     * @return String type
     */
    @JSONField(name = "descEn")
    public String getDescEn() {
        return descriptionEn;
    }

    /**
     * get scope
     *
     * @return String type
     */
    @JSONField(name = "scope")
    public String getScope() {
        return scope;
    }

    /**
     * get services info
     *
     * @return list type
     */
    @JSONField(name = "services")
    public List<ServiceInfo> getServices() {
        return services;
    }

    /**
     * get profile type
     *
     * @return String type
     */
    @JSONField(name = "type")
    public String getType() {
        return profileType;
    }

    /**
     * get version range
     *
     * @return String type
     */
    @JSONField(name = "verRange")
    public String getVerRange() {
        return versionRange;
    }

    /**
     * set description info
     *
     * @param description description info to be set
     */
    @JSONField(name = "desc")
    public void setDesc(String description) {
        this.description = description;
    }

    /**
     * set description info of EN
     *
     * @param descriptionEn description info of EN to be set
     */
    @JSONField(name = "descEn")
    public void setDescEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    /**
     * set scope
     *
     * @param scope scope to be set
     */
    @JSONField(name = "scope")
    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * set list info of service
     *
     * @param services list info of service to be set
     */
    @JSONField(name = "services")
    public void setServices(List<ServiceInfo> services) {
        this.services = services;
    }

    /**
     * set profile type
     *
     * @param profileType profileType to be set
     */
    @JSONField(name = "type")
    public void setType(String profileType) {
        this.profileType = profileType;
    }

    /**
     * set version range
     *
     * @param versionRange version range to be set
     */
    @JSONField(name = "verRange")
    public void setVerRange(String versionRange) {
        this.versionRange = versionRange;
    }

    /**
     * One service of the profile, read from the "serviceId", "serviceName", "serviceType" and
     * "characteristics" keys.
     */
    public static class ServiceInfo {
        @JSONField(name = "serviceId")
        public String serviceId;

        @JSONField(name = "serviceName")
        public String serviceName;

        @JSONField(name = "serviceType")
        public String serviceType;

        /**
         * Null when the key is absent; an empty JSON array gives an empty list.
         */
        @JSONField(name = "characteristics")
        public List<CharacteristicInfo> characteristics;

        /**
         * get characteristic info
         *
         * @return list type
         */
        @JSONField(name = "characteristics")
        public List<CharacteristicInfo> getCharacteristics() {
            return characteristics;
        }

        /**
         * get service id
         *
         * @return String type
         */
        @JSONField(name = "serviceId")
        public String getServiceId() {
            return serviceId;
        }

        /**
         * get service name
         *
         * @return String type
         */
        @JSONField(name = "serviceName")
        public String getServiceName() {
            return serviceName;
        }

        /**
         * get service type
         *
         * @return String type
         */
        @JSONField(name = "serviceType")
        public String getServiceType() {
            return serviceType;
        }

        /**
         * set characteristic info
         *
         * @param characteristics list info of characteristic to be set
         */
        @JSONField(name = "characteristics")
        public void setCharacteristics(List<CharacteristicInfo> characteristics) {
            this.characteristics = characteristics;
        }

        /**
         * set service id
         *
         * @param serviceId service id to be set
         */
        @JSONField(name = "serviceId")
        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        /**
         * set service name
         *
         * @param serviceName service name to be set
         */
        @JSONField(name = "serviceName")
        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        /**
         * set service type
         *
         * @param serviceType service type to be set
         */
        @JSONField(name = "serviceType")
        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }
    }

    /**
     * One characteristic of a service. It can hold further characteristics under "arrayObjs", so
     * the tree is as deep as the JSON input, and code that walks it has to handle any depth and
     * null children.
     */
    public static class CharacteristicInfo {

        /**
         * Same type as the enclosing class; a null list ends a branch.
         */
        @JSONField(name = "arrayObjs")
        public List<CharacteristicInfo> arrayObjs;

        @JSONField(name = "characteristicName")
        public String characteristicName;

        @JSONField(name = "characteristicType")
        public String characteristicType;

        /**
         * Null when the key is absent, as for any characteristic without listed values.
         */
        @JSONField(name = "enumList")
        public List<EnumInfo> enumList;

        /**
         * Primitive float: a missing "max" key leaves 0.0, the same as an explicit 0, so absence
         * can't be told apart. The same holds for min and step.
         */
        @JSONField(name = "max")
        public float max;

        @JSONField(name = "method")
        public String method;

        @JSONField(name = "min")
        public float min;

        /**
         * Primitive int: a missing "report" key reads as 0.
         */
        @JSONField(name = "report")
        public int report;

        @JSONField(name = "step")
        public float step;

        @JSONField(name = "unit")
        public String unit;

        /**
         * get attribute list
         *
         * @return list type
         */
        @JSONField(name = "arrayObjs")
        public List<CharacteristicInfo> getArrayObjs() {
            return arrayObjs;
        }

        /**
         * get characteristic name
         *
         * @return String type
         */
        @JSONField(name = "characteristicName")
        public String getCharacteristicName() {
            return characteristicName;
        }

        /**
         * get characteristic type
         *
         * @return String type
         */
        @JSONField(name = "characteristicType")
        public String getCharacteristicType() {
            return characteristicType;
        }

        /**
         * get enum list
         *
         * @return list type
         */
        @JSONField(name = "enumList")
        public List<EnumInfo> getEnumList() {
            return enumList;
        }

        /**
         * get max value
         *
         * @return float type
         */
        @JSONField(name = "max")
        public float getMax() {
            return max;
        }

        /**
         * get method
         *
         * @return String type
         */
        @JSONField(name = "method")
        public String getMethod() {
            return method;
        }

        /**
         * get min value
         *
         * @return float type
         */
        @JSONField(name = "min")
        public float getMin() {
            return min;
        }

        /**
         * get report type
         *
         * @return int type
         */
        @JSONField(name = "report")
        public int getReport() {
            return report;
        }

        /**
         * get step value
         *
         * @return float type
         */
        @JSONField(name = "step")
        public float getStep() {
            return step;
        }

        /**
         * get unit value
         *
         * @return String type
         */
        @JSONField(name = "unit")
        public String getUnit() {
            return unit;
        }

        /**
         * set attribute info
         *
         * @param arrayObjs list info of attribute to be set
         */
        @JSONField(name = "arrayObjs")
        public void setArrayObjs(List<CharacteristicInfo> arrayObjs) {
            this.arrayObjs = arrayObjs;
        }

        /**
         * set characteristic name
         * @param characteristicName characteristic to be set
         */
        @JSONField(name = "characteristicName")
        public void setCharacteristicName(String characteristicName) {
            this.characteristicName = characteristicName;
        }

        /**
         * set characteristic type
         *
         * @param characteristicType characteristic type to be set
         */
        @JSONField(name = "characteristicType")
        public void setCharacteristicType(String characteristicType) {
            this.characteristicType = characteristicType;
        }

        /**
         * set enum info
         * @param enumList enum list info to be set
         */
        @JSONField(name = "enumList")
        public void setEnumList(List<EnumInfo> enumList) {
            this.enumList = enumList;
        }

        /**
         * set max value
         *
         * @param max max value to be set
         */
        @JSONField(name = "max")
        public void setMax(float max) {
            this.max = max;
        }

        /**
         * set method
         *
         * @param method method to be set
         */
        @JSONField(name = "method")
        public void setMethod(String method) {
            this.method = method;
        }

        /**
         * set min value
         *
         * @param min min value to be set
         */
        @JSONField(name = "min")
        public void setMin(float min) {
            this.min = min;
        }

        /**
         * set report value
         * @param report report value to be set
         */
        @JSONField(name = "report")
        public void setReport(int report) {
            this.report = report;
        }

        /**
         * set step value
         *
         * @param step step value to be set
         */
        @JSONField(name = "step")
        public void setStep(float step) {
            this.step = step;
        }

        /**
         * set unit value
         *
         * @param unit unit value to be set
         */
        @JSONField(name = "unit")
        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * One listed value of a characteristic. Its "desc" and "descEn" keys are the same as those of
     * the profile itself.
     */
    public static class EnumInfo {
        @JSONField(name = "desc")
        public String description;

        @JSONField(name = "descEn")
        public String descriptionEn;

        /**
         * A missing "enumVal" reads as 0, which can't be told from a real value of 0.
         */
        @JSONField(name = "enumVal")
        public int enumVal;

        /**
         * get description
         *
         * @return String type
         */
        @JSONField(name = "desc")
        public String getDesc() {
            return description;
        }

        /**
         * get description of EN
         *
         * @return String type
         */
        @JSONField(name = "descEn")
        public String getDescEn() {
            return descriptionEn;
        }

        /**
         * get enum value
         *
         * @return int type
         */
        @JSONField(name = "enumVal")
        public int getEnumVal() {
            return enumVal;
        }

        /**
         * set description
         *
         * @param description description info to be set
         */
        @JSONField(name = "desc")
        public void setDesc(String description) {
            this.description = description;
        }

        /**
         * set description of EN
         *
         * @param descriptionEn description info of EN to be set
         */
        @JSONField(name = "descEn")
        public void setDescEn(String descriptionEn) {
            this.descriptionEn = descriptionEn;
        }

        /**
         * set enum value
         *
         * @param enumVal enum value to be set
         */
        @JSONField(name = "enumVal")
        public void setEnumVal(int enumVal) {
            this.enumVal = enumVal;
        }
    }
}
