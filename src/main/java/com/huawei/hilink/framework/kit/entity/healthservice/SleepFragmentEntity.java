/*
 * Holds a list of sleep fragments from the key sleepFragments. Each fragment is a time span given
 * by startTime and endTime, together with an integer sleepState, and fastjson fills the list and
 * each element from the annotated keys.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * SleepFragment 实体
 *
 */
public class SleepFragmentEntity {
    /**
     * 睡眠片段列表
     */
    @JSONField(name = "sleepFragments")
    public List<SleepFragment> sleepFragments;

    /**
     * Singular accessor names map to the plural key through the annotation, and the list is handed
     * over without copying.
     */
    @JSONField(name = "sleepFragments")
    public List<SleepFragment> getSleepFragment() {
        return sleepFragments;
    }

    @JSONField(name = "sleepFragments")
    public void setSleepFragment(List<SleepFragment> sleepFragments) {
        this.sleepFragments = sleepFragments;
    }

    /**
     * 睡眠片段
     */
    public static class SleepFragment {

        /**
         * 开始时间
         */
        @JSONField(name = "startTime")
        public long startTime;

        /**
         * 结束时间
         */
        @JSONField(name = "endTime")
        public long endTime;

        /**
         * 睡眠状态
         */
        @JSONField(name = "sleepState")
        public int sleepState;

        /**
         * The class neither orders nor validates the two times, and a missing key leaves either
         * one at 0, so a span from 0 to a real time can occur.
         */
        @JSONField(name = "endTime")
        public long getEndTime() {
            return endTime;
        }

        /**
         * sleepState is a raw int. This class gives its values no meaning and leaves it at 0 when
         * the key is absent.
         */
        @JSONField(name = "sleepState")
        public int getSleepState() {
            return sleepState;
        }

        @JSONField(name = "startTime")
        public long getStartTime() {
            return startTime;
        }

        @JSONField(name = "endTime")
        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        @JSONField(name = "sleepState")
        public void setSleepState(int sleepState) {
            this.sleepState = sleepState;
        }

        @JSONField(name = "startTime")
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
