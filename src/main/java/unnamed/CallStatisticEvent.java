/*
 * Builds a call-statistics event by writing string entries into the inherited params map through
 * chainable setters. withMonitorStart keeps the start time in a field, and withMonitorEnd later
 * reads that field to add the end time and the elapsed seconds. Call withMonitorStart first,
 * because the start time otherwise stays 0.
 */
package unnamed;

/**
 * 请求调用方统计公共结构
 */
public class CallStatisticEvent extends CredentialCommand {
    /**
     * 事件类型
     */
    public static final String TYPE = "CALL_STATISTIC";

    /**
     * Kept as a number so withMonitorEnd can subtract it. The params map holds only its text form.
     */
    public long monitorStartTime;

    public CallStatisticEvent() {
    }

    public CallStatisticEvent(int unused) {
    }

    @Override
    public String getEventName() {
        return TYPE;
    }

    public CallStatisticEvent withService(String value) {
        params.put("service", value);
        return this;
    }

    @Override
    public CallStatisticEvent withVersion(String value) {
        params.put("version", value);
        return this;
    }

    public CallStatisticEvent withCaller(String value) {
        params.put("caller", value);
        return this;
    }

    public CallStatisticEvent withCallTimes(int value) {
        params.put("callTimes", String.valueOf(value));
        return this;
    }

    public CallStatisticEvent withMonitorStart(long value) {
        monitorStartTime = value;
        params.put("monitorStartTime", String.valueOf(value));
        return this;
    }

    @Override
    public CallStatisticEvent withApiName(String value) {
        params.put("apiName", value);
        return this;
    }

    public CallStatisticEvent withMonitorEnd() {
        long monitorEndTime = System.currentTimeMillis();
        // Integer division truncates: a start 2500 ms before the end gives 2500 / 1000 = 2. With
        // no start set, the result is the whole current epoch time in seconds.
        long monitorCostTime = (monitorEndTime - monitorStartTime) / 1000;
        params.put("monitorEndTime", String.valueOf(monitorEndTime));
        params.put("monitorCostTime", String.valueOf(monitorCostTime));
        return this;
    }
}
