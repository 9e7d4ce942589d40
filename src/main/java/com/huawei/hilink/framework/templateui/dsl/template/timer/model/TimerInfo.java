/*
 * fastjson model of one timer as listed in the dialog: the schedule fields of TimerConfig plus the
 * single service id, property and value that the timer sets. TimerListDialogController reads these
 * getters to rebuild the full record for update commands, and it sends only the id for deletes.
 * Field, getter and setter share each JSONField name, keeping the keys id, start, end, enable,
 * week, sid, para and paraValue consistent.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Timer task information
 */
public class TimerInfo {
    /**
     * Task ID, Int type
     */
    @JSONField(name = "id")
    public int timerId;

    /**
     * Start time
     */
    @JSONField(name = "start")
    public String startTime;

    /**
     * End time
     */
    @JSONField(name = "end")
    public String endTime;

    /**
     * Enable or Disable
     */
    @JSONField(name = "enable")
    public boolean enable;

    /**
     * Periodicity of weeks
     */
    @JSONField(name = "week")
    public int weekPeriod;

    /**
     * Service ID
     */
    @JSONField(name = "sid")
    public String serviceId;

    /**
     * Property ID
     */
    @JSONField(name = "para")
    public String para;

    /**
     * The value of properties is of type int.
     */
    @JSONField(name = "paraValue")
    public int paraValue = -1;

    /**
     * May be null or empty, in which case the controller leaves end out of update payloads.
     */
    @JSONField(name = "end")
    public String getEndTime() {
        return endTime;
    }

    @JSONField(name = "para")
    public String getPara() {
        return para;
    }

    /**
     * -1 is the default when paraValue is absent from the JSON; the controller omits the key from
     * update payloads for any value below 0.
     */
    @JSONField(name = "paraValue")
    public int getParaValue() {
        return paraValue;
    }

    @JSONField(name = "sid")
    public String getServiceId() {
        return serviceId;
    }

    /**
     * May be null or empty, in which case the controller leaves start out of update payloads.
     */
    @JSONField(name = "start")
    public String getStartTime() {
        return startTime;
    }

    @JSONField(name = "id")
    public int getTimerId() {
        return timerId;
    }

    @JSONField(name = "week")
    public int getWeekPeriod() {
        return weekPeriod;
    }

    /**
     * Parsed as a boolean; switch updates send the new state as 1 or 0 rather than reading this
     * value.
     */
    @JSONField(name = "enable")
    public boolean isEnable() {
        return enable;
    }

    @JSONField(name = "enable")
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @JSONField(name = "end")
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @JSONField(name = "para")
    public void setPara(String para) {
        this.para = para;
    }

    @JSONField(name = "paraValue")
    public void setParaValue(int paraValue) {
        this.paraValue = paraValue;
    }

    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @JSONField(name = "start")
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @JSONField(name = "id")
    public void setTimerId(int timerId) {
        this.timerId = timerId;
    }

    @JSONField(name = "week")
    public void setWeekPeriod(int weekPeriod) {
        this.weekPeriod = weekPeriod;
    }
}
