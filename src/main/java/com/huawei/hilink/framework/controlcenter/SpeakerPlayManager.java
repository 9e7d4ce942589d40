/*
 * Decides what a single play/pause request for a smart speaker should do, then carries it out
 * through device property changes or cloud HTTP calls. controlSpeaker checks the device,
 * checkSpeakerStatus scans its services for a blocking state and finds the audio player service,
 * and handleSpeakerPlay picks one route from the player's play state and current token: pause,
 * resume, replay a stopped track, or start fresh playback. Fresh playback either sends a
 * voice-style command or fetches a recommended list from the cloud and syncs one randomly chosen
 * card back. Results reach the caller through wrapCallback, often from asynchronous lambdas.
 */
package com.huawei.hilink.framework.controlcenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.controlcenter.cloud.SpeakerCloudHttp;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.SpeakerUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.HttpUrlChecker;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.openapi.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import unnamed.DeviceEnvironment;
import unnamed.MapUtils;
import unnamed.ThreeStringBuilderConcat;
import unnamed.JsonUtils;
import unnamed.DeviceInfoUtil;

/**
 * Holds no per-request fields; the device entity and callback are passed along the whole call
 * chain, so calls for different devices do not share mutable state.
 */
public class SpeakerPlayManager {

    private static final String TAG = "SpeakerPlayManager";

    /**
     * Header name that carries the device's product id on the audio URL lookup request.
     */
    private static final String PRODUCT_ID = "prodID";

    /**
     * The recommended-list fetch and the playlist sync both post to this path; the apiKey header,
     * RecommendPlaylist or SysPlayList, tells the two requests apart.
     */
    private static final String URL_MUSIC_LIST_SYNC = "/v2/hivoice/app/music/list/sync";

    private static final String OTHER_AUDIO_URL =
            "/v2/hivoice/app/audio-content-operation-service/service/getUrlById";

    private static final String PLAY_ID = "playId";

    private static final String HTTP_CODE = "code";

    /**
     * The cloud posts in recommendPlayList and syncMusicPlayList treat this code as success, while
     * the device property callbacks and the audio URL lookup treat 0 as success.
     */
    private static final int HTTP_REQUEST_SUCCESS = 200;

    /**
     * Same key as HTTP_CODE; RESULT and RESPONSE_RESULT also share the key "result".
     */
    private static final String RESPONSE_CODE = "code";

    private static final String RESULT = "result";

    private static final String API_KEY = "apiKey";

    private static final String API_SYSTEM_PLAY_LIST = "SysPlayList";

    private static final String RECOMMEND_PLAY_LIST = "RecommendPlaylist";

    private static final String HEADER_ROLE = "x-role";

    private static final String HEADER_DEVICE_ID = "iotDeviceId";

    /**
     * Keys of the sync request body: the card array, the token of the track to play and its type.
     */
    private static final String SYNC_CARDS = "cards";

    private static final String SYNC_MUSIC_ID = "playingToken";

    private static final String SYNC_MUSIC_TYPE = "playingType";

    private static final String STRING_X_CLIENT_VERSION = "x-client-version";

    private static final String STRING_X_UID = "x-uid";

    private static final String STRING_PHONE_ID = "phoneId";

    private static final String STRING_AUTHORIZATION = "Authorization";

    private static final String STRING_BEARER = "Bearer ";

    private static final String USER_AGENT = "User-Agent";

    /**
     * Formatted in UTC; the trailing Z is a literal character, not a zone pattern.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static final String RESPONSE_RESULT = "result";

    private static final Object LOCK = new Object();

    private static final String TEXT_PLAIN_UTF = "text/plain;charset=UTF-8";

    /**
     * Fallback for the player's "type" property; SpeakerUtil then decides which branch of
     * playForStop this value falls into.
     */
    private static final int INVALID_MUSIC_TYPE = 0;

    private static final int EMPTY_SIZE = 0;

    private static final int START_INDEX = 0;
    /**
     * 青听音源 id 的前缀
     */
    private static final String MUSIC_QINGTING = "qingting:";

    private static volatile SpeakerPlayManager sInstance;

    private SpeakerPlayManager() {
    }

    /**
     * Holder idiom: ManagerHolder is initialised on first access, and JVM class initialisation
     * creates INSTANCE only once, even under concurrent calls.
     */
    public static SpeakerPlayManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    /**
     * Walks the services in list order and stops at the first blocking one, reporting code 150
     * with a localized hint; the audio player service found on the way is only used if no block is
     * hit. If several audioplayer entries exist, the last one wins.
     */
    private void checkSpeakerStatus(
            HiLinkDeviceEntity deviceEntity, ICommCallback callback,
            List<ServiceEntity> serviceEntities) {
        // Stays null when no audioplayer service exists; handleSpeakerPlay reports that case.
        ServiceEntity playerServiceInstance = null;
        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity == null) {
                continue;
            }
            String serviceId = serviceEntity.getServiceId();
            if (TextUtils.equals(serviceId, "audioplayer")) {
                playerServiceInstance = serviceEntity;
            } else if (TextUtils.equals(serviceId, "smartspeaker")) {
                // A muteStatus of 1 blocks playback; 0 is passed as the default when the value is
                // read.
                int muteStatus = SpeakerUtil.getSpeakerProfileValue(serviceEntity, "muteStatus", 0);
                if (muteStatus == 1) {
                    LogUtil.warn(TAG, "speaker_tips_muted");
                    wrapCallback(callback, "", 150, "", getString(R.string.speaker_tips_muted));
                    return;
                }
            } else if (TextUtils.equals(serviceId, "update")) {
                int progress = SpeakerUtil.getSpeakerProfileValue(serviceEntity,
                        "progress", 0);
                // Only a running upgrade blocks: progress 50 stops here, while 0 (idle) and 100
                // (finished) pass.
                if (progress > 0 && progress < 100) {
                    LogUtil.warn(TAG, "speaker_tips_upgrading");
                    wrapCallback(callback, "", 150, "",
                            getString(R.string.speaker_tips_upgrading));
                    return;
                }
            } else if (TextUtils.equals(serviceId, "hwaccount")) {
                int activeState = SpeakerUtil.getSpeakerProfileValue(serviceEntity,
                        "activeState",
                        0);
                // Any non-zero activeState blocks, not just one specific value.
                if (activeState != 0) {
                    LogUtil.warn(TAG, "speaker_tips_not_granted");
                    wrapCallback(callback, "", 150, "",
                            getString(R.string.speaker_tips_not_granted));
                    return;
                }
            }
        }
        // Reached only when no service reported a blocking state.
        handleSpeakerPlay(deviceEntity, playerServiceInstance, callback);
    }

    /**
     * Decision table: playState 1 sends playControl 0; playState 2 with a token replays that track
     * through playForStop; no token starts fresh playback; any other state with a token sends
     * playControl 1. Example: playState 3 (also the default when the value is absent) with token
     * "abc" resumes through changePlayState(1).
     */
    private void handleSpeakerPlay(
            HiLinkDeviceEntity deviceEntity, ServiceEntity entity, ICommCallback callback) {
        if (entity == null) {
            LogUtil.warn(TAG, "playerEntity is null");
            wrapCallback(callback, "", -1, "playerEntity is null", "");
            return;
        }
        int playState = SpeakerUtil.getSpeakerProfileValue(entity,
                "playState",
                3);
        // Can be "" on a parse failure or null when the data has no token; TextUtils.isEmpty
        // treats both as having no current track.
        String musicId = getMusicId(entity);
        int musicType = SpeakerUtil.getSpeakerProfileValue(entity,
                "type",
                INVALID_MUSIC_TYPE);
        if (playState != 1) {
            LogUtil.info(TAG, "trigger play mPlayState = ", playState);
            if (playState == 2 && !TextUtils.isEmpty(
                    musicId)) {
                LogUtil.info(TAG, "playForStop");
                playForStop(deviceEntity, musicId, musicType, callback);
            } else if (TextUtils.isEmpty(musicId)) {
                LogUtil.info(TAG, "First Play");
                queryMusicAndPlay(deviceEntity, callback);
            } else {
                changePlayState(deviceEntity, callback, 1);
            }
        } else {
            changePlayState(deviceEntity, callback, 0);
        }
    }

    /**
     * Asks the speaker to act on a localized text phrase by setting the speakerIfttt property; the
     * payload also marks the source as smarthome and sets noVui to 1. If the device rejects it,
     * playback falls back to the cloud recommended list instead of failing.
     */
    private void playIfttt(HiLinkDeviceEntity deviceEntity, ICommCallback callback) {
        Map<String, Object> iftttHashMap =
                MapUtils.singletonMap("content", ThreeStringBuilderConcat.concat("{\"asr\":\"",
                        getString(R.string.speaker_play_popular_music), "\",\"source\":\"smarthome\",\"noVui\":1}"));
        // A non-zero errorCode does not reach the caller here; only recommendPlayList's outcome is
        // reported.
        DeviceMgrOpenApi.modifyDeviceProperty(deviceEntity.getDeviceId(),
                "speakerIfttt", iftttHashMap,
                (errorCode, msg, result) -> {
                    LogUtil.info(TAG, "playIfttt errorCode", errorCode);
                    if (errorCode == 0) {
                        wrapCallback(callback, "", errorCode, "", "ifttt over");
                    } else {
                        recommendPlayList(deviceEntity, callback);
                    }
                });
    }

    /**
     * Replays a stopped track by type. Audio type 4 must first get a playable URL from the cloud
     * by id. Other audio types send the id directly. Music types re-sync a list that holds only
     * the current token, and any other type is reported as invalid.
     */
    private void playForStop(
            HiLinkDeviceEntity entity, String musicId, int musicType, ICommCallback callback) {
        LogUtil.info(TAG, "playForStop");
        String finalQingTingId;
        if (SpeakerUtil.isAudioType(musicType)) {
            if (musicType == 4) {
                // The URL prefix comes from SpeakerCloudHttp and is checked before any request is
                // built.
                String url = SpeakerCloudHttp.getUrlSessionPre() + OTHER_AUDIO_URL;
                if (HttpUrlChecker.checkUri(url)) {
                    JSONObject rootJson = new JSONObject();
                    rootJson.put(PLAY_ID, musicId);
                    rootJson.put("type", musicType);
                    Request.Builder builder = new Request.Builder().url(url);
                    addHeaderRequestAudio(entity.getProdId(), builder);
                    // A null uid becomes "" because OkHttp rejects null header values.
                    String userId = UserManager.getInstance().getUid(); //  获取  uid
                    if (userId == null) {
                        userId = "";
                    }
                    builder.addHeader(STRING_X_UID, userId);
                    // Any role other than "owner", including a null role, is sent as a family
                    // member together with the device id.
                    if (!"owner".equals(entity.getRole())) {
                        builder.addHeader(HEADER_ROLE, "family");
                        builder.addHeader(HEADER_DEVICE_ID, entity.getDeviceId());
                    }
                    SpeakerCloudHttp.postWithIotDeviceId(entity, builder,
                            RequestBody.create(MediaType.parse(TEXT_PLAIN_UTF),
                                    rootJson.toJSONString()),
                            (errorCode, msg, result) -> {
                                LogUtil.info(TAG, "playForStop errorCode=:",
                                        errorCode);
                                // This lookup counts errorCode 0 as success, unlike the list
                                // requests that expect 200.
                                if (errorCode == 0
                                        && result instanceof String) {
                                    String responseResult = (String) result;
                                    // An empty or missing URL in the response is reported as a
                                    // failure rather than sent to the speaker.
                                    String musicPath =
                                            parseOtherAudioUrl(responseResult);
                                    if (TextUtils.isEmpty(musicPath)) {
                                        wrapCallback(callback, "", -1, msg,
                                                "getMusicFromCloud failed");
                                    } else {
                                        // The original id is kept as musicId and the resolved URL
                                        // is passed in the qingTingId slot.
                                        sendCommandForStop(
                                                entity, musicId, musicPath, musicType, callback);
                                    }
                                } else {
                                    wrapCallback(callback, "", -1, msg,
                                            "getMusicFromCloud failed");
                                }
                            });
                } else {
                    LogUtil.warn(TAG, "playForStop wrong url");
                    wrapCallback(callback, "", -1, "playForStop wrong url", "");
                }
            } else {
                // Example: type 2 with id "123" becomes "qingting:123"; an id that already has the
                // prefix is left as it is.
                if (musicType == 2
                        && !musicId.startsWith(MUSIC_QINGTING)) {
                    finalQingTingId = MUSIC_QINGTING + musicId;
                    //添加轻音id前缀
                } else {
                    finalQingTingId = musicId;
                }
                // The same value fills both the id and the qingTingId arguments for these types.
                sendCommandForStop(entity, finalQingTingId, finalQingTingId, musicType, callback);
            }
        } else if (SpeakerUtil.isMusicType(musicType)) {
            syncEmptyMusicPlayList(entity, musicId, musicType, callback);
        } else {
            LogUtil.info(TAG, "musicType is invalid");
            wrapCallback(callback, "", -1, "musicType is invalid", "");
        }
    }

    /**
     * Returns the "result" string only when the body parses and its code is 0. It returns "" on a
     * parse failure, a missing or non-zero code, or a JSONException; a missing result gives null,
     * which the caller treats as empty.
     */
    private String parseOtherAudioUrl(String responseResult) {
        LogUtil.info(TAG, "parseOtherAudioUrl");
        JSONObject jsonObject = JsonUtils.parseJsonObject(responseResult);
        if (jsonObject == null) {
            LogUtil.warn(TAG, "parseOtherAudioUrl jsonObject is null");
            return "";
        }
        try {
            if (jsonObject.containsKey(HTTP_CODE) && JsonUtil.getInteger(jsonObject, HTTP_CODE).intValue() == 0) {
                return jsonObject.getString(RESULT);
            }
            LogUtil.warn(TAG, "parseOtherAudioUrl fail");
            return "";
        } catch (JSONException e) {
            LogUtil.error(TAG, "parseOtherAudioUrl error");
            return "";
        }
    }

    /**
     * Uses the voice-style command when the device supports it, and the cloud recommended list
     * otherwise.
     */
    private void queryMusicAndPlay(HiLinkDeviceEntity entity, ICommCallback callback) {
        if (SpeakerUtil.isSupportIfttt(entity)) {
            playIfttt(entity, callback);
        } else {
            recommendPlayList(entity, callback);
        }
    }

    /**
     * Posts an empty JSON object to the list path with apiKey RecommendPlaylist. On success the
     * raw body goes to handlePlayListResponse, and any failure is reported as -1 with the
     * transport message.
     */
    private void recommendPlayList(HiLinkDeviceEntity deviceEntity, ICommCallback callback) {
        String url = SpeakerCloudHttp.getUrlSessionPre() + URL_MUSIC_LIST_SYNC;
        if (HttpUrlChecker.checkUri(url)) {
            Request.Builder builder = new Request.Builder().url(url);
            addHeaderJson(builder, RECOMMEND_PLAY_LIST, deviceEntity);
            JSONObject rootJson = new JSONObject();
            SpeakerCloudHttp.postWithIotDeviceId(deviceEntity, builder,
                    RequestBody.create(MediaType.parse(TEXT_PLAIN_UTF),
                            rootJson.toJSONString()),
                    (errorCode, msg, result) -> {
                        LogUtil.info(TAG, "recommendPlayList errorCode", errorCode);
                        // A non-String result counts as a failure even with code 200.
                        if (errorCode == HTTP_REQUEST_SUCCESS && result instanceof String) {
                            String playListJson = ((String) result);
                            handlePlayListResponse(deviceEntity, playListJson, callback);
                        } else {
                            wrapCallback(callback, "", -1, msg, "");
                        }
                    });
        } else {
            LogUtil.warn(TAG, "recommendPlayList wrong url");
            wrapCallback(callback, "", -1, "recommendPlayList wrong url", "");
        }
    }

    /**
     * An empty body is reported at once. Otherwise getMusicList turns it into a sync request, and
     * if that yields "", syncMusicPlayList reports the invalid parameters.
     */
    private void handlePlayListResponse(
            HiLinkDeviceEntity entity, String playListJson, ICommCallback callback) {
        if (TextUtils.isEmpty(playListJson)) {
            wrapCallback(callback, "", -1, "syncMusicPlayList failed", "");
            return;
        }
        syncMusicPlayList(entity, getMusicList(playListJson), callback);
    }

    /**
     * onOff 1 resumes and 0 pauses, through the smartspeaker service's playControl property. Any
     * device error is reported as -1.
     */
    private void changePlayState(
            HiLinkDeviceEntity deviceEntity, ICommCallback callback, int onOff) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("playControl", onOff);
        DeviceMgrOpenApi.modifyDeviceProperty(deviceEntity.getDeviceId(),
                "smartspeaker", paramsMap,
                (errorCode, msg, result) -> {
                    LogUtil.info(TAG, "changePlayState errorcode = ", errorCode);
                    if (errorCode == 0) {
                        wrapCallback(callback, "", errorCode, "", "changePlayState over");
                    } else {
                        wrapCallback(callback, "", -1, "", "changePlayState fail");
                    }
                });
    }

    /**
     * Sends a prebuilt JSON body to the list path with apiKey SysPlayList. An empty body is
     * rejected before any URL check or request; HTTP 200 is passed back as code 0, everything else
     * as -1.
     */
    private void syncMusicPlayList(
            HiLinkDeviceEntity deviceEntity, String paramsJson, ICommCallback callback) {
        if (TextUtils.isEmpty(paramsJson)) {
            LogUtil.warn(TAG, "syncMusicPlayList paramsInvalid");
            wrapCallback(callback, "", -1, "syncMusicPlayList paramsInvalid", "");
            return;
        }
        String url = SpeakerCloudHttp.getUrlSessionPre() + URL_MUSIC_LIST_SYNC;
        if (!HttpUrlChecker.checkUri(url)) {
            LogUtil.warn(TAG, "syncMusicPlayList wrong url");
            wrapCallback(callback, "", -1, "syncMusicPlayList wrong url", "");
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        addHeaderJson(builder, API_SYSTEM_PLAY_LIST, deviceEntity);
        SpeakerCloudHttp.postWithIotDeviceId(deviceEntity, builder,
                RequestBody.create(MediaType.parse(TEXT_PLAIN_UTF), paramsJson),
                (errorCode, msg, result) -> {
                    LogUtil.info(TAG, "syncMusicPlayList errorCode = ", errorCode);
                    if (errorCode == HTTP_REQUEST_SUCCESS) {
                        wrapCallback(callback, "", 0, msg, "");
                    } else {
                        wrapCallback(callback, "", -1, msg, "");
                    }
                });
    }

    /**
     * Wraps the directive string from SpeakerUtil into the communication service's "directive"
     * property so the speaker starts the given track.
     */
    private void sendCommandForStop(
            HiLinkDeviceEntity deviceEntity, String musicId, String qingTingId, int musicType,
            ICommCallback callback) {
        Map<String, Object> directives = MapUtils.singletonMap("directive",
                SpeakerUtil.getPlayDirectionString(musicId, qingTingId, musicType));
        DeviceMgrOpenApi.modifyDeviceProperty(deviceEntity.getDeviceId(),
                "communication", directives,
                (errorCode, msg, result) -> {
                    LogUtil.warn(TAG, "sendCommandForStop errorCode", errorCode);
                    if (errorCode == 0) {
                        wrapCallback(callback, "", errorCode, "", "sendCommandForStop over");
                    } else {
                        wrapCallback(callback, "", -1, "", "sendCommandForStop fail");
                    }
                });
    }

    /**
     * Reads "token" from the service's raw data JSON and returns "" when the data cannot be parsed
     * or is not an object.
     */
    private String getMusicId(ServiceEntity serviceEntity) {
        try {
            JSONObject rootJSON = JSON.parseObject(serviceEntity.getData());
            if (rootJSON != null) {
                return rootJSON.getString("token");
            }
        } catch (JSONException | NumberFormatException | IllegalStateException |
                ClassCastException e) {
            LogUtil.error(TAG, "getSpeakerBluetooth JSONException or NumberFormatException");
        }
        return "";
    }

    /**
     * Funnels every result through one place so that a RemoteException from the remote caller is
     * logged and swallowed instead of escaping, often from inside an asynchronous callback lambda.
     */
    private void wrapCallback(ICommCallback callback, String type, int code, String detail,
            String errorMessage) {
        try {
            callback.onResult(type, code, detail, errorMessage);
        } catch (RemoteException e) {
            LogUtil.warn(TAG, type, " callback.onResult get RemoteException");
        }
    }

    /**
     * get music list from server and choose the music to play
     *
     * @param response get from server
     * @return String
     */
    private String getMusicList(String response) {
        // A body without a "code" key is still accepted; only a present, non-zero code rejects it.
        if (TextUtils.isEmpty(response)) {
            return "";
        }
        JSONObject rootJson = JsonUtils.parseJsonObject(response);
        if (rootJson != null && rootJson.containsKey(RESPONSE_CODE)) {
            int resultCode = JsonUtil.getInteger(rootJson, RESPONSE_CODE);
            LogUtil.info(TAG, "getMusicList code = ", resultCode);
            if (resultCode != 0) {
                return "";
            }
        }
        try {
            if (rootJson != null && rootJson.containsKey(RESPONSE_RESULT)) {
                JSONArray jsonArray = rootJson.getJSONArray(RESPONSE_RESULT);
                if (jsonArray == null || jsonArray.size() == EMPTY_SIZE) {
                    return "";
                }
                int count = jsonArray.size();
                // Picks one card at random. Example: with 3 cards, nextInt(3) returning 1 selects
                // the second card, whose token and type become playingToken and playingType.
                int index = DeviceInfoUtil.createSecureRandom().nextInt(count);
                if (index < START_INDEX || index >= jsonArray.size()) {
                    index = START_INDEX;
                }
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                // If the chosen card lacks token or type, the method returns "" even when other
                // cards have them.
                if (jsonObject != null && jsonObject.containsKey(
                        "token") && jsonObject.containsKey(
                        "type")) {
                    String randomMisicId = jsonObject.getString("token");
                    JSONObject jsonReturn = new JSONObject();
                    // The whole card array is sent back with the chosen token, so the speaker gets
                    // the full list and a start point.
                    jsonReturn.put(SYNC_CARDS, jsonArray);
                    LogUtil.info(TAG, "randomMisicId:", randomMisicId);
                    jsonReturn.put(SYNC_MUSIC_ID, randomMisicId);
                    jsonReturn.put(SYNC_MUSIC_TYPE,
                            jsonObject.getString("type"));
                    return jsonReturn.toJSONString();
                }
            }
        } catch (JSONException | NumberFormatException | IllegalStateException |
                ClassCastException e) {
            LogUtil.error(TAG, "getMusicList getIntValue exception");
        }
        return "";
    }

    /**
     * Builds a sync body with no cards, only the current token and type, so the speaker plays the
     * stopped track again without a new list.
     */
    private void syncEmptyMusicPlayList(HiLinkDeviceEntity deviceEntity,
            String musicId, int musicType, ICommCallback callback) {
        JSONObject params = new JSONObject();
        params.put(SYNC_CARDS, null);
        LogUtil.info(TAG, "syncEmptyMusicPlayList musicId:", musicId, ",type:", musicType);
        params.put(SYNC_MUSIC_ID, musicId);
        params.put(SYNC_MUSIC_TYPE, musicType);
        syncMusicPlayList(deviceEntity, params.toJSONString(), callback);
    }

    /**
     * Adds the headers needed for the audio URL lookup: a UTC timestamp, the product id and the
     * app's version name. The version name stays "" when there is no app context or the package
     * lookup fails.
     */
    private static void addHeaderRequestAudio(String productId, Request.Builder builder) {
        Date date = new Date();
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentData = dateFormat.format(date);
        builder.addHeader(USER_AGENT, currentData);
        builder.addHeader(PRODUCT_ID, productId);
        Context context = HiplayManager.getInstance().getAppContext();
        String appVersionName = "";
        if (context != null) {
            try {
                String packageName = context.getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    packageName = "";
                }
                PackageInfo packageInfo =
                        context.getPackageManager()
                                .getPackageInfo(packageName,
                                        16384);
                appVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                LogUtil.error(TAG, "APP version name not found");
            }
        }
        builder.addHeader(STRING_X_CLIENT_VERSION, appVersionName);
    }

    /**
     * Adds the headers shared by both list requests. The phone id and the bearer token are always
     * present, even when empty, and non-owners also get the family role and the device id.
     */
    private void addHeaderJson(
            Request.Builder builder, String requestType, HiLinkDeviceEntity deviceEntity) {
        builder.addHeader(API_KEY, requestType);
        String uid = UserManager.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {
            builder.addHeader(STRING_PHONE_ID, uid);
        } else {
            LogUtil.warn(TAG, "userId is empty.");
            builder.addHeader(STRING_PHONE_ID, "");
        }

        // The session id is used as the bearer token; when it is empty the header still goes out
        // as "Bearer " alone.
        String token = DeviceEnvironment.getSessionId();
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader(STRING_AUTHORIZATION, STRING_BEARER + token);
        } else {
            LogUtil.warn(TAG, "accessToken is empty");
            builder.addHeader(STRING_AUTHORIZATION, STRING_BEARER);
        }

        if (!"owner".equals(deviceEntity.getRole())) {
            builder.addHeader(HEADER_ROLE, "family");
            builder.addHeader(HEADER_DEVICE_ID, deviceEntity.getDeviceId());
        }
    }

    /**
     * Returns "" when no app context is available, so callback messages become empty instead of
     * failing.
     */
    private static String getString(int resId) {
        Context context = HiplayManager.getInstance().getAppContext();
        if (context == null) {
            return "";
        }
        return context.getResources().getString(resId);
    }

    /**
     * music singleton
     */
    public static class ManagerHolder {
        static final SpeakerPlayManager INSTANCE = new SpeakerPlayManager();

        private ManagerHolder() {
        }
    }

    /**
     * 控制音响播放
     *
     * @param deviceEntity 设备对象
     * @param callback 设备回调
     */
    public void controlSpeaker(
            HiLinkDeviceEntity deviceEntity, ICommCallback callback) {
        if (deviceEntity == null) {
            LogUtil.warn(TAG, "controlSpeaker deviceEntity is null");
            wrapCallback(callback, "", -1, "controlSpeaker deviceEntity is null", "");
            return;
        }
        List<ServiceEntity> serviceEntities = deviceEntity.getServices();
        if (serviceEntities == null || serviceEntities.size() == 0) {
            LogUtil.warn(TAG, "serviceEntities is null");
            wrapCallback(callback, "", -1, "serviceEntities is null", "");
            return;
        }
        checkSpeakerStatus(deviceEntity, callback, serviceEntities);
    }

}
