/*
 * Describes one health event: ids for the event, device, room and service, a type, a detail
 * string, an occurrence time and three integer state values. Every member is a plain accessor with
 * no validation, so callers own the meaning and range of each value.
 */
package com.huawei.iotplatform.appcommon.homebase.db.table;

public class HealthEventTable {
    private String mEventId;

    private String mEventType;

    private String mEventDetail;

    private String mDeviceId;

    private String mRoomId;

    /**
     * Kept as a raw long. The class neither converts nor checks its unit, and it reads 0 until
     * setOccurTime runs.
     */
    private long mOccurTime;

    /**
     * mStatus, mReadFlag and mActive start at 0 by Java default, so an unpopulated event reads 0
     * for all three rather than showing them as missing.
     */
    private int mStatus;

    private int mReadFlag;

    private int mActive;

    private String mServiceId;

    public int getActive() {
        return this.mActive;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getEventDetail() {
        return this.mEventDetail;
    }

    public String getEventId() {
        return this.mEventId;
    }

    public String getEventType() {
        return this.mEventType;
    }

    public long getOccurTime() {
        return this.mOccurTime;
    }

    public int getReadFlag() {
        return this.mReadFlag;
    }

    public String getRoomId() {
        return this.mRoomId;
    }

    public String getServiceId() {
        return this.mServiceId;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public void setActive(int active) {
        this.mActive = active;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setEventDetail(String eventDetail) {
        this.mEventDetail = eventDetail;
    }

    public void setEventId(String eventId) {
        this.mEventId = eventId;
    }

    public void setEventType(String eventType) {
        this.mEventType = eventType;
    }

    public void setOccurTime(long occurTime) {
        this.mOccurTime = occurTime;
    }

    public void setReadFlag(int readFlag) {
        this.mReadFlag = readFlag;
    }

    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
