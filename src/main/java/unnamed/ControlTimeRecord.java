/*
 * Holds the timestamps and costs gathered while one control task runs, including the start and end
 * of its CoAP exchange, the callback time, the device delay and a message. Callers fill it through
 * setters or the public fields. toString then reports the task and CoAP spans as end minus start,
 * with the other values shown as stored.
 */
package unnamed;

public class ControlTimeRecord {
    /**
     * Fields are public and setters do no checks, so nothing ensures an end is at or after its
     * start.
     */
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
     * The argument is unused; every field keeps its default of zero or null, as with the no-arg
     * constructor.
     */
    public ControlTimeRecord(int ignored) {
    }

    public long getTaskStart() {
        return this.taskStart;
    }

    public void setDeviceDelay(int delay) {
        this.deviceDelay = delay;
    }

    public void setTaskStart(long startTime) {
        this.taskStart = startTime;
    }

    public void setMessage(String text) {
        this.message = text;
    }

    public long getTaskEnd() {
        return this.taskEnd;
    }

    public void setTaskEnd(long endTime) {
        this.taskEnd = endTime;
    }

    public long getCoapStart() {
        return this.coapStart;
    }

    public void setCoapStart(long startTime) {
        this.coapStart = startTime;
    }

    public long getCoapEnd() {
        return this.coapEnd;
    }

    public void setCoapEnd(long endTime) {
        this.coapEnd = endTime;
    }

    public long getCallbackTime() {
        return this.callbackTime;
    }

    public void setCallbackTime(long time) {
        this.callbackTime = time;
    }

    public long getCoapRequestBuildCost() {
        return this.coapRequestBuildCost;
    }

    public void setCoapRequestBuildCost(long cost) {
        this.coapRequestBuildCost = cost;
    }

    public long getCoapResponseParseCost() {
        return this.coapResponseParseCost;
    }

    public void setCoapResponseParseCost(long cost) {
        this.coapResponseParseCost = cost;
    }

    public int getDeviceDelay() {
        return this.deviceDelay;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        // The taskStart entry prints the span rather than the start: taskStart 1000 and taskEnd
        // 1250 print taskStart=250, and CoapTime is computed the same way.
        return "ControlTimeRecord{taskStart=" + (this.taskEnd - this.taskStart) + ",CoapTime=" + (this.coapEnd - this.coapStart) + ", mCallbackTime=" + this.callbackTime + ", mCoapRequestBuildCost=" + this.coapRequestBuildCost + ", mCoapResponseParseCost=" + this.coapResponseParseCost + ", mDeviceDelay=" + this.deviceDelay + ", mMessage=" + this.message + '}';
    }
}
