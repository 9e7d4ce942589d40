/*
 * fastjson model of a timer's schedule: id, start and end times, enable flag, week value and a
 * list of target strings. Each field and its getter and setter carry the same JSONField name, so
 * serialization and parsing use the keys id, start, end, enable, week and target whichever access
 * path fastjson takes. Unlike TimerInfo, it carries a target list instead of a single sid, para
 * and paraValue.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Timer task configuration
 */
public class TimerConfig {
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
     * Timer executing some function.
     */
    @JSONField(name = "target")
    public List<String> targetList;

    /**
     * Returns the stored list itself, so changes to it change this config.
     */
    @JSONField(name = "target")
    public List<String> getTargetList() {
        return targetList;
    }

    @JSONField(name = "end")
    public String getEndTime() {
        return endTime;
    }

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
     * enable is read and written as a JSON boolean here, whereas TimerListDialogController sends 1
     * or 0 under the same key.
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

    @JSONField(name = "start")
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @JSONField(name = "target")
    public void setTargetList(List<String> targetList) {
        this.targetList = targetList;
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
