/*
 * Holds the settings for one reporting setup as public fields with setters, and can be built empty
 * or copied from another instance. Several fields start with defaults: userId is empty,
 * sessionTimeout is 30, maxDbDays is 7, reportMode is 1, debugMode is false and config is a fresh
 * ConfigData. The copy constructor passes every value through its setter except config and
 * serviceTag, which it assigns directly. getConfig substitutes a new ConfigData when config is
 * null.
 */
package com.huawei.hianalytics;

import java.util.Map;

public class ReportConfig {
    public String country;
    public String region;
    public String appId;
    public String subChannel;
    public String userId = "";
    public String channel;
    public String serviceTag;
    public boolean encrypted;
    public boolean compressEnabled;
    public int sessionTimeout = 30;
    public int maxDbDays = 7;
    public ConfigData config = new ConfigData();
    public boolean autoReport;
    public boolean debugMode = false;
    public Map<String, String> extras;
    /**
     * These three are Boolean wrappers, so each can be left null as well as true or false, and the
     * copy constructor carries a null over unchanged.
     */
    public Boolean enableCollect;
    public Boolean enableCrash;
    public Boolean enableLog;
    public int reportMode = 1;
    public String processName;
    public String deviceId;

    /**
     * Setters store the value as given with no range check, so setMaxDbDays(0) or a negative
     * number is kept as is.
     */
    public void setMaxDbDays(int maxDbDays) {
        this.maxDbDays = maxDbDays;
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public void setReportMode(int reportMode) {
        this.reportMode = reportMode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnableCollect(Boolean enableCollect) {
        this.enableCollect = enableCollect;
    }

    public void setEnableCrash(Boolean enableCrash) {
        this.enableCrash = enableCrash;
    }

    public void setEnableLog(Boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Copies field by field, but config and extras copy only the reference. The new instance
     * therefore shares the same ConfigData object and map with the source, and changes to either
     * show in both. A null argument throws NullPointerException at the first field read.
     */
    public ReportConfig(ReportConfig reportConfig) {
        this.config = reportConfig.config;
        setAutoReport(reportConfig.autoReport);
        setCountry(reportConfig.country);
        setRegion(reportConfig.region);
        setAppId(reportConfig.appId);
        setSubChannel(reportConfig.subChannel);
        setUserId(reportConfig.userId);
        setChannel(reportConfig.channel);
        this.serviceTag = reportConfig.serviceTag;
        setEncrypted(reportConfig.encrypted);
        setSessionTimeout(reportConfig.sessionTimeout);
        setMaxDbDays(reportConfig.maxDbDays);
        setDebugMode(reportConfig.debugMode);
        setExtras(reportConfig.extras);
        setProcessName(reportConfig.processName);
        setEnableCollect(reportConfig.enableCollect);
        setEnableCrash(reportConfig.enableCrash);
        setEnableLog(reportConfig.enableLog);
        setReportMode(reportConfig.reportMode);
        setDeviceId(reportConfig.deviceId);
        setCompressEnabled(reportConfig.compressEnabled);
    }

    public ReportConfig() {
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
    }

    public void setAutoReport(boolean autoReport) {
        this.autoReport = autoReport;
    }

    /**
     * Never returns null. When config has been set to null, each call returns a new empty
     * ConfigData without storing it, so changes made to that object are lost on the next call.
     */
    public ConfigData getConfig() {
        ConfigData config = this.config;
        return config == null ? new ConfigData() : config;
    }

    /**
     * Passing null replaces the empty-string default with null, and the copy constructor carries
     * that null over.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }
}
