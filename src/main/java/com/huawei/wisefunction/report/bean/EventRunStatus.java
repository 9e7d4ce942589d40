/*
 * Holds the start time and source data id of an event run; the time is a boxed Long, so it stays
 * null until it is set.
 */
package com.huawei.wisefunction.report.bean;

import com.huawei.wisefunction.action.util.StringAppender;

public class EventRunStatus {
    private String sourceDataId;
    private Long startTime;

    public String getSourceDataId() {
        return this.sourceDataId;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public void setSourceDataId(String sourceDataId) {
        this.sourceDataId = sourceDataId;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    /**
     * Builds the prefix with the start time, then hands the builder, the source id and the closing
     * text to StringAppender.appendTemplate for the rest.
     */
    public String toString() {
        StringBuilder builder = (new StringBuilder("EventRunStatus{startTime=")).append(this.startTime).append(", sourceDataId='");
        return StringAppender.appendTemplate(builder, this.sourceDataId, "'}");
    }
}
