/*
 * Holds one device report as read or written by fastjson. Each field's JSONField annotation fixes
 * its JSON key, so an object with baseInfo and services keys maps onto a BaseInfo and a list of
 * ServiceData. BaseInfo carries string fields plus a list of device ids. Each ServiceData keeps
 * its payload as raw JSON text in data and turns it into a map only when parseData is called.
 * Fields are public and also reachable through getters and setters, and a key missing from the
 * JSON leaves its field at its initial value.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class DeviceReport {
    /**
     * The annotation name, not the Java field name, is the JSON key, so renaming a field here
     * leaves the JSON format unchanged.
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

    public void setServices(List<ServiceData> value) {
        this.services = value;
    }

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

        public void setDeviceList(List<String> value) {
            this.deviceList = value;
        }

        public void setHomeId(String value) {
            this.homeId = value;
        }

        public void setInstanceId(String value) {
            this.instanceId = value;
        }

        public void setRoomId(String value) {
            this.roomId = value;
        }

        public void setRoomName(String value) {
            this.roomName = value;
        }

        public void setScope(String value) {
            this.scope = value;
        }

        public void setStatus(String value) {
            this.status = value;
        }

        public void setType(String value) {
            this.type = value;
        }

        public void setVersion(String value) {
            this.version = value;
        }
    }

    public static class ServiceData {
        @JSONField(name = "activeStatus")
        public int activeStatus = -1;
        @JSONField(name = "data")
        public String data;
        @JSONField(name = "reportId")
        public String reportId = "";
        @JSONField(name = "sid")
        public String sid;
        @JSONField(name = "st")
        public String st;
        @JSONField(name = "ts")
        public String ts;

        /**
         * Parses data afresh on every call through JsonUtil. For data of {"on":1}, the map has the
         * key on. Edits to the returned map never change data, since a String is immutable.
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

        public void setActiveStatus(int value) {
            this.activeStatus = value;
        }

        public void setData(String value) {
            this.data = value;
        }

        public void setReportId(String value) {
            this.reportId = value;
        }

        public void setSid(String value) {
            this.sid = value;
        }

        public void setSt(String value) {
            this.st = value;
        }

        public void setTs(String value) {
            this.ts = value;
        }
    }
}
