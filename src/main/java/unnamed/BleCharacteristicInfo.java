package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.BleDataTransEntity;

/**
 * A characteristic event as BleDeviceController reports it (see BleDataTransEntity), read with the
 * hex-encoded data as its value.
 */
public class BleCharacteristicInfo extends BleDataTransEntity {
    @JSONField(serialize = false)
    public String getValue() {
        return getData();
    }
}
