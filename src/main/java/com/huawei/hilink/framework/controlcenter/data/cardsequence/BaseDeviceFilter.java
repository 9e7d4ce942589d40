/*
 * Picks and orders the device and scene cards for a control center, and finds the cards that were
 * left out. filterDataFirstTime keeps the first scenes and the top-ranked devices through
 * getHighPriorityDevice, then passes both to cardFilterResponse, which finds the left-out cards
 * and reports all four lists to the callback. getAiLifeSequence sends one customer-data request
 * per home, and onAiLifeSequenceResult gathers the replies into a map and two atomic counters that
 * belong to that one call. Each reply's JSON is turned into ordered ids by getDeviceSequence. The
 * list comparisons check given lists against the stored sequence entities, and keepSpecialDevice
 * puts chosen ids back into a display list.
 */
package com.huawei.hilink.framework.controlcenter.data.cardsequence;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.callback.CardFilterCallback;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.card.DeviceCardSeq;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.user.UserManager;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.plugin.ui.DeviceCardStatusProcess;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import unnamed.DeviceEntityPredicate;
import unnamed.DeviceFilterFunction;
import unnamed.DeviceIdMapper;
import unnamed.DeviceLikeValueFunction;
import unnamed.DevicePriorityFunction;
import unnamed.DeviceSeqOrderFunction;
import unnamed.JsonUtils;
import unnamed.SceneIdMapper;

public abstract class BaseDeviceFilter implements DeviceFilterInterface {
    public static final String CARD_SEQUENCE_LIST_VALUE = "controlCenterCardSequenceList";

    public static final String NEXT_CARD_SEQUENCE_LIST_VALUE = "hmosControlCenterNewCardSequenceList";

    /**
     * In getLikeValue the returned values rank as quick-menu 1, normal 10, offline 20 and ignored
     * 9999, so an ascending sort on this value puts quick-menu devices first.
     */
    public static final int OFFLINE_DEVICE = 20;

    /**
     * Device type codes that getLikeValue treats as not of interest, giving them the largest
     * value.
     */
    public static final List<String> DEVICE_INERTIA_TYPE_LIST = Arrays.asList(
            "006", "018", "01A", "039", "03A", "03C", "03E", "03F", "043", "048", "049", "04E", "05B", "0BB",
            "0BC", "A14", "A25", "A26", "A27", "A28", "020", "A17", "231", "A0A", "A10", "005", "05C", "064",
            "A13", "A16", "075", "06C", "045");

    /**
     * A product id's index in this list is its priority in getPriorityValue, so "004O" gives 0 and
     * "ZA07" gives 1.
     */
    public static final List<String> DEVICE_PRODUCT_ID_PRIORITY_LIST =
            Arrays.asList("004O", "ZA07");

    private static final String TAG = BaseDeviceFilter.class.getName();

    private static final String DEVICE_SEQ = "deviceseq";

    /**
     * The home id fills the placeholder, with Locale.ROOT, to form the customer-data key for each
     * home; home "h1" gives "devicecardseq-h1".
     */
    private static final String MULTI_HOME_SEQ = "devicecardseq-%s";

    private static final int QUICK_MENU_DEVICE = 1;

    private static final int NORMAL_DEVICE = 10;

    /**
     * filterDataFirstTime keeps this many scenes, taken in list order.
     */
    private static final int SCENE_MAX_DEFAULT_SIZE = 4;

    /**
     * 最大显示设备个数.
     */
    private static final int DEVICE_MAX_DEFAULT_SIZE = 6;

    /**
     * getLikeValue returns this for a null entity or a listed type, which is above every other
     * value it returns.
     */
    private static final int DEVICE_MAX_PRIORITY = 9999;

    /**
     * 获取设备是否喜欢值.
     *
     * @param deviceCardEntity 原设备数据
     * @return 优先级
     */
    public static int getLikeValue(HiPlayDeviceCardEntity deviceCardEntity) {
        // A device whose type is in the inertia list gets 9999 even when it is online or supports
        // the quick menu.
        if (deviceCardEntity == null || DEVICE_INERTIA_TYPE_LIST.contains(deviceCardEntity.getDeviceType())) {
            LogUtil.info(TAG, "no care");
            return DEVICE_MAX_PRIORITY;
        }
        boolean isEyeWearOrBlutetoothSpeaker =
                DeviceCardStatusProcess.isHeadsetOrEyeWearOrBlutetoothSpeaker(deviceCardEntity.getDeviceType());
        // Offline devices get 20 unless isHeadsetOrEyeWearOrBlutetoothSpeaker accepts their type;
        // those fall through and are ranked like online devices.
        if (!deviceCardEntity.isOnline() && !isEyeWearOrBlutetoothSpeaker) {
            LogUtil.info(TAG, "proId:", deviceCardEntity.getProductId(), ", offline");
            return OFFLINE_DEVICE;
        }
        int value = NORMAL_DEVICE;
        // Example: an online device with switch type 2 gets 1; an online device that matches
        // neither test keeps 10.
        if (DeviceUtil.isSwitchSupportQuickMenu(deviceCardEntity)
            || deviceCardEntity.getDeviceSwitchType() == 2) {
            value = QUICK_MENU_DEVICE;
        }
        LogUtil.info(TAG, "proId:", deviceCardEntity.getProductId(), ",value :",
                value, ", getDeviceSwitchType:", deviceCardEntity.getDeviceSwitchType());
        return value;
    }

    /**
     * 获取设备优先级.
     *
     * @param deviceCardEntity 原设备数据
     * @return 优先级
     */
    public static int getPriorityValue(HiPlayDeviceCardEntity deviceCardEntity) {
        // Returns -1 for a null entity or for a device id that DeviceMgrOpenApi cannot resolve,
        // which is below every other result here.
        if (deviceCardEntity == null) {
            return -1;
        }
        HiLinkDeviceEntity deviceInfoEntity = DeviceMgrOpenApi.getDevice(deviceCardEntity.getDeviceId());
        if (deviceInfoEntity == null) {
            return -1;
        }
        int priority = DEVICE_PRODUCT_ID_PRIORITY_LIST.indexOf(deviceInfoEntity.getProdId());
        if (priority >= 0) {
            return priority;
        }
        // Devices that are not listed start at the list size, 2. Switch type -1 stays at 2, a
        // Huawei speaker gets 3, and any other device gets 4.
        priority = DEVICE_PRODUCT_ID_PRIORITY_LIST.size();
        if (deviceCardEntity.getDeviceSwitchType() != -1) {
            if (DeviceCardStatusProcess.isHuaweiSpeaker(deviceInfoEntity)) {
                priority += 1;
            } else {
                priority = priority + 2;
            }
        }
        return priority;
    }

    public static int getSequenceNumber(DeviceCardSeq item) {
        return sequenceNumberOf(item);
    }

    public static String getSeqId(DeviceCardSeq item) {
        return idOf(item);
    }

    /**
     * contains uses equals, so the device id must match an element of seqDevices exactly.
     */
    private static boolean isDeviceIdNotIn(List seqDevices, HiPlayDeviceCardEntity deviceCardEntity) {
        return !seqDevices.contains(deviceCardEntity.getDeviceId());
    }

    private static boolean isSceneIdNotIn(List seqScenes, CardInfo cardInfoEntity) {
        return !seqScenes.contains(cardInfoEntity.getScenarioId());
    }

    /**
     * Runs once for each home request that getAiLifeSequence sends. failCode ends up holding the
     * last failure code, or 0 if every request succeeded. Example: with homes [A, B], A giving
     * [d1, d2] and B giving [d2, d3], the callback receives [d1, d2, d3].
     */
    private void onAiLifeSequenceResult(String homeId, Map<String, List<String>> map, AtomicInteger finishNumber,
            AtomicInteger failCode, List<String> list, BaseCallback<List<String>> callback,
            int errorCode, String errorString, JSONObject data) {
        LogUtil.info(TAG, "getAiLifeSequence getCustomerData homeId = ", LogUtil.fuzzy(homeId),
                ", errorCode = ", errorCode);
        // Every response advances the count, whether it succeeds or fails. Only successful
        // responses with data add a sequence; a failure's code is reported with the result.
        if (errorCode == 0) {
            // A success with null data stores nothing, so that home adds nothing to the merge.
            if (data != null) {
                map.put(homeId, getDeviceSequence(data));
            }
        } else {
            // A later failure overwrites the code of an earlier one.
            failCode.set(errorCode);
        }
        // The value returned by incrementAndGet is used, not a second read. Each reply gets a
        // distinct count, so exactly one reply matches the target and the callback runs once.
        int finished = finishNumber.incrementAndGet();
        LogUtil.info(TAG, "getAiLifeSequence getCustomerData homeId = ", LogUtil.fuzzy(homeId),
                ", finishCount.get() = ", finishNumber.get());
        // The result is sent once the count reaches the number of non-empty home ids, which are
        // the ones requested. Merging follows home-list order, not
        // response order, and distinct keeps the first occurrence of each id.
        if (finished == list.stream().filter(id -> !TextUtils.isEmpty(id)).count()) {
            List<String> allSequenceList = new ArrayList<>();
            for (String id : list) {
                List<String> sequenceList = map.get(id);
                if (sequenceList != null && !sequenceList.isEmpty()) {
                    allSequenceList.addAll(sequenceList);
                }
            }
            List<String> disTinctList = allSequenceList.stream().distinct().collect(Collectors.toList());
            LogUtil.info(TAG, "getAiLifeSequence success");
            callback.onResult(failCode.get(), "get sequence finish", disTinctList);
        }
    }

    private static int sequenceNumberOf(DeviceCardSeq o) {
        return o.getSeq();
    }

    private static String idOf(DeviceCardSeq o) {
        return o.getId();
    }

    /**
     * Every list except the callback must be non-null, because none of them is checked. Devices
     * are matched by id, so the "offline" list is really every device whose id was not chosen,
     * whether it is online or not. Scenes are matched the same way by scenario id.
     */
    public void cardFilterResponse(List<HiPlayDeviceCardEntity> deviceEntityList,
                                   List<CardInfo> sceneEntityList,
                                   List<HiPlayDeviceCardEntity> deviceFilterList,
                                   List<CardInfo> sceneFilterList,
                                   CardFilterCallback callback) {
        if (callback == null) {
            return;
        }
        // Matching by id rather than by object means a duplicate entry whose id was chosen is not
        // reported as left out.
        List<String> deviceIds = deviceFilterList.stream().map(new DeviceIdMapper(0)).collect(Collectors.toList());
        List<HiPlayDeviceCardEntity> offlineList = deviceEntityList.stream().filter(
            item -> isDeviceIdNotIn(deviceIds, item))
            .collect(Collectors.toList());
        List<String> sceneIds = sceneFilterList.stream().map(new SceneIdMapper(0)).collect(Collectors.toList());
        List<CardInfo> hiddenSceneList = sceneEntityList.stream().filter(
            scene -> isSceneIdNotIn(sceneIds, scene))
            .collect(Collectors.toList());
        LogUtil.info(TAG, "deviceFilterResponse end", ", total device:",
            deviceEntityList.size(), ", scene:", sceneEntityList.size(), ", filtered device:",
            deviceFilterList.size(), ", scene:", sceneFilterList.size());
        callback.onFilterResult(deviceFilterList, sceneFilterList, offlineList, hiddenSceneList);
    }

    /**
     * Example: with 7 scenes, the first 4 are shown and the other 3 are reported as hidden. Up to
     * 6 devices are shown.
     */
    @Override
    public void filterDataFirstTime(List<HiPlayDeviceCardEntity> deviceEntityList,
                                    List<CardInfo> sceneEntityList, CardFilterCallback callback) {
        LogUtil.info(TAG, "filterDataFirstTime, entry");
        if (deviceEntityList == null || sceneEntityList == null || callback == null) {
            LogUtil.warn(TAG, "filterDataFirstTime, deviceEntityList,"
                + "sceneEntityList or callback is null");
            return;
        }
        List<CardInfo> sceneFilterList;
        // subList returns a view backed by sceneEntityList, not a copy.
        sceneFilterList = sceneEntityList.size() <= SCENE_MAX_DEFAULT_SIZE ? sceneEntityList
                : sceneEntityList.subList(0, SCENE_MAX_DEFAULT_SIZE);
        List<HiPlayDeviceCardEntity> deviceFilterList = getHighPriorityDevice(deviceEntityList,
                DEVICE_MAX_DEFAULT_SIZE);
        cardFilterResponse(deviceEntityList, sceneEntityList, deviceFilterList, sceneFilterList, callback);
    }

    /**
     * 获取AILIFE排序号.
     *
     * @param callback callback
     */
    public void getAiLifeSequence(BaseCallback<List<String>> callback) {
        if (callback == null) {
            return;
        }
        // An empty or missing home list answers at once with code 0 and a null list. Otherwise the
        // map and both counters are made fresh for this call, so separate calls do not share them.
        List<String> homeId = UserManager.getHomeList();
        if (homeId == null || homeId.isEmpty()) {
            callback.onResult(0, "homeId is null", null);
            return;
        }
        LogUtil.info(TAG, "getAiLifeSequence homeId size = ", homeId.size());
        Map<String, List<String>> allSequenceList = new ConcurrentHashMap<>();
        AtomicInteger finishCount = new AtomicInteger();
        AtomicInteger failCode = new AtomicInteger();
        for (int i = 0; i < homeId.size(); i++) {
            if (!TextUtils.isEmpty(homeId.get(i))) {
                // The id is copied into a local variable so the lambda can capture it, because the
                // loop index is not effectively final.
                String currentHomeId = homeId.get(i);
                DeviceMgrOpenApi.getCustomerData(String.format(Locale.ROOT, MULTI_HOME_SEQ, homeId.get(i)),
                    (errorCode, errorString, data) -> onAiLifeSequenceResult(currentHomeId, allSequenceList,
                        finishCount, failCode, homeId, callback, errorCode, errorString, data));
            }
        }
    }

    /**
     * Returns a new empty list for a null input or a count of zero or less. Otherwise it filters
     * with DeviceEntityPredicate, removes equal entries, sorts by the int from
     * DevicePriorityFunction, and keeps the first number items. Stream sorting is stable on an
     * ordered stream, so items with equal keys keep their input order.
     */
    @Override
    public List<HiPlayDeviceCardEntity> getHighPriorityDevice(List<HiPlayDeviceCardEntity> deviceEntityList,
                                                              int number) {
        if (deviceEntityList == null || number <= 0) {
            return new ArrayList<>(0);
        }
        return deviceEntityList.stream().filter(new DeviceEntityPredicate(0)).distinct().sorted(
            Comparator.comparingInt(new DevicePriorityFunction(0))).limit(number).collect(Collectors.toList());
    }

    /**
     * Uses the same pipeline as getHighPriorityDevice, but the sort key comes from
     * DeviceLikeValueFunction.
     */
    public List<HiPlayDeviceCardEntity> getLikePriorityDevice(List<HiPlayDeviceCardEntity> deviceEntityList,
                                                              int number) {
        if (deviceEntityList == null || number <= 0) {
            return new ArrayList<>(0);
        }
        return deviceEntityList.stream().filter(new DeviceEntityPredicate(0)).distinct().sorted(
            Comparator.comparingInt(new DeviceLikeValueFunction(0))).limit(number).collect(Collectors.toList());
    }

    /**
     * The product id must match a list entry exactly, including case.
     */
    @Override
    public boolean isHighPriorityDevice(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        return DEVICE_PRODUCT_ID_PRIORITY_LIST.contains(productId);
    }

    /**
     * 校验两个列表内容是否相同.
     *
     * @param list1 list1
     * @param list2 list2
     * @return true:相同 false:不相同
     */
    public boolean isListItemsSame(List<String> list1, List<String> list2) {
        // The reference check also covers two nulls. The comparison depends on order, so [a, b]
        // against [b, a] gives false, while two null elements at the same index count as equal.
        if (list1 == list2) {
            return true;
        }
        if (list1 == null || list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (!TextUtils.equals(list1.get(i), list2.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares against the next-sequence entity and checks the display cards, hidden devices and
     * hidden scenes, but not displayed scenes. A missing stored entity gives false, so the lists
     * count as changed.
     */
    public boolean isNextSame(List<String> homeDisplayDeviceList, List<String> homeHidenDeviceList,
                              List<String> homeHidenSceneList) {
        CardSequenceEntity cardSequenceEntity = DeviceFilterManager.getNextCardSequenceEntity();
        if (cardSequenceEntity == null) {
            return false;
        }
        boolean deviceSame = isListItemsSame(homeDisplayDeviceList, cardSequenceEntity.getDisplayCardList())
                && isListItemsSame(homeHidenDeviceList, cardSequenceEntity.getHideDeviceList());
        boolean hidenSceneSame = isListItemsSame(homeHidenSceneList, cardSequenceEntity.getHideSceneList());
        return deviceSame && hidenSceneSame;
    }

    /**
     * Checks all four lists against the current stored entity. A missing entity gives false.
     */
    public boolean isSame(List<String> homeDisplayDeviceList, List<String> homeDisplaySceneList,
                          List<String> homeHidenDeviceList, List<String> homeHidenSceneList) {
        CardSequenceEntity cardSequenceEntity = DeviceFilterManager.getCardSequenceEntity();
        if (cardSequenceEntity == null) {
            return false;
        }
        boolean deviceSame = isListItemsSame(homeDisplayDeviceList, cardSequenceEntity.getDeviceList())
                && isListItemsSame(homeHidenDeviceList, cardSequenceEntity.getHideDeviceList());
        boolean sceneSame = isListItemsSame(homeDisplaySceneList, cardSequenceEntity.getSceneList())
                && isListItemsSame(homeHidenSceneList, cardSequenceEntity.getHideSceneList());
        return deviceSame && sceneSame;
    }

    /**
     * 保留特殊设备，如果隐藏列表里有这些设备，放回排序.
     *
     * @param deviceListWithPlugUin 插件上报设备列表
     * @param deviceWithGAdapter g适配瘦身卡设备列表
     * @param deviceListWithoutPlugUin 原设备排序列表
     * @param retunDeviceList 返回卡片里显示的设备列表
     */
    public void keepSpecialDevice(List<String> deviceListWithPlugUin, List<String> deviceWithGAdapter,
                                  List<String> deviceListWithoutPlugUin, List<String> retunDeviceList) {
        // Changes retunDeviceList in place. If any argument is null, nothing is changed.
        if (deviceListWithPlugUin == null || deviceWithGAdapter == null || deviceListWithoutPlugUin == null
                || retunDeviceList == null) {
            return;
        }
        for (int i = 0; i < deviceListWithoutPlugUin.size(); i++) {
            String id = deviceListWithoutPlugUin.get(i);
            // Ids starting with "iot_pc_" are kept unless they are in the G-adapter list, whatever
            // the plug-in list holds. Other ids must be in the plug-in list and not in the
            // G-adapter list.
            boolean shouldKeepCurseAndBody = id.startsWith("iot_pc_")
                ? !deviceWithGAdapter.contains(id)
                : deviceListWithPlugUin.contains(id) && !deviceWithGAdapter.contains(id);
            if (shouldKeepCurseAndBody) {
                // Each kept id goes back at its original index while that index is in range,
                // otherwise at the end. Example: retun [a, b] with source [x, a, y, b] and x, y
                // kept: x goes in at 0 to give [x, a, b], then y at 2 gives [x, a, y, b].
                if (i <= retunDeviceList.size()) {
                    LogUtil.info(TAG, "add device Sequence:", LogUtil.fuzzy(id), ",index :", i);
                    retunDeviceList.add(i, id);
                } else {
                    LogUtil.info(TAG, "add device Sequence:", LogUtil.fuzzy(id));
                    retunDeviceList.add(id);
                }
            }
        }
    }

    /**
     * Input that is not a JSONObject, or that has no "deviceseq" array or an empty one, gives an
     * immutable empty list.
     */
    private List<String> getDeviceSequence(Object value) {
        if (!(value instanceof JSONObject)) {
            return Collections.emptyList();
        }
        JSONObject deviceCustomerData = (JSONObject) value;
        JSONArray deviceSequenceArray = JsonUtils.getJsonArray(deviceCustomerData, DEVICE_SEQ, null);
        if (deviceSequenceArray == null || deviceSequenceArray.isEmpty()) {
            return Collections.emptyList();
        }
        int size = deviceSequenceArray.size();
        List<DeviceCardSeq> deviceList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject tempValue = JsonUtils.getJsonObjectAt(deviceSequenceArray, i, null);
            if (tempValue != null) {
                // fastjson fills a DeviceCardSeq from the object's fields. Array elements that are
                // not objects are skipped.
                DeviceCardSeq node = tempValue.toJavaObject(DeviceCardSeq.class);
                deviceList.add(node);
            }
        }
        // Parent entries are sorted by the int from DeviceSeqOrderFunction and mapped to strings
        // with DeviceFilterFunction. Child ids are added afterwards, so they are not sorted.
        List<String> result = deviceList.stream().sorted(Comparator.comparingInt(new DeviceSeqOrderFunction(0)))
                .map(new DeviceFilterFunction(0)).collect(Collectors.toList());
        // Insert each node's child ids directly after the node's own id
        for (DeviceCardSeq deviceCardSequence : deviceList) {
            if (deviceCardSequence == null || deviceCardSequence.getNode() == null
                    || deviceCardSequence.getNode().isEmpty()) {
                continue;
            }
            // If the parent's id is not in result, indexOf gives -1 and its children are placed at
            // the front.
            int nodeSeq = result.indexOf(deviceCardSequence.getId());
            for (DeviceCardSeq node : deviceCardSequence.getNode()) {
                // Null children are skipped and do not advance the position.
                if (node == null) {
                    continue;
                }
                // The index moves up before each insert, so each child goes after the one before
                // it. Example: with [a, b] and a's children c and d, c goes in at 1 to give [a, c,
                // b], then d at 2 gives [a, c, d, b].
                nodeSeq++;
                result.add(nodeSeq, node.getId());
            }
        }
        return result;
    }
}
