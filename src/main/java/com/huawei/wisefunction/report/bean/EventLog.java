/*
 * Records the event that triggered a rule: its id, name, resource, an integer reason and an
 * EventRunStatus, with plain getters and setters.
 */
package com.huawei.wisefunction.report.bean;

public class EventLog {
    private String id;
    private String name;
    private int reason;
    private String resource;
    private EventRunStatus runStatus;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getReason() {
        return this.reason;
    }

    public String getResource() {
        return this.resource;
    }

    public EventRunStatus getRunStatus() {
        return this.runStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setRunStatus(EventRunStatus runStatus) {
        this.runStatus = runStatus;
    }

    /**
     * The reason label is printed with no separator or equals sign: resource "a" with reason 3
     * prints "resource='a'reason3".
     */
    public String toString() {
        return "Event{resource='" + this.resource + '\'' + "reason" + this.reason + ", name='" + this.name + '\'' + ", id='" + this.id + '\'' + ", runStatus=" + this.runStatus + '}';
    }
}
