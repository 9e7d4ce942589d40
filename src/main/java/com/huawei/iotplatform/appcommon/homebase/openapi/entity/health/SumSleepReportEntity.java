/*
 * Models a combined sleep report for fastjson: the cared-for person, the device that recorded the
 * data, a service id and one SleepReport summary. Nested objects are held by reference and stay
 * null when their key is absent, so readers must null-check each one before use. The nested
 * classes annotate getters, setters and fields with matching keys; serviceId is the only property
 * with no annotation.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

// 存储睡眠报告汇总信息
public class SumSleepReportEntity
{
    // 存储用户信息
    @JSONField(
        name = "beCaredPerson"
    )
    public BeCaredPerson getBeCaredPerson()
    {
        // Returns the stored reference, so edits to the returned object change this report; null
        // if no "beCaredPerson" was parsed or set.
        return beCaredPerson;
    }

    // 存储设备信息
    @JSONField(
        name = "deviceInfo"
    )
    public DeviceInfo getDeviceInfo()
    {
        return deviceInfo;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    // 存储睡眠信息
    @JSONField(
        name = "sleepReport"
    )
    public SleepReport getSleepReport()
    {
        return sleepReport;
    }

    // 存储用户信息
    @JSONField(
        name = "beCaredPerson"
    )
    public void setBeCaredPerson(BeCaredPerson personInfo)
    {
        beCaredPerson = personInfo;
    }

    // 存储设备信息
    @JSONField(
        name = "deviceInfo"
    )
    public void setDeviceInfo(DeviceInfo info)
    {
        deviceInfo = info;
    }

    public void setServiceId(String s)
    {
        serviceId = s;
    }

    // 存储睡眠信息
    @JSONField(
        name = "sleepReport"
    )
    public void setSleepReport(SleepReport report)
    {
        sleepReport = report;
    }

    @JSONField(
        name = "beCaredPerson"
    )
    public BeCaredPerson beCaredPerson;
    @JSONField(
        name = "deviceInfo"
    )
    public DeviceInfo deviceInfo;
    public String serviceId;
    @JSONField(
        name = "sleepReport"
    )
    public SleepReport sleepReport;

    // 存储用户信息
    public static class BeCaredPerson
    {
        /**
         * Identity data of the person the report is about; status is free text, and no set of
         * allowed values is defined here.
         */
        @JSONField(
            name = "beCaredName"
        )
        public String getBeCaredName()
        {
            return beCaredName;
        }

        @JSONField(
            name = "iconNo"
        )
        public int getIconNo()
        {
            return iconNo;
        }

        @JSONField(
            name = "serialNo"
        )
        public String getSerialNo()
        {
            return serialNo;
        }

        @JSONField(
            name = "status"
        )
        public String getStatus()
        {
            return status;
        }

        @JSONField(
            name = "beCaredName"
        )
        public void setBeCaredName(String s)
        {
            beCaredName = s;
        }

        @JSONField(
            name = "iconNo"
        )
        public void setIconNo(int i)
        {
            iconNo = i;
        }

        @JSONField(
            name = "serialNo"
        )
        public void setSerialNo(String s)
        {
            serialNo = s;
        }

        @JSONField(
            name = "status"
        )
        public void setStatus(String s)
        {
            status = s;
        }

        @JSONField(
            name = "beCaredName"
        )
        public String beCaredName;
        /**
         * An int, so a missing "iconNo" parses as 0.
         */
        @JSONField(
            name = "iconNo"
        )
        public int iconNo;
        @JSONField(
            name = "serialNo"
        )
        public String serialNo;
        /**
         * This "status" belongs to the person; DeviceInfo keeps its own separate "status" key.
         */
        @JSONField(
            name = "status"
        )
        public String status;

        public BeCaredPerson()
        {
        }
    }

    // 存储设备信息
    public static class DeviceInfo
    {
        /**
         * Device and room identifiers are all Strings; none is parsed or checked, and each is null
         * when absent.
         */
        @JSONField(
            name = "deviceId"
        )
        public String getDeviceId()
        {
            return deviceId;
        }

        @JSONField(
            name = "deviceName"
        )
        public String getDeviceName()
        {
            return deviceName;
        }

        @JSONField(
            name = "roomId"
        )
        public String getRoomId()
        {
            return roomId;
        }

        @JSONField(
            name = "roomName"
        )
        public String getRoomName()
        {
            return roomName;
        }

        @JSONField(
            name = "status"
        )
        public String getStatus()
        {
            return status;
        }

        @JSONField(
            name = "deviceId"
        )
        public void setDeviceId(String s)
        {
            deviceId = s;
        }

        @JSONField(
            name = "deviceName"
        )
        public void setDeviceName(String s)
        {
            deviceName = s;
        }

        @JSONField(
            name = "roomId"
        )
        public void setRoomId(String s)
        {
            roomId = s;
        }

        @JSONField(
            name = "roomName"
        )
        public void setRoomName(String s)
        {
            roomName = s;
        }

        @JSONField(
            name = "status"
        )
        public void setStatus(String s)
        {
            status = s;
        }

        @JSONField(
            name = "deviceId"
        )
        public String deviceId;
        @JSONField(
            name = "deviceName"
        )
        public String deviceName;
        @JSONField(
            name = "roomId"
        )
        public String roomId;
        @JSONField(
            name = "roomName"
        )
        public String roomName;
        @JSONField(
            name = "status"
        )
        public String status;

        public DeviceInfo()
        {
        }
    }

    // 存储睡眠信息
    public static class SleepReport
    {
        // 睡眠总时长
        @JSONField(
            name = "allSleepTime"
        )
        public long getAllSleepTime()
        {
            return allSleepTime;
        }

        // 清醒总时长
        @JSONField(
            name = "awakeTime"
        )
        public long getAwakeTime()
        {
            return awakeTime;
        }

        // 入睡时间
        @JSONField(
            name = "fallAsleepTime"
        )
        public long getFallAsleepTime()
        {
            return fallAsleepTime;
        }

        // 睡眠类型
        @JSONField(
            name = "sleepType"
        )
        public String getSleepType()
        {
            return sleepType;
        }

        // 醒来次数
        @JSONField(
            name = "wakeupCount"
        )
        public long getWakeupCount()
        {
            return wakeupCount;
        }

        // 醒来时间
        @JSONField(
            name = "wakeupTime"
        )
        public long getWakeupTime()
        {
            return wakeupTime;
        }

        // 睡眠总时长
        @JSONField(
            name = "allSleepTime"
        )
        public void setAllSleepTime(long l)
        {
            allSleepTime = l;
        }

        // 清醒总时长
        @JSONField(
            name = "awakeTime"
        )
        public void setAwakeTime(long l)
        {
            awakeTime = l;
        }

        // 入睡时间
        @JSONField(
            name = "fallAsleepTime"
        )
        public void setFallAsleepTime(long l)
        {
            fallAsleepTime = l;
        }

        // 睡眠类型
        @JSONField(
            name = "sleepType"
        )
        public void setSleepType(String s)
        {
            sleepType = s;
        }

        // 醒来次数
        @JSONField(
                name = "wakeupCount"
        )
        public void setWakeupCount(long l)
        {
            wakeupCount = l;
        }

        // 醒来时间
        @JSONField(
            name = "wakeupTime"
        )
        public void setWakeupTime(long l)
        {
            wakeupTime = l;
        }

        /**
         * Same six keys as SleepDetailEntity.SleepDetail, so code converting between the two can
         * copy field by field. Times and wakeupCount are primitive longs defaulting to 0, so an
         * empty report shows zero values rather than nulls.
         */
        @JSONField(
            name = "allSleepTime"
        )
        public long allSleepTime;
        @JSONField(
            name = "awakeTime"
        )
        public long awakeTime;
        @JSONField(
            name = "fallAsleepTime"
        )
        public long fallAsleepTime;
        /**
         * The only field here that can be null; the text is stored as received, with no allowed
         * set enforced.
         */
        @JSONField(
            name = "sleepType"
        )
        public String sleepType;
        @JSONField(
            name = "wakeupCount"
        )
        public long wakeupCount;
        @JSONField(
            name = "wakeupTime"
        )
        public long wakeupTime;

        /**
         * The no-argument constructors on the nested classes let fastjson create these objects
         * while parsing.
         */
        public SleepReport()
        {
        }
    }

}
