/*
 * Turns one BLE scan result into a device-add entry by matching it against locally stored
 * main-help entities. resolveScanResult drops null or already reported results. discoverByModelId
 * then looks an entity up by the new model id from the spec data, or, when that id is empty,
 * regex-matches the old model id against each entity's Bluetooth info. selectMatchedEntity narrows
 * several matches with the advertised local name. processMatchedEntity routes on the entity's
 * pipe-separated net-config types to a register, accessory or SN-based builder, and passes the
 * single result to reportDevices. The mainHelpEntities field caches the store's contents across
 * calls.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddBleDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Class for BLE nearby discovery processor
 */
public class BleNearbyDiscoveryProcessor extends BleAccessoryReporter {
    public static final String TAG_SCAN = "iConnectScan";

    /**
     * The tag is built from the scanner class's simple name plus fixed suffixes, not from this
     * class's name.
     */
    public static final String TAG = BleDeviceScanner.class.getSimpleName() + "-da" + "-scan-ble";

    public static final String BLE_REGISTER_TYPE = "bleRegister";

    public static final String HILINK_BLE_CONFIG_TYPE = "hiLinkBleConfig";

    public static final String BLE_REGISTER_ACCESSORY_TYPE = "bleRegisterAccessory";

    public static final String BLE_REGISTER_EYE_WEAR_TYPE = "bleRegisterEyeWear";

    /**
     * This is a regex for String.split. A bare "|" would be an empty alternation and would split
     * between every character.
     */
    public static final String NET_CONFIG_SEPARATOR = "\\|";

    /**
     * Any net-config type in this set sends the entity to processBleScanWithSn.
     */
    public static final Set<String> BLE_SPEC_AGENT_TYPES = new HashSet<>(Arrays.asList("bleAgentActive",
        HILINK_BLE_CONFIG_TYPE, "hiLinkBleRegister", "directActivateCloud", "hiLinkBleOpenRegister",
        "bleStdAgentActive"));

    /**
     * When exactly one entity matches, it is used directly and the local name is never consulted.
     */
    public static final int UNIQUE_MATCH_COUNT = 1;

    /**
     * Capture group of HI_NAME_PATTERN whose text becomes the device SN.
     */
    public static final int DEVICE_SN_GROUP = 5;

    /**
     * Cache of every main-help entity from the store. It is filled only by matchByOldModelId and
     * only while it is empty, so an empty store is queried again on the next scan.
     */
    public List<MainHelpEntity> mainHelpEntities = new ArrayList<>();

    @Override
    public List<AddDeviceInfo> resolveScanResult(ScanResult scanResult,
        BleSpecData bleSpecData) {
        Log.info(true, TAG, "start ble nearby discovery processor.");
        if (!logScanResult(scanResult)) {
            return Collections.emptyList();
        }
        // Model and product ids are read through the extended spec type, so any other spec data
        // yields no devices.
        if (!(bleSpecData instanceof BleExtendedSpecData)) {
            return Collections.emptyList();
        }
        return discoverByModelId(scanResult, (BleExtendedSpecData) bleSpecData);
    }

    @Override
    public List<AddDeviceInfo> resolveDevices(SleScanDeviceInfo sleScanDeviceInfo) {
        return Collections.emptyList();
    }

    @Override
    public boolean logScanResult(ScanResult result) {
        // The null check comes first so that neither the superclass check nor getDevice runs on a
        // null result.
        if (result == null) {
            return false;
        }
        if (!super.logScanResult(result)) {
            return false;
        }
        String address = result.getDevice().getAddress();
        // An address that was already reported is skipped, so the same device is not offered
        // twice.
        if (isReported(address)) {
            Log.warn(true, TAG, buildLogMessage("device has reported", address));
            return false;
        }
        return true;
    }

    public final List<AddDeviceInfo> discoverByModelId(ScanResult scanResult,
        BleExtendedSpecData bleSpecData) {
        BluetoothDevice device = scanResult.getDevice();
        String address = device.getAddress();
        // Every later lookup (reported, registered, bonded) is keyed by address, so a scan without
        // one is useless.
        if (TextUtils.isEmpty(address)) {
            Log.warn(true, TAG_SCAN, buildLogMessage("address is empty", address));
            return Collections.emptyList();
        }
        String modelId = bleSpecData.getDeviceName();
        Log.info(true, TAG_SCAN, buildLogMessage("new model id " + modelId, address));
        // The spec data's device name serves as the new model id. When it is empty, matching falls
        // back to the old model id from getDeviceModel.
        if (TextUtils.isEmpty(modelId)) {
            return selectMatchedEntity(scanResult, matchByOldModelId(bleSpecData, address),
                bleSpecData);
        }
        return selectMatchedEntity(scanResult, matchByNewModelId(modelId, address), bleSpecData);
    }

    public final List<AddDeviceInfo> selectMatchedEntity(ScanResult scanResult,
        List<MainHelpEntity> matchedEntities, BleExtendedSpecData bleSpecData) {
        BluetoothDevice device = scanResult.getDevice();
        String address = device.getAddress();
        if (matchedEntities.isEmpty()) {
            Log.warn(true, TAG, buildLogMessage("mainHelp match fail", address));
            return Collections.emptyList();
        }
        // The local name matters only when more than one entity matched.
        String localName = scanResult.getScanRecord().getDeviceName();
        if (matchedEntities.size() == UNIQUE_MATCH_COUNT) {
            MainHelpEntity entity = matchedEntities.get(0);
            if (entity == null) {
                Log.warn(true, TAG_SCAN, buildLogMessage("unique mainHelp is null", address));
                return Collections.emptyList();
            }
            Log.info(true, TAG_SCAN, buildLogMessage(
                "matched unique productId " + CommonLibUtil.fuzzyData(entity.getDeviceId()),
                address));
            return processMatchedEntity(scanResult, entity, bleSpecData);
        } else if (!TextUtils.isEmpty(localName)) {
            MainHelpEntity entity = BluetoothDeviceHelper.getInstance()
                .findInterconnectEntityByLocalName(localName, matchedEntities);
            if (entity == null) {
                Log.warn(true, TAG, buildLogMessage("unUnique mainHelp is null", address));
                return Collections.emptyList();
            }
            Log.info(true, TAG, buildLogMessage(
                "matched unUnique productId " + CommonLibUtil.fuzzyData(entity.getDeviceId()),
                address));
            return processMatchedEntity(scanResult, entity, bleSpecData);
        } else {
            MainHelpEntity entity = matchedEntities.get(0);
            if (entity == null) {
                Log.warn(true, TAG, buildLogMessage("unUnique exception mainHelp is null", address));
                return Collections.emptyList();
            }

            // 当infoEntities有多余1个元素且蓝牙广播中localName为空无法进行过滤，故选择第一个可用的实体来使用。
            Log.info(true, TAG, buildLogMessage(
                "localName is empty, select first " + CommonLibUtil.fuzzyData(entity.getDeviceId()),
                address));
            return processMatchedEntity(scanResult, entity, bleSpecData);
        }
    }

    /**
     * Returns a mutable list of every cached entity whose Bluetooth info regex-matches the old
     * model id. Null entities and entities without Bluetooth info are skipped, not treated as
     * failures.
     */
    public final List<MainHelpEntity> matchByOldModelId(BleExtendedSpecData bleSpecData,
        String address) {
        ArrayList<MainHelpEntity> arrayList = new ArrayList<>();
        String modelId = bleSpecData.getDeviceModel();
        if (TextUtils.isEmpty(modelId)) {
            Log.warn(true, TAG_SCAN,
                buildLogMessage("both new and old modelId abnormal", address));
            return arrayList;
        }
        Log.info(true, TAG_SCAN, buildLogMessage("old model id " + modelId, address));
        // The cache is loaded lazily. It is checked again right after, because the store itself
        // may be empty.
        if (mainHelpEntities.isEmpty()) {
            mainHelpEntities = MainHelpStore.getInstance().getAll();
        }
        if (mainHelpEntities.isEmpty()) {
            Log.warn(true, TAG_SCAN, buildLogMessage("no mainHelp info", address));
            return arrayList;
        }
        for (MainHelpEntity entity : mainHelpEntities) {
            if (entity == null) {
                Log.warn(true, TAG_SCAN, buildLogMessage("mainHelp is null, continue", address));
                continue;
            }
            if (entity.getBtDevInfo() == null) {
                Log.warn(true, TAG_SCAN,
                    buildLogMessage("configuration is null, continue", address));
                continue;
            }
            if (BluetoothDeviceHelper.getInstance().matchesUuidDataRegex(entity.getBtDevInfo(),
                modelId)) {
                arrayList.add(entity);
            }
        }
        if (arrayList.isEmpty()) {
            Log.warn(true, TAG_SCAN, buildLogMessage("match mainHelp by old model id fail", address));
        }
        return arrayList;
    }

    /**
     * The new model id is used as the store key, so at most one entity comes back.
     * selectMatchedEntity therefore always takes its unique branch on this path.
     */
    public final List<MainHelpEntity> matchByNewModelId(String modelId, String address) {
        MainHelpEntity entity = MainHelpStore.getInstance().get(modelId);
        if (entity == null) {
            Log.warn(true, TAG_SCAN, buildLogMessage("match mainHelp by new model id fail", address));
            return Collections.emptyList();
        }
        return Collections.singletonList(entity);
    }

    public final List<AddDeviceInfo> processMatchedEntity(ScanResult scanResult,
        MainHelpEntity entity, BleExtendedSpecData bleSpecData) {
        BluetoothDevice device = scanResult.getDevice();
        String netCfgType = entity.getNetConfigType();
        if (TextUtils.isEmpty(netCfgType)) {
            Log.warn(true, TAG, buildLogMessage(
                "netConfigureType is empty " + CommonLibUtil.fuzzyData(entity.getDeviceId()),
                device.getAddress()));
            return Collections.emptyList();
        }
        Log.info(true, TAG, buildLogMessage(
            "netConfigureType " + netCfgType + ": " + CommonLibUtil.fuzzyData(entity.getDeviceId())
                + bleSpecData.getProductId(), device.getAddress()));
        AddBleDeviceInfo bleInfo;
        // Example: "bleRegister|brBond" splits to ["bleRegister", "brBond"]. The else-if order
        // sets precedence: register beats accessory, which beats agent or brBond. That value
        // therefore goes to processBleRegisterScan.
        List<String> netCfgTypeList = Arrays.asList(netCfgType.split(NET_CONFIG_SEPARATOR));
        if (containsBleRegisterType(netCfgTypeList)) {
            bleInfo = processBleRegisterScan(scanResult, entity, bleSpecData);
        } else if (containsAccessoryType(netCfgTypeList)) {
            bleInfo = processAccessoryScan(scanResult, entity, bleSpecData);
        } else if (hasBleSpecAgentType(netCfgTypeList) || containsBrBondType(
            netCfgTypeList)) {
            bleInfo = processBleScanWithSn(scanResult, entity, bleSpecData);
        } else {
            Log.warn(true, TAG, buildLogMessage("other netConfigureType", device.getAddress()));
            bleInfo = null;
        }
        // Each builder returns null to reject the device, and that becomes an empty list instead
        // of a report.
        if (bleInfo != null) {
            return reportDevices(Collections.singletonList(bleInfo));
        }
        return Collections.emptyList();
    }

    public final boolean containsBleRegisterType(List<String> types) {
        return types.contains(BLE_REGISTER_TYPE);
    }

    public final boolean containsAccessoryType(List<String> types) {
        return types.contains(BLE_REGISTER_ACCESSORY_TYPE) || types.contains(
            BLE_REGISTER_EYE_WEAR_TYPE);
    }

    /**
     * Copying into a set gives the same answer as calling contains on the list.
     */
    public final boolean containsBrBondType(List<String> types) {
        Set<String> typeSet = new HashSet<>(types);
        return typeSet.contains("brBond");
    }

    public final boolean hasBleSpecAgentType(List<String> types) {
        for (String type : types) {
            if (BLE_SPEC_AGENT_TYPES.contains(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects addresses that appear in the registered MAC set or that the helper reports as an
     * existing device. Otherwise it builds the entry through createDevice.
     */
    public final AddBleDeviceInfo processBleRegisterScan(ScanResult scanResult,
        MainHelpEntity entity, BleExtendedSpecData bleSpecData) {
        String address = scanResult.getDevice().getAddress();
        if (containsMac(address)) {
            Log.warn(true, TAG, buildLogMessage("processBleRegisterScanData device registered",
                address));
            return null;
        }
        if (BluetoothDeviceHelper.getInstance().isExistedDevice(address)) {
            Log.warn(true, TAG, buildLogMessage("processBleRegisterScanData device bonded", address));
            return null;
        }
        return createDevice(scanResult, bleSpecData, entity);
    }

    public final AddBleDeviceInfo processAccessoryScan(ScanResult scanResult,
        MainHelpEntity entity, BleExtendedSpecData bleSpecData) {
        String address = scanResult.getDevice().getAddress();
        if (isDeviceRegisteredOrBonded(address)) {
            Log.warn(true, TAG_SCAN, buildLogMessage("isRegistered but not bonded", address));
            return null;
        }

        String businessId = entity.getDeviceId();
        // The entity is fetched from the store again, keyed by its own device id, and the fresh
        // copy is the one used. If the store no longer has it, the device is rejected.
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(businessId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG_SCAN, buildLogMessage("mainHelp not exist", address));
            return null;
        }
        String localName = scanResult.getScanRecord().getDeviceName();
        // The SN argument is passed empty. The product id comes from the scan's spec data, not
        // from the entity.
        AddBleDeviceInfo bleInfo = BluetoothDeviceHelper.getInstance()
            .buildAddBleDeviceInfo(mainHelpEntity, localName, address, "",
                bleSpecData.getProductId());
        if (bleInfo == null) {
            Log.warn(true, TAG, buildLogMessage("processAccessoryScanData bleInfo is null", address));
            return null;
        }
        return bleInfo;
    }

    public final AddBleDeviceInfo processBleScanWithSn(ScanResult scanResult,
        MainHelpEntity entity, BleExtendedSpecData bleSpecData) {
        // The device is built first. Its SN may then be overridden from the advertised local name.
        AddBleDeviceInfo bleInfo = createDevice(scanResult, bleSpecData, entity);
        if (bleInfo != null) {
            updateDeviceSnFromLocalName(scanResult.getScanRecord().getDeviceName(), bleInfo);
        }
        return bleInfo;
    }

    /**
     * Returns true when the accessory should be skipped.
     */
    public final boolean isDeviceRegisteredOrBonded(String address) {
        if (isReported(address)) {
            Log.warn(true, TAG, "iConnect ble device has reported");
            return true;
        }
        boolean isRegistered = containsMac(address);
        boolean isBonded = BluetoothDeviceHelper.getInstance().isBondedDevice(address);
        boolean isExisted = BluetoothDeviceHelper.getInstance().isExistedDevice(address);
        // Trace: a registered, unbonded address returns true. A bonded address returns false
        // whatever its registration. An address that is neither registered nor bonded returns true
        // only if the helper reports it as existing.
        if (isBonded || !isRegistered) {
            return !isBonded && isExisted;
        }
        return true;
    }

    public final void updateDeviceSnFromLocalName(String localName, AddBleDeviceInfo bleInfo) {
        if (TextUtils.isEmpty(localName)) {
            return;
        }
        // find() is used rather than matches(), so the pattern only needs to occur somewhere in
        // the local name.
        Matcher matcher = HI_NAME_PATTERN.matcher(localName);
        if (!matcher.find()) {
            return;
        }
        // An optional group can yield null, and TextUtils.isEmpty treats null as empty, so both
        // cases return early.
        String sn = matcher.group(DEVICE_SN_GROUP);
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        // The SN is replaced when none is set, or when the advertised SN ends with the current
        // one. For example, a current "1234" is replaced by "AB1234", but a current "9999" is
        // kept. The ble type is changed only together with the SN.
        boolean shouldUpdate = TextUtils.isEmpty(bleInfo.getDeviceSn()) || sn.endsWith(
            bleInfo.getDeviceSn());
        if (shouldUpdate) {
            Log.info(true, TAG, buildLogMessage("updateDeviceSnFromLocalName device sn", sn));
            bleInfo.setDeviceSn(sn);
            bleInfo.setBleType(3);
        }
    }
}
