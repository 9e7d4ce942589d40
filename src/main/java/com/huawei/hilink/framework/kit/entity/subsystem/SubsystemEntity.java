/*
 * Describes one subsystem instance as fastjson beans: base identity and placement data, a list of
 * service entries, and two deprecated lists that are still mapped. Every type repeats the same
 * JSON key on the field, the getter and the setter. Only ServiceEntity.getDataMap does any work,
 * turning that entry's JSON text in data into a map through JsonUtil each time it is called. Lists
 * stay null when they are absent from the input, because none is given a default.
 */
package com.huawei.hilink.framework.kit.entity.subsystem;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class SubsystemEntity {
    @JSONField(name = "baseInfo")
    public BaseInfo baseInfo;
    /**
     * Deprecated but still annotated, so a "capabilities" key in input JSON is still bound here
     * and is still written out.
     */
    @Deprecated
    @JSONField(name = "capabilities")
    public List<Capability> capabilities;
    /**
     * The Java field is attributes, but its JSON key and accessors use "data". ServiceEntity also
     * uses the key "data", for a single string, so the two must not be mixed up when reading raw
     * JSON.
     */
    @Deprecated
    @JSONField(name = "data")
    public List<Attribute> attributes;
    @JSONField(name = "services")
    public List<ServiceEntity> services;

    /**
     * The no-argument constructor lets the JSON library create the entity before it sets the
     * fields.
     */
    public SubsystemEntity() {
    }

    @JSONField(name = "baseInfo")
    public BaseInfo getBaseInfo() {
        return this.baseInfo;
    }

    @Deprecated
    @JSONField(name = "capabilities")
    public List<Capability> getCapabilities() {
        return this.capabilities;
    }

    /**
     * getData returns the attributes field; there is no getAttributes accessor.
     */
    @Deprecated
    @JSONField(name = "data")
    public List<Attribute> getData() {
        return this.attributes;
    }

    @JSONField(name = "services")
    public List<ServiceEntity> getServices() {
        return this.services;
    }

    /**
     * The parameter is spelled baseinfo, but it is stored in baseInfo under the "baseInfo" key.
     */
    @JSONField(name = "baseInfo")
    public void setBaseInfo(BaseInfo baseinfo) {
        this.baseInfo = baseinfo;
    }

    @Deprecated
    @JSONField(name = "capabilities")
    public void setCapabilities(List<Capability> capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * setData fills the attributes field, so JSON under "data" at this level becomes a list of
     * Attribute, not a string.
     */
    @Deprecated
    @JSONField(name = "data")
    public void setData(List<Attribute> data) {
        this.attributes = data;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceEntity> services) {
        this.services = services;
    }

    /**
     * Deprecated per-attribute entry; reportTime is a primitive long, so it reads 0 when
     * "reportTime" is absent.
     */
    @Deprecated
    public static class Attribute {
        @JSONField(name = "attrId")
        public String attrId;
        @JSONField(name = "attrValue")
        public String attrValue;
        @JSONField(name = "reportTime")
        public long reportTime;

        public Attribute() {
        }

        @JSONField(name = "attrId")
        public String getAttrId() {
            return this.attrId;
        }

        @JSONField(name = "attrValue")
        public String getAttrValue() {
            return this.attrValue;
        }

        @JSONField(name = "reportTime")
        public long getReportTime() {
            return this.reportTime;
        }

        @JSONField(name = "attrId")
        public void setAttrId(String attrId) {
            this.attrId = attrId;
        }

        @JSONField(name = "attrValue")
        public void setAttrValue(String attrValue) {
            this.attrValue = attrValue;
        }

        @JSONField(name = "reportTime")
        public void setReportTime(long reportTime) {
            this.reportTime = reportTime;
        }
    }

    /**
     * Identity and placement of the subsystem. Every value, including version and status, is a
     * string that is never parsed, and deviceList is a list of strings that stays null when
     * absent.
     */
    public static class BaseInfo {
        @JSONField(name = "homeId")
        public String homeId;
        @JSONField(name = "roomId")
        public String roomId;
        @JSONField(name = "roomName")
        public String roomName;
        @JSONField(name = "instanceId")
        public String instanceId;
        @JSONField(name = "version")
        public String version;
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "scope")
        public String scope;
        @JSONField(name = "status")
        public String status;
        @JSONField(name = "deviceList")
        public List<String> deviceList;

        public BaseInfo() {
        }

        @JSONField(name = "deviceList")
        public List<String> getDeviceList() {
            return this.deviceList;
        }

        /**
         * The accessor is named getHomdId, while the field and the JSON key are homeId; the
         * annotation fixes the key, so callers must use the accessor name exactly as written.
         */
        @JSONField(name = "homeId")
        public String getHomdId() {
            return this.homeId;
        }

        @JSONField(name = "instanceId")
        public String getInstanceId() {
            return this.instanceId;
        }

        @JSONField(name = "roomId")
        public String getRoomId() {
            return this.roomId;
        }

        @JSONField(name = "roomName")
        public String getRoomName() {
            return this.roomName;
        }

        @JSONField(name = "scope")
        public String getScope() {
            return this.scope;
        }

        @JSONField(name = "status")
        public String getStatus() {
            return this.status;
        }

        @JSONField(name = "type")
        public String getType() {
            return this.type;
        }

        @JSONField(name = "version")
        public String getVersion() {
            return this.version;
        }

        @JSONField(name = "deviceList")
        public void setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * Pairs with getHomdId: it writes homeId under the "homeId" key, despite the accessor's
         * name.
         */
        @JSONField(name = "homeId")
        public void setHomdId(String homeId) {
            this.homeId = homeId;
        }

        @JSONField(name = "instanceId")
        public void setInstanceId(String instanceId) {
            this.instanceId = instanceId;
        }

        @JSONField(name = "roomId")
        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        @JSONField(name = "roomName")
        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        @JSONField(name = "scope")
        public void setScope(String scope) {
            this.scope = scope;
        }

        @JSONField(name = "status")
        public void setStatus(String status) {
            this.status = status;
        }

        @JSONField(name = "type")
        public void setType(String type) {
            this.type = type;
        }

        @JSONField(name = "version")
        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Deprecated capability entry, pairing an id with control parameters whose values are untyped
     * Objects and must be type-checked before use.
     */
    @Deprecated
    public static class Capability {
        @JSONField(name = "capId")
        public String capId;
        @JSONField(name = "controlParams")
        public Map<String, Object> controlParams;

        public Capability() {
        }

        @JSONField(name = "capId")
        public String getCapId() {
            return this.capId;
        }

        @JSONField(name = "controlParams")
        public Map<String, Object> getControlParams() {
            return this.controlParams;
        }

        @JSONField(name = "capId")
        public void setCapId(String capId) {
            this.capId = capId;
        }

        @JSONField(name = "controlParams")
        public void setControlParams(Map<String, Object> controlParams) {
            this.controlParams = controlParams;
        }
    }

    /**
     * One service entry using short JSON keys: "sid" for serviceId, "ts" for timeStamp and "st"
     * for serviceType. Its payload is held as JSON text in data, not as a parsed object.
     */
    public static class ServiceEntity {
        @JSONField(name = "sid")
        public String serviceId;
        /**
         * Kept as a String, not a number, and no parsing or format check is done, so ordering
         * entries by time needs conversion by the caller.
         */
        @JSONField(name = "ts")
        public String timeStamp;
        @JSONField(name = "st")
        public String serviceType;
        /**
         * Holds the payload as a JSON string; getDataMap turns it into a map when asked, and the
         * string itself is what is serialized.
         */
        @JSONField(name = "data")
        public String data;
        /**
         * Starts at -1 and keeps that value when the input has no "activeStatus" key, so an entry
         * that was never given a status can be told apart from one that received 0.
         */
        @JSONField(name = "activeStatus")
        public int activeStatus = -1;
        /**
         * Starts as an empty string rather than null, so an entity built without a "reportId" key
         * returns a non-null value from getReportId.
         */
        @JSONField(name = "reportId")
        public String reportId = "";

        public ServiceEntity() {
        }

        @JSONField(name = "activeStatus")
        public int getActiveStatus() {
            return this.activeStatus;
        }

        @JSONField(name = "data")
        public String getData() {
            return this.data;
        }

        /**
         * Parses data again on every call through JsonUtil.parseObject and caches nothing, so
         * repeated calls repeat the parsing. Because data is an immutable String, changing the
         * returned map never changes the stored payload; to update the payload, write new text
         * with setData.
         */
        public Map<String, Object> getDataMap() {
            return JsonUtil.parseObject(this.data);
        }

        @JSONField(name = "reportId")
        public String getReportId() {
            return this.reportId;
        }

        @JSONField(name = "sid")
        public String getServiceId() {
            return this.serviceId;
        }

        @JSONField(name = "st")
        public String getServiceType() {
            return this.serviceType;
        }

        @JSONField(name = "ts")
        public String getTimeStamp() {
            return this.timeStamp;
        }

        @JSONField(name = "activeStatus")
        public void setActiveStatus(int activeStatus) {
            this.activeStatus = activeStatus;
        }

        @JSONField(name = "data")
        public void setData(String data) {
            this.data = data;
        }

        @JSONField(name = "reportId")
        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        @JSONField(name = "sid")
        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        @JSONField(name = "st")
        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        @JSONField(name = "ts")
        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
