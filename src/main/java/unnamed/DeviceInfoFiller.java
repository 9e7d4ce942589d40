/*
 * Decodes a scanned device's service data into manufacturer data, then copies model ids and a BLE
 * MAC out of it into a shared info record.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.deviceadd.logic.InterconnectProtocol;

public class DeviceInfoFiller implements BleDataHandler {
    /**
     * Shared record that each fill step reads from and writes back to; it is passed in by the
     * caller.
     */
    public final BleExtendedSpecData info;

    public DeviceInfoFiller(BleExtendedSpecData info) {
        this.info = info;
    }

    private void fillNearbyServiceData() {
        info.setManufacturerData(InterconnectProtocol.parseNearbyServiceData(info.getServiceData()));
    }

    private void fillNewModelId() {
        info.setDeviceName(InterconnectProtocol.getNewModelId(info.getManufacturerData()));
    }

    private void fillOldModelId() {
        info.setDeviceModel(InterconnectProtocol.getOldModelId( info.getManufacturerData()));
    }

    private void fillSubModelId() {
        info.setProductId(InterconnectProtocol.getSubModelId(info.getManufacturerData()));
    }

    /**
     * fill BLEmac information
     */
    private void fillBleMac() {
        // The MAC is stored in the sub-type field.
        info.setSubType(InterconnectProtocol.getBleMac(info.getManufacturerData()));
    }

    /**
     * Takes the SN entry as the extra data, which the scanned device reports as its SN. Runs after
     * fillNearbyServiceData.
     */
    protected void fillSn() {
        info.setExtraData(InterconnectProtocol.getSn(info.getManufacturerData()));
    }

    @Override
    public void execute() {
        // Must run first, because the four steps after it read the manufacturer data that this
        // call derives from the service data.
        fillNearbyServiceData();
        fillNewModelId();
        fillOldModelId();
        fillSubModelId();
        fillBleMac();
    }
}
