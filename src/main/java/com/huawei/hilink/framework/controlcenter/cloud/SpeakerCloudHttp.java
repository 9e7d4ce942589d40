/*
 * Sends POST requests to the voice back end for a speaker, with a deviceId header that holds the
 * speaker's back-end id. Public entry points accept or build a Request.Builder and lazily create
 * one shared OkHttp client. They then look the speaker up in a small static cache. On a miss they
 * post the IoT device id and role to the session deviceids endpoint, cache the first id returned,
 * and only then send the original request. Each request is enqueued asynchronously, and callbacks
 * get the HTTP code and body text, or COMMON_TIMEOUT with empty text on transport, lookup or read
 * failures.
 */
package com.huawei.hilink.framework.controlcenter.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.openapi.UserManager;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.Callback;
import unnamed.DeviceEnvironment;
import okhttp3.Dispatcher;
import okhttp3.Call;
import unnamed.JsonUtils;
import unnamed.UrlUtils;
import unnamed.BaseOkHttpClient;

/**
 * speaker cloud http handle.
 *
 */
public class SpeakerCloudHttp {
    /**
     * Generic failure code given to callbacks for network failure, a null response or body, an
     * invalid URL or a missing speaker id, not only for timeouts.
     */
    private static final int COMMON_TIMEOUT = -2;
    /**
     * Cap on concurrent in-flight requests for the shared client's dispatcher; further calls wait
     * in its queue.
     */
    private static final int MAX_REQUESTS = 5;
    /**
     * Cache size threshold checked before each store, so the map never holds more than 11 entries.
     */
    private static final int DEFAULT_MAX_CAPACITY = 10;
    /**
     * Read and connect timeout in milliseconds, also used to decide whether an existing client
     * must be rebuilt.
     */
    private static final int DEFAULT_TIME_OUT = 20 * 1000;
    private static final int DEFAULT_MIN_CAPACITY = 1;
    private static final int START_INDEX = 0;
    private static final String POST = "POST";
    private static final String STRING_CONTENT_TYPE = "Content-Type";
    private static final String APPLICATION_JSON = "application/json";
    private static final String STRING_AUTHORIZATION = "Authorization";
    private static final String STRING_BEARER = "Bearer ";
    /**
     * Header name carrying the speaker's back-end id on forwarded requests; the id lookup itself
     * is sent without it.
     */
    private static final String STRING_DEVICE_ID = "deviceId";
    private static final String STRING_PHONE_ID = "phoneId";
    private static final String IOT_DEVICE_ID = "ioTDeviceId";
    private static final String IOT_DEVICE_IDS = "ioTDeviceIDs";
    private static final String SPEAKER_ROLE = "role";
    private static final String TAG = SpeakerCloudHttp.class.getSimpleName();
    private static final String URL_SESSION_DEVICE_ID = "/v2/hivoice/app/sessions/deviceids";
    /**
     * Guards the clear-then-put on the cache so a clear from one reply cannot interleave with
     * another reply's store.
     */
    private static final Object XIN_DEVICE_ID_DATA_LOCK = new Object();
    private static final String DOMAIN_AILIFE_URL_SESSION = "domain_ailife_speaker_app_sunsets";
    /**
     * Guards lazy creation of sClient and each enqueue on it.
     */
    private static final Object LOCK = new Object();
    /**
     * Shared client, null until isInitClientFinished builds it, then reused by every request.
     */
    private static volatile BaseOkHttpClient sClient = null;
    /**
     * Maps IoT device id to the speaker's back-end id; read without locking, written only under
     * XIN_DEVICE_ID_DATA_LOCK.
     */
    private static ConcurrentHashMap<String, String> sAddedDeviceIdMap = new ConcurrentHashMap<>(1);
    private static BaseOkHttpClient.HttpClientBuilder sClientBuilder = null;

    /**
     * Static helpers only; not instantiated.
     */
    private SpeakerCloudHttp() {
    }

    /**
     * 向语音后台POST请求.
     *
     * @param entity entity
     * @param builder       Builder
     * @param body          RequestBody
     * @param iBaseCallback iBaseCallback
     */
    public static void postWithIotDeviceId(HiLinkDeviceEntity entity, Request.Builder builder,
        RequestBody body, final BaseCallback<Object> iBaseCallback) {
        // A null entity returns without calling back, as do the bad parameters below; only a
        // failed client build reports -1 to the caller.
        if (entity == null) {
            return;
        }
        String deviceId = entity.getDeviceId();
        if (TextUtils.isEmpty(deviceId) || iBaseCallback == null || builder == null || body == null) {
            LogUtil.warn(TAG, "postWithIotDeviceId: param is error.");
            return;
        }
        // The shared client must exist before get() runs, since get() uses sClient directly.
        if (!isInitClientFinished()) {
            LogUtil.warn(TAG, "postWithIotDeviceId: init error.");
            iBaseCallback.onResult(-1, "initClient fail", null);
            return;
        }
        // Both paths pass null as the middle callback argument and the response text as the result
        // object.
        boolean isSuccess = requestWithLocalXinDeviceIdPost(deviceId,
            (errorCode, obj, str) -> iBaseCallback.onResult(errorCode, null, str), builder, body);
        LogUtil.info(TAG, "postWithIotDeviceId: isSuccess = ", isSuccess);
        if (isSuccess) {
            return;
        }
        // Cache miss: the back-end id is resolved asynchronously, so this method returns before
        // the request is sent.
        requestWithXinDeviceIdPost(entity,
            (errorCode, obj, str) -> iBaseCallback.onResult(errorCode, null, str), builder, body);
    }

    private static boolean requestWithLocalXinDeviceIdPost(String deviceId, BaseCallback<String> callback,
        Request.Builder builder, RequestBody body) {
        // containsKey and get are separate reads of the map, so a clear between them can yield
        // null; that case falls through to a fresh lookup.
        if (!sAddedDeviceIdMap.isEmpty() && sAddedDeviceIdMap.containsKey(deviceId)) {
            String xDeviceId = sAddedDeviceIdMap.get(deviceId);
            if (xDeviceId != null) {
                // 已有Xin DeviceId则直接请求
                builder.addHeader(STRING_DEVICE_ID, xDeviceId);
                // The caller's builder is mutated by the added header and set to POST here.
                Request request = builder.post(body).build();
                get(request, callback);
                return true;
            }
        }
        return false;
    }

    /**
     * 向语音平台获取xDeviceId后，再次http请求.
     *
     * @param entity entity.
     * @param callback BaseCallback
     * @param builder  Builder
     * @param body     RequestBody
     */
    private static void requestWithXinDeviceIdPost(HiLinkDeviceEntity entity, BaseCallback<String> callback,
        Request.Builder builder, RequestBody body) {
        final String deviceId = entity.getDeviceId();
        // The lookup's own status code is only logged; success is judged only by whether the reply
        // body yields an id.
        getSpeakerDeviceId(entity, (errorCode, retObject, resultData) -> {
            LogUtil.info(TAG, "requestWithXinDeviceIdPost errorCode = ", errorCode);
            boolean isSuccess = addDeviceIdSuccess(deviceId, resultData);
            if (!isSuccess) {
                LogUtil.warn(TAG, "requestWithXinDeviceIdPost No xDeviceId was obtained.");
                callback.onResult(COMMON_TIMEOUT, null, "");
                return;
            }
            // Reads back the id just cached; a null here means nothing is sent.
            String xDeviceId = sAddedDeviceIdMap.get(deviceId);
            if (xDeviceId != null) {
                builder.addHeader(STRING_DEVICE_ID, xDeviceId);
                // A request that build() rejects is only logged.
                try {
                    Request request = builder.post(body).build();
                    get(request, callback);
                } catch (IllegalArgumentException exception) {
                    LogUtil.error(TAG, "data is illegal");
                }
            }
        });
    }

    private static void getSpeakerDeviceId(HiLinkDeviceEntity entity, final BaseCallback<String> iBaseCallback) {
        LogUtil.info(TAG, "getSpeakerDeviceId");
        String deviceId = entity.getDeviceId();
        String role = entity.getRole();
        try {
            // Body shape, e.g. role "owner" gives {"ioTDeviceIDs":{"ioTDeviceId":"d1"}} with no
            // role key, while role "member" adds "role":"member".
            JSONObject jsonBody = new JSONObject();
            JSONObject jsonDeviceIds = new JSONObject();
            jsonDeviceIds.put(IOT_DEVICE_ID, deviceId);
            if (!"owner".equals(role)) {
                jsonDeviceIds.put(SPEAKER_ROLE, role);
            }
            jsonBody.put(IOT_DEVICE_IDS, jsonDeviceIds);
            // Uses the same session host prefix as postJsonToSession; an empty prefix leaves only
            // the path for isValidUrl to judge.
            String url = getUrlSessionPre() + URL_SESSION_DEVICE_ID;
            if (!UrlUtils.isValidUrl(url)) {
                iBaseCallback.onResult(COMMON_TIMEOUT, null, "");
                return;
            }
            // Headers are built here, not taken from the caller's builder, so the lookup carries
            // the bearer token and account uid but no deviceId header.
            Headers.Builder headersBuilder = new Headers.Builder();
            headersBuilder.add(STRING_CONTENT_TYPE, APPLICATION_JSON)
                .add(STRING_AUTHORIZATION, STRING_BEARER + DeviceEnvironment.getAccessToken())
                .add(STRING_PHONE_ID, UserManager.getInstance().getUid());
            Request request = new Request.Builder().url(url)
                .method(POST, RequestBody.create(MediaType.parse(APPLICATION_JSON), jsonBody.toString()))
                .headers(headersBuilder.build())
                .build();
            get(request, iBaseCallback);
        } catch (JSONException exception) {
            LogUtil.error(TAG, "getSpeakerDeviceId JSONException");
        }
    }

    private static boolean addDeviceIdSuccess(String deviceId, String response) {
        LogUtil.info(TAG, "addDeviceId");
        try {
            if (response == null) {
                LogUtil.warn(TAG, "response is null");
                return false;
            }
            // Expected reply, e.g. {"ioTDeviceIDs":[{"deviceID":"x1"},{"deviceID":"x2"}]}: only
            // the element at START_INDEX is read, so "x1" is cached for the requested device id.
            JSONObject retObject = JsonUtils.parseJsonObject(response);
            if (retObject == null || !retObject.containsKey(IOT_DEVICE_IDS)) {
                return false;
            }
            JSONArray jsonArray = JsonUtils.getJsonArray(retObject, IOT_DEVICE_IDS, null);
            if (jsonArray == null || jsonArray.isEmpty()) {
                LogUtil.warn(TAG, "getSpeakerDeviceId ioTDeviceIDs array.size() == 0");
                return false;
            }
            JSONObject deviceIdJsonObj = JsonUtils.getJsonObjectAt(jsonArray, START_INDEX, null);
            // The reply key is "deviceID", spelled differently from the "deviceId" header name.
            String xDeviceId = deviceIdJsonObj.getString("deviceID");
            if (xDeviceId == null) {
                LogUtil.warn(TAG, "mXinDevId is null.");
                return false;
            }
            synchronized (XIN_DEVICE_ID_DATA_LOCK) {
                // Example: with 11 cached entries the next store empties the map and leaves 1;
                // with 10 entries it grows to 11.
                if (sAddedDeviceIdMap.size() > DEFAULT_MAX_CAPACITY) {
                    sAddedDeviceIdMap.clear();
                }
                sAddedDeviceIdMap.put(deviceId, xDeviceId);
            }

        } catch (JSONException exception) {
            LogUtil.error(TAG, "addDeviceId JSONException");
            return false;
        }
        return true;
    }

    /**
     * 初始化发起请求.
     *
     * @param request request
     * @param callback callback
     */
    private static void get(Request request, final BaseCallback<String> callback) {
        // Holding LOCK only orders the enqueue against client creation; the call runs on the
        // dispatcher's executor and both callbacks fire there.
        synchronized (LOCK) {
            sClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException exception) {
                    LogUtil.warn(TAG, "response onFailure");
                    // Any transport failure, including a timeout, reaches the caller as
                    // COMMON_TIMEOUT with empty text.
                    callback.onResult(COMMON_TIMEOUT, null, "");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    getResponse(response, callback);
                }
            });
        }
    }

    private static void getResponse(Response response, BaseCallback<String> callback) {
        if (response == null) {
            callback.onResult(COMMON_TIMEOUT, null, "");
            return;
        }
        handleResponse(response, callback);
    }

    /**
     * 处理response.
     *
     * @param response response
     * @param callback callback
     */
    private static void handleResponse(Response response, BaseCallback<String> callback) {
        // With these defaults, a body that fails to read yields COMMON_TIMEOUT and empty text.
        String strData = "";
        int code = COMMON_TIMEOUT;
        try {
            ResponseBody body = response.body();
            if (body == null) {
                LogUtil.warn(TAG, "response Body is null");
                callback.onResult(COMMON_TIMEOUT, null, "");
                return;
            }
            strData = body.string();
            // The status is read only after the body is consumed, so an IOException from string()
            // leaves the default code even though a status arrived.
            code = response.code();
        } catch (IOException exception) {
            LogUtil.error(TAG, "Exception");
        }
        // Non-2xx replies are still delivered with their real status and body, so callers must
        // check the code themselves.
        if (!response.isSuccessful()) {
            LogUtil.warn(TAG, "response failure，code = ", code);
        }
        callback.onResult(code, null, strData);
    }

    private static void initHttpClient() {
        // Without an application context no client is built and sClient stays null, so
        // isInitClientFinished reports failure.
        if (DeviceEnvironment.getAppContext() == null) {
            LogUtil.warn(TAG, "context is null when initClient");
            return;
        }
        sClientBuilder = new BaseOkHttpClient.HttpClientBuilder();
        sClientBuilder.dispatcher(getDispatcher());
        SSLSocketFactory sslSocketFactory = CertificateUtil.getSslSocketFactory();
        X509TrustManager x509TrustManager = CertificateUtil.getX509TrustManager();
        // Custom SSL settings are applied only as a pair; if either is null, neither is set.
        if (sslSocketFactory != null && x509TrustManager != null) {
            sClientBuilder.sslSocketFactory(sslSocketFactory, x509TrustManager);
            LogUtil.info(TAG, "ssl finish");
        }
        HostnameVerifier verifier = CertificateUtil.getHostnameVerifier();
        if (verifier != null) {
            sClientBuilder.hostnameVerifier(verifier);
        }
        // Builds a client when none exists or the current one's read timeout is not 20000 ms;
        // through isInitClientFinished this runs only with sClient null.
        if (sClient == null || (sClient != null && sClient.readTimeoutMillis() != DEFAULT_TIME_OUT)) {
            sClientBuilder.readTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
            sClient = new BaseOkHttpClient(sClientBuilder);
        }
    }

    private static Dispatcher getDispatcher() {
        // Each build gets its own dispatcher running on the shared ThreadPoolUtil executor.
        Dispatcher dispatcher = new Dispatcher(ThreadPoolUtil.getExecutor());
        dispatcher.setMaxRequests(MAX_REQUESTS);
        return dispatcher;
    }

    private static boolean isInitClientFinished() {
        // Check and build share LOCK with get(), so concurrent first calls create only one client.
        synchronized (LOCK) {
            if (sClient != null) {
                return true;
            }
            LogUtil.info(TAG, " HttpUtil.createTrustSSL()");
            initHttpClient();
            return sClient != null;
        }
    }

    /**
     * 获取url session域名.
     *
     * @return url前缀
     */
    public static String getUrlSessionPre() {
        // The FA speaker pages call this without the control center being set up, so the
        // application context stands in for the control center's.
        Context context = HiplayManager.getInstance().getAppContext();
        // Resolves the session host through GrsCacheUtils under DOMAIN_AILIFE_URL_SESSION; an
        // empty result becomes "".
        String urlSession = GrsCacheUtils.getUrlFromCommercialCdn(
            context == null ? DeviceEnvironment.getAppContext() : context, DOMAIN_AILIFE_URL_SESSION);
        if (TextUtils.isEmpty(urlSession)) {
            return "";
        }
        return urlSession;
    }

    /**
     * 向语音后台POST请求, for a device known only by its id and role (the FA music pages).
     *
     * @param deviceId device id
     * @param role role of the user on the device, "owner" when empty
     * @param builder Builder
     * @param body RequestBody
     * @param iBaseCallback iBaseCallback
     */
    public static void postWithIotDeviceId(String deviceId, String role, Request.Builder builder,
        RequestBody body, final BaseCallback<Object> iBaseCallback) {
        HiLinkDeviceEntity entity = new HiLinkDeviceEntity();
        entity.setDeviceId(deviceId);
        // An empty role becomes "owner", which getSpeakerDeviceId then leaves out of the lookup
        // body.
        entity.setRole(TextUtils.isEmpty(role) ? "owner" : role);
        postWithIotDeviceId(entity, builder, body, iBaseCallback);
    }

    /**
     * Details of the kugou/huawei music playing on the speaker.
     *
     * @param entity the speaker
     * @param body {"playingType", "playingToken", "playingAlbumId"}
     * @param callback told the HTTP code and the answer text
     */
    public static void getMusicDetailsForSpeaker(HiLinkDeviceEntity entity, String body,
        BaseCallback<String> callback) {
        // The body string is sent exactly as given.
        postJsonToSession(entity, URL_MUSIC_LIST_QUERY, body, callback);
    }

    /**
     * Details of a qingting/url/other audio.
     *
     * @param entity the speaker
     * @param body {"token", "type"}
     * @param callback told the HTTP code and the answer text
     */
    public static void getAudioDetailInfo(HiLinkDeviceEntity entity, JSONObject body, BaseCallback<String> callback) {
        // A null body is sent as the empty JSON object "{}".
        postJsonToSession(entity, URL_AUDIO_DETAIL, body == null ? "{}" : body.toJSONString(), callback);
    }

    /**
     * Details of an aiting song.
     *
     * @param entity the speaker
     * @param songCode song code
     * @param callback told the HTTP code and the answer text
     */
    public static void getMusicInfoBySongCode(HiLinkDeviceEntity entity, String songCode,
        BaseCallback<String> callback) {
        // Sent as, e.g., {"songCode":"s1"}.
        JSONObject body = new JSONObject();
        body.put("songCode", songCode);
        postJsonToSession(entity, URL_SONG_DETAIL, body.toJSONString(), callback);
    }

    private static void postJsonToSession(HiLinkDeviceEntity entity, String path, String body,
        BaseCallback<String> callback) {
        String url = getUrlSessionPre() + path;
        // Unlike postWithIotDeviceId, a null callback or invalid URL returns silently with no
        // result.
        if (callback == null || !UrlUtils.isValidUrl(url)) {
            LogUtil.warn(TAG, "postJsonToSession: invalid url or callback");
            return;
        }
        String userId = UserManager.getInstance().getUid();
        // Session headers are set here; postWithIotDeviceId later adds the deviceId header to this
        // same builder. A null uid is sent as "", since OkHttp rejects null header values.
        Request.Builder builder = new Request.Builder().url(url)
            .addHeader(STRING_CONTENT_TYPE, APPLICATION_JSON)
            .addHeader(STRING_AUTHORIZATION, STRING_BEARER + DeviceEnvironment.getAccessToken())
            .addHeader(STRING_PHONE_ID, userId == null ? "" : userId);
        // Converts the Object result back to String; a non-string result is passed on as "".
        postWithIotDeviceId(entity, builder, RequestBody.create(MediaType.parse(APPLICATION_JSON), body),
            (code, msg, result) -> callback.onResult(code, msg, result instanceof String ? (String) result : ""));
    }

    /**
     * Paths below are appended to the session host from getUrlSessionPre.
     */
    private static final String URL_MUSIC_LIST_QUERY = "/v2/hivoice/app/music/list/query";

    private static final String URL_AUDIO_DETAIL = "/v2/hivoice/app/audio-content-operation-service/service/getDetailById";

    private static final String URL_SONG_DETAIL = "/v2/hivoice/app/music/song/query";
}
