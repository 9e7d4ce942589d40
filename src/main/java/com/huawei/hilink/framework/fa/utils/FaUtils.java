package com.huawei.hilink.framework.fa.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.bi.BiApi;
import com.huawei.hilink.framework.bi.constants.BiConstants;
import com.huawei.hilink.framework.common.activity.FaEmuiWaitActivity;
import com.huawei.hilink.framework.deviceaddui.manager.SpeakerNetConfigManager;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.constants.FaConstants;
import com.huawei.hilink.framework.fa.manager.FaSpeakerManager;
import com.huawei.hilink.framework.hiview.logupload.utils.HiViewDataBaseApi;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.openapi.UserManager;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.DeviceEnvironment;
import unnamed.BaseDeviceEnvironment;
import unnamed.JsonUtils;

/**
 * Helpers shared by the FA pages (speaker, template and device-add screens): the HMS login values
 * cached for them, the current user and home, BI events, the EMUI wait page, pad layout and
 * speaker media types.
 */
public class FaUtils {
    private static final String TAG = FaUtils.class.getSimpleName();

    /**
     * Pads with at least this many dialog columns show the FA card six columns wide, narrower ones
     * four columns wide.
     */
    private static final int PAD_WIDE_COLUMNS = 8;

    private static final int PAD_SPAN_WIDE = 6;

    private static final int PAD_SPAN_NARROW = 4;

    private static final int BI_MAP_SIZE = 5;

    private static final int NFC_MODEL_ID_LENGTH = 6;

    private static final int NFC_SUB_PRODUCT_ID_LENGTH = 2;

    private static final int NFC_MODEL_PREFIX_LENGTH = 2;

    private static final int RECOMMEND_KEY_SUFFIX_LENGTH = 5;

    private static final String SMART_SPEAKER_SERVICE = "smartspeaker";

    private static final String PLAYING_TOKEN = "playingToken";

    private static final String PLAYING_TYPE = "playingType";

    private static volatile String sAccessToken = "";

    private static volatile String sServerAuthCode = "";

    private static volatile String sServiceCountryCode = "";

    private static volatile String sTemplateActivityProductId = "";

    private static volatile String sSmartSpeakerActivityProductId = "";

    private FaUtils() {
    }

    /**
     * The application context, or null before the application has set it.
     *
     * @return context
     */
    public static Context getAppContext() {
        return DeviceEnvironment.getAppContext();
    }

    /**
     * A string of the app's resources, or "" without an application context.
     *
     * @param resId string id
     * @return the string
     */
    public static String getString(int resId) {
        Context context = getAppContext();
        return context == null ? "" : context.getString(resId);
    }

    public static String getAccessToken() {
        return sAccessToken;
    }

    public static void setAccessToken(String accessToken) {
        sAccessToken = accessToken;
    }

    public static void setServerAuthCode(String serverAuthCode) {
        sServerAuthCode = serverAuthCode;
    }

    public static String getServiceCountryCode() {
        return sServiceCountryCode;
    }

    public static void setServiceCountryCode(String serviceCountryCode) {
        sServiceCountryCode = serviceCountryCode;
    }

    /**
     * Whether an HMS service country code is China's; an empty code is not.
     *
     * @param countryCode country code
     * @return true for CN in any letter case
     */
    public static boolean isChineseCountryCode(String countryCode) {
        return FaConstants.CN_COUNTRY_CODE.equalsIgnoreCase(countryCode);
    }

    /**
     * The user id of the signed-in account, kept across FA sessions.
     *
     * @return user id, "" when none is stored
     */
    public static String getUserId() {
        return UserManager.getInstance().getUid();
    }

    /**
     * The current home (the first home the user owns), or null before the homes are loaded.
     *
     * @return home id
     */
    public static String getHomeId() {
        return BaseDeviceEnvironment.getCurrentHomeId();
    }

    public static boolean isHomeVision() {
        return DeviceEnvironment.isHomeVision();
    }

    /**
     * Remembers the product whose template page is open; "" when it closes.
     *
     * @param productId product id
     */
    public static void setTemplateActivityProductId(String productId) {
        sTemplateActivityProductId = productId;
    }

    /**
     * Remembers the product whose speaker page is open; "" when it closes.
     *
     * @param productId product id
     */
    public static void setSmartSpeakerActivityProductId(String productId) {
        sSmartSpeakerActivityProductId = productId;
    }

    /**
     * The device of the given id in the list, or null.
     *
     * @param deviceId device id
     * @param deviceList devices
     * @return the device
     */
    public static HiLinkDeviceEntity getDeviceFromDeviceList(String deviceId, List<HiLinkDeviceEntity> deviceList) {
        if (TextUtils.isEmpty(deviceId) || deviceList == null) {
            return null;
        }
        for (HiLinkDeviceEntity entity : deviceList) {
            if (entity != null && TextUtils.equals(deviceId, entity.getDeviceId())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Whether the list holds a device of the given id.
     *
     * @param deviceId device id
     * @param devices devices of the account
     * @return true when found
     */
    public static boolean isDeviceExist(String deviceId, List<?> devices) {
        if (TextUtils.isEmpty(deviceId) || devices == null) {
            return false;
        }
        for (Object device : devices) {
            if (device instanceof HiLinkDeviceEntity
                    && TextUtils.equals(deviceId, ((HiLinkDeviceEntity) device).getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name of a device in the local device list, or "" when it is unknown.
     *
     * @param context context
     * @param deviceId device id
     * @return device name
     */
    public static String getDeviceLocalName(Context context, String deviceId) {
        HiLinkDeviceEntity entity = TextUtils.isEmpty(deviceId) ? null : DeviceMgrOpenApi.getDevice(deviceId);
        if (entity == null || TextUtils.isEmpty(entity.getDeviceName())) {
            Log.warn(true, TAG, "getDeviceLocalName no local device");
            return "";
        }
        return entity.getDeviceName();
    }

    /**
     * Reports that an FA page was pulled up, and by which entry (speakerActivity, launcherService,
     * bleLauncherBroadcast).
     *
     * @param pullType entry that opened the page
     * @param productId product id of the device
     */
    public static void biFaLauncherEvent(String pullType, String productId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>(BI_MAP_SIZE);
        map.put(BiConstants.PULL_TYPE, pullType);
        map.put(BiConstants.DEVICE_PRODUCT_ID, productId);
        BiApi.getInstance().onEvent(BiConstants.KEY_PULL_FA, map);
    }

    /**
     * Reports a click on a speaker page control: the view's id name and its text.
     *
     * @param productId product id
     * @param view clicked view
     */
    public static void reportSpeakerControlToBi(String productId, View view) {
        if (view == null) {
            return;
        }
        String viewId = "";
        if (view.getId() != View.NO_ID) {
            viewId = view.getResources().getResourceEntryName(view.getId());
        }
        CharSequence content = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        reportClickToBi(productId, viewId, content == null ? "" : content.toString());
    }

    /**
     * Reports a click on "show more" of a template page.
     *
     * @param productId product id
     * @param content text of the clicked item
     */
    public static void reportShowMoreToBi(String productId, String content) {
        reportClickToBi(productId, "", content);
    }

    private static void reportClickToBi(String productId, String viewId, String content) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>(BI_MAP_SIZE);
        map.put(BiConstants.VIEW_ID, viewId);
        map.put(BiConstants.VIEW_CONTENT, content);
        map.put(BiConstants.DEVICE_PRODUCT_ID, productId);
        BiApi.getInstance().onEvent(BiConstants.TRACK_CLICK, map);
    }

    /**
     * Opens the EMUI wait page, which closes itself after the timeout (a timeout of 0 or less keeps
     * its default) or through closeFaEmuiWaitActivity.
     *
     * @param context context, a service's one included
     * @param timeout timeout in milliseconds
     */
    public static void startFaEmuiWaitActivity(Context context, long timeout) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FaEmuiWaitActivity.class);
        intent.putExtra("timeout", timeout);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "startFaEmuiWaitActivity not found");
        }
    }

    /**
     * Closes the EMUI wait page if it is open.
     */
    public static void closeFaEmuiWaitActivity() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Activity activity = ActivityTaskManager.getInstance().getActivityInstance(FaEmuiWaitActivity.class.getName());
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        });
    }

    /**
     * The tallest content a pad FA card of the given width shows before it scrolls: at most 4:3
     * (height to width), and no taller than the screen allows.
     *
     * @param context context
     * @param contentWidth card width in dp
     * @return height in px
     */
    public static int getContentHeightByWidth(Context context, int contentWidth) {
        int heightByWidth = (int) (DensityUtils.dipToPx(context, contentWidth) / DensityUtils.NARROW_RATIO_THRESHOLD);
        return Math.min(heightByWidth, DensityUtils.getMaxScreenHeight(context));
    }

    /**
     * Lays a view of a pad FA page out at the card's width; a limited view also gets the card's
     * greatest height, the others wrap their content.
     *
     * @param context context
     * @param view view to lay out
     * @param isLimitHeight whether the view's height is capped
     * @param isFirstPage whether the page opened first; a pad card has the same size either way
     */
    public static void updatePadRootViewLayout(Context context, View view, boolean isLimitHeight,
        boolean isFirstPage) {
        if (context == null || view == null || view.getLayoutParams() == null) {
            return;
        }
        int span = DensityUtils.getDialogContentColumns(context) >= PAD_WIDE_COLUMNS ? PAD_SPAN_WIDE : PAD_SPAN_NARROW;
        int widthDp = DensityUtils.getWidthByColumnsForPad(context, span, 0);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = DensityUtils.dipToPx(context, widthDp);
        params.height = isLimitHeight ? getContentHeightByWidth(context, widthDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
    }

    /**
     * Whether music is playing on this phone.
     *
     * @param context context
     * @return true while music plays
     */
    public static boolean isPhonePlaying(Context context) {
        Object service = context == null ? null : context.getSystemService(Context.AUDIO_SERVICE);
        return service instanceof AudioManager && ((AudioManager) service).isMusicActive();
    }

    /**
     * Audio content types: qingting, url and other.
     *
     * @param type media type
     * @return true for an audio type
     */
    public static boolean isAudioType(int type) {
        return type == FaConstants.QINGTING || type == FaConstants.URL || type == FaConstants.OTHER;
    }

    /**
     * Music content types: kugou and huawei music.
     *
     * @param type media type
     * @return true for a music type
     */
    public static boolean isMusicType(int type) {
        return type == FaConstants.KUGOU || type == FaConstants.HUAWEI_MUSIC;
    }

    /**
     * Music content types with aiting.
     *
     * @param type media type
     * @return true for aiting or a music type
     */
    public static boolean isMusicTypeIncludeAiTing(int type) {
        return type == FaConstants.AITING || isMusicType(type);
    }

    /**
     * A command for a speaker service: {"service": sid, "data": {key: value}}.
     *
     * @param sid service id
     * @param key characteristic
     * @param value value
     * @return the command as JSON text
     */
    public static String getDirectionString(String sid, String key, Object value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        JSONObject directive = new JSONObject();
        directive.put(FaConstants.SPEAKER_SPP_SERVICE, sid);
        directive.put(FaConstants.SPEAKER_SPP_DATA, data);
        return directive.toJSONString();
    }

    public static String getSpeakerName(Context context, HiLinkDeviceEntity entity) {
        return getSpeakerName(context, entity, "");
    }

    /**
     * The speaker's own name, else the given name, else the generic speaker name.
     *
     * @param context context
     * @param entity the speaker, may be null
     * @param defaultName name used when the speaker has none
     * @return name
     */
    public static String getSpeakerName(Context context, HiLinkDeviceEntity entity, String defaultName) {
        if (entity != null && !TextUtils.isEmpty(entity.getDeviceName())) {
            return entity.getDeviceName();
        }
        if (!TextUtils.isEmpty(defaultName) || context == null) {
            return defaultName;
        }
        return context.getString(R.string.hilinksvc_default_speaker);
    }

    public static void printGetDeviceFromCloud(String tag, String homeId, String deviceId, HiLinkDeviceEntity entity) {
        Log.info(true, tag, "getDevice from cloud homeId = ", CommonLibUtil.fuzzyData(homeId), " deviceId = ",
            CommonLibUtil.fuzzyData(deviceId), " found = ", entity != null);
    }

    public static void printGetDevicesFromCloud(String tag, String headSetName, List<HiLinkDeviceEntity> deviceList) {
        Log.info(true, tag, "getDevices from cloud headSetName = ", CommonLibUtil.fuzzyData(headSetName),
            " size = ", deviceList == null ? 0 : deviceList.size());
    }

    /**
     * The model id of a speaker's NFC device id: its first six characters, the module id that
     * FaConstants.NFC_* name (e.g. "00011E" for the AI speaker), or "" when the id is shorter.
     *
     * @param nfcDeviceId NFC device id, model id followed by the sub product id
     * @return model id
     */
    public static String getModelId(String nfcDeviceId) {
        if (nfcDeviceId == null || nfcDeviceId.length() < NFC_MODEL_ID_LENGTH) {
            return "";
        }
        return nfcDeviceId.substring(0, NFC_MODEL_ID_LENGTH);
    }

    /**
     * The sub product id of a speaker's NFC device id: the two characters after the model id
     * (e.g. the colour, FaConstants.NFC_DEVICE_COLOR_*), or "" when the id holds none.
     *
     * @param nfcDeviceId NFC device id
     * @return sub product id
     */
    public static String getSubProductId(String nfcDeviceId) {
        if (nfcDeviceId == null || nfcDeviceId.length() < NFC_MODEL_ID_LENGTH + NFC_SUB_PRODUCT_ID_LENGTH) {
            return "";
        }
        return nfcDeviceId.substring(NFC_MODEL_ID_LENGTH, NFC_MODEL_ID_LENGTH + NFC_SUB_PRODUCT_ID_LENGTH);
    }

    /**
     * The product id of the speaker an NFC device id names: old speakers map their module id, the
     * others drop its first two characters, as the BLE launcher does.
     *
     * @param nfcDeviceId NFC device id
     * @return product id, "" when unknown
     */
    public static String getProductIdByNfcDeviceId(String nfcDeviceId) {
        String modelId = getModelId(nfcDeviceId);
        if (TextUtils.isEmpty(modelId)) {
            return "";
        }
        String productId = SpeakerNetConfigManager.getInstance().getProductIdWithModuleId(modelId);
        if (!TextUtils.isEmpty(productId)) {
            return productId;
        }
        return modelId.substring(NFC_MODEL_PREFIX_LENGTH);
    }

    /**
     * The local device that an NFC tag names, see getDeviceFromDeviceList.
     *
     * @param headSetName Bluetooth name of the speaker
     * @param nfcDeviceId NFC device id
     * @return the device or null
     */
    public static HiLinkDeviceEntity getDeviceFromLocal(String headSetName, String nfcDeviceId) {
        return getDeviceFromDeviceList(headSetName, nfcDeviceId, DeviceMgrOpenApi.getDevices());
    }

    /**
     * The device of the NFC tag's product in the list: the one named headSetName, else the first
     * of that product.
     *
     * @param headSetName Bluetooth name of the speaker
     * @param nfcDeviceId NFC device id
     * @param deviceList devices
     * @return the device or null
     */
    public static HiLinkDeviceEntity getDeviceFromDeviceList(String headSetName, String nfcDeviceId,
        List<HiLinkDeviceEntity> deviceList) {
        String productId = getProductIdByNfcDeviceId(nfcDeviceId);
        if (TextUtils.isEmpty(productId) || deviceList == null) {
            return null;
        }
        HiLinkDeviceEntity found = null;
        for (HiLinkDeviceEntity entity : deviceList) {
            if (entity == null || !TextUtils.equals(productId, entity.getProdId())) {
                continue;
            }
            if (!TextUtils.isEmpty(headSetName) && TextUtils.equals(headSetName, entity.getDeviceName())) {
                return entity;
            }
            if (found == null) {
                found = entity;
            }
        }
        return found;
    }

    /**
     * The speaker's icon: its stereo icon when it plays in a stereo pair, else the product icon.
     *
     * @param productId product id
     * @param subProductId sub product id, may be empty
     * @param entity the speaker, may be null
     * @return icon url, "" without a product id
     */
    public static String getSpeakerIconUrl(String productId, String subProductId, HiLinkDeviceEntity entity) {
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        String url = entity == null ? "" : StereoUtils.getStereoIconUrl(productId, entity);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return TemplateUtils.getDeviceIconUrlByProductId(productId, subProductId);
    }

    /**
     * Whether this app can configure the speaker's network again (a speaker product that its
     * speaker network configuration serves).
     *
     * @param entity the speaker
     * @return true when supported
     */
    public static boolean isSupportNetReconfig(HiLinkDeviceEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getProdId())) {
            return false;
        }
        SpeakerNetConfigManager manager = SpeakerNetConfigManager.getInstance();
        return manager.isOldProtocolSpeaker(entity.getProdId()) || manager.isSpeakerProduct(entity.getProdId());
    }

    /**
     * Whether the speaker's Bluetooth protection (safe mode of its bluetooth service) is on.
     *
     * @param entity the speaker
     * @return true when on
     */
    public static boolean isOpenedBlueToothProtection(HiLinkDeviceEntity entity) {
        if (entity == null || entity.getServices() == null) {
            return false;
        }
        for (ServiceEntity service : entity.getServices()) {
            if (service == null || !TextUtils.equals(FaConstants.SPEAKER_BLUETOOTH_PROFILE, service.getServiceId())) {
                continue;
            }
            JSONObject data = JsonUtils.parseJsonObject(service.getData());
            return data != null
                && data.getIntValue(FaConstants.SPEAKER_SAFE_MODEL_KEY) == FaConstants.SPEAKER_BLUETOOTH_PROTECTION;
        }
        return false;
    }

    /**
     * The token of a random card of the recommended music cached for the current speaker, "" when
     * none is cached.
     *
     * @return music token
     */
    public static String getRandomMusicId() {
        JSONArray cards = getCachedRecommendCards();
        if (cards == null || cards.isEmpty()) {
            Log.warn(true, TAG, "getRandomMusicId no cached music");
            return "";
        }
        JSONObject card = JsonUtils.getJsonObjectAt(cards, new SecureRandom().nextInt(cards.size()), null);
        return card == null ? "" : card.getString(FaConstants.TOKEN);
    }

    /**
     * The directive that has the speaker play the music of the token:
     * {"service": "smartspeaker", "data": {"playingToken": token, "playingType": type}}.
     *
     * @param token music token
     * @return directive
     */
    public static JSONObject getRandomMusic(String token) {
        int type = FaConstants.HUAWEI_MUSIC;
        JSONArray cards = getCachedRecommendCards();
        if (cards != null && !TextUtils.isEmpty(token)) {
            for (int i = 0; i < cards.size(); i++) {
                JSONObject card = JsonUtils.getJsonObjectAt(cards, i, null);
                if (card != null && TextUtils.equals(token, card.getString(FaConstants.TOKEN))) {
                    type = card.getIntValue(FaConstants.TYPE);
                    break;
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put(PLAYING_TOKEN, token);
        data.put(PLAYING_TYPE, String.valueOf(type));
        JSONObject directive = new JSONObject();
        directive.put(FaConstants.SPEAKER_SPP_SERVICE, SMART_SPEAKER_SERVICE);
        directive.put(FaConstants.SPEAKER_SPP_DATA, data);
        return directive;
    }

    private static JSONArray getCachedRecommendCards() {
        String deviceId = FaSpeakerManager.getInstance().getDeviceId();
        if (deviceId == null || deviceId.length() < RECOMMEND_KEY_SUFFIX_LENGTH) {
            return null;
        }
        String cards = HiViewDataBaseApi.getInternalStorage(FaConstants.RECOMMEND_MUSIC_CARDS
            + deviceId.substring(deviceId.length() - RECOMMEND_KEY_SUFFIX_LENGTH));
        JSONObject cached = TextUtils.isEmpty(cards) ? null : JsonUtils.parseJsonObject(cards);
        return cached == null ? null : JsonUtils.getJsonArray(cached, "result", null);
    }
}
