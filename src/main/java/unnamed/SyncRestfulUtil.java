/*
 * Sends blocking HTTP requests through OkHttp clients and turns each outcome into a NetResponse
 * made of a status code, a message and a body string. Callers fill a SyncRequestParam, either
 * directly or through the syncRequest shortcuts. syncRequest validates the param, builds headers
 * and an optional JSON or form body, and picks a client cached per timeout. sendRequest executes
 * the call and hands the response to parseSyncResponse, or to parseSyncError for a non-2xx status.
 * All clients come from one static builder, which is prepared at class load and retried lazily if
 * the app context was not ready, and an optional global callback hears about failures.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.ailife.base.net.Method;
import com.huawei.iotplatform.appcommon.base.net.entity.CloudResponse;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.secure.android.common.util.UrlUtil;

import java.io.IOException;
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

public class SyncRestfulUtil {
    public static final String LOG_TAG = "fl7";

    public static final int DEFAULT_TIMEOUT = 10 * 1000;

    public static final int BODY_TYPE_MODEL = 1;

    public static final int BODY_TYPE_FORM = 2;

    public static final String DISPATCHER_THREAD_NAME = "RestfulUtil OkHttp Dispatcher";

    public static final int HTTP_UNAUTHORIZED = 401;

    public static final int CODE_TOKEN_INVALID = 200201;

    public static final int HTTP_BAD_REQUEST = 400;

    /**
     * Clients keyed by timeout in milliseconds, reused by later requests that ask for the same
     * timeout.
     */
    public static volatile Map<Integer, BaseOkHttpClient> clientCache = new ConcurrentHashMap<>();

    /**
     * Shared template for every client; it stays null while the app context is missing, and
     * getClient and newClient then return null.
     */
    public static BaseOkHttpClient.HttpClientBuilder clientBuilder = null;

    /**
     * Optional listener set through setCallback. It receives HTTP_BAD_REQUEST when no session
     * token exists, and the resolved code and message of failed server responses.
     */
    public static BaseCallback<Object> globalCallback = null;

    static {
        // If the context is not ready at class load, the builder stays null and later getClient or
        // newClient calls retry the initialization.
        initClientBuilder();
    }

    /**
     * Only POST and PUT get a body; every other method is sent with a null body, and any model or
     * form fields are ignored.
     */
    public static boolean hasRequestBody(Method method) {
        return method == Method.POST || method == Method.PUT;
    }

    // 按超时时间缓存客户端，两项超时均设为 timeoutMs
    public static BaseOkHttpClient getClient(int timeoutMs) {
        BaseOkHttpClient client = clientCache.get(timeoutMs);
        if (client == null) {
            // The second null check covers a context that is still missing after the retry; the
            // null client then becomes code -1 in sendRequest.
            if (clientBuilder == null) {
                initClientBuilder();
            }
            if (clientBuilder == null) {
                return client;
            }
            // The builder is shared, so its timeouts are set and the client is built under the
            // class lock. For example, getClient(5000) sets both read and connect timeouts to 5000
            // ms, builds a client and stores it under key 5000; the builder keeps those values
            // afterwards.
            synchronized (SyncRestfulUtil.class) {
                clientBuilder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                        .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
                client = new BaseOkHttpClient(clientBuilder);
                clientCache.put(timeoutMs, client);
            }
        }
        return client;
    }

    /**
     * Returns false when the builder is null, or when authorization is needed but no session id
     * exists; syncRequest then aborts with "add header fail".
     */
    public static boolean addHeaders(Request.Builder request, Map<String, String> headers, boolean needAuth) {
        if (request == null) {
            Log.warn(true, LOG_TAG, " addHeader() client == null !");
            return false;
        }
        if (needAuth) {
            // 添加accesstoken到httpheader
            String accessToken = DeviceEnvironment.getSessionId();
            CommonLibUtil.fuzzyData(accessToken);
            if (TextUtils.isEmpty(accessToken)) {
                Log.warn(true, LOG_TAG, "addHeader() ====== AccessToken is null");
                if (globalCallback != null) {
                    globalCallback.onResult(HTTP_BAD_REQUEST, "AccessToken is null", null);
                }
                return false;
            }
            request.addHeader("Authorization", "Bearer " + accessToken);
        }

        // The JSON content type is added to every request, including form posts and bodiless
        // calls. addHeader appends rather than replaces, so a caller-supplied Content-Type becomes
        // a second value; entries with a null key or value are skipped.
        request.addHeader("Content-Type", "application/json;charset=UTF-8");
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                    request.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        return true;
    }

    /**
     * Builds a fresh, uncached client from the shared builder with whatever timeouts it currently
     * holds; returns null if the builder still cannot be created.
     */
    public static BaseOkHttpClient newClient() {
        if (clientBuilder == null) {
            initClientBuilder();
        }
        if (clientBuilder == null) {
            return null;
        }
        return new BaseOkHttpClient(clientBuilder);
    }

    /**
     * Uses the 10-second default timeout and no extra headers.
     */
    public static NetResponse<String> syncRequestWithAuth(Method method, String url, Object model,
        boolean needAuth) {
        SyncRequestParam param =
            new SyncRequestParam().setMethod(method).setUrl(url).setModel(model).setTimeout(DEFAULT_TIMEOUT).setNeedAuth(needAuth);

        return syncRequest(param);
    }

    /**
     * Replaces the shared builder outright and gives it a dispatcher with a named thread. The TLS
     * factory is applied only when both it and the trust manager are available, and the hostname
     * verifier only when non-null; otherwise the library defaults remain.
     */
    public static void initClientBuilder() {
        if (DeviceEnvironment.getAppContext() == null) {
            Log.warn(true, LOG_TAG, "context is null when initCert");
            return;
        }

        clientBuilder = new BaseOkHttpClient.HttpClientBuilder();
        clientBuilder.dispatcher(OkHttpFactory.createDispatcher(DISPATCHER_THREAD_NAME));
        SSLSocketFactory certificate = CertificateUtil.getSslSocketFactory();
        X509TrustManager x509TrustManager = CertificateUtil.getX509TrustManager();
        if (certificate != null && x509TrustManager != null) {
            clientBuilder.sslSocketFactory(certificate, x509TrustManager);
        }
        HostnameVerifier hostnameVerifier = CertificateUtil.getHostnameVerifier();
        if (hostnameVerifier != null) {
            clientBuilder.hostnameVerifier(hostnameVerifier);
        }
    }

    /**
     * The map must not be null, which syncRequest checks first; an empty map yields an empty form
     * body.
     */
    public static FormBody toFormBody(Map<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * A JSONObject or String is sent as its own text, and any other object is serialized by
     * JsonUtil.
     */
    public static RequestBody toJsonBody(Object model) {
        String content = "";
        if (model instanceof JSONObject) {
            content = model.toString();
        } else if (model instanceof String) {
            content = (String)model;
        } else {
            content = JsonUtil.toJsonString(model);
        }
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), content);
    }

    /**
     * Every failure before the network call returns code -1 with a short reason; only the server
     * path can produce other codes, through parseSyncError.
     */
    public static NetResponse<String> syncRequest(SyncRequestParam syncRequestParam) {
        if (syncRequestParam == null) {
            return new NetResponse<>(-1, "invalid syncRequestParam", null);
        }

        Method method = syncRequestParam.getMethod();
        String url = syncRequestParam.getUrl();
        Object model = syncRequestParam.getModel();
        Map<String, String> headers = syncRequestParam.getHeaders();
        int timeout = syncRequestParam.getTimeout();
        boolean needAuth = syncRequestParam.isNeedAuth();
        Map<String, String> map = syncRequestParam.getFormFields();
        int bodyType = syncRequestParam.getBodyType();
        try {
            if (!UrlUtil.isValidUrl(url) || method == null) {
                return new NetResponse<>(-1, "invalid input parameters", null);
            }

            Request.Builder requestBuilder = new Request.Builder().url(url);
            if (!addHeaders(requestBuilder, headers, needAuth)) {
                return new NetResponse<>(-1, "add header fail", null);
            }
            RequestBody body = null;
            if (hasRequestBody(method)) {
                // Form fields are used only with BODY_TYPE_FORM; any other bodyType value falls
                // back to the JSON model.
                if (bodyType == BODY_TYPE_FORM) {
                    if (map == null) {
                        return new NetResponse<>(-1, "invalid map", null);
                    }
                    body = toFormBody(map);
                } else {
                    if (model == null) {
                        return new NetResponse<>(-1, "invalid model", null);
                    }
                    body = toJsonBody(model);
                }
            }

            // OkHttp throws IllegalArgumentException for an unusable URL or an invalid method and
            // body pairing; both cases land in the catch below.
            Request request = requestBuilder.method(method.toString(), body).build();

            // A null client, from a builder that was never initialized, is turned into code -1 by
            // sendRequest.
            BaseOkHttpClient client = getClient(timeout);

            return sendRequest(client, request);
        } catch (IllegalArgumentException e) {
            Log.error(true, LOG_TAG, "syncRequest exception");
            return new NetResponse<>(-1, "IllegalArgumentException", null);
        }
    }

    public static NetResponse<String> sendRequest(BaseOkHttpClient client, Request request) {
        if (client == null || request == null) {
            return new NetResponse<>(-1, "invalid input parameters", null);
        }
        Response response;
        try {
            // execute blocks the calling thread until a response arrives or the timeout passes;
            // connection failures and timeouts surface as IOException.
            response = client.newCall(request).execute();
        } catch (IOException e) {
            Log.error(true, LOG_TAG, "sendRequest execute IOException");
            return new NetResponse<>(-1, "sendRequest execute IOException", null);
        }

        return parseSyncResponse(response);
    }

    public static NetResponse<String> parseSyncResponse(Response response) {
        if (response == null || response.body() == null) {
            Log.warn(true, LOG_TAG, "parseSyncResponse execute response or response.body() is null");
            return new NetResponse<>(-1, "response or response.body() is null", null);
        }

        boolean isResponseSuccessful = response.isSuccessful();
        int code = response.code();
        String message = response.message();
        String responseBody = "";
        boolean isResponseBodyEmpty = false;
        try {
            // The body is read before the status check so that error bodies can be parsed. The
            // response is closed in finally in every case to release the connection.
            responseBody = response.body().string();
        } catch (IOException e) {
            Log.error(true, LOG_TAG, "parseSyncResponse execute IOException");
            // On a read failure responseBody stays empty; a successful status then still returns
            // code 0, but with the message ErrorData.
            isResponseBodyEmpty = true;
        } finally {
            response.close();
        }
        if (!isResponseSuccessful) {
            return parseSyncError(code, responseBody, message);
        }

        // Oversized successful bodies are rejected with -1 instead of being returned.
        if (HexStringUtil.isTooLong(responseBody)) {
            return new NetResponse<>(-1, "responseBody is too large", null);
        }

        return new NetResponse<>(0, isResponseBodyEmpty ? "ErrorData" : "OK", responseBody);
    }

    /**
     * When the server's JSON body carries a code and message, they override the HTTP status and
     * reason. For example, a 403 with body {"code":"123","message":"x"} returns 123 and x. A 401
     * with an unparsable body and an empty reason returns 401 and "Authorization failed".
     */
    public static NetResponse<String> parseSyncError(int httpCode, String responseBody,
        String msgFromHttpResponse) {
        // A status of 0 is reported as timeout with code -2, and the callback is not called.
        if (httpCode == 0) {
            return new NetResponse<>(-2, "timeout", null);
        }

        HexStringUtil.isTooLong(responseBody);
        CloudResponse cloudResponse = JsonUtil.parseObject(responseBody, CloudResponse.class);
        // An empty or unparsable body falls back to an empty CloudResponse, so the HTTP values are
        // kept.
        if (cloudResponse == null) {
            cloudResponse = new CloudResponse();
        }

        int code = -1;
        if (!TextUtils.isEmpty(cloudResponse.getCode())) {
            try {
                // A non-numeric code is logged and ignored; a parsed value of -1 cannot be told
                // apart from no code, so it also keeps the HTTP status.
                code = Integer.parseInt(cloudResponse.getCode());
            } catch (NumberFormatException e) {
                Log.error(true, LOG_TAG, "parseSyncError NumberFormatException");
            }
        }
        if (code != -1) {
            httpCode = code;
        }
        String msg = cloudResponse.getMessage();
        if (!TextUtils.isEmpty(msg)) {
            msgFromHttpResponse = msg;
        } else if (TextUtils.isEmpty(msgFromHttpResponse) && httpCode == HTTP_UNAUTHORIZED) {
            msgFromHttpResponse = "Authorization failed";
        }
        Log.info(true, LOG_TAG, "parseErrDetail : errorCode:", httpCode, " errorMessage:",
            msgFromHttpResponse);
        // The callback hears every server-side failure that gets past the timeout check.
        if (globalCallback != null) {
            globalCallback.onResult(httpCode, msgFromHttpResponse, null);
        }
        return new NetResponse<>(httpCode, msgFromHttpResponse, null);
    }

    /**
     * Mutable holder with chainable setters. The defaults are GET, an empty URL, a 10-second
     * timeout, authorization on and the JSON body type. The setters do no validation; syncRequest
     * checks the values when the request is built.
     */
    public static class SyncRequestParam {
        public Method method = Method.GET;

        public String url = "";

        public SyncRequestParam setFormFields(Map<String, String> formFields) {
            this.formFields = formFields;
            return this;
        }

        public SyncRequestParam setBodyType(int bodyType) {
            this.bodyType = bodyType;
            return this;
        }

        public Object model = null;

        public Map<String, String> headers = null;

        public Map<String, String> formFields = null;

        public int timeout = DEFAULT_TIMEOUT;

        public boolean needAuth = true;

        public int bodyType = BODY_TYPE_MODEL;

        public final Map<String, String> getFormFields() {
            return formFields;
        }

        public final int getBodyType() {
            return bodyType;
        }

        public final Map<String, String> getHeaders() {
            return headers;
        }

        public final boolean isNeedAuth() {
            return needAuth;
        }

        public final Method getMethod() {
            return method;
        }

        public final Object getModel() {
            return model;
        }

        public final int getTimeout() {
            return timeout;
        }

        public final String getUrl() {
            return url;
        }

        public SyncRequestParam setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public SyncRequestParam setNeedAuth(boolean needAuth) {
            this.needAuth = needAuth;
            return this;
        }

        public SyncRequestParam setMethod(Method method) {
            this.method = method;
            return this;
        }

        public SyncRequestParam setModel(Object model) {
            this.model = model;
            return this;
        }

        public SyncRequestParam setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public SyncRequestParam setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * Replaces any previous callback; passing null turns notifications off for all later requests.
     */
    public static void setCallback(BaseCallback<Object> callback) {
        globalCallback = callback;
    }

    /**
     * Meant for bodiless methods; a POST or PUT sent through here fails with "invalid model"
     * because the model is null.
     */
    public static NetResponse<String> syncRequestNoBody(Method method, String url, int timeout, boolean needAuth) {
        SyncRequestParam param = new SyncRestfulUtil.SyncRequestParam().setMethod(method).setUrl(url).setModel(null)
                .setHeaders(null).setTimeout(timeout).setNeedAuth(needAuth);
        return syncRequest(param);
    }

    /**
     * Uses the default 10-second timeout and requires a session token.
     */
    public static NetResponse<String> syncRequestWithModel(Method method, String url, Object model) {
        return syncRequestWithAuth(method, url, model, true);
    }

    /**
     * Always requires a session token; the caller's headers are added after the default
     * Content-Type.
     */
    public static NetResponse<String> syncRequestWithHeaders(Method method, String url, Object model,
                                                             Map<String, String> headers, int timeout) {
        SyncRequestParam param = new SyncRestfulUtil.SyncRequestParam().setMethod(method).setUrl(url).setModel(model)
                .setHeaders(headers).setTimeout(timeout).setNeedAuth(true);
        return syncRequest(param);
    }

    /**
     * Same as syncRequestWithHeaders without extra headers, so only the timeout differs from
     * syncRequestWithModel.
     */
    public static NetResponse<String> syncRequestWithModelTimeout(Method method, String url, Object model, int timeout) {
        SyncRequestParam param = new SyncRestfulUtil.SyncRequestParam().setMethod(method).setUrl(url).setModel(model)
                .setHeaders(null).setTimeout(timeout).setNeedAuth(true);
        return syncRequest(param);
    }
}
