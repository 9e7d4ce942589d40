/*
 * Describes a sleep-detail payload for fastjson: a wrapper holding a list of SleepDetail records,
 * each with sleep and wake timings, a wakeup count and a sleep type. Every property has the same
 * @JSONField name on its getter, setter and public field, so the JSON key stays the same whichever
 * member fastjson binds. The classes only hold data and check nothing; callers fill or read them
 * directly or through the accessors.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SleepDetailEntity
{

    public SleepDetailEntity()
    {
    }

    /**
     * The getter name is singular but the key is "sleepDetails"; the annotation keeps the plural
     * key, which fastjson would otherwise derive as "sleepDetail" from this method name.
     */
    @JSONField(
        name = "sleepDetails"
    )
    public List<SleepDetail> getSleepDetail()
    {
        return sleepDetails;
    }

    @JSONField(
        name = "sleepDetails"
    )
    public void setSleepDetail(List<SleepDetail> list)
    {
        sleepDetails = list;
    }

    /**
     * Public, so code can replace the list without going through the setter; it stays null when
     * the JSON has no "sleepDetails" key.
     */
    @JSONField(
        name = "sleepDetails"
    )
    public List<SleepDetail> sleepDetails;

    /**
     * One record per list element, with the same six keys as SumSleepReportEntity.SleepReport.
     */
    public static class SleepDetail
    {

        @JSONField(
            name = "allSleepTime"
        )
        public long getAllSleepTime()
        {
            return allSleepTime;
        }

        @JSONField(
            name = "allSleepTime"
        )
        public void setAllSleepTime(long l)
        {
            allSleepTime = l;
        }

        /**
         * Primitive long, so a key missing from the JSON leaves 0 and cannot be told apart from a
         * real zero; the other long fields here behave the same.
         */
        @JSONField(
            name = "allSleepTime"
        )
        public long allSleepTime;

        @JSONField(
            name = "awakeTime"
        )
        public long getAwakeTime()
        {
            return awakeTime;
        }

        @JSONField(
            name = "awakeTime"
        )
        public void setAwakeTime(long l)
        {
            awakeTime = l;
        }

        @JSONField(
            name = "awakeTime"
        )
        public long awakeTime;

        @JSONField(
            name = "fallAsleepTime"
        )
        public long getFallAsleepTime()
        {
            return fallAsleepTime;
        }

        @JSONField(
            name = "fallAsleepTime"
        )
        public void setFallAsleepTime(long l)
        {
            fallAsleepTime = l;
        }

        @JSONField(
            name = "fallAsleepTime"
        )
        public long fallAsleepTime;

        @JSONField(
            name = "sleepType"
        )
        public String getSleepType()
        {
            return sleepType;
        }

        @JSONField(
            name = "sleepType"
        )
        public void setSleepType(String s)
        {
            sleepType = s;
        }

        /**
         * The only reference-typed field in the record, so it is null rather than a default value
         * when absent.
         */
        @JSONField(
            name = "sleepType"
        )
        public String sleepType;

        @JSONField(
            name = "wakeupCount"
        )
        public long getWakeupCount()
        {
            return wakeupCount;
        }

        @JSONField(
            name = "wakeupCount"
        )
        public void setWakeupCount(long l)
        {
            wakeupCount = l;
        }

        @JSONField(
            name = "wakeupCount"
        )
        public long wakeupCount;

        @JSONField(
            name = "wakeupTime"
        )
        public long getWakeupTime()
        {
            return wakeupTime;
        }

        @JSONField(
            name = "wakeupTime"
        )
        public void setWakeupTime(long l)
        {
            wakeupTime = l;
        }

        @JSONField(
            name = "wakeupTime"
        )
        public long wakeupTime;

        /**
         * The public no-argument constructor lets fastjson create each list element while parsing.
         */
        public SleepDetail()
        {
        }
    }

}
