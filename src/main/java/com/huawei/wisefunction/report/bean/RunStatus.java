/*
 * Holds the status text, start and completion times and free-form output of a flow or action run,
 * and is shared by ActionLog and ExecutionLog.FlowLog. Both times are boxed Longs and print as
 * "null" when unset. toString renders the output with its own toString before handing it to
 * StringAppender.appendTemplate with the closing text.
 */
package com.huawei.wisefunction.report.bean;

import com.huawei.wisefunction.action.util.StringAppender;

public class RunStatus {
    private Long completeTime;
    private Object output;
    private Long startTime;
    private String status;

    public Long getCompleteTime() {
        return this.completeTime;
    }

    public Object getOutput() {
        return this.output;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setCompleteTime(Long completeTime) {
        this.completeTime = completeTime;
    }

    public void setOutput(Object output) {
        this.output = output;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder("RunStatus{status='")).append(this.status).append('\'');
        builder.append(", startTime=").append(this.startTime);
        builder.append(", completeTime=").append(this.completeTime);
        builder.append(", output='");
        Object output = this.output;
        // A null output becomes an empty string, so appendTemplate always gets a String.
        String outputText = null == output ? "" : output.toString();
        return StringAppender.appendTemplate(builder, outputText, "'}");
    }
}
