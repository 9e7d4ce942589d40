/*
 * Models a sleep report page: the cared-for person, the device and room the data came from, and
 * the sleep figures. Three nested static classes describe these parts, and fastjson fills each
 * from the keys beCaredPerson, deviceInfo and sleepReport, then fills their fields by their own
 * annotated keys. A part is null when its key is missing, and primitive fields inside a present
 * part default to 0.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 睡眠报表页实体类
 *
 */
public class SumSleepReportEntity {

    /**
     * 被关怀人属性
     */
    @JSONField(name = "beCaredPerson")
    public BeCaredPerson beCaredPerson;

    /**
     * 事件涉及的设备信息
     */
    @JSONField(name = "deviceInfo")
    public DeviceInfo deviceInfo;

    /**
     * 睡眠状态信息
     */
    @JSONField(name = "sleepReport")
    public SleepReport sleepReport;

    /**
     * Returns the nested object itself, so changes made through it alter this report.
     */
    @JSONField(name = "beCaredPerson")
    public BeCaredPerson getBeCaredPerson() {
        return beCaredPerson;
    }

    @JSONField(name = "deviceInfo")
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @JSONField(name = "sleepReport")
    public SleepReport getSleepReport() {
        return sleepReport;
    }

    @JSONField(name = "beCaredPerson")
    public void setBeCaredPerson(BeCaredPerson beCaredPerson) {
        this.beCaredPerson = beCaredPerson;
    }

    @JSONField(name = "deviceInfo")
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @JSONField(name = "sleepReport")
    public void setSleepReport(SleepReport sleepReport) {
        this.sleepReport = sleepReport;
    }

    /**
     * 被关怀人属性
     */
    public static class BeCaredPerson {

        /**
         * 被关怀人serialNo
         */
        @JSONField(name = "serialNo")
        public String serialNo;

        /**
         * 被关怀人名称
         */
        @JSONField(name = "beCaredName")
        public String beCaredName;

        /**
         * 被关怀人图标
         */
        @JSONField(name = "iconNo")
        public int iconNo;

        /**
         * 被关怀人在线状态
         */
        @JSONField(name = "status")
        public String status;

        /**
         * This BeCaredPerson is a different class from the BeCaredPersonInfo used in
         * HsSummaryEntity. It carries only a serial number, name, icon number and status.
         */
        @JSONField(name = "beCaredName")
        public String getBeCaredName() {
            return beCaredName;
        }

        /**
         * iconNo is a primitive int, so a missing key yields 0, and that cannot be told apart from
         * an explicit icon number 0.
         */
        @JSONField(name = "iconNo")
        public int getIconNo() {
            return iconNo;
        }

        @JSONField(name = "serialNo")
        public String getSerialNo() {
            return serialNo;
        }

        /**
         * status is kept as a raw string, and this class neither parses nor restricts its values.
         */
        @JSONField(name = "status")
        public String getStatus() {
            return status;
        }

        @JSONField(name = "beCaredName")
        public void setBeCaredName(String beCaredName) {
            this.beCaredName = beCaredName;
        }

        @JSONField(name = "iconNo")
        public void setIconNo(int iconNo) {
            this.iconNo = iconNo;
        }

        @JSONField(name = "serialNo")
        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        @JSONField(name = "status")
        public void setStatus(String status) {
            this.status = status;
        }

    }

    /**
     * 设备信息属性
     */
    public static class DeviceInfo {

        /**
         * 设备id
         */
        @JSONField(name = "deviceId")
        public String deviceId;

        /**
         * 房间id
         */
        @JSONField(name = "roomId")
        public String roomId;

        /**
         * 设备名称
         */
        @JSONField(name = "deviceName")
        public String deviceName;

        /**
         * 房间名称
         */
        @JSONField(name = "roomName")
        public String roomName;

        /**
         * 设备状态
         */
        @JSONField(name = "status")
        public String status;

        /**
         * DeviceInfo carries roomId and roomName next to the device fields, so the report holds
         * its room directly rather than through a RoomInfo.
         */
        @JSONField(name = "deviceId")
        public String getDeviceId() {
            return deviceId;
        }

        @JSONField(name = "deviceName")
        public String getDeviceName() {
            return deviceName;
        }

        /**
         * roomId and roomName are set independently, and nothing here keeps them consistent with
         * each other.
         */
        @JSONField(name = "roomId")
        public String getRoomId() {
            return roomId;
        }

        @JSONField(name = "roomName")
        public String getRoomName() {
            return roomName;
        }

        /**
         * BeCaredPerson and DeviceInfo both use the key status. fastjson binds each by the class
         * it fills, so the two values stay separate.
         */
        @JSONField(name = "status")
        public String getStatus() {
            return status;
        }

        @JSONField(name = "deviceId")
        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        @JSONField(name = "deviceName")
        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        @JSONField(name = "roomId")
        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        @JSONField(name = "roomName")
        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        @JSONField(name = "status")
        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * sleepReport 实体类
     */
    public static class SleepReport {

        /**
         * 总睡觉时间
         */
        @JSONField(name = "allSleepTime")
        public long allSleepTime;

        /**
         * 清醒时间
         */
        @JSONField(name = "awakeTime")
        public long awakeTime;

        /**
         * 入睡时间
         */
        @JSONField(name = "fallAsleepTime")
        public long fallAsleepTime;

        /**
         * 苏醒时间
         */
        @JSONField(name = "wakeupTime")
        public long wakeupTime;

        /**
         * 醒来次数
         */
        @JSONField(name = "wakeupCount")
        public long wakeupCount;

        /**
         * 睡眠类型
         */
        @JSONField(name = "sleepType")
        public String sleepType;

        /**
         * SleepReport has the same six keys and types as SleepDetailEntity.SleepDetail but is a
         * separate class. A field added to one must also be added to the other to appear in both.
         */
        @JSONField(name = "allSleepTime")
        public long getAllSleepTime() {
            return allSleepTime;
        }

        @JSONField(name = "awakeTime")
        public long getAwakeTime() {
            return awakeTime;
        }

        @JSONField(name = "fallAsleepTime")
        public long getFallAsleepTime() {
            return fallAsleepTime;
        }

        @JSONField(name = "sleepType")
        public String getSleepType() {
            return sleepType;
        }

        /**
         * Missing keys leave every numeric field at 0, so an all-zero report cannot by itself show
         * whether the keys were present.
         */
        @JSONField(name = "wakeupCount")
        public long getWakeupCount() {
            return wakeupCount;
        }

        @JSONField(name = "wakeupTime")
        public long getWakeupTime() {
            return wakeupTime;
        }

        /**
         * Setters assign directly with no range check, so negative durations or counts pass
         * through unchanged.
         */
        @JSONField(name = "allSleepTime")
        public void setAllSleepTime(long allSleepTime) {
            this.allSleepTime = allSleepTime;
        }

        @JSONField(name = "awakeTime")
        public void setAwakeTime(long awakeTime) {
            this.awakeTime = awakeTime;
        }

        @JSONField(name = "fallAsleepTime")
        public void setFallAsleepTime(long fallAsleepTime) {
            this.fallAsleepTime = fallAsleepTime;
        }

        /**
         * sleepType is a free-form string, and no value is checked here.
         */
        @JSONField(name = "sleepType")
        public void setSleepType(String sleepType) {
            this.sleepType = sleepType;
        }

        @JSONField(name = "wakeupCount")
        public void setWakeupCount(long wakeupCount) {
            this.wakeupCount = wakeupCount;
        }

        @JSONField(name = "wakeupTime")
        public void setWakeupTime(long wakeupTime) {
            this.wakeupTime = wakeupTime;
        }
    }

}
