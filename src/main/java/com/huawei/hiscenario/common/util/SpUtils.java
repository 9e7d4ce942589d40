package com.huawei.hiscenario.common.util;

import android.content.Context;

import com.huawei.hiscenario.common.base.AppContext;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.storage.PLSharedPreferences;
import com.huawei.secure.android.common.encrypt.hash.SHA;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

import unnamed.TwoStringConcat;

/**
 * shared preference utils.
 */
public class SpUtils {
    /**
     * Every String constant in this class is also treated as a preferences file name by
     * clearAllSP, which deletes a file for each one. That includes key-only names such as
     * FILTER_LABEL_DATA_TAG. Adding a String constant here therefore adds a file name to that
     * sweep.
     */
    private static final String SP_LOCAL_LOCALE = "hiscenario_local_locale";
    private static final String VERSION_CODE = "hiscenario_version_code";
    private static final String PRIVACY_SAVE_NAME = "hiscenario_privacy_data";
    private static final String RECORD_SAVE_NAME = "hiscenario_record_data";
    private static final String MUSICLIGHT_SAVE_NAME = "hiscenario_musiclight_data";
    private static final String SAVE_NAME = "hiscenario_data";
    private static final String FILTER_LABEL_TAG = "filter_label_tag";
    /**
     * This is only a key inside the FILTER_LABEL_TAG file and not a file of its own. It is public,
     * so callers can use the same key.
     */
    public static final String FILTER_LABEL_DATA_TAG = "filter_label_data_tag";
    public static final String FILTER_LABEL_TIME_TAG = "filter_label_time_tag";
    private static final String STEREOPRODS_TAG = "stereoProds_tag";
    private static final String VOICE_BRIEF_GUIDE_TAG = "voice_brief_guide_tag";
    private static final String DISCOVERY_SHOW_NOVICE_TAB = "discovery_show_novice_tab";
    private static final String FGC_PRIVACY_SWITCH = "fgc_privacy_switch";
    private static final String SWITCH_PHONE_TAG = "switch_phone";
    private static final String STORE_LOGO_URL = "hiscenario_store_logo_url";
    public static final String MULTI_CREATE_FIRST_FLAG = "multi_create_first_flag";
    private static final String SP_NAME_HI_SCENARIO_URLS = "hi-scenario-urls-sp";
    private static final String PL_NAME = "HiScenario";
    private static final String ORDER_TYPE = "hiscenario_order_type";
    private static final String IS_SHOW_ECA_DETECTION_INVALID_DIALOG = "is_show_eca_detection_invalid_dialog";
    private static final String IS_SHOW_SCENE_RECOMMEND_DIALOG_VALID = "is_show_scene_recommend_dialog";
    private static final String IS_SHOW_SCENE_RECOMMEND_DIALOG_POP_UP = "is_show_scene_recommend_dialog_poped";
    private static final String SP_UPDATE_GUIDE_FLAG = "hiscenario_update_guide_showed";
    private static final String SIMULATED_CLICK_RECORDING_PROMPT_FLAG = "simulated_click_recording_prompt_flag";
    private static final String UGC_SHARED_TIP_SHOW_COUNT = "ugc_shared_tip_show_count_tag";
    private static final String NO_MORE_REMIND_SWITCH = "no_more_remind_switch";
    private static final String TIP_AB_SCENE = "hiscenario_tip_ab_scene";
    private static final String SHOULD_SHOW_MANUAL_POP = "hiscenario_manual_pop";
    private static final String SHOW_GUIDE_TAG = "show_guide_tag";
    private static final String SHOULD_SHOW_SCENE_DATA_SYNC_TIPS_POP = "hiscenario_scene_data_sync_tips_pop";
    private static final String ADDACTIONGUIDE = "addactionguide";
    private static final String NO_REDEPLOY_TIP_CARD_IDS = "no_deploy_tip";
    private static final String SHOULD_ASK_BEFORE_RUNNING_AUTO_SCENES_POP = "hiscenario_should_ask_before_running_auto_scenes_pop";
    private static final String ASK_BEFORE_RUNNING_AUTO_SCENES = "hiscenario_ask_before_running_auto_scenes";
    private static final String SHOW_RECOMMEND_SCENE_BANNER_TIME = "hiscenario_show_recommend_scene_banner_time";
    private static final String HIDE_RECOMMEND_SCENE_BANNER = "hiscenario_hide_recommend_scene_banner";
    private static final String ADDED_RECOMMEND_SCENE = "hiscenario_added_recommend_scene";
    private static final String EXEC_STATUS_NOTIFY = "hiscenario_exec_status_notify";
    private static final String NOTIFICATION_TIPS_SHOW_COUNT_TAG = "notification_tips_show_count_tag";
    private static final String APP_DIALOG_SHOW_COUNT = "app_dialog_show_count_tag";
    private static final String NOTIFICATION_DEEP_LINK_URLS_TAG = "notification_deep_link_urls_tag";
    private static final String NEXT_TALK_RECOMMEND_SCENE_BANNER_TIME = "hiscenario_next_talk_recommend_scene_banner_time";
    /**
     * Static utility class; the private constructor keeps it from being instantiated.
     */
    private SpUtils() {

    }

    /**
     * save whether it is an ABTest || AA scenario.
     *
     * @param isABSceneTag isABSceneTag
     */
    public static void saveABSceneTag(boolean isABSceneTag) {
        // Each flag lives in its own preferences file whose name equals its key. The only
        // exceptions are files shared on purpose, like SAVE_NAME and FILTER_LABEL_TAG.
        new PLSharedPreferences(AppContext.getContext(), TIP_AB_SCENE)
                .putBoolean(TIP_AB_SCENE, isABSceneTag);
    }

    /**
     * get whether the scene is ABTest
     *
     * @return ABTest tag
     */
    public static boolean getABSceneTag() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), TIP_AB_SCENE);
        return sp.getBoolean(TIP_AB_SCENE, false);
    }

    /**
     * save whether the scenario is recommended for display
     *
     * @param tag tag
     */
    public static void saveRecommendSceneBannerCancelOperation(boolean tag) {
        new PLSharedPreferences(AppContext.getContext(), HIDE_RECOMMEND_SCENE_BANNER).putBoolean(HIDE_RECOMMEND_SCENE_BANNER,
            tag);
    }

    /**
     * get whether the recommended scenario carousel box is displayed
     *
     * @return recommendSceneBannerInfo
     */
    public static boolean getRecommendSceneBannerCancelOperation() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), HIDE_RECOMMEND_SCENE_BANNER);
        // The default is true, so before anything is saved the banner counts as cancelled.
        return sp.getBoolean(HIDE_RECOMMEND_SCENE_BANNER, true);
    }

    /**
     * Save the exposure time of the recommended scene carousel box
     */
    public static void saveRecommendSceneBannerShowTime() {
        new PLSharedPreferences(AppContext.getContext(), SHOW_RECOMMEND_SCENE_BANNER_TIME)
            .putLong(SHOW_RECOMMEND_SCENE_BANNER_TIME, System.currentTimeMillis());
    }

    /**
     * Get the presentation time of the recommended scene carousel box
     *
     * @return long
     */
    public static long getRecommendSceneBannerLastShowTime() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), SHOW_RECOMMEND_SCENE_BANNER_TIME);
        // If no time was ever saved, the current time comes back. Elapsed time measured from it is
        // then about 0 ms rather than the full span since epoch.
        return sp.getLong(SHOW_RECOMMEND_SCENE_BANNER_TIME, System.currentTimeMillis());
    }

    /**
     * Stores the current wall-clock time under the next-talk key. The getter below reads the same
     * key back.
     */
    public static void saveRecommendSceneBannerNextTalkTime() {
        new PLSharedPreferences(AppContext.getContext(), NEXT_TALK_RECOMMEND_SCENE_BANNER_TIME)
            .putLong(NEXT_TALK_RECOMMEND_SCENE_BANNER_TIME, System.currentTimeMillis());
    }

    /**
     * Get next talk time
     *
     * @return long
     */
    public static long getRecommendSceneBannerLastTalkTime() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), NEXT_TALK_RECOMMEND_SCENE_BANNER_TIME);
        // Same default as the show time: with nothing saved, elapsed time reads as about zero.
        return sp.getLong(NEXT_TALK_RECOMMEND_SCENE_BANNER_TIME, System.currentTimeMillis());
    }

    /**
     * save whether the recommended scene banner has been added
     *
     * @param tag tag
     */
    public static void saveAddedRecommendScene(boolean tag) {
        new PLSharedPreferences(AppContext.getContext(), ADDED_RECOMMEND_SCENE).putBoolean(ADDED_RECOMMEND_SCENE, tag);
    }

    /**
     * whether the recommended scene banner has been added.
     *
     * @return recommendSceneBannerInfo
     */
    public static boolean getAddedRecommendScene() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), ADDED_RECOMMEND_SCENE);
        return sp.getBoolean(ADDED_RECOMMEND_SCENE, false);
    }

    /**
     * save whether the dialog of recommend scene is shown.
     *
     * @param isShow isShown
     */
    public static void saveSceneRecommendDialog(boolean isShow) {
        new PLSharedPreferences(AppContext.getContext(), IS_SHOW_SCENE_RECOMMEND_DIALOG_POP_UP)
            .putBoolean(IS_SHOW_SCENE_RECOMMEND_DIALOG_POP_UP, isShow);
    }

    /**
     * get whether the dialog of recommend scene is shown.
     *
     * @return if shown
     */
    public static boolean getSceneRecommendDialog() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), IS_SHOW_SCENE_RECOMMEND_DIALOG_POP_UP);
        return sp.getBoolean(IS_SHOW_SCENE_RECOMMEND_DIALOG_POP_UP, false);
    }

    /**
     * save the pop-up time of the recommend scene dialog.
     */
    public static void saveSceneRecommendDialogPopTime() {
        new PLSharedPreferences(AppContext.getContext(), IS_SHOW_SCENE_RECOMMEND_DIALOG_VALID)
            .putLong(IS_SHOW_SCENE_RECOMMEND_DIALOG_VALID, System.currentTimeMillis());
    }

    /**
     * get the pop-up time of the recommend scene dialog.
     *
     * @return long
     */
    public static long getSceneRecommendDialogPopTime() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), IS_SHOW_SCENE_RECOMMEND_DIALOG_VALID);
        // With nothing saved this returns now, so a first check sees the dialog as popped just
        // now.
        return sp.getLong(IS_SHOW_SCENE_RECOMMEND_DIALOG_VALID, System.currentTimeMillis());
    }

    /**
     * save whether the dialog of detection is shown.
     *
     * @param isShow isShown
     */
    public static void saveDetectionDialog(boolean isShow) {
        new PLSharedPreferences(AppContext.getContext(), IS_SHOW_ECA_DETECTION_INVALID_DIALOG)
            .putBoolean(IS_SHOW_ECA_DETECTION_INVALID_DIALOG, isShow);
    }

    /**
     * get whether the dialog of detection is shown.
     *
     * @return if shown
     */
    public static boolean getDetectionDialog() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), IS_SHOW_ECA_DETECTION_INVALID_DIALOG);
        // The default is true, so the detection dialog counts as shown until false is saved.
        return sp.getBoolean(IS_SHOW_ECA_DETECTION_INVALID_DIALOG, true);
    }

    /**
     * save the local language.
     *
     * @param context context
     * @param lang lang
     */
    public static void saveLocalLocale(Context context, String lang) {
        // A null context makes the save a silent no-op. Nothing is written and no exception is
        // thrown.
        if (context == null) {
            return;
        }
        new PLSharedPreferences(context, SP_LOCAL_LOCALE).putString(SP_LOCAL_LOCALE, lang);
    }

    /**
     * save privacy tag.
     *
     * @param context context
     * @param flag flag
     */
    public static void savePrivacyTag(Context context, boolean flag) {
        // The key is a literal inside PRIVACY_SAVE_NAME; the getter below must use the same
        // literal.
        new PLSharedPreferences(context, PRIVACY_SAVE_NAME).putBoolean("isAllowShowPrivacyDialog", flag);
    }

    /**
     * get privacy tag.
     *
     * @param context context
     * @return allow flag
     */
    public static boolean getPrivacyTag(Context context) {
        PLSharedPreferences sp = new PLSharedPreferences(context, PRIVACY_SAVE_NAME);
        return sp.getBoolean("isAllowShowPrivacyDialog", false);
    }

    /**
     * save the detail try tag.
     *
     * @param context context
     * @param flag flag
     */
    public static void saveDetailTryTag(Context context, boolean flag) {
        // SAVE_NAME is shared by the detail-try, device-search and scenario-tab entries, so their
        // keys must stay distinct. The same literal key in MUSICLIGHT_SAVE_NAME is a separate file
        // and does not collide.
        new PLSharedPreferences(context, SAVE_NAME).putBoolean("isAllowNextForActionTry", flag);
    }

    /**
     * get the detail try tag.
     *
     * @param context context
     * @return allow flag
     */
    public static boolean getDetailTryTag(Context context) {
        PLSharedPreferences sp = new PLSharedPreferences(context, SAVE_NAME);
        return sp.getBoolean("isAllowNextForActionTry", false);
    }

    /**
     * clear all SharedPreferences.
     *
     * @return Whether to clear
     */
    public static boolean clearAllSP() {
        // getDeclaredFields returns private and public fields alike, so every constant in this
        // class is visited. Fields inherited from a superclass are not visited.
        Field[] declaredFields = SpUtils.class.getDeclaredFields();
        try {
            for (Field field : declaredFields) {
                // Private constants are not readable by reflection until they are made accessible.
                // This is done inside a privileged block.
                AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                    field.setAccessible(true);
                    return null;
                });
                // A null receiver only works for static fields, and every field here is static. An
                // instance field added later would make this call throw a NullPointerException,
                // which is not caught.
                Object object = field.get(null);
                // Non-String fields are skipped, so only String constants become file names to
                // delete.
                if (object instanceof String) {
                    // Deletion targets the device-protected storage context. The boolean result is
                    // ignored, so a name with no file behind it is simply passed over.
                    AppContext.getContext().createDeviceProtectedStorageContext()
                            .deleteSharedPreferences((String)object);
                }
            }
        } catch (IllegalAccessException e) {
            // Files deleted before the failing field stay deleted; false only means the sweep
            // stopped early.
            FastLogger.error("cannot clear SharedPreferences");
            return false;
        }
        return true;
    }

    /**
     * Returns the whole store so callers read and write their own keys. Its file name is still
     * swept by clearAllSP.
     */
    public static PLSharedPreferences getURLInfo(Context context) {
        return new PLSharedPreferences(context, SP_NAME_HI_SCENARIO_URLS);
    }

    /**
     * Same as getURLInfo, but for the PL_NAME file.
     */
    public static PLSharedPreferences getSecurityInfo(Context context) {
        return new PLSharedPreferences(context, PL_NAME);
    }

    /**
     * save the Stereo Prods Tag.
     *
     * @param flag flag
     */
    public static void saveStereoProdsTag(String flag) {
        // The value is stored as given; the getter returns an empty string when nothing has been
        // saved.
        new PLSharedPreferences(AppContext.getContext(), STEREOPRODS_TAG).putString(STEREOPRODS_TAG, flag);
    }

    /**
     * get the Stereo Prods Tag.
     *
     * @return allow flag
     */
    public static String getStereoProdsTag() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), STEREOPRODS_TAG);
        return sp.getString(STEREOPRODS_TAG, "");
    }

    /**
     * save the record tag.
     *
     * @param context context
     * @param flag flag
     */
    public static void saveRecordTag(Context context, boolean flag) {
        new PLSharedPreferences(context, RECORD_SAVE_NAME).putBoolean("isAllowOverWriteRecord", flag);
    }

    /**
     * get the record tag.
     *
     * @param context context
     * @return allow flag
     */
    public static boolean getRecordTag(Context context) {
        PLSharedPreferences sp = new PLSharedPreferences(context, RECORD_SAVE_NAME);
        return sp.getBoolean("isAllowOverWriteRecord", false);
    }

    /**
     * save the music light tag.
     *
     * @param context context
     * @param flag flag
     */
    public static void saveMusicLightTryTag(Context context, boolean flag) {
        // This reuses the key "isAllowNextForActionTry" in a different file, so it is independent
        // of the detail-try flag.
        new PLSharedPreferences(context, MUSICLIGHT_SAVE_NAME).putBoolean("isAllowNextForActionTry", flag);
    }

    /**
     * get the music light tag.
     *
     * @param context context
     * @return allow flag
     */
    public static boolean getMusicLightTryTag(Context context) {
        PLSharedPreferences sp = new PLSharedPreferences(context, MUSICLIGHT_SAVE_NAME);
        return sp.getBoolean("isAllowNextForActionTry", false);
    }

    /**
     * save the device search tag.
     *
     * @param context context
     * @param flag flag
     */
    public static void saveDeviceSearchTag(Context context, boolean flag) {
        new PLSharedPreferences(context, SAVE_NAME).putBoolean("isAllowNextForDeviceSearch", flag);
    }

    /**
     * get the device search tag.
     *
     * @param context context
     * @return allow flag
     */
    public static boolean getDeviceSearchTag(Context context) {
        PLSharedPreferences sp = new PLSharedPreferences(context, SAVE_NAME);
        return sp.getBoolean("isAllowNextForDeviceSearch", false);
    }

    /**
     * saveCheckSwitchPhoneTag
     *
     * @param deviceId deviceId
     */
    public static void saveCheckSwitchPhoneTag(String deviceId) {
        // Only the SHA-256 hash of the device id becomes part of the key. The stored value is the
        // constant itself, so any saved entry marks that device as handled.
        String deviceInfo = SHA.sha256Encrypt(deviceId);
        new PLSharedPreferences(AppContext.getContext(), SWITCH_PHONE_TAG)
            .putString(SWITCH_PHONE_TAG + deviceInfo, SWITCH_PHONE_TAG);
    }

    /**
     * getCheckSwitchPhoneTag.
     *
     * @param deviceId deviceId
     * @return switch phone tag
     */
    public static String getCheckSwitchPhoneTag(String deviceId) {
        String deviceInfo = SHA.sha256Encrypt(deviceId);
        // The key has to be built exactly as in saveCheckSwitchPhoneTag, hashing first and then
        // prefixing, or the lookup misses.
        return new PLSharedPreferences(AppContext.getContext(), SWITCH_PHONE_TAG)
            .getString(SWITCH_PHONE_TAG + deviceInfo);
    }

    /**
     * save version code.
     *
     * @param context context
     */
    public static void saveVersionCode(Context context) {
        // The file is opened through the application context, while the version code is read using
        // the context passed in.
        new PLSharedPreferences(AppContext.getContext(), VERSION_CODE).putLong(VERSION_CODE,
            AppUtils.getVersionCode(context));
    }

    /**
     * get version code.
     *
     * @return code
     */
    public static long getVersionCode() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), VERSION_CODE);
        // 0 means no version code has been saved yet.
        return sp.getLong(VERSION_CODE, 0);
    }

    /**
     * get local language.
     *
     * @param context context
     * @return lang
     */
    public static String getLocalLocale(Context context) {
        // A null context reads as "", the same result as a locale that was never saved.
        if (context == null) {
            return "";
        }
        PLSharedPreferences sp = new PLSharedPreferences(context, SP_LOCAL_LOCALE);
        return sp.getString(SP_LOCAL_LOCALE, "");
    }

    /**
     * save filter label data.
     *
     * @param filterLabelData data
     */
    public static void saveFilterLabelData(String filterLabelData) {
        // Label data and label time share the FILTER_LABEL_TAG file under two different keys.
        new PLSharedPreferences(AppContext.getContext(), FILTER_LABEL_TAG).putString(FILTER_LABEL_DATA_TAG,
            filterLabelData);
    }

    /**
     * get filter label data.
     *
     * @return String
     */
    public static String getFilterLabelData() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), FILTER_LABEL_TAG);
        return sp.getString(FILTER_LABEL_DATA_TAG, "");
    }

    /**
     * save filter label time.
     *
     * @param time time
     */
    public static void saveFilterLabelTime(long time) {
        new PLSharedPreferences(AppContext.getContext(), FILTER_LABEL_TAG).putLong(FILTER_LABEL_TIME_TAG, time);
    }

    /**
     * get filter label time.
     *
     * @return long
     */
    public static long getFilterLabelTime() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), FILTER_LABEL_TAG);
        // A time of 0 means no filter label time was saved.
        return sp.getLong(FILTER_LABEL_TIME_TAG, 0);
    }

    /**
     * get scenario tab tag.
     *
     * @param context context
     * @return long
     */
    public static long getScenarioTabTag(Context context) {
        PLSharedPreferences sp = new PLSharedPreferences(context, SAVE_NAME);
        // Stored in the shared SAVE_NAME file under the literal key "scenario_tab".
        return sp.getLong("scenario_tab", 0);
    }

    /**
     * save scenario tab tag.
     *
     * @param context context
     * @param flag flag
     */
    public static void saveScenarioTabTag(Context context, long flag) {
        new PLSharedPreferences(context, SAVE_NAME).putLong("scenario_tab", flag);
    }

    /**
     * set voice brief guide num
     *
     * @param volumeNum volumeNum
     */
    public static void setVoiceBriefGuideNum(long volumeNum) {
        new PLSharedPreferences(AppContext.getContext(), VOICE_BRIEF_GUIDE_TAG).putLong("VoiceBriefGuideNum",
            volumeNum);
    }

    /**
     * get voice brief guide num
     *
     * @return num
     */
    public static long getShowVoiceBriefGuideNum() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), VOICE_BRIEF_GUIDE_TAG);
        return sp.getLong("VoiceBriefGuideNum", 0);
    }

    /**
     * set voice brief guide checked or not
     *
     * @param isChecked isChecked
     */
    public static void saveVoiceBriefGuideChecked(boolean isChecked) {
        new PLSharedPreferences(AppContext.getContext(), VOICE_BRIEF_GUIDE_TAG).putBoolean("isVoiceBriefGuideChecked",
            isChecked);
    }

    /**
     * get voice brief guide checked or not
     *
     * @return boolean
     */
    public static boolean isVoiceBriefGuideChecked() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), VOICE_BRIEF_GUIDE_TAG);
        return sp.getBoolean("isVoiceBriefGuideChecked", false);
    }

    public static void setShowNoviceTab(boolean isShow) {
        new PLSharedPreferences(AppContext.getContext(), DISCOVERY_SHOW_NOVICE_TAB)
            .putBoolean(DISCOVERY_SHOW_NOVICE_TAB, isShow);
    }

    public static boolean getShowNoviceTab() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), DISCOVERY_SHOW_NOVICE_TAB);
        // The default is true, so the novice tab shows until false is saved.
        return sp.getBoolean(DISCOVERY_SHOW_NOVICE_TAB, true);
    }

    /**
     * This function is used to judge whether we need to show manual pop when using manual.
     *
     * @param context context
     * @return boolean
     */
    public static boolean getCanShowManualPop(Context context) {
        PLSharedPreferences sp = new PLSharedPreferences(context, SHOULD_SHOW_MANUAL_POP);
        // The count is stored as a string, and anything that does not parse reads as 0. A count of
        // 0, 1 or 2 allows the pop; after the third add the value is "3" and the check returns
        // false.
        return SafeNumber.parseInt(sp.getString(SHOULD_SHOW_MANUAL_POP, "0"), 0) < 3;
    }

    /**
     * add manual pop tag.
     *
     * @param context context
     */
    public static void addShowManualPop(Context context) {
        PLSharedPreferences sp = new PLSharedPreferences(context, SHOULD_SHOW_MANUAL_POP);
        // Read, add one and write back as a string. For example, "2" becomes "3".
        sp.putString(SHOULD_SHOW_MANUAL_POP,
            String.valueOf(SafeNumber.parseInt(sp.getString(SHOULD_SHOW_MANUAL_POP, "0"), 0) + 1));
    }

    /**
     * This function is used to judge whether we need to show scene data sync tips pop for a scene.
     * <p>
     * Returns true while the tips pop has been shown fewer than three times for the scene.
     *
     * @param context context
     * @param sceneId scene Id
     * @return boolean
     */
    public static boolean getCanSceneDataSyncTipsPop(Context context, String sceneId) {
        // The per-scene key is the SHA-256 hash of the scene id followed by the constant. The raw
        // scene id never appears in the key.
        String encryptSceneId = SHA.sha256Encrypt(sceneId);
        PLSharedPreferences sp = new PLSharedPreferences(context, SHOULD_SHOW_SCENE_DATA_SYNC_TIPS_POP);
        return SafeNumber.parseInt(sp.getString(encryptSceneId + SHOULD_SHOW_SCENE_DATA_SYNC_TIPS_POP, "0"), 0) < 3;
    }

    /**
     * add a scene data sync Tips pop count for the scene
     *
     * @param context context
     * @param sceneId scene Id
     */
    public static void addSceneDataSyncTipsPop(Context context, String sceneId) {
        String encryptSceneId = SHA.sha256Encrypt(sceneId);
        PLSharedPreferences sp = new PLSharedPreferences(context, SHOULD_SHOW_SCENE_DATA_SYNC_TIPS_POP);
        String num =
            String.valueOf(SafeNumber.parseInt(sp.getString(encryptSceneId + SHOULD_SHOW_SCENE_DATA_SYNC_TIPS_POP, "0"),
                                0) + 1);
        // This key must match the hash-plus-constant key read above and in
        // getCanSceneDataSyncTipsPop. Otherwise the count is written somewhere the checks never
        // read.
        sp.putString(TwoStringConcat.concat(encryptSceneId, SHOULD_SHOW_SCENE_DATA_SYNC_TIPS_POP), num);
    }

    /**
     * isAddActionGuide
     *
     * @param context context
     * @return flag
     */
    public static boolean getIsAddActionGuide(Context context) {
        PLSharedPreferences sp = new PLSharedPreferences(context, ADDACTIONGUIDE);
        // The default is true, so the add-action guide counts as pending until false is saved.
        return sp.getBoolean(ADDACTIONGUIDE, true);
    }

    /**
     * save isAddActionGuide
     *
     * @param context context
     * @param flag flag
     */
    public static void saveIsAddActionGuide(Context context, boolean flag) {
        new PLSharedPreferences(context, ADDACTIONGUIDE).putBoolean(ADDACTIONGUIDE, flag);
    }

    /**
     * getIsOrderByOrigin
     *
     * @param context context
     * @return flag
     */
    public static boolean getIsOrderByOrigin(Context context) {
        PLSharedPreferences sp = new PLSharedPreferences(context, ORDER_TYPE);
        // The default is true, meaning origin order until the user picks another order.
        return sp.getBoolean(ORDER_TYPE, true);
    }

    /**
     * saveIsOrderByOrigin
     *
     * @param context context
     * @param flag flag
     */
    public static void saveIsOrderByOrigin(Context context, boolean flag) {
        new PLSharedPreferences(context, ORDER_TYPE).putBoolean(ORDER_TYPE, flag);
    }

    /**
     * Whether the FGC privacy switch has been marked as checked
     *
     * @return FGC
     */
    public static boolean getMarkCheckFgcPrivacySwitch() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), FGC_PRIVACY_SWITCH);
        return sp.getBoolean(FGC_PRIVACY_SWITCH, false);
    }

    public static void markCheckFgcPrivacySwitch() {
        // Only true is ever written here; nothing in this class sets the flag back to false.
        new PLSharedPreferences(AppContext.getContext(), FGC_PRIVACY_SWITCH).putBoolean(FGC_PRIVACY_SWITCH, true);
    }

    public static boolean shouldAppDialogFirstShow(){
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), APP_DIALOG_SHOW_COUNT);
        // The default is true despite the key name, so the first call before any save reports the
        // dialog as due.
        return sp.getBoolean(APP_DIALOG_SHOW_COUNT, true);
    }

    public static void setAppDialogFirstShow(boolean show){
        new PLSharedPreferences(AppContext.getContext(), APP_DIALOG_SHOW_COUNT).
                putBoolean(APP_DIALOG_SHOW_COUNT, show);
    }

    /**
     * Load logo url.
     *
     * @return String
     */
    public static String loadLogoUrl() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), STORE_LOGO_URL);
        // There is no explicit default, so the result for a missing URL is whatever
        // PLSharedPreferences.getString returns.
        return sp.getString(STORE_LOGO_URL);
    }

    /**
     * Save logo url.
     *
     * @param logoUrl logoUrl
     */
    public static void saveLogoUrl(String logoUrl) {
        new PLSharedPreferences(AppContext.getContext(), STORE_LOGO_URL).putString(STORE_LOGO_URL, logoUrl);
    }

    /**
     * savemultiCreateFirstFlag
     *
     * @param flag flag
     */
    public static void saveMultiCreateFirstFlag(boolean flag) {
        new PLSharedPreferences(AppContext.getContext(), MULTI_CREATE_FIRST_FLAG).putBoolean(MULTI_CREATE_FIRST_FLAG,
            flag);
    }

    /**
     * getmultiCreateFirstFlag
     *
     * @return flag
     */
    public static boolean getMultiCreateFirstFlag() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), MULTI_CREATE_FIRST_FLAG);
        return sp.getBoolean(MULTI_CREATE_FIRST_FLAG, false);
    }

    /**
     * Get local notification tips show count.
     *
     * @return long
     */
    public static long getNotificationTipsShowCount() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), NOTIFICATION_TIPS_SHOW_COUNT_TAG);
        return sp.getLong(NOTIFICATION_TIPS_SHOW_COUNT_TAG, 0);
    }

    /**
     * Save local notification tips show count.
     *
     * @param showCount showCount
     */
    public static void setNotificationTipsShowCount(long showCount) {
        // The count is stored as given; callers own the increment.
        new PLSharedPreferences(AppContext.getContext(), NOTIFICATION_TIPS_SHOW_COUNT_TAG).putLong(NOTIFICATION_TIPS_SHOW_COUNT_TAG, showCount);
    }

    /**
     * Get local store Deep link Url.
     *
     * @return String
     */
    public static String getNotificationDeepLinkUrl() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), NOTIFICATION_DEEP_LINK_URLS_TAG);
        // There is no explicit default, unlike the other string getters that pass "".
        return sp.getString(NOTIFICATION_DEEP_LINK_URLS_TAG);
    }

    /**
     * Save local store Deep link Url.
     *
     * @param urls urls
     */
    public static void addNotificationDeepLinkUrls(String urls) {
        new PLSharedPreferences(AppContext.getContext(), NOTIFICATION_DEEP_LINK_URLS_TAG)
                .putString(NOTIFICATION_DEEP_LINK_URLS_TAG, urls);
    }

    /**
     * Get ugc shared tip showed flag.
     *
     * @return boolean
     */
    public static boolean getUgcSharedTipShow() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), UGC_SHARED_TIP_SHOW_COUNT);
        // The default is true, so the shared tip shows until false is saved.
        return sp.getBoolean(UGC_SHARED_TIP_SHOW_COUNT, true);
    }

    /**
     * Save ugc shared tip showed flag.
     *
     * @param tip tip
     */
    public static void setUgcSharedTipShow(boolean tip) {
        new PLSharedPreferences(AppContext.getContext(), UGC_SHARED_TIP_SHOW_COUNT)
                .putBoolean(UGC_SHARED_TIP_SHOW_COUNT, tip);
    }

    /**
     * Get if ECA Scenario no longer reminds on/off tip flag.
     *
     * @return boolean
     */
    public static boolean getRecommendNoMoreRemindSwitch() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), NO_MORE_REMIND_SWITCH);
        return sp.getBoolean(NO_MORE_REMIND_SWITCH, false);
    }

    /**
     * Save ECA Scenario no longer reminds on/off tip showed flag.
     *
     * @param tip tip
     */
    public static void saveRecommendNoMoreRemindSwitch(boolean tip) {
        new PLSharedPreferences(AppContext.getContext(), NO_MORE_REMIND_SWITCH)
                .putBoolean(NO_MORE_REMIND_SWITCH, tip);
    }

    /**
     * Get screen recording prompt flag.
     *
     * @return boolean
     */
    public static boolean getShowScreenRecordingPrompt() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), SIMULATED_CLICK_RECORDING_PROMPT_FLAG);
        // The default is true, so the recording prompt shows until false is saved.
        return sp.getBoolean(SIMULATED_CLICK_RECORDING_PROMPT_FLAG, true);
    }

    /**
     * Save screen recording prompt showed flag.
     *
     * @param tip tip
     */
    public static void showScreenRecordingPrompt(boolean tip) {
        new PLSharedPreferences(AppContext.getContext(), SIMULATED_CLICK_RECORDING_PROMPT_FLAG)
                .putBoolean(SIMULATED_CLICK_RECORDING_PROMPT_FLAG, tip);
    }

    /**
     * Get update guide flag
     *
     * @return int
     */
    public static int getUpdateGuideShowFlag() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), SP_UPDATE_GUIDE_FLAG);
        // 0 means the guide has not been shown; saveUpdateGuideShowFlag only ever writes 1.
        return sp.getInt(SP_UPDATE_GUIDE_FLAG, 0);
    }

    /**
     * Save update guide showed flag
     */
    public static void saveUpdateGuideShowFlag() {
        new PLSharedPreferences(AppContext.getContext(), SP_UPDATE_GUIDE_FLAG).putInt(SP_UPDATE_GUIDE_FLAG, 1);
    }

    /**
     * getShowGuideTag.
     *
     * @return flag
     */
    public static boolean getShowGuideTag() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), SHOW_GUIDE_TAG);
        return sp.getBoolean(SHOW_GUIDE_TAG, false);
    }

    /**
     * saveShowGuideTag
     *
     * @param flag flag
     */
    public static void saveShowGuideTag(boolean flag) {
        new PLSharedPreferences(AppContext.getContext(), SHOW_GUIDE_TAG).putBoolean(SHOW_GUIDE_TAG, flag);
    }

    /**
     * Get If need re-add ECA Scenario tip flag.
     *
     * @return boolean
     */
    public static boolean getShouldReDeployTip() {
        PLSharedPreferences sp = new PLSharedPreferences(AppContext.getContext(), NO_REDEPLOY_TIP_CARD_IDS);
        // The default is true, so the redeploy tip shows until false is saved.
        return sp.getBoolean(NO_REDEPLOY_TIP_CARD_IDS, true);
    }

    /**
     * Save If need re-add ECA Scenario tip flag.
     *
     * @param tip boolean
     */
    public static void putShouldReDeployTip(boolean tip) {
        new PLSharedPreferences(AppContext.getContext(), NO_REDEPLOY_TIP_CARD_IDS)
                .putBoolean(NO_REDEPLOY_TIP_CARD_IDS, tip);
    }

    /**
     * This function is used to judge whether the asking mode tip pop can be shown.
     *
     * <p>Returns true while the tip pop has been shown fewer than three times.
     *
     * @param context context
     * @return boolean
     */
    public static boolean getAskBeforeExecutingTipPop(Context context) {
        PLSharedPreferences sp = new PLSharedPreferences(context, SHOULD_ASK_BEFORE_RUNNING_AUTO_SCENES_POP);
        // This is the same string counter with a cap of 3 as the manual pop: values 0 to 2 allow
        // the tip, and non-numeric text reads as 0.
        return SafeNumber.parseInt(sp.getString(SHOULD_ASK_BEFORE_RUNNING_AUTO_SCENES_POP, "0"), 0) < 3;
    }

    /**
     * add Asking Execution mode pop tag.
     *
     * @param context context
     */
    public static void addAskBeforeExecutingTipPop(Context context) {
        PLSharedPreferences sp = new PLSharedPreferences(context, SHOULD_ASK_BEFORE_RUNNING_AUTO_SCENES_POP);
        // Each call adds one to the stored string count, for example "0" becomes "1".
        sp.putString(SHOULD_ASK_BEFORE_RUNNING_AUTO_SCENES_POP,
            String.valueOf(SafeNumber.parseInt(sp.getString(SHOULD_ASK_BEFORE_RUNNING_AUTO_SCENES_POP, "0"), 0) + 1));
    }
}
