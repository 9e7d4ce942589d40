/*
 * Builds request objects for a cloud open API, sends them with blocking RestfulUtil.syncRequest
 * POSTs, and checks each reply before writing code, message and data into a SyncResult. Two URL
 * forms are used: getApiUrl, a base plus fixed path, for the NFC bind and policy calls, and
 * getCloudUrl, a base plus a configurable path, for home and device queries. Every request header
 * carries an action, a namespace, the current time and a random UUID message id. Replies are
 * checked in a fixed order, header present, namespace equal to the request's, then payload code,
 * where 0 means success. Most calls update and return the original result, while queryNfcStrategy
 * returns a new SyncResult on most failure paths.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.deviceadd.entity.IotCloudOpenApiRspEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.NfcQueryResponse;
import com.huawei.iotplatform.appcommon.deviceadd.entity.NfcStatusResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NfcCloudApi {
    /**
     * Fixed path that getApiUrl appends to the base URL.
     */
    public static final String API_PATH = "/open-cloud/v1/api";

    /**
     * Payload keys used by the NFC bind and NFC policy requests.
     */
    public static final String KEY_NFC_TAG_ID = "nfcTagId";

    public static final String KEY_SN = "sn";

    public static final String KEY_PRODUCT_ID = "productId";

    public static final String KEY_THIRD_PARTY_DEV_ID = "thirdPartyDevId";

    public static final String KEY_DEVICE_TOKEN_KEY = "deviceTokenKey";

    public static final String LOG_TAG = "coa";

    /**
     * Timeouts in milliseconds for syncRequest: the short one for NFC bind calls, the long one for
     * home and device queries.
     */
    public static final int TIMEOUT_SHORT = 5000;

    public static final int TIMEOUT_LONG = 20000;

    // 500ms for nfc query strategies
    public static final int TIMEOUT_TINY = 500;

    /**
     * Actions sent to getCloudUrl; applyPayload treats DEVICE_QUERY specially when choosing
     * response data.
     */
    public static final String GET_HOMES = "GetHomes";

    public static final String DEVICE_VERIFY_CODE = "DeviceVerifyCode";

    public static final String DEVICE_ACTIVE_STATUS = "DeviceActiveStatus";

    public static final String DEVICE_QUERY = "DeviceQuery";

    /**
     * Actions sent to getApiUrl.
     */
    public static final String NFC_BIND = "nfc.bind";

    public static final String NFC_QUERY_POLICY = "nfc.queryPolicyV2";

    public static String getApiUrl() {
        StringBuilder sb = new StringBuilder(BaseDeviceEnvironment.getCloudBaseUrl());
        sb.append(API_PATH);
        return sb.toString();
    }

    /**
     * 构建云端请求对象
     *
     * @param action 请求动作
     * @param namespace 命名空间
     * @param payload payload
     * @return 请求对象
     */
    public static CloudRequest buildRequest(String action, String namespace, Map<String, Object> payload) {
        // Uses the caller's namespace and sets no userId, unlike buildQueryRequest.
        CloudRequest.RequestHeader header = new CloudRequest.RequestHeader();
        header.action = action;
        header.namespace = namespace;
        header.timestamp = System.currentTimeMillis();
        header.messageId = UUID.randomUUID().toString();

        CloudRequest request = new CloudRequest(0);
        request.header = header;
        request.payload = payload;
        return request;
    }

    /**
     * 构建云端请求对象
     *
     * @param action 请求动作
     * @param payload payload
     * @return 请求对象
     */
    public static CloudRequest buildRequestWithBody(String action, Map<String, Object> payload) {
        // Same as buildRequest except that the namespace is read from BaseDeviceEnvironment.
        CloudRequest.RequestHeader header = new CloudRequest.RequestHeader();
        header.action = action;
        header.namespace = BaseDeviceEnvironment.getNamespace();
        header.timestamp = System.currentTimeMillis();
        header.messageId = UUID.randomUUID().toString();

        CloudRequest request = new CloudRequest(0);
        request.header = header;
        request.payload = payload;
        return request;
    }

    /**
     * The path is looked up per call, so a change to BaseDeviceEnvironment.apiPathType takes effect
     * on the next request.
     */
    public static String getCloudUrl() {
        StringBuilder sb = new StringBuilder(BaseDeviceEnvironment.getCloudBaseUrl());
        sb.append(DeviceAddConfig.getApiPath(BaseDeviceEnvironment.apiPathType));
        return sb.toString();
    }

    public static SyncResult<String> getHomes() {
        // Empty homeId and devId leave the payload an empty map.
        CloudRequest request = buildQueryRequest(GET_HOMES, "", "");
        SyncResult<String> result = RestfulUtil.syncRequest(Method.POST, getCloudUrl(), request, TIMEOUT_LONG);
        handleResponse(request, result);
        return result;
    }

    public static SyncResult<String> queryDevices() {
        CloudRequest request = buildQueryRequest(DEVICE_QUERY, "", "");
        SyncResult<String> result = RestfulUtil.syncRequest(Method.POST, getCloudUrl(), request, TIMEOUT_LONG);
        handleResponse(request, result);
        return result;
    }

    public static SyncResult<String> verifyDeviceCode(String deviceCode) {
        // buildQueryRequest puts its second argument under "homeId", so the device code is sent
        // under that key.
        CloudRequest request = buildQueryRequest(DEVICE_VERIFY_CODE, deviceCode, "");
        SyncResult<String> result = RestfulUtil.syncRequest(Method.POST, getCloudUrl(), request, TIMEOUT_LONG);
        handleResponse(request, result);
        return result;
    }

    public static SyncResult<String> queryDeviceActiveStatus(String devId, String devUuid) {
        // devId is sent as "homeId" and devUuid as "devId", following buildQueryRequest's
        // parameter mapping.
        CloudRequest request = buildQueryRequest(DEVICE_ACTIVE_STATUS, devId, devUuid);
        SyncResult<String> result = RestfulUtil.syncRequest(Method.POST, getCloudUrl(), request, TIMEOUT_LONG);
        handleResponse(request, result);
        return result;
    }

    /**
     * Fills userId with "defaultId" when none is set and leaves empty arguments out of the
     * payload, e.g. ("DeviceActiveStatus", "d1", "") gives payload {homeId: d1}.
     */
    public static CloudRequest buildQueryRequest(String action, String devType, String devName) {
        CloudRequest.RequestHeader header = new CloudRequest.RequestHeader();
        header.action = action;
        header.namespace = BaseDeviceEnvironment.getNamespace();
        String uid = BaseDeviceEnvironment.userId;
        header.userId = TextUtils.isEmpty(uid) ? "defaultId" : uid;
        header.timestamp = System.currentTimeMillis();
        header.messageId = UUID.randomUUID().toString();

        CloudRequest request = new CloudRequest(0);
        request.header = header;

        Map<String, Object> payload = new HashMap<>();
        if (!TextUtils.isEmpty(devType)) {
            payload.put("homeId", devType);
        }
        if (!TextUtils.isEmpty(devName)) {
            payload.put("devId", devName);
        }
        request.payload = payload;
        return request;
    }

    public static void handleResponse(CloudRequest request, SyncResult<String> result) {
        // A transport failure is returned untouched, and a body that does not parse leaves the
        // result with its success code and raw JSON data.
        if (!result.isSuccess()) {
            return;
        }
        String data = result.getData();
        IotCloudOpenApiRspEntity cloudResponse = JsonUtil.parseObject(data, IotCloudOpenApiRspEntity.class);
        if (cloudResponse == null) {
            return;
        }
        if (cloudResponse.getHeader() == null) {
            result.setCode(-1);
            result.setMsg("rspHeader invalid");
            return;
        }

        String nameSpace = "";
        String action = "";
        if (request.getHeader() != null) {
            // With no request header, action stays "" and the namespace check is skipped, so
            // applyPayload will not pick the device list.
            action = request.getHeader().action;
            nameSpace = request.getHeader().getNamespace();
            if (!TextUtils.equals(nameSpace, cloudResponse.getHeader().getNamespace())) {
                result.setCode(-1);
                result.setMsg("namespace invalid");
                return;
            }
        }

        applyPayload(action, cloudResponse.getPayload(), result);
    }

    /**
     * On code 0 the data is chosen in order: response, then devices only for DEVICE_QUERY, then
     * description; e.g. DeviceQuery with null response and non-null devices returns devices.
     */
    public static void applyPayload(String action, IotCloudOpenApiRspEntity.Payload payload, SyncResult<String> result) {
        if (payload == null) {
            result.setCode(-1);
            result.setMsg("rsp error");
            return;
        }
        if (payload.getCode() != 0) {
            result.setCode(-1);
            // On an error code the data is left unchanged, so it still holds the raw reply body.
            result.setMsg(payload.getDescription());
            Log.warn(true, LOG_TAG, "handlePayload:", payload.getCode());
        } else {
            result.setCode(0);
            String responseData;
            if (payload.getResponse() != null) {
                responseData = payload.getResponse();
            } else if (TextUtils.equals(DEVICE_QUERY, action) && payload.getDevices() != null) {
                responseData = payload.getDevices();
            } else {
                responseData = payload.getDescription();
            }
            result.setData(responseData);
        }
    }

    /**
     * 绑定NFC，提供两个参数nfcTagId与thirdPartyDevId
     *
     * @param nfcTagId nfc唯一ID
     * @param thirdPartyDevId 第三方设备ID
     * @return 设置绑定NFC状态的结果
     */
    public static SyncResult<String> setNfcStatus(String nfcTagId, String thirdPartyDevId) {
        Log.info(true, LOG_TAG, "set nfc status");
        Map<String, Object> payloadMap = new HashMap(1);
        // Both ids are added only when both are non-null; otherwise an empty payload is still
        // sent.
        if (nfcTagId != null && thirdPartyDevId != null) {
            payloadMap.put(KEY_NFC_TAG_ID, nfcTagId);
            payloadMap.put(KEY_THIRD_PARTY_DEV_ID, thirdPartyDevId);
        }
        // Namespace comes from BaseDeviceEnvironment; the literal equals NFC_BIND.
        CloudRequest nfcStatusRequest = buildRequestWithBody("nfc.bind", payloadMap);
        SyncResult<String> result = RestfulUtil.syncRequest(
                Method.POST, getApiUrl(), nfcStatusRequest, TIMEOUT_SHORT);
        // Validation writes into result, which is then returned.
        handleNfcStatusResult(nfcStatusRequest, result);
        return result;
    }

    /**
     * 处理NFC Status的响应消息
     *
     * @param nfcStatusRequest nfc状态请求对象
     * @param result 获取绑定的NFC状态结果
     */
    public static void handleNfcStatusResult(CloudRequest nfcStatusRequest, SyncResult<String> result) {
        // Follows handleResponse's checks, but a nonzero payload code is also stored as data, and
        // success data is the payload re-serialized to JSON.
        Log.info(true, LOG_TAG, "processNfcStatusResult");
        if (!result.isSuccess()) {
            return;
        }
        String data = result.getData();
        NfcStatusResponse nfcStatusRsp = JsonUtil.parseObject(data, NfcStatusResponse.class);
        if (nfcStatusRsp == null) {
            return;
        }

        if (nfcStatusRsp.getHeader() == null) {
            result.setCode(-1);
            result.setMsg("rspHeader invalid");
            return;
        }
        if (nfcStatusRequest.getHeader() != null
                && !TextUtils.equals(nfcStatusRequest.getHeader().getNamespace(),
                nfcStatusRsp.getHeader().getNamespace())) {
            result.setCode(-1);
            result.setMsg("namespace invalid");
            return;
        }

        NfcStatusResponse.NfcPayload handlePayload = nfcStatusRsp.getPayload();
        if (handlePayload == null) {
            result.setCode(-1);
            result.setMsg("get payload is null");
            Log.warn(true, LOG_TAG, "handlePayload is null.");
            return;
        }
        if (handlePayload.getCode() != 0) {
            result.setCode(-1);
            result.setMsg(handlePayload.getMessage());
            // E.g. code 3 becomes data "3" so callers can read the cloud code.
            result.setData(String.valueOf(handlePayload.getCode()));
            Log.warn(true, LOG_TAG, "handlePayload:", handlePayload.getCode());
        } else {
            result.setCode(0);
            result.setData(JsonUtil.toJsonString(handlePayload));
        }
    }

    /**
     * 请求下发NFC的下发策略结果
     *
     * @param nfcTagId nfc唯一ID
     * @param sn  设备序列号
     * @param productId 产品ID
     * @param thirdPartyId 请求头命名空间
     * @return 查询到的NFC结果
     */
    public static SyncResult<String> queryNfcStrategy(String nfcTagId, String sn, String productId, String thirdPartyId) {
        // Empty arguments are left out of the payload, and thirdPartyId becomes the header
        // namespace.
        Map<String, Object> payloadMap = new HashMap(1);
        if (!TextUtils.isEmpty(nfcTagId)) {
            payloadMap.put(KEY_NFC_TAG_ID, nfcTagId);
        }
        if (!TextUtils.isEmpty(sn)) {
            payloadMap.put(KEY_SN, sn);
        }
        if (!TextUtils.isEmpty(productId)) {
            payloadMap.put(KEY_PRODUCT_ID, productId);
        }
        CloudRequest request = buildRequest(NFC_QUERY_POLICY, thirdPartyId, payloadMap);
        Log.info(true, LOG_TAG, "get nfc strategy");
        SyncResult<String> result = RestfulUtil.syncRequest(
                Method.POST, getApiUrl(), request, TIMEOUT_TINY);
        // May return a fresh SyncResult rather than the one syncRequest produced.
        return handleQueryInfoResult(request, result);
    }

    /**
     * 处理Query Info的响应消息
     *
     * @param nfcStatusRequest nfc状态请求对象
     * @param result 获取绑定的NFC状态结果
     * @return 绑定NFC的状态
     */
    public static SyncResult<String> handleQueryInfoResult(CloudRequest nfcStatusRequest, SyncResult<String> result) {
        // Unlike handleNfcStatusResult, each failure path returns a new SyncResult with code -1
        // and a fixed message, although it also marks the original; only an unparsable body
        // returns the original unchanged.
        Log.info(true, LOG_TAG, "processQueryInfoResult");
        if (!result.isSuccess()) {
            return new SyncResult<>(-1, "nfc strategy result is failed");
        }
        String data = result.getData();
        NfcQueryResponse nfcStatusRsp = JsonUtil.parseObject(data, NfcQueryResponse.class);
        if (nfcStatusRsp == null) {
            return result;
        }

        if (nfcStatusRsp.getHeader() == null) {
            result.setCode(-1);
            result.setMsg("rspHeader invalid");
            return new SyncResult<>(-1, "nfc strategy result is failed");
        }
        if (nfcStatusRequest.getHeader() != null
                && !TextUtils.equals(nfcStatusRequest.getHeader().getNamespace(),
                nfcStatusRsp.getHeader().getNamespace())) {
            result.setCode(-1);
            result.setMsg("namespace invalid");
            return new SyncResult<>(-1, "the nameSpace is invalid");
        }

        NfcQueryResponse.QueryPayload payload = nfcStatusRsp.getPayload();
        if (payload == null) {
            result.setCode(-1);
            result.setMsg("get payload is null");
            // The null-payload case is built through WarningSyncResultFactory with code -1 and
            // message "queryPayload is null".
            return WarningSyncResultFactory.createResult(true, LOG_TAG,
                    new Object[]{"handlePayload is null."}, -1, "queryPayload is null");
        }
        if (payload.getCode() != 0) {
            result.setCode(-1);
            result.setMsg(payload.getMessage());
            result.setData(String.valueOf(payload.getCode()));
            return new SyncResult<>(-1, "queryBindPayload is failed");
        } else {
            // Success returns the original result carrying the payload as JSON.
            result.setCode(0);
            result.setData(JsonUtil.toJsonString(payload));
        }
        return result;
    }

    /**
     * 请求下发NFC的下发策略结果
     *
     * @param deviceInfo 设备信息
     * @return 查询到的NFC结果
     */
    public static SyncResult<String> setNfcStrategy(NfcRelationEntity deviceInfo) {
        // A null deviceInfo sends an empty payload with namespace ""; otherwise fields are put
        // even when null, since HashMap accepts null values.
        Log.info(true, LOG_TAG, "set nfc Strategy");
        Map<String, Object> payloadMap = new HashMap(1);
        String thirdPartyId = "";
        if (deviceInfo != null) {
            payloadMap.put(KEY_NFC_TAG_ID, deviceInfo.getNfcTagId());
            payloadMap.put(KEY_THIRD_PARTY_DEV_ID, deviceInfo.getThirdPartyDevId());
            payloadMap.put(KEY_PRODUCT_ID, deviceInfo.getProductId());
            payloadMap.put(KEY_DEVICE_TOKEN_KEY, deviceInfo.getDeviceTokenKey());
            thirdPartyId = deviceInfo.getThirdPartyId();
        }
        // The namespace is the device's third-party id, while setNfcStatus uses the environment
        // namespace.
        CloudRequest request = buildRequest(NFC_BIND, thirdPartyId, payloadMap);
        SyncResult<String> result = RestfulUtil.syncRequest(
                Method.POST, getApiUrl(), request, TIMEOUT_SHORT);
        // Shares reply validation with setNfcStatus, so success data is the payload JSON and
        // failure data is the code.
        handleNfcStatusResult(request, result);
        return result;
    }
}
