/*
 * Describes a device scan request: which radios to scan with, as a bit mask, how many times and
 * how long, a session id, the scan's source, an optional list of target MACs and a timeout. Each
 * property is a public field with a getter and setter under one @JSONField key, and values are
 * stored without checks. The SCAN_* constants are single-bit flags meant to be ORed into scanType,
 * while the SOURCE_TYPE_* constants are plain codes for sourceType.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 设备扫描实体类
 *
 */
public class DeviceScanEntity {
    /**
     * 来源类型：FA发起扫描
     */
    public static final int SOURCE_TYPE_FA = 0;

    /**
     * 来源类型：NFC发起扫描
     */
    public static final int SOURCE_TYPE_NFC = 1;

    /**
     * 蓝牙扫描
     */
    public static final int SCAN_BLUETOOTH = 0x00000002;

    /**
     * 所有类型的扫描
     */
    public static final int SCAN_ALL = 0x000000ff;

    /**
     * Coap扫描
     */
    public static final int SCAN_COAP = 0x00000004;

    /**
     * nan扫描
     */
    public static final int SCAN_NAN = 0x00000008;

    /**
     * SLE扫描
     */
    public static final int SCAN_SLE = 0x00000020;

    /**
     * USB扫描
     */
    public static final int SCAN_USB = 0x00000010;

    /**
     * wifi扫描
     */
    public static final int SCAN_WIFI = 0x00000001;

    /**
     * Whether the scan also looks for central routers. It is false by default, and the annotation
     * keeps the key "isScanCentralRouter" even though a boolean getter named isScanCentralRouter()
     * would otherwise map to "scanCentralRouter".
     */
    @JSONField(name = "isScanCentralRouter")
    public boolean isScanCentralRouter;

    /**
     * How many scan rounds to run; 0 until set, and not checked here.
     */
    @JSONField(name = "scanCount")
    public int scanCount;

    /**
     * The gap between scan rounds, with no default and no unit fixed in this class.
     */
    @JSONField(name = "scanInterval")
    public int scanInterval;

    /**
     * Duration of a scan; like the count and interval, it is 0 until a caller sets it.
     */
    @JSONField(name = "scanTime")
    public int scanTime;

    /**
     * Bit mask of SCAN_* flags. SCAN_WIFI | SCAN_BLUETOOTH gives 0x01 | 0x02 = 0x03. The six
     * single flags together make 0x3F, and SCAN_ALL is 0xFF, which sets those six bits plus 0x40
     * and 0x80. Left unset, the mask is 0, with no radio selected.
     */
    @JSONField(name = "scanType")
    public int scanType;

    /**
     * Session id for the scan, null until set.
     */
    @JSONField(name = "sessionId")
    public String sessionId;

    /**
     * Takes SOURCE_TYPE_FA (0) or SOURCE_TYPE_NFC (1); left unset it is 0, so the source reads as
     * FA.
     */
    @JSONField(name = "sourceType")
    public int sourceType;

    /**
     * Optional list of target MAC strings, null by default; an empty list and null are stored as
     * two different values.
     */
    @JSONField(name = "targetMacList")
    public List<String> targetMacList;

    /**
     * Starts at 90 for both new objects and JSON that omits the key; the unit is not stated in
     * this class.
     */
    @JSONField(name = "timeout")
    public int timeout = 90;

    /**
     * 获取扫描次数
     *
     * @return 扫描次数
     */
    @JSONField(name = "scanCount")
    public int getScanCount() {
        return scanCount;
    }

    /**
     * 获取扫描的间隔
     *
     * @return 间隔
     */
    @JSONField(name = "scanInterval")
    public int getScanInterval() {
        return scanInterval;
    }

    /**
     * 获取扫描时间
     *
     * @return 扫描时间
     */
    @JSONField(name = "scanTime")
    public int getScanTime() {
        return scanTime;
    }

    /**
     * 获取需要启用的扫描类型
     *
     * @return 需要启用的扫描类型
     */
    @JSONField(name = "scanType")
    public int getScanType() {
        return scanType;
    }

    /**
     * 获取sessionId
     *
     * @return sessionId
     */
    @JSONField(name = "sessionId")
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 获取来源
     *
     * @return 来源
     */
    @JSONField(name = "sourceType")
    public int getSourceType() {
        return sourceType;
    }

    /**
     * 获取目标mac列表
     *
     * @return 目标mac列表
     */
    @JSONField(name = "targetMacList")
    public List<String> getTargetMacList() {
        return targetMacList;
    }

    /**
     * 获取超时时间，默认90
     *
     * @return 超时时间
     */
    @JSONField(name = "timeout")
    public int getTimeout() {
        return timeout;
    }

    /**
     * 获取是否扫描中枢
     *
     * @return 是否扫描中枢
     */
    @JSONField(name = "isScanCentralRouter")
    public boolean isScanCentralRouter() {
        return isScanCentralRouter;
    }

    /**
     * 配置是否扫描中枢，默认为false
     *
     * @param isScanCentralRouter 是否扫描中枢
     */
    @JSONField(name = "isScanCentralRouter")
    public void setIsScanCentralRouter(boolean isScanCentralRouter) {
        this.isScanCentralRouter = isScanCentralRouter;
    }

    /**
     * 配置扫描次数
     *
     * @param scanCount 扫描次数
     */
    @JSONField(name = "scanCount")
    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    /**
     * 配置扫描间隔
     *
     * @param scanInterval 扫描间隔
     */
    @JSONField(name = "scanInterval")
    public void setScanInterval(int scanInterval) {
        this.scanInterval = scanInterval;
    }

    /**
     * 配置扫描时间
     *
     * @param scanTime 扫描时间
     */
    @JSONField(name = "scanTime")
    public void setScanTime(int scanTime) {
        this.scanTime = scanTime;
    }

    /**
     * 配置需要启用的扫描类型，若有多个，可以通过“|”来组合
     *
     * @param mode 扫描类型
     */
    @JSONField(name = "scanType")
    public void setScanType(int mode) {
        // The mask is stored as given; bits outside the defined flags are kept, not stripped.
        this.scanType = mode;
    }

    /**
     * 设置sessionId
     *
     * @param sessionId sessionId
     */
    @JSONField(name = "sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 配置入网的来源，FA扫描取值为 {@link #SOURCE_TYPE_FA}
     *
     * @param sourceType 来源
     */
    @JSONField(name = "sourceType")
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 设置目标mac列表
     *
     * @param list 目标mac列表
     */
    @JSONField(name = "targetMacList")
    public void setTargetMacList(List<String> list) {
        // Keeps the caller's list reference, so later changes to that list show through
        // getTargetMacList().
        this.targetMacList = list;
    }

    /**
     * 设置超时时间
     *
     * @param timeout 超时时间
     */
    @JSONField(name = "timeout")
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
