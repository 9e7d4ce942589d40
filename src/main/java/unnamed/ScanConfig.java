/*
 * Holds scan settings that fastjson reads and writes under the keys scanType and bleScanTime,
 * defaulting to all scan bits enabled and 16000 for the BLE scan time.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 扫描配置
 */
public class ScanConfig {
    public static final int SCAN_TYPE_BIT_1 = 0x01;
    public static final int SCAN_TYPE_BIT_2 = 0x02;
    public static final int SCAN_TYPE_BIT_4 = 0x04;
    public static final int SCAN_TYPE_BIT_8 = 0x08;
    // 所有扫描方式都开启
    public static final int SCAN_TYPE_ALL = 0xff;

    public static final int DEFAULT_BLE_SCAN_TIME = 16000;

    @JSONField(name = "scanType")
    public int scanType = SCAN_TYPE_ALL;
    @JSONField(name = "bleScanTime")
    public int bleScanTime = DEFAULT_BLE_SCAN_TIME;

    @JSONField(name = "bleScanTime")
    public int getBleScanTime() {
        return bleScanTime;
    }

    @JSONField(name = "scanType")
    public int getScanType() {
        return scanType;
    }

    @JSONField(name = "bleScanTime")
    public void setBleScanTime(int bleScanTime) {
        this.bleScanTime = bleScanTime;
    }

    @JSONField(name = "scanType")
    public void setScanType(int scanType) {
        this.scanType = scanType;
    }
}
