/*
 * Holds when a rule is in effect: start and end time strings plus a comma-separated day list. Each
 * is mapped to its JSON key, and the constructor fills in defaults.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * rule real time effect
 *
 */
public class TimeRangeEntity implements Serializable {
    private static final long serialVersionUID = -1238906529231916235L;

    /**
     * Seven comma-separated day values; the constructor puts them in mDaysOfWeek, so a new range
     * covers all of them.
     */
    private static final String WEEK = "2,3,4,5,6,7,1";

    /**
     * Start and end both default to this, so a new range has equal start and end times until they
     * are set.
     */
    private static final String DEFAULT_TIME = "00:00";

    /**
     * rule start run time
     */
    @JSONField(name = "startTime")
    private String mStartTime;

    /**
     * rule stop run time
     */
    @JSONField(name = "endTime")
    private String mEndTime;

    /**
     * rule run time every week
     */
    @JSONField(name = "daysOfWeek")
    private String mDaysOfWeek;

    public TimeRangeEntity() {
        mStartTime = DEFAULT_TIME;
        mEndTime = DEFAULT_TIME;
        mDaysOfWeek = WEEK;
    }

    @JSONField(name = "daysOfWeek")
    public String getDaysOfWeek() {
        return mDaysOfWeek;
    }

    @JSONField(name = "endTime")
    public String getEndTime() {
        return mEndTime;
    }

    @JSONField(name = "startTime")
    public String getStartTime() {
        return mStartTime;
    }

    /**
     * The setters store what they are given, including null, with no check of the time or day
     * format, so each call replaces the constructor default outright.
     */
    @JSONField(name = "daysOfWeek")
    public void setDaysOfWeek(String daysOfWeek) {
        mDaysOfWeek = daysOfWeek;
    }

    @JSONField(name = "endTime")
    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    @JSONField(name = "startTime")
    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    @Override
    public String toString() {
        return "TimeRangeEntity{" + "startTime='" + mStartTime + '\'' + ", endTime='" + mEndTime + '\''
                + ", daysOfWeek='" + mDaysOfWeek + '\'' + '}';
    }
}
