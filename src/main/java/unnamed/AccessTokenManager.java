/*
 * Obtains and caches access tokens and sends authenticated requests over HTTP through
 * HttpClientFactory. Base URLs come from getAccessUrl, which prefers entries placed in the static
 * accessUrlCache by the setters and otherwise asks GrsClient2 and caches the answer. Tokens are
 * requested at that base plus GENERATE_TOKEN_PATH and kept per service key in the static
 * tokenCache under LOCK. Every POST carries headers from buildAuthHeaders, with a process-wide
 * session id and a rolling interaction id. The asynchronous entry points validate input, then hand
 * work to a fixed thread pool whose task ends in ResponseParser, in the listener or in
 * notifyError. The instance context must be set, by constructor or by getAccessToken or
 * getAccessResponse, before the request paths, which either reject a null context or pass it to
 * HttpClientFactory.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.security.pkisdk.PKIAuthClient;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一接入鉴权管理类<br>
 *
 */
public class AccessTokenManager {

    /**
     * 日志TAG
     */
    public static final String LOG_TAG = "UnifiedAccessManager";

    public static final int DEFAULT_COUNT = 5;

    public static final String BEARER_PREFIX = "Bearer ";

    /**
     * 接收方
     */
    public static final String RECEIVER_AS = "AS";

    /**
     * 鉴权服务名
     */
    public static final String GRS_SERVICE_NAME = "unifiedAccessService";
    /**
     * Alias for the PKI app certificate when no context is set; with a context, getPkiCertString
     * uses the package name instead.
     */
    public static final String DEFAULT_CERT_ALIAS = "hiai_auth_certs";

    /**
     * grs 提供鉴权接口接口地址
     */
    public static final String GENERATE_TOKEN_PATH = "/auth/v3/generateToken";

    /**
     * Appended to the base URL by warmUpConnection to open a warm-up connection.
     */
    public static final String HI_PATH = "/hivoice/v3/hi";

    /**
     * Guards the whole check, fetch and store sequence in getCachedToken, so only one thread at a
     * time inspects and refreshes tokenCache; the network call for a new token runs while it is
     * held.
     */
    public static final Object LOCK = new Object();

    /**
     * 消息体类型
     */
    public static final String MESSAGE_GENERATE_TOKEN = "generateToken";

    /**
     * 请求标识uuid，进程共享
     */
    public static final String SESSION_ID = UUID.randomUUID().toString();

    // TokenCache，token缓存
    public static Map<String, AuthToken> tokenCache = new ConcurrentHashMap<>(2);

    /**
     * accessUrl缓存
     */
    public static Map<String, String> accessUrlCache = new ConcurrentHashMap<>(2);

    /**
     * Shared by all instances and advanced only in buildAuthHeaders under the class lock; after
     * the first call it stays in the range 0 to 32765 because of the modulo with
     * MAX_INTERACTION_ID.
     */
    public static short interactionCounter = 1;

    /**
     * interactionId的最大值
     */
    public static final short MAX_INTERACTION_ID = 32766;

    /**
     * 请求的消息体类型
     */
    public String contentType = "multipart/form-data; boundary=hivoice-boundary";

    /**
     * Set by the constructor and overwritten by getAccessToken and getAccessResponse; read by the
     * request methods and by getPkiCertString to pick the certificate alias, so callers sharing
     * one instance share whichever context was set last.
     */
    public Context context;

    /**
     * Leaves context null, so requestAuthResponse and getAccessResponseSync return empty until a
     * context arrives through getAccessToken or getAccessResponse.
     */
    public AccessTokenManager() {
        this(null);
    }

    public AccessTokenManager(Context context) {
        this.context = context;
    }

    /**
     * 预连接
     *
     * @param context 上下文
     */
    public void preConnect(Context context) {
        // Resolves the root service URL on the caller's thread and queues the warm-up only if it
        // is present, so a missing URL is logged and nothing is scheduled. The context parameter,
        // not the field, goes to the pool task.
        HiAiLog.debug(LOG_TAG, "AS pre connect");
        Optional<String> tokenUrl = getAccessUrl(getRootServiceKey());
        if (!tokenUrl.isPresent()) {
            HiAiLog.error(LOG_TAG, "preConnect get url failed.");
            return;
        }
        ThreadPools.SingletonHolder.getInstance().executeFixed(
                () -> warmUpConnection(context, tokenUrl));
    }

    /**
     * Opens a connection to the base URL plus HI_PATH and closes it at once, logging the elapsed
     * milliseconds; tokenUrl must be present because get() is called without a check. IOException
     * is only logged.
     */
    public static void warmUpConnection(Context context, Optional<String> tokenUrl) {
        try {
            long before = System.currentTimeMillis();
            // preConnect
            HttpClientFactory.getInstance(context).connect(tokenUrl.get() + HI_PATH).close();
            long elapsed = System.currentTimeMillis() - before;
            HiAiLog.debug(LOG_TAG, "preConnect cost: " + elapsed);
        } catch (IOException e) {
            HiAiLog.error(LOG_TAG, "IOException occurs");
        }
    }

    /**
     * 直接返回 release finish
     *
     * @return release finish
     */
    @Deprecated
    public String getBuildStatus() {
        return "release finish";
    }

    /**
     * 获取token，优先使用缓存
     *
     * @param authInfo authInfo
     * @return authToken
     */
    public final Optional<String> getCachedToken(AccessInfo authInfo) {
        // Returns the cached token for the service key unless it is absent or expired; otherwise
        // fetches a new one with getPkiAccessToken and stores it under the same key. Because this
        // runs under LOCK, a second caller waits and then finds the fresh entry instead of sending
        // its own request. If the fetch fails, an expired entry stays in the cache and empty is
        // returned.
        HiAiLog.verbose(LOG_TAG, "getTokenString");
        // 查询缓存，未满足缓存刷新条件,直接返回
        synchronized (LOCK) {
            AuthToken authToken = tokenCache.get(authInfo.getServiceKey());
            if (authToken == null || authToken.isExpired()) {
                Optional<AuthToken> token = getPkiAccessToken(authInfo);
                if (!token.isPresent()) {
                    HiAiLog.verbose(LOG_TAG, "get token error");
                    return Optional.empty();
                }
                tokenCache.put(authInfo.getServiceKey(), token.get());
                return Optional.of(token.get().getAccessToken());
            }
            HiAiLog.verbose(LOG_TAG, "no need update token");
            // A cached token whose access string is null yields an empty Optional here.
            return Optional.ofNullable(authToken.getAccessToken());
        }
    }

    /**
     * 获取鉴权地址<br>
     *
     * @param serviceName 服务key
     * @return Optional String
     */
    public Optional<String> getAccessUrl(String serviceName) {
        // A null or empty name gives empty. A URL already cached under the given name wins, which
        // is how setAccessUrl and setServiceAccessUrl override the lookup. Example: after
        // setAccessUrl(u), getAccessUrl("INITIATIVE_SET") returns u straight from the cache.
        HiAiLog.verbose(LOG_TAG, "grsAccessUrl");
        if (TextUtils.isEmpty(serviceName)) {
            HiAiLog.verbose(LOG_TAG, "serviceKey empty");
            return Optional.empty();
        }
        //如果有缓存之前主动设置的url，优先使用
        if (accessUrlCache.containsKey(serviceName)) {
            HiAiLog.verbose(LOG_TAG, "url exist");
            return Optional.of(accessUrlCache.get(serviceName));
        }

        // INITIATIVE_SET is the marker the asynchronous entry points put on their requests; with
        // no URL stored for it, resolution falls back to the root key for this device type, and
        // the result below is cached under that root key rather than under the marker.
        if (serviceName.equals("INITIATIVE_SET")) {
            serviceName = getRootServiceKey();
        }

        String authUrl = GrsClient2
                .getInstance().getServiceUrl(GRS_SERVICE_NAME, serviceName);
        // Only non-empty answers are cached, so a failed lookup is asked again on the next call.
        if (!TextUtils.isEmpty(authUrl)) {
            accessUrlCache.put(serviceName, authUrl);
            return Optional.of(authUrl);
        }
        return Optional.empty();
    }

    /**
     * 主动设置url
     *
     * @param uri 地址前缀http://****
     */
    public void setAccessUrl(String uri) {
        // Stores the prefix under the INITIATIVE_SET marker, so every request whose service key is
        // that marker uses it, with paths such as GENERATE_TOKEN_PATH appended. Empty input leaves
        // any earlier value in place.
        HiAiLog.verbose(LOG_TAG, "setAccessUrl");
        if (TextUtils.isEmpty(uri)) {
            HiAiLog.verbose(LOG_TAG, "params empty");
            return;
        }
        accessUrlCache.put("INITIATIVE_SET", uri);
    }

    /**
     * 主动设置url
     *
     * @param serviceKey 服务key
     * @param uri 地址前缀http://****
     */
    public void setServiceAccessUrl(String serviceKey, String uri) {
        // Pins a base URL for one service key, taking precedence over the GrsClient2 lookup; the
        // static cache is shared by all instances.
        HiAiLog.verbose(LOG_TAG, "setAccessUrl");
        if (TextUtils.isEmpty(serviceKey) || TextUtils.isEmpty(uri)) {
            HiAiLog.verbose(LOG_TAG, "params empty");
            return;
        }
        accessUrlCache.put(serviceKey, uri);
    }

    /**
     * Chooses the key for GrsClient2 lookups and pre-connect: ROOTMASTERTV on a TV device profile,
     * otherwise ROOT.
     */
    public final String getRootServiceKey() {
        if (DeviceProfile2.isTv()) {
            return "ROOTMASTERTV";
        } else {
            return "ROOT";
        }
    }

    /**
     * 生成鉴权信息
     *
     * @param info info
     * @return 返回鉴权token基础数据
     */
    public Bundle getAccessTokenBundle(AuthInfo info) {
        // Runs the token request synchronously on the caller's thread. A missing response becomes
        // the same error bundle as an empty body; otherwise the body is parsed with no listener
        // and the response is closed before the bundle is built.
        HiAiLog.verbose(LOG_TAG, "getAccessToken return bundle");
        Optional<okhttp3.Response> response = requestAuthResponse(info);
        if (!response.isPresent()) {
            HiAiLog.error(LOG_TAG, "get auth response error");
            return buildAuthResultBundle("");
        }
        String responseStr = ResponseParser.Holder.getInstance().parseResponse(response.get(), GENERATE_TOKEN_PATH, null);
        closeQuietly(response.get());

        return buildAuthResultBundle(responseStr);
    }

    /**
     * Accepts null so callers can close a response that was never assigned; close failures are
     * only logged.
     */
    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                HiAiLog.error(LOG_TAG, "close IOException");
            }
        }
    }

    /**
     * Builds the generateToken request: token headers plus the AuthInfo's own auth headers, a JSON
     * body of client id and secret with no certificate, and the base URL plus GENERATE_TOKEN_PATH.
     * Returns empty on invalid input or null context, when addAuthHeaders refuses, when no URL
     * resolves or on IOException. The caller owns the returned response and must close it.
     */
    public final Optional<okhttp3.Response> requestAuthResponse(AuthInfo info) {
        HiAiLog.verbose(LOG_TAG, "getAccessToken return response");
        if (info == null || !info.isValid() || context == null) {
            HiAiLog.error(LOG_TAG, "authInfo input parameter invalid");
            return Optional.empty();
        }

        // 请求header
        Map<String, String> header = buildTokenRequestHeaders();
        if (!info.addAuthHeaders(header)) {
            HiAiLog.error(LOG_TAG, "authInfo input parameter invalid");
            return Optional.empty();
        }

        // 请求体
        TokenRequestBody body = new TokenRequestBody(info.getClientId(), info.getClientSecret(), null);

        Optional<String> authUrl = getAccessUrl(info.getServiceKey());
        if (!authUrl.isPresent()) {
            HiAiLog.error(LOG_TAG, "grs url error");
            return Optional.empty();
        }

        StringBuilder urlBuilder = new StringBuilder()
                .append(authUrl.get())
                .append(GENERATE_TOKEN_PATH);
        try {
            return Optional.ofNullable(HttpClientFactory
                    .getInstance(context).postString(urlBuilder.toString(), GsonUtils.getInstance().toJson(body), header));
        } catch (IOException e) {
            HiAiLog.error(LOG_TAG, "IOException");
        }
        return Optional.empty();
    }

    /**
     * Always sets errorCode and errorMsg; an empty body gives -1 and "invalid".
     */
    public final Bundle buildAuthResultBundle(String responseStr) {
        HiAiLog.verbose(LOG_TAG, "generateAuthResultBundle");
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(responseStr)) {
            HiAiLog.verbose(LOG_TAG, "error result");
            bundle.putInt("errorCode", -1);
            bundle.putString("errorMsg", "invalid");
            return bundle;
        }
        // A missing or mistyped field throws JSONException, which resets errorCode to -1 and
        // errorMsg to "invalid", while keys already written, such as expireTime, stay in the
        // bundle.
        try {
            JSONObject object = new JSONObject(responseStr);
            bundle.putInt("errorCode", object.getInt("errorCode"));
            HiAiLog.debug(LOG_TAG, "errorCode" + object.getInt("errorCode"));
            bundle.putInt("expireTime", object.getInt("expireTime"));
            HiAiLog.debug(LOG_TAG, "expireTime" + object.getInt("expireTime"));
            bundle.putString("errorMsg", object.getString("errorMsg"));
            HiAiLog.debug(LOG_TAG, "errorMsg" + object.getString("errorMsg"));

            // The token is copied only on success. Example:
            // {"errorCode":0,"expireTime":3600,"errorMsg":"ok","accessToken":"t"} yields all four
            // keys; errorCode 1 yields three.
            if (object.getInt("errorCode") == 0) {
                bundle.putString("accessToken", object.getString("accessToken"));
            }

        } catch (JSONException e) {
            HiAiLog.error(LOG_TAG, "JSONException error");
            bundle.putInt("errorCode", -1);
            bundle.putString("errorMsg", "invalid");
        }
        return bundle;
    }

    /**
     * 异步获取鉴权结果
     *
     * @param info      info
     * @param context   context
     * @param callback  结果回调
     */
    public void getAccessToken(AuthInfo info, Context context, ResponseListener callback) {
        // Stores the given context on the instance and rewrites the service key to INITIATIVE_SET
        // before queuing, so the request goes to the URL from setAccessUrl or else the root URL,
        // whatever key the caller set. Null input is reported through notifyError, which ignores a
        // null callback.
        HiAiLog.verbose(LOG_TAG, "getAccessToken with handler");
        if (info == null || callback == null || context == null) {
            HiAiLog.error(LOG_TAG, "input parameter is null");
            notifyError(callback);
            return;
        }
        this.context = context;
        info.setServiceKey("INITIATIVE_SET");
        // The pool task goes through dispatchTokenAsync to getAccessTokenAsync, which validates
        // again and queues a second task, so the request runs two pool hops after this call.
        ThreadPools.SingletonHolder.getInstance().executeFixed(() -> dispatchTokenAsync(info, callback));
    }

    /**
     * 异步获取token
     *
     * @param authInfo authInfo
     * @param callback callback
     */
    public void getAccessTokenAsync(AuthInfo authInfo, ResponseListener callback) {
        // Requires a valid AuthInfo, an instance context and a callback; unlike getAccessToken it
        // keeps the caller's service key.
        HiAiLog.verbose(LOG_TAG, "getAccessTokenAsync");
        if (authInfo == null || !authInfo.isValid() || context == null || callback == null) {
            HiAiLog.error(LOG_TAG, "authInfo input parameter invalid");
            notifyError(callback);
            return;
        }

        ThreadPools.SingletonHolder.getInstance().executeFixed(() -> deliverAuthToken(authInfo, callback));
    }

    public final void dispatchTokenAsync(AuthInfo info, ResponseListener callback) {
        getAccessTokenAsync(info, callback);
    }

    /**
     * Runs on a pool thread; ResponseParser receives the callback and delivers the parsed result,
     * and the response is closed afterwards.
     */
    public final void deliverAuthToken(AuthInfo info, ResponseListener callback) {
        Optional<okhttp3.Response> response = requestAuthResponse(info);
        if (!response.isPresent()) {
            HiAiLog.error(LOG_TAG, "get auth response error");
            notifyError(callback);
            return;
        }
        // 解析回包结果
        ResponseParser.Holder.getInstance().parseResponse(response.get(), GENERATE_TOKEN_PATH, callback);
        closeQuietly(response.get());
    }

    /**
     * 生成鉴权信息
     *
     * @param clientId    clientId
     * @param secret      secret
     * @param serviceName serviceName
     * @param deviceId    deviceId
     * @param context     context
     * @param callback    结果回调
     */
    public void getAccessTokenByParams(
            String clientId, String secret, String serviceName,
            String deviceId, Context context, ResponseListener callback) {
        // The last two AuthInfo arguments are empty strings; the key is set to INITIATIVE_SET here
        // and getAccessToken sets it again.
        AuthInfo info = new AuthInfo(clientId, secret, serviceName, deviceId, "", "");
        info.serviceKey = "INITIATIVE_SET";
        getAccessToken(info, context, callback);
    }

    /**
     * HTTP请求Header公用
     *
     * @return header
     */
    public final Map<String, String> buildAuthHeaders() {
        // Returns a new mutable map on each call, so callers may add their own headers. sessionId
        // is the same for every request in the process.
        Map<String, String> header = new HashMap<>();
        String sessionId = SESSION_ID;
        header.put("sessionId", sessionId);
        HiAiLog.verbose(LOG_TAG, "auth head request uuid:" + sessionId);

        String interactionId;
        synchronized (AccessTokenManager.class) {
            // The short read-modify-write is not atomic, hence the class lock. Example: 32765
            // becomes (32766 % 32766) = 0, so the id wraps to 0 and then counts up from 1.
            interactionCounter = (short) ((interactionCounter + 1) % MAX_INTERACTION_ID);
            interactionId = String.valueOf(interactionCounter);
        }
        header.put("interactionId", interactionId);
        // 添加消息体类型
        header.put("content-type", contentType);
        return header;
    }

    /**
     * Adds the two fields required by the generateToken message to the common headers; used by
     * both token-fetching paths.
     */
    public final Map<String, String> buildTokenRequestHeaders() {
        Map<String, String> headers = buildAuthHeaders();
        // 添加消息体类型 必填字段
        headers.put("messageName", MESSAGE_GENERATE_TOKEN);
        headers.put("receiver", RECEIVER_AS);
        return headers;
    }

    /**
     * 同步获取access回包
     *
     * @param authInfo   authInfo
     * @param contextObj requestBody
     * @return Optional of response
     */
    public Optional<okhttp3.Response> getAccessResponseSync(AccessInfo authInfo, okhttp3.RequestBody contextObj) throws IOException {
        // Posts a caller-built body to the base URL plus the AccessInfo suffix, with common
        // headers plus those from addHeaders, and fetches no token. Returns empty when input or
        // context is null, headers are refused, the base URL does not resolve or the suffix is
        // empty; IOException propagates to the caller.
        HiAiLog.error(LOG_TAG, "getAccessResponseSync");

        if (authInfo == null || context == null || contextObj == null) {
            HiAiLog.error(LOG_TAG, "accessinfo or context is null");
            return Optional.empty();
        }
        Map<String, String> header = buildAuthHeaders();
        if (!authInfo.addHeaders(header)) {
            HiAiLog.error(LOG_TAG, "accessinfo is error");
            return Optional.empty();
        }
        Optional<String> urlHead = getAccessUrl(authInfo.getServiceKey());
        if (!urlHead.isPresent()) {
            HiAiLog.error(LOG_TAG, "accessUrl is error");
            return Optional.empty();
        }
        if (TextUtils.isEmpty(authInfo.getSuffixUrl())) {
            HiAiLog.error(LOG_TAG, "url is error");
            return Optional.empty();
        }
        String requestUrl = urlHead.get() + authInfo.getSuffixUrl();

        return Optional.ofNullable(HttpClientFactory.getInstance(context).postRequestBody(requestUrl, contextObj, header));
    }

    /**
     * 异步获取access回包，回包通过listener返回
     *
     * @param accessInfo accessInfo
     * @param context context
     * @param listener listener
     */
    public void getAccessResponse(AccessInfo accessInfo, Context context, ResponseListener listener) {
        // Requires request data; the body is built on the caller's thread and the service key is
        // forced to INITIATIVE_SET as in getAccessToken. If createRequestBody yields empty,
        // getAccessResponseSync later receives null and the listener gets onError.
        HiAiLog.verbose(LOG_TAG, "getAccessResponse");
        if (listener == null || accessInfo == null || context == null || accessInfo.getRequestData() == null) {
            HiAiLog.error(LOG_TAG, "getAccessResult miss input parameter");
            notifyError(listener);
            return;
        }
        this.context = context;
        Optional requestBody = HttpClientFactory.createRequestBody(accessInfo.getRequestData());
        accessInfo.setServiceKey("INITIATIVE_SET");
        ThreadPools.SingletonHolder.getInstance().executeFixed(() -> deliverAccessResponse(accessInfo, requestBody, listener));
    }

    /**
     * 异步获取自定义access，回包解析后通过listener返回。
     *
     * @param authInfo authInfo
     * @param contextObj requestBody
     * @param listener listener
     */
    public void getAccessResult(AccessInfo authInfo, okhttp3.RequestBody contextObj, ResponseListener listener) {
        // Checks the suffix before queuing so a bad path is reported at once; the pool task parses
        // the response with ResponseParser, keyed by the suffix, instead of handing the raw
        // response to the listener.
        HiAiLog.verbose(LOG_TAG, "getAccessResultAsync");

        if (authInfo == null || context == null || contextObj == null) {
            HiAiLog.error(LOG_TAG, "accessinfo or context is null");
            notifyError(listener);
            return;
        }
        if (TextUtils.isEmpty(authInfo.getSuffixUrl())) {
            HiAiLog.error(LOG_TAG, "url is error");
            notifyError(listener);
            return;
        }
        ThreadPools.SingletonHolder.getInstance().executeFixed(() -> deliverPkiAccessResponse(authInfo, contextObj, listener));
    }

    /**
     * 异步获取自定义access，回包通过listener返回。
     *
     * @param authInfo authInfo
     * @param contextObj requestBody
     * @param listener listener
     */
    public void getAccessResponseAsync(AccessInfo authInfo, okhttp3.RequestBody contextObj, ResponseListener listener) {
        // Same checks as getAccessResult except the suffix test, which getAccessResponseSync
        // performs on the pool thread; the listener receives the raw response.
        HiAiLog.error(LOG_TAG, "getAccessResponseAsync");

        if (authInfo == null || context == null || contextObj == null) {
            HiAiLog.error(LOG_TAG, "accessinfo or context is null");
            notifyError(listener);
            return;
        }

        ThreadPools.SingletonHolder.getInstance().executeFixed(() -> deliverAccessResponseSync(authInfo, contextObj, listener));
    }

    /**
     * Parses the response with the suffix as the path key and then closes it; an IOException from
     * the request is reported as -1 through notifyError.
     */
    public final void deliverPkiAccessResponse(AccessInfo accessInfo, okhttp3.RequestBody contextObj, ResponseListener listener) {
        Optional<okhttp3.Response> responseOptional = Optional.empty();
        try {
            responseOptional = getAccessResponseSync(accessInfo, contextObj);
            if (responseOptional == null || !responseOptional.isPresent()) {
                HiAiLog.error(LOG_TAG, "get auth response error");
                notifyError(listener);
                return;
            }
            // 解析回包结果
            ResponseParser.Holder.getInstance().parseResponse(responseOptional.get(), accessInfo.getSuffixUrl(), listener);
            closeQuietly(responseOptional.get());
        } catch (IOException e) {
            HiAiLog.error(LOG_TAG, "IOException");
            notifyError(listener);
        }
    }

    /**
     * Hands the open response to the listener without closing it, so closing is left to the
     * listener.
     */
    public final void deliverAccessResponse(AccessInfo accessInfo, Optional<okhttp3.RequestBody> contextObj, ResponseListener listener) {
        Optional<okhttp3.Response> responseOptional;
        try {
            responseOptional = getAccessResponseSync(accessInfo, contextObj.orElse(null));
            if (responseOptional == null || !responseOptional.isPresent()) {
                HiAiLog.error(LOG_TAG, "get auth response error");
                notifyError(listener);
                return;
            }
            // 返回回包
            listener.onResponse(responseOptional.get());
        } catch (IOException e) {
            HiAiLog.error(LOG_TAG, "IOException");
            notifyError(listener);
        }
    }

    /**
     * Same flow as deliverAccessResponse, but with a body that the entry point already checked for
     * null.
     */
    public final void deliverAccessResponseSync(AccessInfo accessInfo, okhttp3.RequestBody contextObj, ResponseListener listener) {
        Optional<okhttp3.Response> responseOptional = Optional.empty();
        try {
            responseOptional = getAccessResponseSync(accessInfo, contextObj);
            if (responseOptional == null || !responseOptional.isPresent()) {
                HiAiLog.error(LOG_TAG, "get auth response error");
                notifyError(listener);
                return;
            }
            // 返回回包
            listener.onResponse(responseOptional.get());
        } catch (IOException e) {
            HiAiLog.error(LOG_TAG, "IOException");
            notifyError(listener);
        }
    }

    /**
     * 使用pki token同步获取access回包
     *
     * @param authInfo authInfo
     * @param requestBody requestBody
     * @return Optional of response
     */
    public Optional<okhttp3.Response> getPkiAccessResponseSync(AccessInfo authInfo, okhttp3.RequestBody requestBody) throws IOException{
        // Checks run in order: suffix, base URL, token, headers; any failure returns empty and an
        // IOException from the post propagates. A token is fetched through getCachedToken only
        // when authInfo carries none, and it is stored back into authInfo before addHeaders runs.
        // Unlike getAccessResponseSync, the context is not checked here.
        HiAiLog.verbose(LOG_TAG, "getPkiAccessResponseSync");
        if (authInfo == null || requestBody == null) {
            HiAiLog.error(LOG_TAG, "params is null");
            return Optional.empty();
        }
        String accessPath = authInfo.getSuffixUrl();
        if (TextUtils.isEmpty(accessPath)) {
            HiAiLog.verbose(LOG_TAG, "suffixUrl error");
            return Optional.empty();
        }
        Optional<String> urlOptional = getAccessUrl(authInfo.getServiceKey());
        if (!urlOptional.isPresent()) {
            HiAiLog.error(LOG_TAG, "get accessUrl error");
            return Optional.empty();
        }
        // 未携带token时获取token
        if (TextUtils.isEmpty(authInfo.getAccessToken())) {
            Optional<String> accessToken = getCachedToken(authInfo);
            if (!accessToken.isPresent()) {
                HiAiLog.error(LOG_TAG, "get token error");
                return Optional.empty();
            }
            authInfo.setAccessToken(accessToken.get());
        }

        Map<String, String> headers = buildAuthHeaders();
        if (!authInfo.addHeaders(headers)) {
            HiAiLog.error(LOG_TAG, "pkiAccessClientInfo fields is error");
            return Optional.empty();
        }
        // 拼接请求地址
        StringBuilder absoluteUrl = new StringBuilder(urlOptional.get()).append(accessPath);

        return Optional.ofNullable(HttpClientFactory.getInstance(context).postRequestBody(absoluteUrl.toString(), requestBody, headers));
    }

    /**
     * 获取服务端访问token<br>
     *
     * @param pkiAuthClientInfo pkiAuthClientInfo
     * @return Optional of AuthToken
     */
    public Optional<AuthToken> getPkiAccessToken(AuthInfo pkiAuthClientInfo) {
        // Builds token headers, a JSON body that may include the device's PKI certificate, and the
        // base URL plus GENERATE_TOKEN_PATH, then lets ResponseParser turn the response into an
        // AuthToken.
        HiAiLog.verbose(LOG_TAG, "getPkiAccessTokenSync");
        if (pkiAuthClientInfo == null) {
            HiAiLog.error(LOG_TAG, "pkiAuthClientInfo is null");
            return Optional.empty();
        }
        // 获取header信息，校验必填字段
        Map<String, String> headers = buildTokenRequestHeaders();
        if (!pkiAuthClientInfo.addAuthHeaders(headers)) {
            HiAiLog.error(LOG_TAG, "pkiAuthClientInfo is error");
            return Optional.empty();
        }

        Optional<String> tokenBody = getPkiAuthBody(pkiAuthClientInfo);
        if (!tokenBody.isPresent()) {
            HiAiLog.error(LOG_TAG, "auth body empty");
            return Optional.empty();
        }

        // pkiAuthClientInfo获取路由信息
        Optional<String> urlOptional = getAccessUrl(pkiAuthClientInfo.getServiceKey());

        if (!urlOptional.isPresent()) {
            HiAiLog.error(LOG_TAG, "get accessUrl error");
            return Optional.empty();
        }

        StringBuilder absoluteUrl = new StringBuilder(urlOptional.get())
                .append(GENERATE_TOKEN_PATH);

        okhttp3.Response response = null;
        try {
            response = HttpClientFactory.getInstance(context)
                    .postString(absoluteUrl.toString(), tokenBody.get(), headers);
            return ResponseParser
                    .Holder.getInstance()
                    .parseAuthToken(response, GENERATE_TOKEN_PATH);
        } catch (IOException e) {
            HiAiLog.error(LOG_TAG, "IOException");
        } finally {
            // Runs on success and on IOException alike; closeQuietly accepts the null left when
            // postString throws.
            closeQuietly(response);
        }
        return Optional.empty();
    }

    /**
     * Requires non-empty client id and secret; the certificate is added only when getPkiCertString
     * finds one, so a device without PKI still gets a body with id and secret. The certificate is
     * looked up before the id check, so it is read even when the result is empty.
     */
    public final Optional<String> getPkiAuthBody(AuthInfo pkiAuthClientInfo) {
        HiAiLog.verbose(LOG_TAG, "getPkiAuthBody");

        // 获取pki证书
        Optional<String> certStringOptional = getPkiCertString();
        if (!TextUtils.isEmpty(pkiAuthClientInfo.getClientId())
                && !TextUtils.isEmpty(pkiAuthClientInfo.getClientSecret())) {
            TokenRequestBody requestBody;
            if (!certStringOptional.isPresent()) {
                requestBody = new TokenRequestBody(
                        pkiAuthClientInfo.getClientId(), pkiAuthClientInfo.getClientSecret(), null);
            } else {
                requestBody = new TokenRequestBody(pkiAuthClientInfo.getClientId(),
                        pkiAuthClientInfo.getClientSecret(), certStringOptional.get());
            }
            return Optional.of(GsonUtils.getInstance().toJson(requestBody));
        }
        HiAiLog.verbose(LOG_TAG, "pkiAuthClientInfo error");
        return Optional.empty();
    }

    public final Optional<String> getPkiCertString() {
        HiAiLog.verbose(LOG_TAG, "getPkiCertStr");
        // A null client from the builder is treated as no PKI support; an empty certificate also
        // gives empty.
        PKIAuthClient client = PKIAuthClient.getBuilder().build();
        if (client == null) {
            HiAiLog.error(LOG_TAG, "not support pki");
            return Optional.empty();
        }

        String alias;
        if (context != null) {
            HiAiLog.verbose(LOG_TAG, "Use package name as alias");
            alias = context.getPackageName();
        } else {
            alias = DEFAULT_CERT_ALIAS;
        }

        String cert = client.getAppAuthCert(alias);
        if (TextUtils.isEmpty(cert)) {
            HiAiLog.error(LOG_TAG, "cert is empty");
            return Optional.empty();
        }
        return Optional.of(cert);
    }

    /**
     * pki检测<br>
     * pki功能检测，需要设备支持pki功能
     *
     * @return true 支持pki功能
     */
    public boolean isPkiSupported() {
        // Support means a certificate was actually read for the current alias, so the answer can
        // change with the instance's context.
        HiAiLog.verbose(LOG_TAG, "checkPkiSupported");
        if (getPkiCertString().isPresent()) {
            HiAiLog.verbose(LOG_TAG, "checkPkiSupported true");
            return true;
        }
        return false;
    }

    /**
     * Every failure path reports code -1 and "invalid"; a null callback is ignored so entry points
     * can call this before checking their listener.
     */
    public final void notifyError(ResponseListener callback) {
        if (callback != null) {
            HiAiLog.verbose(LOG_TAG, "call back error");
            callback.onError(-1, "invalid");
        }
    }
}
