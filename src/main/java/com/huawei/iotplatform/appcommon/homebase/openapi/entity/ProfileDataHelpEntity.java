/*
 * Models a three-level JSON profile. The top level carries name, type and a data list of
 * ServiceDataConfig. Each config names a service and holds two lists of ServiceValue, serviceValue
 * and generalServiceValue. Each ServiceValue pairs a rule string with a SupportDevice that lists
 * deviceType and productIds values. fastjson fills the tree through the public fields or the
 * accessors, which share the same key names. Nothing is merged or checked here, so any list absent
 * from the JSON stays null.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ProfileDataHelpEntity {
    @JSONField(name = "data")
    public List<ServiceDataConfig> data;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "type")
    public String type;

    /**
     * serviceValue and generalServiceValue are read from distinct keys and kept apart. This class
     * never falls back from one to the other, so code that needs both must read both.
     */
    public static class ServiceDataConfig {
        @JSONField(name = "serviceName")
        public String serviceName;

        @JSONField(name = "serviceValue")
        public List<ServiceValue> serviceValue;

        @JSONField(name = "generalServiceValue")
        public List<ServiceValue> generalServiceValue;

        @JSONField(name = "generalServiceValue")
        public List<ServiceValue> getGeneralServiceValue() {
            return generalServiceValue;
        }

        @JSONField(name = "serviceName")
        public String getServiceName() {
            return serviceName;
        }

        @JSONField(name = "serviceValue")
        public List<ServiceValue> getServiceValue() {
            return serviceValue;
        }

        @JSONField(name = "generalServiceValue")
        public void setGeneralServiceValue(List<ServiceValue> generalServiceValue) {
            this.generalServiceValue = generalServiceValue;
        }

        @JSONField(name = "serviceName")
        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        @JSONField(name = "serviceValue")
        public void setServiceValue(List<ServiceValue> serviceValue) {
            this.serviceValue = serviceValue;
        }
    }

    /**
     * rule is kept as the raw string from the JSON, and no parsing happens in this class.
     */
    public static class ServiceValue {
        @JSONField(name = "device")
        public SupportDevice device;

        @JSONField(name = "rule")
        public String rule;

        @JSONField(name = "device")
        public SupportDevice getDevice() {
            return device;
        }

        @JSONField(name = "rule")
        public String getRule() {
            return rule;
        }

        @JSONField(name = "device")
        public void setDevice(SupportDevice device) {
            this.device = device;
        }

        @JSONField(name = "rule")
        public void setRule(String rule) {
            this.rule = rule;
        }
    }

    /**
     * This is not the same type as ServiceGroupEntity.SupportDevice. This one holds deviceType and
     * productIds, while that one holds abstractAbility and productIds, so imports must pick the
     * right nested class.
     */
    public static class SupportDevice {
        @JSONField(name = "deviceType")
        public List<String> deviceType;

        @JSONField(name = "productIds")
        public List<String> productIds;

        @JSONField(name = "deviceType")
        public List<String> getDeviceType() {
            return deviceType;
        }

        @JSONField(name = "productIds")
        public List<String> getProductIds() {
            return productIds;
        }

        @JSONField(name = "deviceType")
        public void setDeviceType(List<String> deviceType) {
            this.deviceType = deviceType;
        }

        @JSONField(name = "productIds")
        public void setProductIds(List<String> productIds) {
            this.productIds = productIds;
        }
    }

    @JSONField(name = "data")
    public List<ServiceDataConfig> getData() {
        return data;
    }

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "type")
    public String getType() {
        return type;
    }

    @JSONField(name = "data")
    public void setData(List<ServiceDataConfig> data) {
        this.data = data;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.type = type;
    }
}
