/*
 * Plain mutable holder for one crash report sent through HiView: every string field starts as an
 * empty string except stackInfo, which starts as placeholder text, and crashLine starts at 0. Each
 * field is public and also has a getter and setter. The accessors neither validate nor copy
 * anything, so writing a field directly and calling its setter have the same effect.
 */
package com.huawei.hilink.framework.hiview.eventlog;

/**
 * Hiview上报bean
 */
public class CrashEvent {
    // 日志的前缀
    public String prefix = "";
    /**
     * 崩溃的SDK模块
     */
    public String crashModule = "";
    /**
     * 崩溃原因
     */
    public String crashReason = "";
    /**
     * 崩溃处类
     */
    public String crashClass = "";
    /**
     * 崩溃处方法
     */
    public String crashMethod = "";
    /**
     * 出错行数
     */
    public int crashLine;
    /**
     * 出错KEY
     */
    public String crashKey = "";
    /**
     * 堆栈
     */
    public String stackInfo = "stackInfo is null";
    /**
     * 产品Product ID
     */
    public String productId = "";
    /**
     * 插件包名
     */
    public String pluginName = "";
    /**
     * 插件版本号
     */
    public String pluginVersion = "";
    /**
     * 设备固件版本号
     */
    public String deviceFirmwareVersion = "";
    /**
     * 设备软件版本号
     */
    public String deviceSoftwareVersion = "";

    public String getPrefix() {
        return prefix;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    /**
     * Until setStackInfo is called this returns the placeholder "stackInfo is null", so a
     * non-empty result does not by itself show that a stack was recorded.
     */
    public String getStackInfo() {
        return stackInfo;
    }

    public String getProductId() {
        return productId;
    }

    public String getCrashModule() {
        return crashModule;
    }

    public String getCrashReason() {
        return crashReason;
    }

    public String getCrashClass() {
        return crashClass;
    }

    public String getCrashMethod() {
        return crashMethod;
    }

    /**
     * Returns 0 when no line was ever set, because the int field has no initializer; that is
     * indistinguishable from a line explicitly set to 0.
     */
    public int getCrashLine() {
        return crashLine;
    }

    public String getCrashKey() {
        return crashKey;
    }

    public String getDeviceFirmwareVersion() {
        return deviceFirmwareVersion;
    }

    public String getDeviceSoftwareVersion() {
        return deviceSoftwareVersion;
    }

    /**
     * Like every setter here, stores the argument unchecked, so passing null replaces the
     * empty-string default and the matching getter then returns null.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public void setCrashModule(String crashModule) {
        this.crashModule = crashModule;
    }

    public void setCrashReason(String crashReason) {
        this.crashReason = crashReason;
    }

    public void setCrashClass(String crashClass) {
        this.crashClass = crashClass;
    }

    public void setCrashMethod(String crashMethod) {
        this.crashMethod = crashMethod;
    }

    public void setCrashLine(int crashLine) {
        this.crashLine = crashLine;
    }

    public void setCrashKey(String crashKey) {
        this.crashKey = crashKey;
    }

    /**
     * Replaces the placeholder text; passing null or an empty string stores that value and does
     * not restore the placeholder.
     */
    public void setStackInfo(String stackInfo) {
        this.stackInfo = stackInfo;
    }

    public void setDeviceFirmwareVersion(String deviceFirmwareVersion) {
        this.deviceFirmwareVersion = deviceFirmwareVersion;
    }

    public void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
        this.deviceSoftwareVersion = deviceSoftwareVersion;
    }
}
