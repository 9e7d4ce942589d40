package com.huawei.hilink.framework.deviceaddui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.deviceaddui.manager.HomeGetManager;
import com.huawei.hilink.framework.fa.nearby.NearByDiscoverySpecData;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.RoomCloudEntity;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import com.huawei.iotplatform.appcommon.base.openapi.utils.RefSystemProperties;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class LauncherServiceUtil {
    public static final String TAG = LauncherServiceUtil.class.getSimpleName();

    /**
     * Wi-Fi Aware 记录 SharedPreferences 名称
     */
    public static final String WIFI_AWARE_PREFS_NAME = "HilinkWifiAwareRecode";

    /**
     * BLE 感知记录 SharedPreferences 名称
     */
    public static final String BLE_AWARE_PREFS_NAME = "HilinkBleAwareRecode";

    /**
     * 子型号
     **/
    public static final String SUB_MODEL_F_PREFIX = "F";

    /**
     * Zero marks a MAC with no stored sighting time.
     */
    public static final long DEFAULT_AWARE_TIME = 0;

    public static final long WIFI_AWARE_FILTER_INTERVAL_MS = 2000;

    /**
     * Delay before a failed home or room fetch is tried again.
     */
    public static final long HOME_RETRY_DELAY_MS = 300;

    /**
     * 绑定状态TLV匹配TYPE
     */
    public static final byte TYPE_BOUND_STATUS = 0;

    /**
     * 设备SN匹配TYPE
     */
    public static final byte TYPE_SN = 2;

    /**
     * 路由器随机ID匹配TYPE
     */
    public static final byte TYPE_RANDOM_ID = 3;

    public static final int RANDOM_ID_LENGTH = 3;

    /**
     * 工作模式：首次配网
     */
    public static final int MODE_REGISTER = 0x01;

    /**
     * 工作模式：设备重连
     */
    public static final int MODE_RECONNECT = 0x03;

    public static final int FLAG_ONE = 0x01;

    public static final int FLAG_TWO = 0x02;

    public static final int STATE_ONE = 0x01;

    public static final int STATE_TWO = 0x02;

    /**
     * 配网的最小 EMUI 版本号
     */
    public static final int MIN_EMUI_VERSION = 27;

    public static final int TYPE_TWO = 2;

    public static final String GUIDE_PAGE_NET_CONFIG_TYPE = "guidePage";

    /**
     * 掩码
     */
    public static final int MODE_MASK = 0x3f;

    public static final int TYPE_MASK = 0x03;

    public static final byte[] BOUND_FLAG_TRUE_BYTES = new byte[] {0x01};

    /**
     * TLV 类型对应的值长度
     */
    public static HashMap<Byte, Integer> LENGTH_BY_TYPE = new HashMap<>(10);

    static {
        LENGTH_BY_TYPE.put((byte)0x00, 1);
        LENGTH_BY_TYPE.put((byte)0x02, 2);
    }

    public Context context;

    public String deviceSn;

    public String deviceId;

    /**
     * 从 versionBytes 中解析 versionBits
     *
     * @param versionBytes 厂商自定义数据
     * @return versionBits
     */
    public static int parseVersionBits(byte[] versionBytes) {
        // Keeps only the two lowest bits of the first byte. Example: 0x0D gives 1. Throws on a
        // null or empty array.
        return versionBytes[0] &  TYPE_MASK;
    }

    public static boolean bytesEqual(byte[] byte1, byte[] byte2) {
        // Two empty arrays count as unequal here, not as equal.
        if (byte1 == null || byte2 == null || byte1.length == 0 || byte2.length == 0) {
            return false;
        }
        if (byte1.length != byte2.length) {
            return false;
        }
        for (int i = 0; i < byte1.length; ++i) {
            if (byte1[i] != byte2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从 modeBytes 中解析 modeBits
     *
     * @param modeBytes 厂商自定义数据
     * @return modeBits
     */
    public static int parseModeBits(byte[] modeBytes) {
        // Shifts out the low two type bits and keeps six bits. Example: 0x0D gives (0x0D >> 2) &
        // 0x3f = 3, which is MODE_RECONNECT.
        return (modeBytes[0] >> TYPE_TWO ) & MODE_MASK;
    }

    public static boolean matchesDeviceByMac(String productId, String iotdeviceMac, HiLinkDeviceEntity device) {
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(iotdeviceMac) || device == null) {
            Log.warn(TAG, "getDeviceFromDeviceList: param is invalid");
            return false;
        }
        DeviceInfoEntity deviceInfoEntity = device.getDeviceInfo();
        if (deviceInfoEntity == null) {
            Log.warn(TAG, "getDeviceFromDeviceList: deviceInfo is empty");
            return false;
        }
        String deviceProductId = deviceInfoEntity.getProductId();
        String mac = deviceInfoEntity.getMac();
        // Product id must match exactly, but the MAC is compared ignoring case.
        if (deviceProductId.equals(productId) && iotdeviceMac.equalsIgnoreCase(mac)) {
            Log.info(TAG, "get getDeviceName() ", device.getDeviceName());
            return true;
        }
        return false;
    }

    public static boolean matchesDeviceBySn(String productId, String iotdeviceSN, HiLinkDeviceEntity device) {
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(iotdeviceSN) || device == null) {
            Log.warn(TAG, "getDeviceFromDeviceList: param is invalid");
            return false;
        }
        DeviceInfoEntity deviceInfoEntity = device.getDeviceInfo();
        if (deviceInfoEntity == null) {
            Log.warn(TAG, "getDeviceFromDeviceList: deviceInfo is empty");
            return false;
        }
        String deviceProductId = deviceInfoEntity.getProductId();
        String sn = deviceInfoEntity.getSn();
        if (sn == null) {
            Log.warn(TAG, "getDeviceFromDeviceList: sn is empty");
            return false;
        }
        // The advertised SN may be only the tail of the stored SN. When it is shorter, only that
        // many trailing characters of the stored SN are compared. Example: stored "ABC12345"
        // against "2345" compares "2345".
        if (iotdeviceSN.length() < sn.length()) {
            sn = sn.substring(sn.length() - iotdeviceSN.length());
        }
        if (deviceProductId.equals(productId) && iotdeviceSN.equalsIgnoreCase(sn)) {
            Log.info(TAG, "get getDeviceName() ", device.getDeviceName());
            return true;
        }
        return false;
    }

    /**
     * hilink 解析 tlv 数据
     *
     * @param bytes bytes
     * @return HashMap
     */
    public static HashMap<Byte, byte[]> parseTlv(byte[] bytes) {
        HashMap<Byte, byte[]> dataHiLinkParseMap = new HashMap<>(10);
        if (bytes == null || bytes.length < TYPE_TWO) {
            return dataHiLinkParseMap;
        }
        int i = 0;
        // Each record is one type byte followed by a value whose length comes from LENGTH_BY_TYPE,
        // not from the data. A loop needs at least two bytes left, so a single trailing byte is
        // ignored.
        while (bytes.length >= (i + TYPE_TWO)) {
            byte tempType = bytes[i];
            // An unknown type stops the whole parse, because its length cannot be known. Records
            // after it are lost, and those before it are kept.
            if (!LENGTH_BY_TYPE.containsKey(tempType)) {
                Log.warn(true, TAG, "!containsKey tempType = ", tempType);
                break;
            }
            Integer valueLength = LENGTH_BY_TYPE.get(tempType);
            if (valueLength == null) {
                Log.warn(true, TAG, "integer == null");
                break;
            }
            // Rejects a value length that runs past the end of the buffer, so a truncated record
            // stops the parse instead of throwing. Example: with 3 bytes and type 0x02 at index 0,
            // it needs 2 value bytes, and 3 - 0 - 1 = 2 fits.
            if (valueLength < 0 || valueLength > bytes.length - i - 1) {
                Log.warn(true, TAG, "value length out of range, tempType = ", tempType);
                break;
            }
            Log.info(true, TAG, "getDataHiLinkParseMap tempType = ", tempType);
            byte[] valueBytes = new byte[valueLength];
            for (int j = 0; j < valueLength; j++) {
                valueBytes[j] = bytes[i + 1 + j];
                Log.info(true, TAG, "getDataHiLinkParseMap valueBytes[", j, "] = ", valueBytes[j]);
            }
            // A repeated type overwrites the earlier value, so the last occurrence wins.
            dataHiLinkParseMap.put(tempType, valueBytes);
            // Moves past the type byte and its value. Example: type 0x00 at i=0 moves i to 2.
            i = i + 1 + valueLength;
        }
        return dataHiLinkParseMap;
    }

    /**
     * 处理 MAC 地址，添加冒号
     *
     * @param mac mac
     * @return result
     */
    public static String formatMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        // Input that already contains any colon is returned unchanged.
        if (mac.contains(":")) {
            return mac;
        }
        // Puts a colon after every two characters and then drops the trailing one. Example:
        // "aabbccddeeff" becomes "aa:bb:cc:dd:ee:ff". An input with an odd length keeps its last
        // character unpaired.
        String macStr = mac.replaceAll("(.{2})", "$1:");
        return macStr.substring(0, macStr.length() - 1);
    }

    public static HiLinkDeviceEntity getLocalDevice(String productId, String iotdeviceMac, String iotdeviceSN) {
        HiLinkDeviceEntity hiLinkDeviceEntity;

        // A non-empty SN takes priority. The MAC is used only when there is no SN, even if the SN
        // lookup finds nothing.
        if (!TextUtils.isEmpty(iotdeviceSN)) {
            hiLinkDeviceEntity = getLocalDeviceBySn(productId, iotdeviceSN);
        } else {
            hiLinkDeviceEntity = getLocalDeviceByMac(productId, iotdeviceMac);
        }
        if (hiLinkDeviceEntity == null) {
            Log.warn(true, TAG, "getLocalDevice: not found");
        }
        return hiLinkDeviceEntity;
    }

    /**
     * 本地设备列表中的设备
     *
     * @param deviceId 设备Id
     * @return 设备，不存在时为null
     */
    /**
     * Fetches the home list and keeps the first home of the user in HomeGetManager. A failed
     * fetch is tried again after HOME_RETRY_DELAY_MS, retryCount times in all.
     *
     * @param retryCount attempts left
     */
    public static void getFirstHomeId(int retryCount) {
        fetchHomes(retryCount, false);
    }

    /**
     * Fetches the home list, caches the homes the user owns (name to id, and each home's entity)
     * in HomeGetManager, and then the rooms of each of them. A failed fetch is tried again after
     * HOME_RETRY_DELAY_MS, retryCount times in all.
     *
     * @param retryCount attempts left
     */
    public static void getAllHome(int retryCount) {
        fetchHomes(retryCount, true);
    }

    private static void fetchHomes(int retryCount, boolean isWithRooms) {
        Context appContext = unnamed.DeviceEnvironment.getAppContext();
        if (retryCount <= 0 || appContext == null) {
            Log.warn(true, TAG, "fetchHomes no retry left");
            return;
        }
        DeviceMgrOpenApi.getHomes((errCode, errMsg, homes) -> {
            if (errCode != 0 || homes == null) {
                Log.warn(true, TAG, "fetchHomes failed ", errCode);
                ThreadPoolUtil.executeInMainThreadDelay(() -> fetchHomes(retryCount - 1, isWithRooms),
                    HOME_RETRY_DELAY_MS);
                return;
            }
            cacheHomes(homes, retryCount, isWithRooms);
        }, appContext.getPackageName());
    }

    private static void cacheHomes(List<HomeInfoEntity> homes, int retryCount, boolean isWithRooms) {
        for (HomeInfoEntity home : homes) {
            if (home != null && !TextUtils.isEmpty(home.getHomeId())) {
                HomeGetManager.setHomeId(home.getHomeId());
                break;
            }
        }
        if (!isWithRooms) {
            return;
        }
        for (HomeInfoEntity home : homes) {
            // Only homes the user created are offered as targets for a new device.
            if (home == null || !TextUtils.equals(home.getRole(), "owner")) {
                continue;
            }
            HomeGetManager.setHomesName(home.getName(), home.getHomeId());
            HomeGetManager.setHomeInfoMap(home.getHomeId(), home);
            getRooms(home.getHomeId(), home.getName(), retryCount, null);
        }
    }

    /**
     * Fetches the rooms of a home and keeps them in HomeGetManager's room map under homeKey, room
     * name to room id, before the callback is told.
     *
     * @param homeId id of the home
     * @param homeKey key of the home in the room map (its name)
     * @param retryCount attempts left
     * @param callback told the result once the cache is filled; may be null
     */
    public static void getRooms(String homeId, String homeKey, int retryCount, BaseCallback<Object> callback) {
        if (TextUtils.isEmpty(homeId) || retryCount <= 0) {
            Log.warn(true, TAG, "getRooms invalid home or no retry left");
            if (callback != null) {
                callback.onResult(-1, "invalid", null);
            }
            return;
        }
        DeviceMgrOpenApi.getRooms(homeId, (errCode, errMsg, rooms) -> {
            if (errCode != 0 || rooms == null) {
                Log.warn(true, TAG, "getRooms failed ", errCode);
                ThreadPoolUtil.executeInMainThreadDelay(() -> getRooms(homeId, homeKey, retryCount - 1, callback),
                    HOME_RETRY_DELAY_MS);
                return;
            }
            LinkedHashMap<String, Long> roomMap = new LinkedHashMap<>();
            for (RoomCloudEntity room : rooms) {
                if (room != null && !TextUtils.isEmpty(room.getName())) {
                    roomMap.put(room.getName(), room.getId());
                }
            }
            HomeGetManager.setRoomsMap(homeKey, roomMap);
            if (callback != null) {
                callback.onResult(errCode, errMsg, rooms);
            }
        });
    }

    /**
     * Same as getRooms: refreshes the cached rooms of one home.
     *
     * @param homeId id of the home
     * @param homeKey key of the home in the room map (its name)
     * @param retryCount attempts left
     * @param callback told the result; may be null
     */
    public static void getRoomInfo(String homeId, String homeKey, int retryCount, BaseCallback<Object> callback) {
        getRooms(homeId, homeKey, retryCount, callback);
    }

    public static HiLinkDeviceEntity getLocalDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return DeviceMgrOpenApi.getDevice(deviceId);
    }

    public static HiLinkDeviceEntity getLocalDeviceByMac(String productId, String iotDeviceMac) {
        Log.info(true, TAG, "getLocalDeviceByMac");
        HiLinkDeviceEntity hiLinkDeviceEntity = null;
        List<HiLinkDeviceEntity> devices = DeviceMgrOpenApi.getDevices();
        for (HiLinkDeviceEntity entity : devices) {
            if (matchesDeviceByMac(productId, iotDeviceMac, entity)) {
                hiLinkDeviceEntity = entity;
                Log.info(true, TAG, "getLocalDeviceByMac: found");
                break;
            }
        }
        if (hiLinkDeviceEntity == null) {
            Log.warn(true, TAG, "getLocalDeviceByMac: not found");
        }
        return hiLinkDeviceEntity;
    }

    public static HiLinkDeviceEntity getLocalDeviceBySn(String productId, String iotDeviceSn) {
        Log.info(true, TAG, "getLocalDeviceBySn");
        HiLinkDeviceEntity hiLinkDeviceEntity = null;
        List<HiLinkDeviceEntity> devices = DeviceMgrOpenApi.getDevices();
        for (HiLinkDeviceEntity entity : devices) {
            if (matchesDeviceBySn(productId, iotDeviceSn, entity)) {
                hiLinkDeviceEntity = entity;
                Log.info(true, TAG, "getLocalDeviceBySn: found");
                break;
            }
        }
        if (hiLinkDeviceEntity == null) {
            Log.warn(true, TAG, "getLocalDeviceBySn: not found");
        }
        return hiLinkDeviceEntity;
    }

    /**
     * 该设备是否绑定
     *
     * @param productId   productId
     * @param iotDeviceMac   iotDeviceMac
     * @param iotdeviceSN iotdeviceSN
     * @return 绑定状态
     */
    public static boolean isDeviceBound(String productId, String iotDeviceMac, String iotdeviceSN) {
        // Needs a product id and at least one of MAC or SN. Bound here means the device is present
        // in the local device list.
        if (TextUtils.isEmpty(productId) || (TextUtils.isEmpty(iotDeviceMac) && TextUtils.isEmpty(iotdeviceSN))) {
            Log.error(true, TAG, "isDeviceBound: empty param");
            return false;
        }
        HiLinkDeviceEntity hiLinkDeviceEntity = getLocalDevice(productId, iotDeviceMac, iotdeviceSN);
        boolean isBound = hiLinkDeviceEntity != null;
        Log.info(true, TAG, "isDeviceBound: ", isBound);
        return isBound;
    }

    /**
     * EMUI 正式11.1的sdk 版本号是27
     *
     * @return 是否不低于 EMUI 11.1
     */
    public static Boolean isVersionAboveEmui11Dot1() {
        String emuiVersion = RefSystemProperties.getSdkVersion();
        Log.info(true, TAG, "get Emui version, current Sdk Version is ", emuiVersion);
        if (TextUtils.isEmpty(emuiVersion)) {
            Log.warn(true, TAG, "current emui version is null.");
            return false;
        }
        int sdkVersion = 0;
        try {
            // An unparsable version leaves sdkVersion at 0, which reads as below the minimum.
            sdkVersion = Integer.parseInt(emuiVersion);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "get sdk version NumberFormatException");
        }
        // The minimum SDK value, 27, is the level this class treats as EMUI 11.1.
        if (sdkVersion < MIN_EMUI_VERSION) {
            return false;
        }
        return true;
    }

    /**
     * EMUI 的 sdk 版本号
     *
     * @return 版本号，无法获取时为0
     */
    public static int getEmuiVersion() {
        try {
            return Integer.parseInt(RefSystemProperties.getSdkVersion());
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "getEmuiVersion NumberFormatException");
            return 0;
        }
    }

    /**
     * 设备某个服务的数据
     *
     * @param deviceEntity 设备
     * @param serviceId    服务Id
     * @return 服务数据，没有该服务或数据不是JSON对象时为null
     */
    public static JSONObject getServiceData(HiLinkDeviceEntity deviceEntity, String serviceId) {
        if (deviceEntity == null || deviceEntity.getServices() == null) {
            return null;
        }
        for (ServiceEntity serviceEntity : deviceEntity.getServices()) {
            if (serviceEntity != null && TextUtils.equals(serviceId, serviceEntity.getServiceId())) {
                try {
                    return JSON.parseObject(serviceEntity.getData());
                } catch (JSONException e) {
                    Log.error(true, TAG, "getServiceData JSONException");
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 解析 DeviceSN
     *
     * @param deviceDataBytes 厂商自定义数据 bytes
     * @return SN
     */
    public static String parseDeviceSn(byte[] deviceDataBytes) {
        if (deviceDataBytes != null) {
            // SN
            byte[] snBytes;
            HashMap<Byte, byte[]> dataHiLinkParseMap = parseTlv(deviceDataBytes);
            // Returns an empty string when there is no SN record. TYPE_SN is two bytes long, so
            // the result is at most two bytes decoded as UTF-8.
            if (dataHiLinkParseMap.containsKey(TYPE_SN)) {
                snBytes = dataHiLinkParseMap.get(TYPE_SN);
                return new String(snBytes, StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /**
     * 解析是否配网
     *
     * @param boundBytes  厂商自定义数据
     * @param subModelId  子型号
     * @param productId   产品id
     * @return 绑定状态
     */
    public static boolean parseIsDeviceBond(String productId, String subModelId, byte[] boundBytes) {
        Log.info(true, TAG, "parseIsDeviceBond");
        // Speaker devices always report unbound, whatever the data says. This check runs before
        // the sub-model check, so the F prefix cannot override it.
        if (DeviceUtils.isSpeakerDevice(productId)) {
            return false;
        }
        if (!TextUtils.isEmpty(subModelId) && subModelId.startsWith(SUB_MODEL_F_PREFIX)) {
            Log.info(true, TAG, "parseIsDeviceBond subModelId start with F, isBound ", true);
            return true;
        }
        if (boundBytes == null || boundBytes.length == 0) {
            Log.info(true, TAG, "parseIsDeviceBond boundBytes empty, isBound ", false);
            return false;
        }
        HashMap<Byte, byte[]> dataHiLinkParseMap = parseTlv(boundBytes);
        byte[] bindStateBytes;
        bindStateBytes = dataHiLinkParseMap.get(TYPE_BOUND_STATUS);
        // When the data has no bound-status record, or it fails to parse, the device is treated as
        // bound.
        if (bindStateBytes == null || bindStateBytes.length == 0) {
            Log.info(true, TAG, "parseIsDeviceBond default true");
            return true;
        }
        // A single 0x01 byte means bound outright, before any mode bits are looked at.
        if (bytesEqual(bindStateBytes, BOUND_FLAG_TRUE_BYTES)) {
            Log.info(true, TAG, "parseIsDeviceBond 0x0001 true");
            return true;
        }

        int modeBit = parseModeBits(bindStateBytes);

        // Any mode other than reconnect or register leaves the result unbound.
        boolean isBound = false; // 是否已绑定
        if (modeBit == MODE_RECONNECT) {
            Log.info(true, TAG, "parseIsDeviceBond Combo reconnect");
            isBound = true;
        }

        if (modeBit == MODE_REGISTER) {
            Log.info(true, TAG, "parseIsDeviceBond Combo register");
            isBound = false;
        }

        Log.info(true, TAG, "parseIsDeviceBond ", isBound);
        return isBound;
    }

    /**
     * Whether a device touched by NFC is added through its guide page: its product lists the
     * "guidePage" net config type in the main help.
     *
     * @param productId product id
     * @return true for a guide page device
     */
    public static boolean isGuidePageDevice(String productId) {
        return DeviceUtils.hasSpecialNetConfigType(productId, GUIDE_PAGE_NET_CONFIG_TYPE);
    }

    /**
     * 解析是否配网, with the event of the broadcast: an exception event (4) comes from a device
     * that is bound; every other event is decided by the bound status record.
     *
     * @param productId 产品id
     * @param subModelId 子型号
     * @param event event of the broadcast, -1 when none
     * @param boundBytes 厂商自定义数据
     * @return 绑定状态
     */
    public static boolean parseIsDeviceBond(String productId, String subModelId, int event, byte[] boundBytes) {
        if (event == NearByDiscoverySpecData.HiLinkCustomEvent.EXCEPTION_EVENT) {
            Log.info(true, TAG, "parseIsDeviceBond exception event, isBound ", true);
            return true;
        }
        return parseIsDeviceBond(productId, subModelId, boundBytes);
    }

    /**
     * Whether a member that the device is shared with may use it: devices that report the bound
     * status in the first format (version bits 1) do not support shared use; the others, and data
     * without the record, do.
     *
     * @param boundBytes 厂商自定义数据
     * @return true when shared use is supported
     */
    public static boolean parseIsDeviceShared(byte[] boundBytes) {
        if (boundBytes == null || boundBytes.length == 0) {
            return true;
        }
        byte[] bindStateBytes = parseTlv(boundBytes).get(TYPE_BOUND_STATUS);
        if (bindStateBytes == null || bindStateBytes.length == 0) {
            return true;
        }
        return parseVersionBits(bindStateBytes) != FLAG_ONE;
    }

    /**
     * The random id (the random characters of the router's SSID) in a router's broadcast data: the
     * value of its TYPE_RANDOM_ID record, walked like parseTlv.
     *
     * @param routerData 厂商自定义数据
     * @return the random id bytes, null when the data holds none
     */
    public static byte[] decodeRandomId(byte[] routerData) {
        if (routerData == null) {
            return null;
        }
        int i = 0;
        while (routerData.length >= (i + TYPE_TWO)) {
            byte type = routerData[i];
            Integer length = type == TYPE_RANDOM_ID ? Integer.valueOf(RANDOM_ID_LENGTH) : LENGTH_BY_TYPE.get(type);
            if (length == null || length > routerData.length - i - 1) {
                Log.warn(true, TAG, "decodeRandomId no random id, type = ", type);
                return null;
            }
            if (type == TYPE_RANDOM_ID) {
                return Arrays.copyOfRange(routerData, i + 1, i + 1 + length);
            }
            i = i + 1 + length;
        }
        return null;
    }

    /**
     * 解析设备是否掉线
     *
     * @param boundBytes 厂商自定义数据
     * @return 是否掉线
     */
    public static boolean parseIsDeviceOffline(byte[] boundBytes) {
        if (boundBytes == null || boundBytes.length == 0) {
            return false;
        }
        HashMap<Byte, byte[]> dataHiLinkParseMap = parseTlv(boundBytes);
        byte[] bindStateBytes = dataHiLinkParseMap.get(TYPE_BOUND_STATUS);
        if (bindStateBytes == null || bindStateBytes.length == 0) {
            return false;
        }
        // 重连模式表示设备掉线
        if (parseModeBits(bindStateBytes) == MODE_RECONNECT) {
            Log.info(true, TAG, " 0xff to connect");
            return true;
        }
        return false;
    }

    /**
     * updateWifiAwareRecord
     *
     * @param context     context
     * @param broadcastMac wifi aware mac
     */
    public static void updateWifiAwareRecord(Context context, String broadcastMac) {
        if (context == null || TextUtils.isEmpty(broadcastMac)) {
            Log.warn(true, TAG, "context or apMac is empty");
            return;
        }
        long awareTime = new Date().getTime();
        Log.info(true, TAG, "updateWifiAwareRecord start at time :", awareTime);
        SharedPreferences awareSharedPreferences = context
                .getSharedPreferences(WIFI_AWARE_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = awareSharedPreferences.edit();
        // Stores the last time each MAC was seen, keyed by the MAC string. apply() writes in the
        // background.
        edit.putLong(broadcastMac, awareTime);
        edit.apply();
    }

    /**
     * wifiAwareFilter
     *
     * @param context     context
     * @param broadcastMac wifi aware mac
     * @return 是否通过过滤
     */
    public static boolean wifiAwareFilter(Context context, String broadcastMac) {
        if (context == null || TextUtils.isEmpty(broadcastMac)) {
            Log.warn(true, TAG, "context or apMac is not exist");
            // Input that cannot be checked passes the filter.
            return true;
        }
        long currentTime = new Date().getTime();
        Log.info(true, TAG, "wifiAwareFilter start at time :", currentTime);
        SharedPreferences awareSharedPreferences = context
                .getSharedPreferences(WIFI_AWARE_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = awareSharedPreferences.edit();
        long lastAwareTime = awareSharedPreferences.getLong(broadcastMac, DEFAULT_AWARE_TIME);
        // A MAC with no record, read as 0, always passes.
        if (lastAwareTime != DEFAULT_AWARE_TIME) {
            long intervalMs = currentTime - lastAwareTime;
            // A sighting less than 2000 ms after the stored one is filtered out. The stored time
            // is refreshed, so repeated sightings keep pushing the window forward. Passing
            // sightings do not update the record here; that is left to updateWifiAwareRecord.
            if (intervalMs < WIFI_AWARE_FILTER_INTERVAL_MS) {
                Log.info(true, TAG, "wifiAwareFilter update awareTime:", currentTime);
                edit.putLong(broadcastMac, currentTime);
                edit.apply();
                return false;
            }
        }
        return true;
    }

    /**
     * updateBleAwareRecord: records when a BLE device was last handled (dialog closed, privacy
     * refused, disconnected), as updateWifiAwareRecord does for Wi-Fi aware.
     *
     * @param context context
     * @param bleMac  BLE mac
     */
    public static void updateBleAwareRecord(Context context, String bleMac) {
        if (context == null || TextUtils.isEmpty(bleMac)) {
            Log.warn(true, TAG, "context or bleMac is empty");
            return;
        }
        context.getSharedPreferences(BLE_AWARE_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(bleMac, new Date().getTime()).apply();
    }

    /**
     * bleAwareFilter: the same rule as wifiAwareFilter over the BLE records. A sighting less than
     * WIFI_AWARE_FILTER_INTERVAL_MS after the stored time is filtered out and refreshes it.
     *
     * @param context context
     * @param bleMac  BLE mac
     * @return 是否通过过滤
     */
    public static boolean bleAwareFilter(Context context, String bleMac) {
        if (context == null || TextUtils.isEmpty(bleMac)) {
            return true;
        }
        long currentTime = new Date().getTime();
        SharedPreferences preferences = context.getSharedPreferences(BLE_AWARE_PREFS_NAME, Context.MODE_PRIVATE);
        long awareTime = preferences.getLong(bleMac, DEFAULT_AWARE_TIME);
        if (awareTime != DEFAULT_AWARE_TIME && currentTime - awareTime < WIFI_AWARE_FILTER_INTERVAL_MS) {
            Log.info(true, TAG, "bleAwareFilter update awareTime:", currentTime);
            preferences.edit().putLong(bleMac, currentTime).apply();
            return false;
        }
        return true;
    }
}
