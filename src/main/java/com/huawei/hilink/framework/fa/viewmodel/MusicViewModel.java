/*
 * Keeps a smart speaker's recommended music cards and exposes them as LiveData: one slot for each
 * of the three cards on the current page, plus the whole list. Device service data, whether from
 * an initial query or an MQTT push, is routed by service id to the speaker activity. Audio player
 * data also rebuilds the request parameters and the per-card playing flags. A load goes through
 * fillPlayParams, fetches cards from SmartSpeakerMusicHelper or from internal storage, parses them
 * in applyCards, and hands refreshMusicCards to TaskRunner, which slices musicInfoList by
 * cardPageIndex. Clicking a card either opens the play view or syncs the playlist to the speaker,
 * whose callback marks that card as loading.
 */
package com.huawei.hilink.framework.fa.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.activity.FaSmartSpeakerActivity;
import com.huawei.hilink.framework.fa.cloud.SmartSpeakerMusicHelper;
import com.huawei.hilink.framework.fa.entity.MusicInfoEntity;
import com.huawei.hilink.framework.fa.manager.FaSpeakerManager;
import com.huawei.hilink.framework.fa.view.MusicCardView;
import com.huawei.hilink.framework.hiview.logupload.utils.HiViewDataBaseApi;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.DeviceDataChangeEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloseableViewModel;
import unnamed.JsonUtils;
import androidx.lifecycle.MutableLiveData;
import unnamed.TaskRunner;

/**
 * Music view model
 */
public class MusicViewModel extends CloseableViewModel {
    /**
     * Key of the cp name
     */
    public static final String CP_NAME_KEY = "cpName";

    /**
     * Kugou, the cp name
     */
    public static final String CP_KUGOU = "kugou";

    /**
     * Huawei, the cp name
     */
    public static final String CP_HUAWEI = "huawei";

    /**
     * the artist name of music
     */
    public static final String ARTIST_NAME_KEY = "artistName";

    /**
     * the title of music
     */
    public static final String TITLE_KEY = "title";

    /**
     * the albumId of music
     */
    public static final String ALBUM_ID_KEY = "albumId";

    /**
     * the URL of music
     */
    public static final String URL_KEY = "url";

    /**
     * the token of music
     */
    public static final String TOKEN_KEY = "token";

    /**
     * the type of music
     */
    public static final String TYPE_KEY = "type";

    /**
     * the section of a music card
     */
    public static final String SECTION_KEY = "section";

    /**
     * Kugou, the type of music
     */
    public static final int TYPE_KUGOU = 5;

    /**
     * Kugou, the type of music
     */
    public static final int TYPE_KUGOU_ALT = 5;

    public static final String TAG = "MusicViewModel";

    public static final String PLAYING_TYPE_KEY = "playingType";

    public static final String PLAYING_TOKEN_KEY = "playingToken";

    public static final String CARDS_KEY = "cards";

    public static final int TYPE_SMART_SPEAKER = 1;

    /**
     * Used to turn a card's list index into a page number by integer division, so index 4 falls on
     * page 1.
     */
    public static final int CARDS_PER_ROW = 3;

    /**
     * Multiplied by cardPageIndex to get the first list index shown, so page 2 starts at index 6.
     */
    public static final int PAGE_SIZE = 3;

    public static final int SECTION_DEFAULT = 0;

    public final MutableLiveData<MusicInfoEntity> musicItemOne = new MutableLiveData<>();

    public final MutableLiveData<MusicInfoEntity> musicItemTwo = new MutableLiveData<>();

    public final MutableLiveData<MusicInfoEntity> musicItemThree = new MutableLiveData<>();

    public final MutableLiveData<List<MusicInfoEntity>> musicList = new MutableLiveData<>();

    /**
     * Holds every parsed card, not just one page; applyCards clears and refills it, and
     * refreshPlayingState rewrites its flags in place.
     */
    public List<MusicInfoEntity> musicInfoList = new ArrayList<>(PAGE_SIZE);

    public JSONObject cardParams = new JSONObject();

    public JSONObject requestParams = new JSONObject();

    /**
     * The raw result array from the last applied response; it is sent whole to syncMusicPlayList
     * and passed to the play view as recommendMusicList.
     */
    public JSONArray cards;

    /**
     * Zero-based page shown in the three card slots; applyCards, refreshPlayingState and
     * showNextMusicList each move it.
     */
    public int cardPageIndex;

    /**
     * Token of the song the user picked, set on click or through setPlayingToken; cards with this
     * token get the playing and loading flags.
     */
    public String playingToken;

    /**
     * Device id of the last loadMusicDataWithCards call; its last five characters form the storage
     * key for cached cards.
     */
    public String recommendId;

    /**
     * Token reported by the device's audio player data; applyCards jumps to the page holding the
     * card with this token.
     */
    public String currentToken;

    /**
     * Combined with a token match, so a card is flagged playing only when this is true and its
     * token equals playingToken.
     */
    public boolean playing;

    /**
     * Stays null when the activity is of another type; the service handling and the mute check are
     * then skipped.
     */
    public FaSmartSpeakerActivity speakerActivity;

    /**
     * Result of syncMusicPlayList; only code 200 counts as success here, unlike the 0 used by the
     * other callbacks.
     */
    public BaseCallback<Object> modifyCallback = (int errorCode, String errorMessage, Object object) ->
            onModifyResult(errorCode, errorMessage, object);

    /**
     * Init a music view model
     *
     * @param activity activity context from which I can get data
     */
    public MusicViewModel(Activity activity) {
        // Only a FaSmartSpeakerActivity is kept, because service parsing and finishing the screen
        // need its methods.
        if (activity instanceof FaSmartSpeakerActivity) {
            speakerActivity = (FaSmartSpeakerActivity) activity;
        }
    }

    /**
     * Get card page index
     *
     * @return card page index
     */
    public int getCardPageIndex() {
        return cardPageIndex;
    }

    /**
     * Get cards
     *
     * @return List of cards
     */
    public JSONArray getCards() {
        return cards;
    }

    /**
     * Get device info all
     *
     * @param services service list
     */
    public void getDeviceInfoAll(List<ServiceEntity> services) {
        Log.info(TAG, "getDeviceInfoAll");
        if (services == null) {
            Log.warn(TAG, "services is null, so return");
            return;
        }
        // Passes false as the MQTT flag, so surroundSound and stereo entries are ignored during
        // this initial pass.
        if (services.size() > 0) {
            for (int i = 0; i < services.size(); i++) {
                setDataByServiceId(services, i, false);
            }
        }
    }

    /**
     * Get Live data for music item one
     *
     * @return Live data that may changes with the position of the list
     */
    public MutableLiveData<MusicInfoEntity> getMusicItemOne() {
        return musicItemOne;
    }

    /**
     * Get Live data for music item three
     *
     * @return Live data that may changes with the position of the list
     */
    public MutableLiveData<MusicInfoEntity> getMusicItemThree() {
        return musicItemThree;
    }

    /**
     * Get Live data for music item two
     *
     * @return Live data that may changes with the position of the list
     */
    public MutableLiveData<MusicInfoEntity> getMusicItemTwo() {
        return musicItemTwo;
    }

    /**
     * Get Live data for music list
     *
     * @return list of music info entity
     */
    public MutableLiveData<List<MusicInfoEntity>> getMusicList() {
        return musicList;
    }

    /**
     * Get playing token
     *
     * @return token
     */
    public String getPlayingToken() {
        return playingToken;
    }

    /**
     * deal with click event, such as button click and item click for a list
     *
     * @param sourceId user source ID
     * @param position position of song index, begin from zero
     * @param value mutable value that store music information
     * @param musicItem music item
     * @param cardPageIndex card page index
     */
    public void handleClickEvent(String sourceId, int position, MutableLiveData<MusicInfoEntity> value,
                                 MusicCardView musicItem, int cardPageIndex) {
        Log.info(TAG, "handleClickEvent: position = ", position);
        if (value == null) {
            return;
        }
        MusicInfoEntity item = value.getValue();
        if (item == null) {
            return;
        }
        Log.info(TAG, "musicInfoEntity = ", item.toString());
        boolean isPlaying = item.isPlaying();
        // Recorded before branching, so the later loading flag from onModifyResult lands on this
        // clicked card.
        playingToken = item.getToken();
        if (isPlaying) {
            // A card already playing opens the play view instead of restarting the song;
            // currentPage is the caller's index and cardPageIndex is this model's own.
            JSONObject params = new JSONObject();
            params.put("isFromMore", false);
            params.put("isPlayView", true);
            params.put("currentPage", cardPageIndex);
            params.put("cardPageIndex", this.cardPageIndex);
            params.put("recommendMusicList", cards);
            FaSpeakerManager.getInstance().checkStartSmartHome(
                    speakerActivity, "", params, false, (int errorCode, String errorMessage, Object data) ->
                            onSmartHomeChecked(errorCode, errorMessage, data));
        } else {
            // Updates the card view first so it reflects the picked song before the sync result
            // arrives.
            if (musicItem != null) {
                musicItem.setMusicInfo(item, position);
            }
            playSpecifySong(sourceId, item);
        }
    }

    /**
     * Handle data Changed Event
     *
     * @param entity DeviceDataChangeEntity from DataChangeEvent
     */
    public void handleDataChangedEvent(DeviceDataChangeEntity entity) {
        Log.info(TAG, "handleDataChangedEvent");
        if (entity == null) {
            return;
        }
        List<ServiceEntity> serviceEntityList = entity.getServices();
        if (serviceEntityList == null || serviceEntityList.isEmpty()) {
            return;
        }
        // Every service entry is handled with the MQTT flag set, which lets stereo and
        // surroundSound updates reach the activity.
        for (int index = 0; index < serviceEntityList.size(); index++) {
            setDataByServiceId(serviceEntityList, index, true);
        }
    }

    /**
     * Load music data including metadata and play list
     *
     * @param deviceId device that is making a query
     */
    public void loadMusicData(String deviceId) {
        Log.info(TAG, "loadMusicData");
        // Reset to an empty object, so recommendPlayList gets no playing-song context, unlike
        // loadMusicDataWithCards.
        requestParams = new JSONObject();
        SmartSpeakerMusicHelper.getInstance().recommendPlayList(
                deviceId,
                JsonUtils.toJsonString(requestParams),
                (int errorCode, String errorMessage, Object data) ->
                        onLoadMusicDataResult(errorCode, errorMessage, data));
    }

    /**
     * Load music data including metadata and play list
     *
     * @param deviceId device that is making a query
     * @param metaData the playing music data
     */
    public void loadMusicDataWithCards(String deviceId, JSONObject metaData) {
        Log.info(TAG, "loadMusicDataWithCards");
        if (metaData == null) {
            loadMusicData(deviceId);
            return;
        }
        // Cleared before fillPlayParams so the request carries only the token, type, cpName and
        // cards from this metadata.
        requestParams = new JSONObject();
        fillPlayParams(metaData);
        recommendId = deviceId;
        final String SPLIT_KEY = "recommendMusicCards_";
        // The cache key needs at least five characters of id; for id "ABCDEFGH" the key is
        // "recommendMusicCards_DEFGH".
        if (!TextUtils.isEmpty(recommendId) && recommendId.length() >= 5) {
            String key = SPLIT_KEY + recommendId.substring(recommendId.length() - 5);
            String cardsString = HiViewDataBaseApi.getInternalStorage(key);
            CommonLibUtil.fuzzyData(playingToken);
            // Stored cards are reused only if their JSON text contains the playing token; they are
            // applied with isLoaded false so the cache is not written back.
            if (cardsString.contains(playingToken)) {
                applyCards(JsonUtils.parseJsonObject(cardsString), false);
                return;
            }
        }
        // Falls through to a network request when there is no usable id or the cached cards lack
        // the playing token.
        SmartSpeakerMusicHelper.getInstance().recommendPlayListByMusic(
                deviceId,
                JsonUtils.toJsonString(requestParams),
                (int errorCode, String errorMessage, Object data) ->
                        onLoadMusicCardsResult(errorCode, errorMessage, data));
    }

    /**
     * Set Data By ServiceId
     *
     * @param serviceEntityList service entity list
     * @param position service entity list's position
     * @param isMqttEvent whether is mqtt event
     */
    public void setDataByServiceId(List<ServiceEntity> serviceEntityList, int position, boolean isMqttEvent) {
        // Out-of-range positions and null lists are ignored, so callers can pass any index.
        if (serviceEntityList == null || position < 0 || position >= serviceEntityList.size()) {
            return;
        }
        ServiceEntity serviceEntity = serviceEntityList.get(position);
        if (serviceEntity == null) {
            return;
        }
        try {
            JSONObject data = JsonUtils.parseJsonObject(serviceEntity.getData());
            // Unparsable service data or a missing speaker activity ends handling for this entry
            // only.
            if (data == null || speakerActivity == null) {
                return;
            }
            String serviceId = serviceEntity.getServiceId();
            switch (serviceId) {
                case "smartspeaker":
                    speakerActivity.parseSmartSpeaker(data);
                    break;
                case "audioplayer":
                    // After the activity parses the player state, the request parameters are
                    // rebuilt from the same data and the card flags recomputed without the loading
                    // state.
                    speakerActivity.parseAudioPlayer(data, isMqttEvent);
                    fillPlayParams(data);
                    refreshPlayingState(false, false);
                    break;
                case "surroundSound":
                case "stereo":
                    // Sound-mode services are applied only from pushed events; the initial query
                    // passes false here.
                    if (isMqttEvent) {
                        speakerActivity.updateServiceDataByMqtt(serviceEntity);
                        speakerActivity.updateDeviceNameAndIcon();
                    }
                    break;
                default:
                    // other services, do nothing
                    break;
            }
        } catch (JSONException e) {
            // A JSON error is logged and swallowed, so the remaining entries in the caller's loop
            // still run.
            Log.error(true, TAG, "json error");
        }
    }

    /**
     * Set is playing
     *
     * @param isPlaying whether is playing
     */
    public void setIsPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    /**
     * Set play token
     *
     * @param playingToken play token
     */
    public void setPlayingToken(String playingToken) {
        this.playingToken = playingToken;
    }

    /**
     * show Next MusicList
     *
     * @param callback result callback
     */
    public void showNextMusicList(BaseCallback<Object> callback) {
        // Advances one page and wraps to zero past the last one. With 7 cards: 7 / 3 = 2,
        // remainder 1 makes 3 pages, so index 3 becomes 0. With no cards the total is 0 and the
        // index always resets to 0.
        cardPageIndex = cardPageIndex + 1;
        final int MAX_PAGE_SIZE = 3;
        int totalPageCard = musicInfoList.size() / MAX_PAGE_SIZE;
        if (musicInfoList.size() % MAX_PAGE_SIZE != 0) {
            totalPageCard++;
        }
        if (cardPageIndex >= totalPageCard) {
            cardPageIndex = 0;
        }
        refreshCardsOnUi();
        if (callback != null) {
            // Reports success with code 0 whatever the list size.
            callback.onResult(0, "", "");
        }
    }

    public final void onSmartHomeChecked(int errorCode, String ignoredMessage, Object ignoredData) {
        Log.info(TAG, "errorCode = ", errorCode);
        // Closes the speaker screen only when the smart home check returns 0.
        if (errorCode == 0) {
            if (speakerActivity != null) {
                speakerActivity.finishSpeakerActivity();
            }
        }
    }

    public final void onLoadMusicDataResult(int ignoredErrorCode, String ignoredErrorMessage, Object data) {
        Log.info(TAG, "loadMusicData errorCode = ", ignoredErrorCode);
        handleLoadResponse(data);
    }

    public final void onLoadMusicCardsResult(int ignoredErrorCode, String ignoredErrorMessage, Object data) {
        Log.info(TAG, "loadMusicDataWithCards errorCode = ", ignoredErrorCode);
        handleLoadResponse(data);
    }

    /**
     * Shared by both load callbacks; the error code they get is only logged, and the response body
     * decides the outcome.
     */
    public final <T> void handleLoadResponse(T data) {
        if (!(data instanceof String)) {
            Log.warn(TAG, "data error");
            return;
        }
        JSONObject jsonObject = JsonUtils.parseJsonObject((String) data);
        final String CODE_KEY = "code";
        // A nonzero code stops processing, but a response without a code key still goes on to the
        // result check.
        if (jsonObject != null && jsonObject.containsKey(CODE_KEY)) {
            int responseCode = JsonUtil.getInteger(jsonObject, CODE_KEY);
            Log.info(TAG, "code = ", responseCode);
            if (responseCode != 0) {
                return;
            }
        }
        final String CARDS_RESULT_KEY = "result";
        // Cards are applied with isLoaded true, which also stores this response for the current
        // device id.
        if (jsonObject != null && jsonObject.containsKey(CARDS_RESULT_KEY)) {
            applyCards(jsonObject, true);
        }
    }

    public final void onModifyResult(int errorCode, String ignoredMessage, Object object) {
        Log.info(TAG, "mModifyCallback\uff1a errorCode = ", errorCode, ", object = ", object);
        // Shows the loading state on the card matching playingToken once the playlist sync
        // succeeds.
        if (errorCode == 200) {
            refreshPlayingState(false, true);
        }
    }

    public final void refreshMusicCards() {
        // Slots read startIndex, startIndex + 1 and startIndex + 2. On page 2 with 7 cards, the
        // first slot gets index 6 and the other two get null.
        int startIndex = PAGE_SIZE * cardPageIndex;
        Log.warn(TAG, "mMusicList's size = ", musicInfoList.size());
        // An empty list leaves all slots and musicList unchanged rather than clearing them.
        if (musicInfoList.size() == 0) {
            return;
        }
        int offsetTwo = startIndex + CARDS_PER_ROW - 2;
        int offsetThree = startIndex + CARDS_PER_ROW - 1;
        musicItemOne.setValue(startIndex < musicInfoList.size() ? musicInfoList.get(startIndex) : null);
        musicItemTwo.setValue(offsetTwo < musicInfoList.size() ? musicInfoList.get(offsetTwo) : null);
        musicItemThree.setValue(offsetThree < musicInfoList.size() ? musicInfoList.get(offsetThree) : null);
        musicList.setValue(musicInfoList);
    }

    public final void applyCards(JSONObject param, boolean isLoaded) {
        // Reads the result array; a missing one leaves cards null and keeps the previous
        // musicInfoList.
        cards = JsonUtils.getJsonArray(param, "result", null);
        if (cards == null) {
            Log.warn(TAG, "mCards is null");
            return;
        }
        // Only freshly loaded responses are stored, under the same last-five-characters key that
        // loadMusicDataWithCards reads.
        if (isLoaded && !TextUtils.isEmpty(recommendId) && recommendId.length() >= 5) {
            HiViewDataBaseApi.setInternalStorage("recommendMusicCards_" + recommendId.substring(recommendId.length() - 5),
                    JsonUtils.toJsonString(param));
        }
        Log.info(TAG, "mCards.size = ", cards.size());

        musicInfoList.clear();
        for (int i = 0; i < cards.size(); i++) {
            Object temp = cards.get(i);
            // Entries that are not objects or fail to parse are skipped, so musicInfoList can be
            // shorter than cards.
            if (!(temp instanceof JSONObject)) {
                continue;
            }
            MusicInfoEntity musicInfoEntity =
                    JsonUtils.parseJsonObjectAs((((JSONObject) temp).toJSONString()), MusicInfoEntity.class);
            if (musicInfoEntity == null) {
                continue;
            }
            musicInfoEntity.setPlaying(TextUtils.equals(musicInfoEntity.getToken(), playingToken) && playing);
            // Jumps to the page of the device's current song; with index 4 the page becomes 1, and
            // if several cards match, the last one wins.
            if (TextUtils.equals(currentToken, musicInfoEntity.getToken())) {
                cardPageIndex = i / CARDS_PER_ROW;
            }
            musicInfoList.add(musicInfoEntity);
            musicInfoEntity.toString();
        }
        // Non-object entries are skipped without being added, so the page computed from i can be
        // off by the number of entries skipped before it.
        refreshCardsOnUi();
    }

    public final void refreshCardsOnUi() {
        // refreshMusicCards sets LiveData values directly, and that work is handed to
        // TaskRunner.executeSerial rather than run inline.
        TaskRunner.executeSerial(() -> refreshMusicCards());
    }

    public final void fillPlayParams(JSONObject parameters) {
        // A type of 5 selects the kugou cpName; any other value, including a missing one read as
        // the helper's default, selects huawei.
        int playingType = JsonUtil.getInteger(parameters, TYPE_KEY);
        currentToken = parameters.getString(TOKEN_KEY);
        requestParams.put(PLAYING_TOKEN_KEY, currentToken);
        requestParams.put(PLAYING_TYPE_KEY, "" + playingType);
        String cpName = (playingType == TYPE_KUGOU) ? CP_KUGOU : CP_HUAWEI;
        requestParams.put(CP_NAME_KEY, cpName);
        cardParams.put(SECTION_KEY, SECTION_DEFAULT);
        cardParams.put(TYPE_KEY, "" + playingType);
        cardParams.put(TOKEN_KEY, currentToken);
        // The card's url field carries the playing token, not a separate address.
        cardParams.put(URL_KEY, currentToken);
        // Without metadata, requestParams gets no cards entry, and cardParams keeps the album,
        // title and artist it held before.
        JSONObject metadata = JsonUtils.parseJsonObject(parameters.getString("metadata"));
        if (metadata == null) {
            Log.warn(TAG, "metadata == null");
            return;
        }
        if (metadata.containsKey(ALBUM_ID_KEY)) {
            cardParams.put(ALBUM_ID_KEY, metadata.getString(ALBUM_ID_KEY));
        }
        if (metadata.containsKey(TITLE_KEY)) {
            cardParams.put(TITLE_KEY, metadata.getString(TITLE_KEY));
        }
        if (metadata.containsKey(ARTIST_NAME_KEY)) {
            cardParams.put(ARTIST_NAME_KEY, metadata.getString(ARTIST_NAME_KEY));
        }
        // The request always sends a one-element cards array built from the shared cardParams
        // object.
        JSONArray cards = new JSONArray();
        cards.add(cardParams);
        requestParams.put(CARDS_KEY, cards);
    }

    public final void refreshPlayingState(boolean isRecommend, boolean isLoading) {
        Log.info(TAG, "refreshFrequency: isRecommend = ", isRecommend, ", isLoading = ", isLoading);
        int index = -1;
        // Only the card whose token equals playingToken can get the playing or loading flag; every
        // other card is cleared.
        for (int i = 0; i < musicInfoList.size(); i++) {
            MusicInfoEntity entity = musicInfoList.get(i);
            if (entity == null) {
                // A null entry stops the whole refresh, so the slots are not re-posted for this
                // call.
                return;
            }
            entity.setPlaying(TextUtils.equals(entity.getToken(), playingToken) && playing);
            entity.setLoading(TextUtils.equals(entity.getToken(), playingToken) && isLoading);
            musicInfoList.set(i, entity);
            if (TextUtils.equals(playingToken, entity.getToken())) {
                index = i;
            }
        }
        // With isRecommend set, the page follows the playing card: index 5 gives page 1.
        if (isRecommend && index != -1) {
            cardPageIndex = index / CARDS_PER_ROW;
        }
        refreshCardsOnUi();
    }

    public final void playSpecifySong(String sourceId, MusicInfoEntity info) {
        Log.info(TAG, "setSpecifySong");
        if (speakerActivity != null) {
            speakerActivity.setLastType(info.getType());
            // A mute status of 1 blocks playback with a toast, after the song type has already
            // been recorded.
            if (speakerActivity.getMuteStatus() == 1) {
                ToastUtil.showShortToast(R.string.hilinksvc_speaker_mute);
                return;
            }
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hilinksvc_speaker_network_unavailable);
            return;
        }
        // Sends the whole current card array with the chosen song; modifyCallback handles the
        // result.
        SmartSpeakerMusicHelper.getInstance().syncMusicPlayList(sourceId, cards, info, modifyCallback);
    }
}
