/*
 * Static helpers that read a speaker's service list to work out its stereo or surround grouping,
 * rename or hide grouped speakers, pick icon URLs and build an AudioPlayer play command as JSON.
 * getMainStereoMode, isFilterStereo and isMainSpeaker first look for a "surroundSound" service and
 * let it decide. Only when that service is absent do they scan the "stereo" service's deviceType,
 * stereoMode and stereoStatus fields. getSpeakerIconUrl chains isMainSpeaker,
 * getMainStereoIconName and getMainStereoMode, then turns the mode into a type name through
 * sModeExtraTypeMap. That map is the only shared state; it is filled in the static block and only
 * read afterwards. isFilterStereo and checkSpeakerName can overwrite the device name on the entity
 * passed in.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.iotplatform.speaker.SurroundSoundUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.DeviceInfoUtil;
import unnamed.TwoStringBuilderConcat;

public class SpeakerUtil {

    private static final String TAG = "IoTPlaySpeaker";

    /**
     * STEREO_MAIN and STEREO_MODE_NOT_OPENED both alias this value 0, so the checks below compare
     * deviceType, stereoStatus and stereoMode against the same 0.
     */
    private static final Integer STEREO_COMBINED = 0;

    private static final Integer STEREO_MAIN = STEREO_COMBINED;

    /**
     * A stereo deviceType of 1 marks the secondary speaker of a pair, which isFilterStereo reports
     * as one to hide.
     */
    private static final Integer STEREO_SECONDARY = 1;

    private static final String SURROUND_MODE = "mode";

    private static final String SURROUND_SOUND_SERVICE_ID = "surroundSound";

    private static final String SURROUND_SOUND_ROLE = "role";

    private static final String SURROUND_ROLE_MASTER = "MASTER";

    private static final String SURROUND_ROLE_SLAVE = "SLAVE";

    private static final String SURROUND_LINK_STATE = "linkState";

    private static final String SURROUND_LINKED = "LINKED";

    private static final String STEREO_SERVICE_ID = "stereo";

    private static final String STEREO_DEVICE_TYPE = "deviceType";

    private static final String STEREO_DEVICE_MODE = "stereoMode";

    private static final String STEREO_DEVICE_STATUS = "stereoStatus";

    private static final String STEREO_DEVICE_NAME = "stereoName";

    private static final String EXTRA_ICON_KEY = "icon";

    /**
     * Mode strings as carried in service data; "0" is what the mode getters return when no grouped
     * mode applies.
     */
    private static final String STEREO_MODE_0 = "0";

    private static final String STEREO_MODE_1 = "1";

    private static final String STEREO_MODE_2 = "2";

    private static final String STEREO_MODE_3 = "3";

    private static final String STEREO_MODE_4 = "4";

    private static final Integer STEREO_MODE_NOT_OPENED = STEREO_MAIN;

    /**
     * Pool of 62 letters and digits from which getRandomString draws each character.
     */
    private static final String RANDOM_SOURCE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final String SEPARATOR = "/";

    private static final int RANDOM_LENGTH = 32;

    /**
     * Length of the messageId placed in each play command header.
     */
    private static final int MESSAGE_ID_LENGTH = 10;

    private static final String AUDIO_PLAYER = "AudioPlayer";

    private static final String MISIC_PLAY = "Play";

    private static final String REPLACE_ALL = "REPLACE_ALL";

    private static final String AUDIO_MPEG = "AUDIO_MPEG";

    /**
     * Progress report interval in the play command: 180000 ms, i.e. every three minutes.
     */
    private static final int PROGRESS_REPORT_INTERVAL_IN_MILLISECONDS = 180_000;

    private static final int DEFAULT_MILLISECONDS = 0;

    /**
     * Product ids for which isSupportIfttt returns false; each is compared exactly against the
     * device's product id.
     */
    private static final String[] SPEAKERS_NOT_SUPPORT_IFTTT = { "001T", "003R", "0071", "005E", "003T", "004F", "0043",
        "004L" };

    /**
     * Maps the stereo modes "1" to "4" to type names used in icon names; "0" and any other mode
     * have no entry, so a lookup for them yields null.
     */
    private static Map<String, String> sModeExtraTypeMap = new HashMap<>();

    static {
        sModeExtraTypeMap.put(STEREO_MODE_1, "Stereo2.0");
        sModeExtraTypeMap.put(STEREO_MODE_2, "Stereo2.1");
        sModeExtraTypeMap.put(STEREO_MODE_3, "Stereo5.0");
        sModeExtraTypeMap.put(STEREO_MODE_4, "Stereo5.1");
    }

    private SpeakerUtil() {
    }

    /**
     * 判断环绕立体声profile
     *
     * @param serviceEntity 设备对应的服务数据
     * @return boolean 是否为环绕立体声profile
     */
    public static boolean isSurroundSoundService(ServiceEntity serviceEntity) {
        // The service must be non-null, because getServiceId is called on it directly; the id is
        // compared exactly against "surroundSound".
        return TextUtils.equals(serviceEntity.getServiceId(), SURROUND_SOUND_SERVICE_ID);
    }

    /**
     * 对环绕立体声名称做兼容展示
     *
     * @param item 设备
     */
    public static void checkSpeakerName(HiLinkDeviceEntity item) {
        if (item == null) {
            return;
        }
        // Only devices of type "00A" are checked; isFilterStereo may overwrite the name, and its
        // hide/keep result is discarded here.
        if ("00A".equals(item.getDeviceType())) {
            LogUtil.info(TAG, "before checkSpeakerName :", LogUtil.fuzzy(item.getDeviceName()));
            isFilterStereo(item);
            LogUtil.info(TAG, "after checkSpeakerName :", LogUtil.fuzzy(item.getDeviceName()));
        }
    }

    /**
     * 根据主音箱的deviceid获取对应的立体声iconname
     *
     * @param mainDevId 主音箱设备对应的deviceid
     * @return 主音箱设备对应的iconname
     */
    public static String getMainStereoIconName(String mainDevId) {
        if (TextUtils.isEmpty(mainDevId)) {
            return "";
        }
        // The device is looked up again by id through DeviceMgrOpenApi, so the stored entity
        // decides the icon, not any copy the caller holds.
        HiLinkDeviceEntity deviceEntity = DeviceMgrOpenApi.getDevice(mainDevId);
        String modeTypeValue = getStereoModeType(deviceEntity);
        // A mode with no map entry or an empty mode gives an empty type, so the caller gets "";
        // for mode "2" the type "Stereo2.1" is combined with the "icon" key.
        if (!TextUtils.isEmpty(modeTypeValue)) {
            return TwoStringBuilderConcat.concat(EXTRA_ICON_KEY, modeTypeValue);
        }
        return "";
    }

    /**
     * 获取环绕立体声下主音箱的模式
     *
     * @param item 设备
     * @return 立体声模式
     */
    public static String getMainStereoMode(HiLinkDeviceEntity item) {
        if (item == null) {
            LogUtil.warn(TAG, "hiLinkDeviceEntity is null");
            return STEREO_MODE_0;
        }
        List<ServiceEntity> serviceEntityList = item.getServices();
        if (serviceEntityList == null || serviceEntityList.isEmpty()) {
            LogUtil.warn(TAG, "serviceEntityList is null or empty");
            return STEREO_MODE_0;
        }

        // A surround profile takes priority: when present, its role and linkState alone decide the
        // mode, and any stereo service is ignored.
        ServiceEntity surroundProfile = getSurroundSoundProfile(serviceEntityList);
        if (surroundProfile != null) {
            return getSpeakerMode(surroundProfile);
        }

        Integer mStereoMode;
        Integer mStereoStatus;
        // Only the first stereo service with deviceType 0 (main) and stereoStatus 0 (combined) is
        // decisive. A non-null mode other than 0 is returned as text, otherwise the loop stops
        // with "0". Example: {deviceType:0, stereoStatus:0, stereoMode:3} gives "3". Other
        // services are skipped and the scan goes on.
        for (ServiceEntity entity : serviceEntityList) {
            if (entity == null || !STEREO_SERVICE_ID.equals(entity.getServiceId())) {
                continue;
            }
            JSONObject serviceData = JsonUtil.parseObject(entity.getData());
            if (serviceData == null) {
                continue;
            }
            Integer stereoType = JsonUtil.getInteger(serviceData, STEREO_DEVICE_TYPE);
            mStereoMode = JsonUtil.getInteger(serviceData, STEREO_DEVICE_MODE);
            mStereoStatus = JsonUtil.getInteger(serviceData, STEREO_DEVICE_STATUS);
            LogUtil.info(TAG, "stereoType=", stereoType, ",stereoMode", mStereoMode, ",stereoStatus", mStereoStatus);
            if (STEREO_MAIN.equals(stereoType) && STEREO_COMBINED.equals(mStereoStatus)) {
                if (mStereoMode != null && !STEREO_MODE_NOT_OPENED.equals(mStereoMode)) {
                    return mStereoMode.toString();
                }
                break;
            }
        }
        return STEREO_MODE_0;
    }

    /**
     * 根据音频标识、音频路径等信息获取音箱播放控制字符串
     *
     * @param audio  音频标识
     * @param url    音频路径
     * @param musicId 音频类型
     * @return String
     */
    public static String getPlayDirectionString(String audio, String url, int musicId) {
        // An empty audio id or URL gives "" before any JSON is built; otherwise the result has the
        // shape {"command":{"header":…,"payload":…}}.
        if (TextUtils.isEmpty(audio) || TextUtils.isEmpty(url)) {
            return "";
        }
        JSONObject command = new JSONObject();
        try {
            JSONObject header = new JSONObject();
            header.put("namespace", AUDIO_PLAYER);
            header.put("name", MISIC_PLAY);
            // Each call draws a new random 10-character messageId, so two commands for the same
            // audio still differ.
            header.put("messageId", getRandomString(MESSAGE_ID_LENGTH));
            command.put("header", header);

            JSONObject payload = new JSONObject();
            payload.put("playBehavior", REPLACE_ALL);

            JSONObject playLoad = new JSONObject();
            // The same audio id serves as audioItemId, albumId and token.
            playLoad.put("audioItemId", audio);

            JSONObject stream = new JSONObject();
            JSONObject meta = new JSONObject();
            meta.put("albumId", audio);
            stream.put("meta", meta);
            stream.put("url", url);
            stream.put("streamFormat", AUDIO_MPEG);
            stream.put("offsetInMilliseconds", DEFAULT_MILLISECONDS);
            stream.put("type", musicId);
            stream.put("expiryTime", "");

            JSONObject progressReport = new JSONObject();
            progressReport.put("progressReportDelayInMilliseconds", DEFAULT_MILLISECONDS);
            // Progress reports start with no delay and then repeat every 180000 ms.
            progressReport.put("progressReportIntervalInMilliseconds", PROGRESS_REPORT_INTERVAL_IN_MILLISECONDS);
            stream.put("progressReport", progressReport);

            stream.put("token", audio);
            stream.put("expectedPreviousToken", "");
            playLoad.put("stream", stream);
            payload.put("audioItem", playLoad);
            command.put("payload", payload);

            JSONObject controlData = new JSONObject();
            controlData.put("command", command);
            return JSON.toJSONString(controlData);
        } catch (JSONException e) {
            LogUtil.error(TAG, "getPlayDirectionString fail");
            return "";
        }
    }

    private static String getRandomString(int length) {
        // Zero or negative length gives "". Otherwise each character is picked uniformly, because
        // nextInt(62) returns 0 to 61, always a valid index into RANDOM_SOURCE.
        if (length <= 0) {
            return "";
        }
        Random secureRandom = DeviceInfoUtil.createSecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_SOURCE.charAt(secureRandom.nextInt(RANDOM_SOURCE.length())));
        }
        return sb.toString();
    }

    /**
     * 获取音响的icon url
     *
     * @param itemData           设备数据
     * @param existingUrl        现有iconurl
     * @param bigPictureIconKeys bigpicture下iconkey
     * @return 音响的icon url
     */
    public static String getSpeakerIconUrl(HiLinkDeviceEntity itemData, String existingUrl, String bigPictureIconKeys) {
        // Null items and speakers that are not main speakers keep the URL they came with.
        if (itemData == null) {
            return existingUrl;
        }
        if (isMainSpeaker(itemData)) {
            // The icon id comes from the surroundSound service first and falls back to the stereo
            // service.
            String iconId = HealthDeviceUtil.getServiceCharacteristicValue(itemData, SURROUND_SOUND_SERVICE_ID,
                EXTRA_ICON_KEY);
            if (TextUtils.isEmpty(iconId)) {
                iconId = HealthDeviceUtil.getServiceCharacteristicValue(itemData, STEREO_SERVICE_ID, EXTRA_ICON_KEY);
            }
            DeviceInfoEntity deviceInfoEntity = itemData.getDeviceInfo();
            if (!TextUtils.isEmpty(iconId) && deviceInfoEntity != null &&
                !TextUtils.isEmpty(deviceInfoEntity.getSubProductId())) {
                String subProductId = deviceInfoEntity.getSubProductId();
                LogUtil.info(TAG, "refresh stereo url");
                // When the existing URL contains the subProductId, that segment is replaced.
                // Example: ".../ABC/x.png" with subProductId "ABC" and icon id "7" becomes
                // ".../stereo/7/x.png".
                if (!TextUtils.isEmpty(existingUrl) && existingUrl.contains(subProductId)) {
                    return existingUrl.replace(subProductId, STEREO_SERVICE_ID + SEPARATOR + iconId);
                }
            }
        } else {
            return existingUrl;
        }

        // This fallback is reached when there is no icon id, no subProductId, or a URL without the
        // subProductId; the device's mode then picks a name such as the one built from "Stereo2.0"
        // for mode "1".
        String mainStereoIconName = getMainStereoIconName(
            itemData.getDeviceId());
        if (TextUtils.isEmpty(mainStereoIconName)) {
            return existingUrl;
        }
        // Only a bigPictureIconKeys containing "iconB" is rewritten, with every "iconB" replaced
        // by the stereo icon name; otherwise the existing URL is kept.
        if (!TextUtils.isEmpty(bigPictureIconKeys) && bigPictureIconKeys.contains("iconB")) {
            return bigPictureIconKeys.replace("iconB", mainStereoIconName);
        }
        return existingUrl;
    }

    /**
     * 获取音箱立体声模式
     *
     * @param surroundProfile 环绕立体声节点
     * @return 立体声模式，默认 0
     */
    private static String getSpeakerMode(ServiceEntity surroundProfile) {
        JSONObject serviceData = JsonUtil.parseObject(surroundProfile.getData());
        // Only a MASTER whose linkState is LINKED reports its mode; unparsable data, other roles
        // and unlinked states give "0".
        if (serviceData == null || !TextUtils.equals(serviceData.getString(SURROUND_SOUND_ROLE), SURROUND_ROLE_MASTER)) {
            return STEREO_MODE_0;
        }

        if (!TextUtils.equals(serviceData.getString(SURROUND_LINK_STATE), SURROUND_LINKED)) {
            return STEREO_MODE_0;
        }

        // The "mode" value is returned as is, so a missing key yields null, which
        // getStereoModeType treats as empty.
        return serviceData.getString(SURROUND_MODE);
    }

    /**
     * 获取音箱服务节点 对应属性值
     *
     * @param service 音箱设备对应节点
     * @param filed   音箱服务节点 下属性名
     * @param dft     默认值
     * @return int  属性值
     */
    public static int getSpeakerProfileValue(ServiceEntity service, String filed, int dft) {
        // dft is returned for a null service, an empty field name, data that parses to null, or
        // any of the caught parse or conversion errors.
        if (service == null || TextUtils.isEmpty(filed)) {
            return dft;
        }
        try {
            JSONObject copy = JSON.parseObject(service.getData());
            if (copy == null) {
                return dft;
            }
            // fastjson's getIntValue returns 0 for an absent field, so a missing field yields 0
            // rather than dft.
            return copy.getIntValue(filed);
        } catch (JSONException | NumberFormatException | IllegalStateException | ClassCastException e) {
            LogUtil.error(TAG, "getSpeakerBluetooth getIntValue exception");
            return dft;
        }
    }

    private static JSONObject getStereoData(ServiceEntity serviceEntity) {
        // Returns parsed data only for the "stereo" service and null for anything else, so callers
        // can skip both cases with a single null check.
        if (serviceEntity == null || !TextUtils.equals(STEREO_SERVICE_ID, serviceEntity.getServiceId())) {
            return null;
        }
        return JsonUtil.parseObject(serviceEntity.getData());
    }

    private static String getStereoModeType(HiLinkDeviceEntity item) {
        String modeValue = getMainStereoMode(item);
        if (TextUtils.isEmpty(modeValue)) {
            return "";
        }
        // The mode is looked up as text, e.g. "4" gives "Stereo5.1"; unmapped modes such as "0"
        // return null.
        return sModeExtraTypeMap.get(modeValue);
    }

    private static String getSurroundDefaultName() {
        // Supplies the localised fallback name for a combined speaker that has no stereoName; with
        // no app context it gives "".
        Context context = HiplayManager.getInstance().getAppContext();
        if (context == null) {
            return "";
        }
        return context.getString(R.string.speaker_stereo_combination);
    }

    /**
     * 获取环绕立体声服务节点
     *
     * @param serviceEntityList 服务数据
     * @return 环绕立体声服务节点，没有时为null
     */
    public static ServiceEntity getSurroundSoundProfile(List<ServiceEntity> serviceEntityList) {
        if (serviceEntityList == null || serviceEntityList.isEmpty()) {
            LogUtil.warn(TAG, "serviceEntityList is null");
            return null;
        }

        // Takes the first service in list order whose id is "surroundSound"; null when none
        // matches.
        ServiceEntity surroundProfile = serviceEntityList.stream()
            .filter(service -> TextUtils.equals(service.getServiceId(), SURROUND_SOUND_SERVICE_ID))
            .findFirst()
            .orElse(null);

        return surroundProfile;
    }

    /**
     * 判断是否为音频设备
     *
     * @param device 设备类型
     * @return boolean
     */
    public static boolean isAudioType(int device) {
        // Audio types are exactly 2, 3 and 4.
        return device == 2
            || device == 3
            || device == 4;
    }

    /**
     * 判断是否过滤立体声从属音箱
     *
     * @param item 设备
     * @return boolean
     */
    public static boolean isFilterStereo(HiLinkDeviceEntity item) {
        // Returns true when the device is the secondary speaker of an active pair and should be
        // hidden. As a side effect, it renames the main speaker of a pair.
        if (item == null) {
            LogUtil.warn(TAG, "hiLinkDeviceEntity is null");
            return false;
        }
        List<ServiceEntity> serviceEntityList = item.getServices();
        if (serviceEntityList == null || serviceEntityList.isEmpty()) {
            LogUtil.warn(TAG, LogUtil.fuzzy(item.getDeviceName()), " isFilterStereo serviceEntityList is null");
            return false;
        }

        ServiceEntity surroundProfile = getSurroundSoundProfile(serviceEntityList);
        // With a surround profile, the decision is left entirely to SurroundSoundUtil, and the
        // stereo services are not read.
        if (surroundProfile != null) {
            return SurroundSoundUtil.isNeedFilterSurroundSound(item);
        }
        for (ServiceEntity entity : serviceEntityList) {
            JSONObject serviceData = SpeakerUtil.getStereoData(entity);
            if (serviceData == null) {
                continue;
            }
            Integer stereoType = JsonUtil.getInteger(serviceData, STEREO_DEVICE_TYPE);
            Integer mStereoMode = JsonUtil.getInteger(serviceData, STEREO_DEVICE_MODE);
            LogUtil.info(TAG, "stereoType =", stereoType, ", stereoMode = ", mStereoMode);
            // A missing stereoMode (null) is not equal to 0, so it counts as an active pair here.
            // The main speaker takes stereoName or the default name, and the loop continues, so
            // later services are still examined.
            if (STEREO_MAIN.equals(stereoType) && !STEREO_MODE_NOT_OPENED.equals(mStereoMode)) {
                String stereoName = JsonUtil.getString(serviceData, STEREO_DEVICE_NAME);
                if (TextUtils.isEmpty(stereoName)) {
                    stereoName = getSurroundDefaultName();
                }
                item.setDeviceName(stereoName);
                continue;
            }
            // A secondary speaker in any mode other than 0 ends the scan with true; other
            // combinations are logged and skipped.
            if (STEREO_SECONDARY.equals(stereoType) && !STEREO_MODE_NOT_OPENED.equals(mStereoMode)) {
                return true;
            }
            LogUtil.warn(TAG, "the device is in wrong type");
        }
        return false;
    }

    /**
     * 判断当前设备是否为主音箱
     *
     * @param item 设备
     * @return boolean
     */
    public static boolean isMainSpeaker(HiLinkDeviceEntity item) {
        if (item == null) {
            LogUtil.warn(TAG, "hiLinkDeviceEntity is null");
            return false;
        }
        List<ServiceEntity> serviceEntityList = item.getServices();
        if (serviceEntityList == null || serviceEntityList.isEmpty()) {
            LogUtil.warn(TAG, LogUtil.fuzzy(item.getDeviceName()), " serviceEntityList is null");
            return false;
        }

        ServiceEntity surroundSoundProfile = getSurroundSoundProfile(serviceEntityList);
        // A surround profile makes the device main only when SurroundSoundUtil reports surround
        // mode; otherwise the stereo scan below still runs.
        if (surroundSoundProfile != null && SurroundSoundUtil.isSurroundSoundMode(item)) {
            return true;
        }
        Integer mStereoType;
        Integer mStereoMode;
        for (ServiceEntity entity : serviceEntityList) {
            if (entity == null) {
                continue;
            }
            // The first stereo service whose data parses decides the result on its own. Its
            // verdict is returned at once, and a stereo service with unparsable data is skipped.
            if (TextUtils.equals(STEREO_SERVICE_ID, entity.getServiceId())) {
                JSONObject serviceData = JsonUtil.parseObject(entity.getData());
                if (serviceData == null) {
                    continue;
                }
                mStereoType = JsonUtil.getInteger(serviceData, STEREO_DEVICE_TYPE);
                mStereoMode = JsonUtil.getInteger(serviceData, STEREO_DEVICE_MODE);
                LogUtil.info(TAG, "deviceType=", mStereoType, ",stereoMode", mStereoMode);
                // As in isFilterStereo, a null stereoMode is treated as not 0 and therefore as an
                // active mode.
                if (STEREO_MAIN.equals(mStereoType) && !STEREO_MODE_NOT_OPENED.equals(mStereoMode)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 判断是否为音乐设备
     *
     * @param device 设备类型
     * @return boolean
     */
    public static boolean isMusicType(int device) {
        // && binds tighter than ||, so this means 1, or 5 to 49 inclusive. For example, 2 gives
        // false, 49 gives true and 50 gives false.
        return device == 1
            || device >= 5
            && device <= 49;
    }

    /**
     * 判断是否是智能音箱菜单类型
     *
     * @param deviceCardEntity 插件卡片
     * @return boolean
     */
    public static boolean isSpeakerMenuType(HiPlayDeviceCardEntity deviceCardEntity) {
        if (deviceCardEntity == null) {
            return false;
        }
        int deviceSwitchType = deviceCardEntity.getDeviceSwitchType();
        // Card switch types 4 and 8 count as speaker menus.
        return deviceSwitchType == 4
            || deviceSwitchType == 8;
    }

    /**
     * Mirrors the surround check: a linked MASTER is renamed from the "name" field of its data,
     * and only a linked SLAVE returns true.
     */
    private static boolean isSpeakerNeedFilter(ServiceEntity service, HiLinkDeviceEntity item) {
        JSONObject soundData = JsonUtil.parseObject(service.getData());
        if (soundData == null) {
            LogUtil.warn(TAG, "soundData is null");
            return false;
        }
        String role = JsonUtil.getString(soundData, SURROUND_SOUND_ROLE);
        String linkState = JsonUtil.getString(soundData, SURROUND_LINK_STATE);
        LogUtil.info(TAG, "role is ", role, ",linkState is ", linkState);
        if (TextUtils.equals(role, SURROUND_ROLE_MASTER) && TextUtils.equals(linkState, SURROUND_LINKED)) {
            String stereoName = soundData.getString("name");
            item.setDeviceName(stereoName);
        }
        return TextUtils.equals(role, SURROUND_ROLE_SLAVE) && TextUtils.equals(linkState, SURROUND_LINKED);
    }

    /**
     * 获取设备是否正在播放
     *
     * @param deviceEntity 设备数据
     * @return 设备是否正在播放
     */
    public static boolean isSpeakerPlaying(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return false;
        }
        List<ServiceEntity> serviceList = deviceEntity.getServices();
        if (serviceList == null) {
            return false;
        }
        // The first "audioplayer" service whose data parses decides the result: playState 1 means
        // playing, and a missing playState reads as 0, so false. A parse error in one service is
        // logged and the scan moves on.
        for (ServiceEntity service : serviceList) {
            if (service == null) {
                continue;
            }
            try {
                JSONObject copy = JSON.parseObject(service.getData());
                if (copy == null) {
                    continue;
                }
                if (TextUtils.equals(service.getServiceId(), "audioplayer")) {
                    return copy.getIntValue("playState") == 1;
                }
            } catch (JSONException | NumberFormatException | IllegalStateException | ClassCastException e) {
                LogUtil.error(TAG, "getSpeakerBluetooth getIntValue exception");
            }
        }
        return false;
    }

    /**
     * 判断是否支持IFTTT
     *
     * @param item 设备
     * @return boolean
     */
    public static boolean isSupportIfttt(HiLinkDeviceEntity item) {
        if (item == null) {
            return false;
        }
        // An exact match against any listed product id disables IFTTT; a null product id matches
        // no entry, so it yields true.
        for (String productId : SPEAKERS_NOT_SUPPORT_IFTTT) {
            if (TextUtils.equals(productId, item.getProdId())) {
                return false;
            }
        }
        return true;
    }
}
