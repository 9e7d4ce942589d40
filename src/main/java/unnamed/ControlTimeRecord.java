/*
 * Holds the timestamps and costs recorded while a control task runs, along with a device delay and
 * a message. Callers set and read them through plain accessors or the public fields, and toString
 * turns the start/end pairs into durations.
 */
package unnamed;

public class ControlTimeRecord {
    public long callbackTime;
    public long coapEnd;
    public long coapRequestBuildCost;
    public long coapResponseParseCost;
    public long coapStart;
    public int deviceDelay;
    public String message;
    public long taskEnd;
    public long taskStart;

    public ControlTimeRecord() {
    }

    /**
     * Takes an int but sets no field, so the record starts with every field at its default, the
     * same as the no-argument constructor.
     */
    public ControlTimeRecord(int i) {
    }

    public long getTaskStart() {
        return this.taskStart;
    }

    public void setDeviceDelay(int i) {
        this.deviceDelay = i;
    }

    public void setTaskStart(long j) {
        this.taskStart = j;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public long getTaskEnd() {
        return this.taskEnd;
    }

    public void setTaskEnd(long j) {
        this.taskEnd = j;
    }

    public long getCoapStart() {
        return this.coapStart;
    }

    public void setCoapStart(long j) {
        this.coapStart = j;
    }

    public long getCoapEnd() {
        return this.coapEnd;
    }

    public void setCoapEnd(long j) {
        this.coapEnd = j;
    }

    public long getCallbackTime() {
        return this.callbackTime;
    }

    public void setCallbackTime(long j) {
        this.callbackTime = j;
    }

    public long getCoapRequestBuildCost() {
        return this.coapRequestBuildCost;
    }

    public void setCoapRequestBuildCost(long j) {
        this.coapRequestBuildCost = j;
    }

    public long getCoapResponseParseCost() {
        return this.coapResponseParseCost;
    }

    public void setCoapResponseParseCost(long j) {
        this.coapResponseParseCost = j;
    }

    public int getDeviceDelay() {
        return this.deviceDelay;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        // The entry labelled taskStart prints taskEnd minus taskStart, so taskStart 1000 and
        // taskEnd 1250 print taskStart=250. CoapTime is likewise coapEnd minus coapStart, and both
        // print 0 until the fields are set.
        return "ControlTimeRecord{taskStart=" + (this.taskEnd - this.taskStart) + ",CoapTime=" + (this.coapEnd - this.coapStart) + ", mCallbackTime=" + this.callbackTime + ", mCoapRequestBuildCost=" + this.coapRequestBuildCost + ", mCoapResponseParseCost=" + this.coapResponseParseCost + ", mDeviceDelay=" + this.deviceDelay + ", mMessage=" + this.message + '}';
    }
}
