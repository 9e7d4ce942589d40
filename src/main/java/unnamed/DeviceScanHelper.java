/*
 * Static helpers for the device-add flow: they turn BLE scan results into AddBleDeviceInfo
 * entries, answer per-product questions by looking up MainHelpEntity records in MainHelpStore, and
 * fill display names for stored devices. Scan handling first runs getDeviceManufacturerData, which
 * decodes the first manufacturer-specific data block as UTF-8 and cuts it to 22 characters.
 * MANUFACTURER_DATA_PATTERN then splits that record into product id, flag, sub-product character
 * and serial. buildBleDeviceInfo copies catalogue fields from the matching MainHelpEntity, and
 * filterValidDevices and mergeUniqueDevices deduplicate lists by ssid plus source type. No state
 * is held beyond constants; lookups go through the DeviceManager and MainHelpStore singletons and
 * BaseDeviceEnvironment's language setting.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.ParcelUuid;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LanguageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddBleDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import androidx.annotation.Nullable;

public class DeviceScanHelper {
    public static final int STATE_ZERO_ALT = 0;
    public static final int STATE_ONE_ALT = 1;

    /**
     * String.split treats its argument as a regular expression, so the pipe is escaped; an
     * unescaped "|" would match the empty string and split between every character.
     * isJoinWifiNetConfig and isFifthGenUsbDevice use it to break netConfigType into exact tokens.
     */
    public static final String PIPE_SEPARATOR = "\\|";

    // 产品ID
    public static final String PRODUCT_ID_110E = "110E";

    public static final String PRODUCT_ID_186J = "186J";

    // flag
    public static final String FLAG_B = "B";

    // 编码
    public static final String UTF8_CHARSET = "utf-8";

    /**
     * Keeps the low five bits of a character code; formatSubProductId uses it to map the single
     * sub-product character to a number from 0 to 31.
     */
    public static final int MASK_5_BITS = 0x1f;

    // 长度
    public static final int MANUFACTURER_DATA_LENGTH = 22;

    // 获取local-card-nan 字段
    public static final String LOCAL_CARD_NAN_PREFIX = "local-card-nan-";

    // 特殊产品id
    public static final String[] EXCLUDED_PRODUCT_IDS = { "007B", "N001" };

    // pad不支持设备
    public static final String[] PAD_UNSUPPORTED_PRODUCT_IDS = { "117K", "117V" };

    // type
    public static final int TYPE_ONE = 0x01;

    public static final int TYPE_TWO = 0x02;

    public static final int TYPE_THREE = 0x03;

    /**
     * buildFlagByte uses TYPE_ONE as a subtracted offset and TYPE_FOUR as a right-shift amount,
     * not as type codes.
     */
    public static final int TYPE_FOUR = 0x04;

    // flag
    public static final int STATE_ZERO = 0;

    public static final int STATE_ONE = 1;

    // 特殊正则
    public static final String DEVICE_DATA_REGEX = "(\\w{4})(\\w{1})([\\x00-\\xFF]{1})(\\w{16})";

    /**
     * Group 1 is four word characters taken as the product id, group 2 one word character used as
     * the speaker flag, group 3 any one character from 0x00 to 0xFF taken as the sub-product id,
     * and group 4 sixteen word characters taken as the serial. The total is 22 characters, the
     * same length truncateManufacturerData keeps, so a full match spans the whole record.
     */
    public static final Pattern MANUFACTURER_DATA_PATTERN = Pattern.compile(DEVICE_DATA_REGEX);

    public static final int MAX_PORT_LEVEL = 4;

    public static final int MAX_SLOT_LEVEL = 5;

    /**
     * Log tag shared by every Log call in this class.
     */
    public static final String TAG = "s9";

    public static final String RESULT_OK = "OK";

    /**
     * isChineseLanguage compares this exactly against BaseDeviceEnvironment.getLanguage(), so
     * values such as "zh-cn" or "zh" do not count as Chinese.
     */
    public static final String LANG_ZH_CN = "zh-CN";

    public static final String AGENT_ACTIVE = "agentActive";

    public static final String NO_WIFI = "noWifi";

    public static final String NO_ROUTER = "noRouter";

    public static final String JOIN_DEVICE_WIFI = "joinDeviceWifi";

    public static final String HEALTH_ECO = "healthEco";

    public static final String FIFTH_GEN_USB_REGISTER = "fifthGUsbRegister";

    /**
     * Runs the device query through ThreadPoolUtil so the caller is not blocked while devices
     * load; the callback is invoked from within the submitted task. A null callback returns
     * without scheduling anything.
     */
    public static void queryDevicesAsync(BaseCallback<Object> callback) {
        if (callback == null) {
            return;
        }
        ThreadPoolUtil.execute(() -> sendDeviceListResult(callback));
    }

    /**
     * Always reports code 0 with RESULT_OK; an empty list, not an error code, signals that no
     * devices are stored. The callback must be non-null, since only queryDevicesAsync checks it.
     */
    public static void sendDeviceListResult(BaseCallback callback) {
        callback.onResult(0, RESULT_OK, loadAllDevices());
    }

    /**
     * Returns a fresh empty list when DeviceManager yields null; otherwise it returns the list
     * DeviceManager returned, after fillDeviceNames has set names on its entries in place.
     */
    public static List<HiLinkDeviceEntity> loadAllDevices() {
        List<HiLinkDeviceEntity> deviceList = DeviceManager.getInstance().get();
        List<HiLinkDeviceEntity> queryDeviceList = new ArrayList<>(10);

        if (deviceList != null) {
            queryDeviceList = fillDeviceNames(deviceList);
        }
        return queryDeviceList;
    }

    /**
     * Fills missing names in place and returns the same list object, so callers see the change
     * through either reference. Name precedence: an existing name is kept; otherwise the localized
     * spreading name from the product's MainHelpEntity is used; otherwise the localized device
     * type name. Null entries are skipped, and a device whose name is still empty is only logged,
     * with its name left unchanged.
     */
    public static List<HiLinkDeviceEntity> fillDeviceNames(List<HiLinkDeviceEntity> deviceList) {
        if (deviceList == null || deviceList.isEmpty()) {
            return deviceList;
        }
        int length = deviceList.size();
        for (int index = 0; index < length; index++) {
            HiLinkDeviceEntity device = deviceList.get(index);
            if (device != null) {
                String deviceName = device.getDeviceName();
                DeviceInfoEntity destinationDevice = device.getDeviceInfo();

                // Only devices that have no name and do have device info are looked up, so an
                // existing name is never replaced; the product id from DeviceInfoEntity is the
                // MainHelpStore key.
                if (TextUtils.isEmpty(deviceName) && destinationDevice != null) {
                    MainHelpEntity mainHelpEntity =
                        MainHelpStore.getInstance().get(destinationDevice.getProductId());

                    // getDeviceName and getLocalizedDeviceTypeName both return "" for a null
                    // entity, so a product missing from the catalogue ends with an empty name and
                    // the warning below.
                    if (TextUtils.isEmpty(getDeviceName(mainHelpEntity))) {
                        deviceName = getLocalizedDeviceTypeName(mainHelpEntity);
                    } else {
                        deviceName = getDeviceName(mainHelpEntity);
                    }
                }

                if (!TextUtils.isEmpty(deviceName)) {
                    device.setDeviceName(deviceName);
                } else {
                    Log.warn(true, TAG, new Object[] { "get device name is null." });
                }
            }
        }
        return deviceList;
    }

    /**
     * Copies catalogue data from mainHelpEntity and radio data from the scan onto deviceInfo. The
     * address is stored three ways: mac and deviceId upper-cased with an English locale, and ssid
     * exactly as reported. Source type "ble_device" becomes part of the ssid-plus-source-type key
     * used by filterValidDevices and mergeUniqueDevices. mainHelpEntity and bluetoothDevice must
     * be non-null.
     */
    public static void fillBleDeviceInfo(AddBleDeviceInfo deviceInfo, BluetoothDevice bluetoothDevice, int rssi,
        byte[] advertiseDatas, List<ParcelUuid> serviceUuids, MainHelpEntity mainHelpEntity) {
        deviceInfo.setFactoryId(mainHelpEntity.getManufacturerId());
        deviceInfo.setLocalName("");
        deviceInfo.setDeviceNameSpreading(getLocalizedSpreadingName(mainHelpEntity));
        deviceInfo.setFactoryName(getLocalizedManufacturerName(mainHelpEntity));
        deviceInfo.setDeviceTypeCode(mainHelpEntity.getDeviceModel());
        deviceInfo.setDeviceVersionCode(mainHelpEntity.getDeviceVersionCode());
        String defaultMacAddress = bluetoothDevice.getAddress();
        if (!TextUtils.isEmpty(defaultMacAddress)) {
            deviceInfo.setMac(defaultMacAddress.toUpperCase(Locale.ENGLISH));
        }
        deviceInfo.setSsid(bluetoothDevice.getAddress());
        deviceInfo.setDeviceId(bluetoothDevice.getAddress().toUpperCase(Locale.ENGLISH));
        deviceInfo.setRssi(rssi);
        deviceInfo.setAdvertiseDatas(advertiseDatas);
        // Service UUIDs are passed on as an array, or as null when the scan record had none.
        String[] uuid = BluetoothDeviceHelper.getInstance().getAdvertiseServiceUuidsStrings(
            serviceUuids == null ? null : serviceUuids.toArray(new ParcelUuid[0]));
        deviceInfo.setAdvertiseServiceUuids(uuid);
        deviceInfo.setDeviceTypeId(mainHelpEntity.getDeviceTypeId());
        deviceInfo.setDeviceTypeName(getLocalizedDeviceTypeName(mainHelpEntity));
        deviceInfo.setSourceType("ble_device");
    }

    /**
     * If the environment language is set, it decides through isChineseLanguage. If it is not set,
     * the system locale decides.
     */
    public static String getLocalizedSpreadingName(MainHelpEntity mainHelpEntity) {
        if (mainHelpEntity == null) {
            return "";
        }
        // Example: with environment language "en-US", the value is non-empty and not "zh-CN", so
        // the English name is chosen even on a Chinese system locale.
        boolean isShowLanguage =
            !TextUtils.isEmpty(BaseDeviceEnvironment.getLanguage()) ? isChineseLanguage() : LanguageUtil.isChineseLocale();
        return isShowLanguage ? mainHelpEntity.getDeviceNameSpreading() : mainHelpEntity.getDeviceNameSpreadingEn();
    }

    /**
     * Unlike the spreading name, the type name ignores BaseDeviceEnvironment and follows only the
     * system locale through LanguageUtil.
     */
    public static String getLocalizedDeviceTypeName(MainHelpEntity mainHelpEntity) {
        if (mainHelpEntity == null) {
            return "";
        }
        return LanguageUtil.isChineseLocale() ? mainHelpEntity.getDeviceTypeName()
            : mainHelpEntity.getDeviceTypeNameEn();
    }

    /**
     * The manufacturer name follows only BaseDeviceEnvironment: when no language is set,
     * isChineseLanguage is false, so the English name is returned whatever the system locale.
     */
    public static String getLocalizedManufacturerName(MainHelpEntity mainHelpEntity) {
        if (mainHelpEntity == null) {
            return "";
        }
        return isChineseLanguage() ? mainHelpEntity.getManufacturerName() : mainHelpEntity.getManufacturerNameEn();
    }

    /**
     * Joins the prefix and the MAC lower-cased with Locale.ROOT, so "AA:BB" gives
     * "local-card-nan-aa:bb"; empty or null input yields "".
     */
    public static String getLocalCardNanDeviceId(String mac) {
        if (TextUtils.isEmpty(mac)) {
            Log.warn(true, TAG, new Object[] { "getLocalCardNanDeviceId mac is empty" });
            return "";
        }
        return LOCAL_CARD_NAN_PREFIX + mac.toLowerCase(Locale.ROOT);
    }

    public static boolean isChineseLanguage() {
        return TextUtils.equals(LANG_ZH_CN, BaseDeviceEnvironment.getLanguage());
    }

    /**
     * Exact, case-sensitive comparison against PRODUCT_ID_186J and PRODUCT_ID_110E; null yields
     * false.
     */
    public static boolean isSpecialProductId(String productId) {
        return TextUtils.equals(PRODUCT_ID_186J, productId) || TextUtils.equals(PRODUCT_ID_110E, productId);
    }

    /**
     * True only for type id "00A" with manufacturer "001" or "002"; any other combination, or an
     * empty value, yields false.
     */
    public static boolean isSpeakerTypeAndManufacturer(String typeId, String factoryId) {
        if (TextUtils.isEmpty(typeId) || TextUtils.isEmpty(factoryId)) {
            return false;
        }
        if (!TextUtils.equals(typeId, "00A")) {
            return false;
        }
        return TextUtils.equals(factoryId, "001")
            || TextUtils.equals(factoryId, "002");
    }

    public static boolean isSpeakerEntity(MainHelpEntity mainHelpEntity) {
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, new Object[] { "check speaker ble info fail, get main help entity null." });
            return false;
        }
        return isSpeakerTypeAndManufacturer(mainHelpEntity.getDeviceTypeId(), mainHelpEntity.getManufacturerId());
    }

    /**
     * The entity's getDeviceId() holds a product id here; buildBleDeviceInfo matches it against
     * the product id parsed from a scan in the same way.
     */
    public static boolean isSpecialDeviceEntity(MainHelpEntity mainHelpEntity) {
        if (mainHelpEntity == null) {
            return false;
        }
        return isSpecialProductId(mainHelpEntity.getDeviceId()) || isSpeakerEntity(mainHelpEntity);
    }

    /**
     * Combines the fixed product ids with a catalogue lookup; an id missing from MainHelpStore is
     * special only if it is 186J or 110E.
     */
    public static boolean isSpecialDeviceId(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        return isSpecialProductId(productId) || isSpeakerProductId(productId);
    }

    /**
     * Produces at most one entry: an empty list when an input is missing or no manufacturer data
     * was found, otherwise a singleton with the parsed fields. If the record does not fit the
     * pattern, productId, flag, sub id and serial stay empty strings and the entry is still built;
     * only a catalogue entry whose device id equals "" would then fill it.
     */
    public static List<AddDeviceInfo> buildScanDeviceList(ScanResult scanResult, List<MainHelpEntity> helpList) {
        if (scanResult == null || helpList == null) {
            Log.warn(true, TAG, new Object[] { "handScanResult param is empty" });
            return Collections.emptyList();
        }
        BluetoothDevice bluetoothDevice = scanResult.getDevice();
        if (bluetoothDevice == null) {
            Log.warn(true, TAG, new Object[] { "device in result is null." });
            return Collections.emptyList();
        }

        String realData = getDeviceManufacturerData(scanResult);
        if (TextUtils.isEmpty(realData)) {
            Log.warn(true, TAG, new Object[] { "realData is empty" });
            return Collections.emptyList();
        }
        Matcher matcher = MANUFACTURER_DATA_PATTERN.matcher(realData);
        String productId = "";
        String spekeFlag = "";
        String subProdId = "";
        String deviceSn = "";

        // With input capped at 22 characters and a 22-character pattern, find() can match at most
        // once, at offset 0; the loop keeps the last match.
        while (matcher.find()) {
            productId = matcher.group(1);
            spekeFlag = matcher.group(2);
            subProdId = matcher.group(3);
            deviceSn = matcher.group(4);
        }
        String deviceMac = bluetoothDevice.getAddress();
        String subProductId = formatSubProductId(subProdId);
        // The MAC and serial go through CommonLibUtil.fuzzyData before logging; the product id and
        // flags are logged as they are.
        Log.info(true, TAG, new Object[] { "handScanResult deviceMac ", CommonLibUtil.fuzzyData(deviceMac),
            " productId:", productId, " sn: ", CommonLibUtil.fuzzyData(deviceSn), " spekeFlag: ", spekeFlag,
            "subProdId", subProdId, " subProductId: ", subProductId });
        // The parsed fields are set after buildBleDeviceInfo, and mac is set again here, so these
        // values hold even when no catalogue entry matched and fillBleDeviceInfo never ran.
        AddBleDeviceInfo deviceInfoos = buildBleDeviceInfo(scanResult, helpList, bluetoothDevice, productId);
        deviceInfoos.setProductId(productId);
        deviceInfoos.setDeviceSn(deviceSn);
        deviceInfoos.setSpekeFlag(spekeFlag);
        deviceInfoos.setSubProductId(subProductId);
        if (!TextUtils.isEmpty(deviceMac)) {
            deviceInfoos.setMac(deviceMac.toUpperCase(Locale.ENGLISH));
        }
        return Collections.singletonList(deviceInfoos);
    }

    /**
     * Looks the product up in MainHelpStore and applies the type/manufacturer test; unknown
     * products are logged and reported as not speakers.
     */
    public static boolean isSpeakerProductId(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }

        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, new Object[] { "check speaker ble info fail, get main help entity null." });
            return false;
        }
        return isSpeakerEntity(mainHelpEntity);
    }

    public static boolean isAccessoryProductId(String deviceTypeId) {
        return TextUtils.equals(deviceTypeId, "082") || TextUtils.equals(deviceTypeId, "0AE");
    }

    /**
     * A product counts as an accessory if its netConfigType is exactly "bleRegisterAccessory" or,
     * failing that, if its device type id is "082" or "0AE". Empty or unknown product ids yield
     * false.
     */
    public static boolean isAccessory(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        Log.info(true, TAG, new Object[] { "isAccessory productId=", productId });
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(productId);
        if (mainHelpEntity == null) {
            return false;
        }
        Log.info(true, TAG, new Object[] { "netConfigType=", mainHelpEntity.getNetConfigType() });
        if (TextUtils.equals(mainHelpEntity.getNetConfigType(), "bleRegisterAccessory")) {
            return true;
        }
        return isAccessoryProductId(mainHelpEntity.getDeviceTypeId());
    }

    public static boolean isEyeWearProductId(String deviceTypeId) {
        return TextUtils.equals(deviceTypeId, "084");
    }

    /**
     * Same structure as isAccessory: netConfigType "bleRegisterEyeWear", or else device type id
     * "084".
     */
    public static boolean isEyeWear(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        Log.info(true, TAG, new Object[] { "isEyeWear productId=", productId });
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(productId);
        if (mainHelpEntity == null) {
            return false;
        }
        Log.info(true, TAG, new Object[] { "netConfigType=", mainHelpEntity.getNetConfigType() });
        if (TextUtils.equals(mainHelpEntity.getNetConfigType(), "bleRegisterEyeWear")) {
            return true;
        }
        return isEyeWearProductId(mainHelpEntity.getDeviceTypeId());
    }

    /**
     * Each half does its own MainHelpStore lookup, so a product that is not an accessory is looked
     * up twice.
     */
    public static boolean isAccessoryOrEyeWear(String productId) {
        return isAccessory(productId) || isEyeWear(productId);
    }

    /**
     * Null yields false; otherwise true for 186J, 110E, or any product whose catalogue entry
     * passes isSpeakerTypeAndManufacturer.
     */
    public static boolean isSpeakerDevice(String productId) {
        if (productId == null) {
            return false;
        }
        if (isSpecialDeviceId(productId)) {
            return true;
        }
        if (isSpeakerProductId(productId)) {
            return true;
        }
        return false;
    }

    /**
     * Speakers are set up over BLE with the account's auth code, so their bind waits for a fresh
     * one (see DeviceBindingManager.startDeviceBind).
     */
    public static boolean isRefreshRequired(String productId) {
        return isSpeakerDevice(productId);
    }

    /**
     * True only when the catalogue entry passes the speaker type/manufacturer test and its region
     * is exactly "Global".
     */
    public static boolean isGlobalRegionDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(productId);
        if (mainHelpEntity == null) {
            return false;
        }
        return isSpeakerTypeAndManufacturer(mainHelpEntity.getDeviceTypeId(), mainHelpEntity.getManufacturerId())
            && TextUtils.equals(mainHelpEntity.getRegion(), "Global");
    }

    /**
     * Compares the entry's platform with the literal "healthEco", which is the same text as
     * HEALTH_ECO.
     */
    public static boolean isHealthEco(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(productId);
        if (mainHelpEntity == null) {
            return false;
        }
        return TextUtils.equals("healthEco", mainHelpEntity.getPlatform());
    }

    /**
     * Same form as isSpeakerTypeAndManufacturer but for type id "002"; null values yield false,
     * and empty values fail the equality tests.
     */
    public static boolean isTypeAndManufacturerMatch(String deviceTypeId, String manufacturerId) {
        return deviceTypeId != null && manufacturerId != null && TextUtils.equals(deviceTypeId, "002")
            && (TextUtils.equals(manufacturerId, "001") || TextUtils.equals(manufacturerId, "002"));
    }

    public static boolean isOutdoorCpe(String productId) {
        return TextUtils.equals("outdoor_cpe", productId);
    }

    /**
     * Substring test: any netConfigType containing "noWifi" counts, including a value such as
     * "noWifiX" or one with several tokens joined by "|". isJoinWifiNetConfig and
     * isFifthGenUsbDevice compare whole tokens instead.
     */
    public static boolean isNoWifi(String productId) {
        if (productId == null) {
            return false;
        }
        String netConfigType = getNetConfigType(productId);
        if (TextUtils.isEmpty(netConfigType)) {
            return false;
        }
        return netConfigType.contains("noWifi");
    }

    /**
     * Same substring test as isNoWifi, for "noRouter".
     */
    public static boolean isNoRouter(String productId) {
        if (productId == null) {
            return false;
        }
        String netConfigType = getNetConfigType(productId);
        if (TextUtils.isEmpty(netConfigType)) {
            return false;
        }
        return netConfigType.contains("noRouter");
    }

    /**
     * Same substring test as isNoWifi, for "agentActive".
     */
    public static boolean isAgentActive(String productId) {
        if (productId == null) {
            return false;
        }
        String netConfigType = getNetConfigType(productId);
        if (TextUtils.isEmpty(netConfigType)) {
            return false;
        }
        return netConfigType.contains("agentActive");
    }

    public static boolean isGlobalDevice(String productId) {
        if (productId == null) {
            return false;
        }
        return isGlobalRegionDevice(productId);
    }

    /**
     * Splits netConfigType on "|" and needs an exact token: "ble|joinDeviceWifi" gives ["ble",
     * "joinDeviceWifi"] and matches, while "joinDeviceWifiX" does not.
     */
    public static boolean isJoinWifiNetConfig(String productId) {
        if (productId == null) {
            return false;
        }
        String netConfigType = getNetConfigType(productId);
        if (TextUtils.isEmpty(netConfigType)) {
            return false;
        }
        List<String> netConfigTypeArray = Arrays.asList(netConfigType.split(PIPE_SEPARATOR));
        return netConfigTypeArray.contains("joinDeviceWifi");
    }

    /**
     * Same token test as isJoinWifiNetConfig, for "fifthGUsbRegister", but it logs when the
     * catalogue entry or its netConfigType is missing.
     */
    public static boolean isFifthGenUsbDevice(String productId) {

        if (TextUtils.isEmpty(productId)) {
            return false;
        }

        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, new Object[] { "isFifthGenPhoneCaseDevice mainHelpEntity is null:", productId });
            return false;
        }

        String netConfigType = mainHelpEntity.getNetConfigType();
        if (netConfigType == null) {
            Log.warn(true, TAG, new Object[] { "isFifthGenPhoneCaseDevice netConfigType is null:", productId });
            return false;
        }
        List<String> netConfigTypeArray = Arrays.asList(netConfigType.split(PIPE_SEPARATOR));
        return netConfigTypeArray.contains("fifthGUsbRegister");
    }

    /**
     * Returns "" for a null or unknown product and otherwise passes the entity's value through
     * unchanged, so callers still test the result with TextUtils.isEmpty.
     */
    public static String getNetConfigType(String productId) {
        if (productId == null) {
            return "";
        }
        MainHelpEntity mainHelpEntityPhone = MainHelpStore.getInstance().get(productId);
        if (mainHelpEntityPhone == null) {
            return "";
        }
        return mainHelpEntityPhone.getNetConfigType();
    }

    /**
     * Reads the catalogue's Wi-Fi BGN switch value for the device's product; the result is 0 when
     * the device or its catalogue entry is missing.
     */
    public static int getWifiBgnSwitch(AddDeviceInfo deviceInfo
    ) {
        if (deviceInfo != null) {
            String productId = deviceInfo.getProductId();
            MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(productId);
            if (mainHelpEntity != null) {
                return mainHelpEntity.getWifiBgnSwitch();
            }
        }
        return 0;
    }

    /**
     * Maps the one-character sub-product field to a two-digit string. "D" is fixed to "01"; any
     * other character keeps the low five bits of its code, so 'A' (0x41) gives 1, written "01",
     * and 'Q' (0x51) gives 17, written "17". Empty, null or longer input also yields "01".
     */
    public static String formatSubProductId(String subProdId) {
        if (!TextUtils.isEmpty(subProdId) && subProdId.length() <= 1) {
            if (TextUtils.equals(subProdId, "D")) {
                return "01";
            }

            char[] chars = subProdId.toCharArray();
            if (chars.length != 1) {
                return "01";
            }

            int subProdIdInt = MASK_5_BITS & chars[0];
            String subProdIdStr = String.valueOf(subProdIdInt);
            String zeroStr = StringConcatUtil.concat("0", subProdIdStr);
            // A single-digit value takes the form joined from "0" and the digit, so the result has
            // two characters.
            return subProdIdStr.length() > 1 ? subProdIdStr : zeroStr;
        }
        return "01";
    }

    // Drops speakers, entries missing ssid/name/source type and duplicates by ssid and source type
    public static List<AddDeviceInfo> filterValidDevices(List<AddDeviceInfo> deviceList) {
        // Entries are checked in list order and the first one with a given ssid and source type
        // wins; later duplicates are dropped. A null input list gives an empty list.
        List<AddDeviceInfo> validList = new ArrayList<>();
        if (deviceList == null) {
            return validList;
        }
        for (AddDeviceInfo deviceInfo : deviceList) {
            String ssid = deviceInfo.getSsid();
            String deviceTypeName = deviceInfo.getDeviceTypeName();
            String sourceType = deviceInfo.getSourceType();
            if (isSpeakerTypeAndManufacturer(deviceInfo.getDeviceTypeId(), deviceInfo.getFactoryId())
                || TextUtils.isEmpty(ssid) || TextUtils.isEmpty(deviceTypeName) || TextUtils.isEmpty(sourceType)
                || containsSsidAndSource(validList, ssid, sourceType)) {
                continue;
            }
            validList.add(deviceInfo);
        }
        return validList;
    }

    /**
     * Returns true only for an unregistered device whose whole 22-character manufacturer record
     * fits the pattern and whose product passes isSupportedSpeakerBle. The registration check
     * comes after parsing and before the product check, so a registered speaker is rejected
     * without any catalogue lookup. A null registeredDeviceMacs is treated as an empty list.
     */
    public static boolean isSpeakerBleDevice(ScanResult scanResult, @Nullable List<String> registeredDeviceMacs) {
        if (scanResult == null) {
            return false;
        }

        BluetoothDevice bluetoothDevice = scanResult.getDevice();
        if (bluetoothDevice == null) {
            Log.warn(true, TAG, new Object[] { "isSpeakerBleDevice device is null" });
            return false;
        }
        String mac = bluetoothDevice.getAddress();
        Log.info(true, TAG, new Object[] { "isSpeakerBleDevice mac[", FuzzLogUtil.fuzzyMac(mac), "]" });

        String realManufacturerData = getDeviceManufacturerData(scanResult);
        if (TextUtils.isEmpty(realManufacturerData)) {
            return false;
        }

        if (matchesManufacturerData(realManufacturerData)) {
            Log.info(true, TAG, new Object[] { "isSpeakerBleDevice realManufacturerData[",
                CommonLibUtil.fuzzyData(realManufacturerData), "]mac[", CommonLibUtil.fuzzyData(mac), "]" });

            Matcher matcher = MANUFACTURER_DATA_PATTERN.matcher(realManufacturerData);
            String productId = "";
            String spekeFlag = "";
            while (matcher.find()) {
                productId = matcher.group(1);
                spekeFlag = matcher.group(2);
            }
            if (isMacRegistered(registeredDeviceMacs, mac)) {
                Log.warn(true, TAG,
                    new Object[] { "isSpeakerBleDevice is registered, mac[", CommonLibUtil.fuzzyData(mac), "]" });
                return false;
            }
            return isSupportedSpeakerBle(productId, spekeFlag);
        }
        return false;
    }

    public static boolean isPadUnsupported(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        for (String id : PAD_UNSUPPORTED_PRODUCT_IDS ) {
            if (TextUtils.equals(id, productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On a pad, products in PAD_UNSUPPORTED_PRODUCT_IDS are rejected with a log; on any device,
     * products in EXCLUDED_PRODUCT_IDS are rejected. Matching is exact and case-sensitive.
     */
    public static boolean isUnsupportedDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        if (DensityUtilsBase.isPad() && isPadUnsupported(productId)) {
            Log.warn(true, TAG, new Object[] { "no support in pad ", productId });
            return true;
        }

        for (String id : EXCLUDED_PRODUCT_IDS) {
            if (TextUtils.equals(id, productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns only the source entries not already present in targetList, keyed by ssid and source
     * type; it is not a union of the two lists. A null list on either side gives an empty result.
     * The first source entry missing ssid, type name or source type ends the loop, and the entries
     * collected up to that point are returned.
     */
    public static List<AddDeviceInfo> mergeUniqueDevices(List<AddDeviceInfo> targetList,
        List<AddDeviceInfo> sourceList) {
        List<AddDeviceInfo> mergedList = new ArrayList();
        if (targetList == null || sourceList == null) {
            return mergedList;
        }
        for (AddDeviceInfo sourceDevice : sourceList) {
            String deviceSsid = sourceDevice.getSsid();
            String deviceName = sourceDevice.getDeviceTypeName();
            String sourceType = sourceDevice.getSourceType();
            if (TextUtils.isEmpty(deviceSsid) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(sourceType)) {
                return mergedList;
            }
            boolean isExisting = false;
            for (AddDeviceInfo targetDevice : targetList) {
                // Target entries that are null or have no ssid never count as matches.
                if (targetDevice != null && !TextUtils.isEmpty(targetDevice.getSsid())) {
                    if (targetDevice.getSsid().equals(deviceSsid) && targetDevice.getSourceType().equals(sourceType)) {
                        isExisting = true;
                        break;
                    }
                }
            }
            if (!isExisting) {
                mergedList.add(sourceDevice);
            }
        }
        return mergedList;
    }

    /**
     * Compares ignoring case, so a MAC upper-cased by fillBleDeviceInfo still matches a registered
     * lower-case one. A null list or MAC yields false.
     */
    public static boolean isMacRegistered(List<String> registeredDeviceMacs, String mac) {
        if (registeredDeviceMacs == null || mac == null) {
            return false;
        }
        CommonLibUtil.fuzzyData(mac);
        for (String registeredMac : registeredDeviceMacs) {
            if (mac.equalsIgnoreCase(registeredMac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flag "B" rejects the device before any lookup. Otherwise the device is supported if it is a
     * Global-region speaker, product 186J or 110E, or a catalogue speaker; each of these tests
     * does its own MainHelpStore lookup.
     */
    public static boolean isSupportedSpeakerBle(String productId, String speakerFlag) {
        if (TextUtils.equals(FLAG_B, speakerFlag)) {
            return false;
        }
        if (isGlobalDevice(productId)) {
            return true;
        }
        if (isSpecialDeviceId(productId)) {
            return true;
        }
        return isSpeakerProductId(productId);
    }

    /**
     * deviceList and ssid must be non-null; filterValidDevices passes its own result list and an
     * ssid it has already checked as non-empty.
     */
    public static boolean containsSsidAndSource(List<AddDeviceInfo> deviceList, String ssid, String sourceType) {
        if (deviceList.size() > 0) {
            for (AddDeviceInfo device : deviceList) {
                if (device != null && ssid.equals(device.getSsid()) && device.getSourceType().equals(sourceType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds, but does not send, a POST to the host from VoiceServerUrls plus the cutover save
     * path. The Authorization, product, phone and device id headers come from registerEntity, and
     * the app version code is read from the application context. A null entity gives null, so the
     * result must be checked before use.
     */
    public static okhttp3.Request buildDeviceInfoSaveRequest(RegisterEntity registerEntity) {
        if (registerEntity == null) {
            Log.warn(true, TAG, new Object[] { "create app version code failed, registerEntity is null" });
            return null;
        }

        okhttp3.Headers headers =
            new okhttp3.Headers.Builder().add("Content-Type", "application/json").add("Authorization",
                registerEntity.getAuthorization()).add("prodId", registerEntity.getProdId()).add("phoneId",
                    registerEntity.getPhoneId()).add("deviceId", registerEntity.getDeviceId()).add("x-apk-type",
                        "AiLifeAndroid").add("x-apk-version", String.valueOf(PackageUtil.getAppVersionCode(
                            BaseDeviceEnvironment.getAppContext()))).build();

        JSONObject requestParams = new JSONObject();
        // The body is requestParams serialised with the application/json media type.
        return new okhttp3.Request.Builder().url(VoiceServerUrls.getAccountName() + "/v2/hivoice/app/cutover/deviceinfo/save").method(
            "POST", okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"),
                requestParams.toString())).headers(headers).build();
    }

    public static boolean matchesManufacturerData(String realManufacturerData) {
        if (TextUtils.isEmpty(realManufacturerData)) {
            return false;
        }
        return MANUFACTURER_DATA_PATTERN.matcher(realManufacturerData).matches();
    }

    /**
     * Keeps the first 22 characters, the pattern's length; shorter data returns "" rather than a
     * partial record, so a 21-character record is treated as absent.
     */
    public static String truncateManufacturerData(String manufacturerData) {
        if (manufacturerData == null) {
            return "";
        }

        return manufacturerData.length() >= 22 ? manufacturerData.substring(0, 22) : "";
    }

    /**
     * SparseArray keeps keys in ascending order, so valueAt(0) is the block with the lowest
     * manufacturer id, and any other blocks are ignored. The bytes are decoded as UTF-8 before
     * truncation, so the 22-character limit counts decoded characters, not bytes. A missing scan
     * record throws NullPointerException from requireNonNull.
     */
    public static String getDeviceManufacturerData(ScanResult scanResult) {
        Log.info(true, TAG, new Object[] { "getDeviceManufacturerData" });
        ScanRecord scanRecord = scanResult.getScanRecord();
        Objects.requireNonNull(scanRecord);
        SparseArray<byte[]> manufacturerSpecificData = scanRecord.getManufacturerSpecificData();

        if (manufacturerSpecificData == null || manufacturerSpecificData.size() <= 0) {
            Log.warn(true, TAG, new Object[] { "manufacturerSpecificData is null." });
            return "";
        }
        byte[] manufacturerSpecificDataBuffer = manufacturerSpecificData.valueAt(0);
        if (manufacturerSpecificDataBuffer != null) {
            return truncateManufacturerData(
                new String(manufacturerSpecificDataBuffer, 0, manufacturerSpecificDataBuffer.length,
                    Charset.forName("utf-8")));
        }
        return "";
    }

    /**
     * Starts from an empty AddBleDeviceInfo and fills it from the first non-null catalogue entry
     * whose device id equals productId; with no match, the entry keeps only what the caller sets
     * afterwards. RSSI, raw advertisement bytes and service UUIDs come from the scan, and the last
     * two are null when there is no scan record.
     */
    public static AddBleDeviceInfo buildBleDeviceInfo(ScanResult scanResult, List<MainHelpEntity> helpList,
        BluetoothDevice bluetoothDevice, String productId) {
        AddBleDeviceInfo deviceInfo = new AddBleDeviceInfo();
        int rssi = scanResult.getRssi();
        byte[] advertiseDatas = scanResult.getScanRecord() != null ? scanResult.getScanRecord().getBytes() : null;
        List<ParcelUuid> serviceUuids =
            scanResult.getScanRecord() != null ? scanResult.getScanRecord().getServiceUuids() : null;
        for (MainHelpEntity helpEntity : helpList) {
            if (helpEntity != null) {
                if (TextUtils.equals(productId, helpEntity.getDeviceId())) {
                    fillBleDeviceInfo(deviceInfo, bluetoothDevice, rssi, advertiseDatas, serviceUuids, helpEntity);
                    break;
                }
            }
        }
        CommonLibUtil.fuzzyData(deviceInfo.getSsid());
        deviceInfo.getDeviceTypeName();
        deviceInfo.getSourceType();
        return deviceInfo;
    }

    /**
     * Returns the localized spreading name, turning null into "" so callers always get a non-null
     * string.
     */
    public static String getDeviceName(MainHelpEntity mainHelpEntity) {
        if (mainHelpEntity == null) {
            return "";
        }
        String deviceNameRes = getLocalizedSpreadingName(mainHelpEntity);
        if (TextUtils.isEmpty(deviceNameRes)) {
            deviceNameRes = "";
        }
        return deviceNameRes;
    }

    /**
     * Uses the "phone" system service, which is Context.TELEPHONY_SERVICE, and returns the SIM's
     * ISO country code upper-cased with Locale.ROOT, so "de" becomes "DE". The result is "" when
     * the context, the service or the code is missing.
     */
    public static String getSimCountryCode(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        String mcc = "";
        if (telephonyManager != null) {
            if (telephonyManager.getSimCountryIso() != null) {
                mcc = telephonyManager.getSimCountryIso().toUpperCase(Locale.ROOT);
            }
        }
        Log.info(true, TAG, new Object[] { "get mcc ", mcc });
        return mcc;
    }

    /**
     * Java evaluates the subtractions first, then the shift, then the OR, so this is (currentState
     * - 1) | (((statePort >> 4) - 1) << 5). Example: currentState 2 and statePort 0x30 give 1 | (2
     * << 5) = 1 | 64 = 65.
     */
    public static int buildFlagByte(int currentState, int statePort) {
        return currentState - TYPE_ONE | ((statePort >> TYPE_FOUR) - TYPE_ONE) << 5;
    }

}
