/*
 * Turns a BLE scan result into at most one device-to-add entry by matching the advertised local
 * name against product help entries from MainHelpStore. resolveScanResult runs three stages in
 * order: logScanResult rejects null results and results without a device name, discoverDevice
 * finds the product, and passesDiscoverFilter drops devices that should not be offered.
 * discoverDevice first tries the uniform name rules of checkUniformRules, then falls back to the
 * per-product name and manufacturer-data regexes. The remaining helpers walk raw advertising
 * bytes, or their hex text, to pull out product ids, pair-mode flags and per-product keys that are
 * compared with the inherited knownMacs list.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddBleDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BleDiscoveryProcessor
        extends BleAccessoryReporter {
    public static final String TAG = BleDiscoveryProcessor.class.getSimpleName()
            + "-da-scan-ble";
    public static final String SEPARATOR = "-";
    public static final int NOT_FOUND = -1;
    public static final int ONE = 1;
    public static final int BLE_TYPE = 3;
    public static final int SCAN_DATA_TYPE = 4;
    public static final String AIR_DETECT_BOX_TYPE_A = "5UH70121NC01";
    public static final String AIR_DETECT_BOX_TYPE_B = "5UH70111NC01";
    public static final int PAIR_MODE_OFFSET = 21;
    public static final int PAIR_MODE_LENGTH = 1;
    public static final int MAX_REGEX_LENGTH = 200;
    public static final String PAIR_MODE_ON_VALUE = "1";
    public static final int MANUFACTURER_DATA_TYPE = 255;
    public static final String MANUFACTURER_DATA_MARKER = "FF";
    public static final int DEFAULT_OFFSET = 0;
    public static final int MANUFACTURER_DATA_LENGTH = 20;
    public static final int INITIAL_INDEX = 0;
    public static final int INITIAL_OFFSET = 0;
    public static final int MAX_ADV_DATA_LENGTH = 31;
    public static final int MAC_SUBSTRING_START = 10;
    public static final int MAC_SUBSTRING_END = 26;
    public static final int SUFFIX_LENGTH = 2;
    public static final int SHORT_DATA_OFFSET = 3;
    public static final int SHORT_FLAG = 1;
    public static final int HEADER_LENGTH = 5;
    /**
     * Filled from MainHelpStore.getAll() the first time discoverDevice reaches its fallback, then
     * reused for as long as it stays non-null, so later store changes are not seen through this
     * field.
     */
    public List<MainHelpEntity> bleDeviceList;

    @Override
    public List<AddDeviceInfo> resolveScanResult(ScanResult scanResult, BleSpecData bleSpecData) {
        Log.info(true, TAG, "start ble local name discovery processor.");

        if (!logScanResult(scanResult)) {
            return Collections.emptyList();
        }

        AddBleDeviceInfo info = discoverDevice(scanResult, bleSpecData);
        if (info == null) {
            return Collections.emptyList();
        }

        if (!passesDiscoverFilter(scanResult, info)) {
            Log.warn(true, TAG, "not match discover filter rule.");
            return Collections.emptyList();
        }

        return Collections.<AddDeviceInfo>singletonList(info);
    }

    @Override
    public List<AddDeviceInfo> resolveDevices(SleScanDeviceInfo device) {
        return Collections.<AddDeviceInfo>emptyList();
    }

    @Override
    public boolean logScanResult(ScanResult scanResult) {
        if ((scanResult == null) || (!super.logScanResult(scanResult))) {
            return false;
        } else {
            String deviceName = scanResult.getScanRecord().getDeviceName();
            if (TextUtils.isEmpty(deviceName)) {
                Log.warn(true, TAG, "no 0xFDEE and deviceName is empty");
                return false;
            }

            return true;
        }
    }

    /**
     * Returns the entity's device id on a match and an empty string on a mismatch; discoverDevice
     * treats the empty string as "skip this entity".
     */
    public final String matchManufacturer(ScanRecord scanRecord, MainHelpEntity device) {
        String manufacturerRegex = getManufacturerRegex(device);
        Log.info(true, TAG, "manufacturerRegex", CommonLibUtil.fuzzyData(manufacturerRegex));

        // With no usable regex (empty, or longer than 200 characters), the earlier name match
        // alone is enough and the device id is returned.
        if ((TextUtils.isEmpty(manufacturerRegex)) || (manufacturerRegex.length() > 200)) {
            Log.info(true, TAG, "scanBleDevices|deviceNameRegex is matched, ManufacturerRegex not existed");
            return device.getDeviceId();
        }

        // Missing manufacturer data also counts as a pass, so a regex only rejects devices that do
        // advertise such data.
        SparseArray<byte[]> specificDataArray = scanRecord.getManufacturerSpecificData();
        if ((specificDataArray == null) || (specificDataArray.size() <= 0)) {
            Log.warn(true, TAG, "specificDataArray is invalid");
            return device.getDeviceId();
        }

        // Only the first manufacturer entry in the SparseArray is tested, even if the record
        // carries several.
        String manufacturerDataHex = CommonLibUtil.parseByteToHexString(specificDataArray.valueAt(0));
        if (TextUtils.isEmpty(manufacturerDataHex)) {
            Log.warn(true, TAG, "scanBleDevices|manufacturerRegex is existed but not matched");
            return "";
        }

        try {
            // find() accepts a match anywhere in the hex text; the regex must use anchors if it
            // has to cover the whole string.
            if (Pattern.compile(manufacturerRegex).matcher(manufacturerDataHex).find()) {
                Log.info(true, TAG, "scanBleDevices|manufacturerRegex matched", CommonLibUtil.fuzzyData(manufacturerDataHex));
                return device.getDeviceId();
            }
        } catch (PatternSyntaxException pse) {
            Log.error(true, TAG, "matchManufacturerRegex syntax error");
        } catch (IllegalStateException ise) {
            Log.error(true, TAG, "matchManufacturerRegex illegal state");
        } catch (IllegalArgumentException iae) {
            Log.error(true, TAG, "matchManufacturerRegex illegal argumen");
        } catch (IndexOutOfBoundsException aioobe) {
            Log.error(true, TAG, "matchManufacturerRegex index out");
        }

        // Reached on a non-match or on any of the caught regex errors, both of which reject the
        // entity.
        return "";
    }

    /**
     * An empty string for a null entity or missing Bluetooth info makes matchManufacturer fall
     * back to the name-only result.
     */
    public final String getManufacturerRegex(MainHelpEntity deviceHelpEntity) {
        if (deviceHelpEntity == null) {
            return "";
        }

        MainHelpEntity.BtDevInfo devInfo = deviceHelpEntity.getBtDevInfo();
        if (devInfo == null) {
            return "";
        }

        return devInfo.getBtManufacturerDataReg();
    }

    /**
     * For example, a hex string of 30 characters yields characters 10 to 25, which is 16
     * characters; anything of 26 characters or fewer gives an empty string.
     */
    public final String getMacSuffix(byte[] scanData) {
        String macAddress = "";
        String scanDataHex = CommonLibUtil.parseByteToHexString(scanData);

        if (scanDataHex.length() > 26) {
            macAddress = scanDataHex.substring(10, 26);
        }

        return macAddress;
    }

    /**
     * Group 3 of HI_NAME_PATTERN is used as the product id, group 4 as the sub product id and
     * group 5 as the serial number.
     */
    public final AddBleDeviceInfo checkUniformRules(ScanResult scanResult, BleSpecData dataLoader) {
        String deviceName = scanResult.getScanRecord().getDeviceName();
        if (TextUtils.isEmpty(deviceName)) {
            Log.warn(true, TAG, "checkBleDeviceUniformRules deviceName is empty");
            return null;
        }

        Matcher deviceNameMatcher = HI_NAME_PATTERN.matcher(deviceName);
        if (!deviceNameMatcher.find()) {
            return null;
        }

        String mainProductId = deviceNameMatcher.group(3);
        if (TextUtils.isEmpty(mainProductId)) {
            Log.warn(true, TAG, "checkBleDeviceUniformRules productId is empty");
            return null;
        }

        MainHelpEntity mainHelpEntity;
        // For the name code FFFF, the product id is read from the manufacturer-specific data
        // element (AD type 255). When the store knows that id, the entity's device id replaces
        // FFFF as the product id.
        if (TextUtils.equals(mainProductId, "FFFF")) {
            String localProductId = extractLocalProductId(255, scanResult.getScanRecord().getBytes());
            mainHelpEntity = MainHelpStore.getInstance().get(localProductId);
            if (mainHelpEntity != null) {
                mainProductId = mainHelpEntity.getDeviceId();
            }
        } else {
            mainHelpEntity = MainHelpStore.getInstance().get(mainProductId);
        }

        // Covers both an unknown name code and an FFFF code whose local id is not in the store.
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, "checkBleDeviceUniformRules mainHelpEntity is null, productId ", mainProductId);
            return null;
        }

        String subProductId = deviceNameMatcher.group(4);
        Log.info(true, TAG, "checkBleDeviceUniformRules productId ", mainProductId, "-> sub ", subProductId);

        // createDevice may return null, in which case the sub id, serial number and BLE type are
        // not set and null is returned.
        AddBleDeviceInfo addBleDeviceInfo = createDevice(scanResult, dataLoader, mainHelpEntity);
        if (addBleDeviceInfo != null) {
            addBleDeviceInfo.setProductId(mainProductId);
            addBleDeviceInfo.setSubProductId(subProductId);
            addBleDeviceInfo.setDeviceSn(deviceNameMatcher.group(5));
            addBleDeviceInfo.setBleType(BLE_TYPE);
        }

        return addBleDeviceInfo;
    }

    /**
     * Devices that fit the uniform naming rules never reach the regex search below.
     */
    public final AddBleDeviceInfo discoverDevice(ScanResult scanResult, BleSpecData dataLoader) {
        AddBleDeviceInfo devInfo = checkUniformRules(scanResult, dataLoader);
        if (devInfo != null) {
            return devInfo;
        }

        if (bleDeviceList == null) {
            bleDeviceList = MainHelpStore.getInstance().getAll();
        }

        if (bleDeviceList.isEmpty()) {
            Log.warn(true, TAG, "mBleDeviceList is null");
            return null;
        }

        ScanRecord scanRecord = scanResult.getScanRecord();
        String deviceName = scanRecord.getDeviceName();

        // Entities are tried in list order. The first whose name regex matches and whose
        // manufacturer check passes ends the search, even if createDevice then returns null.
        for (MainHelpEntity entity : bleDeviceList) {
            if (entity == null) {
                continue;
            }

            String deviceNameRegex = getDeviceNameRegex(entity);

            // Entities without a name regex, or with one longer than 200 characters, are never
            // matched by this loop.
            if ((!TextUtils.isEmpty(deviceNameRegex))
                    && (deviceNameRegex.length() <= 200)
                    && (isMatchDeviceName(deviceName, deviceNameRegex))) {

                Log.info(true, TAG, "deviceNameRegex", FuzzLogUtil.fuzzyInfo(deviceNameRegex));

                String productId = matchManufacturer(scanRecord, entity);

                if (TextUtils.isEmpty(productId)) {
                    continue;
                }

                devInfo = createDevice(scanResult, dataLoader, entity);
                if (devInfo != null) {
                    devInfo.setProductId(productId);
                }

                return devInfo;
            }
        }

        return null;
    }

    /**
     * The checks run in a fixed order: a missing product id rejects, a positive helper check
     * accepts at once, and only then are the pair-mode and registered-device checks applied.
     */
    public final boolean passesDiscoverFilter(ScanResult scanResult, AddBleDeviceInfo devInfo) {
        String productId = devInfo.getProductId();

        if (productId == null) {
            Log.warn(true, TAG, "mScanDeviceCallback is null");
            return false;
        }

        // Devices accepted here skip the pair-mode and registered-device checks.
        boolean isHiLink = BluetoothDeviceHelper.getInstance().isHiLinkBleDevice(productId);
        if (isHiLink) {
            return true;
        }

        byte[] scanData = scanResult.getScanRecord().getBytes();
        boolean isBoxType = isPairMode(scanData, devInfo);
        if (isBoxType) {
            Log.warn(true, TAG, "isPairMode = ", isBoxType);
            return false;
        }

        boolean isRegistered = isRegisteredBleDevice(scanResult, devInfo);
        if (isRegistered) {
            Log.warn(true, TAG, "isRegisteredBleDeviceMac = true");
            return false;
        }

        return true;
    }

    /**
     * An empty result makes the discoverDevice loop skip the entity.
     */
    public final String getDeviceNameRegex(MainHelpEntity deviceHelpEntity) {
        if (deviceHelpEntity == null) {
            return "";
        }

        MainHelpEntity.BtDevInfo devInfo = deviceHelpEntity.getBtDevInfo();
        if (devInfo == null) {
            return "";
        }

        return devInfo.getBtDevNameReg();
    }

    /**
     * Partial matching via find(); an empty name or regex, or any caught regex error, yields
     * false.
     */
    public final boolean isMatchDeviceName(String deviceName, String deviceNameRegex) {
        if ((!TextUtils.isEmpty(deviceName)) && (!TextUtils.isEmpty(deviceNameRegex))) {
            try {
                Pattern deviceNamePattern = Pattern.compile(deviceNameRegex);
                Matcher deviceNameMatcher = deviceNamePattern.matcher(deviceName);
                return deviceNameMatcher.find();
            } catch (PatternSyntaxException pse) {
                Log.error(true, TAG, "isMatchDeviceName syntax error");
            } catch (IllegalStateException ise) {
                Log.error(true, TAG, "isMatchDeviceName illegal state");
            } catch (IllegalArgumentException iae) {
                Log.error(true, TAG, "isMatchDeviceName illegal argumen");
            } catch (IndexOutOfBoundsException aioobe) {
                Log.error(true, TAG, "isMatchDeviceName index out");
            }
        }

        return false;
    }

    /**
     * Only the two listed device type codes can be reported here; every other type returns false.
     */
    public final boolean isPairMode(byte[] scanData, AddBleDeviceInfo devInfo) {
        String deviceType = devInfo.getDeviceTypeCode();
        boolean isAirDetectBoxType = (TextUtils.equals("5UH70121NC01", deviceType))
                || (TextUtils.equals("5UH70111NC01", deviceType));

        if (!isAirDetectBoxType) {
            return false;
        }

        String scanDataHex = CommonLibUtil.parseByteToHexString(scanData);
        // Takes the one hex character at offset 21 after the last FF in the hex scan record.
        // Because lastIndexOf is used, an FF inside later data moves the read position.
        String pairMode = extractSubstring(scanDataHex, "FF", 21, 1);
        // The result is true, and the device is rejected by passesDiscoverFilter, whenever that
        // character is not 1, including when no FF is found and pairMode is empty.
        boolean isPairMode = !TextUtils.equals("1", pairMode);

        Log.info(true, TAG, "isAllowFoundSiemensAirDetectBleBox isPairMode=", isPairMode, ", pairValue=", pairMode);

        return isPairMode;
    }

    /**
     * Walks the advertising data as length/type elements and stops at a zero length or at an
     * element that would run past 31 bytes.
     */
    public final String extractLocalProductId(int advType, byte[] advData) {
        byte[] value = null;
        int pos = 0;

        while ((pos < advData.length) && (pos + 1 < advData.length)) {
            int len = advData[pos] & 0xFF;
            int type = advData[(pos + 1)] & 0xFF;

            if ((pos + len + 1 <= 31) && (len != 0)) {
                if (advType == type) {
                    if (pos + 9 < advData.length) {
                        // Inside the matching element, the byte 9 past its length byte is a signed
                        // length. A negative value is refused, and the value plus 9 must fit
                        // within the element's own length.
                        int dataLen = advData[(pos + 9)];
                        if ((dataLen >= 0) && (pos + dataLen + 9 <= pos + len)) {
                            value = new byte[dataLen];
                            for (int j = 0; j < dataLen; j++) {
                                // For example, an element at pos 3 with len 12 and a length byte
                                // of 3 copies bytes 13, 14 and 15. If the array ends first, the
                                // copy stops and the remaining bytes stay zero.
                                if (pos + 10 + j < advData.length) {
                                    value[j] = advData[(pos + 10 + j)];
                                } else break;
                            }
                        }
                    }
                    break;
                }
                pos = pos + 1 + len;
            }
            else break;
        }

        if (value != null) {
            return new String(value, StandardCharsets.UTF_8);
        }
        return "";
    }

    /**
     * Picks how to derive a comparable key from the product id. Product ids not listed yield an
     * empty string, which never equals a non-empty registered entry.
     */
    public final String extractDeviceKey(byte[] scanRecord, String deviceName, String productId) {
        String result = "";

        if ("116H".equals(productId) || "122P".equals(productId) || "122R".equals(productId)) {
            result = getMacSuffix(scanRecord);
        } else if ("150B".equals(productId)) {
            result = extractProductIdSuffix(deviceName);
        } else if ("108Z".equals(productId) || "116G".equals(productId)
                || "173K".equals(productId) || "186F".equals(productId)) {
            result = extractAdString(255, scanRecord);
        } else if ("108Q".equals(productId) || "108R".equals(productId)) {
            String scanRecordHex = CommonLibUtil.parseByteToHexString(scanRecord);
            // Takes the first 20 hex characters after the last FF in the hex scan record.
            result = extractSubstring(scanRecordHex, "FF", 0, 20);
        } else if ("127K".equals(productId) || "127O".equals(productId) || "152G".equals(productId)) {
            result = deviceName;
        }

        return result;
    }

    /**
     * For example, with "AAFF0123", "FF", offset 1 and length 2: lastIndexOf gives 2, startIndex
     * becomes 4, and the result is substring(5, 7), "12".
     */
    public final String extractSubstring(String hexString, String startStr, int offset, int length) {
        String result = "";

        if ((hexString != null) && (startStr != null) && (offset >= 0) && (length >= 0)
                && (hexString.length() >= offset) && (hexString.length() >= offset + length)) {
            int startIndex = hexString.lastIndexOf(startStr);

            if (startIndex == -1) {
                return result;
            }

            startIndex += startStr.length();

            // The earlier length test does not account for the marker position, so the real bound
            // is checked again here; if it fails, an empty string is returned.
            if (hexString.length() >= startIndex + offset + length) {
                String manufacturerData = hexString.substring(startIndex + offset, startIndex + offset + length);

                return manufacturerData;
            }
        }

        return result;
    }

    /**
     * For example, "ABC-x1" gives "X1", a name without a hyphen is returned unchanged, and "ABC-"
     * gives an empty string.
     */
    public final String extractProductIdSuffix(String deviceName) {
        int index = deviceName.indexOf("-");

        if (index == -1) {
            return deviceName;
        }

        if (deviceName.length() > index + 1) {
            return deviceName.substring(index + 1).toUpperCase(Locale.ENGLISH);
        }

        return "";
    }

    /**
     * Returns the data bytes of the first element of the given AD type, decoded as UTF-8. For
     * example, {02,01,06,03,FF,41,42} skips the flags element at pos 0, matches type FF at pos 3
     * with len 3, and copies bytes 5 and 6 to give "AB".
     */
    public final String extractAdString(int type, byte[] data) {
        byte[] bytes = null;

        int pos = 0;
        while ((pos < data.length) && (pos + 1 < data.length)) {
            int len = data[pos] & 0xFF;
            int adType = data[(pos + 1)] & 0xFF;

            if ((pos + len + 1 <= 31) && (len != 0)) {
                if (type == adType) {
                    // pos + len is the index of the element's last byte, so this guard keeps the
                    // copy inside the array; a truncated element leaves bytes null, and the result
                    // is empty.
                    if (pos + len < data.length) {
                        bytes = new byte[len - 1];
                        for (int j = 0; j < len - 1; j++) {
                            bytes[j] = data[(pos + 2 + j)];
                        }
                    }
                    break;
                }
                pos = pos + 1 + len;
            }
            else break;
        }

        if (bytes != null) {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        return "";
    }

    /**
     * A null knownMacs list means nothing counts as registered, so the device passes this check.
     */
    public final boolean isRegisteredBleDevice(ScanResult scanResult, AddBleDeviceInfo devInfo) {
        if (knownMacs == null) {
            Log.warn(true, TAG, "mBleRegisteredMacList is null");
            return false;
        }

        BluetoothDevice bluetoothDevice = scanResult.getDevice();
        ScanRecord scanRecord = scanResult.getScanRecord();
        byte[] scanData = scanRecord.getBytes();
        String deviceName = scanRecord.getDeviceName();

        for (String registeredMac : knownMacs) {

            if (TextUtils.isEmpty(registeredMac)) {
                continue;
            }

            // A direct address match, ignoring case, is enough to count as registered.
            if (bluetoothDevice.getAddress().equalsIgnoreCase(registeredMac)) {
                Log.info(true, TAG, "ble device mac is registered");
                return true;
            }

            String productId = devInfo.getProductId();
            // Otherwise the key derived for the product id is compared, ignoring case, with the
            // same registered entry, so an entry may hold either an address or such a key.
            String deviceKey = extractDeviceKey(scanData, deviceName, productId);

            if ((deviceKey != null) && (!deviceKey.equalsIgnoreCase(registeredMac))) {
                continue;
            }

            Log.info(true, TAG, "ble device is registered: ", productId);
            return true;
        }

        return false;
    }
}
