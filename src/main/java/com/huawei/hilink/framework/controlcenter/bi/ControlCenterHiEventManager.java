/*
 * Turns control-center activity into JSON payloads and passes them to HiViewUtil, with one event
 * id for each kind: device taps, quick switches, edits and scene clicks. Every payload gets the
 * same common block from addCommInfo, which holds brand, model, three system properties read once
 * when the class loads, and the screen size. Edit reports diff the old scene and device lists
 * against the new ones in both directions to find added and removed entries. Scene reports depend
 * on a shared static click counter that callers set through setSceneCliNum or addSceneCliNum;
 * reportSceneEvent sends it only when it is positive and then clears it.
 */
package com.huawei.hilink.framework.controlcenter.bi;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceInfoUtil;
import unnamed.HwSystemProps;

public class ControlCenterHiEventManager {

    private static final String TAG = "HiEventUtil";

    /**
     * Static and shared by all callers; written by the two setters, then read and zeroed by
     * reportSceneEvent.
     */
    private static int sSceneCliNum = HiViewConstants.DEFAULT_INT_ZERO;

    private static String sBrand = Build.BRAND;

    private static String sModel = Build.MODEL;

    /**
     * Read once when the class loads, falling back to HiViewConstants.UNKNOWN when the property is
     * absent.
     */
    private static String sDevCategory = HwSystemProps.get("hw_sc.build.os.devicetype", HiViewConstants.UNKNOWN);

    private static String sDevType = HwSystemProps.get("ro.product.devicetype", HiViewConstants.UNKNOWN);

    private static String sDevTypeId = HwSystemProps.get("hw_sc.build.os.devicecategory_id", HiViewConstants.UNKNOWN);

    private ControlCenterHiEventManager() {
    }

    /**
     * Brand, model and the system properties are cached statics; only the screen size is computed
     * per call, from the given context.
     */
    private static void addCommInfo(Context context, Map<String, Object> map) {
        map.put(HiViewConstants.BRAND, sBrand);
        map.put(HiViewConstants.MODEL, sModel);
        map.put(HiViewConstants.DEV_CATEGORY, sDevCategory);
        map.put(HiViewConstants.DEV_TYPE, sDevType);
        map.put(HiViewConstants.DEV_TYPE_ID, sDevTypeId);
        map.put(HiViewConstants.RESOLUTION, DeviceInfoUtil.getScreenSize(context));
    }

    /**
     * Assigns rather than accumulates: the stored value becomes count plus one whatever was stored
     * before, so count 4 stores 5.
     */
    public static void addSceneCliNum(int count) {
        sSceneCliNum = count + HiViewConstants.DEFAULT_INT_ONE;
    }

    // Collects product ids of entries in targetList that are missing from baseList
    private static String deviceChangeInfo(List<HiPlayDeviceCardEntity> baseList,
        List<HiPlayDeviceCardEntity> targetList) {
        if (targetList == null) {
            return HiViewConstants.EMPTY_STRING;
        }
        // Each missing entry's product id is followed by a space and the final space is trimmed
        // off, so base [A, B] with target [B, C] gives C's id alone. With a null base, every
        // non-null target entry is listed, duplicates included. Membership is tested with
        // List.contains, and so with the entity's equals.
        StringBuilder builder = new StringBuilder();
        for (HiPlayDeviceCardEntity hiPlayDeviceCardEntity : targetList) {
            if (baseList == null && hiPlayDeviceCardEntity != null) {
                builder.append(hiPlayDeviceCardEntity.getProductId());
                builder.append(HiViewConstants.SPACE_STRING);
            } else if (hiPlayDeviceCardEntity != null && !baseList.contains(hiPlayDeviceCardEntity)) {
                builder.append(hiPlayDeviceCardEntity.getProductId());
                builder.append(HiViewConstants.SPACE_STRING);
            }
        }
        return builder.toString().trim();
    }

    /**
     * Returns an empty string when there is no current list manager or the item has no device
     * item, and callers treat empty as nothing to report. Otherwise the JSON holds the current
     * list's device count, the product id and then the common info, in that insertion order.
     */
    private static String getReportMsg(Context context, ListDataItem item) {
        ListDataManager currentListDataManager = DataProcessManager.getInstance().getCurrentListDataManager();
        if (currentListDataManager == null) {
            return HiViewConstants.EMPTY_STRING;
        }
        if (item == null || item.getDeviceItem() == null) {
            return HiViewConstants.EMPTY_STRING;
        }
        int deviceSize = currentListDataManager.getDeviceSize();
        String productId = item.getDeviceItem().getProductId();
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(HiViewConstants.DEV_NUM, deviceSize);
        map.put(HiViewConstants.PROD_ID, productId);
        addCommInfo(context, map);
        return JsonUtil.toJsonString(map);
    }

    public static int getSceneCliNum() {
        return sSceneCliNum;
    }

    public static void reportDeviceEvent(Context context, ListDataItem item) {
        String reportMsg = getReportMsg(context, item);
        if (TextUtils.isEmpty(reportMsg)) {
            return;
        }
        HiViewUtil.reportDeviceMessage(context, reportMsg);
    }

    /**
     * The counts are the sizes of the new lists, or 0 for null. Added entries are those in the new
     * list missing from the old, and deleted entries are found by swapping the arguments. For
     * example, old scenes [a, b] and new [b, c, d] give sceneNum 3, addScene 2 and delScene 1.
     */
    public static void reportEditEvent(Context context, List<CardInfo> oldSceneList,
        List<HiPlayDeviceCardEntity> oldDeviceList, List<CardInfo> newSceneList,
        List<HiPlayDeviceCardEntity> newDeviceList) {
        int deviceNum = HiViewConstants.DEFAULT_INT_ZERO;
        int sceneNum = newSceneList != null ? HiViewConstants.DEFAULT_INT_ZERO + newSceneList.size()
            : HiViewConstants.DEFAULT_INT_ZERO;
        if (newDeviceList != null) {
            deviceNum = HiViewConstants.DEFAULT_INT_ZERO + newDeviceList.size();
        }
        int addedSceneCount = sceneChangeInfo(oldSceneList, newSceneList);
        int deletedSceneCount = sceneChangeInfo(newSceneList, oldSceneList);
        String addedDeviceIds = deviceChangeInfo(oldDeviceList, newDeviceList);
        String deletedDeviceIds = deviceChangeInfo(newDeviceList, oldDeviceList);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(HiViewConstants.SCENE_NUM, sceneNum);
        map.put(HiViewConstants.DEV_NUM, deviceNum);
        map.put(HiViewConstants.ADD_SCENE, addedSceneCount);
        map.put(HiViewConstants.DEL_SCENE, deletedSceneCount);
        map.put(HiViewConstants.ADD_DEV_PROD_IDS, addedDeviceIds);
        map.put(HiViewConstants.DEL_DEV_PROD_IDS, deletedDeviceIds);
        addCommInfo(context, map);
        HiViewUtil.reportEditMessage(context, JsonUtil.toJsonString(map));
    }

    public static void reportQuickSwitchEvent(Context context, ListDataItem item) {
        String reportMsg = getReportMsg(context, item);
        if (TextUtils.isEmpty(reportMsg)) {
            return;
        }
        HiViewUtil.reportQuickSwitchMessage(context, reportMsg);
    }

    /**
     * Sends nothing and leaves the counter untouched when the scene manager is null or no clicks
     * are recorded. sceneNum carries the manager's real scene size.
     */
    public static void reportSceneEvent(Context context) {
        DataProcessManager instance = DataProcessManager.getInstance();
        ListDataManager sceneDataManager = instance.getSceneDataManager();
        if (sceneDataManager == null) {
            return;
        }
        if (sSceneCliNum <= 0) {
            return;
        }
        int realSceneSize = sceneDataManager.getRealSceneSize();
        int clickNum = sSceneCliNum;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(HiViewConstants.SCENE_NUM, realSceneSize);
        map.put(HiViewConstants.CLI_NUM, clickNum);
        addCommInfo(context, map);
        HiViewUtil.reportSceneMessage(context, JsonUtil.toJsonString(map));
        // The counter is reset only after the message is handed over, so the next report counts
        // fresh clicks.
        sSceneCliNum = HiViewConstants.DEFAULT_INT_ZERO;
    }

    // Counts entries in targetList that are missing from baseList
    private static int sceneChangeInfo(List<CardInfo> baseList, List<CardInfo> targetList) {
        if (targetList == null) {
            return HiViewConstants.DEFAULT_INT_ZERO;
        }
        // With a null base every target entry counts, nulls included, whereas the loop below skips
        // null cards.
        if (baseList == null) {
            return targetList.size();
        }
        int count = HiViewConstants.DEFAULT_INT_ZERO;
        for (CardInfo card : targetList) {
            if (card != null && !baseList.contains(card)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Overwrites the counter directly; any value of 0 or below suppresses the next scene report.
     */
    public static void setSceneCliNum(int sceneCliNum) {
        sSceneCliNum = sceneCliNum;
    }
}
