/*
 * Builds and sends cloud requests for a speaker's music: song, audio and music detail lookups,
 * syncing the playing list, and recommended playlists. Detail lookups enter through
 * getMusicOrAudioInfo, which checks its input, stores the device and routes by type to one of
 * three query methods; each passes its reply to dispatchSessionResponse, which turns the HTTP code
 * and body into a callback result. The playlist methods build an OkHttp request with headers from
 * addCommonHeaders and attachDeviceRole, then post it through SpeakerCloudHttp. The shared
 * instance holds one deviceEntity that the query and role methods read, so it has to be set before
 * they run.
 */
package com.huawei.hilink.framework.fa.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.cloud.SpeakerCloudHttp;
import com.huawei.hilink.framework.fa.entity.MusicInfoEntity;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import unnamed.JsonUtils;
import unnamed.UrlUtils;

/**
 * 智能音箱我的音乐请求方法
 */
public class SmartSpeakerMusicHelper {
    public static final String TAG = "SmartSpeakerMusicHelper";

    public static final String RECOMMEND_PLAYLIST_BY_MUSIC = "RecommendPlaylistByMusic";

    public static final String SYS_PLAYLIST = "SysPlayList";

    public static final String SYNC_PLAYLIST_PATH = "/v2/hivoice/app/music/list/sync";

    public static final String RECOMMEND_PLAYLIST = "RecommendPlaylist";

    public static final String API_KEY_HEADER = "apiKey";

    public static final String CONTENT_TYPE_HEADER = "Content-Type";

    public static final String AUTH_HEADER = "Authorization";

    public static final String BEARER_PREFIX = "Bearer ";

    public static final String TEXT_PLAIN_UTF8 = "text/plain;charset=UTF-8";

    public static final String QUERY_PLAYLIST_PATH = "/v2/hivoice/app/music/list/query";

    public static final int DEFAULT_TYPE = 0;

    public static final int DEFAULT_CODE = 0;

    /**
     * Type codes run from TYPE_AITING up to MAX_MUSIC_TYPE; getMusicOrAudioInfo rejects anything
     * outside 1..49 before routing.
     */
    public static final int TYPE_AITING = 1;

    public static final int TYPE_QINGTING = 2;

    public static final int TYPE_URL = 3;

    public static final int TYPE_OTHER = 4;

    public static final int TYPE_LIST = 5;

    public static final int TYPE_HUAWEI = 6;

    public static final int MAX_MUSIC_TYPE = 49;

    public static final String EMPTY_STRING = "";

    public static final int HTTP_OK = 200;

    public static final int HTTP_CREATED = 201;

    /**
     * Used as chars in encodeUrlComponent: characters below 0x100 get the two-digit %xx form, and
     * those below 0x10 get a leading zero.
     */
    public static final char LATIN1_LIMIT = 0x100;

    public static final char HEX_PAD_LIMIT = 0x10;

    public static final String KUGOU_SOURCE = "kugou";

    public static final int MAX_RETRY = 6;

    public static final int PAGE_SIZE = 10;

    public static final String CARDS_KEY = "cards";

    public static final String TYPE_KEY = "type";

    public static final String TOKEN_KEY = "token";

    public static final String PLAYING_TYPE_KEY = "playingType";

    public static final String PLAYING_TOKEN_KEY = "playingToken";

    public static final String PLAYING_ALBUM_ID_KEY = "playingAlbumId";

    public static final String PHONE_ID_KEY = "phoneId";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    public static volatile SmartSpeakerMusicHelper instance;

    public static final Object LOCK = new Object();

    /**
     * Shared device state, written by setHiLinkDeviceEntity, getMusicOrAudioInfo and
     * getDataFromIotCloud, and read by the three query methods and attachDeviceRole; a query sends
     * whatever device is stored at that moment, possibly null.
     */
    public HiLinkDeviceEntity deviceEntity;

    public SmartSpeakerMusicHelper() {
    }

    public static SmartSpeakerMusicHelper getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SmartSpeakerMusicHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 设置大屏设备信息
     *
     * @param deviceEntity 大屏设备信息
     */
    public void setHiLinkDeviceEntity(HiLinkDeviceEntity deviceEntity) {
        this.deviceEntity = deviceEntity;
    }

    /**
     * 查询音乐或音频详情
     *
     * @param deviceInfo deviceInfo
     * @param doingType 类型
     * @param realToken realToken/real song code
     * @param realId 专辑ID
     * @param callback callback
     */
    public void getMusicOrAudioInfo(HiLinkDeviceEntity deviceInfo, int doingType, String realToken, String realId,
                                    BaseCallback<Object> callback) {
        // An invalid type, an empty token or a null callback returns without calling back, so the
        // caller gets no result at all; only a null device reports a -1 failure.
        if ((doingType < TYPE_AITING) || (doingType > MAX_MUSIC_TYPE)) {
            Log.warn(TAG, "type invalid");
            return;
        }
        if (TextUtils.isEmpty(realToken)) {
            Log.warn(TAG, "token is empty.");
            return;
        }
        if (callback == null) {
            Log.warn(TAG, "get music failed，callback is null");
            return;
        }
        if (deviceInfo == null) {
            callback.onResult(-1, "fail", new Object());
            Log.warn(TAG, "get music failed，device info is null");
            return;
        }
        // Stored before routing because the query methods read the field rather than taking the
        // device as a parameter.
        deviceEntity = deviceInfo;
        fromTypeQuerySongDetail(doingType, realToken, realId, callback);
    }

    public final void fromTypeQuerySongDetail(int doingType, String realToken, String realId,
                                              BaseCallback<Object> callback) {
        Log.info(TAG, "fromTypeQuerySongDetail");
        // Type 1 goes to the song-code lookup; other types depend on the FaUtils classification,
        // checked audio first, then music. A type matching neither is only logged, and the
        // callback is never called.
        if (doingType == TYPE_AITING) {
            Log.info(TAG, "type = aiting.");
            querySongDetail(realToken, callback);
            return;
        }
        if (FaUtils.isAudioType(doingType)) {
            Log.info(TAG, "type = qingting/url/other.");
            queryAudioDetail(doingType, realToken, callback);
            return;
        }
        if (FaUtils.isMusicType(doingType)) {
            Log.info(TAG, "type = kugou/huawei.");
            queryMusicDetails(doingType, realToken, realId, callback);
            return;
        }
        Log.info(TAG, "type is not in condition");
    }

    public final void queryMusicDetails(int doingType, String realToken, String realId,
                                        BaseCallback<Object> callback) {
        if (TextUtils.isEmpty(realToken)) {
            Log.warn(TAG, "findMusicDetailsByToken TextUtils.isEmpty(token)");
            return;
        }
        // The cloud call's desc argument is dropped; only the HTTP code and body reach the
        // callback.
        String bodyMusic = buildPlayingParams(doingType, realToken, realId);
        SpeakerCloudHttp.getMusicDetailsForSpeaker(deviceEntity, bodyMusic,
            (type, desc, result) -> dispatchSessionResponse(type, result, callback));
    }

    public final void queryAudioDetail(int doingType, String realToken, BaseCallback<Object> callback) {

        if (TextUtils.isEmpty(realToken) || realToken.length() == 0) {
            return;
        }
        String tokenTemp = realToken;
        // A qingting token such as "qingting:12345" is reduced to "12345". For "qingting:" the
        // split drops the trailing empty part, leaving one element, so an empty string is sent.
        if (doingType == TYPE_QINGTING && realToken.startsWith("qingting:")) {
            String[] tokens = realToken.split(":");
            tokenTemp = (tokens.length > 1) ? tokens[1] : EMPTY_STRING;
        }
        // The token is percent-escaped before going into the JSON body; other types are escaped
        // whole, prefix included.
        String encode = encodeUrlComponent(tokenTemp);
        JSONObject body = new JSONObject();
        body.put(TOKEN_KEY, encode);
        body.put(TYPE_KEY, doingType);
        SpeakerCloudHttp.getAudioDetailInfo(deviceEntity, body,
            (type, desc, result) -> dispatchSessionResponse(type, result, callback));
    }

    public final void querySongDetail(String songCode, BaseCallback<Object> callback) {
        Log.info(TAG, "findSongDetailByCode");
        if (callback == null) {
            Log.warn(TAG, "failed ，callback is null");
            return;
        }
        // An empty song code is not rejected here, only null.
        if (songCode == null) {
            callback.onResult(-1, "fail", EMPTY_STRING);
            Log.warn(TAG, "modify device property failed ，device or device id is null");
            return;
        }
        SpeakerCloudHttp.getMusicInfoBySongCode(deviceEntity, songCode,
            (type, desc, result) -> dispatchSessionResponse(type, result, callback));
    }

    // Escapes every non-alphanumeric character as %xx, or as %uxxxx above 0xFF
    public static String encodeUrlComponent(String component) {
        // The component must be non-null, since length() is called on it. Character.isLowerCase
        // and isUpperCase also accept cased letters outside ASCII, so those pass through
        // unescaped.
        StringBuilder sb = new StringBuilder(60);
        for (int i = 0; i < component.length(); ++i) {
            char c = component.charAt(i);

            if (Character.isDigit(c) || Character.isLowerCase(c) || Character.isUpperCase(c)) {
                sb.append(c);
                continue;
            }
            // A space (0x20) becomes "%20" and a tab (0x09) becomes "%09"; hex digits come out
            // lowercase from Integer.toString.
            if (c < LATIN1_LIMIT) {
                sb.append('%');
                if (c < HEX_PAD_LIMIT) {
                    sb.append('0');
                }
                sb.append(Integer.toString(c, 16));
                continue;
            }
            // Characters at or above 0x100 that are not cased letters or digits, such as CJK
            // ideographs, become %u plus unpadded lowercase hex; for example U+4E2D becomes
            // "%u4e2d".
            sb.append('%').append('u').append(Integer.toString(c, 16));
        }

        return sb.toString();
    }

    /**
     * 同步当前音乐播放列表
     *
     * @param deviceId 设备ID
     * @param musicList 音乐列表
     * @param musicInfo 当前播放音乐
     * @param callback Callback
     */
    public void syncMusicPlayList(String deviceId, JSONArray musicList, MusicInfoEntity musicInfo,
                                  BaseCallback<Object> callback) {
        Log.info(TAG, "syncMusicPlayList");
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(TAG, "deviceId is empty");
            return;
        }
        String url = SpeakerCloudHttp.getUrlSessionPre() + SYNC_PLAYLIST_PATH;
        // An invalid URL returns without calling back, as do an empty deviceId and the same checks
        // in the two recommend methods.
        if (!UrlUtils.isValidUrl(url)) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        // The three posting methods use the same sync path and differ only in the apiKey header
        // value and in how the body is made.
        addCommonHeaders(builder, SYS_PLAYLIST);

        String role = attachDeviceRole(builder, deviceId);
        String body = buildSyncBody(musicList, musicInfo);
        // The body is JSON text but is labelled text/plain in UTF-8.
        SpeakerCloudHttp.postWithIotDeviceId(deviceId, role, builder,
                RequestBody.Companion.create(body, MediaType.parse(TEXT_PLAIN_UTF8)), callback);
    }

    /**
     * 请求大屏推荐歌单
     *
     * @param deviceId 设备ID
     * @param content content
     * @param callback Callback
     */
    public void recommendPlayList(String deviceId, String content, BaseCallback<Object> callback) {
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(TAG, "deviceId is empty");
            return;
        }
        String urlSessionPre = SpeakerCloudHttp.getUrlSessionPre();
        String url = urlSessionPre + SYNC_PLAYLIST_PATH;
        if (!UrlUtils.isValidUrl(url)) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        addCommonHeaders(builder, RECOMMEND_PLAYLIST);

        String role = attachDeviceRole(builder, deviceId);
        // The content string is posted as given, with no validation or wrapping.
        SpeakerCloudHttp.postWithIotDeviceId(deviceId, role, builder,
            RequestBody.Companion.create(content, MediaType.parse(TEXT_PLAIN_UTF8)), callback);
    }

    /**
     * 按音乐请求大屏推荐歌单
     *
     * @param deviceId 设备ID
     * @param content content
     * @param callback Callback
     */
    public void recommendPlayListByMusic(String deviceId, String content, BaseCallback<Object> callback) {
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(TAG, "deviceId is empty");
            return;
        }

        String urlSessionPre = SpeakerCloudHttp.getUrlSessionPre();
        String url = urlSessionPre + SYNC_PLAYLIST_PATH;
        if (!UrlUtils.isValidUrl(url)) {
            return;
        }
        Request.Builder builderTemp = new Request.Builder().url(url);
        addCommonHeaders(builderTemp, RECOMMEND_PLAYLIST_BY_MUSIC);

        String roleTemp = attachDeviceRole(builderTemp, deviceId);
        SpeakerCloudHttp.postWithIotDeviceId(deviceId, roleTemp, builderTemp,
            RequestBody.Companion.create(content, MediaType.parse(TEXT_PLAIN_UTF8)), callback);
    }

    public final String attachDeviceRole(Request.Builder builder, String deviceId) {
        // Owner is assumed unless the stored device matches the target id; a matching device that
        // is not the owner adds the x-role and iotDeviceId headers, and its role is returned for
        // postWithIotDeviceId.
        String role = "owner";
        if (deviceEntity != null && TextUtils.equals(deviceEntity.getDeviceId(), deviceId)) {
            role = deviceEntity.getRole();
            if (!"owner".equals(role)) {
                builder.addHeader("x-role", role);
                builder.addHeader("iotDeviceId", deviceId);
            }
        }
        return role;
    }

    /**
     * 获取普通音乐/电台信息 -- 通过设备物模型获取
     *
     * @param deviceEntity deviceEntity
     * @param cb           远端返回回调
     */
    public void getDataFromIotCloud(HiLinkDeviceEntity deviceEntity, BaseCallback<HiLinkDeviceEntity> cb) {
        Log.info(TAG, "getDataFromIotCloud");
        if (deviceEntity == null) {
            Log.warn(TAG, "deviceEntity == null");
            return;
        }
        if (cb == null) {
            Log.warn(TAG, "callback == null");
            return;
        }
        this.deviceEntity = deviceEntity;
        // The property result goes straight to cb without passing through dispatchSessionResponse.
        DeviceMgrOpenApi.getDeviceProperty(deviceEntity.getHomeId(), this.deviceEntity.getDeviceId(), cb);
    }

    public static void dispatchSessionResponse(int code, String result, BaseCallback<Object> callback) {
        if (callback == null) {
            Log.warn(TAG, "doGetSessionResponses callback is null");
            return;
        }
        // Only 200 and 201 count as success; any other code gives -1 with an empty Object,
        // whatever the body contains.
        if (code != HTTP_OK && code != HTTP_CREATED) {
            callback.onResult(-1, "", new Object());
            return;
        }
        if (TextUtils.isEmpty(result)) {
            callback.onResult(-1, "Error", EMPTY_STRING);
            return;
        }
        try {
            // A parse that yields null or throws JSONException falls through to the -1 "Error"
            // result below, so every path calls the callback exactly once.
            JSONObject object = JsonUtils.parseJsonObject(result);
            if (object != null) {
                callback.onResult(0, "OK", object);
                return;
            }
        } catch (JSONException e) {
            Log.error(TAG, "doGetSessionResponse JSON_EXCEPTION");
        }
        callback.onResult(-1, "Error", EMPTY_STRING);
    }

    /**
     * These three adapters reorder the (callback, code, desc, result) arguments into
     * dispatchSessionResponse and drop desc.
     */
    public static void onSyncResponse(BaseCallback callback, int code, String desc, String result) {
        dispatchSessionResponse(code, result, callback);
    }

    public static void onQueryResponse(BaseCallback callback, int code, String desc, String result) {
        dispatchSessionResponse(code, result, callback);
    }

    public static void onRecommendResponse(BaseCallback callback, int code, String desc, String result) {
        dispatchSessionResponse(code, result, callback);
    }

    public static void addCommonHeaders(Request.Builder builder, String apiKey) {
        builder.addHeader(API_KEY_HEADER, apiKey);
        String userId = FaUtils.getUserId();
        // Both the phoneId and Authorization headers are always added; when the user id or token
        // is missing, the value is empty or just "Bearer ", so the request is still sent.
        if (!TextUtils.isEmpty(userId)) {
            builder.addHeader(PHONE_ID_KEY, userId);
        } else {
            Log.warn(TAG, "userId is empty.");
            builder.addHeader(PHONE_ID_KEY, EMPTY_STRING);
        }
        String token = FaUtils.getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader(AUTH_HEADER, BEARER_PREFIX + token);
        } else {
            Log.warn(TAG, "accessToken is empty");
            builder.addHeader(AUTH_HEADER, BEARER_PREFIX);
        }
    }

    public final String buildPlayingParams(int doingType, String realToken, String realId) {
        // An empty album id defaults to "0". For type 6, token "abc" and id "", the fields are
        // playingType "6" (a string, not a number), playingToken "abc" and playingAlbumId "0".
        String songCode = TextUtils.isEmpty(realId) ? Integer.toString(DEFAULT_TYPE) : realId;
        JSONObject musicDetailObj = new JSONObject();
        musicDetailObj.put(PLAYING_TYPE_KEY, Integer.toString(doingType));
        musicDetailObj.put(PLAYING_TOKEN_KEY, realToken);
        musicDetailObj.put(PLAYING_ALBUM_ID_KEY, songCode);
        return JSON.toJSONString(musicDetailObj);
    }

    public final String buildSyncBody(JSONArray musicList, MusicInfoEntity musicInfo) {
        JSONObject body = new JSONObject();
        // A null list gives "{}" without reading musicInfo. With a non-null list, musicInfo must
        // not be null, because its token and type are read directly.
        if (musicList == null) {
            Log.warn(TAG, "musicList == null");
            return body.toJSONString();
        }
        body.put(CARDS_KEY, musicList);
        body.put(PLAYING_TOKEN_KEY, musicInfo.getToken());
        body.put(PLAYING_TYPE_KEY, musicInfo.getType());
        return body.toJSONString();
    }
}
