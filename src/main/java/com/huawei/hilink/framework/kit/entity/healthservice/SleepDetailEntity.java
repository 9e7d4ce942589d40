/*
 * Wraps a list of sleep detail records read from the key sleepDetails. Each record holds total
 * sleep, awake, fall-asleep and wake-up times, a wake-up count and a sleep type string. Its keys
 * and types match SumSleepReportEntity.SleepReport one for one, yet the two classes are separate,
 * so a key added to one is not picked up by the other.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * HsSleepDetail 实体
 *
 */
public class SleepDetailEntity {

    /**
     * 被关怀人睡眠详情
     */
    @JSONField(name = "sleepDetails")
    public List<SleepDetail> sleepDetails;

    /**
     * getSleepDetail and setSleepDetail use singular names for the plural key sleepDetails, and
     * the annotation keeps the key plural. The list is returned and stored as is, without copying.
     */
    @JSONField(name = "sleepDetails")
    public List<SleepDetail> getSleepDetail() {
        return sleepDetails;
    }

    @JSONField(name = "sleepDetails")
    public void setSleepDetail(List<SleepDetail> sleepDetails) {
        this.sleepDetails = sleepDetails;
    }

    /**
     * 被关怀人睡眠详情
     */
    public static class SleepDetail {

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
         * All time fields are primitive longs, and this class attaches no unit to them. A missing
         * key leaves 0, which cannot be told apart from a real zero.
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

        /**
         * sleepType is a free string, and this class checks none of its values.
         */
        @JSONField(name = "sleepType")
        public String getSleepType() {
            return sleepType;
        }

        /**
         * wakeupCount is a long, like the other numeric fields of the record, and defaults to 0
         * when absent.
         */
        @JSONField(name = "wakeupCount")
        public long getWakeupCount() {
            return wakeupCount;
        }

        @JSONField(name = "wakeupTime")
        public long getWakeupTime() {
            return wakeupTime;
        }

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

        @JSONField(name = "sleepType")
        public void setSleepType(String sleepType) {
            this.sleepType = sleepType;
        }

        /**
         * Setters assign directly with no range check, so negative values pass through unchanged.
         */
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
