/*
 * Holds breathing-rate data for fastjson: a list of per-period BreathFrequencyDetail entries under
 * "breatheFragments" and one summary entry of the same type under "totalBreatheFragment". Each
 * detail pairs a start and end timestamp (long) with average, maximum and minimum rates (int).
 * Nothing here checks that the summary matches the fragments or that start comes before end.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 呼吸频率的实体类
 */
public class BreathFrequencyEntity {
    /**
     * 呼吸频率的每个时段的详细数据列表
     */
    @JSONField(name = "breatheFragments")
    public List<BreathFrequencyDetail> breatheFragments;

    /**
     * 呼吸频率实体的总体数据
     */
    @JSONField(name = "totalBreatheFragment")
    public BreathFrequencyDetail totalBreatheFragment;

    /**
     * The accessor names speak of BreathFrequencyDetail, but the annotation keeps the JSON key as
     * "breatheFragments", matching the field.
     */
    @JSONField(name = "breatheFragments")
    public void setBreathFrequencyDetail(List<BreathFrequencyDetail> breatheFragments) {
        this.breatheFragments = breatheFragments;
    }

    @JSONField(name = "breatheFragments")
    public List<BreathFrequencyDetail> getBreathFrequencyDetail() {
        return breatheFragments;
    }

    /**
     * The summary is a separate object that is set directly; it is not computed from the fragment
     * list.
     */
    @JSONField(name = "totalBreatheFragment")
    public void setTotalBreatheFragment(BreathFrequencyDetail totalBreatheFragment) {
        this.totalBreatheFragment = totalBreatheFragment;
    }

    @JSONField(name = "totalBreatheFragment")
    public BreathFrequencyDetail getTotalBreatheFragment() {
        return totalBreatheFragment;
    }

    /**
     * 呼吸频率的每个时段详细数据
     */
    public static class BreathFrequencyDetail {
        /**
         * 开始时间戳
         */
        @JSONField(name = "startTime")
        public long startTime;

        /**
         * 结束时间戳
         */
        @JSONField(name = "endTime")
        public long endTime;

        /**
         * 平均呼吸频率
         */
        @JSONField(name = "avgBreatheRate")
        public int avgBreatheRate;

        /**
         * 最大呼吸频率
         */
        @JSONField(name = "maxBreatheRate")
        public int maxBreatheRate;

        /**
         * 最小呼吸频率
         */
        @JSONField(name = "minBreatheRate")
        public int minBreatheRate;

        /**
         * Timestamps are plain longs with no unit conversion here, and a missing key leaves them
         * at 0.
         */
        @JSONField(name = "startTime")
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        @JSONField(name = "startTime")
        public long getStartTime() {
            return  startTime;
        }

        @JSONField(name = "endTime")
        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        @JSONField(name = "endTime")
        public long getEndTime() {
            return endTime;
        }

        /**
         * The Java names use "Breath" while the JSON keys use "Breathe"; the annotations carry the
         * key, so setMaxBreathRate, for example, writes the "maxBreatheRate" value.
         */
        @JSONField(name = "maxBreatheRate")
        public void setMaxBreathRate(int maxBreathRate) {
            this.maxBreatheRate = maxBreathRate;
        }

        @JSONField(name = "maxBreatheRate")
        public int getMaxBreathRate() {
            return maxBreatheRate;
        }

        /**
         * getBreathRate and setBreathRate handle the average rate; they map to "avgBreatheRate".
         */
        @JSONField(name = "avgBreatheRate")
        public void setBreathRate(int breathRate) {
            this.avgBreatheRate = breathRate;
        }

        @JSONField(name = "avgBreatheRate")
        public int getBreathRate() {
            return avgBreatheRate;
        }

        @JSONField(name = "minBreatheRate")
        public void setMinBreathRate(int minBreathRate) {
            this.minBreatheRate = minBreathRate;
        }

        @JSONField(name = "minBreatheRate")
        public int getMinBreathRate() {
            return minBreatheRate;
        }
    }
}
