/*
 * Forwards an HTTP request, described as JSON inside a Bundle, to a base domain looked up in a
 * JSON map stored in shared preferences. handleSpeakerRequest checks its inputs and picks the
 * domain key by domainType. processRequest parses the JSON into path, method, headers and body and
 * checks the joined URL. addHeaders builds the header map, and sendRequest runs the call as a
 * parallel asynchronous task. Each failure before sending is reported once through the callback
 * with code -1, and the task reports the outcome of the request itself to the same callback.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.utils.HttpUrlChecker;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;

import java.util.HashMap;
import java.util.Map;

public class SpeakerRequestHandler {
    public static final String CLOUD_DOMAIN_KEY = "domain_iot_cloud_commercial_cn";

    public static final String COMMERCIAL_CDN_URL_KEY = "commercialCdnUrl";

    public static final String PREFS_NAME = "hilink_service_common";

    public static final String SPEAKER_DOMAIN_KEY = "domain_ailife_speaker_app_sunsets";

    public static final String TAG = "x3c";

    /**
     * Returns "" and ignores defaultValue when context is null or key is empty; otherwise reads
     * the fixed preferences file in private mode (0), falling back to defaultValue when the key is
     * absent.
     */
    public static String getStringFromPrefs(Context context, String key, String defaultValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("hilink_service_common", 0);
        return (sp == null) ? "" : sp.getString(key, defaultValue);
    }

    /**
     * Parses the stored commercialCdnUrl JSON into a string map and looks up key. It returns ""
     * when nothing is stored or the map is empty or unparsed, but a parsed map lacking key yields
     * null, which callers must treat as empty.
     */
    public final String getDomain(String key) {
        String jsonUrl = getStringFromPrefs(BaseDeviceEnvironment.getContext(), "commercialCdnUrl", "");
        if (TextUtils.isEmpty(jsonUrl))
            return "";
        Map<String, String> urlMap = JsonUtil.parseObject(jsonUrl, new UrlMapTypeReference(this)
        );
        if (urlMap != null && urlMap.size() > 0)
            return urlMap.get(key);
        return "";
    }

    public SpeakerRequestHandler() {}

    /**
     * The argument is ignored; this only delegates to the no-argument constructor.
     */
    public SpeakerRequestHandler(UrlMapTypeReference typeReference) {
        this();
    }

    /**
     * The instance is created when SingletonHolder is first initialized, which happens on the
     * first call here.
     */
    public static SpeakerRequestHandler getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * With a null callback there is nowhere to report, so it only logs. domainType 0 selects the
     * speaker domain key; any other value, e.g. 1 or -5, selects the cloud domain key.
     */
    public void handleSpeakerRequest(Bundle bundle, int domainType, BaseCallback callback) {
        String appDomain;
        if (callback == null) {
            Log.warn(true, TAG, new Object[] { "handleSpeakerRequest null callback" });
            return;
        }
        if (bundle == null) {
            callback.onResult(-1, "params null", "");
            return;
        }
        if (domainType == 0) {
            appDomain = getDomain("domain_ailife_speaker_app_sunsets");
        } else {
            appDomain = getDomain("domain_iot_cloud_commercial_cn");
        }
        // Covers both a missing preferences entry and a key missing from the map (null).
        if (TextUtils.isEmpty(appDomain)) {
            callback.onResult(-1, "url session is empty", "");
            return;
        }
        // The Bundle must carry the whole request as one JSON string under "request".
        String request = bundle.getString("request", "");
        if (TextUtils.isEmpty(request)) {
            callback.onResult(-1, "invalid request data", "");
            return;
        }
        processRequest(appDomain, domainType, request, callback);
    }

    public final void sendRequest(Method method, String url, String body, Map<String, String> headers, BaseCallback callback) {
        // Uses a 10000 ms timeout and turns off token adding in the request param; the
        // Authorization header is built in addHeaders instead.
        RestfulUtil.SyncRequestParam requestParam = (new RestfulUtil.SyncRequestParam()).method(method).url(url).model(body).headerMap(headers).requestTimeout(10000).isAddToken(false);
        // Only POST sets body type 1; a GET passes the body as model without it.
        if (method == Method.POST)
            requestParam.bodyType(1);
        (new RestfulSyncTask(requestParam, callback
        )).executeParallel();
    }

    public final void processRequest(String appDomain, int domainType, String requestData, BaseCallback callback) {
        JSONObject request = JsonUtil.parseObject(requestData);
        if (request == null) {
            callback.onResult(-1, "request content null", "");
            return;
        }
        String path = JsonUtil.getString(request, "requestPath");
        String method = JsonUtil.getString(request, "method");
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(method)) {
            callback.onResult(-1, "empty request path", "");
            return;
        }
        // Joins the domain and requestPath; the result must pass checkUri before any network call
        // is made.
        String url = TwoStringConcat.concat(appDomain, path);
        if (!HttpUrlChecker.checkUri(url)) {
            callback.onResult(-1, "invalid url", "");
            return;
        }
        // Any method string other than exactly "GET" (the comparison is case-sensitive), e.g.
        // "get" or "PUT", is sent as POST.
        Method iMethod = Method.GET;
        if (!TextUtils.equals("GET", method))
            iMethod = Method.POST;
        Map<String, String> headers = new HashMap<>(8);
        addHeaders(headers, JsonUtil.getString(request, "requestHeaders"), domainType);
        sendRequest(iMethod, url, JsonUtil.getString(request, "requestBody"), headers, callback);
    }

    /**
     * Fixed headers go in first and caller headers after, so a caller key such as Authorization
     * replaces the built-in value. A missing token gives "Bearer " with nothing after it, and a
     * missing user id gives empty header values.
     */
    public final void addHeaders(Map<String, String> headers, String jsonHeaders, int domainType) {
        String accessToken = BaseDeviceEnvironment.getAccessToken();
        if (TextUtils.isEmpty(accessToken))
            accessToken = "";
        headers.put("Authorization", "Bearer " + accessToken);
        String userId = BaseDeviceEnvironment.userId;
        if (TextUtils.isEmpty(userId))
            userId = "";
        // For domainType 0 the user id is sent as both phoneId and x-uid; other types send it only
        // as x-huid.
        if (domainType == 0) {
            headers.put("phoneId", userId);
            headers.put("x-uid", userId);
        } else {
            headers.put("x-huid", userId);
        }
        if (TextUtils.isEmpty(jsonHeaders))
            return;
        JSONObject customHeaders = JsonUtil.parseObject(jsonHeaders);
        // Header JSON that cannot be parsed is dropped without error, leaving only the fixed
        // headers.
        if (customHeaders == null)
            return;
        for (String key : customHeaders.keySet()) {
            String value = JsonUtil.getString(customHeaders, key);
            // Null or empty values become "", so no null value goes into the map.
            if (TextUtils.isEmpty(value))
                value = "";
            headers.put(key, value);
        }
    }

    public static class SingletonHolder {
        public static final SpeakerRequestHandler INSTANCE = new SpeakerRequestHandler();

        public static SpeakerRequestHandler getInstance() {
            return INSTANCE;
        }
    }
}
