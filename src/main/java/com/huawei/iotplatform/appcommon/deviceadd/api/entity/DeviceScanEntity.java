/*
 * Describes one device scan request: which media to scan, how often and how long, an optional list
 * of target MAC addresses, the request source and a session id. The class defines the int codes
 * for scan types and sources and otherwise only stores values under the @JSONField keys, with
 * timeout preset to 90 by the constructor. No method checks that scanType or sourceType holds one
 * of the codes, or that counts and times are positive.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DeviceScanEntity {
    /**
     * The scan codes are distinct powers of two, so they can be ORed together; for example
     * SCAN_WIFI | SCAN_BLUETOOTH gives 3. SCAN_ALL is 255, which has all six of these bits set
     * plus two more.
     */
    public static final int SCAN_ALL = 255;
    public static final int SCAN_BLUETOOTH = 2;
    public static final int SCAN_COAP = 4;
    public static final int SCAN_NAN = 8;
    public static final int SCAN_SLE = 32;
    public static final int SCAN_USB = 16;
    public static final int SCAN_WIFI = 1;
    /**
     * The source codes are sequential values, not bit flags, so a single int holds one source at a
     * time.
     */
    public static final int SOURCE_TYPE_FA = 0;
    public static final int SOURCE_TYPE_NFC = 1;

    @JSONField(name = "isScanCentralRouter")
    private boolean mIsScanCentralRouter;

    @JSONField(name = "scanCount")
    private int mScanCount;

    @JSONField(name = "scanInterval")
    private int mScanInterval;

    @JSONField(name = "scanTime")
    private int mScanTime;

    @JSONField(name = "scanType")
    private int mScanType;

    @JSONField(name = "sessionId")
    private String mSessionId;

    @JSONField(name = "sourceType")
    private int mSourceType;

    /**
     * The setter stores the list reference passed in, and the field is null until set; nothing in
     * this class reads or interprets the entries.
     */
    @JSONField(name = "targetMacList")
    private List<String> mTargetMacList;

    @JSONField(name = "timeout")
    private int mTimeout;

    /**
     * Presets the timeout so that a request built in code, or parsed from JSON without a timeout
     * key, keeps 90 instead of 0.
     */
    public DeviceScanEntity() {
        this.mTimeout = 90;
    }

    @JSONField(name = "scanCount")
    public int getScanCount() {
        return this.mScanCount;
    }

    @JSONField(name = "scanInterval")
    public int getScanInterval() {
        return this.mScanInterval;
    }

    @JSONField(name = "scanTime")
    public int getScanTime() {
        return this.mScanTime;
    }

    @JSONField(name = "scanType")
    public int getScanType() {
        return this.mScanType;
    }

    @JSONField(name = "sessionId")
    public String getSessionId() {
        return this.mSessionId;
    }

    @JSONField(name = "sourceType")
    public int getSourceType() {
        return this.mSourceType;
    }

    @JSONField(name = "targetMacList")
    public List<String> getTargetMacList() {
        return this.mTargetMacList;
    }

    @JSONField(name = "timeout")
    public int getTimeout() {
        return this.mTimeout;
    }

    @JSONField(name = "isScanCentralRouter")
    public boolean isScanCentralRouter() {
        return this.mIsScanCentralRouter;
    }

    @JSONField(name = "isScanCentralRouter")
    public void setIsScanCentralRouter(boolean isScanCentralRouter) {
        this.mIsScanCentralRouter = isScanCentralRouter;
    }

    @JSONField(name = "scanCount")
    public void setScanCount(int scanCount) {
        this.mScanCount = scanCount;
    }

    @JSONField(name = "scanInterval")
    public void setScanInterval(int scanInterval) {
        this.mScanInterval = scanInterval;
    }

    @JSONField(name = "scanTime")
    public void setScanTime(int scanTime) {
        this.mScanTime = scanTime;
    }

    @JSONField(name = "scanType")
    public void setScanType(int scanType) {
        this.mScanType = scanType;
    }

    @JSONField(name = "sessionId")
    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    @JSONField(name = "sourceType")
    public void setSourceType(int sourceType) {
        this.mSourceType = sourceType;
    }

    @JSONField(name = "targetMacList")
    public void setTargetMacList(List<String> targetMacList) {
        this.mTargetMacList = targetMacList;
    }

    @JSONField(name = "timeout")
    public void setTimeout(int timeout) {
        this.mTimeout = timeout;
    }
}
