/*
 * Keeps the flat list of cards that a RecyclerView adapter shows, built from two source lists of
 * scene cards and device cards. In the older layout most edits first call copySequence, which
 * re-reads both source lists from the current card order so that moves made in the view survive.
 * They then change a source list and call refreshData, which rebuilds the card list as scenes, an
 * optional scene placeholder, filler cards completing the last scene row, device cards, and an
 * optional device placeholder. When NextUtil reports the new control center UI, the rebuild lays
 * out only scene and device cards, and several add and remove methods edit the card list directly.
 * The getters hand out the live lists, and the placeholder methods move cards in place while
 * notifying the adapter.
 */
package com.huawei.hilink.framework.controlcenter.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.ui.adapter.DeviceListAdapter;
import com.huawei.hilink.framework.plugin.util.CardPositionTextUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * List data manager
 * 数据类型：0 场景卡片，1/3 设备卡片(3为单设备)，6/7 开关类设备卡片(7为单设备)，
 * 2 候补占位，4 空设备视图，8 场景占位符，9 设备占位符
 */
public class ListDataManager {
    private static final String TAG = "IotPlayLDM";
    /**
     * Default data type used by the no-argument constructor; any value other than MODE_VALUE keeps
     * the grid at two columns.
     */
    private static final int PHONE_ADDED_DATA = 0;

    // 候补数据类型
    private static final int CANDIDATE_DATA = 2;

    // Mode value.
    private static final int MODE_VALUE = 2;

    /**
     * Row width on a big pad when the data type equals MODE_VALUE; in every other case rows are
     * two cards wide, both in refreshData and in getSceneSize.
     */
    private static final int PAD_CANDIDATE_COL = 3;

    // 最小长度
    public static final int MIN_SIZE = 1;

    // 错误Index
    public static final int ERROR_INDEX = -1;
    
    /**
     * When non-null, each refreshData in the older layout inserts a type-9 card at its mIndex,
     * clamped to the list length; set by addDevicePlaceholder and cleared only by
     * removeDevicePlaceholder, so cleanData and copyData leave it in place.
     */
    private PlaceholderCardEntity mDevicePlaceholder;

    /**
     * When non-null, refreshScenes inserts a type-8 card at its mIndex, clamped to the list
     * length; cleared only by removeScenePlaceHolder, so it also reappears after setSceneData and
     * cleanData.
     */
    private PlaceholderCardEntity mScenePlaceholder;

    /**
     * Chooses the grid width: MODE_VALUE on a big pad gives three columns, any other value two.
     */
    private int mDataType;

    /**
     * data
     */
    private List<ListDataItem> mListData = new CopyOnWriteArrayList<ListDataItem>();

    /**
     * scene list
     */
    private List<CardInfo> mSceneItems = new CopyOnWriteArrayList<CardInfo>();

    /**
     * devices list
     */
    private List<HiPlayDeviceCardEntity> mDeviceItems = new CopyOnWriteArrayList<HiPlayDeviceCardEntity>();

    /**
     * Uses PHONE_ADDED_DATA, so a manager built this way always lays rows out two cards wide.
     */
    public ListDataManager() {
        this(PHONE_ADDED_DATA);
    }

    public ListDataManager(int dataType) {
        mDataType = dataType;
    }

    /**
     * 添加设备数据,添加至ListData列表最后
     *
     * @param deviceInfo deviceInfo
     */
    public void addDeviceData(HiPlayDeviceCardEntity deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        // In the new UI the card is appended straight to the card list and the device source list
        // is not touched; a later copySequence picks it up from the list order.
        if (NextUtil.isNewControlCenterUi()) {
            ListDataItem item = new ListDataItem();
            item.setDeviceItem(deviceInfo);

            // Switch type 5 or 2 selects the switch-style card type 6, other devices become type
            // 1; the single-device types are not used on this path.
            if (deviceInfo.getDeviceSwitchType() == 5
                    || deviceInfo.getDeviceSwitchType() == 2) {
                item.setDataType(6);
            } else {
                item.setDataType(1);
            }
            mListData.add(item);
        } else {
            // Syncs the source lists with the current card order before appending, so the rebuild
            // keeps any reordering made through the adapter.
            copySequence();
            mDeviceItems.add(deviceInfo);
            refreshData();
        }
    }

    /**
     * 添加场景数据，添加至ListData列表最后
     *
     * @param cardInfo cardInfo
     */
    public void addSceneData(CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        // Same sync, append and rebuild sequence as addDeviceData; the scene lands at the end of
        // the scene block, before the fillers and devices.
        copySequence();
        mSceneItems.add(cardInfo);
        refreshData();
    }

    /**
     * 移除指定id的设备数据
     *
     * @param deviceId deviceId
     * @return 被移除数据在列表中的位置，未找到返回-1
     */
    public int removeDeviceData(String deviceId) {
        // Returns the card list position, not the device list position. The source list and the
        // card list are searched separately and only the first match in each is removed;
        // refreshData is not called, so fillers and single-device types stay as they were until
        // the next rebuild.
        if (TextUtils.isEmpty(deviceId)) {
            return -1;
        }
        for (int i = 0; i < mDeviceItems.size(); i++) {
            if (TextUtils.equals(mDeviceItems.get(i).getDeviceId(), deviceId)) {
                mDeviceItems.remove(i);
                break;
            }
        }
        for (int idx = 0; idx < mListData.size(); idx++) {
            ListDataItem data = mListData.get(idx);
            if (data.getDeviceItem() != null && TextUtils.equals(data.getDeviceItem().getDeviceId(), deviceId)) {
                mListData.remove(idx);
                return idx;
            }
        }
        return -1;
    }

    /**
     * 添加场景数据，添加至指定index，如不足，则添加至最后
     *
     * @param index    index
     * @param cardInfo cardInfo
     */
    public void addSceneData(int index, CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        copySequence();
        // index counts only scenes, so an index past the scene count, for example 7 with 3 scenes,
        // appends at scene position 3.
        if (index < mSceneItems.size()) {
            mSceneItems.add(index, cardInfo);
        } else {
            mSceneItems.add(cardInfo);
        }
        refreshData();
    }

    /**
     * 移除一组设备数据
     *
     * @param ids 需要移除的id列表
     * @return true或false
     */
    public boolean removeDeviceData(List<String> ids) {
        if (ids == null) {
            return false;
        }
        int count = mDeviceItems.size();
        // The stream builds a new list and the field is replaced with it, so a list obtained
        // earlier from getDeviceItems no longer follows later changes. Comparing sizes tells
        // whether anything was removed, and only then does the rebuild run.
        mDeviceItems = mDeviceItems.stream()
                .filter(deviceInfo -> !ids.contains(deviceInfo.getDeviceId()))
                .collect(Collectors.toList());
        if (count != mDeviceItems.size()) {
            refreshData();
            return true;
        }
        return false;
    }

    /**
     * 添加一组设备数据至列表最后
     *
     * @param deviceItems deviceItems
     */
    public void addDeviceData(List<HiPlayDeviceCardEntity> deviceItems) {
        if (deviceItems == null) {
            return;
        }
        // The device list is extended as it stands, without re-reading the card order first.
        mDeviceItems.addAll(deviceItems);
        refreshData();
    }

    /**
     * 两组List数据，分别加入头部和尾部
     *
     * @param addToFirst addToFirst
     * @param addToLast  addToLast
     */
    public void addDeviceData(List<HiPlayDeviceCardEntity> addToFirst, List<HiPlayDeviceCardEntity> addToLast) {
        // Either list may be null, and nothing happens only when both are; addToFirst keeps its
        // own order at the head.
        if (addToFirst == null && addToLast == null) {
            return;
        }
        if (addToFirst != null) {
            mDeviceItems.addAll(0, addToFirst);
        }
        if (addToLast != null) {
            mDeviceItems.addAll(addToLast);
        }
        refreshData();
    }

    /**
     * 添加设备数据到指定位置，如不足，则添加至最后
     *
     * @param index      index
     * @param deviceInfo deviceInfo
     */
    public void addDeviceData(int index, HiPlayDeviceCardEntity deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        copySequence();
        // index is a card list position. Up to the padded scene block size from getSceneSize the
        // device goes to the head; beyond it, that size is subtracted to get a device position.
        // Example: 3 scenes on two columns give getSceneSize 4, so index 3 inserts at device
        // position 0, index 6 at position 2, and an index at or past the list length appends.
        if (index <= this.getSceneSize()) {
            mDeviceItems.add(0, deviceInfo);
        } else if (index > this.getSceneSize() && index < mListData.size()) {
            index = index - this.getSceneSize();
            mDeviceItems.add(index, deviceInfo);
        } else {
            mDeviceItems.add(deviceInfo);
        }

        refreshData();
    }

    /**
     * True for scene cards and the scene placeholder (types 0 and 8), the cards
     * putScenePlaceholderAt counts as the scene block.
     */
    public static boolean isSceneDisplayCard(ListDataItem data) {
        return Arrays.asList(0, 8).contains(data.getDataType());
    }

    /**
     * Picks the single-device layout only when exactly one device exists; with none, addMutiDevice
     * adds no cards. An ArrayIndexOutOfBoundsException is logged and the rest of the rebuild still
     * runs.
     */
    private void addDevice() {
        try {
            if (mDeviceItems.size() == 1) {
                addSingleDevice();
            } else {
                addMutiDevice();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.error(TAG, "addDevice updateDeviceData error");
        }
    }

    /**
     * Records the requested position and rebuilds, so the placeholder appears through refreshData;
     * copySequence first keeps the current card order.
     */
    private void addDevicePlaceholder(int index) {
        mDevicePlaceholder = new PlaceholderCardEntity();
        mDevicePlaceholder.mIndex = index;
        mDevicePlaceholder.mDataType = 9;
        copySequence();
        refreshData();
    }

    private void addMutiDevice() {
        // Iterates a snapshot of the device list. Each device becomes a type-6 card for switch
        // type 5 or 2, else type 1; a null entry is kept and gets type 1.
        ArrayList<HiPlayDeviceCardEntity> mutiDevices = new ArrayList<>(mDeviceItems.size());
        mutiDevices.addAll(mDeviceItems);

        for (HiPlayDeviceCardEntity deviceItem : mutiDevices) {
            ListDataItem item = new ListDataItem();
            if (deviceItem != null && (deviceItem.getDeviceSwitchType() == 5
                    || deviceItem.getDeviceSwitchType() == 2)) {
                item.setDataType(6);
            } else {
                item.setDataType(1);
            }
            item.setDeviceItem(deviceItem);
            mListData.add(item);
        }
        if (isEmptyDevice()) {
            ListDataItem emptyView = new ListDataItem();
            emptyView.setDataType(4);
            mListData.add(emptyView);
        }
    }

    /**
     * Same as addDevicePlaceholder, with type 8 placed by refreshScenes inside the scene block.
     */
    private void addScenePlaceholder(int index) {
        mScenePlaceholder = new PlaceholderCardEntity();
        mScenePlaceholder.mIndex = index;
        mScenePlaceholder.mDataType = 8;
        copySequence();
        refreshData();
    }

    private void addSingleDevice() {
        ListDataItem item = new ListDataItem();
        // Called only when the device list has exactly one entry; types 7 and 3 are the
        // lone-device forms of 6 and 1.
        HiPlayDeviceCardEntity deviceItem = mDeviceItems.get(0);
        if (deviceItem != null && (deviceItem.getDeviceSwitchType() == 5
                || deviceItem.getDeviceSwitchType() == 2)) {
            item.setDataType(7);
        } else {
            item.setDataType(3);
        }
        item.setDeviceItem(deviceItem);
        mListData.add(item);
    }

    /**
     * Types 0, 8 and the candidate filler 2, which in the older layout is everything placed before
     * the devices; used as the lower bound for a new device placeholder.
     */
    public static boolean isSceneCategoryCard(ListDataItem data) {
        return Arrays.asList(0, 8, CANDIDATE_DATA).contains(data.getDataType());
    }

    /**
     * Get card information text
     *
     * @param data 卡片数据
     * @param index 卡片位置
     * @param context context
     * @return 卡片名称与位置描述
     */
    public static String getCardPositionText(ListDataItem data, int index, Context context) {
        // Returns an empty string for a negative index or null context. A device name takes
        // precedence over a scene title; with neither, or a null item, only the position text from
        // CardPositionTextUtil is returned.
        String cardPositionText = "";
        if (index < 0 || context == null) {
            return cardPositionText;
        }
        if (data != null && data.getDeviceItem() != null) {
            HiPlayDeviceCardEntity deviceCardEntity = data.getDeviceItem();
            cardPositionText =
                    deviceCardEntity.getDeviceName() + CardPositionTextUtil.cardPositionText(index, context);
        } else if (data != null && data.getSceneItem() != null) {
            CardInfo sceneCardEntity = data.getSceneItem();
            cardPositionText = sceneCardEntity.getTitle() + CardPositionTextUtil.cardPositionText(index, context);
        } else {
            cardPositionText = cardPositionText + CardPositionTextUtil.cardPositionText(index, context);
        }
        return cardPositionText;
    }

    /**
     * 计算分类场景卡片个数
     *
     * @return 分类场景卡片个数
     */
    private int getSceneCategoryCardSize() {
        // Counts scene, scene placeholder and filler cards; with 3 scenes and one filler on two
        // columns this is 4, so a new device placeholder cannot land before position 4.
        return (int) mListData.stream()
                .filter(Objects::nonNull)
                .filter(data -> isSceneCategoryCard(data))
                .count();

    }

    /**
     * 获取实际场景显示卡片的数量
     *
     * @return 实际场景显示卡片的数量
     */
    private int getSceneDisplayCardSize() {
        // Counts scene cards and the scene placeholder but not fillers, which bounds where the
        // scene placeholder may go.
        return (int) mListData.stream()
                .filter(Objects::nonNull)
                .filter(data -> isSceneDisplayCard(data))
                .count();
    }

    private boolean isEmptyDevice() {
        return false;
    }

    /**
     * 判断场景数量，是否需要添加组占位符
     *
     * @return true需要添加，false不需要添加
     */
    private boolean isEmptyView() {
        int size = mSceneItems.size();
        return size % 2 == 1;
    }

    private void refreshData() {
        // Clears the card list first, so everything shown afterwards comes from the two source
        // lists and the placeholder fields.
        mListData.clear();
        // In the new UI only scenes (type 0) and devices (type 6 or 1) are laid out, with no
        // fillers, placeholders or single-device types.
        if (NextUtil.isNewControlCenterUi()) {
            ArrayList<CardInfo> scenes = new ArrayList<>(mSceneItems.size());
            scenes.addAll(mSceneItems);
            for (CardInfo cardInfo : scenes) {
                ListDataItem item = new ListDataItem();
                item.setDataType(0);
                item.setSceneItem(cardInfo);
                mListData.add(item);
            }

            ArrayList<HiPlayDeviceCardEntity> mutiDevices = new ArrayList<>(mDeviceItems.size());
            mutiDevices.addAll(mDeviceItems);
            for (HiPlayDeviceCardEntity deviceItem : mutiDevices) {
                ListDataItem item = new ListDataItem();
                if (deviceItem != null && (deviceItem.getDeviceSwitchType() == 5
                        || deviceItem.getDeviceSwitchType() == 2)) {
                    item.setDataType(6);
                } else {
                    item.setDataType(1);
                }
                item.setDeviceItem(deviceItem);
                mListData.add(item);
            }
            return;
        }
        // Older layout order: scenes with the scene placeholder, fillers, devices, then the device
        // placeholder.
        refreshScenes();
        boolean isPad = DensityUtils.isBigPad(HiplayManager.getInstance().getAppContext());
        int col = (isPad && mDataType == MODE_VALUE) ? PAD_CANDIDATE_COL : 2;
        // Pads the scene block, placeholder included, to whole rows with candidate cards. Two
        // columns: 3 cards get one filler, making 4. Three columns: 4 cards get one filler to 5,
        // which leaves remainder 2, so a second filler makes 6; 5 cards need only one. In that
        // case the same filler object is added twice.
        if (mDeviceItems.size() >= 0 && mListData.size() % col != 0) {
            ListDataItem emptyItem = new ListDataItem();
            emptyItem.setDataType(CANDIDATE_DATA);
            mListData.add(emptyItem);

            if (mListData.size() % col == 2) {
                mListData.add(emptyItem);
            }
        }
        addDevice();
        if (mDevicePlaceholder != null) {
            ListDataItem item = new ListDataItem();
            item.setDataType(9);
            // The stored index is clamped to the list length, so a position beyond the end puts
            // the placeholder last.
            int index = Math.min(mDevicePlaceholder.mIndex, mListData.size());
            mListData.add(index, item);
        }
    }

    private void refreshScenes() {
        // Wraps each scene from a snapshot as a type-0 card, then inserts the scene placeholder at
        // its stored index, clamped to the current length, before any fillers exist.
        ArrayList<CardInfo> scenes = new ArrayList<>(mSceneItems.size());
        scenes.addAll(mSceneItems);
        for (CardInfo cardInfo : scenes) {
            ListDataItem item = new ListDataItem();
            item.setDataType(0);
            item.setSceneItem(cardInfo);
            mListData.add(item);
        }
        if (mScenePlaceholder != null) {
            ListDataItem item = new ListDataItem();
            item.setDataType(8);
            int index = Math.min(mScenePlaceholder.mIndex, mListData.size());
            mListData.add(index, item);
        }

    }

    /**
     * Moves one card from fromPosition to toPosition and tells the adapter a removal then an
     * insertion. Nothing moves when the positions match or the adapter reports it is rendering,
     * and false lets the caller keep its stored placeholder index. toPosition applies to the list
     * after the removal.
     */
    private boolean updateAdapter(int toPosition, int fromPosition, RecyclerView.Adapter<?> adapter) {
        if (fromPosition == toPosition) {
            return false;
        }
        if (isRendering(adapter)) {
            return false;
        }
        adapter.notifyItemRemoved(fromPosition);
        mListData.add(toPosition, mListData.remove(fromPosition));
        adapter.notifyItemInserted(toPosition);
        return true;
    }

    // The list is shown by the plug-in's adapter and by the control center's own copy of it.
    private static boolean isRendering(RecyclerView.Adapter<?> adapter) {
        if (adapter instanceof DeviceListAdapter) {
            return ((DeviceListAdapter) adapter).isRendering();
        }
        // Adapters of any other class count as not rendering, so the move goes ahead.
        return adapter instanceof com.huawei.hilink.framework.controlcenter.ui.adapter.DeviceListAdapter
            && ((com.huawei.hilink.framework.controlcenter.ui.adapter.DeviceListAdapter) adapter).isRendering();
    }

    private void updateItemData(ListDataItem item, List<ListDataItem> newDataList) {
            // Finds the matching new item through equals and copies its device and scene objects
            // into the existing item, which keeps its position and data type.
            int index = newDataList.indexOf(item);
            if (index >= 0 && index < newDataList.size()) {
                ListDataItem newDataItem = newDataList.get(index);
                if (newDataItem == null) {
                    return;
                }
                item.setDeviceItem(newDataItem.getDeviceItem());
                item.setSceneItem(newDataItem.getSceneItem());
            }
    }

    /**
     * 添加新数据
     *
     * @param adds adds
     */
    public void addAllData(List<ListDataItem> adds) {
        if (adds == null || adds.isEmpty()) {
            return;
        }
        // In the new UI the items are appended as given and the source lists are left alone;
        // otherwise each item goes through addData, so every item triggers its own sync and
        // rebuild.
        if (NextUtil.isNewControlCenterUi()) {
            mListData.addAll(adds);
        } else {
            ArrayList<ListDataItem> source = new ArrayList<>(adds.size());
            source.addAll(adds);
            for (ListDataItem item : source) {
                addData(item);
            }
        }
    }

    /**
     * 添加数据
     *
     * @param data data
     */
    public void addData(ListDataItem data) {
        if (data == null) {
            return;
        }
        // The sync runs in both UIs; then device types 1, 3, 6 and 7 go to the device list and
        // type 0 to the scene list, while other types survive only in the new UI, since the older
        // rebuild drops them.
        copySequence();
        int dataType = data.getDataType();
        if (dataType == 1 || dataType == 3
                || dataType == 6 || dataType == 7) {
            mDeviceItems.add(data.getDeviceItem());
        }
        if (dataType == 0) {
            mSceneItems.add(data.getSceneItem());
        }
        // refresh data
        if (NextUtil.isNewControlCenterUi()) {
            mListData.add(data);
        } else {
            refreshData();
        }
    }

    /**
     * 添加一个头部设备数据
     *
     * @param deviceInfo deviceInfo
     */
    public void addHeadDeviceData(HiPlayDeviceCardEntity deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        // Puts the device at the head of the device list without a copySequence first.
        mDeviceItems.add(0, deviceInfo);
        refreshData();
    }

    /**
     * 清空所有数据
     */
    public void cleanData() {
        // Leaves the placeholder fields untouched, so the next rebuild in the older layout shows
        // them again.
        mSceneItems.clear();
        mDeviceItems.clear();
        mListData.clear();
    }

    /**
     * 清空所有场景数据
     */
    public void clearSceneData() {
        mSceneItems.clear();
        refreshData();
    }

    /**
     * 复制一组新的数据
     *
     * @param dataManager dataManager
     */
    public void copyData(ListDataManager dataManager) {
        if (dataManager == null) {
            return;
        }
        // Adds references to the other manager's entries, so both card lists share the same
        // ListDataItem objects afterwards; placeholders and the data type are not copied.
        mListData.clear();
        mSceneItems.clear();
        mDeviceItems.clear();
        mListData.addAll(dataManager.mListData);
        mSceneItems.addAll(dataManager.mSceneItems);
        mDeviceItems.addAll(dataManager.mDeviceItems);
    }

    /**
     * 根据列表数据重建场景与设备数据
     */
    public void copySequence() {
        // Rebuilds both source lists from the card list, so its current order, including moves
        // made by updateAdapter, becomes the source order. Only types 1, 3, 6, 7 and 0 are read;
        // fillers, empty views, placeholders and null items are skipped. Edits that rebuild run
        // this first whenever the card list may have been reordered.
        mSceneItems.clear();
        mDeviceItems.clear();
        ArrayList<ListDataItem> listData = new ArrayList<ListDataItem>(mListData.size());
        listData.addAll(mListData);
        for (ListDataItem item : listData) {
            if (item == null) {
                continue;
            }
            if (item.getDataType() == 1 || item.getDataType() == 3
                    || item.getDataType() == 6
                    || item.getDataType() == 7) {
                mDeviceItems.add(item.getDeviceItem());
            }

            if (item.getDataType() == 0) {
                mSceneItems.add(item.getSceneItem());
            }
        }
    }

    /**
     * 寻找指定数据类型的item
     *
     * @param findDataType findDataType
     * @return item 下标，未找到返回-1
     */
    public int findDataTypeItemIndex(int findDataType) {
        ListDataItem dataItem;
        // Returns the first card of that type; the placeholder methods use it with types 9 and 8
        // to detect an existing placeholder.
        for (int i = 0; i < mListData.size(); i++) {
            dataItem = mListData.get(i);
            if (dataItem != null && dataItem.getDataType() == findDataType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get data
     *
     * @param index index
     * @return data
     */
    public ListDataItem get(int index) {
        // Out-of-range positions give null rather than an exception.
        if (index < 0 || index >= mListData.size()) {
            return null;
        }
        return mListData.get(index);
    }

    /**
     * List data item list
     *
     * @return item list
     */
    public List<ListDataItem> getData() {
        // Returns the live card list, so callers see later rebuilds, and their own edits reach
        // copySequence.
        return mListData;
    }

    /**
     * get getDeviceItems
     *
     * @return List list
     */
    public List<HiPlayDeviceCardEntity> getDeviceItems() {
        // Returns the live device list; after removeDeviceData with a list of ids the field refers
        // to a different list than one handed out earlier.
        return mDeviceItems;
    }

    /**
     * get device size
     *
     * @return device size
     */
    public int getDeviceSize() {
        return mDeviceItems.size();
    }

    /**
     * 获取真实的场景数量
     *
     * @return mSceneItems size
     */
    public int getRealSceneSize() {
        // Unpadded scene count, unlike getSceneSize.
        return mSceneItems.size();
    }

    /**
     * get getSceneItems
     *
     * @return List list
     */
    public List<CardInfo> getSceneItems() {
        return mSceneItems;
    }

    /**
     * get scene item size
     * 场景数量按列数补齐为整行
     * @return scene item size
     */
    public int getSceneSize() {
        // Rounds the scene count up to whole rows. Two columns: 5 scenes give 6. Three columns on
        // a big pad with MODE_VALUE: 5 give 5 + 3 - 2 = 6, and 6 stay 6. The scene placeholder is
        // not counted.
        int size = mSceneItems.size();
        if (mDataType == MODE_VALUE && DensityUtils.isBigPad(ControlCenterManager.getInstance().getSystemUiContext())) {
            int rem = size % PAD_CANDIDATE_COL;
            return rem != 0 ? size + PAD_CANDIDATE_COL - rem : size;
        }
        return size % 2 != 0 ? size + 1 : size;
    }

    /**
     * 列表是否为空
     *
     * @return true false
     */
    public boolean isEmpty() {
        return mListData.isEmpty();
    }

    /**
     * 在下标为index的位置上显示设备占位符，添加或更新至列表，如不足，则添加至最后
     *
     * @param index index
     * @param adapter adapter
     * @return true or false
     */
    public boolean putDevicePlaceholderAt(int index, RecyclerView.Adapter<?> adapter) {
        if (adapter == null) {
            return false;
        }
        // An existing placeholder is moved; otherwise a new one is created.
        int oldIndex = findDataTypeItemIndex(9);
        if (oldIndex == -1) {
            // A new placeholder lands no earlier than the end of the scene block and no later than
            // the list end. Example: with 4 scene category cards and 8 cards in total, index 1
            // gives 4 and index 20 gives 8.
            int targetAndSetIndex = Math.min(Math.max(getSceneCategoryCardSize(), index), mListData.size());
            addDevicePlaceholder(targetAndSetIndex);
            adapter.notifyItemInserted(targetAndSetIndex);
            return true;
        }
        // A move clamps to size - 1 because the placeholder already holds a slot, and the stored
        // index changes only if the move happened, so a later rebuild puts it where the view shows
        // it.
        int targetIndex = Math.min(Math.max(getSceneCategoryCardSize(), index), mListData.size() - 1);
        boolean isMoved = updateAdapter(targetIndex, oldIndex, adapter);
        if (isMoved && mDevicePlaceholder != null) {
            mDevicePlaceholder.mIndex = targetIndex;
        }
        return isMoved;
    }

    /**
     * 在下标为index的位置上显示场景占位符，添加或更新至列表，如不足，则添加至最后
     *
     * @param index index
     * @param adapter adapter
     * @return true or false
     */
    public boolean putScenePlaceholderAt(int index, RecyclerView.Adapter<?> adapter) {
        if (adapter == null) {
            return false;
        }
        int position = findDataTypeItemIndex(8);
        int sceneNum = getSceneDisplayCardSize();
        if (position == -1) {
            // sceneNum is read before the insertion, so a new placeholder may sit anywhere from 0
            // to just after the last scene.
            int targetPosition = Math.min(Math.max(0, index), sceneNum);
            addScenePlaceholder(targetPosition);
            int col = (DensityUtils.isBigPad(HiplayManager.getInstance().getAppContext()) && mDataType == MODE_VALUE)
                    ? PAD_CANDIDATE_COL : 2;
            // With a scene count that fills its rows, the placeholder opens a new row and fillers
            // complete it, so a row of col positions appears. Otherwise the placeholder takes a
            // filler's slot and the length is unchanged. For example, with two columns [S,S,S,C]
            // becomes [S,S,P,S].
            if (sceneNum % col == 0) {
                adapter.notifyItemRangeInserted(targetPosition, col);
            } else {
                adapter.notifyItemChanged(targetPosition);
            }
            return true;
        }
        // Here sceneNum includes the placeholder itself, so sceneNum - 1 is the last slot of the
        // scene block.
        int targetPosition = Math.min(Math.max(0, index), sceneNum - 1);
        boolean isMoved = updateAdapter(targetPosition, position, adapter);
        if (isMoved && mScenePlaceholder != null) {
            mScenePlaceholder.mIndex = targetPosition;
        }
        return isMoved;
    }

    /**
     * 移除指定位置数据
     *
     * @param position position
     */
    public void removeData(int position) {
        if (position >= mListData.size() || position < 0) {
            return;
        }
        // The new UI removes the card only, leaving the source lists as they are.
        if (NextUtil.isNewControlCenterUi()) {
            mListData.remove(position);
        } else {
            // The older layout syncs the source lists, removes the card, drops the equal device or
            // scene, and rebuilds so fillers and single-device types are recomputed. Removing a
            // filler or placeholder card lasts only until that rebuild, which regenerates fillers
            // and re-inserts placeholders.
            copySequence();
            ListDataItem item = mListData.remove(position);
            int dataType = item.getDataType();
            if (dataType == 1 || dataType == 3
                    || dataType == 6 || dataType == 7) {
                mDeviceItems.remove(item.getDeviceItem());
            }

            if (dataType == 0) {
                mSceneItems.remove(item.getSceneItem());
            }
            refreshData();
        }
    }

    /**
     * 移除设备卡片占位符
     */
    public void removeDevicePlaceholder() {
        // Clearing the field before the rebuild is what removes the card; the adapter is not
        // notified here.
        mDevicePlaceholder = null;
        copySequence();
        refreshData();
    }

    /**
     * 移除指定id的场景数据
     *
     * @param cardId cardId
     * @return position，未找到返回-1
     */
    public int removeSceneData(String cardId) {
        // Same two-pass removal as removeDeviceData: the first scene with that scenario id, then
        // the first card with that card id, returning its card position without a rebuild.
        if (TextUtils.isEmpty(cardId)) {
            return -1;
        }

        for (int i = 0; i < mSceneItems.size(); i++) {
            if (TextUtils.equals(mSceneItems.get(i).getScenarioId(), cardId)) {
                mSceneItems.remove(i);
                break;
            }
        }

        for (int idx = 0; idx < mListData.size(); idx++) {
            if (TextUtils.equals(mListData.get(idx).getCardId(), cardId)) {
                mListData.remove(idx);
                return idx;
            }
        }
        return -1;
    }

    /**
     * 移除场景占位符
     */
    public void removeScenePlaceHolder() {
        mScenePlaceholder = null;
        copySequence();
        refreshData();
    }

    /**
     * 设置场景和设备列表
     *
     * @param sceneItems  sceneItems
     * @param deviceItems deviceItems
     */
    public void setSceneAndDeviceData(List<CardInfo> sceneItems, List<HiPlayDeviceCardEntity> deviceItems) {
        // A null argument leaves that source list as it was; the rebuild runs if either was given.
        if (sceneItems != null) {
            mSceneItems.clear();
            mSceneItems.addAll(sceneItems);
        }
        if (deviceItems != null) {
            mDeviceItems.clear();
            mDeviceItems.addAll(deviceItems);
        }
        if (sceneItems != null || deviceItems != null) {
            refreshData();
        }
    }

    /**
     * 设置一组场景数据
     *
     * @param sceneItems sceneItems
     */
    public void setSceneData(List<CardInfo> sceneItems) {
        // Clears the devices even when sceneItems is null. Given a list, the card list is rebuilt
        // from scenes and the scene placeholder only, with no fillers, devices or device
        // placeholder.
        mDeviceItems.clear();
        if (sceneItems != null) {
            mSceneItems.clear();
            mSceneItems.addAll(sceneItems);
            mListData.clear();
            refreshScenes();
        }
    }

    /**
     * 全量更新
     *
     * @param dataList 新的数据列表
     */
    public void updateData(List<ListDataItem> dataList) {
        if (dataList == null) {
            LogUtil.warn(TAG, "updateData dataList is null");
            return;
        }
        // delete expired data
        List<ListDataItem> expire = mListData.stream()
                .filter(item -> item == null
                        || (!dataList.contains(item)
                        && !DeviceUtil.isEmptyCardView(item.getDataType()))
                )
                .collect(Collectors.toList());
        mListData.removeAll(expire);

        // update item data
        mListData.forEach(item -> updateItemData(item, dataList));
    }

    /**
     * 更新设备数据
     *
     * @param deviceItem deviceItem
     * @return position，未找到返回-1
     */
    public int updateDeviceData(HiPlayDeviceCardEntity deviceItem) {
        int result = -1;
        if (deviceItem == null) {
            return result;
        }
        // Replaces the first device with the same id in the source list; isSingleDevice is
        // measured after that over the whole device list.
        for (int i = 0; i < mDeviceItems.size(); i++) {
            if (TextUtils.equals(mDeviceItems.get(i).getDeviceId(), deviceItem.getDeviceId())) {
                mDeviceItems.set(i, deviceItem);
                break;
            }
        }
        boolean isSingleDevice = mDeviceItems.size() == 1;
        // Swaps a new card into the first position holding that device id, choosing 7 or 3 for a
        // lone device and 6 or 1 otherwise, and returns that position, or -1 if no card holds it.
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i) == null || mListData.get(i).getDeviceItem() == null) {
                continue;
            }
            if (TextUtils.equals(mListData.get(i).getDeviceItem().getDeviceId(), deviceItem.getDeviceId())) {
                ListDataItem data = new ListDataItem();
                data.setDeviceItem(deviceItem);
                if (deviceItem.getDeviceSwitchType() == 5
                        || deviceItem.getDeviceSwitchType() == 2) {
                    data.setDataType(isSingleDevice ? 7 : 6);
                } else {
                    data.setDataType(isSingleDevice ? 3 : 1);
                }
                mListData.set(i, data);
                result = i;
                break;
            }
        }
        LogUtil.info(TAG, "updateDeviceData index =", result, ",isSingleDevice=", isSingleDevice);
        return result;
    }

    /**
     * 占位卡片信息
     */
    public static class PlaceholderCardEntity {
        /**
         * Card list position where the rebuild inserts the placeholder, clamped to the list length
         * at that time; updated after a successful move.
         */
        int mIndex;
        int mDataType;

        /**
         * Private, so placeholders are created only by addDevicePlaceholder and
         * addScenePlaceholder.
         */
        private PlaceholderCardEntity() {}
    }
}
