/*
 * Turns Wi-Fi scan results and CoAP discovery replies into AddDeviceInfo entries for the
 * device-adding flow, through one lazily created shared instance. getScanDeviceInfos reads the
 * WifiManager's scan list and hands each result to getAddDeviceInfosByResult. That method first
 * tries the rule-based parse of DeviceSsidRulesManager through addDeviceFromScan. When no rule
 * parameters come back, it falls back to the SSID_PATTERN layout for 32-character SSIDs, or to the
 * prefixed router layout checked by isValidHuaweiSsid. Product details come from MainHelpStore
 * keyed by product id, and SessionCache holds a MAC and SSID that several paths skip while the
 * cache is valid. The CoAP parsers build a synthetic SSID with buildSsid and use the same product
 * lookup.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddRouterDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDiscoverDeviceEntityModel;
import com.huawei.iotplatform.appcommon.homebase.datacache.DeviceSsidRulesManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 产品扫描工具类
 *
 */
public class ProductScanHelper
{
    /**
     * Tag passed to every Log call in this class.
     */
    public static final String TAG = "a7c";
    public static final String HUAWEI_PREFIX = "HUAWEI-";
    public static final String HONOR_PREFIX = "HONOR-";
    public static final String HUAWEI_PREFIX_CODE = "K";
    public static final String HONOR_PREFIX_CODE = "L";

    public static final int UNKNOWN_INDEX = -1;
    /**
     * The pattern-based paths parse an SSID only when it is longer than this, so at least 20
     * characters.
     */
    public static final int SSID_LENGTH = 19;
    public static final int SCAN_FIVE = 5;
    /**
     * getAddDeviceInfosByResult sends a rule-less SSID to the SSID_PATTERN branch only when its
     * length equals this value; any other length goes to the router check instead.
     */
    public static final int WORK_STATUS_FULL_SSID_LENGTH = 32;
    public static final String SSID_5G_SUFFIX = "_5G";
    public static final String SPEKE_SERIAL = "speke";
    public static final String BRIDGE_IP_PREFIX = "isBridge";
    public static final int UNKNOWN_VALUE = -1;

    public static final int INDEX_ZERO = 0;
    public static final int INDEX_ONE = 1;
    public static final int INDEX_TWO = 2;
    public static final int INDEX_THREE = 3;
    public static final int INDEX_FOUR = 4;
    public static final int INDEX_FIVE = 5;

    public static final int MIN_SERIAL_LENGTH = 3;
    /**
     * getRouterSsid reads the mode character at position 23 and a four-character serial from 25 up
     * to 29 (end exclusive), so its SSID needs at least 29 characters; the 32-character SSIDs
     * routed there meet this.
     */
    public static final int MODE_CHAR_INDEX = 23;
    public static final int ID_START_INDEX = 25;
    public static final int ID_END_INDEX = 29;
    /**
     * getRouterSsid needs at least this many characters in the colon-free MAC before it builds an
     * SSID from it.
     */
    public static final int BYTE_EIGHT = 8;

    /**
     * Below 14 characters getProductIdFromSsid returns empty and isValidHuaweiSsid rejects the
     * SSID; from 17 characters the code length is read from the SSID instead of the default
     * ROUTER_CODE_LENGTH of 3, and the last CHECK_CODE_LENGTH characters are the check code.
     */
    public static final int MIN_ROUTER_SSID_LENGTH = 14;
    public static final int FULL_ROUTER_SSID_LENGTH = 17;
    public static final int ROUTER_CODE_LENGTH = 3;
    public static final int CHECK_CODE_LENGTH = 2;

    /**
     * Fed to EncryptHeader in addSoftApDeviceInfo when the SSID parameters report SDK version "0".
     */
    public static final String DEFAULT_ENCRYPT_CODE = "B";
    public static final String MODE_CODE_FOUR = "4";

    /**
     * buildSsid forces the serial to the length of ZERO_SERIAL (4) and starts the SSID with
     * PRODUCT_SSID_PREFIX.
     */
    public static final String ZERO_SERIAL = "0000";
    public static final String PRODUCT_SSID_PREFIX = "Hi00";

    /**
     * After "Hi": group 1 and group 2 are one word character each, group 3 is four characters,
     * groups 4 and 5 are one character each, and group 6 is 10 to 31 characters, so a full match
     * spans 20 to 41 characters. The code reads group 1 as the status or special code, group 3 as
     * product id, group 4 as serial or status id, and group 5 as encryption header. With the ^
     * anchor and no MULTILINE flag, find() succeeds at most once per matcher.
     */
    public static final String SSID_REGEX_TEXT = "^Hi(\\w{1})(\\w{1})([\\w^_]{4})(\\w{1})([\\w^_]{1})([\\w^_]{10,31})";

    // SSID正则表达式
    public static final Pattern SSID_PATTERN = Pattern.compile(SSID_REGEX_TEXT);

    public static final int MAX_PRODUCT_CODE_LENGTH = 6;
    public static final String CODE_0003 = "0003";

    public static final String ZERO_CODE = "0";
    public static final String ZERO_CODE_ALT = "0";

    public static final String EMPTY_STRING = "";
    public static final String COLON = ":";
    public static final int FLAG_ONE = 1;
    public static final int FLAG_THREE = 3;
    public static final int FLAG_FOUR = 4;
    public static final int FLAG_FIVE = 5;
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_FOUR_ALT = 4;
    /**
     * Masked against the first character of extendInfo in addDeviceFromScan, only to build a log
     * message.
     */
    public static final int IPV6_FLAG_BIT = 8;
    public static final String UNKNOWN_DEVICE_NAME = "unknown device";

    /**
     * Set once in the constructor; used to resolve the WifiManager and to load the
     * unknown-device-name string for placeholder entries.
     */
    public Context context;
    /**
     * May be null after construction; getRouterSsid and getScanDeviceInfos try the lookup again
     * before use.
     */
    public WifiManager wifiManager;
    /**
     * Overwritten by getScanDeviceInfos and selectWifiApSsid with each read; deviceInfos below
     * holds the entries built from it.
     */
    public List<ScanResult> scanResults;
    public List<AddDeviceInfo> deviceInfos;

    /**
     * Compared with regex group 1 in isNotSpecialSsid; a null element there is skipped.
     */
    public String[] SPECIAL_PRODUCT_CODES = {"G","H","J","I"};

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile ProductScanHelper instance;

    public static final Object LOCK = new Object();

    /**
     * 获取单例
     */
    public static ProductScanHelper getInstance()
    {
        // The outer check skips the lock once the instance exists; the inner check under LOCK
        // stops two threads that both saw null from each building one.
        if (null == instance)
        {
            synchronized (LOCK)
            {
                if (null == instance)
                {
                    instance = new ProductScanHelper();
                }
            }
        }
        return instance;
    }

    /**
     * wifiManager stays null when the app context or its application context is null; later calls
     * resolve it again.
     */
    public ProductScanHelper()
    {
        context = BaseDeviceEnvironment.getAppContext();
        wifiManager = getWifiManager(context);
    }

    /**
     * Always returns a non-null list, empty for null input. Each result whose SSID passes
     * isValidSsid and is longer than 19 characters yields one known-product entry or one
     * placeholder. Unsupported ids and MACs that match the recent-scan cache yield nothing.
     */
    public final List<AddDeviceInfo> buildAllDeviceInfos(List<ScanResult> scanResults)
    {
        List<AddDeviceInfo> addDeviceInfos = new ArrayList<AddDeviceInfo>();
        if (null == scanResults)
        {
            return addDeviceInfos;
        }

        for (ScanResult scanResult : scanResults)
        {
            if (null == scanResult)
            {
                continue;
            }
            String ssid = scanResult.SSID;
            // SSIDs that fail the full pattern, end in "_5G" or are 19 characters or shorter are
            // ignored here.
            if (isValidSsid(ssid) && ssid.length() > SSID_LENGTH)
            {
                Log.info(true, TAG,"all devices ", CommonLibUtil.fuzzyData(ssid));
                String productId = "";
                String wifiSerial = "";
                int encryptMode = -1;
                Matcher matcher = SSID_PATTERN.matcher(ssid);
                // Runs at most once. Example: a 20-character SSID "Hi" + "a" + "b" + "PPPP" + "s"
                // + "e" + ten more characters gives productId "PPPP", wifiSerial "s" and encode
                // "e".
                while (matcher.find())
                {
                    productId = matcher.group(3);
                    wifiSerial = matcher.group(4);
                   
                    String encode = matcher.group(5);

                    EncryptHeader encryptHeader = new EncryptHeader(encode);
                    encryptMode = encryptHeader.encryptMethod;

                    Log.info(true, TAG, "EncryptMode :", encryptMode);
                }
                
                // Unsupported ids are dropped before the store lookup and the recent-scan check,
                // and get no placeholder.
                if (DeviceScanHelper.isUnsupportedDevice(productId))
                {
                    Log.warn(true, TAG,"getAddDeviceInfosByAllResult isUnsupportedHealthDevice :", productId);
                    continue;
                }

                MainHelpStore mainHelpStore = MainHelpStore.getInstance();
                MainHelpEntity productEntity = mainHelpStore.get(productId);

                String mac = CloudEnvUtil.normalizeMac(scanResult.BSSID);
                // While SessionCache is valid, a device whose normalized BSSID equals the cached
                // MAC is left out entirely, not even listed as unknown.
                if (isRecentlyScanned(mac))
                {
                    Log.warn(true, TAG,"getAddDeviceInfosByAllResult: The device cannot be scanned yet");
                    continue;
                }

                if (null != productEntity)
                {
                    // wifiSerial (group 4) fills the encryption-code argument of setDeviceDatas;
                    // MAC and product id are set after, because buildWifiApDeviceInfo leaves them
                    // unset.
                    AddDeviceInfo info = buildWifiApDeviceInfo(productEntity, ssid, wifiSerial,
                        encryptMode);
                    info.setMac(CloudEnvUtil.normalizeMac(scanResult.BSSID));
                    info.setProductId(productId);
                    addDeviceInfos.add(info);
                }
                else
                {
                    // Unknown product ids are still listed, as placeholders with source type
                    // "unknown".
                    addUnsupportDevice(addDeviceInfos, ssid, productId);
                }
            }
        }
        return addDeviceInfos;
    }

    /**
     * True only for a non-empty SSID that does not end in "_5G" and matches SSID_PATTERN across
     * its whole length.
     */
    public boolean isValidSsid(@NonNull String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        // Needed because the group 6 character class accepts '_', so a name ending in "_5G" would
        // otherwise match.
        if (ssid.endsWith(SSID_5G_SUFFIX)) {
            return false;
        }
        return SSID_PATTERN.matcher(ssid).matches();
    }

    /**
     * parseScanResult uses this label as the source type of non-router devices.
     */
    public final String getSoftApType()
    {
        if (CloudEnvUtil.isStandardChannel())
        {
            return "hilink_cascade";
        }
        else
        {
            return "wifiap";
        }
    }

    /**
     * 是否为PLC WiFi设备类型
     */
    public boolean isPlcDeviceType(String iotCategory) {
        // Exact string match on the two codes; null gives false.
        return "050".equals(iotCategory) || "009".equals(iotCategory);
    }
    
    /**
     * Returns true for any SSID that fails the parse checks, and false only when group 1 equals
     * one of SPECIAL_PRODUCT_CODES.
     */
    public boolean isNotSpecialSsid(String ssid) {
        // Only a parsable SSID can return false: group 1, the character right after "Hi", is
        // compared with each entry of SPECIAL_PRODUCT_CODES. Example: a valid 20-character SSID
        // starting "HiG" returns false; one starting "HiA" returns true.
        if (isValidSsid(ssid) && ssid.length() > SSID_LENGTH)
        {
            Log.warn(true, TAG,"CheckSpecialStatusSsid ", CommonLibUtil.fuzzyData(ssid));
            String productId = "";
            Matcher matcher = SSID_PATTERN.matcher(ssid);
            while (matcher.find())
            {
                productId = matcher.group(1);
            }
            
            for (String tempPro : SPECIAL_PRODUCT_CODES)
            {
                if(tempPro==null)
                    continue;
                
                if(tempPro.equals(productId))
                    return false;
            }
        }
        return true;
    }
    
    /**
     * Returns "" for an empty SSID, for an SSID that no DeviceSsidRulesManager rule fills any
     * parameter for, or when the parsed product id is empty.
     */
    public String getSoftApProductId(String ssid)
    {
        if(TextUtils.isEmpty(ssid))
        {
            return EMPTY_STRING;
        }

        /* 获取ssid提供的搜索参数 */
        HashMap<String, String> ssidParamsMap = new HashMap<>();
        // parseSsidParams fills the map in place; an empty map afterwards means no rule produced
        // any parameter.
        DeviceSsidRulesManager.getInstance().parseSsidParams(ssid, ssidParamsMap);

        if (ssidParamsMap.isEmpty())
        {
            return EMPTY_STRING;
        }

        SsidParam ssidParams = buildSsidParams(ssidParamsMap);

        Log.info(true, TAG, "getSoftApProductId regex ssidParamsMap size ", ssidParamsMap.size());

        /* 步骤2：判断是否携带设备信息参数 */
        if (!TextUtils.isEmpty(ssidParams.getProductId()))
        {
            return ssidParams.getProductId();
        }

        return EMPTY_STRING;
    }
/**
 * 获取SoftApSdkVersion
 */
    public String getSoftApSdkVersion(String ssid)
    {
        // Same flow as getSoftApProductId, but returns the SDK version parameter, or "" when the
        // SSID is empty, gives no parameters or has an empty version.
        if(TextUtils.isEmpty(ssid))
        {
            return EMPTY_STRING;
        }

        /* 获取ssid提供的搜索参数 */
        HashMap<String, String> ssidParamsMap = new HashMap<>();
        DeviceSsidRulesManager.getInstance().parseSsidParams(ssid, ssidParamsMap);

        if (ssidParamsMap.isEmpty())
        {
            return EMPTY_STRING;
        }

        SsidParam ssidParams = buildSsidParams(ssidParamsMap);

        Log.info(true, TAG, "getSoftApSdkVersion regex ssidParamsMap size ", ssidParamsMap.size());

        /* 步骤2：判断是否携带设备信息参数 */
        if (!TextUtils.isEmpty(ssidParams.getSdkVersion()))
        {
            return ssidParams.getSdkVersion();
        }

        return EMPTY_STRING;
    }

    /**
     * 获取EncryptMode
     */
    public int getEncryptMode(String ssid) {
        // Stays -1 unless the SSID is valid and its group 1 is not a special code; in that case
        // the mode comes from an EncryptHeader built from group 5.
        int encryptMode = -1;
        if (isValidSsid(ssid) && isNotSpecialSsid(ssid)) {
            Matcher matcher = SSID_PATTERN.matcher(ssid);
            while (matcher.find()) {
                String encode = matcher.group(5);
                EncryptHeader encryptHeader = new EncryptHeader(encode);
                encryptMode = encryptHeader.encryptMethod;
                Log.info(true, TAG, "EncryptMode :", encryptMode);
            }
        }
        return encryptMode;
    }

    /**
     * Returns "" for null or unparsable SSIDs; otherwise group 1, the single character right after
     * "Hi".
     */
    public final String getDeviceWorkStatus(String ssid)
    {
        String encode = "";
        if (null == ssid)
        {
            return encode;
        }

        int ssidLen = ssid.length();
        if (isValidSsid(ssid) && ssidLen > SSID_LENGTH)
        {
            Matcher matcher = SSID_PATTERN.matcher(ssid);
            while (matcher.find())
            {
                encode = matcher.group(1);
            }
        }
        
        Log.info(true, TAG,"fetchDeviceWorkStatusMsg ", encode);
        return encode;
    }

    /**
     * Recovers a product code from a router-style SSID whose code characters follow the first '-'.
     * The code is scrambled by a rotation that is undone here. Returns "" when the SSID is empty,
     * shorter than 14 characters, or when the length character gives zero or less.
     */
    public final String getProductIdFromSsid(String ssid)
    {
        if (TextUtils.isEmpty(ssid))
        {
            return EMPTY_STRING;
        }

        int len = ssid.length();
        if(len < MIN_ROUTER_SSID_LENGTH)
        {
            return EMPTY_STRING;
        }
        // Index just past the first '-': 7 for HUAWEI_PREFIX SSIDs, 6 for HONOR_PREFIX ones, 0
        // when there is no '-'.
        int idx = ssid.indexOf('-') + 1;

        int baseNum = ROUTER_CODE_LENGTH;
        if(len >= FULL_ROUTER_SSID_LENGTH)
        {
            // From 17 characters, the code length is the character at len-6 minus 64 ('A' is 65):
            // 'C' gives 3, 'D' gives 4, and a digit gives a negative number, so the next check
            // returns "".
            baseNum = ssid.charAt(len - MAX_PRODUCT_CODE_LENGTH) - 64;
        }
        if(baseNum <= 0)
        {
            return EMPTY_STRING;
        }

        // 按偏移量将截取的编码前后两段互换
        int offset = ssid.charAt(len - MIN_SERIAL_LENGTH) % baseNum;
        String shotProductId = ssid.substring(idx,idx + baseNum);
        String headPart = shotProductId.substring(0, offset);
        
        String productCode = TwoStringConcat.concat(shotProductId.substring(offset, baseNum), headPart);

        if(TextUtils.isEmpty(productCode))
        {
            return EMPTY_STRING;
        }
        int cCodeLen = productCode.length();
        // Only three-character codes get a leading character. Codes starting with ZERO_CODE get
        // ZERO_CODE_ALT ("012" becomes "0012"). Otherwise the SSID prefix picks HUAWEI_PREFIX_CODE
        // or HONOR_PREFIX_CODE ("A1B" under HONOR_PREFIX becomes "LA1B"). Any other prefix yields
        // "". Codes of other lengths are returned unchanged.
        if (cCodeLen == MIN_SERIAL_LENGTH)
        {
            if (productCode.startsWith(ZERO_CODE))
            {
                productCode = ZERO_CODE_ALT.concat(productCode);
            }
            else if (ssid.startsWith(HUAWEI_PREFIX))
            {
                productCode = HUAWEI_PREFIX_CODE.concat(productCode);
            }
            else if (ssid.startsWith(HONOR_PREFIX))
            {
                productCode = HONOR_PREFIX_CODE.concat(productCode);
            }
            else
            {
                productCode = EMPTY_STRING;
            }
        }
        return productCode;
    }

    /**
     * True only while SessionCache is valid, its cached MAC is non-empty, and that MAC equals the
     * normalized argument ignoring case.
     */
    public final boolean isRecentlyScanned(String mac)
    {
        SessionCache sessionCache = SessionCache.getInstance();
        String lastMac = SessionCache.getCachedData();

        return sessionCache.isValid() && !TextUtils.isEmpty(lastMac) && lastMac.equalsIgnoreCase(CloudEnvUtil.normalizeMac(mac));
    }

    /**
     * Same rule as isRecentlyScanned, but compares the cached token with the SSID as given,
     * ignoring case.
     */
    public final boolean isLastSsid(String ssid)
    {
        SessionCache sessionCache = SessionCache.getInstance();
        String lastSsid = SessionCache.getCachedToken();

        Log.info(true, TAG, "lastSsid:", CommonLibUtil.fuzzyData(lastSsid), " ssid:", CommonLibUtil.fuzzyData(ssid),
                " isValidTime:", sessionCache.isValid());

        return sessionCache.isValid() && !TextUtils.isEmpty(lastSsid) && lastSsid.equalsIgnoreCase(ssid);
    }

    /**
     * Return codes: 1 for a null result or empty SSID; 2 when the rule parser yields nothing,
     * which makes getAddDeviceInfosByResult fall back; otherwise the code from addSoftApDeviceInfo
     * (0 added, 4 placeholder added, 5 skipped as recent).
     */
    public final int addDeviceFromScan(List<AddDeviceInfo> deviceInfos, ScanResult scanResult)
    {
        if (scanResult == null)
        {
            return 1;
        }

        String ssid = scanResult.SSID;
        if (TextUtils.isEmpty(ssid))
        {
            return 1;
        }

        /* 获取ssid提供的搜索参数 */
        HashMap<String, String> ssidParamsMap = new HashMap<>();
        DeviceSsidRulesManager.getInstance().parseSsidParams(ssid, ssidParamsMap);

        if (!ssidParamsMap.isEmpty())
        {
            SsidParam params = buildSsidParams(ssidParamsMap);

            // Only used in the log line; stays '\0' when extendInfo is null or empty, so the
            // masked value logged is then 0.
            char ipv6Support = '\0';
            if (params.extendInfo != null && !params.extendInfo.isEmpty())
            {
                ipv6Support = params.extendInfo.toCharArray()[FLAG_ZERO];
            }

            Log.info(true, TAG, "find device regex ssidParamsMap ", ssidParamsMap.size(), ", subProId ",
                    params.getSubProductId(), ", support IpV6 ", (ipv6Support & IPV6_FLAG_BIT));

            return addSoftApDeviceInfo(deviceInfos, scanResult, ssid, params);
        }
        return 2;
    }

    /**
     * Builds a soft-AP entry from parsed SSID parameters and the store entry for its product id.
     */
    public final int addSoftApDeviceInfo(List<AddDeviceInfo> deviceInfos, ScanResult scanResult, String ssid, SsidParam params)
    {
        Log.info(true, TAG, "SSID:", CommonLibUtil.fuzzyData(ssid));
        // Stays -1 unless the SDK version is exactly "0"; then the mode comes from EncryptHeader
        // of DEFAULT_ENCRYPT_CODE.
        int encrptMode = -1;
        String encrptCode = params.getSdkVersion();
        if ("0".equals(encrptCode))
        {
            EncryptHeader encryptHeader = new EncryptHeader(DEFAULT_ENCRYPT_CODE);
            encrptMode = encryptHeader.encryptMethod;
        }
        String productCode = params.getProductId();
        MainHelpStore mainHelpStore = MainHelpStore.getInstance();
        MainHelpEntity productEntity = mainHelpStore.get(productCode);
        // Checked before the product lookup result, so a recently handled MAC or the last SSID
        // returns 5 and adds nothing, not even a placeholder.
        if (isRecentlyScanned(CloudEnvUtil.normalizeMac(scanResult.BSSID)) || isLastSsid(scanResult.SSID))
        {
            Log.warn(true, TAG, "getAddDeviceInfosByAllResult: The device cannot be scanned yet");
            return 5;
        }

        // Unknown product: a placeholder is added and 4 returned, so the caller does not fall
        // back.
        if (null == productEntity)
        {
            addUnsupportDevice(deviceInfos, ssid, productCode);
            Log.warn(true, TAG, "getAddDeviceInfosByAllResult: checkSsid is Unknown");
            return 4;
        }
        String codeSource = productEntity.getDeviceVersionCode();
        String factoryId = productEntity.getManufacturerId();
        String factoryName = getFactoryName(productEntity);

        String subProductId = params.getSubProductId();
        Log.info(true, TAG, "setProductId[", TwoStringConcat.concat(productCode, subProductId), "]");

        AddDeviceInfo info = new AddDeviceInfo();
        // The device code from SsidParam goes in the slot that the other builders fill with the
        // encryption or serial code.
        info.setDeviceDatas(params.getDeviceCode(), ssid, codeSource, encrptMode);
        info.setDeviceFactoryDatas(factoryId, factoryName, DeviceScanHelper.getLocalizedSpreadingName(productEntity));

        String deviceType = productEntity.getDeviceTypeId();
        String model = productEntity.getDeviceModel();
        info.setDeviceTypeDatas(deviceType, DeviceScanHelper.getLocalizedDeviceTypeName(productEntity), model);

        info.setSourceType("softap");
        info.setMac(CloudEnvUtil.normalizeMac(scanResult.BSSID));
        info.setSubProductId(subProductId);
        info.setProductId(productCode);
        // The whole parameter set stays on the entry.
        info.setSsidParam(params);

        deviceInfos.add(info);
        info.toString();
        return 0;
    }

    /**
     * Copies the seven known keys into a new SsidParam; any key missing from the map leaves its
     * field null.
     */
    public final SsidParam buildSsidParams(HashMap<String, String> ssidParamsMap)
    {
        SsidParam params = new SsidParam(0);
        params.vendorName = ssidParamsMap.get("vendorName");
        params.deviceName = ssidParamsMap.get("deviceName");
        params.version = ssidParamsMap.get("version");
        params.prodId = ssidParamsMap.get("prodId");
        params.sn = ssidParamsMap.get("sn");
        params.subProdId = ssidParamsMap.get("subProdId");
        params.extendInfo = ssidParamsMap.get("extendInfo");
        return params;
    }

    /**
     * Returns null when the context or its application context is null; the service is always
     * fetched from the application context.
     */
    public final WifiManager getWifiManager(Context context)
    {
        if (context == null)
        {
            return null;
        }
        Context appContext = context.getApplicationContext();
        if (appContext == null)
        {
            return null;
        }
        return (WifiManager)appContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * parse coap info to AddDeviceInfo
     */
    public AddDeviceInfo parseCoapDevice(CoapDiscoverDeviceEntityModel coapDiscoverDeviceEntityModel)
    {
        // Keeps the last 4 serial characters (MIN_SERIAL_LENGTH + FLAG_ONE).
        return parseCoapDeviceInfo(coapDiscoverDeviceEntityModel, MIN_SERIAL_LENGTH + FLAG_ONE);
    }

    /**
     * Never returns null: on missing or filtered data it returns an AddDeviceInfo with no fields
     * set, so callers must inspect its fields rather than test for null.
     */
    public AddDeviceInfo parseCoapDeviceInfo(CoapDiscoverDeviceEntityModel coapDiscoverDeviceEntityModel, int serialLength)
    {
        AddDeviceInfo addDeviceInfo = new AddDeviceInfo();
        if (coapDiscoverDeviceEntityModel == null || coapDiscoverDeviceEntityModel.getDeviceInfo() == null)
        {
            Log.warn(true, TAG,"COAP Scan devInfo is null");
            return addDeviceInfo;
        }

        Log.info(true, TAG, "model is :", coapDiscoverDeviceEntityModel);

        CoapDiscoverDeviceEntityModel.DeviceInfo deviceInfo = coapDiscoverDeviceEntityModel.getDeviceInfo();
        String factoryId = deviceInfo.getManufacturerId();
        String deviceType = deviceInfo.getDeviceType();
        String serialNumber = deviceInfo.getSerialNumber();
        
        // Need Check Filter
        if (null == serialNumber || null == factoryId || null == deviceType)
        {
            return addDeviceInfo;
        }

        // "00A" and "061" are always dropped; "001" is kept only when its CoAP IP starts with
        // BRIDGE_IP_PREFIX, so an empty IP also drops it.
        boolean isNavigation = ("00A".equals(deviceType));
        boolean isBridgeRouter = "001".equals(deviceType) && (TextUtils.isEmpty(deviceInfo.getCoapIp()) || !deviceInfo.getCoapIp().startsWith(BRIDGE_IP_PREFIX));

        if (isNavigation || "061".equals(deviceType) || isBridgeRouter)
        {
            return addDeviceInfo;
        }

        // Keeps only the tail: "ABC12345" with length 4 becomes "2345"; shorter serials are left
        // for buildSsid to pad.
        if (serialNumber.length() > serialLength)
        {
            serialNumber = serialNumber.substring(serialNumber.length() - serialLength);
        }

        String productId = deviceInfo.getProductId();

        // A synthetic SSID of the buildSsid layout, so CoAP entries carry an SSID like the Wi-Fi
        // ones.
        String ssid = buildSsid(productId, serialNumber);
        Log.info(true, TAG, "parseCoapEntityToDeviceInfo: ssid is ", CommonLibUtil.fuzzyData(ssid));

        MainHelpStore mainHelpStore = MainHelpStore.getInstance();
        MainHelpEntity mainHelpEntity = mainHelpStore.get(productId);

        String factoryName = getFactoryName(mainHelpEntity);
        String deviceTypeName = DeviceScanHelper.getLocalizedDeviceTypeName(mainHelpEntity);

        addDeviceInfo.setProductId(productId);
        addDeviceInfo.setSsid(ssid);
        addDeviceInfo.setDeviceId(coapDiscoverDeviceEntityModel.getDeviceId());
        addDeviceInfo.setFactoryId(factoryId);
        addDeviceInfo.setDeviceTypeId(deviceType);
        addDeviceInfo.setDeviceSn(serialNumber);
        addDeviceInfo.setDeviceTypeCode(deviceInfo.getModel());

        addDeviceInfo.setFactoryName(factoryName);
        addDeviceInfo.setDeviceTypeName(deviceTypeName);
        addDeviceInfo.setBaseUrl(coapDiscoverDeviceEntityModel.getBaseUrl());
        addDeviceInfo.setCoapIp(deviceInfo.getCoapIp());
        addDeviceInfo.setMac(deviceInfo.getMac());
        // Without a store entry, the name comes from the unknown-device string and the source type
        // below becomes "unknown".
        addDeviceInfo.setDeviceNameSpreading(mainHelpEntity != null ? DeviceScanHelper.getLocalizedSpreadingName(mainHelpEntity) : context.getString(R.string.unknown_device_name));

        //获取制定设备的speke串号
        setSpekeStrategy(addDeviceInfo, coapDiscoverDeviceEntityModel);

        // Set after setSpekeStrategy; the strategy is set only when a "speke" service is found.
        addDeviceInfo.setHiChainVersion(deviceInfo.getHiChainVersion());
        addDeviceInfo.setSourceType(mainHelpEntity != null ? "coap" : "unknown");
        return addDeviceInfo;
    }

    /**
     * Fills data, factory and type fields from the store entry and sets source type "wifiap"; MAC
     * and product id are left for the caller.
     */
    public final AddDeviceInfo buildWifiApDeviceInfo(MainHelpEntity productEntity, String ssid, String encrptCode, int encrptMode)
    {
        AddDeviceInfo info = new AddDeviceInfo();
        
        String codeSource = productEntity.getDeviceVersionCode();
        String factoryId = productEntity.getManufacturerId();
        String deviceType = productEntity.getDeviceTypeId();
        String model = productEntity.getDeviceModel();
        String factoryName = getFactoryName(productEntity);
        String deviceNameSpreading =DeviceScanHelper.getLocalizedSpreadingName(productEntity);
        String deviceTypeName = DeviceScanHelper.getLocalizedDeviceTypeName(productEntity);

        info.setDeviceDatas(encrptCode, ssid, codeSource, encrptMode);
        info.setDeviceFactoryDatas(factoryId, factoryName, deviceNameSpreading);
        info.setDeviceTypeDatas(deviceType, deviceTypeName, model);

        info.setSourceType("wifiap");
        return info;
    }

    /**
     * Returns "" for null input, a missing WifiManager or a null MAC. Otherwise it returns group 1
     * of the SSID of a scanned entry whose MAC matches.
     */
    public String selectWifiApSsid(AddDeviceInfo selectedDeviceInfo)
    {
        String connectSsid = "";
        if (null == selectedDeviceInfo)
        {
            return connectSsid;
        }
        Log.warn(true, TAG,"scanSelectWifiAp ", CommonLibUtil.fuzzyData(selectedDeviceInfo.getSsid()));
        WifiManager wifiManager = WifiHelper.getWifiManager();
        if (null == wifiManager)
        {
            return connectSsid;
        }
        // The scan list is read right after the scan request, so it holds whatever results the
        // WifiManager currently has.
        wifiManager.startScan();
        scanResults = wifiManager.getScanResults();

        String mac = selectedDeviceInfo.getMac();
        if (null == mac)
        {
            return connectSsid;
        }
        // Colons are stripped before the comparison, so an entry matches only when its stored MAC
        // has the same colon-free form.
        mac = mac.replaceAll(":", "");
        deviceInfos = buildAllDeviceInfos(scanResults);
        Log.warn(true, TAG,"scanSelectWifiAp ", deviceInfos.size());
        // The loop does not break, so when several entries match, the last one's status wins.
        for (AddDeviceInfo deviceInfo : deviceInfos)
        {
            if (null == deviceInfo)
            {
                continue;
            }
            if (mac.equals(deviceInfo.getMac()))
            {
                String workStatus = getDeviceWorkStatus(deviceInfo.getSsid());
                connectSsid = workStatus;
            }
        }
        return connectSsid;
    }

    /**
     * The CoAP parsers call this with a store entry that may be null.
     */
    public final String getFactoryName(MainHelpEntity productEntity)
    {
        return DeviceScanHelper.getLocalizedManufacturerName(productEntity);
    }

    /**
     * Needs a non-null ssid and mac whenever deviceType is "061". Returns "" when no WifiManager
     * can be obtained.
     */
    public final String getRouterSsid(String ssid , String mac,String deviceType )
    {
        if (wifiManager == null)
        {
            wifiManager = getWifiManager(context);
        }
        if (null == wifiManager)
        {
            return "";
        }
        
        String connectSsid = "";
        // Only "061" devices with '4' at index 23 use the encoded path; all others go straight to
        // the MAC-based lookup below.
        if("061".equals(deviceType) && "4".equals(String.valueOf(ssid.charAt(23))))//从编码解析规则
        {
            // Four characters, indices 25 to 28.
            String serial = ssid.substring(ID_START_INDEX,ID_END_INDEX);
            String plainMac = mac.replaceAll(":", "");
            
                //只取前8位
            if (plainMac.length() >= BYTE_EIGHT)
            {
                StringBuilder macSsid = new StringBuilder();
                connectSsid = SsidBuilder.appendPrefix(plainMac,0,BYTE_EIGHT,macSsid,serial);

                Log.info(true, TAG, "lastMac :", CommonLibUtil.fuzzyData(connectSsid));
                connectSsid = WifiHelper.getCurrentMbbSsid(wifiManager, connectSsid,ssid);
                Log.info(true, TAG, "connectSsidFromBasic :", CommonLibUtil.fuzzyData(connectSsid));
            }
        }
        
        // An empty result from the encoded path falls back to WifiHelper.getCurrentSsid with the
        // MAC.
        if(!TextUtils.isEmpty(connectSsid))
        {
            return connectSsid;
        }
        else
        {
            connectSsid = WifiHelper.getCurrentSsid(wifiManager, mac);
        }
        return connectSsid;
    }

    /**
     * 获取扫描的设备信息列表
     *
     * @param scanResults 扫描到的wifi信息
     * @return 设备列表
     */
    public List<AddDeviceInfo> getAddDeviceInfosByResult(List<ScanResult> scanResults)
    {
        // Each non-null result with a non-empty SSID goes through addDeviceFromScan, and only code
        // 2 reaches the fallbacks below. The returned list is never null.
        List<AddDeviceInfo> deviceInfos = new ArrayList<>();
        if (null == scanResults)
        {
            return deviceInfos;
        }
        Log.info(true, TAG, "getAddDeviceInfosByResult enter");
        for (ScanResult scanResult : scanResults)
        {
            if (null == scanResult)
            {
                continue;
            }
            
            String ssid = scanResult.SSID;
            if (TextUtils.isEmpty(ssid))
            {
                continue;
            }
            int result = addDeviceFromScan(deviceInfos, scanResult);
            if(result == 2)
            {
                Log.info(true, TAG, CommonLibUtil.fuzzyHalfData(ssid), "  len:", ssid.length());
                int ssidLen = ssid.length();
                // Any length other than 32 is tried only as a router SSID; the pattern branch
                // never sees it.
                if (WORK_STATUS_FULL_SSID_LENGTH != ssidLen)
                {
                    addRouterFromScan(scanResult, deviceInfos);
                    continue;
                }

                // Only valid, non-special SSIDs of exactly 32 characters reach parseScanResult;
                // group 4 becomes the work-status id passed there.
                if (isValidSsid(ssid) && isNotSpecialSsid(ssid))
                {
                    Log.info(true, TAG, "broadcast branch");

                    String productId = "";
                    String workStatusIdMsg = "";
                    int encryptMode = -1;
                    Matcher matcher = SSID_PATTERN.matcher(ssid);
                    while (matcher.find())
                    {
                        productId = matcher.group(3);
                        workStatusIdMsg = matcher.group(4);
                        String encode = matcher.group(5);

                        EncryptHeader encryptHeader = new EncryptHeader(encode);
                        encryptMode = encryptHeader.encryptMethod;
                        CommonLibUtil.fuzzyData(workStatusIdMsg);

                    }

                    parseScanResult(scanResult, productId, workStatusIdMsg, encryptMode, deviceInfos);
                }
            }
        }
        return deviceInfos;
    }

    /**
     * Adds nothing for health devices that DeviceScanHelper does not mark as pad-unsupported, for
     * recently scanned MACs, and for the two PLC types. Router devices without a derived router
     * SSID are also not added.
     */
    public final void parseScanResult(ScanResult scanResult, String productId, String workStatusIdMsg, int encryptMode, List<AddDeviceInfo> addDeviceInfos)
    {
        if(DeviceScanHelper.isHealthEco(productId) && !DeviceScanHelper.isPadUnsupported(productId))
        {
            Log.warn(true, TAG,"is health device ", productId);
            return;
        }
        String ssid = scanResult.SSID;
        MainHelpStore mainHelpStore = MainHelpStore.getInstance();
        MainHelpEntity productEntity = mainHelpStore.get(productId);

        String mac = CloudEnvUtil.normalizeMac(scanResult.BSSID);
        // A recent MAC only logs; no entry or placeholder is added.
        if (isRecentlyScanned(mac))
        {
            Log.warn(true, TAG,"parseScanResult: The device cannot be scanned yet");
        }
        else if (null != productEntity)
        {
            AddDeviceInfo info = new AddDeviceInfo();
            // Filled before the PLC check, so a PLC device returns after this work with nothing
            // added.
            fillDeviceDatas(workStatusIdMsg, encryptMode, ssid, productEntity, info);
            
            if(isPlcDeviceType(productEntity.getDeviceTypeId()))
            {
                Log.warn(true, TAG,"is PLC_WIFI or PLC_WIFI_EX, No display is WIFI mode");
                return;
            }
            
            String deviceType = productEntity.getDeviceTypeId();
            String factoryId = productEntity.getManufacturerId();
            // The router branch stores the normalized MAC and the SSID from getRouterSsid; the
            // other branch stores the raw BSSID.
            if (isRouterDevice(deviceType,factoryId))
            {
                mac = CloudEnvUtil.normalizeMac(scanResult.BSSID);
                String connectSsid = getRouterSsid(ssid, mac,deviceType);
                if (TextUtils.isEmpty(connectSsid))
                {
                    Log.warn(true, TAG,"Router SSID is null");
                }
                else
                {
                    AddRouterDeviceInfo routerDeviceInfo = new AddRouterDeviceInfo(info);
                    routerDeviceInfo.setSourceType("wifiap");
                    Log.info(true, TAG,"Router SSID is ", CommonLibUtil.fuzzyHalfData(connectSsid));
                    routerDeviceInfo.setRouterSsid(connectSsid);
                    routerDeviceInfo.setMac(mac);
                    routerDeviceInfo.setProductId(productId);
                    addDeviceInfos.add(routerDeviceInfo);
                }
            }
            else
            {
                info.setSourceType(getSoftApType());
                info.setMac(scanResult.BSSID);
                info.setProductId(productId);
                addDeviceInfos.add(info);
            }
        }
        else
        {
            // Unknown product ids become placeholder entries.
            addUnsupportDevice(addDeviceInfos, ssid, productId);
        }
    }

    /**
     * Appends only when the result is an open network with a valid check code and
     * getRouterDeviceInfo returns an entry.
     */
    public final void addRouterFromScan(ScanResult scanResult, List<AddDeviceInfo> deviceInfos) {
        if (isRouterScanResult(scanResult)) {
            AddRouterDeviceInfo routerDeviceInfo = getRouterDeviceInfo(scanResult);
            if (routerDeviceInfo != null) {
                deviceInfos.add(routerDeviceInfo);
            }
        }
    }

    /**
     * 设置speke串号的加密策略。
     */
    public final void setSpekeStrategy(AddDeviceInfo addDeviceInfo, CoapDiscoverDeviceEntityModel coapDiscoverDeviceEntityModel)
    {
        // A null service list leaves the strategy untouched.
        List<CoapDiscoverDeviceEntityModel.ServiceInfo> serviceInfoList = coapDiscoverDeviceEntityModel.getServices();
        if(serviceInfoList == null)
        {
            return;
        }
        //搞个标志位
        boolean isFound = false;
        for (CoapDiscoverDeviceEntityModel.ServiceInfo serviceInfo : serviceInfoList)
        {
            if(serviceInfo == null)
            {
                continue;
            }
            // TextUtils.equals tolerates null serials; the first "speke" match ends the loop and
            // strategy 1 is set, and it is never reset here.
            if(TextUtils.equals(serviceInfo.getSerialNumber(), SPEKE_SERIAL))
            {
                isFound = true;
                break;
            }
        }
        if(isFound)
        {
            Log.info(true, TAG,"set strategy to speke");
            addDeviceInfo.setStrategy(1);
        }
    }

    /**
     * Marks the entry as unknown: localized unknown name, source type "unknown" and
     * UNKNOWN_DEVICE_NAME as type name.
     */
    public final void fillUnsupportDevice(@NonNull AddDeviceInfo deviceInfo, String ssid, String productId)
    {
        Log.info(true, TAG, "createUnsupportDevice, productId: ", productId);
        deviceInfo.setProductId(productId);
        deviceInfo.setSsid(ssid);
        deviceInfo.setDeviceNameSpreading(context.getString(R.string.unknown_device_name));
        deviceInfo.setSourceType("unknown");
        deviceInfo.setDeviceTypeName(UNKNOWN_DEVICE_NAME);
    }

    /**
     * Same fields as buildWifiApDeviceInfo but into a given entry, without setting a source type.
     */
    public final void fillDeviceDatas(String encrptCode, int encrptMode, String ssid, MainHelpEntity productEntity, AddDeviceInfo deviceInfo) {
        String codeSource = productEntity.getDeviceVersionCode();
        String factoryId = productEntity.getManufacturerId();
        String dType = productEntity.getDeviceTypeId();
        String model = productEntity.getDeviceModel();
        String factoryName = getFactoryName(productEntity);
        String deviceTypeName = DeviceScanHelper.getLocalizedDeviceTypeName(productEntity);
        String deviceNameSpreading = DeviceScanHelper.getLocalizedSpreadingName(productEntity);
        deviceInfo.setDeviceDatas(encrptCode, ssid, codeSource, encrptMode);
        deviceInfo.setDeviceFactoryDatas(factoryId, factoryName, deviceNameSpreading);
        deviceInfo.setDeviceTypeDatas(dType, deviceTypeName, model);
    }

    /**
     * Creates a placeholder through fillUnsupportDevice and appends it.
     */
    public final void addUnsupportDevice(@NonNull List<AddDeviceInfo> deviceInfos, String ssid, String productId) {
        Log.info(true, TAG, "addUnsupportDevice, productId: ", productId);
        AddDeviceInfo deviceInfo = new AddDeviceInfo();
        fillUnsupportDevice(deviceInfo, ssid, productId);
        deviceInfos.add(deviceInfo);
    }

    /**
     * Requires a non-null result, a security value of 0 and an SSID that passes isValidHuaweiSsid.
     */
    public final boolean isRouterScanResult(ScanResult scanResult) {
        if (scanResult == null) {
            return false;
        }
        // Any security value other than 0 from WifiUtils excludes the result.
        if (WifiUtils.getSecurityFromString(scanResult.capabilities) != 0) {
            return false;
        }

        return isValidHuaweiSsid(scanResult.SSID);
    }

    public boolean isValidHuaweiSsid(String ssid)
    {
        // At least 14 characters, starting with HUAWEI_PREFIX or HONOR_PREFIX.
        if(TextUtils.isEmpty(ssid)|| ssid.length() < 14)
        {
            return false;
        }
        if(!ssid.startsWith(HUAWEI_PREFIX) && !ssid.startsWith(HONOR_PREFIX))
        {
            return false;
        }

        int idx = ssid.indexOf('-') + 1;
        // Every character after the first '-' must be a digit or uppercase letter; a lowercase
        // letter or '_' rejects the SSID.
        for(int i = idx; i< ssid.length(); i++)
        {
            char tempChar = ssid.charAt(i);
            if(!Character.isDigit(tempChar) && !Character.isUpperCase(tempChar))
            {
                return false;
            }
        }

        // Example: a 16-character HUAWEI_PREFIX SSID checks the data part at indices 7 to 13
        // against the code at 14 and 15. The code must equal the first two characters of
        // CommonLibUtil.sha of the data part, upper-cased.
        String dsCheckidx = ssid.substring(idx,ssid.length() - 2);
        String ckSsid = ssid.substring(ssid.length()-2);

        String sha = CommonLibUtil.sha(dsCheckidx);
        // An empty or one-character hash cannot give a two-character code, so the SSID is
        // rejected.
        if(TextUtils.isEmpty(sha) || sha.length() < 2)
        {
            return false;
        }
        String calSsid = sha.substring(0,2).toUpperCase(Locale.ENGLISH);
        if(TextUtils.equals(calSsid,ckSsid))
        {
            return true;
        }
        return false;
    }
    
    /**
     * "001" and "061" always count; any other type depends on
     * DeviceScanHelper.isTypeAndManufacturerMatch.
     */
    public final boolean isRouterDevice(String deviceType,String factoryId) 
    {
        return "001".equals(deviceType)||"061".equals(deviceType)||DeviceScanHelper.isTypeAndManufacturerMatch(deviceType,factoryId);
    }

    /**
     * parse centralCoapDiscovery info to AddDeviceInfo
     */
    public AddDeviceInfo parseCentralCoapDevice(CoapDiscoverDeviceEntityModel coapDiscoverDeviceEntityModel)
    {
        // Keeps the last 4 serial characters, as parseCoapDevice does.
        return parseCentralCoapDeviceInfo(coapDiscoverDeviceEntityModel, MIN_SERIAL_LENGTH + FLAG_ONE);
    }

    public final AddDeviceInfo parseCentralCoapDeviceInfo(CoapDiscoverDeviceEntityModel coapDiscoverDeviceEntityModel, int serialLength)
    {
        AddDeviceInfo addDeviceInfo = new AddDeviceInfo();
        if (coapDiscoverDeviceEntityModel == null || coapDiscoverDeviceEntityModel.getDeviceInfo() == null)
        {
            Log.warn(true, TAG,"Coap Scan devInfo is null");
            return addDeviceInfo;
        }

        CoapDiscoverDeviceEntityModel.DeviceInfo deviceInfo = coapDiscoverDeviceEntityModel.getDeviceInfo();
        String factoryId = deviceInfo.getManufacturerId();
        String deviceType = deviceInfo.getDeviceType();
        String serialNumber = deviceInfo.getSerialNumber();
        int centralCapability = coapDiscoverDeviceEntityModel.getCentralCapability();
        // Need Check Filter
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(factoryId))
        {
            // Unlike parseCoapDeviceInfo, empty strings are rejected too, and no device types are
            // filtered out afterwards.
            return addDeviceInfo;
        }
        // The capability is read before the filter but stored only on entries that pass it.
        Log.info(true, TAG, "centralCapability is : ", centralCapability);
        if (serialNumber.length() > serialLength)
        {
            serialNumber = serialNumber.substring(serialNumber.length() - serialLength);
        }

        String productId = deviceInfo.getProductId();
        MainHelpStore mainHelpStore = MainHelpStore.getInstance();
        MainHelpEntity mainHelpEntity = mainHelpStore.get(productId);

        String ssid = buildSsid(productId, serialNumber);
        addDeviceInfo.setProductId(productId);
        addDeviceInfo.setSsid(ssid);
        addDeviceInfo.setDeviceId(coapDiscoverDeviceEntityModel.getDeviceId());
        addDeviceInfo.setFactoryId(factoryId);
        addDeviceInfo.setDeviceTypeId(deviceType);
        addDeviceInfo.setDeviceSn(serialNumber);
        addDeviceInfo.setDeviceTypeCode(deviceInfo.getModel());
        //保存centralCapability到实体里
        addDeviceInfo.setCentralCapability(centralCapability);

        String factoryName = getFactoryName(mainHelpEntity);
        String deviceTypeName = DeviceScanHelper.getLocalizedDeviceTypeName(mainHelpEntity);

        addDeviceInfo.setFactoryName(factoryName);
        addDeviceInfo.setDeviceTypeName(deviceTypeName);

        addDeviceInfo.setMac(deviceInfo.getMac());

        addDeviceInfo.setBaseUrl(coapDiscoverDeviceEntityModel.getBaseUrl());
        addDeviceInfo.setCoapIp(deviceInfo.getCoapIp());
        addDeviceInfo.setDevName(coapDiscoverDeviceEntityModel.getDevName());
        // Without a store entry, the name falls back to the unknown-device string and the source
        // type to "unknown".
        addDeviceInfo.setDeviceNameSpreading(mainHelpEntity != null ? DeviceScanHelper.getLocalizedSpreadingName(mainHelpEntity) : context.getString(R.string.unknown_device_name));

        //获取制定设备的speke串号
        setSpekeStrategy(addDeviceInfo, coapDiscoverDeviceEntityModel);

        addDeviceInfo.setHiChainVersion(deviceInfo.getHiChainVersion());
        addDeviceInfo.setSourceType(mainHelpEntity != null ? "coap" : "unknown");
        return addDeviceInfo;
    }

    /**
     * Returns null when the derived product id is not in the store or its type is not "001".
     */
    public final AddRouterDeviceInfo getRouterDeviceInfo(ScanResult scanResult)
    {
        String ssid = scanResult.SSID;
        // The id comes from the scrambled code after the '-', decoded by getProductIdFromSsid.
        String ssidProduct = getProductIdFromSsid(ssid);
        Log.info(true, TAG, "getRouterDeviceInfo:", CommonLibUtil.fuzzyHalfData(ssid), " productId:", ssidProduct);
        MainHelpStore mainHelpStore = MainHelpStore.getInstance();
        MainHelpEntity ssidProductEntity = mainHelpStore.get(ssidProduct);
        if (null == ssidProductEntity)
        {
            Log.warn(true, TAG, "ssidProduct == null");
            return null;
        }

        String deviceType = ssidProductEntity.getDeviceTypeId();
        if (!TextUtils.equals("001", deviceType))
        {
            Log.warn(true, TAG,"device is not router, No display is WIFI mode");
            return null;
        }
        if(isPlcDeviceType(deviceType))
        {
            Log.warn(true, TAG,"is PLC_WIFI or PLC_WIFI_EX, No display is WIFI mode");
            return null;
        }

        String deviceId = "";
        String model = ssidProductEntity.getDeviceModel();
        String factoryName = getFactoryName(ssidProductEntity);
        String deviceTypeName = DeviceScanHelper.getLocalizedDeviceTypeName(ssidProductEntity);
        String deviceNameSpreading =DeviceScanHelper.getLocalizedSpreadingName(ssidProductEntity);
        String mac = CloudEnvUtil.normalizeMac(scanResult.BSSID);
        String codeSource = ssidProductEntity.getDeviceVersionCode();

        AddRouterDeviceInfo info = new AddRouterDeviceInfo();
        // The router SSID holds no device code or encryption header, so the entry gets an empty
        // device id and mode -1.
        info.setDeviceDatas(deviceId, ssid, codeSource, -1);
        info.setDeviceFactoryDatas(ssidProductEntity.getManufacturerId(), factoryName, deviceNameSpreading);
        info.setDeviceTypeDatas(deviceType, deviceTypeName, model);

        info.setSourceType("wifiap");
        // The router SSID is the scanned SSID itself, unlike parseScanResult, which derives it
        // through getRouterSsid.
        info.setRouterSsid(ssid);
        info.setMac(mac);
        info.setProductId(ssidProduct);
        return info;
    }

    /**
     * Needs a non-null serial. Example: productId "1A2B" with serial "45" pads to "0045" and gives
     * "Hi001A2B" + twenty zeros + "0045", 32 characters; serial "123456" becomes "3456".
     */
    public final String buildSsid(String productId, String serialNumber) {
        if (serialNumber.length() > ZERO_SERIAL.length()) {
            serialNumber = serialNumber
                    .substring(serialNumber.length() - ZERO_SERIAL.length());
        }
        if (serialNumber.length() < ZERO_SERIAL.length()) {
            int numOfZero = ZERO_SERIAL.length() - serialNumber.length();
            StringBuilder zeroStringBuilder = new StringBuilder(ZERO_SERIAL.length());
            for (int i = 0; i < numOfZero; i++) {
                zeroStringBuilder.append(ZERO_SERIAL.substring(0, 1));
            }
            serialNumber = zeroStringBuilder.append(serialNumber).toString();
        }
        // 32 is only the starting capacity; a longer product id still appends in full.
        StringBuilder ssidBuilder = new StringBuilder(32);
        ssidBuilder.append(PRODUCT_SSID_PREFIX).append(productId).append("00000000000000000000")
                .append(serialNumber);
        return ssidBuilder.toString();
    }

    public List<AddDeviceInfo> getScanDeviceInfos()
    {
        // Resolved again here because the constructor may have left it null.
        if (wifiManager == null)
        {
            wifiManager = getWifiManager(context);
        }
        if (null == wifiManager)
        {
            return Collections.emptyList();
        }
        // Results are read before startScan, so this list comes from earlier scans; the scan
        // requested below can only affect later calls.
        scanResults = wifiManager.getScanResults();
        deviceInfos = getAddDeviceInfosByResult(scanResults);

        // A null result list is logged as -1.
        Log.info(true, TAG, "getScanResult:", null == scanResults ? -1 : scanResults.size(), ", getAddDeviceInfo size:", deviceInfos.size());

        wifiManager.startScan();
        // The list returned is the same object stored in the deviceInfos field.
        return deviceInfos;
    }
}
