package unnamed;

import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;

/**
 * BleSpecDataProcessor 处理器接口
 */
public interface BleSpecDataProcessor {
    /**
     * 处理BLE规格数据
     *
     * @param specData 待处理的数据
     * @return 处理后的数据
     */
    BleSpecData processSpecData(BleSpecData specData);
}
