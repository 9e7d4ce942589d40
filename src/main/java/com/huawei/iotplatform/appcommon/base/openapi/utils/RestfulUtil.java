package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.net.entity.CloudResponse;
import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.CommonCrossModuleCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.BaseDeviceEnvironment;
import unnamed.BaseOkHttpClient;
import unnamed.OkHttpHelper;
import unnamed.WarningSyncResultFactory;

public class RestfulUtil {

    /**
     * tag.
     */
    public static final String TAG = RestfulUtil.class.getSimpleName();


    /**
     * HTTPS请求默认超时时间（毫秒）.
     */
    public static final int REQUEST_TIMEOUT = 10000;

    /**
     * maximum block time.
     */
    public static final int MAX_BLOCK_TIME = 5000;
	

    /**
     * http status code: auth fail.
     */
    public static final int HTTPS_AUTH_FAIL_STATUS_CODE = 401;

    /**
     * err info code : auth fail.
     */
    public static final int HTTPS_AUTH_FAIL_ERROR_CODE = 200201;

    /**
     * http status code: access token is invalid.
     */
    public static final int HTTPS_AUTH_UP_ERROR_CODE = 400000021;


    /**
     * error code: access token is empty.
     */
    public static final int HTTPS_ACCESS_TOKEN_EMPTY_ERROR = 400;


    /**
     * Http Body type: json.
     */
    public static final int BODY_TYPE_JSON = 1;
    /**
     * Http Body type: form.
     */
    public static final int BODY_TYPE_FORM = 2;


    /**
     * map of httpclients.
     */
    public static volatile Map<Integer, BaseOkHttpClient> httpClients = new ConcurrentHashMap<Integer, BaseOkHttpClient>();
    /**
     * HttpClient build.
     */
    public static BaseOkHttpClient.HttpClientBuilder clientBuilder = null;
    /**
     * dispatcher name.
     */
    public static final String DISPATCHER_NAME = "RestfulUtil OkHttp Dispatcher";
    /**
     * baseCallback<Object>.
     */
    public static BaseCallback<Object> callback = null;

    /**
     * common cross callback
     */
    public static volatile CommonCrossModuleCallback bridge = null;

    static {
        // With no app context yet, clientBuilder stays null; the client getters try to build it
        // again on first use.
        initClientBuilder();
    }

    /**
     * RestfulUtil class "SyncRequestParam".
     */
    public static class SyncRequestParam {
        /**
         * request method.
         */
        public Method method = Method.GET;
        /**
         * http request url.
         */
        public String url = "";
        /**
         * http request body.
         */
        public Object model = null;
        /**
         * http request headers.
         */
        public Map<String, String> headerMap = null;
        /**
         * http request body.
         */
        public Map<String, String> bodyMap = null;
        /**
         * http request timeout.
         */
        public int requestTimeout = REQUEST_TIMEOUT;
        /**
         * http request isAddToken.
         */
        public boolean addToken = true;
        /**
         * http request body type.
         */
        public int bodyType = BODY_TYPE_JSON;


        /**
         * get method.
         *
         * @return method
         */
        public final Method getMethod() {
            return method;
        }

        /**
         * set method.
         *
         * @param method method
         * @return SyncRequestParam
         */
        public SyncRequestParam method(Method method) {
            this.method = method;
            return this;
        }

        /**
         * get url.
         *
         * @return url
         */
        public final String getUrl() {
            return url;
        }

        /**
         * set url.
         *
         * @param url url
         * @return SyncRequestParam
         */
        public SyncRequestParam url(String url) {
            this.url = url;
            return this;
        }

        /**
         * get model.
         *
         * @return model
         */
        public final Object getModel() {
            return model;
        }

        /**
         * set model.
         *
         * @param model model
         * @return SyncRequestParam
         */
        public SyncRequestParam model(Object model) {
            this.model = model;
            return this;
        }

        /**
         * get headerMap.
         *
         * @return headerMap
         */
        public final Map<String, String> getHeaderMap() {
            return headerMap;
        }

        /**
         * set headerMap.
         *
         * @param headerMap headerMap
         * @return SyncRequestParam
         */
        public SyncRequestParam headerMap(Map<String, String> headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        /**
         * get bodyMap.
         *
         * @return bodyMap
         */
        public final Map<String, String> getBodyMap() {
            return bodyMap;
        }

        /**
         * set bodyMap.
         *
         * @param bodyMap bodyMap
         * @return SyncRequestParam
         */
        public SyncRequestParam bodyMap(Map<String, String> bodyMap) {
            this.bodyMap = bodyMap;
            return this;
        }

        /**
         * get requestTimeout.
         *
         * @return requestTimeout
         */
        public final int getRequestTimeout() {
            return requestTimeout;
        }

        /**
         * set requestTimeout.
         *
         * @param requestTimeout requestTimeout
         * @return SyncRequestParam
         */
        public SyncRequestParam requestTimeout(int requestTimeout) {
            this.requestTimeout = requestTimeout;
            return this;
        }

        /**
         * get addToken.
         *
         * @return addToken
         */
        public final boolean isAddToken() {
            return addToken;
        }

        /**
         * set addToken.
         *
         * @param addToken addToken
         * @return SyncRequestParam
         */
        public SyncRequestParam isAddToken(boolean addToken) {
            this.addToken = addToken;
            return this;
        }

        /**
         * get bodyType.
         *
         * @return bodyType
         */
        public final int getBodyType() {
            return bodyType;
        }

        /**
         * set bodyType.
         *
         * @param bodyType bodyType
         * @return SyncRequestParam
         */
        public SyncRequestParam bodyType(int bodyType) {
            this.bodyType = bodyType;
            return this;
        }


        /**
         * get method.
         *
         * @param obj obj
         * @return method
         */
        public static Method getMethod(SyncRequestParam obj) {
            return obj.getMethod();
        }


        /**
         * get url.
         *
         * @param obj obj
         * @return url
         */
        public static String getUrl(SyncRequestParam obj) {
            return obj.getUrl();
        }


        /**
         * get model.
         *
         * @param obj obj
         * @return model
         */
        public static Object getModel(SyncRequestParam obj) {
            return obj.getModel();
        }


        /**
         * get headerMap.
         *
         * @param obj obj
         * @return headerMap
         */
        public static Map getHeaderMap(SyncRequestParam obj) {
            return obj.getHeaderMap();
        }

        /**
         * get bodyMap.
         *
         * @param obj obj
         * @return bodyMap
         */
        public static Map getBodyMap(SyncRequestParam obj) {
            return obj.getBodyMap();
        }

        /**
         * get requestTimeout.
         *
         * @param obj obj
         * @return requestTimeout
         */
        public static int getRequestTimeout(SyncRequestParam obj) {
            return obj.getRequestTimeout();
        }

        /**
         * get addToken.
         *
         * @param obj obj
         * @return addToken
         */
        public static boolean isAddToken(SyncRequestParam obj) {
            return obj.isAddToken();
        }

        /**
         * get bodyType.
         *
         * @param obj obj
         * @return bodyType
         */
        public static int getBodyType(SyncRequestParam obj) {
            return obj.getBodyType();
        }

    }


    /**
     * send Request without body.
     *
     * @param method     request method
     * @param url        request url
     * @param timeout    timeout
     * @param isAddToken isAddToken
     * @return SyncResult
     */
    public static SyncResult<String> syncRequest(Method method, String url, int timeout, boolean isAddToken) {
        // With a null model, a POST or PUT sent through this overload fails in buildRequest with
        // "invalid body parameters".
        return syncRequest(new SyncRequestParam().method(method).url(url).model(null).headerMap(null)
                .requestTimeout(timeout).isAddToken(isAddToken));
    }

    /**
     * send Request with token.
     *
     * @param method request method
     * @param url    request url
     * @param model  request body
     * @return SyncResult
     */
    public static SyncResult<String> syncRequest(Method method, String url, Object model) {
        return syncRequest(method, url, model, true);
    }

    /**
     * send Request with token and timeout.
     *
     * @param method  request method
     * @param url     request url
     * @param model   request body
     * @param timeout timeout
     * @return SyncResult
     */
    public static SyncResult<String> syncRequest(Method method, String url, Object model, int timeout) {
        return syncRequest(new SyncRequestParam().method(method).url(url).model(model).headerMap(null)
                .requestTimeout(timeout).isAddToken(true));
    }

    /**
     * send Request with token, headers and timeout.
     *
     * @param method    request method
     * @param url       request url
     * @param model     request body
     * @param headerMap headerMap
     * @param timeout   timeout
     * @return SyncResult
     */
    public static SyncResult<String> syncRequest(Method method, String url, Object model,
                                                 Map<String, String> headerMap, int timeout) {
        return syncRequest(new SyncRequestParam().method(method).url(url).model(model).headerMap(headerMap)
                .requestTimeout(timeout).isAddToken(true));
    }

    /**
     * send Request with headers.
     *
     * @param method     request method
     * @param url        request url
     * @param model      request body
     * @param headerMap  headerMap
     * @param isAddToken isAddToken
     * @return SyncResult
     */
    public static SyncResult<String> syncRequest(Method method, String url, Object model,
                                                 Map<String, String> headerMap, boolean isAddToken) {
        return syncRequest(new SyncRequestParam().method(method).url(url).model(model).headerMap(headerMap)
                .requestTimeout(REQUEST_TIMEOUT).isAddToken(isAddToken));
    }

    /**
     * send Request.
     *
     * @param method     request method
     * @param url        request url
     * @param model      request body
     * @param isAddToken isAddToken
     * @return SyncResult
     */
    public static SyncResult<String> syncRequest(Method method, String url, Object model, boolean isAddToken) {
        return syncRequest(new SyncRequestParam().method(method).url(url).model(model).headerMap(null)
                .requestTimeout(REQUEST_TIMEOUT).isAddToken(isAddToken));
    }

    /**
     * send Request, HTTP request.
     *
     * @param syncParam syncParam
     * @return SyncResult
     */
    public static SyncResult<String> syncRequest(SyncRequestParam syncParam) {
        // A null parameter object gives -1 without building anything.
        if (null == syncParam) {
            return new SyncResult<String>(-1, "invalid syncRequestParam");
        }

        SyncResult<Request.Builder> result = buildRequest(syncParam);
        Request.Builder builder = result.getData();
        if (!result.isSuccess() || null == builder) {
            return new SyncResult<String>(result.getCode(), result.getMsg());
        }
        try {
            // Retry on auth errors is allowed only when a token was added, so requests without a
            // token never trigger a refresh.
            return executeRequest(builder, SyncRequestParam.getRequestTimeout(syncParam), syncParam.isAddToken());
        } catch (IOException e) {
            Log.error(true, TAG, "sendRequest execute IOException");
            return new SyncResult<String>(-1, "sendRequest execute IOException");
        }
    }


    /**
     * build request.
     *
     * @param syncParam syncParam
     * @return SyncResult
     */
    public static SyncResult<Request.Builder> buildRequest(SyncRequestParam syncParam) {
        Method method = SyncRequestParam.getMethod(syncParam);
        String url = SyncRequestParam.getUrl(syncParam);
        Map headerMap = SyncRequestParam.getHeaderMap(syncParam);
        boolean isAddToken = SyncRequestParam.isAddToken(syncParam);
        // The URL is normalized first; an empty result rejects the request before any header work.
        String formatUrl = HttpUrlChecker.normalize(url);

        if (TextUtils.isEmpty(formatUrl) || null == method) {
            return new SyncResult<Request.Builder>(-1, "invalid input parameters");
        }

        Request.Builder builder = new Request.Builder().url(formatUrl);
        // Fails only when the builder is null or a required token is missing.
        boolean isAddHeader = addHeaders(builder, headerMap, isAddToken);
        if (!isAddHeader) {
            return new SyncResult<Request.Builder>(-1, "add header fail");
        }

        RequestBody body = null;
        // Only POST and PUT carry a body, and for them a missing body is an error. Other methods
        // are sent with a null body.
        if (hasBody(method)) {
            body = buildRequestBody(syncParam);
            if (null == body) {
                return new SyncResult<Request.Builder>(-1, "invalid body parameters");
            }
        }

        // method.toString() becomes the HTTP verb, so Method's text must be a verb OkHttp accepts.
        return new SyncResult<Request.Builder>(0, "success", builder.method(method.toString(), body));
    }

    /**
     * parse error response.
     *
     * @param responseCode http status code
     * @param responseBody response body
     * @param responseMsg  response message
     * @return SyncResult
     */
    public static SyncResult<String> parseErrorResponse(int responseCode, String responseBody, String responseMsg) {
        // A status of 0 maps to -2 "timeout" without looking at the body.
        if (responseCode == 0) {
            return new SyncResult<>(-2, "timeout");
        }
        StringUtil.isTooManyChar(responseBody);
        CloudResponse error = JsonUtil.parseObject(responseBody, CloudResponse.class);
        if (null == error) {
            error = new CloudResponse();
        }
        // Error code order: a numeric code from the body wins, otherwise the HTTP status is used.
        // Status 401 with body code "200201" gives 200201, and a code "abc" gives 401. Since -1
        // marks "unset", a body code of "-1" also falls back to the status.
        int errorCode = -1;
        if (!TextUtils.isEmpty(error.getCode())) {
            try {
                errorCode = Integer.parseInt(error.getCode());
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "parseSyncError NumberFormatException");
            }
        }
        if (errorCode == -1) {
            errorCode = responseCode;
        }
        String errorMessage = error.getMessage();
        if (TextUtils.isEmpty(errorMessage)) {
            // Message order: the body's message, then the HTTP reason phrase. "Authorization
            // failed" is used only when both are empty and the code is 401.
            if (TextUtils.isEmpty(responseMsg) && errorCode == 401) {
                errorMessage = "Authorization failed";
            } else {
                errorMessage = responseMsg;
            }
        }
        Log.info(true, TAG, "parseErrDetail : errorCode:", errorCode, " errorMessage:", errorMessage);
        // The listener hears about every parsed error, before the caller gets the result.
        if (null != callback) {
            callback.onResult(errorCode, errorMessage, null);
        }
        return new SyncResult<>(errorCode, errorMessage);
    }

    /**
     * get HttpClient by timeout.
     *
     * @param timeout timeout.
     * @return HttpClient
     */
    public static BaseOkHttpClient getHttpClientWithTimeout(int timeout) {
        // One client is cached per timeout value. Each one is built from the shared builder after
        // its connect and read timeouts are set to that value, and the builder keeps the last
        // timeout set. Returns null when the builder still cannot be created.
        BaseOkHttpClient httpClient = httpClients.get(timeout);
        if (null == httpClient) {
            if (null == clientBuilder) {
                initClientBuilder();
            }
            if (null == clientBuilder) {
                return httpClient;
            }
            synchronized (RestfulUtil.class) {
                clientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS).readTimeout(timeout, TimeUnit.MILLISECONDS);
                httpClient = new BaseOkHttpClient(clientBuilder);
                httpClients.put(timeout, httpClient);
            }
        }
        return httpClient;
    }


    /**
     * refresh Access Token.
     *
     * @param builder    builder
     * @param timeout    timeout
     * @param syncResult syncResult
     * @return SyncResult
     */
    public static SyncResult<String> retryAfterTokenRefresh(
            Request.Builder builder, int timeout, SyncResult<String> syncResult) {
        // Blocks the calling thread for up to MAX_BLOCK_TIME (5000 ms) while the bridge refreshes
        // the token. On success the request is sent once more with the new token and mayRefresh
        // false, so a second auth error is returned rather than refreshed again. If the refresh
        // fails or yields no result, the first syncResult is returned. The bridge must be
        // non-null, which executeRequest checks before calling.
        Log.info(true, TAG, "incorrect access token, try to get AT, and request again");
        final List<SyncResult<String>> results =
                Collections.synchronizedList(new ArrayList<SyncResult<String>>());
        final List<Boolean> waiters = new ArrayList<Boolean>();
        bridge.refreshAtToken(true, (code, message, newToken) -> {
            Log.info(true, TAG, "postRequest, refreshAtToken callback");
            if (code != 0) {
                notifyWaiters(waiters);
                return;
            }
            // OkHttp's addHeader appends, so the old header is removed first; without this the
            // retry would carry both the old and the new token.
            builder.removeHeader("Authorization");
            builder.addHeader("Authorization", "Bearer " + newToken);
            // Stored globally so later requests take the refreshed token through addHeaders.
            HwIotSdk.setAccessToken(newToken);

            try {
                // Passing false stops this retry from starting another refresh, so one request
                // cannot loop through refreshes.
                SyncResult<String> result = executeRequest(builder, timeout, false);
                results.add(result);
            } catch (IOException e) {
                Log.error(true, TAG, "postRequest IOException");
            } finally {
                // In finally, so the waiting thread is released even when the retry throws.
                notifyWaiters(waiters);
            }
        });
        waitForRefresh(waiters);
        // Only the first result is used; at most one retry result is added.
        if (!results.isEmpty()) {
            Log.info(true, TAG, "postRequest, use new Result");
            return results.get(0);
        }
        Log.info(true, TAG, "failed to resolve 401 error");
        return syncResult;
    }

    /**
     * set Request Listener.
     *
     * @param callbackListener callback
     */
    public static void initListener(BaseCallback<Object> callbackListener) {
        callback = callbackListener;
    }

    /**
     * execute sync request.
     *
     * @param builder    builder
     * @param timeout    timeout
     * @param mayRefresh mayRefresh
     * @return SyncResult
     * @throws IOException IOException
     */
    public static SyncResult<String> executeRequest(
            Request.Builder builder, int timeout, boolean mayRefresh) throws IOException {
        BaseOkHttpClient httpClient = getHttpClientWithTimeout(timeout);
        if (null == httpClient) {
            return new SyncResult<String>(-1, "httpClient is null");
        }
        SyncResult<String> syncResult =
                parseSyncResponse(httpClient.newCall(builder.build()).execute());
        int code = syncResult.getCode();


        // The refresh runs only when a bridge is set and the caller allowed it.
        if (isAuthError(code) && null != bridge && mayRefresh) {
            return retryAfterTokenRefresh(builder, timeout, syncResult);
        }
        Log.info(true, TAG, "postRequest finish, code: ", code, ", isNeedRetry: ", mayRefresh);
        return syncResult;
    }

    /**
     * is Auth Error.
     *
     * @param code code
     * @return true or false
     */
    public static boolean isAuthError(int code) {
        // Matches HTTP 401 and both service codes, because parseErrorResponse may swap the status
        // for the code found in the response body.
        return code == HTTPS_AUTH_FAIL_STATUS_CODE
                || code == HTTPS_AUTH_UP_ERROR_CODE
                || code == HTTPS_AUTH_FAIL_ERROR_CODE;
    }

    /**
     * parse SyncResponse.
     *
     * @param response response
     * @return SyncResult
     */
    public static SyncResult<String> parseSyncResponse(Response response) {
        if (null == response || null == response.body()) {
            return WarningSyncResultFactory.createResult(true, TAG,
                    new Object[]{"parseSyncResponse execute response or response.body() is null"},
                    -1, "response or response.body() is null");
        }

        // Status and reason are read before the body is consumed. The response is closed in
        // finally, so the connection is released even when reading fails.
        boolean isSuccessful = response.isSuccessful();
        int statusCode = response.code();
        String msg = response.message();
        boolean isErrMsg = false;
        String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            Log.error(true, TAG, "parseSyncResponse execute IOException");
            // If reading a successful response fails, the result still has code 0, with an empty
            // body and the message "ErrorData". Callers must check the message as well as the
            // code.
            body = "";
            isErrMsg = true;
        } finally {
            response.close();
        }

        if (!isSuccessful) {
            return RestfulUtil.parseErrorResponse(statusCode, body, msg);
        }
        // The size check runs only on successful bodies; an oversized one is reported as -1 with
        // no body.
        if (StringUtil.isTooManyChar(body)) {
            return new SyncResult<String>(-1, "responseBody is too large");
        }

        return new SyncResult<String>(0, isErrMsg ? "ErrorData" : "OK", body);
    }

    /**
     * is Request with body.
     *
     * @param method request method
     * @return true or false
     */
    public static boolean hasBody(Method method) {
        return Method.POST == method || Method.PUT == method;
    }

    /**
     * add headers for Request.
     *
     * @param builder    builder
     * @param headerMap  headerMap
     * @param isAddToken isAddToken
     * @return true or false
     */
    public static boolean addHeaders(Request.Builder builder, Map<String, String> headerMap, boolean isAddToken) {
        if (null == builder) {
            Log.warn(true, TAG, " addHeader() client == null !");
            return false;
        }
        // When a token is required and none is stored, the whole request is dropped and code 400
        // goes to the listener.
        if (isAddToken) {
            String accessToken = BaseDeviceEnvironment.getAccessToken();
            CommonLibUtil.fuzzyData(accessToken);
            if (TextUtils.isEmpty(accessToken)) {
                Log.warn(true, TAG, "addHeader() ====== AccessToken is null");
                if (null != callback) {
                    callback.onResult(HTTPS_ACCESS_TOKEN_EMPTY_ERROR, "AccessToken is null", null);
                }
                return false;
            }
            builder.addHeader("Authorization", "Bearer " + accessToken);
        }
        // Added to every request, including GET and form requests. Entries from headerMap come
        // after it; since addHeader appends, a caller's Content-Type adds a second value instead
        // of replacing this one.
        builder.addHeader("Content-Type", "application/json;charset=UTF-8");

        if (null != headerMap) {
            Iterator<Map.Entry<String, String>> iterator = headerMap.entrySet().iterator();

            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                // Entries with a null key or value are skipped silently.
                if (null == entry || null == entry.getKey() || null == entry.getValue()) {
                    continue;
                }
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return true;
    }

    /**
     * build Request body.
     *
     * @param syncParam syncParam
     * @return RequestBody
     */
    public static RequestBody buildRequestBody(SyncRequestParam syncParam) {
        if (null == syncParam) {
            return null;
        }

        RequestBody body;
        Map bodyMap = SyncRequestParam.getBodyMap(syncParam);
        int bodyType = SyncRequestParam.getBodyType(syncParam);
        // Form type reads only bodyMap and ignores model. Any other bodyType value sends model as
        // JSON.
        if (BODY_TYPE_FORM == bodyType) {
            if (null == bodyMap) {
                return null;
            }
            body = buildFormBody(bodyMap);
        } else {
            Object model = SyncRequestParam.getModel(syncParam);
            if (null == model) {
                return null;
            }
            body = buildJsonBody(model);
        }
        return body;
    }

    /**
     * build Form Body.
     *
     * @param bodyParam bodyParam
     * @return RequestBody
     */
    public static FormBody buildFormBody(Map<String, String> bodyParam) {

        FormBody.Builder formBuilder = new FormBody.Builder();

        // Null entries are skipped. An empty map still yields a non-null, empty form body, which
        // buildRequest accepts.
        for (Map.Entry<String, String> stringStringEntry : bodyParam.entrySet()) {
            Map.Entry<String, String> entry = stringStringEntry;
            if (null == entry || null == entry.getKey() || null == entry.getValue()) {
                continue;
            }
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        return formBuilder.build();
    }

    /**
     * build Json Body.
     *
     * @param model model
     * @return RequestBody
     */
    public static RequestBody buildJsonBody(Object model) {
        String json;
        // A JSONObject is sent as its text and a String is sent unchanged, so it must already be
        // JSON. Anything else is serialized through JsonUtil.
        if (model instanceof JSONObject) {
            json = model.toString();
        } else if (model instanceof String) {
            json = (String) model;
        } else {
            json = JsonUtil.toJsonString(model);
        }

        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    /**
     * init Client's Builder.
     */
    public static void initClientBuilder() {
        // Without an app context, clientBuilder stays null and every client getter returns null.
        if (null == BaseDeviceEnvironment.getAppContext()) {
            Log.warn(true, TAG, "context is null when initCert");
            return;
        }
        clientBuilder = new BaseOkHttpClient.HttpClientBuilder();
        clientBuilder.dispatcher(OkHttpHelper
                .createClient(DISPATCHER_NAME));
        SSLSocketFactory sslSocketFactory = CertificateUtil.getSslSocketFactory();
        X509TrustManager x509TrustManager = CertificateUtil.getX509TrustManager();
        // The custom TLS settings are applied only when both the socket factory and the trust
        // manager are available; otherwise nothing is set here.
        if (null != sslSocketFactory && null != x509TrustManager) {
            clientBuilder.sslSocketFactory(sslSocketFactory, x509TrustManager);
        }
        HostnameVerifier hostnameVerifier = CertificateUtil.getHostnameVerifier();
        if (null != hostnameVerifier) {
            clientBuilder.hostnameVerifier(hostnameVerifier);
        }

    }

    /**
     * getBridge.
     *
     * @return Common cross modules callback
     */
    public static CommonCrossModuleCallback getBridge() {
        return bridge;
    }

    /**
     * wait until the token refresh finishes or the block time passes.
     *
     * @param waiters waiters
     */
    public static void waitForRefresh(List<Boolean> waiters) {
        // Adding to the list marks that a thread is waiting, so notifyWaiters knows to wake it.
        // The wait is bounded by MAX_BLOCK_TIME and the list is cleared afterwards.
        synchronized (waiters) {
            try {
                // A non-empty list here means the refresh already finished, so no wait is needed.
                if (waiters.isEmpty()) {
                    waiters.add(true);
                    waiters.wait(MAX_BLOCK_TIME);
                }
                waiters.clear();
            } catch (InterruptedException e) {
                Log.error(true, TAG, "postRequest InterruptedException");
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * notify Waiters.
     *
     * @param waiters waiters
     */
    public static void notifyWaiters(List<Boolean> waiters) {
        synchronized (waiters) {
            // Notifies a registered waiter; if none has registered yet, leaves a marker so a later
            // waiter returns at once. The list doubles as the lock and the flag.
            if (!waiters.isEmpty()) {
                waiters.notifyAll();
                waiters.clear();
            } else {
                waiters.add(false);
            }
        }
    }


    /**
     * get HttpClient.
     *
     * @return HttpClient.
     */
    public static BaseOkHttpClient getHttpClient() {
        // Unlike getHttpClientWithTimeout, this builds a new, uncached client on each call. It
        // uses whatever timeouts the shared builder last received.
        if (null == clientBuilder) {
            initClientBuilder();
        }

        if (null == clientBuilder) {
            return null;
        } else {
            return new BaseOkHttpClient(clientBuilder);
        }
    }


    /**
     * set CommonCallback.
     *
     * @param commonCallback callback.
     */
    public static void setBridge(CommonCrossModuleCallback commonCallback) {
        RestfulUtil.bridge = commonCallback;
    }
}
