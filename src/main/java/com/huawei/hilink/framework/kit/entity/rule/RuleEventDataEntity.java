/*
 * Holds one rule execution event from a page of events: its id, type, home id, start time and the
 * rule it reports on. fastjson fills these through the @JSONField key names, and the nested
 * "eventObject" becomes a RuleEventObject.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * One rule execution event.
 */
public class RuleEventDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @JSONField(name = "eventId")
    private String mEventId;

    @JSONField(name = "eventType")
    private String mEventType;

    /**
     * A primitive long, so an event without "homeId" reads as 0 rather than null; a caller cannot
     * tell an absent home from an id of 0.
     */
    @JSONField(name = "homeId")
    private long mHomeId;

    /**
     * Kept as the raw string from JSON and never parsed here.
     */
    @JSONField(name = "startTime")
    private String mStartTime;

    @JSONField(name = "eventObject")
    private RuleEventObject mEventObject;

    @JSONField(name = "eventId")
    public String getEventId() {
        return mEventId;
    }

    @JSONField(name = "eventId")
    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    @JSONField(name = "eventType")
    public String getEventType() {
        return mEventType;
    }

    @JSONField(name = "eventType")
    public void setEventType(String eventType) {
        mEventType = eventType;
    }

    @JSONField(name = "homeId")
    public long getHomeId() {
        return mHomeId;
    }

    @JSONField(name = "homeId")
    public void setHomeId(long homeId) {
        mHomeId = homeId;
    }

    @JSONField(name = "startTime")
    public String getStartTime() {
        return mStartTime;
    }

    @JSONField(name = "startTime")
    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    @JSONField(name = "eventObject")
    public RuleEventObject getEventObject() {
        return mEventObject;
    }

    @JSONField(name = "eventObject")
    public void setEventObject(RuleEventObject eventObject) {
        mEventObject = eventObject;
    }
}
