package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Groups three normal commands under the JSON keys "lock", "set" and "report". A missing key
 * leaves its field null, so callers must check each one before use.
 */
public class WorkTime {
    /**
     * lock normal command
     */
    @JSONField(name = "lock")
    public NormalCommand mLock;

    /**
     * set normal command
     */
    @JSONField(name = "set")
    public NormalCommand mSet;

    /**
     * report normal command
     */
    @JSONField(name = "report")
    public NormalCommand mReport;

    /**
     * get mLock
     *
     * @return mLock
     */
    @JSONField(name = "lock")
    public NormalCommand getLock() {
        return mLock;
    }

    /**
     * get mReport
     *
     * @return mReport
     */
    @JSONField(name = "report")
    public NormalCommand getReport() {
        return mReport;
    }

    /**
     * get mSet
     *
     * @return mSet
     */
    @JSONField(name = "set")
    public NormalCommand getSet() {
        // The annotation keeps the key "set" however the accessor is named.
        return mSet;
    }

    /**
     * set mLock
     *
     * @param lock mLock
     */
    @JSONField(name = "lock")
    public void setLock(NormalCommand lock) {
        mLock = lock;
    }

    /**
     * set mReport
     *
     * @param report mReport
     */
    @JSONField(name = "report")
    public void setReport(NormalCommand report) {
        mReport = report;
    }

    /**
     * set mSet
     *
     * @param set mSet
     */
    @JSONField(name = "set")
    public void setSet(NormalCommand set) {
        mSet = set;
    }

    /**
     * Null commands print as "null".
     */
    @Override
    public String toString() {
        return "WorkTime{" +
                "mLock='" + mLock + '\'' +
                ", mSet='" + mSet + '\'' +
                ", mReport='" + mReport + '\'' +
                '}';
    }
}
