/*
 * Builds cloud REST requests as static helpers. Each helper assembles one URL, optionally
 * validates its inputs, and hands method, URL, body and headers to RestfulUtil.syncRequest,
 * returning that SyncResult<String> as is. Most URLs start from BaseDeviceEnvironment.getBaseUrl()
 * or CloudUrlBuilder.toPath; scenario calls start from getScenarioBaseUrl(), which resolves and
 * caches a host from encrypted shared preferences; the map-search calls take a caller-given
 * domain. Validating helpers check arguments first and return paramsInvalidResult() (code -4),
 * then check the base URL and return domainInvalidResult() (code -1), sending nothing in either
 * case. The class holds only constants; the scenario host kept in BaseDeviceEnvironment is the one
 * piece of shared state it reads and writes.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SyncCloudApiUtil;
import com.huawei.iotplatform.appcommon.devicemanager.entity.GetDeviceStatisticsDataEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.LoginRequestEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.RefuseShareEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.RuleListEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ShareInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.UnShareInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.device.LogoutDeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.cloud.AppRouterSelectEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * CloudApi - API接口定义
 */
public class CloudApi {
    public static final String UNSUBSCRIBE = "/unsubscribe";
    public static final String SIGNATURE_URL = "/account-manager/v2/endpoint/signature";
    /**
     * Repeats the homeId key for each home after the first in getDevicesByHomeIds, giving a query
     * such as ?homeId=a&homeId=b.
     */
    public static final String HOME_ID_PARAM_APPEND = "&homeId=";
    public static final String IDENTITY_ID = "identityId";
    public static final String THIRD_PARTY_ID = "thirdPartyId";
    public static final String THIRD_AUTHORIZATION_CODE = "thirdAuthorizationCode";
    public static final int BIND_PARAMS_SIZE = 2;
    public static final String THIRD_PARTY_BIND_URL = "/virtual-device/v1/account/bind";
    public static final String SCENARIOS_V3_URL = "/scenario-manager/v3/scenarios";
    /**
     * Ends with the first devId query key, so getDevicesByDevIds appends the first id directly and
     * each further id after DEV_ID_PARAM_APPEND.
     */
    public static final String VIRTUAL_DEVICES_BY_ID_URL = "/virtual-device/v1/devices?devId=";
    public static final String DEV_ID_PARAM_APPEND = "&devId=";
    public static final String VIRTUAL_DEVICE_URL = "/virtual-device/v1/device/";
    public static final String GENERATE_VERIFY_CODE_URL = "/smart-life/v3/generate/verify-code";
    public static final String BIND_PHONE_URL = "/smart-life/v3/bind/phone";
    public static final String UNBIND_PHONE_URL = "/smart-life/v3/unbind/phone";
    public static final String ABILITIES_URL = "/smart-life/v3/hag/common/abilities";
    public static final String OPEN_SERVICE_URL = "/smart-life/v3/service/openning";
    public static final String CLOSE_SERVICE_URL = "/smart-life/v3/service/unopenning";
    public static final String SERVICE_VERIFY_CODE_URL = "/smart-life/v3/service/generate/verify-code";
    /**
     * Ends with a slash so a service id or the CONTACT segment follows directly; SERVICE_URL +
     * CONTACT gives /smart-life/v3/service/contact.
     */
    public static final String SERVICE_URL = "/smart-life/v3/service/";
    public static final String CONTACT = "contact";
    public static final String RESET = "reset";
    public static final String NOTIFY_SETTINGS_URL = "/smart-life/v3/service/notifysettings/";
    public static final String SLEEP_REPORT_URL = "/smart-life/v3/service/sleep/report";
    public static final String SLEEP_DETAIL_URL = "/smart-life/v3/service/sleep/detail/";
    public static final String SLEEP_FRAGMENT_URL = "/smart-life/v3/service/sleep/fragment/";
    public static final String DEVICES_V2_URL = "/smart-life/v2/devices/";
    public static final String BREATH_FRAGMENT_URL = "/smart-life/v3/service/breath/fragment/";
    public static final String VALUE = "value";
    public static final String CARE_RECIPIENT_URL = "/smart-life/v3/service/sleep/becaredperson/";
    public static final String CUSTOMER_DATAS_URL = "/home-manager/v1/user/customerDatas";
    public static final String SLEEP_BIND_URL = "/smart-life/v3/service/sleep/bind/";
    public static final String HOMES_V1_URL = "/home-manager/v1/homes/";
    public static final String UPDATE_EVENT_READ_FLAG_URL = "/smart-life/v3/service/updateEventReadFlag";
    public static final String HOMES_V2_URL = "/home-manager/v2/homes/";
    public static final String RELATION_URL = "/smart-life/v3/service/relation/";
    public static final String SKILL_SERVICES = "/skillservices";
    public static final String SEARCH_BY_TEXT_URL = "/mapApi/v1/siteService/searchByText";
    public static final String BATCH_COMMAND_URL = "/device-controller/v1/devices/batchcommand";
    public static final String NEARBY_SEARCH_URL = "/mapApi/v1/siteService/nearbySearch";
    public static final String BLOCK_DEVICES = "/skillservice/blockdevices";
    public static final String REVERSE_GEOCODE_URL = "/mapApi/v1/siteService/reverseGeocode";
    public static final String SKILL_DATA = "/skillservice/skilldata";
    public static final long INVALID_TIME = 0L;
    /**
     * Home-scoped prefix ending in a slash: the home id follows directly, and the block-device and
     * skill-data suffixes bring their own leading slash.
     */
    public static final String HOME_URL = "/smart-life/v3/home/";
    public static final String SKILL_SERVICE_URL = "/smart-life/v3/skillservice/";
    public static final String HTTPS_SCHEME = "https";
    /**
     * getScenarioBaseUrl adds this prefix only when the host text does not already contain it
     * anywhere.
     */
    public static final String HTTPS_PREFIX = "https://";
    public static final String SLASH = "/";
    public static final String QUESTION_MARK = "?";
    public static final String BUSINESS_TYPE = "businessType";
    public static final String BUSINESS_TYPE_EXPRESS = "express";
    /**
     * shareHome compares its type argument with this value: 0 selects the /share endpoint and any
     * other number selects /shareDevice.
     */
    public static final int SHARE_TYPE_HOME = 0;
    public static final String USER_APP_HOMES_URL = "/userApp/v1.2.0/homes/";
    public static final String DEVICE_REGISTRATION_URL = "/smart-life/v2/devices/registration";
    /**
     * Ends with the language query key; getThirdParties appends either zh_CN or en_UK after it.
     */
    public static final String THIRD_PARTIES_URL = "/virtual-device/v2/third-parties?language=";
    public static final String THIRD_PARTY_ACCOUNT_URL = "/virtual-device/v1/account?thirdPartyId=";
    public static final String THIRD_PARTY_DEVICES_URL = "/smart-life/v2/thirdparty/devices";
    public static final String AUTO_UPGRADE_URL = "/smart-life/v3/auto-upgrade";
    public static final String WHOLE_HOUSE_UPGRADE_URL = "/smart-life/v3/whole-house-upgrade/";
    public static final String SUBSCRIBE = "/subscribe";

    /**
     * 取消家屋分享。
     *
     * @param homeId            家屋ID
     * @param unshareCodeEntity 取消分享信息
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> unshareHome(String homeId, UnShareInfoEntity unshareCodeEntity) {
        // PathBuilder.appendPath writes into the builder that is read afterwards with toString().
        // The home id sits between the collection path and the /unshare action, and the entity is
        // posted as the body.
        StringBuilder pathBuilder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl());
        PathBuilder.appendPath(pathBuilder, "/home-manager/v1/homes/", homeId, "/unshare");
        return RestfulUtil.syncRequest(Method.POST, pathBuilder.toString(), unshareCodeEntity);
    }


    /**
     * 获取指定技能服务或所有技能服务
     *
     * @param homeId         家屋ID
     * @param skillServiceId 技能服务ID
     * @return 返回结果
     */

    public static SyncResult<String> getSkillServices(String homeId, String skillServiceId) {
        StringBuilder url = new StringBuilder();
        url.append(BaseDeviceEnvironment.getBaseUrl());
        url.append(HOME_URL).append(homeId);
        url.append(SKILL_SERVICES);
        // The skillServiceId query is added only for a non-empty id; otherwise the query carries
        // only needNewIntent.
        if (!TextUtils.isEmpty(skillServiceId)) {
            url.append("?skillServiceId=").append(skillServiceId);
        }
        // The separator depends on whether a query was already started. With id s1 the URL ends in
        // ?skillServiceId=s1&needNewIntent=true; with an empty id it ends in
        // /skillservices?needNewIntent=true.
        url.append(TextUtils.isEmpty(skillServiceId) ? "?" : "&").append("needNewIntent=true");
        return RestfulUtil.syncRequest(Method.GET, url.toString(), null,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     *获取分享邀请码。
     *
     * @param shareCode 分享信息　/ 空请求body
     *
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> getShareCode(String homeId,Object shareCode) {
        // Uses the same home-manager path form as unshareHome and joinHome, with /shareCode as the
        // action. shareCode may be an entity or an empty body object and is posted as given.
        StringBuilder pathBuilder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl());
        PathBuilder.appendPath(pathBuilder, "/home-manager/v1/homes/", homeId, "/shareCode");
        return RestfulUtil.syncRequest(Method.POST, pathBuilder.toString(), shareCode);
    }

    /**
     * HUAWEI Map Location Service. Reverse Geocoding function. Convert location
     * coordinates (latitude, longitude) to site information (such as: name,
     * address, category).
     * Location results and specified exception results will return the
     * site information that matches the input parameters.
     *
     * @param mapDomain       Map domain name.
     * @param apiKey          Application-level (Authentication information, account level)
     *                        API Key applied in AppGallery Connect.
     * @param locationRequest Application layer input parameter
     *                        （Latitude and longitude: latLng, country code: countryCode, map
     *                        navigation service type: servicePath, subservice-term index id swIds).
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> reverseGeocode(
        String mapDomain, String apiKey, Map<String, Object> locationRequest) {
        // All three inputs are required; a missing domain, key or request map returns code -4
        // before any URL is built.
        if (TextUtils.isEmpty(mapDomain)
            || TextUtils.isEmpty(apiKey)
            || locationRequest == null) {
            return paramsInvalidResult();
        }
        try {
            // The key is percent-encoded before it enters the query string, so for example +
            // becomes %2B and / becomes %2F. Java requires every platform to support UTF-8; if the
            // catch branch ever ran, it would map the failure to code -1.
            apiKey = URLEncoder.encode(apiKey, "UTF-8");
            String url = new StringBuilder(mapDomain).
                append(REVERSE_GEOCODE_URL)
                .append("?key=")
                .append(apiKey)
                .toString();
            // The URL starts from the caller's map domain instead of the base URL, and false is
            // passed as the last argument, as in the other map calls and getByUrl.
            return RestfulUtil.syncRequest(Method.POST, url, locationRequest, false);
        } catch (UnsupportedEncodingException e) {
            return domainInvalidResult();
        }
    }


    /**
     * 从家屋中删除成员
     *
     * @param homeId   家屋ID
     * @param memberId 成员ID
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> deleteMember(String homeId, String memberId) {
        // HOMES_V1_URL ends with a slash, so the URL reads
        // .../home-manager/v1/homes/{homeId}/members/{memberId}. Neither id is checked, and an
        // empty string is sent as the body.
        String url = getHomesPath() + homeId + "/members/" + memberId;
        return RestfulUtil.syncRequest(Method.DELETE, url, "");
    }
    /**
     * 域名非法返回码
     */
    public static SyncResult<String> domainInvalidResult() {
        // Code -1 reports that no usable domain was available. Many methods return it when
        // getBaseUrl() is empty, and the map calls reuse it for an encoding failure; each call
        // creates a new result object.
        return new SyncResult<>(-1, "domain invalid");
    }
    /**
     * 查询指定时间段的特定设备的详细睡眠信息。
     *
     * @param serviceId 已开通服务的实例
     * @param serialNo  设备sn号
     * @param beginTime 详情开始时间
     * @param endTime   详情结束时间
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> getSleepDetail(
        String serviceId, String serialNo, long beginTime, long endTime) {
        // Both identifiers are checked before the base URL is read, so a bad argument reports -4
        // even when the domain is also missing.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(serialNo)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        // The detail path ends with a slash, and buildSleepUrl appends the query right after it,
        // as in .../sleep/detail/?serviceId=s&serialNo=n&beginTime=10&endTime=20.
        baseUrl = TwoStringBuilderConcat.concat(baseUrl, SLEEP_DETAIL_URL);
        String url = buildSleepUrl(baseUrl, serviceId, serialNo, beginTime, endTime);
        return RestfulUtil.syncRequest(Method.GET, url,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }
    /**
     * 根据作者获取规则列表，调用指定REST API接口
     *
     * @param authorId 作者id
     * @return Response信息
     */

    public static SyncResult<String> getRulesByAuthor(String authorId) {
        // StringBuilderUtil.append joins the pieces onto the base URL and returns the text. The
        // author id is appended without URL encoding, so it must not contain query delimiters such
        // as & or #.
        String url = StringBuilderUtil.append(new StringBuilder(BaseDeviceEnvironment.getBaseUrl()),
            "/rule-manager/v1/rules?author=", authorId);
        return RestfulUtil.syncRequest(Method.GET, url, "");
    }



    /**
     * 上报设备数据。
     *
     * @param deviceId   设备ID
     * @param deviceData 设备数据
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> reportDeviceData(
        String homeId, String deviceId, DeviceStateEntity deviceData) {
        // Posts the device data entity to homes/{homeId}/devices/{deviceId}/device-data under the
        // v1 path; no argument or base URL check runs first.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil.syncRequest(Method.POST, baseUrl + HOMES_V1_URL
            + homeId + "/devices/" + deviceId
            + "/device-data", deviceData);
    }


    public static SyncResult<String> setBlockDevices(String id, String body) {
        // Writes the body string with PUT to /smart-life/v3/home/{id}/skillservice/blockdevices;
        // updateSkillData uses the same form with /skillservice/skilldata.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil
            .syncRequest(Method.PUT,
                baseUrl + HOME_URL + id + BLOCK_DEVICES,
                body, SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 更新家屋成员信息，包括成员名称、设备权限
     *
     * @param homeId     家屋ID
     * @param memberId   成员ID
     * @param memberInfo 成员信息
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> updateMember(
        String homeId, String memberId, MemberInfoEntity memberInfo) {
        // Shares its URL with deleteMember; only the HTTP method and the body differ, with PUT
        // carrying the member entity.
        String url = getHomesPath() + homeId + "/members/" + memberId;
        return RestfulUtil.syncRequest(Method.PUT, url, memberInfo);
    }

    /**
     * 获取指定规则，调用指定REST API接口
     *
     * @param ruleId 规则Id
     * @return Response信息
     */

    public static SyncResult<String> getRule(String ruleId) {
        // Unlike getRulesByAuthor, this lookup uses the userApp v1.2.0 rules collection and passes
        // the id as a ruleId query parameter.
        String url = StringBuilderUtil.append(new StringBuilder(BaseDeviceEnvironment.getBaseUrl()),
            "/userApp/v1.2.0/rules?ruleId=", ruleId);
        return RestfulUtil.syncRequest(Method.GET, url, "");
    }


    /**
     * 端侧智能通知接口
     *
     * @param userSpaceId 用户空间id
     * @param notifyCenter 用户自动化sdk对端侧的通知请求
     * @param extParams 请求
     *
     * @return 接口响应信息
     */

    public static SyncResult<String> runEdgeScenario(
        String userSpaceId, String notifyCenter, String extParams) {
        // Builds a two-level body. The inner object describes the edge call as method POST, path
        // /run and a body holding eventType, and the outer object holds it under inputParameter
        // next to extension, giving {inputParameter:{method,path,body:{eventType}},extension:...}.
        JSONObject body = new JSONObject();
        body.put("method", "POST");
        body.put("path", "/run");
        JSONObject inputParameter = new JSONObject();
        inputParameter.put("eventType", notifyCenter);
        body.put("body", inputParameter);
        JSONObject inputParams = new JSONObject();
        inputParams.put("inputParameter", body);
        // extParams is parsed with JsonUtil.parseObject before it goes under extension, so the
        // body holds the parsed value rather than the raw string.
        inputParams.put("extension", JsonUtil.parseObject(extParams));
        // The x-edge-path header is put into the map that genAiLifeHeaders returned, so that map
        // must accept new entries.
        Map<String, String> header = SyncCloudApiUtil.genAiLifeHeaders();
        header.put("x-edge-path", "run");
        // The host comes from getScenarioBaseUrl(), which can return an empty string; the user
        // space id is the path segment before /edge.
        String url = getScenarioBaseUrl() + "/scenario-manager/v2/applications/" + userSpaceId + "/edge";
        return RestfulUtil.syncRequest(Method.POST, url, inputParams, header, true);
    }


    public static SyncResult<String> updateSkillData(String id, String body) {
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil
            .syncRequest(Method.PUT, baseUrl + HOME_URL + id + SKILL_DATA,
                body, SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 更新设备归属的家屋ID，调用指定REST API接口
     *
     * @param otherHomeId 家屋Id
     * @param deviceId    设备Id
     * @param body        更新内容
     * @return Response信息
     */

    public static SyncResult<String> updateDeviceHome(
        String otherHomeId, String deviceId, Map<String, String> body) {
        // Moves a device by sending PUT to /smart-life/v2/devices/{deviceId}?homeId={otherHomeId}.
        // StringBuilderUtil.append writes into url, which is then read with toString().
        StringBuilder url = new StringBuilder(BaseDeviceEnvironment.getBaseUrl());
        StringBuilderUtil.append(url, DEVICES_V2_URL,
            deviceId, "?homeId=", otherHomeId);
        SyncResult<String> response =
            RestfulUtil.syncRequest(Method.PUT, url.toString(), body);
        return response;
    }



    /**
     * 获取家屋列表
     *
     * @param homeId 家屋ID
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getHomes(String homeId) {
        // The home id is not part of the path; it reaches the request only through the header map
        // built by getHomeIdHeader.
        String path = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v3/homes");
        return RestfulUtil.syncRequest(Method.GET, path, "", SyncCloudApiUtil.getHomeIdHeader(homeId),
            10000);
    }


    /**
     * 获取所有的子系统ID
     *
     * @param serverID   所需获取的子系统所服务
     * @param skillNames 需要批量获取的技能
     * @return 返回请求结果
     */

    public static SyncResult<String> getSubsystemInstances(String serverID,
        List<String> skillNames) {
        // Each non-empty skill name becomes its own repeated types parameter. Null or empty names
        // are skipped, and a null or empty list adds nothing.
        StringBuilder typeBuilder = new StringBuilder();
        if (skillNames != null && !skillNames.isEmpty()) {
            for (String s : skillNames) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                typeBuilder.append("&types=").append(s);
            }
        }
        // The fixed queryRoom=true parameter opens the query, so every types pair can start with
        // &. For example, server s and skills [a, "", b] give
        // /smart-life/v3/s/subsystem/instances?queryRoom=true&types=a&types=b.
        StringBuilder urlBuilder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl())
            .append("/smart-life/v3/").append(serverID)
            .append("/subsystem/instances?queryRoom=true")
            .append(typeBuilder);
        // serverID is also handed to genAiLifeHeaders, so the same value appears in both the path
        // and the header set.
        return RestfulUtil.syncRequest(
            Method.GET, urlBuilder.toString(), "",
            SyncCloudApiUtil.genAiLifeHeaders(serverID), 10000);
    }

    /**
     * 发起全屋升级
     *
     * @param homeId 家屋ID
     * @param body   全屋升级任务创建参数
     * @return 请求结果
     */

    public static SyncResult<String> startWholeHouseUpgrade(String homeId, String body) {
        // Both the home id and the task body must be non-empty; if either is empty, -4 is returned
        // and nothing is sent. The base URL itself is not checked here.
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(body)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil.syncRequest(Method.POST,
            baseUrl + WHOLE_HOUSE_UPGRADE_URL + homeId,
            body, SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 添加房间接口
     *
     * @param homeId homeID
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> addRooms(
        String homeId, Map<String, List<Map<String, String>>> body) {
        // Rooms are created under the home-manager v1 path, while updateRoom, addRoomDevices and
        // deleteRoom use the userApp v1.2.0 homes path.
        String url = BaseDeviceEnvironment.getBaseUrl() + HOMES_V1_URL
            + homeId + "/rooms";
        return RestfulUtil.syncRequest(Method.POST, url, body);
    }

    /**
     * 获取家屋下的设备列表
     *
     * @param homeId 家屋ID，作为homeId查询参数
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getDeviceByHome(String homeId) {
        // The query separator is passed to PathBuilder.appendPath as one of its pieces, producing
        // /smart-life/v2/devices?homeId={homeId}.
        StringBuilder url = new StringBuilder(BaseDeviceEnvironment.getBaseUrl());
        PathBuilder.appendPath(url, "/smart-life/v2/devices", "?homeId=", homeId);
        return RestfulUtil.syncRequest(Method.GET, url.toString(), "",
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取有权限访问的设备列表
     *
     * @param homeIds 家id列表
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getDevicesByHomeIds(List<String> homeIds) {
        // A null or empty list falls back to getAllDevices(), which requests the same
        // /smart-life/v3/devices path with no homeId filter.
        if (homeIds == null || homeIds.isEmpty()) {
            return getAllDevices();
        }
        StringBuilder url = new StringBuilder(CloudUrlBuilder.toPath(new StringBuilder(),
            "/smart-life/v3/devices?homeId="));
        // The path already ends with its homeId= key, so the first id is appended without the
        // emptiness check that the later ids get. For example, [h1, "", h2] gives
        // ...?homeId=h1&homeId=h2.
        url.append(homeIds.get(0));
        for (int i = 1; i < homeIds.size(); i++) {
            if (!TextUtils.isEmpty(homeIds.get(i))) {
                url.append(HOME_ID_PARAM_APPEND)
                    .append(homeIds.get(i));
            }
        }
        return RestfulUtil.syncRequest(Method.GET, url.toString(), "",
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 根据URL获取对应资源
     *
     * @param filePath 文件路径
     * @param url 用于生成请求头的参数
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getResourceByRawPath(String filePath, String url) {
        // Uses getCloudBaseUrl() instead of getBaseUrl() and joins with a single slash. The url
        // argument never enters the address; it only feeds genAiLifeHeaders.
        String baseUrl = BaseDeviceEnvironment.getCloudBaseUrl();
        String resourceUrl = baseUrl + "/" + filePath;
        return RestfulUtil.syncRequest(Method.GET, resourceUrl, null,
            SyncCloudApiUtil.genAiLifeHeaders(url), 10000);
    }

    public static SyncResult<String> registerDevice(Map<String, Object> body) {
        // Posts the registration map to DEVICE_REGISTRATION_URL as resolved by
        // CloudUrlBuilder.toPath, without an explicit header map.
        String url = CloudUrlBuilder.toPath(new StringBuilder(), DEVICE_REGISTRATION_URL);
        return RestfulUtil.syncRequest(Method.POST, url, body);
    }

    public static SyncResult<String> getDirectoryFile(String netAddress) {
        // Builds the address as CDN base, slash, directory, slash, netAddress; directory d and
        // address f.json give {cdn}/d/f.json. The last argument is false, as in getByUrl and the
        // map calls.
        StringBuilder url = new StringBuilder(BaseDeviceEnvironment.getCdnUrl());
        url.append("/").append(
            BaseDeviceEnvironment.getDirectory()).append("/");
        url.append(netAddress);
        return RestfulUtil.syncRequest(Method.GET, url.toString(), "", false);
    }

    /**
     * 发送agent侧上报的属性到设备
     *
     * @param body         body
     * @param headerParams http header
     * @return 云端响应
     */

    public static SyncResult<String> sendShadowCommand(Map<String, Object> body,
        Map<String, String> headerParams) {
        // The headers come entirely from the caller rather than from genAiLifeHeaders, and the
        // last argument is true, as in the scenario calls.
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/device-controller/v1/devices/shadow/command");
        return RestfulUtil.syncRequest(Method.POST, url, body, headerParams, true);
    }

    /**
     * 获取对应服务的验证码。
     *
     * @param phoneNumber 手机号
     * @param neededCode  服务类型
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> requestServiceVerifyCode(
        String phoneNumber, String neededCode) {
        // Requires both the phone number and the service type. -4 is returned before the base URL
        // is checked, and -1 if the base URL is empty.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(neededCode)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, SERVICE_VERIFY_CODE_URL);
        // The body keys are phoneNo and serviceType, unlike requestVerifyCode, which sends
        // phoneNumber plus businessType express.
        HashMap<String, String> paramsMap = PairMapUtil.newPairMap(
            "phoneNo", phoneNumber, "serviceType", neededCode);
        return RestfulUtil.syncRequest(Method.POST, url, paramsMap,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取场景服务的基础地址，本地未缓存时从路由信息中读取
     *
     * @return 场景服务基础地址
     */
    public static String getScenarioBaseUrl() {
        // Prefers the host already held in BaseDeviceEnvironment.scenarioHost; the cache lookup
        // below runs only while that value is null or empty.
        String url = BaseDeviceEnvironment.scenarioHost;
        if (TextUtils.isEmpty(url)) {
            // The router info cached under iot_host_info is decrypted before it is parsed into
            // AppRouterSelectEntity; a parse that yields null leaves the host empty.
            String hostInfoCache
                = SharedPreferencesUtil.getString("iot_host_info");
            String decodedCache = AesCbcCryptUtils.decrypt(hostInfoCache);
            AppRouterSelectEntity selectEntity = JsonUtil.parseObject(
                decodedCache, AppRouterSelectEntity.class);
            String scenarioHost = selectEntity == null ? "" : selectEntity.getScenarioHost();
            // An empty host triggers tryRefreshAppRouter, but this call still goes on with the
            // host value it already read, empty or not.
            if (TextUtils.isEmpty(scenarioHost)) {
                AppRouterSelector.getInstance().tryRefreshAppRouter();
            }
            // Whatever host was found, including an empty one, is passed to setScenarioHost. The
            // check above repeats the lookup on any later call that finds scenarioHost empty.
            BaseDeviceEnvironment.setScenarioHost(scenarioHost);
            url = scenarioHost;
        }
        StringBuilder builder = new StringBuilder();
        // A null host returns an empty string, so a caller that appends a path gets that path
        // alone.
        if (url == null) {
            return "";
        }
        if (!url.contains(HTTPS_PREFIX)) {
            builder.append(HTTPS_PREFIX);
        }
        builder.append(url);
        if (!url.endsWith(":8443")) {
            builder.append(":443");
        }
        return builder.toString();
    }

    public static SyncResult<String> getDevices(String id) {
        // Requests the same device-list path as getAllDevices; the only difference is that id is
        // passed to genAiLifeHeaders.
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v3/devices");
        return RestfulUtil.syncRequest(Method.GET,
            url, "", SyncCloudApiUtil.genAiLifeHeaders(id),
            10000);
    }

    /**
     * 构建睡眠详情URL
     */
    public static String buildSleepUrl(String baseUrl, String serviceId,
        String serialNo, long beginTime, long endTime) {
        // concat5Str returns a builder holding base?serviceId=..&serialNo=.., and the two times
        // are then appended as decimal longs. Base B, service s, serial n and times 10 and 20 give
        // B?serviceId=s&serialNo=n&beginTime=10&endTime=20; no value is URL-encoded.
        return FiveStringBuilderConcat.concat5Str(baseUrl, "?serviceId=",
            serviceId, "&serialNo=", serialNo)
            .append("&beginTime=").append(beginTime)
            .append("&endTime=").append(endTime).toString();
    }

    /**
     * 删除联系人
     *
     * @param serviceId 服务id
     * @param contactId 联系人id
     * @return 请求结果
     */

    public static SyncResult<String> deleteContact(String serviceId, String contactId) {
        // Contact deletion is scoped by service, as in
        // .../smart-life/v3/service/{serviceId}/contact/{contactId}, the same URL updateContact
        // uses.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(contactId)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = UrlPathJoiner.join(baseUrl, SERVICE_URL,
            serviceId, "/contact/", contactId);
        return RestfulUtil.syncRequest(Method.DELETE, url, "",
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取所有devices
     *
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getAllDevices() {
        // Sends GET with an empty-string body and the default header set; getDevicesByHomeIds
        // delegates here when it has no ids.
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/smart-life/v3/devices");
        return RestfulUtil.syncRequest(Method.GET,
            url, "", SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取指定Home下的Owner信息
     *
     * @param homeId 家屋ID
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getOwnerInfo(String homeId) {
        // Reads homes/{homeId}/ownerInfo under the v1 path without checking homeId or passing
        // headers.
        StringBuilder url = new StringBuilder(BaseDeviceEnvironment.getBaseUrl());
        PathBuilder.appendPath(url, HOMES_V1_URL, homeId, "/ownerInfo");
        return RestfulUtil.syncRequest(Method.GET, url.toString(), "");
    }

    /**
     * 上报智能体技能信息给云。
     *
     * @param habilities 技能信息
     * @return SyncResult<String>同步返回结果
     */
    public static SyncResult<String> reportAbilities(JSONObject habilities) {
        // Only a null ability object is rejected; an empty JSON object is still posted.
        if (Objects.isNull(habilities)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, ABILITIES_URL);
        return RestfulUtil.syncRequest(Method.POST, url, habilities,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取一定天数的统计总和数据以及近一天的事件，天数为0则表示没有总和数据
     *
     * @param serviceId 家屋ID
     * @param days      天数
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> getSleepSummary(String serviceId, String days) {
        // Only the base URL is checked. serviceId is sent as the homeId query parameter and days
        // is passed as text, so id h and days 7 give .../summary/?homeId=h&days=7.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = UrlPathJoiner.join(baseUrl,
            "/smart-life/v3/service/summary/?homeId=", serviceId,
            "&days=", days);
        return RestfulUtil.syncRequest(Method.GET, url, "",
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取指定Home下的成员列表
     *
     * @param homeId 家屋ID
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getMembers(String homeId) {
        // Lists members with GET on homes/{homeId}/members under the v1 path from getHomesPath().
        String url = getHomesPath() + homeId + "/members";
        return RestfulUtil.syncRequest(Method.GET, url, "");
    }
    /**
     * 获取客户自定义数据库数据。
     *
     * @param params 要查询的key
     *
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getCustomerData(String params) {
        // The key filter is optional: an empty params value requests the path with no query,
        // otherwise ?key={params} is added.
        String url = CloudUrlBuilder.toPath(new StringBuilder(), CUSTOMER_DATAS_URL);
        if (!TextUtils.isEmpty(params)) {
            url = UrlPathJoiner.join(url, "?key=", params);
        }
        return RestfulUtil.syncRequest(Method.GET, url, "");
    }


    /**
     * 取消订阅三方设备
     *
     * @param homeId        家id
     * @param listSubscribe 取消订阅请求
     *
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> unsubscribeThirdPartyDevices(String homeId,
        Object listSubscribe) {
        // Subscribe and unsubscribe both post to THIRD_PARTY_DEVICES_URL plus a suffix; homeId
        // reaches the request only through the header map.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil
            .syncRequest(Method.POST, baseUrl + THIRD_PARTY_DEVICES_URL + UNSUBSCRIBE,
                listSubscribe,
                SyncCloudApiUtil.genAiLifeHeaders(homeId), 10000);

    }


    /**
     * 删除护理对象
     *
     * @param careTypeName 护理类型名
     * @param careId       护理Id
     */

    public static SyncResult<String> deleteCareRecipient(String careTypeName, String careId) {
        // careId is tested before careTypeName, but either being empty gives -4. The URL is
        // .../sleep/becaredperson/{careTypeName}/{careId}.
        if (TextUtils.isEmpty(careId) || TextUtils.isEmpty(careTypeName)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = baseUrl + CARE_RECIPIENT_URL + careTypeName
            + "/" + careId;
        return RestfulUtil.syncRequest(Method.DELETE, url,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 家屋接受分享，加入家屋
     *
     * @param homeId    家屋ID
     * @param shareCode 分享验证码
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> joinHome(String homeId, Object shareCode) {
        // Accepting a share posts the share code to homes/{homeId}/join.
        StringBuilder pathBuilder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl());
        PathBuilder.appendPath(pathBuilder, "/home-manager/v1/homes/", homeId, "/join");
        return RestfulUtil.syncRequest(Method.POST, pathBuilder.toString(), shareCode);
    }

    /**
     * 获取分享的成员和设备的信息。
     * @param homeId 当前家id
     *
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> getMemberInfo(String homeId) {
        // Uses GET with a null body, unlike most home-manager GETs here, which pass an empty
        // string.
        StringBuilder pathBuilder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl());
        PathBuilder.appendPath(pathBuilder, "/home-manager/v1/homes/", homeId,"/memberInfo");
        return RestfulUtil.syncRequest(Method.GET, pathBuilder.toString(), null);
    }
    /**
     * 端侧智能通知接口
     *
     * @param userSpaceId 用户空间id
     * @param notifyCenter 用户自动化sdk对端侧的通知请求
     *
     * @return 接口响应信息
     */

    public static SyncResult<String> invokeScenarioFlow(String userSpaceId, String notifyCenter) {
        // userSpaceId fills both the scenario segment and the flow segment of the path, and it is
        // also sent as flowId in the body.
        String url = getScenarioBaseUrl() + "/scenario-manager/v1/scenarios/" + userSpaceId + "/flow/" + userSpaceId + "/invoke";
        // The body is {flowId, eventType}. The headers are the default set with no extra keys, and
        // the last argument is true, as in the other scenario-manager calls.
        Map<String, String> header = SyncCloudApiUtil.genAiLifeHeaders();
        JSONObject body = new JSONObject();
        body.put("flowId", userSpaceId);
        body.put("eventType", notifyCenter);
        return RestfulUtil.syncRequest(Method.POST, url, body, header, true);


    }


    /**
     * 解除睡眠服务绑定
     *
     * @param serviceId 服务id
     * @param bindId    绑定id
     * @return 请求结果
     */

    public static SyncResult<String> deleteSleepBind(String serviceId, String bindId) {
        // Both ids are required; the URL .../sleep/bind/{serviceId}/{bindId} is the same one
        // updateSleepBind uses.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(bindId)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = UrlPathJoiner.join(
            baseUrl, SLEEP_BIND_URL, serviceId, "/", bindId);
        return RestfulUtil.syncRequest(Method.DELETE, url,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 查询指定时间段的每天的简要睡眠信息。
     *
     * @param serviceId 已开通服务的实例
     * @param serialNo  设备sn号
     * @param beginTime 片段开始时间
     * @param endTime   片段结束时间
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> getSleepFragment(
        String serviceId, String serialNo, long beginTime, long endTime) {
        // Identical to getSleepDetail except for the fragment path constant, so the query form and
        // the checks match.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(serialNo)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        baseUrl = TwoStringBuilderConcat.concat(baseUrl, SLEEP_FRAGMENT_URL);
        String url = buildSleepUrl(baseUrl, serviceId, serialNo, beginTime, endTime);
        return RestfulUtil.syncRequest(Method.GET, url,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }
    /**
     * 获取三方用户
     *
     * @param thirdPartyId 三方id
     * @return SyncResult<String>返回结果
     */

    public static SyncResult<String> getThirdPartyAccount(String thirdPartyId) {
        // The third-party id goes straight into the query without encoding or an emptiness check.
        String url = BaseDeviceEnvironment.getBaseUrl() + THIRD_PARTY_ACCOUNT_URL + thirdPartyId;
        return RestfulUtil.syncRequest(Method.GET, url, null);
    }



    /**
     * 指定房间重命名、更新图标url或排序
     *
     * @param homeId   家屋ID
     * @param roomIdId 房间ID
     * @param body     房间名称、图标url和排序序号对应字段的对象
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> updateRoom(
        String homeId, String roomIdId, String body) {
        // Room updates use the userApp v1.2.0 homes path, as do addRoomDevices and deleteRoom.
        String url = BaseDeviceEnvironment.getBaseUrl() + USER_APP_HOMES_URL
            + homeId + "/rooms/" + roomIdId;
        return RestfulUtil.syncRequest(Method.PUT, url, body);
    }


    /**
     * 获取授权的三方用户关联的设备列表。
     *
     * @param homeId       家id
     *
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getThirdPartyDevices(String homeId) {
        // Lists linked third-party devices with a null body; homeId selects the header set rather
        // than a path segment.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil
            .syncRequest(Method.GET, baseUrl + THIRD_PARTY_DEVICES_URL,
                null, SyncCloudApiUtil.genAiLifeHeaders(homeId), 10000);

    }


    /**
     * 更新一条紧急联系人
     *
     * @param serviceId 服务id
     * @param bindId    联系人id
     * @return 请求结果
     */

    public static SyncResult<String> updateContact(
        String serviceId, String bindId, Map<String, String> params) {
        // serviceId and bindId must be non-empty, but params is not checked and is passed on as
        // the PUT body even when null.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(bindId)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = UrlPathJoiner.join(baseUrl, SERVICE_URL,
            serviceId, "/contact/", bindId);
        return RestfulUtil.syncRequest(Method.PUT, url, params,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取指定URL的资源
     *
     * @param url url
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getResource(String url) {
        // url is relative and is joined after a single slash, so a value that starts with /
        // produces a double slash; getCloudResource builds the same request.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil.syncRequest(Method.GET, baseUrl + "/" + url, null,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }
    /**
     * 拒绝加入家屋
     *
     * @param homeId            家屋ID
     * @param refuseShareEntity 拒绝分享信息
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> rejectMemberShare(
        String homeId, List<RefuseShareEntity> refuseShareEntity) {
        // Posts the list of refusals as the body to homes/{homeId}/memberUnshare.
        StringBuilder pathBuilder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl());
        PathBuilder.appendPath(
            pathBuilder, HOMES_V1_URL, homeId, "/memberUnshare");
        return RestfulUtil.syncRequest(Method.POST, pathBuilder.toString(),
            refuseShareEntity);
    }
    /**
     * 获取技能服务下的设备
     *
     * @param skillServiceId 技能服务ID
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> getSkillServiceDevices(String skillServiceId) {
        // SKILL_SERVICE_URL already ends with a slash, so an empty id leaves
        // .../skillservice//devices rather than dropping the segment.
        StringBuilder url = new StringBuilder();
        url.append(BaseDeviceEnvironment.getBaseUrl());
        url.append(SKILL_SERVICE_URL);
        if (!TextUtils.isEmpty(skillServiceId)) {
            url.append(skillServiceId);
        }
        url.append("/devices");
        return RestfulUtil.syncRequest(Method.GET, url.toString(), null,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 更新某个alarm event消息通知
     *
     * @param alarmId alarmId ID
     * @return 请求结果
     */

    public static SyncResult<String> updateNotifySettings(String alarmId,
        Map<String, Object> params) {
        // A null settings map is rejected here, whereas updateContact does not check its map.
        if (TextUtils.isEmpty(alarmId) || Objects.isNull(params)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = ThreeStringBuilderConcat.concat(baseUrl, NOTIFY_SETTINGS_URL, alarmId);
        return RestfulUtil.syncRequest(Method.PUT, url, params,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }


    /**
     * 删除指定url资源
     *
     * @param url  url
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> deleteItem(String url) {
        // Builds the same DELETE request as deleteResource: base URL, one slash, then the relative
        // url.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil.syncRequest(Method.DELETE, baseUrl + "/" + url, null,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 删除指定url资源，比较通用
     *
     * @param url 路径地址
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> deleteResource(String url) {
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil.syncRequest(Method.DELETE, baseUrl + "/" + url, null,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }


    /**
     * 获取所有指定设备，调用指定REST API接口
     *
     * @param url 设备ID列表
     * @return Response信息
     */

    public static SyncResult<String> getDevicesByDevIds(List<String> url) {
        // An empty id list is rejected with -4 rather than falling back to a full list, as
        // getDevicesByHomeIds does.
        if (url == null || url.isEmpty()) {
            return paramsInvalidResult();
        }
        StringBuilder builder = new StringBuilder(
            CloudUrlBuilder.toPath(new StringBuilder(), VIRTUAL_DEVICES_BY_ID_URL));
        // As in getDevicesByHomeIds, the first id goes right after ?devId= and later empty ids are
        // skipped; [d1, d2] gives ...devices?devId=d1&devId=d2.
        builder.append(url.get(0));
        for (int i = 1; i < url.size(); i++) {
            if (!TextUtils.isEmpty(url.get(i))) {
                builder.append(DEV_ID_PARAM_APPEND).append(url.get(i));
            }
        }
        return RestfulUtil.syncRequest(Method.GET, builder.toString(), "",
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 批量命令接口
     *
     * @param batchCmdReq 批量命令请求体
     * @return 返回结果
     */

    public static SyncResult<String> sendBatchCommand(String batchCmdReq) {
        // Posts the batch command text as given to the device-controller batch endpoint, with the
        // default headers.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil.syncRequest(Method.POST, baseUrl
                + BATCH_COMMAND_URL,
            batchCmdReq, SyncCloudApiUtil.genAiLifeHeaders(),
            10000);
    }

    /**
     * 获取指定URL的资源
     *
     * @param url url
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getByUrl(String url) {
        // Uses the caller's url exactly as given, with no base URL and no header map, and false as
        // the last argument.
        return RestfulUtil.syncRequest(Method.GET, url, null, false);
    }

    /**
     * 开通防护服务。
     *
     * @param params 请求参数
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> openService(Map<String, Object> params) {
        // openService and closeService share the same checks and header set; only the path
        // constant differs.
        if (Objects.isNull(params)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, OPEN_SERVICE_URL);
        return RestfulUtil.syncRequest(Method.POST, url, params,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 查询报表数据
     *
     * @param param 请求体
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getDataReportDetails(String param) {
        // Report data is queried with POST, and the query itself is the body string.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil
            .syncRequest(Method.POST, baseUrl + "/data-statistics/v2/datareport/details", param,
                SyncCloudApiUtil.genAiLifeHeaders(), 10000);

    }


    /**
     * 获取指定URL的资源
     *
     * @param url url
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getResourceWithoutToken(String url) {
        // Same URL and headers as getResource, but false is passed in place of the 10000 value
        // that the other header-carrying calls use.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil.syncRequest(Method.GET, baseUrl + "/" + url, null,
            SyncCloudApiUtil.genAiLifeHeaders(), false);
    }

    /**
     * 获取三方能力列表
     *
     */
    public static SyncResult<String> getThirdParties() {
        // Language codes zh, bo and ug map to zh_CN, and any other language or a null locale maps
        // to en_UK. A French default locale, for example, gives ...third-parties?language=en_UK;
        // this reads Locale.getDefault(), not getSystemLocale().
        Locale currentLocale = Locale.getDefault();
        String language;
        if (currentLocale != null) {
            language = currentLocale.getLanguage();
            if (TextUtils.equals(language, "ug")
                || TextUtils.equals(language, "bo")
                || TextUtils.equals(language, "zh")) {
                language = "zh_CN";
            } else {
                language = "en_UK";
            }
        } else {
            language = "en_UK";
        }
        String url = BaseDeviceEnvironment.getBaseUrl() + THIRD_PARTIES_URL + language;
        return RestfulUtil.syncRequest(Method.GET, url, null);
    }



    /**
     * 开启智能升级
     *
     * @param body 智能升级开启参数
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> startAutoUpgrade(String body) {
        // Starts auto upgrade with POST on the same path that getAutoUpgrade reads with GET;
        // neither the body nor the base URL is checked.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil.syncRequest(Method.POST,
            baseUrl + AUTO_UPGRADE_URL,
            body, SyncCloudApiUtil.genAiLifeHeaders(),
            10000);
    }


    /**
     * 获取用户自动化设置规则列表
     *
     * @param scenariosId 家id
     *
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getScenarios(String scenariosId) {
        // The homeId query is added only for a non-empty id, but genScenarioHeaders receives the
        // id either way.
        String baseUrl = getScenarioBaseUrl() + SCENARIOS_V3_URL;
        if (!TextUtils.isEmpty(scenariosId)) {
            baseUrl = UrlPathJoiner.join(
                baseUrl, "?homeId=", scenariosId);
        }
        return RestfulUtil.syncRequest(Method.GET,
            baseUrl, "",
            SyncCloudApiUtil.genScenarioHeaders(scenariosId), 10000);

    }

    /**
     * 创建规则，调用指定REST API接口
     *
     * @param rule 规则实体
     * @return Response信息
     */

    public static SyncResult<String> createRule(String rule) {
        // createRule and updateRule target the same rules collection path; the only difference is
        // POST here and PUT there.
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/userApp/v1.2.0/rules");
        return RestfulUtil.syncRequest(Method.POST, url, rule);
    }


    /**
     * 获取签名。
     *
     * @param identityId 用于生成签名的身份id。
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> getSignature(String identityId) {
        // An empty identity id returns -4. An empty base URL returns code -1 with its own message
        // instead of the one from domainInvalidResult.
        if (TextUtils.isEmpty(identityId)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return new SyncResult<>(-1,
                "get token inner env invalid.");
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, SIGNATURE_URL);
        // The body is a single-entry map {identityId: id}.
        Map<String, String> body
            = MapUtils.singletonMap(IDENTITY_ID, identityId);
        return RestfulUtil.syncRequest(Method.POST, url, body,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取指定单个device snapshot
     *
     * @param deviceId deviceId
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getDeviceSnapshot(String deviceId) {
        // Snapshot path is /virtual-device/v1/device/{deviceId}/snapshot, with the default
        // headers.
        StringBuilder url = new StringBuilder(BaseDeviceEnvironment.getBaseUrl());
        PathBuilder.appendPath(url, VIRTUAL_DEVICE_URL, deviceId, "/snapshot");
        return RestfulUtil.syncRequest(Method.GET, url.toString(), "",
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }
    /**
     * 更新指定家屋，调用指定REST API接口
     *
     * @param homeId          家屋Id
     * @return Response信息
     */

    public static SyncResult<String> updateHome(String homeId, String param) {
        // Sends PUT to /smart-life/v3/home/{homeId} with the given string; neither argument is
        // checked.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil.syncRequest(Method.PUT,
            baseUrl + HOME_URL + homeId,
            param, SyncCloudApiUtil.genAiLifeHeaders(),
            10000);
    }

    /**
     * 获取指定URL的资源
     *
     * @param url url
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getCloudResource(String url) {
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil.syncRequest(Method.GET, baseUrl + "/" + url, null,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber 手机号
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> requestVerifyCode(String phoneNumber) {
        // Only the phone number is required; the body adds businessType=express next to it.
        if (TextUtils.isEmpty(phoneNumber)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, GENERATE_VERIFY_CODE_URL);
        HashMap<String, String> paramsMap
            = PairMapUtil.newPairMap("phoneNumber", phoneNumber,
            BUSINESS_TYPE, BUSINESS_TYPE_EXPRESS);
        return RestfulUtil.syncRequest(Method.POST, url, paramsMap,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }
    /**
     * 在指定房间创建设备，调用指定REST API接口
     *
     * @param homeId   家屋Id
     * @param roomIdId 房间ID
     * @param param    创建设备参数
     * @return Response信息
     */

    public static SyncResult<String> addRoomDevices(
        String homeId, String roomIdId, String param) {
        // Devices are created inside a room with POST to userApp
        // homes/{homeId}/rooms/{roomId}/devices.
        String url = BaseDeviceEnvironment.getBaseUrl() + USER_APP_HOMES_URL
            + homeId + "/rooms/"
            + roomIdId + "/devices";
        return RestfulUtil.syncRequest(Method.POST, url, param);
    }
    /**
     * 重置服务
     *
     * @param serviceId 服务id
     */

    public static SyncResult<String> resetService(String serviceId) {
        // Reset is sent as DELETE on .../service/{serviceId}/reset, built by concatenating four
        // strings.
        if (TextUtils.isEmpty(serviceId)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String resetUrl = StringFormatter.concat4(
            baseUrl, SERVICE_URL, serviceId, "/reset");
        return RestfulUtil.syncRequest(Method.DELETE, resetUrl, "",
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }
    /**
     * 更新护理对象
     *
     * @param careTypeName 护理类型名
     * @param careId       护理Id
     * @param params       更新护理对象的Json体
     */

    public static SyncResult<String> updateCareRecipient(
        String careTypeName, String careId, Map<String, Object> params) {
        // All three inputs are required here, whereas deleteCareRecipient checks only the two ids.
        if (TextUtils.isEmpty(careId)
            || TextUtils.isEmpty(careTypeName) || params == null) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = UrlPathJoiner.join(
            baseUrl, CARE_RECIPIENT_URL,
            careTypeName, "/", careId);
        return RestfulUtil.syncRequest(Method.PUT, url, params,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }


    /**
     * 获取一条紧急联系人
     *
     * @param bindId 联系人id
     * @return 请求结果
     */

    public static SyncResult<String> getContact(String bindId) {
        // Reading one contact uses the path .../service/contact/{bindId}, without a service id,
        // while update and delete include the service id.
        if (TextUtils.isEmpty(bindId)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = ThreeStringBuilderConcat.concat(
            baseUrl, "/smart-life/v3/service/contact/", bindId);
        return RestfulUtil.syncRequest(Method.GET, url,
            "", SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 关闭防护服务。
     *
     * @param params 服务信息
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> closeService(Map<String, Object> params) {
        if (Objects.isNull(params)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, CLOSE_SERVICE_URL);
        return RestfulUtil.syncRequest(Method.POST, url, params,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取某个alarm event消息通知。
     *
     * @param alarmId alarmId。
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getNotifySettings(String alarmId) {
        // GET counterpart of updateNotifySettings on the same notifysettings/{alarmId} URL.
        if (TextUtils.isEmpty(alarmId)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = ThreeStringBuilderConcat.concat(
            baseUrl, NOTIFY_SETTINGS_URL, alarmId);
        return RestfulUtil.syncRequest(Method.GET, url,
            "", SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 构建带查询参数的片段URL
     */
    public static String buildSleepUrlWithParams(
        String baseUrl, Map<String, Object> params) {
        // Writes five keys in a fixed order: serviceId, serialNo, beginTime, endTime,
        // durationTime. Each value from params.get is appended as text, so a missing key appears
        // as null in the URL. params must be non-null, which getBreathFragment checks first.
        return new StringBuilder(baseUrl)
            .append("?serviceId=")
            .append(params.get("serviceId"))
            .append("&serialNo=")
            .append(params.get("serialNo"))
            .append("&beginTime=")
            .append(params.get("beginTime"))
            .append("&endTime=")
            .append(params.get("endTime"))
            .append("&durationTime=")
            .append(params.get("durationTime"))
            .toString();
    }

    /**
     * 一次性上报多天类别事件。
     *
     * @param eventDataList 事件列表
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> postEvents(String eventDataList) {
        // Only the base URL is checked; the event list string is posted as is, even if it is
        // empty.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, "/smart-life/v3/service/events");
        return RestfulUtil.syncRequest(Method.POST, url, eventDataList,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取智能升级状态
     *
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> getAutoUpgrade() {
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil.syncRequest(Method.GET,
            baseUrl + AUTO_UPGRADE_URL,
            null, SyncCloudApiUtil.genAiLifeHeaders(),
            10000);
    }


    /**
     * 上报订单相关信息。
     *
     * @param data 订单相关的详细信息List。
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> postOrder(String data) {
        // Same pattern as postEvents, posting the order data to the service order path.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, "/smart-life/v3/service/order");
        return RestfulUtil.syncRequest(Method.POST,
            url, data, SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }


    /**
     * 删除指定规则，调用指定REST API接口
     *
     * @param ruleId 规则Id
     * @return Response信息
     */

    public static SyncResult<String> deleteRule(String ruleId) {
        // The rule id is a path segment here, while getRule passes it as a query parameter.
        String url = BaseDeviceEnvironment.getBaseUrl() + "/userApp/v1.2.0/rules/"
            + ruleId;
        return RestfulUtil.syncRequest(Method.DELETE, url, "");
    }

    /**
     * 更新已经读的告警消息。
     *
     * @param body 更新已经读的告警消息的Json字符串
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> markNotifyRead(String body) {
        // Sends PUT with the read-marker body; only the base URL is checked.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, "/smart-life/v3/service/notifyreaded");
        return RestfulUtil.syncRequest(Method.PUT,
            url, body, SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 删除指定房间
     *
     * @param homeId   家屋ID
     * @param roomId 房间ID
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> deleteRoom(String homeId, String roomId) {
        String url = BaseDeviceEnvironment.getBaseUrl() + USER_APP_HOMES_URL
            + homeId + "/rooms/" + roomId;
        return RestfulUtil.syncRequest(Method.DELETE, url, "");
    }

    /**
     * 告警误报上报。
     *
     * @param data 误报详细信息
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> reportMistake(String data) {
        // Mistake reports use PUT rather than POST; only the base URL is checked.
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, "/smart-life/v3/service/mistakereporting");
        return RestfulUtil.syncRequest(Method.PUT,
            url, data, SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 更新睡眠服务绑定
     *
     * @param serviceId 服务id
     * @param bindId    绑定id
     * @param params    参数
     */

    public static SyncResult<String> updateSleepBind(
        String serviceId, String bindId, Map<String, Object> params) {
        // All three inputs are required; the URL matches the one deleteSleepBind uses.
        if (TextUtils.isEmpty(serviceId)
            || TextUtils.isEmpty(bindId) || Objects.isNull(params)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = UrlPathJoiner.join(baseUrl,
            SLEEP_BIND_URL, serviceId, "/", bindId);
        return RestfulUtil.syncRequest(Method.PUT, url, params,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取护理对象
     *
     * @param careId 护理Id
     */

    public static SyncResult<String> getCareRecipient(String careId) {
        // The care id follows the becaredperson path directly, without the type segment that
        // update and delete include.
        if (TextUtils.isEmpty(careId)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = ThreeStringBuilderConcat.concat(
            baseUrl, CARE_RECIPIENT_URL, careId);
        return RestfulUtil.syncRequest(Method.GET, url,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 添加一个联系人
     *
     * @param params 联系人内容
     * @return 请求结果
     */

    public static SyncResult<String> addContact(Map<String, Object> params) {
        // The URL is SERVICE_URL plus CONTACT, which is .../smart-life/v3/service/contact, the
        // collection that getContact reads from by id.
        if (params == null) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(baseUrl, SERVICE_URL +
            CONTACT);
        return RestfulUtil.syncRequest(Method.POST, url, params,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 一次性更新多天事件已读标识。
     *
     * @param eventReadUpdateList 更新的事件
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> markEventRead(String eventReadUpdateList) {
        // Unlike postEvents, an empty update list is rejected with -4 before any URL is built.
        if (TextUtils.isEmpty(eventReadUpdateList)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, UPDATE_EVENT_READ_FLAG_URL);
        return RestfulUtil.syncRequest(Method.POST, url, eventReadUpdateList,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 创建自动化规则
     *
     * @param param 请求体
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> createScenario(String param) {
        // Uses the scenario host and the v2 scenarios path with the default headers, and true as
        // the last argument.
        String url = getScenarioBaseUrl() + "/scenario-manager/v2/scenarios";
        Map<String, String> header = SyncCloudApiUtil.genAiLifeHeaders();
        return RestfulUtil.syncRequest(Method.POST, url, param, header, true);
    }

    /**
     * 解绑手机号的方法。
     *
     * @param payloads         手机号以及加解密的相关信息。
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> unbindPhone(JSONObject payloads) {
        // The body always holds businessType=express, with the given payload object under payload.
        if (Objects.isNull(payloads)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, UNBIND_PHONE_URL);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(BUSINESS_TYPE, BUSINESS_TYPE_EXPRESS);
        paramsMap.put("payload", payloads);
        return RestfulUtil.syncRequest(Method.POST, url, paramsMap,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 更新客户自定义数据库表中的数据。
     *
     * @param data 更新的数据
     * @param key  表名
     *
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> updateCustomerData(String data, String key) {
        // data may be empty but not null, and the key must be non-empty. Failures return -1 with a
        // message rather than the -4 of paramsInvalidResult.
        if (data == null || TextUtils.isEmpty(key)) {
            return new SyncResult<>(-1,
                "invalid input parameters");
        }
        // Wraps the string as {value: data}, so the body is an object rather than the bare text.
        JSONObject body = new JSONObject();
        body.put(VALUE, data);
        // The key becomes the last path segment under customerDatas, the same collection that
        // getCustomerData filters with ?key=.
        StringBuilder url = new StringBuilder(BaseDeviceEnvironment.getBaseUrl())
            .append("/home-manager/v1/user/customerDatas/").append(key);
        return RestfulUtil.syncRequest(Method.PUT, url.toString(), body);
    }

    /**
     * 登录。
     *
     * @param Device 设备id，用户id
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> login(LoginRequestEntity Device) {
        // Login builds its URL by direct concatenation with getBaseUrl(), while logout resolves
        // its path through CloudUrlBuilder.toPath.
        String requestPath = BaseDeviceEnvironment.getBaseUrl() + "/message-center/v1/login";
        return RestfulUtil.syncRequest(Method.POST, requestPath, Device);
    }



    /**
     * HUAWEI Map Location Service. Search for a location by keyword. Support
     * for fuzzy search related locations. The interface is based on the
     * keyword, adding site information (category, surrounding companies /
     * houses, or sites along the highway, etc.) to search for the site
     * information that matches the query conditions.
     *
     * @param mapDomain Map domain name.
     * @param apiKey    Application-level (Authentication information, account level)
     *                  API Key applied in AppGallery Connect.
     * @param body      Application layer semdata (HTTP BODY) Input parameter
     *                  (Keywords: query, country code: countryCode, map
     *                  navigation service type: servicePath, subservice - term
     *                  index id swIds) [optional inputs: specified longitude
     *                  and latitude: latLng, designated city name ciytName,
     *                  designated area bounds, designated administrative
     *                  district: adminAreaId, location coordinates: location,
     *                  filter conditions for search results: filter,
     * @return location information that matches the keywords.
     */
    public static SyncResult<String> searchByText(
        String mapDomain, String apiKey, Map<String, Object> body) {
        // Same flow as reverseGeocode: check the three inputs, encode the key, then POST to the
        // caller's map domain.
        if (TextUtils.isEmpty(mapDomain)
            || TextUtils.isEmpty(apiKey) || body == null) {
            return paramsInvalidResult();
        }
        try {
            apiKey = URLEncoder.encode(apiKey, "UTF-8");
            String httpUrl = new StringBuilder(mapDomain).append(
                SEARCH_BY_TEXT_URL)
                .append("?key=")
                .append(apiKey).toString();
            return RestfulUtil.syncRequest(Method.POST, httpUrl, body, false);
        } catch (UnsupportedEncodingException e) {
            return domainInvalidResult();
        }
    }

    /**
     * 触发执行规则，调用指定REST API接口
     *
     * @param ruleIds ruleIds触发器
     * @return Response信息
     */

    public static SyncResult<String> triggerRules(RuleListEntity ruleIds) {
        // Posts the rule list entity to the rules/trigger path resolved by CloudUrlBuilder.toPath.
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/userApp/v1.2.0/rules/trigger");
        return RestfulUtil.syncRequest(Method.POST, url,
            ruleIds);
    }

    /**
     * 获取呼吸片段。
     *
     * @param params 请求参数
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> getBreathFragment(Map<String, Object> params) {
        // The null check protects buildSleepUrlWithParams, which reads five keys from the map.
        if (Objects.isNull(params)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        // BREATH_FRAGMENT_URL ends with a slash, so the query follows it directly.
        baseUrl = baseUrl + BREATH_FRAGMENT_URL;
        String url = buildSleepUrlWithParams(baseUrl, params);
        return RestfulUtil.syncRequest(Method.GET, url,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 退出登录。
     *
     * @param DeviceBackUp 设备id，用户id
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> logout(LogoutDeviceInfoEntity DeviceBackUp) {
        String requestPath = CloudUrlBuilder.toPath(new StringBuilder(),
            "/message-center/v1/logout");
        return RestfulUtil.syncRequest(Method.POST, requestPath, DeviceBackUp);
    }

    /**
     * 获取系统区域。
     *
     * @return 语言
     */
    public static Locale getSystemLocale() {
        // Reads the system-wide configuration rather than the app's own and takes the first entry
        // of its locale list; Configuration.getLocales exists from API level 24.
        Configuration configuration = Resources.getSystem().getConfiguration();
        return configuration.getLocales().get(0);
    }
    /**
     * 获取指定Home下的Room列表
     *
     * @param homeId 家屋ID
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getRooms(String homeId) {
        // The path ends with /rooms/, and homeId is also passed to genAiLifeHeaders.
        String url = BaseDeviceEnvironment.getBaseUrl();
        url = StringBuilderUtil.append(new StringBuilder(url), "/smart-life/v2/homes/",
            homeId, "/rooms/");
        return RestfulUtil.syncRequest(Method.GET, url, "",
            SyncCloudApiUtil.genAiLifeHeaders(homeId), 10000);
    }


    /**
     * 智能激活接口
     *
     * @param params 请求体
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> cloudInquiry(String params) {
        // Same request form as createScenario, sent to the v1 cloud-inquiry path.
        String url = getScenarioBaseUrl() + "/scenario-manager/v1/scenarios/cloud-inquiry";
        Map<String, String> header = SyncCloudApiUtil.genAiLifeHeaders();
        return RestfulUtil.syncRequest(Method.POST, url, params, header, true);
    }

    /**
     * 分享家屋，生成分享码，邀请其他用户加入家屋。
     *
     * @param homeId     家屋ID
     * @param type       0表示分享家，其他表示分享设备
     * @param shareCodes 分享信息
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> shareHome(
        String homeId, int type, ShareInfoEntity shareCodes) {
        // type 0 (SHARE_TYPE_HOME) selects /share and any other value selects /shareDevice; type
        // 1, for example, posts to homes/{homeId}/shareDevice.
        StringBuilder pathBuilder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl());
        pathBuilder.append(HOMES_V1_URL).append(homeId);
        pathBuilder.append(type == SHARE_TYPE_HOME ? "/share" : "/shareDevice");
        return RestfulUtil.syncRequest(Method.POST, pathBuilder.toString(), shareCodes);
    }

    /**
     * 绑定三方用户
     *
     * @param thirdPartyId           三方id
     * @param thirdAuthorizationCode 三方授权码
     * @return SyncResult<String>返回结果
     */

    public static SyncResult<String> bindThirdPartyAccount(
        String thirdPartyId, String thirdAuthorizationCode) {
        // The map is sized for its two entries; neither value is checked before the request is
        // posted.
        Map<String, String> paramsMap = new HashMap<>(2);
        paramsMap.put(THIRD_PARTY_ID, thirdPartyId);
        paramsMap.put(THIRD_AUTHORIZATION_CODE, thirdAuthorizationCode);
        String url = CloudUrlBuilder.toPath(new StringBuilder(), THIRD_PARTY_BIND_URL);
        return RestfulUtil.syncRequest(Method.POST, url, paramsMap,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }
    /**
     * 查询指定时间内睡眠报告。
     *
     * @param serviceId 已开通服务的实例
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> getSleepReport(
        String serviceId, long beginTime, long endTime) {
        // serviceId is required, while the time window is optional.
        if (TextUtils.isEmpty(serviceId)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url;
        // Both bounds must be positive to be sent; if either is zero or negative, neither is sent.
        // Begin 0 and end 500, for example, give only ?serviceId=s.
        if (beginTime > 0 && endTime > 0) {
            url = new StringBuilder(baseUrl)
                .append(SLEEP_REPORT_URL).append("?serviceId=")
                .append(serviceId).append("&beginTime=")
                .append(beginTime).append("&endTime=")
                .append(endTime).toString();
        } else {
            url = ThreeStringBuilderConcat.concat(baseUrl,
                SLEEP_REPORT_URL + "?serviceId=", serviceId);
        }
        return RestfulUtil.syncRequest(Method.GET, url, SyncCloudApiUtil.genAiLifeHeaders(),
            10000);
    }

    /**
     * HUAWEI Map Location Service. Nearby search. Search for nearby locations
     * by coordinates and site types. Returns site information that matches the
     * support coordinates or site type keywords.
     *
     * @param mapDomain Map domain name.
     * @param apiKey    Application-level (Authentication information, account level)
     *                  API Key applied in AppGallery Connect.
     * @param body      Application layer input parameters (latitude and longitude:
     *                  latLng, number of designated returned items: pageSize,
     *                  country code: countryCode, map navigation service type:
     *                  servicePath, sub-term index id swIds). [optional inputs:
     *                  designated site category: poiType, designated site ID:
     *                  sites, designated search radius in meters: raadius,
     *                  designated language: language , whether to enable
     *                  returning public transportation information:
     *                  returnPositions, whether to return the details of the
     *                  site ID (poiId) in the search results.
     * @return Nearby site information.
     */
    public static SyncResult<String> nearbySearch(
        String mapDomain, String apiKey, Map<String, Object> body) {
        // Third map call with the same validation, key encoding and fallback codes as
        // reverseGeocode.
        if (TextUtils.isEmpty(mapDomain)
            || TextUtils.isEmpty(apiKey) || body == null) {
            return paramsInvalidResult();
        }
        try {
            apiKey = URLEncoder.encode(apiKey, "UTF-8");
            String httpUrl = new StringBuilder(mapDomain)
                .append(NEARBY_SEARCH_URL)
                .append("?key=")
                .append(apiKey).toString();
            return RestfulUtil.syncRequest(Method.POST, httpUrl, body, false);
        } catch (UnsupportedEncodingException e) {
            return domainInvalidResult();
        }
    }


    /**
     * 订阅三方设备
     *
     * @param homeId        家id
     * @param listSubscribe 订阅请求
     *
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> subscribeThirdPartyDevices(
        String homeId, Object listSubscribe) {
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        return RestfulUtil
            .syncRequest(Method.POST, baseUrl + THIRD_PARTY_DEVICES_URL + SUBSCRIBE,
                listSubscribe,
                SyncCloudApiUtil.genAiLifeHeaders(homeId), 10000);

    }


    /**
     * 新增护理对象
     *
     * @param carePersonInfo 护理对象信息
     */

    public static SyncResult<String> addCareRecipient(Map<String, Object> carePersonInfo) {
        // Posts the new person to the becaredperson collection itself; get, update and delete
        // append ids after this path.
        if (Objects.isNull(carePersonInfo)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(baseUrl, CARE_RECIPIENT_URL);
        return RestfulUtil.syncRequest(Method.POST, url, carePersonInfo,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 绑定手机号的方法。
     *
     * @param verifyCode       验证码。
     * @param payloads         手机号以及加解密的相关信息。
     * @return SyncResult<String> 同步返回结果
     */
    public static SyncResult<String> bindPhone(String verifyCode,
        JSONObject payloads) {
        // Both payloads and verifyCode are required.
        if (Objects.isNull(payloads) || TextUtils.isEmpty(verifyCode)) {
            return paramsInvalidResult();
        }
        String baseUrl = BaseDeviceEnvironment.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return domainInvalidResult();
        }
        String url = TwoStringBuilderConcat.concat(
            baseUrl, BIND_PHONE_URL);
        // newPairMap starts the body with businessType and verifyCode, and payload is put in
        // afterwards, so the body has three keys.
        HashMap paramsMap = PairMapUtil.newPairMap(
            BUSINESS_TYPE, BUSINESS_TYPE_EXPRESS, "verifyCode", verifyCode);
        paramsMap.put("payload", payloads);
        return RestfulUtil.syncRequest(Method.POST, url, paramsMap,
            SyncCloudApiUtil.genAiLifeHeaders(), 10000);
    }

    /**
     * 获取Homes路径
     *
     * @return Homes路径
     */
    public static String getHomesPath() {
        // Shared by getMembers, updateMember and deleteMember, which append the home id right
        // after the trailing slash of HOMES_V1_URL.
        return CloudUrlBuilder.toPath(new StringBuilder(), HOMES_V1_URL);
    }

    /**
     * 查询设备统计数据
     *
     * @param deviceId 设备Id
     * @param params   查询参数
     * @return Response信息
     */

    public static SyncResult<String> getDeviceStatistics(String deviceId,
        GetDeviceStatisticsDataEntity params) {
        // 根据是否支持查询选择接口版本
        String vesionSupport = "v1";
        // The v2 endpoint is chosen only when params is present and reports query support; a null
        // params object uses v1 and is still sent as the body. A supported query, for example,
        // posts to /data-statistics/v2/devices/{id}/statistics.
        if (params != null && params.isSupportQuery()) {
            vesionSupport = "v2";
        }
        StringBuilder url = new StringBuilder(BaseDeviceEnvironment.getBaseUrl());
        StringBuilderUtil.append(url, "/data-statistics/", vesionSupport, "/devices/", deviceId);
        url.append("/statistics");
        return RestfulUtil.syncRequest(Method.POST,
            url.toString(), params);
    }
    /**
     * 参数非法返回码
     */
    public static SyncResult<String> paramsInvalidResult() {
        // Code -4 marks arguments rejected before any request is made; updateCustomerData returns
        // -1 for its own argument failures instead.
        return new SyncResult<>(-4,
            "params invalid");
    }

    /**
     * 为家屋添加成员
     *
     * @param homeId     家屋ID
     * @param memberInfo 成员信息
     * @return SyncResult<String> 同步返回结果
     */

    public static SyncResult<String> addMember(String homeId, MemberInfoEntity memberInfo) {
        // Adding members uses HOMES_V2_URL, while updating, deleting and listing members use the
        // v1 homes path.
        StringBuilder pathBuilder = new StringBuilder(BaseDeviceEnvironment.getBaseUrl());
        String url = StringBuilderUtil.append(
            pathBuilder, HOMES_V2_URL, homeId, "/members");
        return RestfulUtil.syncRequest(Method.POST, url, memberInfo);
    }

    /**
     * 更新指定规则，调用指定REST API接口
     *
     * @param rule 规则内容
     * @return Response信息
     */

    public static SyncResult<String> updateRule(String rule) {
        String url = CloudUrlBuilder.toPath(new StringBuilder(), "/userApp/v1.2.0/rules");
        SyncResult<String> response =
            RestfulUtil.syncRequest(Method.PUT, url, rule);
        return response;
    }


}
