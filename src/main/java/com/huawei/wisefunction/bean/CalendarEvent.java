/*
 * Mutable holder for one calendar event, with no logic beyond its accessors. The constructor fills
 * every field except deadline and invalidDays. Those two stay 0 and null until their setters are
 * called. The numeric event id given to the constructor is stored as text.
 */
package com.huawei.wisefunction.bean;

/**
 * 日历事件实体类
 *
 */
public class CalendarEvent {
    /**
     * Stored as a String. The constructor converts a long, for example 42 becomes "42", while
     * setEventId takes a String directly.
     */
    private String eventId;

    private String systemId;

    private String title;

    private String description;

    private String location;

    private long startTime;

    private long endTime;

    private String durationStr;

    private int allDay;

    private String rrule;

    private int idDeleted;

    /**
     * Not a constructor parameter, so it is 0 unless setDeadline is called.
     */
    private long deadline;

    private String status;

    /**
     * Not a constructor parameter, so it is null unless setInvalidDays is called.
     */
    private String invalidDays;

    private int visible;

    /**
     * The parameter order differs from the field order: rrule comes before durationStr, and
     * idDeleted comes before status. Callers must pass arguments in this exact order, because
     * several neighbouring parameters share a type.
     */
    public CalendarEvent(long eventId, String systemId, String title, String description, String location,
        long startTime, long endTime, int allDay, String rrule, String durationStr, int idDeleted, String status,
        int visible) {
        this.eventId = String.valueOf(eventId);
        this.systemId = systemId;
        this.title = title;
        this.description = description;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.allDay = allDay;
        this.rrule = rrule;
        this.durationStr = durationStr;
        this.idDeleted = idDeleted;
        this.status = status;
        this.visible = visible;
    }

    public int getAllDay() {
        return this.allDay;
    }

    public long getDeadline() {
        return this.deadline;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDurationStr() {
        return this.durationStr;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getEventId() {
        return this.eventId;
    }

    public int getIdDeleted() {
        return this.idDeleted;
    }

    public String getInvalidDays() {
        return this.invalidDays;
    }

    public String getLocation() {
        return this.location;
    }

    public String getRrule() {
        return this.rrule;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSystemId() {
        return this.systemId;
    }

    public String getTitle() {
        return this.title;
    }

    public int getVisible() {
        return this.visible;
    }

    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setIdDeleted(int idDeleted) {
        this.idDeleted = idDeleted;
    }

    public void setInvalidDays(String invalidDays) {
        this.invalidDays = invalidDays;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
