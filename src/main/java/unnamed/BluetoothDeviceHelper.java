/*
 * Answers Bluetooth and provisioning questions about devices for the device-adding flow, and
 * collects their data. Product metadata is fetched from MainHelpStore by product id. Its net
 * config type and device option strings are '|'-separated token lists, which are split and then
 * checked for an exact token. The Bluetooth manager and adapter are looked up lazily through a
 * Context and cached in instance fields. getBondedDevices goes through getBluetoothAdapter, which
 * calls getBluetoothManager. Per-product regexes are matched against advertised names and UUID
 * data, and buildAddBleDeviceInfo copies metadata into a new AddBleDeviceInfo. Callers share one
 * instance through getInstance.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonUtils;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddBleDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.db.table.UserDeviceTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class BluetoothDeviceHelper {
    public static final String TAG = BluetoothDeviceHelper.class.getSimpleName();

    /**
     * The bar is escaped because String.split takes a regex, and a bare "|" would split between
     * every character; for example "ble|kitfwk" splits to ["ble", "kitfwk"].
     */
    public static final String SEPARATOR_REGEX = "\\|";

    /**
     * Stored as the sub product id whenever buildAddBleDeviceInfo gets a null or empty one.
     */
    public static final String DEFAULT_SUB_PRODUCT_ID = "00";

    /**
     * matchesAnyRegex skips any pattern shorter than 8 or longer than 200 characters;
     * findInterconnectEntityByLocalName applies only the upper bound.
     */
    public static final int MIN_REGEX_LENGTH = 8;
    public static final int MAX_REGEX_LENGTH = 200;
    public static final int MAX_RETRY_COUNT = 3;

    /**
     * volatile lets getInstance's unlocked first check see only a fully constructed instance.
     */
    public static volatile BluetoothDeviceHelper instance;

    public static final Object LOCK = new Object();

    /**
     * Cached after the first lookup that returns an adapter; while it is null, each call repeats
     * the lookup.
     */
    public BluetoothAdapter bluetoothAdapter = null;

    public BluetoothManager bluetoothManager = null;

    public BluetoothDeviceHelper() {
    }

    /**
     * Double-checked locking: only the first callers take LOCK, and the second check stops two
     * racing threads from each creating an instance.
     */
    public static BluetoothDeviceHelper getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BluetoothDeviceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The token match is exact and case-sensitive, so "ble|kitfwk" gives true and "kitfwkx" gives
     * false; an unknown product or a null net config type gives false.
     */
    public static boolean isKitFwkDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        MainHelpEntity mainHelpEntity =
            MainHelpStore.getInstance().get(productId);
        if (mainHelpEntity == null) {
            return false;
        }
        Log.info(true, TAG, "isKitFwkDevice productId = ", productId);
        String netConfigType = mainHelpEntity.getNetConfigType();
        if (netConfigType == null) {
            return false;
        }
        List<String> mainRes = new ArrayList<>(Arrays.asList(
            netConfigType.split(SEPARATOR_REGEX)));
        Set<String> mainHelpSet = new HashSet<>(mainRes);
        return mainHelpSet.contains("kitfwk");
    }

    /**
     * The field is set only when the system service really is a BluetoothManager, so a null
     * context or another result leaves it null and is tried again on the next call.
     */
    public final BluetoothManager getBluetoothManager(Context context) {
        if (bluetoothManager != null) {
            return bluetoothManager;
        }
        if (context != null) {
            Object serviceObj = context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (serviceObj instanceof BluetoothManager) {
                bluetoothManager = (BluetoothManager) serviceObj;
            }
        }
        return bluetoothManager;
    }

    /**
     * Never returns null, only an empty list when the id is empty, the product is unknown or it
     * has no net config type. The list from Arrays.asList is fixed-size, and an empty string
     * yields one empty token.
     */
    public final List<String> getNetConfigTypes(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return Collections.emptyList();
        }
        MainHelpEntity entity = MainHelpStore.getInstance().get(productId);
        if (entity == null) {
            Log.warn(true, TAG, "getDeviceNetConfigType mainHelpEntity is null, productId: ",
                productId);
            return Collections.emptyList();
        }
        String netConfigType = entity.getNetConfigType();
        if (netConfigType == null) {
            Log.warn(true, TAG, "getDeviceNetConfigType netConfigType is invalid");
            return Collections.emptyList();
        }
        return Arrays.asList(netConfigType.split(SEPARATOR_REGEX));
    }

    /**
     * Looks up the adapter through the application context when none is cached, and never returns
     * null: with no adapter, or no bonded set, the result is an empty set.
     */
    public final Set<BluetoothDevice> getBondedDevices() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = getBluetoothAdapter(BaseDeviceEnvironment.getAppContext());
        }
        if (bluetoothAdapter == null) {
            return Collections.emptySet();
        }
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        if (bondedDevices == null) {
            return Collections.emptySet();
        }
        return bondedDevices;
    }

    /**
     * Returns true on the first pattern that find() locates anywhere in targetString, so a partial
     * match is enough. regexList and targetString must be non-null, and a malformed pattern within
     * the length bounds throws PatternSyntaxException.
     */
    public final boolean matchesAnyRegex(String targetString, ArrayList<String> regexList) {
        for (String regexStr : regexList) {
            if (regexStr == null || regexStr.length() < MIN_REGEX_LENGTH
                || regexStr.length() > MAX_REGEX_LENGTH) {
                continue;
            }
            Pattern pattern = Pattern.compile(regexStr);
            if (pattern.matcher(targetString).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Elements must be non-null; each becomes its standard UUID string, in input order.
     */
    public String[] getAdvertiseServiceUuidsStrings(ParcelUuid[] uuidsBles) {
        if (uuidsBles == null || uuidsBles.length == 0) {
            return new String[0];
        }
        String[] uuidStrings = new String[uuidsBles.length];
        for (int i = 0; i < uuidsBles.length; ++i) {
            uuidStrings[i] = uuidsBles[i].toString();
        }
        Log.info(true, TAG, "getAdvertiseServiceUuidsStrings uuidStrings size ", uuidStrings.length);
        return uuidStrings;
    }

    /**
     * Returns null when entity is null or macAddress is empty. The MAC fills both the mac and ssid
     * fields, and the accessory UUID is the entity's UUID regex, or "" when it has no Bluetooth
     * info.
     */
    public AddBleDeviceInfo buildAddBleDeviceInfo(MainHelpEntity entity, String localName,
        String macAddress, String deviceNameSpreading, String subProductId) {
        if (entity == null || TextUtils.isEmpty(macAddress)) {
            return null;
        }
        AddBleDeviceInfo addBleDeviceInfo = new AddBleDeviceInfo();
        addBleDeviceInfo.setProductId(entity.getDeviceId());
        addBleDeviceInfo.setSubProductId(
            TextUtils.isEmpty(subProductId) ? DEFAULT_SUB_PRODUCT_ID : subProductId);
        addBleDeviceInfo.setFactoryId(entity.getManufacturerId());
        addBleDeviceInfo.setDeviceTypeCode(entity.getDeviceModel());
        addBleDeviceInfo.setDeviceVersionCode(entity.getDeviceVersionCode());
        addBleDeviceInfo.setDeviceTypeId(entity.getDeviceTypeId());
        MainHelpEntity.BtDevInfo btDevInfo = entity.getBtDevInfo();
        String btUuidRegex = "";
        if (btDevInfo != null) {
            btUuidRegex = btDevInfo.getBtUuidRegex();
        }
        addBleDeviceInfo.setAccessoryUuid(btUuidRegex);
        addBleDeviceInfo.setLocalName(localName);
        // A caller-supplied spreading name wins; only an empty one falls back to the localized
        // name taken from the entity.
        if (TextUtils.isEmpty(deviceNameSpreading)) {
            deviceNameSpreading = DeviceScanHelper.getLocalizedSpreadingName(entity);
        }
        addBleDeviceInfo.setDeviceNameSpreading(deviceNameSpreading);
        String manufacturerName = DeviceScanHelper.getLocalizedManufacturerName(entity);
        addBleDeviceInfo.setFactoryName(manufacturerName);
        if (!TextUtils.isEmpty(macAddress)) {
            addBleDeviceInfo.setMac(macAddress);
            addBleDeviceInfo.setSsid(macAddress);
        }
        addBleDeviceInfo.setDeviceTypeName(DeviceScanHelper.getLocalizedDeviceTypeName(entity));
        addBleDeviceInfo.setSourceType("ble_device");
        return addBleDeviceInfo;
    }

    /**
     * The context check comes before the cache, so a null context returns null even when an
     * adapter is already cached.
     */
    public BluetoothAdapter getBluetoothAdapter(Context context) {
        if (context == null) {
            return null;
        }
        if (bluetoothAdapter != null) {
            return bluetoothAdapter;
        }
        BluetoothManager bluetoothManagerInner = getBluetoothManager(context);
        if (bluetoothManagerInner != null) {
            bluetoothAdapter = bluetoothManagerInner.getAdapter();
        }
        return bluetoothAdapter;
    }

    /**
     * Gives "" when the id is empty or the product is unknown; otherwise it returns the entity's
     * value as is.
     */
    public String getDeviceTypeId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance()
            .get(deviceId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, "isInterconnectDeviceByProductId deviceListTable is null");
            return "";
        }
        return mainHelpEntity.getDeviceTypeId();
    }

    /**
     * Returns the first entity, in list order, whose name pattern find() locates within localName.
     * Null entries, entities without Bluetooth info, and empty or over-200-character patterns are
     * skipped, and null means no match.
     */
    public MainHelpEntity findInterconnectEntityByLocalName(String localName,
        List<MainHelpEntity> iConnectDevices) {
        if (TextUtils.isEmpty(localName) || iConnectDevices == null) {
            return null;
        }
        for (MainHelpEntity iConnectDevice : iConnectDevices) {
            if (iConnectDevice == null) {
                continue;
            }
            MainHelpEntity.BtDevInfo iConnectBtDeviceConfiguration = iConnectDevice.getBtDevInfo();
            if (iConnectBtDeviceConfiguration == null) {
                Log.warn(true, TAG, "getInterconnectTableByLocalName iConnect btDeviceConfiguration is null");
                continue;
            }
            String btDevNameReg = iConnectBtDeviceConfiguration.getBtDevNameReg();
            if (TextUtils.isEmpty(btDevNameReg) || btDevNameReg.length() > MAX_REGEX_LENGTH) {
                continue;
            }
            Pattern pattern = Pattern.compile(btDevNameReg);
            if (pattern.matcher(localName).find()) {
                return iConnectDevice;
            }
        }
        return null;
    }

    /**
     * The bonded set is scanned, and each address is compared with CommonUtils.macEquals rather
     * than String.equals.
     */
    public boolean isBondedDevice(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return false;
        }
        Set<BluetoothDevice> systemBondedDevices = getBondedDevices();
        if (systemBondedDevices.isEmpty()) {
            return false;
        }
        for (BluetoothDevice systemBondedDevice : systemBondedDevices) {
            if (systemBondedDevice == null) {
                continue;
            }
            if (CommonUtils.macEquals(systemBondedDevice.getAddress(), macAddress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the product's net config tokens include any one of the three listed values.
     */
    public boolean isHiLinkBleDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        List<String> netConfigTypes = getNetConfigTypes(productId);
        if (netConfigTypes.contains("hiLinkBleConfig")
            || netConfigTypes.contains("hiLinkBleRegister")
            || netConfigTypes.contains("directActivateCloud")) {
            Log.info(true, TAG, "netConfigType is hilink ble device");
            return true;
        }
        return false;
    }

    /**
     * 判断设备是否是BLE半开放协议产品
     *
     * @param productId 产品id
     * @return true: BLE半开放协议产品; false: 其他协议产品
     */
    public boolean isHiLinkHalfBleOpenProtocolDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance()
            .get(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, "mainHelpEntity is null, productId: ", productId);
            return false;
        }
        String deviceOption = mainHelpEntity.getDeviceOption();
        Log.info(true, TAG, "isHiLinkHalfBleOpenProtocolDevice:deviceOption = ", deviceOption);
        if (TextUtils.isEmpty(deviceOption)) {
            Log.warn(true, TAG, "isHiLinkHalfBleOpenProtocolDevice:deviceOption is not valid");
            return false;
        }
        // Tokens come from the device option string, not the net config type.
        List<String> devOptions = Arrays.asList(deviceOption.split(SEPARATOR_REGEX));
        return devOptions.contains("bleHalfOpen");
    }

    /**
     * 判断设备是否是hilink ble配网授权的产品
     *
     * @param productId 产品id
     * @return true: hilink ble配网授权; false 其他协议
     */
    public boolean isHiLinkBleHmsAuthDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        List<String> netConfigTypes = getNetConfigTypes(productId);
        if (netConfigTypes.contains("deviceHmsQrCodeAuth")) {
            Log.info(true, TAG, "netConfigType is hilink ble hms auth device");
            return true;
        }
        return false;
    }

    /**
     * 判断配网设备是否需要注册
     *
     * @param productId 产品id
     * @return true: 需要注册; false 不需要注册
     */
    public boolean isHiLinkBleOpenRegisterDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        List<String> netConfigTypes = getNetConfigTypes(productId);
        return netConfigTypes.contains("hiLinkBleOpenRegister");
    }

    public boolean isCompatibleProductId(String productId) {
        return DeviceScanHelper.isAccessoryOrEyeWear(productId);
    }

    /**
     * Gives false when either argument is missing or the entity has no UUID-data regex list;
     * otherwise each entry is checked through matchesAnyRegex with its length bounds.
     */
    public boolean matchesUuidDataRegex(MainHelpEntity.BtDevInfo btDevInfo, String uuidData) {
        if (btDevInfo == null || TextUtils.isEmpty(uuidData)) {
            Log.warn(true, TAG, "isInterconnectMatchUuidDataRegex parameter is abnormal");
            return false;
        }
        ArrayList<String> uuidDataRegexList = btDevInfo.getBtUuidDataRegexList();
        if (uuidDataRegexList == null) {
            Log.warn(true, TAG, "isInterconnectMatchUuidDataRegex uuidDataRegexList is null");
            return false;
        }
        return matchesAnyRegex(uuidData, uuidDataRegexList);
    }

    /**
     * Checks only for emptiness and a 32-character limit, not the format; "AA:BB:CC:DD:EE:FF" (17
     * characters) passes.
     */
    public boolean isInvalidMacAddress(String macAddress) {
        if (TextUtils.isEmpty(macAddress) || macAddress.length() > 32) {
            Log.warn(true, TAG, "isInvalidMacAddress");
            return true;
        }
        return false;
    }

    /**
     * Compares the MAC with the ids of the cached user devices, and logs only a fuzzed form of the
     * address on a match.
     */
    public boolean isExistedDevice(String macAddress) {
        if (TextUtils.isEmpty(macAddress)) {
            return false;
        }
        List<UserDeviceTable> deviceList = UserDeviceCache.getInstance()
            .getDevicesWithColonId();
        if (deviceList == null || deviceList.isEmpty()) {
            return false;
        }
        for (UserDeviceTable deviceInfo : deviceList) {
            if (deviceInfo == null) {
                continue;
            }
            if (CommonUtils.macEquals(macAddress, deviceInfo.getDeviceId())) {
                Log.info(true, TAG, "isExisted ", CommonLibUtil.fuzzyData(macAddress));
                return true;
            }
        }
        return false;
    }

    /**
     * 判断设备是否是厂商自己的配网
     *
     * @param productId 产品的id
     * @return true：是厂商自己的配网；false：不是厂商自己的配网
     */
    public boolean isThirdCloudBleConfig(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        MainHelpEntity mainHelpEntity = MainHelpStore.getInstance()
            .get(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, TAG, "isThirdCloudBleConfig: mainHelpEntity is null, productId: ", productId);
            return false;
        }
        String netConfigType = mainHelpEntity.getNetConfigType();
        // Because of TextUtils.isEmpty, an empty string returns false here before any split
        // happens.
        if (TextUtils.isEmpty(netConfigType)) {
            Log.warn(true, TAG, "isThirdCloudBleConfig: netConfigType is empty");
            return false;
        }
        List<String> netConfigTypeList = Arrays.asList(netConfigType.split(SEPARATOR_REGEX));
        return netConfigTypeList.contains("thirdCloudBleConfig");
    }
}
