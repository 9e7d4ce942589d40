/*
 * Holds one device report as plain data for fastjson: a BaseInfo describing the report's scope and
 * location, plus a list of ServiceData entries. Each field carries a JSONField annotation, so
 * fastjson reads and writes it under a fixed key. ServiceData keeps its service payload as a raw
 * JSON string, and parseData decodes that string only when it is asked for. The classes share no
 * state beyond their own fields, and the accessors have no side effects.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class DeviceReport {
    /**
     * The JSONField name fixes the wire key, so renaming the Java field alone does not change the
     * JSON key.
     */
    @JSONField(name = "baseInfo")
    public BaseInfo baseInfo;

    @JSONField(name = "services")
    public List<ServiceData> services;

    public BaseInfo getBaseInfo() {
        return this.baseInfo;
    }

    public List<ServiceData> getServices() {
        return this.services;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setServices(List<ServiceData> list) {
        this.services = list;
    }

    /**
     * Describes where a report belongs. Every member is a String or list with no default, so any
     * key missing from the JSON leaves that member null.
     */
    public static class BaseInfo {
        @JSONField(name = "deviceList")
        public List<String> deviceList;
        @JSONField(name = "homeId")
        public String homeId;
        @JSONField(name = "instanceId")
        public String instanceId;
        @JSONField(name = "roomId")
        public String roomId;
        @JSONField(name = "roomName")
        public String roomName;
        @JSONField(name = "scope")
        public String scope;
        @JSONField(name = "status")
        public String status;
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "version")
        public String version;

        public List<String> getDeviceList() {
            return this.deviceList;
        }

        public String getHomeId() {
            return this.homeId;
        }

        public String getInstanceId() {
            return this.instanceId;
        }

        public String getRoomId() {
            return this.roomId;
        }

        public String getRoomName() {
            return this.roomName;
        }

        public String getScope() {
            return this.scope;
        }

        public String getStatus() {
            return this.status;
        }

        public String getType() {
            return this.type;
        }

        public String getVersion() {
            return this.version;
        }

        public void setDeviceList(List<String> list) {
            this.deviceList = list;
        }

        public void setHomeId(String str) {
            this.homeId = str;
        }

        public void setInstanceId(String str) {
            this.instanceId = str;
        }

        public void setRoomId(String str) {
            this.roomId = str;
        }

        public void setRoomName(String str) {
            this.roomName = str;
        }

        public void setScope(String str) {
            this.scope = str;
        }

        public void setStatus(String str) {
            this.status = str;
        }

        public void setType(String str) {
            this.type = str;
        }

        public void setVersion(String str) {
            this.version = str;
        }
    }

    /**
     * One entry per service in a report. data holds that service's payload as an unparsed JSON
     * string.
     */
    public static class ServiceData {
        @JSONField(name = "activeStatus")
        public int activeStatus = -1;
        @JSONField(name = "data")
        public String data;
        /**
         * Starts as the empty string rather than null, so getReportId returns empty unless a value
         * is set or deserialized.
         */
        @JSONField(name = "reportId")
        public String reportId = "";
        @JSONField(name = "sid")
        public String sid;
        @JSONField(name = "st")
        public String st;
        @JSONField(name = "ts")
        public String ts;

        /**
         * Decodes data afresh through JsonUtil on every call and caches nothing. Changes to the
         * returned map never reach data, and a new data value shows up on the next call.
         */
        public Map<String, Object> parseData() {
            return JsonUtil.parseObject(this.data);
        }

        public int getActiveStatus() {
            return this.activeStatus;
        }

        public String getData() {
            return this.data;
        }

        public String getReportId() {
            return this.reportId;
        }

        public String getSid() {
            return this.sid;
        }

        public String getSt() {
            return this.st;
        }

        public String getTs() {
            return this.ts;
        }

        public void setActiveStatus(int i) {
            this.activeStatus = i;
        }

        public void setData(String str) {
            this.data = str;
        }

        public void setReportId(String str) {
            this.reportId = str;
        }

        public void setSid(String str) {
            this.sid = str;
        }

        public void setSt(String str) {
            this.st = str;
        }

        public void setTs(String str) {
            this.ts = str;
        }
    }
}
