/*
 * Builds analytics events for control-center edits, screen slides and device quick switches and
 * hands them to BiApi. Each public report method fills an event-specific map, and reportMessage
 * then merges in phone details, an anonymized user id, a start time with a success flag, and a
 * report timestamp before calling BiApi.getInstance().onEvent. Reports read the Context stored by
 * init for screen size and network type, so init should be called before them. Device serials and
 * the user id pass through BiUtils.privacyInfoAnonymityProcess before they are stored.
 */
package com.huawei.hilink.framework.controlcenter.bi;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.bi.BiApi;
import com.huawei.hilink.framework.bi.utils.BiUtils;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.user.UserManager;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.DeviceInfoUtil;
import androidx.annotation.NonNull;

public class BiReportUtil {
    private static final String APP_REPORT_TIME = "key_report_time";

    private static final String CONTROL_CENTER_ENTRANCE = "control_center";

    private static final String CREATE_DEFAULT = "create_default";

    private static final String EVENT_RESULT = "key_app_event_result";

    private static final String EVENT_START = "key_app_event_start_time";

    private static final int EVENT_SUCCESS = 1;

    private static final String FIRST_SLIDE = "first_slide";

    private static final int INIT_SIZE = 10;

    private static final String KEY_DEVICE_MODEL = "device_model";

    private static final String KEY_DEVICE_QUICK_SWITCH_CONTROL = "key_device_quick_switch_control";

    private static final String KEY_DEVICE_SN = "device_sn";

    private static final String KEY_EDIT_CONTROL_CENTER = "key_edit_control_center";

    private static final String KEY_ENTRANCE = "key_entrance";

    private static final String KEY_PRODUCT_ID = "device_product_id";

    private static final String KEY_SCENE_LIST = "key_scene_list";

    private static final String KEY_SLIDE_CONTROL_CENTER = "key_slide_control_center";

    private static final String KEY_SMART_DEVICE_LIST = "key_smtdev_lst";

    private static final String MANUAL_EDIT = "manual_edit";

    private static final String MOBILE_LANGUAGE = "key_phone_language";

    private static final String MOBILE_MANUFACTURER = "key_phone_manufacturer";

    private static final String MOBILE_MODLE = "key_phone_type";

    private static final String MOBILE_NET_TYPE = "key_network_type";

    private static final String MOBILE_RESOLUTION = "key_app_resolution";

    private static final String MOBILE_SYSTEM_VERSION = "key_phone_os_ver";

    private static final String OPERATOR_TIME = "sub_oper_id";

    private static final String SCENE_NAME = "scene_name";

    private static final String SECOND_SLIDE = "second_slide";

    private static final String TAG = "IotPlayBRU";

    private static final String USER_ID = "key_user_id";

    /**
     * Set only by init and read by addMobileInfo on every report; it stays null until init runs.
     */
    private static Context sContext;

    private BiReportUtil() {
    }

    /**
     * Collects brand, model, OS release, the default locale's language, screen size and network
     * type, with network type stored as its decimal string. These entries go into the report map
     * first, so any later key with the same name replaces them.
     */
    private static Map<String, String> addMobileInfo() {
        Map<String, String> infoMap = new HashMap<>(INIT_SIZE);
        infoMap.put(MOBILE_MANUFACTURER, Build.BRAND);
        infoMap.put(MOBILE_MODLE, Build.MODEL);
        infoMap.put(MOBILE_SYSTEM_VERSION, Build.VERSION.RELEASE);
        infoMap.put(MOBILE_LANGUAGE, Locale.getDefault().getLanguage());
        infoMap.put(MOBILE_RESOLUTION, DeviceInfoUtil.getScreenSize(sContext));
        infoMap.put(MOBILE_NET_TYPE, String.valueOf(DeviceInfoUtil.getNetworkType(sContext)));
        return infoMap;
    }

    /**
     * For each non-null card, looks the device up by id through DeviceMgrOpenApi and emits its
     * model, anonymized serial and product id. Cards whose device or device info can't be found
     * are dropped, so the array can be shorter than the list or empty. For example, three cards
     * with one unknown id yield two objects.
     */
    private static JSONArray getDeviceArray(List<HiPlayDeviceCardEntity> deviceList) {
        JSONArray jsonArray = new JSONArray();
        for (HiPlayDeviceCardEntity deviceCardEntity : deviceList) {
            if (deviceCardEntity == null) {
                continue;
            }
            HiLinkDeviceEntity deviceInfo = DeviceMgrOpenApi.getDevice(deviceCardEntity.getDeviceId());
            if (deviceInfo == null || deviceInfo.getDeviceInfo() == null) {
                continue;
            }
            DeviceInfoEntity deviceInfoEntity = deviceInfo.getDeviceInfo();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_DEVICE_MODEL, deviceInfoEntity.getModel());
            jsonObject.put(KEY_DEVICE_SN, BiUtils.privacyInfoAnonymityProcess(deviceInfoEntity.getSn()));
            jsonObject.put(KEY_PRODUCT_ID, deviceInfo.getProdId());
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Stamps the current time in milliseconds and a result of 1, then copies the caller's entries
     * over them, so an infoMap that carries EVENT_START or EVENT_RESULT keys replaces these
     * defaults. A null infoMap leaves only the two stamps.
     */
    private static Map<String, String> getEventInfo(Map<String, String> infoMap) {
        Map<String, String> dataMap = new HashMap<>(INIT_SIZE);
        dataMap.put(EVENT_START, Long.toString(System.currentTimeMillis()));
        dataMap.put(EVENT_RESULT, Integer.toString(EVENT_SUCCESS));
        if (infoMap != null) {
            dataMap.putAll(infoMap);
        }
        return dataMap;
    }

    /**
     * Builds one object per non-null card holding only its title; null cards are skipped.
     */
    private static JSONArray getSceneArray(List<CardInfo> sceneList) {
        JSONArray jsonArray = new JSONArray();
        for (CardInfo cardInfo : sceneList) {
            if (cardInfo == null) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(SCENE_NAME, cardInfo.getTitle());
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Stores the context for later reports and initialises the BiApi config with it; calling it
     * again replaces the stored context.
     */
    public static void init(@NonNull Context context) {
        sContext = context;
        BiApi.getInstance().initBiConfig(context);
    }

    /**
     * Tags the event as CREATE_DEFAULT or MANUAL_EDIT. The scene and device lists are added as
     * JSON text only when a list is non-null and yields at least one entry, so an edit with
     * nothing resolvable reports only the tag.
     */
    public static void reportEditEvent(boolean isDefault, List<HiPlayDeviceCardEntity> addDeviceList,
        List<CardInfo> addSceneList) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        if (isDefault) {
            eventMap.put(OPERATOR_TIME, CREATE_DEFAULT);
        } else {
            eventMap.put(OPERATOR_TIME, MANUAL_EDIT);
        }
        if (addSceneList != null) {
            JSONArray sceneArray = getSceneArray(addSceneList);
            if (!sceneArray.isEmpty()) {
                eventMap.put(KEY_SCENE_LIST, sceneArray.toString());
            }
        }
        if (addDeviceList != null) {
            JSONArray deviceArray = getDeviceArray(addDeviceList);
            if (!deviceArray.isEmpty()) {
                eventMap.put(KEY_SMART_DEVICE_LIST, deviceArray.toString());
            }
        }
        reportMessage(KEY_EDIT_CONTROL_CENTER, eventMap);
    }

    /**
     * Merge order matters: mobile info, then user id, then event info (which already folds in
     * infoMap), then report time. Each put overwrites an earlier equal key, so APP_REPORT_TIME
     * always holds the formatted timestamp, and caller keys win over mobile info and the user id.
     * The mode names the event for BiApi.onEvent.
     */
    private static void reportMessage(String mode, Map<String, String> infoMap) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>(INIT_SIZE);
        eventMap.putAll(addMobileInfo());
        eventMap.put(USER_ID, BiUtils.privacyInfoAnonymityProcess(UserManager.getUid()));
        eventMap.putAll(getEventInfo(infoMap));
        eventMap.put(APP_REPORT_TIME, DeviceInfoUtil.formatCompactTimestamp());
        BiApi.getInstance().onEvent(mode, eventMap);
    }

    /**
     * Returns without reporting when the device or its info is null. The product id here comes
     * from DeviceInfoEntity.getProductId, whereas getDeviceArray reads
     * HiLinkDeviceEntity.getProdId. The entrance is fixed to the control-center value.
     */
    public static void reportQuickSwitch(HiLinkDeviceEntity deviceInfo) {
        if (deviceInfo == null || deviceInfo.getDeviceInfo() == null) {
            return;
        }
        DeviceInfoEntity deviceInfoEntity = deviceInfo.getDeviceInfo();
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put(KEY_PRODUCT_ID, deviceInfoEntity.getProductId());
        eventMap.put(KEY_DEVICE_MODEL, deviceInfoEntity.getModel());
        eventMap.put(KEY_DEVICE_SN, BiUtils.privacyInfoAnonymityProcess(deviceInfoEntity.getSn()));
        eventMap.put(KEY_ENTRANCE, CONTROL_CENTER_ENTRANCE);
        reportMessage(KEY_DEVICE_QUICK_SWITCH_CONTROL, eventMap);
    }

    /**
     * Records which screen was slid to, FIRST_SLIDE or SECOND_SLIDE, under the OPERATOR_TIME key.
     */
    public static void reportSlideEvent(boolean isFirstScreen) {
        Map<String, String> eventMap = new HashMap<>(INIT_SIZE);
        if (isFirstScreen) {
            eventMap.put(OPERATOR_TIME, FIRST_SLIDE);
        } else {
            eventMap.put(OPERATOR_TIME, SECOND_SLIDE);
        }
        reportMessage(KEY_SLIDE_CONTROL_CENTER, eventMap);
    }
}
