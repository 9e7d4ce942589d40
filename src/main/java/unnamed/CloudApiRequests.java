/*
 * Builds cloud REST endpoint URLs and sends each request synchronously through
 * RestfulUtil.syncRequest, handing its SyncResult back to the caller. Most endpoints start from
 * the prefix CloudUrlBuilder.toPath returns, while others concatenate onto
 * BaseDeviceEnvironment.getBaseUrl, so both sources must be configured before a call. Home-scoped
 * requests attach headers from SyncCloudApiUtil.genAiLifeHeaders. Registration, activation,
 * verification and policy calls pass the longer timeout, and the rest pass the shorter one or
 * none. A few methods return a SyncResult with code -1, or null, for bad arguments instead of
 * sending anything, and every member is static.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SyncCloudApiUtil;
import com.huawei.iotplatform.appcommon.deviceadd.entity.BleDeviceRegisterEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static builders for cloud REST calls. Each returns the SyncResult from RestfulUtil.syncRequest.
 * Most URLs start from CloudUrlBuilder.toPath; some start from BaseDeviceEnvironment.getBaseUrl directly.
 */
public class CloudApiRequests {

    /**
     * Ends with a slash so appended ids or actions such as "activate" form a path without adding a
     * separator.
     */
    public static final String DEVICES_PATH = "/smart-life/v2/devices/";

    public static final String HOMES_PATH = "/home-manager/v1/homes/";

    public static final String USER_PATH = "/home-manager/v1/user/";

    public static final String ASSETS = "assets";

    public static final String KEY_PARAM = "&key=";

    public static final String TYPE_PARAM = "?type=";

    public static final String AILIFE = "ailife";

    public static final String GUIDE_PATH = "/device/guide/";

    public static final String DOMAIN_VERSION = "201910";



    /**
     * Timeout for home updates, the device list, active-status reads, auth codes, challenge reads
     * and the guide domains fetch.
     */
    public static final int  TIMEOUT_SHORT = 10000;

    /**
     * Twice the short timeout; passed for registration, activation, verification, device-policy,
     * revoke, device-data uploads and third-party calls.
     */
    public static final int  TIMEOUT_LONG = 20000;

    public static final String TAG = "q5a";

    public static final int ONE = 1;

    public static final int FOUR = 4;

    public static final String SLASH = "/";


    /**
     * The result keeps the trailing slash of the devices path, so callers append a device id or
     * action directly.
     */
    public static String getDevicesPath() {
        return CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v2/devices/");
    }
    public static final String DEV_IDS = "devIds";

    public static String getUserPath() {
        return CloudUrlBuilder.toPath(new StringBuilder(), "/home-manager/v1/user/");
    }

    /**
     * The type becomes the first query parameter with "?" and the key follows with "&key=";
     * keyType "a" and key "b" give the user path plus "assets?type=a&key=b". An empty key drops
     * its part, but an empty type with a key would give "assets&key=b", so getAssetsFromCloud and
     * deleteAssets refuse that pair before calling here.
     */
    public static String buildAssetsUrl(String keyType, String key) {
        StringBuilder url = new StringBuilder(getUserPath());
        url.append("assets");
        if (!TextUtils.isEmpty(keyType)) {
            url.append("?type=");
            url.append(keyType);
        }
        if (!TextUtils.isEmpty(key)) {
            url.append("&key=");
            url.append(key);
        }
        return url.toString();
    }

    /**
     * Swaps the configured commercial cloud domain for the commercial CDN domain; any other URL
     * comes back unchanged.
     */
    public static String resolveCommercialDomain(String requestUrl) {
        return TextUtils.equals(requestUrl, DomainConfig.getInstance().getDomainUrl("domain_commercial_cloud"))
                ? DomainConfig.getInstance().getDomainUrl("domain_commercial_cdn")
                : requestUrl;
    }

    /**
     * Returns an empty string when the base URL is empty, which fetchGuideDomains turns into a -1
     * result. Otherwise it passes the resolved domain, the configured directory (or the guide path
     * when that is empty) and the fixed domains.json path to VarargAppender.concat.
     */
    public static String getGuideDomainsUrl() {
        if (TextUtils.isEmpty(BaseDeviceEnvironment.getBaseUrl())) {
            return "";
        }
        return VarargAppender.concat(new StringBuilder(
                resolveCommercialDomain(BaseDeviceEnvironment.commonConfig.getDomain())),
            TextUtils.isEmpty(BaseDeviceEnvironment.commonConfig.getDirectory())
                ? "/device/guide/"
                : BaseDeviceEnvironment.commonConfig.getDirectory(),
            "domains/ailife/201910/domains.json");
    }

    public static SyncResult<String> createHome(HomeInfoEntity homeInfoEntity) {
        // Uses a versioned userApp path rather than HOMES_PATH, and the syncRequest overload
        // without headers or timeout.
        String URL = CloudUrlBuilder.toPath(new StringBuilder(), "/userApp/v1.2.0/homes/");
        return RestfulUtil.syncRequest(Method.POST, URL, homeInfoEntity);
    }

    public static SyncResult<String> updateHome(String homeId, HomeInfoEntity homeInfoEntity) {
        // Built on the base URL directly, with the home id as the last path segment.
        String url = BaseDeviceEnvironment.getBaseUrl() + "/smart-life/v3/home/" + homeId;
        return RestfulUtil.syncRequest(Method.PUT, url, homeInfoEntity, TIMEOUT_SHORT);
    }

    public static String getHomesPath() {
        return CloudUrlBuilder.toPath(new StringBuilder(), HOMES_PATH);
    }

    public static SyncResult<String> getUserHomes() {
        String URL = CloudUrlBuilder.toPath(new StringBuilder(), "/userApp/v1.2.0/homes");
        return RestfulUtil.syncRequest(Method.GET, URL, null);
    }

    /**
     * Without a token the home id is a path segment under HOMES_PATH; with one, the devices path
     * is used and the home id moves to the homeId query parameter. The token only selects the URL
     * and is not sent, and both branches send the same body and home-scoped headers.
     */
    public static SyncResult<String> registerDevice(BleDeviceRegisterEntity bleDeviceRegisterEntity, String homeId, String token) {
        String url;
        if (TextUtils.isEmpty(token)) {
            url = BaseDeviceEnvironment.getBaseUrl()
                + HOMES_PATH
                + homeId + "/devices/device-register";
        }
        else {
            url = BaseDeviceEnvironment.getBaseUrl()
                + DEVICES_PATH
                + "device-register" + "?homeId=" + homeId;
        }
        return RestfulUtil.syncRequest(Method.POST, url, bleDeviceRegisterEntity,
            SyncCloudApiUtil.genAiLifeHeaders(homeId), TIMEOUT_LONG);
    }

    public static SyncResult<String> activateDevice(ActiveParams params) {
        // Relies on getDevicesPath ending in a slash to form ".../devices/activate".
        String url = getDevicesPath() + "activate";
        return RestfulUtil.syncRequest(Method.POST, url, params, TIMEOUT_LONG);
    }

    public static SyncResult<String> requestDeviceChallenge(ChallengeRequest request) {
        // The challenge, auth, token-activate and reset calls share the v3 device-policy prefix
        // and the long timeout, differing only in the last segment and the body.
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v2/device-policy/v3/challenge");
        return RestfulUtil.syncRequest(Method.POST, url, request, TIMEOUT_LONG);
    }

    public static SyncResult<String> authDevicePolicy(KitAuthRequest request) {
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v2/device-policy/v3/auth");
        return RestfulUtil.syncRequest(Method.POST, url, request, TIMEOUT_LONG);
    }

    public static SyncResult<String> activateToken(TokenActivationInfo authInfo) {
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v2/device-policy/v3/token/activate");
        return RestfulUtil.syncRequest(Method.POST, url, authInfo, TIMEOUT_LONG);
    }

    public static SyncResult<String> resetDevicePolicy(KitAuthRequest request) {
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v2/device-policy/v3/reset");
        return RestfulUtil.syncRequest(Method.POST, url, request, TIMEOUT_LONG);
    }

    public static SyncResult<String> revokeDevice(RevokeRequest request) {
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v2/device/revoke");
        return RestfulUtil.syncRequest(Method.POST, url, request, TIMEOUT_LONG);
    }

    public static SyncResult<String> getDevices(String homeId) {
        // The home id only selects the headers; the URL is the same for every home.
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v2/devices");
        return RestfulUtil.syncRequest(Method.GET, url, null, SyncCloudApiUtil.genAiLifeHeaders(homeId), TIMEOUT_SHORT);
    }

    public static SyncResult<String> verifyDeviceCode(String homeId, Object entity) {
        // Goes through the v1 home-manager prefix from getHomesPath, whereas
        // verifyThirdPartyDeviceCode posts to the v3 smart-life homes path built on the base URL.
        String url = getHomesPath() + homeId + "/devices/verify-code";
        return RestfulUtil.syncRequest(Method.POST, url, entity,
            SyncCloudApiUtil.genAiLifeHeaders(homeId), TIMEOUT_LONG);
    }

    public static SyncResult<String> verifyThirdPartyDeviceCode(String homeId, Object entity) {
        String url = BaseDeviceEnvironment.getBaseUrl() + "/smart-life/v3/homes/" + homeId + "/devices/verify-code";
        return RestfulUtil.syncRequest(Method.POST, url, entity,
            SyncCloudApiUtil.genAiLifeHeaders(homeId), TIMEOUT_LONG);
    }

    public static SyncResult<String> queryProductHomeTag(String devType, String prodId) {
        // devType and prodId are appended into the query string as given, with no encoding step
        // here.
        String url = BaseDeviceEnvironment.getBaseUrl() + "/smart-life/v3/product/hometag?devType=" + devType
                + "&prodId=" + prodId;
        return RestfulUtil.syncRequest(Method.GET, url, null);
    }

    public static SyncResult<String> getDeviceActiveStatus(String homeId, String deviceId) {
        // Scopes the lookup to a home in both path and headers; getDeviceActiveStatusV2 drops the
        // home and uses the no-argument headers.
        String url = getHomesPath() + homeId + "/devices/" + deviceId + "/active-status";
        return RestfulUtil.syncRequest(Method.GET, url, null,
                SyncCloudApiUtil.genAiLifeHeaders(homeId), TIMEOUT_SHORT);
    }

    public static SyncResult<String> getDeviceActiveStatusV2(String deviceId) {
        String url = getDevicesPath() + deviceId + "/active-status";
        return RestfulUtil.syncRequest(Method.GET, url, null,
                SyncCloudApiUtil.genAiLifeHeaders(), TIMEOUT_SHORT);
    }

    public static SyncResult<String> uploadDeviceData(String deviceId, String homeId,
                                                      DeviceStateEntity deviceStateEntity) {
        // Locale.ROOT keeps formatting independent of the device locale; homeId fills the first
        // path slot and deviceId the second, the reverse of the parameter order.
        String url = String.format(Locale.ROOT, "%s/home-manager/v1/homes/%s/devices/%s/device-data",
                BaseDeviceEnvironment.getBaseUrl(), homeId, deviceId);
        return RestfulUtil.syncRequest(Method.POST, url, deviceStateEntity, TIMEOUT_LONG);
    }

    public static SyncResult<String> activateThirdPartyDevice(String appid, String productId,
                                                              String deviceId, String identify) {
        // Returns null, not a SyncResult, when any argument is empty, so callers must check for
        // null. The body maps appid to homeId, productId to thirdPartyId, deviceId to
        // thirdPartyDevId and identify to verifyCode.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(deviceId)
                || TextUtils.isEmpty(identify)) {
            return null;
        }
        Map<String, String> params = new HashMap<>(4);
        params.put("homeId", appid);
        params.put("thirdPartyId", productId);
        params.put("thirdPartyDevId", deviceId);
        params.put("verifyCode", identify);
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v1/thirdParty/device/activate");
        return RestfulUtil.syncRequest(Method.POST, url, params,
                SyncCloudApiUtil.genAiLifeHeaders(), TIMEOUT_LONG);
    }

    public static SyncResult<String> getThirdPartyActivateResult(
            String appid,
            String productId,
            String deviceId,
            String identify) {

        // Same null rule and the same four body entries as activateThirdPartyDevice, posted to the
        // activate/result path.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(deviceId)
                || TextUtils.isEmpty(identify)) {
            return null;
        }

        Map<String, String> params = new HashMap<>(4);
        params.put("homeId", appid);
        params.put("thirdPartyDevId", deviceId);
        params.put("thirdPartyId", productId);
        params.put("verifyCode", identify);
        String url
            = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v1/thirdParty/device/activate/result");
        return RestfulUtil.syncRequest(
            Method.POST, url, params, SyncCloudApiUtil.genAiLifeHeaders(), TIMEOUT_LONG);
    }

    public static SyncResult<String> getThirdPartyAccessAddress(String appid) {
        // Also returns null for an empty appid; the one-entry body carries it as thirdPartyId.
        if (TextUtils.isEmpty(appid)) {
            return null;
        }

        Map<String, String> params = new HashMap<>(ONE);
        params.put("thirdPartyId", appid);
        String url = CloudUrlBuilder.toPath(new StringBuilder(),
                "/wisedevice/virtual-device/v3/thirdParty/accessAddress");
        return RestfulUtil.syncRequest(
                Method.POST, url, params, SyncCloudApiUtil.genAiLifeHeaders(), TIMEOUT_LONG);
    }

    public static SyncResult<String> uploadAssets(List<KeyValueEntry> list) {
        // Posts the whole list to the bare assets path, with no type or key query.
        StringBuilder URL = new StringBuilder(getUserPath() + ASSETS);
        return RestfulUtil.syncRequest(Method.POST, URL.toString(), list);
    }

    public static SyncResult<String> getAssetsFromCloud(String keyType, String key) {
        // A key without a type is refused with code -1 before any request, since buildAssetsUrl
        // would then put the key after "&" with no "?". An empty string is passed as the body.
        if (TextUtils.isEmpty(keyType) && !TextUtils.isEmpty(key)) {
            return new SyncResult<>(-1, "getAssetsFromCloud param is invalid");
        }
        return RestfulUtil.syncRequest(Method.GET, buildAssetsUrl(keyType, key), "");
    }

    public static SyncResult<String> deleteAssets(String keyType, String key) {
        // Same argument rule as getAssetsFromCloud, sent as a DELETE.
        if (TextUtils.isEmpty(keyType) && !TextUtils.isEmpty(key)) {
            return new SyncResult<>(-1, "deleteAssetsFromCloud param is invalid");
        }
        return RestfulUtil.syncRequest(Method.DELETE, buildAssetsUrl(keyType, key), "");
    }

    public static SyncResult<String> getDeviceAuthCodes(List<String> devIds) {
        String URL = CloudUrlBuilder.toPath(new StringBuilder(), "/home-manager/v1/homes/devices/authcode");
        // The body holds the id list under the DEV_IDS key.
        Map<String, List<String>> authBody = new HashMap();
        authBody.put(DEV_IDS, devIds);
        return RestfulUtil.syncRequest(Method.POST, URL, authBody, TIMEOUT_SHORT);
    }

    public static SyncResult<String> getDeviceChallenge(String deviceId) {
        // Uses the singular device path on the base URL, not getDevicesPath.
        String url = BaseDeviceEnvironment.getBaseUrl()
                        + "/smart-life/v2/device/"
                        + deviceId + "/challenge";
        return RestfulUtil.syncRequest(Method.GET, url, null, TIMEOUT_SHORT);
    }

    public static SyncResult<String> getGuestStrategyByTouch(Map<String, String> params) {

        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v3/device/guest-strategy/bytouch");
        return RestfulUtil.syncRequest(Method.POST, url, params);
    }

    public static SyncResult<String> getGuestShareByGuest(Map<String, String> params) {
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v3/device/guest-share/byguest");
        return RestfulUtil.syncRequest(Method.POST, url, params);
    }

    public static SyncResult<String> fetchGuideDomains() {
        String domainsUrl = getGuideDomainsUrl();
        // An empty URL from getGuideDomainsUrl stops here with code -1 and no request.
        if (TextUtils.isEmpty(domainsUrl)) {
            return new SyncResult<String>(-1, "url is null");
        }
        return RestfulUtil.syncRequest(Method.GET, domainsUrl, TIMEOUT_SHORT, false);
    }
}
