/*
 * Builds an AddSleDeviceInfo for a device found by an SLE scan, combining the scanned name and
 * addresses, help-page metadata and advertised spec data. buildBaseDeviceInfo fills identity and
 * naming fields from the help entity and the scanned device, skipping whichever is null.
 * buildSleDeviceInfo calls it, then adds business bits, custom data and a serial number taken from
 * the spec data. Product and sub product ids fall back to empty strings when their sources are
 * missing.
 */
package com.huawei.iotplatform.appcommon.deviceadd.device;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LocaleUtil;
import com.huawei.iotplatform.appcommon.deviceadd.logic.InterconnectProtocol;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import unnamed.BleExtendedSpecData;
import unnamed.DeviceScanHelper;
import unnamed.SleScanDeviceInfo;

public class SleDeviceInfoConverter {

    /**
     * Masks used below: 0x7F keeps the low 7 bits of a value and 0xFF the low 8 bits.
     */
    public static final int MAX_SIGNED_BYTE = 0x7F;

    public static final int MAX_UNSIGNED_BYTE = 0xFF;

    public final BleSpecData bleSpecData;

    public final MainHelpEntity mainHelpEntity;

    public final SleScanDeviceInfo sleDevice;

    public SleDeviceInfoConverter(SleScanDeviceInfo sleDevice, MainHelpEntity helpInfo,
        BleSpecData bleSpecData) {
        this.sleDevice = sleDevice;
        this.mainHelpEntity = helpInfo;
        this.bleSpecData = bleSpecData;
    }

    public String getProductId() {
        return mainHelpEntity == null ? "" : mainHelpEntity.getDeviceId();
    }

    /**
     * Only extended spec data carries a sub product id; any other spec data, or none, yields ""
     * and so "00" in the built record.
     */
    public String getSubProductId() {
        return !(bleSpecData instanceof BleExtendedSpecData) ? ""
            : ((BleExtendedSpecData) bleSpecData).getProductId();
    }

    /**
     * Returns null unless the spec data is a BleExtendedSpecData, which also covers null spec
     * data.
     */
    public AddSleDeviceInfo buildSleDeviceInfo() {
        if (!(bleSpecData instanceof BleExtendedSpecData)) {
            return null;
        }

        AddSleDeviceInfo deviceInfo = buildBaseDeviceInfo();
        // Masking with 0xFF maps a sign-extended byte into 0..255, e.g. -1 becomes 255.
        deviceInfo.setBusinessInfo(bleSpecData.getBusiness() & MAX_UNSIGNED_BYTE);
        // Drops the lowest bit and keeps the next seven: 0xA5 (165) shifts to 82, and the mask
        // leaves it at 82.
        deviceInfo.setBusinessExtendInfo((bleSpecData.getBusinessEx() >> 1) & MAX_SIGNED_BYTE);
        deviceInfo.setCustomData(
            InterconnectProtocol.getCustomData(InterconnectProtocol.parseNearbyServiceData(bleSpecData.getRawData())));
        deviceInfo.setDeviceSn(CommonLibUtil.getStrFromByte(bleSpecData.getExtraData(), ""));

        return deviceInfo;
    }

    /**
     * Final, so every caller gets the common fields filled the same way; the localized names are
     * set only when help metadata exists.
     */
    public final AddSleDeviceInfo buildBaseDeviceInfo() {
        AddSleDeviceInfo deviceInfo = new AddSleDeviceInfo();
        deviceInfo.setProductId(getProductId());
        deviceInfo.setSubProductId(TextUtils.isEmpty(getSubProductId()) ? "00" : getSubProductId());
        if (mainHelpEntity != null) {
            deviceInfo.setFactoryId(mainHelpEntity.getManufacturerId());
            deviceInfo.setDeviceTypeCode(mainHelpEntity.getDeviceModel());
            deviceInfo.setDeviceVersionCode(mainHelpEntity.getDeviceVersionCode());
            deviceInfo.setDeviceTypeId(mainHelpEntity.getDeviceTypeId());
            deviceInfo.setDeviceNameSpreading(DeviceScanHelper.getLocalizedSpreadingName(mainHelpEntity));
            deviceInfo.setFactoryName(DeviceScanHelper.getLocalizedManufacturerName(mainHelpEntity));
            deviceInfo.setDeviceTypeName(DeviceScanHelper.getLocalizedDeviceTypeName(mainHelpEntity));
        }

        if (sleDevice != null) {
            deviceInfo.setLocalName(sleDevice.getDeviceName());
            deviceInfo.setMac(sleDevice.getMac());
            deviceInfo.setBleMac(sleDevice.getBleMac());
            deviceInfo.setSsid(sleDevice.getMac());
            // The device id is the SLE MAC upper-cased in the default locale; the BLE MAC is
            // stored separately and plays no part in the id.
            if (!TextUtils.isEmpty(sleDevice.getMac())) {
                deviceInfo.setDeviceId(sleDevice.getMac().toUpperCase(LocaleUtil.getDefaultLocale()));
            }
        }

        deviceInfo.setSourceType("sle_device");
        return deviceInfo;
    }
}
