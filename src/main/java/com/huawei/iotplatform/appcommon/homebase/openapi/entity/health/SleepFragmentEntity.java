/*
 * Describes sleep-stage segments for fastjson: a wrapper whose "sleepFragments" list holds
 * SleepFragment items, each a start time, an end time and an integer sleep state. Each key is
 * named on getter, setter and field alike, so renaming a Java member does not change the JSON.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SleepFragmentEntity
{
    // 获取睡眠的区段信息
    @JSONField(
        name = "sleepFragments"
    )
    public List<SleepFragment> getSleepFragment()
    {
        return sleepFragments;
    }

    // 设置睡眠的区段信息
    @JSONField(
        name = "sleepFragments"
    )
    public void setSleepFragment(List<SleepFragment> list)
    {
        sleepFragments = list;
    }

    /**
     * Null until set or parsed; this class does not sort the fragments or check that they follow
     * one another in time.
     */
    @JSONField(
        name = "sleepFragments"
    )
    public List<SleepFragment> sleepFragments;

    // 存储睡眠的区段信息
    public static class SleepFragment
    {
        // 区段结束时间戳
        @JSONField(
            name = "endTime"
        )
        public long getEndTime()
        {
            return endTime;
        }

        @JSONField(
            name = "endTime"
        )
        public void setEndTime(long l)
        {
            endTime = l;
        }

        @JSONField(
            name = "endTime"
        )
        public long endTime;

        // 睡眠的状态
        @JSONField(
            name = "sleepState"
        )
        public int getSleepState()
        {
            return sleepState;
        }

        @JSONField(
            name = "sleepState"
        )
        public void setSleepState(int i)
        {
            sleepState = i;
        }

        /**
         * An int defaulting to 0, so a fragment parsed without "sleepState" reads as state 0.
         */
        @JSONField(
            name = "sleepState"
        )
        public int sleepState;

        // 区段开始时间戳
        @JSONField(
            name = "startTime"
        )
        public long getStartTime()
        {
            return startTime;
        }

        @JSONField(
            name = "startTime"
        )
        public void setStartTime(long l)
        {
            startTime = l;
        }

        /**
         * Nothing here checks that startTime comes before endTime; consumers must cope with equal
         * or reversed pairs.
         */
        @JSONField(
            name = "startTime"
        )
        public long startTime;

        public SleepFragment()
        {
        }
    }

}
