package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A characteristic event as BleDeviceController reports it (see BleCharacteristicInfo), with the
 * service read as its id.
 */
public class BleCharacteristicData extends BleCharacteristicInfo {
    @JSONField(serialize = false)
    public String getServiceId() {
        return getServiceUuid();
    }
}
