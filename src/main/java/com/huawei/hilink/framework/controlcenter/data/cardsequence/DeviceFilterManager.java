/*
 * Builds the ordered card lists for a control center in two flavors. The classic flavor returns
 * sorted device and scene lists through CardFilterCallback. The next flavor returns one mixed
 * ListDataItem list through NextCardFilterCallback. Both start from a saved card sequence, which
 * is cached in static fields, read lazily from encrypted shared preferences or fetched from the
 * cloud through the platform filter chosen by getDeviceFilterFactory. Cards named in the sequence
 * keep its order, locally pinned devices are inserted at saved positions, and unrecorded devices
 * or scenes fill free slots up to fixed limits. Everything not shown is reported back as hidden.
 */
package com.huawei.hilink.framework.controlcenter.data.cardsequence;

import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.callback.CardFilterCallback;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.callback.NextCardFilterCallback;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.scenes.ScenesManager;
import com.huawei.hilink.framework.controlcenter.util.EncryptUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.SharedPreferencesUtil;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.ui.DeviceCardStatusProcess;
import com.huawei.hiscenario.scenarioservice.HiScenarioHelper;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * All state is static and shared by every caller. The two sequence caches are volatile, but the
 * local sequence lists are plain static fields.
 */
public class DeviceFilterManager {
    /**
     * Used as a sort key when a sequence list is null. Because real indexes start at 0, such items
     * sort ahead of every listed item, the same as ids that indexOf cannot find.
     */
    private static final int INVALID_INDEX = -1;

    private static final String TAG = "IotPlayDFM";

    /**
     * Classic flavor: the fill target for devices is 6. Tripled to 18, it also caps how many
     * device cards are shown in both flavors.
     */
    public static final int DEVICE_MAX_DEFAULT_SIZE = 6;

    /**
     * Classic flavor: scene cards are topped up from unrecorded scenes only until the sorted scene
     * list holds this many.
     */
    public static final int SCENE_MAX_DEFAULT_SIZE = 4;

    /**
     * Next flavor: the fill target for an unedited layout, the number of scenes taken on first
     * use, and the device count given when no sequence exists at all.
     */
    public static final int NEXT_MAX_DEFAULT_SIZE = 2;

    /**
     * A cloud sequence may store a device id with this prefix. getDeviceIndex tries the prefixed
     * form when the plain id is not found.
     */
    public static final String PC_PREFIX = "iot_pc_";

    /**
     * Preference key. While it is true, isShowFirstTip answers false unless sIsShowTip is already
     * set. delete resets it to false.
     */
    private static final String USER_DOING = "is_user_doing";

    private static final int EMPTY_SIZE = 0;

    private static final List<String> DEVICE_PRODUCT_ID_PRIORITY_LIST = Arrays.asList("004O", "ZA07");

    private static final int FIRST_VERSION = 1;

    private static final String DEVICE_SEQ = "deviceseq";

    private static final String DEVICE_CARD_SEQ = "devicecardseq";

    private static final String LOCAL_SEQUENCE_LIST_VALUE = "localSequenceList";

    private static final String NEXT_LOCAL_SEQUENCE_LIST_VALUE = "nextLocalSequenceList";

    /**
     * Picked once when the class loads, from the HiplayManager plugin flags at that moment. Only
     * refreshFilterInterface replaces it.
     */
    private static DeviceFilterInterface sDeviceFilterInterface = getDeviceFilterFactory();

    /**
     * Classic sequence cache. It is filled lazily by getCardSequence or directly by
     * setCardSequenceEntity. Null means not loaded yet or nothing stored.
     */
    private static volatile CardSequenceEntity sEntity = null;

    /**
     * Next-flavor sequence cache, filled by getNextCardSequence or setNextCardSequenceEntity.
     */
    private static volatile CardSequenceEntity sNextEntity = null;

    /**
     * Tip flag. It is set to true by setIsShowTip(List) and cleared only by delete or
     * setIsShowTip(false).
     */
    private static volatile boolean sIsShowTip = false;

    /**
     * Set only through setLocalDeviceSequence. While it is null, readers decrypt the stored copy
     * again on each call.
     */
    private static List<LocalSequenceEntity> sLocalSequenceEntities;

    /**
     * Next-flavor counterpart of sLocalSequenceEntities, set only through
     * setNextLocalDeviceSequence.
     */
    private static List<LocalSequenceEntity> sNextLocalSequenceEntities;

    private DeviceFilterManager() {
    }

    /**
     * filter and sort card.
     *
     * @param devices dest devices
     * @param scenes dest scenes
     * @param response callback
     */
    public static void filterAndSortCard(List<HiPlayDeviceCardEntity> devices,
            List<CardInfo> scenes, NextCardFilterCallback response) {
        // With no callback there is nowhere to deliver a result, so the call does nothing.
        if (response == null) {
            return;
        }

        // When both inputs are null or empty, three empty lists are returned right away, without
        // reading or fetching any sequence.
        if ((devices == null || devices.isEmpty()) && (scenes == null || scenes.isEmpty())) {
            response.onFilterResult(new ArrayList<>(EMPTY_SIZE), new ArrayList<>(EMPTY_SIZE),
                    new ArrayList<>(EMPTY_SIZE));
            return;
        }

        // A cached or stored next sequence is used synchronously. Otherwise the result arrives
        // later through the cloud callback.
        CardSequenceEntity sequenceEntity = getNextCardSequence();
        if (sequenceEntity != null) {
            LogUtil.warn(TAG, "getNextCardSequence not null");
            // Null inputs are swapped for empty lists so that the stream and forEach calls further
            // down never see null.
            filterNextCard(sequenceEntity, devices == null ? new ArrayList<>(EMPTY_SIZE) : devices,
                    scenes == null ? new ArrayList<>(EMPTY_SIZE) : scenes, response);
            return;
        }
        // Passing true asks for the next-flavor sequence. If one is cached by then, the callback
        // runs before this call returns.
        getDeviceSequence(true,
                (code, msg, entity) -> onNextDeviceSequenceLoaded(devices, scenes, response, code, msg, entity));
    }

    /**
     * A null entity means no next sequence could be obtained, so firstFilterNextCard goes on to
     * look for an older classic sequence. A non-null entity takes the same ordering path as the
     * cached case. The code is logged on both paths.
     */
    private static void onNextDeviceSequenceLoaded(List<HiPlayDeviceCardEntity> devices, List<CardInfo> scenes,
            NextCardFilterCallback response, int code, String msg, CardSequenceEntity entity) {
        LogUtil.warn(TAG, "getDeviceSequence errorCode: ", code);
        if (entity == null) {
            LogUtil.warn(TAG, "getDeviceSequence fail: ", msg);
            firstFilterNextCard(devices == null ? new ArrayList<>(EMPTY_SIZE) : devices,
                    scenes == null ? new ArrayList<>(EMPTY_SIZE) : scenes, response);
            return;
        }
        filterNextCard(entity, devices == null ? new ArrayList<>(EMPTY_SIZE) : devices,
                scenes == null ? new ArrayList<>(EMPTY_SIZE) : scenes, response);
    }

    /**
     * filter new device in next controlcenter.
     *
     * @param devices all devices
     */
    public static List<HiPlayDeviceCardEntity> filterNextNewDevice(
            List<HiPlayDeviceCardEntity> devices) {
        if (devices == null) {
            return new ArrayList<>(EMPTY_SIZE);
        }
        // Input order is kept. A device passes only if it is online, its like value is below 20,
        // and its id is absent from the next sequence's display, hidden and local lists.
        return devices.stream()
                .filter(HiPlayDeviceCardEntity::isOnline)
                .filter(DeviceFilterManager::isNextNewDevice)
                .collect(Collectors.toList());
    }

    /**
     * filter and sort card.
     *
     * @param devices dest devices
     * @param scenes dest scenes
     * @param response callback
     */
    public static void filterAndSortCard(List<HiPlayDeviceCardEntity> devices,
            List<CardInfo> scenes, CardFilterCallback response) {
        if (response == null) {
            return;
        }

        // Same early exit as the next-flavor overload, but with four empty lists to match
        // CardFilterCallback.
        if ((devices == null || devices.isEmpty()) && (scenes == null || scenes.isEmpty())) {
            response.onFilterResult(new ArrayList<>(EMPTY_SIZE), new ArrayList<>(EMPTY_SIZE),
                    new ArrayList<>(EMPTY_SIZE), new ArrayList<>(EMPTY_SIZE));
            return;
        }

        // Reads the classic cache, loading it from preferences on first use.
        CardSequenceEntity sequenceEntity = getCardSequence();
        if (sequenceEntity != null) {
            // A null device list becomes an empty one. A null scene list is handled the same way
            // in the argument below.
            if (devices == null) {
                filterAndSortCard(sequenceEntity, new ArrayList(EMPTY_SIZE),
                        scenes == null ? new ArrayList<>(EMPTY_SIZE) : scenes, response);
            } else {
                filterAndSortCard(sequenceEntity, devices,
                        scenes == null ? new ArrayList<>(EMPTY_SIZE) : scenes, response);
            }
            return;
        }
        // Passing false asks for the classic sequence. onCardSequenceLoaded forwards the entity
        // even after a failure, and a null entity then triggers the platform's first-time filter.
        getDeviceSequence(
                false, (code, msg, entity) -> onCardSequenceLoaded(devices, scenes, response, code, msg, entity));
    }

    private static void firstFilterNextCard(List<HiPlayDeviceCardEntity> devices,
            List<CardInfo> scenes, NextCardFilterCallback response) {
        // Always uses the HiPlayDeviceFilter singleton, whatever sDeviceFilterInterface currently
        // is.
        HiPlayDeviceFilter.getInstance()
                .getOldSequenceFromCloud((code, msg, entity) -> onOldSequenceLoaded(devices, scenes, response, code, msg,
                        entity));
    }

    private static void onCardSequenceLoaded(List<HiPlayDeviceCardEntity> devices, List<CardInfo> scenes,
            CardFilterCallback response, int code, String msg, CardSequenceEntity entity) {
        // A failure code is only logged. A null entity is still handled downstream by the private
        // filterAndSortCard.
        if (code != 0) {
            LogUtil.warn(TAG, "getSequenceFromCloud CARD_SEQUENCE_LIST fail: ", msg);
        }
        if (devices == null) {
            filterAndSortCard(entity, new ArrayList(EMPTY_SIZE),
                    scenes == null ? new ArrayList<>(EMPTY_SIZE) : scenes, response);
        } else {
            filterAndSortCard(entity, devices, scenes == null ? new ArrayList<>(EMPTY_SIZE) : scenes, response);
        }
    }

    private static void onOldSequenceLoaded(List<HiPlayDeviceCardEntity> devices,
            List<CardInfo> scenes, NextCardFilterCallback response, int code, String msg,
            CardSequenceEntity entity) {
        // No old sequence means first use with nothing to build on, so giveTwoCards is used. The
        // old entity itself is not passed on: getNewFromOld re-runs the classic filter, which
        // reads the classic sequence again.
        if (entity == null) {
            LogUtil.warn(TAG, "user use first");
            giveTwoCards(devices, scenes, response);
            return;
        }
        LogUtil.warn(TAG, "get old Sequence");
        getNewFromOld(devices, scenes, response);
    }

    private static void getNewFromOld(List<HiPlayDeviceCardEntity> devices, List<CardInfo> scenes,
            NextCardFilterCallback response) {
        // Runs three asynchronous steps in a chain: classic filtering, then querying the scene
        // service, then building the next layout in onNextScenesQueried.
        filterAndSortCard(devices, scenes, (filteredDevices, filteredCards, hideDevice, hideScene)
                -> onShowScenesQueried(scenes, devices, response, filteredDevices, filteredCards, hideDevice, hideScene));
    }

    private static void onShowScenesQueried(List<CardInfo> scenes, List<HiPlayDeviceCardEntity> devices,
            NextCardFilterCallback response, List<HiPlayDeviceCardEntity> filteredDevices,
            List<CardInfo> filteredCards, List<HiPlayDeviceCardEntity> hideDevice, List<CardInfo> hideScene) {
        // The classic filtered scenes and hidden scenes are passed only as the fallback for a
        // failed query. Of the query result, only the scene slot is used afterward.
        queryShowScenariosNew(scenes, filteredCards, hideScene,
                (showDevices, showScenes, hideDevices, hideScenes) -> onNextScenesQueried(scenes, devices,
                        filteredDevices, response, showScenes));
    }

    private static void onNextScenesQueried(List<CardInfo> scenes, List<HiPlayDeviceCardEntity> devices,
            List<HiPlayDeviceCardEntity> filteredDevices, NextCardFilterCallback response,
            List<CardInfo> showScenes) {
        // Builds the first next layout. Scenes come first, then devices in classic order, and
        // addOnlineDevice stops at 18 items. Example: 5 show scenes give topScenes of 2, so up to
        // 16 device cards follow.
        List<ListDataItem> destList = new ArrayList<>();
        // subList returns a view, and it is only read afterward.
        List<CardInfo> topScenes = showScenes.size() > NEXT_MAX_DEFAULT_SIZE
                ? showScenes.subList(0, NEXT_MAX_DEFAULT_SIZE) : showScenes;
        // A copy, so removing shown scenes leaves the caller's list intact. Whatever remains is
        // returned as the hidden scenes.
        List<CardInfo> remainScenes = new ArrayList<>(scenes);
        topScenes.forEach(scene -> addSceneItem(remainScenes, destList, scene));
        // Same copying for devices. addOnlineDevice removes each device it shows, so the remainder
        // becomes the hidden device list.
        List<HiPlayDeviceCardEntity> remainDevices = new ArrayList<>(devices);
        filteredDevices.forEach(device -> addOnlineDevice(destList, remainDevices, device));
        LogUtil.warn(TAG, "user first use next destList:", destList.size());
        response.onFilterResult(destList,
                HiPlayDeviceFilter.getInstance().getLikePriorityDevice(remainDevices, remainDevices.size()),
                remainScenes);
    }

    private static void giveTwoCards(List<HiPlayDeviceCardEntity> devices, List<CardInfo> scenes,
            NextCardFilterCallback response) {
        // Returns at most 2 devices by like priority. Example: with 5 devices, 2 become cards and
        // the other 3 are hidden.
        List<HiPlayDeviceCardEntity> topDevices =
                HiPlayDeviceFilter.getInstance().getLikePriorityDevice(devices, NEXT_MAX_DEFAULT_SIZE);
        List<ListDataItem> list = new ArrayList<>(topDevices.size());
        topDevices.forEach(item -> addDeviceItemIfNotNull(list, item));

        // Membership is tested with List.contains, so it depends on how HiPlayDeviceCardEntity
        // defines equals.
        List<HiPlayDeviceCardEntity> otherDevices =
                devices.stream().filter(device -> isNotInPriorityList(topDevices, device)).collect(Collectors.toList());
        response.onFilterResult(list,
                HiPlayDeviceFilter.getInstance().getLikePriorityDevice(otherDevices, otherDevices.size()), scenes);
    }

    private static void filterNextCard(CardSequenceEntity sequenceEntity,
            List<HiPlayDeviceCardEntity> devices, List<CardInfo> scenes, NextCardFilterCallback response) {
        LogUtil.info(TAG, "isEdited:", sequenceEntity.isEdited());
        // The display list holds device ids and scene ids mixed together, in the user's saved
        // order.
        List<String> cardList = sequenceEntity.getDisplayCardList();
        List<ListDataItem> destList = new ArrayList<>();
        List<HiPlayDeviceCardEntity> filteredDevices = new ArrayList<>();
        // Each device matched here is also recorded in filteredDevices. That lets
        // supplementNextLocalDevice skip devices that are already placed.
        cardList.forEach(item -> addNextCardItem(devices, destList, filteredDevices, scenes, item));
        // Local pins are inserted before the fill step, so the fill sees them in destList's size
        // and ids.
        supplementNextLocalDevice(devices, destList, filteredDevices);
        // An edited layout is not topped up with new devices. An unedited one is filled up to 2
        // cards.
        if (!sequenceEntity.isEdited()) {
            supplementNextLackDevice(devices, destList);
        }
        // The full device list is passed, so hidden devices are worked out against every device,
        // not just the matched ones.
        onNextResponse(devices, scenes, destList, response);
    }

    private static void onNextResponse(List<HiPlayDeviceCardEntity> filteredDevices,
            List<CardInfo> orgScenes, List<ListDataItem> destList, NextCardFilterCallback response) {
        if (response == null) {
            return;
        }

        // Both device and scene card ids are gathered, and only the first 18 count as shown. One
        // id list therefore serves for hiding both devices and scenes.
        List<String> showDeviceId =
                destList.stream().map(ListDataItem::getCardId).limit(DEVICE_MAX_DEFAULT_SIZE * 3).collect(
                        Collectors.toList());
        List<HiPlayDeviceCardEntity> hideDevices = filteredDevices.stream()
                .filter(item -> isDeviceNotInNextList(showDeviceId, item))
                .collect(Collectors.toList());
        List<CardInfo> hideScenes = orgScenes.stream()
                .filter(item -> isSceneNotInNextList(showDeviceId, item))
                .collect(Collectors.toList());

        LogUtil.info(TAG, "onNextResponse end", ", total device:", filteredDevices.size(),
                ", filtered device:", showDeviceId.size(), ", hide:", hideDevices.size());
        response.onFilterResult(destList, hideDevices, hideScenes);
    }

    private static void supplementNextLackDevice(List<HiPlayDeviceCardEntity> devices,
            List<ListDataItem> destList) {
        // Example: with 1 card already placed, the request below is for 2 - 1 = 1 device. With 2
        // or more, nothing is added.
        if (destList.size() >= NEXT_MAX_DEFAULT_SIZE) {
            return;
        }

        // Holds the ids of scene cards as well as device cards, since destList mixes both.
        List<String> showedId = destList.stream().map(ListDataItem::getCardId).collect(Collectors.toList());
        List<HiPlayDeviceCardEntity> newDevices = filterNextNewDevice(devices);
        if (newDevices.isEmpty()) {
            return;
        }

        List<HiPlayDeviceCardEntity> lackDevices = newDevices.stream()
                .filter(item -> isDeviceNotInNextLackList(showedId, item))
                .collect(Collectors.toList());
        if (lackDevices.isEmpty()) {
            return;
        }

        List<HiPlayDeviceCardEntity> priorityDevice = HiPlayDeviceFilter.getInstance()
                .getLikePriorityDevice(lackDevices, NEXT_MAX_DEFAULT_SIZE - destList.size());
        if (priorityDevice.isEmpty()) {
            return;
        }

        LogUtil.info(TAG, "supplementLackDevice, lack size:", priorityDevice.size());
        // Fill devices are appended after the saved and pinned cards.
        priorityDevice.forEach(device -> addNextLackDevice(destList, device));
    }

    private static void supplementNextLocalDevice(List<HiPlayDeviceCardEntity> devices,
            List<ListDataItem> destList, List<HiPlayDeviceCardEntity> filteredDevices) {
        // The stored pins are read from the in-memory list if set, otherwise decrypted from
        // preferences.
        List<LocalSequenceEntity> localSequenceList = getNextLocalDeviceSequence();
        if (localSequenceList.isEmpty()) {
            return;
        }

        // The assistant entity list only acts as a gate here. Its contents are not used when
        // placing pins.
        List<HiLinkDeviceEntity> hiLinkDeviceEntities = HiplayManager.getInstance().getAssistantEntities();
        if (hiLinkDeviceEntities == null || hiLinkDeviceEntities.isEmpty()) {
            return;
        }

        // Pins are applied in their saved order. Each insert shifts the positions of the entries
        // behind it.
        localSequenceList.forEach(sequenceEntity -> {
            addNextLocalDevice(devices, filteredDevices, destList, sequenceEntity);
        });
    }

    /**
     * At the call site, the first argument gets all devices, the second all scenes, the third the
     * sorted devices and the fourth the sorted scenes. Example: 20 sorted devices give 18 shown,
     * and the other 2 are reported hidden along with any device the platform filtered out.
     */
    private static void onResponse(List<HiPlayDeviceCardEntity> filteredDevices,
            List<CardInfo> orgScenes, List<HiPlayDeviceCardEntity> devices, List<CardInfo> scenes,
            CardFilterCallback response) {
        if (response == null) {
            return;
        }
        List<HiPlayDeviceCardEntity> showDevices;
        if (devices.size() > DEVICE_MAX_DEFAULT_SIZE * 3) {
            // subList returns a view backed by the sorted list. Below the cap, a copy is made
            // instead.
            showDevices = devices.subList(0, DEVICE_MAX_DEFAULT_SIZE * 3);
        } else {
            showDevices = new ArrayList<>(devices);
        }
        List<String> showDeviceId =
                showDevices.stream().map(HiPlayDeviceCardEntity::getDeviceId).collect(Collectors.toList());
        List<HiPlayDeviceCardEntity> hideDevices = filteredDevices.stream()
                .filter(item -> isDeviceNotInList(showDeviceId, item))
                .collect(Collectors.toList());

        // Scenes are not capped here. Every sorted scene is shown, and hidden scenes are the
        // originals missing from that list.
        List<String> showSceneId = scenes.stream().map(CardInfo::getScenarioId).collect(Collectors.toList());
        List<CardInfo> hideScenes = orgScenes.stream()
                .filter(item -> isSceneNotInList(showSceneId, item))
                .collect(Collectors.toList());
        LogUtil.info(TAG, "onResponse end", ", total device:", filteredDevices.size(),
                ", filtered device:", showDevices.size(), ", hide:", hideDevices.size());
        response.onFilterResult(showDevices, scenes, hideDevices, hideScenes);
    }

    /**
     * get seq from cloud.
     *
     * @param callback callback
     */
    public static void getDeviceSequence(BaseCallback<CardSequenceEntity> callback) {
        LogUtil.info(TAG, "getSequenceFromCloud entry");
        if (callback == null) {
            LogUtil.warn(TAG, "getSequenceFromCloud callback is null");
            return;
        }
        // The flavor is picked from the current UI mode.
        getDeviceSequence(NextUtil.isNewControlCenterUi(), callback);
    }

    /**
     * With a cached sequence, the caller gets it at once with code 0 and a cloud refresh then
     * starts, whose own callback only logs. Without a cache, the caller's callback receives the
     * cloud result directly. Only HiPlayDeviceFilter takes the isNext flag. Other filters use the
     * single-argument call.
     */
    public static void getDeviceSequence(boolean isNext, BaseCallback<CardSequenceEntity> callback) {
        LogUtil.info(TAG, "getSequenceFromCloud entry:", isNext);
        if (callback == null) {
            LogUtil.warn(TAG, "getSequenceFromCloud callback is null");
            return;
        }
        if (isHasCardSequence(isNext)) {
            // The caller is answered before the refresh starts, so it never waits on the network
            // when a sequence is cached.
            callback.onResult(0, "get sequence finish", isNext ? sNextEntity : sEntity);
            if (sDeviceFilterInterface instanceof HiPlayDeviceFilter) {
                ((HiPlayDeviceFilter) sDeviceFilterInterface).getSequenceFromCloud(isNext, (code, msg, data) -> {
                    LogUtil.warn(TAG, "update SequenceFromCloud errorCode = ", code);
                });
            } else {
                sDeviceFilterInterface.getSequenceFromCloud((code, msg, data) -> {
                    LogUtil.warn(TAG, "update SequenceFromCloud errorCode = ", code);
                });
            }
            return;
        }
        if (sDeviceFilterInterface instanceof HiPlayDeviceFilter) {
            ((HiPlayDeviceFilter) sDeviceFilterInterface).getSequenceFromCloud(isNext, callback);
        } else {
            sDeviceFilterInterface.getSequenceFromCloud(callback);
        }
    }

    private static boolean isHasCardSequence(boolean isNext) {
        if (isNext) {
            // As a side effect, the getters load and cache a stored sequence from preferences.
            return getNextCardSequence() != null;
        } else {
            return getCardSequence() != null;
        }
    }

    private static void filterAndSortCard(CardSequenceEntity sequenceEntity, List<HiPlayDeviceCardEntity> devices,
            List<CardInfo> scenes, CardFilterCallback response) {
        // With no sequence at all, the platform filter decides the first layout and answers the
        // callback itself.
        if (sequenceEntity == null) {
            sDeviceFilterInterface.filterDataFirstTime(devices, scenes, response);
            return;
        }

        List<String> prioritySequence = sequenceEntity.getDeviceList();
        // The platform filter decides which devices belong, then they are sorted by their index in
        // the saved device list. The stream sort is stable. Example: with sequence [a, b] and
        // input c, b, a, where c passes but is unlisted, the result is c, a, b, because c's index
        // is -1.
        List<HiPlayDeviceCardEntity> sequenceDevices = devices.stream()
                .filter(item -> isDeviceNeedFilterInSequence(sequenceEntity, item))
                .sorted(Comparator.comparingInt(
                        item -> getDeviceIndexFor(prioritySequence, item)))
                .collect(Collectors.toList());

        List<String> sceneSequence = sequenceEntity.getSceneList();
        // Scenes go through the same filter and sort, using the saved scene list.
        List<CardInfo> sequenceScenes = scenes.stream()
                .filter(card -> isSceneNeedFilterInSequence(sequenceEntity, card))
                .sorted(Comparator.comparingInt(card -> getSceneIndex(sceneSequence, card)))
                .collect(Collectors.toList());

        // The order matters. Pins go in at saved indexes first, and supplementLackDevice then
        // prepends high-priority devices, which shifts those pins back.
        supplementLocalDevice(devices, sequenceDevices);
        supplementLackScene(scenes, sequenceScenes);
        supplementLackDevice(devices, sequenceDevices);
        onResponse(devices, scenes, sequenceDevices, sequenceScenes, response);
    }

    private static void supplementLackDevice(List<HiPlayDeviceCardEntity> devices,
            List<HiPlayDeviceCardEntity> sequenceDevices) {
        // A null list leaves the sorted devices unchanged.
        if (devices == null || sequenceDevices == null) {
            return;
        }
        // Example: 4 sorted devices give a lackSize of 2. Six or more give zero or less, and
        // nothing is added.
        int lackSize = DEVICE_MAX_DEFAULT_SIZE - sequenceDevices.size();
        if (lackSize <= 0) {
            return;
        }

        List<String> showedId = sequenceDevices.stream().map(HiPlayDeviceCardEntity::getDeviceId)
                .collect(Collectors.toList());
        // Candidates are online devices with no trace in the classic sequence, its hidden list or
        // the local pins.
        List<HiPlayDeviceCardEntity> allNewDevices = filterDeviceNotExistInSequenceRecord(devices);
        List<HiPlayDeviceCardEntity> lackDevices = allNewDevices.stream()
                .filter(item -> isDeviceNotInLackList(showedId, item))
                .collect(Collectors.toList());
        if (lackDevices.isEmpty()) {
            return;
        }

        List<HiPlayDeviceCardEntity> priorityDevice =
                sDeviceFilterInterface.getHighPriorityDevice(lackDevices, lackSize);
        if (priorityDevice.isEmpty()) {
            return;
        }

        // Example: picks [x, y, z] with one high-priority product give x prepended and y, z
        // appended. The split takes the first N picks, where N is how many high-priority products
        // the picks hold.
        final int priorityDeviceNumber = getHighPriorityDeviceNumber(priorityDevice);
        LogUtil.info(TAG, "supplementLackDevice, lack size:", priorityDevice.size(), ",PriorityDeviceNumber:",
                priorityDeviceNumber);
        // Adding at index 0 keeps the prepended devices in their relative order, ahead of the
        // saved sequence.
        sequenceDevices.addAll(0, priorityDevice.subList(0, priorityDeviceNumber));
        sequenceDevices.addAll(priorityDevice.subList(priorityDeviceNumber, priorityDevice.size()));
    }

    /**
     * get num of high priority devices.
     *
     * @param devices all devices
     * @return num of high priority devices
     */
    public static int getHighPriorityDeviceNumber(List<HiPlayDeviceCardEntity> devices) {
        // A null list counts as 0.
        if (devices == null) {
            return EMPTY_SIZE;
        }
        int size = 0;
        for (HiPlayDeviceCardEntity device : devices) {
            if (device == null) {
                continue;
            }
            // Each id is resolved through DeviceMgrOpenApi. Devices that are null or unknown there
            // are skipped rather than counted.
            HiLinkDeviceEntity entity = DeviceMgrOpenApi.getDevice(device.getDeviceId());
            if (entity == null) {
                continue;
            }
            // The product id is judged by the current platform filter, so the same device can
            // count differently on a watch, panel, car or default platform.
            if (sDeviceFilterInterface.isHighPriorityDevice(entity.getProdId())) {
                size++;
            }
        }
        return size;
    }

    private static void supplementLackScene(List<CardInfo> scenes,
            List<CardInfo> sequenceScenes) {
        if (scenes == null || sequenceScenes == null) {
            return;
        }
        // Example: 1 sorted scene gives a lackSize of 3. Four or more add nothing.
        int lackSize = SCENE_MAX_DEFAULT_SIZE - sequenceScenes.size();
        if (lackSize <= 0) {
            return;
        }

        // Candidates come from the full ScenesManager list, not from the scenes passed in, which
        // are only null-checked.
        List<CardInfo> newScenes = filterSceneNotExistInSequenceRecord(ScenesManager.getInstance().get());
        if (newScenes == null || newScenes.isEmpty()) {
            return;
        }

        List<String> showSceneId = sequenceScenes.stream().map(CardInfo::getScenarioId).collect(Collectors.toList());
        List<CardInfo> lackScenes = newScenes.stream()
                .filter(item -> isSceneNotInLackList(showSceneId, item))
                .collect(Collectors.toList());
        if (lackScenes.isEmpty()) {
            return;
        }

        if (lackScenes.size() > lackSize) {
            // Example: 5 candidates with a lackSize of 3 keep the first 3. addAll below copies
            // them out of the view.
            lackScenes = lackScenes.subList(0, lackSize);
        }
        LogUtil.info(TAG, "supplementLackScene, lack size:", lackScenes.size());
        sequenceScenes.addAll(lackScenes);
    }

    private static void supplementLocalDevice(List<HiPlayDeviceCardEntity> devices,
            List<HiPlayDeviceCardEntity> sequenceDevices) {
        if (devices == null || sequenceDevices == null) {
            return;
        }
        // Returns an empty list, never null, when nothing is stored.
        List<LocalSequenceEntity> localSequenceList = getLocalDeviceSequence();
        if (localSequenceList.isEmpty()) {
            return;
        }

        List<HiLinkDeviceEntity> hiLinkDeviceEntities = HiplayManager.getInstance().getAssistantEntities();
        if (hiLinkDeviceEntities == null || hiLinkDeviceEntities.isEmpty()) {
            return;
        }
        // Each pin goes to its saved index, or to the end when the list is shorter.
        localSequenceList.forEach(sequenceEntity -> {
            addLocalDevice(devices, sequenceDevices, sequenceEntity);
        });
    }

    /**
     * Results always use the second (shown scenes) and fourth (hidden scenes) callback slots. The
     * device slots stay empty. On success, service scenes are kept in service order if their ids
     * appear in orgScenesList. On failure, the caller's fallback lists are returned unchanged.
     */
    private static void queryShowScenariosNew(List<CardInfo> orgScenesList, List<CardInfo> destScenesList,
            List<CardInfo> hideScenesList, CardFilterCallback callback) {
        LogUtil.info(TAG, "queryShowScenarios");
        // A new helper is built for each query, from the application context held by
        // HiplayManager.
        HiScenarioHelper hiScenarioHelper = new HiScenarioHelper(HiplayManager.getInstance().getAppContext());
        hiScenarioHelper.queryShowScenariosNew(
                new com.huawei.hiscenario.scenarioservice.BaseCallback<List<CardInfo>>() {
            @Override
            public void onSuccess(List<CardInfo> cardInfos) {
                if (cardInfos == null || cardInfos.isEmpty()) {
                    LogUtil.info(TAG, "cardInfos is empty");
                    // An empty success shows no scenes and puts all original scenes in the hidden
                    // slot.
                    callback.onFilterResult(new ArrayList<>(EMPTY_SIZE), new ArrayList<>(EMPTY_SIZE),
                            new ArrayList<>(EMPTY_SIZE), orgScenesList);
                    return;
                }
                LogUtil.info(TAG, "cardInfos size:", cardInfos.size());
                List<String> orgScenesId = orgScenesList.stream().map(CardInfo::getScenarioId)
                        .collect(Collectors.toList());
                List<CardInfo> showScenes = cardInfos.stream()
                        .filter(item -> isCardInOrgScenes(orgScenesId, item))
                        .collect(Collectors.toList());
                LogUtil.info(TAG, "showScenarios size:", showScenes.size());
                callback.onFilterResult(new ArrayList<>(EMPTY_SIZE), showScenes, new ArrayList<>(EMPTY_SIZE),
                        new ArrayList<>(EMPTY_SIZE));
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.info(TAG, "onFailure errorCode:", code, ",msg:", msg);
                callback.onFilterResult(new ArrayList<>(EMPTY_SIZE), destScenesList, new ArrayList<>(EMPTY_SIZE),
                        hideScenesList);
            }

            private boolean isCardInOrgScenes(List<String> orgScenesId, CardInfo item) {
                // Null entries and entries with an empty scenario id are dropped before the
                // membership check.
                return item != null && !TextUtils.isEmpty(item.getScenarioId())
                        && orgScenesId.contains(item.getScenarioId());
            }
        });
    }

    private static void addDeviceItemIfNotNull(List<ListDataItem> list,
            HiPlayDeviceCardEntity device) {
        // Null topDevices entries are skipped, so the result may hold fewer than the 2 requested.
        if (device == null) {
            return;
        }
        list.add(getDeviceItem(device));
    }

    private static void addSceneItem(List<CardInfo> remainScenes, List<ListDataItem> destList, CardInfo scene) {
        if (scene == null) {
            return;
        }
        // Removal uses CardInfo equality, so it takes the scene out of the hidden remainder once
        // its card is placed.
        remainScenes.remove(scene);
        destList.add(getSceneItem(scene));
    }

    /**
     * delete cache.
     */
    public static void delete() {
        // Clears both caches, both pin lists and the four stored keys, resets the tip flags and
        // asks the platform filter to clear its data. Until a new sequence is fetched or set, both
        // getters return null.
        LogUtil.info(TAG, "delete()");
        DeviceFilterManager.sEntity = null;
        DeviceFilterManager.sNextEntity = null;
        sNextLocalSequenceEntities = null;
        sLocalSequenceEntities = null;
        SharedPreferencesUtil.removeString("controlCenterCardSequenceList");
        SharedPreferencesUtil.removeString("hmosControlCenterNewCardSequenceList");
        SharedPreferencesUtil.removeString(LOCAL_SEQUENCE_LIST_VALUE);
        SharedPreferencesUtil.removeString(NEXT_LOCAL_SEQUENCE_LIST_VALUE);
        SharedPreferencesUtil.setBoolean(USER_DOING, false);
        sIsShowTip = false;
        sDeviceFilterInterface.clearDataInfo();
    }

    public static boolean isShowFirstTip() {
        // A set tip flag wins. Otherwise the stored user-doing flag blocks the tip.
        if (sIsShowTip) {
            return sIsShowTip;
        }
        if (SharedPreferencesUtil.getBoolean(USER_DOING, false)) {
            return false;
        }
        // Reads the cache field directly, without loading from preferences, so an unloaded
        // sequence gives false.
        return sEntity != null && sEntity.getHideDeviceList() != null && !sEntity.getHideDeviceList().isEmpty();
    }

    public static boolean isShowTip() {
        return sIsShowTip;
    }

    public static void setIsShowTip(boolean isShowTip) {
        sIsShowTip = isShowTip;
    }

    /**
     * get seq from local.
     *
     * @return CardSequenceEntity
     */
    private static CardSequenceEntity getCardSequence() {
        // Decrypts and parses only while the cache is null. An empty stored value or a failed
        // parse leaves null, so the next call tries again.
        if (sEntity == null) {
            String encryptedValue = SharedPreferencesUtil.getValueByKey("controlCenterCardSequenceList");
            if (!TextUtils.isEmpty(encryptedValue)) {
                String value = EncryptUtil.decrypt(encryptedValue);
                sEntity = JsonUtil.parseObject(value, CardSequenceEntity.class);
                if (sEntity == null) {
                    LogUtil.info(TAG, "getCardSequence sEntity is null");
                } else {
                    LogUtil.info(TAG, "getCardSequence local:", sEntity.getVersion(), ", device size:",
                            sEntity.getDeviceList() == null ? 0 : sEntity.getDeviceList().size(), ", scene size:",
                            sEntity.getSceneList() == null ? 0 : sEntity.getSceneList().size(), ", hide device size:",
                            sEntity.getHideDeviceList() == null ? 0 : sEntity.getHideDeviceList().size(),
                            ", hide scene size:",
                            sEntity.getHideSceneList() == null ? 0 : sEntity.getHideSceneList().size());
                }
            }
        }
        return sEntity;
    }

    /**
     * get next seq from local.
     *
     * @return CardSequenceEntity
     */
    public static CardSequenceEntity getNextCardSequence() {
        if (sNextEntity == null) {
            // Same lazy load as getCardSequence, using the next-flavor key.
            String encryptedValue = SharedPreferencesUtil.getValueByKey("hmosControlCenterNewCardSequenceList");
            if (!TextUtils.isEmpty(encryptedValue)) {
                String value = EncryptUtil.decrypt(encryptedValue);
                sNextEntity = JsonUtil.parseObject(value, CardSequenceEntity.class);
                if (sNextEntity == null) {
                    LogUtil.info(TAG, "getNextCardSequence sNextEntity is null");
                } else {
                    LogUtil.info(TAG, "getNextCardSequence local:", sNextEntity.getVersion(), ", show size:",
                            sNextEntity.getDisplayCardList() == null ? 0 : sNextEntity.getDisplayCardList().size(),
                            ", hide device size:",
                            sNextEntity.getHideDeviceList() == null ? 0 : sNextEntity.getHideDeviceList().size(),
                            ", hide scene size:",
                            sNextEntity.getHideSceneList() == null ? 0 : sNextEntity.getHideSceneList().size());
                }
            }
        }
        return sNextEntity;
    }

    public static CardSequenceEntity getCardSequenceEntity() {
        // Unlike getCardSequence, this returns the cache as it is and never loads from storage.
        return sEntity;
    }

    public static CardSequenceEntity getNextCardSequenceEntity() {
        // Returns the cache as it is, with no load from storage.
        return sNextEntity;
    }

    /**
     * 将卡片排序数据存入云侧
     */
    public static void storeCustomerData(List<String> deviceSequence, List<String> scenesSequence,
            List<String> devSequence, List<String> othersSequence) {
        // Delegates to whichever platform filter is current.
        sDeviceFilterInterface.storeSequenceDataToCloud(deviceSequence, scenesSequence, devSequence,
                othersSequence);
    }

    /**
     * next 版本排序数据记录云侧
     *
     * @param isEdit 用户是否进行了编辑
     */
    public static void storeNextCustomerData(List<String> downDeviceSequence, List<String> downScenesSequence,
            List<String> downAutoSequence, boolean isEdit) {
        // Always goes through the HiPlayDeviceFilter singleton, whatever the platform.
        HiPlayDeviceFilter.getInstance().storeNextSequenceToCloud(downDeviceSequence, downScenesSequence,
                downAutoSequence, isEdit);
    }

    private static boolean isSceneNeedFilterInSequence(
            CardSequenceEntity sequenceEntity, CardInfo card) {
        // Which scenes belong to the sorted set is decided entirely by the platform filter.
        return sDeviceFilterInterface.isSceneNeedFilter(card, sequenceEntity);
    }

    private static int getSceneIndex(List<String> sceneSequence, CardInfo card) {
        // Gives -1 when the list is null or the id is absent, which sorts such scenes first.
        return sceneSequence == null ? INVALID_INDEX : sceneSequence.indexOf(card.getScenarioId());
    }

    /**
     * 首页卡片过滤类型设置
     */
    public static DeviceFilterInterface getDeviceFilterFactory() {
        // Checked in a fixed order: watch, panel, then car. The first true flag wins, and
        // HiPlayDeviceFilter is the default.
        if (HiplayManager.getInstance().isWatchPlugin()) {
            return WatchDeviceFilter.getInstance();
        }
        if (HiplayManager.getInstance().isPanelPlugin()) {
            return PanelDeviceFilter.getInstance();
        }
        if (HiplayManager.getInstance().isCarPlugin()) {
            return CarDeviceFilter.getInstance();
        }
        return HiPlayDeviceFilter.getInstance();
    }

    /**
     * 更新过滤器.
     */
    public static void refreshFilterInterface() {
        // Re-reads the plugin flags, for when they change after the class has loaded.
        sDeviceFilterInterface = getDeviceFilterFactory();
    }

    private static boolean isDeviceNeedFilterInSequence(
            CardSequenceEntity sequenceEntity, HiPlayDeviceCardEntity item) {
        return sDeviceFilterInterface.isDeviceNeedFilter(item, sequenceEntity);
    }

    private static int getDeviceIndexFor(List<String> prioritySequence,
            HiPlayDeviceCardEntity item) {
        return getDeviceIndex(prioritySequence, item);
    }

    private static boolean isSameDeviceId(String id, HiPlayDeviceCardEntity device) {
        // TextUtils.equals treats two nulls as equal, but a null device never matches.
        return device != null && TextUtils.equals(device.getDeviceId(), id);
    }

    private static boolean isSameSceneId(String id, CardInfo device) {
        return device != null && TextUtils.equals(device.getScenarioId(), id);
    }

    private static void addNextCardItem(List<HiPlayDeviceCardEntity> devices,
            List<ListDataItem> destList, List<HiPlayDeviceCardEntity> filteredDevices,
            List<CardInfo> scenes, String item) {
        // Empty ids in the display list are skipped.
        if (TextUtils.isEmpty(item)) {
            return;
        }
        // Devices are checked before scenes, so an id shared by both would resolve to the device.
        HiPlayDeviceCardEntity deviceEntity =
                devices.stream().filter(device -> isSameDeviceId(item, device)).findFirst()
                        .orElse(null);
        if (deviceEntity != null) {
            destList.add(getDeviceItem(deviceEntity));
            filteredDevices.add(deviceEntity);
            return;
        }
        CardInfo cardInfo =
                scenes.stream().filter(card -> isSameSceneId(item, card)).findFirst()
                        .orElse(null);
        // An id matching neither a device nor a scene in the current lists is dropped silently.
        if (cardInfo != null) {
            destList.add(getSceneItem(cardInfo));
        }
    }

    private static void addLocalDevice(List<HiPlayDeviceCardEntity> devices,
            List<HiPlayDeviceCardEntity> sequenceDevices, LocalSequenceEntity localEntity) {
        // A negative saved index means the pin is not placed.
        if (localEntity == null || localEntity.getIndex() < 0) {
            return;
        }

        HiPlayDeviceCardEntity cardEntity =
                devices.stream().filter(device -> isSameDeviceAsLocal(localEntity, device))
                        .findFirst().orElse(null);
        // A pinned device missing from the current list, or already sorted in, is not added twice.
        if (cardEntity == null || sequenceDevices.contains(cardEntity)) {
            return;
        }
        LogUtil.info(TAG, "add local:", localEntity.getIndex());
        // Example: 3 sorted devices with index 1 insert at position 1 and shift the rest. Index 5
        // appends at position 3.
        if (sequenceDevices.size() > localEntity.getIndex()) {
            sequenceDevices.add(localEntity.getIndex(), cardEntity);
        } else {
            sequenceDevices.add(cardEntity);
        }
    }

    private static boolean isSameDeviceAsLocal(LocalSequenceEntity localEntity,
            HiPlayDeviceCardEntity device) {
        return device != null && TextUtils.equals(device.getDeviceId(), localEntity.getDeviceId());
    }

    private static ListDataItem getDeviceItem(HiPlayDeviceCardEntity device) {
        ListDataItem deviceItem = new ListDataItem();
        // Switch types 5 and 2 map to data type 6. Every other switch type maps to 1.
        if (device.getDeviceSwitchType() == 5 || device.getDeviceSwitchType() == 2) {
            deviceItem.setDataType(6);
        } else {
            deviceItem.setDataType(1);
        }
        deviceItem.setDeviceItem(device);
        return deviceItem;
    }

    private static ListDataItem getSceneItem(CardInfo scene) {
        ListDataItem sceneItem = new ListDataItem();
        // Scene cards always use data type 0.
        sceneItem.setDataType(0);
        sceneItem.setSceneItem(scene);
        return sceneItem;
    }

    private static void addNextLackDevice(List<ListDataItem> destList, HiPlayDeviceCardEntity device) {
        destList.add(getDeviceItem(device));
    }

    private static void addNextLocalDevice(List<HiPlayDeviceCardEntity> devices,
            List<HiPlayDeviceCardEntity> filteredDevices, List<ListDataItem> destList,
            LocalSequenceEntity localEntity) {
        // Same rules as addLocalDevice, but positions count within destList, which mixes scene and
        // device cards.
        if (localEntity == null || localEntity.getIndex() < 0) {
            return;
        }

        HiPlayDeviceCardEntity cardEntity =
                devices.stream().filter(device -> isSameDeviceAsNextLocal(localEntity, device))
                        .findFirst().orElse(null);
        // The duplicate check uses filteredDevices, so only devices placed from the display list
        // count as already shown.
        if (cardEntity == null || filteredDevices.contains(cardEntity)) {
            return;
        }
        LogUtil.info(TAG, "add local:", localEntity.getIndex());
        // An index equal to the size appends, the same as any larger index.
        if (destList.size() > localEntity.getIndex()) {
            destList.add(localEntity.getIndex(), getDeviceItem(cardEntity));
        } else {
            destList.add(getDeviceItem(cardEntity));
        }
    }

    private static boolean isSameDeviceAsNextLocal(LocalSequenceEntity localEntity,
            HiPlayDeviceCardEntity device) {
        return device != null && TextUtils.equals(device.getDeviceId(), localEntity.getDeviceId());
    }

    private static void addOnlineDevice(List<ListDataItem> destList, List<HiPlayDeviceCardEntity> devices,
            HiPlayDeviceCardEntity item) {
        // Stops adding once 18 cards are placed, counting scene cards already in destList.
        if (item == null || destList.size() >= DEVICE_MAX_DEFAULT_SIZE * 3) {
            return;
        }
        // Offline devices still get a card if DeviceCardStatusProcess classes their type as
        // headset, eyewear or Bluetooth speaker.
        if (!item.isOnline() && !DeviceCardStatusProcess.isHeadsetOrEyeWearOrBlutetoothSpeaker(item.getDeviceType())) {
            return;
        }
        // Removed from the remainder so that the device is not also reported hidden.
        devices.remove(item);
        destList.add(getDeviceItem(item));
    }

    private static boolean isNotInPriorityList(List<HiPlayDeviceCardEntity> topDevices,
            HiPlayDeviceCardEntity device) {
        return !topDevices.contains(device);
    }

    private static int getDeviceIndex(List<String> tempSequence, HiPlayDeviceCardEntity item) {
        if (tempSequence == null) {
            return INVALID_INDEX;
        }
        // Example: with the list [x, iot_pc_d1], device d1 misses the plain lookup and gets index
        // 1 from the prefixed one.
        int index = tempSequence.indexOf(item.getDeviceId());
        if (index > -1) {
            return index;
        }
        index = tempSequence.indexOf(PC_PREFIX + item.getDeviceId());
        if (index > 0) {
            LogUtil.info(TAG, "cloud sequence pc:", index);
        }
        return index;
    }

    private static boolean isLocalDeviceMatch(String deviceId, LocalSequenceEntity entity) {
        return entity != null && TextUtils.equals(entity.getDeviceId(), deviceId);
    }

    /**
     * filter devices not recorded in the card sequence.
     *
     * @param devices all devices
     * @return devices not in sequence record
     */
    public static List<HiPlayDeviceCardEntity> filterDeviceNotExistInSequenceRecord(
            List<HiPlayDeviceCardEntity> devices) {
        if (devices == null) {
            return new ArrayList<>(EMPTY_SIZE);
        }
        // Keeps online devices whose ids appear nowhere in the classic record. Input order is
        // kept.
        return devices.stream()
                .filter(HiPlayDeviceCardEntity::isOnline)
                .filter(DeviceFilterManager::isDeviceNotInSequenceRecord)
                .collect(Collectors.toList());
    }

    private static List<LocalSequenceEntity> getLocalDeviceSequence() {
        // A list set in memory takes precedence over the stored copy.
        if (sLocalSequenceEntities != null) {
            return sLocalSequenceEntities;
        }

        String encryptedValue = SharedPreferencesUtil.getValueByKey(LOCAL_SEQUENCE_LIST_VALUE);
        if (TextUtils.isEmpty(encryptedValue)) {
            return new ArrayList<>(EMPTY_SIZE);
        }
        String value = EncryptUtil.decrypt(encryptedValue);
        List<LocalSequenceEntity> localSequenceEntities =
                JsonUtil.parseArray(value, LocalSequenceEntity.class);
        // The parsed list is not stored back into the static field. A missing or unparsable value
        // gives an empty list.
        return localSequenceEntities == null ? new ArrayList<>(EMPTY_SIZE) : localSequenceEntities;
    }

    private static List<LocalSequenceEntity> getNextLocalDeviceSequence() {
        if (sNextLocalSequenceEntities != null) {
            return sNextLocalSequenceEntities;
        }

        String encryptedValue = SharedPreferencesUtil.getValueByKey(NEXT_LOCAL_SEQUENCE_LIST_VALUE);
        if (TextUtils.isEmpty(encryptedValue)) {
            return new ArrayList<>(EMPTY_SIZE);
        }
        String value = EncryptUtil.decrypt(encryptedValue);
        List<LocalSequenceEntity> nextLocalSequenceEntities =
                JsonUtil.parseArray(value, LocalSequenceEntity.class);
        // Same fallback as the classic reader: the result is not cached, and an empty list stands
        // in for nothing stored.
        return nextLocalSequenceEntities == null ? new ArrayList<>(EMPTY_SIZE) : nextLocalSequenceEntities;
    }

    private static boolean isNextDeviceExist(String deviceId) {
        CardSequenceEntity sequenceEntity = getNextCardSequence();
        // With no next sequence, no device counts as recorded, so every online low-like device
        // counts as new.
        if (sequenceEntity == null) {
            return false;
        }
        long size = getNextLocalDeviceSequence().stream()
                .filter(sequence -> isNextLocalDeviceMatch(deviceId, sequence))
                .count();
        if (size > 0) {
            return true;
        }

        // A device counts as recorded if its id is in the display list or in the hidden device
        // list.
        return isDeviceExist(sequenceEntity.getDisplayCardList(), deviceId)
                || isDeviceExist(sequenceEntity.getHideDeviceList(), deviceId);
    }

    private static boolean isNextLocalDeviceMatch(String deviceId,
            LocalSequenceEntity localSequenceEntity) {
        return localSequenceEntity != null && TextUtils.equals(localSequenceEntity.getDeviceId(), deviceId);
    }

    private static boolean isDeviceExistInSequenceRecord(String deviceId) {
        CardSequenceEntity sequenceEntity = getCardSequence();
        // With no classic sequence, the check answers false right away, even if local pins exist.
        if (sequenceEntity == null || getLocalDeviceSequence() == null) {
            return false;
        }
        long size = getLocalDeviceSequence().stream()
                .filter(sequence -> isLocalDeviceMatch(deviceId, sequence))
                .count();
        if (size > 0) {
            return true;
        }

        return isDeviceExist(sequenceEntity.getDeviceList(), deviceId)
                || isDeviceExist(sequenceEntity.getHideDeviceList(), deviceId);
    }

    private static boolean isDeviceExist(List<String> displayCardList, String deviceId) {
        return displayCardList != null && displayCardList.contains(deviceId);
    }

    private static boolean isDeviceNotInNextList(List<String> showDeviceId, HiPlayDeviceCardEntity item) {
        return !showDeviceId.contains(item.getDeviceId());
    }

    private static boolean isSceneNotInNextList(List<String> showDeviceId, CardInfo item) {
        return !showDeviceId.contains(item.getScenarioId());
    }

    private static boolean isDeviceNotInList(List<String> showDeviceId, HiPlayDeviceCardEntity item) {
        return !showDeviceId.contains(item.getDeviceId());
    }

    private static boolean isSceneNotInList(List<String> showSceneId, CardInfo item) {
        return !showSceneId.contains(item.getScenarioId());
    }

    private static boolean isNextNewDevice(HiPlayDeviceCardEntity device) {
        // A like value of 20 or more from BaseDeviceFilter disqualifies a device, whatever the
        // records hold.
        if (BaseDeviceFilter.getLikeValue(device) >= 20 || isNextDeviceExist(device.getDeviceId())) {
            return false;
        }
        return true;
    }

    private static boolean isDeviceNotInSequenceRecord(HiPlayDeviceCardEntity device) {
        return !isDeviceExistInSequenceRecord(device.getDeviceId());
    }

    private static boolean isNewDevice(String deviceId, List<String> deviceList,
            List<String> hmosDeviceList) {
        // An empty id is never new. A null list is treated as empty.
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        if (deviceList == null && hmosDeviceList == null) {
            return true;
        }
        if (deviceList == null) {
            return !hmosDeviceList.contains(deviceId);
        }
        if (hmosDeviceList == null) {
            return !deviceList.contains(deviceId);
        }
        // Example: id d3 with lists [d1] and [d2] is new. With d3 in either list, it is not.
        return !deviceList.contains(deviceId) && !hmosDeviceList.contains(deviceId);
    }

    /**
     * filter scenes not recorded in the card sequence.
     *
     * @param scenes all scenes
     * @return scenes not in sequence record
     */
    public static List<CardInfo> filterSceneNotExistInSequenceRecord(List<CardInfo> scenes) {
        if (scenes == null) {
            return new ArrayList<>(EMPTY_SIZE);
        }
        // Null entries are dropped. With no classic sequence, every scene counts as unrecorded.
        return scenes.stream()
                .filter(Objects::nonNull)
                .filter(DeviceFilterManager::isSceneNotInRecord)
                .collect(Collectors.toList());
    }

    private static boolean isSceneNotInRecord(CardInfo scene) {
        return !isSceneExistInSequenceRecord(scene.getScenarioId());
    }

    private static boolean isSceneExistInSequenceRecord(String scenarioId) {
        CardSequenceEntity sequenceEntity = getCardSequence();
        if (sequenceEntity == null) {
            return false;
        }

        // Only the classic sequence's shown and hidden scene lists are checked. There is no local
        // scene record.
        return isSceneExist(sequenceEntity.getSceneList(), scenarioId)
                || isSceneExist(sequenceEntity.getHideSceneList(), scenarioId);
    }

    private static boolean isSceneExist(List<String> scenes, String scenarioId) {
        return scenes != null && scenes.contains(scenarioId);
    }

    public static void setCardSequenceEntity(CardSequenceEntity entity) {
        // Sets only the in-memory cache. Nothing is written to preferences here.
        DeviceFilterManager.sEntity = entity;
    }

    public static void setNextCardSequenceEntity(CardSequenceEntity entity) {
        // Sets only the in-memory cache, like setCardSequenceEntity.
        DeviceFilterManager.sNextEntity = entity;
    }

    public static void setLocalDeviceSequence(List<LocalSequenceEntity> entities) {
        // A null or empty list clears both the memory copy and the stored copy.
        if (entities == null || entities.isEmpty()) {
            sLocalSequenceEntities = null;
            SharedPreferencesUtil.removeString(LOCAL_SEQUENCE_LIST_VALUE);
            return;
        }
        sLocalSequenceEntities = entities;
        // The list is stored as encrypted JSON, which getLocalDeviceSequence can read back after a
        // restart.
        SharedPreferencesUtil.setString(LOCAL_SEQUENCE_LIST_VALUE, EncryptUtil.encrypt(JsonUtil.toJsonString(entities)));
    }

    public static void setNextLocalDeviceSequence(List<LocalSequenceEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            sNextLocalSequenceEntities = null;
            SharedPreferencesUtil.removeString(NEXT_LOCAL_SEQUENCE_LIST_VALUE);
            return;
        }
        sNextLocalSequenceEntities = entities;
        // Next-flavor counterpart of setLocalDeviceSequence, with the same encryption and clearing
        // rules.
        SharedPreferencesUtil.setString(NEXT_LOCAL_SEQUENCE_LIST_VALUE,
                EncryptUtil.encrypt(JsonUtil.toJsonString(entities)));
    }

    public static void setIsShowTip(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        LogUtil.info(TAG, "newList size =", list.size());
        // With no cached classic sequence, the flag is left as it is. This reads the field
        // directly and does not load from storage.
        if (DeviceFilterManager.sEntity == null) {
            return;
        }
        List<String> hideDeviceIds = DeviceFilterManager.sEntity.getHideDeviceList();
        List<String> deviceList = DeviceFilterManager.sEntity.getDeviceList();
        // The flag turns on if any non-null id is missing from both the hidden and shown device
        // lists of the cached sequence. It is never turned off here.
        List<String> result = list.stream()
                .filter(Objects::nonNull)
                .filter(item -> isNewDevice(item, hideDeviceIds, deviceList))
                .collect(Collectors.toList());
        LogUtil.info(TAG, "result size =", result.size());
        if (!result.isEmpty()) {
            sIsShowTip = true;
        }
    }

    private static boolean isDeviceNotInLackList(List<String> showDeviceIds, HiPlayDeviceCardEntity item) {
        // Null candidates are rejected, along with devices already shown.
        return item != null && !showDeviceIds.contains(item.getDeviceId());
    }

    private static boolean isSceneNotInLackList(List<String> showSceneIds, CardInfo item) {
        // Null candidates are rejected, along with scenes already shown.
        return item != null && !showSceneIds.contains(item.getScenarioId());
    }

    private static boolean isDeviceNotInNextLackList(List<String> showedId, HiPlayDeviceCardEntity item) {
        // Null candidates are rejected. The shown ids include scene card ids.
        return item != null && !showedId.contains(item.getDeviceId());
    }
}
