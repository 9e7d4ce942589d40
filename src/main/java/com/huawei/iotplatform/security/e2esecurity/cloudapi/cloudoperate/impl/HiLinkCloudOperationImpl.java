/*
 * Stores, reads and deletes per-user secrets in the HiLink cloud, and uploads or fetches a shared
 * device's public key, by building request URLs from a configured domain and handing transport to
 * ConnectUtil. setDomainName must succeed before any request method, because checkHttpParam
 * rejects an empty mDomainName, and clear puts it back to empty. Secret methods check type and key
 * against KEY_REGEX, URL-encode them into a query string and parse a JSON array reply.
 * Shared-device methods move key bytes as Base64 text. Bad input or a bad reply surfaces as
 * BusinessException with INVALID_PARAM or INVALID_DATA, while a DATA_EXISTS error from a post
 * becomes a false return or a plain return.
 */
package com.huawei.iotplatform.security.e2esecurity.cloudapi.cloudoperate.impl;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.cloudoperate.HiLinkCloudOperation;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.cloudoperate.util.ConnectUtil;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.exception.BusinessException;
import com.huawei.iotplatform.security.e2esecurity.cloudapi.exception.ErrorEnum;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpClient;
import androidx.annotation.NonNull;

/**
 * The class for operating hi link cloud function.
 */
public class HiLinkCloudOperationImpl implements HiLinkCloudOperation {
    private static final String TAG = "HiLinkCloudOperationImpl";

    private static final String URL_ENCODING = "UTF-8";

    /**
     * Initial capacity for the map in setSecretInfo, which holds exactly the type, key and value
     * entries.
     */
    private static final int PARAM_LENGTH = 3;

    /**
     * Initial capacity for the map in uploadSharedDevicePublicKey, which holds the deviceId and
     * data entries.
     */
    private static final int SHARE_DEVICE_PARAM_LENGTH = 2;

    private static final String SECRET_TYPE = "type";

    private static final String SECRET_KEY = "key";

    private static final String SECRET_VALUE = "value";

    private static final String SECRET_MANAGE_URL = "/home-manager/v1/user/assets";

    private static final String BASE_URL = "/home-manager/v1/user";

    /**
     * The %s is filled with the home id through String.format, so the id lands in the path exactly
     * as given.
     */
    private static final String SHARE_DEVICE_POST_URL = "/home-manager/v1/homes/%s/devices/asset";

    /**
     * The first %s takes the home id and the second the device id, both inserted as given, without
     * URLEncoder.
     */
    private static final String SHARE_DEVICE_GET_URL = "/home-manager/v1/homes/%s/devices/asset?deviceId=%s";

    /**
     * Whole-string pattern of 1 to 64 characters for secret types and keys; it admits '/', '=' and
     * '+', which URLEncoder later turns into percent escapes, so "a/b" is sent as "a%2Fb".
     */
    private static final String KEY_REGEX = "[a-zA-Z0-9-+/=_]{1,64}";

    /**
     * Used with matches(), so the whole domain must be http or https, "://" and 1 to 100 letters,
     * digits, dots, colons or hyphens; any path or trailing slash makes it fail.
     */
    private static final String URL_REGEX = "http(s)?:\\/\\/[a-zA-Z0-9.:-]{1,100}";

    /**
     * Prefixed onto every request path; empty means no domain is set, which checkHttpParam treats
     * as an error.
     */
    private String mDomainName = "";

    /**
     * Shared precondition for every request method, checked in the order domain, client, token,
     * and the first failure throws INVALID_PARAM.
     */
    private void checkHttpParam(HttpClient httpClient, String encryptToken) throws BusinessException {
        if (TextUtils.isEmpty(mDomainName)) {
            LogUtil.error(TAG, "the domain is not init.");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }

        if (httpClient == null) {
            LogUtil.error(TAG, "mHttpClient is null.");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }

        if (TextUtils.isEmpty(encryptToken)) {
            LogUtil.error(TAG, "input encryptTokenBytes is invalid.");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }
    }

    @Override
    public void clear() {
        // After this every request method fails in checkHttpParam until setDomainName is given a
        // valid domain again.
        mDomainName = "";
    }

    @Override
    public void deleteSecretInfo(HttpClient httpClient, String encryptToken, String type, String key)
        throws BusinessException {
        // A key is only sent together with its type, so a key without a type is rejected before
        // the domain or client is checked.
        if (type == null && (key != null)) {
            LogUtil.error(TAG, "deleteSecretInfo: the type is null but key is not null");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }
        checkHttpParam(httpClient, encryptToken);
        try {
            // Three cases build the URL: no type and no key deletes everything under the assets
            // path with no query, a type alone deletes every key of that type, and a type with a
            // key deletes one entry.
            String dataUrlParam = mDomainName + SECRET_MANAGE_URL;
            if (type == null) {
                LogUtil.warn(TAG, "deleteSecretInfo: delete all");
            } else if (type.matches(KEY_REGEX)) {
                // delete all type&key or key by type
                if (key == null) {
                    dataUrlParam = dataUrlParam + String.format(Locale.ENGLISH, "?%s=%s",
                        SECRET_TYPE, URLEncoder.encode(type, URL_ENCODING));
                } else if (key.matches(KEY_REGEX)) {
                    dataUrlParam = dataUrlParam + String.format(Locale.ENGLISH, "?%s=%s&%s=%s",
                        SECRET_TYPE, URLEncoder.encode(type, URL_ENCODING), SECRET_KEY,
                        URLEncoder.encode(key, URL_ENCODING));
                } else {
                    LogUtil.error(TAG, "deleteSecretInfo: the key is invalid");
                    throw new BusinessException(ErrorEnum.INVALID_PARAM);
                }
            } else {
                LogUtil.error(TAG, "deleteSecretInfo: the type is invalid");
                throw new BusinessException(ErrorEnum.INVALID_PARAM);
            }
            // Runs only once the URL is fully built; every invalid argument has already thrown by
            // this point.
            ConnectUtil.httpDelete(httpClient, encryptToken, dataUrlParam);
        } catch (UnsupportedEncodingException ex) {
            LogUtil.error(TAG, "deleteSecretInfo: the type is invalid");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }
    }

    @Override
    public Map<String, String> getAllSecretInfoByType(HttpClient httpClient, String encryptToken, String type)
        throws BusinessException {
        // Type is checked before checkHttpParam, so a bad type is reported even when no domain is
        // set.
        if ((type == null) || (!type.matches(KEY_REGEX))) {
            LogUtil.error(TAG, "getAllSecretInfoByType: the type is invalid");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }

        checkHttpParam(httpClient, encryptToken);

        try {
            String urlParam = String.format(Locale.ENGLISH, "?%s=%s", SECRET_TYPE,
                URLEncoder.encode(type, URL_ENCODING));
            String dataUrlParam = mDomainName + SECRET_MANAGE_URL + urlParam;
            String dataInfo = ConnectUtil.httpGet(httpClient, encryptToken, dataUrlParam);

            // The reply must be an array of objects that each carry key and value strings; a
            // missing field raises JSONException and so INVALID_DATA. An empty array gives an
            // empty map, and a repeated key keeps the later value.
            JSONArray mJSONArray = new JSONArray(dataInfo);
            Map<String, String> keyDataPairs = new HashMap<>(0);
            for (int i = 0; i < mJSONArray.length(); i++) {
                JSONObject item = mJSONArray.getJSONObject(i);
                keyDataPairs.put(item.getString(SECRET_KEY), item.getString(SECRET_VALUE));
            }
            return keyDataPairs;
        } catch (JSONException mJSONException) {
            LogUtil.error(TAG, "getAllSecretInfoByType: parse json error");
            throw new BusinessException(ErrorEnum.INVALID_DATA);
        } catch (UnsupportedEncodingException ex) {
            LogUtil.error(TAG, "getAllSecretInfoByType: the type can not be encoding");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }
    }

    @Override
    public String getSecretInfo(HttpClient httpClient, String encryptToken, String type, String key)
        throws BusinessException {
        if ((type == null) || (!type.matches(KEY_REGEX))) {
            LogUtil.error(TAG, "getSecretInfo: the type is invalid");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }

        if ((key == null) || (!key.matches(KEY_REGEX))) {
            LogUtil.error(TAG, "getSecretInfo: the key is invalid");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }

        checkHttpParam(httpClient, encryptToken);
        try {
            String urlParam = String.format(Locale.ENGLISH, "?%s=%s&%s=%s", SECRET_TYPE,
                URLEncoder.encode(type, URL_ENCODING), SECRET_KEY, URLEncoder.encode(key, URL_ENCODING));
            String dataUrlParam = mDomainName + SECRET_MANAGE_URL + urlParam;
            String dataInfo = ConnectUtil.httpGet(httpClient, encryptToken, dataUrlParam);

            JSONArray mJSONArray = new JSONArray(dataInfo);
            // No matching secret gives "" rather than null; two or more matches for one type and
            // key count as bad data.
            if (mJSONArray.length() == 0) {
                return "";
            }
            if (mJSONArray.length() > 1) {
                LogUtil.error(TAG, "getSecretInfo: the data is more than one");
                throw new BusinessException(ErrorEnum.INVALID_DATA);
            }
            return mJSONArray.getJSONObject(0).getString(SECRET_VALUE);
        } catch (JSONException mJSONException) {
            LogUtil.error(TAG, "getSecretInfo: parse json error");
            throw new BusinessException(ErrorEnum.INVALID_DATA);
        } catch (UnsupportedEncodingException ex) {
            LogUtil.error(TAG, "getSecretInfo: the key is invalid");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }
    }

    @Override
    public byte[] querySharedDevicePublicKey(
        HttpClient httpClient, String encryptToken, @NonNull String homeId, @NonNull String deviceId)
        throws BusinessException {
        // Unlike the secret methods, the connection check runs before the argument check here.
        checkHttpParam(httpClient, encryptToken);
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(deviceId)) {
            LogUtil.error(TAG, "the home id or device id is invalid.");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }

        String encodeUrlStr = String.format(Locale.ENGLISH, SHARE_DEVICE_GET_URL, homeId, deviceId);
        // The request sits outside the try, so a BusinessException from httpGet reaches the caller
        // unchanged.
        String resultResp = ConnectUtil.httpGet(httpClient, encryptToken, mDomainName + encodeUrlStr);

        try {
            JSONArray jsonArray = new JSONArray(resultResp);
            // Exactly one object is expected; its "data" string is Base64 without line breaks and
            // is decoded back to the raw key bytes.
            if (jsonArray.length() != 1) {
                LogUtil.error(TAG, "the number of key is not right");
                throw new BusinessException(ErrorEnum.INVALID_DATA);
            }

            JSONObject jsonObject = jsonArray.getJSONObject(0);
            return Base64.decode(jsonObject.getString("data"), Base64.NO_WRAP);
        } catch (JSONException mJSONException) {
            LogUtil.error(TAG, "parse response json error");
            throw new BusinessException(ErrorEnum.INVALID_DATA);
        }
    }

    @Override
    public void setDomainName(String domain) {
        // A missing or malformed domain is only logged and the method returns, leaving any earlier
        // domain in place rather than clearing it.
        if (TextUtils.isEmpty(domain)) {
            LogUtil.error(TAG, "set domain is null");
            return;
        }
        // Trimming first lets a domain with surrounding spaces still pass URL_REGEX.
        String tempDomain = domain.trim();
        if (!tempDomain.matches(URL_REGEX)) {
            LogUtil.error(TAG, "set domain is a invalid domain");
            return;
        }
        mDomainName = tempDomain;
    }

    @Override
    public boolean setSecretInfo(HttpClient httpClient, String encryptToken, String type, String key, String value)
        throws BusinessException {
        // Here the connection check comes first, then type and key; value is not checked.
        checkHttpParam(httpClient, encryptToken);

        if ((type == null) || (!type.matches(KEY_REGEX))) {
            LogUtil.error(TAG, "setSecretInfo: the type is invalid");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }

        if ((key == null) || (!key.matches(KEY_REGEX))) {
            LogUtil.error(TAG, "setSecretInfo: the key is invalid");
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }

        // One entry holding the type, key and value fields
        Map<String, String> keyDataPairs = new HashMap<>(PARAM_LENGTH);
        keyDataPairs.put(SECRET_TYPE, type);
        keyDataPairs.put(SECRET_KEY, key);
        keyDataPairs.put(SECRET_VALUE, value);

        // Wraps the map as a one-element JSON array, such as [{"type":"t","key":"k","value":"v"}],
        // with the field order left to the HashMap.
        String jsonString = new JSONArray(new ArrayList<>(Collections.singletonList(keyDataPairs))).toString();

        try {
            String dataUrlParam = mDomainName + SECRET_MANAGE_URL;
            ConnectUtil.httpPost(httpClient, encryptToken, dataUrlParam, jsonString);
            return true;
        } catch (BusinessException mBusinessException) {
            // A DATA_EXISTS error means the cloud already holds an entry for this type and key,
            // reported as false; any other error is rethrown.
            if (ErrorEnum.DATA_EXISTS.getErrorCode().equals(mBusinessException.getErrorCode())) {
                return false;
            }
            throw mBusinessException;
        }
    }

    @Override
    public void uploadSharedDevicePublicKey(HttpClient httpClient, String encryptToken, @NonNull String homeId,
        @NonNull String deviceId, @NonNull byte[] data) throws BusinessException {
        checkHttpParam(httpClient, encryptToken);

        // Runs after checkHttpParam, so a missing domain, client or token is reported before a
        // null id or null data.
        if ((homeId == null) || (deviceId == null) || (data == null)) {
            throw new BusinessException(ErrorEnum.INVALID_PARAM);
        }

        Map<String, String> keyDataPairs = new HashMap<>(SHARE_DEVICE_PARAM_LENGTH);
        keyDataPairs.put("deviceId", deviceId);
        // Key bytes travel as Base64 without line breaks; for example the bytes 1, 2, 3 become
        // "AQID".
        keyDataPairs.put("data", Base64.encodeToString(data, Base64.NO_WRAP));

        String jsonString = new JSONArray(new ArrayList<>(Collections.singletonList(keyDataPairs))).toString();

        String encodeUrlStr = String.format(Locale.ENGLISH, SHARE_DEVICE_POST_URL, homeId);

        try {
            String dataUrlParam = mDomainName + encodeUrlStr;
            String resultResp = ConnectUtil.httpPost(httpClient, encryptToken, dataUrlParam, jsonString);

            // An empty array in reply means success; a non-empty one is only logged, and the
            // method still returns normally.
            JSONArray jsonArray = new JSONArray(resultResp);
            if (jsonArray.length() == 0) {
                LogUtil.info(TAG, "uploadSharedDevicePublicKey success");
            } else {
                LogUtil.error(TAG, "uploadSharedDevicePublicKey failed");
            }
        } catch (JSONException mJSONException) {
            LogUtil.error(TAG, "uploadSharedDevicePublicKey parse response json error");
            throw new BusinessException(ErrorEnum.INVALID_DATA);
        } catch (BusinessException mBusinessException) {
            // A DATA_EXISTS error means this key was already uploaded, so the method returns as if
            // it had succeeded; other errors are rethrown.
            if (ErrorEnum.DATA_EXISTS.getErrorCode().equals(mBusinessException.getErrorCode())) {
                return;
            }
            throw mBusinessException;
        }
    }
}
