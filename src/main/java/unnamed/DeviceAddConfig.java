/*
 * Static helpers and process-wide settings for adding smart-home devices: choosing the cloud
 * environment and communication channel, trimming scanned device lists, filling cloud URL
 * snapshots, and small formatting, network and hashing utilities. Host, cloud URL, custom URL,
 * country code and multicast prefix live in public static fields. The setters write them, and
 * createCloudConfig, fillCloudConfig, fillCountryCode and getHostInfoMap read them, so values set
 * earlier shape later snapshots. Several checks build on one another: getChannel uses
 * isStandardChannel, getRestfulChannel revises getChannel's result, isDefaultCloudEnv and
 * getApiPath rest on isKnownCloudApp, and mergeBtDevices relies on filterBtDevices. Device lists
 * passed in are edited in place.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SecretKeyUtils;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;
import com.huawei.iotplatform.appcommon.homebase.datacache.HostInfoManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class DeviceAddConfig {
    /**
     * Result codes of NetworkCheckManager.getResultCode as getChannel sees them; getChannel has no
     * case for CHANNEL_LOCAL or CHANNEL_REMOTE, so a result of 3 or 4 maps to CHANNEL_INVALID.
     */
    public static final int CHANNEL_INVALID = -1;
    public static final int CHANNEL_DEFAULT = 0;
    public static final int CHANNEL_PRIMARY_ALT = 2;
    public static final int CHANNEL_LOCAL = 3;
    public static final int CHANNEL_REMOTE = 4;
    public static final int MAX_PROGRESS = 100;
    public static final int INVALID_CODE = 999;
    public static final int CHANNEL_PRIMARY = 1;
    public static final String DEFAULT_DEVICE_ID = "Hi1190011B0000000000C89346ec90b1";
    public static final int DEFAULT_PORT = 80;
    public static final int CLOUD_ENV_DEFAULT = 1;

    // Map keys
    public static final String KEY_IOT_HOST = "0";
    public static final String KEY_CLOUD_PRIMARY_URL = "1";
    public static final String KEY_CLOUD_STANDBY_URL = "2";

    // Cloud related
    public static final String SERVICE_NAME = "smarthome";
    public static final String SERVICE_PACKAGE = "com.huawei.cloud.wisedevice";
    /**
     * These hold key names rather than URLs: fillCloudConfig stores them in the snapshot's primary
     * and standby URL fields for every role except ROLE_NONE, which uses the custom URLs, and
     * ROLE_SANDBOX, which uses the sandbox pair.
     */
    public static final String CLOUD_PRIMARY_URL_KEY = "hilinkDevicePrimaryCloudUrl";
    public static final String CLOUD_STANDBY_URL_KEY = "hilinkDeviceStandbyCloudUrl";
    public static final String SANDBOX_PRIMARY_URL_KEY = "sandboxDevicePrimaryCloudUrl";
    public static final String SANDBOX_STANDBY_URL_KEY = "sandboxDeviceStandbyCloudUrl";
    public static final String CLOUD_PRIMARY_URL_KEY_ALT = "hilinkDevicePrimaryCloudUrl";
    public static final String CLOUD_STANDBY_URL_KEY_ALT = "hilinkDeviceStandbyCloudUrl";

    // Host roles
    public static final int ROLE_COMMERCIAL = 1;
    public static final int ROLE_TEST = 2;
    public static final int ROLE_SANDBOX = 3;
    public static final int ROLE_NONE = -1;

    public static final String TAG = "w21";

    // Time zone formatting
    public static final int TIME_ZONE_START = 0;
    public static final int TIME_ZONE_END = 5;
    public static final int HOUR_START = 0;
    public static final int HOUR_END = 3;
    public static final int MINUTE_START = 3;
    public static final int MINUTE_END = 5;
    public static final String GMT_PREFIX = "GMT";
    public static final String ZONE_Z_PATTERN = "Z";

    public static final String COUNTRY_PREFS_NAME = "NewCountryCode";
    public static final String COUNTRY_CODE_KEY = "mcc_country_code";

    /**
     * toggleMulticastPrefix steps through these in the order 40, 50, 60 and back to 40.
     */
    public static final String MULTICAST_40_PREFIX = "239.40.";
    public static final String MULTICAST_50_PREFIX = "239.50.";
    public static final String MULTICAST_60_PREFIX = "239.60.";

    /**
     * In setDevicePin, PRESET_PIN_TYPE is matched against the product entry's pin type and
     * INSTALLATION_DEVICE against the device's central capability.
     */
    public static final int PRESET_PIN_TYPE = 2;
    public static final int INSTALLATION_DEVICE = 1;
    /**
     * normalizeMac returns input longer than this unchanged instead of splitting it.
     */
    public static final int MAC_MAX_LENGTH = 256;
    public static final int MAX_SSID_LENGTH = 30;
    public static final int PORT_UNSET = 0;
    /**
     * Milliseconds, as Socket.connect expects; isHostReachable waits this long for the connection.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    /**
     * Length of a SimpleDateFormat "Z" offset such as +0800: a sign plus four digits.
     */
    public static final int GMT_LENGTH = 5;

    /**
     * isKnownCloudApp treats an app id containing any of these four as known; isSpecialAppId needs
     * an exact match with the fourth.
     */
    public static final String CLOUD_HILINK_APP_ID = "APP_ID_PLACEHOLDER_1";
    public static final String CLOUD_HILINK_V2_APP_ID = "APP_ID_PLACEHOLDER_2";
    public static final String CLOUD_HILINK_WRM_APP_ID = "APP_ID_PLACEHOLDER_3";
    public static final String CLOUD_HILINK_B2B_V2_APP_ID = "APP_ID_PLACEHOLDER_4";

    public static final String OPEN_DEVICES_API_PATH = "/open-devices/cloudconnecting/v1/api";
    public static final String OPEN_CLOUD_API_PATH = "/open-cloud/v1/api";

    public static final String MAC_SEPARATOR = ":";
    /**
     * getHighByte shifts right by HIGH_BYTE_SHIFT and masks with BYTE_MASK to keep the top eight
     * bits of an int.
     */
    public static final int BYTE_MASK = 255;
    public static final int HIGH_BYTE_SHIFT = 24;
    public static final String ALGORITHM_SHA256 = "SHA-256";

    /**
     * Process-wide state written by the setters and read without locking. getMulticastPrefix
     * replaces an empty prefix with the 40 prefix on first read. countryCode starts non-null, so
     * the fill methods copy it unless setCountryCode(null) was called.
     */
    public static String multicastPrefix = "";
    public static String iotHost = "";
    public static String cloudPrimaryUrl = "";
    public static String cloudStandbyUrl = "";
    public static String countryCode = "";
    public static String customPrimaryUrl = "";
    public static String customStandbyUrl = "";
    /**
     * Filled by the static block below; the list is public and mutable, so entries added elsewhere
     * also count in isKnownCloudApp.
     */
    public static List<String> knownCloudAppIds = new ArrayList<>();

    static {
        knownCloudAppIds.add(CLOUD_HILINK_APP_ID);
        knownCloudAppIds.add(CLOUD_HILINK_V2_APP_ID);
        knownCloudAppIds.add(CLOUD_HILINK_WRM_APP_ID);
        knownCloudAppIds.add(CLOUD_HILINK_B2B_V2_APP_ID);
    }

    /**
     * Compares only the host part of the server URL with the configured commercial request domain.
     * A malformed URL yields an empty host from getHostFromUrl, which matches only an empty
     * domain.
     */
    public static boolean isCommercialDomain() {
        String hostAddressToCompare = getHostFromUrl(BaseDeviceEnvironment.getServerUrl());
        String requestDomain = DomainConfig.getInstance().getRequestDomain("domain_ailife_smarthome_commercial");

        return TextUtils.equals(hostAddressToCompare, requestDomain);
    }

    /**
     * True only when the network check's result code is exactly CHANNEL_PRIMARY; getChannel calls
     * this after reading the code itself.
     */
    public static boolean isStandardChannel() {
        NetworkCheckManager channelManager = NetworkCheckManager.getInstance();
        int channelCode = channelManager.getResultCode();
        return channelCode == CHANNEL_PRIMARY;
    }

    public static boolean isSpecialAppId() {
        return TextUtils.equals(CLOUD_HILINK_B2B_V2_APP_ID, BaseDeviceEnvironment.getAppId());
    }

    /**
     * Uses a substring match rather than equality, so an app id that embeds a listed id, with any
     * prefix or suffix, counts as known; an empty or null id never does.
     */
    public static boolean isKnownCloudApp() {
        String appId = BaseDeviceEnvironment.getAppId();
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        for (String knownAppId : knownCloudAppIds) {
            if (appId.contains(knownAppId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The region must equal FOREIGNCLOUD exactly, with matching case; an empty region logs a
     * warning and counts as not foreign.
     */
    public static boolean isForeignCloud() {
        String region = BaseDeviceEnvironment.getRegion();
        if (TextUtils.isEmpty(region)) {
            Log.warn(true, TAG, new Object[]{"region is empty"});
            return false;
        }
        return TextUtils.equals(region, "FOREIGNCLOUD");
    }

    /**
     * True when the app id is empty or not known, since getCloudEnvType returns CLOUD_ENV_DEFAULT
     * only in those cases.
     */
    public static boolean isDefaultCloudEnv() {
        return getCloudEnvType() == CLOUD_ENV_DEFAULT;
    }

    /**
     * 当前连接的Wifi是否与指定的ssid或bssid一致
     */
    public static boolean isConnectedToWifi(
            final WifiManager wifiManager, final String ssid, final String bssid) {
        // Without a manager, ssid and bssid no match is possible, so the check stops before
        // querying Wi-Fi.
        if ((wifiManager == null) || TextUtils.isEmpty(ssid) || TextUtils.isEmpty(bssid)) {
            return false;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }

        boolean isWifiNameEqual = false;
        if (!TextUtils.isEmpty(wifiInfo.getSSID())) {
            // Only an SSID wrapped in double quotes, the form WifiInfo uses for UTF-8 names, is
            // unwrapped and compared; any other form leaves the name match false.
            if (wifiInfo.getSSID().startsWith("\"") && wifiInfo.getSSID().endsWith("\"")) {
                String wifiName = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
                isWifiNameEqual = TextUtils.equals(wifiName, ssid);
            }
        } else {
            CommonLibUtil.fuzzyData(wifiInfo.getSSID());
        }

        String bssidString = wifiInfo.getBSSID();
        // Colons are stripped from the reported BSSID before a case-insensitive compare, so the
        // caller's bssid must be colon-free. For example, aa:bb:cc:dd:ee:ff becomes aabbccddeeff,
        // which matches AABBCCDDEEFF but not AA:BB:CC:DD:EE:FF.
        bssidString = normalizeMac(bssidString);
        boolean isBssidEqual = !TextUtils.isEmpty(bssidString)
                && bssidString.equalsIgnoreCase(bssid);

        if (!isBssidEqual) {
            CommonLibUtil.fuzzyData(bssidString);
            CommonLibUtil.fuzzyData(bssid);
        }
        // A match on either the SSID or the BSSID is enough.
        return isWifiNameEqual || isBssidEqual;
    }

    /**
     * Appends to infoList the BLE and SLE entries of temp whose MAC is not already in infoList; a
     * null list on either side leaves infoList untouched.
     */
    public static void mergeBtDevices(
            List<AddDeviceInfo> infoList, List<AddDeviceInfo> temp) {
        if ((infoList == null) || (temp == null)) {
            return;
        }

        List<AddDeviceInfo> btDeviceList = filterBtDevices(infoList, temp);
        if (!btDeviceList.isEmpty()) {
            infoList.addAll(btDeviceList);
        }
    }

    /**
     * Drops from infoList every entry whose MAC matches one of registeredDevices, as judged by
     * CommonUtils.macEquals; null entries are skipped and stay in the list.
     */
    public static void removeRegisteredDevices(final List<AddDeviceInfo> infoList,
                                                   final List<String> registeredDevices) {
        if ((infoList == null) || (registeredDevices == null)) {
            Log.warn(true, TAG, new Object[]{"infoList is null"});
            return;
        }
        // Matches are gathered first and removed after the loop, because removing from infoList
        // while the for-each iterates over it would throw ConcurrentModificationException.
        List<AddDeviceInfo> preRemovedList = new ArrayList<>(10);
        for (AddDeviceInfo deviceInfo : infoList) {

            if (deviceInfo == null) {
                continue;
            }
            String reportMac = deviceInfo.getMac();
            for (String registeredDeviceMac : registeredDevices) {
                if (CommonUtils.macEquals(registeredDeviceMac, reportMac)) {
                    Log.info(
                            true, TAG, new Object[]{"the device has already registered: ", CommonLibUtil.fuzzyData(reportMac)});
                    preRemovedList.add(deviceInfo);
                    break;
                }
            }
        }
        if (!preRemovedList.isEmpty()) {
            // removeAll works by equals, so any other element equal to a matched one is removed
            // too.
            infoList.removeAll(preRemovedList);
        }
    }

    // 去除mac地址中的":"
    public static String normalizeMac(String inputMac) {
        // Null or empty input comes back as is.
        if (TextUtils.isEmpty(inputMac)) {
            return inputMac;
        }
        if (inputMac.length() > MAC_MAX_LENGTH) {
            return inputMac;
        }
        StringBuilder stringBuilder = new StringBuilder(inputMac.length());
        // Splitting on colons and joining the pieces drops every colon: aa:bb:cc gives aabbcc, and
        // input without colons comes back unchanged.
        String[] slipMac = inputMac.split(":");
        for (String splipItem : slipMac) {
            stringBuilder.append(splipItem);
        }
        return stringBuilder.toString();
    }

    /**
     * Only a value that starts and ends with a double quote is changed. Its substringRange result
     * is returned directly for an empty key, or otherwise passed to SessionKeys.concat between two
     * copies of the key. Any other value comes back as given.
     */
    public static String unquoteValue(final String value, final String key) {
        // Null value or key gives an empty string, while an empty key is allowed and skips the
        // concat step.
        if ((value == null) || (key == null)) {
            return "";
        }
        // A value shorter than two characters cannot hold both an opening and a closing quote, so
        // it is returned unchanged; a lone quote character is therefore not treated as quoted.
        if (value.length() < 2) {
            return value;
        }
        String beforeDecrypt = value;

        if (value.startsWith("\"") && value.endsWith("\"")) {
            beforeDecrypt = SubstringRangeUtil.substringRange(value, 1, 1);
            if (TextUtils.isEmpty(key)) {
                return beforeDecrypt;
            }
            beforeDecrypt = SessionKeys.concat(key,
                    beforeDecrypt, key);
        }
        return beforeDecrypt;
    }

    /**
     * Builds a fresh snapshot from the stored host role. When HostInfoManager holds no host info,
     * it falls back to ROLE_NONE, so the custom URLs are used.
     */
    public static NetInfoSnapshot createCloudConfig() {
        HostInfoManager hostInfoManager = HostInfoManager.getInstance();
        HostInfoManager.HostInfo hostInfo = hostInfoManager.get();
        int role = ROLE_NONE;
        if (hostInfo != null) {
            role = hostInfo.getRole();
        }
        Log.info(true, TAG, new Object[]{"role is ", role});
        NetInfoSnapshot netInfoCache = new NetInfoSnapshot();
        fillCloudConfig(netInfoCache, role);
        return netInfoCache;
    }

    public static void setIotHost(String url) {
        iotHost = url;
    }

    public static void setCloudPrimaryUrl(String url) {
        cloudPrimaryUrl = url;
    }

    public static void setCloudStandbyUrl(String url) {
        cloudStandbyUrl = url;
    }

    /**
     * Fills the service name, package, primary and standby URLs, and country code; a null snapshot
     * is ignored.
     */
    public static void fillCloudConfig(NetInfoSnapshot netInfoCache, final int role) {
        if (netInfoCache == null) {
            return;
        }
        netInfoCache.setServiceName(SERVICE_NAME);
        netInfoCache.setServicePackage(SERVICE_PACKAGE);
        String standbyUrl;
        // ROLE_NONE takes whatever custom URLs were last set, including empty strings if none were
        // set. ROLE_SANDBOX takes the sandbox key pair. Any other role, whether commercial, test
        // or unknown, takes the commercial key pair.
        if (role == ROLE_NONE) {
            netInfoCache.setPrimaryUrl(customPrimaryUrl);
            standbyUrl = customStandbyUrl;
        } else if (role == ROLE_SANDBOX) {
            netInfoCache.setPrimaryUrl(SANDBOX_PRIMARY_URL_KEY);
            standbyUrl = SANDBOX_STANDBY_URL_KEY;
        } else {
            netInfoCache.setPrimaryUrl(CLOUD_PRIMARY_URL_KEY);
            standbyUrl = CLOUD_STANDBY_URL_KEY;
        }

        netInfoCache.setStandbyUrl(standbyUrl);

        // The field is read once into a local so that the null check and the set see the same
        // value.
        String currentCountryCode = countryCode;
        if (currentCountryCode != null) {
            netInfoCache.setCountryCode(currentCountryCode);
        } else {
            Log.info(true, TAG, new Object[]{"countryCode is null"});
        }
    }

    public static void setCustomPrimaryUrl(String url) {
        customPrimaryUrl = url;
    }

    public static void setCustomStandbyUrl(String url) {
        customStandbyUrl = url;
    }

    /**
     * Chooses the pin stored on addDeviceInfo. It keeps the caller's pin, but uses the default
     * device pin when the product's pin type is preset and no pin was given, and always for an
     * installation device.
     */
    public static void setDevicePin(final String devicePin,
                                        final AddDeviceInfo addDeviceInfo) {
        if (addDeviceInfo == null) {
            Log.warn(true, TAG, new Object[]{"setDevicePin addDeviceInfo is null"});
            return;
        }
        String productId = addDeviceInfo.getProductId();
        String productType = addDeviceInfo.getDeviceTypeId();
        if (!"001".equals(productType)) {
            "061".equals(productType);
        }
        // With no product entry for the id, no pin type is known, so the method returns without
        // setting any pin.
        MainHelpEntity ssidProduct = MainHelpStore.getInstance().get(productId);
        if (ssidProduct == null) {
            Log.warn(true, TAG, new Object[]{"setDevicePin ssidProduct is null ", productId});
            return;
        }
        int devicePinType = ssidProduct.getDevicePin();

        String pin = devicePin;
        // For example, pin type 2 with an empty pin gives the default pin, while pin type 2 with a
        // caller pin keeps the caller pin.
        if (devicePinType == PRESET_PIN_TYPE && TextUtils.isEmpty(devicePin)) {
            Log.info(true, TAG, new Object[]{"presetPskPin set"});
            pin = SecretKeyUtils.getDefaultDevicePin();
        }

        Log.info(true, TAG,
                new Object[]{"input pin ", CommonLibUtil.fuzzyData(pin), ", type ", devicePinType});
        // Runs after the log line, so the logged pin is the one before this override; an
        // installation device ends with the default pin even when the caller supplied one.
        if (addDeviceInfo.getCentralCapability() == INSTALLATION_DEVICE) {
            Log.info(true, TAG, new Object[]{"installation device presetPskPin set"});
            pin = SecretKeyUtils.getDefaultDevicePin();
        }

        addDeviceInfo.setDevicePin(pin);
    }

    /**
     * Performs the same country-code step as the end of fillCloudConfig, for a snapshot that
     * already has its URLs.
     */
    public static void fillCountryCode(NetInfoSnapshot netInfoCache) {
        if (netInfoCache == null) {
            Log.info(true, TAG, new Object[]{
                    "cloud url info is null"
            });
            return;
        }

        String currentCountryCode = countryCode;
        if (currentCountryCode != null) {
            netInfoCache.setCountryCode(currentCountryCode);
        } else {
            Log.info(true, TAG, new Object[]{
                    "countryCode is null"
            });
        }
    }

    public static void setCountryCode(String countryCodeValue) {
        countryCode = countryCodeValue;
    }

    /**
     * Reading through getMulticastPrefix first turns an unset prefix into the 40 prefix, so the
     * first toggle from the initial state gives the 50 prefix; any other unrecognized prefix
     * resets to 40.
     */
    public static void toggleMulticastPrefix() {
        String prefix = getMulticastPrefix();
        if (MULTICAST_40_PREFIX.equals(prefix)) {
            multicastPrefix = MULTICAST_50_PREFIX;
        } else if (MULTICAST_50_PREFIX.equals(prefix)) {
            multicastPrefix = MULTICAST_60_PREFIX;
        } else {
            multicastPrefix = MULTICAST_40_PREFIX;
        }
    }

    /**
     * Maps the network check's result code to a channel; commChannel comes from a second read of
     * the code inside isStandardChannel.
     */
    public static int getChannel() {
        NetworkCheckManager channelManager = NetworkCheckManager.getInstance();
        int channelCode = channelManager.getResultCode();
        boolean commChannel = isStandardChannel();

        switch (channelCode) {
            case CHANNEL_INVALID:
                return CHANNEL_INVALID;
            case CHANNEL_DEFAULT:
                return CHANNEL_DEFAULT;
            case CHANNEL_PRIMARY:
                // If both reads agree, code 1 returns CHANNEL_PRIMARY and code 2 returns
                // CHANNEL_INVALID, since commChannel is true only for code 1.
                return commChannel ? CHANNEL_PRIMARY : CHANNEL_DEFAULT;
            case CHANNEL_PRIMARY_ALT:
                return commChannel ? CHANNEL_PRIMARY_ALT : CHANNEL_INVALID;
            default:
                return CHANNEL_INVALID;
        }
    }

    /**
     * deviceInfo must be non-null, and the source type comparison is exact.
     */
    public static boolean isBleDevice(AddDeviceInfo deviceInfo) {
        return TextUtils.equals(deviceInfo.getSourceType(), "ble_device");
    }

    public static boolean isSleDevice(AddDeviceInfo deviceInfo) {
        return TextUtils.equals(deviceInfo.getSourceType(), "sle_device");
    }

    /**
     * Reports whether a TCP connection to host and port can be opened within CONNECT_TIMEOUT,
     * using a socket from the default SSL factory; port 0 means DEFAULT_PORT.
     */
    public static boolean isHostReachable(String host, int port) {
        if (port == PORT_UNSET) {
            port = DEFAULT_PORT;
        }

        // If the default factory or the socket it creates is not of the SSL type, no connection is
        // tried and false is returned.
        SocketFactory defaultSocketFactory = SSLSocketFactory.getDefault();
        SSLSocketFactory defaultSslSocketFactory = null;
        if (defaultSocketFactory instanceof SSLSocketFactory) {
            defaultSslSocketFactory = (SSLSocketFactory) defaultSocketFactory;
        }
        Socket createdSocket = null;
        try {
            SSLSocket sslSocket = null;
            if (defaultSslSocketFactory != null) {
                createdSocket = defaultSslSocketFactory.createSocket();
                if (createdSocket instanceof SSLSocket) {
                    sslSocket = (SSLSocket) createdSocket;
                }
            }
            if (sslSocket != null) {
                // connect alone does not start the TLS handshake, so success here means the TCP
                // connection was made, not that TLS would succeed. An unresolvable host, a refused
                // connection or a timeout throws an IOException and ends in false.
                sslSocket.connect(new InetSocketAddress(host, port),
                        CONNECT_TIMEOUT);

                CommonLibUtil.fuzzyData(host);
                sslSocket.isConnected();
                return sslSocket.isConnected();
            }
        } catch (IOException e) {
            Log.error(true, TAG, new Object[]{"connect exception"});
        } finally {
            // The finally block closes any created socket on every path, including after the
            // return value has been taken.
            try {
                if (createdSocket != null) {
                    createdSocket.close();
                }
            } catch (IOException ee) {
                Log.error(true, TAG, new Object[]{"close exception"});
            }
        }
        return false;
    }

    public static String getCloudPrimaryUrl() {
        return cloudPrimaryUrl;
    }

    /**
     * Returns 0 for a known cloud app and CLOUD_ENV_DEFAULT otherwise.
     */
    public static int getCloudEnvType() {
        return isKnownCloudApp() ? 0 : CLOUD_ENV_DEFAULT;
    }

    public static String getCloudStandbyUrl() {
        return cloudStandbyUrl;
    }

    public static String getIotHost() {
        return iotHost;
    }

    /**
     * An invalid channel is revised to CHANNEL_DEFAULT when the network is available; other
     * channels pass through unchanged.
     */
    public static int getRestfulChannel() {
        int commChannelCode = getChannel();
        Log.info(true, TAG, new Object[]{"restful commChannel = ", commChannelCode});
        if (commChannelCode == CHANNEL_INVALID && NetworkUtil.isNetworkAvailable()) {
            commChannelCode = CHANNEL_DEFAULT;
            Log.info(true, TAG, new Object[]{"restful reviseChannel = ", commChannelCode});
        }
        return commChannelCode;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    /**
     * Returns the characters of DEFAULT_DEVICE_ID from index 27 on, which are the last five of its
     * 32.
     */
    public static String getSecretSuffix() {
        return DEFAULT_DEVICE_ID.substring(27);
    }

    public static String getCustomPrimaryUrl() {
        return customPrimaryUrl;
    }

    public static String getCustomStandbyUrl() {
        return customStandbyUrl;
    }

    /**
     * 获取HostInfo信息的Map对象
     */
    public static HashMap<String, String> getHostInfoMap() {
        // Each of the three values falls back on its own. A field that is empty in the stored host
        // info, or all three when there is no host info, takes the matching static value set
        // through setIotHost, setCloudPrimaryUrl or setCloudStandbyUrl.
        String iotHost = "";
        String cloudPrimaryUrl = "";
        String cloudStandbyUrl = "";
        HostInfoManager.HostInfo hostInfo = HostInfoManager.getInstance().get();

        if (hostInfo != null) {
            iotHost = hostInfo.getIotHost();
            cloudPrimaryUrl = hostInfo.getCloudPrimaryUrl();
            cloudStandbyUrl = hostInfo.getCloudStandbyUrl();
        }

        if (TextUtils.isEmpty(iotHost)) {
            iotHost = getIotHost();
        }

        if (TextUtils.isEmpty(cloudPrimaryUrl)) {
            cloudPrimaryUrl = getCloudPrimaryUrl();
        }

        if (TextUtils.isEmpty(cloudStandbyUrl)) {
            cloudStandbyUrl = getCloudStandbyUrl();
        }
        // The keys are KEY_IOT_HOST, KEY_CLOUD_PRIMARY_URL and KEY_CLOUD_STANDBY_URL; a value may
        // still be empty if neither source had one.
        HashMap<String, String> hostInfoMap = PairMapUtil.newPairMap(
                KEY_IOT_HOST, iotHost, KEY_CLOUD_PRIMARY_URL, cloudPrimaryUrl);
        hostInfoMap.put(KEY_CLOUD_STANDBY_URL, cloudStandbyUrl);
        return hostInfoMap;
    }

    public static String getClientId() {
        return BaseDeviceEnvironment.getClientId();
    }

    /**
     * Sets the 40 prefix when the prefix is null or empty, so callers always get a non-empty
     * prefix.
     */
    public static String getMulticastPrefix() {
        if (TextUtils.isEmpty(multicastPrefix)) {
            multicastPrefix = MULTICAST_40_PREFIX;
        }

        return multicastPrefix;
    }

    /**
     * 拼接tagId
     */
    public static String buildTagId(String productId, String sn) {
        return FourStringBuilderConcat.concat4("tagId:", productId, "sn:", sn);
    }

    /**
     * Known cloud apps use the open-devices path, and all others use the open-cloud path.
     */
    public static String getApiPath(String url) {

        String appPath;
        if (isKnownCloudApp()) {
            appPath = OPEN_DEVICES_API_PATH;
        } else {
            appPath = OPEN_CLOUD_API_PATH;
        }

        return appPath;
    }

    /**
     * 过滤已上报的蓝牙设备列表
     * @param infoList 原始信息列表
     * @param tempList 待处理设备列表
     * @return 返回需要上报的列表
     */
    public static List<AddDeviceInfo> filterBtDevices(
            List<AddDeviceInfo> infoList, List<AddDeviceInfo> tempList) {
        // Returns the BLE and SLE entries of tempList whose MAC matches no entry of infoList; null
        // lists give an immutable empty list, and neither input list is changed.
        if ((infoList == null) || (tempList == null)) {
            return Collections.emptyList();
        }

        List<AddDeviceInfo> filterList = new ArrayList<>(10);

        for (AddDeviceInfo temp : tempList) {
            if (temp == null) {
                continue;
            }
            // Only BLE and SLE sources are considered; any other source type is dropped, not
            // passed through.
            if (!isBleDevice(temp) && !isSleDevice(temp)) {
                continue;
            }
            boolean reported = false;
            String tempMac = temp.getMac();
            for (AddDeviceInfo info : infoList) {
                if (info == null) {
                    continue;
                }
                if (CommonUtils.macEquals(tempMac, info.getMac())) {
                    reported = true;
                    break;
                }
            }

            // Entries are checked only against infoList, not against earlier picks, so two
            // tempList entries with the same new MAC are both returned.
            if (!reported) {
                filterList.add(temp);
            } else {
                Log.info(true, TAG,
                        new Object[]{"getRemoveReportedOrExistedBtDevice mac ", CommonLibUtil.fuzzyData(tempMac)});
            }
        }
        return filterList;
    }

    // 获取安全随机数
    public static SecureRandom getSecureRandom() {
        return CryptoUtil.getSecureRandom();
    }

    /**
     * Returns only the host part of the URL. A null or malformed URL makes the URL constructor
     * throw MalformedURLException, which is logged here, and the result is then the empty string.
     */
    public static String getHostFromUrl(String pathUrl) {
        String url = "";
        try {
            URL httpUrl = new URL(pathUrl);
            url = httpUrl.getHost();
        } catch (MalformedURLException e) {
            Log.error(true, TAG, new Object[]{"getServerUrl error"});
        }

        return url;
    }

    // 计算SHA-256哈希
    public static byte[] sha256(byte[] byteArray) {
        // Null input returns CompatUtil's empty array instead of a hash; otherwise the result is
        // the 32-byte SHA-256 digest.
        if (byteArray == null) {
            return CompatUtil.emptyByte();
        }
        try {
            MessageDigest sha30 = MessageDigest.getInstance(ALGORITHM_SHA256);
            sha30.reset();
            return sha30.digest(byteArray);
        } catch (NoSuchAlgorithmException e) {
            Log.error(TAG, new Object[]{"getSha256Hash exception"});
        }

        return CompatUtil.emptyByte();
    }

    /**
     * Builds a GMT offset string from the default time zone at the current instant, so an active
     * daylight-saving offset is included.
     */
    public static String getGmtOffset() {
        // 格式化
        SimpleDateFormat formatTime = new SimpleDateFormat(ZONE_Z_PATTERN);
        Date now = new Date();
        String gmt = formatTime.format(now);
        // Any format result whose length is not GMT_LENGTH gives an empty string rather than a
        // wrong split.
        if (TextUtils.isEmpty(gmt) || (gmt.length() != GMT_LENGTH)) {
            Log.warn(true, TAG, new Object[]{"timeZone is not exit"});
            return "";
        }
        // The sign and hours are split from the minutes at index 3: +0530 gives +05 and 30, which
        // are joined with GMT and a colon.
        return FourStringBuilderConcat.concat4("GMT", gmt.substring(0, 3), ":", gmt.substring(3, 5));
    }

    /**
     * Returns the default zone's ID, such as Europe/Berlin, or an empty string if there is no
     * default zone.
     */
    public static String getTimeZoneId() {
        // 时区获取
        TimeZone tz = TimeZone.getDefault();
        if (tz == null) {
            Log.warn(true, TAG, new Object[]{"timeZone is null"});
            return "";
        }
        return tz.getID();
    }

    /**
     * The unsigned shift keeps negative lengths well-defined: -1 gives 0xFF, which the byte cast
     * turns into -1, and any result of 0x80 or more is negative as a byte.
     */
    public static byte getHighByte(int length) {
        // Shifting by 24 keeps bits 24 to 31, so the result is the high byte; for example
        // 0x40000000 gives 0x40.
        return (byte) ((length >>> HIGH_BYTE_SHIFT) & BYTE_MASK);
    }

    /**
     * Synchronized on the class; a null context or a missing key gives an empty string.
     */
    public static synchronized String getCountryCodeFromPrefs(Context mContext) {
        if (mContext == null) {
            return "";
        }
        SharedPreferences sharePref = mContext.getSharedPreferences(
                COUNTRY_PREFS_NAME, Context.MODE_PRIVATE);
        return sharePref == null ? "" : sharePref.getString(COUNTRY_CODE_KEY, "");
    }
}
